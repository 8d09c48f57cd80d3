// Stand-in for Baidu's location SDK (a device's position fix): one fix as the SDK reports it.
package com.baidu.location;

public class BDLocation {

	private int locType;
	private double latitude;
	private double longitude;
	private double altitude;
	private String city;
	private String addrStr;

	public BDLocation(int locType, double latitude, double longitude, String city, String addrStr) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.addrStr = addrStr;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Always 0 here; the SDK reports altitude when a fix carries one.
	 */
	public double getAltitude() {
		return altitude;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
