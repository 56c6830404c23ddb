/*
 * Builds the shoe-wash screen: three tab buttons above a content container, plus an order button.
 * On creation it highlights the general tab, fills the container with a ShoesGeneralWashFragment
 * for the general type, and posts a category request whose listener stores the parsed categories
 * and sets the tab labels. Clicking a tab recolors all three buttons and replaces the container's
 * fragment with one for that tab's wash type, using the manager saved in onCreateView. The order
 * button sends the user to login or to booking depending on login state.
 */
package net.it577.wash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.it577.wash.gson.ResultList;
import net.it577.wash.util.Category;
import net.it577.wash.util.Constants;
import net.it577.wash.util.HttpService;
import net.it577.wash.util.User;

public class ShoesFragment extends Fragment{
	
	Gson  gson;
	public List<Category> data;
	/**
	 * shoesGeneralWash starts highlighted; each tab click recolors all three buttons together so
	 * only the clicked one shows the highlight colors.
	 */
	Button order, shoesGeneralWash, shoesCarefullyWash, shoesRepairWash;
	private FragmentManager manager;
	FragmentTransaction transaction ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.shoes_clean, container, false);
		shoesGeneralWash = (Button) view.findViewById(R.id.shoesGeneralWash);	
		shoesGeneralWash.setBackgroundColor(getResources().getColor(R.color.deepskyblue));
		shoesGeneralWash.setTextColor(getResources().getColor(R.color.white));	
		shoesCarefullyWash = (Button) view.findViewById(R.id.shoesCarefullyWash);
		shoesRepairWash = (Button) view.findViewById(R.id.shoesRepairWash);
		Button order=(Button)view.findViewById(R.id.order);
		fetchdata();
		order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Login state is read at click time, not when the view is built: a logged-out user
				// gets the login screen, anyone else the appointment screen.
				if (!User.getInstance(getActivity().getApplicationContext()).isLogin()) {
					Intent intent = new Intent();
					intent.setClass(getActivity().getApplicationContext(),
							LoginActivity.class);
					startActivity(intent);
				} else {

					Intent intent = new Intent();
					intent.setClass(getActivity().getApplicationContext(),
							AppointmentActivity.class);
					startActivity(intent);
				}
			}
						
		});
		
		manager = getActivity().getSupportFragmentManager();
		transaction = manager.beginTransaction();
	    // replace keeps a single child in shoeswash_content, so the general tab's content is shown
	    // before any click and matches the highlighted button.
	    transaction.replace(R.id.shoeswash_content, new ShoesGeneralWashFragment(Constants.TYPE_GENERAL));
		transaction.commit();
		
		// The three tab handlers differ only in which button is highlighted and which wash type
		// constant is passed to the new content fragment.
		shoesGeneralWash.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				shoesGeneralWash.setBackgroundColor(getResources().getColor(R.color.deepskyblue));
				shoesGeneralWash.setTextColor(getResources().getColor(R.color.white));							
				shoesCarefullyWash.setBackgroundColor(getResources().getColor(R.color.white));
				shoesCarefullyWash.setTextColor(getResources().getColor(R.color.black));
				shoesRepairWash.setBackgroundColor(getResources().getColor(R.color.white));
				shoesRepairWash.setTextColor(getResources().getColor(R.color.black));
				
				// A committed transaction can't be committed again, so each click begins a new one
				// from the shared manager.
				transaction=manager.beginTransaction();
				transaction.replace(R.id.shoeswash_content, new ShoesGeneralWashFragment(Constants.TYPE_GENERAL));
				transaction.commit();
						
			}
		});
		
		shoesCarefullyWash.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				shoesCarefullyWash.setBackgroundColor(getResources().getColor(R.color.deepskyblue));
				shoesCarefullyWash.setTextColor(getResources().getColor(R.color.white));
				shoesGeneralWash.setBackgroundColor(getResources().getColor(R.color.white));
				shoesGeneralWash.setTextColor(getResources().getColor(R.color.black));
				shoesRepairWash.setBackgroundColor(getResources().getColor(R.color.white));
				shoesRepairWash.setTextColor(getResources().getColor(R.color.black));
				transaction=manager.beginTransaction();
				transaction.replace(R.id.shoeswash_content, new ShoesGeneralWashFragment(Constants.TYPE_CAREFULLY));
				transaction.commit();
				
				
			}
		});
		
		shoesRepairWash.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				shoesRepairWash.setBackgroundColor(getResources().getColor(R.color.deepskyblue));
				shoesRepairWash.setTextColor(getResources().getColor(R.color.white));
				shoesGeneralWash.setBackgroundColor(getResources().getColor(R.color.white));
				shoesGeneralWash.setTextColor(getResources().getColor(R.color.black));
				shoesCarefullyWash.setBackgroundColor(getResources().getColor(R.color.white));
				shoesCarefullyWash.setTextColor(getResources().getColor(R.color.black));
				transaction=manager.beginTransaction();
				transaction.replace(R.id.shoeswash_content, new ShoesGeneralWashFragment(Constants.TYPE_REPAIRE));
				transaction.commit();
							
			}
		});
		return view;
		
				
	}
	
	/**
	 * Sends category id 5, the same id ShoesGeneralWashFragment sends for the general type.
	 */
	private void fetchdata(){
		
		HttpService service = HttpService.getInstance();			
		Map<String, String> param = new HashMap<String, String>();
          param.put("cid", "5");
			service.post(getActivity()
					.getApplicationContext(),
					"http://www.washservice.example/wash/index.php/product/listByCategoryId", param,
					new FetchProduct());
		}
	
	public class FetchProduct implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			// gson is created here rather than in fetchdata because this listener is the only code
			// in the class that reads it.
			gson = new Gson();
			ResultList<Category> result = gson.fromJson(response,
					new TypeToken<ResultList<Category>>() {
					}.getType());
			
			System.out.println(">>>>>>>>>>>>>>>>>11111111122222"+response);
			// Until this reply is parsed the three buttons keep the text from the layout; the
			// labels are set only here.
			data = result.getData();
			shoesGeneralWash.setText("标洗");	
			shoesGeneralWash.setGravity(Gravity.CENTER);
			shoesCarefullyWash.setText("精洗");	
			shoesCarefullyWash.setGravity(Gravity.CENTER);
			shoesRepairWash.setText("修复护理");				
			shoesRepairWash.setGravity(Gravity.CENTER);
			
	
		}
	}

	
}
