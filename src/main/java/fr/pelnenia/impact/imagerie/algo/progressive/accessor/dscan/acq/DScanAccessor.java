/*
 * Answers a progressive renderer's questions about one salvo and gate of acquired data for a
 * D-scan: the grid, ray paths, time axis and colouring. Colour model, thresholds, data type, loss
 * flag and filter are fixed at construction, while ray paths, TOFD and cylinder facts come from
 * the immutable model on each call. getT0, getDt and getRange share one three-way choice. FTP and
 * ATFM models compute from the material through FTPTools, with a separate profile formula for the
 * ATFM profile gate, and all other models read the gate settings. getYIndex combines t0 and dt to
 * turn a time into a sample index.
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
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.hal.settings.data.interfaces.IGate;

import java.awt.image.IndexColorModel;

public class DScanAccessor implements IProgressiveScanAccessor {

	private final int gateId;

	private final IProgressiveGrid progressiveGrid;
	private final EnumDataType dataType;
	private final boolean dataLossEnabled;

	private final IImmutableModelImpact model;

	private final DataAccessorProvider dataAccessor;

	private final int salvoId;

	private final IndexColorModel colorModel;

	private final float minColorThreshold;
	private final float maxColorThreshold;

	private final MagFilter magFilter;

	public DScanAccessor(final IImmutableModelImpact model, final DataAccessorProvider dataAccessor, final int salvoId, final int gateId,
			final ViewType viewType, final EnumDataType dataType, final boolean dataLossEnabled,
			final IndexColorModel colorModel, final float minColorThreshold, final float maxColorThreshold,
			final MagFilter magFilter) {

		// The grid is fetched once for this salvo, gate and the view's scan type, then cast to
		// IProgressiveGrid. A grid of another kind fails here with ClassCastException.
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
	}

	@Override
	public IProgressiveGrid getProgressiveGrid() {
		return progressiveGrid;
	}

	@Override
	public boolean hasTrajets() {
		// The interface method declares no InterruptedException, so an interruption is rethrown
		// wrapped in a RuntimeException.
		try {
			return this.model.hasTrajets();
		} catch (final InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public int getShotCount() {
		return model.getNbTirs();
	}

	@Override
	public float getAmpRef() {
		return (float) (this.model.getAmplitudeRefValue());
	}

	@Override
	public RayPath3D getRayPath(final int shotIndex) {
		final RayPath3D raypath;
		
		// Delta gates always use the synchronized ray path. For other gates the gate's own
		// synchronized flag decides, and a gate id the model returns null for falls back to the
		// plain ray path.
		if (ImpactTools.isDeltaGateId(this.gateId)) {
			raypath = this.model.getSynchronizedRayPath3D(shotIndex);
		}
		else {
			final IGate gate = this.model.getGateForId(this.gateId);
			if (gate != null && gate.isSynchronized()) {
				raypath = this.model.getSynchronizedRayPath3D(shotIndex);
			} else {
				raypath = this.model.getRayPath3D(shotIndex);
			}
		}
		return raypath;
	}

	@Override
	public EnumDataType getDataType() {
		return this.dataType;
	}

	@Override
	public boolean isDataLossEnable() {
		return this.dataLossEnabled;
	}

	/**
	 * TOFD, cylinder orientation and radius are read from the model on each call, not captured at
	 * construction like the colouring settings.
	 */
	@Override
	public boolean isTofd() {
		return this.model.isTOFDModel();
	}

	/**
	 * Time and depth bounds are not provided by this accessor; each of these four getters throws
	 * UnsupportedOperationException, so callers must not use them for D-scans.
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

	/**
	 * Start time of the sample axis, which for models that are neither FTP nor ATFM is the gate's
	 * minimum start. getYIndex calls this on every conversion, so each call repeats the model
	 * checks and the gate lookup.
	 */
	public double getT0() {
		final double t0;
		if (this.model.isFTP()) {
			t0 = FTPTools.getT0(this.model.getMateriau(), this.model.getFTP());
		} else if (this.model.isATFM()) {
			if (this.gateId == ModelConstants.ATFM_PROFIL_GATE_ID) {
				t0 = FTPTools.getProfileT0(this.model.getMateriau(), this.model.getATFM());
			} else {
				t0 = FTPTools.getT0(this.model.getMateriau(), this.model.getATFM());
			}
		} else {
			final GateDataAccessor gateDataAccessor = dataAccessor.getGateDataAccessor();
			final IGate gate = gateDataAccessor.getGate(salvoId, gateId);
			t0 = gate.getMinStart();
		}
		return t0;
	}

	/**
	 * Sample period after decimation, computed as the factor times the model's sampling period.
	 * For example, factor 4 and period 0.01 give dt 0.04.
	 */
	public double getDt() {
		final double dt;
		if (this.model.isFTP()) {
			dt = FTPTools.getDt(this.model.getMateriau(), this.model.getFTP());
		} else if (this.model.isATFM()) {
			if (this.gateId == ModelConstants.ATFM_PROFIL_GATE_ID) {
				dt = FTPTools.getProfileDt(this.model.getMateriau(), this.model.getATFM());
			} else {
				dt = FTPTools.getDt(this.model.getMateriau(), this.model.getATFM());
			}
		} else {
			final GateDataAccessor gateDataAccessor = dataAccessor.getGateDataAccessor();
			final IGate gate = gateDataAccessor.getGate(salvoId, gateId);
			// When signal 1 is enabled on this gate, its own maximum decimation is used. Otherwise
			// the factor comes from the numerization gate of the same salvo.
			if (gate.isSignalEnabled(1)) {
				final int decimationFactor = gate.getMaxDecimationFactor();
				dt = decimationFactor * this.model.getSamplingPeriod();
			} else {
				final IGate digitGate = gateDataAccessor.getGate(salvoId, ModelConstants.NUMERIZATION_GATE_ID);
				final int decimationFactor = digitGate.getMaxDecimationFactor();
				dt = decimationFactor * this.model.getSamplingPeriod();
			}
		}
		return dt;
	}

	/**
	 * Length of the time window, which for models that are neither FTP nor ATFM is the gate's
	 * maximum length.
	 */
	public double getRange() {
		final double range;
		if (this.model.isFTP()) {
			range = FTPTools.getRange(this.model.getMateriau(), this.model.getFTP());
		} else if (this.model.isATFM()) {
			if (this.gateId == ModelConstants.ATFM_PROFIL_GATE_ID) {
				range = FTPTools.getProfileRange(this.model.getMateriau(), this.model.getATFM());
			} else {
				range = FTPTools.getRange(this.model.getMateriau(), this.model.getATFM());
			}
		} else {
			final GateDataAccessor gateDataAccessor = dataAccessor.getGateDataAccessor();
			final IGate gate = gateDataAccessor.getGate(salvoId, gateId);
			range = gate.getMaxLength();
		}
		return range;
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
	 * The horizontal index comes from the model's first axis position accessor and does not depend
	 * on the gate.
	 */
	@Override
	public double getXIndex(final double x) {
		return this.model.getFirstAxisPositionAccessor().getIndex(x);
	}

	/**
	 * Converts a time to a sample index as (y - t0) / dt. For example, t0 5, dt 0.5 and y 8 give
	 * 6.0. The result is fractional and not clamped, and a zero dt gives an infinite or NaN index.
	 */
	@Override
	public double getYIndex(final double y) {
		final double t0 = this.getT0();
		final double dt = this.getDt();
		return (y - t0) / dt;
	}

	@Override
	public IndexColorModel getIndexColorModel() {
		return colorModel;
	}

	@Override
	public float getMinColorThreshold() {
		return minColorThreshold;
	}

	@Override
	public float getMaxColorThreshold() {
		return maxColorThreshold;
	}

	@Override
	public MagFilter getMagFilter() {
		return magFilter;
	}
}
