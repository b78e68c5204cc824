/*
 * Drives the community screens from the main menu through Launch's login, registration and
 * forgotten-password dialogs, and checks what ends up in CommunityStandIn's accounts and
 * passwordRequests. Before each test CommunityStandIn is started, the menu is opened and Launch's
 * login dialog must be showing. The helpers chain as a user would: choosePhoto registers a crop
 * app and opens the photo chooser, fill completes the three registration pages, depart sets the
 * departure date, and send submits the pages and dismisses the success alert. Results of started
 * activities are fed back with receiveResult, so Launch's camera, gallery and crop handling run
 * without real apps.
 */
package fr.dordeno.events.community;

import static fr.dordeno.events.AppFixture.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fr.dordeno.events.AppFixture;
import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.R;
import fr.dordeno.events.host.CommunityStandIn;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
	/**
	 * Set anew before each test; every helper reads its dialogs from this screen.
	 */
	private Launch launch;

	/** Main menu, then its community button (button 6). */
	@Before
	public void openCommunity() throws Exception {
		CommunityStandIn.start();
		MenuPrincipal menu = AppFixture.openMenu();
		AppFixture.menuButton(6).performClick();
		launch = AppFixture.follow(menu, Launch.class);
		assertTrue(launch.dialog_connexion.isShowing());
	}

	private static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	private static void tap(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle();
	}

	/** The content of a tab, which the host starts when the tab is shown. */
	private static Intent tab(TabActivity screen, String tag) {
		// The tab spec is read through Robolectric's shadows, so a tab's intent is obtained
		// without showing that tab.
		return shadowOf(shadowOf(screen.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
	}

	/** Fills the three registration pages (the photo is whatever was chosen before). */
	private Dialog fill(String pseudo) {
		Dialog page = launch.dialog_inscription;
		type(page, R.id.nom, "Martin");
		type(page, R.id.prenom, "Lea");
		type(page, R.id.email, pseudo + "@exemple.fr");
		type(page, R.id.telephone, "0601020304");
		// btn_next moves to the second page; the pseudo and both passwords are typed into the same
		// dialog.
		tap(page, R.id.btn_next);
		type(page, R.id.pseudo, pseudo);
		type(page, R.id.mdp, "motdepasse");
		type(page, R.id.mdp_confirme, "motdepasse");
		tap(page, R.id.btn_next2);
		((CheckBox) ((ViewGroup) page.findViewById(R.id.linearDroit)).getChildAt(0)).setChecked(true);
		return page;
	}

	/** Sends the filled pages: the account is made. */
	private static void send(Dialog page) {
		tap(page, R.id.btn_next3);
		// Any alert title other than "Réussi" fails send, so each caller also asserts that the
		// account was made.
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Réussi", shadowOf(done).getTitle().toString());
		done.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
	}

	/** Picks, on page 3, a departure `days` after today (the arrival that the picker holds until one is chosen). */
	private static void depart(Dialog page, int days) {
		// Days are counted from the device's current date, so -1 is yesterday and 1 is tomorrow;
		// Calendar.add rolls the month and year over.
		tap(page, R.id.datedepart);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		// updateDate takes a zero-based month, which is what Calendar.MONTH already holds.
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The device's crop app, then registration's photo chooser, and its button `source`. */
	private void choosePhoto(int source) {
		ResolveInfo crop = new ResolveInfo();
		crop.activityInfo = new ActivityInfo();
		crop.activityInfo.packageName = "com.android.gallery";
		crop.activityInfo.name = "com.android.camera.CropImage";
		shadowOf(launch.getPackageManager()).addResolveInfoForIntent(new Intent("com.android.camera.action.CROP").setType("image/*"), crop);
		tap(launch.dialog_connexion, R.id.sinscrire);
		tap(launch.dialog_inscription, R.id.ImgView);
		// source is a button id in the chooser: btn_photo for the camera, btn_galerie for the
		// gallery.
		tap(ShadowDialog.getLatestDialog(), source);
	}

	@Test
	public void aCameraPhotoGoesToTheCrop() {
		choosePhoto(R.id.btn_photo);
		IntentForResult camera = shadowOf(launch).getNextStartedActivityForResult();
		// The camera returns RESULT_OK with an empty Intent; the next activity started for a
		// result is then the crop, whose data path must name a tmp_avatar_<digits>.jpg file.
		shadowOf(launch).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		assertTrue(shadowOf(launch).getNextStartedActivityForResult().intent.getData().getPath().matches(".*/tmp_avatar_\\d+\\.jpg"));
	}

	@Test
	public void aCropWithoutImageKeepsTheDefaultPhoto() throws Exception {
		choosePhoto(R.id.btn_photo);
		shadowOf(launch).receiveResult(shadowOf(launch).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		// The crop also returns an empty Intent, so no bitmap reaches Launch, and the account must
		// carry exactly the bytes of raw/photo_commu.
		shadowOf(launch).receiveResult(shadowOf(launch).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		send(fill("zoe"));
		assertArrayEquals(launch.getResources().openRawResource(R.raw.photo_commu).readAllBytes(), CommunityStandIn.accounts.get("zoe").photo);
	}

	@Test
	public void registerWithAPhotoThenLogInAndReadTheNews() {
		choosePhoto(R.id.btn_galerie);
		IntentForResult gallery = shadowOf(launch).getNextStartedActivityForResult();
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "plage.jpg");
		image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// The image is inserted into the shadowed MediaStore, so the gallery result carries a real
		// content Uri.
		Uri picked = launch.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		shadowOf(launch).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		IntentForResult cropping = shadowOf(launch).getNextStartedActivityForResult();
		// The crop must receive the picked Uri unchanged.
		assertEquals(picked, cropping.intent.getData());
		// The crop hands back a 200 by 200 bitmap under the extra "data"; decoding the stored
		// photo must give that same width.
		shadowOf(launch).receiveResult(cropping.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		send(fill("lea"));
		byte[] photo = CommunityStandIn.accounts.get("lea").photo;
		assertEquals(200, BitmapFactory.decodeByteArray(photo, 0, photo.length).getWidth());
		assertTrue(launch.dialog_connexion.isShowing());

		String clairiere = "Clairière " + "é".repeat(700); // a long reply: its escapes cross the client's 1024-byte reads
		CommunityStandIn.addNews("Pique-nique", "Tables en bois", clairiere, "2025-07-17 12:00:00", 1, 30, new int[] {3}, "Chloe");
		type(launch.dialog_connexion, R.id.pseudo, "lea");
		type(launch.dialog_connexion, R.id.pwd, "motdepasse");
		tap(launch.dialog_connexion, R.id.button_commu_valider);
		Accueil accueil = AppFixture.follow(launch, Accueil.class);
		// The news activity is built from the intent of Accueil's tab "0", not by switching to
		// that tab.
		Actualites news = Robolectric.buildActivity(Actualites.class, tab(accueil, "0")).setup().get();
		ListView list = (ListView) ((ViewGroup) news.findViewById(android.R.id.content)).getChildAt(0);
		View row = list.getAdapter().getView(0, null, list);
		// Row 0 is an entry that was not added by this test.
		assertEquals("Tournoi de volley", ((TextView) row.findViewById(R.id.textnom)).getText().toString());
		assertEquals("Lieu : Plage", ((TextView) row.findViewById(R.id.textdesc)).getText().toString());
		assertEquals("Tout public", ((TextView) row.findViewById(R.id.textpublic)).getText().toString());
		// Row 3 is the news added above; its place must come back whole after crossing the read
		// boundaries.
		row = list.getAdapter().getView(3, null, list);
		assertEquals("Lieu : " + clairiere, ((TextView) row.findViewById(R.id.textdesc)).getText().toString());
		MonEspace espace = Robolectric.buildActivity(MonEspace.class, tab(accueil, "1")).setup().get();
		// Only the target classes of the tab intents are checked; Profil and MesActus are not
		// started.
		assertEquals(Profil.class.getName(), tab(espace, "0").getComponent().getClassName());
		assertEquals(MesActus.class.getName(), tab(espace, "1").getComponent().getClassName());
	}

	@Test
	public void withoutAPhotoTheWholeDefaultPhotoIsSent() throws Exception {
		tap(launch.dialog_connexion, R.id.sinscrire);
		Dialog page = fill("tom");
		// A departure the day before the arrival is refused with its alert; the day after, the account is made.
		depart(page, -1);
		// With the departure set to yesterday, btn_next3 must neither store "tom" nor close the
		// pages; dialog_alerte carries the date error instead.
		tap(page, R.id.btn_next3);
		assertFalse(CommunityStandIn.accounts.containsKey("tom"));
		assertTrue(launch.dialog_alerte.isShowing());
		assertNotNull(AppFixture.find(launch.dialog_alerte.getWindow().getDecorView(), "Erreur dans les dates de séjour"));
		depart(page, 1);
		send(page);
		byte[] sent = CommunityStandIn.accounts.get("tom").photo;
		// A length over 5000 bytes guards against a truncated photo before the byte-for-byte
		// comparison.
		assertTrue(sent.length > 5000);
		assertArrayEquals(launch.getResources().openRawResource(R.raw.photo_commu).readAllBytes(), sent);
	}

	@Test
	public void aWrongPasswordShowsItsToast() {
		type(launch.dialog_connexion, R.id.pseudo, "alice");
		type(launch.dialog_connexion, R.id.pwd, "lune");
		tap(launch.dialog_connexion, R.id.button_commu_valider);
		assertEquals("Pseudo ou mot de passe incorrecte", ShadowToast.getTextOfLatestToast());
		assertTrue(launch.dialog_connexion.isShowing());
	}

	@Test
	public void newsWithAnExpiredSessionShowsTheConnectionFailure() {
		// A Community holding this token is created before Actualites is built, so the news
		// request uses it and the screen shows message_echec_connexion as a toast.
		new Community("perime", "0"); // a token the service no longer knows
		Robolectric.buildActivity(Actualites.class).setup();
		assertEquals(launch.getString(R.string.message_echec_connexion), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aKnownMailGetsItsPasswordRequestAndBackToLogin() {
		tap(launch.dialog_connexion, R.id.oublie);
		type(launch.dialog_mdpoublie, R.id.email_mdp, "alice@parc.example");
		tap(launch.dialog_mdpoublie, R.id.btn_envoyer);
		// The request is recorded under the typed address, and the login dialog is shown again
		// afterwards.
		assertTrue(CommunityStandIn.passwordRequests.contains("alice@parc.example"));
		assertTrue(launch.dialog_connexion.isShowing());
	}
}
