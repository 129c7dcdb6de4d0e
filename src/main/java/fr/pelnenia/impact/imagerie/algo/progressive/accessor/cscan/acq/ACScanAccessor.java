/*
 * Abstract base for progressive C-scan accessors. The constructor fetches the progressive grid for
 * a salvo, gate and scan type, then works out once the time window and depth window the view
 * covers, taking them from FTP settings, ATFM settings, or the per-timeslot bounds of the gate,
 * depending on the model. The other methods return these stored values or forward to the immutable
 * model, so one accessor reflects a single snapshot of its inputs. The subclasses shown add only
 * getYIndex, which maps the second-axis coordinate. The constructor calls hasTrajets and
 * getRayPath, which depend on model and gateId being assigned before the depth computation.
 */
package fr.pelnenia.impact.imagerie.algo.progressive.accessor.cscan.acq;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessor;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.data.ATFMData;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.data.FTPData;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.adapted.DoubleAdaptedList;
import fr.m2m.capture.collection.list.tools.FloatListTools;
import fr.m2m.hal.settings.data.interfaces.IGate;

import java.awt.image.IndexColorModel;

public abstract class ACScanAccessor implements IProgressiveScanAccessor {

	private final IProgressiveGrid progressiveGrid;
	private final EnumDataType dataType;
	private final boolean dataLossEnabled;
	private final int gateId;
	private final IImmutableModelImpact model;
	private final IndexColorModel colorModel;
	private final float minColorThreshold;
	private final float maxColorThreshold;
	private final MagFilter magFilter;
	/**
	 * The time and depth bounds are fixed in the constructor. The depths are NaN for a gate-based
	 * model without trajets.
	 */
	private final float startTime;
	private final float endTime;
	private final float startDepth;
	private final float endDepth;

	public ACScanAccessor(IImmutableModelImpact model, DataAccessorProvider dataAccessor, int salvoId, int gateId,
			ViewType viewType, EnumDataType dataType, boolean dataLossEnabled, IndexColorModel colorModel,
			float minColorThreshold, float maxColorThreshold, MagFilter magFilter) {

		// The grid is cast to IProgressiveGrid, so a provider returning any other grid type fails
		// here with ClassCastException.
		this.progressiveGrid = (IProgressiveGrid) dataAccessor.getGrid(salvoId, gateId, viewType.getScanType());
		this.dataType = dataType;
		this.dataLossEnabled = dataLossEnabled;
		// gateId and model are assigned before the window computation below because getRayPath,
		// called from it, reads both.
		this.gateId = gateId;
		this.model = model;
		this.colorModel = colorModel;
		this.minColorThreshold = minColorThreshold;
		this.maxColorThreshold = maxColorThreshold;
		this.magFilter = magFilter;

		// FTP: the window starts at T0 from the material and FTP settings and spans the FTP data
		// height times Dt. For example, T0 2, Dt 0.1 and height 100 give times 2 to 12.
		if (model.isFTP()) {
			final FTP ftp = model.getFTP();
			final FTPData ftpData = dataAccessor.getFtpDataAccessor().getFtpData(salvoId);
			this.startTime = (float) FTPTools.getT0(model.getMateriau(), model.getFTP());
			this.endTime = startTime + ftpData.getHeight() * (float) FTPTools.getDt(model.getMateriau(), model.getFTP());
			// TOP takes the FTP depth as the upper edge and CENTER as the middle. With depth 10
			// and height 4 this gives 10 to 14 or 8 to 12. Any other origin throws.
			switch (ftp.getOrigin()) {
			case TOP:
				this.startDepth = (float) ftp.getProfondeur();
				this.endDepth = (float) (ftp.getProfondeur() + ftp.getHauteur());
				break;
			case CENTER:
				this.startDepth = (float) (ftp.getProfondeur() - ftp.getHauteur() / 2d);
				this.endDepth = (float) (ftp.getProfondeur() + ftp.getHauteur() / 2d);
				break;
			default:
				throw new UnsupportedOperationException();
			}
		} else if (model.isATFM()) {
			final ATFM atfm = model.getATFM();
			final ATFMData atfmData = dataAccessor.getAtfmDataAccessor().getAtfmData(salvoId);
			// gate 30: ATFM profile zone; gates 29 and 0: ATFM inspection zone
			if (gateId == ModelConstants.ATFM_PROFIL_GATE_ID) {
				// This uses the same time formula as FTP but with the profile T0, the profile Dt
				// and the profile height. The depth window is centred on the profile zone depth.
				this.startTime = (float) FTPTools.getProfileT0(model.getMateriau(), atfm);
				this.endTime = startTime
						+ atfmData.getHeightProfil() * (float) FTPTools.getProfileDt(model.getMateriau(), atfm);
				this.startDepth = (float) (atfm.getZoneProfileDepth() - atfm.getZoneProfileHeight() / 2d);
				this.endDepth = (float) (atfm.getZoneProfileDepth() + atfm.getZoneProfileHeight() / 2d);
			} else if (gateId == ModelConstants.ATFM_SPECIMEN_GATE_ID || gateId == 0) {
				this.startTime = (float) FTPTools.getT0(model.getMateriau(), atfm);
				this.endTime = startTime
						+ atfmData.getHeightInspection() * (float) FTPTools.getDt(model.getMateriau(), atfm);
				this.startDepth = (float) (atfm.getZoneInspectionDepth() - atfm.getZoneInspectionHeight() / 2d);
				this.endDepth = (float) (atfm.getZoneInspectionDepth() + atfm.getZoneInspectionHeight() / 2d);
			} else {
				throw new UnsupportedOperationException();
			}
		} else {
			// Gate-based models collect the start and end time of each timeslot, then reduce them
			// to the smallest start and the largest end.
			FloatList startTimes;
			FloatList endTimes;
			// A delta gate id combines two gates, and the ids of the first and second gates are
			// derived from it.
			if (ImpactTools.isDeltaGateId(gateId)) {
				final IGate gate1 = dataAccessor.getGateDataAccessor()
						.getGate(salvoId, ImpactTools.getDeltaFirstGateId(gateId));
				final int deltaSecondGateId = ImpactTools.getDeltaSecondGateId(gateId);
				final IGate gate2 = dataAccessor.getGateDataAccessor().getGate(salvoId, deltaSecondGateId);

				// The Rafale for this salvo is read from the global context by index salvoId, only
				// to learn whether the second gate is synchronized.
				final Rafale rafale = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode()
						.getRafalesNode().getListRafaleNode().get(salvoId);
				final boolean sync = GateTools.isSecondSynchronized(rafale, deltaSecondGateId);

				// If the second gate is synchronized, only gate2 bounds count, and min and max
				// keep the order right even when a start lies after its end. Otherwise ImpactTools
				// combines both gates per timeslot over gate1's timeslot count.
				if (sync) {
					startTimes = new DoubleAdaptedList(gate2.getTimeslotCount(),
							index -> Math.min(gate2.getStart(index), gate2.getEnd(index))).asFloat();
				} else {
					startTimes = new DoubleAdaptedList(gate1.getTimeslotCount(),
							index -> ImpactTools.getMinDeltaGateTime(gate1.getStart(index), gate1.getEnd(index),
									gate2.getStart(index), gate2.getEnd(index))).asFloat();
				}
				if (sync) {
					endTimes = new DoubleAdaptedList(gate2.getTimeslotCount(),
							index -> Math.max(gate2.getStart(index), gate2.getEnd(index))).asFloat();
				} else {
					endTimes = new DoubleAdaptedList(gate1.getTimeslotCount(),
							index -> ImpactTools.getMaxDeltaGateTime(gate1.getStart(index), gate1.getEnd(index),
									gate2.getStart(index), gate2.getEnd(index))).asFloat();
				}
			} else {
				final IGate gate = dataAccessor.getGateDataAccessor().getGate(salvoId, gateId);
				// For a single gate, the start and end lists are taken straight from its own
				// per-timeslot values.
				startTimes = new DoubleAdaptedList(gate.getTimeslotCount(), gate::getStart).asFloat();
				endTimes = new DoubleAdaptedList(gate.getTimeslotCount(), gate::getEnd).asFloat();
			}
			// For example, starts [5, 3, 4] and ends [9, 12, 8] give a time window of 3 to 12.
			this.startTime = FloatListTools.accumulate(startTimes, Math::min);
			this.endTime = FloatListTools.accumulate(endTimes, Math::max);
			// Each timeslot time becomes a Cartesian depth along the ray path with the same index,
			// and the results are reduced with min and max. The timeslot index therefore also
			// serves as the shot index.
			if (hasTrajets()) {
				final FloatList startDepths = new DoubleAdaptedList(startTimes.size(),
						index -> UVGateAlgo.computeCartesianDepth(getRayPath(index), startTimes.get(index))).asFloat();
				this.startDepth = FloatListTools.accumulate(startDepths, Math::min);
				final FloatList endDepths = new DoubleAdaptedList(endTimes.size(),
						index -> UVGateAlgo.computeCartesianDepth(getRayPath(index), endTimes.get(index))).asFloat();
				this.endDepth = FloatListTools.accumulate(endDepths, Math::max);
			} else {
				// Without trajets no depth can be derived, so NaN marks the depth window as
				// unknown.
				this.startDepth = Float.NaN;
				this.endDepth = Float.NaN;
			}
		}
	}

	@Override
	public IProgressiveGrid getProgressiveGrid() {
		return progressiveGrid;
	}

	@Override
	public EnumDataType getDataType() {
		return dataType;
	}

	@Override
	public boolean isDataLossEnable() {
		return dataLossEnabled;
	}

	@Override
	public boolean isTofd() {
		return model.isTOFDModel();
	}

	@Override
	public boolean hasTrajets() {
		// The model check can be interrupted. The checked exception is rethrown unchecked so this
		// method needs no throws clause.
		try {
			return model.hasTrajets();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public RayPath3D getRayPath(int shotIndex) {
		final RayPath3D raypath;
		// A delta gate always uses the synchronized ray path. A single gate uses it only when the
		// model returns that gate and marks it synchronized. A null gate falls back to the plain
		// ray path.
		if (ImpactTools.isDeltaGateId(gateId)) {
			raypath = model.getSynchronizedRayPath3D(shotIndex);
		} else {
			final IGate gate = model.getGateForId(gateId);
			if (gate != null && gate.isSynchronized()) {
				raypath = model.getSynchronizedRayPath3D(shotIndex);
			} else {
				raypath = model.getRayPath3D(shotIndex);
			}
		}
		return raypath;
	}

	@Override
	public float getAmpRef() {
		return (float) model.getAmplitudeRefValue();
	}

	@Override
	public float getMinTime() {
		return startTime;
	}

	@Override
	public float getMaxTime() {
		return endTime;
	}

	@Override
	public float getMinDepth() {
		return startDepth;
	}

	@Override
	public float getMaxDepth() {
		return endDepth;
	}

	@Override
	public int getShotCount() {
		return model.getNbTirs();
	}

	@Override
	public double getXIndex(double x) {
		// Converts a first-axis position into a fractional index through the model's position
		// accessor.
		return model.getFirstAxisPositionAccessor().getIndex(x);
	}

	@Override
	public boolean isCylindreLongi() {
		return model.isCylindreLongi();
	}

	@Override
	public double getRadius() {
		return model.getRadius();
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
