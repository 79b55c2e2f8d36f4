/*
 * Holds an address with a position stored as integer microdegrees, plus an isCoded flag.
 * containAddress searches a list by address.
 */
package in.reddy.raj.lib.location;

import java.util.ArrayList;

public class Coordinate {
	/**
	 * Latitude and longitude stay 0 here.
	 */
	public Coordinate(String address, boolean isCoded) {
		this.address = address;
		this.isCoded = isCoded;
	}

	public Coordinate(double lat, double lon, String address) {
		// Degrees times one million, truncated toward zero; 12.9716 becomes 12971600.
		this.latitude = (int) (lat * 1E6);
		this.longitude = (int) (lon * 1E6);
		this.address = address;
	}

	public int latitude;
	public int longitude;
	public String address;
	public boolean isCoded;

	/**
	 * Returns the index of the first entry that is coded and whose address matches ignoring case,
	 * else -1. Uncoded entries never match.
	 */
	public static int containAddress(ArrayList<Coordinate> coordinateList,
			String address) {
		for (int i = 0; i < coordinateList.size(); i++) {
			if (coordinateList.get(i).isCoded
					&& coordinateList.get(i).address.equalsIgnoreCase(address))
				return i;
		}
		return -1;
	}

}
