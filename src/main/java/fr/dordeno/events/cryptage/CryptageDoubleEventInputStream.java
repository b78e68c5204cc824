package fr.dordeno.events.cryptage;

import java.io.InputStream;

/**
 * Flux d'entree en cryptage double : meme chiffrement que le cryptage simple, avec la cle
 * UID + cle privee (celle de HandlerEvent.encodage).
 */
public class CryptageDoubleEventInputStream extends CryptageSimpleEventInputStream {

	public CryptageDoubleEventInputStream(InputStream in, String uid, String keyPrivate) {
		super(in, uid + keyPrivate);
	}
}
