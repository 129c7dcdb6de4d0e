/*
 * A single peak with a time of flight, an amplitude and checks for the valid, no-data,
 * not-detected and synchro-loss states.
 */
package fr.pelnenia.impact.imagerie.algo.pic;

public interface IPeak extends ITof {

    boolean isValid();

    boolean isNoData();

    boolean isNotDetected();

    boolean isSynchroLoss();

    double getAmp();
}
