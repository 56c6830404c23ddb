// Stand-in for the AMap location SDK, which can't be had here: only what the app calls.
package com.amap.api.location.core;

public class GeoPoint {

	private int latE6;
	private int lonE6;

	public GeoPoint(int latE6, int lonE6) {
		this.latE6 = latE6;
		this.lonE6 = lonE6;
	}

	public int getLatitudeE6() {
		return latE6;
	}

	public int getLongitudeE6() {
		return lonE6;
	}

}
