/*
 * Exposes a set of echo peaks by index: a peak count, checks for each state of a peak, and each
 * peak's time and amplitude.
 */
package fr.pelnenia.impact.imagerie.algo.pic;

public interface IEchoPeak {

    int getPeakCount();

    boolean isValid(final int index);

    boolean isNoData(final int index);

    boolean isNotDetected(final int index);

    boolean isSynchroLoss(final int index);

    double getTime(final int index);

    double getAmp(final int index);
}
