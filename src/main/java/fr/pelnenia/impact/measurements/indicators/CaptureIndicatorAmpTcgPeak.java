/*
 * Computes the TCG peak amplitude indicator. The peak is first expressed through an AmpPercentUnit
 * built on the amplitude reference, then compared with the consign's TCG reference percentage,
 * either as decibels or as a percent difference. Acquisition selects shots and runs the same FTP,
 * ATFM or gate peak search as the plain amplitude indicator. Replay takes amplitude and time of
 * flight from preCompute and ends in computeResult. Both paths give NaN for TOFD consigns, for
 * consigns without TCG, and when the time of flight fails that path's own validity test. Any unit
 * other than decibel or percent throws InterruptedException.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.indicators.acquisition.ACaptureAcqAlgo;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ACaptureRelAlgo;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorResult;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.util.List;

/**
 * Indicateur Amplitude TCG pic = f(A%pic, réf A%) (db ou ratio).
 */
public class CaptureIndicatorAmpTcgPeak extends ACaptureIndicator {

    /**
     * Constructeur.
     */
    public CaptureIndicatorAmpTcgPeak() {
        super(CaptureMeasIdentite.MEASURE_AMP_TCG_PEAK, EnumDataType.AMPLITUDE_TCG_PEAK);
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
                GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getAmpUnitNode().getValue());
    }

    @Override
    public ACaptureAlgo<PeakIndicator> buildAcqAlgo(final PeakIndicator peakIndicator, final CaptureAcqIndicatorConsign consign) {
        return new ACaptureAcqAlgo() {

            @Override
            public PeakIndicator run() throws InterruptedException {
                double value;
                Peak peak = new Peak();
                int[] shots;

                switch (consign.algoType) {

                case PEAK:
                    // The search uses the shot wrapped into the shot range, e.g. shot 7 of 5
                    // searches shot 2, while 7 is reported; a shotCount of zero throws
                    // ArithmeticException.
                    shots = new int[] { consign.shot % consign.shotCount };
                    peak.shot = consign.shot;
                    break;
                case MAX_PEAK:
                    // MAX_PEAK searches every shot index from 0 to shotCount-1.
                    shots = new int[consign.shotCount];
                    for (int i = 0; i < consign.shotCount; ++i) {
                        shots[i] = i;
                    }
                    break;
                default:
                    throw new UnsupportedOperationException();
                }
                // The skew index is set before the search so the search methods see it through the
                // Peak.
                peak.skewIndex = consign.skewIndex;

                // FTP takes precedence over ATFM, and the gate search is used only when neither is
                // set; the returned Peak replaces the local one.
                if (consign.isFTP) {
                    peak = computeFtpMaxPeak(consign.frameReaderManager, consign.salvo, shots, peak);
                }
                else {
                    if (consign.isATFM) {
                        peak = computeAtfmMaxPeak(consign.frameReaderManager, consign.salvo, shots, peak, consign);
                    }
                    else {
                        peak = computeGateMaxPeak(consign.frameReaderManager, consign.modelImmutable, consign.salvo, consign.gate, shots,
                                consign.shotCount, consign.signalForm, peak);
                    }
                }

                // Acquisition rejects a negative, infinite or NaN time of flight, and also any
                // TOFD consign or any consign without TCG, before any conversion.
                if (peak.tof < 0 || consign.isTofd || !consign.isTcg || Double.isInfinite(peak.tof) || Double.isNaN(peak.tof)) { // Le TOF doit
                                                                                                                                           // être
                                                                                                                                           // positif
                    value = Double.NaN;
                }
                else {
                    double dynamic = consign.dynamic; // dynamic > 0 sinon l'acquisition serait impossible

                    // The model reference is scaled by the dynamic, e.g. 80 with a dynamic of 2
                    // gives 40.
                    double ref = consign.modelImmutable.getAmplitudeRefValue() / dynamic;

                    double ampTof = peak.amp;

                    if (consign.unit == EnumUnit.DECIBEL) {

                        // The absolute value of the peak, converted through an AmpPercentUnit on
                        // ref, is expressed in decibels relative to the absolute TCG reference. A
                        // negative tcgRefPct is therefore treated like its positive value.
                        AmpDecibelUnit ampDecibelUnit = new AmpDecibelUnit(Math.abs(consign.tcgRefPct));
                        AmpPercentUnit ampPercentUnit = new AmpPercentUnit(ref);
                        // la valeur du pic est appliquée sur la référence d'amplitude.
                        value = ampDecibelUnit.getDisplayed(Math.abs(ampPercentUnit.getDisplayed(ampTof)));
                    }
                    else
                    {
                        if (consign.unit == EnumUnit.PERCENT) {
                            // The percent result is a difference of absolute values, e.g. a
                            // converted peak of 40 against a tcgRefPct of -80 gives 40 - 80 = -40.
                            AmpPercentUnit ampPercentUnit = new AmpPercentUnit(ref);
                            // la valeur du pic est appliquée sur la référence d'amplitude.
                            value = Math.abs(ampPercentUnit.getDisplayed(ampTof)) - Math.abs(consign.tcgRefPct);
                        }
                        else
                        {
                            // An unsupported unit surfaces as InterruptedException, which callers
                            // of run cannot tell apart by type from a cancellation.
                            throw new InterruptedException();
                        }
                    }
                }
                // The supplied indicator is filled in place and returned.
                peakIndicator.setValue(value);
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
                // A null consign returns null without computing.
                if (consign == null) {
                    return null;
                }
                Double resultValue;
                AmpTof amptTof = new AmpTof();

                preCompute(amptTof, consign);
                // Replay tests differently from acquisition: only a time of flight of exactly zero
                // or an infinite one is rejected here, while negative and NaN values pass this
                // test.
                if ((amptTof.tof == 0.0) || (Double.isInfinite(amptTof.tof))  || !consign.isTcg || (consign.isTofd) ) {
                    resultValue = Double.NaN;
                }
                else {
                    if (consign.unit == EnumUnit.DECIBEL) {

                        // Replay uses consign.ref directly instead of the model reference divided
                        // by the dynamic.
                        AmpDecibelUnit ampDecibelUnit = new AmpDecibelUnit(Math.abs(consign.tcgRefPct));
                        AmpPercentUnit ampPercentUnit = new AmpPercentUnit(consign.ref);
                        // la valeur du pic est appliquée sur la référence d'amplitude.
                        resultValue = ampDecibelUnit.getDisplayed(Math.abs(ampPercentUnit.getDisplayed(amptTof.amp)));
                    }
                    else
                    {
                        if (consign.unit == EnumUnit.PERCENT) {
                            // For example, a converted amplitude of 55 against a TCG reference of
                            // 50 gives 5.
                            AmpPercentUnit ampPercentUnit = new AmpPercentUnit(consign.ref);
                            // la valeur du pic est appliquée sur la référence d'amplitude.
                            resultValue = Math.abs(ampPercentUnit.getDisplayed(amptTof.amp)) - Math.abs(consign.tcgRefPct);
                        }
                        else
                        {
                            // As in acquisition, an unsupported unit is reported as
                            // InterruptedException.
                            throw new InterruptedException();
                        }
                    }
                }

                // NaN values are passed on to computeResult rather than replaced by null.
                return computeResult(consign, resultValue, amptTof);
            }

        };
    }

}
