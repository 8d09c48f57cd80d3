/*
 * Java binding to a native client library: static native methods, the constants passed to them as
 * arguments or compared with their results, and static fields holding session and user state. The
 * constructor gathers a device identifier, a home directory, the package name and a server
 * address. run hands these to the private native start, which can be reached only through run, so
 * the constructor must come first. Many query groups are declared as Open, Read and Close triples
 * whose Read takes a caller-allocated holder such as vsapiPoi, vsapiZone or vsapiMap. msServer is
 * static, so building a second instance replaces the server for every instance.
 */
package com.fenmeto.jni;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.fenmeto.util.Misc;

/**
 * Implements Runnable so that native startup can be handed to a Thread or executor; run does
 * nothing beyond that one call.
 */
public class vsapi implements Runnable
{
	/**
	 * Despite the name, this may hold the telephony device id or a fixed placeholder when no Wi-Fi
	 * MAC address is available.
	 */
	private String msMAC;
	private String msHome;
	private String msApp;
	
	@Override
	public void run()
	{
		// The result code of start is discarded, so a caller of run cannot see a failure. msServer
		// is read when run executes, not when the object was built.
		start( msHome, msMAC, msApp, msServer);
	}
	
	/**
	 * The Context must supply the Wi-Fi service. The telephony service is looked up only when the
	 * Wi-Fi connection info has no MAC address.
	 */
	public vsapi( Context act, String asServer)
	{
		WifiManager wifi = (WifiManager)act.getSystemService( Context.WIFI_SERVICE);
		WifiInfo    info = wifi.getConnectionInfo();
		
		msMAC = info.getMacAddress();
		// First fallback: use the telephony device id in place of the Wi-Fi MAC.
		if( msMAC == null)
		{
			TelephonyManager tm = (TelephonyManager)act.getSystemService( Context.TELEPHONY_SERVICE);
			
			msMAC = tm.getDeviceId();
		}
		// Second fallback, so msMAC is never null by the time run passes it to start.
		if( msMAC == null)
			msMAC = "00:00:00:00:00:00";

		String lsPackage = act.getPackageName();
		
		// home directory is the storage path plus the last segment of the package name
		msHome = Misc.getStoragePath( act);
		// Example: package net.torverex.android.hunan gives "<storage path>/hunan". With no dot in
		// the name, lastIndexOf returns -1 and the whole name is used.
		msHome += "/" + lsPackage.substring( lsPackage.lastIndexOf( '.') +1 );

		// This keeps the full package name, while msHome above uses only its last segment.
		msApp    = act.getPackageName();
		// This writes a static field, so it is shared by every vsapi instance and by all static
		// callers.
		msServer = asServer;
	}

	public static final String TAG = "vsapi";

	/**
	 * The session and user fields below are public and static and shared by the whole process. In
	 * this class only msServer is assigned; the rest keep their defaults of 0 or null until other
	 * code sets them.
	 */
	public static int    uUserID;
	public static String sSession;
	public static String sError;
	
	public static int    iGender;
	public static String msServer;
	public static String sHomeDir;
	public static String sName;
	public static String sPortrait;
	public static int    uUserNumber;
	public static int    uColumnID;
	public static int    uRecommendID;
	public static int    uTotalContents;
	public static int    iVisited;
	
	/**
	 * Zero is the success code. The named failure codes shown here, -101 and -4 further down, are
	 * negative.
	 */
	public static final int vsapi_ok							  =  0;
	public static final int vsapi_get_dl_url_retry    = -101;
	
//	=--- Columns ---=-
	public static final int column_none						= 0;
	/**
	 * Values repeat across groups: column_none, column_onenode, channel_none and content_none are
	 * all 0. A bare number therefore does not say which group it came from.
	 */
	public static final int column_live					  = 1;
	
	public static final int column_onenode			  = 0;
	public static final int column_onelevel       = 1;
	public static final int column_subtree				= -1;
	
//	=--- Zones ---=-
	public static final int zone_product_all	= 0;
	public static final int zone_product_coupon	= -1;
	public static final int zone_product_free	= -2;
	
//	=--- Contents ---=-
	public static final int channel_none         =  0;
	public static final int content_none         =  0;
	public static final int content_type_video   =  1;
	public static final int content_type_audio   =  2;
	public static final int content_type_photo   =  3;
	public static final int content_type_information =  6;
	public static final int content_type_stream  = 10;
	public static final int content_type_subject = 14;
	public static final int content_type_map     = 20;

	/**
	 * These two are declared out of numeric order. Their values are 22 and 21, just above
	 * content_type_map at 20.
	 */
	public static final int content_type_picture = 22;
	public static final int contnet_type_sight = 21;

	public static final int vsapi_err_content   = -4;
	/**
	 * The sort codes run contiguously from 0 to 6.
	 */
	public static final int vsapi_sort_default = 0;
	public static final int vsapi_sort_distance = 1;
	public static final int vsapi_sort_hot = 2;
	public static final int vsapi_sort_price_ascend = 3;
	public static final int vsapi_sort_price_descend = 4;
	public static final int vsapi_sort_name = 5;
	public static final int vsapi_sort_discount = 6;

//	=--- Caching ---=-
	public static final int cache_query       = 0;
	public static final int cache_start       = 1;
	public static final int cache_pause       = 2;
	public static final int cache_protect     = 3;
	public static final int cache_unlock      = 4;
	public static final int cache_cancel      = 5;

	public static final int cache_status_default = 0;
	public static final int cache_status_downloading = 1;
	public static final int cache_status_paused = 2;
	public static final int cache_status_finished = 3;
	public static final int cache_status_protected = 4;
	public static final int cache_status_tobedeleted = 5;
	public static final int cache_status_error = 6;

	public static native int columnsOpen( 
		int  iParentID, 	
		int  iLimit, 
		int  iRecursion,
		String asAcronym, 
		String asName, 
        String asPinyin,
		int  iSort );
		
	/**
	 * Each Read call takes an id and a caller-allocated vsapiColumn. The other groups follow the
	 * same pattern with their own holder types.
	 */
	public static native int columnsRead( int iID, 	vsapiColumn p );
	public static native int columnsClose( );
	public static native int columnsSynced();

	
//	=--- Contents ---=-
	public static native int contentsOpen( 
		int iColumnID, 
		int iPage, 
		int iPageSize, 
		int iContentType,  
		int iCount );

	public static native int contentsRead( int iID, vsapiContent pContent );
	public static native int contentsClose();
	public static native int contentsSearch( String asDescription, int iContentType, int iCount );
	/**
	 * This takes its payload as a vsapiData object. uploadFile below takes a file path instead.
	 */
	public static native int uploadData(int channelId, int categoryId, String name, vsapiData value, int contentId);


	//	=--- Files ---=-
	public static native int filesOpen( int iContentID, int iType);
	public static native int filesRead( vsapiFile pContent );
	public static native int filesClose();

	/**
	 * getFile and saveFile both exchange their content through a vsapiData object.
	 */
	public static native int getFile(String localpath, vsapiData value);
	public static native int saveFile(String filename, vsapiData value);

//	=--- Upload Files ---=-
	
	public static final int mode_update_rss_delete = -1;
	public static final int mode_update_rss_add= 0;

	public static final String FRIENDS_CACHE = "";
    public static final String FRIENDS_ONLINE = null;

	/**
	 * Codes 0 to 3. The mode_normal group at the end of the class reuses 0 to 2 with other
	 * meanings.
	 */
	public static final int mode_sync				= 0;
	public static final int mode_async				= 1;
	public static final int mode_auto				= 2;
	public static final int mode_once				= 3;

	/**
	 * Unlike the other codes, these are not final. Any code can reassign them, and they cannot be
	 * used as switch case labels.
	 */
	public static int upload_static = 0;
	public static int upload_live = 1;
	public static int upload_live_end = 2;

	public static final int play_notify_query = 0;
	public static final int play_notify_start = 1;
	public static final int play_notify_stop = 2;

	public static native int uploadFile( int channel, int contentId, String name, String path );
	

//	=--- Cache data ---=-
	public static native int cache( vsapiContent pContent, vsapiFile pFile, int iOperation, vsapiCache pCache );

	/**
	 * The friend calls follow the Open, Read and Close pattern with a vsapiUser holder. friend and
	 * friendInfo each fill a single holder.
	 */
	public static native int friend(vsapiUser p);
	public static native int friendsOpen(String content, int limiy);
	public static native int friendsClose();
	public static native int friendsRead(int iFriendId,vsapiUser friend);
	public static native int friendInfo(int iID,vsapiUser friend);
	/**
	 * This takes an array of numbers, while phoneCall below takes a single number.
	 */
	public static native int phoneCallN(int channel, long[] numbers);
	public static native int phoneCall(int channel, long number);
	public static native int phoneAudio(vsapiData data);
	public static native int phoneImage(vsapiData data);
	public static native int phoneBusy(int uid);
	public static native int phoneAccepted(int uid);
	public static native int phoneDenied(int id);
	public static native int phoneHangUp(int id);
	public static native int phoneStop(int iUserID);
	/**
	 * This returns a String rather than a status code.
	 */
	public static native String phonePlay(int c);
	public static native int phoneText(String str);
	
	public static native int phonePhoto(vsapiData value);

	public static native int playNotify(int iNotify);

	
//	=--- POI ---=-
	public static native int poisOpen( int iColumnID, 
                                     int iZoneID, 
                                     int iColumn,
                                     int iContentID, 
                                     int iType, 
                                     String asKeyword,
                                     long lLongitude, long lLatitude, long East, long West,
                                     long lRadius,
                                     int iPage, int iPageSize, int iSort);

	/**
	 * This fills a caller-supplied vsapiPoi for the given id.
	 */
	public static native int poisRead( int iID, vsapiPoi pPOI );
	public static native int poisClose();

//	=--- Other ---=-
	public static native int mapsOpen( int iColumn, int iZoom, long lNorth, long lSouth, long lEast, long lWest );
	/**
	 * This fills a caller-supplied vsapiMap.
	 */
	public static native int mapsRead( int iID, vsapiMap pMap );
	public static native int mapsClose();

	
	public static native int keywordsOpen( String keyward );
	public static native int keywordsRead( int keywardid, vsapiKeyword pkey);
	public static native int keywordsClose();

	public static native int routesOpen( int iRouteID );
	public static native int routesRead( int iRouteID, vsapiRoute pRoute );
	public static native int routesClose();
	
	/**
	 * sourcesOpen takes no arguments, and sourcesRead takes no id, only the holder.
	 */
	public static native int sourcesOpen();
	public static native int sourcesRead( vsapiSource pSource );
	public static native int sourcesClose();
	
	
//	=--- Schedule ---=-
	public static native int scheduleOpen( int iColumnID, int iTime, int iHours );
	/**
	 * This takes a time period index where the other Read calls take an id.
	 */
	public static native int scheduleRead( int iTimePeriod, vsapiSchedule pSched );
	public static native int scheduleClose();

	
//	=--- Sites ---=-
	public static native int sitesOpen( int iColumnID, int iZoneID, int iGeoID, String asKeyword, 
                                      long North, long South, long East, long West, 
                                      long Altitude, int iPage, int iPageSize );

	/**
	 * This fills a vsapiSite. siteFilesOpen below takes that object itself rather than an id.
	 */
	public static native int sitesRead( int iID, vsapiSite pSite );
	public static native int sitesClose();

	public static native int siteFilesOpen( vsapiSite site, int typemask, int iStaticOrLive);
	public static native int siteFilesRead( int id, vsapiFile pFile );
	public static native int siteFilesClose();

//	=--- Zones ---=-
	public static native int zonesOpen( int[] pColumnIDs, int iContentID, String asKeyword,
                                      long lLonMin, long lLatMin, long lLonMax, long lLatMax,
                                      long lRadius, int iProduct, int iPage , int iPageSize, int iSort);	

	/**
	 * This fills a vsapiZone. zoneFilesOpen takes that object itself.
	 */
	public static native int zonesRead( int iID, vsapiZone pZone );
	public static native int zonesClose();
	
	public static native int zoneFilesOpen( vsapiZone zone, int typemask, int iStaticOrLive);
	public static native int zoneFilesRead( int id, vsapiFile pFile );
	public static native int zoneFilesClose();
	
//	=--- Twitters ---=-
	public static native int twittersRelease( int iDreamID );
	public static native int twittersClose();
	public static native int twittersRead( int iDreamID, vsapiTwitter pTwitter );
	/**
	 * This returns a String, not an int status.
	 */
	public static native String remind( int iTalkID, String asSite, String asText, String asFile, String asTags, String asAt );
	
	
//	=--- Other ---=-
	private static native int start( String asHome, String asMAC, String asApp, String asServer );
	public static native int stop();
	/**
	 * connect takes the server address and a vsapiPhone. start receives its server only through
	 * run.
	 */
	public static native int connect( String asServer, vsapiPhone pPhone );
	public static native int disconnect(  );

	public static native int verifyPhone( String asPhone, int code );
	public static native int cleanUp( int flags);
	public static native int updateRss( int id, int mode);

	public static native int contribute( int iTwitterID, int iUserID, String asText, String asFile, String asName, String asAddress, 
										 long lLongitude, long lLatitude, long lAltitude, int iPrice, String asIntroduction );

	/**
	 * This passes a log line to the native side and returns an int status.
	 */
	public static native int log( String asLog );

    /**
     * Favorites keyed by content id and content type. The S variants below are keyed by user id
     * and a string, and getFavoriteS pages from startRow.
     */
    public static native int newFavorite(int contentId, int contentType, int type);
    public static native int isFavorite(int fromServer, int contentId, int contentType);
    public static native int delFavorite(int contentId, int contentType, int type);
    public static native int getFavorite(int fromLocal, int contentType, vsapiContent pContent, vsapiFile pFile);
    
    public static native int newFavoriteS(int uid, String asContent);
    public static native int isFavoriteS(int uid, String asContent);
    public static native int delFavoriteS(int uid, String asContent);
    public static native String getFavoriteS(int uid, int startRow);
    
    /**
     * This is a string store addressed by index and name. getString takes an extra ext argument,
     * while delString takes only index and name.
     */
    public static native String getString(String index, String name, String ext);
    public static native int setString(String index, String name, String text);
    public static native int delString(String index, String name);
    
    public static native int signIn(long celPhone, String strPhone, String strPasswd, String asEmail, String asPhone, String asPassword);
    public static native int signUp(String strNick, String strPasswd, int sex, String strPhone, String strEmail, int mode);
    public static native int signOut();
    public static native int profile(int sex, String strName, String asName, int gender, String strImagePath, String strSignature, String strLabel, String asPassword, int cmd);
   
    public static native int sms(vsapiSms sms);
    
    public static native int httpAuth(String uri, String name, String port, String password);
    
    /**
     * httpDownload returns a String. httpGet returns an int and also takes a command and a
     * timeout.
     */
    public static native String httpDownload(String uri, String filePath);
    public static native int httpGet(String uri, String data, String filePath, int cmd, int timeout);
    /**
     * This returns a String for a content id and a timestamp.
     */
    public static native String getMP4(int contentId, long timestamp);
    
    public static native String getIP();
    /**
     * This fills a vsapiVersion, in addition to taking a path, a command, a timeout and a URL.
     */
    public static native int upgrade(String apkPath, int cmd, int timeout, String apkUrl, vsapiVersion version);

////////////////////////////////////////////////////////////////////////
    /*
     * other define
     */
    public static final int mode_normal				= 0;
    /**
     * Codes 0 to 2. These reuse the values of the mode_sync group above.
     */
    public static final int mode_unique				= 1;
    public static final int mode_sample				= 2;

	/**
	 * Declared out of numeric order: NEW_DIALOG is 0, VERIFY_REQUEST is 1 and REMIND_REQUEST is 2.
	 */
	public static final int NEW_DIALOG = 0;
	public static final int REMIND_REQUEST = 2;
	public static final int VERIFY_REQUEST = 1;

	/**
	 * This flag is static and mutable, and it starts false for the process.
	 */
	public static   boolean bPhoneVerified    = false;

}
