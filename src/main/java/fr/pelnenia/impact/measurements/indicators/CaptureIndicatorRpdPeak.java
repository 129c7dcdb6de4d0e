/*
 * Computes the RPD peak indicator: it finds a peak in the gate or in the FTP or ATFM data, turns
 * the peak's sample index into a time of flight, and maps that time to a sound-path distance
 * through the ray path of the peak's shot. Acquisition runs the peak search itself. Review calls
 * preCompute to fill an AmpTof and uses the ray path prepared in the consign. The value is NaN
 * when no peak is found (negative tof), for TOFD or sinus arm, without a ray path, or for a delta
 * gate. Inch conversion applies when requested.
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
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.List;

/**
 * La mesure de crête.
 */
public class CaptureIndicatorRpdPeak extends ACaptureIndicator {

	/**
	 * Constructeur.
	 */
	public CaptureIndicatorRpdPeak() {
		super(CaptureMeasIdentite.MEASURE_RPD_PEAK, EnumDataType.FPD);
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
		return getOrganisedEnumUnits(super.getEnumUnits(), GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue());
	}

	@Override
	public ACaptureAlgo<PeakIndicator> buildAcqAlgo(final PeakIndicator peakIndicator, final CaptureAcqIndicatorConsign consign) {
		return new ACaptureAcqAlgo() {
			@Override
			public PeakIndicator run() throws InterruptedException {
				Peak peak = new Peak();

				int shots[];
				// PEAK searches only the consign shot, folded into range; MAX_PEAK searches every
				// shot, so shotCount 4 gives {0,1,2,3}. peak.shot is set here only for PEAK.
				switch (consign.algoType) {
					case PEAK:
						shots = new int[1];
						shots[0] = consign.shot % consign.shotCount;
						peak.shot = consign.shot;
						break;
					case MAX_PEAK:
						shots = new int[consign.shotCount];
						for (int i = 0; i < consign.shotCount; i++)
							shots[i] = i;
						break;
					default:
						throw new UnsupportedOperationException();
				}

				peak.skewIndex = consign.skewIndex;
				// FTP is tested before ATFM; otherwise the gate search uses the model, the gate,
				// the signal form and the shot count.
				if (consign.isFTP)
					peak = computeFtpMaxPeak(consign.frameReaderManager, consign.salvo, shots, peak);
				else if (consign.isATFM)
					peak = computeAtfmMaxPeak(consign.frameReaderManager, consign.salvo, shots, peak, consign);
				else
					peak = computeGateMaxPeak(consign.frameReaderManager, consign.modelImmutable, consign.salvo, consign.gate, shots, consign.shotCount, consign.signalForm, peak);

				double value = 0.0;
				double t0 = 0.0;
				double sampling = 0.0;
				Balayage balayage = consign.balayage;
				// For FTP and ATFM, t0 and the sampling period come from the part material and the
				// scan. Otherwise t0 is 0 and the model's sampling period is used.
				if (consign.isFTP) {
					Materiau materiau = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getValue();
					t0 = FTPTools.getT0(materiau, (FTP) balayage);
					sampling = FTPTools.getDt(materiau, (FTP) balayage);
				} else if (consign.isATFM) {
					Materiau materiau = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getValue();
					t0 = FTPTools.getT0(materiau, (ATFM) balayage);
					sampling = FTPTools.getDt(materiau, (ATFM) balayage);
				} else {
					t0 = 0.0;
					sampling = consign.modelImmutable.getSamplingPeriod();
				}
				// Converts the sample index to time: t0 2.0, sampling 0.01 and index 150 give 3.5.
				double tof = (t0 + sampling * peak.tof);

				RayPath3D raypath = null;
				// A negative peak.tof means no peak was found, and the value is NaN.
				if (peak.tof >= 0 && !consign.isTofd && !consign.isBrasSinus && consign.hasRayPath) {
					int tir = peak.shot % consign.shotCount;
					raypath = consign.modelImmutable.getRayPath3D(tir);
					// Cas d'une porte synchronisée
					if ((ImpactTools.isDeltaGateId(consign.gate)) || (consign.porte != null && consign.porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE)) {
						raypath = ImpactRaypathTools.getRayPathforSynchronizedGate(raypath, consign.inputSegment);
						// With a synchronised gate, t0 is dropped, so the time counts from the
						// start of the segment-cut ray path.
						tof = sampling * peak.tof;
					}

					// A delta gate gives NaN even when a ray path exists.
					if (!ImpactTools.isDeltaGateId(consign.gate)) {
						value = ImpactRaypathTools.computeEchoRaypath(consign.model, raypath, tof, consign.transducerPositionning);
					} else {
						value = Double.NaN;
					}

					if (consign.unit == EnumUnit.INCH) {
						DistanceInchUnit inchUnit = new DistanceInchUnit();
						value = inchUnit.getDisplayed(value);
					}
				} else {
					value = Double.NaN;
				}

				peakIndicator.setValue(value);
				// The shot is reported for both algorithm types, and the skew comes straight from
				// the consign.
				peakIndicator.setShot(peak.shot);
				peakIndicator.setSkew(consign.skewIndex);
				return peakIndicator;
			}
		};
	}

	@Override
	public ACaptureAlgo<ICaptureRelIndicatorResult> buildRelAlgo(final CaptureRelIndicatorConsign consign) {
		return new ACaptureRelAlgo() {
			@Override
			public ICaptureRelIndicatorResult run() throws InterruptedException {
				// Consign peut être vide
				if (consign == null) return null;

				final AmpTof ampTof = new AmpTof();
				// preCompute must run first because it fills ampTof, including the tof that the
				// distance is computed from.
				preCompute(ampTof, consign);
				Double resultValue = Double.NaN;
				if (!(ampTof.tof < 0) && !consign.isTofd && !consign.isBrasSinus && consign.hasRayPath) {
					if (!ImpactTools.isDeltaGateId(consign.gate)) {
						resultValue = ImpactRaypathTools.computeEchoRaypath(consign.currentImpact, consign.localRaypathPeakData, ampTof.tof, consign.transducerPositionning);
					} else {
						resultValue = Double.NaN;
					}
					if (consign.unit == EnumUnit.INCH) {
						DistanceInchUnit inchUnit = new DistanceInchUnit();
						resultValue = inchUnit.getDisplayed(resultValue);
					}
				} else {
					resultValue = Double.NaN;
				}

				// The result combines the distance with the placement data held in ampTof.
				return computeResult(consign, resultValue, ampTof);
			}
		};
	}
}
