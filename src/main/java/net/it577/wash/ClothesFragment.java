/*
 * Shows the first product category from the backend in a grid. onCreateView inflates the grid,
 * initialises the shared ImageLoader with defaults and starts the request. FetchProduct parses the
 * JSON reply, keeps the first wrapper's products and attaches ProductAdapter. The adapter's
 * getView loads each product image through ImageLoader and labels it with name and price.
 */
package net.it577.wash;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response.Listener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import net.it577.wash.gson.ResultList;
import net.it577.wash.util.HttpService;
import net.it577.wash.util.Product;
import net.it577.wash.util.ProductWrapper;

public class ClothesFragment extends Fragment {
	GridView list; 
	Gson gson;
	public List<ProductWrapper> data;
	public List<Product> product;
	DisplayImageOptions options;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private static final String TEST_FILE_NAME = "Universal Image Loader @#&=+-_.,!()~'%20.png";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.gridview, container, false);
		list = (GridView) rootView.findViewById(R.id.girdview);
		
		// ImageLoader must be initialised before getView calls displayImage; doing it here
		// guarantees that before any adapter exists.
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(getActivity().getApplicationContext());
		
		ImageLoader.getInstance().init(config);
		fetchdata();
		return rootView;
	}


	/***
	 * 获取产品的分类
	 */
	private void fetchdata() {
		gson = new Gson();
		HttpService service = HttpService.getInstance();
		service.post(getActivity().getApplicationContext(),"http://www.wash-backend.example/wash/index.php/product/list", null, new FetchProduct());
	}

	private class FetchProduct implements Listener<String>{

		@Override
		public void onResponse(String response) {
			// The anonymous TypeToken subclass keeps the generic type, so Gson builds
			// ResultList<ProductWrapper> and not raw maps.
			ResultList<ProductWrapper> result = gson.fromJson(response, new TypeToken<ResultList<ProductWrapper>>(){}.getType());
			System.out.println(">>>>>>>>>>>>>>>>>"+response);
			data = result.getData();
			// Index 0 is the category this fragment shows, while TrousersFragment reads index 1 of
			// the same reply, so the reply must hold at least one wrapper here.
			product = data.get(0).getData();

			list.setAdapter(new ProductAdapter());
			if (product.size() > 0) {
				System.out.println(">>>>>>>>>>>>>>>>>111"+product.get(0).getId());
			}
		}
		
	}
	
	class ProductAdapter extends BaseAdapter{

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
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Recycled rows are reused and only their image and text are rewritten.
			if(null==convertView){
				convertView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.product_view, null);
			}
			
			ImageView image = (ImageView)convertView.findViewById(R.id.product_image);
			TextView product_name = (TextView)convertView.findViewById(R.id.product_name);
			
			// Images are cached on disk but not in memory and decoded as RGB_565, two bytes per
			// pixel; a failed load shows the launcher icon.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.ic_launcher)
				.cacheInMemory(false)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
				
			String imageUrl = "http://www.wash-backend.example/wash/upload/"+product.get(position).getImage();
			ImageLoader.getInstance().displayImage(imageUrl, image, options);
			// Name and price are joined with no separator, so a name Shirt with price 15 gives the
			// label Shirt15元.
			product_name.setText(product.get(position).getName()+product.get(position).getPrice()+"元");
			
			return convertView;
		}
		
	}

}
