/*
 * Wraps vsapi queries for zones, columns, points of interest and contents, and turns each result
 * row into a Spot, vsapiColumn or MyContent. Each query opens a result set that returns a count,
 * reads rows by index from 0 to count minus 1, then closes. The synchronized methods share the
 * class lock, so these sequences do not interleave with each other. Coordinates are exchanged with
 * vsapi as whole numbers at 3,600,000 per degree. They are converted to degrees, and given a
 * distance from the user, only when both are nonzero.
 */
package net.torverex.android.library.logic;

import android.content.Context;
import android.util.Log;

import com.fenmeto.jni.vsapi;
import com.fenmeto.jni.vsapiColumn;
import com.fenmeto.jni.vsapiContent;
import com.fenmeto.jni.vsapiPoi;
import com.fenmeto.jni.vsapiZone;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.torverex.android.library.entity.MyContent;
import net.torverex.android.library.entity.MyLocation;
import net.torverex.android.library.entity.Spot;
import net.torverex.android.library.service.service;
import net.torverex.android.library.util.ArTool;
import net.torverex.android.library.util.MapDistance;

public class SpotManager {

	private static final String TAG = "SpotManager";
	//城市景区地图上的景区
	public synchronized static int getZone(String keyword, int[] aiServiceIDs, int aiContentID, MyLocation myLocation, double[] location,
			long radius, int page ,int pagesize ,int product ,int aiSort, List<Spot> spots) {
		// The bounds array is read as lon at 0, lat at 1, lat at 2 and lon at 3, so callers pass
		// min lon, min lat, max lat, max lon in that order.
		double lonMin = location[0];
		double latMin = location[1];
		double lonMax = location[3];
		double latMax = location[2];
		// Zero ids are dropped; if none remain, null is passed.
		int[] iServiceIDs = checkColumnId(aiServiceIDs);
		// A null keyword throws here; an empty one skips checkKeyword.
		if(!keyword.equals(""))
			checkKeyword(keyword);
		// Degrees are scaled by 3,600,000 and truncated to long, e.g. 116.39 becomes 419,004,000.
		int count = vsapi.zonesOpen(iServiceIDs, aiContentID, keyword, (long)(3600000*lonMin), (long)(3600000*latMin), (long)(3600000*lonMax), (long)(3600000*latMax), radius, product, page, pagesize, aiSort);
		if(count > 0){
			Log.i(TAG,"获取景区数:" + count);
			for(int i = 0; i < count; i++)
			{
				Spot spot = new Spot();
				vsapiZone zone = new vsapiZone();
				vsapi.zonesRead(i, zone);
				spot.setId(zone.id);
				spot.setContentId(zone.uContentID);
				spot.setArea_name(zone.sName);
				spot.setab_name(zone.sAbName);
				spot.setAddress(zone.sAddress);
				// Prices arrive in hundredths and are truncated to whole units, so 12345 gives
				// 123; -1 is kept as -1.
				spot.setOriginalPrice(zone.iListPrice==-1?-1:(int)(zone.iListPrice/100.00));
				spot.setFavourablePrice(zone.iPrice==-1?-1:(int)(zone.iPrice/100.00));
				// Raw vsapi coordinates are stored first and replaced by degrees below only when
				// both are nonzero.
				spot.setEnt_longitude(zone.longitude);
				spot.setEnt_latitude(zone.latitude);
				spot.setIconUrl(zone.sIcon);
				if(zone.longitude != 0 && zone.latitude != 0)
				{
					spot.setEnt_longitude((double)zone.longitude/3600000);
					spot.setEnt_latitude((double)zone.latitude/3600000);
					spot.setC_longitude((double)zone.longitude/3600000);
					spot.setC_latitude((double)zone.latitude/3600000);
					double distance = ArTool.getDistance(myLocation.getLatitude(), myLocation.getLongitude(), 
							spot.getEnt_latitude(), spot.getEnt_longitude());
					spot.setDistance(distance);
				}
				spot.setImageUrl(zone.sImage);
				spot.setLabel(zone.sColumns);
				spots.add(spot);
			}
		}
		// Close runs whether or not any rows were read.
		vsapi.zonesClose();
		return count;
	}
	/**
	 * Returns the nonzero ids in order, e.g. {0, 12, 0, 7} gives {12, 7}; a null input or one with
	 * only zeros gives null.
	 */
	public static int[] checkColumnId(int[] data)
	{
		int[] temp = null;
		List<Integer> tempList = new ArrayList<Integer>();
		if(data != null)
		{
			for(int i = 0; i < data.length; i ++)
			{
				if(data[i] != 0)
					tempList.add(data[i]);
			}
		}
		for(int i = 0; i < tempList.size(); i ++)
		{
			if(i == 0)
			{
				temp = new int[tempList.size()];
			}
			temp[i] = tempList.get(i);
		}
		return temp;
	}
	/**
	 * Builds columns from a string array resource, splitting each entry at '/' into a name (first
	 * part) and numeric id (second part). A malformed entry throws, and the list keeps the entries
	 * parsed before it.
	 */
	public synchronized static List<vsapiColumn> getSiftList(int id, Context _context) {
		List<vsapiColumn> tempList = new ArrayList<vsapiColumn>();
		try {
			String[] nameArray = _context.getResources().getStringArray(id);
			for (int i = 0; i < nameArray.length; i++) {
				vsapiColumn aColumn = new vsapiColumn();
				aColumn.id = Integer
						.parseInt((nameArray[i].split("/")[1]));
				aColumn.sName = nameArray[i].split("/")[0];
				aColumn.bFeed = false;
				tempList.add(aColumn);
			}
		} catch (Exception e) {
		}
		return tempList;
	}
	
	public synchronized static ArrayList<vsapiColumn> getColumn(int aiColumnID, int aiLimit,
			boolean flag, int aiRecursion,
			Context _context) {
		
		ArrayList<vsapiColumn> listVsContent = new ArrayList<vsapiColumn>();
		try {
			// With flag false, the list comes from resources: the string named id_ plus the column
			// id gives an array name, whose name/id entries become columns. Any missing resource
			// or bad entry ends in the catch, which returns the entries gathered so far.
			if(!flag){
				
				int nameid = _context.getResources().getIdentifier("id_"+aiColumnID, "string", _context.getPackageName());
				String name = _context.getResources().getString(nameid);
				int nameArrayId = _context.getResources().getIdentifier(name, "array", _context.getPackageName());
				String[] nameArray = _context.getResources().getStringArray(nameArrayId);
		        for(int i = 0; i < nameArray.length; i ++) {
		        	  vsapiColumn aColumn = new vsapiColumn();
		        	  aColumn.id = Integer.parseInt((nameArray[i].split("/")[1]));
		        	  aColumn.sName = nameArray[i].split("/")[0];
		              listVsContent.add(aColumn);
		        }
		        return listVsContent;
			}
			// With flag true, the list comes from vsapi with empty name filters and sort 0.
			listVsContent.addAll(getcolumn(aiColumnID, aiLimit, aiRecursion, "", "", "", 0));
		} catch (Exception e) {
		}
		return listVsContent;
	}

	public synchronized static List<vsapiColumn> getcolumn(int aiColumnID, int aiLimit, int aiRecursion,
			String asAcronym, String asName, String asPinyin, int aiSort) {
		List<vsapiColumn> temp = new ArrayList<vsapiColumn>();
		int count = vsapi.columnsOpen(aiColumnID, aiLimit, aiRecursion, asAcronym, asName, asPinyin, aiSort);
		for(int i = 0; i < count; i ++) {
			vsapiColumn aColumn = new vsapiColumn();
			vsapi.columnsRead(i, aColumn);
			temp.add(aColumn);
		}
		vsapi.columnsClose();
		return temp;
	}
	
	public synchronized static List<MyContent> getTrList(int columnid, int typeid, int contentId,
			int PAGESIZE, int page, String keyword, int aisort, boolean flag) {
		List<MyContent> ContentList = new ArrayList<MyContent>();
		double lat = 0;
		double lon = 0;
		int dis = 0;
		checkKeyword(keyword);
		// contentId 0 means a search around the user's current location within distance 100000.
		// Otherwise lat, lon and distance stay 0 and the query is scoped by contentId.
		if(contentId == 0)
		{
 			lat = service.myLocation.getLatitude();
			lon = service.myLocation.getLongitude();
			dis = 100000;
		}
		int max = 0;
		Log.e("TA",contentId+"+"+dis);
		int liPois = vsapi.poisOpen(0, 0, columnid, contentId, typeid,
				keyword, (long) (3600000 * lon), (long) (3600000 * lat),
				0, 0, dis,
				page, PAGESIZE, aisort);
		for (int l = 0; l < liPois; l++) {
			vsapiPoi aPoi = new vsapiPoi();
			MyContent vaContent = new MyContent();
			vsapi.poisRead(l, aPoi);
			vaContent.setId(aPoi.id);
			vaContent.setType(typeid);
			vaContent.setContentId(aPoi.uContentID);
			vaContent.setPrice(aPoi.uPrice);
	        vaContent.setUrl(aPoi.sIcon);
			vaContent.setBody(aPoi.sDescription);
			vaContent.setAddress(aPoi.sAddress);
			vaContent.setName(aPoi.sName);
			vaContent.setlatitude(aPoi.latitude);
			vaContent.setlongitude(aPoi.longitude);
			if(aPoi.longitude != 0 && aPoi.latitude != 0)
			{
				vaContent.setlongitude((double)aPoi.longitude/3600000);
				vaContent.setlatitude((double)aPoi.latitude/3600000);
				double distance = MapDistance.getDistance(service.myLocation.getLatitude(), service.myLocation.getLongitude(),
						vaContent.getlatitude(),vaContent.getlongitude());
				vaContent.setDistance(distance);
			}
			vaContent.setLabel(aPoi.sColumns);
			if(max < aPoi.uViewed)
			{
				max = aPoi.uViewed;
			}
			vaContent.setHot(aPoi.uViewed);
			vaContent.setRank(aPoi.uRank);
			Log.i(TAG, aPoi.id + "," +aPoi.sName + "," +aPoi.sTypeIDs);
	        ContentList.add(vaContent);
		}
		// Runs after all rows are read, because each hot score is scaled against the largest view
		// count on this page.
		for(int i = 0; i < ContentList.size(); i ++)
		{
			ContentList.get(i).setHot(check(max,ContentList.get(i).getHot()));
		}
		vsapi.poisClose();
		return ContentList;
	}
	
	/**
	 * Divides a view count by a bucket of max/5 (at least 1), with a floor of 1. With max 500, a
	 * count of 250 gives 2, 50 gives 1 and 500 gives 5.
	 */
	public static int check(int max, int Poi)
	{
		int _max = max/5;
		if(_max == 0)
			_max = 1;
		return Poi/_max == 0?1:Poi/_max;
	}
	
	public synchronized static List<MyContent> getTravelSubject(int id, int page,int pageSize,int type) {
		List<MyContent> listVsContent = new ArrayList<MyContent>();
		int count = vsapi.contentsOpen(id, page, pageSize, type, 0);
		if (count > 0) {
			for (int i=0; i<count; i++) {
				vsapiContent vsContent = new vsapiContent();
				MyContent myContent = new MyContent();
				vsapi.contentsRead(i, vsContent);
				myContent.setBody(vsContent.sDescription);
				myContent.setContentId(vsContent.id);
				myContent.setName(vsContent.sName);
				myContent.setUrl(vsContent.sPlacard);
				myContent.setIcon(vsContent.sIcon);
				myContent.setType(vsContent.iType);
				myContent.setHot(vsContent.iHot);
				// For every id except 7879, the label is taken from the content body.
				if(7879 != id)
				myContent.setLabel(vsContent.sBody);
				listVsContent.add(myContent);
			}
		}
		vsapi.contentsClose();
		return listVsContent;
	}

	/**
	 * Removes every run of characters outside the CJK range, digits, underscore and the listed
	 * punctuation, so ASCII letters and spaces go too. It then trims, keeps at most 15 characters
	 * and always appends four dots: "Hi 你好，ok!" becomes "你好，!....".
	 */
	public static String check(String str) {
		String regEx = "([^\u4e00-\u9fa50-9_,.?!，。、！…]+)";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		str = m.replaceAll("");
		str = str.trim();
		str = str.substring(0, Math.min(15, str.length()));
		return str + "....";
	}

	/**
	 * Called before vsapi queries; a null keyword throws NullPointerException at the first
	 * contains call.
	 */
	public static void checkKeyword(String keyword) {
		if(keyword.contains("%"))
		{
			keyword = keyword.replace("%", "\\%");
		}
		if(keyword.contains("_"))
		{
			keyword = keyword.replace("_", "\\_");
		}
		if(keyword.contains("["))
		{
			keyword.replace("[", "\\[");
		}
	}
}
