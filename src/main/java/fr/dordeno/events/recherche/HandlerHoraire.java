/*
 * Builds the table of zones still running today and refreshes an expandable list with it whenever
 * a message is sent through this handler. getTabCrois queries the local database for zones with a
 * schedule ending after the current time and takes each zone's earliest start as minutes since
 * midnight. It returns rows of minutes, zone identifier and name, sorted by start with
 * triBulleCroissant. Query results and the table live in static fields, so every instance and
 * every call overwrites the same ones.
 */
package fr.dordeno.events.recherche;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ExpandableListView;

import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.programme.MyExpandableListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

public class HandlerHoraire extends Handler {
    /**
     * Holds the last table built by getTabCrois; it is shared by all instances and replaced on
     * each call.
     */
    static Object[][] temps_comp = null;
    static ArrayList<ArrayList<Object>> rep_temp;
    static ArrayList<ArrayList<Object>> rep_temp2;
    MyExpandableListAdapter mAdapter;
    Context cont;
    Activity act;
    private ExpandableListView expList;

    /**
     * The context is cast to Activity when the adapter is rebuilt, so it must be an Activity.
     */
    public HandlerHoraire(Context _cont, MyExpandableListAdapter _mAdapter, ExpandableListView _expList,Activity _act){
        mAdapter = _mAdapter;
        cont = _cont;
        expList = _expList;
        act = _act;
    }
    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter = new MyExpandableListAdapter(cont,(Activity)cont,getTabCrois());
                expList.setAdapter(mAdapter);
            }
        });

        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    //Méthode statique utile pour trier le tableau 2d et l'afficher par ordre croissant
    public static void triBulleCroissant(Object[][] temps_comp, int j) {

        int longueur = temps_comp.length;
        // Sized 4 to hold up to four swapped columns. Column 3 moves only when rows have it; for
        // three-column rows the index error is caught, and only columns 0 to 2 are exchanged.
        Object[] tampon = new Object[4];
        boolean permut;
        // Passes repeat until one makes no swap. The strict > keeps rows with equal keys in their
        // original order. For keys 600 then 495, the first pass swaps them to 495, 600, and the
        // second pass finds nothing to swap and ends the loop.
        do {
            // On remet l'indicateur de permutation à false
            permut = false;
            for (int i = 0; i < longueur - 1; i++) {
                // Teste si 2 éléments successifs sont dans le bon ordre ou non
                try {
                    // Any exception in the comparison, such as a null or non-Integer key, skips
                    // that pair and leaves it unswapped.
                    if (((Integer) temps_comp[i][j]) > ((Integer) temps_comp[i + 1][j])) {
                        // s'ils ne le sont pas, on échange leurs positions en mémoire
                        try {
                            tampon[3] = temps_comp[i][3];
                            temps_comp[i][3] = temps_comp[i + 1][3];
                            temps_comp[i + 1][3] = tampon[3];
                        } catch (Exception e) {
                        }
                        tampon[0] = temps_comp[i][0];
                        tampon[1] = temps_comp[i][1];
                        tampon[2] = temps_comp[i][2];
                        temps_comp[i][0] = temps_comp[i + 1][0];
                        temps_comp[i][1] = temps_comp[i + 1][1];
                        temps_comp[i][2] = temps_comp[i + 1][2];
                        temps_comp[i + 1][0] = tampon[0];
                        temps_comp[i + 1][1] = tampon[1];
                        temps_comp[i + 1][2] = tampon[2];
                        // et on signale qu'il y a eu échange
                        permut = true;
                    }
                } catch (Exception e) {
                }
            }
        }while(permut);
    }

    //Retourne les zones ayant un horaire non terminé (minutes de début, identifiant, nom), triées par heure de début
    public static Object[][] getTabCrois(){
        // The current time is formatted as zero-padded HH:mm:ss and compared with heure_fin inside
        // the query text. The group by yields one row per zone that still has a schedule ending
        // later.
        rep_temp = SQLManager.readBDD("select n.nom_fr, z.identifiant from nom n, zone z, programme p, horaire h, evenement e where z.nom = n.identifiant and z.identifiant = p.zone and p.nom = e.programme and p.identifiant = h.programme and h.heure_fin > '"+new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis()))+"' group by z.identifiant",0,false);
        temps_comp = new Object[rep_temp.size()][3];
        for (int i = 0; i < rep_temp.size();i++){
            // For each zone, the earliest-starting matching row is fetched to get a start time, an
            // identifier and a name.
            rep_temp2 = SQLManager.readBDD("select n.nom_fr, z.identifiant,h.heure_debut FROM nom n, zone z, programme p, horaire h, evenement e WHERE z.nom = n.identifiant AND z.identifiant = p.zone AND p.nom = e.programme AND p.identifiant = h.programme AND h.heure_fin > '"+new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis()))+"' AND z.identifiant = "+(Integer)rep_temp.get(i).get(1)+" ORDER BY h.heure_debut Limit 1" ,0,false);
            // The start time is expected as three colon-separated fields; "09:45:00" gives 9*60 +
            // 45 = 585 minutes in column 0.
            StringTokenizer describ = new StringTokenizer((String)rep_temp2.get(0).get(2), ":");
            String[] heure = new String[rep_temp.size()];
            String[] minute = new String[rep_temp.size()];
            String[] seconde = new String[rep_temp.size()];
            while(describ.hasMoreElements()) {
                heure[i] = "" + describ.nextElement();
                minute[i] = "" + describ.nextElement();
                seconde[i] = "" + describ.nextElement();
            }
            temps_comp[i][0] = (Integer.parseInt(heure[i])*60) + Integer.parseInt(minute[i]);
            temps_comp[i][1] = (Integer)rep_temp2.get(0).get(1);
            temps_comp[i][2] = (String)rep_temp2.get(0).get(0);
        }
        // Sorting on column 0 puts the earliest start first.
        triBulleCroissant(temps_comp,0);
        return temps_comp;
    }
}
