// Shared by the stand-ins of the two map SDKs (see MapSurface): a point in microdegrees.
package maps;

public class E6Point {

	private final int latitudeE6;
	private final int longitudeE6;

	public E6Point(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}
}
