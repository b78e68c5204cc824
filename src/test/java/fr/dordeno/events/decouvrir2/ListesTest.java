/*
 * Runs the Discover screen Listes from a readied main menu. It checks folder browsing, a point's
 * panel, its hours and share dialogs, and the search menu entries: name at 0, proximity at 1,
 * schedule at 2 and keyword at 3. Background tasks run at once, so a panel's strip can be read
 * both before and after idle. Panels are read by child position in Listes.linear_final: 3 is the
 * strip with the next time, light and duration; 4 holds the buttons, hours first and locate last;
 * 5 is share. Helpers open a search entry, tap a result row and press locate, and return the point
 * ids to compare.
 */
package fr.dordeno.events.decouvrir2;

import static fr.dordeno.events.AppFixture.find;
import static fr.dordeno.events.AppFixture.idle;
import static fr.dordeno.events.AppFixture.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import fr.dordeno.events.AppFixture;
import fr.dordeno.events.R;
import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.recherche.RechercheMotCle;
import fr.dordeno.events.recherche.RechercheNom;

/** Discover list (J7), point panel (J8) and the four searches (J9), from the main menu's button 1. */
@RunWith(RobolectricTestRunner.class)
public class ListesTest {
	/**
	 * Its list, frame_descrip and linear_final are read as static fields of Listes.
	 */
	private Listes listes;
	/**
	 * Captured when the test instance is built and restored after each test, so a test that
	 * changes the default zone cannot affect the ones that follow.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void ouvrirDecouvrir() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the panel's background part runs in step with the test
		listes = AppFixture.discover(AppFixture.readyMenu());
		// A show at the very end of the day in two zones, so a show is still to come whatever the hour of the run.
		SQLManager.getBases().get(4).execSQL("INSERT INTO horaire (programme, heure_debut, heure_fin) VALUES (1, '23:59:58', '23:59:59'), (2, '23:59:58', '23:59:59')");
	}

	@After
	public void restoreTheTimeZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void browsesIntoAFolderAndBack() {
		assertTrue(Listes.list.isShown()); // the flipper's first page
		// The root shows 2 rows and the first folder 3. The first back key returns to the root,
		// and the second finishes the activity.
		assertEquals(2, Listes.list.getCount());
		tap(Listes.list, 0);
		assertEquals(3, Listes.list.getCount());
		assertNotNull(find(listes.getWindow().getDecorView(), "Animations/"));
		listes.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(2, Listes.list.getCount());
		listes.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(listes.isFinishing());
	}

	@Test
	public void pointShowsDescriptionScheduleAndHours() {
		tap(Listes.list, 0);
		tap(Listes.list, 0); // Théâtre de verdure, 45 min shows
		assertNotNull(find(Listes.frame_descrip, "Spectacle de 45 minutes sous les arbres."));
		ViewGroup strip = (ViewGroup) Listes.linear_final.getChildAt(3); // from the base, until the background part ends
		// The next time must show as two digits, "h", then two digits, such as 14h30.
		assertTrue(((TextView) strip.getChildAt(1)).getText().toString().matches(".*\\d\\dh\\d\\d.*"));
		assertNotNull(((ImageView) strip.getChildAt(2)).getBackground());
		assertTrue(((TextView) strip.getChildAt(3)).getText().toString().endsWith("45 min"));
		idle();
		strip = (ViewGroup) Listes.linear_final.getChildAt(3); // with the alteration feed, or without it when it is absent
		assertTrue(((TextView) strip.getChildAt(3)).getText().toString().endsWith("45 min"));
		// The regex turns "… 14h30 …" into "14:30", the form of the hor field, so it can be
		// compared with the first row of the hours list.
		String prochain = ((TextView) strip.getChildAt(1)).getText().toString().replaceAll(".*(\\d\\d)h(\\d\\d).*", "$1:$2");

		((ViewGroup) Listes.linear_final.getChildAt(4)).getChildAt(0).performClick(); // hours: the next show first
		// The hours ListView is the second child of the layout at the root of the dialog's
		// content.
		ListView heures = (ListView) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		assertEquals(prochain, ((TextView) heures.getAdapter().getView(0, null, heures).findViewById(R.id.hor)).getText());
	}

	@Test
	public void aPointOpenWithoutABreakShowsItsLight() {
		AppFixture.clock(12, 0);
		tap(Listes.list, 1);
		tap(Listes.list, 1); // Accueil, open from 08:00 to 23:30
		idle();
		ViewGroup strip = (ViewGroup) Listes.linear_final.getChildAt(3);
		// At 12:00 the strip must hold a view whose background was created from voyant_vert; it is
		// matched by resource id.
		assertNotNull(find(strip, v -> v.getBackground() != null && shadowOf(v.getBackground()).getCreatedFromResId() == R.drawable.voyant_vert));
	}

	@Test
	public void aPointOpensWithTheDeviceTurned() {
		// The display reports a 90 degree rotation before the point is opened, and the description
		// must still appear.
		shadowOf(listes.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		tap(Listes.list, 0);
		tap(Listes.list, 0); // Théâtre de verdure
		assertNotNull(find(Listes.frame_descrip, "Spectacle de 45 minutes sous les arbres."));
	}

	@Test
	public void shareListsTheShareAppsAndStartsTheChosenOne() {
		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.applicationInfo = new ApplicationInfo();
		twitter.activityInfo.packageName = twitter.activityInfo.applicationInfo.packageName = "com.twitter.android";
		twitter.activityInfo.name = "com.twitter.android.PostActivity";
		twitter.nonLocalizedLabel = "Twitter";
		// A single app is registered for ACTION_SEND with text/plain, so row 0 of the share dialog
		// is that app, labelled through textnom.
		shadowOf(listes.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), twitter);
		tap(Listes.list, 0);
		tap(Listes.list, 0);
		((ViewGroup) Listes.linear_final.getChildAt(5)).getChildAt(0).performClick();
		ListView choix = ((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
		assertEquals("Twitter", ((TextView) choix.getAdapter().getView(0, null, choix).findViewById(R.id.textnom)).getText().toString());
		choix.performItemClick(null, 0, 0);
		Intent envoi = shadowOf(listes).getNextStartedActivity();
		// The started intent targets the chosen package and carries the point's name in
		// EXTRA_TEXT.
		assertEquals("com.twitter.android", envoi.getComponent().getPackageName());
		assertTrue(envoi.getStringExtra(Intent.EXTRA_TEXT).contains("Théâtre de verdure"));
	}

	@Test
	public void nameSearchOpensTheTappedResult() {
		rechercher(0);
		RechercheNom.edit_recherchenom.setText("ue"); // Kiosque à musique, Accueil
		// The view with id 3 in RechercheNom's dialog acts as its search button; the keyword
		// dialog uses id 5.
		RechercheNom.dialog.findViewById(3).performClick();
		ouvrirResultat(0);
		// a panel is shown: a search again, by schedule then by name, opens its result in its place
		rechercher(2);
		tap((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listzonehoraire), 1);
		rechercher(0);
		RechercheNom.edit_recherchenom.setText("ue");
		RechercheNom.dialog.findViewById(3).performClick();
		// The id listed for row 1 must be the one that locate hands on, proving the second result
		// replaced the open panel.
		assertEquals(ouvrirResultat(1), pointLocalise());
	}

	@Test
	public void keywordSearchOpensTheTappedResult() {
		rechercher(3);
		RechercheMotCle.edit_recherchenom.setText("re"); // theatre, restaurant, repas
		RechercheMotCle.dialog.findViewById(5).performClick();
		assertEquals(ouvrirResultat(1), pointLocalise());
	}

	@Test
	public void nameSearchFallsBackToTheFrenchTexts() {
		// With an empty English name and description for point 67, the name search and the panel
		// fall back to the French texts asserted below.
		SQLManager.getBases().get(0).execSQL("UPDATE nom SET en = '' WHERE id = 67");
		SQLManager.getBases().get(0).execSQL("UPDATE description SET en = '' WHERE id = 67");
		rechercher(0);
		RechercheNom.edit_recherchenom.setText("Kiosque");
		RechercheNom.dialog.findViewById(3).performClick();
		ouvrirResultat(0);
		assertNotNull(find(Listes.linear_final, "Kiosque à musique"));
		assertNotNull(find(Listes.linear_final, "Concert d'une heure au bord de l'allée."));
	}

	@Test
	public void proximitySearchListsNearestFirstAndOpensIt() {
		LocationManager lm = (LocationManager) listes.getSystemService(android.content.Context.LOCATION_SERVICE);
		Location ici = new Location(LocationManager.GPS_PROVIDER);
		ici.setLatitude(46.7750); // at the Petit train (68)
		ici.setLongitude(4.8458);
		// GPS is enabled and given a fix before the search, so distances are measured from that
		// fix.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).simulateLocation(ici);
		idle();
		rechercher(1);
		ListView resultats = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listzoneproximite);
		int avant = -1;
		for (int i = 0; i < resultats.getCount(); i++) {
			String distance = ((TextView) resultats.getAdapter().getView(i, null, resultats).findViewById(R.id.distance)).getText().toString();
			// Each distance reads as "<n>m"; it is parsed without the "m" and must be no less than
			// the previous one, so the list never decreases.
			int d = Integer.parseInt(distance.replace("m", ""));
			assertTrue(d >= avant);
			avant = d;
		}
		// 69 lies 229 m east, 45 lies 245 m north: the north-south axis counts too
		assertEquals("Lake restaurant", ((TextView) resultats.getAdapter().getView(2, null, resultats).findViewById(R.id.titre)).getText().toString());
		assertEquals("Open-air theatre", ((TextView) resultats.getAdapter().getView(3, null, resultats).findViewById(R.id.titre)).getText().toString());
		tap(resultats, 0);
		// Row 0, the nearest, is point 68, where the fix stands.
		assertEquals("68", pointLocalise());
	}

	@Test
	public void scheduleSearchOpensTheTappedShow() {
		rechercher(2);
		ListView resultats = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listzonehoraire);
		// The title is read before the tap so that the panel can be searched for the same text.
		CharSequence titre = ((TextView) resultats.getAdapter().getView(1, null, resultats).findViewById(R.id.titre)).getText();
		tap(resultats, 1);
		assertNotNull(find(Listes.linear_final, titre.toString()));
	}

	@Test
	public void beforeTheFirstDayTheScheduleSearchFindsNoShow() {
		assertTrue(SQLManager.addBDD("UPDATE calendrier SET date = '2999-01-01'", 4)); // the event has not begun
		rechercher(2);
		// With every calendar date far ahead, the schedule search shows an alert instead of a
		// list.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** Opens entry `entree` of the search menu (menu key). */
	private void rechercher(int entree) {
		listes.onKeyDown(KeyEvent.KEYCODE_MENU, null);
		tap((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list), entree);
	}

	/** Taps row `ligne` of the name/keyword result list; returns the point id the row stands for. */
	private String ouvrirResultat(int ligne) {
		ListView resultats = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listzoneproximite);
		// Each result row's item is a String[] whose index 1 holds the point id.
		String id = ((String[]) resultats.getAdapter().getItem(ligne))[1];
		tap(resultats, ligne);
		return id;
	}

	/** Taps the panel's locate button; returns the point id handed to the plan. */
	private String pointLocalise() {
		ViewGroup boutons = (ViewGroup) Listes.linear_final.getChildAt(4);
		// Locate is the last child of strip 4; the activity it starts carries the point id in its
		// "id" extra.
		boutons.getChildAt(boutons.getChildCount() - 1).performClick();
		idle();
		return shadowOf(listes).getNextStartedActivity().getStringExtra("id");
	}
}
