package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.validator.INumberValidator;

/**
 * Definit un noeud pouvant facilement être assigné à des widgets, qui permet de valider les valeurs du noeud.
 *
 * @param <T> le type de valeur de ce noeud
 *
 */
public interface IRONumberNode<T extends Number> extends IRONode<T> {

    /**
     * Retourne le Validateur de ce noeud.
     *
     * @return le Validateur de ce noeud
     */
    INumberValidator<T> getDefaultValidator();
}
