/*
 * Starts Launch with no network and follows its dialogs. First comes the offline prompt over the
 * splash image, then the no-update alert after declining. When no base can be opened, a quit alert
 * appears, and its OK ends the process with status 0.
 */
package fr.dordeno.events.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import fr.dordeno.events.AppFixture;
import fr.dordeno.events.R;
import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.host.ProcessExit;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void startScreenShowsSplashAndOfflinePrompt() {
		AppFixture.network(null);
		Launch launch = Robolectric.buildActivity(Launch.class).setup().get();
		ImageView splash = launch.findViewById(R.id.imageView);
		assertTrue(((BitmapDrawable) splash.getDrawable()).getBitmap().getWidth() > 0);
		assertNotNull(launch.findViewById(R.id.progressBar));
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(launch.getString(R.string.message_alerte_connexion), shadowOf(prompt).getMessage().toString());
		// Declining the connection prompt leads to the no-update alert.
		AppFixture.answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(launch.getString(R.string.message_alerte_no_maj), AppFixture.dialogText());
	}

	@Test
	public void withoutBasesOkQuits() throws Exception {
		if (SQLManager.basesOuvertes())
			SQLManager.closeAllDatabases();
		// Closing the bases first, then clearing the static bases field by reflection, leaves
		// SQLManager with no base to reuse.
		Field bases = SQLManager.class.getDeclaredField("bases");
		bases.setAccessible(true);
		bases.set(null, null); // as in a new process: no base opened yet
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		assertTrue(files.delete() && files.createNewFile()); // the shipped bases cannot be installed
		AppFixture.network(null);
		Launch launch = Robolectric.buildActivity(Launch.class).setup().get();
		AppFixture.answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(launch.getString(R.string.message_alerte_quitter), AppFixture.dialogText());
		// ProcessExit.run returns the status passed to the exit that the answer triggers, so OK on
		// the quit alert must exit with 0.
		assertEquals(Integer.valueOf(0), ProcessExit.run(() -> AppFixture.answer(DialogInterface.BUTTON_POSITIVE)));
	}
}
