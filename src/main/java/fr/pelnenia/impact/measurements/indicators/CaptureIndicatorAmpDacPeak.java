/*
 * Computes a peak amplitude relative to a DAC curve, in acquisition and review. In acquisition it
 * picks the shots to search and finds the peak with the FTP, ATFM or gate routine. It turns the
 * peak's sample index into a time of flight and compares the peak amplitude with the DAC amplitude
 * at that time. In review, preCompute supplies amplitude and time of flight, the same comparison
 * follows, and computeResult builds the result. In dB the DAC amplitude serves as the reference;
 * in percent the value is the difference of the two absolute percentages.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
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

public class CaptureIndicatorAmpDacPeak extends ACaptureIndicator {

    public CaptureIndicatorAmpDacPeak() {
        super(CaptureMeasIdentite.MEASURE_AMP_DAC_PEAK, EnumDataType.AMPLITUDE_DAC_PEAK);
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
        return getOrganisedEnumUnits(super.getEnumUnits(), GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getAmpUnitNode().getValue());
    }

    @Override
    public ACaptureAlgo<PeakIndicator> buildAcqAlgo(final PeakIndicator peakIndicator, final CaptureAcqIndicatorConsign consign) {
        return new ACaptureAcqAlgo() {
            @Override
            public PeakIndicator run() throws InterruptedException {
                ACaptureAcqAlgo.Peak peak = new ACaptureAcqAlgo.Peak();

                int[] shots;
                // PEAK searches only the consign's shot folded into range: shot 7 with 4 shots
                // searches shot 3, while peak.shot keeps 7. MAX_PEAK searches every shot, so 3
                // shots give 0, 1 and 2, and peak.shot is not set here. Any other algorithm type
                // throws UnsupportedOperationException.
                switch (consign.algoType) {
                    case PEAK:
                        shots = new int[1];
                        shots[0] = (consign.shot % consign.shotCount);
                        peak.shot = consign.shot;
                        break;
                    case MAX_PEAK:
                        shots = new int[consign.shotCount];
                        for (int i = 0; i < consign.shotCount; ++i) {
                            shots[i] = i;
                        }
                        break;
                    default:
                        throw new UnsupportedOperationException();
                }
                peak.skewIndex = consign.skewIndex;
                // FTP is tested before ATFM, so a consign flagged as both follows the FTP path;
                // the gate routine also takes the model, gate, shot count and signal form.
                if (consign.isFTP) {
                    peak = computeFtpMaxPeak(consign.frameReaderManager, consign.salvo, shots, peak);
                } else if (consign.isATFM) {
                    peak = computeAtfmMaxPeak(consign.frameReaderManager, consign.salvo, shots, peak, consign);
                } else {
                    peak = computeGateMaxPeak(consign.frameReaderManager, consign.modelImmutable, consign.salvo, consign.gate, shots, consign.shotCount, consign.signalForm, peak);
                }
                double value = 0.;
                double delay;
                double sampling;

                Balayage balayage = consign.balayage;
                // FTP and ATFM take their start time and sample step from FTPTools and the
                // material of the part in the global context. Gate data starts at 0 and steps by
                // the model's sampling period.
                if (consign.isFTP) {
                    Materiau materiau = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getValue();

                    delay = FTPTools.getT0(materiau, (FTP) balayage);
                    sampling = FTPTools.getDt(materiau, (FTP) balayage);
                } else if (consign.isATFM) {
                    Materiau materiau = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getValue();

                    delay = FTPTools.getT0(materiau, (ATFM) balayage);
                    sampling = FTPTools.getDt(materiau, (ATFM) balayage);
                } else {
                    delay = 0.;
                    sampling = consign.modelImmutable.getSamplingPeriod();
                }
                // Example: a delay of 2 and a sampling step of 0.5 with a peak at sample 10 give a
                // time of flight of 2 + 0.5 × 10 = 7.
                double tof = delay + sampling * peak.tof;

                // A negative, infinite or NaN peak index, TOFD, a missing DAC computer or DAC
                // turned off gives NaN instead of a comparison.
                if (!(peak.tof < 0) && !consign.isTofd && consign.dacComputer != null && consign.isDac && !Double.isInfinite(peak.tof) && !Double.isNaN(peak.tof)) {
                    // For a delta gate or a synchronised gate the delay is dropped, so the example
                    // above gives 0.5 × 10 = 5.
                    if (ImpactTools.isDeltaGateId(consign.gate) || (consign.porte != null && consign.porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE)) {
                        tof = sampling * peak.tof;
                    }
                    final double dynamic = consign.dynamic;
                    // The amplitude reference is the model's reference value divided by the
                    // dynamic, as in the cursor indicator's acquisition algorithm.
                    final double ref = consign.modelImmutable.getAmplitudeRefValue() / dynamic;
                    final double ampTof = peak.amp;
                    if (consign.unit == EnumUnit.DECIBEL) {
                        // In dB, the absolute DAC amplitude at the time of flight is the reference
                        // against which the peak's absolute percentage is expressed.
                        final AmpDecibelUnit ampDecibelUnit = new AmpDecibelUnit(Math.abs(consign.dacComputer.getAmplitudePct(tof)));
                        final AmpPercentUnit ampPercentUnit = new AmpPercentUnit(ref);
                        value = ampDecibelUnit.getDisplayed(Math.abs(ampPercentUnit.getDisplayed(ampTof)));
                    } else if (consign.unit == EnumUnit.PERCENT) {
                        final AmpPercentUnit ampPercentUnit = new AmpPercentUnit(ref);
                        // Example: a peak displayed as 80 % against a DAC level of 50 % gives 30;
                        // Math.abs removes the sign of both before subtracting.
                        value = Math.abs(ampPercentUnit.getDisplayed(ampTof)) - Math.abs(consign.dacComputer.getAmplitudePct(tof));
                    } else {
                        // A unit other than dB or percent ends the run with an
                        // InterruptedException.
                        throw new InterruptedException();
                    }
                } else {
                    value = Double.NaN;
                }
                peakIndicator.setValue(value);
                // The stored shot is peak.shot, which for PEAK is the consign's shot before the
                // modulo.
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
                if (consign == null) {
                    return null;
                }

                final AmpTof ampTof = new AmpTof();
                // preCompute fills ampTof with the amplitude and time of flight that every test
                // below depends on.
                preCompute(ampTof, consign);
                Double resultValue = Double.NaN;
                // A time of flight of exactly zero is treated as no peak and gives NaN, as do an
                // infinite, negative or NaN time, a missing DAC curve, DAC disabled or TOFD.
                if (ampTof.tof != 0. && !(ampTof.tof < 0) && !Double.isNaN(ampTof.tof) && consign.dacComputer != null && !Double.isInfinite(ampTof.tof) && consign.isDac && !consign.isTofd) {
                    // Same conversions as in acquisition, but with consign.ref as the amplitude
                    // reference and ampTof.tof used as it is, with no delay or gate adjustment
                    // applied here.
                    if (consign.unit == EnumUnit.DECIBEL) {
                        final AmpDecibelUnit ampDecibelUnit = new AmpDecibelUnit(Math.abs(consign.dacComputer.getAmplitudePct(ampTof.tof)));
                        final AmpPercentUnit ampPercentUnit = new AmpPercentUnit(consign.ref);
                        resultValue = ampDecibelUnit.getDisplayed(Math.abs(ampPercentUnit.getDisplayed(ampTof.amp)));
                    } else if (consign.unit == EnumUnit.PERCENT) {
                        final AmpPercentUnit ampPercentUnit = new AmpPercentUnit(consign.ref);
                        resultValue = Math.abs(ampPercentUnit.getDisplayed(ampTof.amp)) - Math.abs(consign.dacComputer.getAmplitudePct(ampTof.tof));
                    } else {
                        throw new InterruptedException();
                    }
                } else {
                    resultValue = Double.NaN;
                }

                // computeResult turns resultValue and the precomputed ampTof into the returned
                // result.
                return computeResult(consign, resultValue, ampTof);
            }
        };
    }

}
