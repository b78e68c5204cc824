package fr.dordeno.events.carteosm;

import static fr.dordeno.events.AppFixture.find;
import static fr.dordeno.events.AppFixture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.MapTileProviderBase;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.TilesOverlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import fr.dordeno.events.AppFixture;
import fr.dordeno.events.R;
import fr.dordeno.events.manager.StyleManager;

@RunWith(RobolectricTestRunner.class)
public class CarteOSMTest {
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreTheTimeZone() {
		TimeZone.setDefault(zone);
	}

	@Before
	public void newProcess() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the panel's background part runs in step with the test
		MyLocationListener.cible = null;
	}

	/** The map as the host starts it, once the main menu has set the app up. */
	private static CarteOSM openMap() {
		AppFixture.readyMenu();
		return Robolectric.buildActivity(CarteOSM.class).setup().get();
	}



	@SuppressWarnings("unchecked")
	private static ItemizedIconOverlay<OverlayItem> markers() {
		return (ItemizedIconOverlay<OverlayItem>) CarteOSM.mapView.getOverlayManager().get(1);
	}

	/** Menu key, then the search at this position of the list. */
	private static void search(CarteOSM map, int position) {
		map.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, position, position);
	}

	/** Types the text in the search dialog, validates and picks the first result. */
	private static void pickFirst(String text) {
		LinearLayout dialog = (LinearLayout) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		((EditText) dialog.getChildAt(1)).setText(text);
		dialog.getChildAt(2).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listzoneproximite)).performItemClick(null, 0, 0);
		idle();
	}

	@Test
	public void theMapOpensOnItsOfflineTilesInsideTheSiteBox() throws Exception {
		openMap();
		assertEquals(12, CarteOSM.mapView.getZoomLevel());
		// the tiles overlay's provider serves the site's centre tile from the map.zip asset
		Field field = TilesOverlay.class.getDeclaredField("mTileProvider");
		field.setAccessible(true);
		MapTileProviderBase tiles = (MapTileProviderBase) field.get(CarteOSM.mapView.getOverlayManager().get(0));
		MapTile centre = new MapTile(12, 2103, 1444);
		AppFixture.await(() -> tiles.getMapTile(centre) != null);
	}

	@Test
	public void markersFollowTheZoomAndATapOpensThatPointsPanel() {
		AppFixture.clock(10, 0); // a time of day when the train still runs
		openMap();
		StyleManager.setIdaAff(45); // a zone opened elsewhere before
		assertEquals(1, markers().size()); // zoom 12 shows the welcome desk only
		CarteOSM.mapView.getController().setZoom(15);
		assertEquals(5, markers().size());
		OverlayItem train = null;
		for (int i = 0; i < markers().size(); i++)
			if (markers().getItem(i).getTitle().equals("Petit train"))
				train = markers().getItem(i);
		// a release on the marker: the overlay compares map pixels, the view takes screen pixels
		Point p = new Point(), origin = new Point();
		CarteOSM.mapView.getProjection().toPixels(train.getPoint(), p);
		CarteOSM.mapView.getProjection().fromMapPixels(0, 0, origin);
		long t = SystemClock.uptimeMillis();
		CarteOSM.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x - origin.x, p.y - origin.y, 0));
		CarteOSM.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x - origin.x, p.y - origin.y, 0));
		idle();
		View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(find(panel, "Petit train"));
		assertNotNull(find(panel, v -> v instanceof TextView && ((TextView) v).getText().toString().endsWith(" 15 min"))); // the train's own duration, not that of the zone opened last elsewhere
	}

	@Test
	public void aKeywordSearchCentresOnThePointFound() {
		CarteOSM map = openMap();
		// zoomed in, so that the box the map keeps in view does not hold the centre back
		CarteOSM.mapView.getController().setZoom(15);
		search(map, 3);
		pickFirst("concert");
		// the bandstand, 67
		assertEquals(46777200, CarteOSM.mapView.getMapCenter().getLatitudeE6(), 10);
		assertEquals(4848800, CarteOSM.mapView.getMapCenter().getLongitudeE6(), 10);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aFixShowsThePositionAndTheRouteToThePointFound() {
		CarteOSM map = openMap();
		search(map, 0);
		pickFirst("train");
		LocationManager lm = (LocationManager) map.getSystemService(Context.LOCATION_SERVICE);
		Location at = new Location(LocationManager.GPS_PROVIDER);
		at.setLatitude(46.7746); // the entrance, vertex 1 of the graph
		at.setLongitude(4.8473);
		at.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(at);
		idle();
		// tiles, markers, then the route and the position
		assertEquals(4, CarteOSM.mapView.getOverlayManager().size());
		MyRoute route = (MyRoute) CarteOSM.mapView.getOverlayManager().get(2);
		assertEquals("[1, 8, 5]", route.path.toString());
		@SuppressWarnings("unchecked")
		ItemizedIconOverlay<OverlayItem> me = (ItemizedIconOverlay<OverlayItem>) CarteOSM.mapView.getOverlayManager().get(3);
		assertEquals(new GeoPoint(46.7746, 4.8473), me.getItem(0).getPoint());
		Bitmap drawn = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		((View) CarteOSM.mapView.getParent()).draw(new Canvas(drawn)); // the parent draws the map at its scroll
		// the "you are here" marker is drawn with its top left 20 px up and left of the position
		Point p = new Point(), origin = new Point();
		CarteOSM.mapView.getProjection().toPixels(me.getItem(0).getPoint(), p);
		CarteOSM.mapView.getProjection().fromMapPixels(0, 0, origin);
		assertEquals(BitmapFactory.decodeResource(map.getResources(), R.drawable.ici).getPixel(15, 15), drawn.getPixel(p.x - origin.x - 5, p.y - origin.y - 5));
	}
}
