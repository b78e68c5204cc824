/*
 * Drives the Launch activity under Robolectric against update servers that each test starts fresh.
 * Each test checks which dialog text ends up shown, which version SQLManager reports for base 0
 * and which activity Launch starts next. startServers closes open bases, builds the served
 * directory and starts both servers; stopServers stops them in reverse order and puts the static
 * PagesVendeur.versionRequise back to "1.0". Each test first sets up the servers or the network,
 * then builds Launch with setup() and waits with AppFixture.await for a dialog text or a started
 * activity before asserting.
 */
package fr.dordeno.events.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.ImageView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import fr.dordeno.events.AppFixture;
import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.R;
import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.host.PagesVendeur;
import fr.dordeno.events.host.ServeursMaj;
import fr.dordeno.events.host.WebStandIn;

/** The online start: version check, then the bases the update servers publish. */
@RunWith(RobolectricTestRunner.class)
public class DataUpdateTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Directory built under the temporary folder by ServeursMaj.assembler; its subdirectory "0" is
	 * where a test publishes base 0, the base read back with getVersionBase(0).
	 */
	private File served;

	@Before
	public void startServers() throws Exception {
		// A base left open by an earlier test is closed first; basesOuvertes guards the call so it
		// runs only when some base is open.
		if (SQLManager.basesOuvertes())
			SQLManager.closeAllDatabases();
		served = ServeursMaj.assembler(folder.getRoot());
		WebStandIn.start();
		// demarrer takes the directory that assembler returned, so the two calls keep this order.
		ServeursMaj.demarrer(served);
	}

	@After
	public void stopServers() throws Exception {
		ServeursMaj.arreter();
		WebStandIn.stop();
		// versionRequise is static: without this reset, the "2.0" or "2.0.1" set by a version test
		// would carry over into the next test.
		PagesVendeur.versionRequise = "1.0";
	}

	@Test
	public void newerBaseIsDownloadedAndInstalled() throws Exception {
		// publier returns the version it published, here with an update statement and its
		// argument; the test expects installed base 0 to report that same number and to hold the
		// new name.
		int version = ServeursMaj.publier(new File(served, "0"), "UPDATE information SET nom = ?", "Parc rénové");
		Launch launch = Robolectric.buildActivity(Launch.class).setup().get();
		// peek leaves the started intent in place, so the last assertion can still take it with
		// getNextStartedActivity.
		AppFixture.await(() -> shadowOf(launch).peekNextStartedActivity() != null);
		assertEquals(launch.getString(R.string.message_info_progress), AppFixture.dialogText());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(version, SQLManager.getVersionBase(0));
		assertEquals("Parc rénové", SQLManager.readBDD("SELECT nom FROM information", 0, false).get(0).get(0));
		assertEquals(MenuPrincipal.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failedModuleDownloadKeepsTheOldBase() throws Exception {
		// The installed version is taken as one below the published one: if publier returns 5,
		// base 0 must still report 4 after the failed download.
		int old = ServeursMaj.publier(new File(served, "0"), null) - 1;
		ServeursMaj.arreterModule(0);
		Launch launch = Robolectric.buildActivity(Launch.class).setup().get();
		AppFixture.await(() -> launch.getString(R.string.message_alerte_no_maj).equals(AppFixture.dialogText()));
		assertEquals(old, SQLManager.getVersionBase(0));
		// Once the failure alert is up, no progress dialog may still be showing.
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
		AppFixture.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(MenuPrincipal.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void serversDownOffersOnlyTheOfflineLaunch() throws Exception {
		ServeursMaj.arreter();
		Launch launch = Robolectric.buildActivity(Launch.class).setup().get();
		AppFixture.await(() -> launch.getString(R.string.message_alerte_no_maj).equals(AppFixture.dialogText()));
		// With every server down, nothing starts before the user answers the alert.
		assertNull(shadowOf(launch).peekNextStartedActivity());
		AppFixture.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(MenuPrincipal.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backOnlineFromTheSettingsShowsTheEventImageAndUpdates() throws Exception {
		// network(null) puts the device offline; the info it returns is kept and handed back later
		// to bring the network back.
		NetworkInfo online = AppFixture.network(null);
		Launch launch = Robolectric.buildActivity(Launch.class).setup().get();
		AppFixture.answer(DialogInterface.BUTTON_POSITIVE);
		Intent settings = shadowOf(launch).getNextStartedActivity();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
		AppFixture.network(online);
		// Returning from the settings screen with RESULT_OK is what lets Launch go on with the
		// online start.
		shadowOf(launch).receiveResult(settings, Activity.RESULT_OK, null);
		AppFixture.await(() -> shadowOf(launch).peekNextStartedActivity() != null);
		ImageView splash = launch.findViewById(R.id.imageView);
		assertEquals(480, ((BitmapDrawable) splash.getDrawable()).getBitmap().getWidth());
		assertEquals(MenuPrincipal.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void requiredVersionAboveTheAppsAsksForTheUpdate() throws Exception {
		PagesVendeur.versionRequise = "2.0";
		Launch launch = Robolectric.buildActivity(Launch.class).setup().get();
		AppFixture.await(() -> AppFixture.dialogText() != null);
		assertEquals(launch.getString(R.string.google_play), AppFixture.dialogText());
		AppFixture.answer(DialogInterface.BUTTON_POSITIVE);
		Intent store = shadowOf(launch).getNextStartedActivity();
		assertEquals("market://details?id=fr.dordeno.events", store.getDataString());
		assertTrue(launch.isFinishing());
	}

	@Test
	public void threePartRequiredVersionAboveTheAppsAsksForTheUpdate() throws Exception {
		// The wait ends on either a dialog or a started activity, so a launch that went straight
		// on to the menu fails at the assertion rather than at the wait.
		PagesVendeur.versionRequise = "2.0.1";
		Launch launch = Robolectric.buildActivity(Launch.class).setup().get();
		AppFixture.await(() -> AppFixture.dialogText() != null || shadowOf(launch).peekNextStartedActivity() != null);
		assertEquals(launch.getString(R.string.google_play), AppFixture.dialogText());
	}
}
