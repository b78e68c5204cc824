/*
 * Shows the RSS feed names, one text row per entry of the given array. Rows are recycled and
 * styled from StyleManager on each bind.
 */
package fr.dordeno.events.partage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.dordeno.events.R;
import fr.dordeno.events.manager.StyleManager;

//Adapter pour la liste des flux RSS proposés (une ligne par nom de flux).
public class AdapterListeFlux extends BaseAdapter {
	private String[] flux;
	private LayoutInflater myInflater;

	public AdapterListeFlux(Context _context, String[] _flux){
		flux = _flux;
		myInflater = LayoutInflater.from(_context);
	}

	/**
	 * A null array makes this throw NullPointerException, so the caller must pass at least an
	 * empty array.
	 */
	public int getCount() {
		return flux.length;
	}

	/**
	 * Returns the feed name itself, while the item id is only its position.
	 */
	public Object getItem(int position) {
		return flux[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates listeflux only without a recycled view. Unlike the search-result rows, no text
		// size is set here, so the layout's own size applies.
		if(convertView == null){
			convertView = myInflater.inflate(R.layout.listeflux, null);
		}
		TextView titre = (TextView) convertView.findViewById(R.id.titre);
		titre.setText(flux[position]);
		titre.setTextColor(StyleManager.getTitreColor());
		titre.setTypeface(StyleManager.getFont());
		return convertView;
	}
}
