package fr.dordeno.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.decouvrir2.Listes;
import fr.dordeno.events.host.SdCard;
import fr.dordeno.events.main.Launch;
import fr.dordeno.events.programme.XmlParser2;

import java.util.List;

/** Test helper: takes the app where a user gets, through the app's own screens. */
public final class AppFixture {
	private AppFixture() {
	}

	/** Starts the app offline as a user does, answers "no Wi-Fi" then "continue without update": the main menu. */
	public static MenuPrincipal openMenu() {
		if (SQLManager.basesOuvertes())
			SQLManager.closeAllDatabases();
		XmlParser2.CONNECTION = false; // as in a new process: no alteration feed read yet
		SdCard.mount();
		network(null);
		Launch launch = Robolectric.buildActivity(Launch.class).setup().get();
		answer(DialogInterface.BUTTON_NEGATIVE);
		answer(DialogInterface.BUTTON_POSITIVE);
		return follow(launch, MenuPrincipal.class);
	}

	/**
	 * openMenu(), then answers the menu's first-run questions as a user does, the one on top first: "No" to each
	 * (contact form, GPS use, push notifications). The menu is then ready for a tap.
	 */
	public static MenuPrincipal readyMenu() {
		MenuPrincipal menu = openMenu();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing() && shown.get(i) instanceof AlertDialog)
				((AlertDialog) shown.get(i)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		return menu;
	}

	/** Taps a button of the dialog shown last. */
	public static void answer(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	/** Taps a button of the shown dialog that asks `message` (the menu asks several questions at once). */
	public static void answer(String message, int button) {
		for (Dialog shown : ShadowDialog.getShownDialogs())
			if (shown instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) shown).getMessage())))
				((AlertDialog) shown).getButton(button).performClick();
		idle();
	}

	/** Runs the service the app started last, as the host does. */
	public static void runService() throws ClassNotFoundException {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildIntentService(Class.forName(next.getComponent().getClassName()).asSubclass(android.app.IntentService.class), next).create().handleIntent();
		idle();
	}

	/** Starts the activity that `from` asked for last, as the host does. */
	public static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/**
	 * Idles the main looper until `done` holds and the start's worker thread (Launch.recuperationBases) has ended,
	 * 20 s at most.
	 */
	public static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		do {
			assertTrue("not done in time", System.currentTimeMillis() < end);
			Thread.sleep(20);
			idle();
		} while (!done.getAsBoolean() || Thread.getAllStackTraces().values().stream().anyMatch(
				frames -> Arrays.stream(frames).anyMatch(f -> f.getClassName().startsWith(Launch.class.getName() + "$"))));
	}

	/** The message the dialog shown last displays. */
	public static String dialogText() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
		return message == null ? null : message.getText().toString();
	}

	/** Makes the local time of day hh:mm (plus one second) through the default time zone; the caller restores it. */
	public static void clock(int hh, int mm) {
		long day = 86400000L, offset = Math.floorMod((hh * 60 + mm) * 60000L + 1000 - System.currentTimeMillis(), day);
		TimeZone.setDefault(new SimpleTimeZone((int) (offset >= day / 2 ? offset - day : offset), "parc"));
	}

	/** Runs what is due on the main looper. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps row `row` of a list. */
	public static void tap(ListView list, int row) {
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		idle();
	}

	/** The first view, depth first from `v` itself, that passes `test`; null if none. */
	public static View find(View v, Predicate<View> test) {
		if (test.test(v))
			return v;
		View found = null;
		for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			found = find(((ViewGroup) v).getChildAt(i), test);
		return found;
	}

	/** The first text view under `v` that shows `text` (spaces around it aside). */
	public static View find(View v, String text) {
		return find(v, t -> t instanceof TextView && text.equals(((TextView) t).getText().toString().trim()));
	}

	/** Taps the main menu's button 1 (Discover): its list screen. */
	public static Listes discover(MenuPrincipal menu) {
		menu.findViewById(1).performClick();
		idle();
		return follow(menu, Listes.class);
	}

	/** Button `n` of the main menu, from its field (buttons 5 and 6 have no id). */
	public static Button menuButton(int n) throws ReflectiveOperationException {
		Field button = MenuPrincipal.class.getDeclaredField("button" + n);
		button.setAccessible(true);
		return (Button) button.get(null);
	}

	/** Makes `info` the device's active network (null: none); returns the one it had. */
	public static NetworkInfo network(NetworkInfo info) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo before = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(info);
		return before;
	}

	/** Gives the device a sensor of this type. */
	public static Sensor sensor(int type) {
		Sensor s = ShadowSensor.newInstance(type);
		shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).addSensor(s);
		return s;
	}

	/** Sends a reading of `s` to its listeners. */
	public static void send(Sensor s, float... values) {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(s).setValues(values).build());
	}
}
