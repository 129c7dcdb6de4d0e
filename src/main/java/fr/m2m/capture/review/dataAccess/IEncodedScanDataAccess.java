/*
 * Lists the recorded trigger ids and reads the encoder position of one trigger; a read may throw
 * IOException.
 */
package fr.m2m.capture.review.dataAccess;

import fr.m2m.capture.review.data.scan.IEncodedPositionData;
import java.io.IOException;
import java.util.Set;

/** Reads the recorded encoder positions. */
public interface IEncodedScanDataAccess {
    Set<Integer> getTriggerIds();

    IEncodedPositionData getEncodedPosition(int triggerId) throws IOException;
}
