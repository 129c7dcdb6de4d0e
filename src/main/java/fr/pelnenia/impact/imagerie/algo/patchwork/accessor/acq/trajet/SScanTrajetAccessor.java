/*
 * Maps the trajets of one S-scan sequence to the model's ray paths. The shots are divided evenly
 * into groups, and sequence numSeq owns a contiguous block of trajet numbers starting at numSeq
 * times the group size. Patchwork and skip count come from the model.
 */
package fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet.base.ITrajetAccessor;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.Patchwork;

public class SScanTrajetAccessor implements ITrajetAccessor {

	private final IImmutableModelImpact model;
	private final CoordSystemImm coordSystemImm;
	private final int numSeq;

	public SScanTrajetAccessor(final IImmutableModelImpact model, final CoordSystemImm coordSystemImm,
			final int numSeq) {
		this.model = model;
		this.coordSystemImm = coordSystemImm;
		this.numSeq = numSeq;
	}

	@Override
	public int getNbTrajets() {
		// Integer division: 64 shots in 4 groups gives 16 trajets, a remainder is dropped, and
		// zero groups throws ArithmeticException.
		return model.getNbTirs() / model.getNbGroupesTirs();
	}

	@Override
	public int getFirstTrajetNum() {
		// With 16 trajets per sequence, sequence 2 starts at 32.
		return numSeq * (model.getNbTirs() / model.getNbGroupesTirs());
	}

	@Override
	public RayPath3D getRayPath3D(int numTrajet) {
		// Passes the absolute trajet number unchanged as the second index with 0 first; numSeq
		// plays no part here.
		return model.getRayPath3D(0, numTrajet);
	}

	@Override
	public int getSkipCount() {
		return model.getReflexionDisplay() == EnumReflexionDisplay.RAYPATH_REFLEXION ? model.getSkipCount() : 0;
	}

	@Override
	public Patchwork getPatchWork() {
		return model.getPatchwork();
	}

	@Override
	public CoordSystemImm getCoordSystemImm() {
		return coordSystemImm;
	}

}
