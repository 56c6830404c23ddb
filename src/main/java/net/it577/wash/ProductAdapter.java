/*
 * Grid adapter for a product list that shows each product's name and price and loads its picture
 * through AsyncImageTask. A picture is set at once from loadImage's return value, and a later one
 * arrives through a callback. The callback finds the cell by its position tag, so a recycled cell
 * only takes the picture for the position it now shows.
 */
package net.it577.wash;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.it577.wash.util.Product;

public class ProductAdapter extends BaseAdapter {

	private GridView gridView;
	private Context context;
	private List<Product> product;
	/**
	 * One task object serves every cell of this adapter.
	 */
	private AsyncImageTask imageTask = new AsyncImageTask();

	public ProductAdapter(GridView gridView, Context context, List<Product> product) {
		this.gridView = gridView;
		this.context = context;
		this.product = product;
	}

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
			// A view is inflated only when the grid gives none to reuse.
			convertView = LayoutInflater.from(context).inflate(R.layout.product_view, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.product_image);
		TextView product_name = (TextView) convertView.findViewById(R.id.product_name);
		// Name and price are joined with no space, then the unit; name Shirt with price 5 shows
		// Shirt5元.
		product_name.setText(product.get(position).getName() + product.get(position).getPrice() + "元");

		// 图片加载完后按tag在GridView里找到这一格的ImageView
		image.setTag(position);
		Drawable drawable = imageTask.loadImage(position, product.get(position).getImage(),
				new AsyncImageTask.ImageCallback() {

					@Override
					public void imageLoaded(Drawable imageDrawable, int id) {
						// findViewWithTag compares with equals, so the Integer tag set above
						// matches id. A null result means no cell shows that position any more,
						// and the picture is dropped.
						ImageView imageView = (ImageView) gridView.findViewWithTag(id);
						if (imageView != null) {
							imageView.setImageDrawable(imageDrawable);
						}
					}
				});
		// Whatever loadImage returned is shown now; the callback replaces it if a picture arrives
		// later.
		image.setImageDrawable(drawable);
		return convertView;
	}

}
