/*
 * Declares what a map widget offers: zoom control with a zoom listener, a touch callback, window
 * sizing and CPoint-to-screen Point conversion, centering, and loading and placing POI views.
 * refreshPois takes the visible area as top-left and bottom-right corners in three forms: AMap
 * GeoPoints, Google Maps GeoPoints or raw coordinates.
 */
package net.torverex.android.library.widget;

import android.graphics.Point;
import android.view.View;

import com.amap.mapapi.core.GeoPoint;

import java.util.List;

import net.torverex.android.library.entity.Spot;
import net.torverex.android.library.maputils.CPoint;

public interface MapControlInterface {
	boolean setZoom(int z);
	int getVisiblePoiCount();
	void setMyOnTouchListener(OnMyTouchListener onTouchListener);
	public static interface OnMyTouchListener{
		boolean OnTouch(int action,float x,float y);
	}
	int getZoom();
	boolean zoomIn();
	boolean zoomOut();

	void setWindow(int w, int h);
	Point getWindow(CPoint p);

	interface OnZoomedListener {
		void onZoomedListener(boolean zoomedIn, int lastZoom);
	}
	void setOnZoomListener(OnZoomedListener listener);

	int getPoiCount();
	void setPois(List<Spot> pois);


	CPoint getMapCenter();

	int refreshPois(GeoPoint topLeft, GeoPoint bottomRight);
	int refreshPois(com.google.android.maps.GeoPoint topLeft, com.google.android.maps.GeoPoint bottomRight);
	int refreshPois(double topLeftX, double topLeftY, double bottomRightX, double bottomRightY);
	void setCenter(CPoint point);
	void setCenter(long lat, long lng);
	double[] getCenter();
	Spot getSpot();

	/**
	 * pois is typed Object, so each implementation decides what it holds and listeners must cast
	 * it.
	 */
	public interface OnPoiClickListener {
		void onPoiClick(View poiView, int poiCount, Object pois);
	}
	void addPoiView(View poiView);
	void addPoiViews(List<View> poiViews);
	View addPoiView(OnPoiClickListener onPoiClickListener, View view);
}
