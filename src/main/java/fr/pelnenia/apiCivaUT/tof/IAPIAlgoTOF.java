/*
 * Contract for a time-of-flight computation whose close releases native resources.
 */
package fr.pelnenia.apiCivaUT.tof;

import java.nio.ByteBuffer;

public interface IAPIAlgoTOF extends AutoCloseable {
	double getTMin(int modeER);

	double getTMax(int modeER);

	ByteBuffer getDataTOF();
}
