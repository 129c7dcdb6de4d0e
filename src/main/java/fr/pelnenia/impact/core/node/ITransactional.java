package fr.pelnenia.impact.core.node;

/**
 * Définit un noeud non vaines. Un noeud transitionnel peut observer une que des dépendences et utiliser la valeur ne
 * voin pas le changement de dépendence direct de ce noeud. L'idée est de garder les valeurs cohérents. Comme utilisation
 * ont utilise des mécanismes de transaction, vous pouvez être capable de changer les valeurs des dépendences du noeud
 * sans notifier à chaque changement. Mais il est très important de fermer la transaction de ce noeud. Avec les
 * implémentations de transaction "ouvert à la lecture", vous pouvez déterminer les valeurs cohérents aprèx la
 * fermeture.
 */
public interface ITransactional {

    /**
     * mettre un flag de "transaction ouverte" en passant le noeud par une ou plusieurs séries de mise à jours.
     */
    void openTransaction();

    /**
     * enlever le drapeau transactionnel autant qu'il ait été mis pour ce noeud (avec toutes les conséquences que cela).
     */
    void closeTransaction();
}
