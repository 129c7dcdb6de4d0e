package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.ObservableListCore;

/**
 *
 * Défuinit un noeud qui possedeune liste de noeud. Chaque noeud sera crer si nécessaire.
 *
 * @param <N> définit le type de noeud de base
 * @param <T> définit le type de valeur pour ce noeud et les noeud de bases
 * 
 */
public interface INodeListNode<N extends IRONode<T>, T> extends IRONode<ObservableListCore<T>>, IListRONode<T> {


    /**
     * Retourne un noeud de type `classNOde` à l'index donné.
     * 
     * if the type of the node is incorrect, then a ClassCastException is thrown.
     *
     * @param classNode le type du noeud de base
     * @param index l'index du noeud
     * @return un noeud de type `classNOde` à l'index donné
     */
    N getNodeAt(final Class<T> classNode, final int index);
}
