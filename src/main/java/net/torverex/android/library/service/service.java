/*
 * Runs as an Android service that starts the native vsapi session and then keeps a location client
 * writing fixes into the shared static myLocation. onStart records the package name, blocks in
 * startVsapi until vsapi reports a session and server or the wait runs out, and only then calls
 * loc(). loc() registers a listener that filters fix types, applies the optional area limit and
 * widens the scan to five minutes after the first accepted fix. Other code reads the outcome
 * through the static Location(), which waits on the loc flag and may fall back to coordinates
 * saved through vsapi. onDestroy either restarts the service with the saved intent or, when isstop
 * is set, saves the last coordinates and stops the client.
 */
package net.torverex.android.library.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fenmeto.jni.vsapi;

import java.util.List;

import net.torverex.android.library.entity.City;
import net.torverex.android.library.entity.MyLocation;
import net.torverex.android.library.logic.ProjectManager;
import net.torverex.android.library.util.ProjectConfig;
import net.torverex.android.library.util.VsapiServer;

public class service extends Service {
	private static final String TAG = "locservice";
	/**
	 * Static so that loc() can stop a client left by an earlier start, and so that onDestroy can
	 * stop the current one.
	 */
	public static LocationClient mLocationClient;
	/**
	 * Set once the scan span has been widened, so the option swap happens only once per service
	 * instance.
	 */
	boolean timedUpdates = false;
	/**
	 * 0 while the outcome is unknown, 1 after an accepted fix or a restored cache, and -1 when
	 * Location() finds no saved latitude.
	 */
	private static int loc=0;
	static
	{
		// Runs when the class is first initialized, so the native library is loaded before any
		// vsapi call in this class.
		System.loadLibrary("vsapijni");
	}
	/**
	 * The last start intent, kept statically so that onDestroy can restart the service with it.
	 */
	public static Intent intent;
	private String package_name = null;
	
	
	public static MyLocation myLocation = new MyLocation();
	/**
	 * onDestroy restarts the service unless this is true.
	 */
	public static boolean isstop=false;
	/**
	 * Result of the last isInside check; it is false whenever that check throws.
	 */
	public static boolean inside=false;
	@Override
	public IBinder onBind(Intent arg0) 
	{
		// Returning null means the service cannot be bound and can only be started.
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) 
	{	
		super.onStart(intent, startId); 
		try 
		{  
	        // If the lookup fails, package_name stays null and checkFrontground then always
	        // reports false.
	        PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);  
	        package_name = info.packageName;  
	    } 
		catch (PackageManager.NameNotFoundException e) 
	    {  
	        e.printStackTrace();  
	    }  
		// This call blocks for 3 to 5 seconds, so location tracking in loc() starts only after the
		// session wait has ended.
		startVsapi();
		Log.i(TAG, "onStart");
		service.intent=intent;
		loc();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {//声明周期方法
		return super.onStartCommand(intent, flags, startId);
	}
	
	

    /**
     * Compares the package of the top activity in the most recent task with this app's package. It
     * returns false when the package name is unknown, when the task list is empty, or when
     * getRunningTasks throws SecurityException.
     */
    public boolean checkFrontground()
    {
    	if(package_name == null)
    	{
    		return false;
    	}
    	try{
        	ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> TaskList = am.getRunningTasks(2);
            if(TaskList == null || TaskList.isEmpty())
            {
            	return false;
            }
    		if(TaskList.size()>0)
    		{
    			String top_package_name = TaskList.get(0).topActivity.getPackageName();
    			Log.d("test",top_package_name);
    			if(package_name.equals(top_package_name))
    			{
    				return true;
    			}
    		}
    	}catch(SecurityException se)
    	{
    		Log.d("test","se");
    	}
    	return false;
    }
	private void startVsapi()
	{
		// The environment and project must be set first, because getServer() on the next line
		// depends on them.
		ProjectConfig.setEnvironment(ProjectConfig.Environment.formal );
    	ProjectConfig.setProject(ProjectConfig.Project.torverex);
		new Thread(new vsapi(service.this, ProjectConfig.getServer() )).start();
		Log.i("js671","启动vsapi...");
		// Each pass sleeps 500 ms. The loop exits only when both strings are non-empty and iTime
		// is above 5, or when iTime reaches 10. If the session arrives after 1 s, the loop still
		// runs to iTime 6, about 3 s. If it never arrives, the loop breaks after 10 passes, 5 s.
		// An interrupted sleep skips the increment.
		int iTime=0;
		while(TextUtils.isEmpty(vsapi.sSession)||TextUtils.isEmpty(vsapi.msServer)||iTime<=5)//只有从服务器返回过来session，iTime>5.不能进行activity的跳转
		{
			try {
				Thread.sleep(500);
				if(++iTime>=10)
				{
					break;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Whatever msServer holds after the wait is passed on, even if the loop ended by timeout.
		ProjectConfig.SetActualServer(vsapi.msServer);
    	if(VsapiServer.m_handler != null )
    	{
    		VsapiServer.m_handler.sendEmptyMessage(10010);
    	}
	}
	
	/**
	 * Stopping the previous client first means a repeated onStart does not leave two clients
	 * delivering fixes.
	 */
	public void loc(){
		Log.i("locservice","开始定位");
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		mLocationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();  
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setPriority(1);
		// A 1 s scan speeds up the first fix; after the first accepted fix the listener replaces
		// this with a 5 min option.
		option.setScanSpan(1000);//1s
		option.setAddrType("all");
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener(){
			@Override
			public void onReceivePoi(BDLocation arg0) {
			}
			@Override
			public void onReceiveLocation(BDLocation arg0) {
				if(arg0!=null){
					int type = arg0.getLocType();
					Log.i(TAG,"LocType"+type);
					// Rejected types leave myLocation and loc unchanged.
					if(type == 62 || type > 161)
					{
						// 无法获取定位信息或网络故障（不可信）
						return ;
					}
					
					// A cached result updates only latitude, longitude and city. It sets the local
					// city only in the foreground and returns without touching loc, so Location()
					// keeps waiting.
					if(type == 65)
					{
						// 缓存定位结果
						myLocation.setLatitude(arg0.getLatitude());
						myLocation.setLongitude(arg0.getLongitude());
						myLocation.setCity_name(arg0.getCity());
						if( checkFrontground() )
						{
							ProjectManager.setLocalCity(new City(0,myLocation.getLatitude(),myLocation.getLongitude(),myLocation.getCity_name(),0));
							Log.i(TAG, "定位缓存的结果:" + arg0.getLatitude() + "," + arg0.getLongitude());
						}
						return ;
					}
					// Type 63 falls through both branches without recording anything.
					if(type != 63)
					{
						//定位成功
						loc=1;
						Log.i(TAG,"定位成功！");
						try {
							inside = isInside(arg0);
						} catch (Exception e) {
							inside = false;
						}
						// The configured limit point replaces the coordinates and address, and the
						// client is stopped, so no further fixes arrive. City and altitude keep
						// their previous values. If parsing fails, the old coordinates stay but
						// the address is still overwritten.
						if(ProjectConfig.limit_location && !inside)//如果在限制范围外，设置定位信息为限制点
						{
							Log.w(TAG,"不在" +ProjectConfig.limit_range + "范围内");
							try {
								myLocation.setLatitude(Double.parseDouble(ProjectConfig.limit_lat));
								myLocation.setLongitude(Double.parseDouble(ProjectConfig.limit_lon));
							} catch (Exception e) {
								e.printStackTrace();
							}
							myLocation.setAddress(ProjectConfig.limit_addr);
								mLocationClient.stop();
							return;
						}	
						myLocation.setLatitude(arg0.getLatitude());
						myLocation.setLongitude(arg0.getLongitude());
						myLocation.setAddress(arg0.getAddrStr());
						myLocation.setAltitude(arg0.getAltitude());
						myLocation.setCity_name(arg0.getCity());
						
						// The local city is set only while none exists and the app is in the
						// foreground; later fixes never replace it here.
						if(ProjectManager.getLocalCity()==null && checkFrontground())
						{
							ProjectManager.setLocalCity(new City(0,myLocation.getLatitude(),myLocation.getLongitude(),myLocation.getCity_name(),0));
						}
						
						if(!timedUpdates){
							LocationClientOption option = new LocationClientOption();  
							option.setOpenGps(true);
							option.setCoorType("bd09ll");
							option.setPriority(1);
							// 5*60*1000 = 300000 ms between fixes.
							option.setScanSpan(5*60*1000);//5min
							mLocationClient.setLocOption(option);
							Log.i(TAG,"定位定时5分钟");
							timedUpdates=true;}
					}
				}
			}});
		mLocationClient.start();
	}
	
	/**
	 * Uses strict inequalities, so a latitude exactly equal to north counts as outside. Inside the
	 * box, the fix address must also contain limit_range. A malformed limit string throws
	 * NumberFormatException, which the caller treats as outside.
	 */
	private boolean isInside(BDLocation location) throws Exception{
		
		double lat = location.getLatitude();
		double lon = location.getLongitude();
		
		double north = Double.parseDouble(ProjectConfig.limit_lat_n);
		double south = Double.parseDouble(ProjectConfig.limit_lat_s);
		double west = Double.parseDouble(ProjectConfig.limit_lon_w);
		double east = Double.parseDouble(ProjectConfig.limit_lon_e);
		//经纬度区间判断
		if(	lat < north && lat > south &&
			lon < east && lon > west)
		{
			//判断是否在城市范围内
			if(location.getAddrStr().contains(ProjectConfig.limit_range))
			{
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Returns loc at once if it is already non-zero. Otherwise it checks loc before each of six 1
	 * s sleeps, about 6 s in all; an interrupted sleep does not advance the count.
	 */
	public static int Location(){
		
		if(loc==0)
		{
			int count = 0;
			while(count <= 5)
			{
				if(loc != 0)
				{
					return loc;
				}
				try 
				{
					Thread.sleep(1000);
					count++;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Any latitude other than this exact constant is taken as success.
			if(myLocation.getLatitude()!=39.89897027777778)
			{
				loc = 1;
			}
			else
			{
				//纬度仍为该值时，从缓存中恢复上次的位置
				Log.e("定位失败......","从缓存中取上次的位置");
				try {
					// These are the same keys onDestroy writes when the service is stopped with
					// isstop set.
					String lat = vsapi.getString(null, "latitude", "");
					String lon = vsapi.getString(null, "longitude", "");
					String city_name = vsapi.getString(null, "city", "北京");
					// An empty saved latitude gives -1. A parse failure is caught and leaves loc
					// at 0, so the next call waits again.
					if(!TextUtils.isEmpty(lat))
					{
						myLocation.setAddress(vsapi.getString(null, "address", ""));
						myLocation.setLatitude(Double.parseDouble(lat));
						myLocation.setLongitude(Double.parseDouble(lon));
						myLocation.setCity_name(city_name);
						ProjectManager.setLocalCity(new City(0,myLocation.getLatitude(),myLocation.getLongitude(),myLocation.getCity_name(),0));
						loc = 1;
					}
					else
					{
						loc = -1;//定位失败
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return loc;
	}
	@Override
	public void onDestroy() 
	{
		 // If isstop is false, startService is called with the static intent from the last
		 // onStart.
		 if(!isstop)
		 {
			 //重启服务
			 this.startService(intent);
			 Log.i(TAG, "service已重启！");
		 }
		 else
		 {
			 Log.i(TAG, "service已终止！");
			 try {
				 // Failures while saving are swallowed, so stop() and super.onDestroy() still run.
				 vsapi.setString(null, "latitude" , "" + myLocation.getLatitude());
				 vsapi.setString(null, "longitude", "" + myLocation.getLongitude());
				 vsapi.setString(null, "city", "" + myLocation.getCity_name());
			} catch (Exception e) {}
			 mLocationClient.stop();
		 }
		
		super.onDestroy();
		
	}
}
