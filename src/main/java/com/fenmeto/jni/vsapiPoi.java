/*
 * Plain mutable holder passed to vsapi.poisRead. It has no behavior; its fields hold names and
 * contact text, counters, price, rank, and coordinates stored as long integers.
 */
package com.fenmeto.jni;

public class vsapiPoi 
{
	public int		id;
	
	public String	sName;
	public String	sIcon;
	public String	sDescription;
	public String	sAddress;
	public String sPhone; 
	public String sOpening; 

	public String 	sTypeIDs;
	public boolean 	bIconOnly;
			
	public String	sImage;
	
	public int     uContentID;
	public String	sColumns;
	
	public int		uPrice;
	public int		uRank;
		
	public int		uVisited;
	public int		uHot;
	public int		uViewed;
	public int		uDreamed;

	public long		latitude;
	public long		longitude;
	public long		altitude;
}
