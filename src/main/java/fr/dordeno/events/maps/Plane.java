package fr.dordeno.events.maps;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Rectangle de la scène OpenGL (fond, utilisateur, zone, point du chemin, sélection), centré sur
 * (x, y), coloré ou texturé par une bitmap. Il porte aussi les informations de la zone qu'il
 * représente.
 */
public class Plane {

	/**
	 * position dans la scène
	 */
	public float x, y;
	/**
	 * position dans le repère du clic (posY est l'opposé de y)
	 */
	public double posX, posY;
	private final float largeur, hauteur;
	private final FloatBuffer verticesBuffer;
	private final ShortBuffer indicesBuffer;
	private FloatBuffer textureBuffer;
	private final float[] rgba = { 1, 1, 1, 1 };
	private Bitmap bitmap;
	private boolean textureACharger = false;
	private int textureId = -1;
	private double longitude, latitude;
	private int id, id_categorie;
	private String nom, description, heuredebut, heurefin;
	private Drawable image;

	/**
	 * @param _largeur largeur dans la scène
	 * @param _hauteur hauteur dans la scène
	 * @param _dist inutilisé pour le dessin
	 * @param _longitude longitude (ou X en % pour une zone design)
	 * @param _latitude latitude (ou Y en % pour une zone design)
	 */
	public Plane(float _largeur, float _hauteur, float _dist, double _longitude, double _latitude) {
		largeur = _largeur;
		hauteur = _hauteur;
		longitude = _longitude;
		latitude = _latitude;
		// bas gauche, bas droit, haut gauche, haut droit ; deux triangles dans le sens direct
		float[] vertices = { -largeur / 2, -hauteur / 2, 0, largeur / 2, -hauteur / 2, 0,
				-largeur / 2, hauteur / 2, 0, largeur / 2, hauteur / 2, 0 };
		short[] indices = { 0, 1, 2, 1, 3, 2 };
		verticesBuffer = floatBuffer(vertices);
		ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * 2);
		ibb.order(ByteOrder.nativeOrder());
		indicesBuffer = ibb.asShortBuffer();
		indicesBuffer.put(indices);
		indicesBuffer.position(0);
	}

	private static FloatBuffer floatBuffer(float[] _valeurs) {
		ByteBuffer bb = ByteBuffer.allocateDirect(_valeurs.length * 4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		fb.put(_valeurs);
		fb.position(0);
		return fb;
	}

	public void setColor(float _rouge, float _vert, float _bleu, float _alpha) {
		rgba[0] = _rouge;
		rgba[1] = _vert;
		rgba[2] = _bleu;
		rgba[3] = _alpha;
	}

	public void setTextureCoordinates(float[] _coordonnees) {
		textureBuffer = floatBuffer(_coordonnees);
	}

	/**
	 * Garde la bitmap ; elle est envoyée comme texture au prochain draw, sur le thread GL.
	 */
	public synchronized void loadBitmap(Bitmap _bitmap) {
		bitmap = _bitmap;
		textureACharger = true;
	}

	public void draw(GL10 gl) {
		Bitmap aCharger;
		synchronized (this) {
			aCharger = textureACharger ? bitmap : null;
			textureACharger = false;
		}
		if (aCharger != null) {
			if (textureId != -1)
				gl.glDeleteTextures(1, new int[] { textureId }, 0);
			int[] textures = new int[1];
			gl.glGenTextures(1, textures, 0);
			textureId = textures[0];
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, aCharger, 0);
		}
		boolean texture = textureId != -1 && textureBuffer != null;
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		gl.glFrontFace(GL10.GL_CCW);
		gl.glCullFace(GL10.GL_BACK);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);
		gl.glColor4f(rgba[0], rgba[1], rgba[2], rgba[3]);
		if (texture) {
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		}
		gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, indicesBuffer);
		if (texture) {
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glDisable(GL10.GL_TEXTURE_2D);
		}
		gl.glPopMatrix();
	}

	/**
	 * Vrai si le point (repère de posX, posY) tombe dans le rectangle de la zone.
	 */
	public boolean dansZone(double _x, double _y) {
		return Math.abs(_x - posX) <= largeur / 2 && Math.abs(_y - posY) <= hauteur / 2;
	}

	public void setId(int _id) { id = _id; }
	public int getid() { return id; }
	public void setNom(String _nom) { nom = _nom; }
	public String getNom() { return nom; }
	public void setDescription(String _description) { description = _description; }
	public String getDescription() { return description; }
	public void setId_categorie(int _id_categorie) { id_categorie = _id_categorie; }
	public void setImage(Drawable _image) { image = _image; }
	public Drawable getImage() { return image; }
	public void setheuredebut(String _heuredebut) { heuredebut = _heuredebut; }
	public void setHeurefin(String _heurefin) { heurefin = _heurefin; }
	public void setRouge(float _rouge) { rgba[0] = _rouge; }
	public void setVert(float _vert) { rgba[1] = _vert; }
	public void setBleu(float _bleu) { rgba[2] = _bleu; }
	public void setLatitude(double _latitude) { latitude = _latitude; }
	public double getLatitude() { return latitude; }
	public void setLongitude(double _longitude) { longitude = _longitude; }
	public double getLongitude() { return longitude; }
}
