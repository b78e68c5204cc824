/*
 * Stand-in for the event server (port 22055, notes/startup.md §B.3): accepts a device that the dispatcher gave a key
 * (message 1 → message 5), then, in the double cipher, takes its position (message 6) and answers the list of the
 * bases it publishes (message 7): each base file of its folder (named 0 to 6) with the version read from the file's
 * own `version` table.
 */
package fr.dordeno.events.host;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import fr.dordeno.events.cryptage.CryptageDoubleEventInputStream;
import fr.dordeno.events.cryptage.CryptageDoubleEventOutputStream;
import fr.dordeno.events.cryptage.CryptageSimpleEventInputStream;
import fr.dordeno.events.cryptage.CryptageSimpleEventOutputStream;

final class ServeurEvent extends ServeurTcp {
	private final File dossier;

	ServeurEvent(File dossier) {
		this.dossier = dossier;
	}

	@Override
	protected void traiter(Socket s) throws Exception {
		InputStream in = s.getInputStream();
		OutputStream out = s.getOutputStream();
		String[] m1 = message1(recevoir(new CryptageSimpleEventInputStream(in, CLE_SIMPLE), 1));
		String cle = Dispatcher.cle(m1[0]);
		boolean accepte = compteValide(m1) && cle != null;
		envoyer(new CryptageSimpleEventOutputStream(out, CLE_SIMPLE), trame(5, new byte[] { (byte) (accepte ? 1 : 0) }));
		if (!accepte)
			return;

		recevoir(new CryptageDoubleEventInputStream(in, m1[0], cle), 6);
		ByteArrayOutputStream versions = new ByteArrayOutputStream();
		for (int id = 0; id <= 6; id++) {
			File base = new File(dossier, "" + id);
			if (base.exists()) {
				versions.write(id);
				versions.write(version(base));
			}
		}
		envoyer(new CryptageDoubleEventOutputStream(out, m1[0], cle), trame(7, versions.toByteArray()));
	}

	static int version(File base) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(base.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("SELECT version FROM version", null)) {
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			db.close();
		}
	}
}
