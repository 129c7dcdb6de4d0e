package fr.pelnenia.impact.core.node;

/**
 * Définit un noeud qui renvoi la valeur d'un autre noeud (un noeud XML). Si la valeur du noeud XML change, alors on
 * consider que ce noeud a été invalider et allors doit se reconstruire.
 *
 * @param <T> le type de valeur de ce noeud
 *
 */
public interface ILazyNode<T> extends INode<T> {

    /**
     * Fixe le rawValue comme instance initiale de ce noeud (le contenu du noeud de cette valeur). Cette valeur n'est
     * plus gardé si ce noeud est reconstruit. Lorsque ce noeud sera rebuild, ce noeud observera une nouvelle instance
     * du rawValue.
     *
     * @param rawValue le rawValue
     */
    void setInitialInstance(T rawValue);

    /**
     * Force le rebuild (reconstruction) de ce noeud et invalide les instances gardé. Utilisé lors des changements des
     * dépendences du noeud qui ne sont pas des dépendences du rawValue.
     */
    void rebuild();

    /**
     * Retourne un ObservableValue de le changement de NodeStatus de ce noeud Lazy.
     *
     * @return un ObservableValue de le changement de NodeStatus de ce noeud Lazy
     */
    IRONode<NodeStatus> getStatusNode();

    /**
     * Ajoute les noeuds donnés comme dépendence de ce noeud. Si un des noeuds donnés est aussi un changement de noeud
     * Lazy ou qui observe d'un noeud Lazy, alors ce noeud (le noeud de définit) se reconstruit.
     *
     * @param nodes les noeuds à ajouter
     */
    void addDependencies(IRONode<?>... nodes);

    /**
     * Retire les noeuds donnés comme dépendence de ce noeud. Si un des noeuds donnés est aussi un changement de noeud
     * Lazy ou qui observe d'un noeud Lazy, alors ce noeud (le noeud de définit) se reconstruit.
     *
     * @param nodes les noeuds à retirer
     */
    void removeDependencies(IRONode<?>... nodes);

    /**
     * Retire toute dépendance de ce noeud, autre que le rawValue. Si un des noeuds donnés est aussi un changement de
     * noeud Lazy ou qui observe d'un noeud Lazy, alors ce noeud (le noeud de définit) se reconstruit.
     */
    void removeAllDependencies();
}
