/*
 * Builds the DTE peak measurement for both acquisition and replay, and reports it as the echo
 * amplitude measured against the gate threshold level. The acquisition algorithm picks the shots
 * to scan, finds the maximum peak through the FTP, ATFM or gate path, and converts its amplitude
 * into decibels or percent relative to the threshold. The replay algorithm fills an AmpTof through
 * preCompute, applies the same conversion using the consign's threshold level and reference, and
 * passes the value to computeResult. Both paths report NaN when the time of flight is unusable or
 * the mode has no threshold comparison.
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
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;

import java.util.List;

import static java.lang.Math.abs;

public class CaptureIndicatorDtePeak extends ACaptureIndicator {

    public CaptureIndicatorDtePeak() {
        super(CaptureMeasIdentite.MEASURE_DTE_PEAK, EnumDataType.DTE);
    }

    /**
     * Return true, as this gate is available during acquisition
     * @return true
     */
    @Override
    public boolean isAvailableAcquisition() {
        return true;
    }

    /**
     * Return true, as this gate is available during replay
     * @return true
     */
    @Override
    public boolean isAvailableRelecture() {
        return true;
    }

    /**
     * @return the real units used by this gate when taking into account the user's preferences
     */
    @Override
    public List<EnumUnit> getEnumUnits() {
        // The unit list is reordered according to the amplitude unit preference, which is read
        // from the application preferences on every call.
        return getOrganisedEnumUnits(super.getEnumUnits(), GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getAmpUnitNode().getValue());
    }
    
    @Override
    public ACaptureAlgo<PeakIndicator> buildAcqAlgo(PeakIndicator peakIndicator, CaptureAcqIndicatorConsign consign) {

        // The anonymous algorithm captures peakIndicator and consign, so each run writes into that
        // same indicator and returns it.
        return new ACaptureAcqAlgo() {

            @Override
            public PeakIndicator run() throws InterruptedException {
            	Peak peak = new Peak();
                int[] shots;
                switch (consign.algoType) {
                    case PEAK:
                        // PEAK reads one shot, wrapped into range. For example, shot 7 with
                        // shotCount 5 reads index 2, while peak.shot keeps 7.
                        shots = new int[]{consign.shot % consign.shotCount};
                        peak.shot = consign.shot; // save the true shot number
                        break;
                    case MAX_PEAK:
                        // MAX_PEAK lists every shot index from 0 to shotCount - 1, so the compute
                        // methods search all of them.
                        shots = new int[consign.shotCount];
                        for (int i = 0; i < consign.shotCount; i++) {
                            shots[i] = i;
                        }
                        break;
                    default:
                        // Any other algorithm type is rejected before any frame is read.
                        throw new UnsupportedOperationException();
                }

                // The skew index is set on peak before peak is passed to the compute method.
                peak.skewIndex = consign.skewIndex;
                // FTP takes precedence over ATFM, and ATFM over the plain gate path. The returned
                // peak replaces the local one.
                if (consign.isFTP) {
                    peak = computeFtpMaxPeak(consign.frameReaderManager, consign.salvo, shots, peak);
                } else if (consign.isATFM){
                	peak = computeAtfmMaxPeak(consign.frameReaderManager, consign.salvo, shots, peak, consign);
                } else {
                    peak = computeGateMaxPeak(consign.frameReaderManager, consign.modelImmutable, consign.salvo, consign.gate, shots, consign.shotCount, consign.signalForm, peak);
                }
                double value = 0.;
                // A value is computed only when tof is non-negative and the gate is an ordinary
                // one: not TOFD, not a delta gate, and neither ATFM nor FTP.
                if (peak.tof>=0 && !consign.isTofd && !ImpactTools.isDeltaGateId(consign.gate) && !consign.isATFM && !consign.isFTP) {
                	if (consign.porte!=null) {
	                    double levelGate = consign.porte.getThreshold().getLevel();
	                    AmpPercentUnit unitpct = new AmpPercentUnit(1.);
	                    // A unit with reference 1 expresses the threshold level in percent, and
	                    // abs drops its sign.
	                    double level = abs(unitpct.getDisplayed(levelGate));
	                    unitpct = new AmpPercentUnit(consign.modelImmutable.getAmplitudeRefValue());
	                    // The echo is the peak amplitude in percent of the model's amplitude
	                    // reference, also taken as an absolute value.
	                    double echo = abs(unitpct.getDisplayed(peak.amp));
	
	                    if (consign.unit == EnumUnit.DECIBEL) {
	                        AmpDecibelUnit ampDecibelUnit = new AmpDecibelUnit(level);
	                        // In decibels the echo is expressed through a decibel unit whose
	                        // reference is the threshold level.
	                        value = ampDecibelUnit.getDisplayed(echo);
	                    } else if (consign.unit == EnumUnit.PERCENT) {
	                        // In percent the result is a plain difference. For example, an echo of
	                        // 80 with a level of 50 gives 30.
	                        value = echo - level;
	                    } else {
	                        throw new RuntimeException("");
	                    }
                	} else {
                		// Without a gate there is no threshold to compare against, so the value is
                		// NaN.
                		value = Double.NaN;
                	}
                } else {
                	value = Double.NaN;
                }
                peakIndicator.setValue(value);
                // The shot comes from the computed peak, while the skew comes straight from the
                // consign.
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
                // A null consign yields a null result, and no computation is done.
                if (consign == null) {
                    return null;
                }
                AmpTof ampTof = new AmpTof();
                // preCompute fills the amplitude and time of flight that are used below.
                preCompute(ampTof, consign);
                Double resultValue = Double.NaN;
                // Unlike acquisition, replay also rejects infinite or NaN tof. Among ATFM gates it
                // excludes only the profile gate.
                if (ampTof.tof<0 || consign.isTofd || ImpactTools.isDeltaGateId(consign.gate) || Double.isInfinite(ampTof.tof)
                		|| Double.isNaN(ampTof.tof) || (consign.isAtfm && consign.gate==ModelConstants.ATFM_PROFIL_GATE_ID)) {
                	resultValue = Double.NaN;
                } else {
                    // levelGate and ref take the place of the gate threshold and model reference
                    // used during acquisition.
                    if(consign.levelGate!=null) {
	                    AmpPercentUnit unitpct = new AmpPercentUnit(1.);
	
	                    double level = abs(unitpct.getDisplayed(consign.levelGate));
	                    unitpct = new AmpPercentUnit(consign.ref);
	                    double echo = abs(unitpct.getDisplayed(ampTof.amp));
	                    if (consign.unit == EnumUnit.DECIBEL) {
	                        AmpDecibelUnit ampDecibelUnit = new AmpDecibelUnit(level);
	                        resultValue = ampDecibelUnit.getDisplayed(echo);
	                    } else if (consign.unit == EnumUnit.PERCENT) {
	                        resultValue = echo - level;
	                    } else {
	                        throw new RuntimeException("");
	                    }
                    } else {
                    	resultValue = Double.NaN;
                    }
                }
                // computeResult receives either the converted value or NaN, along with ampTof.
                return computeResult(consign, resultValue, ampTof);
            }
        };
    }
}
