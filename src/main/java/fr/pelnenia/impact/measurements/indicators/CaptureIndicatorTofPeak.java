/*
 * Computes the time-of-flight peak indicator, both during acquisition and in review. The
 * acquisition algorithm first picks the shots to search: one shot, or every shot for the maximum
 * peak. It finds the peak through the FTP, ATFM or gate path and converts its sample index to time
 * with t0 and dt. For ordinary gates it then adds the gate synchronisation time and, in
 * millimetres, turns the time into a sound path along the shot's ray path. The review algorithm
 * starts from values filled by preCompute and applies similar NaN, unit and numerization-gate
 * rules before passing them to computeResult.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ImpactRaypathTools;
import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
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
import fr.pelnenia.impact.util.ModelConstants;

public class CaptureIndicatorTofPeak extends ACaptureIndicator
{
    public CaptureIndicatorTofPeak()
    {
        super(CaptureMeasIdentite.MEASURE_TOF_PEAK, EnumDataType.TIME_OF_FLIGHT);
    }


    @Override
    public boolean isAvailableAcquisition()
    {
        return true;
    }


    @Override
    public boolean isAvailableRelecture()
    {
        return true;
    }


    /**
     * The returned algorithm writes into the peakIndicator given here and returns that same
     * object, so each run overwrites its value, shot and skew.
     */
    @Override
    public ACaptureAlgo<PeakIndicator> buildAcqAlgo(
            final PeakIndicator peakIndicator,
            final CaptureAcqIndicatorConsign consign)
    {
        return new ACaptureAcqAlgo()
        {
            @Override
            public final PeakIndicator run() throws InterruptedException
            {
                Peak pic = new Peak();
                int[] shotNums;
                // PEAK searches only the consign's shot wrapped into the cycle: shot 7 with 5
                // shots reads shot 2, while the peak keeps 7 as its shot. MAX_PEAK searches shots
                // 0 to shotCount-1 and leaves the peak's shot to the compute call. Any other type
                // throws.
                switch (consign.algoType) {
                    case PEAK:
                        shotNums = new int[1];
                        shotNums[0] = consign.shot % consign.shotCount;
                        pic.shot = consign.shot;
                        break;
                    case MAX_PEAK:
                        shotNums = new int[consign.shotCount];
                        for (int shot = 0; shot < consign.shotCount; shot++) {
                            shotNums[shot] = shot;
                        }
                        break;
                    default:
                        throw new UnsupportedOperationException();
                }
                pic.skewIndex = consign.skewIndex;

                // Each branch returns the peak used from here on, so pic is reassigned.
                if (consign.isFTP) {
                    pic = computeFtpMaxPeak(consign.frameReaderManager, consign.salvo, shotNums, pic);
                } else if (consign.isATFM) {
                    pic = computeAtfmMaxPeak(consign.frameReaderManager, consign.salvo, shotNums, pic, consign);
                } else {
                    pic = computeGateMaxPeak(
                            consign.frameReaderManager, consign.modelImmutable, consign.salvo,
                            consign.gate, shotNums, consign.shotCount, consign.signalForm, pic);
                }

                // For ordinary gates t0 stays 0 and dt is the sampling period. For FTP and ATFM
                // both come from the part's material and the scan, which must then be an FTP or
                // ATFM instance for the cast. For example, dt 0.02 and peak index 150 give 3.0.
                double t0 = 0;
                double dt;
                Balayage balayage = consign.balayage;
                if (consign.isFTP) {
                    Materiau materiau=DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getValue();
                    t0 = FTPTools.getT0(materiau, (FTP)balayage);
                    dt = FTPTools.getDt(materiau, (FTP)balayage);
                } else if (consign.isATFM) {
                    Materiau materiau=DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getValue();
                    t0 = FTPTools.getT0(materiau, (ATFM)balayage);
                    dt = FTPTools.getDt(materiau, (ATFM)balayage);
                } else {
                    dt = consign.modelImmutable.getSamplingPeriod();
                }

                // result
                double tof = t0 + dt * pic.tof;

                // calcul raw data
                double result = Double.NaN;
                RayPath3D raypath = null;
                // A negative peak index, or an FTP or ATFM acquisition, gives NaN; the raw value
                // is only derived for ordinary gates.
                if ((pic.tof < 0) || consign.isATFM || consign.isFTP) {
                    result = Double.NaN;
                } else {
                    // The shot within the cycle; it selects the ray path used below.
                    int tirNum = pic.shot % consign.shotCount;

                    if (ImpactTools.isDeltaGateId(consign.gate)
                            || (consign.porte != null
                            && consign.porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE)) {
                        tof = dt * pic.tof; // In this case the given raw data is t - t0
                    }
                    // A delta gate reports the time as is; other gates add the time that
                    // getSynchroTime returns for this gate and dt.
                    if (ImpactTools.isDeltaGateId(consign.gate)) {
                        result = tof;
                    } else { // Synchro gate addition
                        result = tof + getSynchroTime(consign, dt, consign.gate);
                    }

                    // convert in soundpath if mm
                    if (consign.unit == EnumUnit.MILIMETER) {
                        // With no ray path a millimetre value cannot be formed and becomes NaN;
                        // the ray path is chosen by tirNum, not by the absolute shot.
                        if (consign.hasRayPath) {
                            raypath = consign.modelImmutable.getRayPath3D(tirNum);
                            // For synchronized gate virtual raypath is actually the segment raypath
                            if (ImpactTools.isDeltaGateId(consign.gate)
                                    || (consign.porte != null
                                    && consign.porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE)) {
                                raypath = ImpactRaypathTools.getRayPathforSynchronizedGate(raypath, consign.inputSegment);
                            }
                            result = ImpactRaypathTools.computeSoundpath(raypath, result);
                        } else {
                            result = Double.NaN;
                        }
                    }
                }

                // On the numerization gate the stored value is NaN, even when a result was
                // computed, unless the rafale is an FTP or ATFM scan. Shot and skew are still
                // stored.
                if( consign.gate==ModelConstants.NUMERIZATION_GATE_ID && !ImpactTools.isBalayageFTP(consign.rafale) && !ImpactTools.isBalayageATFM(consign.rafale)) {
                    peakIndicator.setValue(Double.NaN);
                } else {
                    peakIndicator.setValue(result);
                }
                peakIndicator.setShot(pic.shot);
                peakIndicator.setSkew(consign.skewIndex);
                return peakIndicator;
            }
        };
    }


    /**
     * The review algorithm returns null for a null consign. Otherwise preCompute fills ampTof,
     * whose time must be finite and non-negative for a value to be produced.
     */
    @Override
    public ACaptureAlgo<ICaptureRelIndicatorResult> buildRelAlgo(final CaptureRelIndicatorConsign consign)
    {
        return new ACaptureRelAlgo()
        {
            @Override
            public ICaptureRelIndicatorResult run() throws InterruptedException
            {
                if(consign == null) return null;

                AmpTof ampTof = new AmpTof();
                preCompute(ampTof, consign);

                Double result;

                if( ampTof.tof < 0 || Double.isInfinite(ampTof.tof) || Double.isNaN(ampTof.tof) ||
                        consign.isAtfm || consign.isFtp) {
                    result = Double.NaN;
                } else {
                    // In millimetres the time becomes a sound path along the consign's peak ray
                    // path, or NaN when there is none; other units keep the time.
                    if (consign.unit == EnumUnit.MILIMETER) { // Raypath
                        if (consign.hasRayPath) {
                            result = ImpactRaypathTools.computeSoundpath(consign.localRaypathPeakData, ampTof.tof);
                        } else {
                            result = Double.NaN;
                        }
                    } else {
                        result = ampTof.tof;
                    }
                }

                // Same numerization-gate rule as in acquisition; computeResult still receives
                // ampTof alongside the NaN.
                if (consign.gate==ModelConstants.NUMERIZATION_GATE_ID && !ImpactTools.isBalayageFTP(consign.rafale) && !ImpactTools.isBalayageATFM(consign.rafale)) {
                    result = Double.NaN;
                }
                return computeResult(consign, result, ampTof);
            }
        };
    }
}
