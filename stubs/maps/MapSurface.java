// Shared by the stand-ins of the two map SDKs (Amap's old map API and Google Maps v1), renderers
// that can't be had here: a ViewGroup with no tiles that keeps a centre and a zoom level, maps
// points by a plain linear projection around its centre (256 pixels span the world at zoom 0,
// doubling at each level) and lays its children out at the points their layout params give.
package maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapSurface extends ViewGroup {

	public static final int MAX_ZOOM = 18;

	/** Told when the zoom level changes: true when it grew. */
	public interface ZoomObserver {
		void onZoom(boolean zoomedIn);
	}

	protected int centerLatE6 = 39908823;
	protected int centerLonE6 = 116397470;
	protected int zoom = 12;
	private final List<ZoomObserver> zoomObservers = new ArrayList<ZoomObserver>();

	public MapSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Pins a child to a point; alignment BOTTOM/BOTTOM_CENTER put its bottom (centre) there. */
	public static class PointParams extends ViewGroup.LayoutParams {
		public static final int BOTTOM = 80;
		public static final int BOTTOM_CENTER = 81;

		public E6Point point;
		public int alignment;

		public PointParams(int width, int height, E6Point point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}

	protected void addZoomObserver(ZoomObserver observer) {
		zoomObservers.add(observer);
	}

	public int getZoomLevel() {
		return zoom;
	}

	/**
	 * Fixed at 18 here; Google Maps v1 reports the deepest level available at the current map
	 * centre.
	 */
	public int getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public void moveTo(int latE6, int lonE6) {
		centerLatE6 = latE6;
		centerLonE6 = lonE6;
		requestLayout();
	}

	public void zoomTo(int level) {
		level = Math.max(1, Math.min(MAX_ZOOM, level));
		if (level == zoom)
			return;
		boolean zoomedIn = level > zoom;
		zoom = level;
		requestLayout();
		for (ZoomObserver observer : new ArrayList<ZoomObserver>(zoomObservers))
			observer.onZoom(zoomedIn);
	}

	protected double degreesPerPixel() {
		return 360.0 / (256 * Math.pow(2, zoom));
	}

	/** Screen pixel {x, y} of a point in microdegrees. */
	public int[] pixelsOf(int latE6, int lonE6) {
		double dpp = degreesPerPixel();
		int x = (int) Math.round(getWidth() / 2.0 + (lonE6 - centerLonE6) / 1e6 / dpp);
		// Latitude maps linearly here, so away from the centre the row differs from the Mercator
		// position Google Maps v1 gives.
		int y = (int) Math.round(getHeight() / 2.0 - (latE6 - centerLatE6) / 1e6 / dpp);
		return new int[] { x, y };
	}

	/** Point {latE6, lonE6} at a screen pixel. */
	public int[] pointAt(int x, int y) {
		double dpp = degreesPerPixel();
		int lat = (int) Math.round(centerLatE6 + (getHeight() / 2.0 - y) * dpp * 1e6);
		int lon = (int) Math.round(centerLonE6 + (x - getWidth() / 2.0) * dpp * 1e6);
		return new int[] { lat, lon };
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	/** Children without a point fill the map; the others sit with their bottom centre on it. */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			if (!(params instanceof PointParams) || ((PointParams) params).point == null) {
				child.layout(0, 0, r - l, b - t);
				continue;
			}
			E6Point point = ((PointParams) params).point;
			int[] p = pixelsOf(point.getLatitudeE6(), point.getLongitudeE6());
			// The alignment is ignored here: every pinned child sits with its bottom centre on the
			// point, whereas Google Maps v1 places it by the alignment given.
			child.layout(p[0] - w / 2, p[1] - h, p[0] - w / 2 + w, p[1]);
		}
	}
}
