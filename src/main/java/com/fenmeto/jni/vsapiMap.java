/*
 * Plain field holder for mapsRead: grid column and row, four edges, and a URL.
 */
package com.fenmeto.jni;

public class vsapiMap 
{
	public int		iCol;
	public int		iRow;
	public long		lNorth;
	public long		lSouth;
	public long		lEast;
	public long		lWest;
	public String	sURL;
}
