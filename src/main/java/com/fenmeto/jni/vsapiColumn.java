/*
 * Plain holder whose public fields native code writes; CityChooseActivity copies id, sName,
 * uContentID, sWeather and iContents into a City.
 */
package com.fenmeto.jni;

/**
 * Filled by columnsRead: one column of the server's column tree.
 */
public class vsapiColumn
{
	public int		id;
	public String	sName;
	public String	sIcon;
	public int		iParent;
	public int		uContentID;
	public String	sWeather;
	public int		iContents;
	public boolean	bFeed;
}
