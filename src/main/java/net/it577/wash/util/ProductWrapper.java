/*
 * Named group of products. It has the same name-plus-data shape as the groups the product list
 * returns.
 */
package net.it577.wash.util;

import java.util.List;

public class ProductWrapper {
	private String name;
	private List<Product> data;

	public String getName() {
		return name;
	}

	public List<Product> getData() {
		return data;
	}
}
