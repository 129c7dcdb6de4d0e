/*
 * Computes a depth indicator from an echo peak, both while acquiring and when reviewing recorded
 * data. The acquisition algorithm finds the peak over one shot or over all shots. It turns the
 * peak's sample index into a time of flight using a delay and a sampling period that depend on the
 * scan kind, then converts that time to depth along the shot's ray path. The review algorithm
 * reads the time of the maximum from the recorded source at the cursor position instead. Both
 * paths add a synchronizing gate's depth recursively, handle delta gates, convert to inch on
 * request and report NaN where no depth applies.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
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
import fr.pelnenia.impact.model.data.frame.data.GateDataAccessor;
import fr.pelnenia.impact.model.data.frame.data.PeakGateData;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.hal.settings.data.interfaces.IGate;

import java.util.List;

/**
 * Indicator of data type DEPTH, offered in both acquisition and review.
 */
public class CaptureIndicatorDepthPeak extends ACaptureIndicator {

    public CaptureIndicatorDepthPeak() {
        super(CaptureMeasIdentite.MEASURE_DEPTH_PEAK, EnumDataType.DEPTH);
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
        // Units are ordered around the distance unit chosen in the application preferences.
        return getOrganisedEnumUnits(super.getEnumUnits(),
                GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue());
    }

    @Override
    public ACaptureAlgo<PeakIndicator> buildAcqAlgo(final PeakIndicator peakIndicator, final CaptureAcqIndicatorConsign consign) {
        return new ACaptureAcqAlgo() {
            @Override
            public PeakIndicator run() throws InterruptedException {
                ACaptureAcqAlgo.Peak peak = new Peak();
                // calcul de la gate maximum en amp sur le skew
                int[] shots;
                // PEAK searches only the consign's shot, reduced modulo shotCount (shot 5 with 4
                // shots reads index 1), while peak.shot keeps the unreduced value. MAX_PEAK
                // searches every shot from 0 to shotCount-1. Any other algorithm type throws.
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
                // recherche de l'amp max sur les tirs
                if (consign.isFTP) {
                    peak = computeFtpMaxPeak(consign.frameReaderManager, consign.salvo, shots, peak);
                } else if (consign.isATFM) {
                    peak = computeAtfmMaxPeak(consign.frameReaderManager, consign.salvo, shots, peak, consign);
                } else {
                    peak = computeGateMaxPeak(consign.frameReaderManager, consign.modelImmutable, consign.salvo, consign.gate, shots, consign.shotCount, consign.signalForm, peak);
                }

                // profondeur
                double value = 0;
                Balayage balayage = consign.balayage;
                // calcul de profondeur
                double delay;
                double sampling;
                // Delay and sampling turn a sample index into a time. For plain gate data the
                // delay stays 0 here because getDepth adds the gate start itself.
                if (consign.isFTP) {
                    Materiau materiau = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getValue();
                    delay = FTPTools.getT0(materiau, (FTP) balayage);
                    sampling = FTPTools.getDt(materiau, (FTP) balayage);
                } else if (consign.isATFM) {
                    Materiau materiau = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getValue();
                    delay = FTPTools.getT0(materiau, (ATFM) balayage);
                    sampling = FTPTools.getDt(materiau, (ATFM) balayage);
                } else {
                    delay = 0;
                    sampling = consign.modelImmutable.getSamplingPeriod();
                }
                // A negative tof means no peak was found, so the depth is NaN.
                if (peak.tof < 0) {
                    value = Double.NaN;
                } else {
                    // The ATFM profile gate, or a consign without a ray path, yields NaN.
                    if ((consign.isATFM && consign.gate == ModelConstants.ATFM_PROFIL_GATE_ID) || !consign.hasRayPath) {
                        value = Double.NaN;
                    } else {
                        // peak.shot may be unreduced in PEAK mode, so it is taken modulo shotCount
                        // before looking up the ray path.
                        int tir = peak.shot % consign.shotCount;
                        RayPath3D raypath = consign.modelImmutable.getRayPath3D(tir);
                        // Example: delay 2.0, sampling 0.01 and peak.tof 150 give a time of 3.5.
                        double tof = delay + sampling * peak.tof;
                        if (ImpactTools.isBalayageATFM(consign.rafale)){
                            double valTof = Double.NaN;
                            // Only the specimen gate uses the computed time here. Other gates,
                            // apart from the profile gate, pass NaN on to the depth conversion.
                            if(consign.gate == ModelConstants.ATFM_SPECIMEN_GATE_ID){
                                valTof=tof;
                            }
                            else if(consign.gate ==ModelConstants.ATFM_PROFIL_GATE_ID){
                                valTof=peak.atfmProfileDepth;
                            }
                            value = ImpactRaypathTools.getIndicatorUncorrectedDepth(consign.model, consign.rafale, valTof,  consign.inputSegment, raypath, consign.salvo, consign.gate,false);
                        } else if (ImpactTools.isBalayageFTP(consign.rafale)) {
                            value = ImpactRaypathTools.getIndicatorUncorrectedDepth(consign.model, consign.rafale, tof,  consign.inputSegment, raypath, consign.salvo, consign.gate,false);
                        } else {
                            // A delta gate's depth is the total depth of its second gate minus
                            // that of its first gate.
                            if (ImpactTools.isDeltaGateId(consign.gate))
                                value = getTotalDepth(consign, delay, sampling, ImpactTools.getDeltaSecondGateId(consign.gate)) - getTotalDepth(consign, delay, sampling, ImpactTools.getDeltaFirstGateId(consign.gate));
                            else
                                value = getTotalDepth(consign, delay, sampling, consign.gate);
                        }
                    }
                    // The inch conversion runs on every value in this branch, including NaN.
                    if (consign.unit==EnumUnit.INCH) {
                        DistanceInchUnit u = new DistanceInchUnit();
                        value = u.getDisplayed(value);
                    }
                }

                // The numerization gate outside FTP and ATFM scans always reports NaN and
                // overrides the computed value. Shot and skew are still set.
                if (consign.gate == ModelConstants.NUMERIZATION_GATE_ID && !ImpactTools.isBalayageFTP(consign.rafale) && !ImpactTools.isBalayageATFM(consign.rafale)) {
                    peakIndicator.setValue(Double.NaN);
                } else {
                    peakIndicator.setValue(value);
                }
                peakIndicator.setShot(peak.shot);
                peakIndicator.setSkew(consign.skewIndex);
                return peakIndicator;
            }

            // Reads the gate's peak for the consign's shot, not for peak.shot. The time is delay
            // plus the gate start for that shot plus sampling times the peak index. For example,
            // with start 1.0, sampling 0.01 and index 200, the time is 3.0 when delay is 0. An
            // invalid peak returns NaN without any conversion.
            protected double getDepth(CaptureAcqIndicatorConsign consign, double delay, double sampling, int gateId) throws InterruptedException {
                double tof = Double.NaN;
                int shot = consign.shot % consign.shotCount;
                RayPath3D raypath = consign.modelImmutable.getRayPath3D(shot);
                GateDataAccessor gateDataAccessor = consign.frameReaderManager.getDataAccessorProvider().getGateDataAccessor();
                PeakGateData peakGateData = gateDataAccessor.getPeakGateData(consign.salvo, gateId);
                IGate gate = gateDataAccessor.getGate(consign.salvo, gateId);
                if (peakGateData.isPeakValid(shot)) {
                    int index = peakGateData.getPeakSampleIndex(shot);
                    tof = delay + gate.getStart(shot) + sampling * index;
                    // Linearized rafales and synchronized gates measure from the synchronizing
                    // echo, so the ray path is adjusted before conversion.
                    if(GateTools.isLinearized(consign.rafale) || GateTools.isSynchronized(consign.rafale, gateId)){
                        raypath = ImpactRaypathTools.getRayPathforSynchronizedGate(raypath, consign.inputSegment);
                    }
                    return ImpactRaypathTools.getIndicatorUncorrectedDepth(consign.model, consign.rafale, tof,  consign.inputSegment, raypath, consign.salvo, gateId,false);
                }
                return tof;
            }

            // A synchronized gate, other than the synchro gate itself, adds its own depth to the
            // total depth of its synchro gate. The recursion stops at SYNCHRO_GATE_ID or at an
            // unsynchronized gate. For example, a gate depth of 12 over a synchro depth of 3 gives
            // 15. In a linearized rafale, the gate that ends the chain contributes 0.
            protected double getTotalDepth(CaptureAcqIndicatorConsign consign, double delay, double sampling, int gateId) throws InterruptedException {
                Rafale rafale = consign.rafale;
                final int synchroId = GateTools.getSynchroId(rafale, gateId);
                if (gateId != ModelConstants.SYNCHRO_GATE_ID && GateTools.isSynchronized(rafale, gateId)) {
                    final double depth = getDepth(consign, delay, sampling, gateId);
                    final double synchroDepth = getTotalDepth(consign, delay, sampling, synchroId);
                    return depth + synchroDepth;
                } else if (GateTools.isLinearized(consign.rafale)) {
                    return 0d;
                } else {
                    return getDepth(consign, delay, sampling, gateId);
                }
            }
        };
    }

    @Override
    public ACaptureAlgo<ICaptureRelIndicatorResult> buildRelAlgo(final CaptureRelIndicatorConsign consign) {
        return new ACaptureRelAlgo() {
            @Override
            public ICaptureRelIndicatorResult run() throws InterruptedException {
                // Without a consign there is nothing to compute, and null is returned.
                if (consign == null) return null;
                AmpTof ampTof = new AmpTof();
                // preCompute fills ampTof, whose tof decides below whether a depth exists at all.
                preCompute(ampTof, consign);
                Double resultValue = Double.NaN;
                // An infinite or NaN tof, the ATFM profile gate or a missing ray path gives NaN.
                if (Double.isInfinite(ampTof.tof) || Double.isNaN(ampTof.tof) || (consign.isAtfm && consign.gate == ModelConstants.ATFM_PROFIL_GATE_ID) || !consign.hasRayPath) {
                    resultValue = Double.NaN;
                } else {
                    if (ImpactTools.isDeltaGateId(consign.gate)) {
                        // When the delta gate's second gate is synchronized, only the second
                        // gate's total depth is used and nothing is subtracted.
                        if (GateTools.isSecondSynchronized(consign.rafale, consign.gate)) {
                            resultValue = getTotalDepth(consign, ampTof, ImpactTools.getDeltaSecondGateId(consign.gate));
                        } else {
                            resultValue = getTotalDepth(consign, ampTof, ImpactTools.getDeltaSecondGateId(consign.gate)) - getTotalDepth(consign, ampTof, ImpactTools.getDeltaFirstGateId(consign.gate));
                        }
                    } else {
                        resultValue = getTotalDepth(consign, ampTof, consign.gate);
                    }
                    if (consign.unit==EnumUnit.INCH) {
                        DistanceInchUnit u = new DistanceInchUnit();
                        resultValue = u.getDisplayed(resultValue);
                    }
                }
                // As in acquisition, the numerization gate outside FTP and ATFM scans is forced to
                // NaN.
                if (consign.gate == ModelConstants.NUMERIZATION_GATE_ID && !ImpactTools.isBalayageFTP(consign.rafale) && !ImpactTools.isBalayageATFM(consign.rafale)) {
                    resultValue = Double.NaN;
                }
                // computeResult packages the value with the data gathered in ampTof.
                return computeResult(consign, resultValue, ampTof);
            }

            @Override
            protected boolean isDepth() {
                return true;
            }

            // A missing source for this salvo and gate contributes 0. In a linearized rafale the
            // synchro gate also contributes 0, so only the synchronized gate's own depth remains.
            protected double getDepth(CaptureRelIndicatorConsign consign, AmpTof ampTof, int gateId) throws InterruptedException {
                Rafale rafale = consign.rafale;
                IIBSTSrc src = consign.srcRetreiver.getSource(consign.salvo, gateId);
                if (src != null){
                    if (GateTools.isLinearized(rafale) && (gateId == ModelConstants.SYNCHRO_GATE_ID)) return 0d;
                    int shot;
                    int record;
                    // With several sequences and several shots, the cursor index gives the shot
                    // and the skew index gives the record.
                    if ((consign.src.getNbSequence() > 1) && (consign.src.getNbTir() > 1)) {
                        final int sh = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorDataIndex;
                        shot = sh % consign.src.getNbTir();
                        record = consign.skewIndex;
                    } else {
                        final int sh = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorDataIndex;
                        // Carto data always reads shot 0 of record 0. Otherwise the cursor index
                        // is split by the shot count: index 7 with 3 shots gives shot 1 and record
                        // 2.
                        if (consign.isCarto) {
                            shot = 0;
                            record = 0;
                        } else {
                            shot = sh % consign.src.getNbTir();
                            record = sh / consign.src.getNbTir();
                        }
                    }
                    // The time of the maximum comes from the computed record and shot. The ray
                    // path, however, uses the sequence and shot held in ampTof.
                    final double time = src.getTpsMaxTir(consign.incrementCursorDataIndex, consign.scanningCursorDataIndex, record, shot);
                    RayPath3D localRaypathData = computeRayPath3DLocal(src, consign.incrementCursorDataIndex, consign.scanningCursorDataIndex, ampTof.sequence, ampTof.shot);
                    return ImpactRaypathTools.getIndicatorUncorrectedDepth(consign.currentImpact, consign.rafale, time, src.getNumInputSegment(), localRaypathData, consign.salvo, gateId, true);
                }else
                    return 0d;
            }

            // Uses the same recursion as the acquisition version but has no linearized branch.
            // That case is handled inside getDepth for the synchro gate.
            protected double getTotalDepth(CaptureRelIndicatorConsign consign, AmpTof ampTof, int gateId) throws InterruptedException {
                Rafale rafale = consign.rafale;
                final int synchroId = GateTools.getSynchroId(rafale, gateId);
                if (gateId != ModelConstants.SYNCHRO_GATE_ID && GateTools.isSynchronized(rafale, gateId)) {
                    final double depth = getDepth(consign, ampTof, gateId);
                    final double synchroDepth = getTotalDepth(consign, ampTof, synchroId);
                    return depth + synchroDepth;
                } else {
                    return getDepth(consign, ampTof, gateId);
                }
            }
        };
    }
}
