/*
 * Gives the amplitude range and reference of the peaks, the recorded trigger ids and the shot
 * count, and reads one trigger's peak samples; a read may throw IOException.
 */
package fr.m2m.capture.review.dataAccess;

import fr.m2m.capture.review.data.standard.ISampleData;
import java.io.IOException;
import java.util.List;
import java.util.Set;

/** Reads the recorded peaks of a gate. */
public interface IStandardPeakDataAccess {
    float getMinSignalValue();

    float getMaxSignalValue();

    float getRefSignalValue();

    Set<Integer> getTriggerIds();

    int getShotCount();

    List<ISampleData> getPeaks(int triggerId) throws IOException;
}
