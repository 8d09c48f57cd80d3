/*
 * Mutable holder for one content or point-of-interest record, filled by SpotManager. It holds
 * integer ids, type, hot and rank scores and price; coordinates and distance as doubles; and text
 * for label, address, name, URL, body and icon. Every setter assigns its value directly, with no
 * checks.
 */
package net.torverex.android.library.entity;

public class MyContent  {

	
	private int id;
	private int iType;
	private int columnId;
	private int contentId;
	private int iHot;
	private int iRank;
	private int iPrice;

	/**
	 * getTrList sets this from MapDistance only when both coordinates are nonzero; otherwise it
	 * stays 0.
	 */
	private double distance;
	/**
	 * getTrList first stores the raw integer coordinate here. When both coordinates are nonzero,
	 * it replaces it with that value divided by 3,600,000, so a pair with a zero stays in raw
	 * form.
	 */
	private double latitude;
	private double longitude;
	private String sLabel;
	private String sAddress;
	private String sName;
	private String sUrl;
	private String sBody;
	private String icon;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getHot() {
		return iHot;
	}
	public int getRank() {
		return iRank;
	}
	
	public void setPrice(int iPrice) {
		this.iPrice = iPrice;
	}
	public int getPrice() {
		return iPrice;
	}
	public void setType(int iType) {
		this.iType = iType;
	}
	public int getType() 
	{
		return iType;
	}
	public void setColumn(int iColumn) {
		this.columnId  = iColumn;
	}
	public int getColumn() {
		return columnId;
	}
	public void setContentId(int ContentId) {
		this.contentId  = ContentId;
	}
	public int getContentId() {
		return contentId;
	}
	public void setHot(int iHot) {
		this.iHot = iHot;
	}
	public void setRank(int iRank) {
		this.iRank = iRank;
	}
	public String getUrl() {
		return sUrl;
	}
	public void setAddress(String sAddress) {
		this.sAddress = sAddress;
	}
	public String getAddress() {
		return sAddress;
	}
	public void setUrl(String sUrl) {
		this.sUrl = sUrl;
	}
	public String getName() {
		return sName;
	}
	public void setName(String sName) {
		this.sName = sName;
	}
	public String getLabel() {
		return sLabel;
	}
	public void setLabel(String sLabel) {
		this.sLabel = sLabel;
	}
	public String getBody() {
		return sBody;
	}
	public void setBody(String sBody) {
		this.sBody = sBody;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public double getlatitude() {
		return latitude;
	}
	public void setlatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getlongitude() {
		return longitude;
	}
	public void setlongitude(double longitude) {
		this.longitude = longitude;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
}
