/*
 * Provides the minimum-depth C-scan indicator, the counterpart of the maximum-depth scan that
 * keeps the shallowest point instead. Acquisition mode gives NaN. Replay mode iterates every point
 * across the ordered increment and scan ranges and all sequences and shots. Each point with a
 * finite time of flight gets its ray path mapped into the local control frame and turned into a
 * depth. The smallest depth and its time of flight, amplitude, shot and sequence go to
 * computeResult. TOFD data, or data without ray paths, skips the loop and keeps NaN.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civa.util.data.MutableAmpMaxTofData;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessor;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessorIterator;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.ImpactRaypathTools;
import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.indicators.acquisition.ACaptureAcqAlgo;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ACaptureRelAlgo;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorResult;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureDomainDefinition;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureInterval;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;

import java.util.List;

public class CaptureIndicatorDepthMinCScan extends ACaptureIndicator {

	public CaptureIndicatorDepthMinCScan() {
		// Pairs this indicator's measure identity with the minimum-depth C-scan data type.
		super(CaptureMeasIdentite.MEASURE_DEPTH_MIN_CSCAN, EnumDataType.DEPTH_MIN_C_SCAN);
	}

	@Override
	public boolean isAvailableAcquisition() {
		return true;
	}

	@Override
	public boolean isAvailableRelecture() {
		return true;
	}

	@Override
	public List<EnumUnit> getEnumUnits() {
		// The unit list is ordered around the distance unit read from the application preferences
		// at call time.
		return getOrganisedEnumUnits(super.getEnumUnits(),GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue());
	}

	@Override
	public ACaptureAlgo<PeakIndicator> buildAcqAlgo(final PeakIndicator  peakIndicator, final CaptureAcqIndicatorConsign consign) {

		return new ACaptureAcqAlgo() {
			// No depth exists during acquisition, so the peak indicator only receives NaN.
			public PeakIndicator run() throws InterruptedException {
				peakIndicator.setValue(Double.NaN);
				return peakIndicator;
			}
		};
	}

	@Override
	public ACaptureAlgo<ICaptureRelIndicatorResult> buildRelAlgo(final CaptureRelIndicatorConsign consign) {
		return new ACaptureRelAlgo() {



			public ICaptureRelIndicatorResult run() throws InterruptedException {

				// A null consign yields a null result instead of a NaN one.
				if (consign == null) {
					return null;
				}

				AmpTof ampTof      = new AmpTof();
				// NaN marks that no depth has been kept yet; it is the starting point for the
				// minimum search below.
				Double resultValue = Double.NaN;

				// Bounds are ordered with min and max, so reversed source limits such as 10 and 2
				// still give the interval 2 to 10; sequences and shots span 0 to count minus one.
				CaptureInterval captureIntervalInc     = new CaptureInterval(Math.min(consign.src.getIncrementMin(),  consign.src.getIncrementMax()),  Math.max(consign.src.getIncrementMin(),  consign.src.getIncrementMax()));
				CaptureInterval captureIntervalBal     = new CaptureInterval(Math.min(consign.src.getBalayageMin(),   consign.src.getBalayageMax()),   Math.max(consign.src.getBalayageMin(),   consign.src.getBalayageMax()));
				CaptureInterval captureIntervalSeq     = new CaptureInterval(0, consign.src.getNbSequence() - 1);
				CaptureInterval captureIntervalShot     = new CaptureInterval(0, consign.src.getNbTir() - 1);

				CaptureDomainDefinition captureDomainDefinition = new CaptureDomainDefinition(consign.src, captureIntervalInc, captureIntervalBal, captureIntervalSeq, captureIntervalShot, true);
				// This buffer is overwritten by each getAmpMaxTofValue call and read right after,
				// never kept across points.
				MutableAmpMaxTofData mutableAmpMaxTofData    = new MutableAmpMaxTofData();



				IDataAccessorIterator iter = consign.src.getDataAccessorIterator(captureDomainDefinition, Flags.valueOf(1), consign.src.getMaskOnde());

				if ( (! consign.isTofd) && consign.hasRayPath) {

					while (iter.hasNext()) {
						checkCancelled();
						IDataAccessor data = iter.next();

						data.getAmpMaxTofValue(mutableAmpMaxTofData);

						// A time of flight that is infinite or NaN cannot give a depth, so such
						// points are ignored.
						if ( ! Double.isInfinite(mutableAmpMaxTofData.getTof()) && ! Double.isNaN(mutableAmpMaxTofData.getTof())) {

							// express the ray path in the local control frame
							Repere3D repere = Repere3D.fromArray(consign.src.getRepereControle(data.getNumIncMec(), data.getNumBalMec()));
					        RayPath3D rayPath3d = data.getRayPath3D();
					        // The ray path's flat x, y, z array is copied before the inverse
					        // control-frame transform rewrites its points, so the data accessor's
					        // own path is not changed.
					        double[] localTrajectories = rayPath3d.trajectoires.clone();
					        Transformation3D.repereInv(repere).applyOnPoints(localTrajectories, 0, localTrajectories.length/3, 3);
					        RayPath3D localRaypath = new RayPath3D(localTrajectories,rayPath3d.tps);

							double depth  = ImpactRaypathTools.getIndicatorUncorrectedDepth(consign.currentImpact, consign.rafale, mutableAmpMaxTofData.getTof(), consign.src.getNumInputSegment(), localRaypath, consign.salvo, consign.gate, true);

							// depth < NaN is always false, so the first valid depth is taken
							// through Double.equals, which treats NaN as equal to NaN; e.g. NaN,
							// then 4.2, then 3.1 keeps 3.1.
							if ((depth < resultValue) || (resultValue.equals(Double.NaN))) {

								resultValue  = depth;

								// Keeps the time of flight, amplitude, shot and electronic scan
								// index of the shallowest point found so far.
								ampTof.tof      = mutableAmpMaxTofData.getTof();
								ampTof.amp      = mutableAmpMaxTofData.getAmplitudeMax();
								ampTof.shot     = data.getNumTir();
								ampTof.sequence = data.getNumBalElec();
							}

						}

					}

						// Inch conversion is applied only to the final minimum, after every depth
						// has been compared in the same unit.
						if (consign.unit == EnumUnit.INCH) {
							DistanceInchUnit inchUnit = new DistanceInchUnit();
							resultValue = inchUnit.getDisplayed(resultValue);
						}

				}
				return computeResult(consign, resultValue, ampTof);
			}
		};
	}
}
