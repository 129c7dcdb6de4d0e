package fr.pelnenia.impact.core.node;

/**
 * Définit un gestionnaire de valeur immuable. Ne fournit pas de binding ou de mécanisme de synchronisation.
 *
 * @param <T> le type de valeur de ce noeud
 *
 */
public interface IRONode<T> extends INodeBinding<T>, IRONodeSynchroProvider<T> {

    /**
     * Retourne le type de valeur de ce noeud.
     *
     * @return le type de valeur de ce noeud
     */
    Class<? extends T> getType();

    /**
     * Retourne une copie de la valeur de ce noeud.
     *
     * @return une copie de la valeur de ce noeud
     */
    T cloneValue();

    /**
     * Retourne true si ce noeud a changer de valeur.
     *
     * @return true si ce noeud a changer de valeur
     */
    boolean isModified();

    /**
     * Retourne le Validateur de ce noeud.
     *
     * @return le Validateur de ce noeud
     */
    IValidatorNode<T> getValidatorNode();

    /**
     * Retourne true si le Validateur du Noeud accepte la valeur du Noeud, i.e. la valeur du noeud est valider.
     *
     * @return true si le Validateur du Noeud accepte la valeur du Noeud
     */
    boolean verify();

    /**
     * Retourne le noeud tout en haut de la hiérarchie de noeud de ce noeud.
     *
     * @return le noeud tout en haut de la hiérarchie de noeud de ce noeud
     */
    IRONode<?> getRootNode();
}
