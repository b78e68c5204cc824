/*
 * Fills a list view with one row view per entry of a list of rows, reading each row's values by
 * fixed index. getView reuses recycled views through a ViewHolder stored in the view's tag. It
 * then sets the image from element 7, or from the style's default image, and the two texts from
 * database lookups keyed by elements 4, 5 and 6.
 */
package fr.dordeno.events.decouvrir2;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fr.dordeno.events.R;
import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.manager.StyleManager;

import java.util.ArrayList;

public class MyAdapter extends BaseAdapter {
	private LayoutInflater myInflater;
	/**
	 * Each inner list is one row: getView reads elements 4 to 7 and getItem reads element 1, so
	 * every row needs at least eight elements.
	 */
	private ArrayList<ArrayList<Object>> categories;
	/**
	 * Only a scratch value for getView, and it keeps the last row's drawable between calls.
	 */
	private BitmapDrawable cachedBitmapDrawable;

	public MyAdapter(Context context, ArrayList<ArrayList<Object>> category,boolean pi) {
		myInflater = LayoutInflater.from(context); // Retrieve LayoutInflater

		categories = category;
	}

	public int getCount() {
		return categories.size(); // Count total number of row
	}

	public Object getItem(int position) {
		// Returns element 1 of the row, not the row itself.
		return categories.get(position).get(1); // Return data perposition
	}

	public long getItemId(int position) {
		return position; // Return id perposition
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Typeface font = StyleManager.getFont();
		Object[] list_Style = StyleManager.getStyle();

		ViewHolder holder; // Holder for view load

		// When first time view load
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.listitem, null);

			// Use viewHolder to cache view component
			holder = new ViewHolder();

			// Retrieve all view component
			holder.text1 = (TextView) convertView.findViewById(R.id.textnom);
			holder.text1.setTypeface(font);

			holder.text2 = (TextView) convertView.findViewById(R.id.textdesc);
			holder.text2.setTypeface(font);

			holder.img1 = (ImageView) convertView.findViewById(R.id.imglist);

			// Store first view into tag
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Fall back to the default image when the stored one is missing or unusable
		cachedBitmapDrawable=(BitmapDrawable) categories.get(position).get(7);
		try{
			// The height call is only a probe: a drawable without a bitmap throws here and sends
			// control to the fallback, style entry 12.
			cachedBitmapDrawable.getBitmap().getHeight();
		}catch(Exception e){
			cachedBitmapDrawable=(BitmapDrawable) list_Style[12];
		}
		holder.img1.setImageDrawable(cachedBitmapDrawable);
		// The title is the first column of the first row returned for the id in element 4, and a
		// missing row is not handled here.
		holder.text1.setText(SQLManager.readBDD("SELECT  `fr` FROM  `nom` WHERE  `id` ="+ categories.get(position).get(4).toString(), 0, false).get(0).get(0).toString());
		holder.text1.setTextColor(StyleManager.getTitreColor());
		holder.text1.setTextSize(20);
		
		// A non-empty hook id in element 6 wins, and only when it is the empty string does the
		// text come from the description id in element 5.
		if (!categories.get(position).get(6).toString().equals("")) {
			holder.text2.setText(SQLManager.readBDD("SELECT  `fr` FROM  `accroche` WHERE  `id` ="+ categories.get(position).get(6).toString(), 0, false).get(0).get(0).toString());
		} else {
			holder.text2.setText(SQLManager.readBDD("SELECT  `fr` FROM  `description` WHERE  `id` ="+ categories.get(position).get(5).toString(), 0, false).get(0).get(0).toString());
		}
		
		holder.text2.setTextColor(StyleManager.getDescripColor());
		holder.text2.setTextSize(15);
		holder.text2.setMinimumWidth(400);
		return convertView;
	}

	public static class ViewHolder {
		TextView text1;
		TextView text2;
		ImageView img1;
	}
}
