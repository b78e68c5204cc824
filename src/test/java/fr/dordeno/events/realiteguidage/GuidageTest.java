package fr.dordeno.events.realiteguidage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import fr.dordeno.events.AppFixture;
import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.R;
import fr.dordeno.events.decouvrir2.Listes;

/** J13: camera guidance from a point panel's "go", over base 2's graph. */
@RunWith(RobolectricTestRunner.class)
public class GuidageTest {

	private Sensor acc, mag;
	private long nanos = SystemClock.elapsedRealtimeNanos();

	@Before
	public void sensors() {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shadowOf(sm).addSensor(mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
	}

	/** Discover, Animations, the little train's panel (zone 68, access at vertex 5): its "go" with GPS on and a fix. */
	private ActivityController<Mod_RealiteAugGuidage4> go() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.LOCATION_PROVIDERS_ALLOWED, LocationManager.GPS_PROVIDER);
		MenuPrincipal menu = AppFixture.readyMenu();
		menu.findViewById(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Listes listes = AppFixture.follow(menu, Listes.class);
		tap(Listes.list, 0);
		tap(Listes.list, 2);
		fix(46.7745, 4.8473, 5);
		find(Listes.frame_descrip, "Go there").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return Robolectric.buildActivity(Mod_RealiteAugGuidage4.class, shadowOf(listes).getNextStartedActivity()).setup();
	}

	private static void tap(ListView list, int row) {
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		View found = null;
		for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			found = find(((ViewGroup) v).getChildAt(i), text);
		return found;
	}

	private void fix(double lat, double lon, float accuracy) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setAccuracy(accuracy);
		l.setElapsedRealtimeNanos(nanos += 3000000000L);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(l);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Phone held flat, its top toward the heading (degrees from north): pairs until the filter settles. */
	private void heading(double deg) {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		double r = Math.toRadians(deg);
		for (int i = 0; i < 25; i++) {
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[] { 0, 0, 9.81f }).build());
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(mag)
					.setValues(new float[] { (float) (-20 * Math.sin(r)), (float) (20 * Math.cos(r)), -40 }).build());
		}
	}

	private static float arrow() {
		return ReflectionHelpers.getStaticField(AffichageFleche.class, "direction");
	}

	@Test
	public void goGuidesAlongTheRouteToArrival() {
		ActivityController<Mod_RealiteAugGuidage4> c = go();
		Mod_RealiteAugGuidage4 g = c.get();
		FrameLayout view = (FrameLayout) ((FrameLayout) g.findViewById(android.R.id.content)).getChildAt(0);
		TextView distance = (TextView) view.getChildAt(3);

		// 11 m south of the entrance (vertex 1): route 1 -> 8 -> 5 is 169 m, facing north toward vertex 1.
		fix(46.7745, 4.8473, 5);
		heading(0);
		assertEquals("Distance : 180 m", distance.getText().toString());
		assertEquals("Temps estimé : 2 min", ((TextView) view.getChildAt(4)).getText().toString());
		assertEquals(R.drawable.signal3, shadowOf(view.getChildAt(2).getBackground()).getCreatedFromResId());
		assertEquals(0, arrow(), 1);
		assertEquals("Little train", ((TextView) view.getChildAt(view.getChildCount() - 2)).getText().toString());

		// Past vertex 1 toward 8, then a stop and a restart: fixes still come (W10).
		fix(46.7748, 4.8473, 5);
		c.pause().stop().restart().start().resume();
		// 23 m west of vertex 8: the next vertex is 5, to the west; facing north the arrow turns left.
		fix(46.7753, 4.8470, 5);
		heading(0);
		assertEquals(-90, arrow(), 2);
		// 8 m from vertex 5, with a poor fix (25 m): arrived, and the GPS icon shows no signal (W21).
		fix(46.7753, 4.8462, 25);
		heading(0);
		assertEquals("Vous êtes arrivé !", distance.getText().toString());
		assertEquals(R.drawable.signal0, shadowOf(view.getChildAt(2).getBackground()).getCreatedFromResId());
	}

	@Test
	public void arrowTurnWrapsAroundNorth() {
		go();
		// Vertex 1 lies at a bearing of 34° and the heading is 350°: turn 44° right, not 316° left.
		fix(46.7745, 4.8472, 5);
		heading(350);
		assertEquals(44, arrow(), 1);
	}
}
