/*
 * Configures the shared list screen for column 8449, with product -1 and sort 2, at the current
 * city's location and id from ProjectManager. The left title button shows the city name and opens
 * CityListActivity, and the right one switches to the map. onResume refreshes the button label and
 * reloads the parameters when the current city has changed.
 */
package net.torverex.android.library;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import net.torverex.android.library.entity.MyLocation;
import net.torverex.android.library.logic.ProjectManager;
import net.torverex.android.library.util.ActivityTool;

public class CompetitiveproductsActivity extends ListBaseActivity{
	private int columnid = 8449;
  	private int product = -1;
  	private int aiSort = 2;
  	private int cityId = 0;
  	public void onCreate(Bundle savedInstanceState) {
  		// All configuration calls come before super.onCreate.
  		super.setTitle(getResources().getString(R.string.product_title));
  		super.setParameter("",columnid,product,aiSort,new MyLocation(ProjectManager.getMyCity().lat, ProjectManager.getMyCity().lon),ProjectManager.getMyCity().id);
        super.setLeftParameter(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CompetitiveproductsActivity.this,CityListActivity.class);
				startActivity(intent);
			}
        	
        },ProjectManager.getMyCity().cityName,0);
        setRightParameter(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The map button switches list mode to 2 and asks TabsActivity to swap views with
				// MSG_JUMP_TO_MAP.
				ActivityTool.setListMode(ActivityTool.CompetitiveProductMode);
				TabsActivity.mHandler.sendEmptyMessage(TabsActivity.MSG_JUMP_TO_MAP);
			}
			
		},"",R.drawable.btn_map);
  		super.onCreate(savedInstanceState);
        super.enableExitDialog();
        super.setWidgetState(0);
        Log.e("TAG","2");
  	}
   public void onResume(){
	   ActivityTool.setListMode(ActivityTool.CompetitiveProductMode);
	   // Rebuilt on each resume so the label shows the city last chosen in CityListActivity.
	   setLeftParameter(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CompetitiveproductsActivity.this,CityListActivity.class);
				startActivity(intent);
			}
        	
        },ProjectManager.getMyCity().cityName,0);
	   // cityId starts at 0 and onCreate never sets it, so the first resume reloads unless the
	   // city id is 0. After city 5 is picked, cityId becomes 5 and later resumes skip the reload
	   // until another city is chosen.
	   if(cityId != ProjectManager.getMyCity().id){
		   cityId = ProjectManager.getMyCity().id;
		   super.setParameter("",columnid,product,aiSort,new MyLocation(ProjectManager.getMyCity().lat, ProjectManager.getMyCity().lon),ProjectManager.getMyCity().id);
	   }
	   super.onResume();
   }
}
