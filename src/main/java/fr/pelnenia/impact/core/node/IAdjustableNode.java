package fr.pelnenia.impact.core.node;

/**
 * A graphic node that serves primarily to modify a value adjusting.<br/> The value can not be updated until the
 * adjustment is validated.
 *
 * @param <T> le type de valeur de ce IAdjustableNode
 *
 */
public interface IAdjustableNode<T> extends INode<T> {

    /**
     * Demande au noeud d'ajuster la valeur. Vous devez appeler commitAdjustment ou cancelAdjustment après.
     *
     * @param value la nouvelle valeur
     */
    void adjust(T value);

    /**
     * Retourne true si le noeud est en cours d'ajustement.
     *
     * @return true si le noeud est en cours d'ajustement.
     */
    boolean isAdjusting();

    /**
     * Annule un l'ajustement avec une méthode adjust(T value).
     */
    void cancelAdjustment();

    /**
     * Valide l'ajustement avec une méthode adjust(T value). La nouvelle valeur ajustée est visible pour tous les
     * enfants
     */
    void commitAdjustment();
}
