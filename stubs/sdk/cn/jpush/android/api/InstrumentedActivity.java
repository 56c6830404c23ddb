// Stand-in for the push service SDK (JPush), which can't be had here: only what the app calls.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {

}
