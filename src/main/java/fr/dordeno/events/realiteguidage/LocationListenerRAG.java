package fr.dordeno.events.realiteguidage;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import fr.dordeno.events.R;

import java.io.FileWriter;

public class LocationListenerRAG implements LocationListener{

	// La localisation du GPS a chaque changement
	static Location location;
	
	
	Context context;
	
	AffichageParcours_old affParcours;
	AffichageView affView;
	
	FileWriter filewriter;
	
	/**
	 * Constructeur du listener
	 * context : contexte
	 * mlocManager : manager de localisation GPS
	 * affParcours : affichage du parcours
	 * affView : affichage de la vue
	 * filewriter : non utilise ici
	 */
	public LocationListenerRAG(Context _context, LocationManager _mlocManager, AffichageParcours_old _affParcours,AffichageView _affView, FileWriter _filewriter){
		context = _context;
		
		affView = _affView;
		filewriter=_filewriter;
	}
	
	/**
	 * Ensures maj_path runs with FIRST_LAUNCH only on the first fix that carries accuracy.
	 */
	boolean dijkstra_firstLaunch = true;
	
	
	/**
	 * Met a jour la vitesse, l'indicateur de signal, le chemin et l'affichage a chaque nouvelle position
	 */
	@Override
	public void onLocationChanged(Location _location) {
		
		// Stored first, because affView.setPosition below tests this static field before drawing.
		location = _location;
		
		// Fourni par le GPS
		if(location.hasSpeed()){
			// modifie la vitesse mais attention si speed <0.2
			if(Math.round(location.getSpeed()*10)/10.0F >= 0.2)
			{
				Mod_RealiteAugGuidage2.vitesse = Math.round(location.getSpeed()*10)/10.0F;
			}
			else
			{
				Mod_RealiteAugGuidage2.vitesse = 0;
			}
		}
		// Every update below runs only for fixes that report an accuracy.
		if(location.hasAccuracy()){
			
			Mod_RealiteAugGuidage2.img_signal.setBackgroundResource(R.drawable.signal0);
			
			// Accuracy in metres is split into 2 m bands between 2 and 10; 2 m or less gives
			// signal5 and worse than 10 m keeps signal0.
			if(location.getAccuracy()>8 && location.getAccuracy()<=10){
				Mod_RealiteAugGuidage2.img_signal.setBackgroundResource(R.drawable.signal1);
			}
			else if(location.getAccuracy()>6 && location.getAccuracy()<=8){
				Mod_RealiteAugGuidage2.img_signal.setBackgroundResource(R.drawable.signal2);
			}
			else if(location.getAccuracy()>4 && location.getAccuracy()<=6){
				Mod_RealiteAugGuidage2.img_signal.setBackgroundResource(R.drawable.signal3);
			}
			else if(location.getAccuracy()>2 && location.getAccuracy()<=4){
				Mod_RealiteAugGuidage2.img_signal.setBackgroundResource(R.drawable.signal4);
			}
			else if(location.getAccuracy()<=2){
				Mod_RealiteAugGuidage2.img_signal.setBackgroundResource(R.drawable.signal5);
			}
			
			
			// Set before maj_path so the path computation sees this fix.
			Mod_RealiteAugGuidage2.myLocation=location;
			if(dijkstra_firstLaunch){
				Mod_RealiteAugGuidage2.maj_path(context, affParcours,affView,Mod_RealiteAugGuidage2.FIRST_LAUNCH);
				dijkstra_firstLaunch = false;
			}
			Mod_RealiteAugGuidage2.calcul_premier_angle(context, affParcours, affView);
			Mod_RealiteAugGuidage2.lat.setText("Latitude : " + location.getLatitude());
			Mod_RealiteAugGuidage2.longi.setText("Longitude : " + location.getLongitude());
			affView.setPosition(location.getLongitude(),location.getLatitude());
			Mod_RealiteAugGuidage2.maj_info(context, affParcours,affView);
			
		}
	}
	
	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
