// Shared by the stand-ins of the two map SDKs (see MapSurface): moves and zooms a map at once.
package maps;

public class SurfaceController {

	private final MapSurface map;

	protected SurfaceController(MapSurface map) {
		this.map = map;
	}

	/**
	 * Jumps straight to the point, unlike the SDK's animateTo, which pans there gradually.
	 */
	public void animateTo(E6Point point) {
		setCenter(point);
	}

	public void setCenter(E6Point point) {
		if (point != null)
			map.moveTo(point.getLatitudeE6(), point.getLongitudeE6());
	}

	public int setZoom(int level) {
		map.zoomTo(level);
		return map.getZoomLevel();
	}

	public boolean zoomIn() {
		int before = map.getZoomLevel();
		map.zoomTo(before + 1);
		return map.getZoomLevel() != before;
	}

	public boolean zoomOut() {
		int before = map.getZoomLevel();
		map.zoomTo(before - 1);
		return map.getZoomLevel() != before;
	}
}
