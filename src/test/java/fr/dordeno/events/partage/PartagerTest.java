/*
 * Tests the share screen and its news feeds. @Before opens the main menu on Wi-Fi with WebStandIn
 * running and follows the share button to Partager_PDF. Feed screens are checked for their rows
 * and for a link click. They are also checked for reading from the cache: offline, after a failed
 * download, and with Wi-Fi enabled but not connected. Tests that stop WebStandIn restart it in a
 * finally block, so the next test finds it running.
 */
package fr.dordeno.events.partage;

import static fr.dordeno.events.AppFixture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import fr.dordeno.events.AppFixture;
import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.R;
import fr.dordeno.events.fluxrss.Mod_FluxRSS;
import fr.dordeno.events.fluxrss.Mod_FluxRSS_PDF;
import fr.dordeno.events.host.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class PartagerTest {
	/**
	 * Share screen reached from the menu in openShare, used by every test.
	 */
	private Partager_PDF share;

	/** Main menu, then its share button (button 5). */
	@Before
	public void openShare() throws Exception {
		// Started before the menu so that the feeds the tests open can be downloaded.
		WebStandIn.start();
		MenuPrincipal menu = AppFixture.openMenu();
		// Connected Wi-Fi makes the device count as online, so the first feed screen downloads its
		// items.
		AppFixture.network(ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED)); // on Wi-Fi
		AppFixture.menuButton(5).performClick();
		share = AppFixture.follow(menu, Partager_PDF.class);
	}

	/** The feed screen's list, once the download (or the cache) has filled it. */
	private static ListView feed(Activity screen) throws InterruptedException {
		// The list is the last ListView among the children of the content's first child. shown is
		// a final copy of it for the lambda, and await returns once the download or the cache has
		// given the list an adapter.
		ViewGroup frame = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		ListView list = null;
		for (int i = 0; i < frame.getChildCount(); i++)
			if (frame.getChildAt(i) instanceof ListView)
				list = (ListView) frame.getChildAt(i);
		ListView shown = list;
		AppFixture.await(() -> shown.getAdapter() != null);
		return list;
	}

	private static String text(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * Offline means both at once: no mobile network info and Wi-Fi turned off.
	 */
	private static void offline() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
	}

	@Test
	public void aSocialButtonOpensItsPage() {
		share.findViewById(R.id.twitter).performClick();
		Intent page = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://twitter.com/ParcExemple", page.getDataString());
		assertTrue(share.findViewById(R.id.twitter).isShown()); // the flipper's first page
		// Back on the share screen finishes it; a null event is passed.
		share.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(share.isFinishing());
	}

	@Test
	public void blogFeedListsItsItemsOpensALinkAndIsReadOfflineFromTheCache() throws Exception {
		share.findViewById(R.id.blog).performClick();
		ListView feeds = (ListView) share.findViewById(R.id.listFlux);
		feeds.performItemClick(null, 0, 0);
		Mod_FluxRSS_PDF parc = AppFixture.follow(share, Mod_FluxRSS_PDF.class);
		ListView items = feed(parc);
		ViewGroup frame = (ViewGroup) ((ViewGroup) parc.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Parc de la Source", ((TextView) frame.getChildAt(1)).getText().toString());
		assertEquals(2, items.getAdapter().getCount());
		assertEquals("Ouverture de la saison", text(items, 0, R.id.textnom));
		assertEquals("05/04/2025", text(items, 0, R.id.textdate));
		assertEquals(103, text(items, 0, R.id.textdesc).length());
		items.performItemClick(null, 1, 1);
		assertEquals("http://www.parc-evenements.example/actualites/parc/nouveau-parking/", shadowOf(parc).getNextStartedActivity().getDataString());

		// Built again with no network, a feed screen reads the two items the download cached, and
		// a row click only shows the offline toast instead of opening the link.
		offline();
		Mod_FluxRSS_PDF cached = Robolectric.buildActivity(Mod_FluxRSS_PDF.class).setup().get();
		items = feed(cached);
		assertEquals("Nouveau parking", text(items, 1, R.id.textnom));
		items.performItemClick(null, 1, 1);
		assertEquals("Attention, vous êtes en mode hors connexion.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedDownloadKeepsTheCacheForOffline() throws Exception {
		share.findViewById(R.id.blog).performClick();
		((ListView) share.findViewById(R.id.listFlux)).performItemClick(null, 0, 0);
		assertEquals(2, feed(AppFixture.follow(share, Mod_FluxRSS_PDF.class)).getAdapter().getCount());
		WebStandIn.stop(); // still online, but the feed cannot be reached
		try {
			// The failed download leaves an empty list and an error toast.
			assertEquals(0, feed(Robolectric.buildActivity(Mod_FluxRSS_PDF.class).setup().get()).getAdapter().getCount());
			assertEquals("Impossible de charger les actualités.", ShadowToast.getTextOfLatestToast());
		} finally {
			WebStandIn.start();
		}
		offline();
		// The failed attempt did not clear the cache: offline, both items come back.
		assertEquals(2, feed(Robolectric.buildActivity(Mod_FluxRSS_PDF.class).setup().get()).getAdapter().getCount());
	}

	@Test
	public void withWifiOnButJoinedToNoNetworkTheFeedComesFromTheCache() throws Exception {
		share.findViewById(R.id.blog).performClick();
		((ListView) share.findViewById(R.id.listFlux)).performItemClick(null, 0, 0);
		feed(AppFixture.follow(share, Mod_FluxRSS_PDF.class));
		AppFixture.network(ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.DISCONNECTED));
		// Wi-Fi stays enabled, only not joined to a network.
		assertTrue(((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
		WebStandIn.stop(); // no network: nothing can be fetched
		try {
			// In that state the feed is still read from the cache.
			assertEquals(2, feed(Robolectric.buildActivity(Mod_FluxRSS_PDF.class).setup().get()).getAdapter().getCount());
		} finally {
			WebStandIn.start();
		}
	}

	@Test
	public void offlineWithAnEmptyCacheTheFeedIsEmpty() throws Exception {
		offline();
		share.findViewById(R.id.blog).performClick();
		((ListView) share.findViewById(R.id.listFlux)).performItemClick(null, 2, 2);
		assertEquals(0, feed(AppFixture.follow(share, Mod_FluxRSS_PDF.class)).getAdapter().getCount());
	}

	@Test
	public void hostStartedShareOpensItsOwnFeeds() throws Exception {
		// Built directly rather than from the menu, Partager opens Mod_FluxRSS from its blog
		// button, with a feed of its own.
		Partager partager = Robolectric.buildActivity(Partager.class).setup().get();
		partager.findViewById(R.id.blog).performClick();
		Mod_FluxRSS rss = AppFixture.follow(partager, Mod_FluxRSS.class);
		assertEquals("Il était une fois le parc", text(feed(rss), 0, R.id.textnom));
	}
}
