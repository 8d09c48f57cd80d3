// Stand-in for Baidu's location SDK: the options a client is given; the stand-in keeps them only.
package com.baidu.location;

public class LocationClientOption {

	public boolean openGps;
	public String coorType;
	public int priority;
	public int scanSpan;
	public String addrType;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
