/*
 * Builds one checkbox row per entry of the string array, with its checked state read from the
 * boolean array at the same index. Rows are inflated once, reused through a ViewHolder kept in the
 * view tag, and fully rewritten on each getView call.
 */
package fr.dordeno.events.maps;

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

public class AdapterListeOption extends BaseAdapter {

    private LayoutInflater myInflater;
    String[] categorie;
    private static Context context;
    boolean[] bool;


    /**
     * The boolean array must be at least as long as objects, because getCount counts only objects
     * while getView indexes both arrays with the same position.
     */
    public AdapterListeOption(Context _context, String[] objects,
                             boolean[] _bool) {
        bool=_bool;
        context=_context;
        categorie=objects;
        myInflater=LayoutInflater.from(_context);
    }

	public static class ViewHolder {
        CheckBox cbox;
	}

    @Override
    public int getCount() {
        return categorie.length;
    }

    @Override
    public Object getItem(int position) {
        return categorie[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

		Typeface font = StyleManager.getFont();

        ViewHolder holder;
        if (convertView == null) {
            convertView = myInflater.inflate(R.layout.listeoption, null);
            holder = new ViewHolder();
            
            holder.cbox = (CheckBox) convertView.findViewById(
                    R.id.checkboxoption);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }



        holder.cbox.setText(" "+ categorie[position]);
    	holder.cbox.setTextColor(Color.argb(255, 170, 25, 37));
    	holder.cbox.setTextSize(17);
		holder.cbox.setTypeface(font);
        // Stores the row index on the checkbox so it can be read back from the checkbox itself;
        // the value changes whenever the row is reused.
        holder.cbox.setTag(position);
        // Set on every call because a recycled row would otherwise keep the check state of the
        // entry it showed before.
        holder.cbox.setChecked(bool[position]);

		return convertView;
    }
}
