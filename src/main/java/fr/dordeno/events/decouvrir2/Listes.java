package fr.dordeno.events.decouvrir2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import fr.dordeno.events.HandlerWait;
import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.R;
import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.manager.ModulesManager;
import fr.dordeno.events.manager.RequetesManager;
import fr.dordeno.events.manager.StyleManager;
import fr.dordeno.events.maps.EventOpenGl;
import fr.dordeno.events.panierdocument.Mod_PanierDoc;
import fr.dordeno.events.realiteguidage.Mod_RealiteAugGuidage;
import fr.dordeno.events.recherche.AdapterListeRecherche;
import fr.dordeno.events.recherche.RechercheHoraire;
import fr.dordeno.events.recherche.RechercheMotCle;
import fr.dordeno.events.recherche.RechercheNom;
import fr.dordeno.events.recherche.RechercheProximite;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Mise en place de la premiere page. 
 * La classe crée la premiere liste qui constitue le menu principal de l'application.
 * 
 * Stylisation en rapport au "StyleManager"et au "RequetesManager".
 * 
 * La touche retour permet de faire marche arriére dans les arborescences de
 * la liste, la touche menu ouvre le menu de recherche.
 * 
 * Permet d'accéder au plan.
 *
 **/

/** AdapterView.OnItemClickListener
 *  Interface de comportement d'un click sur un Item
 *  
 *  abstract void	onItemClick(AdapterView<?> parent, View view, int position, long id)
 *  Callback -> Appelé quand un item est cliqué
 */

/** onClickListener
 * Interface de comportement d'un click sur un Objet
 * 
 * abstract void   onClick(View v)
 * Callback 
 * 
 */

public class Listes extends Activity implements
			AdapterView.OnItemClickListener,View.OnClickListener{  
	
	private Intent map;
	private Context context;

	private ImageView banniere,fond;
	private TextView plan_text;	
	private LinearLayout plan,lin_modules,lin_btn;

	public static FrameLayout frame_fond,frame_descrip;
	private FrameLayout lin_list;
	public  static LinearLayout linear_final;
	private Button btn_retour2,btn_yaller;
	private Button btn_ajoutpanier;
	public static Button btn_retour;
	public static int style,module;
	public static ImageView pub;
	public static HandlerWait openact_L;

	private LocationManager lm;
	private LocationListener LocList;
	private double longitude,latitude,longitudeCible,latitudeCible;
	ArrayList<ArrayList<Object>> sqlRep_Rech;

	/*Default
	 *NIVEAUSUIVANT = item cliqué, ouvre le sous -niveau
	 *POINTDINTERET = item cliqué, ouvre le point d'interet
	 *LIEN = item cliqué, lance le lien
	 */
	private final int NIVEAUSUIVANT = 0;
	private final int POINTDINTERET = 1;
	private final int LIEN = 2;
	private int LISTE = 0;
	//Slide du flipper
	private Animation slideLeftIn,slideLeftOut, slideRightIn, slideRightOut;
	private ViewFlipper flipper;

	private ArrayList<String> niv = new ArrayList<String>();
	ArrayList<ArrayList<Object>> sqlRep;
	private HashMap<Integer,ArrayList<ArrayList<Object>>> requeteMemoire = new HashMap<Integer, ArrayList<ArrayList<Object>>>();
	private String[] doc_nom;
	private boolean[] doc_check;
	private DialogInterface.OnMultiChoiceClickListener omcl;

	public static ListView list;
	/** Liste de style */
	private Object[] list_Style;
	/** Tableau des modules actifs */
	private  int[] list_Module;

	/**
	 * Fonction : Mise en place de la liste de style, module, du context qui va être utilisé ici...
	 * La fonction tourne sur "fullScreen", "openact_L", "LocationListener", "LocList"...
	 * Ainsi que : android.content.Context.LOCATION_SERVICE; 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list_Style = StyleManager.getStyle();
		list_Module = ModulesManager.getModule();
		// The title feature must be requested before setContentView, which happens further down.
		setFullScreen(this);
		context = this;

		style = StyleManager.getStyleDef();
		flipper=new ViewFlipper(this);
		openact_L = new HandlerWait(this, this, 0);
		
		// Any exception from notifying the main menu, including when its handler is not set, is
		// ignored so the list still opens.
		try{MenuPrincipal.openact.sendEmptyMessage((1));}catch(Exception e){}
				
		
		LocList = new LocationListener(){
		
        	public void onLocationChanged(Location location) {
        		
        		longitude 		= location.getLongitude();
        		latitude		= location.getLatitude();
        		
        		Log.e("events", "onLocationChanged");
        		Log.i("events", "Listes : longitude recupérée dans le onLocationChanged: "+longitude);
        		Log.i("events", "Listes : latitude recupérée dans le onLocationChanged: "+latitude);
            	
            }
			public void onProviderDisabled(String provider) 
			{
				Log.e("events", "onProviderDisabled");			
			}
			
			public void onProviderEnabled(String provider) 
			{
				Log.e("events", "onProviderEnabled");
				Log.i("events", "Listes : longitude recupérée dans le onProviderEnabled: "+longitude);
        		Log.i("events", "Listes : latitude recupérée dans le onProviderEnabled: "+latitude);
			}
			public void onStatusChanged(String provider, int status, Bundle extras) 
			{
				Log.e("events", "onStatusChanged");
				
			}};
	
			lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			
			// Both providers feed the same listener every 10 s with no minimum distance, so
			// longitude and latitude hold the latest fix from either one. They stay 0.0 until the
			// first fix arrives.
			lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,10000, 0, LocList);
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 0, LocList);
        	
		//on charge les différentes animations disponibles
		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);

		//on charge la premiere liste

		sqlRep = SQLManager.readBDD("SELECT `id`, `level`, `parent_id`, `type`, `nom`,`description`,`accroche`,`logo` FROM arbo WHERE `type`= 'folder' AND `level`= 2", 0,false);	    			
		// Key 0 holds the root result, and back navigation restores levels from this map.
		requeteMemoire.put(0, sqlRep); 
		flipper.addView(CreateList(sqlRep), 0);
		setContentView(flipper);	


		frame_fond = new FrameLayout(this);
		frame_fond.setBackgroundResource(R.drawable.backinfo);

	}

	/**
	 * Fonction : permet de mettre en forme le "btn_retour".
	 * La fonction tourne sur android.widget.LinearLayout.LayoutParams, MenuPrincipal.width, list_Style, btn_retour...
	 */
	protected void onStart() {
		// The back button is a third of the screen width wide and an eighth high, e.g. 160 x 60 px
		// on a 480 px wide screen. Any failure here, such as a missing style entry, leaves it
		// unchanged.
		try
		{
			/*Dimensions du bouton*/
			android.widget.LinearLayout.LayoutParams param_btn = new android.widget.LinearLayout.LayoutParams(
					MenuPrincipal.width / 3, MenuPrincipal.width/8);
			param_btn.gravity = Gravity.TOP;
			param_btn.setMargins(40, 20, 0, 0);
			btn_retour.setBackgroundDrawable((Drawable) list_Style[11]);
			btn_retour.setLayoutParams(param_btn);
		}catch (Exception e) {
		}
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		lm.removeUpdates(LocList);
		super.onDestroy();
	}

	/**
	 * onItemClick()
	 * 
	 * Callback -> appelé lorsqu'un click se produit sur un item de la liste.
	 *  
	 * Opérations 1 : Sélection sur l'item qui ouvre le sous-niveau...
	 * Opérations 2 : Sélection sur l'item qui ouvre une description 
	 * Opérations 3 : Sélection sur l'item de type lien (affiche un message)
	 * 
	 * Opérations en rapport avec la fonction "CreateList",  fonction retourne "linear_final",
	 */
	public void onItemClick(AdapterView<?> parent,View view, final int position, long id) {	
		/**
		 * On recupére le type de chaque niveau
		 */
	
		String type_niveau = (String) sqlRep.get(position).get(3);
		// Any type other than "folder", "default" or "link" keeps 0 and is handled as a folder.
		int int_type_niveau = 0;

		if(type_niveau.equals("folder")){
			int_type_niveau = NIVEAUSUIVANT;
		}
		else if(type_niveau.equals("default")){
			int_type_niveau = POINTDINTERET;
		}
		else if(type_niveau.equals("link")){
			int_type_niveau = LIEN;
		}


		/*Switch du type de niveau pour aller a la page correspondante*/
		switch (int_type_niveau) {
		/*NIVEAUSUIVANT = sous -niveau*/
		case NIVEAUSUIVANT:
			// Levels start at 2 for the root list, so a level maps to flipper child and
			// requeteMemoire key level-2, and to niv index level-3. Clicking a folder at level 2
			// gives niveauSuivant 3: its name goes to niv[0], its children are stored under key 1
			// and shown as child 1.
			int  niveauSuivant =  (Integer) sqlRep.get(position).get(1)+1;
			if(requeteMemoire.containsKey(niveauSuivant-2)){
				requeteMemoire.remove(niveauSuivant-2);
			}
			// niv holds the folder names along the current path, one per level below the root.
			// CreateList joins them into the path text, so the name must be added before the child
			// list is built.
			niv.add(niveauSuivant-3,(String) SQLManager.readBDD("SELECT n.fr " 
					+" FROM nom n,arbo a WHERE a.id="+(Integer) sqlRep.get(position).get(0)+" AND n.id = a.nom ",0,false).get(0).get(0));
			sqlRep=  SQLManager.readBDD("SELECT a.id, a.level, a.parent_id, a.type, a.nom , a.description , a.accroche , a.logo , n.fr"
					+ " FROM arbo a , nom n"
					+ " WHERE level="+niveauSuivant+" " 
					+ "AND  parent_id="+(Integer) sqlRep.get(position).get(0)+" " 
					+ "AND a.nom = n.id"
					+" GROUP BY n.fr ORDER BY a.position",0,false); 
			

			requeteMemoire.put(niveauSuivant-2, sqlRep);
			try {
				// CreateList reads row 0 of the result, so an empty level throws here and the
				// catch shows a warning and closes the activity. By then sqlRep and requeteMemoire
				// already hold the empty result.
				flipper.addView(CreateList(sqlRep), (Integer) sqlRep.get(0).get(1)-2);
			}catch (Exception e) {
				Toast.makeText(context, "Attention, aucune donnée dans ce niveau !",Toast.LENGTH_LONG).show();
				finish();
			}
			flipper.setInAnimation(slideLeftIn);
			flipper.setOutAnimation(slideLeftOut);
			flipper.setDisplayedChild(niveauSuivant-2);	

			break;
			/*POINTDINTERET = pt d'interet( description détaillée de la zone)*/
		case POINTDINTERET:
			// frame_fond is one shared view and a view can have only one parent, so the
			// description frame is emptied before frame_fond is added again below.
			frame_descrip.removeAllViews();
			/*Inflater utilisé pour la description*/
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			btn_retour2 = new Button(this);
			// lorsque je clique sur retour
			btn_retour2.setOnClickListener(new View.OnClickListener(){

				public void onClick(View v)
				{						
					btn_retour2.setBackgroundDrawable((Drawable) list_Style[10]);
					list.setBackgroundDrawable((Drawable) list_Style[4]);
					frame_descrip.removeAllViews();	
					pub.setVisibility(View.VISIBLE);
				}
			});
			/**
			 * On récupére le titre et la description avec la requéte.
			 */
			String titre = (String) SQLManager.readBDD("SELECT n.fr " 
					+"FROM nom n " 
					+"WHERE n.id ="+sqlRep.get(position).get(4),0,false).get(0).get(0);
			String description = (String) SQLManager.readBDD("SELECT d.fr " 
					+"FROM description d " 
					+"WHERE d.id ="+sqlRep.get(position).get(5),0,false).get(0).get(0);

			BitmapDrawable drawable = (BitmapDrawable)sqlRep.get(position).get(7);
			try{
				// Reading the bitmap height only checks that the stored logo exists. A null
				// drawable or bitmap throws, and the default image list_Style[12] is used instead.
				drawable.getBitmap().getHeight();
			}
			catch(Exception e)
			{
				drawable = (BitmapDrawable) list_Style[12];
			}



			AfficheDescription2Beta affdesc = new AfficheDescription2Beta( 0,this, this,
					titre,description,drawable,
					(Integer) sqlRep.get(position).get(0),btn_retour2, omcl, inflater, getWindowManager().getDefaultDisplay().getRotation()); 

			linear_final = affdesc.getLayout();

			android.widget.FrameLayout.LayoutParams param_fond = 
					new android.widget.FrameLayout.LayoutParams( MenuPrincipal.width, MenuPrincipal.height);
			param_fond.gravity = Gravity.TOP;
			android.widget.FrameLayout.LayoutParams param_fin = 
					new android.widget.FrameLayout.LayoutParams(MenuPrincipal.width, android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
			param_fin.gravity = Gravity.CENTER;

			frame_descrip.addView(frame_fond, param_fond);
			frame_descrip.addView(linear_final, param_fin);

			break;
		case LIEN:
			Toast.makeText(context, "lien", Toast.LENGTH_SHORT).show();
			break;

		}

	}
	/**
	 * Fonction : réagit suivant la touche de l'appareil pressée.
	 * Touche retour : revient au niveau précédent (ou ferme l'activité au premier niveau).
	 * Touche menu : ouvre le menu de recherche.
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) 
		{
		
		/**
		 * Fonction : Ouvre le menu de la recherche des differents critères.
		 */		
		case KeyEvent.KEYCODE_MENU :
			menurecherche();

			break;
			/*Retour au menu précédent.*/
		case KeyEvent.KEYCODE_BACK:
			frame_descrip.removeAllViews();
			// Any failure, such as an empty current list, is ignored and the key press does
			// nothing more.
			try{
				// The current level comes from the first row shown. At level 3, niveauPrecedent is
				// 2: the root result under key 0 is restored and niv[0] removed. At the root
				// (level 2) it is 1, below the limit, so the path is cleared and the activity
				// finishes.
				int niveauPrecedent =  (Integer) sqlRep.get(0).get(1)-1;

				if (niveauPrecedent-2>=0){
					sqlRep = requeteMemoire.get(niveauPrecedent-2);
					niv.remove(niveauPrecedent-2); 

					// A fresh view is built for the previous level and inserted at its index. This
					// moves the view shown before for that level to the next index, where it and
					// the deeper level views after it are then removed. Building anew rebinds
					// list, pub and frame_descrip to the widgets now displayed.
					flipper.addView(CreateList(sqlRep), niveauPrecedent-2);
					flipper.setInAnimation(slideRightIn);
					flipper.setOutAnimation(slideRightOut);
					flipper.setDisplayedChild(niveauPrecedent-2);	
					flipper.removeViews(niveauPrecedent-1, flipper.getChildCount()-(niveauPrecedent-1));
				}
				else {
					niv = new ArrayList<String>();
					flipper.removeAllViews();
					finish();
				}

			}
			catch(Exception e)
			{

			}
			break;
		}
		return false;
	}

	/**
	 * Fonction : mise en forme du menu de recherche avec l'image de fond... 
	 * La fonction tourne sur "list_Style" "LayoutInflater", description" 
	 */
	private void menurecherche(){		
		/*Dialogue proposant les différents critères de recherche*/
		final Dialog dialog = new Dialog(this);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.width = (int) (MenuPrincipal.width *0.5);
		lp.flags = 512;

		dialog.getWindow().
		setBackgroundDrawable((Drawable)list_Style[31]);
		dialog.getWindow().setAttributes(lp);
		// On the dialog too, requestWindowFeature must come before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		/*On charge le layout*/ 
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate((Integer) list_Style[18], null);
		dialog.setContentView(layout);
		/**On cast le layout avec un resources*/
		LinearLayout rellay = (LinearLayout)layout.findViewById(R.id.FrameLayout01);
		rellay.setBackgroundDrawable((Drawable) list_Style[31]);

		/**On paramétre le titre du menu*/
		TextView tViewtitre = (TextView) layout.findViewById(R.id.menurecherchetitre); 
		// Button labels come from row 0. Column 0 is used unless it is empty, and column 1 is the
		// fallback. The same pattern recurs below.
		String text = (String)SQLManager.readBDD(RequetesManager.TexteBouton(13),0,false).get(0).get(0);
		if (text.equals("")) 
		{
			tViewtitre.setText((String)SQLManager.readBDD(RequetesManager.TexteBouton(13),0,false).get(0).get(1));
		}	
		else
		{tViewtitre.setText(text);}
		tViewtitre.setTypeface(StyleManager.getFont());
		tViewtitre.setTextSize(22);
		tViewtitre.setTextColor(Color.BLACK);

		/**On cast la liste*/
		ListView list = (ListView) layout.findViewById(R.id.list); 
		/**On alimente la liste avec les choix possibles en allant chercher le texte des boutons pour le critère "nom"*/
		String nom = "   "+(String)SQLManager.readBDD(RequetesManager.TexteBouton(42),0,false).get(0).get(0);
		// Labels are prefixed with three spaces, so an empty label is detected by comparing with
		// three spaces.
		if (nom.equals("   ")) 
		{nom = "   "+(String)SQLManager.readBDD(RequetesManager.TexteBouton(42),0,false).get(0).get(1);}
		/**On alimente la liste pour le critère "proximité"*/
		String prox = "   "+(String)SQLManager.readBDD(RequetesManager.TexteBouton(43),0,false).get(0).get(0);
		if (prox.equals("   ")) 
		{prox = "   "+(String)SQLManager.readBDD(RequetesManager.TexteBouton(43),0,false).get(0).get(1);}
		String cat = "   "+(String)SQLManager.readBDD(RequetesManager.TexteBouton(44),0,false).get(0).get(0);
		if (cat.equals("   ")) 
		{cat = "   "+(String)SQLManager.readBDD(RequetesManager.TexteBouton(44),0,false).get(0).get(1);}
		String hor = "   "+(String)SQLManager.readBDD(RequetesManager.TexteBouton(57),0,false).get(0).get(0);
		if (hor.equals("   ")) 
		{String hor_ = "   "+(String)SQLManager.readBDD(RequetesManager.TexteBouton(57),0,false).get(0).get(1);}
		String mot = "   "+(String)SQLManager.readBDD(RequetesManager.TexteBouton(73),0,false).get(0).get(0);
		if (mot.equals("   ")) 
		{mot = "   "+(String)SQLManager.readBDD(RequetesManager.TexteBouton(73),0,false).get(0).get(1);}
		// The adapter shows the labels in this order, and the click handler below acts on the
		// position clicked.
		String [] resultatsRecherche = new String [4];
		resultatsRecherche[0] = nom;
		resultatsRecherche[1] = prox;
		resultatsRecherche[2] = cat;
		resultatsRecherche[3] = mot;
		
		AdapterListeRecherche adpt = new AdapterListeRecherche(this, resultatsRecherche, LISTE);
		list.setAdapter(adpt);
		
		LinearLayout.LayoutParams list_param = new LinearLayout.LayoutParams((int) (MenuPrincipal.width *0.6), LinearLayout.LayoutParams.WRAP_CONTENT);
		list_param.gravity = Gravity.CENTER_HORIZONTAL;
		list.setLayoutParams(list_param);
		
		list.setCacheColorHint(Color.alpha(0));
		list.setSmoothScrollbarEnabled(true);
        list.setFastScrollEnabled(true);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent,View view, final int position, long id) {
				switch (position) {
				case 0:	
					dialog.cancel();
					RechercheNom rech_nom = new RechercheNom(Listes.this, list_Style);
					rech_nom.show();
					break;
					/**recherche par proximité*/
				case 1:	
					dialog.cancel();
					
					/*Parametre etant la longitude et latitude trouvée par le listener*/
					RechercheProximite rech_pro = new RechercheProximite(Listes.this, Listes.this, list_Style, longitude, latitude);
					rech_pro.show();
				    
					break;
					
					
				case 2 :
					/** recherche par horaires */
					dialog.cancel();
					RechercheHoraire rech_hor = new RechercheHoraire(Listes.this, Listes.this, list_Style , 0);
					
					break;	

					/*recherche par mot clé*/
				case 3 :
					dialog.cancel();
					RechercheMotCle rech_motc = new RechercheMotCle(Listes.this, list_Style);
					rech_motc.show();
					break;

					/*Plan*/
				case 4: 	
					dialog.cancel();
					Intent map = new Intent(context, EventOpenGl.class);
					context.startActivity(map);
					break;
				}

			}
		});

		dialog.show();
	}

	/**
	 * Fonction : Création de la vue d'un niveau de la liste.
	 * La vue contient la bannière, le chemin parcouru, la liste, la zone de description et la publicité.
	 * 
	 * La fonction tourne sur "LinearLayout", "android.widget.LinearLayout.LayoutParams", "btn_ajoutpanier"
	 * La fonction tourne sur : MenuPrincipal.height, MenuPrincipal.width.
	 * Fonction se termine par : "list.setOnItemClickListener" sur le paramètre .
	 * @param sqlRep2  Résultat de la requete à afficher.
	 * @return lin_list frame_layout de la liste...
	 */
	public View CreateList(ArrayList<ArrayList<Object>> sqlRep2) {


		// Every call creates new widgets and reassigns the shared fields, including the static
		// list, pub and frame_descrip, so afterwards they refer to the most recently built level.
		lin_list = new FrameLayout(this);
		banniere = new ImageView(this);
		plan  = new LinearLayout(this);
		plan_text = new TextView(this);
		pub = new ImageView(this);
		fond = new ImageView(this);
		list = new ListView(this);
		frame_descrip = new FrameLayout(this);
		lin_btn = new LinearLayout(this);
		lin_modules = new LinearLayout(this);
		btn_ajoutpanier = new Button(this);

		frame_descrip.removeAllViews();
		lin_btn.removeAllViews();
		lin_list.removeAllViews();
		list.setBackgroundDrawable((Drawable) list_Style[4]);

		lin_modules.setOrientation(LinearLayout.HORIZONTAL);





		// Row 0 must exist: an empty result throws here, which onItemClick relies on. lvl is level
		// minus 1, so the root (level 2) gets banner list_Style[0], level 3 gets [1], level 4 gets
		// [2] and deeper levels get [0]. An lvl of 0 or less leaves the banner without a
		// background.
		int lvl = (Integer) sqlRep2.get(0).get(1) - 1;

		// The banner keeps a 150:320 height-to-width ratio, so on a 480 px wide screen it is 225
		// px high. The same value pads the path text and offsets the list, so both start below the
		// banner.
		banniere.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (MenuPrincipal.width*150)/320));
		switch (lvl) {
		case 1:			
			banniere.setBackgroundDrawable((Drawable) list_Style[0]);
			break;
		case 2:
			banniere.setBackgroundDrawable((Drawable) list_Style[1]);
			break;
		case 3:			
			banniere.setBackgroundDrawable((Drawable) list_Style[2]);
			break;
		case 4:
			banniere.setBackgroundDrawable((Drawable) list_Style[0]);
			break;
		case 5:			
			banniere.setBackgroundDrawable((Drawable) list_Style[0]);
			break;
		}

		if(lvl>5)
		{
			banniere.setBackgroundDrawable((Drawable) list_Style[0]);
		}

		// The advert strip is 10% of the screen height and pinned to the bottom. With a height of
		// 800 px it is 80 px, and the list top padding below is 48 px.
		android.widget.FrameLayout.LayoutParams pubParam  = new android.widget.FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) ((double)MenuPrincipal.height*0.1));

		pubParam.gravity = Gravity.BOTTOM;
		pub.setBackgroundDrawable((Drawable) list_Style[26]);

		list.setPadding(0, (int) ((double)MenuPrincipal.height*0.06), 0, 0);

		fond.setBackgroundDrawable(getResources().getDrawable(R.drawable.backinfo));

		btn_ajoutpanier.setBackgroundResource(R.drawable.pdf);

		btn_ajoutpanier.setOnClickListener(this);
		// This id routes clicks to case 4 of onClick.
		btn_ajoutpanier.setId(4);

		android.widget.LinearLayout.LayoutParams Parambtn = new         
				LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		Parambtn.gravity = Gravity.BOTTOM;

		lin_btn.setOrientation(LinearLayout.HORIZONTAL);



		// The document basket button is added only when module 2 is active (value 1).
		if(list_Module[2]==1){
			lin_modules.addView(btn_ajoutpanier, Parambtn);
		}

		pub.setVisibility(View.VISIBLE);


		lin_btn.setVisibility(View.INVISIBLE);

		plan_text.setPadding(0, (MenuPrincipal.width*150)/320, 0, 0);
		plan_text.setTextColor(StyleManager.getTitreColor());
		plan_text.setTypeface(StyleManager.getFont());
		plan_text.setTextSize(13);

		String plan_txt = "";
		// The path text joins niv with a trailing slash, so names A and B give "A/B/". At the root
		// niv is empty and so is the text.
		for(int i = 0 ; i < niv.size() ; i ++){
			plan_txt = plan_txt + niv.get(i) + "/";
		}
		plan_text.setText(plan_txt);


		plan.addView(plan_text);



		android.widget.FrameLayout.LayoutParams frame_descrip_param = new android.widget.FrameLayout.LayoutParams( android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,            android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);

		frame_descrip_param.gravity = Gravity.TOP;


		android.widget.FrameLayout.LayoutParams frame_list_param = new android.widget.FrameLayout.LayoutParams( android.widget.FrameLayout.LayoutParams.MATCH_PARENT,            android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
		frame_list_param.gravity = Gravity.BOTTOM;
		frame_list_param.topMargin = (MenuPrincipal.width*150)/320;

		// FrameLayout draws later children on top. The list is at the bottom, then the banner, the
		// path, the description frame and the advertising image last, so an opened description
		// covers the list but not the advert.
		lin_list.addView(list, frame_list_param);
		lin_list.addView(banniere);
		lin_list.addView(plan);
		lin_list.addView(frame_descrip,frame_descrip_param);
		lin_list.addView(pub, pubParam);

		list.setAdapter(new MyAdapter(this,sqlRep2,false));
		list.setCacheColorHint(Color.alpha(0));
		list.setId(1);
		list.setOnItemClickListener(this);
		return lin_list;
	}

	/**
	 * Builds a Date from the part of dateLimite before the first space, read as year-month-day
	 * separated by '-'. Fewer than three parts or non-numeric parts throw.
	 */
	private Date creerDate(String dateLimite){
		StringTokenizer element = new StringTokenizer(dateLimite," ");
		String date = "" + element.nextElement();

		element = new StringTokenizer(date,"-");

		String annee = "" + element.nextElement();
		String mois = "" + element.nextElement();
		String jour = "" + element.nextElement();

		Date date_limite = new Date();
		// Date counts years from 1900 and months from 0, hence the offsets. The time of day is
		// kept from the moment of the call.
		date_limite.setYear(Integer.parseInt(annee)-1900);
		date_limite.setMonth(Integer.parseInt(mois)-1);
		date_limite.setDate(Integer.parseInt(jour));

		return date_limite;
	}




	public void onClick(View v) {		


		switch (v.getId()) {		
		case 2:
			v.setBackgroundDrawable((Drawable) list_Style[25]);
			Log.i("events","1 : "+list_Module[5]);
			// When module 5 is set to 1 the guidance activity opens, otherwise the map does.
			// Either way, the target coordinates last stored by an opened search result are passed
			// as strings, and they are 0.0 if none was opened.
			if(list_Module[5] == 1){
				map = new Intent(this,Mod_RealiteAugGuidage.class);
			}else{
				map = new Intent(this,EventOpenGl.class);
			}
			Bundle objetbunble = new Bundle();

			Log.i("events", "longitude : "+longitudeCible);
			Log.i("events", "latitude : "+latitudeCible);
			objetbunble.putString("latitudeCible",	latitudeCible+"");
			objetbunble.putString("longitudeCible",	longitudeCible+"");
			map.putExtras(objetbunble);

			startActivity(map);
			break;

		case 3:
			// The text comes from the static field of the name search dialog. An empty entry only
			// closes that dialog.
			String nom = RechercheNom.edit_recherchenom.getText().toString();
			if(nom.equals("")){
				RechercheNom.dialog.cancel();
			}
			else{
				final Dialog dialogResultatsNom = new Dialog(this);
				dialogResultatsNom.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);


				View layout = inflater.inflate((Integer) list_Style[20], null);
				dialogResultatsNom.setContentView(layout);

				FrameLayout rellay = (FrameLayout) layout.findViewById(R.id.pro);
				rellay.setBackgroundDrawable((Drawable) list_Style[4]);

				/**On cast la liste*/
				ListView lView = (ListView)layout.findViewById(R.id.listzoneproximite);
				sqlRep_Rech = SQLManager.readBDD(RequetesManager.RecupPIRechercheNom(nom),0,false);

				// Each row holds the display name and the record id as text. The name falls back
				// to column 6, the French name, when column 1 is empty.
				final String[][] resultatsNom = new String[sqlRep_Rech.size()][2];

				if(sqlRep_Rech.size() > 0){

					for(int i = 0 ; i < sqlRep_Rech.size() ; i++){
						String nomZone = (String) sqlRep_Rech.get(i).get(1);
						if(nomZone.equals("")){nomZone = (String) sqlRep_Rech.get(i).get(6);}
						resultatsNom[i][0] = nomZone; 					
						resultatsNom[i][1] = sqlRep_Rech.get(i).get(0)+"";
					}
				}

				if(sqlRep_Rech.size() > 0){

					AdapterListeResultatNom adpt = new AdapterListeResultatNom(this,resultatsNom);

					lView.setAdapter(adpt);
					final Button btn2 = (Button) layout.findViewById(R.id.retourproximite);
					btn2.setBackgroundDrawable((Drawable) list_Style[11]);
					String text = (String)SQLManager.readBDD(RequetesManager.TexteBouton(1),0,false).get(0).get(0);
					if (text.equals("")) 
					{
						btn2.setText((String)SQLManager.readBDD(RequetesManager.TexteBouton(1),0,false).get(0).get(1));						
					}else{btn2.setText(text);}

					// The result back button is 13% by 7% of the screen height and sits 32% of the
					// width from the left. On an 800 by 480 px screen that is 104 x 56 px, 153 px
					// in.
					FrameLayout.LayoutParams param_bt2 = new FrameLayout.LayoutParams( 
							(int)((double)MenuPrincipal.height*0.13), (int)((double)MenuPrincipal.height*0.07));

					param_bt2.gravity = Gravity.BOTTOM;
					param_bt2.setMargins((int)((double)MenuPrincipal.width*0.32), 0, 0, 0);

					btn2.setLayoutParams(param_bt2);

					btn2.setOnClickListener(new View.OnClickListener() {	

						public void onClick(View v) {
							btn2.setBackgroundDrawable((Drawable) list_Style[10]);
							dialogResultatsNom.cancel();							
						}
					});				

					dialogResultatsNom.show();
				}else{

					Toast aucun_resultat = Toast.makeText(this, "Aucun résultat",Toast.LENGTH_SHORT);				
					aucun_resultat.setGravity(Gravity.TOP, 0, 0);
					aucun_resultat.show();
				}

				lView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {

						RechercheNom.dialog.cancel();
						ArrayList<ArrayList<Object>> requeteZones;
						requeteZones = SQLManager.readBDD(RequetesManager.RecupZoneSuivantIdentifiant(resultatsNom[position][1]),0,false);

						if (requeteZones.size() !=0){

							LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
							btn_retour2 = new Button(Listes.this);
							// lorsque je clique sur retour
							btn_retour2.setOnClickListener(new View.OnClickListener(){

								public void onClick(View v)
								{						
									btn_retour2.setBackgroundDrawable((Drawable) list_Style[10]);
									list.setBackgroundDrawable((Drawable) list_Style[4]);
									frame_descrip.removeAllViews();
									pub.setVisibility(View.VISIBLE);
								}
							});
							// The first attempt takes title and description fallbacks from columns
							// 6 and 7 and the logo from column 3. Any exception, such as a logo
							// that is not a BitmapDrawable, rebuilds the view with fallbacks from
							// the same columns and the default image list_Style[12].
							try{	
								dialogResultatsNom.cancel();
								/*Creation du titre*/
								String titre = (String) requeteZones.get(0).get(1);
								if (titre.equals("")) 
								{
									titre = (String) requeteZones.get(0).get(6);
								}	
								/*Creation de la description*/
								String description = (String) requeteZones.get(0).get(2);
								if (description.equals("")) 
								{
									description = (String) requeteZones.get(0).get(7);
								}	

								AfficheDescription2Beta affdesc = new AfficheDescription2Beta( 0,Listes.this, Listes.this,
										titre,description,(BitmapDrawable) requeteZones.get(0).get(3),
										(Integer) requeteZones.get(0).get(0),btn_retour2, omcl, inflater,getWindowManager().getDefaultDisplay().getRotation());

								linear_final = affdesc.getLayout();

							}catch (Exception e) {
								dialogResultatsNom.cancel();
								/*Creation du titre*/
								String titre = (String) requeteZones.get(0).get(1);
								if (titre.equals("")) 
								{
									titre = (String) requeteZones.get(0).get(6);
								}	
								/*Creation de la description*/
								String description = (String) requeteZones.get(0).get(2);
								if (description.equals("")) 
								{
									description = (String) requeteZones.get(0).get(7);
								}	

								linear_final = new AfficheDescription2Beta( 0, Listes.this, Listes.this,
										titre,description,(Drawable)list_Style[12],
										(Integer) requeteZones.get(0).get(0),btn_retour2, omcl, inflater,getWindowManager().getDefaultDisplay().getRotation()).getLayout();
							}

							android.widget.FrameLayout.LayoutParams param_fond = 
									new android.widget.FrameLayout.LayoutParams( MenuPrincipal.width, MenuPrincipal.height);
							param_fond.gravity = Gravity.TOP;
							android.widget.FrameLayout.LayoutParams param_fin = 
									new android.widget.FrameLayout.LayoutParams(MenuPrincipal.width, android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
							param_fin.gravity = Gravity.CENTER;

							frame_descrip.removeAllViews();
							frame_descrip.addView(frame_fond, param_fond);
							frame_descrip.addView(linear_final, param_fin);

							latitudeCible = (Double)requeteZones.get(0).get(4);
							longitudeCible = (Double)requeteZones.get(0).get(5);


						}else{
							Toast.makeText(Listes.this, "Aucun résultat trouvé.", Toast.LENGTH_LONG).show();
						}	
						RechercheNom.dialog.cancel();

					}});

			}
			break;

		case 4:	 
		{
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			// Whether the form file exists decides the flow. Without it the form dialog opens.
			// With it, the document list opens only if the stored agreement reads "true".
			File fichier = new File(getFilesDir(), "formulaire.txt");
			if (!fichier.exists()){
				Mod_PanierDoc.dialog_Formulaire(this, doc_nom, doc_check, inflater,
						StyleManager.getLangue());
			}else{
				if (Mod_PanierDoc.getaccord(this).equals("true")){			
					Mod_PanierDoc.dialog_ListDoc(this, doc_nom, doc_check, inflater,
						StyleManager.getLangue());
				}else{
					Toast.makeText(this, "Vous devez accepter l'envoi d'information pour continuer.", Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
		case 5:	

			final String nomMC = RechercheMotCle.edit_recherchenom.getText().toString();
			if(nomMC.equals("")){
				RechercheMotCle.dialog.cancel();					

			}
			else{
				final Dialog dialogResultatsMC = new Dialog(this);

				WindowManager.LayoutParams lp = dialogResultatsMC.getWindow().getAttributes();
				lp.gravity = Gravity.CENTER;	
				lp.flags = 512;

				dialogResultatsMC.getWindow().setBackgroundDrawable(
						(Drawable) list_Style[52]);
				dialogResultatsMC.getWindow().setAttributes(lp);
				dialogResultatsMC.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);


				View layout = inflater.inflate((Integer) list_Style[20], null);
				dialogResultatsMC.setContentView(layout);

				/**On cast la liste*/
				ListView lView = (ListView)layout.findViewById(R.id.listzoneproximite);

				sqlRep_Rech = SQLManager.readBDD(RequetesManager.RecupPIRechercheMotCle(nomMC),0,false);

				LinearLayout.LayoutParams param_list = new LinearLayout.LayoutParams((int)((double)MenuPrincipal.width*0.85), (int)((double)MenuPrincipal.height*0.6));
				param_list.gravity=Gravity.CENTER_HORIZONTAL;
				lView.setLayoutParams(param_list);					

				final String[][] resultatsNom = new String[sqlRep_Rech.size()][2];

				if(sqlRep_Rech.size() > 0){

					for(int i = 0 ; i < sqlRep_Rech.size() ; i++){
						String nomZone = (String) sqlRep_Rech.get(i).get(1);
						if(nomZone.equals("")){nomZone = (String) sqlRep_Rech.get(i).get(6);}
						resultatsNom[i][0] = nomZone; 					
						resultatsNom[i][1] = sqlRep_Rech.get(i).get(0)+"";
					}
				}

				if(sqlRep_Rech.size() > 0){

					AdapterListeResultatNom adpt = new AdapterListeResultatNom(this,resultatsNom);

					lView.setAdapter(adpt);
					final Button btn2 = (Button) layout.findViewById(R.id.retourproximite);
					btn2.setBackgroundDrawable((Drawable) list_Style[11]);
					String text = (String)SQLManager.readBDD(RequetesManager.TexteBouton(1),0,false).get(0).get(0);
					if (text.equals("")) 
					{
						btn2.setText((String)SQLManager.readBDD(RequetesManager.TexteBouton(1),0,false).get(0).get(1));						
					}else{btn2.setText(text);}

					btn2.setLayoutParams((FrameLayout.LayoutParams) StyleManager.getParamBtn(MenuPrincipal.height,MenuPrincipal.width)[5]);

					// The text colour is stored as hex digits without '#'. Color.parseColor throws
					// on a malformed value.
					int colorFont = Color.parseColor("#"+(String)SQLManager.readBDD(RequetesManager.CouleurTexteBouton,1,false).get(0).get(0));

					btn2.setTextColor(colorFont);	
					btn2.setTypeface(Typeface.createFromAsset(getAssets(), "pdf_titreBtn.TTF"));
					btn2.setTextSize(17);

					btn2.setOnClickListener(new View.OnClickListener() {	

						public void onClick(View v) {
							btn2.setBackgroundDrawable((Drawable) list_Style[10]);
							dialogResultatsMC.cancel();							
						}
					});				

					dialogResultatsMC.show();
				}else{
					String text = (String)SQLManager.readBDD(RequetesManager.TexteBouton(60),0,false).get(0).get(0);
					if (text.equals("")) 
					{ text = (String)SQLManager.readBDD(RequetesManager.TexteBouton(60),0,false).get(0).get(1);}

					Toast aucun_resultat = Toast.makeText(this, text,Toast.LENGTH_SHORT);				

					aucun_resultat.setGravity(Gravity.TOP, 0, 0);
					aucun_resultat.show();
				}

				lView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {

						RechercheMotCle.dialog.cancel();
						ArrayList<ArrayList<Object>> requeteZones;
						requeteZones = SQLManager.readBDD(RequetesManager.RecupZoneSuivantIdentifiant(resultatsNom[position][1]),0,false);

						if (requeteZones.size() !=0){

							LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
							btn_retour2 = new Button(Listes.this);
							btn_retour2.setOnClickListener(new View.OnClickListener(){

								public void onClick(View v)
								{						
								}
							});
							try{	
								dialogResultatsMC.cancel();
								/*Creation du titre*/
								String titre = (String) requeteZones.get(0).get(1);
								if (titre.equals("")) 
								{
									titre = (String) requeteZones.get(0).get(6);
								}	
								/*Creation de la description*/
								String description = (String) requeteZones.get(0).get(2);
								if (description.equals("")) 
								{
									description = (String) requeteZones.get(0).get(7);
								}	
								btn_retour2 = new Button(Listes.this);

								// lorsque je clique sur retour
								btn_retour2.setOnClickListener(new View.OnClickListener(){

									public void onClick(View v)
									{						
										btn_retour2.setBackgroundDrawable((Drawable) list_Style[10]);
										list.setBackgroundDrawable((Drawable) list_Style[4]);
										frame_descrip.removeAllViews();
										pub.setVisibility(View.VISIBLE);
									}
								});

								AfficheDescription2Beta affdesc = new AfficheDescription2Beta( 0,Listes.this, Listes.this,
										titre,description,(BitmapDrawable) requeteZones.get(0).get(3),
										(Integer) requeteZones.get(0).get(0),btn_retour2, omcl, inflater,getWindowManager().getDefaultDisplay().getRotation());

								linear_final = affdesc.getLayout();

							}catch (Exception e) {
								dialogResultatsMC.cancel();
								/*Creation du titre*/
								String titre = (String) requeteZones.get(0).get(1);
								if (titre.equals("")) 
								{
									titre = (String) requeteZones.get(0).get(6);
								}	
								/*Creation de la description*/
								String description = (String) requeteZones.get(0).get(2);
								if (description.equals("")) 
								{
									description = (String) requeteZones.get(0).get(7);
								}	

								linear_final = new AfficheDescription2Beta( 0, Listes.this, Listes.this,
										titre,description,(Drawable)list_Style[12],
										(Integer) requeteZones.get(0).get(0),btn_retour2, omcl, inflater,getWindowManager().getDefaultDisplay().getRotation()).getLayout();
							}

							android.widget.FrameLayout.LayoutParams param_fond = 
									new android.widget.FrameLayout.LayoutParams( MenuPrincipal.width, MenuPrincipal.height);
							param_fond.gravity = Gravity.TOP;
							// A new background frame is created here each time, so it has no
							// parent when it is added below.
							frame_fond = new FrameLayout(Listes.this);
							frame_fond.setBackgroundResource(R.drawable.backinfo);
							android.widget.FrameLayout.LayoutParams param_fin = 
									new android.widget.FrameLayout.LayoutParams(MenuPrincipal.width, android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
							param_fin.gravity = Gravity.CENTER;

							frame_descrip.addView(frame_fond, param_fond);
							frame_descrip.addView(linear_final, param_fin);
							frame_descrip.setVisibility(View.VISIBLE);				


							latitudeCible = (Double)requeteZones.get(0).get(4);
							longitudeCible = (Double)requeteZones.get(0).get(5);

						}else{
							String text = (String)SQLManager.readBDD(RequetesManager.TexteBouton(60),0,false).get(0).get(0);
							if (text.equals("")) 
							{text = (String)SQLManager.readBDD(RequetesManager.TexteBouton(60),0,false).get(0).get(1);}	

							Toast.makeText(Listes.this, text, Toast.LENGTH_LONG).show();
						}	
						RechercheMotCle.dialog.cancel();

					}});

			}
		}	
	}

	/* Méthode appelée lors du clic sur une checkbox*/
	/*@param v Vue concernée par le clic
	 * */
	public void clicbox2(View v) {
		// The view tag must be the decimal index into the check array, and each click flips that
		// entry.
		final int position =  Integer.parseInt(v.getTag() + ""); 
		if (AfficheDescription2Beta.doc_check[position] == true) {
			AfficheDescription2Beta.doc_check[position] = false;
		}else{
			AfficheDescription2Beta.doc_check[position] = true;
		}
	}


	public void clicbox3(View v) {
		final int position =  Integer.parseInt(v.getTag() + ""); 
		if (Mod_PanierDoc.check[position] == true) {
			Mod_PanierDoc.check[position] = false;
		}else{
			Mod_PanierDoc.check[position] = true;
		}
	}

	/**
	 * Fonction : réagit suivant l'élément de menu choisi (recherche par nom, par proximité,
	 * par horaires ou plan).
	 */

	public boolean onMenuItemSelected( int featureId, MenuItem item ) {
		/**
		 * Appelle la classe "RechercheNom".
		 * @see RechercheNom.
		 * Paramètres : Styles de base(Xml)...
		 */

		if(item.getTitle().equals("Recherche par nom")){
			
			// Menu items are matched by their exact title text, accents included, so these strings
			// must equal the menu labels.
			RechercheNom rech_nom = new RechercheNom(this, list_Style);
			rech_nom.show();
		}
		
		if(item.getTitle().equals("Recherche par proximité")){
			/* Création de la classe proximité */
			/* Parametre etant la longitude et latitude trouvée par le listener */
			RechercheProximite rech_pro = new RechercheProximite(this, this, list_Style, longitude, latitude);
			rech_pro.show();				
		}
		if(item.getTitle().equals("Recherche par horaires")){
		/** recherche par horaires */
			RechercheHoraire rech_hor = new RechercheHoraire(Listes.this, Listes.this, list_Style , 0);
			rech_hor.show();
						
		}
		
		if(item.getTitle().equals("Plan")){
			openact_L.sendEmptyMessage((0));
			/*Creation d'un intent pour lancer une nouvelle activité...*/
			Intent map = new Intent(context,EventOpenGl.class);
			context.startActivity(map);
		}
		
		
		return super.onMenuItemSelected( featureId, item );
	}

	/**
	 * isGPSActif()
	 * 
	 * Non utilisée ici.
	 * 
	 * 
	 * @return Boolean retour si le fournisseur gps est autorisé ou non.
	 */
	private boolean isGPSActif()
	{
		String provider = Settings.System.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		// A missing setting counts as no provider, so the result is false.
		if(provider == null)	{
			provider = "";
		}
		return provider.contains("gps");  
	} 

	/**
	 * Fonction : appelle la fonction permettant d'avoir un plein écran...
	 * Paramètre context, ici : "this"...
	 */
	private void setFullScreen(Activity context){
		/**
		 * Cache le titre...
		 */
		context.requestWindowFeature(Window.FEATURE_NO_TITLE);

	}

}
