/*
 * Bean with a getter and setter per private field, where strings start empty and numbers at zero.
 * ArTool aims its radar and AR markers by the ent coordinate pair, sizes and spaces them by
 * distance against the largest in the list, and prints distance cut to one decimal in its popups.
 */
package net.torverex.android.library.entity;

/**
 * A zone as the lists, maps and AR view show it: prices in yuan (-1 none), coordinates in degrees,
 * distance in kilometres from the location it was queried around.
 */
public class Spot {

	private int id;
	private int contentId;
	private String area_name = "";
	/**
	 * Short name; ArTool shows it in place of area_name whenever it is not empty.
	 */
	private String ab_name = "";
	private String address = "";
	private int originalPrice;
	private int favourablePrice;
	/**
	 * The ent pair is what ArTool takes for bearings; the c pair is kept beside it with its own
	 * accessors.
	 */
	private double ent_longitude;
	private double ent_latitude;
	private double c_longitude;
	private double c_latitude;
	/**
	 * Left at 0 unless set; ArTool hides a zero distance on the around map popup, and when every
	 * spot's distance is 0 all radar points sit at the centre.
	 */
	private double distance;
	private String iconUrl = "";
	private String imageUrl = "";
	private String label = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getContentId() {
		return contentId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	/**
	 * Accessors use the lower-case getab_name and setab_name spelling, which ArTool calls, so
	 * renaming them breaks those calls.
	 */
	public String getab_name() {
		return ab_name;
	}

	public void setab_name(String ab_name) {
		this.ab_name = ab_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(int originalPrice) {
		this.originalPrice = originalPrice;
	}

	public int getFavourablePrice() {
		return favourablePrice;
	}

	public void setFavourablePrice(int favourablePrice) {
		this.favourablePrice = favourablePrice;
	}

	public double getEnt_longitude() {
		return ent_longitude;
	}

	public void setEnt_longitude(double ent_longitude) {
		this.ent_longitude = ent_longitude;
	}

	public double getEnt_latitude() {
		return ent_latitude;
	}

	public void setEnt_latitude(double ent_latitude) {
		this.ent_latitude = ent_latitude;
	}

	public double getC_longitude() {
		return c_longitude;
	}

	public void setC_longitude(double c_longitude) {
		this.c_longitude = c_longitude;
	}

	public double getC_latitude() {
		return c_latitude;
	}

	public void setC_latitude(double c_latitude) {
		this.c_latitude = c_latitude;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
