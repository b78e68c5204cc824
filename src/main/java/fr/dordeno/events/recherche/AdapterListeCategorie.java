/*
 * Adapts the first row of a two-dimensional string array into a list of single-text rows, one row
 * per entry of that first row. getView recycles row views through a ViewHolder kept in each view's
 * tag. It styles every shown text with StyleManager's font and description colour.
 */
package fr.dordeno.events.recherche;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.dordeno.events.R;
import fr.dordeno.events.manager.StyleManager;

/*
 * Adapter pour les listes de catégories de recherche (Catégorie, sous catégorie etc)
 * */
public class AdapterListeCategorie extends BaseAdapter {
    /**
     * The context belongs to this adapter instance.
     */
    private Context context;
    /**
     * Only row 0 of this array is ever read, and its length is the item count, so the array must
     * hold at least one row.
     */
    private String[][] zones;
    private LayoutInflater myInflater;

    public AdapterListeCategorie(Context _context, String[][] _tabZones){
        context = _context;
        zones = _tabZones;
        myInflater = LayoutInflater.from(_context);
    }

    public int getCount() {
        return zones[0].length;
    }

    public Object getItem(int position) {
        return  zones[0][position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Typeface font = StyleManager.getFont();
        // A recycled row already carries its holder in its tag, so inflation and findViewById run
        // only for new rows.
        if(convertView == null){
            //myInflater est une propriété de l'adapter que l'on initialisée dans le constructeur
            convertView = myInflater.inflate(R.layout.listezones,null);
            holder = new ViewHolder();
            holder.text1 = (TextView)convertView.findViewById(R.id.radioliste);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        try {
            Log.i("events", "AdapterListeCategorie : position : " + position);
            // A null entry clears the text so a recycled row does not keep the label it showed
            // before. Colour, size and font are left as that view last had them.
            if(zones[0][position] != null) {
                holder.text1.setText(zones[0][position]);
                holder.text1.setTextColor(StyleManager.getDescripColor());
                holder.text1.setTextSize(14);
                holder.text1.setTypeface(font);
            } else {
                holder.text1.setText("");
            }
        } catch (NullPointerException  e) {
        }
        return convertView;
    }

    /**
     * Caches the row's text view so each getView call avoids another findViewById.
     */
    public static class ViewHolder{
        TextView text1;
    }
}
