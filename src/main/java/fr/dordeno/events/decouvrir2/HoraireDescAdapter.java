/*
 * Feeds the schedule ListView opened from the place panel, turning each row's time string into one
 * text line and showing a single placeholder line when the result is empty.
 */
package fr.dordeno.events.decouvrir2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.dordeno.events.R;
import fr.dordeno.events.manager.StyleManager;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * List adapter for the schedule dialog. It shows the start of each row as "HH:mm": column 1 of an
 * altered row [id, start, end, zone, ...], column 0 of a database row [start, end].
 */
public class HoraireDescAdapter extends BaseAdapter {

	private LayoutInflater myInflater;
	private Context context;
	private ArrayList<ArrayList<Object>> sqlRep;

	public HoraireDescAdapter(Context context, ArrayList<ArrayList<Object>> select) {
		myInflater = LayoutInflater.from(context);
		this.context = context;
		this.sqlRep = select;

	}

	@Override
	public int getCount() {
		// Reporting 1 for an empty result makes the list draw one row, whose lookup in getView
		// fails and shows the no-show message.
		return sqlRep.size()==0 ? 1 : sqlRep.size();
	}

	@Override
	public Object getItem(int position) {
		return sqlRep.get(position).get(0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			
			// Each row is inflated once and its TextView kept in a ViewHolder tag, so recycled
			// views skip findViewById and restyling.
			convertView = myInflater.inflate(R.layout.list_hordesc, null);
			holder = new ViewHolder();
			holder.text1 = (TextView) convertView.findViewById(R.id.hor); 
			
			holder.text1.setTypeface(StyleManager.getFont());
			holder.text1.setTextSize(20);
			holder.text1.setTextColor(StyleManager.getDescripColor());

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try{
			// Rows with more than two columns read column 1 and others column 0. For example,
			// "18:05:00" shows "18:05", and "18:05" also works because the seconds token is
			// optional.
			StringTokenizer Tokheure = new StringTokenizer((String)sqlRep.get(position).get(sqlRep.get(position).size() > 2 ? 1 : 0),":");
			String heure="";
			String minute = "";

			while(Tokheure.hasMoreElements()){
				heure = ""+Tokheure.nextElement();
				minute = ""+Tokheure.nextElement();
				try{
					String seconde = ""+Tokheure.nextElement();
				}
				catch(Exception e){
				}
			}
			holder.text1.setText(heure+":"+minute);
		}
		catch(Exception e){
			holder.text1.setText("Plus de spectacle pour cette journée.");
		}

		return convertView;
	}

	public static class ViewHolder {
		TextView text1;
	}
}
