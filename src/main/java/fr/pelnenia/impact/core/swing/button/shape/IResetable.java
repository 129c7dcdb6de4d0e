/*
 * Declares one no-argument, void reset operation for implementing classes.
 */
package fr.pelnenia.impact.core.swing.button.shape;

public interface IResetable {
    void reset();
}
