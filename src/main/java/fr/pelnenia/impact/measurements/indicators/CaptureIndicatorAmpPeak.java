/*
 * Computes the peak amplitude indicator, both live during acquisition and on replay of recorded
 * data. The acquisition algorithm picks the shots to search, which is either one shot or every
 * shot for the maximum peak. It fills a Peak through the FTP, ATFM or gate search inherited from
 * ACaptureIndicator, then converts the peak into the chosen unit against the model's amplitude
 * reference divided by the dynamic. The replay algorithm lets preCompute fill an AmpTof, converts
 * its amplitude to decibel or percent against the consign's reference, and hands the value to
 * computeResult. Both paths yield NaN for a negative, infinite or NaN time of flight, or when an
 * ATFM consign targets the profile gate.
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
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ModelConstants;

import java.util.List;

/**
 * Indicateur : Amplitude pic.
 */
public final class CaptureIndicatorAmpPeak extends ACaptureIndicator {

    /**
     * Constructeur.
     */
    public CaptureIndicatorAmpPeak() {
        super(CaptureMeasIdentite.MEASURE_AMP_PEAK, EnumDataType.AMPLITUDE);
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

        // The amplitude unit preference is read on every call, so a preference change shows up the
        // next time the unit list is requested.
        return getOrganisedEnumUnits(super.getEnumUnits(),
                GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getAmpUnitNode().getValue());
    }

    @Override
    public ACaptureAlgo<PeakIndicator> buildAcqAlgo(final PeakIndicator peakIndicator,
            final CaptureAcqIndicatorConsign consign) {
        return new ACaptureAcqAlgo() {

            @Override
            public final PeakIndicator run() throws InterruptedException {
                double value;
                Peak peak = new Peak();
                int[] shots;

                switch (consign.algoType) {

                case PEAK:
                    // The searched index is wrapped into the shot range, but peak.shot keeps the
                    // unwrapped number that gets reported; e.g. shot 7 with 5 shots searches shot
                    // 2 and reports 7. A shotCount of zero makes the modulo throw
                    // ArithmeticException.
                    shots = new int[] { consign.shot % consign.shotCount };
                    peak.shot = consign.shot;
                    break;
                case MAX_PEAK:
                    // MAX_PEAK searches every index from 0 to shotCount-1, e.g. [0, 1, 2] for
                    // three shots, and leaves peak.shot unset here.
                    shots = new int[consign.shotCount];
                    for (int i = 0; i < consign.shotCount; ++i) {
                        shots[i] = i;
                    }
                    break;
                default:
                    // Any other algorithm type is rejected instead of producing a value.
                    throw new UnsupportedOperationException();
                }
                // The skew index is stored before the search so that the search methods receive it
                // through the Peak.
                peak.skewIndex = consign.skewIndex;
                // The three searches are exclusive and FTP wins over ATFM; each returns the Peak
                // to use, which replaces the local one.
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


                if (peak.tof < 0 || Double.isInfinite(peak.tof) || Double.isNaN(peak.tof)) { // Le TOF doit être positif
                    value = Double.NaN;
                }
                else {
                        // The ATFM profile gate gives NaN even when its time of flight is valid.
                        if (consign.isATFM && (consign.gate == ModelConstants.ATFM_PROFIL_GATE_ID) ) {
                        value = Double.NaN;
                    }
                    else {
                        double dynamic = consign.dynamic; // dynamic > 0 sinon l'acquisition serait impossible

                        // The model reference is divided by the dynamic before conversion, e.g. a
                        // reference of 80 with a dynamic of 2 gives 40.
                        double ref = consign.modelImmutable.getAmplitudeRefValue() / dynamic;

                        value = getAmpValue(peak, consign.unit, ref);
                    }
                }

                // The supplied indicator is filled in place and returned, with the skew taken from
                // the consign and not from the search.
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
                // A null consign returns null without computing anything.
                if (consign == null) {
                    return null;
                }
                Double resultValue;
                AmpTof amptTof = new AmpTof();

                // preCompute fills amptTof.tof and amptTof.amp, which are tested and converted
                // below.
                preCompute(amptTof, consign);
                if ((amptTof.tof < 0.0) || (Double.isInfinite(amptTof.tof))|| (Double.isNaN(amptTof.tof))) {
                    resultValue = Double.NaN;
                }
                else{
                    if (consign.unit == EnumUnit.DECIBEL ) {
                        AmpDecibelUnit ampDecibelUnit = new AmpDecibelUnit(consign.ref);
                        // For a rectified signal, a negative amplitude is flipped before
                        // conversion, e.g. -0.3 becomes 0.3.
                        if ((consign.signalForm == EnumSignalForm.RECTIFIED) && (amptTof.amp < 0.0)) {
                            amptTof.amp = -amptTof.amp;
                            }
                        resultValue = ampDecibelUnit.getDisplayed(amptTof.amp);
                    }
                    else {
                        if (consign.unit == EnumUnit.PERCENT ) {
                            if ((consign.signalForm == EnumSignalForm.RECTIFIED) && (amptTof.amp < 0.0)) {
                                            amptTof.amp = -amptTof.amp;
                                            }
                            AmpPercentUnit ampPercentUnit = new AmpPercentUnit(consign.ref);
                            resultValue = ampPercentUnit.getDisplayed(amptTof.amp);
                          }
                        else {
                            // Units other than decibel and percent give NaN here rather than an
                            // exception.
                            resultValue = Double.NaN;
                        }
                    }
                }
                // This test runs after the conversion, so the profile gate overrides even a valid
                // value, and the NaN is still passed on to computeResult.
                if (consign.isAtfm && (consign.gate == ModelConstants.ATFM_PROFIL_GATE_ID) ) {
                    resultValue = Double.NaN;
                }
                return computeResult(consign, resultValue, amptTof);
            }

        };
    }
}
