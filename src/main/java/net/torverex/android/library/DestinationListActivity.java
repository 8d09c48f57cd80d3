/*
 * Configures the shared list screen with column 0, product -1 and sort 2 for the current city from
 * ProjectManager. With ProjectConfig.city_choose, CityListActivity opens this screen after a pick,
 * and its title buttons lead to the city zone list or GoogleMapActivity. Otherwise the map and the
 * city picker are reached through TabsActivity's handler and CityListActivity. onResume sets the
 * left button, first waiting for a city name when none is known, and reloads the list when the
 * city id has changed.
 */
package net.torverex.android.library;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import net.torverex.android.library.entity.MyLocation;
import net.torverex.android.library.logic.ProjectManager;
import net.torverex.android.library.util.ActivityTool;
import net.torverex.android.library.util.ProjectConfig;

public class DestinationListActivity extends ListBaseActivity{
	
	  private int product = -1;
	  private int aiSort = 2;
	  private String name = "";
	  private int cityId = 0;
	public void onCreate(Bundle savedInstanceState) {
        // The if has no braces, so only enableExitDialog depends on city_choose; the lines below
        // always run.
        if(!ProjectConfig.city_choose)
     	   super.enableExitDialog();
     	   name = ProjectManager.getMyCity().cityName;
     	   // cityId records the city the current parameters were built for, and onResume compares
     	   // against it.
     	   cityId = ProjectManager.getMyCity().id;
     	   super.setParameter("",0,product,aiSort,new MyLocation(ProjectManager.getMyCity().lat, ProjectManager.getMyCity().lon),cityId);
      	   setRightParameter(new View.OnClickListener(){
      		   @Override
      		   public void onClick(View v) {
      			   // With city_choose, the map opens GoogleMapActivity and this screen finishes.
      			   // Otherwise TabsActivity switches views through MSG_JUMP_TO_MAP.
      			   if(ProjectConfig.city_choose){
      				   ActivityTool.setListMode(ActivityTool.DestinationMode);
      				   TabsActivity.isMapFinish = true;
      	    			Intent intent = new Intent(DestinationListActivity.this, GoogleMapActivity.class);
      	    			startActivity(intent);
      	    			DestinationListActivity.this.finish();
      	    		}
      	    		else{
      	    			ActivityTool.setListMode(ActivityTool.DestinationMode);
      	    			TabsActivity.mHandler.sendEmptyMessage(TabsActivity.MSG_JUMP_TO_MAP);
      	    		}
      		   }
  			
  		},"",R.drawable.btn_map);
     	super.onCreate(savedInstanceState);
     
	}

		public void onResume(){
				ActivityTool.setListMode(ActivityTool.DestinationMode);
    			name = ProjectManager.getMyCity().cityName;
    			if(ProjectManager.getMyCity().cityName == null || ProjectManager.getMyCity().cityName.equals("")){
    	     		   // Polls every 500 ms on a background thread until the current city has a
    	     		   // non-empty name, logging each try and with no time limit, then sets the
    	     		   // left button on the UI thread.
    	     		   new AsyncTask<String, String, String>() {
    	     			   
    		 			@Override
    		 			protected String doInBackground(String... params) {
    		 			name = ProjectManager.getMyCity().cityName;
    		 			while(name==null||"".equals(name)){
    		 				try {
    		 					Thread.sleep(500);
    		 				} catch (InterruptedException e) {
    		 					e.printStackTrace();
    		 				}
    		 				name = ProjectManager.getMyCity().cityName;
    		 				Log.i("ProjectManager", "现在目的地："+name);
    		 			}
    		 				return null;
    		 			}
    		 			@Override
    		 			protected void onPostExecute(String result) {
    		 				super.onPostExecute(result);
    		 				// With city_choose, the left button is a back button that sends
    		 				// MSG_JUMP_TO_CITY_ZONE_LIST and finishes. Otherwise it shows the city
    		 				// name and opens the city picker.
    		 				if(ProjectConfig.city_choose){
    	    		        	setLeftParameter(new View.OnClickListener(){
    	    		    			@Override
    	    		    			public void onClick(View v) {
    	    		    				ActivityTool.setListMode(ActivityTool.DestinationMode);
    	    		    				TabsActivity.mHandler.sendEmptyMessage(TabsActivity.MSG_JUMP_TO_CITY_ZONE_LIST);
    	    		    				DestinationListActivity.this.finish();
    	    		    			}
    	    		            	
    	    		            },"",R.drawable.btn_title_back);
    	    		        }
    	    		        else{
    	    		        setLeftParameter(new View.OnClickListener(){
    	    					@Override
    	    					public void onClick(View v) {
    	    						Intent intent = new Intent(DestinationListActivity.this,CityListActivity.class);
    	    						startActivity(intent);
    	    					}
    	    		        },ProjectManager.getMyCity().cityName,0);
    	    		        }
    		 				// This runs after onResume, including super.onResume, has returned,
    		 				// and the base class's setTitleView is then called once the left
    		 				// button is set.
    		 				DestinationListActivity.super.setTitleView();
    		 			}
    	     		   }.execute("");
    	     		  }
    			else{
    				// The same left-button choice as in the polling branch, made at once because
    				// the city name is already known.
    				if(ProjectConfig.city_choose){
    		        	setLeftParameter(new View.OnClickListener(){
    		    			@Override
    		    			public void onClick(View v) {
    		    				ActivityTool.setListMode(ActivityTool.DestinationMode);
    		    				TabsActivity.mHandler.sendEmptyMessage(TabsActivity.MSG_JUMP_TO_CITY_ZONE_LIST);
    		    				DestinationListActivity.this.finish();
    		    			}
    		            	
    		            },"",R.drawable.btn_title_back);
    		        }
    		        else{
    		        setLeftParameter(new View.OnClickListener(){
    					@Override
    					public void onClick(View v) {
    						Intent intent = new Intent(DestinationListActivity.this,CityListActivity.class);
    						startActivity(intent);
    					}
    		        },ProjectManager.getMyCity().cityName,0);
    		        }
    			}
    			// This check runs immediately, without waiting for the polling task, so a reload
    			// uses whatever lat, lon and id the current city holds now. For example, cityId 3
    			// with current id 7 reloads for city 7 and stores 7.
    			if(cityId != ProjectManager.getMyCity().id){
    				cityId = ProjectManager.getMyCity().id;
    				super.setParameter("",0,product,aiSort,new MyLocation(ProjectManager.getMyCity().lat, ProjectManager.getMyCity().lon),cityId);
    			}
		       super.onResume();
   }
}
