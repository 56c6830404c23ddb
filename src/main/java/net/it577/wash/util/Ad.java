/*
 * Ad entry read from JSON: its name, the web page address, the image address and an info text, all
 * strings.
 */
package net.it577.wash.util;

public class Ad {
	private String name;
	private String web_url;
	private String imageUrl;
	private String info;

	public String getName() {
		return name;
	}

	public String getWeb_url() {
		return web_url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getInfo() {
		return info;
	}
}
