/*
 * Supplies generated ray paths for a B-scan, one for each trajet number from firstTrajetNum to
 * firstTrajetNum + nbTrajet - 1. The rays are built together on the first getRayPath3D call and
 * stored by offset from the first number. There is no patchwork, the skip count is 0 and the
 * coordinate system is always OXYZ.
 */
package fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet.base.ITrajetAccessor;
import fr.pelnenia.impact.uimodel.Patchwork;

public class BScanTrajetAccessor implements ITrajetAccessor {

	private final int firstTrajetNum;
	private final int nbTrajet;
	private RayPath3D[] rays;

	public BScanTrajetAccessor(int firstTrajetNum, int nbTrajet) {
		this.firstTrajetNum = firstTrajetNum;
		this.nbTrajet = nbTrajet;
	}

	@Override
	public int getFirstTrajetNum() {
		return firstTrajetNum;
	}

	@Override
	public int getNbTrajets() {
		return nbTrajet;
	}

	@Override
	public RayPath3D getRayPath3D(int numTraj) {
		if (rays == null) {
			buildRays();
		}
		// The offset must lie in 0 to nbTrajet - 1: with first 5 and count 3, numbers 5 to 7 map
		// to slots 0 to 2, and any other number throws ArrayIndexOutOfBoundsException.
		return rays[numTraj - firstTrajetNum];

	}

	@Override
	public Patchwork getPatchWork() {
		return null;
	}

	private void buildRays() {
		rays = new RayPath3D[nbTrajet];
		for (int numTraj = firstTrajetNum; numTraj < firstTrajetNum + nbTrajet; numTraj++) {
			// The trajet number fills the first and fourth coordinates; only the last coordinate
			// differs, 0 against 100000, matching the two times in tps.
			final double[] trajectoires = new double[6];
			trajectoires[0] = numTraj;
			trajectoires[1] = 0.0;
			trajectoires[2] = 0.0;
			trajectoires[3] = numTraj;
			trajectoires[4] = 0.0;
			trajectoires[5] = 100000.0;
			final double[] tps = new double[2];
			tps[0] = 0.0;
			tps[1] = 100000.0;
			rays[numTraj - firstTrajetNum] = new RayPath3D(trajectoires, tps);
		}
	}

	@Override
	public int getSkipCount() {
		return 0;
	}

	@Override
	public CoordSystemImm getCoordSystemImm() {
		return CoordSystemImm.OXYZ;
	}

}
