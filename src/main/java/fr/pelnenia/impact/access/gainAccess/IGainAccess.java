/*
 * Supplies the gain data for one shot of one frame; a read may fail with IOException.
 */
package fr.pelnenia.impact.access.gainAccess;

import fr.m2m.capture.review.data.gain.IGainData;

import java.io.IOException;

public interface IGainAccess {

	IGainData getGainData(int frameIndex, int shotIndex) throws IOException;

}
