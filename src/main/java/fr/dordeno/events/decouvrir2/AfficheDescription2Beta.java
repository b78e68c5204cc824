/*
 * Builds the detail panel for one item, identified by id: a header with logo and title, a
 * scrollable description, a schedule strip with a status light, an optional image gallery and two
 * rows of action buttons (schedule, locate, go there, documents, share). Which buttons appear
 * depends on module flags, database rows and the share link. Construction starts InitTask. Its
 * onPreExecute builds the whole panel synchronously into the static linear_final, doInBackground
 * builds a second schedule strip (altered schedules first, database otherwise), and onPostExecute
 * swaps that strip in and rebuilds the button rows. The schedule builders set NBHOR, so the rows
 * are rebuilt after the background pass. Network and GPS fixes fill longitude and latitude, which
 * the go-there button checks before acting.
 */
package fr.dordeno.events.decouvrir2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import fr.dordeno.events.HandlerWait;
import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.R;
import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.lecteurimage.ImageAdapter;
import fr.dordeno.events.lecteurimage.Mod_LecteurImage;
import fr.dordeno.events.manager.ModulesManager;
import fr.dordeno.events.manager.RequetesManager;
import fr.dordeno.events.manager.StyleManager;
import fr.dordeno.events.panierdocument.Mod_PanierDoc;
import fr.dordeno.events.programme.HandlerHoraire;
import fr.dordeno.events.programme.Mod_Programme;
import fr.dordeno.events.programme.XmlParser2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.StringTokenizer;

import org.xmlpull.v1.XmlPullParserException;

/**
 * One instance builds one panel. Several fields are static: linear_final, yaller, doc_nom,
 * doc_check and the two handlers. Each new instance overwrites them, and any other code reading
 * them sees the latest panel's values.
 */
public class AfficheDescription2Beta {
	private LinearLayout linear_deschor,linear_descriptif, linear_entete, linear_btn, lin_btn1, lin_btn2;
	private FrameLayout lin_horaire;
	private ScrollView scroll;
	private ImageView img_logo;
	private TextView titre,description;
	private Button btn_pdf,btn_quitter;
	private LocationManager lm;
	/**
	 * Last fix from either location provider. The go-there button reads a longitude of 0 as having
	 * no position yet.
	 */
	private double longitude, latitude;
	private DialogInterface.OnMultiChoiceClickListener omcl;
	private int[] list_Module;
	private String langue;
	/**
	 * Style objects from StyleManager, read by fixed index and cast to Drawable for backgrounds.
	 * This class reads indices 12, 25, 31, 48, 50, 51 and 52.
	 */
	private Object[] list_Style;
	private Typeface font;
	/**
	 * Panel mode passed by the caller. It is compared to DECOUVRIR to pick the button layout, and
	 * a value of 0 also selects the skin background of linear_final.
	 */
	private int i;
	/**
	 * Value of i that selects the discovery button layout; any other value of i gets the
	 * alternative layout.
	 */
	public static int DECOUVRIR = 0;
	public static int MAP = 1;
	/**
	 * Handlers created on each click of the locate and go-there buttons. Because they are static,
	 * the last one created stays reachable from other code.
	 */
	public static HandlerWait openact_AD,openact_RAG;
	/**
	 * Root of the panel and static, so getLayout returns whatever the latest instance built.
	 * InitTask keeps its own reference in linear_tache, so onPostExecute edits the layout it built
	 * even if another instance has since replaced this field.
	 */
	public static LinearLayout linear_final;
	private Activity act;
	private LayoutInflater inflater;
	private Context context;
	private Drawable drawable;
	Bitmap[] bm = null;
	ImageAdapter adapter = null;
	private String st_titre;
	private String st_description;
	private int id;
	private int orientation;
	private View lin_hor;
	/**
	 * Public static button that some layouts add in place of the built go-there button when module
	 * flag 6 is set. This class gives it no text, style or listener.
	 */
	public static Button yaller;
	private String like;
	/**
	 * img_nom and img_lien are sized to the image row count and handed to Mod_LecteurImage, first
	 * to creerListes and then to Aff_ListeImages2.
	 */
	private String[] img_nom;
	private String[] img_lien;
	ArrayList<ArrayList<Object>> NBIMG = null;
	/**
	 * Number of schedule rows found for id, set by get_lin_horaire or get_lin_horaire_alt. A value
	 * of 0 leaves the schedule button out of every button layout. It keeps its previous value when
	 * a lookup fails before the assignment.
	 */
	private int NBHOR;
	/**
	 * Rows from the first-schedule query. Column 0 holds the start time and column 1 the end time,
	 * both as colon-separated strings.
	 */
	private ArrayList<ArrayList<Object>> rep;
	/**
	 * Index in rep_alt of the group matched to id, passed on to majVoyant. When several groups
	 * match, the last one wins.
	 */
	private int position;
	/**
	 * Altered schedules grouped per item. In each row, column 1 is the start, column 2 the end and
	 * column 3 the item id. majVoyant also compares column 0 with XmlParser2.HorDel.
	 */
	private ArrayList<ArrayList<ArrayList<Object>>> rep_alt;
	/**
	 * Values for majVoyant's last argument. False reads start and end from columns 0 and 1 (the
	 * rep layout). True reads them from columns 1 and 2 (the rep_alt layout) and also applies the
	 * HorDel check.
	 */
	private static boolean  NONALTERATION = false;
	private static boolean ALTERATION = true;
	
	/**
	 * Document rows for id, read only when module flag 2 is set, so the field stays null without
	 * that flag. Its size sets the length of doc_nom and doc_check, and decides whether the
	 * documents button gets a listener and a place in the rows.
	 */
	private ArrayList<ArrayList<Object>> NBDOC;
	/**
	 * doc_nom and doc_check are parallel arrays of equal length. They are filled through
	 * Mod_PanierDoc.creerListesOptions and passed to both document dialogs.
	 */
	public static String[] doc_nom;
	public static boolean[] doc_check;
	
	/**
	 * Stores the inputs and loads the button font from the asset pdf_titreBtn.TTF; a missing asset
	 * makes Typeface.createFromAsset throw. It then reads the style, module and language settings
	 * and starts InitTask. execute runs onPreExecute on the calling thread before returning, so
	 * linear_final is fully built when the constructor returns. AsyncTask requires execute to be
	 * called from the UI thread.
	 */
	public AfficheDescription2Beta(int i, Context contences, Activity act, String st_titre, String st_description, Drawable _drawable, int _id,Button btn_quitter,DialogInterface.OnMultiChoiceClickListener omcl,LayoutInflater inflaterdialog, int orientation){
		this.context = contences;
		this.omcl = omcl;
		this.inflater = inflaterdialog;
		this.act = act;
		this.drawable = _drawable;
		// Placeholder so lin_hor holds a view before any schedule strip is built. onPreExecute and
		// doInBackground assign the real strips.
		this.lin_hor = new View(contences);
		this.font = Typeface.createFromAsset(context.getAssets(),"pdf_titreBtn.TTF");
		list_Style = StyleManager.getStyle();
		list_Module = ModulesManager.getModule();
		langue = StyleManager.getLangue();		
		this.btn_quitter = btn_quitter;
		this.st_titre = st_titre;
		this.st_description = st_description;
		this.id = _id;
		this.orientation = orientation;
        this.i = i;
        InitTask task = new InitTask();
        task.execute();
		
	}
	
/**
 * The child indices of linear_final connect the three phases: 0 close button, 1 header, 2
 * description, 3 schedule strip, 4 and 5 button rows, with any gallery pushed after them.
 * onPostExecute replaces children by these indices, so any change to the order in onPreExecute
 * must be matched there.
 */
protected class InitTask extends AsyncTask<Context, Integer, String>{
		/**
		 * The linear_final built by this task, captured in onPreExecute and edited by
		 * onPostExecute.
		 */
		private LinearLayout linear_tache;
		
		@Override
		protected String doInBackground(Context... params) {
				
			// Runs only when module flag 7 is set. The altered-schedule builder goes first; it
			// also sets rep_alt and position, which the schedule dialog and status light read. Any
			// exception it lets escape falls back to the database-only builder.
			if(list_Module[7] == 1){
				try{
					lin_hor = get_lin_horaire_alt(id, orientation);
				}catch(Exception e){
					lin_hor = get_lin_horaire(id, orientation);
				}
			}	
			
			// onPostExecute receives this value but does not branch on it.
			return "ok";
			
		}

		@Override
		protected void onPreExecute() {		

		    // Both providers share this listener, so the coordinates come from whichever fix
		    // arrived last. Enabling or disabling a provider resets them to 0 until the next fix.
		    LocationListener LocList = new LocationListener() {
		       		  
		      public void onLocationChanged(Location location) {
		    	  longitude = location.getLongitude();
		    	  latitude = location.getLatitude();
		      }
		    
		      public void onStatusChanged(String provider, int status,
		          Bundle extras) {}
		    
		      public void onProviderEnabled(String provider) {
		    	  longitude = 0;
		    	  latitude = 0;		    	  
		      }
		    
		      public void onProviderDisabled(String provider) {
		    	  longitude = 0;
		    	  latitude = 0;
		      }
		    };
		
			lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// Updates come every 3000 ms with no minimum distance, from both providers. The
			// platform throws a SecurityException here without location permission, and the panel
			// is then not built.
			lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000, 0, LocList);
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 0, LocList);
	
			// Logo par défaut si l'image fournie n'a pas de bitmap exploitable
		    BitmapDrawable bdraw = (BitmapDrawable)drawable; 
		    // A null drawable passes the cast and then fails here, as does a BitmapDrawable with
		    // no bitmap. Both fall back to style entry 12.
		    try{
		    	int t = bdraw.getBitmap().getHeight();
		    }catch(Exception e){
		    	drawable = (Drawable) list_Style[12];
		    }
		    
		    // A fresh root per instance, published through the static field before anything is
		    // added to it.
		    linear_final = new LinearLayout(context);
		    linear_tache = linear_final;
		    if(orientation != 0){
		    	
			    titre = new TextView(context);
			    description = new TextView(context);
				img_logo = new ImageView(context);
			    linear_entete = new LinearLayout(context);
			    linear_descriptif = new LinearLayout(context);
			    linear_deschor = new LinearLayout(context);
				linear_btn = new LinearLayout(context);
				scroll = new ScrollView(context);
		
				linear_entete.removeAllViews();
				linear_descriptif.removeAllViews();
				linear_deschor.removeAllViews();
				linear_btn.removeAllViews();
				linear_final.removeAllViews();
					
				// Définition de la page
				
				img_logo.setImageDrawable(drawable);
				titre.setText("  " + st_titre);
				titre.setTypeface(StyleManager.getFont());
				titre.setTextColor(StyleManager.getTitreColor());
				titre.setTextSize(20);
						
				linear_entete.setOrientation(LinearLayout.HORIZONTAL);
						
				// Square logo one seventh of the screen width; a width of 1260 px gives 180 x 180.
				LinearLayout.LayoutParams param_img = new LinearLayout.LayoutParams(MenuPrincipal.width/7, MenuPrincipal.width/7);
				param_img.gravity = Gravity.CENTER_HORIZONTAL;
								
				FrameLayout.LayoutParams param_titre = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
				param_titre.gravity = Gravity.TOP;	
				// Title pushed down by width / 3.5, so 1260 px gives a 360 px top margin.
				param_titre.topMargin = (int)((MenuPrincipal.width)/3.5);					
						
				linear_entete.addView(img_logo, param_img);
				linear_entete.addView(titre, param_titre);
						
				//Définition de la description +Mdoule gallerie
						
						
				description.setText(st_description);
				description.setTypeface(StyleManager.getFont());
				description.setTextSize(17);
				description.setTextColor(StyleManager.getDescripPIColor());
				description.setGravity(Gravity.CENTER_HORIZONTAL);	
				description.setScrollContainer(true);
						
	
				scroll.addView(description);
				scroll.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
				scroll.setScrollbarFadingEnabled(false);
				
				linear_deschor.setOrientation(LinearLayout.VERTICAL);
	
				
				// Description box sized from the screen height alone, at 0.6 x 0.2 of it; a height
				// of 800 px gives 480 x 160.
				LinearLayout.LayoutParams param_lin_scroll = new LinearLayout.LayoutParams((int)(MenuPrincipal.height* 0.6),(int)(MenuPrincipal.height* 0.2));
				param_lin_scroll.gravity = Gravity.CENTER;
				param_lin_scroll.topMargin = (int)(MenuPrincipal.width*0.015);
				linear_deschor.addView(scroll, param_lin_scroll);				
				
				// Schedule strip under the description, added only with module flag 7.
				// get_lin_horaire also sets NBHOR, which the button block below reads.
				if (list_Module[7] == 1) {
					FrameLayout.LayoutParams param_lin_hor = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,(int)(MenuPrincipal.height*0.09));
					param_lin_hor.gravity = Gravity.TOP;
					param_lin_hor.topMargin = (int)(MenuPrincipal.width*0.03);
					linear_deschor.addView(get_lin_horaire(id, orientation), param_lin_hor);
				}
				
				
				LinearLayout.LayoutParams param_lin = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)(MenuPrincipal.height* 0.3));
				linear_descriptif.setOrientation(LinearLayout.HORIZONTAL);
				linear_descriptif.addView(linear_deschor, param_lin);
				
				
				if (list_Module[4] == 1) {				
					//Intégration de la gallerie
					try {
						// A local NBIMG hides the field. An empty result adds no gallery, and any
						// exception is swallowed, leaving the panel without one.
						ArrayList<ArrayList<Object>> NBIMG = SQLManager.readBDD(RequetesManager.RecupImg(id),5,false);
						if (NBIMG.size() != 0) {
							img_nom = new String[NBIMG.size()];
							img_lien = new String[NBIMG.size()];
							Mod_LecteurImage.creerListes(context,img_nom,
								img_lien,langue,id);
	
							if (NBIMG != null) {
									LinearLayout.LayoutParams param_gall = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT);
									param_gall.gravity = Gravity.LEFT;
									
									
									linear_descriptif.addView(Mod_LecteurImage.Aff_ListeImages2(context,
										langue, img_nom, img_lien,adapter,bm),param_gall);
							}
						}
					} catch (Exception e) {
					}
				}
				
				// Intégration des boutons (partie bas)
				LinearLayout.LayoutParams param_btnHor = new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.32),(int)(MenuPrincipal.height* 0.07));
			    param_btnHor.leftMargin = (int)(MenuPrincipal.height* 0.02);
			    LinearLayout.LayoutParams param_btnYaller = new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.32),(int)(MenuPrincipal.height* 0.07));
			    param_btnYaller.leftMargin = (int)(MenuPrincipal.height* 0.02);
			    LinearLayout.LayoutParams param_btnQuit= new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.32),(int)(MenuPrincipal.height* 0.07));
			    param_btnQuit.leftMargin = (int)(MenuPrincipal.height* 0.02);
			    LinearLayout.LayoutParams param_btn_doc= new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.32),(int)(MenuPrincipal.height* 0.07));
			    param_btn_doc.leftMargin = (int)(MenuPrincipal.height* 0.02);
			    
				linear_btn.setOrientation(LinearLayout.HORIZONTAL);
				
				btn_pdf = new Button(context);
				yaller = new Button(context);
				// Single button row. With NBHOR at 0 there is no schedule button. Module flag 6
				// puts the static yaller in place of a built go-there button; otherwise module
				// flag 5 adds a built one. Module flag 2 adds the documents button in both cases.
				if(NBHOR == 0){
					if(list_Module[6] == 1){
						linear_btn.addView(yaller, param_btnYaller);
						if(list_Module[2] == 1){
							linear_btn.addView(btn_pdf, param_btn_doc);
						}
					}else{
						if(list_Module[5] == 1){
							linear_btn.addView(getBtnYaller(id), param_btnYaller);
						}
						if(list_Module[2] == 1){
							linear_btn.addView(btn_pdf, param_btn_doc);
						}
					}
				}else{
					if(list_Module[6] == 1){
						linear_btn.addView(getBtnHor(id), param_btnHor);
						linear_btn.addView(yaller, param_btnYaller);
						if(list_Module[2] == 1){
							linear_btn.addView(btn_pdf, param_btn_doc);
						}
					}else{
						linear_btn.addView(getBtnHor(id), param_btnHor);
						if(list_Module[5] == 1){
							linear_btn.addView(getBtnYaller(id), param_btnYaller);
						}
						if(list_Module[2] == 1){
							linear_btn.addView(btn_pdf, param_btn_doc);
						}
					}
				}
				
				// Affichage Final des linear
					linear_final.setOrientation(LinearLayout.VERTICAL);
					if(i == 0){
						linear_final.setBackgroundDrawable((Drawable) list_Style[31]);// skin
					}
					LinearLayout.LayoutParams param_entete = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
					param_entete.gravity = Gravity.LEFT;
					param_entete.topMargin = (int)(MenuPrincipal.width*0.025);
					param_entete.leftMargin = (int)(MenuPrincipal.width*0.05);
					LinearLayout.LayoutParams param_descriptif = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT); 
					param_descriptif.gravity = Gravity.CENTER_HORIZONTAL;
					LinearLayout.LayoutParams param_btn = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					param_btn.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
					param_btn.leftMargin = (int)(MenuPrincipal.width*0.05);
					param_btn.rightMargin = (int)(MenuPrincipal.width*0.05);
						
				linear_final.addView(linear_entete, param_entete);
				linear_final.addView(linear_descriptif,param_descriptif);
					linear_final.addView(linear_btn, param_btn);
		    }
		    	
				// Built for every orientation. Fresh views replace any made above, and the
				// removeAllViews calls empty the new containers and linear_final before they are
				// filled.
				titre = new TextView(context);
				description = new TextView(context);
				img_logo = new ImageView(context);
			    linear_entete = new LinearLayout(context);
				linear_btn = new LinearLayout(context);
				btn_pdf = new Button(context);
				scroll = new ScrollView(context);

				linear_final.removeAllViews();
				linear_entete.removeAllViews();
				linear_btn.removeAllViews();
					
				// Définition de la page
			
				linear_final.setOrientation(LinearLayout.VERTICAL);
				// Only mode 0 gets skin entry 52 as a background; other modes leave the root
				// without one.
				if(i == 0){
					linear_final.setBackgroundDrawable((Drawable) list_Style[52]);// skin
				}
				linear_entete.setOrientation(LinearLayout.HORIZONTAL);
				linear_btn.setOrientation(LinearLayout.HORIZONTAL);
				img_logo.setImageDrawable(drawable);
				titre.setText(st_titre);
				titre.setTypeface(StyleManager.getFont());
				titre.setTextColor(StyleManager.getDescripPIColor());
				titre.setTextSize(20);

				// Logo square of width / 6, so 720 px gives 120 x 120, with fixed pixel margins of
				// 18 left and 13 top.
				LinearLayout.LayoutParams param_logo = new LinearLayout.LayoutParams(MenuPrincipal.width/6, MenuPrincipal.width/6);
				param_logo.gravity = Gravity.TOP;
				param_logo.setMargins(18, 13, 0, 0);

				LinearLayout.LayoutParams param_titre= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				param_titre.gravity = Gravity.CENTER_VERTICAL;
				param_titre.setMargins(25, 6, 0, 0);

				linear_entete.addView(img_logo, param_logo);
				linear_entete.addView(titre, param_titre);
						
//				*********************************************** Definition partie description ****************************************************
							
				description.setText(st_description);
				description.setTypeface(StyleManager.getFont());
				description.setTextSize(20);
				description.setTextColor(StyleManager.getDescripPIColor());
				description.setGravity(Gravity.CENTER_HORIZONTAL);	
				description.setScrollContainer(true);							
						
				LinearLayout.LayoutParams param_desc= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, MenuPrincipal.height*0*2);
				param_desc.gravity = Gravity.CENTER_HORIZONTAL;
				param_desc.setMargins(10, MenuPrincipal.height*0*25,10, 0);
						
				scroll.addView(description);
				scroll.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
				scroll.setScrollbarFadingEnabled(false);

//				*********************************************** PArametrage UI ************************************************************************

				LinearLayout.LayoutParams param_lin_desc = new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.91),(int)(MenuPrincipal.height*0.23));
				// Close button square of 0.08 x width, 57 px at a width of 720, pinned to the top
				// right.
				LinearLayout.LayoutParams param_btn_quitter = new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.08),(int)(MenuPrincipal.width*0.08));
				param_btn_quitter.gravity = Gravity.RIGHT|Gravity.TOP;
				LinearLayout.LayoutParams param_lin_entete = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
				param_lin_desc.gravity = Gravity.CENTER_HORIZONTAL;
				param_lin_desc.leftMargin = (int)(MenuPrincipal.width*0.01);
						
				// btn_quitter comes from the caller and is added below. If it already had a
				// parent, addView would throw.
				btn_quitter.setBackgroundDrawable((Drawable) list_Style[51]);
						
				// The explicit indices 0 to 3 fix the order that onPostExecute relies on when it
				// replaces child 3 and children 4 and 5.
				linear_final.addView(btn_quitter, 0,param_btn_quitter);
				linear_final.addView(linear_entete, 1,param_lin_entete);
				linear_final.addView(scroll, 2, param_lin_desc);
				// First schedule strip, built from the database whatever module flag 7 says. It
				// also sets NBHOR for the button rows below; doInBackground builds the
				// replacement.
				lin_hor = get_lin_horaire(id, orientation);

				linear_final.addView(lin_hor, 3);
						
//				*********************************************** Module Gallerie ************************************************************************

				if (list_Module[4] == 1) {
					// A local NBIMG that hides the field. If the query throws, it stays null and
					// no gallery is added, nor for an empty result.
					ArrayList<ArrayList<Object>> NBIMG = null;
						try {
						NBIMG = SQLManager.readBDD(RequetesManager.RecupImg(id),5,false);
						img_nom = new String[NBIMG.size()];
						img_lien = new String[NBIMG.size()];
						Mod_LecteurImage.creerListes(context,img_nom,img_lien,langue,id);
						} catch (Exception e) {
						Log.i("events", "Pas d'image disponible");
						}
						
					  if (NBIMG != null && NBIMG.size() != 0) {
					    LinearLayout.LayoutParams param_gall = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					    param_gall.gravity = Gravity.CENTER_HORIZONTAL;
					    param_gall.setMargins(20, 5, 20, 0);
					    linear_final.addView(Mod_LecteurImage.Aff_ListeImages2(context,
					    	langue, img_nom, img_lien,adapter,bm),param_gall);
					}
				}					
				
//				*********************************************** PArametrage et Creation Bouton PDF selon Module ************************************************************************
				
				if(list_Module[2] == 1){
					btn_pdf.setBackgroundDrawable((Drawable) list_Style[25]);
					btn_pdf.setText("Documents");
					btn_pdf.setTextColor(Color.parseColor("#" + SQLManager.readBDD(RequetesManager.CouleurTexteBouton, 1,false).get(0).get(0)));
					btn_pdf.setTextSize(15);
					btn_pdf.setTypeface(font);
					// NBDOC is read only under module flag 2. Every later NBDOC.size() check first
					// tests the same flag, and the && stops before a null NBDOC is touched.
					NBDOC = SQLManager.readBDD(RequetesManager.RecupDoc(id), 3 ,false);
					doc_nom = new String[NBDOC.size()];
					doc_check = new boolean[doc_nom.length];
					Mod_PanierDoc.creerListesOptions(context,doc_nom,doc_check,omcl,langue,id);
					
					if(NBDOC.size() != 0){
					btn_pdf.setOnClickListener(new View.OnClickListener() {	
						public void onClick(View v) {
							// Without formulaire.txt in the app files directory, the form dialog
							// opens. With it, the document list opens only when
							// Mod_PanierDoc.getaccord returns exactly "true"; otherwise a long
							// toast is shown.
							File f = new File(context.getFilesDir() + "/formulaire.txt");
							if (!f.exists()) {
								Mod_PanierDoc.dialog_Formulaire(context,doc_nom,doc_check,inflater,langue);
							}else{
							if(Mod_PanierDoc.getaccord(context).equals("true")){
								Mod_PanierDoc.dialog_ListDoc(context, doc_nom, doc_check,inflater, langue);
							}else{
								Toast toast = Toast.makeText(context, "Vous devez accepter l'envoi d'information pour continuer.", Toast.LENGTH_LONG);
								toast.show();
							}
							}							
						}
					});
				}
				}
				
//				*********************************************** Creation des lignes de boutons ************************************************************************
				lin_btn1 = new LinearLayout(context);
				lin_btn2 = new LinearLayout(context);
				
				lin_btn1.removeAllViews();
				lin_btn2.removeAllViews();
				// Every action button is 0.32 x width by 0.07 x height, which is 230 x 89 at 720 x
				// 1280. A 20 px left margin spaces a button from the one before it in its row.
				LinearLayout.LayoutParams param_btn_partager= new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.32),(int)(MenuPrincipal.height* 0.07));
				param_btn_partager.gravity = Gravity.TOP;
				param_btn_partager.setMargins(20, 0, 0, 0);
				LinearLayout.LayoutParams param_btn_yaller= new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.32),(int)(MenuPrincipal.height* 0.07));
				param_btn_yaller.gravity = Gravity.TOP;
				param_btn_yaller.setMargins(0, 0, 0, 0);
				LinearLayout.LayoutParams param_btn_localiser= new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.32),(int)(MenuPrincipal.height* 0.07));
				param_btn_localiser.gravity = Gravity.TOP;
				param_btn_localiser.setMargins(20, 0, 0, 0);
				LinearLayout.LayoutParams param_btn_horaire= new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.32),(int)(MenuPrincipal.height* 0.07));
				param_btn_horaire.gravity = Gravity.TOP;
				param_btn_horaire.setMargins(0, 0, 0, 0);
				LinearLayout.LayoutParams param_btn_doc= new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.32),(int)(MenuPrincipal.height* 0.07));
				param_btn_doc.gravity = Gravity.TOP;
				param_btn_doc.setMargins(0, 0, 0, 0);
				
				// Any exception, such as an empty result, leaves an empty link, and an empty link
				// hides every share button below.
				try{
					like = (String) SQLManager.readBDD(RequetesManager.RecupLienPartage(id),0,false).get(0).get(0);
				}catch(Exception e){
					like = "";
				}
				
				Log.e("events", "ID pre : " + id);
				
				// Discovery layout. Without schedules, the four listed ids get only the share
				// button. Every other id gets locate in row 1, and share, go-there and documents
				// in row 2, in that order. With schedules, row 1 holds the schedule button, then
				// locate.
				if(i == DECOUVRIR){
					Log.e("events", "NBHOR : " + NBHOR);
					if(NBHOR == 0){	
						if(id == 114 || id == 115 || id == 116 || id == 128){
							if(!like.equals("")){
								lin_btn2.addView(getBtnPartager(id,like),param_btn_partager);
							}			
						} else{
							Log.e("events", "WTF : " + id);
							if(!like.equals("")){
								lin_btn2.addView(getBtnPartager(id,like),param_btn_partager);
								// With a share button, go-there follows it in row 2 and takes a 20
								// px margin. Without one, the locate button's margin is set to 0.
								param_btn_yaller.setMargins(20, 0, 0, 0);
							}else{
								param_btn_localiser.setMargins(0, 0, 0, 0);
							}
							lin_btn1.addView(getBtnLoca(id),param_btn_localiser);
							if(list_Module[5] == 1){
								lin_btn2.addView(getBtnYaller(id), param_btn_yaller);
							}
							if(list_Module[2] == 1 && NBDOC.size() != 0){
								lin_btn2.addView(btn_pdf, param_btn_doc);
							}
						}
					}else{
						Log.e("events", "WTF else : " + id);
						if(!like.equals("")){
							lin_btn2.addView(getBtnPartager(id,like),param_btn_partager);
							param_btn_yaller.setMargins(20, 0, 0, 0);
						}else{
							param_btn_localiser.setMargins(0, 0, 0, 0);
						}
						// With schedules, the schedule button leads row 1 with a 20 px margin and
						// locate follows it.
						param_btn_horaire.setMargins(20, 0, 0, 0);
						lin_btn1.addView(getBtnHor(id),param_btn_horaire);
						lin_btn1.addView(getBtnLoca(id),param_btn_localiser);
						if(list_Module[5] == 1){
							lin_btn2.addView(getBtnYaller(id), param_btn_yaller);
						}
						if(list_Module[2] == 1 && NBDOC.size() != 0){
							lin_btn2.addView(btn_pdf, param_btn_doc);
						}
					}
				}else{
					// Other modes. A fresh static yaller replaces the one from any earlier panel.
					// Module flag 6 puts it in row 2 with share and nothing else. Otherwise row 2
					// takes go-there (flag 5), documents (flag 2, non-empty) and share, in that
					// order. Schedules only add the schedule button to row 1.
					yaller = new Button(context);
					if(NBHOR == 0){
						if(list_Module[6] == 1){
							lin_btn2.addView(yaller, param_btn_yaller);
							if(!like.equals("")){
								lin_btn2.addView(getBtnPartager(id,like),param_btn_partager);
							}
						}else{
							if(list_Module[5] == 1){
								lin_btn2.addView(getBtnYaller(id), param_btn_yaller);
							}
							if(list_Module[2] == 1 && NBDOC.size() != 0){
								lin_btn2.addView(btn_pdf, param_btn_doc);
							}
							if(!like.equals("")){
								lin_btn2.addView(getBtnPartager(id,like),param_btn_partager);
							}
						}
					}else{
						if(list_Module[6] == 1){
							lin_btn1.addView(getBtnHor(id),param_btn_horaire);
							lin_btn2.addView(yaller, param_btn_yaller);
							if(!like.equals("")){
								lin_btn2.addView(getBtnPartager(id,like),param_btn_partager);
							}
						}else{
							lin_btn1.addView(getBtnHor(id),param_btn_horaire);
							if(list_Module[5] == 1){
								lin_btn2.addView(getBtnYaller(id), param_btn_yaller);
							}
							if(list_Module[2] == 1 && NBDOC.size() != 0){
								lin_btn2.addView(btn_pdf, param_btn_doc);
							}
							if(!like.equals("")){
								lin_btn2.addView(getBtnPartager(id,like),param_btn_partager);
							}
						}
					}
				}
				LinearLayout.LayoutParams param_lin_btn1= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				param_lin_btn1.gravity = Gravity.CENTER_HORIZONTAL;
				LinearLayout.LayoutParams param_lin_btn2= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				param_lin_btn2.gravity = Gravity.CENTER_HORIZONTAL;
				param_lin_btn2.setMargins(0, 2, 0, 2);
					
				// Rows go in at indices 4 and 5, right after the schedule strip, and any gallery
				// moves down to index 6.
				linear_final.addView(lin_btn1, 4, param_lin_btn1);
				linear_final.addView(lin_btn2, 5, param_lin_btn2);
				super.onPreExecute();		
		}
		
		/**
		 * Runs on the UI thread after doInBackground. It puts the strip left in lin_hor at child 3
		 * and rebuilds both button rows with the rules of onPreExecute, now using NBHOR as updated
		 * by the background pass. With module flag 7 off, lin_hor is still the strip from
		 * onPreExecute and is put back in place.
		 */
		@Override
		protected void onPostExecute(String result) {
			FrameLayout.LayoutParams param_lin = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,(int)(MenuPrincipal.height*0.09));
			param_lin.gravity = Gravity.TOP;
			param_lin.setMargins(0, 10, 0, 0);
			// Removing child 3 first detaches the old strip. lin_hor may be that same view, and
			// adding a view that still has a parent would throw.
			linear_tache.removeViewAt(3);
			linear_tache.addView(lin_hor, 3);
			
			//Ajout du nouveau components
			lin_btn1.removeAllViews();
			lin_btn2.removeAllViews();
			LinearLayout.LayoutParams param_btn_partager= new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.32),(int)(MenuPrincipal.height* 0.07));
			param_btn_partager.gravity = Gravity.TOP;
			param_btn_partager.setMargins(20, 0, 0, 0);
			LinearLayout.LayoutParams param_btn_yaller= new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.32),(int)(MenuPrincipal.height* 0.07));
			param_btn_yaller.gravity = Gravity.TOP;
			param_btn_yaller.setMargins(0, 0, 0, 0);
			LinearLayout.LayoutParams param_btn_localiser= new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.32),(int)(MenuPrincipal.height* 0.07));
			param_btn_localiser.gravity = Gravity.TOP;
			param_btn_localiser.setMargins(20, 0, 0, 0);
			LinearLayout.LayoutParams param_btn_horaire= new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.32),(int)(MenuPrincipal.height* 0.07));
			param_btn_horaire.gravity = Gravity.TOP;
			param_btn_horaire.setMargins(0, 0, 0, 0);
			LinearLayout.LayoutParams param_btn_doc= new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.32),(int)(MenuPrincipal.height* 0.07));
			param_btn_doc.gravity = Gravity.TOP;
			param_btn_doc.setMargins(0, 0, 0, 0);
			
			Log.e("events", "ID post : " + id);
			// Same decision tree as in onPreExecute, repeated so the rows reflect the NBHOR set by
			// doInBackground. A change to one copy needs the same change in the other.
			if(i == DECOUVRIR){
				Log.e("events", "NBHOR : " + NBHOR);
				if(NBHOR == 0){
					if(id == 114 || id == 115 || id == 116 || id == 128){
						if(!like.equals("")){
							lin_btn2.addView(getBtnPartager(id,like),param_btn_partager);
						}			
					} else{
						Log.e("events", "WTF : " + id);
						if(!like.equals("")){
							lin_btn2.addView(getBtnPartager(id,like),param_btn_partager);
							param_btn_yaller.setMargins(20, 0, 0, 0);
						}else{
							param_btn_localiser.setMargins(0, 0, 0, 0);
						}
						lin_btn1.addView(getBtnLoca(id),param_btn_localiser);
						if(list_Module[5] == 1){
							lin_btn2.addView(getBtnYaller(id), param_btn_yaller);
						}
						if(list_Module[2] == 1 && NBDOC.size() != 0){
							lin_btn2.addView(btn_pdf, param_btn_doc);
						}
					}
				}else{
					Log.e("events", "WTF else : " + id);
					if(!like.equals("")){
						lin_btn2.addView(getBtnPartager(id,like),param_btn_partager);
						param_btn_yaller.setMargins(20, 0, 0, 0);
					}else{
						param_btn_localiser.setMargins(0, 0, 0, 0);
					}
					param_btn_horaire.setMargins(20, 0, 0, 0);
					lin_btn1.addView(getBtnHor(id),param_btn_horaire);
					lin_btn1.addView(getBtnLoca(id),param_btn_localiser);
					if(list_Module[5] == 1){
						lin_btn2.addView(getBtnYaller(id), param_btn_yaller);
					}
					if(list_Module[2] == 1 && NBDOC.size() != 0){
						lin_btn2.addView(btn_pdf, param_btn_doc);
					}
				}
			}else{
				// This branch reuses the yaller created in onPreExecute instead of making a new
				// one.
				if(NBHOR == 0){
					if(list_Module[6] == 1){
						lin_btn2.addView(yaller, param_btn_yaller);
						if(!like.equals("")){
							lin_btn2.addView(getBtnPartager(id,like),param_btn_partager);
						}
					}else{
						if(list_Module[5] == 1){
							lin_btn2.addView(getBtnYaller(id), param_btn_yaller);
						}
						if(list_Module[2] == 1 && NBDOC.size() != 0){
							lin_btn2.addView(btn_pdf, param_btn_doc);
						}
						if(!like.equals("")){
							lin_btn2.addView(getBtnPartager(id,like),param_btn_partager);
						}
					}
				}else{
					if(list_Module[6] == 1){
						lin_btn1.addView(getBtnHor(id),param_btn_horaire);
						lin_btn2.addView(yaller, param_btn_yaller);
						if(!like.equals("")){
							lin_btn2.addView(getBtnPartager(id,like),param_btn_partager);
						}
					}else{
						lin_btn1.addView(getBtnHor(id),param_btn_horaire);
						if(list_Module[5] == 1){
							lin_btn2.addView(getBtnYaller(id), param_btn_yaller);
						}
						if(list_Module[2] == 1 && NBDOC.size() != 0){
							lin_btn2.addView(btn_pdf, param_btn_doc);
						}
						if(!like.equals("")){
							lin_btn2.addView(getBtnPartager(id,like),param_btn_partager);
						}
					}
				}
			}
			LinearLayout.LayoutParams param_lin_btn1= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			param_lin_btn1.gravity = Gravity.CENTER_HORIZONTAL;
			LinearLayout.LayoutParams param_lin_btn2= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			param_lin_btn2.gravity = Gravity.CENTER_HORIZONTAL;
			param_lin_btn2.setMargins(0, 2, 0, 2);
				
			// Index 5 is removed before index 4 so that 4 still names the first row. In the other
			// order, row 1 would go, row 2 would move to 4, and removing 5 would then hit the
			// gallery or be out of range.
			linear_tache.removeViewAt(5);
			linear_tache.removeViewAt(4);
			linear_tache.addView(lin_btn1, 4, param_lin_btn1);
			linear_tache.addView(lin_btn2, 5, param_lin_btn2);		
			super.onPostExecute(result);
		}


	}

	/**
	 * The three labels come from TexteBouton rows 9, 10 and 34, each falling back to column 1 when
	 * column 0 is empty; an empty result throws before the dialog is built. setCancelable(false)
	 * stops the back key from dismissing it.
	 */
	protected void createGpsDisabledAlert() {
		String oui = (String) SQLManager.readBDD(RequetesManager.TexteBouton(9), 0,false).get(0).get(0);
		if(oui.equals("")){
			oui = (String) SQLManager.readBDD(RequetesManager.TexteBouton(9), 0,false).get(0).get(1);
		}
		String non = (String) SQLManager.readBDD(RequetesManager.TexteBouton(10), 0,false).get(0).get(0);
		if(non.equals("")){
			non = (String) SQLManager.readBDD(RequetesManager.TexteBouton(10), 0,false).get(0).get(1);
		}
		String gps = (String) SQLManager.readBDD(RequetesManager.TexteBouton(34), 0,false).get(0).get(0);
		if(gps.equals("")){
			gps = (String) SQLManager.readBDD(RequetesManager.TexteBouton(34), 0,false).get(0).get(1);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(gps)
				.setCancelable(false)
				.setPositiveButton(oui,
						new DialogInterface.OnClickListener() {
							// Opens the location settings, then clears Listes.frame_descrip or
							// removes child 3 of Mod_Programme.frame_fin, chosen by the activity's
							// local class name. Any other activity leaves both untouched.
							public void onClick(DialogInterface dialog, int id) {
								showGpsOptions();
								if(act.getLocalClassName().equals("decouvrir2.Listes")){
									Listes.frame_descrip.removeAllViews();
								}else if (act.getLocalClassName().equals("programme.Mod_Programme")){
									Mod_Programme.frame_fin.removeViewAt(3);
								}
							}
						});
		builder.setNegativeButton(non,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Reads the allowed-providers setting, a comma-separated provider list, and matches the GPS
	 * provider name as a substring. A null setting counts as empty, so the result is then false.
	 */
	private boolean isGPSActif() {
	    String allowedLocationProviders = Settings.System.getString(context.getContentResolver(), Settings.System.LOCATION_PROVIDERS_ALLOWED);
	    if (allowedLocationProviders == null) {
	      allowedLocationProviders = "";
	    }
	    return allowedLocationProviders.contains(LocationManager.GPS_PROVIDER);
	  }

	/**
	 * act is an Activity, so the settings screen starts without a new-task flag.
	 */
	private void showGpsOptions() {
	    Intent gpsOptionsIntent = new Intent(
	        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	    act.startActivity(gpsOptionsIntent);
	  }

	/**
	 * Builds a new schedule strip from the database alone and also stores it in lin_horaire. It
	 * reads the first schedule row, using the restaurant query when mode_resto is not 0, and sets
	 * NBHOR to the row count. It then picks text and light by mode: resto 1 shows the start only,
	 * resto 2 and opening mode 1 show a range, and anything else shows the start plus a status
	 * light from majVoyant.
	 */
	private View get_lin_horaire(final int id,
			int orientation) {
		lin_horaire = new FrameLayout(context);
		ImageView horloge = new ImageView(context);
		TextView horaire = new TextView(context);
		ImageView voyant = new ImageView(context);
		TextView duree = new TextView(context);
		
		  horloge.setBackgroundResource(R.drawable.horl);
		    FrameLayout.LayoutParams param_horl = new FrameLayout.LayoutParams((int)(MenuPrincipal.width*0.07),(int)(MenuPrincipal.width*0.07));
		    param_horl.gravity = Gravity.LEFT;
		    param_horl.setMargins(20, 5, 0, 0);
			
			int int_duree = 0;
			String heureD = "", minuteD = "", secondeD = "", heureF = "", minuteF = "", secondeF ="";
			
			try{		
				// A missing row or a non-Integer cell throws here, and the outer catch blanks the
				// strip.
				if(((Integer) SQLManager.readBDD("SELECT mode_resto FROM arbo WHERE id = '" + id + "'", 0, true).get(0).get(0)) == 0){
					Log.e("events", "equals(0)");
					rep = SQLManager.readBDD(RequetesManager.RecupPremiereHoraire(id), 4,false);	
				}else{
					Log.e("events", "equals(1)");
					rep = SQLManager.readBDD(RequetesManager.RecupPremiereHoraireResto(id), 4,false);
				}
				     
				StringTokenizer Tokheure, Tokheure2;			
				
		    	// NBHOR is assigned before rep.get(0). An empty result still records 0 rows and
		    	// then throws into the catch, which blanks the text.
		    	NBHOR = rep.size();
		    	// Tokens are split on colons and each loop pass takes three, so 09:30:00 gives
		    	// hour 09 and minute 30. A value without seconds makes the third nextElement
		    	// throw, which ends in the outer catch.
		    	Tokheure = new StringTokenizer((String)rep.get(0).get(0), ":");
		    	Tokheure2 = new StringTokenizer((String)rep.get(0).get(1), ":");
		    	
		    	
				while (Tokheure.hasMoreElements()) {
					heureD = "" + Tokheure.nextElement();					
					minuteD = "" + Tokheure.nextElement();
					secondeD = "" + Tokheure.nextElement();

				}
				while (Tokheure2.hasMoreElements()) {
					heureF = "" + Tokheure2.nextElement();
					minuteF = "" + Tokheure2.nextElement();
					secondeF = "" + Tokheure2.nextElement();

				}
	
				try {
					
					// Durée enregistrée, sinon calculée à partir des horaires
					if(((Integer) SQLManager.readBDD(RequetesManager.RecupDuree(id), 0,false).get(0).get(0)) != 0){
						int_duree = (Integer) SQLManager.readBDD(RequetesManager.RecupDuree(id), 0,false).get(0).get(0);
					}else{
						// A non-zero stored duration is used as is. Otherwise the duration is
						// worked out from the hours and minutes, with an end hour before the start
						// hour taken to fall on the next day. 10:45 to 11:15 gives 60 - 45 + 15 = 30
						// min, and 10:05 to 10:40 gives 35 min.
						if ((Integer.parseInt(heureF) - Integer.parseInt(heureD)) != 0) {						
								// Across midnight, 22:30 to 01:15 gives (1 - 22 + 24) % 24 = 3
								// hours, so 180 - 30 + 15 = 165 min.
								int_duree = ((Integer.parseInt(heureF) - Integer.parseInt(heureD) + 24) % 24) * 60 - Integer.parseInt(minuteD);
								int_duree = int_duree + (Integer.parseInt(minuteF));	
						} else {
							int_duree = Integer.parseInt(minuteF) - Integer.parseInt(minuteD);
						}
					}
					
					// Label from TexteBouton row 79, with column 1 used when column 0 is empty. A
					// failure anywhere in this block clears only the duration text, not the
					// schedule.
					String str_duree = (String) SQLManager.readBDD(RequetesManager.TexteBouton(79), 0,false).get(0).get(0);
					if(str_duree.equals("")){
						duree.setText("  " + SQLManager.readBDD(RequetesManager.TexteBouton(79), 0,false).get(0).get(1) + " : " + int_duree + " min");
					}else{
						duree.setText("  " +str_duree + ": " + int_duree + " min");
					}
		
				} catch (Exception e) {
					duree.setText("");
				}
		    
		    
		    // Text box starts at 10% of the width and spans 80%, and the light sits at 70%; at 720
		    // px that is 72, 576 and 504.
		    FrameLayout.LayoutParams param_hor = new FrameLayout.LayoutParams((int)(MenuPrincipal.width*0.8),LayoutParams.WRAP_CONTENT);
		    param_hor.gravity = Gravity.LEFT;
		    param_hor.setMargins((int)(MenuPrincipal.width*0.1), 0, 0, 0);
		    FrameLayout.LayoutParams param_voy = new FrameLayout.LayoutParams((int)(MenuPrincipal.width*0.05),(int)(MenuPrincipal.width*0.05));
		    param_voy.gravity = Gravity.LEFT;
		    param_voy.setMargins((int)(MenuPrincipal.width*0.7), 0, 0, 0);  
		    FrameLayout.LayoutParams param_aide_voy = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		    param_aide_voy.gravity = Gravity.LEFT;
		    param_aide_voy.setMargins((int)(MenuPrincipal.width*0.68), (int)(MenuPrincipal.width*0.01), 0, 0);
		    
		    // RecupModeResto is queried again for each test. Mode 1 shows only the start time with
		    // label 69 and clears the duration.
		    if(((Integer) SQLManager.readBDD(RequetesManager.RecupModeResto(id), 0,false).get(0).get(0)) == 1){
		    	String text = (String) SQLManager.readBDD(RequetesManager.TexteBouton(69), 0,false).get(0).get(0);
		    	if(text.equals("")){
		    		text = (String) SQLManager.readBDD(RequetesManager.TexteBouton(69), 0,false).get(0).get(1);
		    	}
		    	duree.setText("");
		    	horaire.setText("  " + text + " : " + heureD + "h" + minuteD + "  ");
		    	lin_horaire.addView(horloge,param_horl);
		    	lin_horaire.addView(horaire,param_hor);
		    }else if(((Integer) SQLManager.readBDD(RequetesManager.RecupModeResto(id), 0,false).get(0).get(0)) == 2){
		    	String text = (String) SQLManager.readBDD(RequetesManager.TexteBouton(69), 0,false).get(0).get(0);
		    	if(text.equals("")){
		    		text = (String) SQLManager.readBDD(RequetesManager.TexteBouton(69), 0,false).get(0).get(1);
		    	}
		    	duree.setText("");
		    	if(Integer.parseInt(heureD) == Integer.parseInt(heureF) && Integer.parseInt(minuteD) == Integer.parseInt(minuteF)){
		    		horaire.setText("  " + text + " : " + heureD + "h" + minuteD + "  ");
		    	}else{
		    		horaire.setText("   " + text + " de " + heureD + "h" + minuteD + " à " + heureF + "h" + minuteF);
		    	}    	
		    	lin_horaire.addView(horloge,param_horl);
		    	lin_horaire.addView(horaire,param_hor);
		    }else if(((Integer) SQLManager.readBDD(RequetesManager.RecupModeOuverture(id), 0,false).get(0).get(0)) == 1){ 
		    	String text = (String) SQLManager.readBDD(RequetesManager.TexteBouton(84), 0,false).get(0).get(0);
		    	if(text.equals("")){
		    		text = (String) SQLManager.readBDD(RequetesManager.TexteBouton(84), 0,false).get(0).get(1);
		    	}
		    	duree.setText("");
		    	if(Integer.parseInt(heureD) == Integer.parseInt(heureF) && Integer.parseInt(minuteD) == Integer.parseInt(minuteF)){
		    		horaire.setText("  " + text + " : " + heureD + "h" + minuteD + "  ");
		    	}else{
		    		horaire.setText("   " + text + " de " + heureD + "h" + minuteD + " à " + heureF + "h" + minuteF);
		    	}
		    	lin_horaire.addView(horloge,param_horl);
		    	lin_horaire.addView(horaire,param_hor);
		    }else{
		    	String text = (String) SQLManager.readBDD(RequetesManager.TexteBouton(59), 0,false).get(0).get(0);
		    	if(text.equals("")){
		    		text = (String) SQLManager.readBDD(RequetesManager.TexteBouton(59), 0,false).get(0).get(1);
		    	}
		    	horaire.setText("  " + text + heureD + "h" + minuteD + "  ");
		    	lin_horaire.addView(horloge,param_horl);
		    	lin_horaire.addView(horaire,param_hor);
		    	lin_horaire.addView(voyant, param_voy);
		    	majVoyant(rep, voyant, null, id, NONALTERATION);
		    }
		    
		}catch(Exception e){
			Log.e("events", "" + e.getLocalizedMessage());
			horaire.setText("");
			voyant.setBackgroundResource(R.drawable.rien);
			horloge.setBackgroundResource(R.drawable.rien);
		}
		// The duration line sits under the schedule text, offset down by 5.7% of the width (41 px
		// at 720).
		FrameLayout.LayoutParams param_dur = new FrameLayout.LayoutParams((int)(MenuPrincipal.width*0.65),LayoutParams.WRAP_CONTENT);
		param_dur.gravity = Gravity.LEFT;
		param_dur.setMargins((int)(MenuPrincipal.width*0.1), (int)(MenuPrincipal.width*0.057), 0, 0);
		lin_horaire.addView(duree, param_dur);
		
		
		horaire.setTypeface(StyleManager.getFont());
		horaire.setTextSize(15);
		horaire.setTextColor(StyleManager.getDescripPIColor());
		
		duree.setTypeface(StyleManager.getFont());
		duree.setTextSize(15);
		duree.setTextColor(StyleManager.getDescripPIColor());	
		
		return lin_horaire;
	}

	/**
	 * Same strip as get_lin_horaire, but the times come from altered schedules parsed through
	 * XmlParser2 and read back from HandlerHoraire. In most branches, an id listed in
	 * HandlerHoraire.pi_disable shows a centred red light and Inaccessible instead of its times;
	 * the resto 2 branch makes no such check. The network parse runs on the calling thread, which
	 * is the background thread when doInBackground calls it.
	 */
	private View get_lin_horaire_alt(final int id, int orientation) {
		lin_horaire = new FrameLayout(context);
		ImageView horloge = new ImageView(context);
		TextView horaire = new TextView(context);
		ImageView voyant = new ImageView(context);
		TextView aide_voyant = new TextView(context);
		TextView duree = new TextView(context);
		
		aide_voyant.setTextColor(StyleManager.getDescripPIColor());
		aide_voyant.setTextSize(10);
		
		  horloge.setBackgroundResource(R.drawable.horl);
		    FrameLayout.LayoutParams param_horl = new FrameLayout.LayoutParams((int)(MenuPrincipal.width*0.07),(int)(MenuPrincipal.width*0.07));
		    param_horl.gravity = Gravity.LEFT;
		    param_horl.setMargins(20, 5, 0, 0);
			
			int int_duree = 0;
			String heureD = "", minuteD = "", secondeD = "", heureF = "", minuteF = "", secondeF ="";
			
				StringTokenizer Tokheure, Tokheure2;			
				
				// Récupération des horaires modifiés depuis le serveur
		    	try {
					// Parse failures are only printed, and the code goes on to read HandlerHoraire
					// regardless.
					XmlParser2.parse("http://www.events.example/events-v2/alteration.php?evt=demo");
				} catch (IOException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}
		    	rep_alt = HandlerHoraire.getTabCroisAltere(HandlerHoraire.DESCRIPTION);
		    			    	
		    	Tokheure = null;
		    	Tokheure2 = null;
		    	// Scans all groups. The last group whose first row has column 3 equal to id sets
		    	// NBHOR, position and the tokenizers. The loop variable i hides the field i.
		    	for(int i = 0; i<rep_alt.size();i++){
		    		if(Integer.parseInt(""+rep_alt.get(i).get(0).get(3)) == id){
		    			NBHOR = rep_alt.get(i).size();
				    	position = i;
				    	Tokheure = new StringTokenizer((String)rep_alt.get(i).get(0).get(1), ":");
				    	Tokheure2 = new StringTokenizer((String)rep_alt.get(i).get(0).get(2), ":");
		    		}
		    	}
			
		    	// With no matching group the tokenizers stay null, and the NullPointerException
		    	// lands in the empty catch below. heureD then stays empty, which the display
		    	// branches treat as no schedule unless the item is disabled.
		    	try{
		    		while (Tokheure.hasMoreElements()) {
		    			heureD = "" + Tokheure.nextElement();					
		    			minuteD = "" + Tokheure.nextElement();
		    			// Seconds are optional here, unlike in get_lin_horaire, so both 09:30 and
		    			// 09:30:00 parse.
		    			try{
		    				secondeD = "" + Tokheure.nextElement();
		    			}catch(Exception e){
		
		    			}
		    		}
		    		while (Tokheure2.hasMoreElements()) {
		    			heureF = "" + Tokheure2.nextElement();
		    			minuteF = "" + Tokheure2.nextElement();
		    			try{
		    				secondeF = "" + Tokheure2.nextElement();
		    			}catch(Exception e){
		
		    			}
		
		    		}
		
		    		try {
		    			
		    			if(((Integer) SQLManager.readBDD(RequetesManager.RecupDuree(id), 0,false).get(0).get(0)) != 0){
		    				int_duree = (Integer) SQLManager.readBDD(RequetesManager.RecupDuree(id), 0,false).get(0).get(0);
		    			}else{
		    				if ((Integer.parseInt(heureF) - Integer.parseInt(heureD)) != 0) {						
		    					int_duree = ((Integer.parseInt(heureF) - Integer.parseInt(heureD) + 24) % 24) * 60 - Integer.parseInt(minuteD);
		    					int_duree = int_duree + (Integer.parseInt(minuteF));	
		    				} else {
		    					int_duree = Integer.parseInt(minuteF) - Integer.parseInt(minuteD);
		    				}
		    			}
		    			
		    			String str_duree = (String) SQLManager.readBDD(RequetesManager.TexteBouton(79), 0,false).get(0).get(0);
		    			duree.setText("  " + (str_duree.equals("") ? SQLManager.readBDD(RequetesManager.TexteBouton(79), 0,false).get(0).get(1) : str_duree) + " : " + int_duree + " min");
		
		    		} catch (Exception e) {
		    			duree.setText("");
		    		}
	    	}catch(Exception e){
	    		
	    	}
	    
	    
		    FrameLayout.LayoutParams param_hor = new FrameLayout.LayoutParams((int)(MenuPrincipal.width*0.8),LayoutParams.WRAP_CONTENT);
		    param_hor.gravity = Gravity.LEFT;
		    param_hor.setMargins((int)(MenuPrincipal.width*0.1), 0, 0, 0);
		    FrameLayout.LayoutParams param_voy = new FrameLayout.LayoutParams((int)(MenuPrincipal.width*0.05),(int)(MenuPrincipal.width*0.05));
		    param_voy.gravity = Gravity.LEFT;
		    param_voy.setMargins((int)(MenuPrincipal.width*0.7), 0, 0, 0);  
		    FrameLayout.LayoutParams param_aide_voy = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		    param_aide_voy.gravity = Gravity.LEFT;
		    param_aide_voy.setMargins((int)(MenuPrincipal.width*0.68), (int)(MenuPrincipal.width*0.01), 0, 0);
		    
		    if(((Integer) SQLManager.readBDD(RequetesManager.RecupModeResto(id), 0,false).get(0).get(0)) == 1){
		    	if(!heureD.equals("")){
			    	String text = (String) SQLManager.readBDD(RequetesManager.TexteBouton(69), 0,false).get(0).get(0);
			    	if(text.equals("")){
			    		text = (String) SQLManager.readBDD(RequetesManager.TexteBouton(69), 0,false).get(0).get(1);
			    	}
			    	duree.setText("");
			    	horaire.setText("  " + text + " : " + heureD + "h" + minuteD + "  ");
			    	// In resto mode 1, a disabled item gets a centred red light and the word
			    	// Inaccessible in place of clock and text.
			    	if(!verif_disable(id)){
				    	lin_horaire.addView(horloge,param_horl);
			    		lin_horaire.addView(horaire,param_hor);
			    		majVoyant(rep_alt.get(position), voyant, null, id, ALTERATION);
			    	}else{
			    		FrameLayout.LayoutParams param_voy2 = new FrameLayout.LayoutParams((int)(MenuPrincipal.width*0.07),(int)(MenuPrincipal.width*0.07));
			    	    param_voy2.gravity = Gravity.CENTER_HORIZONTAL;
			    	    FrameLayout.LayoutParams param_aidevoy2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			    	    param_aidevoy2.gravity = Gravity.CENTER_HORIZONTAL;
			    	    voyant.setBackgroundResource(R.drawable.voyant_rouge);
			    	    aide_voyant.setText("Inaccessible");
			    		lin_horaire.addView(voyant,param_voy2);
			    		lin_horaire.addView(aide_voyant,param_aidevoy2);
			    	}
		    	}else{
		    		duree.setText("");
		    		horaire.setText("");
		    	}
		    }else if(((Integer) SQLManager.readBDD(RequetesManager.RecupModeResto(id), 0,false).get(0).get(0)) == 2){
		    	if(!heureD.equals("")){
			    	String text = (String) SQLManager.readBDD(RequetesManager.TexteBouton(69), 0,false).get(0).get(0);
			    	if(text.equals("")){
			    		text = (String) SQLManager.readBDD(RequetesManager.TexteBouton(69), 0,false).get(0).get(1);
			    	}
			    	duree.setText("");
			    	if(Integer.parseInt(heureD) == Integer.parseInt(heureF) && Integer.parseInt(minuteD) == Integer.parseInt(minuteF)){
			    		horaire.setText("  " + text + " : " + heureD + "h" + minuteD + "  ");
			    	}else{
			    		horaire.setText("   " + text + " de " + heureD + "h" + minuteD + " à " + heureF + "h" + minuteF);
			    	}    	
			    	lin_horaire.addView(horloge,param_horl);
			    	lin_horaire.addView(horaire,param_hor);
		    		majVoyant(rep_alt.get(position), voyant, null, id, ALTERATION);
		    	}else{
		    		duree.setText("");
		    		horaire.setText("");
		    	}
		    }else if(((Integer) SQLManager.readBDD(RequetesManager.RecupModeOuverture(id), 0,false).get(0).get(0)) == 1){
		    	if(!verif_disable(id)){
			    	if(!heureD.equals("")){
				    	String text = (String) SQLManager.readBDD(RequetesManager.TexteBouton(84), 0,false).get(0).get(0);
				    	if(text.equals("")){
				    		text = (String) SQLManager.readBDD(RequetesManager.TexteBouton(84), 0,false).get(0).get(1);
				    	}
				    	duree.setText("");
				    	if(Integer.parseInt(heureD) == Integer.parseInt(heureF) && Integer.parseInt(minuteD) == Integer.parseInt(minuteF)){
				    		horaire.setText("  " + text + " : " + heureD + "h" + minuteD + "  ");
				    	}else{
				    		horaire.setText("   " + text + " de " + heureD + "h" + minuteD + " à " + heureF + "h" + minuteF);
				    	}
				    	lin_horaire.addView(horloge,param_horl);
				    	lin_horaire.addView(horaire,param_hor);
			    		lin_horaire.addView(voyant, param_voy);
			    		majVoyant(rep_alt.get(position), voyant, null, id, ALTERATION);
			    	}else{
			    		duree.setText("");
			    		horaire.setText("");
			    	}
		    	}else{
		    		FrameLayout.LayoutParams param_voy2 = new FrameLayout.LayoutParams((int)(MenuPrincipal.width*0.07),(int)(MenuPrincipal.width*0.07));
			    	    param_voy2.gravity = Gravity.CENTER_HORIZONTAL;
			    	    FrameLayout.LayoutParams param_aidevoy2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			    	    param_aidevoy2.gravity = Gravity.CENTER_HORIZONTAL;
		    		voyant.setLayoutParams(param_voy2);
		    		voyant.setBackgroundResource(R.drawable.voyant_rouge);
		    	    aide_voyant.setText("Inaccessible");
		    		lin_horaire.addView(voyant, param_voy2);
		    		lin_horaire.addView(aide_voyant, param_aidevoy2);
		    	}
		    }else{
		    	if(!verif_disable(id)){
			    	if(!heureD.equals("")){
				    	String text = (String) SQLManager.readBDD(RequetesManager.TexteBouton(59), 0,false).get(0).get(0);
				    	if(text.equals("")){
				    		text = (String) SQLManager.readBDD(RequetesManager.TexteBouton(59), 0,false).get(0).get(1);
				    	}
				    	horaire.setText("  " + text + heureD + "h" + minuteD + "  ");
				    	lin_horaire.addView(horloge,param_horl);
				    	lin_horaire.addView(horaire,param_hor);
				    	lin_horaire.addView(voyant, param_voy);
		    		majVoyant(rep_alt.get(position), voyant, null, id, ALTERATION);
			    	}else{
			    		duree.setText("");
			    		horaire.setText("");
			    	}
		    	}else{
		    		FrameLayout.LayoutParams param_voy2 = new FrameLayout.LayoutParams((int)(MenuPrincipal.width*0.07),(int)(MenuPrincipal.width*0.07));
			    	    param_voy2.gravity = Gravity.CENTER_HORIZONTAL;
			    	    FrameLayout.LayoutParams param_aidevoy2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			    	    param_aidevoy2.gravity = Gravity.CENTER_HORIZONTAL;
		    		voyant.setLayoutParams(param_voy2);
		    		voyant.setBackgroundResource(R.drawable.voyant_rouge);
		    	    aide_voyant.setText("Inaccessible");
		    		lin_horaire.addView(voyant, param_voy2);
		    		lin_horaire.addView(aide_voyant, param_aidevoy2);
		    	}
		    }
		    
		FrameLayout.LayoutParams param_dur = new FrameLayout.LayoutParams((int)(MenuPrincipal.width*0.65),LayoutParams.WRAP_CONTENT);
		param_dur.gravity = Gravity.LEFT;
		param_dur.setMargins((int)(MenuPrincipal.width*0.1), (int)(MenuPrincipal.width*0.057), 0, 0);
		lin_horaire.addView(duree, param_dur);
		
		
		horaire.setTypeface(StyleManager.getFont());
		horaire.setTextSize(15);
		horaire.setTextColor(StyleManager.getDescripPIColor());
		
		duree.setTypeface(StyleManager.getFont());
		duree.setTextSize(15);
		duree.setTextColor(StyleManager.getDescripPIColor());	
		
		return lin_horaire;
	}
	
	/**
	 * Linear scan of HandlerHoraire.pi_disable. It returns true on the first entry equal to id,
	 * and false for an empty list.
	 */
	private boolean verif_disable(int id){
		boolean verif = false;
		for(int i = 0; i < HandlerHoraire.pi_disable.size(); i++){
			if(HandlerHoraire.pi_disable.get(i) == id){
				verif = true;
				break;
			}
		}
		return verif;
	}
	
	/**
	 * Returns the static root, which is the panel of the most recently constructed instance, not
	 * necessarily this one.
	 */
	public LinearLayout getLayout(){
		return linear_final;
	}

	/**
	 * Sets the status light by comparing now with today's start and end from the first row of rep,
	 * ignoring seconds. Before the start, the light is green within 30 minutes of it: at 09:40
	 * with a 10:00 start, the check time is 10:10, which is after the start, so green; at 09:00 it
	 * shows rien. An end before the start, such as 22:00 to 02:00, never counts as passed, so a
	 * continuously open item stays green after 22:00. Unparsable hours throw
	 * NumberFormatException.
	 */
	public void majVoyant(ArrayList<ArrayList<Object>> rep, ImageView voyant, TextView aide_voyant, int id, boolean ALTERATION){
		Log.e("events", "MAJVOYANT");
		String heure1 = "", minute1 = "", seconde1 = "", heure2 = "", minute2 = "", seconde2 = "";

		StringTokenizer Tokheure1, Tokheure2;
		
		if(ALTERATION){
			Tokheure1 = new StringTokenizer((String)rep.get(0).get(1), ":");
			Tokheure2 = new StringTokenizer((String)rep.get(0).get(2), ":");
		}else{
			Tokheure1 = new StringTokenizer((String)rep.get(0).get(0), ":");		
			Tokheure2 = new StringTokenizer((String)rep.get(0).get(1), ":");
		}

		while (Tokheure1.hasMoreElements()) {
			heure1 = "" + Tokheure1.nextElement();
			minute1 = "" + Tokheure1.nextElement();
			try {
				seconde1 = "" + Tokheure1.nextElement();
			} catch (Exception e1) {
			}

		}
		while (Tokheure2.hasMoreElements()) {
			heure2 = "" + Tokheure2.nextElement();
			minute2 = "" + Tokheure2.nextElement();
			try {
				seconde2 = "" + Tokheure2.nextElement();
			} catch (Exception e1) {
			}

		}
		
		// Both bounds use today's date with the parsed hour and minute and seconds set to 0.
		// Calendar.set leaves milliseconds at the current value.
		Calendar now = new GregorianCalendar();
		Calendar hor_deb = new GregorianCalendar();
		hor_deb.set(now.get(Calendar.YEAR),
				now.get(Calendar.MONTH),
				now.get(Calendar.DAY_OF_MONTH),
				Integer.parseInt(heure1),
				Integer.parseInt(minute1),0);
		
		Calendar hor_fin = new GregorianCalendar();
		hor_fin.set(now.get(Calendar.YEAR),
				now.get(Calendar.MONTH),
				now.get(Calendar.DAY_OF_MONTH),
				Integer.parseInt(heure2),
				Integer.parseInt(minute2),0);


		
		// Vert si ouvert en continu ou si le début est dans moins de 30 minutes
		Calendar now30 = new GregorianCalendar();
		// Once the start has passed, the light is green only if the id is flagged as continuously
		// open (ouverture_continue = 1), is not disabled and has not passed a same-day end.
		// Otherwise it is red.
		if(now.after(hor_deb)){
			// Queries the arbo table on each call, and a missing row throws.
			if(((Integer) SQLManager.readBDD("SELECT ouverture_continue FROM arbo WHERE id =" + id, 0, false).get(0).get(0)) == 1){
				if(verif_disable(id) || (now.after(hor_fin) && hor_fin.after(hor_deb))){
					voyant.setBackgroundResource(R.drawable.voyant_rouge);
				}else{
					voyant.setBackgroundResource(R.drawable.voyant_vert);
				}
			}else{
				voyant.setBackgroundResource(R.drawable.voyant_rouge);
			}
		}else{
			
			now30.add(Calendar.MINUTE, 30);
			if(now30.after(hor_deb)){
				voyant.setBackgroundResource(R.drawable.voyant_vert);
			}else{
				voyant.setBackgroundResource(R.drawable.rien);
			}
		}	
		
		// Horaires supprimés : voyant rouge
		if(ALTERATION){
			// Runs after the time check and overrides it. If column 0 of the first row equals any
			// HorDel entry parsed as an integer, the light is red.
			for(int i = 0; i < XmlParser2.HorDel.size(); i++){
				if((Integer)rep.get(0).get(0) == Integer.parseInt((String) XmlParser2.HorDel.get(i))){
					voyant.setBackgroundResource(R.drawable.voyant_rouge);
				}
			}
		}
	}
	
	/**
	 * Go-there button with label 2 and the shared colour, font and background. A click needs GPS
	 * enabled, otherwise the settings dialog opens, and a non-zero longitude, otherwise a toast
	 * shows label 77. It then sends message 5 to a new HandlerWait built with the item's stored
	 * latitude and longitude, and clears the host container.
	 */
	private View getBtnYaller(final int id){
		Button btn_yaller = new Button(context);
		String text = (String) SQLManager.readBDD(RequetesManager.TexteBouton(2), 0,false).get(0).get(0);
		btn_yaller.setTextColor(Color.parseColor("#" + SQLManager.readBDD(RequetesManager.CouleurTexteBouton, 1,false).get(0).get(0)));
		btn_yaller.setTextSize(17);
		btn_yaller.setTypeface(font);
		if(text.equals("")){
			btn_yaller.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(2), 0,false).get(0).get(1));
		}else{
			btn_yaller.setText(text);
		}
		btn_yaller.setBackgroundDrawable((Drawable) list_Style[25]);
		btn_yaller.setOnClickListener(new View.OnClickListener() { 			
			public void onClick(View v) {
				if (!isGPSActif()) {
					createGpsDisabledAlert();
				} else if (longitude != 0) {
					SQLManager
							.readBDD(
									"select longitude_hg, longitude_hd, latitude_hg, latitude_bg from position",
									0,false);
					openact_RAG = new HandlerWait(context,act,(Double) SQLManager.readBDD(RequetesManager.RecupLatitude(id), 0,false).get(0).get(0),(Double) SQLManager.readBDD(RequetesManager.RecupLongitude(id), 0,false).get(0).get(0),id);
					openact_RAG.sendEmptyMessage(5);
					// Any host other than Listes is treated as Mod_Programme, and a failure there
					// is ignored.
					if(act.getLocalClassName().equals("decouvrir2.Listes")){
						Listes.frame_descrip.removeAllViews();
					}else{
						try{
							Mod_Programme.frame_fin.removeViewAt(3);
						}catch(Exception e){
							
						}
					}
				} else {
					String text = (String) SQLManager.readBDD(RequetesManager.TexteBouton(77), 0,false).get(0).get(0);
					if(text.equals("")){
						// The duration argument 1 is Toast.LENGTH_LONG.
						Toast.makeText(context, (String) SQLManager.readBDD(RequetesManager.TexteBouton(77), 0,false).get(0).get(1), 1).show();
					}else{
						Toast.makeText(context, text, 1).show();
					}
				}
			}
		});
		
		return btn_yaller;
		
	}
	
	/**
	 * Schedule button. Resto mode 0 uses label 56, and any other value label 72. A click restyles
	 * it with style 48 and opens a titleless dialog that lists every schedule, with a close button
	 * and a title from label 74 or 75 by the same mode rule.
	 */
	private Button getBtnHor(final int id){
		Button btn_horaire = new Button(context);
		btn_horaire.setTextColor(Color.parseColor("#" + SQLManager.readBDD(RequetesManager.CouleurTexteBouton, 1,false).get(0).get(0)));
		btn_horaire.setTextSize(17);
		btn_horaire.setTypeface(font);
		if(((Integer) SQLManager.readBDD(RequetesManager.RecupModeResto(id), 0,false).get(0).get(0)) == 0){
			String text = (String) SQLManager.readBDD(RequetesManager.TexteBouton(56), 0,false).get(0).get(0);
			if(text.equals("")){
				btn_horaire.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(56), 0,false).get(0).get(1));
			}else{
				btn_horaire.setText(text);
			}	
		}else{
			String text = (String) SQLManager.readBDD(RequetesManager.TexteBouton(72), 0,false).get(0).get(0);
			if(text.equals("")){
				btn_horaire.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(72), 0,false).get(0).get(1));
			}else{
				btn_horaire.setText(text);
			}
		}
		
		btn_horaire.setBackgroundDrawable((Drawable) list_Style[25]);
		btn_horaire.setOnClickListener(new View.OnClickListener() { 			
			public void onClick(View v) {
				try {
					btn_horaire.setBackgroundDrawable((Drawable) list_Style[48]);
					final Dialog dialog = new Dialog(context);
					WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
					lp.gravity = Gravity.CENTER;
					lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
					dialog.getWindow().setBackgroundDrawable((Drawable) list_Style[31]);
					dialog.getWindow().setAttributes(lp);
					// requestWindowFeature must come before setContentView, which is called at the
					// end of this block.
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					LinearLayout lin_horaire = new LinearLayout(context);
					LinearLayout lin_entete = new LinearLayout(context);
					ListView list_hor = new ListView(context);
					lin_entete.setOrientation(LinearLayout.HORIZONTAL);
					lin_horaire.setOrientation(LinearLayout.VERTICAL);
					
					Button btn_fermerButton = new Button(context);
					btn_fermerButton.setBackgroundDrawable((Drawable) list_Style[51]);
					
	                LinearLayout.LayoutParams param_btn = new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.059),(int)(MenuPrincipal.width*0.059));
	                LinearLayout.LayoutParams param_entete = new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.6),LayoutParams.WRAP_CONTENT);
					btn_fermerButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.cancel();
						}
					});
					
					TextView text_titre = new TextView(context);
					
					if(((Integer) SQLManager.readBDD(RequetesManager.RecupModeResto(id), 0,false).get(0).get(0)) == 0){
						String titre = (String) SQLManager.readBDD(RequetesManager.TexteBouton(74), 0,false).get(0).get(0);
						if(titre.equals("")){
							text_titre.setText("  "+SQLManager.readBDD(RequetesManager.TexteBouton(74), 0,false).get(0).get(1));
						}else{
							text_titre.setText("  "+titre);
						}
					}else{
						String titre = (String) SQLManager.readBDD(RequetesManager.TexteBouton(75), 0,false).get(0).get(0);
						if(titre.equals("")){
							text_titre.setText("  "+SQLManager.readBDD(RequetesManager.TexteBouton(75), 0,false).get(0).get(1));
						}else{
							text_titre.setText("  "+titre);
						}
					}
					text_titre.setTextSize(20);
					text_titre.setTypeface(StyleManager.getFont());
					text_titre.setTextColor(StyleManager.getTitreColor());
					
					// Horaires modifiés en priorité, sinon horaires de la base
					HoraireDescAdapter adapt = null;
					// rep_alt is null until get_lin_horaire_alt has run, and the guard then skips
					// straight to the database. With several matching groups, the last one is
					// shown.
					for(int i = 0; rep_alt != null && i < rep_alt.size(); i++){
							if(Integer.parseInt(""+rep_alt.get(i).get(0).get(3)) == id){
								adapt = new HoraireDescAdapter(context,rep_alt.get(i));
							}
					}
					if(adapt == null){
						if(((Integer) SQLManager.readBDD(RequetesManager.RecupModeResto(id), 0,false).get(0).get(0)) == 0){
							adapt = new HoraireDescAdapter(context,SQLManager.readBDD(RequetesManager.RecupListToutesHoraires(id), 4,false));
						}else{
							adapt = new HoraireDescAdapter(context,SQLManager.readBDD(RequetesManager.RecupListToutesHorairesResto(id), 4,false));
						}
					}

					// A transparent cache colour hint keeps the list background from turning solid
					// while scrolling.
					list_hor.setCacheColorHint(Color.alpha(0));
					list_hor.setAdapter(adapt);
					lin_entete.addView(btn_fermerButton, param_btn);
					lin_entete.addView(text_titre);
					lin_horaire.addView(lin_entete, param_entete);
					// The list reuses the header's parameters: 60% of the width, so 432 px at 720.
					lin_horaire.addView(list_hor, param_entete);
					dialog.setContentView(lin_horaire);
					dialog.show();

				} catch (Exception e) {
					Log.e("events", "-> " + e.getLocalizedMessage());
				}
			}
		});
		
		return btn_horaire;
		
	}

	/**
	 * Locate button with label 55. A click sets style 50, sends message 4 to a new HandlerWait
	 * built from the item's stored coordinates, and clears the host container chosen by the
	 * activity's local class name. Unlike the go-there button, it checks neither GPS nor the
	 * current position.
	 */
	private View getBtnLoca(final int id){
		Button btn_localiser = new Button(context);
		String text = (String) SQLManager.readBDD(RequetesManager.TexteBouton(55), 0,false).get(0).get(0);
		btn_localiser.setTextColor(Color.parseColor("#" + SQLManager.readBDD(RequetesManager.CouleurTexteBouton, 1,false).get(0).get(0)));
		btn_localiser.setTextSize(17);
		btn_localiser.setTypeface(font);
		if(text.equals("")){
			btn_localiser.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(55), 0,false).get(0).get(1));
		}else{
			btn_localiser.setText(text);
		}
		btn_localiser.setBackgroundDrawable((Drawable) list_Style[25]);
		btn_localiser.setOnClickListener(new View.OnClickListener() { 			
			public void onClick(View v) {
				btn_localiser.setBackgroundDrawable((Drawable) list_Style[50]);
				
				// The stored latitude and longitude must be Double cells; any other type throws
				// ClassCastException from the click.
				openact_AD = new HandlerWait(context,act,(Double) SQLManager.readBDD(RequetesManager.RecupLatitude(id), 0,false).get(0).get(0),(Double) SQLManager.readBDD(RequetesManager.RecupLongitude(id), 0,false).get(0).get(0),id);
				openact_AD.sendEmptyMessage(4);
				if(act.getLocalClassName().equals("decouvrir2.Listes")){
					Listes.frame_descrip.removeAllViews();
				}else if (act.getLocalClassName().equals("programme.Mod_Programme")){
					Mod_Programme.frame_fin.removeViewAt(3);
				}
			}
		});
		return btn_localiser;
		
	}
	
	/**
	 * Share button with the fixed text Partager, sending like as plain text. A click lists apps
	 * that accept a plain-text ACTION_SEND and keeps those whose package name contains one of the
	 * three substrings tested below. It offers the kept apps in a dialog, or shows a short toast
	 * when none is left.
	 */
	private View getBtnPartager(int id, final String like){

		Button btn_partager = new Button(context);
		btn_partager.setTextColor(Color.parseColor("#" + SQLManager.readBDD(RequetesManager.CouleurTexteBouton, 1,false).get(0).get(0)));
		btn_partager.setTextSize(17);
		btn_partager.setTypeface(font);
		btn_partager.setText("Partager");
		btn_partager.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(final View v) {
				final Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_TEXT, like);

				PackageManager pm = v.getContext().getPackageManager();
				List<ResolveInfo> activities = pm.queryIntentActivities(sendIntent, 0);
				List<ResolveInfo> activities_filtrees = new ArrayList<ResolveInfo>();

				// Seules les applis Facebook, Twitter et Gmail sont proposées
				for (int i = 0; i < activities.size(); i++) {

					if (activities.get(i).activityInfo.packageName.contains("facebook") || activities.get(i).activityInfo.packageName.contains("twitter")
							|| activities.get(i).activityInfo.packageName.contains("gm")) {
						activities_filtrees.add(activities.get(i));
					}
				}

				if (!activities_filtrees.isEmpty()) {
					
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
			        builder.setTitle("Partager...");
			        // The cast requires context to be an Activity.
			        final ShareIntentListAdapter adapter = new ShareIntentListAdapter((Activity)context, R.layout.listitem, activities_filtrees.toArray());
			        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int n)
			            {
			                // The same intent object is reused and aimed at the chosen app with
			                // setComponent. FLAG_ACTIVITY_NEW_TASK lets the start work from
			                // whatever context the view holds.
			                ResolveInfo app = (ResolveInfo) adapter.getItem(n);
			                Log.e("events", "app.activityInfo.packageName : " + app.activityInfo.packageName);
			                if (app.activityInfo.packageName.contains("facebook"))
		                    {
		                        ActivityInfo a = app.activityInfo;
		                        ComponentName name=new ComponentName(a.applicationInfo.packageName, a.name);
		                        sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		                        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		                        sendIntent.setComponent(name);
		                        v.getContext().startActivity(sendIntent);
		                    }
		                    if(app.activityInfo.packageName.contains("twitter"))
		                    {
		                        ActivityInfo a = app.activityInfo;
		                        ComponentName name=new ComponentName(a.applicationInfo.packageName, a.name);
		                        sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		                        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		                        sendIntent.setComponent(name);
		                        v.getContext().startActivity(sendIntent);
		                    }
		                    if(app.activityInfo.packageName.contains("gm"))
		                    {
		                        ActivityInfo a = app.activityInfo;
		                        ComponentName name=new ComponentName(a.applicationInfo.packageName, a.name);
		                        sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		                        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		                        sendIntent.setComponent(name);
		                        v.getContext().startActivity(sendIntent);
		                    }
			                

			            }
			        } );
			        AlertDialog alert = builder.create();
			        alert.show();
			       
				}else{
					// Duration 0 is Toast.LENGTH_SHORT.
					Toast.makeText(v.getContext(), "Aucun logiciel de partage installé.", 0).show();
				}

			}
		});
		btn_partager.setBackgroundDrawable((Drawable) list_Style[25]);
		return btn_partager;
		
	}

	/**
	 * A BitmapDrawable hands back its own bitmap rather than a copy. Other drawables are drawn
	 * into a new ARGB_8888 bitmap at their intrinsic size, and setBounds changes the bounds of the
	 * drawable passed in. A drawable with no intrinsic size reports -1, and createBitmap then
	 * throws.
	 */
	public static Bitmap drawableToBitmap (Drawable drawable) {
	    Bitmap bitmap;
	
	    if (drawable instanceof BitmapDrawable) {
	        return ((BitmapDrawable)drawable).getBitmap();
	    } else{
	
	        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
	        Canvas canvas = new Canvas(bitmap);
	        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
	        drawable.draw(canvas);
	        return bitmap;
	    }
	}
	
}
