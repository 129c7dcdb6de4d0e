package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;

/**
 * Schema d'un noeud où un noeud est sélectionné en fonction d'une clé
 */
public class SwitchedNode<K,T> extends ASwitchedNode<K,T,INode<T>> {

	/**
	 * Constructeur
	 * @param type type de la donnée
	 * @param keyNode noeud de clé utiliser pour récupérer un noeud de la liste de noeud de références
	 */
	public SwitchedNode(final Class<T> type, IRONode<K> keyNode) {
		// Generic read/write switch: reads and writes go to the node registered for the current
		// key.
		super(type, keyNode);
	}
	
	/**
	 * Constructeur
	 * @param type type de la donnée
	 * @param keyNode noeud de clé utiliser pour récupérer un noeud de la liste de noeud de références
	 * @param activity activité
	 */
	public SwitchedNode(final Class<T> type, IRONode<K> keyNode,IActivity activity) {
		super(type, keyNode,activity);
	}

}
