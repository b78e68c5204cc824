/*
 * Stand-in for the event's update servers as a whole (notes/startup.md §B): the dispatcher on 127.0.0.1:22054 (the
 * address raw/dis gives the app), the event server and the seven module servers on 127.0.0.2 (this machine too; the
 * app reads 127.0.0.1 as "no server"), all serving one folder of base files named 0 to 6. The folder is filled from
 * the app's own raw pieces (src/main/res/raw), as the vendor publishes its bases, and a base is republished with
 * a new version by publier().
 */
package fr.dordeno.events.host;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class ServeursMaj {
	static final String DISPATCHER = "127.0.0.1", EVENT = "127.0.0.2";
	/** Module server port of each base id. */
	static final int[] PORTS_MODULES = { 22056, 22059, 22058, 22057, 22060, 22061, 22062 };

	private static final List<ServeurTcp> serveurs = new ArrayList<>();
	private static final ServeurModule[] modules = new ServeurModule[PORTS_MODULES.length];

	private ServeursMaj() {
	}

	public static synchronized void demarrer(File dossier) throws IOException {
		lancer(new Dispatcher(DISPATCHER, InetAddress.getByName(EVENT)), DISPATCHER, 22054);
		lancer(new ServeurEvent(dossier), EVENT, 22055);
		for (int id = 0; id < PORTS_MODULES.length; id++)
			modules[id] = (ServeurModule) lancer(new ServeurModule(dossier, id), EVENT, PORTS_MODULES[id]);
	}

	private static ServeurTcp lancer(ServeurTcp serveur, String adresse, int port) throws IOException {
		serveur.demarrer(adresse, port);
		serveurs.add(serveur);
		return serveur;
	}

	/** Stops the module server of one base, as when it is down. */
	public static void arreterModule(int id) throws InterruptedException {
		modules[id].arreter();
	}

	public static synchronized void arreter() throws InterruptedException {
		for (ServeurTcp serveur : serveurs)
			serveur.arreter();
		serveurs.clear();
	}

	/** Writes the bases 0 to 6 into the folder, each assembled from its raw pieces p<id>0, p<id>1… in order. */
	public static File assembler(File dossier) throws IOException {
		dossier.mkdirs();
		for (int id = 0; id < PORTS_MODULES.length; id++)
			try (FileOutputStream base = new FileOutputStream(new File(dossier, "" + id))) {
				for (int n = 0; new File("src/main/res/raw/p" + id + n).exists(); n++)
					base.write(Files.readAllBytes(new File("src/main/res/raw/p" + id + n).toPath()));
			}
		return dossier;
	}

	/** Republishes a base: runs the change `sql` (none when null) with its values and raises its version by one. */
	public static int publier(File base, String sql, Object... valeurs) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(base.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		try {
			if (sql != null)
				db.execSQL(sql, valeurs);
			db.execSQL("UPDATE version SET version = version + 1");
		} finally {
			db.close();
		}
		return ServeurEvent.version(base);
	}
}
