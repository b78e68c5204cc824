/*
 * Builds, in its constructor, the scrollable detail panel for one place identified by id. The
 * panel has a header with logo and title and the description text. Depending on the module flags
 * from ModulesManager, it then adds a next-show row with a status light, a documents button and an
 * image gallery, followed by rows of action buttons. Styles, fonts and colours come from
 * StyleManager; button labels and place data come from SQLManager queries built by
 * RequetesManager. The schedule query result is stored in rep and later decides whether the
 * schedule button is shown. The finished panel is held in a static field and returned by
 * getLayout, so the constructor must run before it is read.
 */
package fr.dordeno.events.decouvrir2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.R;
import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.lecteurimage.ImageAdapter;
import fr.dordeno.events.lecteurimage.Mod_LecteurImage;
import fr.dordeno.events.manager.ModulesManager;
import fr.dordeno.events.manager.RequetesManager;
import fr.dordeno.events.manager.StyleManager;
import fr.dordeno.events.maps.EventOpenGl;
import fr.dordeno.events.panierdocument.Mod_PanierDoc;
import fr.dordeno.events.realiteguidage.Mod_RealiteAugGuidage;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

public class AfficheDescription2old {

	/**
	 * Static, so every construction replaces the panel for all instances, and getLayout on an
	 * older instance returns the most recent panel.
	 */
	private static LinearLayout linear_final;
	private LinearLayout linear_btn;
	private TextView titre;
	private ImageView img_logo;
	private LinearLayout linear_entete;
	private TextView description;
	private Context context;
	/**
	 * Public static arrays handed to Mod_PanierDoc's dialogs; they are reallocated, sized to the
	 * current place's document count, only when the documents module is enabled.
	 */
	public static boolean doc_check[];
	public static String doc_nom[];
	private LinearLayout lin_horaire;
	private String[] img_nom;
	private String[] img_lien;
	private int list_Module[];
	private ScrollView scroll;
	private String langue;
	private Object[] list_Style;
	private Button btn_pdf;
	private LayoutInflater inflater;
	/**
	 * Result of the first-schedule query; it stays null when the schedule module is off or the
	 * query throws, and a null or empty value hides the schedule button.
	 */
	private ArrayList<ArrayList<Object>> rep; 

	private DialogInterface.OnMultiChoiceClickListener omcl;
	

	/**
	 * Construit le layout donnant toutes les informations sur un lieu 
	 * 
	 * @param mode
	 * @param context
	 * @param st_titre
	 * @param st_description
	 * @param drawable
	 * @param id
	 * @param btn_quitter
	 * @param omcl
	 * @param inflater
	 */
	public AfficheDescription2old(int mode, Context context, String st_titre, String st_description, Drawable drawable,
			final int id, Button btn_quitter, 
			DialogInterface.OnMultiChoiceClickListener omcl, LayoutInflater inflater){

		// The omcl listener and inflater are kept for the document dialogs opened later from the
		// PDF button.
		this.context = context;
		this.omcl = omcl;
		this.inflater = inflater;
		
		// list_Style is read at fixed positions (3, 11, 25, 31, 48, 50, 51 below), and each
		// optional section is built only when its list_Module entry equals 1 (positions 7, 2 and 4
		// below).
		list_Style = StyleManager.getStyle();
		list_Module = ModulesManager.getModule();
		langue = StyleManager.getLangue();

		titre = new TextView(context);
		description = new TextView(context);
		img_logo = new ImageView(context);
		linear_final = new LinearLayout(context);
		linear_entete = new LinearLayout(context);
		linear_btn = new LinearLayout(context);
		btn_pdf = new Button(context);
		scroll = new ScrollView(context);
		
		linear_final.removeAllViews();
		linear_entete.removeAllViews();
		linear_btn.removeAllViews();
		
		linear_final.setOrientation(LinearLayout.VERTICAL);
		linear_final.setBackgroundDrawable((Drawable) list_Style[3]);
		
		linear_entete.setOrientation(LinearLayout.HORIZONTAL);
		linear_btn.setOrientation(LinearLayout.HORIZONTAL);

		//Creation de l'entete
		img_logo.setImageDrawable(drawable);
		
		titre.setText(st_titre);
		titre.setTypeface(StyleManager.getFont());
		titre.setTextColor(StyleManager.getTitreColor());
		titre.setTextSize(20);
		// The logo is a square one sixth of the screen width, e.g. 80 x 80 px on a 480 px wide
		// screen.
		LinearLayout.LayoutParams param_logo = new LinearLayout.LayoutParams(MenuPrincipal.width/6,MenuPrincipal.width/6);
		param_logo.gravity = Gravity.TOP;
		param_logo.setMargins(10, 10, 0, 0);
		
		LinearLayout.LayoutParams param_titre = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param_titre.gravity = Gravity.CENTER_VERTICAL;
		param_titre.setMargins(20, 6, 0	, 0);
		
		linear_entete.addView(img_logo, param_logo);
		linear_entete.addView(titre,param_titre);

		//Creation du texte
		description.setText(st_description);
		description.setTypeface(StyleManager.getFont());
		description.setTextSize(20);
		description.setTextColor(StyleManager.getDescripPIColor());
		description.setGravity(Gravity.CENTER_HORIZONTAL);
		description.setScrollContainer(true);
		
		LinearLayout.LayoutParams param_desc = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
				MenuPrincipal.height*0*2);
		param_desc.gravity = Gravity.CENTER_HORIZONTAL;
		param_desc.setMargins(10, MenuPrincipal.height*0*25, 10, 0);
		
		scroll.addView(description);
		scroll.setScrollBarStyle(ScrollView.SCROLLBARS_OUTSIDE_OVERLAY);
		scroll.setScrollbarFadingEnabled(false);
		
		// The description scrolls inside a box of 91% of the screen width and 20% of its height;
		// on 480 x 800 that is 436 x 160 px.
		LinearLayout.LayoutParams param_lin_desc = new LinearLayout.LayoutParams((int) (MenuPrincipal.width*0.91),(int) (MenuPrincipal.height*0.20));
		param_lin_desc.gravity = Gravity.CENTER_HORIZONTAL;
		param_lin_desc.leftMargin = (int) (MenuPrincipal.width*0.01);
		
		// Children stack in insertion order, so header, description, schedule row, documents
		// button, gallery and button rows appear top to bottom in the order they are added below.
		linear_final.addView(linear_entete);
		linear_final.addView(scroll,param_lin_desc);

		//Creation de l'affichage des horaires des spectacles
		if(list_Module[7]==1){
			// The row holds a clock icon, the next-show text and a status light.
			lin_horaire = new LinearLayout(context);
			ImageView horloge = new ImageView(context);
			TextView horaire = new TextView(context);
			ImageView voyant = new ImageView(context);

			horloge.setBackgroundResource(R.drawable.horl);
			LinearLayout.LayoutParams param_horl = new LinearLayout.LayoutParams((int) (MenuPrincipal.width*0.07), (int) (MenuPrincipal.width*0.07));
			param_horl.gravity = Gravity.LEFT;
			param_horl.setMargins(20, 0, 0, 0);

			try{
				//Recuperation de l'heure de demarrage
				rep = SQLManager.readBDD(RequetesManager.RecupPremiereHoraire(id),4, false);

				// The first column of the first row must be hours:minutes:seconds, e.g. "14:30:00"
				// gives heure "14" and minute "30"; with fewer than three tokens nextElement
				// throws and control goes to the catch.
				StringTokenizer Tokheure = new StringTokenizer((String)rep.get(0).get(0),":");
				String heure="";
				String minute = "";
				while(Tokheure.hasMoreElements()){
					heure = ""+Tokheure.nextElement();
					minute = ""+Tokheure.nextElement();
					String seconde = ""+Tokheure.nextElement();			
				}
				horaire.setText("   Prochain spectacle : "+heure+":"+minute+"   ");

				//Actualisation du voyant et du prochain spectacle
				majVoyant(rep,voyant);

			}
			catch(Exception e){
				// Reached when the query returns no row, the time is malformed or majVoyant
				// throws; the row is still added but shows no text, and both icons get the rien
				// drawable.
				horaire.setText("");
				voyant.setBackgroundResource(R.drawable.rien);
				horloge.setBackgroundResource(R.drawable.rien);
			}
			horaire.setTypeface(StyleManager.getFont());
			horaire.setTextSize(17);
			horaire.setTextColor(StyleManager.getDescripPIColor());

			LinearLayout.LayoutParams param_hor = new LinearLayout.LayoutParams((int) (MenuPrincipal.width*0.75),LayoutParams.WRAP_CONTENT);

			LinearLayout.LayoutParams param_voy = new LinearLayout.LayoutParams((int) (MenuPrincipal.width*0.05), (int) (MenuPrincipal.width*0.05));
			param_voy.gravity = Gravity.RIGHT;

			lin_horaire.addView(horloge,param_horl);
			lin_horaire.addView(horaire,param_hor);
			lin_horaire.addView(voyant,param_voy);

			LinearLayout.LayoutParams param_lin = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
			param_lin.gravity = Gravity.TOP;
			param_lin.setMargins(0, 10, 0, 0);
			linear_final.addView(lin_horaire,param_lin);
		}

		//Création du bouton permettant d'obtenir des documents
		if(list_Module[2]==1){
			// The button size is fixed at 50 x 80 px whatever the screen size.
			btn_pdf.setBackgroundResource(R.drawable.pdf);

			LinearLayout.LayoutParams param_btnpdf = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			param_btnpdf.gravity = Gravity.LEFT;
			param_btnpdf.setMargins(10, 10, 0, 0);
			param_btnpdf.height = 80;
			param_btnpdf.width = 50;
			btn_pdf.setLayoutParams(param_btnpdf);

			//Création du dialog de la liste des documents
			ArrayList<ArrayList<Object>> NBDOC = SQLManager.readBDD(RequetesManager.RecupDoc(id),3, false);
			// The arrays are sized to the number of document rows and passed with the place id to
			// Mod_PanierDoc.creerListesOptions before the button is wired.
			doc_nom = new String[NBDOC.size()];
			doc_check = new boolean[NBDOC.size()];
			Mod_PanierDoc.creerListesOptions(context, doc_nom, doc_check, omcl, langue, id);
			
				//Verification du fait que le point possede bien des documents a afficher
				if(NBDOC.size()!=0){
					// With no documents, the arrays are still allocated with length 0, but the
					// button is never added.
					linear_final.addView(btn_pdf);

					btn_pdf.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v){
							// formulaire.txt in the app's files directory decides the flow:
							// without it the form dialog opens; with it, the document list opens
							// only when getaccord returns "true", otherwise a toast asks the user
							// to accept.
							File formulaire = new File(context.getFilesDir(), "formulaire.txt");
							if(!formulaire.exists())
								Mod_PanierDoc.dialog_Formulaire(context, doc_nom, doc_check,inflater,langue);
							else{
								if(Mod_PanierDoc.getaccord(context).equals("true"))
									Mod_PanierDoc.dialog_ListDoc(context, doc_nom, doc_check,inflater,langue);
								else{
									Toast toast = Toast.makeText(context,"Vous devez accepter l'envoi d'information pour continuer.",Toast.LENGTH_LONG);
									toast.show();
								}
							}
						}
					});				
				}	
		}

		//Affichage des images
		if(list_Module[4]==1){
			ArrayList<ArrayList<Object>> NBIMG=null;
			try{
				// If this query or Mod_LecteurImage.creerListes throws, the error is only logged;
				// NBIMG stays null only when the query itself failed.
				NBIMG = SQLManager.readBDD(RequetesManager.RecupImg(id),5, false);
				img_nom = new String[NBIMG.size()];
				img_lien = new String[NBIMG.size()];
				Mod_LecteurImage.creerListes(context, img_nom, img_lien,langue, id);
			}
			catch(Exception e){
				Log.i("events","Pas d'image disponible");
			}

			Bitmap[] bm = null;
			ImageAdapter adapter =null;

			//Verification du fait que le point possede bien des images a afficher
			if(NBIMG!=null && NBIMG.size()!=0){
				// The gallery is added only when the image query succeeded and returned rows; the
				// bitmap array and adapter given to Aff_ListeImages2 are null.
				LinearLayout.LayoutParams param_gall = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);	
				param_gall.gravity = Gravity.CENTER_HORIZONTAL;
				param_gall.setMargins(20, 5, 20, 0);
				linear_final.addView(Mod_LecteurImage.Aff_ListeImages2(context, langue, img_nom, img_lien, adapter, bm),param_gall);	
			}
		}

		//Creation des boutons de la vue
		LinearLayout lin_btn1 = new LinearLayout(context);
		LinearLayout lin_btn2 = new LinearLayout(context);
		
		Button btn_yaller = new Button(context);
		Button btn_localiser = new Button(context);
		Button btn_horaire = new Button(context);

		// Each label comes from TexteBouton with the button's code (51 quit, 2 go, 55 locate, 56
		// schedule). Column 0 of the first row is used; when it is an empty string, the same query
		// runs again and column 1 is used. Each query must return at least one row.
		String text = (String)SQLManager.readBDD(RequetesManager.TexteBouton(51),0, false).get(0).get(0);
		if(text.equals("")){
			btn_quitter.setText((String)SQLManager.readBDD(RequetesManager.TexteBouton(51),0, false).get(0).get(1));}
		else{
			btn_quitter.setText(text);}

		text = (String)SQLManager.readBDD(RequetesManager.TexteBouton(2),0, false).get(0).get(0);
		if(text.equals("")){
			btn_yaller.setText((String)SQLManager.readBDD(RequetesManager.TexteBouton(2),0, false).get(0).get(1));}
		else{
			btn_yaller.setText(text);}

		text = (String)SQLManager.readBDD(RequetesManager.TexteBouton(55),0, false).get(0).get(0);
		if(text.equals("")){
			btn_localiser.setText((String)SQLManager.readBDD(RequetesManager.TexteBouton(55),0, false).get(0).get(1));}
		else{
			btn_localiser.setText(text);}

		text = (String)SQLManager.readBDD(RequetesManager.TexteBouton(56),0, false).get(0).get(0);
		if(text.equals("")){
			btn_horaire.setText((String)SQLManager.readBDD(RequetesManager.TexteBouton(56),0, false).get(0).get(1));}
		else{
			btn_horaire.setText(text);}

		btn_quitter.setTypeface(StyleManager.getFont());
		btn_yaller.setTypeface(StyleManager.getFont());
		btn_localiser.setTypeface(StyleManager.getFont());
		btn_horaire.setTypeface(StyleManager.getFont());

		btn_quitter.setBackgroundDrawable((Drawable) list_Style[11]);
		btn_yaller.setBackgroundDrawable((Drawable) list_Style[25]); 
		btn_localiser.setBackgroundDrawable((Drawable) list_Style[25]);
		btn_horaire.setBackgroundDrawable((Drawable) list_Style[25]);

		// All four buttons take 29% of the screen width and 7% of its height, e.g. 139 x 56 px on
		// 480 x 800.
		LinearLayout.LayoutParams param_btn_quitter = new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.29),(int)(MenuPrincipal.height*0.07));
		param_btn_quitter.gravity = Gravity.TOP;
		param_btn_quitter.setMargins(20, 0, 0, 0);
		
		LinearLayout.LayoutParams param_btn_yaller = new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.29),(int)(MenuPrincipal.height*0.07));
		param_btn_yaller.gravity = Gravity.TOP;
		param_btn_yaller.setMargins(0, 0, 0, 0);
		
		LinearLayout.LayoutParams param_btn_localiser = new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.29),(int)(MenuPrincipal.height*0.07));
		param_btn_localiser.gravity = Gravity.TOP;
		param_btn_localiser.setMargins(20, 0, 0, 0);
		
		LinearLayout.LayoutParams param_btn_horaire = new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.29),(int)(MenuPrincipal.height*0.07));
		param_btn_horaire.gravity = Gravity.TOP;
		param_btn_horaire.setMargins(0, 0, 0, 0);

		// Mode 0 adds the locate button and any other mode omits it. The schedule button goes on
		// the first row only when rep holds at least one row, and go and quit always share the
		// second row.
		if (mode==0){
			if(rep==null || rep.size()==0){
				lin_btn1.addView(btn_localiser,param_btn_localiser);
				lin_btn2.addView(btn_yaller,param_btn_yaller);
				lin_btn2.addView(btn_quitter,param_btn_quitter);
			}
			else{	
				lin_btn1.addView(btn_horaire,param_btn_horaire);
				lin_btn1.addView(btn_localiser,param_btn_localiser);
				lin_btn2.addView(btn_yaller,param_btn_yaller);
				lin_btn2.addView(btn_quitter,param_btn_quitter);
			}			
		}
		else{
			if(rep==null || rep.size()==0){
				lin_btn2.addView(btn_yaller,param_btn_yaller);
				lin_btn2.addView(btn_quitter,param_btn_quitter);
			}
			else{
				lin_btn1.addView(btn_horaire,param_btn_horaire);
				lin_btn2.addView(btn_yaller,param_btn_yaller);
				lin_btn2.addView(btn_quitter,param_btn_quitter);
			}
		}

		LinearLayout.LayoutParams param_lin_btn1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param_lin_btn1.gravity = Gravity.CENTER_HORIZONTAL;
	
		// Only the second row gets 5 px top and bottom margins.
		LinearLayout.LayoutParams param_lin_btn2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param_lin_btn2.gravity = Gravity.CENTER_HORIZONTAL;
		param_lin_btn2.setMargins(0, 5, 0, 5);
		
		btn_yaller.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// Opens the guidance activity with the place's latitude and longitude as strings;
				// the ""+ concatenation turns whatever the database returns into text, so a null
				// cell becomes "null".
				Intent map = new Intent(context, Mod_RealiteAugGuidage.class);
				Bundle objetbunble = new Bundle();

				// On ajout ses infos dans un bundle
				objetbunble.putString("latitudeCible",""+SQLManager.readBDD(RequetesManager.RecupLatitude(id), 0, false).get(0).get(0));
				objetbunble.putString("longitudeCible",""+SQLManager.readBDD(RequetesManager.RecupLongitude(id), 0, false).get(0).get(0));

				map.putExtras(objetbunble); 
				context.startActivity(map);
			}
		});

		btn_horaire.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The button keeps pressed style 48 after the dialog closes; nothing in this class
				// sets it back to style 25.
				btn_horaire.setBackgroundDrawable((Drawable) list_Style[48]);

				// Each click builds a new untitled dialog: a close button (style 51, a square 7%
				// of the screen width) and a title on top, then the full schedule list from
				// RecupListHoraire for this place.
				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				LinearLayout lin_horaire = new LinearLayout(context);
				LinearLayout lin_entete = new LinearLayout(context);
				ListView list_hor = new ListView(context);

				lin_horaire.setBackgroundDrawable((Drawable) list_Style[31]);

				lin_entete.setOrientation(LinearLayout.HORIZONTAL);

				lin_horaire.setOrientation(LinearLayout.VERTICAL);

				Button btn_fermerButton = new Button(context);

				btn_fermerButton.setBackgroundDrawable((Drawable) list_Style[51]);

				LinearLayout.LayoutParams param_btn = new LinearLayout.LayoutParams((int) (MenuPrincipal.width*0.07), (int) (MenuPrincipal.width*0.07));

				btn_fermerButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});

				TextView text_titre = new TextView(context);
				text_titre.setText("  Prochains spectacles : ");
				text_titre.setTextSize(20);
				text_titre.setTypeface(StyleManager.getFont());
				text_titre.setTextColor(StyleManager.getTitreColor());

				HoraireDescAdapter adapt = new HoraireDescAdapter(context, SQLManager.readBDD(RequetesManager.RecupListHoraire(id),4, false));
				// Color.alpha(0) evaluates to 0, a transparent cache colour hint, so the styled
				// dialog background stays visible while the list scrolls.
				list_hor.setCacheColorHint(Color.alpha(0));
				list_hor.setAdapter(adapt);

				lin_entete.addView(btn_fermerButton,param_btn);		
				lin_entete.addView(text_titre);

				lin_horaire.addView(lin_entete);
				lin_horaire.addView(list_hor);

				dialog.setContentView(lin_horaire);
				dialog.show();
			}
		});

		btn_localiser.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {

				// Same style swap as the schedule button, using style 50, before the map activity
				// is launched.
				btn_localiser.setBackgroundDrawable((Drawable) list_Style[50]);

				Intent map = new Intent(context, EventOpenGl.class);
				Bundle objetbunble = new Bundle();

				// On ajout ses infos dans un bundle
				objetbunble.putString("latitudeCible",""+SQLManager.readBDD(RequetesManager.RecupLatitude(id), 0, false).get(0).get(0));
				objetbunble.putString("longitudeCible",""+SQLManager.readBDD(RequetesManager.RecupLongitude(id), 0, false).get(0).get(0));
				// Unlike the guidance launch, the map also receives the place id as a string.
				objetbunble.putString("id",""+id);
				map.putExtras(objetbunble); 
				context.startActivity(map);
			}
		});

		// The button rows go last, below any optional sections.
		linear_final.addView(lin_btn1,param_lin_btn1);
		linear_final.addView(lin_btn2,param_lin_btn2);
	}

	/**
	 * Returns the static panel, i.e. the one built by the latest constructor call.
	 */
	public LinearLayout getLayout() {
		return linear_final;
	}
	

	/**
	 * Permet de mettre a jour le voyant
	 * 
	 * @param rep
	 * @param voyant
	 */
	public void majVoyant(ArrayList<ArrayList<Object>> rep, ImageView voyant){
		// The times stay strings until parsed below. If tokenizing fails, they remain empty and
		// Integer.parseInt throws NumberFormatException to the caller, which the constructor's
		// catch handles.
		String heure1="";
		String minute1 = "";
		String seconde1 = "";
		String heure2="";
		String minute2 = "";
		String seconde2 = "";
		
		try{
			// rep[0][0] is the start and rep[0][1] the end, both as hours:minutes:seconds.
			StringTokenizer Tokheure1 = new StringTokenizer((String)rep.get(0).get(0),":");
			StringTokenizer Tokheure2 = new StringTokenizer((String)rep.get(0).get(1),":");
			
			while(Tokheure1.hasMoreElements()){
				heure1 = ""+Tokheure1.nextElement();
				minute1 = ""+Tokheure1.nextElement();
				seconde1 = ""+Tokheure1.nextElement();
			}
			while(Tokheure2.hasMoreElements()){
				heure2 = ""+Tokheure2.nextElement();
				minute2 = ""+Tokheure2.nextElement();
				seconde2 = ""+Tokheure2.nextElement();
			}
		}
		catch(Exception e){
			
		}

		Calendar now = new GregorianCalendar();

		// Start and end are set on today's date in the device's default time zone, so only the
		// time of day matters.
		Calendar hor_deb = new GregorianCalendar();
		hor_deb.set(now.get(Calendar.YEAR),now.get(Calendar.MONTH),now.get(Calendar.DAY_OF_MONTH), 
				Integer.parseInt(heure1), Integer.parseInt(minute1), Integer.parseInt(seconde1));

		Calendar hor_fin = new GregorianCalendar();
		hor_fin.set(now.get(Calendar.YEAR),now.get(Calendar.MONTH),now.get(Calendar.DAY_OF_MONTH), 
				Integer.parseInt(heure2), Integer.parseInt(minute2), Integer.parseInt(seconde2));
		
		Calendar now30 = new GregorianCalendar();

		// With a start at 14:30: at 14:31 the show has begun, so the light is red. At 14:10, now
		// plus 30 minutes is 14:40, after the start, so green. At 13:50 the shifted time 14:20 is
		// not after the start, so white.
		if(now.after(hor_deb)){
			voyant.setBackgroundResource(R.drawable.voyant_rouge);
		}
		else{
			// now30 is shifted only in this branch, so it is compared with the start only when the
			// show has not yet begun.
			now30.add(Calendar.MINUTE, 30);

			if(now30.after(hor_deb)){
				voyant.setBackgroundResource(R.drawable.voyant_vert);}
			else{
				voyant.setBackgroundResource(R.drawable.voyant_blanc);}
		}
	}
}
