/*
 * Paper entry read from JSON: id, name, money amount, and creation and closing times. Every field,
 * including the money, is kept as a string.
 */
package net.it577.wash.util;

public class Paper {
	private String id;
	private String name;
	private String money;
	private String create_time;
	private String close_time;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMoney() {
		return money;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getClose_time() {
		return close_time;
	}
}
