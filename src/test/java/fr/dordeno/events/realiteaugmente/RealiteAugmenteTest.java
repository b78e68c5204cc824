/*
 * Robolectric tests of the augmented-reality screen, reached through the main menu's button 3 and
 * a chooser dialog. Orientation tests set a GPS fix at the park centre and feed sensor readings,
 * then read the point views' visibility, margins and arrows. Photo tests drive the camera view's
 * surface callbacks and touch events by hand. They then check where the mascot landed, the
 * composed JPEG's pixels and the share intent from the photo menu.
 */
package fr.dordeno.events.realiteaugmente;

import static fr.dordeno.events.AppFixture.find;
import static fr.dordeno.events.AppFixture.idle;
import static fr.dordeno.events.AppFixture.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fr.dordeno.events.AppFixture;
import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.R;

/** J14, J15: the main menu's button 3, then orientation or photo in its chooser. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RealiteAugmenteTest {

	/** Button 3 of the main menu, then the chooser's button. */
	private static RealAugLaunch open(String mode) {
		// readyMenu returns a menu whose setup is complete, so button 3 works at once.
		MenuPrincipal menu = AppFixture.readyMenu();
		menu.findViewById(3).performClick();
		// The chooser button is found by its text, "Orientation" or "Photo".
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), mode).performClick();
		idle();
		return AppFixture.follow(menu, RealAugLaunch.class);
	}

	@Test
	public void orientationShowsThePointAheadAndItsDescription() {
		// Each sensor is registered before the screen opens so that the screen can find it.
		Sensor acc = AppFixture.sensor(Sensor.TYPE_ACCELEROMETER), mag = AppFixture.sensor(Sensor.TYPE_MAGNETIC_FIELD),
				ori = AppFixture.sensor(Sensor.TYPE_ORIENTATION), gyr = AppFixture.sensor(Sensor.TYPE_GYROSCOPE);
		RealAugLaunch ra = open("Orientation");
		// The views with ids 10 and 20 stand for folders 10 and 20.
		View ahead = ra.findViewById(10), behind = ra.findViewById(20);

		// No fix yet: the no-GPS icon shows, the points are hidden.
		send(acc, 0, 6.9f, 6.9f);
		assertEquals(View.INVISIBLE, ahead.getVisibility());
		// The no-GPS icon is found by the drawable its background was created from, since it has
		// no id.
		assertEquals(View.VISIBLE, find(ra.getWindow().getDecorView(), v -> v.getBackground() != null && R.drawable.no_gps == shadowOf(v.getBackground()).getCreatedFromResId()).getVisibility());

		// At the park's centre, camera toward the north (the orientation sensor gives 270 in landscape),
		// phone tilted, turning: folder 10 is 133 m north, folder 20 133 m south.
		standAtTheCentre(ra);
		send(mag, 0, 20, -40);
		send(ori, 270, -45, 0);
		send(gyr, 1, 0, 0);
		// Two gyroscope readings are sent so that the screen updates twice after the fix.
		send(gyr, 1, 0, 0);

		assertEquals(View.VISIBLE, ahead.getVisibility());
		// The point ahead sits within a quarter of the screen width from the margin origin, while
		// the point behind is pushed more than a full width away, off screen.
		assertTrue(Math.abs(((FrameLayout.LayoutParams) ahead.getLayoutParams()).leftMargin) < RealAugLaunch.screenW / 4);
		assertTrue(Math.abs(((FrameLayout.LayoutParams) behind.getLayoutParams()).leftMargin) > RealAugLaunch.screenW);
		// The label gives the distance with decimals, about 133 m.
		assertTrue(((TextView) ((ViewGroup) ahead).getChildAt(1)).getText().toString().matches("Attractions : 133\\.\\d+ m"));

		ahead.performClick();
		assertTrue(find(ra.getWindow().getDecorView(), "Spectacles, concerts et promenades.").isShown());
	}

	/**
	 * The fix has 5 m accuracy and a timestamp of now, so it is fresh and precise.
	 */
	private static void standAtTheCentre(RealAugLaunch ra) {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(46.7760);
		here.setLongitude(4.8473);
		here.setAccuracy(5);
		here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) ra.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		idle();
	}

	@Test
	public void aChosenPointBehindOnTheLeftShowsTheLeftArrow() {
		Sensor acc = AppFixture.sensor(Sensor.TYPE_ACCELEROMETER), mag = AppFixture.sensor(Sensor.TYPE_MAGNETIC_FIELD),
				ori = AppFixture.sensor(Sensor.TYPE_ORIENTATION);
		RealAugLaunch ra = open("Orientation");
		standAtTheCentre(ra);
		send(acc, 0, 6.9f, 6.9f);
		send(mag, 0, 20, -40);

		// Choose zone 45, 175 m north-west (bearing -41), then turn the camera toward 110 (orientation 20):
		// the point lies 151 degrees to the left.
		ra.findViewById(45).performClick();
		send(ori, 20, -45, 0);
		// Both arrows are found by their drawables, as they carry no ids.
		View left = find(ra.getWindow().getDecorView(), v -> v.getBackground() != null && R.drawable.fleche_gauche == shadowOf(v.getBackground()).getCreatedFromResId());
		View right = find(ra.getWindow().getDecorView(), v -> v.getBackground() != null && R.drawable.fleche_droit == shadowOf(v.getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(View.INVISIBLE, right.getVisibility());
	}

	@Test
	public void dragEndingOnThePhotoButtonTakesNoPhoto() {
		RealAugLaunch ra = open("Photo");
		// The camera view is the first child of the content's first child.
		CameraView cam = (CameraView) ((ViewGroup) ((ViewGroup) ra.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		// Without a real surface, the surface callbacks are called directly so that the view lays
		// out its overlays.
		cam.surfaceCreated(cam.getHolder());
		cam.surfaceChanged(cam.getHolder(), 0, cam.getWidth(), cam.getHeight());

		// Drag the mascot into the top right corner and let go there, 700 ms after touching it.
		cam.dispatchTouchEvent(MotionEvent.obtain(100, 100, MotionEvent.ACTION_DOWN, 20, 300, 0));
		cam.dispatchTouchEvent(MotionEvent.obtain(100, 400, MotionEvent.ACTION_MOVE, cam.getWidth() - 10, 10, 0));
		cam.dispatchTouchEvent(MotionEvent.obtain(100, 800, MotionEvent.ACTION_UP, cam.getWidth() - 10, 10, 0));
		// With no ProgressDialog, the capture never started; a null latest dialog also passes.
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}

	@Test
	public void photoComposesTheMascotAndSharesIt() {
		// Creating the camera folder gives the saved photo somewhere to go.
		Environment.getExternalStoragePublicDirectory("/DCIM/Camera/").mkdirs();
		RealAugLaunch ra = open("Photo");
		CameraView cam = (CameraView) ((ViewGroup) ((ViewGroup) ra.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		cam.surfaceCreated(cam.getHolder());
		cam.surfaceChanged(cam.getHolder(), 0, cam.getWidth(), cam.getHeight());

		// Drag the mascot 30 px right and 50 px up: it now sits 30 px from the left, 110 px from the top.
		cam.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 300, 0));
		cam.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 250, 0));
		cam.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 250, 0));
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) RealAugLaunch.fra_perso.getLayoutParams();
		assertEquals(30, lp.leftMargin);
		assertEquals(110, lp.topMargin);

		// Hold the photo button (top right) 700 ms.
		cam.dispatchTouchEvent(MotionEvent.obtain(100, 100, MotionEvent.ACTION_DOWN, cam.getWidth() - 10, 10, 0));
		cam.dispatchTouchEvent(MotionEvent.obtain(100, 800, MotionEvent.ACTION_UP, cam.getWidth() - 10, 10, 0));
		// Waits up to 20 s for the photo screen's start, idling every 20 ms while the picture is
		// composed and saved.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && shadowOf(ra).peekNextStartedActivity() == null;) {
			SystemClock.sleep(20);
			idle();
		}
		assertEquals("Photo Enregistrée", ShadowToast.getTextOfLatestToast());
		Bitmap saved = BitmapFactory.decodeFile(TakePicture.fs2.getPath());
		// (300, 20) lies in the sky, and (110, 220) lies inside the mascot placed at left 30, top
		// 110.
		int sky = saved.getPixel(300, 20), mascot = saved.getPixel(110, 220);
		assertTrue(Color.blue(sky) > 200 && Color.red(sky) < 60);
		assertTrue(Color.red(mascot) > 200 && Color.blue(mascot) < 60);

		Activity photo = AppFixture.follow(ra, menuphoto.class);
		RoboMenu menu = new RoboMenu(photo);
		photo.onCreateOptionsMenu(menu);
		// Menu item 1 shares the photo and starts a chooser that wraps the send intent.
		photo.onMenuItemSelected(0, menu.getItem(1));
		Intent send = shadowOf(photo).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		// The shared stream points at the same file the picture was saved to.
		assertEquals(TakePicture.fs2.getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
	}
}
