/*
 * Guides the user along the shortest route of a point graph toward a target position, showing a
 * turn arrow, the remaining distance, an estimated time and an arrival clock over a camera
 * preview. onCreate reads the target and an id from the intent extras, builds the screen, starts
 * GPS updates through a LocationListenerRAG, and loads the graph vertices and their two-way edges
 * from the database. onStart and onStop register and release an orientation sensor whose first
 * value becomes the static azimut. The static routines share state through static fields: maj_path
 * computes a route with Dijkstra from myLocation and rebuilds loc_tab, calcul_premier_angle moves
 * indice_psuivant along that route, and maj_info refreshes the display, so maj_path has to run
 * before the other two. Each maj_info call also appends a semicolon-separated row to a log file on
 * external storage.
 */
package fr.dordeno.events.realiteguidage;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.R;
import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.decouvrir2.AfficheDescription2Beta;
import fr.dordeno.events.manager.RequetesManager;
import fr.dordeno.events.manager.StyleManager;
import fr.dordeno.events.maps.Conversion;
import fr.dordeno.events.maps.Dijkstra;
import fr.dordeno.events.maps.Edge;
import fr.dordeno.events.maps.GeopointCartesien;
import fr.dordeno.events.maps.Vertex;
import fr.dordeno.events.realiteaugmente.Camera2;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Almost all state is static, so values such as path, indice_psuivant, arrive and the view
 * references outlive one instance of the activity; onCreate and maj_path reset only part of it.
 */
public class Mod_RealiteAugGuidage2 extends Activity{

	/**
	 * Receives GPS positions; it is created in onCreate with this activity, the route overlays and
	 * the log writer, and removed again in onDestroy.
	 */
	LocationListenerRAG mlocListener;
	
	/**
	 * Log file in the external storage root; onCreate opens it for appending, so each session's
	 * header line and rows follow those already in it, and onDestroy closes the writer.
	 */
	static File file;
	static FileWriter filewriter;
	
	private SensorManager sensorMngr;
	private SensorEventListener sensorLstr;
    Sensor magnetic;
	Sensor accelerometer;
	Sensor orient;	
	float[] acceleromterVector=new float[3];
	float[] magneticVector=new float[3];		
	final float[] resultMatrix=new float[9];
	final float[] values=new float[3];
	/**
	 * Degrees from the orientation sensor's first value, written by the sensor listener and read
	 * by calcul_premier_angle and maj_info; calcul_premier_angle adds 360 to a negative copy
	 * before comparing it with bearings.
	 */
	static float azimut;
	static float angle_cap2segments;
	TextView txt_azimut;

	static TextView P;			//TextView du point déclenchant l'itération (P)
	static TextView Psuiv;		//TextView du point suivant dans le chemin
	static TextView indicePsuiv;
	static TextView longi;		//TextView de la longitude actuelle
	static TextView lat;		//TextView de la latitude actuelle
	
	static TextView nom_pfinal;
	static TextView nom_pfinal2;
	static TextView point_suivant;
	static TextView point_cible;
	
	FrameLayout.LayoutParams param_fleche;
	static ImageView fleche_direction;
	static TextView distance_total;
	static TextView dist_psuivant;
	static TextView temps_estime;
	static TextView heure_arr;
	
	private long lastUpdateO=-1;
	/**
	 * Speed used for time estimates; while it is zero, maj_info divides by 1.1 instead.
	 */
	static float vitesse;
	
	/**
	 * Target coordinates from the intent extras, left at 0 when an extra is missing; verif_acces
	 * may replace them with the nearest access of the target before a new route is computed.
	 */
	static double _latCible =0;
	static double _longCible =0;
	String _latitudeCible; 
	String _longitudeCible;
	
	/**
	 * Style objects from StyleManager; element 12 is cast to a Drawable and shown as the arrival
	 * image when the logo read from the database has no bitmap.
	 */
	static Object[] list_Style;
	
	/**
	 * Remaining route length computed by maj_info, used for the distance text and the time
	 * estimate and written to the log.
	 */
	static double distance_tempsReel;
	static ImageView img_signal;

	/**
	 * Target id parsed from the "id" extra; it keys the logo, access and name queries.
	 */
	static int _id;
	static String langue;

	/**
	 * Straight-line distance from myLocation to the point used for the distance-to-turn text and,
	 * at the final point, for the 15 m arrival test.
	 */
	static double me_point;
	static TextView B0;
	static TextView B1;
	
	private static AffichageParcours_old affParcours;
	private AffichageView affView;
	private AffichageView affViewParcours;
	
	/**
	 * Current position; it is read but not assigned in this class, and it must hold a position
	 * before maj_path, calcul_premier_angle or maj_info run, since maj_path reads it outside any
	 * try block.
	 */
	static Location myLocation;	

	/**
	 * One Location per vertex of path, with loc_tab[i] built from path.get(i); maj_path rebuilds
	 * it after every new route so both keep the same length.
	 */
	static Location[] loc_tab;
	/**
	 * Current route from Dijkstra; null until the first maj_path call.
	 */
	static List<Vertex> path;
	/**
	 * One shared Dijkstra instance; getPath runs computePaths on it again for each new route.
	 */
	static Dijkstra dij = new Dijkstra();
	Camera2 cam;
	/**
	 * Root frame set as the content view; maj_path adds the route overlays to it on its first
	 * call.
	 */
	static FrameLayout view;
	
	/**
	 * Counts measurements in calcul_premier_angle that did not advance the point; at 3 the
	 * distance trend is checked and the count goes back to 0.
	 */
	static int compteur_mepoint =0;
	static int nbdemitour=0;
	/**
	 * Set when the route has a single vertex; maj_info then treats the next point as the final one
	 * and tests arrival at 15 m.
	 */
	static boolean dernier_point=false;
	/**
	 * Set once indice_psuivant passes the end of path or no bearing can be computed; maj_info then
	 * only shows the arrival screen.
	 */
	static boolean arrive=false;
	/**
	 * Makes calcul_premier_angle run its start-side check only on its first call; nothing in this
	 * class sets it back to true.
	 */
	static boolean verifposition_firstLaunch = true;
	/**
	 * True until maj_path has added the route overlays once; onCreate sets it back to true.
	 */
	static boolean First_maj=true;
	
	/**
	 * Graph vertices; their list positions differ from their identifiant values, so placePoints
	 * converts an identifiant to a position.
	 */
	static List<Vertex> points = new ArrayList<Vertex>();
	static float angle_2segment;
	
	/**
	 * Distances to the next point and to the one after it, saved at each third measurement so
	 * calcul_premier_angle can tell whether they grew or shrank since; me_point_old is 0 until
	 * first saved.
	 */
	static double me_point_old;
	static double me_point_condition;
	static double me_point_old_SUIV;
	static double me_point_condition_SUIV;
	
	static int indice;
	/**
	 * Position in path of the point being walked to; maj_path resets it to 0 and
	 * calcul_premier_angle only increases it.
	 */
	static int indice_psuivant;
	static int i1;
	static int i2;
	/**
	 * bearing holds azimut and the direction of the next segment; bearingVir holds the bearings
	 * from the next point back toward the incoming side and on toward the point after it;
	 * bearing_launch serves only the first-launch check.
	 */
	static float[] bearing;
	static float[] bearingVir;
	static float[] bearing_launch;
	static float cap_bearing;
	static float az2segments;
	
	//Constante pour le déclenchement de la MAJ_path
	static int FIRST_LAUNCH =0;
	/**
	 * Reason codes for maj_path, FIRST_LAUNCH 0, DISTANCE 1 and DEMI_TOUR 2, matching the cases of
	 * its switch that pick the label written to the log.
	 */
	static int DISTANCE = 1;
	static int DEMI_TOUR = 2;
	
	
	/**
	 * Order matters: language and style first, then the views that later code updates, then GPS
	 * registration, then the graph, where vertices must be loaded before associationPointPont
	 * finds each edge end through placePoints on that list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		langue = StyleManager.getLangue();
		list_Style = StyleManager.getStyle();

		affParcours = new AffichageParcours_old(this);
		First_maj = true;
		affView= new AffichageView(this);
	    txt_azimut = new TextView(this);
	    B0= new TextView(this);
		B1= new TextView(this);
		P= new TextView(this);
		Psuiv= new TextView(this);
		indicePsuiv= new TextView(this);
		lat = new TextView(this);
		longi = new TextView(this);
		view = new FrameLayout(this);
		
		// createNewFile leaves an existing file as it is and the FileWriter appends; if either
		// call fails the error is only logged and onCreate goes on.
		file = new File(Environment.getExternalStorageDirectory(), "RAguidage");
		try {
			file.createNewFile();
			filewriter = new FileWriter(file, true);
			filewriter.write("Date;Cible;Azimut;Cap Bearing;Direction du segment;Du prochain;Angle du Virage;Précision;Location;Mon prochain virage;Distance Totale\n") ;

			} catch (Exception e) {Log.e("events", e.getMessage());}
		
		try {
			// Sends message code 1 to a handler held by AfficheDescription2Beta; any exception,
			// such as an unset handler, is swallowed so startup continues.
			AfficheDescription2Beta.openact_RAG.sendEmptyMessage(1);
		} catch (Exception e) {}
		
		// Each extra is read only when present; a value that does not parse as a number throws out
		// of onCreate.
		if(getIntent()!=null && getIntent().getExtras() != null){
			if(getIntent().getExtras().getString("latitudeCible")!=null){
				_latitudeCible= getIntent().getExtras().getString("latitudeCible");
				_latCible=Double.valueOf(_latitudeCible);
			}
			if(getIntent().getExtras().getString("longitudeCible")!=null){
				_longitudeCible= getIntent().getExtras().getString("longitudeCible");
				_longCible=Double.valueOf(_longitudeCible);
			}
			if(getIntent().getExtras().getString("id")!=null){
				_id= Integer.parseInt(getIntent().getExtras().getString("id"));
			}
		}

		// createView builds the static frame with the camera and the bottom info area; createView2
		// adds debug text views to that same frame and creates fleche_direction and param_fleche
		// again, so the arrow sized below and updated later is the one createView2 adds.
		createView();
		setContentView(createView2());
		
		// Arrow size scales with the screen sizes stored in MenuPrincipal, 0.18 of each.
		param_fleche.height = (int) (MenuPrincipal.width*0.18);
		param_fleche.width = (int) (MenuPrincipal.height*0.18);
		
		// The no_gps image stays until maj_info picks a direction arrow.
		fleche_direction.setBackgroundResource(R.drawable.no_gps);
		
		// GPS updates arrive no more often than every 5000 ms and only after a move of at least 2
		// m.
		LocationManager mlocManager=(LocationManager)this.getSystemService( Context.LOCATION_SERVICE );
		mlocListener = new LocationListenerRAG(this, mlocManager, affParcours, affView, filewriter);
	    mlocManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 5000, 2, mlocListener);

	    /*Récupération des points de PlaceOnt*/
        points=getPoint();
	    //Chargement des ponts
 		associationPointPont();

		super.onCreate(savedInstanceState);
	}

	/**
	 * The orientation listener is registered in onStart and removed in onStop, so azimut stops
	 * updating while the activity is not visible.
	 */
	@Override
	protected void onStart(){
	    super.onStart();
	    //Enregistrement du SensorListener 
	    Log.e("events", "SENSOR !");
	    sensorMngr = (SensorManager)getSystemService(SENSOR_SERVICE);
	    sensorLstr = createListener();
	    orient = sensorMngr.getDefaultSensor(Sensor.TYPE_ORIENTATION);
	    sensorMngr.registerListener(sensorLstr,orient, SensorManager.SENSOR_DELAY_UI);
	}
	
	/**
	 * The sensor manager is fetched again here before unregistering the listener and sensor
	 * registered in onStart.
	 */
	@Override
	protected void onStop(){
	    super.onStop();
	    sensorMngr = (SensorManager)getSystemService(SENSOR_SERVICE);
	    sensorMngr.unregisterListener(sensorLstr,orient);
	}
	
	/**
	 * Stops GPS updates and closes the log writer before the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		((LocationManager)this.getSystemService( Context.LOCATION_SERVICE )).removeUpdates(mlocListener);
		try {
			if (filewriter != null) filewriter.close();
		} catch (IOException e) {e.printStackTrace();}
		super.onDestroy();
	}
	/**funtions*******************************************************************************************/
	 //Permet de substituer le tout premier angle lors du premier déclenchement de la boucle avec un point qui n'est pas P.
	 //Si le bearing n'est pas supérieur à 120° dans ce cas, on incrémente l'indice pour aller vers le prochain point.
	 public static void calcul_premier_angle(Context _context,  AffichageParcours_old affParcours2, AffichageView affView2){
	   	 // Requires path, loc_tab and myLocation from maj_path. With a single vertex only
	   	 // dernier_point is set. Otherwise bearing[1] is the direction of the segment leaving the
	   	 // next point; when no point follows, the array access throws and the direction from
	   	 // myLocation to the next point is used, and if that fails too arrive is set.
	   	 bearing = new float[2];
	   	 bearing_launch = new float[2];
	   	 
		  if(path.size()==1){
			  dernier_point = true;
		  }else{
			  //Calcul du 1er angle 
			  bearing[0] = azimut;
			  try{
				  bearing[1] = loc_tab[indice_psuivant].bearingTo(loc_tab[indice_psuivant+1]);
			  }catch(Exception e){
				  try{
					  bearing[1] = myLocation.bearingTo(loc_tab[indice_psuivant]);
				  }catch(Exception e2){
					  arrive=true;
				  }
			}
			
			Log.e("events","azimut : "+azimut);
			if(!arrive){
				// Location.bearingTo returns -180 to 180; adding 360 to negative values puts both
				// bearings in 0..360 so their difference can be folded below.
				if(bearing[0]<0) bearing[0] = bearing[0] + 360;
				if(bearing[1]<0) bearing[1] = bearing[1] + 360;
				
				Log.i("guidage", "bearing [0] = "+bearing[0]+" - bearing [1] = "+bearing[1]);
				 //Si c'est la première fois dans l'itération
				 if (verifposition_firstLaunch){
						// On the first call, the angle at the next point between the way back to
						// the user and the way onward is measured; below 120 degrees the user lies
						// within that angle of the onward segment, so the point is skipped.
						// Example: 10 and 100 degrees give 90, and indice_psuivant moves on.
						bearing_launch[0] = loc_tab[indice_psuivant].bearingTo(myLocation);
						bearing_launch[1] = loc_tab[indice_psuivant].bearingTo(loc_tab[indice_psuivant+1]);
						
						if(bearing_launch[0]<0) bearing_launch[0] = bearing_launch[0] + 360;
						if(bearing_launch[1]<0) bearing_launch[1] = bearing_launch[1] + 360;
						
						 angle_cap2segments = Math.abs(bearing_launch[0]-bearing_launch[1]);
						 // Folding keeps the smaller of the two arcs: 350 and 10 differ by 340,
						 // which becomes 20.
						 angle_cap2segments = Math.min(angle_cap2segments, 360-angle_cap2segments);
						 if (angle_cap2segments<120){
							 Log.i("guidage", "indice_psuivant ++ : angle_cap2segments > 120");
							 indice_psuivant++;
						 }
						 verifposition_firstLaunch = false;
				 }
			
				 // B0 and B1 show the two bearings on the debug overlay.
				 B0.setText("bearing [0] : "+bearing[0]);
				 B1.setText("bearing [1] : "+bearing[1]);
				 
				//calcul de l'angle entre bearing0 et bearing1
				az2segments = Math.abs(bearing[0]-bearing[1]);
				az2segments = Math.min(az2segments, 360-az2segments);
				//distance entre point courant et prochain point
				me_point_condition = myLocation.distanceTo(loc_tab[indice_psuivant]);
				// Distance to the point after the next; when none exists the access throws and
				// me_point_condition_SUIV keeps its previous value.
				try{
					me_point_condition_SUIV = myLocation.distanceTo(loc_tab[indice_psuivant+1]);
				}catch(Exception e){}

				//Si angle<180° et distance <= 15m 
				if (az2segments<180 && me_point_condition<=15){
					 //ALORS on passe au point suivant
					 Log.i("guidage", "indice_psuivant ++ : az2segments < 20 && me_point_condition <= 10");
					 // The target counts as reached within 15 m when the azimuth-to-segment
					 // difference is under 180 degrees. Both bearings are already in 0..360, and
					 // that difference is folded into 0..180.
					 indice_psuivant++;
				}else{ 
					// Every third measurement without advancing, distances are compared with those
					// saved three measurements earlier. Example: the next point went from 40 to 45
					// m while the following one went from 80 to 75 m, so the index moves on; if
					// both grew, the route is recomputed with reason DISTANCE; if the next point
					// got closer, nothing changes.
					compteur_mepoint ++; 
					//Toutes les 3 mesures (via compteur_mepoint), évaluer la distance et si elle augmente alors MAJ_path
					if (compteur_mepoint == 3){
							try{
								//Si on s'éloigne du point courant : on passe au suivant si on s'en rapproche, sinon MAJ_path
								if ((me_point_old-me_point_condition)<0){
									if ((me_point_old_SUIV-me_point_condition_SUIV)>0){
										indice_psuivant++;
									}else{
										maj_path(_context, affParcours2, affView2, DISTANCE);
									}
								}
								
								
							}catch(Exception e){}
							//RAZ Compteur et MAJ des valeurs précendentes
							compteur_mepoint = 0;
							// The old values are saved only here, so each comparison spans three
							// measurements.
							me_point_old = me_point_condition;
							me_point_old_SUIV = me_point_condition_SUIV;
					}						 
				}
				// Moving past the last vertex means arrival; otherwise the debug line shows the
				// identifiant of the new next point.
				if (indice_psuivant >= path.size()) arrive = true;
				else indicePsuiv.setText("indice_psuivant : "+path.get(indice_psuivant).identifiant);
			}
	    }
	}
	 
	/**
	 * Refreshes the guidance display from indice_psuivant and the shared route: it finds the
	 * incoming direction, leg bearing and turn angle at the next point through a cascade of
	 * fallbacks, then the remaining distance, then writes a log row, chooses the arrow and
	 * instruction, and updates distance, time and names. When arrive is set it only shows the
	 * arrival screen.
	 */
	static void maj_info (Context context, AffichageParcours_old affParcours2, AffichageView affView2){
	    	bearingVir = new float[2];
	    	
			Log.i("guidage", "Mise à jour des infos");
			if (!arrive){

				// Case with a point before and after the next point. At indice_psuivant 0 the
				// index -1 throws and the next case uses the user position as the incoming side;
				// with no point after it the third case aims straight at the next point with zero
				// turn bearings; if that also fails the labels are cleared.
				try{
					point_suivant.setText("Point precedent : "+path.get(indice_psuivant-1).identifiant);
					point_cible.setText("Point suivant : "+path.get(indice_psuivant).identifiant);
	 				cap_bearing = loc_tab[indice_psuivant-1].bearingTo(loc_tab[indice_psuivant]);
	 				bearingVir[0] = loc_tab[indice_psuivant].bearingTo(loc_tab[indice_psuivant-1]);
	 				bearingVir[1] = loc_tab[indice_psuivant].bearingTo(loc_tab[indice_psuivant+1]);
	 				Log.i("guidage", "bearing [0] = loc_tab [indice_psuivant-1].bearingTo (loc_tab [indice_psuivant])");
	 			}catch(Exception e){
	 				try{
	 					point_suivant.setText("Point precedent : "+path.get(indice_psuivant).identifiant);
						point_cible.setText("Point suivant : "+path.get(indice_psuivant+1).identifiant);
	 					cap_bearing = loc_tab[indice_psuivant].bearingTo(loc_tab[indice_psuivant+1]);
	 					bearingVir[0] = loc_tab[indice_psuivant].bearingTo(myLocation);
	 					bearingVir[1] = loc_tab[indice_psuivant].bearingTo(loc_tab[indice_psuivant+1]);
	 				}catch(Exception e2){
	 					try{
	 						point_suivant.setText("Point Suivant : "+path.get(indice_psuivant).identifiant);
	 						point_cible.setText("Plus de point précédent");
	 						cap_bearing = myLocation.bearingTo(loc_tab[indice_psuivant]);
	 						bearingVir[0]= (float) 0;
	 						bearingVir[1]= (float) 0;
	 					}catch(Exception e3){
	 						point_suivant.setText("");
	 						point_cible.setText("");
	 						cap_bearing = (float) 0;
	 						bearingVir[0]= (float) 0;
	 						bearingVir[1]= (float) 0;
	 					}
	 				}
	 			}
	 			
				// Both bearings are shifted into 0..360 before subtracting.
				if (bearingVir[1]<0) bearingVir[1]+=360;
				if (bearingVir[0]<0) bearingVir[0]+=360;
				  
	 		     //calcul de l'angle entre bearing[0] et bearing[1]
	 		     angle_2segment = bearingVir[0]-bearingVir[1];
	 		     // Turn angle at the next point, wrapped into 0..360. Example: arriving heading
	 		     // north, the way back points 180; with the way on at 90 the angle is 90 (right
	 		     // range), with 270 it is -90 + 360 = 270 (left range), and straight on at 0 gives
	 		     // 180.
	 		     if (angle_2segment<0) angle_2segment+=360;
	 		    
	             //calcul distance à parcourir en temps réel
	 		    try{
	 			  // Remaining length is the straight distance to the point after the next plus
	 			  // that vertex's minDistance; with no such point, the same with the next point;
	 			  // otherwise 0.
	 			  me_point = myLocation.distanceTo(loc_tab[indice_psuivant+1]);
	 			  distance_tempsReel = path.get(indice_psuivant+1).minDistance+me_point;
	 		    }catch(Exception e){
	 			  try{
	 				  me_point = myLocation.distanceTo(loc_tab[indice_psuivant]);
	 			      distance_tempsReel = path.get(indice_psuivant).minDistance+me_point;
	 			  }catch(Exception e2){
	 				 distance_tempsReel = 0;
	 			  }
	 		    }
	 		   // HH:mm:ss time for the first log column.
	 		   SimpleDateFormat date = new SimpleDateFormat("HH:mm:ss");
	 		   String heure = date.format(new Date());

	 		   try {
					// The row follows the header columns up to the position, written as a KML
					// Placemark with longitude then latitude; it has no line end because the
					// branch below appends the direction word, the remaining distance and the
					// newline. Position and accuracy come from LocationListenerRAG.location.
					if (filewriter != null) filewriter.write(heure+ ";"+path.get(indice_psuivant).identifiant +";"+(int) azimut+";"+cap_bearing+";"+bearingVir[0]+";"+bearingVir[1]+";"+angle_2segment+";"+LocationListenerRAG.location.getAccuracy()+";"+"<Placemark><Point><coordinates>"
	 									+LocationListenerRAG.location.getLongitude()+" "+LocationListenerRAG.location.getLatitude()+",0</coordinates></Point></Placemark>;") ;
	 		   } catch(IOException e) { Log.e("events", "PROBLEME WRITE ! "+e.getLocalizedMessage());}
			  
			  // Right covers 45 to 135 degrees and left 225 to 315, both exclusive; every other
			  // angle, including about 180 and values near 0 or 360, shows the straight arrow.
			  // Each branch sets nbdemitour back to 0.
			  Log.i("guidage", " azimut : "+azimut);
			  //Si angle parmi l'intervalle des droites
			  if(angle_2segment<135 && angle_2segment>45){
				  fleche_direction.setBackgroundResource(R.drawable.flechedroite);
				  try {
					if (filewriter != null) filewriter.write("DROITE;"+(int) distance_tempsReel+"\n");
				  } catch (IOException e) {Log.e("events", e.getMessage());}
		  		  nbdemitour = 0; 
	  			  //Si me_point <= 15 m //DUR
				  if (me_point<=15){
	  				// Within 15 m of the turn, the instruction text replaces the distance, in a
	  				// smaller font.
	  				dist_psuivant.setTextSize(25);
	  				dist_psuivant.setText("Tournez à droite.");
	  			  }else{
	  				  dist_psuivant.setTextSize(40);
	  				  dist_psuivant.setText((int)me_point+"m");
	  			  }
			  }
			  //Si angle parmi l'intervalle des gauches
			  else if (angle_2segment>225 && angle_2segment<315){
	  			  fleche_direction.setBackgroundResource(R.drawable.flechegauche);
	  			  try {
					if (filewriter != null) filewriter.write("GAUCHE;"+(int) distance_tempsReel+"\n");
				  } catch (IOException e) {Log.e("events", e.getMessage());}
	  			  nbdemitour = 0;
	  			  //Si me_point < 15 m //DUR 
	  			  if (me_point<15){
	  				  dist_psuivant.setTextSize(25);
	  				  dist_psuivant.setText("Tournez à gauche.");
	  			  }else{
	  				  dist_psuivant.setTextSize(40);
	  				  dist_psuivant.setText((int)me_point+"m");
	  			  }
			  //sinon si c'est tout droit
			  }else{
				  dist_psuivant.setTextSize(40);
	  			  dist_psuivant.setText("");
				  fleche_direction.setBackgroundResource(R.drawable.fleche_toutdroit);
	  			  try {
					if (filewriter != null) filewriter.write("TOUT DROIT;"+(int) distance_tempsReel+"\n");
				  } catch (IOException e) {Log.e("events", e.getMessage());}
	  			  nbdemitour = 0;
			  }
			  //Modification de la view
			  if (dernier_point){ 
				  //Si c'est le dernier point
				  Log.i("guidage", "SITUATION : dernier_point");
				  //Mise a jour des infos
				  distance_total.setText("Distance : "+(int)me_point +" m");
		
				  //Si me_point <= 15 m //DUR : On considère qu'on est arrivé
				  if (me_point<=15){
					  // At the final point the distance shown is to that point itself; within 15 m
					  // arrive is set and the target logo replaces the arrow.
					  Log.i("guidage", "SITUATION : Je suis a cote de ce dernier point.");
					  arrive = true;
					  // The logo is the first column of the first row of the recupLogo query, cast
					  // to BitmapDrawable; an empty result throws here.
					  BitmapDrawable draw_logo =(BitmapDrawable) ((ArrayList) SQLManager.readBDD(RequetesManager.recupLogo(_id), 0, false).get(0)).get(0);
					  if(draw_logo.getBitmap() != null) fleche_direction.setBackgroundDrawable(draw_logo);
					  else fleche_direction.setBackgroundDrawable((Drawable) list_Style[12]);
					  
					  distance_total.setText("");
					  temps_estime.setTextSize(20);
					  temps_estime.setText("Vous êtes arrivés !");
					  heure_arr.setText("");
				  } else {//Sinon on est pas arrivé
					  Log.i("guidage", "SITUATION : Je ne suis pas a cote de ce dernier point. Alors MARCHE !!!");
					  // Same estimate as the non-final case below but from me_point; with vitesse
					  // 0 the divisor is 1.1.
					  int temps = 0;
				  		if (vitesse !=0){
				  			temps = (int)(me_point/vitesse)*1000;
				  			if((int)(distance_tempsReel/vitesse/60)<1)
				  					temps_estime.setText("Temps estimé : "+(int)(me_point/vitesse)+" s");
				  			else temps_estime.setText("Temps estimé : "+(int)(me_point/vitesse/60)+" min");
						}else{
							temps = (int)(me_point/1.1)*1000;
					  		if((int)(distance_tempsReel/1.1/60)<1)
							  temps_estime.setText("Temps estimé : "+(int)(me_point/1.1)+" s");
							else temps_estime.setText("Temps estimé : "+(int)(me_point/1.1/60)+" min");
						}
				  		// Arrival clock is now plus temps milliseconds, formatted HH:mm.
				  		heure_arr.setText("Arrivé à : "+ new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis()+temps)));
				  }
			  }
			  else{//Sinon ce n'est pas le dernier point
				  // Before the final point, distance and time use the whole remaining length
				  // distance_tempsReel.
				  Log.i("guidage", "SITUATION : pas dernier_point");
				  distance_total.setText("Distance : "+(int)distance_tempsReel +" m");
				  //Modification du temps estimé et de l'heure d'arrivée
				  int temps = 0;
			  		// temps is in milliseconds. Example: 200 m at vitesse 1.5 gives 133 s, so
			  		// temps is 133000; since 200 / 1.5 / 60 is about 2.2, the text reads 2 min.
			  		if (vitesse !=0){
			  			temps = (int)(distance_tempsReel/vitesse)*1000;
			  			if((int)(distance_tempsReel/vitesse/60)<1)
			  				temps_estime.setText("Temps estimé : "+(int)(distance_tempsReel/vitesse)+" s");
			  			else temps_estime.setText("Temps estimé : "+(int)(distance_tempsReel/vitesse/60)+" min");
					}else {
						temps = (int)(distance_tempsReel/1.1)*1000;
						if((int)(distance_tempsReel/1.1/60)<1)
							temps_estime.setText("Temps estimé : "+(int)(distance_tempsReel/1.1)+" s");
						else temps_estime.setText("Temps estimé : "+(int)(distance_tempsReel/1.1/60)+" min");
					}
				  heure_arr.setText("Arrivé à : "+ new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis()+temps)));
			  }
			  //Permet de mettre le nom du point dans la boite d'info
			  nom_pfinal.setText((String)((ArrayList)SQLManager.readBDD("select n."+langue+" from nom n, arbo z where n.id = z.nom and z.id = "+_id, 0, false).get(0)).get(0));
			  // The target name comes from the column named by langue and is read once per view;
			  // the black view sits 3 px right of the white one at the same bottom margin.
			  nom_pfinal2.setText((String)((ArrayList)SQLManager.readBDD("select n."+langue+" from nom n, arbo z where n.id = z.nom and z.id = "+_id, 0, false).get(0)).get(0));		  
			  
			} else {
				//Si c'est le dernier point
				  Log.i("guidage", "SITUATION : Je suis a cote de ce dernier point.");
				  // Arrival screen once arrive is set: logo or fallback image, cleared distance
				  // and clock, and a marker in the log; any exception from the write, including an
				  // unopened log, is caught and logged.
				  BitmapDrawable draw_logo =(BitmapDrawable) ((ArrayList) SQLManager.readBDD(RequetesManager.recupLogo(_id), 0, false).get(0)).get(0);
				  if(draw_logo.getBitmap() != null) fleche_direction.setBackgroundDrawable(draw_logo);
				  else fleche_direction.setBackgroundDrawable((Drawable) list_Style[12]);
				  distance_total.setText("");
				  temps_estime.setTextSize(20);
				  temps_estime.setText("Vous êtes arrivés !");
				  heure_arr.setText("");
				  //Marque l'arrivée dans le fichier
				  try {filewriter.write("________ARRIVE_________");} catch (Exception e) {Log.e("events", e.getMessage());}
			} 
	}
	 
	 //Permet de modifier le path lorsqu'une distance trop grande sépare l'utilisateur du path
	 //Si la cible est une zone, la cible devient l'accès le plus proche
	 static void maj_path(Context _context,  AffichageParcours_old _affParcours, AffichageView affView, int option){		 
		 // Replaces the target with the nearest access when the target has any; any error is
		 // ignored and the previous target stays.
		 try{ 
			verif_acces(_id);
		}catch(Exception e){}
		
		// New route between the vertices nearest the current position and the target.
		path = getPath(myLocation.getLatitude(), myLocation.getLongitude(), _latCible, _longCible, _context);
		//Ecriture dans le fichier le déclenchement de la mise à jour du path
		switch(option){
			case 0 : try { filewriter.write("\n MAJ PATH (FIRSTLAUNCH)\n");} catch (Exception e) {Log.e("events", e.getMessage());}break; 
			case 1 : try { filewriter.write("\n MAJ PATH (DISTANCE)\n");}   catch (Exception e) {Log.e("events", e.getMessage());}break; 
			case 2 : try { filewriter.write("\n MAJ PATH (DEMITOUR)\n");}   catch (Exception e) {Log.e("events", e.getMessage());}break; 
			default : break;
		}

		FrameLayout.LayoutParams paramParcours = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		FrameLayout.LayoutParams ParcoursParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		ParcoursParam.gravity = Gravity.TOP;
		
		// Overlays are added to the frame only on the first reroute; later calls just pass the new
		// path to the existing AffichageParcours_old. First_maj is static; onCreate sets it
		// back to true for each new session.
		if (First_maj == true){
			affParcours=_affParcours;
			affParcours= new AffichageParcours_old(_context,  path);
			// The cast requires _context to be this activity; affViewParcours lets the sensor
			// listener turn the route overlay with azimut.
			AffichageView affView1= new AffichageView(_context, path);
			((Mod_RealiteAugGuidage2) _context).affViewParcours = affView1;
			view.addView(affParcours, ParcoursParam);
			view.addView(affView1, ParcoursParam);
			First_maj = false;
		}else{	
			affParcours.setPath(path);
		}
		
		// Guidance restarts at the first vertex of the new route with both flags cleared;
		// verifposition_firstLaunch and compteur_mepoint keep their values.
		i1=0;
		i2=1;
		indice_psuivant = 0;
		indice = 0;
		
		dernier_point=false;
		arrive=false;
		
		// loc_tab is reallocated to the new length before getAllLocation fills it.
		loc_tab = new Location[path.size()];
		getAllLocation(path.size());
		
		if (path.size()==1)
			dernier_point = true;
	}

	   
	/**
	 * Each orientation event takes azimut from the event's first value, shows it as an integer and
	 * turns the camera overlay, and the route overlay once maj_path has created it.
	 */
	public SensorEventListener createListener() {

	  return  new SensorEventListener() {
	    @Override
	    public void onSensorChanged(SensorEvent evt) {

	    	evt.sensor.getType();
		    float[] outR = new float[9];
		    
            // Correction de la rotation par rapport à l'orientation du téléphone
            switch (getWindowManager().getDefaultDisplay().getRotation()) {
	            case Surface.ROTATION_90:
	                    SensorManager.remapCoordinateSystem(resultMatrix,
	                                    SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, outR);
	                    break;
	            case Surface.ROTATION_180:
	                    SensorManager.remapCoordinateSystem(resultMatrix,
	                                    SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y, outR);
	                    break;
	            case Surface.ROTATION_270:
	                    SensorManager.remapCoordinateSystem(resultMatrix,
	                                    SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, outR);
	                    break;
	            default:
	            		SensorManager.remapCoordinateSystem(resultMatrix,
	            				 SensorManager.AXIS_MINUS_X, SensorManager.AXIS_Y, outR);
	                    break;
            }
            
            //Calcul
            SensorManager.getOrientation(outR, values);
                        
		    azimut=evt.values[0];
		    txt_azimut.setText("Azimut : "+(int) azimut);
		    affView.setOrientation((int)azimut);
		    // affViewParcours stays null until the first maj_path call.
		    if (affViewParcours != null) affViewParcours.setOrientation((int)azimut);

	    }
	    @Override
	    public void onAccuracyChanged(Sensor sensor, int accuracy) {
		    
		  }
	    };
	  }

	/**
	 * Maps both positions to their nearest vertex identifiants, converts them to list positions,
	 * runs computePaths from the target's vertex and asks for the shortest path to the position's
	 * vertex. If points is empty, pointleplusproche returns 0, placePoints finds nothing and
	 * points.get(-1) throws.
	 */
	public static List<Vertex> getPath(double _lat, double _long, double _latarr, double _logarr, Context _c) {
		Vertex v;
	    int idpp=placePoints(pointleplusproche(_latarr, _logarr));
	    int idarrivee=placePoints(pointleplusproche(_lat, _long));
	    dij.computePaths(points.get(idpp)); 
	
	    v=points.get(idarrivee);
		List<Vertex> path=dij.getShortestPathTo(v);

		return path;
	}

	/**
	 * Linear scan with strict less-than, so on equal distances the earliest vertex wins; it
	 * returns an identifiant, not a list position, and 0 when points is empty.
	 */
	public static int pointleplusproche(double _lat, double _long){
		//permet de retrouver le point de placeOnt le plus proche des coordonnées données en paramètre. La fonction est utilisée pour le point arrivée de PlaceOnt
		//mais aussi pour le départ (dans le cas où on ne se trouve pas directement physiquement devant le point mais qu'on ait fait correspondre le point de départ
		//au point PlaceOnt le plus proche de la position réelle de la personne.)
		int idplusproche=0;
		double distancemini=Double.POSITIVE_INFINITY;
		
		for(int i=0; i<points.size(); i++){
			double disttmp=distance(_lat, _long, points.get(i).latitude, points.get(i).longitude);	
			if(disttmp<distancemini){
				idplusproche=points.get(i).identifiant;
				distancemini=disttmp;
			}
		}
		return idplusproche;
	}

	/**
	 * Both points are projected with Conversion.geo2Lambert93cc at altitude 0 and the planar
	 * Euclidean distance of x and y is returned; z is ignored.
	 */
	public static double distance( double lat1, double long1, double lat2, double long2){
		// la distance formule de manière simpliste renvoie (en mètres) la distance euclidienne entre 2 points dont les coordonnées géographiques sont données en paramètres.
		//(x1, y1) premier point et (x2, y2) second point.

		double distance;
		double diffX;
		double diffY;

		// Coordinates pass through strings because convGeo2Plane takes strings; Double.toString
		// and Double.valueOf round-trip a double exactly.
		double[] xy1=convGeo2Plane(""+long1, ""+lat1, "0");
		double[] xy2=convGeo2Plane(""+long2, ""+lat2, "0");

		diffX=xy1[0]-xy2[0];
		diffY=xy1[1]-xy2[1];

		distance=Math.sqrt(Math.pow(diffX, 2)+Math.pow(diffY, 2));

		return distance;
	}
	
	/**
	 * Parses longitude, latitude and altitude in that argument order, projects them and returns x,
	 * y and z; a string that is not a number throws NumberFormatException.
	 */
	public static double[] convGeo2Plane(String lon, String lat, String alt)
	{
		double[] tabRetour = new double[3];
		
		  GeopointCartesien geo = Conversion.geo2Lambert93cc(Double.valueOf(lon), Double.valueOf(lat),Double.valueOf(alt));
		
		  tabRetour[0] = geo.getX();
		  tabRetour[1] = geo.getY();
		  tabRetour[2] = geo.getZ();
		
		  return tabRetour;
	}
	
	/**
	 * Fills loc_tab from path; loc_tab must already have at least size slots.
	 */
	private static void getAllLocation(int size) {
		for(int i=0; i<size; i++)
			loc_tab[i]= getLocation(path.get(i).latitude, path.get(i).longitude);
		
	}
		
	/**
	 * Builds a Location with provider name "loc" and only latitude and longitude set, enough for
	 * bearingTo and distanceTo.
	 */
	private static Location getLocation(double latitude, double longitude) {
		Location location = new Location("loc");
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}
		 
	/**
	 * Stacks the debug text views 30 px apart from the top of the frame built by createView, then
	 * adds a new arrow at the bottom left; the arrow and params created here replace those from
	 * createView in the fields.
	 */
	private View createView2(){
			
			FrameLayout.LayoutParams param_azimut = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		    param_azimut.gravity = Gravity.TOP;
		    
			FrameLayout.LayoutParams param_b0 = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		    param_b0.gravity = Gravity.TOP; 
		    param_b0.topMargin = 30;
		    
			FrameLayout.LayoutParams param_b1 = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		    param_b1.gravity = Gravity.TOP; 
		    param_b1.topMargin = 60;
		    
			FrameLayout.LayoutParams param_p = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		    param_p.gravity = Gravity.TOP; 
		    param_p.topMargin = 90;
		    
			FrameLayout.LayoutParams param_psuiv = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		    param_psuiv.gravity = Gravity.TOP;
		    param_psuiv.topMargin = 120;
		    
			FrameLayout.LayoutParams param_indpsuiv = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		    param_indpsuiv.gravity = Gravity.TOP;
		    param_indpsuiv.topMargin = 150;
		    
			FrameLayout.LayoutParams param_lat = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		    param_lat.gravity = Gravity.TOP;
		    param_lat.topMargin = 180;
		    
			FrameLayout.LayoutParams param_long = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		    param_long.gravity = Gravity.TOP;
		    param_long.topMargin = 210;
		   

		    txt_azimut.setText("Azimut : ");
		    txt_azimut.setTextColor(Color.WHITE);
		    txt_azimut.setTextSize(20);
		    
		    B0.setText("Bearing 0 : ");B0.setTextColor(Color.WHITE);B0.setTextSize(20);
		    B1.setText("Bearing 1 : ");B1.setTextColor(Color.WHITE);B1.setTextSize(20);
		    P.setText("P : ");P.setTextColor(Color.WHITE);P.setTextSize(20);
		    Psuiv.setText("Psuiv : ");Psuiv.setTextColor(Color.WHITE);Psuiv.setTextSize(20);
		    indicePsuiv.setText("indice_psuivant : ");indicePsuiv.setTextColor(Color.WHITE);indicePsuiv.setTextSize(20);
		    lat.setText("Latitude : ");lat.setTextColor(Color.WHITE);lat.setTextSize(20);
		    longi.setText("Longitude : ");longi.setTextColor(Color.WHITE);longi.setTextSize(20);
		    
				    fleche_direction = new ImageView(this);
					param_fleche = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
					param_fleche.gravity = Gravity.BOTTOM;
					param_fleche.bottomMargin = (int)(MenuPrincipal.height*0.02);
					param_fleche.leftMargin = (int)(MenuPrincipal.height*0.03);
					
					view.addView(txt_azimut, param_azimut);
					view.addView(B0, param_b0);
					view.addView(B1, param_b1);
					view.addView(P, param_p);
					view.addView(Psuiv, param_psuiv);
					view.addView(indicePsuiv, param_indpsuiv);
					view.addView(lat, param_lat);
					view.addView(longi, param_long);
					view.addView(fleche_direction, param_fleche);
		    
		    return view;
		    
	}

	/**
	 * Builds the root frame: camera preview first so later children draw over it, then the bottom
	 * banner a quarter of the screen width high, the arrow, the signal icon at the right and the
	 * distance, time, arrival, next-distance and name texts, placed by margins scaled from
	 * MenuPrincipal.width and height.
	 */
	private View createView(){
		
		Resources res = getResources();
		// Camera2 gets its attributes from the real_aug_guidage layout XML through an attribute
		// set built on its parser.
		XmlPullParser parser = (XmlPullParser) res.getXml(R.layout.real_aug_guidage);
		
		AttributeSet attributes = Xml.asAttributeSet(parser);
		cam = new Camera2(this, attributes, getWindow());

	    view = new FrameLayout(this);
	    view.addView(cam);

	    ImageView fond_information = new ImageView(this);
	    //Backgroung du fond d'information
    	fond_information.setBackgroundResource(R.drawable.fond_gps);
    	FrameLayout.LayoutParams param_fond = new FrameLayout.LayoutParams(
   		FrameLayout.LayoutParams.FILL_PARENT, MenuPrincipal.width/4);
   		param_fond.gravity = Gravity.BOTTOM;
   		view.addView(fond_information, param_fond);
    	
	    fleche_direction = new ImageView(this);
		param_fleche = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		param_fleche.gravity = Gravity.BOTTOM;
		param_fleche.bottomMargin = (int)(MenuPrincipal.height*0.02);
		param_fleche.leftMargin = (int)(MenuPrincipal.height*0.03);
		
		view.addView(fleche_direction, param_fleche);
		
		FrameLayout.LayoutParams param_img_signal = new FrameLayout.LayoutParams(
				MenuPrincipal.width/10, MenuPrincipal.width/10);
	    param_img_signal.gravity = Gravity.RIGHT;
	    param_img_signal.rightMargin = (int)(MenuPrincipal.height*0.02);
	    img_signal = new ImageView(this);
	    view.addView(img_signal, param_img_signal);
	    
	    img_signal.setBackgroundResource(R.drawable.signal0);
		
		distance_total = new TextView(this);
		distance_total.setTextColor(Color.BLACK);
		distance_total.setTextSize(20);
		FrameLayout.LayoutParams param_dist = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	    param_dist.gravity = Gravity.BOTTOM;
	    param_dist.leftMargin = (int)(MenuPrincipal.height*0.23);
	    param_dist.bottomMargin = (int)(MenuPrincipal.width*0.16);
	    
	    view.addView(distance_total, param_dist);
	    
		temps_estime = new TextView(this);
    	temps_estime.setTextColor(Color.BLACK);
    	temps_estime.setTextSize(20);
		FrameLayout.LayoutParams param_temps = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	    param_temps.gravity = Gravity.BOTTOM;
	    param_temps.leftMargin = (int)(MenuPrincipal.height*0.23);
	    param_temps.bottomMargin = (int)(MenuPrincipal.width*0.08);
		
	    view.addView(temps_estime, param_temps);
	    
		heure_arr = new TextView(this);
    	heure_arr.setTextColor(Color.BLACK);
    	heure_arr.setTextSize(20);
		FrameLayout.LayoutParams param_coordonnee = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	    param_coordonnee.gravity = Gravity.BOTTOM;
		param_coordonnee.leftMargin = (int)(MenuPrincipal.height*0.23);

		view.addView(heure_arr, param_coordonnee);
		
		dist_psuivant = new TextView(this);
    	dist_psuivant.setTextColor(Color.BLACK);
    	dist_psuivant.setTextSize(40);
		FrameLayout.LayoutParams param_dist_ps = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		param_dist_ps.gravity = Gravity.BOTTOM;
		param_dist_ps.leftMargin = (int)(MenuPrincipal.height*0.04);
		param_dist_ps.bottomMargin = (int)(MenuPrincipal.width*0.01);
		view.addView(dist_psuivant, param_dist_ps);
		
		nom_pfinal2 = new TextView(this);
    	nom_pfinal2.setTextColor(Color.BLACK);
    	nom_pfinal2.setTextSize(40);
		FrameLayout.LayoutParams param_nom_pf2 = new FrameLayout.LayoutParams(
	            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	    param_nom_pf2.gravity = Gravity.BOTTOM;
	    param_nom_pf2.leftMargin = 3;
	    param_nom_pf2.bottomMargin =(int)(MenuPrincipal.width*0.22);
		
		view.addView(nom_pfinal2, param_nom_pf2);
		
		nom_pfinal = new TextView(this);
    	nom_pfinal.setTextColor(Color.WHITE);
    	nom_pfinal.setTextSize(40);
		FrameLayout.LayoutParams param_nom_pf = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	    param_nom_pf.gravity = Gravity.BOTTOM;
	    param_nom_pf.bottomMargin =(int)(MenuPrincipal.width*0.22);
		
		view.addView(nom_pfinal, param_nom_pf);

		point_suivant= new TextView(this);
		point_suivant.setTextColor(Color.WHITE);
		point_suivant.setTextSize(20);
		FrameLayout.LayoutParams param_pointsuivant = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		param_pointsuivant.gravity = Gravity.TOP;
		param_pointsuivant.topMargin = 140;
		
		point_cible= new TextView(this);
		point_cible.setTextColor(Color.WHITE);
		point_cible.setTextSize(20);
		FrameLayout.LayoutParams param_pointcible = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		param_pointcible.gravity = Gravity.TOP;
		param_pointcible.topMargin = 170;

	    return view;
	}
	
	/**
	 * Reads the target's access rows, each with a Double latitude in column 0 and longitude in
	 * column 1, measures the distance from the user to each, sorts the pairs by distance and makes
	 * the nearest one the new target. With no rows the target is left as it is.
	 */
	private static void verif_acces(int _id){
		ArrayList<ArrayList<Object>> acces = SQLManager.readBDD(RequetesManager.recupAccesZone(_id), 0, false);
		//Si plusieurs accès, retenir celui le plus proche de la personne.
		if(acces.size() != 0){
			Location myPosition=getLocation(myLocation.getLatitude(), myLocation.getLongitude());
			Location[] position_acces = new Location[acces.size()];
			Object[][] distance = new Object[acces.size()][2];

			/*Calcul des distances entre chaque accès et la personne.*/
			for(int j=0;j<acces.size();j++){
				// distanceTo returns a float, boxed here as Float, which triBulleCroissant casts
				// back when comparing.
				position_acces[j] = getLocation((Double) acces.get(j).get(0), (Double)acces.get(j).get(1));
				distance[j][0] = myPosition.distanceTo(position_acces[j]);
				distance[j][1] = position_acces[j];
			}
			
			/*Tri des objets dans le tableau de distance*/
			triBulleCroissant(distance);
			
			/*Dans la localisation associée à la distance la plus faible, récupération de la longitude et lattitude qui 
			 * servent respectivement de longCible  et locCible à getPath*/
			Location loc = (Location) distance[0][1];

			_latCible = loc.getLatitude(); // service pour getPath
			_longCible = loc.getLongitude(); // service pour getPath
		}
	}
	
	 /**
	  * Bubble sort in place on [distance, payload] rows, ascending by the Float in column 0;
	  * passes repeat until one makes no swap, and equal values are never swapped, so their order
	  * is kept. Example: 30, 10, 20 becomes 10, 30, 20 then 10, 20, 30 in the first pass, and the
	  * second pass ends it. Arrays of 0 or 1 rows end after one empty pass.
	  */
	 public static void triBulleCroissant(Object[][] distance) {

		   Object[] tampon = new Object[2];
		   boolean permut;

		   do {
		     permut=false;
		     for (int i = 0; i < distance.length - 1; i++) {
		      //Si l'élément d'indice i est plus grand que celui d'indice i+1
		       if ((Float) distance[i][0] > (Float)distance[i+1][0]){ 
		         tampon[0] = distance[i][0]; //On stocke la valeur superieure dans tampon
		         tampon[1] = distance[i][1];
		         distance[i][0] = distance[i+1][0]; //on remplace cette valeur par l'autre
		         distance[i][1] = distance[i+1][1]; 
		         distance[i+1][0] = tampon[0]; //on place la valeur superieure à la suite 
		         distance[i+1][1] = tampon[1]; 

		         permut = true; 
		       }
		     }
		   } while (permut == true);
		}
	 
	/**
	 * Linear search from an identifiant to its position in points; -1 when absent, which makes a
	 * following points.get throw.
	 */
	public static int placePoints(int identifiant) {
		for (int i=0; i<points.size(); i++) {	                                  
			if(points.get(i).identifiant==identifiant){
				return i;            
			}              
		}

		return -1;
	}

	/**
	 * Each row gives an Integer identifiant in column 0 and four Doubles in columns 1 to 4, passed
	 * in that order to the Vertex constructor; an empty result gives an empty list.
	 */
	public List<Vertex> getPoint(){
		//récupère et ajoute les identifiants des points dans un tableau

		ArrayList<ArrayList<Object>> rep_point=SQLManager.readBDD(RequetesManager.RecupPoint, 2, false);	
		List<Vertex> _points=new ArrayList<Vertex>();

		for (int i=0; i<rep_point.size();i++){	
			_points.add( new Vertex ((Integer)rep_point.get(i).get(0), (Double)rep_point.get(i).get(1),(Double)rep_point.get(i).get(2), (Double)rep_point.get(i).get(3), (Double)rep_point.get(i).get(4)));
		}

		return _points; 

	}

	/**
	 * Each row names two vertex identifiants in columns 1 and 2 and a Double weight in column 3;
	 * one Edge is added in each direction, so the graph is undirected. An identifiant missing from
	 * points gives position -1 and throws; a repeated row adds both edges again.
	 */
	private void associationPointPont(){
	 //Permet d'associer les points entre eux en créant une arrete


		ArrayList<ArrayList<Object>> rep_pont = SQLManager.readBDD(RequetesManager.RecupPont,2, false);	
		for(int i=0; i<rep_pont.size(); i++){
			Edge pont = new Edge(points.get(placePoints((Integer)rep_pont.get(i).get(2))), (Double)rep_pont.get(i).get(3));
			points.get(placePoints((Integer)rep_pont.get(i).get(1))).adjacencies.add(pont);
			
			Edge pont2 = new Edge(points.get(placePoints((Integer)rep_pont.get(i).get(1))), (Double)rep_pont.get(i).get(3));
			points.get(placePoints((Integer)rep_pont.get(i).get(2))).adjacencies.add(pont2);
		}
	}

}
