/*
 * Shows a map screen with a title bar, zoom buttons and a locate button, and connects them to the
 * MapControlInterface passed to setControl, which must be called before anything else uses
 * control. Touch and zoom callbacks from the map call refreshPoi, which posts a delayed
 * RefreshData message. The handler then runs GetDataTask to load the spots inside the visible
 * bounds and draws them as POI views in one of two styles. Tapping a POI recentres the map and
 * opens a popup whose click starts ZoneInfoActivity.
 */
package net.torverex.android.library.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmeto.jni.vsapiColumn;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.torverex.android.library.ArActivity;
import net.torverex.android.library.CityListActivity;
import net.torverex.android.library.DestinationListActivity;
import net.torverex.android.library.R;
import net.torverex.android.library.TabsActivity;
import net.torverex.android.library.ZoneInfoActivity;
import net.torverex.android.library.entity.Spot;
import net.torverex.android.library.logic.ProjectManager;
import net.torverex.android.library.logic.SpotManager;
import net.torverex.android.library.maputils.CPoint;
import net.torverex.android.library.maputils.MapUtil;
import net.torverex.android.library.service.service;
import net.torverex.android.library.util.ActivityTool;
import net.torverex.android.library.util.ArTool;
import net.torverex.android.library.util.NetworkUtil;
import net.torverex.android.library.util.ProjectConfig;
import net.torverex.android.library.util.Sensor;

/**
 * Implements OnClickListener so the zoom and locate buttons, plus the sift ids, all go through the
 * single onClick below.
 */
public class MapControlView extends FrameLayout implements View.OnClickListener{
	public static final String TAG = "MyMapActivityView ";
	/**
	 * ReturnToCenter and RefreshData are message codes for the handler at the bottom of the class.
	 */
	public static final int ReturnToCenter = 1;
	public static final int RefreshData = 2;
	public static final int DefaultZoom = 13;
	/**
	 * Milliseconds before a scheduled RefreshData fires; refreshPoi removes any pending one first,
	 * so triggers that come within this window merge into one fetch.
	 */
	public static final long TimerTaskDelayTime = 1000;
	public static final long ShowDelayTime = 1000;
	public TitleView title_view;
	private LayoutInflater inflater;
	private MapControlInterface control;
	/**
	 * Cleared and refilled by GetDataTask on its background thread, then read by the show_ methods
	 * and refreshPoi on the UI thread.
	 */
	private List<Spot> spots = new ArrayList<Spot>();
	private Context context;
	/**
	 * Set by popupWindowDismiss: false when that call closed a showing popup, true when there was
	 * nothing to close.
	 */
	private boolean btn_isShow =false;
	/**
	 * Passed unchanged to SpotManager.getZone as one of its filter arguments.
	 */
	protected int product = 0;
	
	private View locationView,zoomin,zoomout,ZoomIn;
	private RelativeLayout zoom_lay;
	private int widthPixels,heightPixels;
	private MenuLevel2 menuLevel2;
	private PopupWindow popupWindow;
	private Activity activity;
	/**
	 * Single-element array handed to SpotManager.getZone; setControl sets it to 0 in around mode
	 * and to the current city id otherwise.
	 */
	protected int[] columnId;
	/**
	 * Move after the first finger goes down, Zoom once a second pointer goes down; ACTION_UP uses
	 * it to choose how to refresh.
	 */
	private int mode = 0;  
    /**
     * Move and Zoom also serve as the tag values that refreshPoi switches on.
     */
    private static final int Move = 1;  
    private static final int Zoom = 2;  
    private List<vsapiColumn> sList = new ArrayList<vsapiColumn>();
    /**
     * Message codes for the handler; each must differ from ReturnToCenter and RefreshData because
     * they share one switch.
     */
    private static final int sift_mesg = 0x0003;
	private static final int sift_view_msg = 0x0004;
	private static final int sift_text_show = 0x0005;
	private static final int btn_msg_show = 0x0006;
	private static final int btn_msg_diss = 0x0007;
	/**
	 * Stops a second GetDataTask from starting while one is still running; cleared in
	 * onPostExecute.
	 */
	boolean isRefreshing = false;
	/**
	 * Stays true until a fetch returns at least one spot; while it is true, an empty result with
	 * network available zooms the map out.
	 */
	boolean isFirst =true;
	/**
	 * Drag distance summed over successive drags, reset only when a Move refresh is actually
	 * scheduled.
	 */
	private float MoveDis_X = 0,MoveDis_Y=0; 
    /**
     * One third of the loaded spot count, recomputed on each Move refresh.
     */
    private int minCount;
    /**
     * Coordinates of the last ACTION_DOWN, used on release for both the drag distance and tap
     * detection.
     */
    private float eventX,eventY;
    private CustomProgressDialog progressDialog;
	/**
	 * Casts the context to Activity, so the view must be inflated from an Activity. It inflates
	 * mymapview into itself, binds the buttons to this listener and hides MenuLevel2.
	 */
	public MapControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		columnId = new int[1];
		activity =(Activity) context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.mymapview, this);
		title_view= (TitleView) findViewById(R.id.Map_title);
		zoom_lay = (RelativeLayout) findViewById(R.id.Map_zoom);
		locationView = (ImageView) findViewById(R.id.Map_location);
		locationView.setOnClickListener(this);
		zoomin=(ImageButton) findViewById(R.id.zoomin);
		zoomin.setOnClickListener(this);
		zoomout=(ImageButton) findViewById(R.id.zoomout);
		zoomout.setOnClickListener(this);
		ZoomIn = findViewById(R.id.zoomin);
		ZoomIn.setOnClickListener(this);
		menuLevel2=(MenuLevel2)findViewById(R.id.customview);
		menuLevel2.setVisibility(View.GONE);
	}
	
	
	public void setDis(){
		popupWindowDismiss();
	}
	
	/**
	 * Caches the screen size; the map window size and the one-third drag threshold in the touch
	 * listener both depend on it.
	 */
	public void init(){
		//屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;
	}

	/**
	 * Order matters: init must run before control.setWindow so real sizes are passed, and the
	 * listeners are registered before any refresh can fire. The title bar is then set up for
	 * around mode or for city mode.
	 */
	public void setControl(MapControlInterface _control,Activity activity){
		this.activity=activity;
		progressDialog = new CustomProgressDialog(activity, R.style.CustomProgressDialog);
		init();
		control=_control;
		control.setWindow(widthPixels,heightPixels);
        control.setOnZoomListener(new myOnZoomedListener());
        control.setMyOnTouchListener(new myOnTouchListener());
        // Around mode: the left button jumps to the zone list and the right button opens the AR
        // view.
        if(TabsActivity.isAround){
        	title_view.setMode(TitleView.LAR_MODE);
        	   if(ProjectConfig.city_choose){
               	title_view.setText("");
                   }else title_view.setText(context.getResources().getString(R.string.nearby_map));
               title_view.setLeftBackGround(R.drawable.btn_map_list);
               title_view.setLeftButtonOnClickListener(new OnClickListener() {
       			@Override
       			public void onClick(View v) {
       				ActivityTool.setListMode(ActivityTool.AroundMode);
       				TabsActivity.mHandler.sendEmptyMessage(TabsActivity.MSG_JUMP_TO_ZONE_LIST);
       			}
       		       	});
               title_view.setRightBackGround(R.drawable.btn_map_ar);
               title_view.setRightButtonOnClickListener(new OnClickListener() {
       			@Override
       			public void onClick(View v) {
       				// Opens the AR activity only when Sensor.flag is set; otherwise it shows a
       				// toast.
       				if(Sensor.flag){
       					Intent it = new Intent(context, ArActivity.class);
        				MapControlView.this.activity.startActivity(it);
       				}else{
       					Toast.makeText(context, context.getString(R.string.ar_disuse1),Toast.LENGTH_SHORT).show();
       				}
       				
       			}
       		});
               // Around mode clears the column filter; the city branch below uses the current city
               // id instead.
               columnId[0] = 0;
        }else{
        	title_view.setMode(TitleView.SAM_MODE);
        	 columnId[0] = ProjectManager.getMyCity().id;
        	 menuLevel2.setVisibility(View.GONE);
        	 title_view.setText("");
             // With city choosing on, the left button goes back to the city zone list and finishes
             // this activity; otherwise it shows the city name and opens the city list.
             if(ProjectConfig.city_choose){
             	title_view.setLeftBackGround(R.drawable.btn_title_back);
                 title_view.setLeftButtonOnClickListener(new OnClickListener() {
         			@Override
         			public void onClick(View v) {
         				ActivityTool.setListMode(ActivityTool.DestinationMode);
         				TabsActivity.mHandler.sendEmptyMessage(TabsActivity.MSG_JUMP_TO_CITY_ZONE_LIST);
         				((Activity)context).finish();
         			}
         		});
             }else{
           	  title_view.setLeftText(ProjectManager.getMyCity().cityName);
             title_view.setLeftButtonOnClickListener(new OnClickListener() {
         			@Override
         			public void onClick(View v) {
         				Intent intent = new Intent(context,CityListActivity.class);
         				context.startActivity(intent);
         				
         			}
         		});
             }
             title_view.setRightBackGround(R.drawable.destination_map_list);
             title_view.setRightButtonOnClickListener(new OnClickListener() {
     			@Override
     			public void onClick(View v) {
     				ActivityTool.setListMode(ActivityTool.DestinationMode);
     				if(ProjectConfig.city_choose){
     					Intent intent = new Intent(context,DestinationListActivity.class);
						context.startActivity(intent);
						((Activity)context).finish();
       				 }else{
       					 TabsActivity.mHandler.sendEmptyMessage(TabsActivity.MSG_JUMP_TO_CITY_ZONE_LIST);
       				 }
     			}
     		       	});
        }
        
        // Around mode waits for MyAsyncTask to get a location, and its success branch does the
        // same zoom and centring. Otherwise centring starts now. The message is handled only after
        // this method returns, so setZoom runs first.
        if(TabsActivity.isAround){
			new MyAsyncTask().execute(0);
		}else{
			handler.sendEmptyMessage(ReturnToCenter);
			control.setZoom(DefaultZoom);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The checks are independent ifs, but distinct view ids mean at most one branch runs per
		// click.
		int vid = v.getId();
		if (vid == R.id.zoomin){
			control.zoomIn();
		}
		if (vid == R.id.zoomout){
			control.zoomOut();
		}
		if (vid == R.id.sift_edit){
			popupWindowDismiss();
		}
		if (vid == R.id.sift_lin){
			locationView.setVisibility(View.VISIBLE);
		}
		if (vid ==R.id.sift_edit1){
			popupWindowDismiss();
		}
		if (vid == R.id.Map_location){
			handler.sendEmptyMessage(ReturnToCenter);
		}

		if(vid == R.id.leftIcon){
			activity.finish();
		}
	}
	/**
	 * The btn_isShow result lets the touch listener tell a tap that only closed a popup from a
	 * plain tap on the map, so the first tap does not also bring the title bar back.
	 */
	private void popupWindowDismiss(){
		if (popupWindow != null&&popupWindow.isShowing()){
			popupWindow.dismiss();
			btn_isShow = false;
		}else{
			btn_isShow =true;
		}
	}
	/**
	 * Removing pending RefreshData first means only the latest trigger counts. Move refreshes only
	 * when few loaded spots remain visible: with 12 loaded, minCount is 4, so a refresh is
	 * scheduled once 4 or fewer are visible. Zoom always schedules one.
	 */
	public void refreshPoi(int tag){ //1 可见景点过少时刷新 2 直接延时刷新
		handler.removeMessages(RefreshData);
		switch (tag){
		case Move:
			if(spots!=null){
				minCount= spots.size()/3;
			}else{
				minCount = 0;
			}
			Log.e("TAG", control.getVisiblePoiCount()+"+"+minCount);
			if(control.getVisiblePoiCount()<= minCount)
			{
				// Drag distance is reset only when a refresh is scheduled; otherwise it keeps
				// adding up across drags.
				MoveDis_X = 0;
				MoveDis_Y = 0;
				handler.sendEmptyMessageDelayed(RefreshData, TimerTaskDelayTime);
			}
			break;
		case Zoom:
			handler.sendEmptyMessageDelayed(RefreshData, TimerTaskDelayTime);
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back is always consumed: it closes an open popup and shows the title and zoom panel
		// again, or else shows the exit dialog, which is created once and reused.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if (popupWindow != null&&popupWindow.isShowing()){
				popupWindowDismiss();
				handler.sendEmptyMessage(btn_msg_show);
			}else{
				if(dialog==null){
					dialog=new ExitDialog(activity);
				}
				dialog.show();
			}
		}else
		flag=super.onKeyDown(keyCode, event);
		return flag;
		
	}
	
	/**
	 * Spots whose entrance latitude or longitude is exactly 0 are skipped. Each view shows the
	 * price, or the free label when the price is zero or less, and carries its rectified CPoint as
	 * a tag before it is handed to addPoiView.
	 */
	public void show_des_Poi(){
		for (int i=0;i<spots.size();i++){
			final Spot spot=spots.get(i);
			Log.i(TAG,""+spot.getab_name().equals("")!=null?spot.getab_name():spot.getArea_name());
			double lat=spot.getEnt_latitude();
			double lon=spot.getEnt_longitude();
			if(lat!=0&&lon!=0){
			CPoint  cPoint=MapUtil.getRectifyPoint(lat,lon);
			View view = LayoutInflater.from(activity).inflate(R.layout.poi, null);
			TextView price = (TextView) view.findViewById(R.id.Map_Spot_OriginalPrice);
			if(spot.getOriginalPrice()<=0){
				price.setText(getResources().getString(R.string.free));
			}else{
				price.setText(String.valueOf(spot.getOriginalPrice()));
			}
			//spot.getFavourablePrice() 现价
			//spot.getOriginalPrice() 原价
			view.setTag(cPoint);
			// The popup's content view is tagged with the spot id, so tapping the spot whose popup
			// is open does not recentre the map again; tapping a different spot does. Each tap
			// builds a new popup and intent.
			control.addPoiView(new MapControlInterface.OnPoiClickListener() {
				
				@Override
				public void onPoiClick(View v,int index,Object data) {					
					handler.sendEmptyMessage(btn_msg_diss);
					handler.removeMessages(btn_msg_show);
					int id = 0;
					if(popupWindow !=null &&popupWindow.getContentView().getTag()!=null){
						id = (Integer) popupWindow.getContentView().getTag();
					}
					if(spot.getId() !=id){
						CPoint centerPoint=new CPoint();
						centerPoint.setpoint(control.getWindow(cPoint));
						control.setCenter(centerPoint);
					}
					final Intent it = new Intent(activity,ZoneInfoActivity.class);
					it.putExtra("id", spot.getId());
					it.putExtra("name", spot.getab_name());
					it.putExtra("address", spot.getAddress());
					it.putExtra("ContentId", spot.getContentId());
					it.putExtra("latitude", spot.getC_latitude());
					it.putExtra("longitude", spot.getC_longitude());
					popupWindow = ArTool.poiWindow(activity,spot, new OnClickListener() {
						@Override
						public void onClick(View v) {
							activity.startActivity(it);
							popupWindowDismiss();
						}
					}, false);
					popupWindow.getContentView().setTag(spot.getId());
				    popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
				    popupWindow.showAtLocation(MapControlView.this, Gravity.CENTER, 0, -10);
				}
			}, view);
			// Paid spots get a second, red label at the same CPoint: the no-sale text when the
			// favourable price is -1, otherwise the saving, for example 100 minus 80 giving 20.
			if(spot.getOriginalPrice()>0){
				TextView textView =new TextView(activity);
				if(spot.getFavourablePrice()==-1){
					textView.setText(getResources().getString(R.string.no_sale));
				}
				else{
					int saving=spot.getOriginalPrice()-spot.getFavourablePrice();
					textView.setText(getResources().getString(R.string.save)+String.valueOf(saving)); //省50
				}
				textView.setTextColor(Color.RED);
				textView.setTag(cPoint);
				control.addPoiView(textView);
			}
		}
		}
	}
	
	 /**
	  * Picks one of three layouts per spot: free when the original price is zero or less, no-sale
	  * when the favourable price is -1, otherwise the discount. The name falls back to the area
	  * name when the short name is empty.
	  */
	 public void show_torverex_poi() {
		  for (int i = 0; i < spots.size(); i++) {
		   final Spot spot = spots.get(i);
		   double lat = spot.getEnt_latitude();
		   double lon = spot.getEnt_longitude();
		   if (lat != 0 && lon != 0) {
		    final CPoint cPoint = MapUtil.getRectifyPoint(lat, lon);
		    View view = LayoutInflater.from(activity).inflate(R.layout.poi_torverex, null);
		    String name="";
		    if(!spot.getab_name().equals(""))
		     name=spot.getab_name();
		    else name=spot.getArea_name();
		    if (spot.getOriginalPrice() <= 0) {
		     view.findViewById(R.id.Map_free_lay).setVisibility(View.VISIBLE);
		     TextView originalPrice = (TextView) view.findViewById(R.id.Map_free_OriginalPrice);
		     originalPrice.setText(name);
		     TextView favourablePrice = (TextView) view.findViewById(R.id.Map_free_ListPrice);
		     favourablePrice.setText(getResources().getString(R.string.ticket_free));
		    } else if (spot.getFavourablePrice() == -1) {
		     view.findViewById(R.id.Map_no_sale_lay).setVisibility(View.VISIBLE);
		     TextView originalPrice = (TextView) view.findViewById(R.id.Map_no_sale__OriginalPrice);
		     originalPrice.setText(name);
		    } else{
		     view.findViewById(R.id.Map_original_lay).setVisibility(View.VISIBLE);
		     TextView originalPrice = (TextView) view.findViewById(R.id.Map_original_OriginalPrice);
		     TextView favourablePrice = (TextView) view.findViewById(R.id.Map_original_ListPrice);
		     DecimalFormat   df   =new   DecimalFormat("##0.00");
		     originalPrice.setText(name);
		     // Discount shown as tenths of the original price, trimmed. For 80 of 100: discount 0.8,
		     // "8.00", then "8.0", then "8", giving "8折"; 75 of 100 gives "7.5折". Only reached
		     // when the original price is above zero, so the division is defined.
		     double discount=(double)spot.getFavourablePrice()/spot.getOriginalPrice();
		     String discountText = df.format(10*discount);
		     // Rounding happens in the format step, before the trim: 2 of 3 gives 6.666…,
		     // formatted as "6.67", then trimmed to "6.6".
		     discountText = discountText.substring(0, discountText.length()-1);
		     if(discountText.endsWith("0")){
		      discountText = discountText.substring(0, discountText.length()-2);
		     }
		     favourablePrice.setText(discountText+"折");
		    } 
		    view.setTag(cPoint);
		    control.addPoiView(new MapControlInterface.OnPoiClickListener() {
		     
		     @Override
		     public void onPoiClick(View v,int index,Object data) {     
		      handler.sendEmptyMessage(btn_msg_diss);
		      handler.removeMessages(btn_msg_show);
		      int id = 0;
		      if(popupWindow !=null &&popupWindow.getContentView().getTag()!=null){
		       id = (Integer) popupWindow.getContentView().getTag();
		      }
		      if(spot.getId() !=id){
		       CPoint centerPoint=new CPoint();
		       centerPoint.setpoint(control.getWindow(cPoint));
		       control.setCenter(centerPoint);
		      }
		      final Intent it = new Intent(activity,ZoneInfoActivity.class);
		      it.putExtra("id", spot.getId());
		      it.putExtra("name", spot.getab_name());
		      it.putExtra("address", spot.getAddress());
		      it.putExtra("ContentId", spot.getContentId());
		      it.putExtra("latitude", spot.getC_latitude());
		      it.putExtra("longitude", spot.getC_longitude());
		      popupWindow = ArTool.poiWindow(activity,spot, new OnClickListener() {
		       @Override
		       public void onClick(View v) {
		        activity.startActivity(it);
		        popupWindowDismiss();
		       }
		      }, TabsActivity.isAround);
		      popupWindow.getContentView().setTag(spot.getId());
		         popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		         popupWindow.showAtLocation(MapControlView.this, Gravity.CENTER, 0, -10);
		     }
		    }, view);
		    
		   }
		  }
		 }
	/**
	 * 地图比例改变监听类
	 */
	class myOnZoomedListener implements MapControlInterface.OnZoomedListener{
		/**
		 * Every zoom, in or out, schedules a delayed refresh.
		 */
		@Override
		public void onZoomedListener(boolean bZoomIn, int iZoom) {
			refreshPoi(Zoom);
		}
	}
	class GetDataTask extends AsyncTask<Integer, Integer, Integer> {
		
		@Override
		protected void onPreExecute() {
			title_view.setProgressBarVis();
		}
		@Override
		protected Integer doInBackground(Integer... arg0) {
			isRefreshing = true;
			// The four bounds are read in the order east, north, west, south; the two corners are
			// rectified and repacked as west, south, north, east for getZone.
			double[] d_data = control.getCenter();
			double e=d_data[0];
			double n=d_data[1];
			double w=d_data[2];
			double s=d_data[3];
			CPoint northEast=MapUtil.getRectifyPoint(n,e);
			CPoint southWest=MapUtil.getRectifyPoint(s,w);
			e = northEast.getLongitude();
			n = northEast.getLatitude();
			s = southWest.getLatitude();
			w = southWest.getLongitude();
			double[] d_data1={w,s,n,e};
			Log.i(TAG, "开始更新数据"+s+","+w+","+n+","+e+","+service.myLocation.getLongitude()+","+service.myLocation.getLatitude());
			// The list is emptied before loading, so spots left over from an earlier area are not
			// kept.
			if (spots != null)  spots.clear();
			SpotManager.getZone("", columnId, 0, service.myLocation,d_data1,0L, 0, 15, product, 0, spots);
			// The count passed on to onPostExecute is the number of spots loaded for this area.
			return spots.size();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			title_view.setProgressBarVis();
			// A non-empty result is drawn in the torverex style when the sift type is the default,
			// and in the price style otherwise.
			if (result > 0) {
				isFirst = false;
				control.setPois(spots);
				if(ProjectConfig.sift_type_default.equals(ProjectConfig.sift_type)){
					show_torverex_poi();
				}else show_des_Poi();
			}else
			if (result==0&&isFirst&&NetworkUtil.isNetworkAvailable(context)){
			    	  Log.i(TAG, "该区域没有景区，缩小地图级别吧");
			    	// Zooms out only while the zoom is above 1, so the level never goes below 1.
			    	if(control.getZoom()>1)	control.zoomOut();
			}else if (result==0&&control.getVisiblePoiCount()==0){
				Toast.makeText(context, context.getResources().getString(R.string.ambitus_none), Toast.LENGTH_SHORT).show();
			}
			// The locate button is shown again whatever the result.
			locationView.setVisibility(View.VISIBLE);
			isRefreshing = false;
			
			Log.i(TAG, "开始更新数据完成:" + result);
		}
	}
	/**
	 * 地图触动类
	 */

	class myOnTouchListener implements MapControlInterface.OnMyTouchListener{
		/**
		 * Always returns true. A release sums the drag and may refresh, then treats a move under
		 * 10 px on both axes as a tap.
		 */
		public boolean OnTouch(int action,float x,float y){
		switch (action) {              
        case MotionEvent.ACTION_DOWN:              
        	popupWindowDismiss();
        	eventX=x;
            eventY=y;
            mode = Move; 
            break;              
        // A second finger switches to Zoom, so the release refreshes without checking the drag
        // distance.
        case MotionEvent.ACTION_POINTER_2_DOWN: 
            mode = Zoom;
            break;    
        case MotionEvent.ACTION_UP: 
        	if(mode==Move){
        		MoveDis_X+=x-eventX;
        		Log.e("TAG", "MoveDis_x="+MoveDis_X+","+x+","+eventX);
        		MoveDis_Y+=y-eventY;
        		// The threshold is a third of the screen on either axis; on a 1080 px wide screen,
        		// more than 360 px of total horizontal drag triggers a Move refresh.
        		if (Math.abs(MoveDis_X) > widthPixels/3||Math.abs(MoveDis_Y) > heightPixels/3) {
        			Log.e("TAG", "Move");
            		refreshPoi(Move);              
        		}
        	}else{
            	refreshPoi(Zoom);
            	
            }
            Log.e("TAG", "xy"+MoveDis_X+"+"+MoveDis_Y);
            if (Math.abs(x - eventX) < 10 && Math.abs(y - eventY) < 10) {
            	Log.e("TAG","t"+btn_isShow);
            	// A tap brings back the title bar only when it is hidden and the down event had no
            	// popup to close; any other tap hides it.
            	if(title_view.getVisibility()==View.GONE&&btn_isShow){
            		handler.sendEmptyMessage(btn_msg_show);
            	}else
            	handler.sendEmptyMessage(btn_msg_diss);
            }
            break;
        }
		
		return true;
		}
	}
	
	/**
	 * Gets a location off the UI thread. The progress dialog is shown only when the current
	 * latitude equals that exact constant. A result of -1 or 0 shows the network error, 1 zooms
	 * and recentres, and any other value does nothing beyond closing the dialog.
	 */
	class MyAsyncTask extends AsyncTask<Integer, String, Integer> {
		
		@Override
		protected void onPreExecute() {
			if(service.myLocation.getLatitude()==39.89897027777778){
				progressDialog.setMessage("正在定位...");
				progressDialog.show();
			}
			
		}
		@Override
		protected Integer doInBackground(Integer... arg0) {
			return service.Location();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			switch(result){
			case -1:
				Toast.makeText(context, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
				break;
			case 0:
				Toast.makeText(context, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Log.e("TAG", service.myLocation.getLatitude()+"");
				control.setZoom(DefaultZoom);
	        	handler.sendEmptyMessage(ReturnToCenter);
				break;
			}
		}
	}
	 
	
	 ExitDialog dialog;
	 View view;
	/**
	 * 消息处理器
	 */
	private Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ReturnToCenter:
				control.setCenter(null);
				refreshPoi(Move);
				handler.sendEmptyMessage(sift_mesg);
				break;
			case RefreshData:
				// A refresh that arrives while a fetch is running is dropped, not queued.
				if(!isRefreshing){
					popupWindowDismiss();
					new GetDataTask().execute(RefreshData);
				}
				break;
			case sift_mesg:
				// Loads the columns on a new thread. If the list is non-empty, sList is rebuilt
				// under its lock with an all-types entry of id 0 first, waiters on sList are
				// notified and sift_view_msg is posted; an empty result leaves sList as it was.
				Runnable reloadColumns = new Runnable() {
				    @SuppressWarnings("unused")
					public void run() {
				    	List<vsapiColumn> list = new ArrayList<vsapiColumn>();
				    	List<vsapiColumn> tList;
				    	tList = SpotManager.getColumn(7851, 20, true, 1, context);
				    	if(tList.size()>0){
				    		synchronized(sList){
				                sList.clear();
				                vsapiColumn asColumn = new vsapiColumn();
				                asColumn.id=0;
				                asColumn.sName=getResources().getString(R.string.all_type);
				                sList.add(asColumn);
				                sList.addAll(tList);
				                sList.notifyAll();       
				                handler.sendEmptyMessage(sift_view_msg);
				    		}		      
				    	}
				    }
				};
				Thread t = new Thread(reloadColumns);
				t.start();
			   break;
			// Shows the zoom panel and the title bar again.
			case btn_msg_show:
				zoom_lay.setVisibility(View.VISIBLE);
				title_view.setVisibility(View.VISIBLE);
				boolean isAround = TabsActivity.isAround;
				break;
			case btn_msg_diss:
				// The title is hidden only when city choosing is off; the zoom panel is not
				// touched here.
				if(!ProjectConfig.city_choose){
		    	   title_view.setVisibility(View.GONE);
				}
				break;
			}
		}
	};
}
