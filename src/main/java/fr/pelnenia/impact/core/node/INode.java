package fr.pelnenia.impact.core.node;

import javafx.beans.value.WritableValue;

/**
 * Un noeud est un mécanisme de synchronisation, enregistrant la relation de dépendence entre des objets JavaFX. Un noeud
 * est également un binding, i.e. sa valeur doit être construit en fonction d'autres valeurs d'autres noeuds. Il y a deux
 * types de nodes : "obvserver" et "synchro".
 * <ul>
 * <li>"observer" node: observe les noeuds de dépendences et modifie sa propre valeur. Un tel noeud est immuable, i.e.
 * que vous ne pouvez pas réécrire sa valeur.</li>
 * <li>"synchro" node : définit la méthode de synchronisation. Voir
 * {@link #createUniSynchro(java.lang.Object, java.lang.String) createUniSynchro} et
 * {@link #createSynchro(java.lang.Object, java.lang.String) createSynchro} pour créer un noeud synchro (ils retournent
 * un objet synchro pour editer ce qui seras synchroniser).
 * </ul>
 * A node can observe (merge, combine) values from the other nodes and push/synchronize its value
 * (indirectly) to JavaFX objects (i.e. JavaFX widgets in the context of applicative MVC).
 *
 * @param <T> le type de valeur de ce noeud
 *
 */
public interface INode<T> extends WritableValue<T>, IRONode<T>, INodeBinding<T>, INodeSynchroProvider<T>, ITransactional {

    /**
     * efface l'historique des valeurs de ce noeud.
     */
    void clearHistory();

    /**
     * Retourne true si ce noeud peut recevoir une nouvelle valeur autre que nulle. Si ce n'est pas le cas, ce noeud
     * lèvera une exeption si on veut fixer une valeur nulle.
     *
     * @return true si ce noeud peut recevoir une nouvelle valeur autre que nulle
     */
    boolean isSettable();

    /**
     * Ouvre une transaction à travers ce noeud. La nouvelle valeur de ce noeud sera prise sans une migration par son
     * ComputeNode, et le ComputeNode sera fermé. Éviter entre une IActivity, c'est mieux d'utiliser MultiSettableNode
     * lorsque le nombre de change est connu et fixe.
     */
    @Override
    default void openTransaction() {
        // A node that does not override this throws. Check the implementation before using
        // transactions, and pair each open with a close.
        throw new UnsupportedOperationException();
    }

    /**
     * Ferme la transaction de ce noeud. Ferme le ComputeNode et si la transaction est fermé, qui ouvre le ComputeNode.
     * Frorcera le noeud à observer l'Activitée à nouveau, détruisant la transaction.
     */
    @Override
    default void closeTransaction() {
        // Throws by default like openTransaction(). An implementation that supports opening must
        // also override this method.
        throw new UnsupportedOperationException();
    }
}
