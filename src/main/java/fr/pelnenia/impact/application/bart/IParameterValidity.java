package fr.pelnenia.impact.application.bart;

/**
 * Vérifie que la valeur d'un paramètre respecte certaines conditions 
 *
 */
public interface IParameterValidity<P> {
    /**
     * Tells which of toParameterRange or toParameterCollection can be called without throwing.
     */
    enum EnumRestrictionType {
        Range,
        Collection,
    }
    boolean isValid(P value);
    EnumRestrictionType getRestrictionType();
    IParameterRange<P> toParameterRange();
    IParameterCollection<P> toParameterCollection();
}
