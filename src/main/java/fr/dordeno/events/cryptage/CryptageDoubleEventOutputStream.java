package fr.dordeno.events.cryptage;

import java.io.OutputStream;

/**
 * Flux de sortie en cryptage double : meme chiffrement que le cryptage simple, avec la cle
 * UID + cle privee (celle de HandlerEvent.encodage).
 */
public class CryptageDoubleEventOutputStream extends CryptageSimpleEventOutputStream {

	public CryptageDoubleEventOutputStream(OutputStream out, String uid, String keyPrivate) {
		super(out, uid + keyPrivate);
	}
}
