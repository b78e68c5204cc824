package fr.dordeno.events.environnement;

import android.location.Location;
import android.location.LocationListener;

/**
 * Garde la position approximative (fournisseur reseau) dans l'Environnement,
 * d'ou elle est envoyee au serveur event (message 6).
 */
public class AnalysePositionLarge implements LocationListener {

	@Override
	public void onLocationChanged(Location location) {
		Environnement.setLATITUDE(location.getLatitude());
		Environnement.setLONGITUDE(location.getLongitude());
	}
}
