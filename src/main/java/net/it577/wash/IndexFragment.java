/*
 * Home tab where two banner images switch the parent MenuActivity's pager to a fixed page, and an
 * advert image is loaded from the server. fetchdata posts to the advert list address. FetchAD
 * parses the JSON into a list, shows the first advert's image with Universal Image Loader, and on
 * tap opens AdWebActivity with that advert's name and web address. The image loader is set up in
 * onCreateView before the request goes out, so it is ready when the reply arrives.
 */
package net.it577.wash;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import net.it577.wash.gson.ResultList;
import net.it577.wash.util.Ad;
import net.it577.wash.util.Constants;
import net.it577.wash.util.HttpService;

/*
 * 洗衣入口:广告,按件洗,按箱洗
 */
public class IndexFragment extends Fragment {
	ImageView ad;
	ImageView wash_by_piece_bar;
	ImageView wash_by_box_bar;
	/**
	 * Filled only by FetchAD, before the advert click listener that reads it is attached.
	 */
	ArrayList<Ad> data;
	Gson gson;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.index_title, container, false);
		ad = (ImageView) view.findViewById(R.id.ad);
		wash_by_piece_bar = (ImageView) view.findViewById(R.id.wash_by_piece_bar);
		wash_by_box_bar = (ImageView) view.findViewById(R.id.wash_by_box_bar);

		wash_by_piece_bar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Jumps straight to page 2 with no scroll animation (false). getActivity must be a
				// MenuActivity, or the cast throws.
				MenuActivity menuActivity = (MenuActivity) getActivity();
				menuActivity.mPager.setCurrentItem(2, false);
			}
		});
		wash_by_box_bar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MenuActivity menuActivity = (MenuActivity) getActivity();
				menuActivity.mPager.setCurrentItem(3, false);
			}
		});

		ImageLoaderConfiguration configuration = ImageLoaderConfiguration
				.createDefault(getActivity().getApplicationContext());
		ImageLoader.getInstance().init(configuration);
		fetchdata();
		return view;
	}

	private void fetchdata() {
		// gson is created here, before the request is posted, so FetchAD can use it when the reply
		// arrives.
		gson = new Gson();
		HttpService service = HttpService.getInstance();
		service.post(getActivity().getApplicationContext(), Constants.AD_list,
				null, new FetchAD());
	}

	public class FetchAD implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			// The anonymous TypeToken keeps the generic type Ad at runtime, so Gson fills the list
			// with Ad objects rather than maps.
			ResultList<Ad> resultlist = gson.fromJson(response,
					new TypeToken<ResultList<Ad>>() {
					}.getType());
			data = resultlist.getData();
			// A failed image or an empty address falls back to the bundled default drawable.
			// RGB_565 uses half the memory per pixel of ARGB_8888.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnFail(R.drawable.defualt1)
					.showImageForEmptyUri(R.drawable.defualt1)
					.cacheInMemory(true).cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			// The list must hold at least one advert, since get(0) is read here and again on
			// click.
			ImageLoader.getInstance().displayImage(data.get(0).getImageUrl(),
					ad, options);
			ad.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), AdWebActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("name", data.get(0).getName());
					bundle.putString("url", data.get(0).getWeb_url());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}
	}
}
