/*
 * Keeps the map's zoom inside limits stored in the database and rebuilds the point-of-interest
 * overlay on each zoom change. onZoom reads the zoommin and zoommax values from prop_osm and
 * clamps the zoom. It then puts a new ExtendedItemizedIconOverlay built from AddListItem at
 * overlay index 1, which must already exist. The overlay's touch handling also calls AddListItem
 * to find what was tapped.
 */
package fr.dordeno.events.carteosm;

import android.content.Context;

import fr.dordeno.events.bdd.SQLManager;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

public class MyMapListener implements MapListener {

	ExtendedItemizedIconOverlay<OverlayItem> markerOverlay;

	@SuppressWarnings("unchecked")
	@Override
	public boolean onScroll(ScrollEvent event) {

		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean onZoom(ZoomEvent event) {

		CarteOSM.projection = CarteOSM.mapView.getProjection();
		
		int MINZOOM = Integer.parseInt((String) SQLManager.readBDD("SELECT valeur FROM prop_osm WHERE cle = 'zoommin'",0,true).get(0).get(0)) ;
		int MAXZOOM = Integer.parseInt((String) SQLManager.readBDD("SELECT valeur FROM prop_osm WHERE cle = 'zoommax'",0,true).get(0).get(0)) ;
		int CURRENTZOOM = CarteOSM.mapView.getZoomLevel() ;
		
		// Example: with limits 12 and 17, zoom 19 is set back to 17 and the points for level 17
		// are loaded; zoom 14 is left alone.
		if (CURRENTZOOM < MINZOOM) {
			CarteOSM.mapView.getController().setZoom(MINZOOM);
			CURRENTZOOM = MINZOOM ;
		}
		
		if (CURRENTZOOM > MAXZOOM) {
			CarteOSM.mapView.getController().setZoom(MAXZOOM);
			CURRENTZOOM = MAXZOOM ;

		}

		ItemizedIconOverlay.OnItemGestureListener<OverlayItem> pOnItemGestureListener = new myItemGestureListener<OverlayItem>(
				event.getSource().getContext());

		markerOverlay = new ExtendedItemizedIconOverlay<OverlayItem>(event
				.getSource().getContext(), AddListItem(event.getSource()
				.getContext(), CURRENTZOOM), pOnItemGestureListener);

		CarteOSM.mapView.getOverlayManager().set(1, markerOverlay);


		CarteOSM.mapView.invalidate();

		return true;

	}

	public static List<OverlayItem> AddListItem(Context context, int level_zoom) {

		final List<OverlayItem> pList = new ArrayList<OverlayItem>();
		ArrayList<ArrayList<Object>> rep_pi = SQLManager
				.readBDD(
						"SELECT pp.lat, pp.lon, n.fr, d.fr FROM niveau_visu_pi nvp, position_pi pp, arbo a, nom n, description d "
								+ "WHERE nvp.zone = a.id "
								+ "AND a.nom = n.id AND a.description = d.id "
								+ "AND nvp.zone = pp.zone " + "AND niveau = "
								+ level_zoom, 0, false);

		for (int i = 0; i < rep_pi.size(); i++) {
			// Each item's uid is its row index as a string, its title and description come from
			// n.fr and d.fr, and its position from pp.lat and pp.lon; an empty result gives an
			// empty list.
			pList.add(new OverlayItem(i + "", (String) rep_pi.get(i).get(2), (String) rep_pi.get(i).get(3),
					new GeoPoint((Double) rep_pi.get(i).get(0), (Double) rep_pi
							.get(i).get(1))));

		}

		return pList;
	}

}
