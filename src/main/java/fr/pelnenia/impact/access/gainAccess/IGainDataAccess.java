/*
 * Lookup of gain data for one frame id and shot index, which may throw IOException.
 */
package fr.pelnenia.impact.access.gainAccess;

import fr.m2m.capture.review.data.gain.IGainData;

import java.io.IOException;

public interface IGainDataAccess
{
    IGainData getGainData(int frameId, int shotIndex) throws IOException;
}
