package net.it577.wash.util;

import java.util.List;

/**
 * A city with its regions; cities are equal when their ids are.
 */
public class CityList {
	private String id;
	private String name;
	private List<Region> child;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public List<Region> getChild() {
		return child;
	}

	@Override
	public boolean equals(Object o) {
		// Only the id counts, and name and regions are ignored; a city without an id equals no
		// other city.
		return o instanceof CityList && id != null && id.equals(((CityList) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
