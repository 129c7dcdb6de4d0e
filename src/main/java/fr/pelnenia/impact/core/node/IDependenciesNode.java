package fr.pelnenia.impact.core.node;

import java.util.Collection;

/**
 * Définit un noeud qui dépend d'autres noeuds.
 */
public interface IDependenciesNode {

    /**
     * Retourne les dépendances de ce noeud
     *
     * @return les dépendances de ce noeud
     */
    Collection<INodeBinding<?>> getDependencies();
}
