// Shared by the stand-ins of the two map SDKs (see MapSurface): a map's plain linear projection
// around its centre; P is the SDK's point type.
package maps;

import android.graphics.Point;

public abstract class SurfaceProjection<P extends E6Point> {

	private final MapSurface map;

	protected SurfaceProjection(MapSurface map) {
		this.map = map;
	}

	protected abstract P point(int latitudeE6, int longitudeE6);

	public Point toPixels(E6Point point, Point out) {
		int[] p = map.pixelsOf(point.getLatitudeE6(), point.getLongitudeE6());
		if (out == null)
			out = new Point();
		out.set(p[0], p[1]);
		return out;
	}

	public P fromPixels(int x, int y) {
		int[] p = map.pointAt(x, y);
		return point(p[0], p[1]);
	}
}
