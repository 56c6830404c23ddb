/*
 * Adapts a list of Address records to list rows, each showing the person's name, mobile number,
 * city, region and street address from the customer_address layout. The adapter keeps a reference
 * to the given list, so the count and rows follow that list as it stands, and item ids are simply
 * row positions.
 */
package net.it577.wash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.it577.wash.util.Address;

public class AddressAdapter extends BaseAdapter {
	private List<Address> address;
	private Context context;

	public AddressAdapter(Context context,List<Address> data) {
		this.context= context;
		this.address = data;

	}

	

	public int getCount() {
		return address.size();
	}

	
	public Object getItem(int position) {
		return address.get(position);
	}

	
	public long getItemId(int position) {
		return position;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView is filled again with the row it now shows.
		if(convertView==null){
            // With a null parent the layout's root layout parameters are not resolved against the
            // ListView.
            convertView= LayoutInflater.from(this.context).inflate(R.layout.customer_address, null);
		}
		TextView realname = (TextView) convertView.findViewById(R.id.realname);
		TextView mobile = (TextView) convertView.findViewById(R.id.mobile);
		TextView cityname = (TextView) convertView.findViewById(R.id.cityname);
		TextView regionname = (TextView) convertView.findViewById(R.id.regionname);		
		// The street address goes into the view whose id is code.
		TextView customer_address = (TextView) convertView.findViewById(R.id.code);
		realname.setText(address.get(position).getRealname());
		mobile.setText(address.get(position).getMobile());
		cityname.setText(address.get(position).getCityname());
		regionname.setText(address.get(position).getRegionname());
		customer_address.setText(address.get(position).getAddress());
		
		
		return convertView;

	}

}
