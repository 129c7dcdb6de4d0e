/*
 * Follows the E-scan mapping, with one trajet per sequence numbered from 0, but takes the model's
 * synchronized ray paths instead of the plain ones. No patchwork is supplied. The skip count is
 * the model's only in RAYPATH_REFLEXION display mode.
 */
package fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet.base.ITrajetAccessor;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.Patchwork;

/**
 * TrajetAccessor for an E-scan using the synchronized ray paths: one per sequence
 *
 */
public class SynchronizedEScanTrajetAccessor implements ITrajetAccessor {

	private final IImmutableModelImpact model;
	private final CoordSystemImm coordSystem;

	/**
	 * Constructor
	 *
	 * @param model       the model providing the ray paths
	 * @param coordSystem the coord system
	 */
	public SynchronizedEScanTrajetAccessor(final IImmutableModelImpact model, final CoordSystemImm coordSystem) {
		this.model = model;
		this.coordSystem = coordSystem;
	}

	@Override
	public int getNbTrajets() {
		return model.getSequenceCount();
	}

	@Override
	public int getFirstTrajetNum() {
		return 0;
	}

	@Override
	public RayPath3D getRayPath3D(final int numTrajet) {
		// The trajet number selects the sequence and the second index is fixed at 0.
		return model.getSynchronizedRayPath3D(numTrajet, 0);
	}

	@Override
	public CoordSystemImm getCoordSystemImm() {
		return coordSystem;
	}

	@Override
	public Patchwork getPatchWork() {
		// Always null, so callers of this accessor get no patchwork.
		return null;
	}

	@Override
	public int getSkipCount() {
		// Any reflexion display mode other than RAYPATH_REFLEXION yields 0.
		return model.getReflexionDisplay() == EnumReflexionDisplay.RAYPATH_REFLEXION ? model.getSkipCount() : 0;
	}
}
