package fr.pelnenia.impact.core.node;

/**
 * Definit une stratégie où le mécanisnme de bindings s'arrète afin de synchroniser la valeur du noeud. Par exemple, si
 * le noeud est forcé par l'Utilisateur, i.e. des changements sont fait par l'action de l'Utilisateur, alors ce noeud
 * garde sa dernière valeur.
 *
 * @param <T> le type des valeurs pouvant être traiter par cette stratégie
 */
public interface IPriorNodeStrategy<T> {

    /**
     * Retourne un noeud où la synchronisation de la valeur du noeud s'arrète (la stratégie peut propager la requète).
     *
     * @return un noeud où la synchronisation de la valeur du noeud s'arrète
     */
    INode<T> getPriorNode();
}
