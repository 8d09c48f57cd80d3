/*
 * Shows one spot on a map control. setControl sizes the control to the screen, fills the title
 * bar, sets the default zoom and calls showSpot, which centres the map on the spot and places a
 * single marker there. set(spot) must come before setControl, because setControl reads the spot's
 * name and position at once. The zoom and locate buttons are wired in the constructor but need a
 * control before they work.
 */
package net.torverex.android.library.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.torverex.android.library.R;
import net.torverex.android.library.entity.Spot;
import net.torverex.android.library.maputils.CPoint;
import net.torverex.android.library.maputils.MapUtil;

/**
 * The map of one spot (opened with its name and position): the spot's marker at the centre, the
 * zoom buttons, and a back button.
 */
public class TrMapControlView extends FrameLayout implements View.OnClickListener {

	private TitleView title_view;
	private MapControlInterface control;
	private Spot spot;

	public TrMapControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.mymapview, this);
		title_view = (TitleView) findViewById(R.id.Map_title);
		findViewById(R.id.zoomin).setOnClickListener(this);
		findViewById(R.id.zoomout).setOnClickListener(this);
		findViewById(R.id.Map_location).setOnClickListener(this);
		// The shared layout's customview part is hidden on this screen.
		findViewById(R.id.customview).setVisibility(View.GONE);
	}

	public void set(Spot spot) {
		this.spot = spot;
	}

	public void setControl(MapControlInterface _control) {
		control = _control;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		control.setWindow(dm.widthPixels, dm.heightPixels);
		// Both listeners do nothing; the touch listener returns false, so touches are left
		// unconsumed.
		control.setOnZoomListener(new MapControlInterface.OnZoomedListener() {
			@Override
			public void onZoomedListener(boolean zoomedIn, int lastZoom) {
			}
		});
		control.setMyOnTouchListener(new MapControlInterface.OnMyTouchListener() {
			@Override
			public boolean OnTouch(int action, float x, float y) {
				return false;
			}
		});
		title_view.setMode(TitleView.TITLE_MODE);
		title_view.setText(spot.getab_name());
		title_view.setLeftBackGround(R.drawable.btn_title_back);
		title_view.setLeftButtonOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});
		title_view.setRightBackGround(0);
		control.setZoom(MapControlView.DefaultZoom);
		showSpot();
	}

	private CPoint spotPoint() {
		// Recomputed on every call from the spot's latitude and longitude through
		// MapUtil.getRectifyPoint.
		return MapUtil.getRectifyPoint(spot.getEnt_latitude(), spot.getEnt_longitude());
	}

	private void showSpot() {
		CPoint center = new CPoint();
		// The rectified point is passed through the control's getWindow, and the result becomes
		// the new centre.
		center.setpoint(control.getWindow(spotPoint()));
		control.setCenter(center);
		// Clearing the markers first keeps exactly one marker, even when the locate button calls
		// this again.
		control.setPois(null);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.poi, null);
		((TextView) view.findViewById(R.id.Map_Spot_OriginalPrice)).setText(spot.getab_name());
		// The marker view carries its map point as its tag.
		view.setTag(spotPoint());
		control.addPoiView(view);
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == R.id.zoomin) {
			control.zoomIn();
		} else if (vid == R.id.zoomout) {
			control.zoomOut();
		} else if (vid == R.id.Map_location) {
			showSpot();
		}
	}
}
