/*
 * Shows a static screen under the title "微信公众号", with a custom title bar whose back button closes
 * the activity.
 */
package net.it577.wash;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 
 * @ClassName: Qr_CodeActivity
 * @Description: 二维码
 * 
 */
public class Qr_CodeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.qr_code);

		// 设置title
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText("微信公众号");
		// Finishing returns to the previous screen.
		ImageButton back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Qr_CodeActivity.this.finish();
			}
		});
	}
}
