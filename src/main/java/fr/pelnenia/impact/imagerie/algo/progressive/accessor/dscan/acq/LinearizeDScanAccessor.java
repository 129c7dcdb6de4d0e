/*
 * Serves a progressive D-scan with its grid, ray paths, color settings and time-to-sample mapping.
 * Model-wide values come from an impact model, and gate settings come from a data accessor
 * provider. The grid and the synchronisation gate are fetched once in the constructor. The gate
 * named by salvoId and gateId is looked up again on each getT0 or getDt call, so getYIndex follows
 * that gate's current start and decimation. The four time and depth range getters throw
 * UnsupportedOperationException.
 */
package fr.pelnenia.impact.imagerie.algo.progressive.accessor.dscan.acq;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessor;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.data.GateDataAccessor;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.hal.settings.data.interfaces.IGate;

import java.awt.image.IndexColorModel;

public class LinearizeDScanAccessor implements IProgressiveScanAccessor {

	private final IProgressiveGrid progressiveGrid;
	private final EnumDataType dataType;
	private final boolean dataLossEnabled;
	private final int salvoId;
	private final int gateId;
	private final IImmutableModelImpact model;
	private final DataAccessorProvider dataAccessor;
	private final IndexColorModel colorModel;
	private final float minColorThreshold;
	private final float maxColorThreshold;
	private final MagFilter magFilter;
	private final IGate synchroGate;
	
	public LinearizeDScanAccessor(IImmutableModelImpact model, DataAccessorProvider dataAccessor, int salvoId, int gateId, ViewType viewType, EnumDataType dataType, boolean dataLossEnabled, IndexColorModel colorModel, float minColorThreshold, float maxColorThreshold, MagFilter magFilter) {
		// The grid is requested for the view's scan type and then cast. A grid that does not
		// implement IProgressiveGrid throws ClassCastException here, at construction.
		this.progressiveGrid = (IProgressiveGrid) dataAccessor.getGrid(salvoId, gateId, viewType.getScanType());
		this.dataType = dataType;
		this.dataLossEnabled = dataLossEnabled;
		this.gateId = gateId;
		this.model = model;
		this.dataAccessor = dataAccessor;
		this.salvoId = salvoId;
		this.colorModel = colorModel;
		this.minColorThreshold = minColorThreshold;
		this.maxColorThreshold = maxColorThreshold;
		this.magFilter = magFilter;
		
		// gate 31: synchronisation gate
		this.synchroGate = dataAccessor.getGateDataAccessor().getGate(salvoId, ModelConstants.SYNCHRO_GATE_ID);
	}
	
	@Override
	public IProgressiveGrid getProgressiveGrid() {
		return this.progressiveGrid;
	}

	@Override
	public boolean hasTrajets() {
		// The model's checked InterruptedException is rethrown as an unchecked RuntimeException
		// that carries it as the cause.
		try {
			return this.model.hasTrajets();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public int getShotCount() {
		return this.model.getNbTirs();
	}

	@Override
	public float getAmpRef() {
		return (float) this.model.getAmplitudeRefValue();
	}

	@Override
	public RayPath3D getRayPath(int shotIndex) {
		return this.model.getSynchronizedRayPath3D(shotIndex);
	}

	@Override
	public EnumDataType getDataType() {
		return this.dataType;
	}

	@Override
	public boolean isDataLossEnable() {
		return this.dataLossEnabled;
	}

	@Override
	public boolean isTofd() {
		return this.model.isTOFDModel();
	}

	/**
	 * Start of this gate's time window, measured from the synchronisation gate's start. For
	 * example, a gate min start of 12 and a synchro min start of 2 give 10.
	 */
	public double getT0() {
		final GateDataAccessor gateDataAccessor = this.dataAccessor.getGateDataAccessor();
		final IGate gate = gateDataAccessor.getGate(salvoId, gateId);
		return gate.getMinStart() - synchroGate.getMinStart();
	}
	
	/**
	 * Time between retained samples, computed as max decimation factor times the model sampling
	 * period. The factor comes from this gate when its signal 1 is enabled, otherwise from the
	 * digitisation gate of the same salvo. For example, a factor of 4 and a period of 0.5 give 2.
	 */
	public double getDt() {
		double dt;
		final GateDataAccessor gateDataAccessor = this.dataAccessor.getGateDataAccessor();
		final IGate gate = gateDataAccessor.getGate(salvoId, gateId);
		if (gate.isSignalEnabled(1)) {
			final int decimationFactor = gate.getMaxDecimationFactor();
			dt = decimationFactor * this.model.getSamplingPeriod();
		} else {
			// gate 32: digitisation gate
			final IGate digitGate = gateDataAccessor.getGate(salvoId, ModelConstants.NUMERIZATION_GATE_ID);
			final int decimationFactor = digitGate.getMaxDecimationFactor();
			dt = decimationFactor * this.model.getSamplingPeriod();
		}
		return dt;
	}
	
	@Override
	public boolean isCylindreLongi() {
		return this.model.isCylindreLongi();
	}

	@Override
	public double getRadius() {
		return this.model.getRadius();
	}

	/**
	 * A scan position maps to a fractional index through the model's first axis position accessor.
	 */
	@Override
	public double getXIndex(double x) {
		return this.model.getFirstAxisPositionAccessor().getIndex(x);
	}

	/**
	 * Converts a time y into a fractional sample index. With t0 = 10 and dt = 2, y = 16 gives 3. A
	 * zero dt yields an infinite or NaN double rather than an exception.
	 */
	@Override
	public double getYIndex(double y) {
		double t0 = getT0();
		double dt = getDt();
		return (y - t0) / dt;
	}

	@Override
	public IndexColorModel getIndexColorModel() {
		return this.colorModel;
	}

	@Override
	public float getMinColorThreshold() {
		return this.minColorThreshold;
	}

	@Override
	public float getMaxColorThreshold() {
		return this.maxColorThreshold;
	}

	@Override
	public MagFilter getMagFilter() {
		return this.magFilter;
	}

	/**
	 * This accessor provides no range bounds, so any call throws.
	 */
	@Override
	public float getMinTime() {
		throw new UnsupportedOperationException();
	}

	@Override
	public float getMaxTime() {
		throw new UnsupportedOperationException();
	}

	@Override
	public float getMinDepth() {
		throw new UnsupportedOperationException();
	}

	@Override
	public float getMaxDepth() {
		throw new UnsupportedOperationException();
	}

}
