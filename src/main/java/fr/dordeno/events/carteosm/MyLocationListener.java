/*
 * Reacts to each location fix by redrawing the user's position and, when a destination is set, a
 * route to it. The fix is stored in the static location field, and the map is recentred only while
 * CarteOSM.lockPosition is true. A fresh one-item ExtendedItemizedIconOverlay with uid "99", plus
 * an optional MyRoute, replaces whatever sat above the first two overlays. Provider on and off
 * changes only show a toast.
 */
package fr.dordeno.events.carteosm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import fr.dordeno.events.R;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

public class  MyLocationListener implements LocationListener {
	/**
	 * Last fix received; null until the first onLocationChanged.
	 */
	public static Location location ;
	/**
	 * Destination picked by a search when routing is on (module 6); each fix draws the route to it.
	 */
	public static GeoPoint cible;
	boolean first = true;
	private Context context;
	private MapController mapController;
	
	/**
	 * Only the context and map controller are kept; the location manager and item list arguments
	 * are ignored.
	 */
	public MyLocationListener(final Context _context , final MapController controller, final LocationManager _mlocManager, List<OverlayItem> _pList)
    {
        mapController = controller;
        context = _context;
    }
	
	@SuppressWarnings("unchecked")
	@Override
	public void onLocationChanged(Location loc) {
		if(CarteOSM.lockPosition) {
			mapController.setCenter(new GeoPoint(loc.getLatitude(),loc.getLongitude()));
		}
			
		location = loc;
		
		Drawable marker = context.getResources().getDrawable(R.drawable.ici);
		// Uid "99" is what ExtendedItemizedIconOverlay.onDrawItem checks to draw the position
		// bitmap.
		final OverlayItem MyPositionOverlay = new OverlayItem( "99", "Je suis ici", "",  new GeoPoint(loc.getLatitude(),loc.getLongitude()));
	
		MyPositionOverlay.setMarker(marker);
				
		CarteOSM.projection = CarteOSM.mapView.getProjection() ;
		// A MyRoute built here reloads the graph from the database and runs Dijkstra, so every fix
		// recomputes the whole route.
		MyRoute route = cible == null ? null : new MyRoute(context, CarteOSM.mapView.getProjection(), new GeoPoint(loc.getLatitude(),loc.getLongitude()), cible) ;
		List<OverlayItem> MyPositionListOverlay = new ArrayList<OverlayItem>();
		MyPositionListOverlay.add(MyPositionOverlay);
		ItemizedIconOverlay.OnItemGestureListener<OverlayItem> pOnItemGestureListener2 = new myItemGestureListener<OverlayItem>(context);
		ItemizedIconOverlay<OverlayItem> MyPositionLayer = new ExtendedItemizedIconOverlay<OverlayItem>(context, MyPositionListOverlay, pOnItemGestureListener2);
		// Overlays 0 and 1 are the tiles and the markers; the previous fix's route and position
		// come after them and are replaced.
		while(CarteOSM.mapView.getOverlayManager().size() > 2)
			CarteOSM.mapView.getOverlayManager().remove(2);
		if(route != null)
			CarteOSM.mapView.getOverlayManager().add(route);
		// The route is added before the position layer, so the position is drawn over the line.
		CarteOSM.mapView.getOverlayManager().add(MyPositionLayer);
		CarteOSM.mapView.invalidate();
	}

	@Override
	public void onProviderDisabled(String provider) {
		Toast.makeText(context, "Gps Disabled", Toast.LENGTH_SHORT ).show();
	}

	@Override
	public void onProviderEnabled(String provider) {
		Toast.makeText(context, "Gps Enabled", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	

}
