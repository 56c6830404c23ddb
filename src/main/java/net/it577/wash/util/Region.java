package net.it577.wash.util;

/**
 * A region of a city; regions are equal when their ids are.
 */
public class Region {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		// Only the id counts; a region without an id equals no other region.
		return o instanceof Region && id != null && id.equals(((Region) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
