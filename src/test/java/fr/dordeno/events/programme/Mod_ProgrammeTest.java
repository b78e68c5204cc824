/*
 * Robolectric tests of the programme screen opened from the main menu's "Times" button. They check
 * its rows of shows, lights and countdowns, both from the base alone and after the 20 s poll
 * merges the schedule-change feed that AlterationFeed serves through WebStandIn. Each test points
 * the static AlterationFeed.changes at a temp file or at a missing one. It then drives the main
 * looper by hand until the screen's timer thread has swapped in a new adapter.
 */
package fr.dordeno.events.programme;

import static fr.dordeno.events.AppFixture.find;
import static fr.dordeno.events.AppFixture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.DataSetObserver;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import fr.dordeno.events.AppFixture;
import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.R;
import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.host.AlterationFeed;
import fr.dordeno.events.host.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class Mod_ProgrammeTest {
	/**
	 * Saved so restore can put the default time zone back after a test has moved the clock.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	/**
	 * Saved because each test swaps this static path; restoring it lets other test classes read
	 * the stub changes file again.
	 */
	private final Path stubChanges = AlterationFeed.changes;
	private Path changes;

	@Before
	public void feed() throws Exception {
		WebStandIn.start();
		// An empty file still exists, so the feed answers 200 with an empty root and no pi
		// elements, and the first poll yields an unchanged list.
		changes = Files.createTempFile("alteration", ".txt");
		AlterationFeed.changes = changes;
		XmlParser2.CONNECTION = false; // as in a new process: no feed read yet
	}

	@After
	public void restore() throws Exception {
		TimeZone.setDefault(zone);
		AlterationFeed.changes = stubChanges;
		// The screen's timer is static and outlives the activity, so it must be stopped or its
		// polls would carry into the next test.
		Mod_Programme.time.cancel();
		XmlParser2.CONNECTION = false;
		// The temp file is deleted even when a test pointed the feed at the missing "none" sibling
		// instead.
		Files.deleteIfExists(changes);
	}

	/** Taps the main menu's "Times" button: the programme screen. */
	private static Mod_Programme open() {
		MenuPrincipal menu = AppFixture.openMenu();
		find(menu.getWindow().getDecorView(), "Times").performClick();
		idle();
		return AppFixture.follow(menu, Mod_Programme.class);
	}

	/** Runs the main looper until the timer thread's poll (the feed fetched over HTTP) has put in place a list that passes. */
	private static void await(BooleanSupplier polled) throws InterruptedException {
		// Gives up silently after 40 s, idling every 20 ms; a timeout then shows up as a failed
		// assertion in the caller.
		for (long end = System.currentTimeMillis() + 40000; !polled.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20))
			idle();
	}

	/** Each shown show: "title first-time countdown light". */
	private static List<String> rows(Mod_Programme screen, ExpandableListView list) {
		List<String> rows = new ArrayList<>();
		// Only rows the list has laid out as child views are read, so group headers and expanded
		// children both count.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// The last word is the resource entry name of the drawable the light's background was
			// made from, not a colour.
			rows.add(((TextView) row.findViewById(R.id.titre)).getText() + " " + ((TextView) row.findViewById(R.id.first_time)).getText() + " "
					+ ((TextView) row.findViewById(R.id.rebour)).getText() + " "
					+ screen.getResources().getResourceEntryName(shadowOf(row.findViewById(R.id.voyant).getBackground()).getCreatedFromResId()));
		}
		return rows;
	}

	@Test
	public void listsTodaysShowsAndFollowsTheFeed() throws Exception {
		AppFixture.clock(10, 20);
		Mod_Programme screen = open();
		// The list is the first child of the first child of the static frame_fin, which the screen
		// fills when it opens.
		ExpandableListView list = (ExpandableListView) ((ViewGroup) Mod_Programme.frame_fin.getChildAt(0)).getChildAt(0);
		await(() -> list.getExpandableListAdapter() instanceof MyExpandableListAdapterAltere);
		// The expected countdowns sit one minute under the gap from the 10:20 clock: 10:30 gives
		// 9min. The later assertion follows the same rule, with 10:40 giving 19min and 10:25
		// giving 4min.
		assertEquals(List.of("Welcome desk 08:00  voyant_vert", "Bandstand 10:30 9min voyant_vert", "Little train 10:30 9min voyant_vert",
				"Open-air theatre 11:00  rien"), rows(screen, list));
		// 20 s later the next poll brings: the theatre closed, the bandstand's 10:30 show (13) moved, a train added, the desk's
		// day (36) cancelled.
		ExpandableListAdapter first = list.getExpandableListAdapter();
		// AlterationFeed groups these lines by zone into four pi elements in file order, for
		// example <pi><id>67</id><update><idh>13</idh><hd>10:40</hd><hf>11:40</hf></update></pi>.
		Files.writeString(changes, "45 disable\n67 update 13 10:40 11:40\n68 add 900 10:25 10:40\n96 del 36\n");
		// A new adapter instance is the only sign that the next poll has read the rewritten file.
		await(() -> list.getExpandableListAdapter() != first);
		// The train now comes before the bandstand, so the rows follow start times, and the
		// disabled and deleted entries turn red.
		assertEquals(List.of("Welcome desk 08:00  voyant_rouge", "Little train 10:25 4min voyant_vert", "Bandstand 10:40 19min voyant_vert",
				"Open-air theatre 11:00  voyant_rouge"), rows(screen, list));
	}

	@Test
	public void reopenedWhileTheFeedIsSlowTheListShowsAtOnce() throws Exception {
		AppFixture.clock(10, 20);
		open();
		ExpandableListView first = (ExpandableListView) ((ViewGroup) Mod_Programme.frame_fin.getChildAt(0)).getChildAt(0);
		await(() -> first.getExpandableListAdapter() instanceof MyExpandableListAdapterAltere); // the feed has been read
		Mod_Programme.time.cancel();
		WebStandIn.stop();
		// With a backlog of 1 the socket accepts the connection but never replies, so any fetch
		// would block. The adapter checked right after setup must therefore come from the feed
		// already read.
		try (ServerSocket silent = new ServerSocket(80, 1, InetAddress.getByName("127.0.0.1"))) { // the feed's server, not answering yet
			Robolectric.buildActivity(Mod_Programme.class).setup();
			ExpandableListView list = (ExpandableListView) ((ViewGroup) Mod_Programme.frame_fin.getChildAt(0)).getChildAt(0);
			assertTrue(list.getExpandableListAdapter() instanceof MyExpandableListAdapterAltere);
		} finally {
			WebStandIn.start();
		}
	}

	@Test
	public void onTheProgrammesFirstDayAShowOpensOnItsLaterTimes() throws Exception {
		AppFixture.clock(10, 20);
		// A file named "none" beside the temp file does not exist, so AlterationFeed answers 404.
		AlterationFeed.changes = changes.resolveSibling("none"); // the feed is down: the list comes from the base alone
		open();
		// Base 4's calendar rows all get today's date after the screen has opened, so the tap
		// below sees today as the first day.
		SQLManager.getBases().get(4).execSQL("UPDATE calendrier SET date = '" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "'");
		ExpandableListView list = (ExpandableListView) ((ViewGroup) Mod_Programme.frame_fin.getChildAt(0)).getChildAt(0);
		int bandstand = 0;
		// Scans the laid-out rows by title; if no row says "Bandstand", getChildAt eventually
		// returns null and the test fails.
		while (!"Bandstand".equals(((TextView) list.getChildAt(bandstand).findViewById(R.id.titre)).getText().toString()))
			bandstand++;
		// The flat position and the id passed are both the row index.
		list.performItemClick(list.getChildAt(bandstand), bandstand, bandstand);
		idle();
		// The first child under the header shows 12:30, a later time rather than the 10:30 show.
		assertEquals("12:30", ((TextView) list.getChildAt(bandstand + 1).findViewById(R.id.heure)).getText().toString());
	}

	@Test
	public void offlineTheListComesFromTheBaseAndDrawingItAsksNoRedraw() {
		AppFixture.clock(10, 20);
		AlterationFeed.changes = changes.resolveSibling("none"); // the feed is down: the list comes from the base alone
		Mod_Programme screen = open();
		ExpandableListView list = (ExpandableListView) ((ViewGroup) Mod_Programme.frame_fin.getChildAt(0)).getChildAt(0);
		ExpandableListAdapter shown = list.getExpandableListAdapter();
		// A one-slot array lets the anonymous observer count calls, since a local int could not be
		// changed from inside it.
		int[] redraws = {0};
		shown.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				redraws[0]++;
			}
		});
		assertEquals(List.of("Welcome desk 08:00  voyant_vert", "Bandstand 10:30 9min voyant_vert", "Little train 10:30 9min voyant_vert",
				"Open-air theatre 11:00  rien"), rows(screen, list));
		// Passing a null convertView forces a fresh header for group 1, the bandstand.
		shown.getGroupView(1, false, null, list); // a header drawn again
		assertEquals(0, redraws[0]);
	}

	@Test
	public void beforeTheFirstDayTheScreenOpensWithoutProgramme() {
		AlterationFeed.changes = changes.resolveSibling("none"); // the feed is down: the list comes from the base alone
		MenuPrincipal menu = AppFixture.openMenu();
		// addBDD returns true when base 4 takes the update; a date in 2999 puts today before the
		// first day.
		assertTrue(SQLManager.addBDD("UPDATE calendrier SET date = '2999-01-01'", 4)); // the event has not begun
		find(menu.getWindow().getDecorView(), "Times").performClick();
		idle();
		Mod_Programme screen = AppFixture.follow(menu, Mod_Programme.class);
		// A message due at time 0 runs on the next idle, as the poll's would.
		screen.hand.sendMessageAtTime(new Message(), 0); // as the 20 s poll does
		idle();
		// The fourth child of frame_fin stays empty when there is no programme.
		assertEquals("", ((TextView) Mod_Programme.frame_fin.getChildAt(3)).getText().toString());
	}

	@Test
	public void noShowLeftShowsTheAlert() throws Exception {
		// At 23:45 every show of the day has started, so the screen raises its alert.
		AppFixture.clock(23, 45);
		AlterationFeed.changes = changes.resolveSibling("none"); // the feed is down: the list comes from the base alone
		open();
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("No more shows today", shadowOf(alert).getTitle().toString());
		// Laid out 320 px wide, the icon leaves the title room to show.
		View decor = alert.getWindow().getDecorView();
		// The width is exactly 320 px and the height at most 480 px, like a small phone.
		decor.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST));
		decor.layout(0, 0, 320, decor.getMeasuredHeight());
		assertTrue(find(decor, "No more shows today").getWidth() > 0);
	}
}
