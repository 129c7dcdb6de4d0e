/*
 * Maps E-scan trajet numbers, from 0 up to the model's sequence count, to the model's ray path for
 * that sequence at second index 0. The coordinate system is fixed at construction, while patchwork
 * and skip count are read from the model on each call.
 */
package fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet.base.ITrajetAccessor;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.Patchwork;

/**
 * TrajetAccessor for an E-scan: one ray path per sequence
 *
 */
public class EScanTrajetAccessor implements ITrajetAccessor {

	private final IImmutableModelImpact model;
	private final CoordSystemImm coordSystem;

	/**
	 * Constructor
	 *
	 * @param model       the model providing the ray paths
	 * @param coordSystem the coord system
	 */
	public EScanTrajetAccessor(final IImmutableModelImpact model, final CoordSystemImm coordSystem) {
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
		// The trajet number goes in the first index and 0 in the second, the reverse of the S-scan
		// accessor, which passes 0 first.
		return model.getRayPath3D(numTrajet, 0);
	}

	@Override
	public CoordSystemImm getCoordSystemImm() {
		return coordSystem;
	}

	@Override
	public Patchwork getPatchWork() {
		return model.getPatchwork();
	}

	@Override
	public int getSkipCount() {
		// The model's skip count is used only when reflexion display is RAYPATH_REFLEXION; any
		// other mode gives 0.
		return model.getReflexionDisplay() == EnumReflexionDisplay.RAYPATH_REFLEXION ? model.getSkipCount() : 0;
	}
}
