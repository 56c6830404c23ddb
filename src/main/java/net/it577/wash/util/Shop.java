/*
 * Shop record holding only the shop name read from JSON.
 */
package net.it577.wash.util;

public class Shop {
	private String shopname;

	public String getShopname() {
		return shopname;
	}
}
