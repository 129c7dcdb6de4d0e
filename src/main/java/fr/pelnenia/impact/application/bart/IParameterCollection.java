package fr.pelnenia.impact.application.bart;

import java.util.Collection;

/**
 * Décrit une liste de valeurs valides pour chaque paramètre
 *
 */
public interface IParameterCollection<N> extends IParameterValidity<N> {
    /**
     * Values are tested with contains, so they rely on equals.
     */
    Collection<N> getValidValues();
}
