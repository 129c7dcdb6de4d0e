package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.IActivityUpdate;

/**
 * Schema d'un noeud en lecture seule où un noeud est sélectionné en fonction d'une clé
 */
public class SwitchedRONode<K,T> extends ASwitchedNode<K,T,IRONode<T>> implements IActivityUpdate {

	/**
	 * Constructeur
	 * @param type type de la donnée
	 * @param keyNode noeud de clé utiliser pour récupérer un noeud de la liste de noeud de références
	 */
	public SwitchedRONode(final Class<T> type, IRONode<K> keyNode) {
		// Read-only switch: the value is that of the node registered for the current key.
		super(type, keyNode);
	}
	
	/**
	 * Constructeur
	 * @param type type de la donnée
	 * @param keyNode noeud de clé utiliser pour récupérer un noeud de la liste de noeud de références
	 * @param activity activité
	 */
	public SwitchedRONode(final Class<T> type, IRONode<K> keyNode,IActivity activity) {
		super(type, keyNode,activity);
	}

}
