/*
 * Paper entry held by a customer: id and name, an integer money amount, start and end times as
 * strings, and an integer status.
 */
package net.it577.wash.util;

public class UserPapers {
	private String id;
	private String name;
	private int money;
	private String start_time;
	private String end_time;
	private int status;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getMoney() {
		return money;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public int getStatus() {
		return status;
	}
}
