package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.Pojo;

import java.beans.PropertyChangeListener;

import javafx.beans.value.ObservableValue;

/**
 * Définit un ObservableValue avec une méthode invalidate pour forcer l'émission d'un évenement. Cette interface est une
 * application même de {@code javafx.beans.binding.Binding}.
 *
 * @param <T> le type de valeur de ce noeud
 */
public interface INodeBinding<T> extends ObservableValue<T>, Pojo.IValidatable {

    /**
     * Ajoute un changement du PropertyChangeListener à ce noeud.
     *
     * @param propertyName le nom de la propriété
     * @param listener l'observeur
     */
    void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

    /**
     * Retire un changement du PropertyChangeListener de ce noeud.
     *
     * @param propertyName the name of the property
     * @param listener the observer
     */
    void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);

    /**
     * Invalide la valeur de ce noeud et émet une nouvelle valeur du noeud.
     */
    void invalidate();

    /**
     * Retourne true si ce noeud est fermé et qu'il ne peut pas bouger, i.e. des mises à jours ne sont plus produit.
     *
     * @return true si ce noeud est fermé
     */
    boolean isClosed();

    /**
     * Ferme ce noeud, i.e. ce noeud ne fera pas attention aux changements de ses dépendences.
     */
    @Override
    void close();
}
