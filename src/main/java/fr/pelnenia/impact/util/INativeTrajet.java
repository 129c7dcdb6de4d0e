/*
 * Contract for a set of 3D paths indexed by tir, seq and pos, whose counts getNbTir, getNbSeq and
 * getNbPos report; getters take a double array and return one, and releaseNativeRessources frees
 * the native side.
 */
package fr.pelnenia.impact.util;

import fr.pelnenia.apiCivaUT.IRaypathMode;

public interface INativeTrajet {

	int getNbPos();

	int getNbSeq();

	int getNbTir();

	double[] getTrajet3D( int tir, int seq, int pos, double[] values );

	double[] getTrajet3DDirect( int tir, int seq, int pos, double[] values );

	double[] getTrajetCentral( int pos, double[] values );

	double[] computeBoundingBox(double xcenter, double ycenter);

	double[] getProjectionPlane(double[] point);
	
	double getMaxTimeOffset(int indexArray);
	
	int getSpecimenInputIndex();

	void releaseNativeRessources();

	void save( String filePath );

	IRaypathMode getRaypathMode();

	int getWaveType();

	boolean isValid();
}
