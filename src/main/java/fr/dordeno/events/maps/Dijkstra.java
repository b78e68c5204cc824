package fr.dordeno.events.maps;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Plus courts chemins dans le graphe des points et ponts.
 */
public class Dijkstra {

	/**
	 * Calcule depuis source (le point le plus proche de la destination) la distance minDistance
	 * et le point previous de chaque point atteignable. Les points atteignables sont d'abord remis
	 * à zéro, pour qu'un nouveau calcul ne garde rien du précédent.
	 */
	public void computePaths(Vertex source) {
		List<Vertex> atteints = new ArrayList<Vertex>();
		atteints.add(source);
		for (int i = 0; i < atteints.size(); i++) {
			atteints.get(i).minDistance = Double.MAX_VALUE;
			atteints.get(i).previous = null;
			for (Edge e : atteints.get(i).adjacencies) {
				if (!atteints.contains(e.target))
					atteints.add(e.target);
			}
		}
		source.minDistance = 0;
		PriorityQueue<Vertex> file = new PriorityQueue<Vertex>(11, (a, b) -> Double.compare(a.minDistance, b.minDistance));
		file.add(source);
		while (!file.isEmpty()) {
			Vertex u = file.poll();
			for (Edge e : u.adjacencies) {
				double d = u.minDistance + e.weight;
				if (d < e.target.minDistance) {
					file.remove(e.target);
					e.target.minDistance = d;
					e.target.previous = u;
					file.add(e.target);
				}
			}
		}
	}

	/**
	 * Chemin de target (le point le plus proche de l'utilisateur) jusqu'à la source du dernier
	 * computePaths, dans cet ordre : l'élément 0 est le prochain point à atteindre et le dernier
	 * la destination, chaque minDistance étant la distance restante. Un point non atteint donne
	 * [target].
	 */
	public List<Vertex> getShortestPathTo(Vertex target) {
		List<Vertex> path = new ArrayList<Vertex>();
		for (Vertex v = target; v != null; v = v.previous)
			path.add(v);
		return path;
	}
}
