/*
 * Plain mutable holder for vsapi.zonesRead, which vsapi.zoneFilesOpen also takes as its first
 * argument. Its fields hold names and text, prices, counters, POI and site counts, and coordinates
 * as longs.
 */
package com.fenmeto.jni;

public class vsapiZone 
{		
		public int 		id;
		public String	sName;
		public String	sIcon;
		public String	sLabel;
		public String	sSpecial;
		public String	sDescription;

		public String 	sImage;
		public String 	sColumns;
		
		public String 	sAddress;
		public String 	sAbName;
		
		public int 		iPrice;
		public int		iListPrice;
		public int		uVisited;
		public int		uViewed;
		public int		uDreamed;
		public int		uHot;
		
		public int		uPOIs;
		public int		uSites;                             

		public long		latitude; 
		public long		longitude; 
		public long		altitude; 
		
		public int    uContentID;
}
