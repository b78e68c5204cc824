/*
 * Exposes a list of category lists to a list widget. It counts the outer entries and returns the
 * first element of each as the item.
 */
package fr.dordeno.events.recherche;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class AdapterMapsFiltre extends BaseAdapter {
    Context context;
    ArrayList<ArrayList<Object>> categorie;

    public AdapterMapsFiltre(Context _context,ArrayList<ArrayList<Object>> _array_categorie) {
        context = _context;
        categorie = _array_categorie;
    }

    public int getCount() {
        return categorie.size();
    }

    public Object getItem(int position) {
        // Each inner list must hold at least one element, since index 0 is read.
        return categorie.get(position).get(0);
    }

    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        return null;
    }
}
