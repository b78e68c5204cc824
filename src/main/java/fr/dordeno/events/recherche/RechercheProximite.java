/*
 * Builds a pop-up dialog listing points of interest read from the local database, ordered by
 * straight-line distance from the given position. The constructor fills a String table from the
 * query rows, sorts it with triProxCroissant, hands it to AfficheListeProximite's adapter and
 * wires a back button and an item click. A click looks up that point's details, puts a description
 * view into the shared Listes.frame_descrip frame and closes the dialog. The constructor only
 * prepares the dialog; it appears when show() is called.
 */
package fr.dordeno.events.recherche;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.R;
import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.decouvrir2.AfficheDescription2Beta;
import fr.dordeno.events.decouvrir2.Listes;
import fr.dordeno.events.manager.RequetesManager;
import fr.dordeno.events.manager.StyleManager;
import fr.dordeno.events.maps.EventOpenGl;

import java.util.ArrayList;

public class RechercheProximite {

	/**
	 * Kept as a field so both click listeners can cancel the same dialog.
	 */
	final Dialog dialog ;

	public RechercheProximite(Context context,final Activity act,final Object[] list_Style, double longitude, double latitude) {

		dialog = new Dialog(context) ;
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		dialog.getWindow().setBackgroundDrawable((Drawable) list_Style[52]);
		dialog.getWindow().setAttributes(lp);

		// Must run before setContentView below, since a window feature cannot be requested once
		// content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate((Integer)list_Style[20], null);  

		dialog.setContentView(layout);

		ListView lView = (ListView)layout.findViewById(R.id.listzoneproximite) ;
		lView.setCacheColorHint(Color.alpha(0));
		// List box is 85% of screen width by 50% of height, with a top margin of 5% of the width,
		// e.g. 800x1280 gives 680x640 with a 40 px margin.
		LinearLayout.LayoutParams param_list = new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.85), (int)(MenuPrincipal.height*0.5)) ;
		param_list.gravity = Gravity.TOP ;
		param_list.setMargins(0, (int)(MenuPrincipal.width*0.05), 0, 0);
		lView.setLayoutParams(param_list); 

		//REMPLISSAGE DE LA LISTE
		ArrayList<ArrayList<Object>> rep = SQLManager.readBDD(RequetesManager.RecupPIRechercheProximite, 0, false) ;
		// One row per query result; each query row holds longitude (0), latitude (1), zone name
		// (2), point name (3) and point id (4).
		String[][] tabZones  = new String[rep.size()][4] ;
		// 0 - nom zone
		// 1- id
		// 2 - distance
		// 3 - idPI


		for(int i=0 ; i<rep.size() ; i++){

			String text = (String)rep.get(i).get(2) ;
			//VERIFIER QUE NOM DE LA ZONE OU DU P.I
			//SI NOM DE LA ZONE "", ON PREND NOM DU P.I
			if(text.equals("")){
				tabZones[i][0] = (String)rep.get(i).get(3) ;
			}
			else{
				tabZones[i][0] = text ;
			}
			tabZones[i][1] = ""+ i ; //ID INUTILE
			double longZone =  (Double) rep.get(i).get(0) ;
			double latZone =  (Double) rep.get(i).get(1) ;

			// A latitude or longitude of exactly 0 is taken as no known position, and the distance
			// column then stays null.
			if (latitude != 0 && longitude != 0) {
				// Both points go to 3D cartesian coordinates, so the distance below is the
				// straight chord between them, not a path along the surface.
				double[] xyzone = EventOpenGl.geo2cartesien(latZone, longZone) ;
				double[] xytel = EventOpenGl.geo2cartesien(latitude, longitude) ;
				
				double diffX = xyzone[0]-xytel[0] ;
				double diffY = xyzone[1]-xytel[1] ;
				double diffZ = xyzone[2]-xytel[2] ;

				//DISTANCE    
				double distance  = Math.sqrt(Math.pow(diffX,2)+Math.pow(diffY,2)+Math.pow(diffZ,2)) ;  
				Log.i("DISTANCE : ",""+distance) ;
				// Stored truncated to an int string, because triProxCroissant compares this column
				// with Integer.parseInt.
				tabZones[i][2] = ""+(int)(distance) ;
			}
			//POUR LE CLICK SUR LE P.I
			tabZones[i][3] = ""+rep.get(i).get(4) ;
		}

		// Keeps the dialog building if the sort throws, e.g. on a null distance; rows swapped
		// before the throw keep their new order.
		try{
			//TRI DES PI PAR DISTANCE CROISSANTE
			triProxCroissant(tabZones) ;
		}
		catch(Exception e){
			Log.i("events", e.getMessage());
		}

		// The adapter receives the table after sorting, so list positions follow distance order.
		AdapterListeProximite adpt = new AdapterListeProximite(context, tabZones) ;
		lView.setAdapter(adpt);

		// BOUTON PERMETTANT DE SORTIR
		final Button btn = (Button)layout.findViewById(R.id.retourproximite) ;     
		btn.setBackgroundDrawable((Drawable)list_Style[11]);
		//CHANGEMENT DU TEXTE DU BOUTON
		String text = (String)SQLManager.readBDD(RequetesManager.TexteBouton(1), 0, false).get(0).get(0) ;
		if(text.equals("")){
			btn.setText((String)SQLManager.readBDD(RequetesManager.TexteBouton(1), 0, false).get(0).get(1));
		}
		else{
			btn.setText(text);
		}

		//CHANGEMENT DE LA COULEUR DU TEXTE
		btn.setTextColor(Color.parseColor("#"+(String)SQLManager.readBDD(RequetesManager.CouleurTexteBouton, 1, false).get(0).get(0)));

		//CHANGEMENT DE LA POLICE
		btn.setTypeface(Typeface.createFromAsset(context.getAssets(), "pdf_titreBtn.TTF"));

		//CHANGEMENT DE LA TAILLE
		btn.setTextSize((float) 17);

		btn.setLayoutParams((FrameLayout.LayoutParams) StyleManager.getParamBtn(MenuPrincipal.height, MenuPrincipal.width)[5]) ;
		
		btn.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) { 
				//CHANGEMENT DE BOUTON
				btn.setBackgroundDrawable((Drawable) list_Style[10]);
				dialog.cancel();
			}  
		});  

		//FONCTION D'AFFICHAGE SUR CLICK SUR UN POINT D'INTERET DE LA LISTE
		lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {

				Listes.frame_descrip.removeAllViews() ;

				//EXPORTATION DES INFOS DE LA BDD
				ArrayList<ArrayList<Object>> rep = SQLManager.readBDD(RequetesManager.RecupInfoPI(Integer.parseInt(tabZones[arg2][3])), 0, false) ;
				String titre  = (String)rep.get(0).get(0) ;
				if(titre.equals(""))
					titre = (String)rep.get(0).get(6) ;
				String descrip = (String)rep.get(0).get(1) ;
				if(descrip.equals(""))
					descrip = (String)rep.get(0).get(7) ;

				// Passed to the description view; clicking it empties the shared description frame
				// again.
				Button btn = new Button(context) ;
				btn.setOnClickListener(new View.OnClickListener() {  
					public void onClick(View v) {
						Listes.frame_descrip.removeAllViews();  			
					}  
				}); 
				AfficheDescription2Beta affdesc = new AfficheDescription2Beta(0, context, act, titre, descrip, (Drawable) rep.get(0).get(2), (Integer)rep.get(0).get(3), btn, null, inflater,0) ;
				Listes.linear_final = affdesc.getLayout() ;
				// Gravity 48 is Gravity.TOP; the background fills the whole screen beneath the
				// centred description layout added next.
				FrameLayout.LayoutParams param_fond = new FrameLayout.LayoutParams(MenuPrincipal.width,MenuPrincipal.height, 48);
				FrameLayout.LayoutParams param_fin = new FrameLayout.LayoutParams(MenuPrincipal.width,FrameLayout.LayoutParams.FILL_PARENT, Gravity.CENTER);
				Listes.frame_descrip.addView(Listes.frame_fond, param_fond);
				Listes.frame_descrip.addView(Listes.linear_final, param_fin);
				Listes.frame_descrip.setVisibility(View.VISIBLE);
				Listes.pub.setVisibility(View.INVISIBLE);

				dialog.cancel();
				// Resets the shared flag in EventOpenGl once the dialog is closed from a
				// selection.
				EventOpenGl.BoiteDial = 0 ;
			}
		});  

	}






	//FONCTION DE TRI DES ZONES PAR ORDRE CROISSANT	
	public static void triProxCroissant(Object[][] temps_comp)
	{ 
		boolean permut;
		int n=temps_comp.length;
		// Holds one row while two neighbours are swapped whole, so every column (the id too) follows.
		Object[] tampon;
		// Bubble sort: passes repeat until one makes no swap. For distances 300, 50, 120 the first
		// pass gives 50, 300, 120 and then 50, 120, 300; the second pass swaps nothing and stops.
		// An empty table ends after one empty pass.
		do    {
			permut=false;
			for(int i=0;i<n-1;i++){
				if(Integer.parseInt((String)temps_comp[i][2])>Integer.parseInt((String)temps_comp[i+1][2])){
					tampon=temps_comp[i];
					temps_comp[i]=temps_comp[i+1];
					temps_comp[i+1]=tampon;

					permut=true;
				}
			}
		}
		while (permut);
	}

	public void show(){
		dialog.show() ;
	}
}
