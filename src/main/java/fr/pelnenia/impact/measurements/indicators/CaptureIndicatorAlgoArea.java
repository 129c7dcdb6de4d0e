/*
 * Walks the review data inside the area bounded by a consign's cursors, keeping every sample whose
 * time of flight is finite. Over those samples it gathers the average, minimum and maximum of
 * depth, amplitude, soundpath and tof. Each extreme is tagged with the increment position, scan
 * position, shot and sequence where it occurred. getResults builds increment, scan, shot and
 * sequence intervals from the cursors, iterates the source through a CaptureDomainDefinition, and
 * fills an AreaResult that it caches in the instance. The caller's ICheckCancel is polled once per
 * sample so a long scan can be stopped, which also clears the cache.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civa.util.data.MutableAmpMaxTofData;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessor;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessorIterator;
import fr.pelnenia.impact.core.ImpactRaypathTools;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureDomainDefinition;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureInterval;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;

public class CaptureIndicatorAlgoArea {

    /**
     * Plain holder filled by getResults. For each quantity it keeps the average and, for min and
     * max, the value plus where it was seen; fields keep their default 0 until a kept sample sets
     * them.
     */
    public static class AreaResult {
        // === profondeur
        // moyenne
        double depthAvg;
        // min
        double depthMin;
        /**
         * Increment position of the depthMin sample with the index offset added back. The scan,
         * shot and sequence fields after it come from the same sample, and every other min and max
         * group follows this layout.
         */
        double indexDepthMin;
        double scanDepthMin;
        int shotDepthMin;
        int seqDepthMin;
        // Max
        double depthMax;
        double indexDepthMax;
        double scanDepthMax;
        int shotDepthMax;
        int seqDepthMax;

        // === amplitude
        // moyenne
        double ampAvg;
        // min
        double ampMin;
        /**
         * Amplitude extremes compare the signed amplitude scaled by the analysis gain, even for
         * rectified signals.
         */
        double indexAmpMin;
        double scanAmpMin;
        int shotAmpMin;
        int seqAmpMin;
        // Max
        double ampMax;
        double indexAmpMax;
        double scanAmpMax;
        int shotAmpMax;
        int seqAmpMax;

        // === soundpath
        // moyenne
        double soundpathAvg;
        // min
        double soundpathMin;
        /**
         * Soundpath fields are only written when the consign has a ray path.
         */
        double indexSoundpathMin;
        double scanSoundpathMin;
        int shotSoundpathMin;
        int seqSoundpathMin;
        // Max
        double soundpathMax;
        double indexSoundpathMax;
        double scanSoundpathMax;
        int shotSoundpathMax;
        int seqSoundpathMax;

        // === tof
        // moyenne
        double tofAvg;
        // min
        double tofMin;
        /**
         * Tof is expressed in the consign's unit: a soundpath length in millimetres, the raw tof
         * otherwise.
         */
        double indexTofMin;
        double scanTofMin;
        int shotTofMin;
        int seqTofMin;
        // Max
        double tofMax;
        double indexTofMax;
        double scanTofMax;
        int shotTofMax;
        int seqTofMax;

    }

    /**
     * Polled once per iterated sample by getResults; throwing InterruptedException stops the scan.
     */
    public interface ICheckCancel {

        void checkCancel() throws InterruptedException;
    }

    /**
     * Cache of the last complete result. Once set, getResults returns it without looking at its
     * arguments; only a cancelled run resets it to null.
     */
    AreaResult areaResult = null;

    /**
     * Returns the cached result if there is one, and null for a null consign without caching
     * anything. Otherwise it computes, caches and returns a new AreaResult, and rethrows
     * InterruptedException from checkCancel with the cache left empty.
     */
    public AreaResult getResults(CaptureRelIndicatorConsign consign, ICheckCancel checkCancel) throws InterruptedException {
        if (areaResult != null) {
            return areaResult;
        }

        if (consign == null) {
            return null;
        }

        areaResult = new AreaResult();

        CaptureInterval captureIntervalInc;
        CaptureInterval captureIntervalBal;
        CaptureInterval captureIntervalShot;
        CaptureInterval captureIntervalSeq;
        // EnumDimension.Scan
        double balMin = Math.min(consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Scan).cursorRawReference, consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Scan).cursorRawMeasure);
        double balMax = Math.max(consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Scan).cursorRawReference, consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Scan).cursorRawMeasure);
        // Increment
        double incMin = Math.min(consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Increment).cursorRawReference, consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Increment).cursorRawMeasure);
        double incMax = Math.max(consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Increment).cursorRawReference, consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Increment).cursorRawMeasure);

        // Shot
        int shotMin = Math.min(consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorReferenceIndex, consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorMeasureIndex);
        int shotMax = Math.max(consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorReferenceIndex, consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorMeasureIndex);

        // The offsets are taken off the cursor bounds before the data is queried and added back to
        // each position read from the data, so reported positions match the cursors. A scan
        // measured in degrees gets no scan offset either way.
        if (consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Scan).cursorUnit != EnumUnit.DEGREE) {
            balMin -= consign.offsetScan;
            balMax -= consign.offsetScan;
        }
        incMin -= consign.offsetIndex;
        incMax -= consign.offsetIndex;

        captureIntervalBal = new CaptureInterval(balMin, balMax);
        // With two axes the increment is bounded by the cursors and all shots are read. Otherwise
        // the whole increment range of the source is read and the shot cursors bound the shots,
        // unless the source has a single shot.
        if (consign.isTwoAxes) {
            captureIntervalInc = new CaptureInterval(incMin, incMax);
            captureIntervalShot = new CaptureInterval(0, consign.src.getNbTir() - 1);
        } else {
            captureIntervalInc = new CaptureInterval(consign.src.getIncrementMin(), consign.src.getIncrementMax());
            if (consign.src.getNbTir() == 1) {
                captureIntervalShot = new CaptureInterval(0, 0);
            } else {
                captureIntervalShot = new CaptureInterval(shotMin, shotMax);
            }
        }

        // A single-sequence source is read at sequence 0; otherwise the sequence interval reuses
        // the shot cursor bounds.
        if (consign.src.getNbSequence() == 1) {
            captureIntervalSeq = new CaptureInterval(0, 0);
        } else {
            captureIntervalSeq = new CaptureInterval(shotMin, shotMax);
        }

        // The domain ties the four intervals to the source, and the iterator built from it yields
        // only samples inside them.
        final CaptureDomainDefinition captureDomainDefinition = new CaptureDomainDefinition(consign.src, captureIntervalInc, captureIntervalBal, captureIntervalSeq, captureIntervalShot, true);

        final MutableAmpMaxTofData mutableAmpMaxTofData = new MutableAmpMaxTofData();

        final IDataAccessorIterator iter = consign.src.getDataAccessorIterator(captureDomainDefinition, Flags.valueOf(1), consign.src.getMaskOnde());
        Double totalDepth = 0d;
        Double totalAmp = 0d;
        Double totalSoundpath = 0d;
        Double totalTof = 0d;
        // inc counts the kept samples, those with a finite tof, and is the divisor of every
        // average at the end.
        long inc = 0;
        boolean first = true;
        while (iter.hasNext()) {
            try {
                checkCancel.checkCancel();
            } catch (InterruptedException e) {
                // A cancelled run drops the partial result, so the next call starts over instead
                // of returning half-filled values.
                areaResult = null;
                throw e;
            }
            final IDataAccessor d = iter.next();
            d.getAmpMaxTofValue(mutableAmpMaxTofData);
            // Si Tof NaN ou INFINI, on l'ignore
            if (!Double.isInfinite(mutableAmpMaxTofData.getTof()) && !Double.isNaN(mutableAmpMaxTofData.getTof())) {
                RayPath3D localRaypath;
                double depth;
                if (consign.hasRayPath) {
                    // The ray path is moved into the control frame at this sample's mechanical
                    // increment and scan numbers. Its trajectory array holds x,y,z triplets, so
                    // length/3 points with stride 3 go through the inverse frame. The array is
                    // cloned first so the accessor's own array is left unchanged.
                    Repere3D repere = Repere3D.fromArray(consign.src.getRepereControle(d.getNumIncMec(), d.getNumBalMec()));
                    RayPath3D raypath3D = d.getRayPath3D();
                    double[] localTrajectories = raypath3D.trajectoires.clone();
                    Transformation3D.repereInv(repere).applyOnPoints(localTrajectories, 0, localTrajectories.length / 3, 3);
                    localRaypath = new RayPath3D(localTrajectories, raypath3D.tps);

                    // Compute depth
                    depth = ImpactRaypathTools.getIndicatorUncorrectedDepth(consign.currentImpact, consign.rafale, mutableAmpMaxTofData.getTof(), consign.src.getNumInputSegment(), localRaypath, consign.salvo, consign.gate, true);
                    totalDepth += depth;

                } else {
                    // Without a ray path, depth and soundpath are NaN and never added to their
                    // totals. Those totals stay 0, so their averages come out 0 whenever a sample
                    // was kept; localRaypath is null here and is only used below under hasRayPath.
                    depth = Double.NaN;
                    localRaypath = null;
                }

                // Get amp value
                double amp;
                // For a rectified signal a negative amplitude is added to the total as its
                // absolute value. For example, samples 2 and -3 give totalAmp 5 and ampAvg 2.5
                // over two samples, while ampMin is still -3.
                amp = mutableAmpMaxTofData.getAmplitudeMax() * consign.gainAnalysis;
                if ((consign.signalForm == EnumSignalForm.RECTIFIED) && (amp < 0)) {
                    totalAmp -= amp;
                } else {
                    totalAmp += amp;
                }
                // Get soundpath value
                double soundpath;
                if (consign.hasRayPath) {
                    // Soundpath is taken from consign.localRaypathPeakData and
                    // consign.numInputSegment, not from this sample's localRaypath. In
                    // microseconds, tof 12.5 with tps 4.0 at the input segment gives 8.5.
                    if (consign.unit == EnumUnit.MICROSECONDS) { // If we are working in microsecond -> soundpath = tof - time at the input segment
                        soundpath = mutableAmpMaxTofData.getTof() - consign.localRaypathPeakData.tps[consign.numInputSegment];
                    } else { // If we are working in mm-> compute real soundpath
                        soundpath = ImpactRaypathTools.computeSoundpath(consign.localRaypathPeakData, mutableAmpMaxTofData.getTof());
                    }

                    totalSoundpath += soundpath;
                } else {
                    soundpath = Double.NaN;
                }

                // Get tof value
                double tof;
                // In millimetres the tof is replaced by the soundpath length, or NaN without a ray
                // path. Any NaN here carries into totalTof and makes tofAvg NaN.
                if (consign.unit == EnumUnit.MILIMETER) {
                    if (consign.hasRayPath) {
                        tof = ImpactRaypathTools.computeSoundpath(consign.localRaypathPeakData, mutableAmpMaxTofData.getTof());
                    } else {
                        tof = Double.NaN;
                    }
                } else {
                    tof = mutableAmpMaxTofData.getTof();
                }
                totalTof += tof;
                double rpdValue;
                // Profondeur
                if (consign.hasRayPath) {
                    // Depth Min value
                    if ((depth <= areaResult.depthMin) || first) {
                        // Comparing with <= and >= means a tie moves the extreme to the later
                        // sample; the same holds for every min and max below.
                        areaResult.depthMin = depth;
                        areaResult.indexDepthMin = d.getPosIncMec() + consign.offsetIndex;
                        // On one-axis inspections the index position is further shifted by the
                        // echo distance along the local ray path, except for delta gates, where
                        // the shift stays 0.
                        if (consign.isOneAxe) {
                            rpdValue = 0d;
                            if (!ImpactTools.isDeltaGateId(consign.gate)) {
                                rpdValue = ImpactRaypathTools.computeEchoRaypath(consign.currentImpact, localRaypath, mutableAmpMaxTofData.getTof(), consign.transducerPositionning);
                            }
                            areaResult.indexDepthMin += rpdValue;
                        }
                        areaResult.scanDepthMin = d.getPosBalMec();
                        if ((consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Scan).cursorUnit != EnumUnit.DEGREE)) {
                            areaResult.scanDepthMin += consign.offsetScan;
                        }

                        // Shot and sequence are the accessor's shot and electronic sequence
                        // numbers for this sample.
                        areaResult.shotDepthMin = d.getNumTir();
                        areaResult.seqDepthMin = d.getNumBalElec();
                    }
                    // Depth max value
                    if (depth >= areaResult.depthMax || first) {
                        areaResult.depthMax = depth;
                        areaResult.indexDepthMax = d.getPosIncMec() + consign.offsetIndex;
                        if (consign.isOneAxe) {
                            rpdValue = 0d;
                            if (!ImpactTools.isDeltaGateId(consign.gate)) {
                                rpdValue = ImpactRaypathTools.computeEchoRaypath(consign.currentImpact, localRaypath, mutableAmpMaxTofData.getTof(), consign.transducerPositionning);
                            }
                            areaResult.indexDepthMax += rpdValue;
                        }
                        areaResult.scanDepthMax = d.getPosBalMec();
                        if ((consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Scan).cursorUnit != EnumUnit.DEGREE)) {
                            areaResult.scanDepthMax += consign.offsetScan;
                        }

                        areaResult.shotDepthMax = d.getNumTir();
                        areaResult.seqDepthMax = d.getNumBalElec();
                    }
                }
                // Amplitude
                // Amplitude min value
                if ((amp <= areaResult.ampMin) || first) {
                    areaResult.ampMin = amp;
                    areaResult.indexAmpMin = d.getPosIncMec() + consign.offsetIndex;
                    if (consign.isOneAxe) {
                        // Amplitude and tof extremes are tracked even without a ray path, so the
                        // echo shift is applied only when localRaypath exists.
                        if (consign.hasRayPath) {
                            rpdValue = 0d;
                            if (!ImpactTools.isDeltaGateId(consign.gate)) {
                                rpdValue = ImpactRaypathTools.computeEchoRaypath(consign.currentImpact, localRaypath, mutableAmpMaxTofData.getTof(), consign.transducerPositionning);
                            }
                            areaResult.indexAmpMin += rpdValue;
                        }
                    }
                    areaResult.scanAmpMin = d.getPosBalMec();
                    if ((consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Scan).cursorUnit != EnumUnit.DEGREE)) {
                        areaResult.scanAmpMin += consign.offsetScan;
                    }

                    areaResult.shotAmpMin = d.getNumTir();
                    areaResult.seqAmpMin = d.getNumBalElec();
                }
                // Amplitude Max value
                if ((amp >= areaResult.ampMax) || first) {
                    areaResult.ampMax = amp;
                    areaResult.indexAmpMax = d.getPosIncMec() + consign.offsetIndex;
                    if (consign.isOneAxe) {
                        if (consign.hasRayPath) {
                            rpdValue = 0d;
                            if (!ImpactTools.isDeltaGateId(consign.gate)) {
                                rpdValue = ImpactRaypathTools.computeEchoRaypath(consign.currentImpact, localRaypath, mutableAmpMaxTofData.getTof(), consign.transducerPositionning);
                            }
                            areaResult.indexAmpMax += rpdValue;
                        }
                    }
                    areaResult.scanAmpMax = d.getPosBalMec();
                    if ((consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Scan).cursorUnit != EnumUnit.DEGREE)) {
                        areaResult.scanAmpMax += consign.offsetScan;
                    }

                    areaResult.shotAmpMax = d.getNumTir();
                    areaResult.seqAmpMax = d.getNumBalElec();
                }
                // Soundpath extremes are kept only with a ray path, since soundpath is NaN
                // otherwise.
                if (consign.hasRayPath) {
                    // Soundpath
                    // Soundpath min value
                    if ((soundpath <= areaResult.soundpathMin) || first) {
                        areaResult.soundpathMin = soundpath;
                        areaResult.indexSoundpathMin = d.getPosIncMec() + consign.offsetIndex;
                        if (consign.isOneAxe) {
                            rpdValue = 0d;
                            if (!ImpactTools.isDeltaGateId(consign.gate)) {
                                rpdValue = ImpactRaypathTools.computeEchoRaypath(consign.currentImpact, localRaypath, mutableAmpMaxTofData.getTof(), consign.transducerPositionning);
                            }
                            areaResult.indexSoundpathMin += rpdValue;
                        }
                        areaResult.scanSoundpathMin = d.getPosBalMec();
                        if ((consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Scan).cursorUnit != EnumUnit.DEGREE)) {
                            areaResult.scanSoundpathMin += consign.offsetScan;
                        }

                        areaResult.shotSoundpathMin = d.getNumTir();
                        areaResult.seqSoundpathMin = d.getNumBalElec();
                    }
                    // Soundpath max value
                    if ((soundpath >= areaResult.soundpathMax) || first) {
                        areaResult.soundpathMax = soundpath;
                        areaResult.indexSoundpathMax = d.getPosIncMec() + consign.offsetIndex;
                        if (consign.isOneAxe) {
                            rpdValue = 0d;
                            if (!ImpactTools.isDeltaGateId(consign.gate)) {
                                rpdValue = ImpactRaypathTools.computeEchoRaypath(consign.currentImpact, localRaypath, mutableAmpMaxTofData.getTof(), consign.transducerPositionning);
                            }
                            areaResult.indexSoundpathMax += rpdValue;
                        }
                        areaResult.scanSoundpathMax = d.getPosBalMec();
                        if ((consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Scan).cursorUnit != EnumUnit.DEGREE)) {
                            areaResult.scanSoundpathMax += consign.offsetScan;
                        }

                        areaResult.shotSoundpathMax = d.getNumTir();
                        areaResult.seqSoundpathMax = d.getNumBalElec();
                    }
                }
                // Tof
                // Tof min value
                if ((tof <= areaResult.tofMin) || first) {
                    // A NaN tof (millimetres without ray path) never passes the comparison, so it
                    // can only become tofMin or tofMax as the first sample.
                    areaResult.tofMin = tof;
                    areaResult.indexTofMin = d.getPosIncMec() + consign.offsetIndex;
                    if (consign.isOneAxe) {
                        if (consign.hasRayPath) {
                            rpdValue = 0d;
                            if (!ImpactTools.isDeltaGateId(consign.gate)) {
                                rpdValue = ImpactRaypathTools.computeEchoRaypath(consign.currentImpact, localRaypath, mutableAmpMaxTofData.getTof(), consign.transducerPositionning);
                            }
                            areaResult.indexTofMin += rpdValue;
                        }
                    }
                    areaResult.scanTofMin = d.getPosBalMec();
                    if ((consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Scan).cursorUnit != EnumUnit.DEGREE)) {
                        areaResult.scanTofMin += consign.offsetScan;
                    }

                    areaResult.shotTofMin = d.getNumTir();
                    areaResult.seqTofMin = d.getNumBalElec();
                }
                // Tof max value
                if ((tof >= areaResult.tofMax) || first) {
                    areaResult.tofMax = tof;
                    areaResult.indexTofMax = d.getPosIncMec() + consign.offsetIndex;

                    if (consign.isOneAxe) {
                        if (consign.hasRayPath) {
                            rpdValue = 0d;
                            if (!ImpactTools.isDeltaGateId(consign.gate)) {
                                rpdValue = ImpactRaypathTools.computeEchoRaypath(consign.currentImpact, localRaypath, mutableAmpMaxTofData.getTof(), consign.transducerPositionning);
                            }
                            areaResult.indexTofMax += rpdValue;
                        }
                    }
                    areaResult.scanTofMax = d.getPosBalMec();
                    if ((consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Scan).cursorUnit != EnumUnit.DEGREE)) {
                        areaResult.scanTofMax += consign.offsetScan;
                    }

                    areaResult.shotTofMax = d.getNumTir();
                    areaResult.seqTofMax = d.getNumBalElec();
                }
                // every min/max is initialised from the first valid sample
                first = false;
                ++inc;
            }
        }

        // Compute mean
        if (inc != 0) {
            // Each average is its total divided by the kept count: tof totals of 30 over 3 samples
            // give tofAvg 10.
            areaResult.depthAvg = totalDepth / inc;
            areaResult.ampAvg = totalAmp / inc;
            areaResult.soundpathAvg = totalSoundpath / inc;
            areaResult.tofAvg = totalTof / inc;
        } else {
            // With no kept sample every average is NaN, while every min, max and position field
            // keeps its default 0.
            areaResult.depthAvg = Double.NaN;
            areaResult.ampAvg = Double.NaN;
            areaResult.soundpathAvg = Double.NaN;
            areaResult.tofAvg = Double.NaN;
        }
        // The same object stays cached in areaResult and is returned by later calls.
        return areaResult;
    }

}
