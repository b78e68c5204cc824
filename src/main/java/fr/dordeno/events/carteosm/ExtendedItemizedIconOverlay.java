/*
 * Draws the map's point-of-interest and position items with fixed bitmaps and, when a finger lifts
 * near points of interest, opens a description dialog for each. onTouchEvent rebuilds the point
 * list for the current zoom through MyMapListener.AddListItem instead of reading the overlay's own
 * items. It treats anything within 30 pixels on both axes as a hit, looks up the point's zone, and
 * hands title, description and zone to AfficheDescription2Beta. That view's layout fills a dialog
 * styled from StyleManager. Drawing and touch handling read the context and style array, which
 * only the first constructor sets.
 */
package fr.dordeno.events.carteosm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import fr.dordeno.events.R;
import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.decouvrir2.AfficheDescription2Beta;
import fr.dordeno.events.manager.StyleManager;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.ResourceProxy;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * {@link ItemizedIconOverlay} that draws each item with a fixed bitmap and opens a dialog
 * with the description of a point of interest when the map is tapped near it.
 *
 * @param <Item> The type of OverlayItem to use
 *
 */
public class ExtendedItemizedIconOverlay<Item extends OverlayItem> extends ItemizedIconOverlay<Item> {

	List<Item> List;

	private List<OverlayItem> items = new ArrayList<OverlayItem>();

	private OverlayItem inDrag = null;
	private ImageView dragImage = null;

	private int xDragImageOffset = 0;
	private int yDragImageOffset = 0;
	private int xDragTouchOffset = 0;
	private int yDragTouchOffset = 0;
	
	private static Drawable marker = null;
	Context context;
	/**
	 * Style objects from StyleManager; entry 3 is used as the dialog's window background.
	 */
	private Object[] list_Style ;

    @SuppressWarnings("deprecation")
	public ExtendedItemizedIconOverlay(final Context pContext, final List<Item> pList,final org.osmdroid.views.overlay.ItemizedIconOverlay.OnItemGestureListener<Item> pOnItemGestureListener) {
        super(pContext, pList, pOnItemGestureListener);
        this.context = pContext ;
        list_Style = StyleManager.getStyle();
        

    }

    public ExtendedItemizedIconOverlay(final List<Item> pList,
            final Drawable pDefaultMarker,
            final org.osmdroid.views.overlay.ItemizedIconOverlay.OnItemGestureListener<Item> pOnItemGestureListener,
            final ResourceProxy pResourceProxy) {
        super(pList, pDefaultMarker, pOnItemGestureListener, pResourceProxy);
    }


    public ExtendedItemizedIconOverlay(final List<Item> pList,final org.osmdroid.views.overlay.ItemizedIconOverlay.OnItemGestureListener<Item> pOnItemGestureListener,
            final ResourceProxy pResourceProxy) {
        super(pList, pOnItemGestureListener, pResourceProxy);
        }

    // ===========================================================
    // Methods from SuperClass/Interfaces
    // ===========================================================


    /**
     * Long presses are ignored.
     */
    @Override
    public boolean onLongPress(final MotionEvent event, final MapView mapView) {

    	return false ;

    }

    // ============================================================
    // Implements ItemizedOverlay
    // ============================================================

    /**
     * Draws the item's bitmap centred on its position (uid 99 is the user's own position).
     */
    @Override
    protected void onDrawItem(final Canvas canvas, final Item item,  Point curScreenCoords) {

  
        // The position is projected with the shared CarteOSM map view, not taken from
        // curScreenCoords.
        final Point screenPts = new Point();
        final GeoPoint geo = new GeoPoint(item.mGeoPoint);
        
        CarteOSM.mapView.getProjection().toPixels(geo, screenPts);
    	
    	Bitmap bitmap = null ;
		
		// The uid is parsed as an integer, so every item drawn here needs a numeric uid, and a
		// non-numeric one throws NumberFormatException. Example: uid "99" picks the position
		// bitmap, while "0" or "4" picks the target bitmap.
		switch(Integer.parseInt(item.mUid)) {
		
		case 99:
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ici);
			break ;
			
		default:
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cible);
			break ;
		
		}
    	
    	// The bitmap's top-left corner sits 20 pixels left of and above the projected point, and
    	// the bitmap keeps its own size; for a point at (200, 150) and a 40x40 bitmap the
    	// rectangle runs from (180, 130) to (220, 170).
    	canvas.drawBitmap(bitmap, null, new Rect(screenPts.x-20, screenPts.y-20, screenPts.x-20+bitmap.getWidth(), screenPts.y-20+bitmap.getHeight()), null);
    	
    }



    /**
     * On release, shows a description dialog for each point of interest close to the touched position.
     */
    @SuppressWarnings("null")
	@Override
    public boolean onTouchEvent(final MotionEvent event, final MapView mapView) {

        final int action = event.getAction();
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        boolean result = false ;
        // Reused output points: p receives each item's pixels, t the touch converted with
        // fromMapPixels.
        Point p = new Point(0,0);
		Point t = new Point(0, 0);
        			
        if (action == MotionEvent.ACTION_UP) {
        	
			// Points are re-read from the database for the current zoom, so the hit test uses the
			// same list MyMapListener showed for that level; a point's uid is its index in this
			// list.
			for (OverlayItem item : MyMapListener.AddListItem(this.context, mapView.getProjection().getZoomLevel())) {
				
				mapView.getProjection().toPixels(item.getPoint(), p);
				mapView.getProjection().fromMapPixels(x, y, t);
				

				// A hit is a square of 30 pixels either way around the point. A touch at (100,
				// 100) and a point at (125, 80) differ by 25 and 20, so the dialog opens; at (135,
				// 80) the x gap of 35 misses. Every point within range opens its own dialog.
				if (Math.abs(t.x - p.x) <= 30 && Math.abs(t.y - p.y) <= 30) {

					// Handed to AfficheDescription2Beta and given a listener below that cancels
					// the dialog.
					Button btn = new Button(this.context);
					// The uid is the item's row in AddListItem's query; the same rows, in the same
					// order, give the point's zone id.
					Cursor zones = SQLManager.getBases().get(0).rawQuery("SELECT nvp.zone FROM niveau_visu_pi nvp, position_pi pp, arbo a, nom n, description d WHERE nvp.zone = a.id AND a.nom = n.id AND a.description = d.id AND nvp.zone = pp.zone AND niveau = ?", new String[] { "" + mapView.getProjection().getZoomLevel() });
					zones.moveToPosition(Integer.parseInt(item.getUid()));
					// Column 0 is nvp.zone, the id passed to the description view.
					int zone = zones.getInt(0);
					zones.close();

					// The last argument is the current screen rotation read from the activity's
					// display; both casts need the context to be an Activity.
					AfficheDescription2Beta aff = new AfficheDescription2Beta(1,
							this.context, (Activity) this.context,
							item.mTitle, item.mDescription, null,
							zone, btn, null, null,((Activity)this.context).getWindowManager().getDefaultDisplay().getRotation());

					ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
			                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

					//On créé la boite de dialogue
					
					final Dialog dialog = new Dialog(this.context);
					WindowManager.LayoutParams lpD = dialog.getWindow().getAttributes();
	                
					lpD.gravity = Gravity.CENTER;
	                // The flags are assigned, so any flags the window already had are replaced
	                // rather than added to.
	                lpD.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS; ;
	                dialog.getWindow().setBackgroundDrawable((Drawable)list_Style[3]);
	                dialog.getWindow().setAttributes(lpD);
	                // Android requires window features to be requested before content is added, so
	                // this comes ahead of addContentView.
	                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	                
	                // Back cancels the dialog; returning true for every key means each key event
	                // is consumed here.
	                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
	                    @Override
	                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	                        if (keyCode == KeyEvent.KEYCODE_BACK)
	                            dialog.cancel();
	                        return true;
	                    }

	                });

					dialog.addContentView(aff.getLayout(), lp);
					btn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.cancel();							
						}
					});
					dialog.show();
					// The release is consumed, so the position overlay and the markers do not
					// both open the panel.
					result = true;
				}
			}
        }
		// Because of the short-circuit, the superclass's onTouchEvent runs only when no dialog was
		// opened.
		result = (result || super.onTouchEvent(event, mapView));
		return result;
    }

}
