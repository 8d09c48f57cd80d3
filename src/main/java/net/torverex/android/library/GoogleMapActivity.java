/*
 * Shows a Google map and serves it to a header control view through the MapControlInterface
 * callbacks, so that view can zoom, center, convert between geographic and screen coordinates, and
 * add or clear POI marker views. init runs on every resume and again when msg_id is posted to the
 * static handler. It rereads the intent extras and shows one header: the single-spot header when a
 * "name" extra is present, otherwise the products header or the surrounding header, chosen by
 * TabsActivity flags. Geographic values move between degrees and integer microdegrees. setWindow
 * must supply the screen size before getCenter or POI visibility counting give useful results.
 */
package net.torverex.android.library;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ZoomButtonsController;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Projection;

import java.util.ArrayList;
import java.util.List;

import net.torverex.android.library.entity.Spot;
import net.torverex.android.library.logic.ProjectManager;
import net.torverex.android.library.maputils.CPoint;
import net.torverex.android.library.maputils.MapUtil;
import net.torverex.android.library.service.service;
import net.torverex.android.library.util.ProjectConfig;
import net.torverex.android.library.widget.MapControlInterface;
import net.torverex.android.library.widget.MapControlView;
import net.torverex.android.library.widget.ProductsMapControlView;
import net.torverex.android.library.widget.TrMapControlView;

public class GoogleMapActivity extends MapActivity implements MapControlInterface {

	/**
	 * View id given to the center marker ImageView; setPois keeps the child with this id, and the
	 * location message removes it.
	 */
	private static final int Map_center_id = 18;
	public static final String  TAG = "GoogleMapActivity";
	private MapView mapView;
	private MapControlView myview; //地图页头部状态控制栏
	private TrMapControlView  trControlview;
	private ProductsMapControlView productsMapControlView;
	/**
	 * Both listeners are supplied by a header view and are called without a null check, so they
	 * must be registered before zooming or touching the map.
	 */
	private OnZoomedListener myZoomListener = null;
	private OnMyTouchListener myTouchListener = null;
	private Spot spot;
	/**
	 * Replaced wholesale by setPois; getPoiCount reports its size, or 0 when it is null.
	 */
	private List<Spot> spots = new ArrayList<Spot>();
	/**
	 * Null when the intent has no "name" extra, which selects the surrounding or products header
	 * in init and the vertical offset in getWindow.
	 */
	private String name="";
	private double la,lo;
	// 屏幕宽
	private int widthPixels;
	// 屏幕高
	private int heightPixels;
	/**
	 * Played on each marker added through the listener variant of addPoiView.
	 */
	private Animation poiShowAnimation; 
	private ImageView map_center;
	private MyLocationOverlay myLocationOverlay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.googlemap);
		myview = (MapControlView) findViewById(R.id.ControlView);
		mapView = (MapView) findViewById(R.id.mapview);
		myLocationOverlay = new MyLocationOverlay(this, mapView);
		trControlview = (TrMapControlView) findViewById(R.id.TrControlView);
		productsMapControlView=(ProductsMapControlView) findViewById(R.id.productsMapControlView1);
		mapView.setOnTouchListener(new MyOnTouchListener());
		poiShowAnimation = AnimationUtils.loadAnimation(GoogleMapActivity.this, R.anim.map_poi_show);
		// The handler is static and is reassigned on each onCreate, so posts always reach the most
		// recently created instance.
		handler=new Handler(){
			public void handleMessage(Message msg) {
				if(msg.what==msg_id){
					// Skips init while the activity is finishing, so it doesn't rebuild headers
					// that are being torn down.
					if(GoogleMapActivity.this!=null&&!GoogleMapActivity.this.isFinishing()){
						init();
					}
				}else if(msg.what==1){
					// Prefers the overlay's own fix; without one it falls back to
					// service.myLocation, passed through MapUtil.getRectifyPoint.
					if(myLocationOverlay.getMyLocation()!=null){
						View view=mapView.findViewById(Map_center_id);
						if(view!=null){
							mapView.removeView(view);
						}
						mapView.getController().animateTo(myLocationOverlay.getMyLocation());
					}else{
						CPoint cPoint = MapUtil.getRectifyPoint(service.myLocation.getLatitude(), service.myLocation.getLongitude());
						// Degrees become truncated microdegrees, e.g. 39.9042 * 1e6 = 39904200.
						GeoPoint geoPoint = new GeoPoint((int) (cPoint.getLatitude() * 1e6), (int) (cPoint.getLongitude() * 1e6));
						if(map_center==null){
							map_center=new ImageView(GoogleMapActivity.this);
							map_center.setBackgroundResource(R.drawable.map_center_icon);
							map_center.setLayoutParams(new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, geoPoint, MapView.LayoutParams.BOTTOM));
							map_center.setId(Map_center_id);
						}
						mapView.getController().animateTo(geoPoint);	
					} 
				}
			};
		};

	}

	
	/**
	 * Message what value that makes the handler re-run init; what 1 instead animates to the
	 * current location.
	 */
	public static final int msg_id=17;
	
	public static Handler handler;
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-running init on resume rereads the intent and resets which header is visible.
		init();
	};
	
	public void init(){
		// Clears every child, including POI markers and the center marker.
		if(mapView!=null&&mapView.getChildCount()!=0){
			mapView.removeAllViews();
		}
		name=getIntent().getStringExtra("name");
		// Missing coordinates default to 0.
		la=getIntent().getDoubleExtra("latitude", 0);
		lo=getIntent().getDoubleExtra("longitude", 0);
		spot = new Spot();
		spot.setab_name(name);
		spot.setEnt_latitude(la);
		spot.setEnt_longitude(lo);
		if(name!=null){
			trControlview.setVisibility(View.VISIBLE);
			myview.setVisibility(View.GONE);
			trControlview.set(spot);
			trControlview.setControl(this);
		}else{//周边
			if(TabsActivity.isCompetitiveProduct){
				productsMapControlView.setVisibility(View.VISIBLE);
				myview.setVisibility(View.GONE);
				productsMapControlView.setControl(this,this);
			}else{
				productsMapControlView.setVisibility(View.GONE);
				myview.setVisibility(View.VISIBLE);
				myview.setControl(this, this);
			}
		}
	}
	
	/**
	 * Counts only children tagged with a CPoint, so an untagged center marker is skipped. A child
	 * counts when its pixel x lies in 0..widthPixels and its y lies between the title height and
	 * heightPixels minus the title height. For example, with an 800px height and a 60px title, y
	 * must fall in 60..740.
	 */
	private int getPoiVisibleCount() {
		int num = 0;
		int poiCount = mapView.getChildCount();
		for (int i = 0; i < poiCount; i++) {
			View view = mapView.getChildAt(i);
			CPoint cPoint = (CPoint) view.getTag();
			if (cPoint != null) {
				GeoPoint _geoPoint = new GeoPoint((int) (cPoint.getLatitude() * 1e6), (int) (cPoint.getLongitude() * 1e6));
				Projection projection = mapView.getProjection();
				Point point = new Point();
				projection.toPixels(_geoPoint, point);
				if (point.x >= 0 && point.x <= widthPixels 
						&& point.y >= 0 + myview.title_view.getHeight() && point.y <= heightPixels- myview.title_view.getHeight()) {
					num ++;
				}
			}
		}
		Log.i(TAG, "当前屏幕可看到" + num + "个POI");
		return num;
	}
	
	
	/**
	 * Rectifies the point through MapUtil, then rebuilds it in microdegrees.
	 */
	public GeoPoint getConverter(GeoPoint pt){
		CPoint cPoint = MapUtil.getRectifyPoint(pt);
		GeoPoint _geoPoint = new GeoPoint((int) (cPoint.getLatitude() * 1e6), (int) (cPoint.getLongitude() * 1e6));
		return _geoPoint;
	}
	
	
	
	
	
	/**
	 * With isMapFinish set, any key closes the activity. Otherwise the key goes to whichever
	 * header init made visible, and that header's result decides whether the event is consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if(TabsActivity.isMapFinish){
			finish();
			flag=true;
		}else if(TabsActivity.isCompetitiveProduct){
			flag=productsMapControlView.onKeyDown(keyCode, event);
		}else{
			flag=myview.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public int getZoom() {
		return mapView.getZoomLevel();
	}

	@Override
	public boolean zoomOut() {
		// Zoom is kept at level 1 or above; the listener receives the level after the change.
		if (getZoom() > 1) {
			mapView.getController().zoomOut();
			myZoomListener.onZoomedListener(false, mapView.getZoomLevel());
		}
		return false;
	}

	@Override
	public boolean zoomIn() {
		if (getZoom() < mapView.getMaxZoomLevel()) {
			mapView.getController().zoomIn();
			myZoomListener.onZoomedListener(true, mapView.getZoomLevel());
		}
		return false;
	}

	@Override
	public boolean setZoom(int iZoom) {
		// Only levels strictly between 0 and the maximum are applied, so the maximum itself is
		// ignored. With a maximum of 21, setZoom(21) does nothing.
		if (iZoom > 0 && iZoom < mapView.getMaxZoomLevel()) {
			Log.i("iZoom", iZoom + "");
			mapView.getController().setZoom(iZoom);
			myZoomListener.onZoomedListener(false, mapView.getZoomLevel());
		}
		return false;
	}

	
	@Override
	public void setCenter(CPoint cPoint) {
		// Centers the map on the point computed by setMapCenter. The center marker is added only
		// in surrounding mode with ProjectConfig.show_Map_center on, and only when no marker is
		// attached.
		mapView.getController().setCenter(setMapCenter(cPoint));
		if (TabsActivity.isAround && ProjectConfig.show_Map_center && (map_center==null||mapView.findViewById(Map_center_id)==null)) {
			map_center=new ImageView(GoogleMapActivity.this);
			map_center.setBackgroundResource(R.drawable.map_center_icon);
			map_center.setLayoutParams(new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, setMapCenter(cPoint), MapView.LayoutParams.BOTTOM));
			map_center.setId(Map_center_id);
			mapView.addView(map_center);
		}
	}
	
	
	/**
	 * With a CPoint, its screen pixel is projected back to a GeoPoint, and the zero coordinates
	 * then skip rectification. Without one, the city or a nonzero service location is used and
	 * then rectified. If neither applies, it returns null.
	 */
	public GeoPoint setMapCenter(CPoint _cPoint){
		double _longitude=0;
		double _latitude=0;
		GeoPoint _geoPoint = null;
		if (_cPoint != null) {
			Point _point = _cPoint.getPoint();
			Projection projection;
			projection = mapView.getProjection();
			_geoPoint = projection.fromPixels(_point.x, _point.y);
		} else {
			// 设置中心点城市
			if (TabsActivity.isDestination) {
				_longitude = ProjectManager.getMyCity().lon;
				_latitude = ProjectManager.getMyCity().lat;
			} else {
				// 当前定位不为空且不为0.0
				if (service.myLocation != null && service.myLocation.getLatitude() != 0.0
						&& service.myLocation.getLongitude() != 0.0) {
					_latitude = service.myLocation.getLatitude();
					_longitude = service.myLocation.getLongitude();
				}
			}
		}
		// A zero in either coordinate counts as having no location.
		if (!(_longitude == 0.0 || _latitude == 0.0)) {
			CPoint cPoint = MapUtil.getRectifyPoint(_latitude, _longitude);
			_geoPoint = new GeoPoint((int) (cPoint.getLatitude() * 1e6), (int) (cPoint.getLongitude() * 1e6));
		}
		return _geoPoint;
	}
	

	@Override
	public void setCenter(long _longitude, long _latitude) {

	}

	
	@Override
	protected void onPause() {
		super.onPause();
		// Notifies the header chosen by the same flag that init used.
		if(TabsActivity.isCompetitiveProduct){
			productsMapControlView.setDis();
		}else{
			myview.setDis();
		}
		
	}
	
	
	
	@Override
	public double[] getCenter() {
		// Returns the visible corners, not a midpoint, trimmed by the title height at top and
		// bottom.
		Projection projection = mapView.getProjection();
		// 根据屏幕左下角的 x y 坐标得出该位置的经纬度
		GeoPoint pt1 = projection.fromPixels(0, heightPixels - myview.title_view.getHeight());
		// 根据屏幕右上角的 x y 坐标得出该位置的经纬度
		GeoPoint pt2 = projection.fromPixels(widthPixels, 0 + myview.title_view.getHeight());
		Log.i(TAG, "myview.title_view.getHeight():" + myview.title_view.getHeight());
		double lon1, lon2, lat1, lat2;
		lon1 = pt2.getLongitudeE6() / 1e6;
		lat1 = pt2.getLatitudeE6() / 1e6;
		lon2 = pt1.getLongitudeE6() / 1e6;
		lat2 = pt1.getLatitudeE6() / 1e6;

		// Order is top-right longitude and latitude, then bottom-left longitude and latitude.
		return new double[] { lon1, lat1, lon2, lat2 };
	}

	@Override
	public void setWindow(int width, int height) {
		this.widthPixels = width;
		this.heightPixels = height;
	}

	@Override
	public Point getWindow(CPoint cPoint) {
		GeoPoint _geoPoint = new GeoPoint((int) (cPoint.getLatitude() * 1e6), (int) (cPoint.getLongitude() * 1e6));
		Projection projection = mapView.getProjection();
		Point point = new Point();
		projection.toPixels(_geoPoint, point);
		if (name != null) {
			point.y = point.y;
		} else {
			// In surrounding mode, y is raised by a fifth of the screen height, e.g. 160px on an
			// 800px screen.
			point.y = point.y - heightPixels / 5;
		}
		
		return point;
	}

	@Override
	public int getVisiblePoiCount() {
		return getPoiVisibleCount();
	}

	@Override
	public int getPoiCount() {
		return spots != null ? spots.size() : 0;
	}

	
	@Override
	public View addPoiView(final OnPoiClickListener listener, View v) {
		CPoint cPoint = (CPoint) v.getTag();
		GeoPoint _geoPoint = new GeoPoint((int) (cPoint.getLatitude() * 1e6), (int) (cPoint.getLongitude() * 1e6));
		v.setLayoutParams(new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, _geoPoint, MapView.LayoutParams.BOTTOM_CENTER));
		v.startAnimation(poiShowAnimation);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Spot spot = new Spot();
				int index = 0;
				listener.onPoiClick(v, index, spot);
			}
		});
		mapView.addView(v);
		return null;
	}

	@Override
	public void addPoiViews(List<View> v) {

	}

	@Override
	public int refreshPois(GeoPoint ptLeftTop, GeoPoint ptRightBottom) {
		return 0;
	}

	@Override
	public int refreshPois(com.amap.mapapi.core.GeoPoint ptLeftTop, com.amap.mapapi.core.GeoPoint ptRightBottom) {
		return 0;
	}

	/**
	 * Stores the list and clears marker views; the list itself adds no views here.
	 */
	@Override
	public void setPois(List<Spot> list) {
		this.spots = list;
		// 倒序移除，保留中心点标记
		for (int j = mapView.getChildCount() - 1; j >= 0; j--) {
			// Children without an id carry View.NO_ID, so they are removed too.
			if(Map_center_id!=mapView.getChildAt(j).getId()){
				mapView.removeViewAt(j);
			}
		}
	}

	@Override
	public int refreshPois(double longitudeLeft, double latitudeTop, double longitudeRight, double latitudeBottom) {
		return 0;
	}

	@Override
	public void setMyOnTouchListener(OnMyTouchListener l) {
		myTouchListener = l;
	}

	/**
	 * Forwards the action and coordinates, then returns false so the MapView still handles the
	 * gesture itself.
	 */
	class MyOnTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			myTouchListener.OnTouch(event.getAction(), event.getX(), event.getY());
			return false;
		}

	}

	@Override
	public void setOnZoomListener(OnZoomedListener l) {
		this.myZoomListener = l;
	}

	class MyZoomListener implements ZoomButtonsController.OnZoomListener {
		@Override
		public void onZoom(boolean zoomIn) {
			Log.i(TAG, "缩放等级:" + mapView.getZoomLevel());
			myZoomListener.onZoomedListener(zoomIn, mapView.getZoomLevel());
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			Log.i(TAG, "onVisibilityChanged:" + visible);
		}
	}

	@Override
	public Spot getSpot() {
		return spot;
	}

	@Override
	public CPoint getMapCenter() {
		CPoint cp = new CPoint();
		cp.setLatitude(mapView.getMapCenter().getLatitudeE6() / 1e6);
		cp.setLongitude(mapView.getMapCenter().getLongitudeE6() / 1e6);
		return cp;
	}

	@Override
	public void addPoiView(View v) {
		CPoint cPoint = (CPoint) v.getTag();
		GeoPoint _geoPoint = new GeoPoint((int) (cPoint.getLatitude() * 1e6), (int) (cPoint.getLongitude() * 1e6));
		v.setLayoutParams(new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, _geoPoint, MapView.LayoutParams.BOTTOM));
		mapView.addView(v);
	}


}
