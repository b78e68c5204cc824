/*
 * Opens a point's panel from Discover, with the device's connection set just before, and checks
 * the Gallery_img it holds. Before each test WebStandIn is started and background tasks are made
 * to run at once. With Wi-Fi or mobile data the gallery holds two images, and Charg_Img's arrows
 * move the selection and hide at either end. With no network, a toast is shown instead.
 */
package fr.dordeno.events.lecteurimage;

import static fr.dordeno.events.AppFixture.find;
import static fr.dordeno.events.AppFixture.tap;
import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import fr.dordeno.events.AppFixture;
import fr.dordeno.events.decouvrir2.Listes;
import fr.dordeno.events.host.WebStandIn;

/** Image gallery (J19) in the panel of a point, reached from the main menu's Discover list. */
@RunWith(RobolectricTestRunner.class)
public class Mod_LecteurImageTest {
	@Before
	public void openDiscover() throws Exception {
		WebStandIn.start();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // downloads run in step with the test
		AppFixture.discover(AppFixture.readyMenu());
		tap(Listes.list, 0); // Animations
	}

	/** Connects the device (type: a ConnectivityManager.TYPE_…, or -1 for no network), then opens the Théâtre de verdure. */
	private Gallery_img openTheatre(int type) {
		// For type -1 the info stays null, and AppFixture.network is given no network.
		NetworkInfo info = null;
		if (type >= 0) { // named as the platform names them
			info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
			ReflectionHelpers.setField(info, "mTypeName", ConnectivityManager.getNetworkTypeName(type));
			ReflectionHelpers.setField(info, "mSubtypeName", TelephonyManager.getNetworkTypeName(TelephonyManager.NETWORK_TYPE_LTE));
		}
		AppFixture.network(info);
		tap(Listes.list, 0);
		// The gallery is found by its type anywhere under linear_final.
		return (Gallery_img) find(Listes.linear_final, Gallery_img.class::isInstance);
	}

	@Test
	public void wifiShowsBothImagesAndTheArrowsStep() {
		Gallery_img gallery = openTheatre(ConnectivityManager.TYPE_WIFI);
		assertEquals(2, gallery.getCount());
		for (int i = 0; i < 2; i++) // theatre1.png, theatre2.png as the stand-in serves them
			assertEquals(320, ((BitmapDrawable) ((ImageView) gallery.getAdapter().getView(i, null, gallery)).getDrawable()).getBitmap().getWidth());
		// At position 0 the left arrow is hidden. Right moves to 1, the last image, and hides the
		// right arrow; left moves back to 0, showing the right arrow and hiding the left one
		// again.
		assertEquals(View.INVISIBLE, Charg_Img.fleche_g.getVisibility());
		Charg_Img.fleche_d.performClick();
		assertEquals(1, gallery.getSelectedItemPosition());
		assertEquals(View.INVISIBLE, Charg_Img.fleche_d.getVisibility());
		Charg_Img.fleche_g.performClick();
		assertEquals(0, gallery.getSelectedItemPosition());
		assertEquals(View.VISIBLE, Charg_Img.fleche_d.getVisibility());
		assertEquals(View.INVISIBLE, Charg_Img.fleche_g.getVisibility());
	}

	@Test
	public void mobileDataShowsTheImagesToo() {
		assertEquals(2, openTheatre(ConnectivityManager.TYPE_MOBILE).getCount());
	}

	@Test
	public void noNetworkSaysSo() {
		openTheatre(-1);
		assertEquals("Aucune connexion...les images ne sont pas disponibles.", ShadowToast.getTextOfLatestToast());
	}
}
