/*
 * Shows one wash type's summary and product grid. The wash type travels in the arguments bundle,
 * so onCreateView reads it from there, sets up the shared image loader and posts a product request
 * whose category id depends on the type. The listener parses the reply into categories, takes the
 * first one's products and info, writes the info to the summary and gives the grid a
 * ProductAdapter that reads the product field. The adapter shows each product's image from the
 * upload folder and its name with its price.
 */
package net.it577.wash;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.it577.wash.gson.ResultList;
import net.it577.wash.util.Category;
import net.it577.wash.util.CategoryInfo;
import net.it577.wash.util.Constants;
import net.it577.wash.util.HttpService;
import net.it577.wash.util.MyGridView;
import net.it577.wash.util.Product;

public class ShoesGeneralWashFragment extends Fragment {
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	ImageView image;
	TextView summaryTextView;
	MyGridView list;
	DisplayImageOptions options;
	public CategoryInfo categoryInfo;
	public List<Category> Shoes;
	public List<Product> product ;
	Gson gson;
	private int washType;
	
	public ShoesGeneralWashFragment() {
	}

	/**
	 * The type is also put into the arguments because Android recreates fragments with the
	 * no-argument constructor and restores only the arguments; the field alone would be lost.
	 */
	public ShoesGeneralWashFragment(int washType) {
		super();
		this.washType = washType;
		Bundle bundle = new Bundle();
		bundle.putInt("washType", washType);
		setArguments(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read back from the arguments so a recreated fragment, whose field would still be 0, gets
		// the right type.
		washType = getArguments().getInt("washType");
		View view=inflater.inflate(R.layout.infor, container,false);
        summaryTextView=(TextView) view.findViewById(R.id.summary);
		  
		list=(MyGridView) view.findViewById(R.id.girdview1);
		       
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration
				.createDefault(getActivity().getApplicationContext());
		ImageLoader.getInstance().init(configuration);
		     
		fetchdata();
		
		return view;
		
	}
	
	private void fetchdata() {
		
		gson = new Gson();
		HttpService service = HttpService.getInstance();
		Map<String, String> param = new HashMap<String, String>();	
		// each wash type maps to its own product category id
		switch (washType) {
		case Constants.TYPE_GENERAL:

			param.put("cid", "5");
			
			break;
		case Constants.TYPE_CAREFULLY:
			param.put("cid", "6");
			break;
		case Constants.TYPE_REPAIRE:
			param.put("cid", "7");
			break;
		// An unknown type adds no cid, so the request is sent with an empty parameter map.
		default:
			break;
		}
		service.post(getActivity()
				.getApplicationContext(),
				"http://www.washservice.example/wash/index.php/product/listByCategoryId", param,
				new FetchProduct());
	}
	private class FetchProduct implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			ResultList<Category> result = gson.fromJson(response,
					new TypeToken<ResultList<Category>>() {
					}.getType());
			
			System.out.println(">>>>>>>>>>>>>>>>>"+response);
			Shoes=result.getData();
			// Only the first category in the reply is used, for both the product grid and the
			// summary.
			product = Shoes.get(0).getData();
			categoryInfo = Shoes.get(0).getCategoryInfo();
		
			
			switch (washType) {
			case Constants.TYPE_GENERAL:
				summaryTextView.setText(categoryInfo.getInfo());
				
				break;
			case Constants.TYPE_CAREFULLY:
				summaryTextView.setText(categoryInfo.getInfo());
				break;
			case Constants.TYPE_REPAIRE:
				summaryTextView.setText(categoryInfo.getInfo());
				break;
			default:
				break;
			}
			// The adapter is created only after product has been assigned above, since getCount
			// and getView read that field directly.
			list.setAdapter(new ProductAdapter());
			
		}
	}
	
	
	class ProductAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return product.size();
		}

		@Override
		public Object getItem(int position) {
			return product.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// Rows are reused when the grid passes a convertView; only a missing row is inflated.
			if (convertView == null) {
				LayoutInflater inflator = LayoutInflater.from(getActivity().getApplicationContext());
				convertView = inflator.inflate(R.layout.product_view, null);
			}
			image = (ImageView) convertView.findViewById(R.id.product_image);
			TextView product_name = (TextView) convertView.findViewById(R.id.product_name);	 
			
			// Built for every row: disk cache only, and RGB_565, which takes 2 bytes per pixel
			// instead of 4 for ARGB_8888; a failed load shows the launcher icon.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.ic_launcher)
			.cacheInMemory(false)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			
			String imageUrl = "http://www.washservice.example/wash/upload/"
					+ product.get(position).getImage();
			ImageLoader.getInstance().displayImage(imageUrl, image, options);
			product_name.setText(product.get(position).getName()+product.get(position).getPrice()+"元");
				
			return convertView;
		}

	}
	

}
