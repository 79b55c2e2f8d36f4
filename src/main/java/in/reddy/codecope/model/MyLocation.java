/*
 * Holds one latitude and longitude fixed at construction, with getters that read them back.
 */
package in.reddy.codecope.model;

import java.io.Serializable;

/**
 * A latitude and longitude pair, held by Washrooms.
 */
public class MyLocation implements Serializable {

	/**
	 * A fixed value lets serialized copies be read again while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	double latitude;
	double longitude;

	public MyLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
