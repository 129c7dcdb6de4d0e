/*
 * Computes the WCD distance indicator from the time of flight of a detected peak, for acquisition
 * and review. Acquisition picks the shots to search, finds the peak with the FTP, ATFM or gate
 * search, then converts its sample index to a time using t0 and dt. It then computes the echo
 * distance along that shot's raypath. Review relies on preCompute to fill an AmpTof, then uses the
 * consign's prepared raypath. Excluded settings or a negative peak time give NaN, and distances
 * can be converted to inches.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ImpactRaypathTools;
import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.indicators.acquisition.ACaptureAcqAlgo;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ACaptureRelAlgo;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorResult;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.List;

public class CaptureIndicatorWcdPeak extends ACaptureIndicator {

	public CaptureIndicatorWcdPeak() {
		super(CaptureMeasIdentite.MEASURE_WCD_PEAK, EnumDataType.WCD);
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
		return getOrganisedEnumUnits(super.getEnumUnits(),
				GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue());
	}

	@Override
	public ACaptureAlgo<PeakIndicator> buildAcqAlgo(PeakIndicator peakIndicator, CaptureAcqIndicatorConsign consign) {
		return new ACaptureAcqAlgo() {

			@Override
			public PeakIndicator run() throws InterruptedException {
				Peak peak = new Peak();

				// -- Initialisation du tir d'origine
				int[] shots;
				// PEAK searches only the consign shot reduced modulo shotCount, while peak.shot
				// keeps the unreduced value. MAX_PEAK searches every shot from 0 to shotCount-1
				// and does not set peak.shot here.
				switch (consign.algoType) {
					case PEAK:
						shots = new int[1];
						shots[0] = consign.shot % consign.shotCount;
						peak.shot = consign.shot;
						break;
					case MAX_PEAK:
						shots = new int[consign.shotCount];
						for (int i = 0; i < consign.shotCount; i++) {
							shots[i] = i;
						}
						break;
					default:
						throw new UnsupportedOperationException();
				}

				// The skew is set before the search because the peak object is passed in, and the
				// returned peak replaces it.
				peak.skewIndex = consign.skewIndex;
				if (consign.isFTP) {
					peak = computeFtpMaxPeak(consign.frameReaderManager, consign.salvo, shots, peak);
				} else if (consign.isATFM) {
					peak = computeAtfmMaxPeak(consign.frameReaderManager, consign.salvo, shots, peak, consign);
				} else {
					peak = computeGateMaxPeak(consign.frameReaderManager, consign.modelImmutable, consign.salvo, consign.gate, shots, consign.shotCount, consign.signalForm, peak);
				}

				double value = 0.;
				// t0 et dt
				double t0, dt;
				final Balayage balayage = consign.balayage;
				// FTP and ATFM scans derive t0 and dt from the global part material and the scan
				// settings. Other scans start at 0 and step by the model's sampling period.
				if (consign.isFTP) {
					Materiau materiau = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getValue();
					t0 = FTPTools.getT0(materiau, (FTP) balayage);
					dt = FTPTools.getDt(materiau, (FTP) balayage);
				} else if (consign.isATFM) {
					Materiau materiau = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getValue();
					t0 = FTPTools.getT0(materiau, (ATFM) balayage);
					dt = FTPTools.getDt(materiau, (ATFM) balayage);
				} else {
					t0 = 0.;
					dt = consign.modelImmutable.getSamplingPeriod();
				}
				// The peak's sample index becomes a time; for example, t0 2.0, dt 0.5 and index 10
				// give 7.0.
				double tof = t0 + dt * peak.tof;
				RayPath3D raypath = null;
				// A negative peak.tof means no usable peak and ends in the final NaN branch. This
				// check only applies to peaks that were found.
				if (peak.tof >= 0 && (consign.isTofd || !consign.isWeld || !consign.hasRayPath || consign.isNozzle)) {
					value = Double.NaN;
				} else if (peak.tof >= 0) {
					// Chemin de Propagation et TOF
					final int tir = peak.shot % consign.shotCount;
					raypath = consign.modelImmutable.getRayPath3D(tir);
					if (ImpactTools.isDeltaGateId(consign.gate) || consign.porte != null
							&& consign.porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE) {
						raypath = ImpactRaypathTools.getRayPathforSynchronizedGate(raypath, consign.inputSegment);
						// For synchronised or delta gates, the raypath is reshaped to the input
						// segment and t0 is dropped from the time.
						tof = dt * peak.tof;
					}
					final TransducerPositionning transducerPositionning = consign.transducerPositionning;
					// A delta gate still gives NaN here, even after its raypath was reshaped.
					if (ImpactTools.isDeltaGateId(consign.gate)) {
						value = Double.NaN;
					} else {
						value = ImpactRaypathTools.computeEchoDistance(consign.model, raypath, tof, transducerPositionning, consign.repereControl);
					}

					// Only values computed in this branch are converted to inches.
					if (consign.unit == EnumUnit.INCH) {
						final DistanceInchUnit unit = new DistanceInchUnit();
						value = unit.getDisplayed(value);
					}

				} else {
					value = Double.NaN;
				}

				peakIndicator.setValue(value);
				peakIndicator.setShot(peak.shot);
				peakIndicator.setSkew(consign.skewIndex);

				return peakIndicator;
			}

		};
	}

	@Override
	public ACaptureAlgo<ICaptureRelIndicatorResult> buildRelAlgo(CaptureRelIndicatorConsign consign) {
		return new ACaptureRelAlgo() {

			@Override
			public ICaptureRelIndicatorResult run() throws InterruptedException {

				// -- Consign NULL
				if (consign == null) {
					return null;
				}

				// -- Initialisation AmpTof  et result
				final AmpTof ampTof = new AmpTof();
				// preCompute fills ampTof, including the tof tested below, from the consign.
				preCompute(ampTof, consign);
				Double resultValue = Double.NaN;

				// An infinite time of flight is also rejected here, in addition to the settings
				// that exclude the measure.
				if (ampTof.tof < 0 || consign.isTofd || !consign.isWeld || Double.isInfinite(ampTof.tof) || !consign.hasRayPath || consign.isNozzle) {
					resultValue = Double.NaN;
				} else {
					// -- Calcul de la distance d'echo
					if (!ImpactTools.isDeltaGateId(consign.gate)) {
						resultValue = ImpactRaypathTools.computeEchoDistance(consign.currentImpact, consign.localRaypathPeakData, ampTof.tof, consign.transducerPositionning, consign.repereControlData);
					}

					if (consign.unit == EnumUnit.INCH) {
						final DistanceInchUnit unit = new DistanceInchUnit();
						resultValue = unit.getDisplayed(resultValue);
					}

				}
				return computeResult(consign, resultValue, ampTof);
			}
		};
	}

}
