package fr.pelnenia.impact.core.utils.validator;

/**
 * Interface definissant la verification d'un composant.
 */
public interface IValidator {
    /**
     * Returns true when the component passes its check.
     */
    boolean verify(); // Verification composant.
}
