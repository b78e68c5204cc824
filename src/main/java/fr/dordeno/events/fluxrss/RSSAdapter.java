/*
 * Adapts three parallel string lists (title, description, date) to rows of the listrss layout,
 * showing at most the first five items. getView reuses rows through a ViewHolder stored as the
 * view tag, then fills each row with the title, a description cut to 100 characters plus an
 * ellipsis, and the date, all styled through StyleManager. The lists are held by reference.
 */
package fr.dordeno.events.fluxrss;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.dordeno.events.R;
import fr.dordeno.events.manager.StyleManager;

import java.util.ArrayList;

public class RSSAdapter extends BaseAdapter {

	private LayoutInflater myInflater;
	/**
	 * The three lists are read at the same position, so each must be at least as long as the count
	 * shown.
	 */
	ArrayList<String> rss_title;
	ArrayList<String> rss_description;
	ArrayList<String> rss_date;
		
	public RSSAdapter(Context _context, ArrayList<String> _rss_title, ArrayList<String> _rss_description, ArrayList<String> _rss_date) {
		myInflater = LayoutInflater.from(_context);
		rss_title = _rss_title;
		rss_description = _rss_description;
		rss_date = _rss_date;
	}
	
	@Override
	public int getCount() {
		// Au plus 5 items affichés
		return Math.min(5, rss_title.size());
	}

	@Override
	public Object getItem(int position) {
		// Returns only the title at that position.
		return rss_title.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are simply their positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only a fresh row is inflated and has its views looked up; a recycled convertView already
		// carries its holder in the tag.
		if (convertView == null) {
			Log.e("events",""+position+"");
			Log.e("events","rss_titles : "+ rss_title.get(position));
			
			convertView = myInflater.inflate(R.layout.listrss, null);
			holder = new ViewHolder();
			
			holder.text1 = (TextView) convertView.findViewById(R.id.textnom);
			holder.text2 = (TextView) convertView.findViewById(R.id.textdesc);
			holder.text3 = (TextView) convertView.findViewById(R.id.textdate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Text and style are set on every call, fresh or recycled, so a reused row never keeps
		// another item's data.
		holder.text1.setText(""+rss_title.get(position));
		holder.text1.setTextColor(StyleManager.getTitreColor());
		holder.text1.setTypeface(StyleManager.getFont());
		String description="";
		// Description tronquée à 100 caractères
		for(int i=0;i<100 && i<rss_description.get(position).length();i++){
			description+=rss_description.get(position).charAt(i);
		}
		// The ellipsis is added even to short text: a 40-character description shows all 40
		// characters followed by "...".
		description+="...";
		holder.text2.setText(""+description);
		holder.text2.setTextColor(StyleManager.getDescripPIColor());
		holder.text2.setTypeface(StyleManager.getFont());
		holder.text3.setText(""+rss_date.get(position));
		holder.text3.setTextColor(StyleManager.getDescripPIColor());
		holder.text3.setTypeface(StyleManager.getFont());
		
		return convertView;
	}
	
	/**
	 * Classe pour stoquer les vues dans l'objet vue
	 * Permet de les réutiliser
	 */
	public static class ViewHolder {
		/**
		 * Cached views for the title, description and date of one row.
		 */
		TextView text1;
		TextView text2;
		TextView text3;
	}
}
