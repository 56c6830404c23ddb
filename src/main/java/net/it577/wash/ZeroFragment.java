/*
 * Builds the home page: it shows a region name taken from the last known GPS position and wires
 * three image tiles to switch the host activity's pager. The region text comes from LocationUtil
 * when a GPS fix is cached, and a fixed text is shown otherwise. Each tile click casts the host to
 * MenuActivity and jumps its pager to page 1, 4 or 5 without animation.
 */
package net.it577.wash;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.it577.wash.util.Ad;
import net.it577.wash.util.LocationUtil;

public class ZeroFragment extends Fragment{
    int curritem= 0;
    List<View> list = new ArrayList<View>();
    ImageView image;
    View item;
    static int i =0;
    RelativeLayout wash;
    static Handler handler;
    TimerTask task;
    Timer timer;
    ArrayList<Ad> data;
    ArrayList<String> stringList;
    ArrayList<ImageView> imagelist;
    ImageView index_module_clothes;
    ImageView index_module_package;
    ImageView index_module_shoes;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.home_page, container, false);
        TextView region = (TextView) view.findViewById(R.id.region);
        LocationManager locationManager= (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Reads only the cached GPS fix and requests no update, so this is null on a device that
        // has never had a GPS fix.
        Location loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (loc != null) {
            // getAddress returns null when geocoding fails, and setText then shows an empty label
            // rather than the fallback.
            String address = LocationUtil.getAddress(getActivity().getApplicationContext(), loc);
            region.setText(address);
        } else {
            // Fallback label, used only when no GPS fix is cached.
            region.setText("\u4e0a\u6d77\u5e02");
        }

        index_module_clothes = (ImageView) view.findViewById(R.id.index_module_clothes);
        index_module_package = (ImageView) view.findViewById(R.id.index_module_package);
        index_module_shoes = (ImageView) view.findViewById(R.id.index_module_shoes);

        index_module_clothes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the fragment sits in a MenuActivity; any other host throws
                // ClassCastException on click.
                MenuActivity menuActivity = (MenuActivity) getActivity();
                // false turns off the page-change animation; page 1 must exist in the pager's
                // adapter.
                menuActivity.mPager.setCurrentItem(1, false);
            }
        });

        index_module_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuActivity menuActivity = (MenuActivity) getActivity();
                // Same jump as above, to page 4.
                menuActivity.mPager.setCurrentItem(4, false);
            }
        });

        index_module_shoes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuActivity menuActivity = (MenuActivity) getActivity();
                // Same jump as above, to page 5.
                menuActivity.mPager.setCurrentItem(5, false);
            }
        });

        return view;
        }
}
