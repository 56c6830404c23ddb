/*
 * Turns a Location into a city name using the platform Geocoder.
 */
package net.it577.wash.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.amap.api.location.core.GeoPoint;

import java.util.List;

public class LocationUtil {
	// Returns the locality (city) of the location, or null if it cannot be resolved
	public static String getAddress(Context context, Location loc){
		double lon = loc.getLongitude();
		double lat = loc.getLatitude();
		// Coordinates pass through integer microdegrees and back, which drops digits past the
		// sixth decimal: latitude 31.2304567 becomes 31230456, then 31.230456.
		GeoPoint gp=new GeoPoint((int)(lat*1E6),(int)(lon *1E6));
		Geocoder mGeocoder = new Geocoder(context);
		String mAddress = null;
		try {
		List<Address>  addressList;
		 double latitude = gp.getLatitudeE6() / 1E6;     
		 double longitude = gp.getLongitudeE6() / 1E6;
		 // Asks for up to three matches but uses only the first; an I/O failure or a null list is
		 // caught below and leaves the result null.
		 addressList = mGeocoder.getFromLocation(latitude, longitude, 3);
		 if (addressList.size() != 0) {
			 Address address = addressList.get(0);
			 mAddress = address.getLocality();
		 }
		 } catch (Exception e) {
			 e.printStackTrace();
			}
		return mAddress;
	}

}
