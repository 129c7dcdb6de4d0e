/*
 * C-scan accessor whose Y axis follows second-axis positions: a Y coordinate becomes a fractional
 * index through a position accessor chosen by gate. The ATFM profile gate gets an accessor built
 * from the motion trajectory, and every other gate uses the model's second-axis accessor.
 */
package fr.pelnenia.impact.imagerie.algo.progressive.accessor.cscan.acq;

import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;

import java.awt.image.IndexColorModel;

public class CScanMecaAccessor extends ACScanAccessor {

	private final IImmutableModelImpact model;
	/**
	 * Kept here because the base class holds gateId in a private field.
	 */
	private final int gateId;

	public CScanMecaAccessor(IImmutableModelImpact model, DataAccessorProvider dataAccessor, int salvoId, int gateId,
			ViewType viewType, EnumDataType dataType, boolean dataLossEnabled, IndexColorModel colorModel,
			float minColorThreshold, float maxColorThreshold, MagFilter magFilter) {
		super(model, dataAccessor, salvoId, gateId, viewType, dataType, dataLossEnabled, colorModel, minColorThreshold,
				maxColorThreshold, magFilter);
		this.model = model;
		this.gateId = gateId;
	}

	@Override
	public double getYIndex(double y) {
		// gate 30 is the ATFM profile gate
		if (gateId == ModelConstants.ATFM_PROFIL_GATE_ID) {
			return getAtfmProfileSecondAxisPositionAccessor().getIndex(y);
		} else {
			return model.getSecondAxisPositionAccessor().getIndex(y);
		}
	}

	/**
	 * A new accessor is built on every call. Models that are not carto, or are bras-sinus, get a
	 * plain increment accessor. Carto models build one from the trajectory, the transducer
	 * orientation used as skew, the ATFM settings and the profile zone's shot count.
	 */
	private IAxisPositionAccessor getAtfmProfileSecondAxisPositionAccessor() {
		if (!model.isCarto() || model.isBrasSinus()) {
			return ImpactTools.buildIncrementPositionAccessor(model.getMotionTrajectory());
		} else {
			final double skew = model.getTransducerReference().getOrientation();

			final int shotCount = FTPTools.getNbTir(model.getATFM().getZoneProfileFtpInfo());
			return ImpactTools.buildCartoIncrementAtfmProfilePositionAccessor(model.getMotionTrajectory(), skew,
					model.getATFM(), shotCount);
		}
	}

}
