package fr.pelnenia.impact.util;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Petite implementation de la théorie des graphes pour detecter les references cycliques.
 * <br/>Notes: definit les edges seulement, pas les noeuds.
 * @param <E> type des noeuds
 */
public class Graph<E> {
	
	/** Les aretes sources -> destination */
	private final Map<E, List<E>> edges = new HashMap<>();

	/**
	 * Depth-first search. recorded marks nodes on the current path and is reset to false when
	 * leaving a node; visited stops rework across roots.
	 */
	private boolean isCyclic(E e, Map<E, Boolean> visited, Map<E, Boolean> recorded){
		 // pas de noeuds enfants
        if (recorded.get(e) == null) {
            // A node that is not a key has no outgoing edges and cannot close a cycle.
            return false;
        }
        // element deja dans le chemin courant -> cycle.
        if (recorded.get(e)) {
            return true;
        }
        // deja visite
        if (visited.get(e) != null && visited.get(e)) {
            return false;
        }
        // visite
        visited.put(e, true);
        // dans le chemin d'execution
        recorded.put(e, true);
        // potentiellement cyclique
        List<E> children = edges.get(e);
        for (E c : children) {
            if (isCyclic(c, visited, recorded)) {
                return true;
            }
        }
        // non cyclique
        recorded.put(e, false);
        return false;
	}

	/**
	 * Duplicate edges are ignored.
	 */
	public void addEdge(E source, E dest) {
		if ( edges.get(source) == null ) {
			edges.put( source, new LinkedList<>() );
		}

		if ( !edges.get(source).contains(dest) ) {
			edges.get(source).add(dest);
		}
	}
	
	private void initCheckCyclicMap(Map<E, Boolean> map, Set<E> keySet) {
		for(E e : keySet) {
			map.put(e, false);
		}
	}

	// Returns true if graph is cyclic else false

	public boolean isCyclic() {
	
        Map<E , Boolean> visited = new HashMap<>();
        Map<E , Boolean> recorded = new HashMap<>();
        
        initCheckCyclicMap(visited, this.edges.keySet());
        initCheckCyclicMap(recorded, this.edges.keySet());

        // No edge means no cycle; a single source can still close one through a self-loop such as
        // addEdge(a, a).
        if(edges.isEmpty())
        	return false;

        for (E e : edges.keySet()) {
            if (isCyclic(e, visited, recorded)) {
                return true;
            }
        }

        return false;

    }

    // Driver program to test above functions
	public static void main(String[] args) {
		Graph<Integer> graph = new Graph<Integer>();
		graph.addEdge(0, 1);
		graph.addEdge(0, 2);
		graph.addEdge(1, 2);
		graph.addEdge(2, 3);
		graph.addEdge(2, 0);
		if(graph.isCyclic())
		   System.out.println("Graph contains cycle");
		else
		   System.out.println("Graph doesn't contain cycle");
	}
	
}
