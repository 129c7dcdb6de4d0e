package fr.pelnenia.impact.application.bart;

/**
 * Décrit une plage de définition pour chaque paramètre
 *
 */
public interface IParameterRange<P> extends IParameterValidity<P> {
    /**
     * When false, getMinValue may hold any value and is not checked.
     */
    boolean hasMinValue();
    P getMinValue();
    boolean hasMaxValue();
    P getMaxValue();
}
