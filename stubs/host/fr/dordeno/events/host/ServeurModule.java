/*
 * Stand-in for one module server (one base, ports 22056-22062, notes/startup.md §B.4): accepts a device that the
 * dispatcher gave a key (message 1 → message 5), then sends the base file of its folder as message 8 on the bare
 * socket: the size prefix in clear, the frame XOR'd from its first byte with the key UID + private key.
 */
package fr.dordeno.events.host;

import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;

import fr.dordeno.events.cryptage.CryptageDoubleEventOutputStream;
import fr.dordeno.events.cryptage.CryptageSimpleEventInputStream;
import fr.dordeno.events.cryptage.CryptageSimpleEventOutputStream;
import fr.dordeno.events.messages.Messages;

final class ServeurModule extends ServeurTcp {
	private final File base;

	ServeurModule(File dossier, int id) {
		this.base = new File(dossier, "" + id);
	}

	@Override
	protected void traiter(Socket s) throws Exception {
		OutputStream out = s.getOutputStream();
		String[] m1 = message1(recevoir(new CryptageSimpleEventInputStream(s.getInputStream(), CLE_SIMPLE), 1));
		String cle = Dispatcher.cle(m1[0]);
		boolean accepte = compteValide(m1) && cle != null && base.exists();
		envoyer(new CryptageSimpleEventOutputStream(out, CLE_SIMPLE), trame(5, new byte[] { (byte) (accepte ? 1 : 0) }));
		if (!accepte)
			return;

		byte[] trame = trame(8, Files.readAllBytes(base.toPath()));
		out.write(Messages.setTailleMessage(trame));
		new CryptageDoubleEventOutputStream(out, m1[0], cle).write(trame);
		out.flush();
	}
}
