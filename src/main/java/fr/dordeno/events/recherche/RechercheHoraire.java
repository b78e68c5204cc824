package fr.dordeno.events.recherche;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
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
import fr.dordeno.events.programme.XmlParser2;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Class menu Recherche par horaire : Application EVENTS
 *
 */

public class RechercheHoraire{

	
	/**
	 * Dialog qui servira à representer
	 * notre menu a des heures
	 */
	Dialog dialog;
	
	
	/**
	 * Constructeur du menu de recherche par horaire
	 * avec les paramétres suivant 
	 * @param context le contexte
	 * @param act l'activity
	 * @param list_Style les styles
	 * @param mode le mode = 0 pour afficher la description dans Listes.frame_descrip
	 */
	@SuppressWarnings("unchecked")
	public RechercheHoraire(final Context context,final Activity act,final Object[] list_Style,final int mode){

		
		/**
		 * Requete recuperant le programme le plus proche d'aujourd'hui
		 */
		ArrayList<ArrayList<Object>> rep_temp_prog = SQLManager.readBDD("SELECT c1.programme FROM calendrier c1 WHERE c1.date <= '"+new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()))+"' ORDER BY c1.date DESC", 4,false);
		/**
		 * Stockage du nom du programme le plus proche d'aujourd'hui
		 */
		String programme = rep_temp_prog.isEmpty() ? "" : (String) rep_temp_prog.get(0).get(0);
		// programme comes from the first row of a query sorted by date descending, limited to
		// dates on or before today, so it is the latest programme already begun. If no such row
		// exists, it is empty and no zone is found. Dates compare as yyyy-MM-dd text, which sorts
		// in date order.
		Log.i("events","programme : "+programme);
		
		/**
		 * Requete recuperant les zones encore ouvert à une certaine heure
		 */
		ArrayList<ArrayList<Object>> rep_temp = SQLManager.readBDD("select p.zone from programme p, horaire h where p.nom = '"+programme.replace("'", "''")+"' and p.id = h.programme and h.heure_debut > '"+new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis()))+"' group by p.zone order by h.heure_debut", 4,false);
	
		/**
		 * Cas ou il n'y a pas de zones trouvé : on affiche une alerte (else)
		 */
		if(rep_temp.size() != 0){
			
			/**
			 * Creation d'un liste d'entier
			 * Parcours des reponses de la requete pour ajouter les points d'interets ouvert
			 */
			ArrayList<Integer> array = new ArrayList<Integer>();
			
			// rep_temp holds one row per zone with a slot in this programme starting after the
			// current time, compared as HH:mm:ss text. Only zones whose arbo.mode_resto is 0 go
			// into array, in query order.
			for(int j=0 ; j<rep_temp.size() ; j++){
				/**
				 * Requete permetant de recuperer le mode d'affichage d'un point d'interet suivant id
				 */
				ArrayList<ArrayList<Object>> rep_id = SQLManager.readBDD("select mode_resto from arbo where id = "+(Integer) rep_temp.get(j).get(0), 0, false);
				
				/**
				 * Verification que la zone est bien ouvert avec la propriété restauration
				 */
				try {
					// A zone with no arbo row, or with a null mode_resto, throws here. The
					// exception is logged and the zone is left out.
					if((Integer)rep_id.get(0).get(0) == 0){
						array.add((Integer) rep_temp.get(j).get(0));
					}
				} 
				/**
				 * Execption trouver affiché
				 */
				catch (Exception e) {
					Log.e("events",""+e.getLocalizedMessage());
				}
			}
			/**
			 * Creation d'un tableau d'objet pour stocker les nom des point d'interêts
			 * et les heures d'ouvertures de chaque point d'interets
			 */
			Object[][] tab = new Object[array.size()][4];

			
			/**
			 * Parcours du tableau tab qui servira à AdapterListeHoraire
			 */
			for(int j=0 ; j<array.size() ; j++){
				/**
				 * Requete qui recupere le nom et l'identifiant du point d'interets
				 */
				ArrayList<ArrayList<Object>> repBase = SQLManager.readBDD(RequetesManager.RecupNomPIValide(array.get(j)),0, false);
				
				/**
				 * Requete permetant d'avoir les horaires d'ouverture du point d'interets
				 * en fonction de leur nom
				 */
				ArrayList<ArrayList<Object>>  repHoraire = SQLManager.readBDD(RequetesManager.RecupHorairePIValide(array.get(j),programme), 4,false);
				
				/**
				 * Pour éviter certaine erreur sur la base je verifie que la requete à trouver des horaires
				 * si oui je rempli mon tableau
				 */
				if(repHoraire.size() != 0){

					/**
					 *  A la position 0 on stock l'horaire du point d'interêt
					 */
					tab[j][0] = repHoraire.get(0).get(0);
					// tab has one row per kept zone. Column 0 holds the opening time text, 1 the
					// name, 2 that time in minutes after midnight, and 3 the zone id. A zone with
					// no hours keeps an all-null row.
					Log.i("events","repHoraire : "+tab[j][0]);
					/**
					 * A la position 1 on stock le nom du point d'interêt
					 */
				
					String text = (String) repBase.get(0).get(0);
					// An empty name falls back to column 2 of repBase. A null name throws here,
					// and nothing catches it.
					if(text.equals("")){
						tab[j][1] = repBase.get(0).get(2);
					}
					else{
						tab[j][1] = text;
					}
					
					
					/**
					 * Tockenizer qui va se servir de l'horaire du point d'interêt
					 */
					StringTokenizer describ = new StringTokenizer((String)tab[j][0],":");
					
					/**
					 * un tableau d'heure
					 */
					String[] heure = new String[array.size()];
					/**
					 * un tableau de minute
					 */
					String[] minute = new String[array.size()];
					/**
					 * un tableau de seconde 
					 */
					String[] seconde = new String[array.size()];
					
					/**
					 * On parcours le tockenizer, Afin de convertir les heure et les minute 
					 * en minutes exclusivement qu'il stockera dans la position 2.
					 * Le traitement sur les secondes se traduit par un try catch.
					 */
					while(describ.hasMoreElements()){
						// Each pass reads the hour, then the minute. "14:30:00" gives 14 and 30,
						// so column 2 becomes 14*60+30 = 870. A value with a single token throws
						// at the minute read.
						heure[j] = (describ.nextElement()+"");
						minute[j] = (describ.nextElement()+"");
						// Seconds are optional. For "14:30" the third read throws
						// NoSuchElementException, which is swallowed.
						try {
							seconde[j] = (describ.nextElement()+"");
						} 
						catch (Exception e) {}
						
					}
					/**
					 * Conversion des heure et des minutes
					 * en minutes, stockée à la position 2
					 */
					tab[j][2] = (Integer.parseInt(heure[j])*60)+Integer.parseInt(minute[j]);				
				
					/**
					 * Enfin j'enregistre l'identifiant du point d'interêt
					 */
					tab[j][3] = repBase.get(0).get(1);

				}
			}

			
			/**
			 * tri à bulle du tableau tab 
			 * qui contient les heures d'ouverture les nom des point d'intêrets
			 * etc ...
			 */
			HandlerHoraire.triBulleCroissant(tab, 2);


			
			/**
			 * Appel de la dialog représentant le menu a heures
			 */
			 dialog = new Dialog(context);
	 		
	 		/**
	    		 * Reglage de la dialog
	    		 */
			 	WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		    	// Assigning flags replaces every flag already set in the window attributes rather
		    	// than adding one.
		    	lp.gravity = Gravity.CENTER;
		    	lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		    	dialog.getWindow().setBackgroundDrawable((Drawable) list_Style[52]);
		    	dialog.getWindow().setAttributes(lp);
		 	
	
		    	// This has to come before the first setContentView; the platform refuses window
		    	// features once content is set.
		    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            // list_Style[27] holds the layout resource id as an Integer. Inflating with a null
	            // parent drops the root's XML layout params.
	            View layout = inflater.inflate((Integer)list_Style[27], null);
	           	dialog.setContentView(layout);
	            
	           	
	           	/**
	           	 * Declaration de nos variables 
	           	 */
	           
	           	FrameLayout rellay = (FrameLayout) layout.findViewById(R.id.hor);
	           	
	           	ListView lView = (ListView)layout.findViewById(R.id.listzonehoraire);

	    		/**
	    		 * Réglage du paramétre lView en fonction de l'orientation de l'appareil
	    		 */
	    		LinearLayout.LayoutParams param_list;
	    			//On test if le mobile est en portrait
	    			if(((Activity)context).getWindowManager().getDefaultDisplay().getRotation() == 0){
	    				// Rotation 0 is the display's natural orientation, which is not portrait
	    				// on every device. context must be an Activity or the cast throws. With
	    				// width 480 and height 800 the list is 432 x 480 with an 86 px bottom
	    				// margin.
	    				param_list = new LinearLayout.LayoutParams((int) (MenuPrincipal.width*0.9),(int) (MenuPrincipal.height*0.6));
	    				// Gravity value 1 is CENTER_HORIZONTAL. In both branches the bottom margin
	    				// scales with width, not height.
	    				param_list.gravity=1;
	    				param_list.bottomMargin = (int) (MenuPrincipal.width*0.18);
	    			}
	    			else{
	    				// With width 800 and height 480 the list is 760 x 240 with an 80 px bottom
	    				// margin.
	    				param_list = new LinearLayout.LayoutParams((int) (MenuPrincipal.width*0.95),(int) (MenuPrincipal.height*0.5));
	    				param_list.gravity=1;
	    				param_list.bottomMargin = (int) (MenuPrincipal.width*0.1);
	    			}
	    		/* Appliquation des parametres de lView */
	    		lView.setLayoutParams(param_list);

	           	/**
	    		 * Fond transparent de la liste pendant le défilement
	    		 */
	    		lView.setCacheColorHint(Color.alpha(0));
	    		
	    		// This replaces the content with rellay. It only works if rellay has no parent at
	    		// this point, that is, if R.id.hor is the inflated root itself. A view nested
	    		// inside layout would still be attached, and adding it would throw
	    		// IllegalStateException.
	    		dialog.setContentView(rellay);

	    		/**
	    		 * On creer un tableau de tableau de tableau
	    		 * qui ne gardera que les zones dont l'horaire est encore a venir
	    		 * c'est a dire la liste des prochain horaire
	    		 */
	    		final ArrayList<ArrayList<ArrayList<Object>>> temp_zone = new ArrayList<ArrayList<ArrayList<Object>>>();
	    		/**
	    		 * Cas ou le tableau des points d'interets ouvert est vide (Liste Vide), on gére l'alerte de cet erreur
	    		 */
	    		if(tab.length == 0){

	    			/**
					 * Creation de l'alerte
					 */
					AlertDialog.Builder alerteDial = new AlertDialog.Builder(context);
					// tab is empty only when no zone passed the mode_resto filter. Zones without
					// hours still leave a row, so they never reach this alert. In this branch the
					// list dialog is built but never shown.
					alerteDial.setIcon(R.drawable.alerts);
					
					/**
					 * Creation de la requete permettant de trouver le text d'un bouton donné 
					 * en fonction du numero du bouton en parametre
					 */
					String text = (String) SQLManager.readBDD(RequetesManager.TexteBouton(76), 0,false).get(0).get(0);
					// An empty column 0 falls back to column 1 of the same button text, running
					// the query a second time.
					if(text.equals("")){
						alerteDial.setTitle((String) SQLManager.readBDD(RequetesManager.TexteBouton(76), 0,false).get(0).get(1));
					}
					else{
						alerteDial.setTitle(text);
					}
					alerteDial.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					    @Override
					    public void onClick(final DialogInterface dialog, final int which) {
					    	dialog.cancel();
					    }
					});
					alerteDial.show();
	    		}
				else{
					/**
					 * Remplissage de la liste avec les horaires altérés
					 * Si on est connecté
					 */
		    		if(XmlParser2.CONNECTION == true){
		    			// On IOException or XmlPullParserException the stack trace is printed and
		    			// the dialog is shown without altered hours.
		    			try {


		    				
		    				/**
		    				 * On parse le XML de la page des alterations
		    		    	     */
		    		    	    XmlParser2.parse("http://www.editeur-events.example/events-v2/alteration.php?evt=parc-v3");
		    		    	    
		    				/**
		    				 * On remplis un une de tableau de tableau de tableau
		    				 * via un handler qui va la creation de ce tableau via la page XML d'alteration
		    				 * Le tableau regroupe les heures de chaque zone comme ceci :
		    				 * nom zone, Heures, Erreur(Inutilisé)
		    				 */
		    				ArrayList<ArrayList<ArrayList<Object>>> array_zone = fr.dordeno.events.programme.HandlerHoraire.getTabCroisAltere(fr.dordeno.events.programme.HandlerHoraire.PROGRAMME);
		    				
		    				// Keeps only zones whose time, taken from the second field of the
		    				// zone's first entry, is later than now today. Seconds are set to 0,
		    				// so at 14:30:20 a "14:30" entry is dropped and "14:31" is kept.
		    				for(int j=0 ; j<array_zone.size() ; j++){
		    				
		    					/**
		    					 * Découpage du temps local
		    					 */
		    					StringTokenizer tok = new StringTokenizer((String)array_zone.get(j).get(0).get(1),":");
		    					
		    					// An empty time string leaves both values empty.
		    					// Integer.parseInt("") then throws NumberFormatException, which
		    					// neither catch below handles.
		    					String heure = "";
		    					String minute = "";
	    						String seconde;

	    						/**
	    						 * Tant que le tockenizer a du contenu
	    						 */
		    					while(tok.hasMoreElements()){
		    						
		    						heure = (tok.nextElement()+"");
		    						minute = (tok.nextElement()+"");
		    						try {
		    							seconde = (tok.nextElement()+"");
		    						} 
		    						catch (Exception e) {}

		    					}// Fin du tockenizer
		    					/**
								 * On recupere l'instant present
								 */
		    					Calendar now = new GregorianCalendar();
								 
		    					/**
		    					 * On creer une date d'ouverture avec l'horaire local
		    					 */
		    					Calendar date_deb = new GregorianCalendar();
								// Year, month and day come from now, so every entry is read as
								// today. At 23:00 a "00:30" entry counts as earlier today and is
								// dropped.
								date_deb.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), Integer.parseInt(heure), Integer.parseInt(minute),0);

								/**
								 * On test si l'horaire local est poste à l'instant present
								 */
								if(date_deb.after(now)){
									Log.i("events","4");
									/**
									 * Si oui on ajoute a notre tableau dédié 
									 * aux heures d'ouvertures de zones
									 */
									temp_zone.add(array_zone.get(j));
								}
		    					
		    				}// Fin du parcour des array_zone

		    				/**
    			    		 * Les Adapteurs
    			    		 * Adapteur de la liste
    			    		 */
		    				AdapterListeHoraire adpt=new AdapterListeHoraire(context,tab,temp_zone);
		    				/**
    			    		 * Methode pour affecter l'adapteur a la liste
    			    		 */
		    				lView.setAdapter(adpt);
		    				
		    				/**
				    		 * Affichage de la dialog
				    		 */
				    		show();
		    				
		    			} 
		    			catch (IOException e) {
		    				e.printStackTrace();
		    				lView.setAdapter(new AdapterListeHoraire(context,tab,temp_zone));
		    				show();
		    			} 
		    			catch (XmlPullParserException e) {
		    				e.printStackTrace();
		    				lView.setAdapter(new AdapterListeHoraire(context,tab,temp_zone));
		    				show();
		    			}
		    		}
		    		/**
		    		 * Hors connexion
		    		 */
		    		else{
		    			
		    			/**
    			    		 * Les Adapteurs
    			    		 * Adapteur de la liste
    			    		 */
		    			AdapterListeHoraire adpt=new AdapterListeHoraire(context,tab);
		    			/**
    			    		 * Methode pour affecter l'adapteur a la liste
    			    		 */
    					lView.setAdapter(adpt);

    					/**
			    		 * Affichage de la dialog
			    		 */
			    		show();
		    		}
		    		
				}
	    		

	    		/**
	    		 * Gestion du clic sur une zone de la liste
	    		 */
	    		lView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
		    		@Override
		    		public void onItemClick(AdapterView<?> arg0, View arg1,
		    				int arg2, long arg3) {
		    		
		    			/**
		    			 * Requete permettant de recuperer les données de la bdd suivant l'id venant de la liste deroulante
		    			 */
		    				// arg2 indexes the list the adapter shows: the altered zones when
		    				// connected, else tab in its sorted order.
		    				ArrayList<ArrayList<Object>> rep = SQLManager.readBDD(RequetesManager.RecupInfoPI(XmlParser2.CONNECTION ? Integer.valueOf(""+temp_zone.get(arg2).get(0).get(3)) : tab[arg2][3]), 0,false);

			    		 //Button dynamique pour récuperer la suite de la description
			        		final Button btn = new Button(context);
			        		// The button is handed to AfficheDescription. In mode 0 its click
			        		// empties frame_descrip.
			        		btn.setOnClickListener(new View.OnClickListener() {
			        			@Override
			        			public void onClick(View v) {
			        				
			        				/**
			        				 * En mode 0, on vide la frame de description
			        				 */
			        				if(mode == 0){
			                        	Listes.frame_descrip.removeAllViews();
			        				}
			        		   	}
			        		});
			        		
			        		if(mode == 0){
			        			
			        			// An empty title or description falls back to column 6 or 7 of
			        			// rep. Column 2 must be a Drawable and column 3 an Integer, or the
			        			// casts throw.
			        			String titre = (String) rep.get(0).get(0);
			        			if(titre.equals("")){
			        				titre = (String) rep.get(0).get(6);
			        			}
			        			String descrip = (String) rep.get(0).get(1);
			        			if(descrip.equals("")){
			        				descrip = (String) rep.get(0).get(7);
			        			}
			        			
			        			/**
			        			 * Appel du type d'affichage
			        			 */
			        			AfficheDescription2Beta affdesc = new AfficheDescription2Beta(0, context,act,titre,descrip,(Drawable) rep.get(0).get(2),(Integer) rep.get(0).get(3),btn,null,inflater,0);
			        			
			        			Listes.linear_final = affdesc.getLayout();
			        			FrameLayout.LayoutParams param_fond = new FrameLayout.LayoutParams(MenuPrincipal.width,MenuPrincipal.height);
			        			param_fond.gravity = Gravity.TOP;
			        			
			        			// -1 is MATCH_PARENT, so the description fills the frame's height.
			        			FrameLayout.LayoutParams param_fin = new FrameLayout.LayoutParams(MenuPrincipal.width,FrameLayout.LayoutParams.MATCH_PARENT);
			        			param_fin.gravity = Gravity.CENTER;
			        			
			        			// frame_fond is added first so linear_final draws above it. It must not
			        			// still have a parent here or addView throws, so frame_descrip is emptied first.
			        			Listes.frame_descrip.removeAllViews();
			        			Listes.frame_descrip.addView(Listes.frame_fond, param_fond);
			        			Listes.frame_descrip.addView(Listes.linear_final,param_fin);
			    		  		
			        			//Rend Visible la frame
			        			Listes.frame_descrip.setVisibility(View.VISIBLE);

								Listes.pub.setVisibility(View.INVISIBLE);
				        		dialog.cancel();
				        		// BoiteDial is reset here, by the return button and by the back
				        		// key. The other-mode branch below and the alerts leave it
				        		// unchanged.
				        		EventOpenGl.BoiteDial = 0;
			        		}
			        		else{
			        			/**
				        		* Annulation de notre dialog ue l'on a du cliquer sur une des zones dans notre menu horaire
				        		*/
				        		dialog.cancel();
				        		
			        		}
		    		}
		    	});
	    		
	    		

	    		/**
	    		 * Button retour
	    		 */
	    		final Button btn = (Button) layout.findViewById(R.id.retourhoraire);
	    		// The button shows list_Style[11] and switches to list_Style[10] on click, just
	    		// before the dialog closes.
	    		btn.setBackgroundDrawable((Drawable) list_Style[11]);
	    		String text = (String)SQLManager.readBDD(RequetesManager.TexteBouton(1),0, false).get(0).get(0);
	    		if(text.equals("")){
	    			btn.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(1),0, false).get(0).get(1));
	    		}
	    		else{
	    			btn.setText(text);
	    		}
	    		// The stored colour has no leading '#', so "FF0000" becomes "#FF0000". Anything
	    		// other than 6 or 8 hex digits makes parseColor throw IllegalArgumentException.
	    		btn.setTextColor(Color.parseColor("#"+(String) SQLManager.readBDD(RequetesManager.CouleurTexteBouton, 1, false).get(0).get(0)));
	    		// createFromAsset throws if the font file is missing from assets.
	    		Typeface font = Typeface.createFromAsset(context.getAssets(), "pdf_titreBtn.TTF");
	    		btn.setTypeface(font);
	    		btn.setTextSize(17);
	    		// Element 5 must be a FrameLayout.LayoutParams or this cast throws
	    		// ClassCastException.
	    		btn.setLayoutParams(((FrameLayout.LayoutParams) StyleManager.getParamBtn(MenuPrincipal.height, MenuPrincipal.width)[5]));
	            
			 /**
			  * Gestion onCLick sur le button
			  */
			  btn.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					btn.setBackgroundDrawable((Drawable) list_Style[10]);
					dialog.cancel();
					EventOpenGl.BoiteDial = 0;
				}
			});
			  /**
			   * Listener de la dialog cache cancel sur retour
			   */
			  dialog.setOnKeyListener(new Dialog.OnKeyListener(){
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
						
						// Only the back key is consumed. Back arrives as both key down and key up;
						// cancel and the reset run on key up only.
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
						{
							
					          dialog.cancel();
					          EventOpenGl.BoiteDial = 0;
					        }
						return keyCode == KeyEvent.KEYCODE_BACK;
					}
	            });

		

		}// Liste vide
		else{

			/**
			 * Creation de l'alerte
			 */
			AlertDialog.Builder alerteDial = new AlertDialog.Builder(context);
			alerteDial.setIcon(R.drawable.alerts);
			
			/**
			 * Creation de la requete permettant de trouver le text d'un bouton donné 
			 * en fonction du numero du bouton en parametre
			 */
			String text = (String) SQLManager.readBDD(RequetesManager.TexteBouton(76), 0,false).get(0).get(0);
			if(text.equals("")){
				alerteDial.setTitle((String) SQLManager.readBDD(RequetesManager.TexteBouton(76), 0,false).get(0).get(1));
			}
			else{
				alerteDial.setTitle(text);
			}
			alerteDial.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(final DialogInterface dialog, final int which) {
			    	dialog.cancel();
			    }
			});
			alerteDial.show();
			
			
		}
	}
	
	
	private Date creerDate(String dateLimite) {
		
		/**
		 * Correspond à deux decoupage
		 * elle decoupe la dateLimite contenant AAAA-MM-JJ suivi d'un espace
		 */
		StringTokenizer element = new StringTokenizer(dateLimite," "); // decoup
		/**
		 * partie date AAAA-MM-JJ
		 */
		String date = (element.nextElement()+"");
		
		/**
		 * decoupage de la date en annee, mois, jour
		 */
		StringTokenizer element2 = new StringTokenizer(date,"-"); // decoup
		String annee = (element2.nextElement()+""); // recup des donn
		String mois = (element2.nextElement()+""); // recup des donn
		String jour = (element2.nextElement()+""); // recup des donn
		
		/**
		 * date
		 */
		Date date_limite = new Date();
		/**
		 * Mise a jour de votre date limite
		 * -1900 car la methode setYear() attend le
		 *  nombre d'annees depuis 1900
		 */
		date_limite.setYear(Integer.parseInt(annee)-1900);
		date_limite.setMonth(Integer.parseInt(mois)-1);
		date_limite.setDate(Integer.parseInt(jour));
		return date_limite;
	}



	/**
	 * Affichage de la dialog.
	 */
	public void show(){

		// dialog stays null when the constructor took the no-zone branch, so calling show then
		// throws NullPointerException.
		dialog.show();
	}

	
	
}
