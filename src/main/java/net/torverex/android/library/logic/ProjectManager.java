/*
 * Keeps the destination city and the user's local city in static fields and saves the destination
 * as vsapi string settings. The first getProjectManager call creates the shared instance and
 * reloads the saved destination. If no destination id has been saved, setLocalCity adopts the
 * local city as destination. It then resolves that city's ids and center on a background thread
 * and saves it again.
 */
package net.torverex.android.library.logic;

import android.content.Context;
import android.util.Log;

import com.fenmeto.jni.vsapi;
import com.fenmeto.jni.vsapiColumn;

import java.util.ArrayList;
import java.util.List;

import net.torverex.android.library.entity.City;
import net.torverex.android.library.entity.MyContent;

public class ProjectManager {
	
	public static final String TAG = "ProjectManager";
	static ProjectManager project = null;
	private static Context context;
	/**
	 * Default destination, used until a saved one is loaded or another is set.
	 */
	private static City myCity = new City(8396, 39.89897027777778, 116.39165027777777, "北京市", 0);//默认的目的地城市
	private static City localCity;
	
	public static ProjectManager getProjectManager(Context _context)
	{
		// The context is replaced on every call, and the thread started in setLocalCity reads it
		// later.
		ProjectManager.context = _context;
		if(null == project)
		{
			project = new ProjectManager();
			vsapiGet("myCity");
		}
		return project;
	}

	
	public static City getLocalCity() {
		return localCity;
	}

	public static void setLocalCity(City _localCity) {
		localCity = _localCity;
		Runnable r = new Runnable()
		{
			public void run() 
			{
				ArrayList<vsapiColumn> list = new ArrayList<vsapiColumn>();
		        // Fetches child columns of column 7882 from vsapi and matches the destination by
		        // exact city name; with several matches the last one wins.
		        list.addAll(SpotManager.getColumn(7882, 400, true ,1,context));
		        for(int i = 0; i < list.size(); i ++) {
		        	if(myCity.cityName.equals(list.get(i).sName))
		        	{
		        		myCity.id = list.get(i).id;
		        		Log.i(TAG, "默认目的地：" + myCity.cityName + "的id为：" + myCity.id);
		        		myCity.contentId = list.get(i).uContentID;
		        		myCity.zoneCount = list.get(i).iContents;
		        	}
		        }
		        // If no column matched and contentId is still 0, the center coordinates keep their
		        // previous values.
		        if(myCity.contentId != 0)
		        {
		        	List<MyContent> mycontent = new ArrayList<MyContent>();
		        	mycontent.addAll(SpotManager.getTrList(0, 0, myCity.contentId, 5, 0, "", 0, true));
		        	if(mycontent.size() != 0)
		        	{
		        		// The first returned item's coordinates are taken as the city center.
		        		myCity.lat = mycontent.get(0).getlatitude();
		        		myCity.lon = mycontent.get(0).getlongitude();
		        		Log.i(TAG, "默认目的地：" + myCity.cityName + "的中心经纬度为：" + myCity.lat + "," + myCity.lon);
		        	}
		        }
		        // The resolved destination is what later starts load.
		        vsapiSave("myCity");
		        
			}
		};
		// An empty stored id means no destination was ever saved. setMyCity then makes myCity the
		// same object as localCity, so the thread's field updates show through both.
		if("".equals(vsapi.getString(null, "myCity_id", "")))
		{
			setMyCity(localCity);
			Log.i(TAG, "尚未选择目的地，默认目的地设置为自己所在城市：" + myCity.cityName);
			new Thread(r).start();
		}
	}
	
	

	public static City getMyCity() {
		return myCity;
	}

	public static void setMyCity(City _myCity) {
		myCity = _myCity;
		vsapiSave("myCity");
		Log.i(TAG,"设置了目的地：" + myCity.toString());
	}
	
	Runnable r = new Runnable()
	{
		public void run() {
			
		}
	};
	
	
	private static void vsapiSave(String type){
		City city = type.equals("myCity")?myCity:localCity;
		vsapi.setString(null, type+"_id", city.id +"");
		vsapi.setString(null, type+"_cityName", city.cityName);
		vsapi.setString(null, type+"_lat", city.lat+"");
		vsapi.setString(null, type+"_lon", city.lon+"");
		Log.i(TAG,"保存城市：" + type + ":" + city.toString());
	}
	
	private static void vsapiGet(String type){
		try{
			// A missing key reads as an empty string, so parsing throws and the empty catch leaves
			// the current static value unchanged.
			int id = Integer.parseInt(vsapi.getString(null, type + "_id", ""));
			String cityName = vsapi.getString(null, type + "_cityName", "");
			double lat = Double.parseDouble(vsapi.getString(null, type + "_lat", ""));
			double lon = Double.parseDouble(vsapi.getString(null, type + "_lon", ""));
			City city = new City(id, lat, lon, cityName, 0);
			if(type.equals("myCity"))
				myCity = city;
			else
				localCity = city;
			Log.i(TAG,"提取城市：" + type + ":" + city.toString());
		}catch(Exception e){}
	}
	
}
