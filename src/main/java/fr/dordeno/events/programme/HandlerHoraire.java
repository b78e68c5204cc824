/*
 * Builds the schedule list for an ExpandableListView from the local SQL database, and rebuilds it
 * on the UI thread whenever a message is sent through this handler. getTabCrois gives one row per
 * zone with a start time and a title, sorted by time. getTabCroisAltere gives a schedule list per
 * zone with XmlParser2's changed times and added schedules merged in, sorted by start minute, and
 * it fills pi_disable. XmlParser2.CONNECTION picks which of the two is shown. Results and
 * intermediate rows are held in static fields shared across instances and calls, and getDescrib
 * reads rep_temp2Hor as the last getTabCrois call left it.
 */
package fr.dordeno.events.programme;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ExpandableListView;

import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.manager.ModulesManager;
import fr.dordeno.events.manager.RequetesManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

public class HandlerHoraire extends Handler {
	
	MyExpandableListAdapter mAdapter;
	static MyExpandableListAdapterAltere mAdapterAltere;
	/**
	 * Zone ids from XmlParser2.PISup that matched a listed zone. Each getTabCroisAltere call
	 * assigns a new list, so a list taken from an earlier call keeps its old contents.
	 */
	public static ArrayList<Integer> pi_disable;
	
	Context cont;
	Activity act;
	private ExpandableListView expList;

	/** 
	 * This class represents the main handler to manage the current programme displayed
	 * during core application
	 */
	
	static StringTokenizer describ;
	/**
	 * Filled by getTabCrois with rows of [start minutes, Integer from the name query, title],
	 * sorted on column 0.
	 */
	static Object[][] temps_comp = null;
	/**
	 * Result of getTabCroisAltere: one list per zone, each row [schedule id, start, end, zone,
	 * start minutes].
	 */
	static ArrayList<ArrayList<ArrayList<Object>>> temps_idHoraire = null;
	static ArrayList<ArrayList<Object>> rep_idHor_resto;
	static ArrayList<ArrayList<Object>> rep_idHor;
	static ArrayList<ArrayList<Object>> rep_resto_temp;
	static ArrayList<ArrayList<Object>> rep_id;
	static int[] list_Module;
	static ArrayList<ArrayList<Object>> rep_temp;
	static ArrayList<ArrayList<Object>> rep_temp2Hor;
	/**
	 * Rows from RecupFirstHoraireValideHoraire. After getTabCrois they belong to the last kept
	 * zone in query order. Column 0 is an H:M:S start time and column 1 is an Integer matched
	 * against schedule ids.
	 */
	static ArrayList<ArrayList<Object>> rep_temp2Base;
	/**
	 * Mode values for getTabCroisAltere; DESCRIPTION also brings in the restaurant programme's
	 * zones.
	 */
	public static int PROGRAMME = 0;
	public static int DESCRIPTION = 1;

	
	// Constructeur
	public HandlerHoraire(Context _cont, MyExpandableListAdapter _mAdapter, ExpandableListView _expList, Activity _act){
		mAdapter = _mAdapter;
		cont = _cont;
		expList = _expList;
		act = _act;
		// list_Module is static, so each construction overwrites it for every instance.
		list_Module = ModulesManager.getModule();
	}
	// Constructeur
	public HandlerHoraire(Context _cont, MyExpandableListAdapterAltere _mAdapter, ExpandableListView _expList, Activity _act){
		// Writes the static mAdapterAltere, so the most recently built handler's adapter is the
		// one all instances see.
		mAdapterAltere = _mAdapter;
		cont = _cont;
		expList = _expList;
		act = _act;
		list_Module = ModulesManager.getModule();
	}
	
	// Envoi d'un objet Message, c'est à dire d'une instruction à effectuer selon un temps souhaité (uptimeMillis)
	@Override
	public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
		
		// Sends through this handler, including sendMessage and sendMessageDelayed, which route
		// here, run or post a full rebuild now rather than at uptimeMillis. The superclass then
		// queues the message as usual.
		act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
		
				// With XmlParser2.CONNECTION set, the programme with the XmlParser2 changes
				// applied is shown. Otherwise the list is built from the database alone. Before the
				// first calendar date there is no programme: get(0) throws and the list stays as it is.
				try {
				if (XmlParser2.CONNECTION) {
					// cont is cast to Activity, so the handler must be built with an Activity as
					// its Context.
					mAdapterAltere = new MyExpandableListAdapterAltere(cont, (Activity) cont, getTabCroisAltere(PROGRAMME));
					expList.setAdapter(mAdapterAltere);
				}
				else {
					// The catch below also absorbs a kept zone whose schedule query returns no
					// rows, since rep_temp2Hor.get(0) then throws the same exception.
					mAdapter = new MyExpandableListAdapter(cont, (Activity) cont, getTabCrois());
					expList.setAdapter(mAdapter);
				}
				} catch (IndexOutOfBoundsException e) {
				}
            }
		});
		return super.sendMessageAtTime(msg, uptimeMillis);
	}

	
	/****************************************************Methode de tri croissant*************************************************/

	public static void triBulleCroissant(Object[][] temps_comp, int j){
	    // Bubble sort in place, ascending on column j read as Integer. Passes repeat until one
	    // makes no swap, and the strict > keeps equal rows in order. Cells are swapped one by one,
	    // so the row arrays stay in place. Example: column 0 values 600, 540 swap on the first
	    // pass, giving 540, 600.
	    int longueur = temps_comp.length;
	    Object[] tampon = new Object[4];
	    boolean permut;
	    do {
	        permut = false;
	        for (int i = 0; i < longueur - 1; i++) {
	            //Teste de l'ordre de 2 éléments successifs
	            if ((Integer)temps_comp[i][j] > (Integer)temps_comp[i + 1][j]) {
	            	// Column 3 is swapped first, in its own try. For the three-column table
	            	// getTabCrois builds, temps_comp[i][3] throws, the exception is ignored, and
	            	// only columns 0 to 2 move.
	            	try{
	            		tampon[3] = temps_comp[i][3];
	            		temps_comp[i][3] = temps_comp[i + 1][3];
	            		temps_comp[i + 1][3] = tampon[3];
	            	}catch(Exception e){}
	                //Permutation de 2 éléments successifs
	                tampon[0] = temps_comp[i][0];
	                tampon[1] = temps_comp[i][1];
	                tampon[2] = temps_comp[i][2];
	                temps_comp[i][0] = temps_comp[i + 1][0];
	                temps_comp[i][1] = temps_comp[i + 1][1];
	                temps_comp[i][2] = temps_comp[i + 1][2];
	                temps_comp[i + 1][0] = tampon[0];
	                temps_comp[i + 1][1] = tampon[1];
	                temps_comp[i + 1][2] = tampon[2];
	                //La liste n'est pas triée !!
	                permut = true;
	            }
	        }
	    } while (permut);
	}
	/********************** Tri des horaires daltéré ***********************************/
	public static void triBulleCroissantHorAltere(ArrayList<ArrayList<Object>> arrayList){
	    // The same bubble sort on a list of rows, keyed on element 4, the start minutes appended
	    // by getTabCroisAltere. Each row needs at least five elements with an Integer at index 4,
	    // and elements past index 4 are not moved.
	    int longueur = arrayList.size();
	    Object[] tampon = new Object[5];
	    boolean permut;
	    do {
	        permut = false;
	        for (int i = 0; i < longueur - 1; i++) {
	            //Teste de l'ordre de 2 éléments successifs
	            if ((Integer)arrayList.get(i).get(4) > (Integer)arrayList.get(i + 1).get(4)) {
	                //Permutation de 2 éléments successifs
	                tampon[0] = arrayList.get(i).get(0);
	                tampon[1] = arrayList.get(i).get(1);
	                tampon[2] = arrayList.get(i).get(2);
	                tampon[3] = arrayList.get(i).get(3);
	                tampon[4] = arrayList.get(i).get(4);
	                arrayList.get(i).set(0,arrayList.get(i + 1).get(0));
	                arrayList.get(i).set(1,arrayList.get(i + 1).get(1));
	                arrayList.get(i).set(2,arrayList.get(i + 1).get(2));
	                arrayList.get(i).set(3,arrayList.get(i + 1).get(3));
	                arrayList.get(i).set(4,arrayList.get(i + 1).get(4));
	                arrayList.get(i + 1).set(0,tampon[0]);
	                arrayList.get(i + 1).set(1,tampon[1]);
	                arrayList.get(i + 1).set(2,tampon[2]);
	                arrayList.get(i + 1).set(3,tampon[3]);
	                arrayList.get(i + 1).set(4,tampon[4]);
	                //La liste n'est pas triée !!
	                permut = true;
	            }
	        }
	    } while (permut);
	}
	/************************* Tri des zones alterréesse **********************************/
	public static void triBulleCroissantZoneAltere(ArrayList<ArrayList<ArrayList<Object>>> temps_idHoraire2){
	    // Orders whole zones by the start minutes of their first row, swapping list references.
	    // Every zone must be non-empty, which netoyageArrayList ensures. Each zone must already be
	    // sorted so its first row is its earliest; for example, zones starting at 600 and 540
	    // swap.
	    int longueur = temps_idHoraire2.size();
	    boolean permut;
	    do {
	        permut = false;
	        for (int i = 0; i < longueur - 1; i++) {
	            //Teste de l'ordre de 2 éléments successifs
	            if ((Integer)temps_idHoraire2.get(i).get(0).get(4) > (Integer)temps_idHoraire2.get(i + 1).get(0).get(4)) {
	                ArrayList<ArrayList<Object>> tampon = temps_idHoraire2.get(i);
	                temps_idHoraire2.set(i, temps_idHoraire2.get(i + 1));
	                temps_idHoraire2.set(i + 1, tampon);
	                permut = true;
	            }
	        }
	    } while (permut);
	}
	
	/****************************************************Methode de création des ArrayList*************************************************/	
	
	public static Object[][] getTabCrois(){
		
		// Takes the programme of the latest calendar date on or before today. With no such date,
		// get(0) throws IndexOutOfBoundsException. Dates are compared as yyyy-MM-dd text, which
		// orders the same way as the dates themselves.
		String rep_temps = (String)SQLManager.readBDD("SELECT c1.programme FROM calendrier c1 WHERE c1.date <= '"+new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()))+"' ORDER BY c1.date DESC", 4, false).get(0).get(0);
		// Zones of that programme with at least one schedule ending after now, compared as
		// HH:mm:ss text. Single quotes in the name are doubled so the name stays inside the SQL
		// literal.
		rep_temp = SQLManager.readBDD("select p.zone from programme p, horaire h where p.nom = '"+ rep_temps.replace("'", "''") +"' and p.id = h.programme and h.heure_fin > '"+ new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis())) + "' group by p.zone order by h.heure_debut", 4, false);
		
		ArrayList<Integer> array = new ArrayList<Integer>();
		for (int i = 0; i < rep_temp.size(); i++) {
			// Only zones whose arbo row has mode_resto 0 are kept. A zone with no arbo row makes
			// get(0) throw, and the catch logs it and skips that zone.
			rep_id = SQLManager.readBDD("select mode_resto from arbo where id = " +(Integer)rep_temp.get(i).get(0), 0, false);
			
			try{
				if((Integer)rep_id.get(0).get(0)==0)array.add((Integer)rep_temp.get(i).get(0));
			}
			catch(Exception e){Log.e("events",""+e.getLocalizedMessage());}
		}
		temps_comp = new Object[array.size()][3];
		
		for(int i=0;i<array.size();i++){
			// Both results are static; after the loop they hold the last zone's rows, which
			// getFirstIDHoraire and getDescrib read.
			rep_temp2Base = SQLManager.readBDD(RequetesManager.RecupFirstNomValideHoraire(array.get(i)), 0, false);
			rep_temp2Hor = SQLManager.readBDD(RequetesManager.RecupFirstHoraireValideHoraire(array.get(i)), 4, false);
	
			// Expects column 0 of the first row as H:M:S. Each pass of the loop below takes three
			// tokens, so it runs once for a well-formed time, and only index i of the per-zone
			// arrays is used.
			describ = new StringTokenizer((String)rep_temp2Hor.get(0).get(0),":");
			
			String[] heure = new String[array.size()]; // 00h00 01h50 03h45
			String[] minute = new String[array.size()]; // 00h10 01h09  12h00
			String[] seconde = new String[array.size()];
			
			while(describ.hasMoreElements())
			{
				heure[i] = ""+describ.nextElement(); // 00   = 0*60 heures
				minute[i] = ""+describ.nextElement(); // 00
				seconde[i] = ""+describ.nextElement();
				
			}
			// Minutes since midnight with seconds dropped, e.g. "14:30:00" gives 14*60+30 = 870.
			temps_comp[i][0] =  Integer.parseInt(heure[i])*60+Integer.parseInt(minute[i]);			
			temps_comp[i][1] = (Integer)rep_temp2Base.get(0).get(1);
			
			// The title falls back to column 2 when column 0 is empty.
			String titre = (String)rep_temp2Base.get(0).get(0);
			if((titre).equals("")) 
				titre = (String)rep_temp2Base.get(0).get(2);
			temps_comp[i][2] = titre;
		}
		// Sorts on column 0, so zones appear in order of start time.
		triBulleCroissant(temps_comp, 0);
		return temps_comp;
	}
	
	public static ArrayList<ArrayList<ArrayList<Object>>> getTabCroisAltere(int act){
		
		// Same programme and zone selection as getTabCrois, except that a zone whose mode_resto
		// read fails is logged at info level and skipped.
		String rep_temps = (String)SQLManager.readBDD("SELECT c1.programme FROM calendrier c1 WHERE c1.date <= '"+new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()))+"' ORDER BY c1.date DESC", 4, false).get(0).get(0);
		rep_temp = SQLManager.readBDD("select p.zone from programme p, horaire h where p.nom = '"+ rep_temps.replace("'", "''") +"' and p.id = h.programme and h.heure_fin > '"+ new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis())) + "' group by p.zone order by h.heure_debut", 4, false);
		
		ArrayList<Integer> array = new ArrayList<Integer>();
		ArrayList<Integer> array_resto=new ArrayList<Integer>();
		pi_disable = new ArrayList<Integer>();
		ArrayList<Integer> pi_disbale_resto = new ArrayList<Integer>();
		
		for (int i = 0; i < rep_temp.size(); i++) {
			try{
				rep_id = SQLManager.readBDD("select mode_resto from arbo where id = " +(Integer)rep_temp.get(i).get(0), 0, false);
				if((Integer)rep_id.get(0).get(0)==0) 
					array.add((Integer)rep_temp.get(i).get(0));
			}
			catch(Exception e){
				Log.i("events",""+e.getLocalizedMessage());
			}
		}
		 
		// Records each PISup id, parsed from its string, that equals a listed zone. Comparing int
		// with Integer unboxes, so values are compared. A non-numeric PISup entry makes parseInt
		// throw, and it is not caught here.
		for(int j=0;j<XmlParser2.PISup.size();j++){
			for (int i = 0; i < array.size(); i++) {
				if(Integer.parseInt(XmlParser2.PISup.get(j))==array.get(i)){
						pi_disable.add(Integer.parseInt(XmlParser2.PISup.get(j)));
				}
					
			}
		}
		
		// DESCRIPTION appends every zone of the restaurant programme that has a schedule ending
		// after now, without the mode_resto filter, and makes array_resto the same list as array.
		if(act == DESCRIPTION){
		String rep_temps_resto = (String)SQLManager.readBDD("SELECT c1.programme FROM calendrierres c1 WHERE c1.date <= '"+new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()))+"' ORDER BY c1.date DESC", 4, false).get(0).get(0);
		rep_resto_temp = SQLManager.readBDD("select p.zone from programmeres p, horaireres h where p.nom = '"+ rep_temps_resto.replace("'", "''") +"' and p.id = h.programme and h.heure_fin > '"+ new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis())) + "' group by p.zone order by h.heure_debut", 4, false);
			
			for (int i = 0; i < rep_resto_temp.size(); i++) {
				array.add((Integer)rep_resto_temp.get(i).get(0));
			}
			array_resto = array;
		}
		
		// With PROGRAMME, array_resto stays empty and this pass adds nothing. With DESCRIPTION it
		// walks the whole shared list, so zones matched by the first pass are matched again here.
		for(int j=0;j<XmlParser2.PISup.size();j++){
			for (int i = 0; i < array_resto.size(); i++) {
				if(Integer.parseInt(XmlParser2.PISup.get(j))==array_resto.get(i)){
						pi_disable.add(Integer.parseInt(XmlParser2.PISup.get(j)));
				}	
			}
		}
		temps_comp = new Object[array.size()][4];
		temps_idHoraire = new ArrayList<ArrayList<ArrayList<Object>>>();
		
		ArrayList<ArrayList<Object>> temps_horaire = new ArrayList<ArrayList<Object>>();	
		
		// This is the same list object as XmlParser2.HorAddFin, so the removals below also take
		// entries out of XmlParser2.
		ArrayList<ArrayList<Object>> temps_horAdd = XmlParser2.HorAddFin;
		for(int i=0; i< array.size(); i++){
			String programme;
			String programmeres;
			
			// The calendar is re-read for each zone. programmeres is read only for DESCRIPTION, so
			// the restaurant branch below needs act == DESCRIPTION, since programmeres is null
			// otherwise.
			programme = (String)SQLManager.readBDD("SELECT c1.programme FROM calendrier c1 WHERE c1.date <= '"+new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()))+"' ORDER BY c1.date DESC", 4, false).get(0).get(0);
			programmeres = null;
			if(act == DESCRIPTION)
				programmeres = (String)SQLManager.readBDD("SELECT c1.programme FROM calendrierres c1 WHERE c1.date <= '"+new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()))+"' ORDER BY c1.date DESC", 4, false).get(0).get(0);
		
			// A zone's schedules come from horaire and programme when its mode_resto is 0, and
			// from the restaurant tables otherwise. Rows are [id, start, end, zone], each ending
			// after now.
			if((Integer)SQLManager.readBDD(RequetesManager.RecupModeResto(array.get(i)) , 0, false).get(0).get(0)==0)
			rep_idHor = SQLManager.readBDD("SELECT h.id, h.heure_debut, h.heure_fin, p.zone FROM horaire h, programme p WHERE h.programme = p.id AND h.heure_fin > '"+new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis()))+"' AND p.nom = '"+programme.replace("'", "''")+"' AND p.zone = " +  String.valueOf(array.get(i)), 4, false);
			else
				rep_idHor = SQLManager.readBDD("SELECT h.id, h.heure_debut, h.heure_fin, p.zone FROM horaireres h, programmeres p WHERE h.programme = p.id AND h.heure_fin > '"+new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis()))+"' AND p.nom = '"+programmeres.replace("'", "''")+"' AND p.zone = " +  String.valueOf(array.get(i)), 4, true);
		
			// array_horaire is rep_idHor itself, so the edits below change those rows in place.
			ArrayList<ArrayList<Object>> array_horaire = rep_idHor;
			
			if(rep_idHor.size()!=0){
					for(int j=0 ; j < rep_idHor.size(); j++){
						if(array_horaire.size() != 0){
							// Each HorDebFin entry is [schedule id, new start], and a matching row
							// gets its start replaced; when several entries share an id, the last
							// one wins. Rows were already filtered on the database end time, so an
							// override only reaches rows that passed that filter.
							for (int k = 0; k < XmlParser2.HorDebFin.size(); k++) { //Si l'horaire est dans la liste de modifications altérées
								int idHorAMod = Integer.parseInt((String)XmlParser2.HorDebFin.get(k).get(0));
								if(idHorAMod == ((Integer)rep_idHor.get(j).get(0)).intValue()){
									//supprimer cet horaire ( pas le retirer directement)
									//insérer le nouvel horaire à sa place
									array_horaire.get(j).set(1,(String)XmlParser2.HorDebFin.get(k).get(1));
								}
							}
							// Same for end times from HorFinFin, written to index 2.
							for (int k = 0; k < XmlParser2.HorFinFin.size(); k++) { //Si l'horaire est dans la liste de modifications altérées
								int idHorAMod = Integer.parseInt((String)XmlParser2.HorFinFin.get(k).get(0));
								if(idHorAMod == ((Integer)rep_idHor.get(j).get(0)).intValue()){
									//supprimer cet horaire ( pas le retirer directement)
									//insérer le nouvel horaire à sa place
									array_horaire.get(j).set(2,(String)XmlParser2.HorFinFin.get(k).get(1));
								}
							}
						}
						else array_horaire.clear();
				}
			}
			// Ajout des horaires supplémentaires
			for (int j = 0; j < XmlParser2.HorAddFin.size(); j++) {
				int id_zone = array.get(i);
				// HorAddFin entries are [id, start, end, zone] strings; only those for the current
				// zone are handled here.
				if(id_zone == Integer.parseInt((String)XmlParser2.HorAddFin.get(j).get(3))){ // Test sur la bonne zone
					
					// Parses the end time as H:M with optional seconds. A missing third token
					// leaves seconde at "00", and the NoSuchElementException is ignored.
					StringTokenizer describ1 = new StringTokenizer((String)XmlParser2.HorAddFin.get(j).get(2),":");
					String heure = "";
					String minute = "";
					String seconde = "";
					while(describ1.hasMoreElements())
					{
						heure = ""+describ1.nextElement(); // 00   = 0*60 heures
						minute = ""+describ1.nextElement(); // 00
						seconde = "00";
						try{
							seconde = ""+describ1.nextElement();
						}catch(Exception e){}
					}
					
					java.util.Calendar hor = new java.util.GregorianCalendar();
					java.util.Calendar now = new java.util.GregorianCalendar();
					// Puts that end time on today's date. For example, end "18:45" at 17:00 gives
					// 18:45 today, which is after now, so the schedule is kept.
					hor.set(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH),now.get(java.util.Calendar.DATE),Integer.parseInt(heure),Integer.parseInt(minute),Integer.parseInt(seconde));
					
					if(hor.after(now)){ // Test de verifications des horaires valides ( supérieures à l'horaire actuel
						android.util.Log.e("events", " ID ZONE : "+id_zone);
						java.util.ArrayList<Object> temp_add = new java.util.ArrayList<Object>();
						temp_add.add(0,Integer.valueOf((String)XmlParser2.HorAddFin.get(j).get(0)));
						temp_add.add(1,XmlParser2.HorAddFin.get(j).get(1));
						temp_add.add(2,XmlParser2.HorAddFin.get(j).get(2));
						temp_add.add(3,XmlParser2.HorAddFin.get(j).get(3));
						// The added row gets an Integer id like the database rows, while start,
						// end and zone stay strings.
						array_horaire.add(temp_add);
						// Only entries still to come are removed. Ended ones stay in
						// XmlParser2.HorAddFin and fail the same time test in the leftover pass
						// below.
						temps_horAdd.remove(j); // Évite le doublon
						j--; // l'élément suivant a pris la place de celui retiré
					}// Final du test verifiant les horaires avant le test d'ajout dans la bonne zone
				}
				
			}
			// Ajout du delta time pour le tri
			for(int j=0;j<array_horaire.size();j++){
				// Appends the start as minutes since midnight at index 4, the key both sorts use;
				// e.g. "09:15:00" gives 555. Rows need exactly four elements beforehand so the key
				// lands at index 4.
				StringTokenizer h_deb = new StringTokenizer((String)array_horaire.get(j).get(1),":");
				
				String heure = "0";
				String minute = "0";
				String seconde ;
				// A start string with no tokens leaves heure and minute at "0", giving key 0.
				while(h_deb.hasMoreElements()){
					heure = ""+h_deb.nextElement(); // 00   = 0*60 heures
					minute = ""+h_deb.nextElement(); // 00
					try{
						seconde = ""+h_deb.nextElement();
					} catch (Exception e){}
				}
				int HDebut_Minute = Integer.parseInt(heure)*60 + Integer.parseInt(minute); 
				array_horaire.get(j).add(HDebut_Minute);		
			}
			// Zones with no rows are added as well; netoyageArrayList removes them later.
			temps_idHoraire.add(array_horaire);
		}
		// Ajout des horaires supplémentaires restants, chacun dans une nouvelle zone
		for(int j=0;j<temps_horAdd.size();j++){
			// Leftover entries belong to zones not listed above or have already ended. Each one
			// still to come becomes its own single-row zone, even when several share a zone id.
			StringTokenizer describ1 = new StringTokenizer((String)temps_horAdd.get(j).get(2),":");
			String heure = "";
			String minute = "";
			String seconde = "";
			while(describ1.hasMoreElements())
			{
				heure = ""+describ1.nextElement(); // 00   = 0*60 heures
				minute = ""+describ1.nextElement(); // 00
				seconde = "00";
				try{
					seconde = ""+describ1.nextElement();
				}catch(Exception e){}
			}
			java.util.Calendar hor = new java.util.GregorianCalendar();
			java.util.Calendar now = new java.util.GregorianCalendar();
			hor.set(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH),now.get(java.util.Calendar.DATE),Integer.parseInt(heure),Integer.parseInt(minute),Integer.parseInt(seconde));
			
			if(hor.after(now)){ // Test de verifications des horaires valides ( supérieures à l'horaire actuel
				temps_horaire = new ArrayList<ArrayList<Object>>();
				ArrayList<Object> temp_add = new ArrayList<Object>();
				temp_add.add(0,Integer.valueOf((String)temps_horAdd.get(j).get(0)));
				temp_add.add(1,temps_horAdd.get(j).get(1));
				temp_add.add(2,temps_horAdd.get(j).get(2));
				temp_add.add(3,temps_horAdd.get(j).get(3));
				
				// Reads XmlParser2.HorAddFin at index j, which is the same entry because
				// temps_horAdd is that list.
				StringTokenizer h_deb = new StringTokenizer((String)XmlParser2.HorAddFin.get(j).get(1),":");
			
				String heure1 = "0";
				String minute1 = "0";
				String seconde1 ;
				while(h_deb.hasMoreElements()){
					heure1 = ""+h_deb.nextElement(); // 00   = 0*60 heures
					minute1 = ""+h_deb.nextElement(); // 00
					try{
						seconde1 = ""+h_deb.nextElement();
					} catch (Exception e){}
				}
				int HDebut_Minute = Integer.parseInt(heure1)*60 + Integer.parseInt(minute1); 
				temp_add.add(4, HDebut_Minute);		

				temps_horaire.add(temp_add);
				// These entries are not removed, so they stay in XmlParser2.HorAddFin and are
				// added again on the next call.
				temps_idHoraire.add(temps_horaire);
				}// Final du test verifiant les horaires avant de les rajouter
			}
		// Drops empty zones before sorting, because the zone sort reads each zone's first row.
		temps_idHoraire = netoyageArrayList(temps_idHoraire);
		
		// Rows are sorted inside each zone first so that each zone's first row is its earliest
		// start; zones are then ordered by that start.
		for(int i=0;i<temps_idHoraire.size();i++)
				triBulleCroissantHorAltere(temps_idHoraire.get(i));
		
		triBulleCroissantZoneAltere(temps_idHoraire);
		
		// The same list also stays in the static temps_idHoraire.
		return temps_idHoraire;
		}


	
	private static ArrayList<ArrayList<ArrayList<Object>>> netoyageArrayList(
			ArrayList<ArrayList<ArrayList<Object>>> temps_idHoraire2) {
		// Removes empty zones from a shallow copy, leaving the argument list as it was; nb_sup
		// counts removals so far to shift indexes into the copy. Example: sizes [2,0,0,1] remove
		// copy index 1 at i=1 and again at i=2 (2-1), leaving [2,1].
		int nb_sup = 0;
		ArrayList<ArrayList<ArrayList<Object>>> temp_ret = new ArrayList<ArrayList<ArrayList<Object>>>(temps_idHoraire2);
		for(int i = 0; i < temps_idHoraire2.size() ; i++){
			if(temps_idHoraire2.get(i).size() == 0){
				temp_ret.remove(i - nb_sup);
				nb_sup ++ ;
			}
		}
		return temp_ret;
	}


	private static int getFirstIDHoraire(){
		// Looks for the Integer in column 1 of rep_temp2Hor's first row among the
		// XmlParser2.HorDel ids, and returns 0 when HorDel is empty. rep_temp2Hor must already be
		// filled by getTabCrois, and a result of 1 needs a second row there.
		boolean check = false;
		
			for(int i = 0; i < XmlParser2.HorDel.size() ; i++){
				
					int HBase2 = (Integer)rep_temp2Hor.get(0).get(1);
					int HXml2 =   Integer.parseInt((String)XmlParser2.HorDel.get(i));
					
					if(HBase2 == HXml2){
						check = true;
						break;
					}
				}
			
		return (check)? 1 : 0; // 0 = pour la première cellule  1 = pour la seconde
	}
	public static String getDescrib(){	
		String s;
		// Returns the start time in column 0 of the chosen rep_temp2Hor row, or the new start from
		// the first HorDebFin entry whose id matches that row's column 1. Example: row
		// ["10:00:00", 7] with entry ["7", "10:30:00"] returns "10:30:00".
		int id = getFirstIDHoraire();
		for(int j=0;j<XmlParser2.HorDebFin.size();j++){
			int HBase = (Integer)rep_temp2Hor.get(id).get(1);
			int HXml = Integer.parseInt((String)XmlParser2.HorDebFin.get(j).get(0));
			if(HBase == HXml){
				s = String.valueOf(XmlParser2.HorDebFin.get(j).get(1));
				return s;
			}
		}
		s = (String)rep_temp2Hor.get(id).get(0);
		return s;
	}
}
