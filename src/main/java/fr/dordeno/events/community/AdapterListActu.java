/*
 * Feeds the rows built by Actualites to a ListView, one inflated row layout per activity. Each row
 * shows column 1 as the title, column 4 as the place, column 6 turned into an audience label and
 * column 8 as the organizer, while getItem returns column 0, the map key. Row views are recycled
 * through a ViewHolder kept in the view's tag, so view lookups and fixed styling happen only when
 * a row is first inflated.
 */
package fr.dordeno.events.community;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.dordeno.events.R;
import fr.dordeno.events.manager.StyleManager;

public class AdapterListActu extends BaseAdapter {
	Context context;
	Object[][] repAct;
	LayoutInflater myInflater;

	public AdapterListActu(Context _context, Object[][] actu) {
		this.context = _context;
		this.repAct = actu;
		myInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return repAct.length;
	}

	@Override
	public Object getItem(int position) {
		return repAct[position][0];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		
		// Fetched on every call, but applied only to rows that are inflated in this call.
		Typeface font =StyleManager.getFont();
		
		ViewHolder	holder;
		if (convertView == null) {
			
			convertView = myInflater.inflate(R.layout.linear_commu_patternlistactu, null);

			holder = new ViewHolder();
			holder.text1 = (TextView) convertView.findViewById(R.id.textnom);
			holder.text1.setTypeface(font);
			holder.text1.setTextColor(Color.parseColor("#a60b1b"));
			holder.text4 = (TextView) convertView.findViewById(R.id.textdesc);

			holder.text6 = (TextView) convertView.findViewById(R.id.textpublic);
			holder.text6.setTypeface(font);
			holder.text6.setTextColor(Color.BLACK);
			holder.text8 = (TextView) convertView.findViewById(R.id.textOrgan);
			holder.text8.setTypeface(font);
			holder.text8.setTextColor(Color.BLACK);

			convertView.setTag(holder);
			
		} else {
			holder=(ViewHolder)convertView.getTag();		
		}
		
		holder.text1.setText("" + repAct[pos][1]);
		holder.text4.setText("Lieu : " + repAct[pos][4]);

		// Column 6 always holds the text of an int, so parsing succeeds; codes 0, 1 and 2 map to
		// children, everyone and adults, and any other value, for example 3 or -1, maps to
		// teenagers.
		switch (Integer.parseInt("" + repAct[pos][6])) {
				case 0:
					holder.text6.setText("Enfants");	

					break;
				case 1:
					holder.text6.setText("Tout public");

					break;
				case 2:
					holder.text6.setText("Adultes");
					
					
					break;

				default:
					holder.text6.setText("Ados");

					break;
			}

		holder.text8.setText("  Par " + repAct[pos][8]);

		if (repAct[pos][7].equals("0")) {
		} else {
		}
		return convertView;
	}

	public static class ViewHolder {
		TextView text1;
		TextView text4;		
		TextView text6;
		TextView text8;
	}

}
