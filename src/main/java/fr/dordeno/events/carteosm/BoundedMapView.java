package fr.dordeno.events.carteosm;

import android.content.Context;

import org.osmdroid.views.MapView;

/**
 * MapView dont le défilement reste dans la zone donnée par setScrollableAreaLimit(BoundingBoxE6) :
 * dans osmdroid 3.0.10, MapView.scrollTo ramène déjà le centre dans cette zone (défilement,
 * lancer, centrage et zoom passent tous par scrollTo).
 */
public class BoundedMapView extends MapView {

	public BoundedMapView(Context context, int tileSizePixels) {
		super(context, tileSizePixels);
	}
}
