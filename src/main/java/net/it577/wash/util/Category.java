/*
 * Category as the server returns it: its CategoryInfo plus the list of products in it.
 */
package net.it577.wash.util;

import java.util.List;

public class Category {
	private CategoryInfo categoryInfo;
	private List<Product> data;

	public CategoryInfo getCategoryInfo() {
		return categoryInfo;
	}

	public List<Product> getData() {
		return data;
	}
}
