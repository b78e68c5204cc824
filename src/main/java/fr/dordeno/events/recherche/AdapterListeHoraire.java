/*
 * Builds list rows of upcoming times. Each row shows a title, a start time as hours:minutes, and a
 * countdown to a minute value beside an hourglass image. The static flag XmlParser2.CONNECTION
 * picks the source on every call. When it is true, rows come from array_zones, reading element 0
 * of each entry at index 1 (time text), index 3 (key for the name query) and index 4 (minutes).
 * When it is false, rows come from zones, whose rows hold a time text, a title and minutes at
 * indices 0, 1 and 2. Sizes and margins are fractions of MenuPrincipal's width and height.
 */
package fr.dordeno.events.recherche;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.R;
import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.manager.RequetesManager;
import fr.dordeno.events.manager.StyleManager;
import fr.dordeno.events.programme.XmlParser2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

//Classe gérant la liste de résultat prenant compte d'une première valeur
public class AdapterListeHoraire extends BaseAdapter{
    private Object[][] zones;
    private LayoutInflater myInflater;
    /**
     * Set only by the three-argument constructor, and read by getCount, getItem and getView
     * whenever CONNECTION is true.
     */
    private ArrayList<ArrayList<ArrayList<Object>>> array_zones;


    public AdapterListeHoraire(Context _context, Object[][] objects) {
        zones = objects;
        myInflater = LayoutInflater.from(_context);
    }

    //Constructeur surchargé
    public AdapterListeHoraire(Context _context, Object[][] objects, ArrayList<ArrayList<ArrayList<Object>>> array_objects) {
        zones = objects;
        array_zones = array_objects;
        myInflater = LayoutInflater.from(_context);
    }
    //Retourne le nombre de valeurs dans le tableau 2d
    public int getCount() {
        int size;
        // The count comes from whichever source CONNECTION selects, the same source getView reads
        // for each position.
        if(XmlParser2.CONNECTION) {
            size = array_zones.size();
        }else{
            size = zones.length;
        }
        return size;
    }

    public Object getItem(int position) {
        Object obj;
        if(XmlParser2.CONNECTION) {
            obj = array_zones.get(position).get(0).get(1);
        }else {
            obj = zones[position][0];
        }
        return obj;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Typeface font = StyleManager.getFont();
        if(convertView == null){
            convertView = myInflater.inflate(R.layout.listehoraire,null);
            holder = new ViewHolder();
            holder.titre = (TextView)convertView.findViewById(R.id.titre);
            holder.heure_deb = (TextView)convertView.findViewById(R.id.heure_deb);
            holder.decompte = (TextView)convertView.findViewById(R.id.decompte);
            holder.img1 = (ImageView)convertView.findViewById(R.id.sablier);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        String heure = "";
        String minute = "";
        String seconde;
        StringTokenizer describ1;
        if(XmlParser2.CONNECTION) {
            describ1 = new StringTokenizer((String) array_zones.get(position).get(0).get(1), ":");
        }else{
            Log.i("events", "zones.length : " + zones.length + " " + (String)zones[0][0]);
            if(zones[position][0] != null) {
                describ1 = new StringTokenizer((String) zones[position][0], ":");
            }else{
                // A null time falls back to midnight, so that row shows 00:00.
                describ1 = new StringTokenizer("00:00:00", ":");
            }
        }
        // Tokens are read in hours, minutes, seconds order, so "08:30:00" gives heure "08" and
        // minute "30". For a two-field time such as "08:30", the third nextElement throws
        // NoSuchElementException. It is caught, so hours and minutes are still kept. Seconds are
        // never displayed.
        while(describ1.hasMoreElements()) {
            heure = "" + describ1.nextElement();
            minute = "" + describ1.nextElement();
            try{
                seconde = "" + describ1.nextElement();
            }catch (Exception e){
            }
        }

        FrameLayout.LayoutParams param_titre = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int)(MenuPrincipal.height*0.07));
        param_titre.gravity = Gravity.CENTER_VERTICAL;
        param_titre.setMargins((int)(MenuPrincipal.width*0.05), (int)(MenuPrincipal.height*0.015), 0, 0);
        holder.titre.setLayoutParams(param_titre);
        if(XmlParser2.CONNECTION) {
            // The name comes from a database query keyed on index 3 of the entry. When column 0 of
            // its first result row is empty, the same query runs again and column 2 is used
            // instead.
            String nom = (String) SQLManager.readBDD(RequetesManager.RecupNomPIValide_alt(array_zones.get(position).get(0).get(3)), 0, false).get(0).get(0);
            if (nom.equals("")) {
                nom = (String) SQLManager.readBDD(RequetesManager.RecupNomPIValide_alt(array_zones.get(position).get(0).get(3)), 0, false).get(0).get(2);
            }
            holder.titre.setText(nom);
        }else{
            holder.titre.setText((String)zones[position][1]);
        }
        holder.titre.setTextColor(StyleManager.getTitreColor());
        holder.titre.setTextSize(15);
        holder.titre.setTypeface(font);

        FrameLayout.LayoutParams first_time = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int)(MenuPrincipal.height*0.07));
        first_time.gravity = Gravity.RIGHT;
        first_time.setMargins(0, (int)(MenuPrincipal.height*0.005), (int)(MenuPrincipal.width*0.05), 0);
        holder.heure_deb.setLayoutParams(first_time);
        holder.heure_deb.setText(heure+":"+minute);
        holder.heure_deb.setTextColor(StyleManager.getDescripColor());
        holder.heure_deb.setTextSize(17);
        holder.heure_deb.setTypeface(font);

        holder.img1.setBackgroundResource(R.drawable.sablier);
        FrameLayout.LayoutParams param_rebour = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int)(MenuPrincipal.height*0.07));
        param_rebour.gravity = Gravity.RIGHT;
        param_rebour.setMargins(0, (int)(MenuPrincipal.height*0.037), (int)(MenuPrincipal.width*0.05), 0);
        holder.decompte.setLayoutParams(param_rebour);
        // "inc" stays as the countdown text when no minute value exists, because the block below
        // runs only for a non-null value.
        holder.decompte.setText("inc");
        holder.decompte.setTextColor(StyleManager.getDescripColor());
        holder.decompte.setTextSize(15);
        holder.decompte.setTypeface(font);

        // The hourglass size is fixed here, but its margins are applied below only when a
        // countdown is computed. A recycled row without a minute value keeps the image layout
        // params it last had.
        FrameLayout.LayoutParams param_sablier = new FrameLayout.LayoutParams((int)(MenuPrincipal.width*0.035), (int)(MenuPrincipal.height*0.025));
        param_sablier.gravity = Gravity.RIGHT;

        Object temps = null;
        if(XmlParser2.CONNECTION) {
            temps = array_zones.get(position).get(0).get(4);
        }else{
            temps = zones[position][2];
        }

        Calendar now = new GregorianCalendar();

        if (temps != null){
            // The minute value is treated as minutes since midnight and compared with the current
            // time in the same unit. With 600 (10:00) at 08:15 (495), the countdown is 600 - 495 =
            // 105.
            int decompte = (Integer)temps - ((now.get(Calendar.HOUR_OF_DAY)*60) + (now.get(Calendar.MINUTE)));
            // At 60 minutes or more, the text is split into hours and minutes, so 105 gives "1h
            // 45mn". The hourglass then sits further left, at 23% of the width instead of 18%.
            // Smaller values, including negative ones once the time has passed, show as plain
            // minutes such as "45mn" or "-5mn".
            if (decompte >= 60){
                param_sablier.setMargins(0, (int)(MenuPrincipal.height*0.041), (int)(MenuPrincipal.width*0.23), 0);
                holder.img1.setLayoutParams(param_sablier);
                holder.decompte.setText(((decompte/60)) + "h "+modulo(decompte, 60) + "mn");
            }else{
                param_sablier.setMargins(0, (int)(MenuPrincipal.height*0.041), (int)(MenuPrincipal.width*0.18), 0);
                holder.img1.setLayoutParams(param_sablier);
                holder.decompte.setText((decompte) + "mn");
            }
        }


        return convertView;
    }

    /**
     * Returns m modulo n in 0 to n-1 for positive n, whereas Java's % keeps the sign of m:
     * modulo(-7, 60) gives -7 + 60 = 53, where -7 % 60 gives -7. Its only caller passes a
     * countdown of at least 60, so there the result equals %.
     */
    public int modulo(int m, int n) {
        int mod = m % n;
        if (mod < 0) {
            return mod += n;
        } else {
            return mod;
        }
    }

    public static class ViewHolder{
        TextView titre;
        TextView heure_deb;
        TextView decompte;
        ImageView img1;
    }
}
