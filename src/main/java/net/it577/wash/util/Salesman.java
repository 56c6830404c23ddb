/*
 * Salesman contact read from JSON: a name and a mobile number.
 */
package net.it577.wash.util;

public class Salesman {
	private String name;
	private String mobile;

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}
}
