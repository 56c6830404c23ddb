/*
 * Splash screen that shows the first_index layout without a title bar, then after 3000 ms opens
 * Start_Page and closes itself.
 */
package net.it577.wash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

public class IndexActivity extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
       requestWindowFeature(Window.FEATURE_NO_TITLE);
	   setContentView(R.layout.first_index);
	   Handler handler = new Handler();
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				// If the activity is already finishing when the delay ends, Start_Page is not
				// launched.
				if (isFinishing()) {
					return;
				}

				Intent intent = new Intent(getApplicationContext(),
						Start_Page.class);
				startActivity(intent);
				finish();

			}
		};
		handler.postDelayed(runnable, 3000);
	}
}
