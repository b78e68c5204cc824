/*
 * Shows a list of documents, each held as an inner list whose first element is the name and second
 * the description, both cast to String. Rows are inflated once and then recycled through the
 * ViewHolder in the view's tag. Fonts are set only at inflation, while text, colours, checked
 * state and the position tag are reset on every call. The checked state is read from the static
 * check array in Mod_PanierDoc at the same position, so that array needs an entry for each
 * document.
 */
package fr.dordeno.events.panierdocument;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import fr.dordeno.events.R;
import fr.dordeno.events.manager.StyleManager;

import java.util.ArrayList;

 public class MyAdapListDoc extends BaseAdapter {
	
	private static ArrayList<ArrayList<Object>>doc;
		private Context context;
		private LayoutInflater myInflater;
		
		public  MyAdapListDoc(Context _context,ArrayList<ArrayList<Object>>documents) {
			context = _context;
			myInflater =  LayoutInflater.from(context);
			doc=documents;
		}

		public int getCount() {
			return doc.size();
		}

		/**
		 * Returns the document's name, the first element of its inner list, not the whole entry.
		 */
		public Object getItem(int position) {
			return doc.get(position).get(0);
		}

		public long getItemId(int position) {
			return position;
		}

		
		public View getView(int position, View convertView, ViewGroup parent) {
			Typeface font= StyleManager.getFont();
			ViewHolder holder;

			if (convertView == null) {
				convertView = myInflater.inflate(R.layout.listdoc,
						null);
				holder = new ViewHolder();
				holder.check = (CheckBox) convertView.findViewById(R.id.checkboxoption);
				
				holder.text1 = (TextView) convertView.findViewById(R.id.textnom);
				holder.text1.setTypeface(font);
				holder.text2 = (TextView) convertView.findViewById(R.id.textdesc);
				holder.text2.setTypeface(font);
				convertView.setTag(holder);

				
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
		
			holder.text1.setText((String) doc.get(position).get(0));
			holder.text1.setTextColor(StyleManager.getTitreColor());
			holder.text2.setText((String) doc.get(position).get(1));
			holder.text2.setTextColor(StyleManager.getDescripColor());
			// A row shows ticked while its check entry is false (still to delete), whatever a
			// recycled checkbox last showed.
			holder.check.setChecked(!Mod_PanierDoc.check[position]);
			// The position tag lets a checkbox handler find the matching entry of
			// Mod_PanierDoc.check.
			holder.check.setTag(position);

			return convertView;
		}

		public static class ViewHolder {
			CheckBox check;
			TextView text1;
			TextView text2;

		}

}
