/*
 * Stand-in for the event's update servers (notes/startup.md §B): the TCP side they share. Each server listens on
 * one address and port of this machine and serves every connection in its own thread; frames are built and read
 * as the app's messages.Messages does (4-byte big-endian size prefix, then 0x16 0x05, type, little-endian payload
 * length, payload, 0x0A 0x0D).
 */
package fr.dordeno.events.host;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import fr.dordeno.events.messages.Messages;

abstract class ServeurTcp {
	/** The accounts the servers accept in message 1. */
	static final String UTILISATEUR = "user", MOT_DE_PASSE = "pass";
	/** The shared "simple" key of the first exchanges. */
	static final String CLE_SIMPLE = "012345678901234567890123456789";

	private ServerSocket ecoute;
	private final List<Thread> fils = new CopyOnWriteArrayList<>();

	void demarrer(String adresse, int port) throws IOException {
		ecoute = new ServerSocket();
		ecoute.setReuseAddress(true);
		ecoute.bind(new InetSocketAddress(adresse, port));
		lancer(() -> {
			try {
				while (true) {
					Socket client = ecoute.accept();
					lancer(() -> servir(client));
				}
			} catch (IOException fermee) {
			}
		});
	}

	void arreter() throws InterruptedException {
		try {
			ecoute.close();
		} catch (IOException e) {
		}
		for (Thread t : fils)
			t.join(5000);
	}

	private void lancer(Runnable r) {
		Thread t = new Thread(r, getClass().getSimpleName());
		t.setDaemon(true);
		fils.add(t);
		t.start();
	}

	private void servir(Socket client) {
		try (Socket s = client) {
			s.setSoTimeout(10000);
			traiter(s);
			s.shutdownOutput();
			while (s.getInputStream().read() >= 0)
				;
		} catch (Exception e) {
			System.err.println(getClass().getSimpleName() + " : " + e);
		}
	}

	/** Serves one connection. */
	protected abstract void traiter(Socket s) throws Exception;

	static byte[] trame(int type, byte[] contenu) {
		byte[] t = new byte[contenu.length + 9];
		t[0] = 0x16;
		t[1] = 0x05;
		t[2] = (byte) type;
		ByteBuffer.wrap(t, 3, 4).order(ByteOrder.LITTLE_ENDIAN).putInt(contenu.length);
		System.arraycopy(contenu, 0, t, 7, contenu.length);
		t[t.length - 2] = 0x0A;
		t[t.length - 1] = 0x0D;
		return t;
	}

	/** Sends the size prefix then the frame, through the same stream, as the app does. */
	static void envoyer(OutputStream out, byte[] trame) throws IOException {
		out.write(Messages.setTailleMessage(trame));
		out.write(trame);
		out.flush();
	}

	/** Reads one message of the given type and returns its payload. */
	static byte[] recevoir(InputStream in, int type) throws IOException {
		DataInputStream d = new DataInputStream(in);
		byte[] taille = new byte[4];
		d.readFully(taille);
		byte[] t = new byte[Messages.getTailleMessage(taille)];
		d.readFully(t);
		if (Messages.getTypeMessage(t) != type || ByteBuffer.wrap(t, 3, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != t.length - 9)
			throw new IOException("message " + type + " attendu, reçu le type " + t[2]);
		return Arrays.copyOfRange(t, 7, t.length - 2);
	}

	/** Message 1: ID, user, password and event, each a length byte then its characters. */
	static String[] message1(byte[] contenu) {
		String[] champs = new String[4];
		for (int k = 0, i = 0; k < 4; k++) {
			int n = contenu[i++] & 0xFF;
			champs[k] = new String(contenu, i, n, StandardCharsets.ISO_8859_1);
			i += n;
		}
		return champs;
	}

	static boolean compteValide(String[] message1) {
		return UTILISATEUR.equals(message1[1]) && MOT_DE_PASSE.equals(message1[2]);
	}
}
