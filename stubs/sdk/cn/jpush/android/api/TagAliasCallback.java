// Stand-in for the push service SDK (JPush), which can't be had here: only what the app calls.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);

}
