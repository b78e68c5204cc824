package fr.dordeno.events.maps;

import static fr.dordeno.events.AppFixture.find;
import static fr.dordeno.events.AppFixture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import fr.dordeno.events.AppFixture;
import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.R;
import fr.dordeno.events.decouvrir2.AfficheDescription2Beta;
import fr.dordeno.events.decouvrir2.Listes;
import fr.dordeno.events.manager.StyleManager;

@RunWith(RobolectricTestRunner.class)
public class EventOpenGlTest {

	/** The plan keeps the position, route and mode in static fields: each test starts as a new process does. */
	@Before
	public void newProcess() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the panel's background part runs in step with the test
		Object[][] initial = { { "latitude", 0.0 }, { "longitude", 0.0 }, { "path", new ArrayList<Vertex>() }, { "guidage", false },
				{ "premier", true }, { "placerZone", false }, { "zoom", 0f }, { "BoiteDial", 0 } };
		for (Object[] f : initial) {
			Field field = EventOpenGl.class.getDeclaredField((String) f[0]);
			field.setAccessible(true);
			field.set(null, f[1]);
		}
	}


	/** The plan as the main menu's button 2 opens it. */
	private static EventOpenGl openPlan() {
		MenuPrincipal menu = AppFixture.readyMenu();
		menu.findViewById(2).performClick();
		idle();
		return AppFixture.follow(menu, EventOpenGl.class);
	}

	private static TreeSet<Integer> zoneIds() {
		TreeSet<Integer> ids = new TreeSet<Integer>();
		for (int i = 0; i < OpenglesView.render.getZones().size(); i++)
			ids.add(OpenglesView.render.getZones().get(i).getid());
		return ids;
	}

	private static Plane zone(int id) {
		for (int i = 0; i < OpenglesView.render.getZones().size(); i++)
			if (OpenglesView.render.getZones().get(i).getid() == id)
				return OpenglesView.render.getZones().get(i);
		throw new AssertionError("no zone " + id);
	}

	/** A press held 150 ms on the screen point where the zone is drawn. */
	private static void tap(EventOpenGl map, Plane zone) throws InterruptedException {
		int w = map.getWindowManager().getDefaultDisplay().getWidth(), h = map.getWindowManager().getDefaultDisplay().getHeight();
		double ratio = Math.abs(OpenglesView.render.getZoom()) / (2 * w * 0.90625);
		float x = (float) (w / 2 + (zone.posX + OpenglesView.render.getTransXfond()) / ratio);
		float y = (float) (h / 2 + (zone.posY - OpenglesView.render.getTransYfond()) / ratio);
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		Thread.sleep(150); // a tap counts from 100 ms on, timed with System.currentTimeMillis
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** One finger moved by (dx, dy) pixels in five steps: the plan pans by a fifteenth of it. */
	private static void drag(EventOpenGl map, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 235, 0));
		for (int i = 1; i <= 5; i++)
			map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 160 + dx * i / 5, 235 + dy * i / 5, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 160 + dx, 235 + dy, 0));
	}


	/** A GPS fix, 5 s after the last one: the plan's listeners ask for one every 2 and 5 s. */
	private static void fix(Context context, double lat, double lon) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location("gps");
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).simulateLocation(l);
		idle();
	}

	private static List<String> route() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < OpenglesView.render.getChemin().size(); i++)
			names.add(OpenglesView.render.getChemin().get(i).getNom());
		return names;
	}

	@Test
	public void planPlacesTheBaseZonesInDesignThenScaleMode() {
		EventOpenGl map = openPlan();
		// design: the default filter (45, 67, 68) at the zone_design percentages of a 60-unit wide plan
		assertEquals("[45, 67, 68]", zoneIds().toString());
		assertEquals(-15.0, zone(68).posX, 1e-9);
		assertEquals(15.0, zone(68).posY, 1e-9);

		// a name search result switches to the scale plan, where zones are placed by their coordinates
		map.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		menu.performItemClick(null, 0, 0);
		LinearLayout search = (LinearLayout) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		((EditText) search.getChildAt(1)).setText("train");
		search.getChildAt(2).performClick();
		ListView results = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listzoneproximite);
		assertEquals(1, results.getAdapter().getCount());
		results.performItemClick(null, 0, 0);
		idle();
		assertEquals("[45, 67, 68, 69, 96]", zoneIds().toString());
		// 68 is 1/4 of the plan from its left edge and 3/4 from its top
		assertEquals(-15.0, zone(68).x, 0.5);
		assertEquals(-15.0, zone(68).y, 0.5);
		// no position yet: the plan is centred on the result
		assertEquals(-zone(68).x, OpenglesView.render.getTransXfond(), 1e-3);
		assertEquals(-zone(68).y, OpenglesView.render.getTransYfond(), 1e-3);
	}

	@Test
	public void aTapOnAZoneOpensItsPanel() throws Exception {
		EventOpenGl map = openPlan();
		drag(map, -225, 180); // the plan is wider than the screen: 67 is at its top right
		tap(map, zone(67));
		Dialog panel = ShadowDialog.getLatestDialog();
		assertTrue(panel.isShowing());
		assertNotNull(find(panel.getWindow().getDecorView(), "Bandstand"));
	}

	@Test
	public void theLegendKeepsOnlyTheCheckedCategories() {
		EventOpenGl map = openPlan();
		ViewGroup content = (ViewGroup) map.findViewById(android.R.id.content);
		content.getChildAt(1).performClick();
		Dialog legend = ShadowDialog.getLatestDialog();
		LinearLayout boxes = (LinearLayout) legend.findViewById(R.id.linearGauche);
		assertEquals(5, boxes.getChildCount());
		for (int i = 0; i < boxes.getChildCount(); i++) {
			CheckBox box = (CheckBox) boxes.getChildAt(i);
			assertEquals(i < 3, box.isChecked());
			box.setChecked(box.getTag().equals("69") || box.getTag().equals("96"));
		}
		legend.findViewById(R.id.btn_val).performClick();
		assertEquals("[69, 96]", zoneIds().toString());
	}

	@Test
	public void aFixOnTheSiteGivesTheRouteToTheChosenZone() throws Exception {
		EventOpenGl map = openPlan();
		fix(map, 46.7746, 4.8473); // at the entrance, vertex 1
		drag(map, 225, -180);
		tap(map, zone(68));
		AfficheDescription2Beta.yaller.performClick();
		// Dijkstra over base 2: entrance 1, junction 8, access 5 of the little train
		assertEquals("[utilisateur, 1, 8, 5]", route().toString());

		fix(map, 46.7753, 4.8473); // at vertex 8: guidance drops the point passed
		assertEquals("[utilisateur, 8, 5]", route().toString());
		fix(map, 46.7753, 4.8485); // at vertex 6, off the route: it is computed again from there
		assertEquals("[utilisateur, 6, 8, 5]", route().toString());

		// the renderer's callbacks, with a GL10 that records its calls
		final List<String> calls = new ArrayList<String>();
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (p, m, a) -> {
			calls.add(m.getName() + (m.getName().equals("glDrawArrays") ? a[0] : ""));
			return null;
		});
		OpenglesView.render.onSurfaceCreated(gl, null);
		OpenglesView.render.onSurfaceChanged(gl, 320, 470);
		OpenglesView.render.onDrawFrame(gl);
		assertEquals(3, calls.stream().filter(c -> c.equals("glDrawArrays" + GL10.GL_LINES)).count());
		assertTrue(calls.contains("glTexParameterf"));
	}

	@Test
	public void proximityDistancesCountTheNorthSouthOffset() {
		EventOpenGl map = openPlan();
		fix(map, 46.7746, 4.8473);
		map.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 1, 1);
		ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listzoneproximite);
		// 68 is 44 m north and 115 m west, 45 is 289 m north and 115 m west
		assertNotNull(find(rows.getAdapter().getView(0, null, rows), "122m"));
		assertNotNull(find(rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows), "310m"));
		// picking the nearest, the little train, routes to its access 5 (from the design plan, which the pick leaves)
		rows.performItemClick(null, 0, 0);
		assertEquals("[utilisateur, 1, 8, 5]", route().toString());
	}

	@Test
	public void theLocateButtonOfAPanelCentresThePlanOnThePoint() {
		MenuPrincipal menu = AppFixture.readyMenu();
		menu.findViewById(1).performClick();
		idle();
		Listes listes = AppFixture.follow(menu, Listes.class);
		Listes.list.performItemClick(null, 0, 0);
		idle();
		Listes.list.performItemClick(null, 0, 0); // first point of the first folder: 45
		idle();
		find(Listes.frame_descrip, "Locate").performClick();
		idle();
		AppFixture.follow(listes, EventOpenGl.class);
		// design plan: zoomed in on 45, 25 % from the left and 20 % from the top of a 60-unit plan
		assertEquals(15.0, OpenglesView.render.getTransXfond(), 1e-3);
		assertEquals(-18.0, OpenglesView.render.getTransYfond(), 1e-3);
		assertEquals(StyleManager.getZoomMax(), OpenglesView.render.getZoom(), 0);
	}

	@Test
	public void turningTheDeviceWithTheLegendOpenKeepsThePlan() {
		MenuPrincipal menu = AppFixture.readyMenu();
		menu.findViewById(2).performClick();
		idle();
		ActivityController<EventOpenGl> plan = Robolectric.buildActivity(EventOpenGl.class, shadowOf(menu).getNextStartedActivity()).setup();
		((ViewGroup) plan.get().findViewById(android.R.id.content)).getChildAt(1).performClick();
		plan.recreate(); // the new screen opens the legend again, over its own plan
		assertTrue(((ViewGroup) plan.get().findViewById(android.R.id.content)).getChildAt(0) instanceof OpenglesView);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_val).performClick();
		assertEquals("[45, 67, 68]", zoneIds().toString());
		drag(plan.get(), -225, 180); // a fifteenth of the finger's travel
		assertEquals(-15.0, OpenglesView.render.getTransXfond(), 1e-3);
	}

	@Test
	public void aPlanOpenedInScaleModeMovesTheUserOnEachFix() throws Exception {
		Field placerZone = EventOpenGl.class.getDeclaredField("placerZone");
		placerZone.setAccessible(true);
		placerZone.set(null, true); // as a plan still open in scale mode leaves it
		EventOpenGl map = openPlan();
		fix(map, 46.7746, 4.8473); // at the entrance
		assertEquals(1, OpenglesView.render.getMonUtilisateur().size());
	}
}
