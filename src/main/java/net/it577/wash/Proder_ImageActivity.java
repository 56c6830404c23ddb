/*
 * Shows every photo of one order, stacked in a vertical layout. fetchdata takes the order id from
 * the intent extras and posts it to the order info address. FetchImages parses the reply as
 * ResultBean<Order>. For each image entry it adds a full-width ImageView, and Universal Image
 * Loader fills it from UPLOAD_URL plus the image value.
 */
package net.it577.wash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

import net.it577.wash.gson.ResultBean;
import net.it577.wash.util.Constants;
import net.it577.wash.util.HttpService;
import net.it577.wash.util.Order;

/*
 * 订单照片
 */
public class Proder_ImageActivity extends Activity {
	LinearLayout linearlayout;
	String id;
	Order data;
	Gson gson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.product_image);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.paper_title);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("查看照片");
		TextView look = (TextView) findViewById(R.id.look);
		look.setVisibility(View.GONE);
		ImageButton back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		linearlayout = (LinearLayout) findViewById(R.id.linearlayout);

		ImageLoaderConfiguration configuration = ImageLoaderConfiguration
				.createDefault(getApplicationContext());
		// The loader is initialised before fetchdata, since the reply uses it to display each
		// photo.
		ImageLoader.getInstance().init(configuration);
		fetchdata();
	}

	public void fetchdata() {
		// The launching intent must carry extras with "id"; getExtras returns null otherwise, and
		// this call throws.
		id = getIntent().getExtras().getString("id");
		gson = new Gson();
		Map<String, String> param = new HashMap<String, String>();
		param.put("id", id);
		HttpService.getInstance().post(this, Constants.ORDERINFO_URL, param,
				new FetchImages());
	}

	public class FetchImages implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			ResultBean<Order> result = gson.fromJson(response,
					new TypeToken<ResultBean<Order>>() {
					}.getType());
			data = result.getData();
			// With no images list, nothing is added and the layout stays empty.
			if (data.getImages() == null) {
				return;
			}
			// A failed load shows the launcher icon. Caching in memory and on disc lets a repeat
			// visit skip the download.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnFail(R.drawable.ic_launcher)
					.cacheInMemory(true).cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			// 每张照片一个ImageView
			for (images image : data.getImages()) {
				// Each entry gets a new ImageView. adjustViewBounds with MATCH_PARENT width and
				// WRAP_CONTENT height makes each photo fill the width while keeping its own
				// proportions.
				ImageView imageView = new ImageView(Proder_ImageActivity.this);
				imageView.setAdjustViewBounds(true);
				linearlayout.addView(imageView, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				// The address is UPLOAD_URL joined directly to the stored image value, with
				// nothing inserted between them.
				ImageLoader.getInstance().displayImage(
						Constants.UPLOAD_URL + image.getImage(), imageView,
						options);
			}
		}
	}
}
