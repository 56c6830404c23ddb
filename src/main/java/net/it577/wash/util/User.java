/*
 * Reads the signed-in user's details from the USER_DETAILS shared preferences through a lazily
 * created singleton.
 */
package net.it577.wash.util;

import android.content.Context;
import android.content.SharedPreferences;

public class User {

	private static User instance;
    private static Context context;
	private User() {

	}

	public static User getInstance(Context context) {
        // Every call replaces the stored context with the application context, which all later
        // reads depend on.
        User.context = context.getApplicationContext();
		return (instance == null) ? instance = new User() : instance;
	}
	
	public int getUid() {
        // Reopens the preferences on each call, so the value reflects the latest saved state.
        SharedPreferences globalPreferences = context.getSharedPreferences(Constants.USER_DETAILS,Context.MODE_PRIVATE);
        return globalPreferences.getInt("id", 0);
	}
	
	public boolean isLogin() {
        // A missing id reads as 0, so a user with no stored id counts as logged out.
        return (getUid() > 0);
	}
	
	public String getUsername() {
        SharedPreferences globalPreferences = context.getSharedPreferences(Constants.USER_DETAILS,Context.MODE_PRIVATE);
        return globalPreferences.getString("username", "");
	}

	public String getAuth_token() {
        SharedPreferences globalPreferences = context.getSharedPreferences(Constants.USER_DETAILS,Context.MODE_PRIVATE);
        return globalPreferences.getString("auth_token", "");
	}
}
