/*
 * C-scan accessor for a sequence-based view: it keeps the base time and depth windows and maps a Y
 * coordinate into the shot range of the chosen sequence.
 */
package fr.pelnenia.impact.imagerie.algo.progressive.accessor.cscan.acq;

import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.uimodel.EnumDataType;

import java.awt.image.IndexColorModel;

public class CScanAccessor extends ACScanAccessor {

	private final IImmutableModelImpact model;
	/**
	 * Sequence index taken from the view cursor. It selects which block of shots y is offset into.
	 */
	private final int numSeq;

	public CScanAccessor(IImmutableModelImpact model, int numSeq, DataAccessorProvider dataAccessor, int salvoId,
			int gateId, ViewType viewType, EnumDataType dataType, boolean dataLossEnabled, IndexColorModel colorModel,
			float minColorThreshold, float maxColorThreshold, MagFilter magFilter) {
		super(model, dataAccessor, salvoId, gateId, viewType, dataType, dataLossEnabled, colorModel, minColorThreshold,
				maxColorThreshold, magFilter);
		this.model = model;
		this.numSeq = numSeq;
	}

	@Override
	public double getYIndex(double y) {
		// Integer division drops leftover shots. For example, 100 shots in 3 groups gives 33 per
		// group, and sequence 2 with y 4.5 maps to index 70.5. Zero groups would throw
		// ArithmeticException.
		final int nbTirParGroup = model.getNbTirs() / model.getNbGroupesTirs();
		return numSeq * nbTirParGroup + y;
	}

}
