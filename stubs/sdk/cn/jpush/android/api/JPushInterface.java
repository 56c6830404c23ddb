// Stand-in for the push service SDK (JPush), which can't be had here: only what the app calls.
// There is no push server: setAlias answers at once through the callback with success (0).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void setDebugMode(boolean debug) {
	}

	/**
	 * Does nothing here; JPush's init starts the push service.
	 */
	public static void init(Context context) {
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		if (callback != null) {
			callback.gotResult(0, alias, null);
		}
	}

}
