/*
 * Shows products in a grid: creating the view posts a request for the product list, and the
 * listener parses the reply into groups of products and gives the grid an adapter over the third
 * group. fetchdata sets the gson field that the listener later reads, and list must be set before
 * the request starts because the listener writes to it.
 */
package net.it577.wash;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.it577.wash.gson.ResultList;
import net.it577.wash.util.HttpService;
import net.it577.wash.util.Product;
import net.it577.wash.util.ProductWrapper;

public class Repair_washFragment extends Fragment{
	
	Gson gson;
	MenuActivity m;
	public List<Product> product;
	public List<ProductWrapper> data;
	GridView  list;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.gridview, container,false);
		list=(GridView) view.findViewById(R.id.girdview);
		fetchdata();
		return view;
		
	}
	private void fetchdata() {
		gson = new Gson();
		HttpService service = HttpService.getInstance();
		service.post(getActivity()
				.getApplicationContext(),
				"http://www.washservice.example/wash/index.php/product/list", null,
				new FetchProduct());
	}
	private class FetchProduct implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			// The reply can arrive after the fragment has left its activity; getActivity then
			// returns null and the listener stops before touching any view.
			if (getActivity() == null) {
				return;
			}
			ResultList<ProductWrapper> result = gson.fromJson(response,
					new TypeToken<ResultList<ProductWrapper>>() {
					}.getType());
			
			System.out.println(">>>>>>>>>>>>>>>>>"+response);
			data = result.getData();
			// the third group of the product list is shown here
			product = data.get(2).getData();
			
			list.setAdapter(new ProductAdapter(list,getActivity().getApplicationContext(),product));
			System.out.println(">>>>>>>>>>>>>>>>>"+product);
		}
	}
	
}
