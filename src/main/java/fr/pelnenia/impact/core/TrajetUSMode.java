package fr.pelnenia.impact.core;

import fr.pelnenia.apiCivaUT.IRaypathMode;
import fr.pelnenia.impact.util.NativeRaypathTools;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;

import java.io.File;
import java.io.IOException;

/**
 * Decorator for a delegate IRaypathMode that caches points and avoid many recomputation
 * 
 */
class TrajetUSMode implements IRaypathMode {
	
	protected final IRaypathMode 	delegate;
	protected final double[][][][]	cache;
	private final double[] 			repereControl;
	
	
	public static IRaypathMode build(ANativeTrajet nativeTrajet, IRaypathMode delegate, double repereControl[]) {
		int nbPos = nativeTrajet.getNbPos();
		int nbSeq = nativeTrajet.getNbSeq();
		int nbTir = nativeTrajet.getNbTir();
		return new TrajetUSMode(delegate, new double[nbPos][nbSeq][nbTir][], repereControl);
	}

	protected TrajetUSMode(IRaypathMode delegate, double[][][][] cache, double repereControl[]) {
		this.delegate = delegate;
		this.cache = cache;
		this.repereControl = repereControl;
	}

	/**
	 * Remplit le buffer avec les donnees de trajet
	 * 
	 * @param nPos Index du point d'auscultation
	 * @param nSeq Index de la sequence
	 * @param nTir Index du tir
	 * @param trajet buffer ou copier le trajet
	 * 
	 * @return a double buffer that contains the trajectory (possibly newly
	 * allocated if the given trajet buffer does not have the right size)
	 */
	@Override
	public double[] getTrajet3D(int nPos, int nSeq, int nTir, double[] trajet) {
		// On a miss, the delegate's points are moved into the control frame and then processed
		// before a copy is cached.
		if (cache[nPos][nSeq][nTir] == null) {
			trajet = delegate.getTrajet3D(nPos, nSeq, nTir, trajet);
			// Points are 4 doubles each, so trajet.length / 4 gives the number of points.
			Transformation3D.repereInv(Repere3D.fromArray(repereControl)).applyOnPoints(trajet, 0, trajet.length/4, 4);
			trajet = NativeRaypathTools.computeRaypath(trajet, 2);
			cache[nPos][nSeq][nTir] = trajet.clone();
		} else {
			int length = cache[nPos][nSeq][nTir].length;
			// The caller's buffer is reused only when its length matches exactly; otherwise a new
			// array is returned.
			if (trajet == null || trajet.length != length) {
				trajet = new double[length];
			}
			System.arraycopy(cache[nPos][nSeq][nTir], 0, trajet, 0, length);						
		}

		return trajet;
	}	

	/** Writes the header for what's cached in memory */
	@Override
	public void writeHeader(File file) throws IOException {
		// Dimensions come from the cache, which assumes at least one position and one sequence; an
		// empty cache would throw.
		int nbPositions = cache.length;
		int nbSequences = cache[0].length;
		int nbShots = cache[0][0].length;
		TrajetUSModeUtil.writeHeader(file, this, nbPositions, nbSequences, nbShots);
		
	}
	
	/** Writes the data for what's cached in memory */
	@Override
	public void writeData(File file) throws IOException {
		int nbPositions = cache.length;
		int nbSequences = cache[0].length;
		int nbShots = cache[0][0].length;
		TrajetUSModeUtil.writeData(file, this, nbPositions, nbSequences, nbShots);
	}
	
	public boolean isValid() {
		return delegate != null;
	}
	
}
