/*
 * Shows the second product category in a grid, using the same product list request as
 * ClothesFragment. onCreateView inflates the grid and starts the request. FetchProduct parses the
 * reply, takes the wrapper at index 1 and hands its products to ProductAdapter with the grid and
 * application context.
 */
package net.it577.wash;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.android.volley.Response.Listener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.it577.wash.gson.ResultList;
import net.it577.wash.util.HttpService;
import net.it577.wash.util.Product;
import net.it577.wash.util.ProductWrapper;

public class TrousersFragment extends Fragment {

	GridView list;
	Gson gson;
	public List<ProductWrapper> data;
	public List<Product> product;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.gridview, container, false);
		list = (GridView) rootView.findViewById(R.id.girdview);
		fetchdata();
		return rootView;
	}

	/***
	 * 获取产品的分类
	 */
	private void fetchdata() {
		gson = new Gson();
		HttpService service = HttpService.getInstance();
		service.post(getActivity().getApplicationContext(),"http://www.wash-backend.example/wash/index.php/product/list",null,new FetchProduct());
	}

	private class FetchProduct implements Listener<String>{

		@Override
		public void onResponse(String response) {
			// The reply can arrive after the fragment has been detached; getActivity() is then
			// null and the response is dropped before any view or context is touched.
			if (getActivity() == null) {
				return;
			}
			ResultList<ProductWrapper> result = gson.fromJson(response,new TypeToken<ResultList<ProductWrapper>>(){}.getType());
			System.out.println(">>>>>>>>>>>>>>>>>"+response);
			data = result.getData();
			// Requires the reply to hold at least two wrappers, since index 0 belongs to the
			// clothes category.
			product = data.get(1).getData();
			list.setAdapter(new ProductAdapter(list, getActivity().getApplicationContext(),product));
			System.out.println(">>>>>>>>>>>>>>>>>"+product);
		}
		
	}
}
