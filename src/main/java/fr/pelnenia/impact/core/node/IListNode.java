package fr.pelnenia.impact.core.node;

/**
 * Définit un noeud qui possède une liste de noeud de base. Chaque noeud de cette liste est créé si nécessaire.
 *
 * @param <T> le type de valeur des noeud de base de ce noeud
 */
public interface IListNode<T> extends IListRONode<T> {

    /**
     * Fixe la valeur d'un noeud de base à l'indice donné.
     *
     * @param index l'indice du noeud
     * @param value la nouvelle valeur du noeud
     */
    void setValueAt(int index, T value);

    /**
     * Ouvre une transaction sur le noeud à l'indice donné. {@link ITransactional Transactional interface} for more
     * details.
     *
     * @param index l'indice du noeud
     */
    default void openTransactionAt(int index) {
        // Lists that do not support transactions throw here. Callers must know the implementation
        // supports them before opening one.
        throw new UnsupportedOperationException();
    }

    /**
     * Ferme la transaction sur le noeud à l'indice donné. {@link ITransactional Transactional interface} for more
     * details.
     *
     * @param index l'indice du noeud
     */
    default void closeTransactionAt(int index) {
        // Must be overridden together with openTransactionAt, so that every opened transaction can
        // be closed.
        throw new UnsupportedOperationException();
    }

    /**
     * Removes every element. Lists that cannot be emptied throw, like the transaction methods.
     */
    default void clear() {
        throw new UnsupportedOperationException();
    }
}
