/*
 * On a single tap, shows the item's title and description in a short toast, swaps its marker for
 * the position drawable and redraws the shared map view; long presses are left unhandled by
 * returning false.
 */
package fr.dordeno.events.carteosm;

import android.content.Context;
import android.widget.Toast;

import fr.dordeno.events.R;

import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

public class myItemGestureListener<T extends OverlayItem> implements
		ItemizedIconOverlay.OnItemGestureListener<T> {

	Context context;

	public myItemGestureListener(Context _context) {
		context = _context;
	}

	@SuppressWarnings("javadoc")
	@Override
	public boolean onItemSingleTapUp(int index, T item) {
		Toast.makeText(context, item.mTitle + " : " + item.mDescription,
				Toast.LENGTH_SHORT).show();

		item.setMarker(context.getResources().getDrawable(R.drawable.ici));

		CarteOSM.mapView.invalidate();

		return true;
	}

	@SuppressWarnings("javadoc")
	@Override
	public boolean onItemLongPress(int index, T item) {
		return false;
	}

}
