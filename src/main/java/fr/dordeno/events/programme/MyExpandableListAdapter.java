/*
 * Builds the rows of an expandable list of time slots. There is one group per entry in the static
 * groups array, and the children and times are read from the database through SQLManager. Group
 * rows show the first start time, a duration label, a status light and a countdown. Child rows
 * show a clock icon and a time only for slots that have not yet started. getGroupView calls
 * getChild with nb 1 before getHFin, because getHFin reads the childview rows that call fills.
 * majVoyant builds first_time and writes into the static gholder, and getGroupView then applies
 * first_time. All sizes are fractions of MenuPrincipal.width and MenuPrincipal.height.
 */
package fr.dordeno.events.programme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

public class MyExpandableListAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Each entry is read at index 1 as the group id, used in queries, and at index 2 as the title.
	 * Being static, it is shared by every instance, and each constructor call replaces it.
	 */
	public static Object[][] groups;
	/**
	 * childview holds the RecupChildList rows for a group, with start in column 0 and end in
	 * column 1. childviewSL holds the upcoming-slot rows used for child rows. child keeps the last
	 * result of getChildrenCount.
	 */
	ArrayList<ArrayList<Object>> child, childviewSL, childview;
	Boolean DialogBool = false;
	/**
	 * Never reassigned in this class, so the duration block in getGroupView always runs.
	 */
	private Boolean AFFICHAGEDUREE = true;
	int position_child = 0;
	LinearLayout.LayoutParams param_rebour, first_time;
	/**
	 * Both holders are static and point at the views of the most recently bound row, so majVoyant
	 * paints whichever group row getGroupView bound last.
	 */
	static ChildViewHolder cholder;
	public static GroupViewHolder gholder;
	AlertDialog.Builder alerteDial;

	public MyExpandableListAdapter(final Context _context, final Activity act,
			Object[][] temps_comp) {
		// With no groups, a dialog is shown whose OK button finishes the given activity. Its title
		// is text 76, or that row's second column when the first is empty.
		context = _context;
		groups = temps_comp;
		inflater = LayoutInflater.from(context);

		if ((this.getGroupCount() == 0) && (!DialogBool)) {
			DialogBool = true;
			alerteDial = new AlertDialog.Builder(_context);
			alerteDial.setIcon(R.drawable.alerts);
			String text = (String) SQLManager
					.readBDD(RequetesManager.TexteBouton(76), 0, false)
					.get(0).get(0);
			if (text.equals("")) {
				alerteDial
						.setTitle((String) SQLManager
								.readBDD(RequetesManager.TexteBouton(76), 0,
										false).get(0).get(1));
			} else {
				alerteDial.setTitle(text);
			}
			alerteDial.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							act.finish();
						}
					});
			alerteDial.show();
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns one less than the number of rows, which lines up with getChildSL, whose query
		// starts at offset 1. An empty result gives -1.
		child = SQLManager
				.readBDD(
						RequetesManager.RecupChildrenCount(groups, groupPosition),
						4, false);
		int nbchild = child.size() - 1;

		return nbchild;
	}

	/**
	 * Sets the status light and countdown of gholder from the group's first slot. If the slot has
	 * started, the light is green when arbo.ouverture_continue is 1 and red otherwise. If the slot
	 * starts within 30 minutes, the light is green with a countdown. Otherwise everything is
	 * blank.
	 */
	public void majVoyant(int groupPosition) {
		String heure1 = "";
		String minute1 = "";
		String heure2 = "";
		String minute2 = "";
		ArrayList<ArrayList<Object>> rep_child = SQLManager
				.readBDD(
						RequetesManager.RecupChildList(groups,
								groupPosition), 4, false);

		// Each loop takes the hour and minute tokens, then consumes a seconds token if present.
		// For "09:30" the third nextElement throws, and the throw is caught, so heure1 is "09" and
		// minute1 is "30".
		StringTokenizer Tokheure1 = new StringTokenizer((String) rep_child.get(0).get(0), ":");
		StringTokenizer Tokheure2 = new StringTokenizer((String) rep_child.get(0).get(1), ":");

		while (Tokheure1.hasMoreElements()) {
			heure1 = "" + Tokheure1.nextElement();
			minute1 = "" + Tokheure1.nextElement();
			try {
				String temp = "" + Tokheure1.nextElement();
			} catch (Exception e) {
			}
		}
		while (Tokheure2.hasMoreElements()) {
			heure2 = "" + Tokheure2.nextElement();
			minute2 = "" + Tokheure2.nextElement();
			try {
				String temp = "" + Tokheure2.nextElement();
			} catch (Exception e) {
			}
		}

		final java.util.Calendar now = new GregorianCalendar();
		// The start and end are set on today's date, so only the time of day is compared with now.
		java.util.Calendar hor_deb = new GregorianCalendar();
		hor_deb.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH),
				now.get(Calendar.DAY_OF_MONTH), Integer.parseInt(heure1),
				Integer.parseInt(minute1), 0);
		java.util.Calendar hor_fin = new GregorianCalendar();
		hor_fin.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH),
				now.get(Calendar.DAY_OF_MONTH), Integer.parseInt(heure2),
				Integer.parseInt(minute2), 0);

		// This is a separate calendar, so adding 30 minutes to it does not move now.
		final java.util.Calendar now30 = new GregorianCalendar();

		// Si on a dépassé le début...
		if (now.after(hor_deb)) {
			// On test si on est en émission continue...
			if (((Integer) SQLManager
					.readBDD(
							"SELECT ouverture_continue FROM arbo WHERE id ="
									+ getGroupIdString(groupPosition),
							0, false).get(0).get(0)) == 1) {

				// A slot that has started and is open continuously shows green with no countdown
				// and no hourglass.
				gholder.voyant.setBackgroundResource(R.drawable.voyant_vert);
				gholder.compte_rebour.setText("");
				gholder.sablier.setBackgroundResource(R.drawable.rien);
				// The header time is 7% of screen height tall with a 10% width left margin, for
				// example 72 px on a 720-wide screen. getGroupView applies first_time after
				// majVoyant returns.
				first_time = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						(int) ((double) MenuPrincipal.height * 0.07));
				first_time.gravity = Gravity.RIGHT;
				first_time.setMargins(
						(int) ((double) MenuPrincipal.width * 0.1), 0, 0, 0);
			} else { // Si on dépasse le début ET que ce n'est pas en émission
						// continue on est rouge !
				gholder.voyant.setBackgroundResource(R.drawable.voyant_rouge);
				gholder.compte_rebour.setText("");
				gholder.sablier.setBackgroundResource(R.drawable.rien);
				first_time = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						(int) ((double) MenuPrincipal.height * 0.07));
				first_time.gravity = Gravity.RIGHT;
				first_time.setMargins(
						(int) ((double) MenuPrincipal.width * 0.1), 0, 0, 0);
				gholder.first_time.setLayoutParams(first_time);

			}
		}
		// Si ce n'est pas le cas...
		else {
			// On regarde si on va commencer dans moins de 30 min
			now30.add(Calendar.MINUTE, 30);
			// Si c'est vrai...
			if (now30.after(hor_deb)) {
				// On se colorie en VERT !
				gholder.voyant.setBackgroundResource(R.drawable.voyant_vert);
				first_time = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						(int) ((double) MenuPrincipal.height * 0.07));
				first_time.gravity = Gravity.RIGHT;
				first_time.setMargins(
						(int) ((double) MenuPrincipal.width * 0.1), 0, 0, 0);
				gholder.first_time.setLayoutParams(first_time);
				// On regarde si il reste plus d'une minute avant le lancement
				// afin d'afficher le compte à rebours si c'est le cas
				if (((hor_deb.getTimeInMillis() - now.getTimeInMillis()) / 1000)
						/ 60 > 1) {

					// The countdown is in whole minutes, truncated. With a start of 14:25:00 and
					// now at 14:00:40, the gap is 1460 s, giving 24 and the text "24min".
					gholder.compte_rebour
							.setText(((hor_deb.getTimeInMillis() - now
									.getTimeInMillis()) / 1000)
									/ 60
									+ "min");
					gholder.sablier.setBackgroundResource(R.drawable.sablier);
				} else {
					// A gap under 2 whole minutes, for example 1 min 59 s truncating to 1, shows
					// "Lancement" instead of a number.
					gholder.compte_rebour.setText("Lancement");
					gholder.sablier.setBackgroundResource(R.drawable.rien);
				}
			} else {
				// A start more than 30 minutes away clears the light, countdown and hourglass.
				gholder.voyant.setBackgroundResource(R.drawable.rien);
				gholder.compte_rebour.setText("");
				gholder.sablier.setBackgroundResource(R.drawable.rien);
				first_time = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						(int) ((double) MenuPrincipal.height * 0.07));
				first_time.gravity = Gravity.RIGHT;
				first_time.setMargins(
						(int) ((double) MenuPrincipal.width * 0.1), 0, 0, 0);
				gholder.first_time.setLayoutParams(first_time);
			}
		}
	}

	/**
	 * nb 0 refreshes childviewSL. Any other value refreshes childview, which getHFin reads
	 * afterwards. The returned start time is taken from childview at childPosition.
	 */
	public Object getChild(int groupPosition, int childPosition, int nb) {
		Log.i("events", "GETCHILD : groupPosition : " + groupPosition
				+ " / childPosition : " + childPosition);
		if (nb == 0) {
			childviewSL = SQLManager
					.readBDD(
							RequetesManager.RecupChildSousList(groups,
									groupPosition), 4, false);
		} else {
			childview = SQLManager
					.readBDD(
							RequetesManager.RecupChildList(groups,
									groupPosition), 4, false);
		}
		return ((String) childview.get(childPosition).get(0));
	}

	public Object getChildSL(int groupPosition, int childPosition) {
		Log.i("events", "GETCHILD : groupPosition : " + groupPosition
				+ " / childPosition : " + childPosition);

		// The inner query picks the programme of the latest calendar date on or before today, with
		// quotes doubled so it fits the SQL literal. The outer query then lists that programme's
		// slots in this group's zone that end after now, ordered by start, skipping the first and
		// returning at most 50. For slots ending after now at 10:00, 11:00 and 12:00,
		// childPosition 0 is 11:00.
		childviewSL = SQLManager
				.readBDD(
						"SELECT h.heure_debut, h.heure_fin, h.id FROM programme p, horaire h WHERE  p.nom = '"
								+ ((String) SQLManager
										.readBDD(
												"SELECT c1.programme FROM calendrier c1 WHERE c1.date <= '"
														+ new SimpleDateFormat(
																"yyyy-MM-dd")
																.format(new Date(
																		System.currentTimeMillis()))
														+ "' ORDER BY c1.date DESC",
												4, false).get(0).get(0)).replace("'", "''")
								+ "' AND p.id = h.programme AND p.zone = "
								+ groups[groupPosition][1]
								+ " and h.heure_fin > '"
								+ new SimpleDateFormat("HH:mm:ss")
										.format(new Date(System
												.currentTimeMillis()))
								+ "' ORDER BY h.heure_debut LIMIT 1 , 50", 4,
						false);

		return ((String) childviewSL.get(childPosition).get(0));
	}

	/**
	 * Reads column 1, the end time, from the childview rows left by the last getChild call with nb
	 * other than 0.
	 */
	public Object getHFin(int groupPosition, int childPosition) {

		return childview.get(childPosition).get(1);
	}

	public Object getGroup(int groupPosition) {
		// Refreshes the status light and notifies the list before returning the title at index 2.
		majVoyant(groupPosition);
		notifyDataSetChanged();
		return ((String) groups[groupPosition][2]);
	}

	public int getGroupCount() {
		return groups.length;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public String getGroupIdString(int groupPosition) {
		// Column 1 as text; it is put into SQL in majVoyant and parsed as an int for RecupDuree.
		return ("" + groups[groupPosition][1]);
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// This is the view-holder pattern: a new row inflates group_row and stores its views in
		// the tag, while a recycled row reuses the stored holder.
		if (convertView == null) {
			gholder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.group_row, null);
			gholder.titre_Group = (TextView) convertView
					.findViewById(R.id.titre);
			gholder.duree = (TextView) convertView.findViewById(R.id.duree);
			gholder.first_time = (TextView) convertView
					.findViewById(R.id.first_time);
			gholder.compte_rebour = (TextView) convertView
					.findViewById(R.id.rebour);
			gholder.voyant = (ImageView) convertView.findViewById(R.id.voyant);
			gholder.sablier = (ImageView) convertView
					.findViewById(R.id.sablier);
			convertView.setTag(gholder);
		} else {
			gholder = (GroupViewHolder) convertView.getTag();
		}

		// Traitement pour la durée !
		StringTokenizer Tokheure = new StringTokenizer(getChild(groupPosition,
				0, 1).toString(), ":");
		StringTokenizer Tokheure2 = new StringTokenizer(getHFin(groupPosition,
				0).toString(), ":");
		String heureD = "";
		String minuteD = "";
		String heureF = "";
		String minuteF = "";

		// The parsing is the same as in majVoyant: hour and minute are kept, and a seconds token
		// is dropped when present.
		while (Tokheure.hasMoreElements()) {
			heureD = "" + Tokheure.nextElement();
			minuteD = "" + Tokheure.nextElement();
			try {
				String temp = "" + Tokheure.nextElement();
			} catch (Exception e) {
			}
		}
		while (Tokheure2.hasMoreElements()) {
			heureF = "" + Tokheure2.nextElement();

			minuteF = "" + Tokheure2.nextElement();

			try {
				String temp = "" + Tokheure2.nextElement();
			} catch (Exception e) {
			}
		}

		// The header shows the group's first start as HH:MM, without seconds.
		gholder.first_time.setText(heureD + ":" + minuteD);

		// Traitement pour la durée!
		if (AFFICHAGEDUREE) {

			// A stored duration of 0 means none is set in the database, so it is computed below
			// from the first slot's start and end.
			int duree = (Integer) SQLManager
					.readBDD(RequetesManager.RecupDuree(Integer
							.parseInt(getGroupIdString(groupPosition))), 0, true)
					.get(0).get(0);

			// Sans durée en base, on la calcule à partir des horaires
			if (duree == 0) {
				// From 10:45 to 12:15: 2 h gives 120, and since 15 is not greater than 45, the
				// result is 120 - 60 + (60 - 45 + 15) = 90. From 23:30 to 00:15 the result is
				// -1395, and adding 1440 gives 45.
				duree = (Integer.parseInt(heureF) - Integer.parseInt(heureD))
						* 60;

				if (Integer.parseInt(minuteF) > Integer.parseInt(minuteD)) {
					duree = duree + (Integer.parseInt(minuteF) - Integer.parseInt(minuteD));
				} else {
					duree = duree - 60;
					duree = duree + (60 - Integer.parseInt(minuteD) + Integer.parseInt(minuteF));
				}
				if (duree < 0) {
					duree = duree + 24 * 60;
				}
			}

			// Examples: 90 gives hours 1 and minutes "30", shown as "1h30". 65 gives "1h05 min".
			// 120 gives an empty minute part, shown as "2h". 45 gives hours 0, so only the minutes
			// are shown.
			int duree_h = (duree / 60);
			int duree_min = Math.abs((duree_h * 60) - duree);
			String str_dureeMin;
			if (duree_min < 10) {
				if (duree_min != 0) {
					str_dureeMin = "0" + duree_min + " min";
				} else {
					str_dureeMin = "";
				}
			} else {
				str_dureeMin = "" + duree_min;
			}

			/**
			 * Lister les differents cas à afficher...
			 */
			gholder.duree.setTextColor(StyleManager.getTitreColor());
			gholder.duree.setTypeface(StyleManager.getFont());
			gholder.duree.setTextSize(10);

			// The label is text 79; when it is empty, its second column is used instead.
			String str_duree = (String) SQLManager
					.readBDD(RequetesManager.TexteBouton(79), 0, false).get(0)
					.get(0);

			if (duree_h == 0) {
				// Si le libellé n'est pas renseigné on prend la seconde colonne
				if (str_duree.equals("")) {
					gholder.duree.setText("("
							+ (String) SQLManager
									.readBDD(RequetesManager.TexteBouton(79), 0,
											false).get(0).get(1)
							+ " : " + str_dureeMin + ")");
				} else {
					gholder.duree.setText("(" + str_duree + " : "
							+ str_dureeMin + ")");
				}
			} else {
				// Si le libellé n'est pas renseigné on prend la seconde colonne
				if (str_duree.equals("")) {
					gholder.duree.setText("("
							+ (String) SQLManager
									.readBDD(RequetesManager.TexteBouton(79), 0,
											false).get(0).get(1)
							+ " : " + duree_h + "h" + str_dureeMin + ")");
				} else {
					gholder.duree.setText("(" + str_duree + " : " + duree_h
							+ "h" + str_dureeMin + ")");
				}
			}
		}

		// majVoyant writes into gholder and sets first_time. So it must come
		// after gholder is bound above and before first_time is applied below.
		majVoyant(groupPosition);
		gholder.titre_Group
				.setText(groups[groupPosition][2].toString());
		gholder.titre_Group.setTextColor(StyleManager.getTitreColor());
		gholder.titre_Group.setTypeface(StyleManager.getFont());
		gholder.titre_Group.setTextSize(15);

		gholder.first_time.setTextColor(StyleManager.getTitreColor());
		gholder.first_time.setTypeface(StyleManager.getFont());
		// Applies the layout that majVoyant just built for this row.
		gholder.first_time.setLayoutParams(first_time);

		// Définition des paramètres pour le compte à rebours..
		param_rebour = new LinearLayout.LayoutParams(
				(int) ((double) MenuPrincipal.width * 0.25),
				LayoutParams.WRAP_CONTENT);
		param_rebour.gravity = Gravity.RIGHT;
		// The countdown is 25% of screen width and right-aligned.
		gholder.compte_rebour.setLayoutParams(param_rebour);
		gholder.compte_rebour.setTextColor(StyleManager.getTitreColor());

		// The hourglass is 3.5% of width by 2.5% of height, for example 25 by 32 px on a 720 by
		// 1280 screen.
		LinearLayout.LayoutParams param_sablier = new LinearLayout.LayoutParams(
				(int) ((double) MenuPrincipal.width * 0.035),
				(int) ((double) MenuPrincipal.height * 0.025));
		param_sablier.gravity = Gravity.RIGHT;
		gholder.sablier.setLayoutParams(param_sablier);

		// Définition des paramètres pour le titre ! taille en fonction de la
		// résolution du device
		LinearLayout.LayoutParams param_titre = new LinearLayout.LayoutParams(
				(int) ((double) MenuPrincipal.width * 0.65),
				LayoutParams.WRAP_CONTENT);
		// The title is 65% of width and the duration label is 50%, both indented 10% of width.
		param_titre.gravity = Gravity.TOP;
		param_titre.setMargins((int) ((double) MenuPrincipal.width * 0.1), 0,
				0, 0);
		gholder.titre_Group.setLayoutParams(param_titre);

		LinearLayout.LayoutParams param_duree = new LinearLayout.LayoutParams(
				(int) ((double) MenuPrincipal.width * 0.5),
				LayoutParams.WRAP_CONTENT);
		param_duree.gravity = Gravity.TOP;
		param_duree.setMargins((int) ((double) MenuPrincipal.width * 0.1), 0,
				0, 0);
		gholder.duree.setLayoutParams(param_duree);

		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// retirer les secondes...
		StringTokenizer describ1;
		// Each child row re-runs the getChildSL query and parses its start time.
		describ1 = new StringTokenizer(getChildSL(groupPosition, childPosition)
				.toString(), ":");

		String heure = "";
		String minute = "";
		String seconde = "";

		while (describ1.hasMoreElements()) {
			heure = "" + describ1.nextElement();
			minute = "" + describ1.nextElement();
			// Seconds are preset to "00" so that a value without seconds still parses below.
			seconde = "00";
			try {
				seconde = "" + describ1.nextElement();
			} catch (Exception e) {
			}
		}

		// Same holder pattern as group rows, using child_row.
		if (convertView == null) {
			cholder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.child_row, null);
			cholder.heure_debut = (TextView) convertView
					.findViewById(R.id.heure);
			cholder.horloge = (ImageView) convertView.findViewById(R.id.horl);
			convertView.setTag(cholder);
		} else {
			cholder = (ChildViewHolder) convertView.getTag();
		}

		// Modification de la ligne en fonction du temps écoulé !

		final java.util.Calendar now = new GregorianCalendar();
		java.util.Calendar hor = new GregorianCalendar();
		// The slot start is set on today's date with the parsed seconds.
		hor.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH),
				now.get(Calendar.DAY_OF_MONTH), Integer.parseInt(heure),
				Integer.parseInt(minute), Integer.parseInt(seconde));

		// Minutes elapsed since this start time, truncated toward zero. Up to 59 seconds after the
		// start still gives 0. Only when it is 0 or less are the clock icon and time shown on this
		// row; otherwise both are cleared.
		long diff = ((now.getTimeInMillis() - hor.getTimeInMillis()) / 1000) / 60;
		if ((int) diff <= 0) {
			cholder.horloge.setBackgroundResource(R.drawable.horl);
			cholder.heure_debut.setText(heure + ":" + minute);
		} else {
			cholder.horloge.setBackgroundResource(R.drawable.rien);
			cholder.heure_debut.setText("");
		}

		// Text colour and font come from StyleManager for every child row, whichever branch ran
		// above.
		cholder.heure_debut.setTextColor(StyleManager.getDescripColor());
		cholder.heure_debut.setTypeface(StyleManager.getFont());

		// The clock icon is a square 3% of screen height per side, with a 7% width left margin.
		LinearLayout.LayoutParams param_horl = new LinearLayout.LayoutParams(
				(int) ((double) MenuPrincipal.height * 0.03),
				(int) ((double) MenuPrincipal.height * 0.03));
		param_horl.gravity = Gravity.CENTER_VERTICAL;
		param_horl.setMargins((int) ((double) MenuPrincipal.width * 0.07), 0, 0,
				0);
		cholder.horloge.setLayoutParams(param_horl);

		LinearLayout.LayoutParams param_titre = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param_titre.gravity = Gravity.CENTER_VERTICAL;
		param_titre.setMargins((int) ((double) MenuPrincipal.width * 0.15), 0,
				0, 0);
		cholder.heure_debut.setLayoutParams(param_titre);

		// Each child row has a fixed height of 4% of screen height, for example 51 px on a
		// 1280-tall screen.
		AbsListView.LayoutParams param_frame = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				(int) ((double) MenuPrincipal.height * 0.04));
		convertView.setLayoutParams(param_frame);

		return convertView;
	}

	/**
	 * Child rows cannot be selected.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	public boolean hasStableIds() {
		// Ids are the positions themselves, as returned by getGroupId and getChildId.
		return true;
	}

	/**
	 * The two-argument override returns null; the rows in this class get their data through the
	 * three-argument getChild and through getChildSL.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	/**
	 * Holds the start-time text and the clock icon of one child row.
	 */
	class ChildViewHolder {
		public TextView heure_debut;
		public ImageView horloge;

	}

	/**
	 * Holds the views of one group row; majVoyant and getGroupView write to it through the static
	 * gholder.
	 */
	public class GroupViewHolder {

		public TextView titre_Group;
		public TextView duree;
		public TextView first_time;
		public ImageView voyant;
		public ImageView sablier;
		public TextView compte_rebour;
	}

}
