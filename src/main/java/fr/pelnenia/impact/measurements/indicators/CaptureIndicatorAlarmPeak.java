/*
 * Defines the alarm peak indicator, which is offered in both acquisition and review. In
 * acquisition, the algorithm from buildAcqAlgo searches every shot of the consign for the maximum
 * peak. The search used depends on whether the consign is FTP, ATFM, all-gates or single-gate. It
 * then turns the peak into an amplitude relative to the reference, and starts or checks the
 * consign's alarm context depending on whether a peak was found. In review it produces no measured
 * value and passes NaN to computeResult.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.indicators.acquisition.ACaptureAcqAlgo;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ACaptureRelAlgo;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorResult;
import fr.pelnenia.impact.uimodel.EnumAlgoType;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ModelConstants;

import java.util.List;

public class CaptureIndicatorAlarmPeak extends ACaptureIndicator {

    public CaptureIndicatorAlarmPeak(){
        super(CaptureMeasIdentite.MEASURE_ALARM_PEAK, EnumDataType.ALARM);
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
        // Units are ordered by getOrganisedEnumUnits, which is given the amplitude unit currently
        // held in the application preferences.
        return getOrganisedEnumUnits(super.getEnumUnits(), GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getAmpUnitNode().getValue());
    }

    @Override
    public ACaptureAlgo<PeakIndicator> buildAcqAlgo(final PeakIndicator peakIndicator,
            CaptureAcqIndicatorConsign consign) {
        return new ACaptureAcqAlgo() {

            @Override
            public PeakIndicator run() throws InterruptedException {
                Peak peak = new Peak();
                // algoType is overwritten with MAX_PEAK just before the switch, so the MAX_PEAK
                // branch runs whatever the caller had set.
                consign.algoType = EnumAlgoType.MAX_PEAK;
                switch (consign.algoType) {
                case MAX_PEAK:

                    //peak computation
                    int[] shots = new int[consign.shotCount];
                    // Shot indices run from 0 to shotCount-1, so every shot is searched; with
                    // shotCount 4 the array is {0,1,2,3}.
                    for(int i = 0 ; i < consign.shotCount ; i++) {
                        shots[i] = i;
                    }
                    //=== Choix de l'algo par rapport au gate Id pour peak
                    peak.skewIndex = consign.skewIndex;
                    // The tests run in order, so FTP takes precedence over ATFM and both over the
                    // gate id. The skew index is put on the peak before any search runs.
                    if (consign.isFTP) {
                        peak = computeFtpMaxPeak(consign.frameReaderManager, consign.salvo, shots, peak);
                    } else if (consign.isATFM){
                        peak = computeAtfmMaxPeak(consign.frameReaderManager, consign.salvo, shots, peak , consign);
                    }
                    // gate id 101 selects the max peak over all gates
                    else if (consign.gate == ModelConstants.ALL_GATES_ID){
                        peak = computeAllGatesMaxPeak(consign.frameReaderManager, consign.modelImmutable, consign.salvo, shots, consign.shotCount, consign.signalForm, peak, consign.gatesAlarm	);
                        // Only the all-gates search reports which gate the peak came from, so the
                        // indicator's gate changes only in this branch.
                        peakIndicator.setGate(peak.gateId);
                    }
                    else{
                        peak = computeGateMaxPeak(consign.frameReaderManager, consign.modelImmutable, consign.salvo, consign.gate, shots, consign.shotCount, consign.signalForm, peak);
                    }

                    //=== Compute peak value
                    double value = 0.0d;
                    // A peak counts as found only when its tof is zero or more and the consign is
                    // not TOFD; every other case yields NaN.
                    if ((peak.tof >= 0) && (!consign.isTofd)){
                        double dynamic = consign.dynamic;
                        // The amplitude reference is divided by the dynamic: a reference of 100
                        // with dynamic 2 gives ref 50 for getAmpValue.
                        double ref = consign.modelImmutable.getAmplitudeRefValue() / dynamic;

                        value = getAmpValue(peak, consign.unit, ref);
                        // A found peak calls setStartAlarmTime, while the NaN branch calls
                        // checkAlarm instead.
                        consign.alarmContext.setStartAlarmTime();
             } else {
                 value = Double.NaN;
                 consign.alarmContext.checkAlarm();
            }

                    //=== Set values to peakIndicator
                    peakIndicator.setValue(value);
                    // The shot comes from the peak that was found, while the skew is copied from
                    // the consign.
                    peakIndicator.setShot(peak.shot);
                    peakIndicator.setSkew(consign.skewIndex);

                    return peakIndicator;


                default:
                    throw new UnsupportedOperationException();
                }
            }
        };
    }



    @Override
    public ACaptureAlgo<ICaptureRelIndicatorResult> buildRelAlgo(
            final CaptureRelIndicatorConsign consign) {
        return new ACaptureRelAlgo() {
            @Override
            public ICaptureRelIndicatorResult run() throws InterruptedException {
                AmpTof ampTof = new AmpTof();
                // Review yields no measured value: computeResult receives NaN and a fresh AmpTof.
                return computeResult(consign, Double.NaN,ampTof);
            }
        };
    }
}
