/*
 * Fills a list of checkboxes, one per entry of a label array, and takes each box's checked state
 * from a parallel boolean array at the same index. getView inflates a row only when no recycled
 * view is given and otherwise reuses the ViewHolder kept in that view's tag. It then rewrites
 * label, style, tag and checked state on every call, so a recycled row never shows the previous
 * row's values.
 */
package fr.dordeno.events.panierdocument;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import fr.dordeno.events.R;
import fr.dordeno.events.manager.StyleManager;

public class AdapterListeOption_Doc extends BaseAdapter {
	private static Context context;
	private LayoutInflater myInflater;
	String[] categorie;
	/**
	 * Checked state per row, read at the same index as categorie; it must be at least as long as
	 * categorie or getView fails on the later rows.
	 */
	boolean[] bool;

	public AdapterListeOption_Doc(Context _context,String[] objects, boolean[] _bool) {
		bool=_bool;
		context = _context;
		categorie = objects;
		myInflater = LayoutInflater.from(_context);
	}

	public int getCount() {
		return categorie.length;
	}

	public Object getItem(int position) {
		return categorie[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Typeface font= StyleManager.getFont();
		
		

			// Si la vue n'est pas encore générée, on la crée
			ViewHolder holder;

			if (convertView == null) {
				convertView = myInflater.inflate(R.layout.listeoption_doc,
						null);
				holder = new ViewHolder();

				holder.cbox=(CheckBox)convertView.findViewById(R.id.checkboxoption);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();

			}

			holder.cbox.setText(" "+categorie[position]);
			holder.cbox.setTextColor(Color.argb(255,170,25,37));
			holder.cbox.setTextSize(17);
			holder.cbox.setTypeface(font);
			// The row index is kept as the checkbox tag, so a click handler can tell which entry
			// of bool the box belongs to.
			holder.cbox.setTag(position);
			holder.cbox.setChecked(bool[position]);

		

		return convertView;
	}



	public static class ViewHolder {
		CheckBox cbox;
	
	}
}
