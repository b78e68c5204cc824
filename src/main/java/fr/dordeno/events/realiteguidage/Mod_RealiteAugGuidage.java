package fr.dordeno.events.realiteguidage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.Window;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

public class Mod_RealiteAugGuidage extends Activity  implements TextToSpeech.OnInitListener
{
	private static final String TAG = "guidage";
	private void setFullScreen(Activity context)
    {   
		//activation du plein ecran si besoin
    	context.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
	
	static TextView heure_arr;
    //Informations GPS
    String langue; Object[] list_Style;
  
    int _id;
    String _latitudeCible, _longitudeCible;
    
    Location myLocation, myLocation_old;
    List<Vertex> path;
    
    private Location getLocation(double latitude, double longitude)
    { //Permet de creer un objet Location a partir d'une latitude et d'une longitude
    	Location location = new Location("loc");
    	location.setLatitude(latitude);
    	location.setLongitude(longitude);
    	return location;
    }
    
    	
    boolean dijkstra_firstLaunch = true;
    protected void onCreate(Bundle savedInstanceState)
    {   	
    	langue = StyleManager.getLangue();
		list_Style = StyleManager.getStyle();

    	//lancement du plein ecran
    	setFullScreen(this); 

    
    	affParcours = new AffichageParcours_old(this);
    	affView = new AffichageView(this);
    	
        try {AfficheDescription2Beta.openact_RAG.sendEmptyMessage(1);}
        catch (Exception e) {}
    	
        if (getIntent() != null)
        { //recuperation eventuelle des coordonnees 
        	if (getIntent().getExtras() != null)
        	{
        		// Coordinates arrive as strings. A malformed value makes Double.valueOf throw, and
        		// an absent one leaves the target at 0.
        		if (getIntent().getExtras().getString("latitudeCible") != null)
        		{
        			_latitudeCible = getIntent().getExtras().getString("latitudeCible");
        			_latCible = Double.valueOf(_latitudeCible);
        		}

        		if (getIntent().getExtras().getString("longitudeCible") != null)
        		{
        			_longitudeCible = getIntent().getExtras().getString("longitudeCible");
        			_longCible = Double.valueOf(_longitudeCible);
        		}
        		if (getIntent().getExtras().getString("id") != null)
        			_id = Integer.parseInt(getIntent().getExtras().getString("id"));

        	}
        }
        Log.i(TAG,"Coordonn\u00e9es re\u00e7ues : Lat :"+_latCible+" Long : "+_longCible);
        
        
        // Must run before param_fleche and fleche_direction are used just below, since createView
        // creates them.
        setContentView(createView());	//Creer la vue GUIDAGE voir methode createView
        
        
      //initier le text to speech
    
    	text_to_speech = new TextToSpeech(this, this);
    	
    	 
    	param_fleche.height = (int)(MenuPrincipal.width*0.18);
    	param_fleche.width = (int)(MenuPrincipal.height*0.18);
        // The no-GPS image stays until the first fix replaces it with an arrow.
        fleche_direction.setBackgroundResource(R.drawable.no_gps);
        
        	
          	
        //Gere la localisation
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
   
            
        // Updates every 2000 ms with no minimum distance. Callbacks arrive on the main thread's
        // looper, so they cannot come before onCreate returns, and by then points and bridges are
        // loaded.
        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, locListener = new LocationListener(){
   
            public void onLocationChanged(Location location)
            {//On change les variables en consequence de la prise d'une nouvelle localisation
            	if (location.hasSpeed())
            	{
                	// Math.round on a float returns an int, so the division by 10 is integer
                	// division and vitesse holds whole metres per second. For example, 1.47 m/s
                	// gives round(14.7) = 15, and 15/10 = 1. Any speed under 0.95 m/s becomes 0,
                	// which passes the test below only as 0.
                	if((Math.round(location.getSpeed()*10)/10)>=0.2)
                		vitesse = Math.round(location.getSpeed()*10)/10;
                	else
                		vitesse = 0;
            	}
            
            	if (location.hasAccuracy())
            	{
            		
                	img_signal.setBackgroundResource(R.drawable.signal0);
                	// Accuracy is in metres, and smaller values mean a better fix. The 2 m bands
                	// choose among signal1 to signal4, 2 m or less shows signal5, worse than 10 m signal0.
                	if(location.getAccuracy()>8 && location.getAccuracy()<=10 )//signal faible
                		img_signal.setBackgroundResource(R.drawable.signal1);
                	else if(location.getAccuracy()>6 && location.getAccuracy()<=8 )
                		img_signal.setBackgroundResource(R.drawable.signal2);
                	else if(location.getAccuracy()>4 && location.getAccuracy()<=6 )
                		img_signal.setBackgroundResource(R.drawable.signal3);
                	else if(location.getAccuracy()>2 && location.getAccuracy()<=4 )
                		img_signal.setBackgroundResource(R.drawable.signal4);
                	else if(location.getAccuracy()<=2)
                		img_signal.setBackgroundResource(R.drawable.signal5); //signal bon

                	// myLocation and the guidance are updated only for fixes that carry an
                	// accuracy value; other fixes change only vitesse.
                	myLocation = location;
                	
                	// The graph search runs only on the first fix that has an accuracy value.
                	// Later fixes keep the same path and only move indice_psuivant forward.
                	if(dijkstra_firstLaunch)// ne se lance uniquement lors de l'initialisation ensuite, on joue sur les points et les ponts
                	{
                		maj_path();
                		dijkstra_firstLaunch = false;
                	}
                	calcul_premier_angle();	//facultative mais permet d'etre plus precis dans les informations (tournez a gauche,.... seulement au debut du parcours)
                	maj_info();	//facultative
            	}
            }
   
            public void onProviderEnabled(String arg0)
            {
            	//Pour afficher le parcours et/ou les informations lors d'un redemarage de la gestion GPS 
            	
            	img_signal.setBackgroundResource(R.drawable.signal0);

            	// getLastKnownLocation can return null, in which case no path is built until the
            	// next fix arrives.
            	myLocation = lm.getLastKnownLocation(arg0);
            	if(myLocation!=null)
            	{	//On verifie que si on a une localisation ancienne nous la considerons pour creer le parcours et gerer les points (pts)
                	maj_path();
                	calcul_premier_angle();	//facultative mais permet d'etre plus precis dans les informations (tournez a gauche,.... seulement au debut du parcours)
                	maj_info();	//facultative
            	}
            	dist_psuivant.setText("");
            	param_fleche.height = (int)(MenuPrincipal.width*0.18);
            	param_fleche.width = (int)(MenuPrincipal.height*0.18);
            	
            }
   
            public void onProviderDisabled(String arg0)
            {
            	Log.i(TAG,"SITUATION : GPS d\u00e9sactiv\u00e9");

            }
            
			@Override
			public void onStatusChanged(String arg0, int arg1, Bundle arg2)
			{
				Log.i(TAG,"SITUATION : onStatusChanged");
            	
			}
   
        });
        
        points = getPoint();
        associationPointPont();
        super.onCreate(savedInstanceState);
    }

    float vitesse;
    Location location_me;
    private SensorManager sensorMngr; 
    private SensorEventListener sensorLstr;
    Camera2 cam;
	FrameLayout view;
	TextView distance_total, nom_pfinal, nom_pfinal2, temps_estime, dist_psuivant;
	TextView point_cible, point_suivant;
	ImageView img_signal, fleche_direction;
	FrameLayout.LayoutParams param_fleche;
	LocationManager lm;
	LocationListener locListener;
	
    Sensor magnetic;
    Sensor accelerometer;
    
    Boolean sensorReady = false;
    Boolean ACC_sensorReady = false;
    Boolean MAG_sensorReady = false;
    
    float[] acceleromterVector = new float[3];
    float[] magneticVector = new float[3];

    final float[] resultMatrix = new float[9];

    final float[] values = new float[3];

    float pitch, roll;// tilt
    float azimut;
    float new_azimut;
    
    List<Vertex> points = new ArrayList();
    Dijkstra dij =new Dijkstra();
    
    
	public SensorEventListener createListener()
	{
		return new SensorEventListener()
		{
   	        //A la creation on initie les valeurs de direction 
			public void onAccuracyChanged(Sensor arg0, int arg1)
			{

			}

			public void onSensorChanged(SensorEvent evt)
			{
				// Readings the sensor reports as UNRELIABLE are dropped; LOW, MEDIUM and HIGH are
				// kept.
				if (evt.accuracy != SensorManager.SENSOR_STATUS_UNRELIABLE)
				{
					switch (evt.sensor.getType())
					{
						case Sensor.TYPE_ACCELEROMETER: acceleromterVector = evt.values.clone(); break;
						case Sensor.TYPE_MAGNETIC_FIELD: magneticVector = evt.values.clone(); break;
					}
				
				
					long curTime = System.currentTimeMillis();
					// The orientation is recomputed at most once every 500 ms, while each event
					// still stores its latest vector. Orientation and gyroscope events, also
					// registered in onStart, are not stored by the switch but still pass this time
					// gate.
					if (lastUpdateO == -1 || (curTime - lastUpdateO) > 500)
					{
						lastUpdateO = curTime;
						if (acceleromterVector != null && magneticVector != null)
						{
							SensorManager.getRotationMatrix(resultMatrix, null, acceleromterVector, magneticVector);
							float[] outR = new float[9];
							// The rotation matrix is remapped to the current display rotation so
							// that azimut follows the screen's axes rather than the device's
							// natural axes.
							switch(getWindowManager().getDefaultDisplay().getRotation())
							{
							case Surface.ROTATION_90:
								SensorManager.remapCoordinateSystem(resultMatrix, SensorManager.AXIS_Y,SensorManager.AXIS_MINUS_X, outR);
								break;
							case Surface.ROTATION_180:
								SensorManager.remapCoordinateSystem(resultMatrix, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y, outR);
								break;
							case Surface.ROTATION_270:
								SensorManager.remapCoordinateSystem(resultMatrix, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, outR);
								break;
							default:
								SensorManager.remapCoordinateSystem(resultMatrix, SensorManager.AXIS_X,SensorManager.AXIS_Y, outR);
								break;
							}
							SensorManager.getOrientation(outR, values);

							pitch = (float) Math.toDegrees(values[1]);// Pitch
							roll = (float) Math.toDegrees(values[2]);// Roll
							azimut = (float) Math.toDegrees(values[0]);// Azimut
							// getOrientation gives radians in -π..π, so the degrees fall in
							// -180..180. This shift maps them to 0..360; for example, -30 becomes
							// 330.
							if (azimut < 0f)
								azimut += 360f;
							affView.setOrientation((int)azimut);
						}
					}
				}
			}
		};
	}
	
	boolean verifposition_firstLaunch = true;	//Pour regler l'angle 
	boolean dernier_point = false;
	boolean arrive = false, speak = true;
	int compteur = 0;
	private long lastUpdateO = -1;
	private void maj_path()
  	{ //relance la recherche  les points pour changer la couche en consequence
		try
		{		//Si la zone a des accès cela va les enregistrer
			// Must run before getPath: when the zone has access points, the target is replaced by
			// the nearest access point. Any failure here is ignored and the original target is
			// kept.
			verif_acces(_id); 
		}
		catch (Exception e) {}
  		// The shortest-path search starts from the vertex nearest the destination and is asked for
  		// the vertex nearest the user. Every bridge is stored in both directions by
  		// associationPointPont, so edge weights are the same either way round.
  		path = getPath(myLocation.getLatitude(),myLocation.getLongitude(),_latCible,_longCible,getApplicationContext()); 
  		//Ensuite on estime le parcours en fonction de la position
  		FrameLayout.LayoutParams ParcoursParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		ParcoursParam.gravity = Gravity.TOP;
		affParcours = new AffichageParcours_old(getApplicationContext(), path);
  		affView = new AffichageView(getApplicationContext(), path);
  		// Each call adds two more overlay views on top of the ones already in view.
  		view.addView(affParcours, ParcoursParam);
  		view.addView(affView, ParcoursParam);
  		//On calcul le parcours, puis on initialise les couches
  		i1 = 0;
  		i2 = 1;
  		indice_psuivant=0;
  		indice = 0; //uniquement pour les tests
  		dernier_point = false;
  		speak = true;
  		
  		// loc_tab is rebuilt with one Location per path vertex, in the same order, so loc_tab[i]
  		// and path.get(i) always refer to the same point.
  		loc_tab = new Location[path.size()];
  		getAllLocation(path.size()); //On stock toutes les locations
  		// A path with a single vertex means the user is already at the destination vertex.
  		if(path.size()==1)	//On regarde si ce n'est pas comme aller a la question chez soi
  			dernier_point = true;
  	} 
	
    private void verif_acces(int _id)
    { 
        ArrayList<ArrayList<Object>> acces = SQLManager.readBDD(RequetesManager.recupAccesZone(_id), 0, false);
        if (acces.size() != 0)
        { // Si il y a des acces
    		Location myPosition = getLocation(myLocation.getLatitude(),myLocation.getLongitude());
        	
        	Location[] position_acces = new Location[acces.size()]; 
        	Object[][] distance = new Object[acces.size()][2];
        	//On stock la distance entre vous et les acces ainsi que la localisation a ce point
        	for(int j=0; j<acces.size();j++)
			{
				// Columns 0 and 1 of each access row must be Double latitude and longitude, or the
				// cast throws.
				position_acces[j] = getLocation((Double)acces.get(j).get(0),(Double)acces.get(j).get(1));
				distance[j][0] = myPosition.distanceTo(position_acces[j]);
				distance[j][1] = position_acces[j];
			}
        	triBulleCroissant(distance); //On ordonne les resultats
        	// After the sort, row 0 holds the smallest distance. This is reached only when acces
        	// has at least one row.
        	Location loc = (Location)distance[0][1]; //On recupere le 1er acces qui aura forcement la plus faible distance car je l'ai ordonner par ordre croissent
        	_latCible = loc.getLatitude(); //On met le nouveau point comme cible
        	_longCible = loc.getLongitude();
        }
    }
  
    
    /**
     * Sorts rows in place by column 0, which must be a Float (distanceTo returns float). Column 1
     * moves together with its distance. Arrays of zero or one row are left unchanged.
     */
    public static void triBulleCroissant(Object[][] distance){ 
    	Object[] tampon = new Object[2]; boolean permut; 
    	
    	do{ permut=false; 
    		for(int i=0;i < distance.length-1;i++){ 
    			//Si l'élément d'indice i est supérieur à celui d'indice i+1 
    			if ((Float)distance[i][0] > (Float)distance[i+1][0]){ 
    				tampon[0]=distance[i][0]; tampon[1]=distance[i][1]; //On permute les deux cases
    				distance[i][0]=distance[i+1][0]; distance[i][1]=distance[i+1][1];
    				distance[i+1][0]=tampon[0]; distance[i+1][1]=tampon[1];
    				permut=true; 
    			} 
    		}
    	}while(permut); 
    }
  
	Location[] loc_tab;
	private void getAllLocation(int size)
	{
		for(int i=0;i<size;i++)
  			loc_tab[i] = getLocation(path.get(i).latitude,path.get(i).longitude);
	}
  	int indice_psuivant;	//pt suivant
float az2segments, angle_2segment, angle_cap2segments;
private void calcul_premier_angle()
{
	if(path.size()==1)	//On regarde si ce n'est pas comme aller a la question chez soi
	  	dernier_point = true;
	else	//Permet de recuperer l'angle de depart
	{
		bearing = new float[2];
		bearing_launch = new float[2];
		bearing[0] = azimut;	//Angle de notre orientation
		try //On calcule l'angle entre les points
		{bearing[1] = loc_tab [indice_psuivant].bearingTo (loc_tab [indice_psuivant+1]);}
		catch(Exception e){try{bearing[1] = myLocation.bearingTo(loc_tab [indice_psuivant]);}catch(Exception ex){arrive = true;}}
		if(arrive==false)
		{
			if(bearing[0]<0.0F)
				bearing[0]+=360.0F;
			if(bearing[1]<0.0F)
				bearing[1]+=360.0F;
			Log.i(TAG,"bearing [0] = "+bearing[0]+" - bearing [1] = "+bearing[1]);
			if(verifposition_firstLaunch)
			{
				bearing_launch[0] = loc_tab [indice_psuivant].bearingTo (myLocation);
				bearing_launch[1] = loc_tab [indice_psuivant].bearingTo (loc_tab [indice_psuivant+1]);
				if(bearing_launch[0]<0.0F)
					bearing_launch[0]+=360.0F;
				if(bearing_launch[1]<0.0F)
					bearing_launch[1]+=360.0F;
				
				// On the first fix only: if the bearing from the first point to the user is within
				// 120° of the bearing from that point to the one after it, the user counts as
				// already along that leg and the first point is skipped.
				angle_cap2segments = Math.abs(bearing_launch[0]-bearing_launch[1]);
				angle_cap2segments = Math.min(angle_cap2segments, 360.0F-angle_cap2segments);
				
				if(angle_cap2segments<120.0F)
				{
					Log.i(TAG,"indice_psuivant ++ : angle_cap2segments > 120");
					indice_psuivant++;
				}
				verifposition_firstLaunch= false;
			}
			az2segments = Math.abs(bearing[0]-bearing[1]);//Angle entre les deux
			az2segments = Math.min(az2segments, 360.0F-az2segments);
			me_point_condition = myLocation.distanceTo(loc_tab [indice_psuivant]);//distance intermiediaire afin de ne pas cligonner
			Log.i(TAG,"20 > "+az2segments+"&& 10 >= "+me_point_condition+" ???");
			// Advance to the next point once the user's heading is within 40° of the next leg and
			// the user is 15 m or closer to the current point. Both conditions must hold, so a
			// close approach at a wrong heading does not skip a point.
			if(az2segments<40.0F && me_point_condition<=15.0)
			{
				Log.i(TAG,"indice_psuivant ++ : az2segments < 20 && me_point_condition <= 10");
				indice_psuivant++;
			}
			else if(me_point_condition>15.0)//Si nous sommes encore a plus de 15m du point
			{ //Nous ne bouclons pas forcemment d'une facon topographique il peut y avoir des retours inverses
				// While the user is more than 15 m from the point, every third such fix copies the
				// current distance into me_point_old.
				compteur_mepoint++;
				if(compteur_mepoint==3)
				{
					compteur_mepoint = 0;
					me_point_old = me_point_condition;
				}
			}

		}
	}
	
}

float cap_bearing;

TextToSpeech text_to_speech;
  	private void maj_info()
  	{
  		bearing = new float[2];
  		Log.i(TAG,"Mise \u00e0 jour des infos");
  		if(arrive==false)	//Recherche du point precedent et futur Si arrive le false : enregistrer les informations des points de trajet
  		{
  			// Three fallbacks by index. The normal case needs a previous and a following point. At
  			// index 0 the user's position stands in for the previous point. On the last point, or
  			// with no point at all, both texts and bearings fall back step by step down to empty
  			// text and 0.
  			try
  			{ //Enregistre les pts de trajet
  				point_suivant.setText("Point precedent : "+path.get(indice_psuivant-1).identifiant);
  				point_cible.setText("Point suivant : "+path.get(indice_psuivant).identifiant);
  				cap_bearing = loc_tab [indice_psuivant-1].bearingTo (loc_tab [indice_psuivant]);
  				bearing[0] = loc_tab [indice_psuivant].bearingTo (loc_tab [indice_psuivant - 1]);//Angle vers le point precedent
  	  			bearing[1] = loc_tab [indice_psuivant].bearingTo (loc_tab [indice_psuivant + 1]);
  	  			Log.i(TAG,"bearing [0] = loc_tab [indice_psuivant-1].bearingTo (loc_tab [indice_psuivant])");
  			}
  			catch (Exception e)
  			{ //si les catch fonctionnent alors la derniere position sera donc obligatoirement le dernier poit de trajet 

  				try
  				{
  	  				point_suivant.setText("Point precedent : "+path.get(indice_psuivant).identifiant);
  					point_cible.setText("Point suivant : "+path.get(indice_psuivant+1).identifiant);
  	  				cap_bearing = loc_tab [indice_psuivant].bearingTo (loc_tab [indice_psuivant+1]);
  					bearing[0] = loc_tab [indice_psuivant].bearingTo (myLocation);//Angle vers notre position
  	  	  			bearing[1] = loc_tab [indice_psuivant].bearingTo (loc_tab [indice_psuivant + 1]);
  				}
  				catch (Exception ex)
  				{
  					
  	  				try
  	  				{		//taille de texte a adapter
  	  	  				point_suivant.setText("Point Suivant : "+path.get(indice_psuivant).identifiant);
  	  	  				point_cible.setText("Plus de point pr\u00e9c\u00e9dent");
  	  	  				cap_bearing = myLocation.bearingTo(loc_tab [indice_psuivant]);
  	  	  				bearing[0] = 0;
  	  	  				bearing[1] = 0;
  	  	  			}
  	  	  			catch (Exception ex1) {point_suivant.setText(""); point_cible.setText("");cap_bearing = 0;  bearing[0] = 0;	bearing[1] = 0;}
  				}
  			}
  			if(bearing[1]<0.0F)
  					bearing[1]+=360.0F;
  			if(bearing[0]<0.0F)
  					bearing[0]+=360.0F;
  			
  			// Wrapped into 0..360, so 180 is straight on. For example, with the previous point at
  			// 180° and the next at 90°, the value is 90, which falls in the 45–120 right-turn band;
  			// with the next at 270°, it is 270, in the 240–315 left-turn band.
  			angle_2segment = bearing[0]-bearing[1];	//angle entre position et prochain pt
  			if(angle_2segment<0.0F)
  				angle_2segment+=360.0F;
  			try{me_point = myLocation.distanceTo(loc_tab [indice_psuivant]);}catch(Exception e) {me_point = 0.0;}
  			// A phone heading between 90° and 270° away from the current leg's bearing, on either
  			// side, shows the U-turn arrow instead of a turn.
  			if(Math.abs(azimut-cap_bearing)>90.0F && Math.abs(azimut-cap_bearing)<270.0F)
  			{
  				
  				param_fleche.height = MenuPrincipal.width/4;
  	        	param_fleche.width = MenuPrincipal.width/5;
  				fleche_direction.setBackgroundResource(R.drawable.flechedemitour);
  				dist_psuivant.setText("");
  				//pour text to speech
  				nbdemitour++;
  				// nbdemitour cycles through 0, 1 and 2 while the user keeps facing the wrong way,
  				// and is reset to 0 by any other arrow.
  				if(nbdemitour==3)
  					nbdemitour = 0;
  			}
  			else
  			{
  				Log.i(TAG, " azimut : "+azimut);
					if(angle_2segment<120.0F && angle_2segment>45.0F)	//Virage a droite
					{
						
						param_fleche.height = MenuPrincipal.width/4;
  	  	  				param_fleche.width = MenuPrincipal.width/5;
						fleche_direction.setBackgroundResource(R.drawable.flechedroite);
						nbdemitour = 0;
						if(me_point<=15.0)
						{
							
							if(speak==true)
							{
								speak = false;
							}
  	  	  	  				dist_psuivant.setTextSize(25);
  	  	  	  				dist_psuivant.setText("Tournez \u00e0 droite.");
						}
						else
						{
  	  	  	  				dist_psuivant.setTextSize(40);
  	  	  	  				dist_psuivant.setText(((int)me_point)+"m");
						}
					}
					else if(angle_2segment>240.0F && angle_2segment<315.0F)	//Virage a gauche
					{
						
						param_fleche.height = MenuPrincipal.width/4;
  	  	  				param_fleche.width = MenuPrincipal.width/5;
						fleche_direction.setBackgroundResource(R.drawable.flechegauche);
						nbdemitour = 0;
						if(me_point< 15.0)
						{
							
							if(speak==true)
							{
								speak = false;
							}
  	  	  	  				dist_psuivant.setTextSize(25);
  	  	  	  				dist_psuivant.setText("Tournez \u00e0 gauche.");
						}
						else
						{
							
  	  	  	  				dist_psuivant.setTextSize(40);
  	  	  	  				dist_psuivant.setText(((int)me_point)+"m");
						}
					}
					else//On longe le segment ou bien vous etes de la mauvaise direction mais sans changement de direction
					{
  	  	  	  			dist_psuivant.setTextSize(40);
	  	  	  			dist_psuivant.setText("");

						
	  	  	  			param_fleche.height = MenuPrincipal.width/4;
	  	  	  			param_fleche.width = MenuPrincipal.width/5;
						fleche_direction.setBackgroundResource(R.drawable.fleche_toutdroit);
						nbdemitour = 0;
					}
  			}
  			// The remaining distance is the distance to the next point plus that vertex's
  			// minDistance. When there is no such vertex, only the distance to the next point is
  			// used.
  			try{distance_tempsReel = path.get(indice_psuivant).minDistance+me_point;}
  			catch(Exception e) {distance_tempsReel = me_point;}
	  		if(dernier_point)
	  		{	//enregistrer les informations 
	  			Log.i(TAG,"SITUATION : dernier_point");

	  			distance_total.setText("Distance : "+(int)me_point+" m");
	  			if(me_point<=15.0)
	  			{
	  				Log.i(TAG,"SITUATION : Je suis a cote de ce dernier point.");
	  				
	  				arrive = true;
	  		        // Assumes the logo query returns at least one row whose first column is a
	  		        // BitmapDrawable. If that bitmap is null, the default drawable list_Style[12]
	  		        // is used.
	  		        ArrayList<ArrayList<Object>> icone = SQLManager.readBDD(RequetesManager.recupLogo(_id), 0, false);
	        		BitmapDrawable drawLogo = (BitmapDrawable)icone.get(0).get(0);
	            	if(drawLogo.getBitmap()!=null)
	            		fleche_direction.setBackgroundDrawable(drawLogo);
	            	else
	            		fleche_direction.setBackgroundDrawable((Drawable)list_Style[12]);
	  				distance_total.setText("");
					temps_estime.setTextSize(20);
					temps_estime.setText("Vous \u00eates arriv\u00e9s !");
					speak = false;
	  			}
	  			else
	  			{//calcul du temps restant jusqu'au dernier point
	  				Log.i(TAG,"SITUATION : Je ne suis pas a cote de ce dernier point. Alors MARCHE !!!");
	  				
	  				if(vitesse!=0)
	  				{
						    	int _vitess = ( ((int)(me_point/vitesse))*1000); 
						    	// The display switches from seconds to minutes once the
						    	// whole-minute count reaches 1. Minutes are truncated, so 119 s
						    	// shows as "1 min".
						    	if((int)(distance_tempsReel/vitesse/60)<1)
						    		temps_estime.setText("Temps estim\u00e9 : "+(int)(me_point/vitesse) + " s"); 
						    	else
						    		temps_estime.setText("Temps estim\u00e9 : "+(int)(me_point/vitesse/60) + " min");
	  				}
	  				else
	  				{
	  					
						   // With no measured speed, a walking pace of 1.1 m/s is assumed. For
						   // example, 132 m / 1.1 = 120 s, which is displayed as "2 min".
						   int _vitess = ( ((int)(me_point/1.1))*1000); 
						   if((int)(distance_tempsReel/1.1/60)<1)
							    temps_estime.setText("Temps estim\u00e9 : "+(int)(me_point/1.1) + " s");
						   else
							    temps_estime.setText("Temps estim\u00e9 : "+(int)(me_point/1.1/60) + " min");
	  				}
	  			}
	  		}
	  		else//distance et temps restants sur l'ensemble du parcours
	  		{
	  			Log.i(TAG,"SITUATION : pas dernier_point");
	  			distance_total.setText("Distance : "+(int)distance_tempsReel+" m");
	  			
	  			if(vitesse!=0)
	  			{
						    	int _vitess = ( ((int)(distance_tempsReel/vitesse))*1000); 
						    	
						    	if((int)(distance_tempsReel/vitesse/60)<1)
						    		temps_estime.setText("Temps estim\u00e9 : "+(int)(distance_tempsReel/vitesse)+ " s");
						    	else
						    		temps_estime.setText("Temps estim\u00e9 : "+(int)(distance_tempsReel/vitesse/60)+ " min"); 
	  			}
	  			else
	  			{
						   
						   int _vitess = ( ((int)(distance_tempsReel/1.1))*1000); 
						   if((int)(distance_tempsReel/1.1/60)<1)
						   
						    temps_estime.setText("Temps estim\u00e9 : "+(int)(distance_tempsReel/1.1) + " s"); 
						   else
							    temps_estime.setText("Temps estim\u00e9 : "+(int)(distance_tempsReel/1.1/60) + " min"); 
  				}
			  		
	  		}
	  		//On affiche dans les 2 situations le nom de la destination dans la langue choisie
			nom_pfinal.setText(
					(String)((ArrayList)SQLManager.readBDD(
							"select n."+langue+" from nom n, arbo z where n.id = z.nom and z.id = "+_id, Integer.valueOf(0), false).get(0)).get(0));
				
			nom_pfinal2.setText(
					(String)((ArrayList)SQLManager.readBDD(
							"select n."+langue+" from nom n, arbo z where n.id = z.nom and z.id = "+_id, Integer.valueOf(0), false).get(0)).get(0));

  		}
  		else
  		{
  			Log.i(TAG,"SITUATION : Je suis a cote de ce dernier point.");
  			ArrayList<ArrayList<Object>> icone = SQLManager.readBDD(RequetesManager.recupLogo(_id), 0, false);
    		BitmapDrawable drawLogo = (BitmapDrawable)icone.get(0).get(0);
        	param_fleche.height = MenuPrincipal.width/5;
			param_fleche.width = MenuPrincipal.width/5;
        	if(drawLogo.getBitmap()!=null)
        		fleche_direction.setBackgroundDrawable(drawLogo);
        	else
        		fleche_direction.setBackgroundDrawable((Drawable)list_Style[12]);
  			
  			distance_total.setText("");
			temps_estime.setTextSize(20);
			temps_estime.setText("Vous \u00eates arriv\u00e9s !");
			speak = false;
  		}
  	
  	}
  	int nbdemitour = 0;
  	int i1; //uniquement pour les tests
	int indice; //uniquement pour les tests
	int i2; //uniquement pour les tests
	float[] bearing;
	float[] bearing_launch;
  	
  	private AffichageParcours_old affParcours;
  	private AffichageView affView;
	
    @Override
    protected void onStart()
    {
        super.onStart();

        sensorMngr = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorLstr = createListener();
        magnetic = sensorMngr.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        accelerometer = sensorMngr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorMngr.registerListener(sensorLstr, magnetic,SensorManager.SENSOR_DELAY_GAME);
        sensorMngr.registerListener(sensorLstr, sensorMngr.getDefaultSensor(Sensor.TYPE_ORIENTATION),SensorManager.SENSOR_DELAY_GAME);
        sensorMngr.registerListener(sensorLstr, accelerometer,SensorManager.SENSOR_DELAY_GAME);
        sensorMngr.registerListener(sensorLstr, sensorMngr.getDefaultSensor(Sensor.TYPE_GYROSCOPE),SensorManager.SENSOR_DELAY_GAME);
    }
    
    
    @Override
    protected void onStop()
    {
        super.onStop();
        sensorMngr = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorMngr.unregisterListener(sensorLstr,magnetic);
        sensorMngr.unregisterListener(sensorLstr, sensorMngr.getDefaultSensor(Sensor.TYPE_ORIENTATION));
        sensorMngr.unregisterListener(sensorLstr,accelerometer);
        sensorMngr.unregisterListener(sensorLstr, sensorMngr.getDefaultSensor(Sensor.TYPE_GYROSCOPE));
    }
	
	public List<Vertex> getPath(double _lat, double _long, double _latarr, double _logarr, Context _c)
	{
		    // pointleplusproche returns an identifiant, not an index, so placePoints converts it.
		    // placePoints returns -1 when no vertex has that identifiant, and points.get(-1) then
		    // throws.
		    int idpp=placePoints(pointleplusproche(_latarr, _logarr)); 
		    
		    int idarrivee=placePoints(pointleplusproche(_lat, _long)); 
		    dij.computePaths(points.get(idpp));
		    Vertex v=points.get(idarrivee);
		    List<Vertex> path = dij.getShortestPathTo(v);
		    return(path);
	}

	public static final double angleDirection(final double spotAngle, final double direction)
	{
		final double angle;
		// Returns the signed difference from spotAngle to direction, adjusted across the ±180°
		// wrap. For example, spotAngle 170 and direction -170 give 20, and spotAngle -170 and
		// direction 170 give -20.
		if (spotAngle > 0) {
			if (direction < spotAngle - 180) {
				// traite le cas ou l'angle de la cible est superieur a 180 degres
				angle = 360 - spotAngle + direction;
			} else {
				angle = direction - spotAngle;
			}
		} else {
			if (direction > spotAngle + 180) {
				angle = direction - spotAngle - 360;
				// traite le cas ou l'angle de la cible est inferieur a -180 degres
			} else {
				angle = direction - spotAngle;
			}
		}
		return angle;
	}

	/**
	 * Calcule l'angle dans lequel se trouve une cible par rapport au nord
	 * selon la position geographique du telephone
	 * @param lat_cible
	 *            latitude de la cible
	 * @param long_cible
	 *            longitude de la cible
	 * @param _me
	 *            position du telephone
	 * @return l'angle de la cible par rapport au nord
	 */
	public static final float getSpotAngle(Context _context, double lat_cible, double long_cible, Location _me) {
		Location location = new Location("LOCATION_SERVICE");
		try 
		{ location.setLatitude(lat_cible);
		location.setLongitude(long_cible);}
		catch (Exception e) {}

		// bearingTo gives degrees from north in -180..180.
		return _me.bearingTo(location);
	}
	
	/**
	 * Calcul de distance entre 2 points
	 * 
	 * @param lat1
	 * @param long1
	 * @param lat2
	 * @param long2
	 * @return Distance entre les 2 points
	 */
	public double distance(double lat1, double long1, double lat2, double long2) {
		double distance = 1.0;
		// Generation des points en coordonnees cartesiennes
		double[] xy1 = convGeo2Plane("" + long1, "" + lat1, "0");
		double[] xy2 = convGeo2Plane("" + long2, "" + lat2, "0");
		double diffX = xy1[0] - xy2[0];
		double diffY = xy1[1] - xy2[1];
		distance = Math.sqrt(Math.pow(diffX, 2) + Math.pow(diffY, 2));
		return distance;

	}
	
	public int pointleplusproche(double _lat, double _long) {
		int idplusproche = 0;
		double distancemini = Double.POSITIVE_INFINITY;
		// Ties keep the first vertex found. An empty list returns identifiant 0.
		for (int i = 0; i < points.size(); i++) {
			double disttmp = distance(_lat,
					_long,
					points.get(i).latitude,
					points.get(i).longitude);
			if (disttmp < distancemini) {
				idplusproche = points.get(i).identifiant;
				distancemini = disttmp;
			}
		}
		return idplusproche;
	}
	
	/**
	 * convertion des coordonnees GPS en cartesiennes
	 * 
	 * @param longitude
	 * @param latitude
	 * @param altitude
	 * @return
	 */
	public double[] convGeo2Plane(String longitude, String latitude,
                                  String altitude) {
		double[] tabRetour = new double[3];

		GeopointCartesien geo = Conversion.geo2Lambert93cc(
				Double.valueOf(longitude), Double.valueOf(latitude),
				Double.valueOf(altitude));
		tabRetour[0] = geo.getX();
		tabRetour[1] = geo.getY();
		tabRetour[2] = geo.getZ();
		return tabRetour;
	}
	
	double _latCible = 0;
	double _longCible = 0;
	private View createView()
	{
    	XmlPullParser parser = getResources().getXml(R.layout.real_aug_guidage);

    	AttributeSet attributes = Xml.asAttributeSet(parser);
    	cam = new Camera2(this, attributes,getWindow() );

		view = new FrameLayout(this);
		// The camera view is added first, so every later child is drawn over it.
		view.addView(cam);
		

		ImageView fond_information = new ImageView(this);
		fond_information.setBackgroundResource(R.drawable.fond_gps);
		FrameLayout.LayoutParams param_fond = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, MenuPrincipal.width/4);
		param_fond.gravity = Gravity.BOTTOM;
		view.addView(fond_information, param_fond);
		
		fleche_direction = new ImageView(this);
        param_fleche = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		param_fleche.gravity = Gravity.BOTTOM;
		param_fleche.bottomMargin = (int)(MenuPrincipal.height*0.02);
	    param_fleche.leftMargin =(int)(MenuPrincipal.height*0.03);
		view.addView(fleche_direction, param_fleche);
		
        img_signal = new ImageView(this);
        FrameLayout.LayoutParams param_img_signal = new FrameLayout.LayoutParams(MenuPrincipal.width/10, MenuPrincipal.width/10);
        param_img_signal.gravity = Gravity.RIGHT;
		param_img_signal.rightMargin = (int)(MenuPrincipal.height*0.02);
		view.addView(img_signal, param_img_signal);
		img_signal.setBackgroundResource(R.drawable.signal0);
        
		distance_total = new TextView(this);
		distance_total.setTextColor(Color.BLACK);
		distance_total.setTextSize(20);
		FrameLayout.LayoutParams param_dist = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		param_dist.gravity = Gravity.BOTTOM;
    	param_dist.leftMargin = (int)(MenuPrincipal.height*0.23);
    	param_dist.bottomMargin = (int)(MenuPrincipal.width*0.16);
		view.addView(distance_total, param_dist);

		temps_estime = new TextView(this);
		temps_estime.setTextColor(Color.BLACK);
		temps_estime.setTextSize(20);
		FrameLayout.LayoutParams param_temps = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		param_temps.gravity = Gravity.BOTTOM;
    	param_temps.leftMargin = (int)(MenuPrincipal.height*0.23);
    	param_temps.bottomMargin = (int)(MenuPrincipal.width*0.08);
		view.addView(temps_estime, param_temps);
		
		heure_arr = new TextView(this);
		heure_arr.setTextColor(Color.BLACK);
		heure_arr.setTextSize(20);
		FrameLayout.LayoutParams param_coordonnee = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		param_coordonnee.gravity = Gravity.BOTTOM;
		param_coordonnee.leftMargin = (int)(MenuPrincipal.height*0.23);
		view.addView(heure_arr, param_coordonnee);

		dist_psuivant = new TextView(this);
		dist_psuivant.setTextColor(Color.BLACK);
		dist_psuivant.setTextSize(40);
		FrameLayout.LayoutParams param_dist_ps = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		param_dist_ps.gravity = Gravity.BOTTOM;
    	param_dist_ps.leftMargin = (int)(MenuPrincipal.height*0.04);
    	param_dist_ps.bottomMargin = (int)(MenuPrincipal.width*0.01);
		view.addView(dist_psuivant, param_dist_ps);
		
		// The black copy is added first and shifted 3 px, so it sits behind the white nom_pfinal,
		// which shows the same text.
		nom_pfinal2 = new TextView(this);
		nom_pfinal2.setTextColor(Color.BLACK);
		nom_pfinal2.setTextSize(40);
		FrameLayout.LayoutParams param_nom_pf2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		param_nom_pf2.gravity = Gravity.BOTTOM;
		param_nom_pf2.leftMargin = 3;
		param_nom_pf2.bottomMargin = (int)(MenuPrincipal.width*0.22);
		view.addView(nom_pfinal2, param_nom_pf2);

		nom_pfinal = new TextView(this);
		nom_pfinal.setTextColor(Color.WHITE);
		nom_pfinal.setTextSize(40);
		FrameLayout.LayoutParams param_nom_pf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		param_nom_pf.gravity = Gravity.BOTTOM;
		param_nom_pf.bottomMargin = (int)(MenuPrincipal.width*0.22);
		view.addView(nom_pfinal, param_nom_pf);

		point_suivant = new TextView(this);
		point_suivant.setTextColor(Color.WHITE);
		point_suivant.setTextSize(20);
		FrameLayout.LayoutParams param_pointsuivant = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		param_pointsuivant.gravity = Gravity.TOP;
		param_pointsuivant.topMargin = 140;


		point_cible = new TextView(this);
		point_cible.setTextColor(Color.WHITE);
		point_cible.setTextSize(20);
		FrameLayout.LayoutParams param_pointcible = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		param_pointcible.gravity = Gravity.TOP;
		param_pointcible.topMargin = 170;

		return view;
	}
	
private void associationPointPont()
{ //relie les pts aux ponts
    // Columns 1 and 2 are the identifiants of the two points and column 3 is the weight. Each
    // bridge is added as two edges, one in each direction.
    ArrayList<ArrayList<Object>> rep_pont = SQLManager.readBDD(RequetesManager.RecupPont, 2, false);
    for(int i = 0; i<rep_pont.size();i++)
    {
    	Edge pont = new Edge(points.get(placePoints((int)rep_pont.get(i).get(2))),(double)rep_pont.get(i).get(3));
       	points.get(placePoints((int)rep_pont.get(i).get(1))).adjacencies.add(pont);

        Edge pont2 = new Edge(points.get(placePoints((int)rep_pont.get(i).get(1))),(double)rep_pont.get(i).get(3));
       	points.get(placePoints((int)rep_pont.get(i).get(2))).adjacencies.add(pont2);

    }
}

public List<Vertex> getPoint()
{
	ArrayList<ArrayList<Object>> rep_point = SQLManager.readBDD(RequetesManager.RecupPoint, 2, false);
	List<Vertex> _points = new ArrayList();
	for(int i = 0; i<rep_point.size();i++)
	{
		// Column 0 is the identifiant, followed by four doubles, in the order the Vertex
		// constructor takes them.
		_points.add(new Vertex((int)rep_point.get(i).get(0),(double)rep_point.get(i).get(1),(double)rep_point.get(i).get(2), (double)rep_point.get(i).get(3), (double)rep_point.get(i).get(4)));
    }
	return _points;
    
}

public int placePoints(int identifiant)
{
	for(int i = 0; i<points.size();i++)
	{
		if(points.get(i).identifiant==identifiant)
		{
			return i;
		}
    }
	return -1;
}


@Override
public void onInit(int status)
{
	// The status is not checked; the language, pitch and rate are set whatever it is.
	text_to_speech.setLanguage(Locale.FRANCE); //Langue de lecture
	text_to_speech.setPitch(0.6f);	//Tonalité de lecture
	text_to_speech.setSpeechRate(0.9f); //Vitesse de lecture
}
@Override
protected void onDestroy() {
	
	//Arreter l'utilisation de text to speach
	if(text_to_speech !=null)
	{
		// stop then shutdown releases the speech engine before the activity is destroyed.
		text_to_speech.stop();
		text_to_speech.shutdown();
	}
	lm.removeUpdates(locListener);
	super.onDestroy();
}
double distance_tempsReel;
double me_point, me_point_old, me_point_condition;
int compteur_mepoint = 0;
}
