/*
 * Walks the document cart end to end on the menu from AppFixture.openMenu. The steps are the
 * first-run contact form, ticking two of a point's documents into the cart, editing the form's
 * mail from the options menu, then deleting from the cart and sending it. Async tasks run inline,
 * so each click's work is done before the next assertion. The second test seeds the panier table
 * directly and checks that the rows left after a delete come back ticked, so a second delete
 * empties the cart.
 */
package fr.dordeno.events.panierdocument;

import static fr.dordeno.events.AppFixture.find;
import static fr.dordeno.events.AppFixture.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import fr.dordeno.events.AppFixture;
import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.R;
import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.decouvrir2.Listes;

/** Document cart (J18): contact form, a point's documents into the cart, the cart's delete and send, form edit. */
@RunWith(RobolectricTestRunner.class)
public class PanierDocTest {

	@Test
	public void formDocumentsOfAPointCartDeleteAndSend() {
		// Runs AsyncTask work on the calling thread, so work a click hands to an AsyncTask has
		// finished by the time performClick returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MenuPrincipal menu = AppFixture.openMenu();
		AppFixture.answer(DialogInterface.BUTTON_POSITIVE); // first run: fill in the form?
		remplir(ShadowDialog.getLatestDialog(), "lea@exemple.fr");
		// The notification question is matched by its text and declined.
		AppFixture.answer("Voulez-vous activer les notifications ?", DialogInterface.BUTTON_NEGATIVE);

		AppFixture.discover(menu);
		tap(Listes.list, 0);
		tap(Listes.list, 0); // Théâtre de verdure
		find(Listes.linear_final, "Documents").performClick();
		Dialog choix = ShadowDialog.getLatestDialog();
		// The document list has the numeric id 2; the boxes of its first two rows are ticked to
		// pick two documents.
		ListView docs = (ListView) choix.findViewById(2);
		for (int i = 0; i < 2; i++)
			docs.getAdapter().getView(i, null, docs).findViewById(R.id.checkboxoption).performClick();
		choix.findViewById(R.id.enregdoc).performClick();
		ViewGroup option = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		option.getChildAt(2).performClick(); // continue

		Menu options = new RoboMenu(menu); // the menu's "edit form" item
		menu.onCreateOptionsMenu(options);
		// Item id 1 is the edit-form item; the dialog it opens is prefilled from the saved form.
		menu.onOptionsItemSelected(options.findItem(1));
		Dialog modif = ShadowDialog.getLatestDialog();
		assertEquals("Martin", ((EditText) modif.findViewById(R.id.edit_nom)).getText().toString());
		((EditText) modif.findViewById(R.id.edit_mail)).setText("lea.martin+parc@exemple.fr");
		// Saving stores the new mail, the address the send step must use later.
		modif.findViewById(R.id.enrform).performClick();

		menu.findViewById(5).performClick(); // the cart
		Dialog panier = ShadowDialog.getLatestDialog();
		ListView liste = (ListView) panier.findViewById(R.id.listdoc);
		// Both documents picked earlier are in the cart.
		assertEquals(2, liste.getCount());
		AppFixture.idle(); // the dialog's window lays it out on the 320 px wide screen
		int[] xy = new int[2];
		for (int id : new int[] {R.id.retour, R.id.supprim, R.id.envoi}) { // each button lies inside the dialog
			View bouton = panier.findViewById(id);
			bouton.getLocationInWindow(xy);
			// Each button has a width, and its left and right edges fall within the dialog's decor
			// view.
			assertTrue(bouton.getWidth() > 0 && xy[0] >= 0 && xy[0] + bouton.getWidth() <= panier.getWindow().getDecorView().getWidth());
		}
		View garde = liste.getAdapter().getView(1, null, liste);
		assertEquals("Plan du parc", ((TextView) garde.findViewById(R.id.textnom)).getText().toString());
		garde.findViewById(R.id.checkboxoption).performClick(); // untick the one to keep
		panier.findViewById(R.id.supprim).performClick();
		// Confirming deletes every row still ticked, leaving only the unticked one.
		AppFixture.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, liste.getAdapter().getCount());
		panier.findViewById(R.id.envoi).performClick();
		// The started intent wraps the mail intent in EXTRA_INTENT, the layout of a chooser
		// intent.
		Intent mail = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {"lea.martin+parc@exemple.fr"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		String texte = mail.getStringExtra(Intent.EXTRA_TEXT);
		// The body lists each kept document as its name, a link label and its link; the deleted
		// programme is absent.
		assertTrue(texte.contains("Plan du parc Lien à télécharger : http://www.vendor-host.example/e-vents/documents/plan.pdf"));
		assertFalse(texte.contains("programme.pdf"));
	}

	@Test
	public void aSecondDeleteTakesTheRowsShownTicked() {
		MenuPrincipal menu = AppFixture.readyMenu();
		// Two cart rows are inserted straight into base 0, each +@ bound to the next argument in
		// order.
		SQLManager.addBDD("INSERT INTO panier(nom, lien) VALUES (+@,+@)", 0, "A", "http://a");
		SQLManager.addBDD("INSERT INTO panier(nom, lien) VALUES (+@,+@)", 0, "B", "http://b");
		menu.findViewById(5).performClick();
		Dialog panier = ShadowDialog.getLatestDialog();
		ListView liste = (ListView) panier.findViewById(R.id.listdoc);
		liste.getAdapter().getView(0, null, liste).findViewById(R.id.checkboxoption).performClick(); // keep A
		panier.findViewById(R.id.supprim).performClick();
		AppFixture.answer(DialogInterface.BUTTON_POSITIVE);
		// After the delete, the kept row A is shown ticked again, so the next delete takes it too.
		assertTrue(((CheckBox) liste.getAdapter().getView(0, null, liste).findViewById(R.id.checkboxoption)).isChecked()); // A, shown ticked
		panier.findViewById(R.id.supprim).performClick();
		AppFixture.answer(DialogInterface.BUTTON_POSITIVE);
		// Deleting the last row brings up the alert whose title reports an empty cart.
		assertEquals("Vous avez supprimé l'intégralité de votre panier..", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	/** Fills in the form dialog, ticks the agreement and saves. */
	private static void remplir(Dialog form, String mail) {
		((EditText) form.findViewById(R.id.edit_nom)).setText("Martin");
		((EditText) form.findViewById(R.id.edit_prenom)).setText("Léa");
		((EditText) form.findViewById(R.id.edit_tel)).setText("0612345678");
		((EditText) form.findViewById(R.id.edit_mail)).setText(mail);
		((CheckBox) form.findViewById(R.id.checkagree)).setChecked(true);
		form.findViewById(R.id.enrform).performClick();
	}
}
