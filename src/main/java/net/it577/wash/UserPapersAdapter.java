/*
 * Renders each red packet as an inflated row showing its amount, a minimum spend, its validity
 * window and a status button. The list passed to the constructor is only read, never changed.
 */
package net.it577.wash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.it577.wash.util.UserPapers;

public class UserPapersAdapter extends BaseAdapter {
	Context context;
	List<UserPapers> data;
	public UserPapersAdapter(Context context,List<UserPapers> data){
		this.context=context;
		this.data=data;
	}

	@Override
	public int getCount() {
		
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and convertView is not reused.
		RelativeLayout row=(RelativeLayout) LayoutInflater.from(context).inflate(R.layout.userpapers_list,null);
		TextView name=(TextView) row.findViewById(R.id.name);
		TextView times=(TextView) row.findViewById(R.id.times);
		TextView condition=(TextView) row.findViewById(R.id.condition);
		// The minimum spend is ten times the packet value; for example, money 5 gives 限50元以上使用.
		condition.setText("限"+data.get(position).getMoney()*10+"元以上使用");
		TextView paper_money=(TextView) row.findViewById(R.id.paper_money);
		Button btn=(Button) row.findViewById(R.id.get);
		name.setText("红包"+data.get(position).getMoney()+"元");
		times.setText(data.get(position).getStart_time()+"至"+data.get(position).getEnd_time()+"有效");
		paper_money.setText(data.get(position).getMoney()+"");
		// Status 1 shows as used in gray and 2 as expired in red. Any other value, including 0,
		// shows as usable on the layout's default background.
		if(data.get(position).getStatus()==1){
			btn.setText("已使用");
			btn.setBackgroundResource(R.color.gray);
		}else if(data.get(position).getStatus()==2){
			btn.setText("已过期");
			btn.setBackgroundResource(R.color.red);
		}else{
			btn.setText("可使用");
		}
		return row;
	}

}
