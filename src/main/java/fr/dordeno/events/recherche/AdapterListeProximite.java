/*
 * Lists nearby points of interest, each row showing a name and a distance in metres, or a GPS
 * warning when no distance is available. Rows come from a string array whose columns hold the name
 * at index 0, a value attached to the title view as its tag at index 1, and the distance at index
 * 2.
 */
package fr.dordeno.events.recherche;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.dordeno.events.R;
import fr.dordeno.events.manager.StyleManager;

//Classe gérant la liste de résultat selon les points d'intérêts les plus proches.
public class AdapterListeProximite extends BaseAdapter {
    private Context context;
    private String[][] zones;
    private LayoutInflater myInflater;

    public AdapterListeProximite(Context _context,String[][] objects){
        context = _context;
        zones = objects;
        myInflater = LayoutInflater.from(_context);
    }

    public int getCount() {
        int nb;
        // A null distance in the first row means there is no location fix. The list then has
        // exactly one row, which getView fills with the GPS message.
        if(zones[0][2] == null) {
            nb = 1;
        }else{
            nb = zones.length;
        }
        return nb;
    }

    public Object getItem(int position) {
        // Returns the whole row: name, tag value and distance together.
        return zones[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Typeface font = StyleManager.getFont();
        if(convertView == null){
            //myInflater est une propriété de l'adapter que l'on initialisée dans le constructeur
            convertView = myInflater.inflate(R.layout.listeproximite,null);
            holder = new ViewHolder();
            holder.text1 = (TextView)convertView.findViewById(R.id.titre);
            holder.dist = (TextView)convertView.findViewById(R.id.distance);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        try {
            // This check runs for each row, so any row with a null distance shows the GPS message,
            // not only the first. The styling below applies in both cases.
            if(zones[position][2] != null) {
                holder.text1.setText(zones[position][0]);
                holder.dist.setText(zones[position][2]+"m");
            } else {
                holder.text1.setText("Problème de signal GPS, vérifiez que votre GPS soit activé.");
                holder.dist.setText("");
            }
            holder.text1.setTextColor(StyleManager.getTitreColor());
            holder.text1.setTextSize(15);
            holder.text1.setTypeface(font);
            // Column 1 is never displayed; it is carried only as the title view's tag.
            holder.text1.setTag(zones[position][1]);
            holder.dist.setTextColor(StyleManager.getDescripColor());
            holder.dist.setTextSize(17);
            holder.dist.setTypeface(font);

        } catch (NullPointerException  e) {
        }
        return convertView;
    }

    public static class ViewHolder{
        TextView text1;
        TextView dist;
    }
}
