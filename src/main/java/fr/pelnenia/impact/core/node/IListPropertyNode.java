package fr.pelnenia.impact.core.node;

/**
 * Define a node containing a list of Property node, each contains the result of a diffferent computation.
 *
 * @param <T> le type de la valeur du noeud APropertyNode de cette liste
 * @see APropertyNode
 */
public interface IListPropertyNode<T> extends IListNode<T> {

    /**
     * Retourne le noeud APropertyNode à l'indice donné. Le type Class du noeud APropertyNode doit être T.
     *
     * @param type le type du noeud APropertyNode
     * @param index l'indice du noeud du noeud APropertyNode
     * @return le noeud du noeud APropertyNode
     */
    <E, N extends APropertyNode<E>> N getNodeAt(final Class<E> type, final int index);
}
