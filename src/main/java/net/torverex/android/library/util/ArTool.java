/*
 * Stateless statics working in degrees and kilometres. Both placement methods scale each spot's
 * distance by the largest in the list and aim it by getBearing from the user. The radar method
 * takes the location and centre as arguments, while the AR method reads service.myLocation and the
 * display size. rotatePoi turns an already placed marker about a centre, and the two popup
 * builders share the name and distance text helpers.
 */
package net.torverex.android.library.util;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torverex.android.library.R;
import net.torverex.android.library.entity.MyLocation;
import net.torverex.android.library.entity.ScreenPoi;
import net.torverex.android.library.entity.Spot;
import net.torverex.android.library.service.service;
import net.torverex.android.library.widget.PlaceView;

/**
 * Helpers of the AR view and the map markers: distances, bearings, where a spot stands on the
 * screen or the radar, and the spot popups.
 */
public class ArTool {

	/**
	 * Kilometres between two points given in degrees (MapDistance.getDistance).
	 */
	public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
		return MapDistance.getDistance(lat1, lon1, lat2, lon2);
	}

	/**
	 * Bearing in degrees, clockwise from north, from the first point to the second.
	 */
	public static double getBearing(double lat1, double lon1, double lat2, double lon2) {
		double f1 = Math.toRadians(lat1), f2 = Math.toRadians(lat2);
		double dl = Math.toRadians(lon2 - lon1);
		// East component of the direction; x below is the north component, and their atan2 gives
		// the initial great-circle bearing.
		double y = Math.sin(dl) * Math.cos(f2);
		double x = Math.cos(f1) * Math.sin(f2) - Math.sin(f1) * Math.cos(f2) * Math.cos(dl);
		// atan2 gives -180 to 180; adding 360 and taking the remainder maps that into 0 up to 360.
		// Example: due west gives -90, then 270. Two equal points give 0.
		return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
	}

	private static String name(Spot spot) {
		// An empty short name falls back to the full area name.
		return spot.getab_name().equals("") ? spot.getArea_name() : spot.getab_name();
	}

	private static String distanceText(Spot spot) {
		// Truncates to one decimal instead of rounding: 2.87 km gives 28, then 2.8KM.
		return (int) (spot.getDistance() * 10) / 10.0 + "KM";
	}

	/**
	 * The popup of a map marker (layout map_pop_view): the spot's name and address, and its
	 * distance on the around map; a tap on it runs listener.
	 */
	public static PopupWindow poiWindow(Activity activity, Spot spot, OnClickListener listener,
			boolean isAround) {
		View view = LayoutInflater.from(activity).inflate(R.layout.map_pop_view, null);
		((TextView) view.findViewById(R.id.TextView_name)).setText(name(spot));
		((TextView) view.findViewById(R.id.TextView_address)).setText(spot.getAddress());
		TextView distance = (TextView) view.findViewById(R.id.TextView_distance);
		distance.setText(distanceText(spot));
		// The distance shows only on the around map, and a distance of exactly 0 is hidden there
		// too.
		distance.setVisibility(isAround && spot.getDistance() != 0 ? View.VISIBLE : View.GONE);
		view.setOnClickListener(listener);
		// The last argument makes the popup focusable, so it takes touches and a touch outside
		// closes it.
		return new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}

	/**
	 * The popup of an AR marker (layout placeinfo): the spot's name, address and distance; a tap
	 * on it starts intent.
	 */
	public static PopupWindow popupWindow(final Activity activity, Spot spot, final Intent intent) {
		View view = LayoutInflater.from(activity).inflate(R.layout.placeinfo, null);
		((TextView) view.findViewById(R.id.place_name)).setText(name(spot));
		((TextView) view.findViewById(R.id.address)).setText(spot.getAddress());
		((TextView) view.findViewById(R.id.place_distance)).setText(distanceText(spot));
		final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed before starting, so the popup is not left over this screen when the
				// user comes back.
				window.dismiss();
				activity.startActivity(intent);
			}
		});
		return window;
	}

	/**
	 * The spots on the radar (width by height, the user at center), north up, scaled so that the
	 * farthest spot lies on its edge.
	 */
	public static List<ScreenPoi> mapPoi2screenPoi(List<Spot> spots, int width, int height,
			MyLocation location, ScreenPoi center) {
		List<ScreenPoi> pois = new ArrayList<ScreenPoi>();
		// Largest distance in the list; a spot at this distance is drawn on the radar's edge.
		double max = 0;
		for (Spot spot : spots)
			max = Math.max(max, spot.getDistance());
		// Half the shorter side, so the circle fits a radar that is not square.
		double radius = Math.min(width, height) / 2.0;
		for (Spot spot : spots) {
			double bearing = Math.toRadians(getBearing(location.getLatitude(), location.getLongitude(),
					spot.getEnt_latitude(), spot.getEnt_longitude()));
			// When every distance is 0, or there are no spots, r is 0 and all points sit at center
			// instead of the NaN that 0/0 would give.
			double r = max == 0 ? 0 : spot.getDistance() / max * radius;
			// Screen y grows downward, so north (bearing 0) subtracts from y. Example: with radius
			// 100, a spot due east at the largest distance lands at center.x + 100, center.y.
			pois.add(new ScreenPoi(spot.getId(), (int) Math.round(center.x + r * Math.sin(bearing)),
					(int) Math.round(center.y - r * Math.cos(bearing))));
		}
		return pois;
	}

	/**
	 * One AR marker per spot, in the spots' order, placed by bearing from the user about the
	 * bottom centre of the screen (north up): the nearer, the lower and the larger.
	 */
	public static List<PlaceView> mapPoi2screenPoi4(Activity activity, List<Spot> spots) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// The pivot is the bottom centre of the display: cx is half the width and cy the full
		// height.
		int cx = dm.widthPixels / 2, cy = dm.heightPixels;
		double max = 0;
		for (Spot spot : spots)
			max = Math.max(max, spot.getDistance());
		List<PlaceView> views = new ArrayList<PlaceView>();
		for (Spot spot : spots) {
			double share = max == 0 ? 0 : spot.getDistance() / max;
			int w, h;
			// The share of the largest distance picks the marker size: below a third takes the l
			// dimensions, below two thirds m, else s.
			if (share < 1 / 3.0) {
				w = (int) activity.getResources().getDimension(R.dimen.ar_poi_l_width);
				h = (int) activity.getResources().getDimension(R.dimen.ar_poi_l_height);
			} else if (share < 2 / 3.0) {
				w = (int) activity.getResources().getDimension(R.dimen.ar_poi_m_width);
				h = (int) activity.getResources().getDimension(R.dimen.ar_poi_m_height);
			} else {
				w = (int) activity.getResources().getDimension(R.dimen.ar_poi_s_width);
				h = (int) activity.getResources().getDimension(R.dimen.ar_poi_s_height);
			}
			PlaceView view = new PlaceView(activity, name(spot), distanceText(spot), w, h);
			// Uses service.myLocation rather than a parameter, so that location must be set before
			// this call.
			double bearing = Math.toRadians(getBearing(service.myLocation.getLatitude(), service.myLocation.getLongitude(),
					spot.getEnt_latitude(), spot.getEnt_longitude()));
			// r runs from h for the nearest spot to cy - h for the farthest, keeping markers one
			// marker height from the pivot and, straight ahead, from the top edge. Example: h 40,
			// cy 800, share 0.5 gives 40 + 0.5 × 720 = 400.
			double r = h + share * (cy - 2 * h);
			view.x = (int) Math.round(cx + r * Math.sin(bearing));
			view.y = (int) Math.round(cy - r * Math.cos(bearing));
			views.add(view);
		}
		return views;
	}

	/**
	 * Turns the marker's point by degrees about (cx, cy).
	 */
	public static void rotatePoi(int cx, int cy, PlaceView view, float degrees) {
		// Plain 2D rotation; with y growing downward, positive degrees turn clockwise on screen.
		// Example: a point 100 px right of the centre turned 90 degrees moves to 100 px below it.
		double a = Math.toRadians(degrees);
		double dx = view.x - cx, dy = view.y - cy;
		view.x = (int) Math.round(cx + dx * Math.cos(a) - dy * Math.sin(a));
		// dx and dy are read before x is rewritten, so the new y still uses the old position.
		view.y = (int) Math.round(cy + dx * Math.sin(a) + dy * Math.cos(a));
	}
}
