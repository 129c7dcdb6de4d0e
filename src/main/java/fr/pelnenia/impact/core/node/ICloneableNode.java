package fr.pelnenia.impact.core.node;

/**
 * 
 * Définit un noeud qui dérive un INodeCloneableSupport. Le noeud peut être annuler un ou plusieurs changements et vous
 * pouvez valider des touts derniers changements par sauver la valeur.
 *
 * @param <T> le type de valeur de ce noeud
 *
 */
public interface ICloneableNode<T> extends INodeCloneableSupport<T>{
	
	/**
	 * retourne un INodeCloneableSupport associé à ce noeud.
	 * 
	 * @return un INodeCloneableSupport associé à ce noeud.
	 */
	INodeCloneableSupport<T> getCloneableSupport();

}
