package net.it577.wash;

/**
 * One photo of an order: its file name under upload/.
 */
public class images {
	private String image;

	/**
	 * Null when the JSON has no image key, as Gson leaves it unset.
	 */
	public String getImage() {
		return image;
	}
}
