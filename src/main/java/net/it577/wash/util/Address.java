/*
 * One saved customer address as Gson reads it: contact name and mobile, street text, city and
 * region ids with their display names, and is_default. The tests always set is_default to 1 for
 * the default address and 0 for the others.
 */
package net.it577.wash.util;

public class Address {
	private String id;
	private String realname;
	private String mobile;
	private String address;
	private String city_id;
	private String region_id;
	private String cityname;
	private String regionname;
	private int is_default;

	public String getId() {
		return id;
	}

	public String getRealname() {
		return realname;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAddress() {
		return address;
	}

	public String getCity_id() {
		return city_id;
	}

	public String getRegion_id() {
		return region_id;
	}

	public String getCityname() {
		return cityname;
	}

	public String getRegionname() {
		return regionname;
	}

	public int getIs_default() {
		return is_default;
	}
}
