/*
 * Serves raypaths that were computed beforehand and kept in memory through the raypath-mode
 * interface, and hands the writing of the header and data files to TrajetUSModeUtil.
 */
package fr.pelnenia.impact.uimodel.crapi;

import fr.pelnenia.apiCivaUT.IRaypathMode;
import fr.pelnenia.impact.core.TrajetUSModeUtil;

import java.io.File;
import java.io.IOException;

public class RaypathModeDTO implements IRaypathMode {
	
	private final double[][] trajets;
	
	private final int nbTirs;
	
	private final int nbSeqs;
	
	public RaypathModeDTO(double[][] trajets, int nbSeqs, int nbTirs) {
		super();
		this.trajets = trajets;
		this.nbTirs = nbTirs;
		this.nbSeqs = nbSeqs;
	}
	
	@Override
	public double[] getTrajet3D(int posIndex, int seqIndex, int tirIndex, double[] trajCache) {
		// Rows are stored sequence by sequence: with nbTirs = 4, seqIndex 2 and tirIndex 1 read
		// row 2*4+1 = 9. posIndex plays no part, so every position gets the same raypaths.
		int rayPathIndex = seqIndex*nbTirs+tirIndex;
		double[] trajet = this.trajets[rayPathIndex];
		double[] trajets3D;
		if (trajCache != null) {
			System.arraycopy(trajet, 0, trajCache, 0, trajCache.length);
			trajets3D = trajCache;
		} else {
			// Without a cache, the stored row itself is returned, so a caller who writes into it
			// changes that raypath for all later reads.
			trajets3D = trajet;
		}
		return trajets3D;
	}

	@Override
	public void writeHeader(File file) throws IOException {
		TrajetUSModeUtil.writeHeader(file, this, 1, 1, this.trajets.length);
	}


	@Override
	public void writeData(File file) throws IOException {
		TrajetUSModeUtil.writeData(file, this, 1, 1, this.trajets.length);
	}
	
}
