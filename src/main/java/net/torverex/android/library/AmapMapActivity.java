/*
 * Hosts an Amap map view and serves as the MapControlInterface that the control bars drive: they
 * set POIs, add POI views, zoom, center and read screen bounds through it. Each resume runs init,
 * which clears every map child view and picks a bar from the intent extras and TabsActivity flags.
 * The static handler lets other code post messages that rerun init or move the map to the user's
 * location. Geographic coordinates are rectified through MapUtil and turned into GeoPoints in
 * microdegrees before use. A center marker view with a fixed id is the one child that setPois
 * keeps.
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

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapActivity;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.MyLocationOverlay;
import com.amap.mapapi.map.Projection;
import com.amap.mapapi.map.ZoomButtonsController;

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

/**
 * Map screen on the Amap SDK. It shows one of three control bars: the tr bar when a "name" extra
 * is present, otherwise the products bar or the default bar, chosen by
 * TabsActivity.isCompetitiveProduct.
 */
public class AmapMapActivity extends MapActivity implements MapControlInterface {

	/**
	 * Marker view for the centre point; setCenter and the ReturnToCenter message both reuse it,
	 * and it is found again by Map_center_id.
	 */
	private ImageView map_center;// 地图中心点

	public static final String TAG = "AmapMapActivity";

	private MapView mapView;// 地图组件

	/**
	 * Set by a control bar through setOnZoomListener; it must be set before the first zoom-button
	 * event, because MyZoomListener calls it directly.
	 */
	private MapControlInterface.OnZoomedListener myZoomListener = null; // 缩放监听者

	/**
	 * Set through setMyOnTouchListener; MyOnTouchListener calls it on every touch of the map, so
	 * it must be set before then.
	 */
	private MapControlInterface.OnMyTouchListener myTouchListener = null; // 触屏

	private MyLocationOverlay myLocationOverlay;

	private MapControlView myview;// 地图上的控制条

	private TrMapControlView trControlview;// 周边请求地图上的tr控制条

	private ProductsMapControlView productsMapControlView;// 竞品预定地图时候上的控制条

	private String name = "";// 景点名称

	/**
	 * Read from the "latitude" and "longitude" extras in init, with 0 when an extra is absent.
	 */
	private double la, lo;// 经纬度

	private Spot spot;

	/**
	 * Replaced by setPois and read only by getPoiCount.
	 */
	private List<Spot> spots;

	/** POI展示动画 **/
	private Animation poiShowAnimation;
	/** 当前手机屏幕的宽 **/
	private int widthPixels;
	/** 当前手机屏幕的高 **/
	private int heightPixels;

	/** Map_center_id **/
	private static final int Map_center_id = 18;

	/** 默认缩放级别 **/
	public static final int DefaultZoom = 13;

	/** 消息ID:完成初始化地图，Handler的MessageID **/
	public static final int msg_id = 17;

	/** Handler的MessageID:将地图中心点设置为当前定位点 **/
	public static final int ReturnToCenter = 0x01;

	/** Handler的MessageID:更新数据ID **/
	public static final int RefreshData = 0x02;

	/** 用于更新view任务的，每把view延时添加的时间 **/
	public static final long TimerTaskDelayTime = 500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.amapmap);
		myview = (MapControlView) findViewById(R.id.ControlView);
		mapView = (MapView) findViewById(R.id.mapview);
		myLocationOverlay = new MyLocationOverlay(this, mapView);
		trControlview = (TrMapControlView) findViewById(R.id.TrControlView);
		productsMapControlView = (ProductsMapControlView) findViewById(R.id.productsMapControlView1);
		mapView.setOnTouchListener(new MyOnTouchListener());
		mapView.getZoomButtonsController().setOnZoomListener(new MyZoomListener());
		poiShowAnimation = AnimationUtils.loadAnimation(this,
				R.anim.map_poi_show);
		// Assigned to the static field on each onCreate, so a message posted to it reaches the
		// most recently created instance.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == msg_id) {
					if (AmapMapActivity.this == null
							|| AmapMapActivity.this.isFinishing()) {
						return;
					}
					// 初始化地图
					init();
				} else if (msg.what == ReturnToCenter) {

					// With a fix from the overlay, the marker is removed and the map animates
					// straight to that fix.
					if (myLocationOverlay.getMyLocation() != null) {
						View v = mapView.findViewById(Map_center_id);
						if (v != null) {
							mapView.removeView(v);
						}
						mapView.getController().animateTo(
								myLocationOverlay.getMyLocation());
					} else {
						// Without a fix, service.myLocation is rectified and scaled to
						// microdegrees, so a latitude of 39.9 becomes 39900000.
						CPoint cPoint = MapUtil.getRectifyPoint(
								service.myLocation.getLatitude(),
								service.myLocation.getLongitude());
						GeoPoint location = new GeoPoint(
								(int) (cPoint.getLatitude() * 1e6),
								(int) (cPoint.getLongitude() * 1e6));
						// The marker is built only once and anchored at the location by its bottom
						// edge.
						if (map_center == null) {
							// 如果没有地图中心点，则新建一个
							map_center = new ImageView(AmapMapActivity.this);
							map_center
									.setBackgroundResource(R.drawable.map_center_icon);
							map_center
									.setLayoutParams(new MapView.LayoutParams(
											MapView.LayoutParams.WRAP_CONTENT,
											MapView.LayoutParams.WRAP_CONTENT,
											location, MapView.LayoutParams.BOTTOM));
							map_center.setId(Map_center_id);
						}

						// 并把地图中心改为定位点
						mapView.getController().animateTo(location);
					}

				}

			}
		};
	}

	public static Handler handler;

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("OnPause", "diss");
		// Uses the same flag test as init to choose which bar gets setDis.
		if (TabsActivity.isCompetitiveProduct) {
			productsMapControlView.setDis();
		} else {
			myview.setDis();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// init runs on every resume, so the extras are read again and the map's child views are
		// rebuilt each time.
		init();
	}

	private void init() {
		// Clears POI views and the marker alike.
		if (mapView != null && mapView.getChildCount() != 0) {
			mapView.removeAllViews();
		}
		name = getIntent().getStringExtra("name");
		la = getIntent().getDoubleExtra("latitude", 0);
		lo = getIntent().getDoubleExtra("longitude", 0);
		spot = new Spot();
		spot.setab_name(name);
		spot.setEnt_latitude(la);
		spot.setEnt_longitude(lo);
		// A null name, meaning no "name" extra, selects the products or default bar instead of the
		// tr bar.
		if (name != null) {
			// 初始化tr地图控制条
			trControlview.setVisibility(View.VISIBLE);
			myview.setVisibility(View.GONE);
			trControlview.set(spot);
			trControlview.setControl(this);
		} else {
			if (TabsActivity.isCompetitiveProduct) {
				productsMapControlView.setVisibility(View.VISIBLE);
				myview.setVisibility(View.GONE);
				productsMapControlView.setControl(AmapMapActivity.this,
						AmapMapActivity.this);
			} else {
				productsMapControlView.setVisibility(View.GONE);
				myview.setVisibility(View.VISIBLE);
				// 初始化地图控制条
				myview.setControl(this, this);
			}

		}

	}

	/**
	 * Rectifies the point through MapUtil and rebuilds it in microdegrees.
	 */
	public GeoPoint getConverter(GeoPoint geoPoint) {
		CPoint cPoint = MapUtil.getRectifyPoint(geoPoint);
		return new GeoPoint((int) (cPoint.getLatitude() * 1e6),
				(int) (cPoint.getLongitude() * 1e6));
	}

	/************
	 * 遍历所有的View，得到View的tag然后判断当前View对应的坐标是否在屏幕中
	 */
	private int getPoiVisibleCount() {
		// y轴距离上下方向。
		int count = 0;
		// Counts only children tagged with a CPoint; any other non-null tag would fail the cast. A
		// point counts when it falls inside the band below the title bar and above a strip of the
		// same height at the bottom, so with height 800 and a 60-pixel title, y must be in
		// 60..740.
		for (int i = 0; i < mapView.getChildCount(); i++) {
			CPoint cPoint = (CPoint) mapView.getChildAt(i).getTag();
			if (cPoint != null) {
				GeoPoint geoPoint = new GeoPoint(
						(int) (cPoint.getLatitude() * 1e6),
						(int) (cPoint.getLongitude() * 1e6));
				Projection projection = mapView.getProjection();
				Point point = new Point();

				projection.toPixels(geoPoint, point);
				if (point.x >= 0
						&& point.x <= this.widthPixels
						&& point.y >= myview.title_view.getHeight()
						&& point.y <= this.heightPixels
								- myview.title_view.getHeight()) {
					count++;
				}

			}

		}
		Log.i(TAG, "当前屏幕可看到" + count + "个POI");
		return count;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// While isMapFinish is set, any key closes the activity and the bars never see it.
		if (TabsActivity.isMapFinish) {
			handled = true;
			finish();
		} else {
			if (TabsActivity.isCompetitiveProduct) {
				handled = productsMapControlView.onKeyDown(keyCode, event);
			} else {
				handled = myview.onKeyDown(keyCode, event);
			}
		}
		return handled;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int getZoom() {
		return mapView.getZoomLevel();
	}

	@Override
	public boolean setZoom(int iZoom) {
		// Accepts only levels strictly between 0 and the maximum, so with a maximum of 18 a
		// request for 18 is ignored.
		if (iZoom > 0 && iZoom < mapView.getMaxZoomLevel()) {
			Log.i("iZoom", "" + iZoom);
			mapView.getController().setZoom(iZoom);
		}
		return false;
	}

	@Override
	public boolean zoomIn() {
		// zoomIn acts only below the maximum level, and zoomOut only above level 1.
		if (getZoom() < mapView.getMaxZoomLevel()) {
			mapView.getController().zoomIn();
		}
		return false;
	}

	@Override
	public boolean zoomOut() {
		if (getZoom() > 1) {
			mapView.getController().zoomOut();
		}
		return false;
	}

	@Override
	public void setCenter(long longitude, long latitude) {

	}

	@Override
	public void setCenter(CPoint cPoint) {
		// Centers on the point that setMapCenter resolves, which may be null when no location is
		// known.
		mapView.getController().setCenter(setMapCenter(cPoint));
		if (TabsActivity.isAround && ProjectConfig.show_Map_center) {
			// 是周边游，并且配置文件都选择了显示地图中心, 则添加地图中心
			if (map_center == null
					|| mapView.findViewById(Map_center_id) == null) {
				// 如果没有地图中心点，则新建一个
				map_center = new ImageView(this);
				map_center.setBackgroundResource(R.drawable.map_center_icon);
				map_center.setLayoutParams(new MapView.LayoutParams(
						MapView.LayoutParams.WRAP_CONTENT,
						MapView.LayoutParams.WRAP_CONTENT,
						setMapCenter(cPoint), MapView.LayoutParams.BOTTOM));
				map_center.setId(Map_center_id);
				mapView.addView(map_center);
			}

		}

	}

	/**
	 * With a CPoint, its screen pixel point is turned back into a GeoPoint and both coordinates
	 * stay 0, so no rectification follows. Without one, it uses the city's coordinates for
	 * destinations or else the service location.
	 */
	public GeoPoint setMapCenter(CPoint _cPoint) {
		double _longitude = 0, _latitude = 0;
		GeoPoint location = null;

		if (_cPoint != null) {
			Point _point = _cPoint.getPoint();
			Projection projection = mapView.getProjection();
			location = projection.fromPixels(
					_point.x,
					_point.y);
		} else {
			if (TabsActivity.isDestination) {
				// 如果是目的地景点，则用city的经纬度
				_longitude = ProjectManager.getMyCity().lon;
				_latitude = ProjectManager.getMyCity().lat;
			} else {
				// 默认应该是用户的定位点
				if (service.myLocation != null
						&& service.myLocation.getLatitude() != 0
						&& service.myLocation.getLongitude() != 0) {
					_latitude = service.myLocation.getLatitude();
					_longitude = service.myLocation.getLongitude();
				}

			}
		}

		// Exactly 0 on either axis counts as unknown, and the result then stays null.
		if (_longitude != 0 && _latitude != 0) {
			CPoint cPoint = MapUtil.getRectifyPoint(_latitude, _longitude);
			location = new GeoPoint((int) (cPoint.getLatitude() * 1e6),
					(int) (cPoint.getLongitude() * 1e6));
		}
		return location;
	}

	@Override
	public void addPoiViews(List<View> v) {

	}

	@Override
	public void addPoiView(View v) {
		// The view's tag must hold a CPoint; the view is anchored so that its bottom edge sits on
		// that point.
		CPoint cPoint = (CPoint) v.getTag();
		GeoPoint point = new GeoPoint((int) (cPoint.getLatitude() * 1e6),
				(int) (cPoint.getLongitude() * 1e6));
		v.setLayoutParams(new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, point, MapView.LayoutParams.BOTTOM));
		mapView.addView(v);

	}

	@Override
	public int refreshPois(com.google.android.maps.GeoPoint ptLeftTop,
			com.google.android.maps.GeoPoint ptRightBottom) {

		return 0;
	}

	@Override
	public int refreshPois(GeoPoint ptLeftTop, GeoPoint ptRightBottom) {
		return 0;
	}

	@Override
	public int refreshPois(double longitudeLeft, double latitudeTop,
			double longitudeRight, double latitudeBottom) {
		return 0;
	}

	@Override
	public void setOnZoomListener(OnZoomedListener l) {
		myZoomListener = l;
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
	public void setMyOnTouchListener(OnMyTouchListener l) {
		myTouchListener = l;
	}

	@Override
	public void setPois(List<Spot> list) {
		spots = list;
		// 确保Pois数据为空
		for (int j = mapView.getChildCount() - 1; j >= 0; j--) {

			// Walks backwards so that removing a view does not shift the indexes still to be
			// visited, and spares the marker.
			if (Map_center_id != mapView.getChildAt(j).getId()) {
				mapView.removeViewAt(j);
			}
		}
	}

	@Override
	public void setWindow(int width, int height) {
		widthPixels = width;
		heightPixels = height;
	}

	@Override
	public double[] getCenter() {
		Projection projection = mapView.getProjection();

		// Returns the visible bounds, not a centre: the bottom-left point is taken at (0, height
		// minus title) and the top-right point at (width, title height), in the order right, top,
		// left, bottom.
		GeoPoint point1 = projection.fromPixels(0, heightPixels
				- myview.title_view.getHeight());
		GeoPoint point2 = projection.fromPixels(widthPixels,
				0 + myview.title_view.getHeight());
		// 这个将用于动态获取周边的景点。
		double rightx = point2.getLongitudeE6() / 1e6;
		double topy = point2.getLatitudeE6() / 1e6;
		double leftx = point1.getLongitudeE6() / 1e6;
		double bottomy = point1.getLatitudeE6() / 1e6;
		return new double[] { rightx, topy, leftx, bottomy };
	}

	@Override
	public View addPoiView(final OnPoiClickListener l, View v) {
		CPoint cPoint = (CPoint) v.getTag();
		GeoPoint point = new GeoPoint((int) (cPoint.getLatitude() * 1e6),
				(int) (cPoint.getLongitude() * 1e6));
		v.setLayoutParams(new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, point, MapView.LayoutParams.BOTTOM_CENTER));
		// Unlike the other addPoiView, this one anchors at BOTTOM_CENTER and plays the show
		// animation.
		v.startAnimation(poiShowAnimation);
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Spot spot = new Spot();
				l.onPoiClick(v, 0, spot);
			}
		});

		mapView.addView(v);
		return null;
	}

	@Override
	public Point getWindow(CPoint cPoint) {
		GeoPoint point = new GeoPoint((int) (cPoint.getLatitude() * 1e6),
				(int) (cPoint.getLongitude() * 1e6));
		Projection projection = mapView.getProjection();
		Point _point = new Point();
		projection.toPixels(point, _point);
		// Without a name, y is raised by a fifth of the screen height, so on an 800-pixel screen a
		// point at y 500 becomes 340.
		if (name != null) {
			// 周边请求
			_point.y = (_point.y);
		} else {

			_point.y = (_point.y - (heightPixels / 5));

		}
		return _point;
	}

	/************************* 一些接口方法 *********************************/

	class MyOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returns false so the map still gets the touch for panning after the listener is told
			// of it.
			myTouchListener.OnTouch(event.getAction(), event.getX(),
					event.getY());
			return false;
		}

	}

	class MyZoomListener implements ZoomButtonsController.OnZoomListener {

		@Override
		public void onZoom(boolean zoomedIn) {
			Log.i(TAG, "缩放等级:" + mapView.getZoomLevel());
			// Passes the level reached after the zoom to the bar's listener.
			myZoomListener.onZoomedListener(zoomedIn, mapView.getZoomLevel());
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			Log.i(TAG, "onVisibilityChanged:" + visible);
		}

	}

	@Override
	public Spot getSpot() {
		return null;
	}

	@Override
	public CPoint getMapCenter() {
		CPoint cp = new CPoint();
		// Converts the map's microdegree centre back to degrees.
		cp.setLatitude(mapView.getMapCenter().getLatitudeE6() / 1e6);
		cp.setLongitude(mapView.getMapCenter().getLongitudeE6() / 1e6);
		return cp;
	}

}
