package fr.pelnenia.impact.core.node;

/**
 * definit un noeud qui contient une valeur et qui peut être changer. il s'agit d'un INode où le noeud (dans un état
 * spécifique) peut être sauvegarder en utilisant la méthode {@link #save()} et dans lequel des touts dernier changement
 * peut être annuler en utilisant la méthode {@link #undo()}.
 *
 * @param <T> le type de valeur de ce noeud
 *
 */
public interface INodeCloneableSupport<T> {

    /**
     * sauver le valeur d'un noeud dans l'état stocké. Cette sauvegarde peut être annuler en utilisant la méthode
     * {@link #undo()}.
     */
    void save();

    /**
     * Utilisé après avoir annuler ou après avoir sauver une fois. discard() interdit une manière précédente de sauver
     * le noeud et supprime l'historie de sauvegarde.
     */
    void discard();

    /**
     * restaure le valeur en appelant la node à son dernière valeur de stockage. Le rawValue est réécrit par une autre
     * qui a été enregistrée lors du dernier record. si aucun record n'a été fait, alors le rawValue est changée par la
     * null valeur du noeud.
     */
    void undo();

    /**
     * Return true if the last save has not done or the node value has changed since last saved state
     *
     * @return true if the node value has changed from last saved state
     */
    boolean hasNodeValueChangedSinceSave();

    /**
     * Compare last saved node valus with the given value.
     *
     * @param comparator value comparator
     * @return true if the given value is equal to the last saved value
     */
    boolean isEquivalentToSavedValue(IValueComparator<T> comparator);
}
