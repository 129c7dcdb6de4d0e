package fr.pelnenia.impact.core.node;

/**
 * Définit un gestionnaire de valeur.
 *
 * @param <T> le type de valeur de ce noeud
 *
 */
public interface IPropertyManager<T> {

    /**
     * Fixe la valeur de ce gestionnaire.
     *
     * @param value la nouvelle valeur
     */
    void setPropertyValue(T value);

    /**
     * Retourne la valeur de ce gestionnaire.
     *
     * @return la valeur de ce gestionnaire
     */
    T getPropertyValue();
}
