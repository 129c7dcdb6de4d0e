/*
 * SEE result buffer with its X and Z point counts, closable as AutoCloseable.
 */
package fr.pelnenia.apiCivaUT.see;

import java.nio.ByteBuffer;

public interface IAPIAlgoSEE extends AutoCloseable {

	int getNbPtsX();
	
	int getNbPtsZ();

	ByteBuffer getDataSEE();

}
