/*
 * Gives the sampling period, the amplitude range and reference, the recorded trigger ids and the
 * shot count, and reads one signal per trigger id and shot index; a read may throw IOException.
 */
package fr.m2m.capture.review.dataAccess;

import fr.m2m.capture.review.data.standard.ISignalData;
import java.io.IOException;
import java.util.Set;

/** Reads the recorded signals of a gate. */
public interface IStandardSignalDataAccess {
    float getSamplingPeriod();

    float getMinSignalValue();

    float getMaxSignalValue();

    float getRefSignalValue();

    Set<Integer> getTriggerIds();

    int getShotCount();

    ISignalData getSignal(int triggerId, int shotIndex) throws IOException;
}
