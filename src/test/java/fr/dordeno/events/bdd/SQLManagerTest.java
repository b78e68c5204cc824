/*
 * Checks SQLManager's reads and writes once the main menu has been opened. One test has two pool
 * threads each read the same value 300 times, and every read must match one value taken first on
 * the test thread. The other creates a table, inserts a row with mixed-case text and reads the row
 * back by that same text.
 */
package fr.dordeno.events.bdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.dordeno.events.AppFixture;
import fr.dordeno.events.manager.RequetesManager;

@RunWith(RobolectricTestRunner.class)
public class SQLManagerTest {

	/** A screen's background task and the UI thread read at once: neither closes the other's cursor. */
	@Test
	public void readsFromTwoThreadsAtOnce() throws Exception {
		AppFixture.openMenu();
		// The first column of the first row, read once on the test thread, is the value every
		// concurrent read is compared with.
		String expected = (String) SQLManager.readBDD(RequetesManager.CouleurTexteBouton, 1, false).get(0).get(0);
		Callable<Integer> reader = () -> {
			for (int i = 0; i < 300; i++) {
				ArrayList<ArrayList<Object>> rows = SQLManager.readBDD(RequetesManager.CouleurTexteBouton, 1, false);
				assertEquals(expected, rows.get(0).get(0));
			}
			return 0;
		};
		ExecutorService threads = Executors.newFixedThreadPool(2);
		Future<Integer> a = threads.submit(reader), b = threads.submit(reader);
		// get() rethrows an assertion failure raised inside a worker, wrapped in an
		// ExecutionException, so a mismatch in either thread fails the test.
		a.get();
		b.get();
		threads.shutdown();
	}

	/** A text literal keeps its capitals: stored as written, and found again by the same literal. */
	@Test
	public void literalsKeepTheirCapitals() {
		AppFixture.openMenu();
		SQLManager.addBDD("CREATE TABLE panier (id INTEGER PRIMARY KEY AUTOINCREMENT,nom TEXT NOT NULL,lien TEXT NOT NULL);", 0);
		assertTrue(SQLManager.addBDD("INSERT INTO panier(nom, lien) VALUES ('Plan du parc', 'http://h/Plan.pdf')", 0));
		assertEquals("http://h/Plan.pdf", SQLManager.readBDD("SELECT lien FROM panier WHERE nom = 'Plan du parc'", 0, false).get(0).get(0));
	}
}
