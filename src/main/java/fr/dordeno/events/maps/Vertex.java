package fr.dordeno.events.maps;

import java.util.ArrayList;
import java.util.List;

/**
 * Point du graphe des itinéraires (une ligne de la table point). minDistance et previous sont
 * remplis par Dijkstra.computePaths : distance en mètres jusqu'à la source et point suivant vers
 * elle.
 */
public class Vertex {

	public final int identifiant;
	public final double latitude, longitude;
	private final double xLambert93, yLambert93;
	/**
	 * Nom du point, son identifiant en texte (les points du chemin sont relus par leur nom).
	 */
	public String name;
	public List<Edge> adjacencies = new ArrayList<Edge>();
	public double minDistance = Double.MAX_VALUE;
	public Vertex previous;

	public Vertex(int _identifiant, double _latitude, double _longitude, double _xLambert93, double _yLambert93) {
		identifiant = _identifiant;
		latitude = _latitude;
		longitude = _longitude;
		xLambert93 = _xLambert93;
		yLambert93 = _yLambert93;
		name = String.valueOf(_identifiant);
	}

	public double getX() {
		return xLambert93;
	}

	public double getY() {
		return yLambert93;
	}

	@Override
	public String toString() {
		return name;
	}
}
