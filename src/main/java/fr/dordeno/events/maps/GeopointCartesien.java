package fr.dordeno.events.maps;

/**
 * Point plan ou cartésien : x, y et une troisième valeur z (l'altitude passée aux projections
 * Lambert, la coordonnée Z pour geo2cartesien).
 */
public class GeopointCartesien {

	private final double x, y, z;

	public GeopointCartesien(double _x, double _y, double _z) {
		x = _x;
		y = _y;
		z = _z;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}
}
