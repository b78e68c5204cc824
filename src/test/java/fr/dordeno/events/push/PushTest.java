package fr.dordeno.events.push;

import static fr.dordeno.events.AppFixture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.google.android.gcm.GCMRegistrar;

import fr.dordeno.events.AppFixture;
import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.R;
import fr.dordeno.events.host.PushServer;
import fr.dordeno.events.host.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private MenuPrincipal menu;

	@Before
	public void yesToNotifications() throws Exception {
		WebStandIn.start();
		// Runs every AsyncTask on the calling thread, so the work behind registering and
		// unregistering is done by the next line.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		menu = AppFixture.openMenu();
		// Positive answer to the menu's notification prompt; this starts registration.
		AppFixture.answer("Voulez-vous activer les notifications ?", DialogInterface.BUTTON_POSITIVE);
		AppFixture.runService();
	}

	@Test
	public void yesRegistersAndTheMenuTogglesIt() throws Exception {
		String regId = GCMRegistrar.getRegistrationId(menu);
		assertTrue(PushServer.registered.contains(regId));
		// The file notif.txt holds "1" while notifications are on.
		assertEquals("1", Files.readString(new File(menu.getFilesDir(), "notif.txt").toPath()));
		Menu options = new RoboMenu(menu);
		menu.onCreateOptionsMenu(options);
		// The first toggle unregisters the id on the server side; the second, followed by idle,
		// puts it back.
		menu.onOptionsItemSelected(options.findItem(R.id.act));
		assertFalse(PushServer.registered.contains(regId));
		menu.onOptionsItemSelected(options.findItem(R.id.act));
		idle();
		assertTrue(PushServer.registered.contains(regId));
		assertEquals("1", Files.readString(new File(menu.getFilesDir(), "notif.txt").toPath()));
	}

	@Test
	public void aPushedMessageReachesTheReceiver() throws Exception {
		// Setting the package keeps the broadcast for this app's own GCM receiver.
		menu.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(menu.getPackageName()).putExtra("message", "Parc fermé à 18 h"));
		idle();
		// The receiver hands the message to a service, which only runs here.
		AppFixture.runService();
		assertTrue(ShadowLog.getLogsForTag("events").stream().anyMatch(l -> l.msg.equals("NewMessage : Parc fermé à 18 h")));
		NotificationManager nm = (NotificationManager) menu.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first notification posted carries the pushed text unchanged.
		assertEquals("Parc fermé à 18 h", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText());
	}
}
