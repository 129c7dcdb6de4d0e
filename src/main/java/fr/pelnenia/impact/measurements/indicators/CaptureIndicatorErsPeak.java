/*
 * Supplies the ERS-at-peak indicator for live acquisition and for review, each as a one-shot
 * algorithm object whose every input comes from a consign. The acquisition path picks the shots to
 * search and finds the peak with one of three routines, depending on whether the data is FTP, ATFM
 * or gate-based. It then turns the peak's sample index into a time of flight and calls
 * computeAVG_EFBH. After that call the indicator value is read from the consign's efbh field. The
 * review path lets preCompute fill amplitude and time of flight, applies the same AVG step and
 * hands the value to computeResult; the value stays NaN whenever a guard fails.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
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
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.List;

public class CaptureIndicatorErsPeak extends ACaptureIndicator {

    public CaptureIndicatorErsPeak() {
        super(CaptureMeasIdentite.MEASURE_ERS_PEAK, EnumDataType.ERS);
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
        // The user's preferred distance unit from the preferences node is passed in so the
        // inherited unit list is organised around it.
        return getOrganisedEnumUnits(super.getEnumUnits(), GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue());
    }

    @Override
    public ACaptureAlgo<PeakIndicator> buildAcqAlgo(final PeakIndicator peakIndicator, final CaptureAcqIndicatorConsign consign) {
        return new ACaptureAcqAlgo() {

            @Override
            public PeakIndicator run() throws InterruptedException {

                ACaptureAcqAlgo.Peak peak = new ACaptureAcqAlgo.Peak();

                final int[] shots;
                // PEAK searches a single shot, and MAX_PEAK searches every shot from 0 to
                // shotCount - 1; for example, shotCount 4 gives {0, 1, 2, 3}. Any other algorithm
                // type is rejected.
                switch (consign.algoType) {
                    case PEAK:
                        shots = new int[1];
                        // The searched index wraps with the modulo: shot 9 with 8 shots searches
                        // shot 1, while peak.shot keeps the unwrapped 9. A shotCount of zero makes
                        // this throw ArithmeticException.
                        shots[0] = consign.shot % consign.shotCount;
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

                // FTP is checked before ATFM, so FTP wins if both flags are set. Each routine
                // returns the peak that replaces the local one.
                if (consign.isFTP) {
                	peak = computeFtpMaxPeak(consign.frameReaderManager, consign.salvo, shots, peak);
                } else if (consign.isATFM) {
                	peak = computeAtfmMaxPeak(consign.frameReaderManager, consign.salvo, shots, peak, consign);
                } else {
                	peak = computeGateMaxPeak(consign.frameReaderManager, consign.modelImmutable, consign.salvo, consign.gate, shots, consign.shotCount, consign.signalForm, peak);
                }

                double val =  Double.NaN;
                double delay = 0;
                double sampling = 0; 
                
                Balayage balayage = consign.balayage;
                
                // For FTP and ATFM the delay and sampling step come from the current material and
                // the scan, and the scan must be of the matching subtype or the cast fails. Gate
                // data has no delay and uses the model's sampling period.
                if (consign.isFTP){
                	Materiau materiau = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getValue();
                	delay = FTPTools.getT0(materiau, (FTP) balayage);
                	sampling = FTPTools.getDt(materiau, (FTP) balayage);
                }else if (consign.isATFM){
                	Materiau materiau = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getValue();
                	delay = FTPTools.getT0(materiau, (ATFM) balayage);
                	sampling = FTPTools.getDt(materiau, (ATFM) balayage);
                }else {
                	delay = 0;
                	sampling = consign.modelImmutable.getSamplingPeriod();
                }
                // The peak's sample index is scaled by the sampling step and offset by the delay.
                // For example, delay 2, sampling 0.5 and index 10 give 7.
                double tof = delay + sampling * peak.tof;
                
                // Delta gates and synchronised gates drop the delay, so the same example gives 5.
                if(ImpactTools.isDeltaGateId(consign.gate) || (consign.porte != null && consign.porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE)) {
                    tof = sampling * peak.tof;                	
                }
                
                // A negative or NaN peak index fails the >= test, so no ERS is computed and the
                // value stays NaN. The AVG step also needs an amplitude calibration that has AVG.
                if (peak.tof >= 0 && ImpactCalibrationTools.hasAVG(consign.rafale.getCalibAmplitude())) {
                    if (!consign.isTofd && Double.isFinite(peak.tof) && !Double.isNaN(peak.tof)  
                        // pas de calcul des indicateurs associés à la synchronisation relevée si les données sont synchronisées  
                        && consign.enumTypeSynchronisationData != EnumTypeSynchronisation.SYNCHRONISEE) {
                        // Electronic scans pass the peak shot as the first index with 0 as the
                        // second, and other scans swap the two.
                        if (ImpactTools.isBalayageElectronique(consign.rafale)){
                        	consign.captureAvgSupport.computeAVG_EFBH(peak.shot, 0, consign.gain, peak.amp, tof, consign.captureAvg);
                        }else {
                        	consign.captureAvgSupport.computeAVG_EFBH(0, peak.shot, consign.gain, peak.amp, tof, consign.captureAvg);
                        }
                        // The value is read from the consign's efbh field after the call. It is
                        // converted to its displayed inch value only when the inch unit is
                        // selected.
                        val = consign.efbh;
                        if (consign.unit == EnumUnit.INCH) {
                            DistanceInchUnit inchUnit = new DistanceInchUnit();
                            val = inchUnit.getDisplayed(val);
                        }
                    }
                }

                peakIndicator.setValue(val);
                // In PEAK mode this is the unwrapped consign shot; in MAX_PEAK mode it is whatever
                // the peak routine stored.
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
                // A null consign yields a null result instead of a result holding NaN.
                if (consign == null) {
                    return null;
                }

                final ACaptureRelAlgo.AmpTof peak = new ACaptureRelAlgo.AmpTof();
                // preCompute fills the sequence, shot, amplitude and time of flight used below.
                preCompute(peak, consign);

                Double val = Double.NaN;
                // On ne réalise  le calcul que si les valeurs sont finies. 
                // Cas d'un tir qui serait NaN si le signal de la porte est inexistant
                if (!consign.isTofd && Double.isFinite(peak.tof) && !Double.isNaN(peak.tof) 
                    // pas de calcul des indicateurs associés à la synchronisation relevée si les données sont synchronisées  
                    && (consign.enumTypeSynchronisationData != EnumTypeSynchronisation.SYNCHRONISEE)) {
                    if (ImpactCalibrationTools.hasAVG(consign.rafale.getCalibAmplitude())) {
                        // With no AVG support the call is skipped, but efbh is still read from the
                        // consign.
                        if (consign.captureAvgSupport != null) {
                        	consign.captureAvgSupport.computeAVG_EFBH(peak.sequence, peak.shot, consign.gain, peak.amp, peak.tof, consign.captureAvg);
                        }
                        val = consign.efbh;
                    }
                    // This conversion runs whenever the outer guards pass, even without AVG
                    // calibration, in which case it receives NaN.
                    if (consign.unit == EnumUnit.INCH) {
                        DistanceInchUnit inchUnit = new DistanceInchUnit();
                        val = inchUnit.getDisplayed(val);
                    }
                }

                // computeResult builds the review result from the value and the peak data.
                return computeResult(consign, val, peak);
            }
        };
    }
}
