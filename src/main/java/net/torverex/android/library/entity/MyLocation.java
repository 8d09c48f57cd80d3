/*
 * Serializable position record with latitude, longitude, altitude, address and city name; the
 * no-argument constructor fills in a fixed default position, address and city.
 */
package net.torverex.android.library.entity;

import java.io.Serializable;

public class MyLocation implements Serializable {

	private static final long serialVersionUID = -7105886757879886712L;
	//天安门广场的经纬度
	public static final double TAM_lat = 39.89897027777778;
	public static final double TAM_lon = 116.39165027777777;
	// 经纬度
	private double latitude;
	private double longitude;
	// 海拔
	private double altitude;
	// 地址
	private String address;
	private String city_name;

	public MyLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
	public MyLocation() {
		// The constructors assign coordinates directly, so only the setters below truncate to six
		// decimals.
		this.latitude = TAM_lat;
		this.longitude = TAM_lon;
		this.address = "北京市东城区天安门广场";
		this.city_name = "北京";
	}
	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		// The int cast truncates toward zero at six decimals: 39.8989702 gives 39898970 and then
		// 39.89897, and -1.2345678 gives -1.234567.
		int temp = (int) (latitude*1E6);
		this.latitude = temp/1E6;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		// Same six-decimal truncation as setLatitude.
		int temp = (int) (longitude*1E6);
		this.longitude = temp/1E6;
	}


	public double getAltitude() {
		return altitude;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}


	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String City_name) {
		this.city_name = City_name;
	}


}
