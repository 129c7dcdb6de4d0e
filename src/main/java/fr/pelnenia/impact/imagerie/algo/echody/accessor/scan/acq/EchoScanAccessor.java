/*
 * Feeds progressive top-echo processing with three things. The first is the C-scan grid of one
 * salvo and gate, fetched once from the data accessor provider at construction. The second is a
 * fixed reference amplitude of 1. The third is a conversion from a first-axis coordinate to a
 * fractional index, based on the model's first-axis position accessor.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.scan.acq;

import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.imagerie.algo.progressive.IProgressiveTopEchoAccessor;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.pelnenia.impact.uimodel.EnumScanType;

public class EchoScanAccessor implements IProgressiveTopEchoAccessor {

	private final IImmutableModelImpact model;
	private final IProgressiveGrid progressiveGrid;
	
	public EchoScanAccessor(IImmutableModelImpact model, DataAccessorProvider dataAccessor, int salvoId, int gateId) {
		this.model = model;
		// The cast requires the C-scan grid to be progressive; any other grid type throws
		// ClassCastException here.
		this.progressiveGrid = (IProgressiveGrid) dataAccessor.getGrid(salvoId, gateId, EnumScanType.C_SCAN);
	}
	
	@Override
	public IProgressiveGrid getProgressiveGrid() throws InterruptedException {
		return progressiveGrid;
	}

	@Override
	public float getAmpRef() {
		return 1.0f;
	}

	@Override
	public double getXIndex(double coord) {
		IAxisPositionAccessor firstAxisPositionAccessor = model.getFirstAxisPositionAccessor();

		// With first position 100 and step 2, coordinate 110 gives index 5.0, and coordinates
		// between steps give fractional indexes.
		return (coord - firstAxisPositionAccessor.getFirstPosition()) / firstAxisPositionAccessor.getPositionStep();
	}

}
