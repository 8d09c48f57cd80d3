/*
 * Maps a list mode constant onto the three static TabsActivity flags. Competitive product mode
 * also sets isDestination, so it behaves as destination mode with one extra flag. Any other value
 * leaves all flags unchanged.
 */
package net.torverex.android.library.util;

import net.torverex.android.library.TabsActivity;

public class ActivityTool {
	
	public static final int AroundMode=0;
	public static final int DestinationMode=1;
	public static final int CompetitiveProductMode=2;
	public static void setListMode(int ListMode){
		if(ListMode==AroundMode)
		{
			TabsActivity.isDestination=false;
			TabsActivity.isAround=true;
			TabsActivity.isCompetitiveProduct=false;
			
		}
		else if(ListMode==DestinationMode){
			TabsActivity.isDestination=true;
			TabsActivity.isAround=false;
			TabsActivity.isCompetitiveProduct=false;
		}
		
		else if(ListMode==CompetitiveProductMode){
			TabsActivity.isDestination=true;
			TabsActivity.isAround=false;
			TabsActivity.isCompetitiveProduct=true;
		}
	}
	
	

}
