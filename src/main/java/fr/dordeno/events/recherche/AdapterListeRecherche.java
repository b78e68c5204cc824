/*
 * Shows an array of search option labels, one row each, with an icon beside every label. The
 * constructor's integer flag matters only at position 4, where it chooses between the search icon
 * and the web icon. Every other position gets the search icon.
 */
package fr.dordeno.events.recherche;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fr.dordeno.events.R;
import fr.dordeno.events.manager.StyleManager;

//Adapter pour la liste de recherche globale.
public class AdapterListeRecherche extends BaseAdapter {
    private String[] opt;
    private LayoutInflater myInflater;
    /**
     * Mode flag read only for the row at position 4: 1 selects the search icon there, and any
     * other value selects the web icon.
     */
    private int i;

    public AdapterListeRecherche(Context _context,String[] resultatsRecherche, int _i){
        opt = resultatsRecherche;
        myInflater = LayoutInflater.from(_context);
        i = _i;
    }
    public int getCount() {
        return opt.length;
    }
    public Object getItem(int position) {
        return opt[position];
    }
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Typeface font = StyleManager.getFont();
        if(convertView == null){
            //myInflater est une propriété de l'adapter que l'on initialisée dans le constructeur
            convertView = myInflater.inflate(R.layout.listerecherche,null);
            holder = new ViewHolder();
            holder.titre = (TextView)convertView.findViewById(R.id.titre);
            holder.img = (ImageView)convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // The icon is set on every call, so a recycled view reused away from position 4 does not
        // keep the web icon.
        if(position == 4) {
            if(i == 1) {
                holder.img.setBackgroundResource(R.drawable.search);//loupe
            }else{
                holder.img.setBackgroundResource(R.drawable.web);//web
            }
        } else {
            holder.img.setBackgroundResource(R.drawable.search);//loupe
        }

        holder.titre.setText(opt[position]);
        holder.titre.setTextColor(StyleManager.getTitreColor());
        holder.titre.setTextSize(17);
        holder.titre.setTypeface(font);
        // Padding is in pixels, 10 above and below the label, so its visible size depends on
        // screen density.
        holder.titre.setPadding(0, 10, 0, 10);

        return convertView;
    }

    public static class ViewHolder{
        TextView titre;
        ImageView img;
    }
}
