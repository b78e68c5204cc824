package fr.dordeno.events;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.decouvrir2.Listes;
import fr.dordeno.events.manager.RequetesManager;
import fr.dordeno.events.maps.EventOpenGl;
import fr.dordeno.events.programme.Mod_Programme;
import fr.dordeno.events.realiteguidage.Mod_RealiteAugGuidage4;

import java.util.ArrayList;

/**
 * Handler servant à lancer des activités ainsi qu'une fenêtre de chargement ({@link ProgressDialog})<br>
 * Cette Activité fournit un stype particulier à la {@link ProgressDialog},
 * en lui ajoutant soit :
 * <ul>
 * <li>{@link HandlerWait#STYLE_SPINNER} : une Progress Bar</li>
 * <li>{@link HandlerWait#STYLE_HORIZONTAL} : une Progress Bar horizontal</li>
 * </ul>
 * De plus elle permet de lancer différentes activités de l'application ainsi que le {@link EventOpenGl}
 * <ul>
 * <li>{@link HandlerWait#LANCEMENT_DECOUVRIR} : Le lancement de l'activité {@link Listes}.</li>
 * <li>{@link HandlerWait#LANCEMENT_HORAIRE} : Le lancement de l'activité {@link Mod_Programme}.</li>
 * <li>{@link HandlerWait#LANCEMENT_MAPS} : Le lancement de l'activité {@link EventOpenGl}.</li>
 * <li>{@link HandlerWait#LANCEMENT_MAPS_OPT} : Le lancement de l'activité {@link EventOpenGl} avec un point ciblé.</li>
 * <li>{@link HandlerWait#LANCEMENT_RA_GUIDAGE} : Le lancement de l'activité {@link Mod_RealiteAugGuidage4}.</li>
 * <li>{@link HandlerWait#FERMER} : Fermer la {@link ProgressDialog}.</li>
 * <li>{@link HandlerWait#MODIF_ORIENTATION_SCREEN} : Non fonctionnel.</li>
 * </ul>
 * 
 * <br><br>Après son appelle par {@link Handler#sendMessage(Message)}, il lance une progressBar
 * et ensuite lance un activité.</p>
 * <p><b><u>Code / Commande à copié</u></b>
 * {@code
 * Handler progressBar = new HandlerWait(this, this, HandlerWait.STYLE_SPINNER);
 * progressBar.sendEmptyMessage(HandlerWait.LANCEMENT_MAPS)
 * }</p>
 * 
 * <p><b><u>Lien :</u></b><br>
 * {@link Handler}<br>
 * {@link Intent}<br>
 * {@link ProgressDialog}</p>
 */
public class HandlerWait extends Handler {

	/**
	 * C'est un Style de la {@link ProgressDialog}<br>
	 * Il affiche une barre de chargement répétitive indéterminée.
	 */
	public static final int STYLE_SPINNER = 0;

	/**
	 * C'est un Style de la {@link ProgressDialog}<br>
	 * Il affiche une barre de progression indiquant le pourcentage du temps de chargement.
	 */
	public static final int STYLE_HORIZONTAL = 1;
	
	/**
	 * C'est une Activité de l'application<br>
	 * Ce paramètre permet de lancer l'activité {@link EventOpenGl} après la lancement
	 * de la {@link ProgressDialog}
	 */
	public static final int LANCEMENT_MAPS = 0;
	
	/**
	 * C'est une Activité de l'application<br>
	 * Ce paramètre permet de lancer l'activité {@link Mod_Programme} après la lancement
	 * de la {@link ProgressDialog}
	 */
	public static final int LANCEMENT_HORAIRE = 3;
	
	/**
	 * C'est une Activité de l'application<br>
	 * Ce paramètre permet de lancer l'activité {@link Listes} après la lancement
	 * de la {@link ProgressDialog}
	 */
	public static final int LANCEMENT_DECOUVRIR = 2;
	
	/**
	 * C'est une Activité de l'application<br>
	 * Ce paramètre permet de lancer l'activité {@link Mod_RealiteAugGuidage4} après la lancement
	 * de la {@link ProgressDialog}
	 */
	public static final int LANCEMENT_RA_GUIDAGE = 5;
	
	/**
	 * C'est une Activité de l'application<br>
	 * Ce paramètre permet de lancer l'activité {@link EventOpenGl} après la lancement
	 * de la {@link ProgressDialog} en lui passant le point ciblé
	 */
	public static final int LANCEMENT_MAPS_OPT = 4;
	
	/**
	 * Ce paramètre ne déclenche aucune action.
	 */
	public static final int MODIF_ORIENTATION_SCREEN = 6;
	
	/**
	 * Ce paramètre permet de fermer la {@link ProgressDialog}
	 */
	public static final int FERMER = 1;

	/**
	 * latitude and longitude are only set by the second constructor. With the first one they stay
	 * null and id stays 0, so the targeted launches would send "null" and "0".
	 */
	private Activity act;
	private ProgressDialog dialogue;
	private Context context;
	private String charg;
	private Double latitude;
	private Double longitude;
	private int id;


	/**
	 * Constructeur de l'Handler pour lancer des activité
	 * @param _context par exemple : {@link Activity#getApplicationContext()}.
	 * @param _act Il lance un {@link Activity#runOnUiThread(Runnable)}.
	 * @param type_progressBar {@link HandlerWait#STYLE_SPINNER} ou {@link HandlerWait#STYLE_HORIZONTAL}.
	 */
	public HandlerWait(Context _context, Activity _act, final int type_progressBar){
		context = _context;
		act = _act;

		// The dialog is created through runOnUiThread. Any type other than STYLE_SPINNER or
		// STYLE_HORIZONTAL leaves dialogue null, and every later message then throws
		// NullPointerException.
		act.runOnUiThread( new Runnable()
		{
			@Override
			public void run(){
				switch(type_progressBar){
				case STYLE_SPINNER : 
					dialogue = new ProgressDialog(context);
					dialogue.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					break;	
				case STYLE_HORIZONTAL :
					dialogue = new ProgressDialog(context);
					dialogue.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					break;	
				}
			}
		}
				);

	}

	
	/**
	 * Constructeur de l'Handler pour lancer des activité
	 * @param _context par exemple : {@link Activity#getApplicationContext()}.
	 * @param _act Il lance un {@link Activity#runOnUiThread(Runnable)}.
	 * @param lat Latitude de la ciblage du point
	 * @param lon Longitude de la ciblage du point
	 * @param _id Id du point ciblé
	 */
	public HandlerWait(Context _context, Activity _act, Double lat, Double lon, int _id){
		context = _context;
		act = _act;
		longitude = lon;
		latitude = lat;
		id = _id;


		act.runOnUiThread( new Runnable()
		{
			@Override
			public void run(){
				dialogue = new ProgressDialog(context);
				dialogue.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			}
		}
				);

	}

	
	/**
	 * Action réalisé par le Handler quand un message est reçu.
	 * @param msg Le message reçu.
	 * {@link Message#what} : {@link HandlerWait#LANCEMENT_MAPS}, {@link HandlerWait#LANCEMENT_MAPS_OPT}, {@link HandlerWait#LANCEMENT_HORAIRE}, {@link HandlerWait#LANCEMENT_DECOUVRIR}, {@link HandlerWait#LANCEMENT_RA_GUIDAGE}, {@link HandlerWait#FERMER}.<br>
	 */
	@Override
	public void handleMessage(Message msg) {
		/* Cette section récupére le texte de la bulle de chargement */
		charg = (String) ((ArrayList) SQLManager.readBDD(RequetesManager.TexteBouton(61), 0, false).get(0)).get(0);

		/* Si le texte n'existe pas dans la langue choisie, alors on prend le texte par défaut */
		if(charg.equals("")){
			charg = (String) ((ArrayList) SQLManager.readBDD(RequetesManager.TexteBouton(61), 0, false).get(0)).get(1);
		}

		// charg is read for every message, FERMER included, although only the launch cases show
		// it. Values with no case, such as MODIF_ORIENTATION_SCREEN, do nothing beyond that
		// lookup.
		switch (msg.what){
		case FERMER :
			dialogue.cancel();
			break;
			
		case LANCEMENT_RA_GUIDAGE:
			// runOnUiThread runs at once when called on the UI thread and is otherwise queued. The
			// activity is started right after, without waiting for the dialog to be shown.
			act.runOnUiThread( new Runnable()
			{
				@Override
				public void run(){
					/* Cette section récupére le texte du titre de la bulle de chargement */
					String ar = (String) ((ArrayList) SQLManager.readBDD(RequetesManager.TexteBouton(62), 0, false).get(0)).get(0);

					/* Si ce texte n'existe pas dans la langue choisie, alors le titre prend le texte par défaut */
					if(ar.equals("")){
						ar = (String) ((ArrayList) SQLManager.readBDD(RequetesManager.TexteBouton(62), 0, false).get(0)).get(1);
					}

					dialogue.setTitle(ar);
					dialogue.setMessage(charg);
					dialogue.show();
				}
			}
					);

			Intent rag = new Intent(context, Mod_RealiteAugGuidage4.class);

			Bundle objetbunble = new Bundle();
			// The coordinates and id travel as strings: a Double of 48.85 becomes "48.85" and a
			// null Double becomes "null". The receiving activity has to parse them back.
			objetbunble.putString("latitudeCible", ""+latitude);
			objetbunble.putString("longitudeCible", ""+longitude);
			objetbunble.putString("id", ""+id);

			rag.putExtras(objetbunble);

			context.startActivity(rag);
			break;

		case LANCEMENT_MAPS_OPT :
			act.runOnUiThread( new Runnable()
			{
				@Override
				public void run(){
					/* Cette section récupére le texte du titre de la bulle de chargement */
					String mdm = (String) ((ArrayList) SQLManager.readBDD(RequetesManager.TexteBouton(65), 0, false).get(0)).get(0);

					/* Si ce texte n'existe pas dans la langue choisie, alors le titre prend le texte par défaut */
					if(mdm.equals("")){
						// The plain map launch and the targeted map launch share title text 65.
						mdm = (String) ((ArrayList) SQLManager.readBDD(RequetesManager.TexteBouton(65), 0, false).get(0)).get(1);
					}

					dialogue.setTitle(mdm);
					dialogue.setMessage(charg);
					dialogue.show();
				}
			}
					);

			Intent map_opt = new Intent(context, EventOpenGl.class);
			Bundle objetbunble1 = new Bundle();
			Log.i("events","latitude : "+latitude);
			objetbunble1.putString("latitudeCible", ""+latitude);
			objetbunble1.putString("longitudeCible", ""+longitude);
			objetbunble1.putString("id", ""+id);

			map_opt.putExtras(objetbunble1);

			context.startActivity(map_opt);
			break;
			
		case LANCEMENT_MAPS :
			act.runOnUiThread( new Runnable()
			{
				@Override
				public void run(){
					/* Cette section récupére le texte du titre de la bulle de chargement */
					String mdm = (String) ((ArrayList) SQLManager.readBDD(RequetesManager.TexteBouton(65), 0, false).get(0)).get(0);

					/* Si ce texte n'existe pas dans la langue choisie, alors le titre prend le texte par défaut */
					if(mdm.equals("")){
						mdm = (String) ((ArrayList) SQLManager.readBDD(RequetesManager.TexteBouton(65), 0, false).get(0)).get(1);
					}

					dialogue.setTitle(mdm);
					dialogue.setMessage(charg);
					dialogue.show();
				}
			}
					);

			Intent map = new Intent(context, EventOpenGl.class);
			// Request codes 2202, 1010 and 1030 tell the results apart in act's onActivityResult.
			// The targeted map and guidance launches use context.startActivity and return no
			// result.
			act.startActivityForResult(map, 2202);
			break;

		case LANCEMENT_DECOUVRIR :
			act.runOnUiThread( new Runnable()
			{
				@Override
				public void run(){
					/* Cette section récupére le texte du titre de la bulle de chargement */
					String dec = (String) ((ArrayList) SQLManager.readBDD(RequetesManager.TexteBouton(64), 0, false).get(0)).get(0);

					/* Si ce texte n'existe pas dans la langue choisie, alors le titre prend le texte par défaut */
					if(dec.equals("")){
						dec = (String) ((ArrayList) SQLManager.readBDD(RequetesManager.TexteBouton(64), 0, false).get(0)).get(1);
					}

					dialogue.setTitle(dec);
					dialogue.setMessage(charg);
					dialogue.show();
				}
			}
					);

			Intent decouvrir = new Intent(context, Listes.class);
			act.startActivityForResult(decouvrir, 1010);
			break;

		case LANCEMENT_HORAIRE :
			act.runOnUiThread( new Runnable()
			{
				@Override
				public void run(){
					/* Cette section récupére le texte du titre de la bulle de chargement */
					String hor = (String) ((ArrayList) SQLManager.readBDD(RequetesManager.TexteBouton(63), 0, false).get(0)).get(0);

					/* Si ce texte n'existe pas dans la langue choisie, alors le titre prend le texte par défaut */
					if(hor.equals("")){
						hor = (String) ((ArrayList) SQLManager.readBDD(RequetesManager.TexteBouton(63), 0, false).get(0)).get(1);
					}
					
					dialogue.setTitle(hor);
					dialogue.setMessage(charg);
					dialogue.show();
				}
			}
					);

			Intent prog = new Intent(context, Mod_Programme.class);
			act.startActivityForResult(prog, 1030);
			break;
		}
	}
}
