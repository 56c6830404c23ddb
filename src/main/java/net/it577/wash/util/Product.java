/*
 * One product as the server lists it: id, name, price and image, each kept as a string.
 */
package net.it577.wash.util;

public class Product {
	private String id;
	private String name;
	private String price;
	private String image;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getImage() {
		return image;
	}
}
