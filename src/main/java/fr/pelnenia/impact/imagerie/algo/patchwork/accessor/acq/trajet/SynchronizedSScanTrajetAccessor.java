/*
 * Numbers trajets like the S-scan accessor, with a block of group-size numbers per sequence
 * starting at numSeq times that size. Ray paths are looked up in the model's synchronized ray
 * paths by sequence and by offset within the block, and no patchwork is returned.
 */
package fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet.base.ITrajetAccessor;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.Patchwork;

public class SynchronizedSScanTrajetAccessor implements ITrajetAccessor {

	private final IImmutableModelImpact model;
	private final CoordSystemImm coordSystemImm;
	private final int numSeq;

	public SynchronizedSScanTrajetAccessor(final IImmutableModelImpact model, final CoordSystemImm coordSystemImm,
			final int numSeq) {
		this.model = model;
		this.coordSystemImm = coordSystemImm;
		this.numSeq = numSeq;
	}

	@Override
	public int getNbTrajets() {
		// Integer division of shots by groups; zero groups throws ArithmeticException.
		return model.getNbTirs() / model.getNbGroupesTirs();
	}

	@Override
	public int getFirstTrajetNum() {
		return numSeq * (model.getNbTirs() / model.getNbGroupesTirs());
	}

	@Override
	public RayPath3D getRayPath3D(int numTrajet) {
		// Converts the absolute number to an offset within the sequence: 16 per sequence, numSeq 2
		// and trajet 35 give offset 3. The first number is recomputed from the model on every
		// call.
		return model.getSynchronizedRayPath3D(numSeq, numTrajet - getFirstTrajetNum());
	}

	@Override
	public CoordSystemImm getCoordSystemImm() {
		return coordSystemImm;
	}

	@Override
	public Patchwork getPatchWork() {
		return null;
	}

	@Override
	public int getSkipCount() {
		// Skip count counts only in RAYPATH_REFLEXION display mode.
		return model.getReflexionDisplay() == EnumReflexionDisplay.RAYPATH_REFLEXION ? model.getSkipCount() : 0;
	}

}
