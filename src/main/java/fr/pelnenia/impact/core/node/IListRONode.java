package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.ObservableListCore;

/**
 * Define a list node used for read-only. ListProperty is readonly in JavaFX.
 *
 * @param <T> le type de valeur des noeud de base
 *
 */
public interface IListRONode<T> extends IRONode<ObservableListCore<T>> {

    /**
     * Retourne un noeud de taille de la liste de noeud
     *
     * @return un noeud de taille de la liste de noeud
     */
    IRONode<Integer> getSizeNode();

    /**
     * Returns the value of the property at the given index. Internally, the list of properties is computed
     * on-demand, i.e. the call to this method could trigger the 'computation'.
     *
     * @param index the index of interest
     * @return the value of the property of interest
     */
    T getValueAt(int index);
}
