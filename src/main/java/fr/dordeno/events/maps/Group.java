package fr.dordeno.events.maps;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Ensemble de Plane dessinés ensemble. Modifié par le thread principal et parcouru par le thread
 * GL, d'où la liste copiée à l'écriture.
 */
public class Group {

	/**
	 * rotation du groupe autour de l'axe z, en degrés
	 */
	public float rz;
	private final List<Plane> planes = new CopyOnWriteArrayList<Plane>();

	public void draw(GL10 gl) {
		gl.glPushMatrix();
		gl.glRotatef(rz, 0, 0, 1);
		for (Plane p : planes)
			p.draw(gl);
		gl.glPopMatrix();
	}

	public void add(Plane _plane) { planes.add(_plane); }
	public void add(int _index, Plane _plane) { planes.add(_index, _plane); }
	public Plane get(int _index) { return planes.get(_index); }
	public Plane remove(int _index) { return planes.remove(_index); }
	public int size() { return planes.size(); }
	public void clear() { planes.clear(); }
}
