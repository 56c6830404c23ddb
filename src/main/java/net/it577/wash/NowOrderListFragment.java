/*
 * Shows one page of the logged-in customer's orders with a given status, defaulting to "1", in a
 * LoadReflashView list with pull-to-refresh and load-more. Each fetch posts customer_id, status
 * and page to the order list endpoint. The FetchOrder handler either replaces the list (page 1) or
 * appends to it (later pages). A placeholder image is shown when page 1 comes back empty. The page
 * counter, the data list and the adapter are shared by the refresh and load callbacks and the
 * response handler, so a later page can only be appended after a page-1 response has built data
 * and the adapter.
 */
package net.it577.wash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.it577.wash.gson.ResultList;
import net.it577.wash.util.HttpService;
import net.it577.wash.util.Order;
import net.it577.wash.util.User;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class NowOrderListFragment extends Fragment implements LoadReflashView.ILoadListener,
        LoadReflashView.IReflashListener {
    /**
     * Page 1 tells FetchOrder to rebuild the list. Any other value makes it append.
     */
    private int page = 1;
    OrderListAdapter adapter;
    private LoadReflashView listView;
    private List<Order> order_data;
    /**
     * Backs the adapter. It is assigned by each page-1 response and extended in place by later
     * pages.
     */
    private List<Order> data;
    private Gson gson;
    private ImageView holderImageView;
    protected String status = "1"; // 订单状态, 子类可改

    public NowOrderListFragment() {
    }

    /**
     * Takes the view used as the "no orders" placeholder.
     */
    public NowOrderListFragment(ImageView iv) {
        holderImageView = iv;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (holderImageView == null) { // 重建时占位图是容器里的第一个视图
            holderImageView = (ImageView) container.getChildAt(0);
        }
        View order_view = inflater
                .inflate(R.layout.listview, container, false);
        listView = (LoadReflashView) order_view.findViewById(R.id.lv);
        // Each time the view is created, the first page is requested with the current page value.
        fetchdata();
        return order_view;
    }

    /**
     * 通过volley获取订单信息
     * */
    private void fetchdata() {
        // Re-created on every fetch. FetchOrder relies on it, so a request must be sent through
        // this method.
        gson = new Gson();
        HttpService service = HttpService.getInstance();
        User user = User.getInstance(getActivity().getApplicationContext());
        Map<String, String> map = new HashMap<String, String>();
        map.put("customer_id", user.getUid() + "");
        map.put("status", status); // status=1为进行中的订单
        map.put("page", page + "");
        service.post(getActivity().getApplicationContext(),
                "http://backend.example/wash/index.php/order/list", map,
                new FetchOrder());

    }

    @Override
    public void onReflash() {
        Handler handler = new Handler();
        // The 2-second delay runs on the main thread's Handler. The check below skips the work if
        // the fragment has been detached from its activity in the meantime.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                page = 1;
                fetchdata();
                // Called as soon as the request is sent, not when the reply arrives.
                listView.reflashComplete();

            }
        }, 2000);
    }

    @Override
    public void onLoad() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                // Moves to the next page before fetching. For example, after two load-more
                // gestures the request sends page=3.
                page++;
                fetchdata();
                listView.loadComplete();

            }
        }, 2000);
    }


    /**
     * Reads the fragment's data list directly, so onDateChange must be called after data is
     * extended for the list to redraw.
     */
    public class OrderListAdapter extends BaseAdapter {

        public void onDateChange() {
            this.notifyDataSetChanged();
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
            if (convertView == null) {
                convertView = LayoutInflater.from(
                        getActivity().getApplicationContext()).inflate(
                        R.layout.order_list, null);
            }
            TextView order_number = (TextView) convertView
                    .findViewById(R.id.order_number);
            TextView wash_type = (TextView) convertView
                    .findViewById(R.id.wash_type);
            TextView price = (TextView) convertView.findViewById(R.id.price);
            TextView create_time = (TextView) convertView
                    .findViewById(R.id.order_time);
            TextView order_status = (TextView) convertView
                    .findViewById(R.id.order_status);

            order_number.setText(data.get(position).getSn());
            wash_type.setText(data.get(position).getTypeInfo());
            price.setText(data.get(position).getPrice() + "");
            create_time.setText(data.get(position).getCreate_time());
            // Shows the name of the order's status object, not the raw status code.
            order_status.setText(data.get(position).getStatus().getName());
            return convertView;
        }

    }

    public class FetchOrder implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {
            try {
                // Reads the code field with JSONObject first. Gson parsing happens only when code
                // is 1, and any other code shows the server's message.
                JSONObject jsonObject = new JSONObject(response);
                int code = jsonObject.getInt("code");
                if (code == 1) {
                    ResultList<Order> result = gson.fromJson(response,
                            new TypeToken<ResultList<Order>>() {
                            }.getType());
                    // Later pages copy each returned order field by field into a new Order and
                    // append it. An empty later page returns early, so the list and adapter stay
                    // unchanged.
                    if (page != 1) {
                        order_data = result.getData();
                        if (order_data.size() <= 0) {
                            return;
                        }
                        for (int i = 0; i < order_data.size(); i++) {
                            Order item = new Order();
                            item.setId(order_data.get(i).getId());
                            item.setSn(order_data.get(i).getSn());
                            item.setTypeInfo(order_data.get(i).getTypeInfo());
                            item.setPrice(order_data.get(i).getPrice());
                            item.setCreate_time(order_data.get(i)
                                    .getCreate_time());
                            item.setStatus(order_data.get(i).getStatus());
                            data.add(item);
                        }
                        adapter.onDateChange();
                    } else {
                        // A first page replaces data, builds a fresh adapter, and registers this
                        // fragment for load and refresh. Those gestures therefore only work after
                        // a page-1 response with code 1.
                        data = result.getData();
                        adapter = new OrderListAdapter();
                        listView.setAdapter(adapter);
                        listView.setLoadInterface(NowOrderListFragment.this);
                        listView.setReflashInterface(NowOrderListFragment.this);
                        // An empty first page shows the placeholder image and returns before the
                        // item click listener is set.
                        if (data.size() <= 0) {
                            holderImageView.setVisibility(View.VISIBLE);
                            return;
                        }
                        holderImageView.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(listView.getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(listView.getContext(), "获取订单失败请稍后再试!", Toast.LENGTH_SHORT).show();
            }
            // The click listener is set after every response that reaches this point, including
            // error replies and parse failures.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    System.out.println("position" + position);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), OrderInfo.class);
                    Bundle bundle = new Bundle();
                    // The clicked position is reduced by one before indexing data, so row position
                    // 1 opens the first order.
                    bundle.putString("id", data.get(position - 1).getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

    }
}
