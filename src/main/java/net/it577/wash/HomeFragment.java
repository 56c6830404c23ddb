/*
 * Loads the product catalogue from the server and shows one group's products in a grid, each cell
 * with an image and its name plus price. onCreateView inflates the grid and starts the request.
 * FetchProduct parses the reply into product groups and keeps the third group's products in
 * product. It then attaches ProductAdapter, which reads that field for every cell.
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

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.it577.wash.gson.ResultList;
import net.it577.wash.util.HttpService;
import net.it577.wash.util.Product;
import net.it577.wash.util.ProductWrapper;

public class HomeFragment extends Fragment {

	public List<ProductWrapper> data;

	public List<Product> product;

	Gson gson;
	GridView list;
	MenuActivity m;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gridview, container, false);
		list = (GridView) view.findViewById(R.id.girdview);

		fetchdata();
		return view;
	}

	private void fetchdata() {
		// gson is created before posting so that FetchProduct has a parser when the reply comes.
		gson = new Gson();
		HttpService service = HttpService.getInstance();

		// The request sends no form parameters, and the reply goes to FetchProduct.
		service.post(getActivity().getApplicationContext(),
				"http://www.laundry-app.example/wash/index.php/product/list", null,
				new FetchProduct());
	}

	private class FetchProduct implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			ResultList<ProductWrapper> result = gson.fromJson(response,
					new TypeToken<ResultList<ProductWrapper>>() {
					}.getType());
			System.out.println(">>>>>>>>>>>>>>>>>" + response);
			data = result.getData();
			// Only the third group (index 2) is shown. A reply with fewer than three groups throws
			// IndexOutOfBoundsException here, before any adapter is set.
			product = data.get(2).getData();
			list.setAdapter(new ProductAdapter());
			System.out.println(">>>>>>>>>>>>>>>>>" + product);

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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {

				convertView = LayoutInflater.from(
						getActivity().getApplicationContext()).inflate(
						R.layout.product_view, null);

			}

			ImageView image = (ImageView) convertView
					.findViewById(R.id.product_image);
			TextView product_name = (TextView) convertView
					.findViewById(R.id.product_name);
			// A failed load shows the launcher icon. Images are cached on disk but not in memory,
			// and they are decoded as RGB_565, which uses two bytes per pixel instead of four for
			// ARGB_8888.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnFail(R.drawable.ic_launcher)
					.cacheInMemory(false).cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			// Image names from the server are relative to the upload folder.
			String imageUrl = "http://www.laundry-app.example/wash/upload/"
					+ product.get(position).getImage();
			ImageLoader.getInstance().displayImage(imageUrl, image, options);

			// Name and price are joined with no separator: a name of Shirt with price 5 shows as
			// Shirt5元.
			product_name.setText(product.get(position).getName()
					+ product.get(position).getPrice() + "元");
			return convertView;
		}

	}

}
