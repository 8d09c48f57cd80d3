/*
 * Mutable holder with public fields; the strings start empty rather than null, and lat and lon
 * stay 0 until set.
 */
package net.torverex.android.library.entity;

/**
 * A city column: its id, content id (whose first POI gives the centre), zone count, name,
 * weather and the first letter of its pinyin.
 */
public class City {

	public int id;
	public int contentId;
	public int zoneCount;
	public String cityName = "";
	public String sWeather = "";
	public String letter = "";
	public double lat;
	public double lon;

	public City() {
	}

	public City(int id, double lat, double lon, String cityName, int zoneCount) {
		this.id = id;
		this.lat = lat;
		this.lon = lon;
		this.cityName = cityName;
		this.zoneCount = zoneCount;
	}

	@Override
	public String toString() {
		// ArrayAdapter rows show this text by default, which is why CityChooseActivity sets the
		// row text from cityName itself.
		return cityName + "(" + id + ") " + lat + "," + lon;
	}
}
