/*
 * Carries the info text that WashByBox shows as the category summary.
 */
package net.it577.wash.util;

public class CategoryInfo {
	private String info;

	public String getInfo() {
		return info;
	}
}
