package fr.dordeno.events.maps;

/**
 * Arc orienté du graphe des itinéraires (un pont dans un sens) : son extrémité et son poids en
 * mètres.
 */
public class Edge {

	public final Vertex target;
	public final double weight;

	public Edge(Vertex _target, double _weight) {
		target = _target;
		weight = _weight;
	}
}
