package fr.dordeno.events.realiteguidage;

import static fr.dordeno.events.AppFixture.find;
import static fr.dordeno.events.AppFixture.idle;
import static fr.dordeno.events.AppFixture.send;
import static fr.dordeno.events.AppFixture.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.function.BiConsumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import fr.dordeno.events.AppFixture;
import fr.dordeno.events.R;
import fr.dordeno.events.decouvrir2.Listes;

/** J13: camera guidance from a point panel's "go", over base 2's graph. */
@RunWith(RobolectricTestRunner.class)
public class GuidageTest {

	private Sensor acc, mag;
	private long nanos = SystemClock.elapsedRealtimeNanos();

	@Before
	public void sensors() {
		acc = AppFixture.sensor(Sensor.TYPE_ACCELEROMETER);
		mag = AppFixture.sensor(Sensor.TYPE_MAGNETIC_FIELD);
	}

	/** Discover, Animations, the little train's panel (zone 68, access at vertex 5): its "go" with GPS on and a fix. */
	private ActivityController<Mod_RealiteAugGuidage4> go() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.LOCATION_PROVIDERS_ALLOWED, LocationManager.GPS_PROVIDER);
		Listes listes = AppFixture.discover(AppFixture.readyMenu());
		tap(Listes.list, 0);
		tap(Listes.list, 2);
		fix(46.7745, 4.8473, 5);
		find(Listes.frame_descrip, "Go there").performClick();
		idle();
		return Robolectric.buildActivity(Mod_RealiteAugGuidage4.class, shadowOf(listes).getNextStartedActivity()).setup();
	}

	private void fix(double lat, double lon, float accuracy) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setAccuracy(accuracy);
		l.setElapsedRealtimeNanos(nanos += 3000000000L);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(l);
		idle();
	}

	/** Phone held flat, its top toward the heading (degrees from north): pairs until the filter settles. */
	private void heading(double deg) {
		double r = Math.toRadians(deg);
		for (int i = 0; i < 25; i++) {
			send(acc, 0, 0, 9.81f);
			send(mag, (float) (-20 * Math.sin(r)), (float) (20 * Math.cos(r)), -40);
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

		// Past vertex 1 toward 8, 1.5 m west of the leg: vertex 1 counts as passed (bearings 356° and 0°),
		// the arrow points ahead to 8 and the distance falls; then a stop and a restart: fixes still come (W10).
		fix(46.7748, 4.84728, 5);
		heading(0);
		assertEquals(0, arrow(), 2);
		assertEquals("Distance : 147 m", distance.getText().toString());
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

	/** Version 1, as the menu starts it, toward the little train. */
	private static ActivityController<Mod_RealiteAugGuidage> version1() {
		AppFixture.readyMenu();
		Intent go = new Intent(RuntimeEnvironment.getApplication(), Mod_RealiteAugGuidage.class);
		go.putExtra("latitudeCible", "46.7753").putExtra("longitudeCible", "4.8461").putExtra("id", "68");
		return Robolectric.buildActivity(Mod_RealiteAugGuidage.class, go).setup();
	}

	@Test
	public void version1ShowsTheLeftTurnAhead() {
		Mod_RealiteAugGuidage g = version1().get();
		// Past vertex 1, 55 m short of vertex 8 (coming from the south), where the route turns west to 5: a left turn.
		fix(46.7748, 4.84728, 5);
		TextView next = ReflectionHelpers.getField(g, "dist_psuivant");
		assertEquals(R.drawable.flechegauche, shadowOf(((View) ReflectionHelpers.getField(g, "fleche_direction")).getBackground()).getCreatedFromResId());
		assertEquals("55m", next.getText().toString());
		assertEquals(ReflectionHelpers.getField(g, "view"), next.getParent());
	}

	@Test
	public void version1FollowsMediumAccuracyReadingsAndLetsGoOfItsSensorsWhenStopped() throws InterruptedException {
		AppFixture.sensor(Sensor.TYPE_ORIENTATION);
		AppFixture.sensor(Sensor.TYPE_GYROSCOPE);
		ActivityController<Mod_RealiteAugGuidage> c = version1();
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Phone flat, its top toward the east, both sensors at MEDIUM accuracy.
		BiConsumer<Sensor, float[]> medium = (s, values) -> shadowOf(sm).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(s).setValues(values).setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM).build());
		medium.accept(acc, new float[] {0, 0, 9.81f});
		medium.accept(mag, new float[] {-20, 0, -40});
		Thread.sleep(600); // the heading is worked out at most every 500 ms
		medium.accept(acc, new float[] {0, 0, 9.81f});
		assertEquals(90, (float) ReflectionHelpers.getField(c.get(), "azimut"), 1);
		SensorEventListener listener = ReflectionHelpers.getField(c.get(), "sensorLstr");
		c.pause().stop();
		assertFalse(shadowOf(sm).hasListener(listener));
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
