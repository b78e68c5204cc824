/*
 * Immutable geographic point whose three values are fixed at construction and read through
 * getters.
 */
package fr.dordeno.events.maps;

/**
 * Point géographique, longitude en premier, en degrés.
 */
public class GeopointGeographique {

	private final double longitude, latitude, altitude;

	/**
	 * Takes longitude before latitude, so swapped arguments still build a point, but in the wrong
	 * place.
	 */
	public GeopointGeographique(double _longitude, double _latitude, double _altitude) {
		longitude = _longitude;
		latitude = _latitude;
		altitude = _altitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getAltitude() {
		return altitude;
	}
}
