package fr.dordeno.events.cryptage;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Flux d'entree dechiffrant avec la cle simple.<br>
 * Chaque octet recu est xoré avec key[pos % key.length], pos comptant les octets lus depuis la creation
 * du flux (le chiffrement est le meme dans les deux sens). Aucune lecture anticipée,
 * et close() laisse ouvert le flux de la socket.
 */
public class CryptageSimpleEventInputStream extends FilterInputStream {

	private byte[] key;
	private long pos = 0;

	public CryptageSimpleEventInputStream(InputStream in, String key) {
		super(in);
		this.key = key.getBytes();
	}

	@Override
	public int read() throws IOException {
		int b = in.read();
		return b < 0 ? b : (b ^ key[(int)(pos++ % key.length)]) & 0xFF;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int lu = in.read(b, off, len);
		for(int i = 0; i < lu; i++)
			b[off+i] ^= key[(int)(pos++ % key.length)];
		return lu;
	}

	@Override
	public void close() {
	}
}
