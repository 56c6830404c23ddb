/*
 * Customer record read from JSON: a numeric id, the username, the auth token and the balance,
 * which is kept as a string.
 */
package net.it577.wash.util;

public class Customer {
	private int id;
	private String username;
	private String auth_token;
	private String balance;

	public int getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getAuth_token() {
		return auth_token;
	}

	public String getBalance() {
		return balance;
	}
}
