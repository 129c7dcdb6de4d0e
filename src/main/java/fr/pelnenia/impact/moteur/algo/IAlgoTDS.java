/*
 * Declares a setter and a query for one boolean AbsAmp state.
 */
package fr.pelnenia.impact.moteur.algo;

public interface IAlgoTDS {
    void setAbsAmpEnabled(boolean state);

    boolean isAbsAmpEnable();
}
