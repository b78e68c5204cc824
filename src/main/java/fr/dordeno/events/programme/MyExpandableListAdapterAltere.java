/*
 * Drives an expandable list in which each group is one row of schedule times and each child is a
 * start time. In the static `groups`, entry 0 of each group is a header whose items 0 to 3 are
 * read as an id, a start time, an end time and the key used for database lookups. The children are
 * entries 1 onward. `getGroupView` binds the shared `gholder`, shows the start time and a
 * duration, then calls `getGroup`. That call runs `majVoyant`, which sets the status icons and the
 * `first_time` layout that `getGroupView` applies next.
 */
package fr.dordeno.events.programme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.R;
import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.manager.RequetesManager;
import fr.dordeno.events.manager.StyleManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

public class MyExpandableListAdapterAltere extends BaseExpandableListAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Static, so every adapter instance and every caller share the last list passed to the
	 * constructor.
	 */
	public static ArrayList<ArrayList<ArrayList<Object>>> groups;
	/**
	 * Holder of the group row currently being bound; `majVoyant` writes to it, so it must point at
	 * the right row before that method runs.
	 */
	public static GroupViewHolder gholder;
	static ChildViewHolder cholder;
	ArrayList<ArrayList<Object>> child, childview, childviewSL;
	LinearLayout.LayoutParams param_rebour, first_time;
	AlertDialog.Builder alerteDial;
	Boolean DialogBool = false;
	
	/**
	 * When false, `getGroupView` skips the duration lookup and label entirely.
	 */
	private Boolean AFFICHAGEDUREE = true;
	int position_child = 0;

	/**
	 * With an empty list, shows an alert whose OK button finishes `act`, so the screen closes
	 * instead of showing an empty list.
	 */
	public MyExpandableListAdapterAltere(Context _context, final Activity act,
			ArrayList<ArrayList<ArrayList<Object>>> arrayList) {
		context = _context;
		groups = arrayList; // LISTE CONTENANT LES HORAIRES POUR CHAQUE LIGNE ->
							// LES LIGNES CONTIENNENT DES CHILDS
		inflater = LayoutInflater.from(context);
		if(getGroupCount() ==0 && DialogBool == false){
			DialogBool = true;
			alerteDial = new AlertDialog.Builder(_context);
			alerteDial.setIcon(R.drawable.alerts);
			// Text 76 is used from column 0, falling back to column 1 when column 0 is an empty
			// string.
			String text = (String)SQLManager.readBDD(RequetesManager.TexteBouton(76), 0, false).get(0).get(0);
			if(text.equals("")){
				alerteDial.setTitle((String)SQLManager.readBDD(RequetesManager.TexteBouton(76), 0, false).get(0).get(1));
			}else{
				alerteDial.setTitle(text);
			}
			alerteDial.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				act.finish();					
				}
			});
			alerteDial.show();
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Entry 0 is the header, so a group holding 4 entries reports 3 children.
		int nbchild = groups.get(groupPosition).size() -1; // on retire le premier resultat qui contient l'id
		return (nbchild);
	}

	/**
	 * Sets the indicator, countdown and hourglass of `gholder` by comparing the current time with
	 * the group's start. Started rows show green or red, rows starting within 30 minutes show
	 * green, and later ones show nothing. Deleted ids then force red.
	 */
	public void majVoyant(int groupPosition) { // Mise a jour des icones pour
												// les compte a rebours...

		String heure1 = "", minute1 = "", heure2 = "", minute2 = "";
		ArrayList<ArrayList<Object>> rep_child = groups.get(groupPosition);
		// Times are "HH:MM" or "HH:MM:SS"; the third token is read inside try, so a two-part time
		// does not throw.
		StringTokenizer Tokheure1 = new StringTokenizer((String) rep_child.get(0).get(1), ":");
		StringTokenizer Tokheure2 = new StringTokenizer((String) rep_child.get(0).get(2), ":");
		while (Tokheure1.hasMoreElements()) {
			heure1 = "" + Tokheure1.nextElement();
			minute1 = "" + Tokheure1.nextElement();
			try {
				String seconde1 = "" + Tokheure1.nextElement();
			} catch (Exception e) {
			}
		}
		while (Tokheure2.hasMoreElements()) {
			heure2 = "" + Tokheure2.nextElement();
			minute2 = "" + Tokheure2.nextElement();
			try {
				String seconde2 = "" + Tokheure2.nextElement();
			} catch (Exception e) {
			}
		}

		// Both bounds are placed on today's date with seconds set to zero.
		Calendar now = new GregorianCalendar();
		Calendar hor_deb = new GregorianCalendar();
		hor_deb.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
				Integer.parseInt(heure1), Integer.parseInt(minute1), 0);
		Calendar hor_fin = new GregorianCalendar();
		hor_fin.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
				Integer.parseInt(heure2), Integer.parseInt(minute2), 0);

		Calendar now30 = new GregorianCalendar();

		if (now.after(hor_deb)) { // si après le début des horaires				
			// Green only when the row's `ouverture_continue` value is 1; this branch stores
			// `first_time` without applying it here, and `getGroupView` applies it afterwards.
			if((Integer)SQLManager.readBDD("SELECT ouverture_continue FROM arbo WHERE id ="+getGroupIdString(groupPosition), 0, false).get(0).get(0)==1){  //si ouverture continue de la ligne
				gholder.voyant.setBackgroundResource(R.drawable.voyant_vert);
				gholder.compte_rebour.setText("");
				gholder.sablier.setBackgroundResource(R.drawable.rien);
				first_time = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) (MenuPrincipal.height * 0.07));
				first_time.gravity = Gravity.RIGHT;
				first_time.setMargins((int) (MenuPrincipal.width * 0.1), 0, 0, 0);
			}else{
				gholder.voyant.setBackgroundResource(R.drawable.voyant_rouge); // on affiche le rouge
				gholder.compte_rebour.setText("");
				gholder.sablier.setBackgroundResource(R.drawable.rien);
				first_time = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) (MenuPrincipal.height * 0.07));
				first_time.gravity = Gravity.RIGHT;
				first_time.setMargins((int) (MenuPrincipal.width * 0.1), 0, 0, 0);
				gholder.first_time.setLayoutParams(first_time);
			}
		} else {
			// Checks whether the start falls before now plus 30 minutes.
			now30.add(Calendar.MINUTE, 30);// a + de 30mn
			if (now30.after(hor_deb)) {
				gholder.voyant.setBackgroundResource(R.drawable.voyant_vert);
				first_time = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) (MenuPrincipal.height * 0.07));
				first_time.gravity = Gravity.RIGHT;
				first_time.setMargins((int) (MenuPrincipal.width * 0.1), 0, 0, 0);
				gholder.first_time.setLayoutParams(first_time);
				// Whole minutes left, e.g. start 14:00 and now 13:45:30 gives 870000 ms, so 870 s,
				// so 14 → "14min"; at 1 minute or less it shows "Lancement".
				if (((hor_deb.getTimeInMillis() - now.getTimeInMillis()) / 1000) / 60 > 1) {
					gholder.compte_rebour.setText((((hor_deb.getTimeInMillis() - now.getTimeInMillis()) / 1000) / 60)
							+ "min");
					gholder.sablier.setBackgroundResource(R.drawable.sablier);
				} else {
					gholder.compte_rebour.setText("Lancement");
					gholder.sablier.setBackgroundResource(R.drawable.rien);
				}

			} else { // on est a plus de 30min
				gholder.voyant.setBackgroundResource(R.drawable.rien);
				gholder.compte_rebour.setText("");
				gholder.sablier.setBackgroundResource(R.drawable.rien);
				first_time = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) (MenuPrincipal.height * 0.07));
				first_time.gravity = Gravity.RIGHT;
				first_time.setMargins((int) (MenuPrincipal.width * 0.1), 0, 0, 0);
				gholder.first_time.setLayoutParams(first_time);
			}
		}

		// Runs after the time checks so a listed group id overrides any colour set above.
		for (int i = 0; i < XmlParser2.PISup.size(); i++) { // on affiche le
															// rouge si PI
															// supprimé
			if (getGroupIdString(groupPosition).equals("" + XmlParser2.PISup.get(i))) {
				gholder.voyant.setBackgroundResource(R.drawable.voyant_rouge);
			}
		}

		// Compares the header's item 0 with each id in `HorDel`, parsed as an int.
		for (int i = 0; i < XmlParser2.HorDel.size(); i++) { // on affiche le
																// rouge si
																// horaire
			if (((Integer) rep_child.get(0).get(0)) == Integer.parseInt((String) XmlParser2.HorDel.get(i))) { // supprimé
				gholder.voyant.setBackgroundResource(R.drawable.voyant_rouge);
			}
		}
	}

	/**
	 * Reads entry `childPosition` with no header offset, unlike `getChildView`; `getGroupView`
	 * calls it with 0 to get the header's start time.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) { // retourne
																	// les
																	// horaires
		return groups.get(groupPosition).get(childPosition).get(1);
	}

	public Object getHFin(int groupPosition, int childPosition) { // retourne
																	// les
																	// horaires
																	// de fin
		return groups.get(groupPosition).get(childPosition).get(2);
	}

	/**
	 * Has a side effect: it refreshes the status icons through `majVoyant` before looking up the
	 * title by the header's item 3.
	 */
	@Override
	public Object getGroup(int groupPosition) {
		majVoyant(groupPosition);
		Object titre = "" + SQLManager.readBDD(RequetesManager.RecupFirstNomValideHoraire(Integer
						.parseInt(groups.get(groupPosition).get(0).get(3).toString())), 0, false).get(0).get(0);
		return (titre);
	}

	@Override
	public int getGroupCount() {
		return groups.size(); // retourne tous les PI
	}

	@Override
	public long getGroupId(int groupPosition) {
		return (groupPosition);
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Header item 3 as text; it is used both as the database key and for matching `PISup`.
	 */
	public String getGroupIdString(int groupPosition) {
		return ("" + groups.get(groupPosition).get(0).get(3));
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public class GroupViewHolder { // Rendu de la view du parent
		public TextView titre_Group;
		public ImageView voyant, sablier;
		public TextView duree;
		public TextView first_time;
		public TextView compte_rebour;
	}

	class ChildViewHolder { // Rendu de la view de l'enfant
		public ImageView horloge;
		public TextView heure_debut;
	}

	/**
	 * The order of steps matters: the holder is bound first, then the times are parsed and the
	 * duration is shown, then `getGroup` runs `majVoyant`, and only then is `first_time` applied.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		if (convertView == null) { // affecte le titre au parent du label
			gholder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.group_row, null);
			gholder.titre_Group = (TextView) convertView.findViewById(R.id.titre);
			gholder.duree = (TextView) convertView.findViewById(R.id.duree);
			gholder.first_time = (TextView) convertView.findViewById(R.id.first_time);
			gholder.compte_rebour = (TextView) convertView.findViewById(R.id.rebour);
			gholder.voyant = (ImageView) convertView.findViewById(R.id.voyant);
			gholder.sablier = (ImageView) convertView.findViewById(R.id.sablier);
			convertView.setTag(gholder);
		} else {
			gholder = (GroupViewHolder) convertView.getTag();
		}
		
		// Both start and end come from the header entry, index 0.
		StringTokenizer Tokheure = new StringTokenizer(getChild(groupPosition, 0).toString(), ":"); // Recup le debut et la fin grace aux getChild/getHFin
		StringTokenizer Tokheure2 = new StringTokenizer(getHFin(groupPosition, 0).toString(), ":");
		String heureD = "", minuteD = "";
		String heureF = "", minuteF = "";

		while (Tokheure.hasMoreElements()) {
			heureD = "" + Tokheure.nextElement();
			minuteD = "" + Tokheure.nextElement();
			try {
				String seconde = "" + Tokheure.nextElement();
			} catch (Exception e) {
			}
		}
		while (Tokheure2.hasMoreElements()) {
			heureF = "" + Tokheure2.nextElement();
			minuteF = "" + Tokheure2.nextElement();
			try {
				String seconde = "" + Tokheure2.nextElement();
			} catch (Exception e) {
			}
		}
		// Only the hour is padded, e.g. "9" becomes "09"; the minutes are shown as parsed.
		if (heureD.length()==1) {
			heureD="0"+heureD; // 0 devant l'heure sur un chiffre
		}
		gholder.first_time.setText(heureD+":"+minuteD);

		if(AFFICHAGEDUREE){
			// AFFICHAGE DE LA DUREE DE LA LIGNE
			int duree = (Integer)SQLManager.readBDD(RequetesManager.RecupDuree(Integer.parseInt(getGroupIdString(groupPosition))), 0, true).get(0).get(0);		
			if (duree==0) { // calcul de la durée
				// For 10:30 to 11:15, (11-10)*60 = 60; since 15 is not above 30, 60-60 = 0, then
				// +(60-30)+15 = 45.
				duree = ((Integer.parseInt(heureF)-Integer.parseInt(heureD))*60); // le gain en minute
				if(Integer.parseInt(minuteF)>Integer.parseInt(minuteD)){ // 10h00 => 10h10
					duree = duree+(Integer.parseInt(minuteF)-Integer.parseInt(minuteD));
				}else{ // 10h30 => 11h15 => 60-30 =30 + 15
					duree = duree-60;
					duree = duree+ (60-Integer.parseInt(minuteD))+(Integer.parseInt(minuteF));	
				}
				// Crossing midnight, 23:00 to 01:00 gives -1320 before this step and +1440 makes
				// 120.
				if (duree < 0) {
					duree = duree + 24 * 60;
				}
			} 
			// For example, 135 gives "2h15 min", 120 gives "2h" with no minutes part, and 5 gives
			// "05 min".
			int duree_h = (duree/60);
			int duree_min =	Math.abs((duree_h*60)-duree);	
			String str_dureeMin = "";
			if(duree_min<10){
				if(duree_min!=0){
					str_dureeMin = "0"+duree_min+" min";
				}
			}else{
				str_dureeMin = duree_min+" min";
			}			
			
			gholder.duree.setTextColor(StyleManager.getTitreColor());
			gholder.duree.setTypeface(StyleManager.getFont());
			gholder.duree.setTextSize(10);
			// Label text 79, falling back to column 1 when it is an empty string.
			String str_duree = (String)SQLManager.readBDD(RequetesManager.TexteBouton(79), 0, false).get(0).get(0);
			if(duree_h==0){
				if(str_duree.equals("")){ // Pas personnalisé
					gholder.duree.setText( "("+ (String) SQLManager.readBDD(RequetesManager.TexteBouton(79), 0, false).get(0).get(1)+" : "+str_dureeMin+")");		
				}else{
					gholder.duree.setText("("+str_duree + " : " + str_dureeMin+")");
				}
			}else{				
				if(str_duree.equals("")){ // Pas personnalisé
					gholder.duree.setText( "("+ (String) SQLManager.readBDD(RequetesManager.TexteBouton(79), 0, false).get(0).get(1)+" : "+duree_h+"h"+str_dureeMin+")");		
				}else{
					gholder.duree.setText("("+str_duree + " : " + duree_h+"h"+str_dureeMin+")");
				}				
			}
		}
			// Calling `getGroup` here also runs `majVoyant`, which sets `first_time` for the next
			// lines.
			gholder.titre_Group.setText(getGroup(groupPosition).toString());
			gholder.titre_Group.setTextColor(StyleManager.getTitreColor());
			gholder.titre_Group.setTypeface(StyleManager.getFont());
			gholder.titre_Group.setTextSize(15);
			
			gholder.first_time.setTextColor(StyleManager.getTitreColor());
			gholder.first_time.setTypeface(StyleManager.getFont());			
			gholder.first_time.setLayoutParams(first_time);
					
			// Sizes are fractions of the screen dimensions stored in `MenuPrincipal`.
			param_rebour = new LinearLayout.LayoutParams((int) (MenuPrincipal.width * 0.25), LayoutParams.WRAP_CONTENT);
			param_rebour.gravity = Gravity.RIGHT;
			gholder.compte_rebour.setLayoutParams(param_rebour);
			gholder.compte_rebour.setTextColor(StyleManager.getTitreColor());
			LinearLayout.LayoutParams param_sablier = new LinearLayout.LayoutParams((int) (MenuPrincipal.width * 0.035),
					(int) (MenuPrincipal.height * 0.025));
			param_sablier.gravity = Gravity.RIGHT;
			gholder.sablier.setLayoutParams(param_sablier);
			
			LinearLayout.LayoutParams param_titre = new LinearLayout.LayoutParams((int) (MenuPrincipal.width * 0.65),
					LayoutParams.WRAP_CONTENT);
			param_titre.gravity = Gravity.TOP;
			param_titre.setMargins((int) (MenuPrincipal.width * 0.1), 0, 0, 0);
			gholder.titre_Group.setLayoutParams(param_titre);
			LinearLayout.LayoutParams param_duree = new LinearLayout.LayoutParams((int) (MenuPrincipal.width * 0.5),
					LayoutParams.WRAP_CONTENT);
			param_duree.gravity = Gravity.TOP;
			param_duree.setMargins((int) (MenuPrincipal.width * 0.1), 0, 0, 0);
			gholder.duree.setLayoutParams(param_duree);
		
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
			
		// The +1 skips the header entry, so child 0 shows the group's second entry.
		StringTokenizer describ1 = new StringTokenizer((String) groups.get(groupPosition).get(childPosition + 1).get(1),
				":");
		String heure = "";
		String minute = "";

		while (describ1.hasMoreElements()) { 
			heure = "" + describ1.nextElement();
			minute = "" + describ1.nextElement();
			try {
				String seconde = "" + describ1.nextElement();
			} catch (Exception e) {
			}
		}
		// View recycling: a new row is inflated only when none is offered, otherwise the holder is
		// taken from its tag.
		if (convertView == null) { // affecte l'horaire au fils
			cholder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.child_row, null);
			cholder.heure_debut = (TextView) convertView.findViewById(R.id.heure);
			cholder.horloge = (ImageView) convertView.findViewById(R.id.horl);
			convertView.setTag(cholder);
		} else {
			cholder = (ChildViewHolder) convertView.getTag();
		}

		cholder.horloge.setBackgroundResource(R.drawable.horl);
		cholder.heure_debut.setText(heure+":"+minute);
		cholder.heure_debut.setTextColor(StyleManager.getTitreColor());
		cholder.heure_debut.setTypeface(StyleManager.getFont());

		LinearLayout.LayoutParams param_horl = new LinearLayout.LayoutParams((int) (MenuPrincipal.height * 0.03),
				(int) (MenuPrincipal.height * 0.03));
		param_horl.gravity = Gravity.CENTER_VERTICAL;
		param_horl.setMargins((int) (MenuPrincipal.width * 0.07), 0, 0, 0);
		cholder.horloge.setLayoutParams(param_horl);

		LinearLayout.LayoutParams param_titre = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		param_titre.gravity = Gravity.CENTER_VERTICAL;
		param_titre.setMargins((int) (MenuPrincipal.width * 0.15), 0, 0, 0);
		cholder.heure_debut.setLayoutParams(param_titre);

		// Each child row is fixed at 4% of the screen height.
		AbsListView.LayoutParams param_frame = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
				(int) (MenuPrincipal.height * 0.04));
		convertView.setLayoutParams(param_frame);

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
