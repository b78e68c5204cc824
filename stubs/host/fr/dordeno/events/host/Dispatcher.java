/*
 * Stand-in for the event's dispatcher (port 22054, notes/startup.md §B.2): checks the account of message 1 and gives
 * the device a private key (message 2); then, in the double cipher (UID + that key), reads the date of the device's
 * dispatcher list (message 9), sends its own list when the device's is older (message 3) and names the event server
 * (message 4). The keys it hands out are the ones the event and module servers expect from the same UID.
 */
package fr.dordeno.events.host;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import fr.dordeno.events.cryptage.CryptageDoubleEventInputStream;
import fr.dordeno.events.cryptage.CryptageDoubleEventOutputStream;
import fr.dordeno.events.cryptage.CryptageSimpleEventInputStream;
import fr.dordeno.events.cryptage.CryptageSimpleEventOutputStream;

final class Dispatcher extends ServeurTcp {
	private static final Map<String, String> CLES = new ConcurrentHashMap<>();
	private static final SecureRandom HASARD = new SecureRandom();

	private final String liste;
	private final long dateListe = System.currentTimeMillis();
	private final InetAddress serveurEvent;

	Dispatcher(String adresse, InetAddress serveurEvent) {
		this.liste = adresse + "\n";
		this.serveurEvent = serveurEvent;
	}

	/** The private key given to this UID, or null. */
	static String cle(String uid) {
		return CLES.get(uid);
	}

	@Override
	protected void traiter(Socket s) throws Exception {
		InputStream in = s.getInputStream();
		OutputStream out = s.getOutputStream();
		String[] m1 = message1(recevoir(new CryptageSimpleEventInputStream(in, CLE_SIMPLE), 1));
		CryptageSimpleEventOutputStream simple = new CryptageSimpleEventOutputStream(out, CLE_SIMPLE);
		if (!compteValide(m1)) {
			envoyer(simple, trame(5, new byte[] { 0 }));
			return;
		}
		StringBuilder cle = new StringBuilder();
		for (int i = 0; i < 15; i++)
			cle.append((char) ('A' + HASARD.nextInt(26)));
		CLES.put(m1[0], cle.toString());
		envoyer(simple, trame(2, cle.toString().getBytes(StandardCharsets.US_ASCII)));

		CryptageDoubleEventInputStream entree = new CryptageDoubleEventInputStream(in, m1[0], cle.toString());
		CryptageDoubleEventOutputStream sortie = new CryptageDoubleEventOutputStream(out, m1[0], cle.toString());
		long dateDevice = ByteBuffer.wrap(recevoir(entree, 9)).order(ByteOrder.LITTLE_ENDIAN).getLong();
		if (dateDevice < dateListe)
			envoyer(sortie, trame(3, liste.getBytes(StandardCharsets.US_ASCII)));
		envoyer(sortie, trame(4, serveurEvent.getAddress()));
	}
}
