package fr.dordeno.events.cryptage;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Flux de sortie chiffrant avec la cle simple.<br>
 * Chaque octet envoye est xoré avec key[pos % key.length], pos comptant les octets ecrits depuis la
 * creation du flux. Chaque write est transmis aussitot, et close() laisse ouvert le flux de la socket.
 */
public class CryptageSimpleEventOutputStream extends FilterOutputStream {

	private byte[] key;
	private long pos = 0;

	public CryptageSimpleEventOutputStream(OutputStream out, String key) {
		super(out);
		this.key = key.getBytes();
	}

	@Override
	public void write(int b) throws IOException {
		out.write(b ^ key[(int)(pos++ % key.length)]);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		byte[] crypte = new byte[len];
		for(int i = 0; i < len; i++)
			crypte[i] = (byte)(b[off+i] ^ key[(int)(pos++ % key.length)]);
		out.write(crypte);
	}

	@Override
	public void close() throws IOException {
		out.flush();
	}
}
