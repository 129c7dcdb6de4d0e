/*
 * Builds gain-versus-time-of-flight curves (Curve objects holding parallel TOF and gain lists for
 * one shot id) from the largest absolute sample of a sample grid inside time windows, and converts
 * between such curves, peak lists and IDacPoint lists. The calibration path is compute_DAC or
 * compute_DAC_TFM. They map 2D zones to time windows along each simulated shot ray and build one
 * curve per shot. They then pad old and new curves with end points through updateCurvePoints,
 * combine them per shot id in mergeCurves/mergeCurve, and strip the padding again. The two
 * findPeaks methods detect peaks on a single rectified signal and do not take part in that path;
 * the shared instance from get() caches the TOF comparator used for point sets and list sorting.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp;

import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.common.TDS;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.algo.pic.ITof;
import fr.pelnenia.impact.imagerie.algo.pic.Peak;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.Zone1D;
import fr.pelnenia.impact.uimodel.Zone2D;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.tools.FloatListTools;
import fr.m2m.capture.review.data.standard.ISampleData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Apart from the lazily built comparator, instances keep no state between calls; gain limits and
 * column caps are read from HardwarePropertiesManager on each call that needs them.
 */
public final class AlgoDACCurve {


    /**
     * instance unique, créée à la première demande
     */
    private static AlgoDACCurve algo;

    /**
     * comparateur de points par tof
     */
    private Comparator<ITof> pointComparator;


    /**
     * point d'entrée
     */
    public static AlgoDACCurve get() {
        // Created on the first call; later calls return the same object, so its cached comparator
        // is shared by every caller.
        if ( algo == null ) {
            algo = new AlgoDACCurve();
        }
        return algo;
    }

    /**
     * Get the peak of a signal and create peak list.
     *
     * @param signal
     *        signal to find peak
     * @param threshold
     *        threshold to find peak
     * @param delta
     *        minimal delta tof between two consecutive peaks
     * @param dt
     *        sampling time
     * @param startT
     *        signal time offset
     * @param maxPeaks
     *        maximum number of peaks
     * @return the list of peaks
     */
    public List<IPeak> findPeaks(
        final FloatList signal,
        final double threshold,
        final double delta,
        final double dt,
        final double startT,
        final double synchronizingTime,
        final double startGate,
        final double endGate,
        final int maxPeaks) {

        List<IPeak> result = new ArrayList<>();

        // An empty signal, or a gate start or end earlier than the signal's first sample time,
        // yields an empty list.
        if (signal.isEmpty() || startGate < startT || endGate < startT) {
            return result;
        }

        // Peaks are searched on the signal transformed sample by sample with TDS::redressage, but
        // the amplitude stored in each Peak is read from the untransformed signal at the same
        // index.
        FloatList signalRedresse = FloatListTools.transform(signal, TDS::redressage);
        double maxVal = 0;
        // posMax is the minimal peak spacing in samples, rounded to nearest: delta 1.0 and dt 0.1
        // give 10. maxEchant starts at -posMax so the spacing test i >= maxEchant + posMax already
        // holds at index 0, and minEchant at -(posMax/2) stands for a minimum seen before the
        // gate.
        int posMax = (int) (delta / dt + 0.5d);
        int maxEchant = -posMax;
        // minVal starting at threshold arms detection: a candidate may only start while the last
        // recorded minimum is at or below threshold.
        double minVal = threshold;
        int minEchant = -(posMax / 2);
        // Gate times become sample indexes by truncation relative to startT; the end index is
        // capped at the signal length.
        int idxStartGate = (int) ((startGate - startT) / dt);
        int idxEndGate = (int) ((endGate - startT) / dt);
        idxEndGate = Math.min(idxEndGate, signalRedresse.size());

        for (int i : MathUtil.range(idxStartGate, (idxEndGate - 1))) {

            //get the peak value.
            float value = signalRedresse.get(i);

            // A candidate maximum is pending while maxVal is positive.
            if (maxVal > 0) {
                // Once posMax samples have passed since the candidate's index, it is emitted if it
                // is the first peak, or if fewer than maxPeaks are stored and it lies at least two
                // samples after the last minimum. Its TOF is index * dt + startT -
                // synchronizingTime: dt 0.01, startT 2, synchronizingTime 0.5 and index 120 give
                // 1.2 + 2 - 0.5 = 2.7.
                if (i >= maxEchant + posMax) {

                    if ((result.size() == 0) || (result.size() > 0 && result.size() < maxPeaks && maxEchant >= minEchant + 2)) {
                        final IPeak point =
                            new Peak(signal.get(maxEchant), maxEchant * dt + startT - synchronizingTime);
                        result.add(point);
                        // Setting minVal to the emitted value disarms detection, because starting
                        // a candidate needs minVal <= threshold; only after the minimum-tracking
                        // branch sees the rectified signal fall to threshold or below can a new
                        // candidate start. The continue skips the current sample.
                        minVal = maxVal;
                        maxVal = 0;
                        continue;
                    }
                }
                // While a candidate is pending, a larger sample above threshold replaces it, which
                // restarts its spacing window since that window counts from maxEchant. If the
                // window had passed but emission was refused, the candidate stays pending and
                // keeps absorbing larger samples.
                if (value > threshold && minVal <= threshold) {
                    if (value > maxVal) {
                        // Le max précédent était cohérent => on ajoute le nouveau max
                        maxVal = value;
                        maxEchant = i;
                    }
                }
            } else if (value > threshold && minVal <= threshold && value > maxVal) {
                // On vient d'atteindre le seuil, création d'un nouveau max
                maxVal = value;
                maxEchant = i;

            } else {
                // With nothing pending, or while disarmed, the lowest rectified value and its
                // index are tracked; they give the re-arm level and the reference for the
                // two-sample gap test.
                if (value < minVal) {
                    minVal = value;
                    minEchant = i;
                }
            }
        }
        // After the gate a still-pending candidate is flushed if the peak budget allows and it
        // lies at least two samples past the last minimum; here the gap test applies even when no
        // peak was stored yet.
        if (maxVal > 0 && result.size() < maxPeaks) {
            if (maxEchant >= minEchant + 2) {
                final IPeak point =
                    new Peak(signal.get(maxEchant), maxEchant * dt + startT - synchronizingTime);
                result.add(point);
            }
        }
        return result;
    }

    /**
     * Get the peak of a signal and create peak list.
     *
     * @param signal
     *        signal to find peak
     * @param threshold
     *        threshold to find peak
     * @param deltaTof
     *        minimal delta tof between two consecutive peaks
     * @param dt
     *        sampling time
     * @param startT
     *        signal time offset
     * @param maxPeaks
     *        maximum number of peaks
     */
    public List<IPeak> findPeaksTfm(final FloatList signal, final double threshold, final double deltaTof, final double dt,
        final double startT, final double startGate, final double endGate, final int maxPeaks) {
        // Simpler variant: no re-arming hysteresis, no minimum tracking and no synchronizing time,
        // so each TOF is index * dt + startT.
        final List<IPeak> peakPointList = new ArrayList<>();

        if (signal.isEmpty()) {
            return peakPointList;
        }

        final FloatList redress = FloatListTools.transform(signal, TDS::redressage);

        float localMax = 0;
        int posLocalMax = 0;
        // nbEchant is the spacing in samples, rounded to nearest: deltaTof 0.5 and dt 0.1 give 5.
        // Neither gate index is clamped to the signal here, unlike findPeaks, so the gate has to
        // fall within the signal's index range.
        int nbEchant = (int) (deltaTof / dt + 0.5d);
        int idxStartGate = (int) ((startGate - startT) / dt);
        int idxEndGate = (int) ((endGate - startT) / dt);
        for (int i : MathUtil.range(idxStartGate, idxEndGate - 1)) {

            if (localMax > 0) {
                // A pending maximum is emitted once more than nbEchant samples separate it from
                // the current index (with nbEchant 5 and the maximum at 10, at index 16); that
                // sample is then not examined. Once maxPeaks is reached this branch is skipped and
                // the pending maximum only absorbs larger samples.
                if (i > posLocalMax + nbEchant && peakPointList.size() < maxPeaks) {
                    final IPeak peakPoint = new Peak(signal.get(posLocalMax), posLocalMax * dt + startT);
                    peakPointList.add(peakPoint);
                    localMax = 0;
                } else if (redress.get(i) > threshold && redress.get(i) > localMax) {

                    localMax = redress.get(i);
                    posLocalMax = i;
                }
            } else {
                if (redress.get(i) > threshold) {

                    localMax = redress.get(i);
                    posLocalMax = i;
                }
            }
        }
        // Flushes the maximum still pending at the end of the gate, again only while fewer than
        // maxPeaks peaks are stored.
        if (localMax > 0 && peakPointList.size() < maxPeaks) {
            final IPeak peakPoint = new Peak(signal.get(posLocalMax), posLocalMax * dt + startT);
            peakPointList.add(peakPoint);
        }

        return peakPointList;
    }

    public List<Curve> compute_DAC(
        final IImmutableModelImpact modele,
        final IIbstViewContext viewContext,
        final Balayage balayage,
        final IFrameGrid remnentGrid,
        final int decimation,
        final List<Zone2D> zones,
        final double startNumerisation,
        final double dt,
        final double ref,
        final double seuil,
        final boolean centrageAbsolu,
        final List<Curve> oldCurves,
        final double deltaTof,
        final int maxPeaks,
        final int skewId) {

        // curves stays null when there are no zones or no grid; zones itself must be non-null
        // because its size is read before any test.
        List<Curve> curves = null;
        int nbZones = zones.size();
        if (nbZones > 0 && remnentGrid != null) {
            curves = compute(modele, viewContext, balayage, remnentGrid, decimation, zones, startNumerisation, dt, ref, seuil, centrageAbsolu, deltaTof, skewId);
        }

        // When both new and old curves exist, each is padded over the digitized window, merged per
        // shot id, then unpadded. endY is the window end: startNumerisation 0, YSize 1000, dt 1e-8
        // and decimation 2 give 2e-5.
        if (curves != null && oldCurves != null) {
            //On prépare les anciennes courbes : de 0 au début de la zone et de la fin de la zone à la fin des données si nécessaire
            List<Curve> preparedOldCurves = new ArrayList<Curve>();
            for (Curve c : oldCurves) {
                double endY = startNumerisation + remnentGrid.getYSize() * dt * decimation;
                Curve clone = updateCurvePoints(startNumerisation, endY, c, 0.0, deltaTof);
                preparedOldCurves.add(clone);
            }
            //On prépare les nouvelles courbes
            List<Curve> preparedNewCurves = new ArrayList<Curve>();
            for (Curve c : curves) {
                double endY = startNumerisation + remnentGrid.getYSize() * dt * decimation;
                Curve clone = updateCurvePoints(startNumerisation, endY, c, 0.0, deltaTof);
                preparedNewCurves.add(clone);
            }

            // Passing the Balayage lets mergeCurve widen its merge distance by the shot angle.
            List<Curve> tempCurves = mergeCurves(balayage, preparedOldCurves, preparedNewCurves, dt, deltaTof, maxPeaks);

            List<Curve> finalCurves = new ArrayList<Curve>();
            for (Curve c : tempCurves) {
                // Curves of three points or more lose their lowest- and highest-TOF entries, where
                // padding placed startNumerisation and endY. The last index is removed before
                // index 0 so it still addresses the last element; shorter curves are kept whole.
                if (c.getNbPoints() >= 3) {
                    Curve nc = c.deepClone();
                    nc.setNbPoints(c.getNbPoints() - 2);
                    int lastPos = c.getNbPoints() - 1;
                    nc.getGains().remove(lastPos);
                    nc.getTofs().remove(lastPos);
                    nc.getGains().remove(0);
                    nc.getTofs().remove(0);
                    finalCurves.add(nc);
                } else {
                    finalCurves.add(c);
                }
            }

            return finalCurves;
        } else if (curves == null && oldCurves != null) {
            return oldCurves;
        } else {
            return curves;
        }

    }

    public List<Curve> compute_DAC_TFM(
        final IImmutableModelImpact modele,
        final IIbstViewContext viewContext,
        final IFrameGrid remnentGrid,
        final int decimation,
        final List<Zone2D> zones,
        final double startNumerisation,
        final double dt,
        final double ref,
        final double seuil,
        final boolean centrageAbsolu,
        final List<Curve> oldCurves,
        final double deltaTof,
        final int maxPeaks) {

        // Same flow as compute_DAC, but new curves come from the column-capped computeTFM and the
        // merge gets a null Balayage, so its merge distance is deltaTof with no angle correction.
        List<Curve> curves = null;
        int nbZones = zones.size();
        if (nbZones > 0 && remnentGrid != null) {
            curves = computeTFM(modele, viewContext, remnentGrid, decimation, zones, startNumerisation, dt, ref, seuil, centrageAbsolu, deltaTof);
        }

        if (curves != null && oldCurves != null) {
            //On prépare les anciennes courbes : de 0 au début de la zone et de la fin de la zone à la fin des données si nécessaire
            List<Curve> preparedOldCurves = new ArrayList<Curve>();
            for (Curve c : oldCurves) {
                double endY = startNumerisation + remnentGrid.getYSize() * dt * decimation;
                Curve clone = updateCurvePoints(startNumerisation, endY, c, 0.0, deltaTof);
                preparedOldCurves.add(clone);
            }
            //On prépare les nouvelles courbes
            List<Curve> preparedNewCurves = new ArrayList<Curve>();
            for (Curve c : curves) {
                double endY = startNumerisation + remnentGrid.getYSize() * dt * decimation;
                Curve clone = updateCurvePoints(startNumerisation, endY, c, 0.0, deltaTof);
                preparedNewCurves.add(clone);
            }

            List<Curve> tempCurves = mergeCurves(null, preparedOldCurves, preparedNewCurves, dt, deltaTof, maxPeaks);

            List<Curve> finalCurves = new ArrayList<Curve>();
            for (Curve c : tempCurves) {
                if (c.getNbPoints() >= 3) {
                    Curve nc = c.deepClone();
                    nc.setNbPoints(c.getNbPoints() - 2);
                    int lastPos = c.getNbPoints() - 1;
                    nc.getGains().remove(lastPos);
                    nc.getTofs().remove(lastPos);
                    nc.getGains().remove(0);
                    nc.getTofs().remove(0);
                    finalCurves.add(nc);
                } else {
                    finalCurves.add(c);
                }
            }

            return finalCurves;
        } else if (curves == null && oldCurves != null) {
            return oldCurves;
        } else {
            return curves;
        }

    }

    public List<Curve> mergeCurves(final Balayage balayage, final List<Curve> oldCurves, final List<Curve> newCurves, final double dt, final double deltaTof, final int maxPeaks) {
        // Shot ids from both lists go into a TreeSet, so merged curves come out in ascending id
        // order, one per id. Each id pairs the first old and the first new curve carrying it;
        // later curves with the same id are ignored. Every id comes from one of the lists, so at
        // least one curve of each pair is non-null.
        Set<Integer> ids = new TreeSet<>();
        for (Curve curve : oldCurves) {
            ids.add(curve.getIdTir());
        }
        for (Curve curve : newCurves) {
            ids.add(curve.getIdTir());
        }
        List<Curve> allCurves = new ArrayList<>();
        for (Integer idTir : ids) {
            Curve oldCurve = null;
            for (int numCurve = 0; numCurve < oldCurves.size(); numCurve++) {
                if (oldCurves.get(numCurve).getIdTir() == idTir) {
                    oldCurve = oldCurves.get(numCurve);
                    break;
                }
            }
            Curve newCurve = null;
            for (int numCurve = 0; numCurve < newCurves.size(); numCurve++) {
                if (newCurves.get(numCurve).getIdTir() == idTir) {
                    newCurve = newCurves.get(numCurve);
                    break;
                }
            }
            Curve merge = mergeCurve(balayage, oldCurve, newCurve, dt, deltaTof, maxPeaks);
            if (merge != null) {
                allCurves.add(merge);
            }
        }

        return allCurves;
    }

    public Curve mergeCurveMono(final Curve oldCurve, final Curve newCurve, final double dt, final double deltaTof, final double startT, final int maxPeaks) {

        Curve mergeCurve = null;

        if (oldCurve == null && newCurve == null) {
            return null;
        } else if (oldCurve == null) {
            mergeCurve = newCurve.deepClone();
        } else if (newCurve != null) {
            // Old points are loaded into a TOF-sorted map, and new points are folded into that
            // same map one by one, so a new point's neighbors can include earlier new points.
            NavigableMap<Double, Double> newMapPoints = new TreeMap<Double, Double>();
            for (int numPoint = 0; numPoint < oldCurve.getNbPoints(); numPoint++) {
                Double tof = oldCurve.getTofs().get(numPoint);
                Double gain = oldCurve.getGains().get(numPoint);
                newMapPoints.put(tof, gain);
            }

            double lastGain = 0.0;

            for (int numPoint = 0; numPoint < newCurve.getNbPoints(); numPoint++) {
                Double tof = newCurve.getTofs().get(numPoint);
                Double gain = newCurve.getGains().get(numPoint);

                // An exact TOF match adds the new gain to the stored one.
                if (newMapPoints.containsKey(tof)) {
                    double newGain = gain + newMapPoints.get(tof);
                    newMapPoints.put(tof, newGain);
                } else {

                    Double higherKey = null;
                    Double higherValue = null;
                    Double lowerKey = null;
                    Double lowerValue = null;

                    // The interpolation line defaults to running from (startT, 0) to the new point
                    // itself; each end is replaced by the stored neighbor on that side when one
                    // exists.
                    Double x0 = startT;
                    Double y0 = 0.0;
                    Double x1 = tof;
                    Double y1 = gain;

                    higherKey = newMapPoints.higherKey(tof);
                    if (higherKey != null) {
                        higherValue = newMapPoints.get(higherKey);

                        if (higherValue != null) {
                            y1 = higherValue;
                            x1 = higherKey;
                        }

                    }

                    lowerKey = newMapPoints.lowerKey(tof);
                    if (lowerKey != null) {
                        lowerValue = newMapPoints.get(lowerKey);
                        if (lowerValue != null) {
                            y0 = lowerValue;
                            x0 = lowerKey;
                        }
                    }

                    double newGain = 0;
                    // A neighbor closer than deltaTof absorbs the new point: its gain is added,
                    // the neighbor is removed and the sum is stored at the new TOF. The lower
                    // neighbor is checked first.
                    if (lowerKey != null && (tof - lowerKey) < deltaTof && lowerValue != null) {
                        newGain = lowerValue + gain;
                        newMapPoints.remove(lowerKey);
                    } else if (higherKey != null && (higherKey - tof) < deltaTof && higherValue != null) {
                        newGain = higherValue + gain;
                        newMapPoints.remove(higherKey);
                    } else {
                        // Otherwise the new gain is added to the value interpolated at tof, minus
                        // lastGain, the gain of the previous new point that did not hit an exact
                        // match; with no higher neighbor the lower value is used instead. Example:
                        // stored (1, 2) and (5, 6), new (3, 1), deltaTof 0.5, lastGain 0: slope 1,
                        // intercept 1, interpolated 4, result 5.
                        double prevGain = 0.0;
                        if (higherKey == null) {
                            newGain = lowerValue + gain - lastGain;
                        } else {
                            double a = (y1 - y0) / (x1 - x0);
                            double b = y1 - a * x1;
                            prevGain = a * tof + b;
                            newGain = prevGain + gain - lastGain;
                        }
                    }
                    lastGain = gain;
                    newMapPoints.put(tof, newGain);
                }
            }

            mergeCurve = new Curve();
            mergeCurve.setIdTir(oldCurve.getIdTir());
            int i = 0;
            for (Map.Entry<Double, Double> point : newMapPoints.entrySet()) {
                mergeCurve.getTofs().add(point.getKey());
                mergeCurve.getGains().add(point.getValue());

                //On limite le nombre de points conservés
                i++;
                // i is counted before the test, so the map is cut after maxPeaks + 1 points:
                // maxPeaks 3 keeps the four lowest TOFs.
                if (i > maxPeaks) {
                    break;
                }
            }
            mergeCurve.setNbPoints(i);
        } else {
            mergeCurve = oldCurve.deepClone();
        }

        // Every result, plain copies included, is clamped to the TCG gain bounds read from
        // HardwarePropertiesManager.
        ImpactTools.limitGainTo(mergeCurve, HardwarePropertiesManager.getGainNumTCGMax(), HardwarePropertiesManager.getGainNumTCGMin());

        return mergeCurve;
    }

    public Curve mergeCurve(final Balayage balayage, final Curve oldCurve, final Curve newCurve, final double dt, final double deltaTof, final int maxPeaks) {

        Curve mergeCurve = null;

        if (oldCurve == null && newCurve == null) {
            return null;
        } else if (oldCurve == null) {
            mergeCurve = newCurve.deepClone();
        } else if (newCurve != null) {
            // newMapPoints accumulates the result while oldMapPoints keeps the old curve
            // untouched, so each new point is merged against old neighbors only, unlike
            // mergeCurveMono.
            NavigableMap<Double, Double> newMapPoints = new TreeMap<Double, Double>();
            NavigableMap<Double, Double> oldMapPoints = new TreeMap<Double, Double>();
            for (int numPoint = 0; numPoint < oldCurve.getNbPoints(); numPoint++) {
                Double tof = oldCurve.getTofs().get(numPoint);
                Double gain = oldCurve.getGains().get(numPoint);
                newMapPoints.put(tof, gain);
                oldMapPoints.put(tof, gain);
            }

            for (int numPoint = 0; numPoint < newCurve.getNbPoints(); numPoint++) {
                Double tof = newCurve.getTofs().get(numPoint);
                Double gain = newCurve.getGains().get(numPoint);

                if (newMapPoints.containsKey(tof)) {
                    double newGain = gain + newMapPoints.get(tof);
                    newMapPoints.put(tof, newGain);
                } else {

                    Double higherKey = null;
                    Double higherValue = null;
                    Double lowerKey = null;
                    Double lowerValue = null;

                    higherKey = oldMapPoints.higherKey(tof);
                    if (higherKey != null) {
                        higherValue = oldMapPoints.get(higherKey);
                    }

                    lowerKey = oldMapPoints.lowerKey(tof);
                    if (lowerKey != null) {
                        lowerValue = oldMapPoints.get(lowerKey);
                    }

                    double newGain = 0;

                    //Test l'écart max entre 2 tofs pour créer une nouvelle courbe
                    double r = 1.0;
                    // The merge distance is widened by 1/cos of the shot angle returned by
                    // CVModelUtilities.getAngle, taken in degrees: deltaTof 1 at 60 degrees gives
                    // 2. With a null Balayage it stays deltaTof.
                    if (balayage != null) {
                        r = Math.cos(Math.toRadians(CVModelUtilities.getAngle(balayage, newCurve.getIdTir())));
                    }
                    double delta = deltaTof / r;
                    // Between two old neighbors, the new gain is added to the old gain of a
                    // neighbor closer than delta (lower first), otherwise to the old gain
                    // interpolated linearly at tof. Example: old (1, 2) and (5, 6), new (3, 1),
                    // delta 0.5: a 1, b 1, old gain 4, result 5.
                    if (lowerValue != null && higherValue != null) {
                        double a = (higherValue - lowerValue) / (higherKey - lowerKey);
                        double b = higherValue - a * higherKey;
                        if (Math.abs(tof - lowerKey) < delta) {
                            newGain = oldMapPoints.get(lowerKey) + gain;
                        } else if (Math.abs(higherKey - tof) < delta) {
                            newGain = oldMapPoints.get(higherKey) + gain;
                        } else {
                            double oldGain = a * tof + b;
                            newGain = oldGain + gain;
                        }
                        newMapPoints.put(tof, newGain);
                    } else if (lowerValue != null) {
                        newMapPoints.put(tof, gain + lowerValue);
                    } else {
                        newMapPoints.put(tof, gain);
                    }

                    // A neighbor within delta is then dropped so the merged point replaces it; the
                    // lower one takes precedence and at most one is removed per new point.
                    if (lowerValue != null && Math.abs(tof - lowerKey) < delta) {
                        newMapPoints.remove(lowerKey);
                    } else if (higherValue != null && Math.abs(tof - higherKey) < delta) {
                        newMapPoints.remove(higherKey);
                    }
                }
            }

            mergeCurve = new Curve();
            mergeCurve.setIdTir(oldCurve.getIdTir());
            int i = 0;
            for (Map.Entry<Double, Double> point : newMapPoints.entrySet()) {
                mergeCurve.getTofs().add(point.getKey());
                mergeCurve.getGains().add(point.getValue());

                //On limite le nombre de points conservés
                i++;
                // Keeps at most maxPeaks + 1 points, as in mergeCurveMono, then the last point,
                // which is the end endpoint.
                if (i > maxPeaks) {
                    Map.Entry<Double, Double> lastPoint = newMapPoints.lastEntry();
                    if (!lastPoint.getKey().equals(point.getKey())) {
                        mergeCurve.getTofs().add(lastPoint.getKey());
                        mergeCurve.getGains().add(lastPoint.getValue());
                        i++;
                    }
                    break;
                }
            }
            mergeCurve.setNbPoints(i);
        } else {
            mergeCurve = oldCurve.deepClone();
        }

        ImpactTools.limitGainTo(mergeCurve, HardwarePropertiesManager.getGainNumTCGMax(), HardwarePropertiesManager.getGainNumTCGMin());

        return mergeCurve;
    }

    public Curve updateCurvePoints(final double startT, final double endY, final Curve oldCurve, final double synchroTime, final double deltaTof) {
        // Convenience form that always clamps the resulting gains.
        return updateCurvePoints(startT, endY, oldCurve, true, synchroTime, deltaTof);
    }

    public Curve updateCurvePoints(final double startT, final double endY, final Curve oldCurve, final boolean limit,
        final double synchroTime, final double deltaTof) {
        final Curve newCurve = new Curve();
        newCurve.setIdTir(oldCurve.getIdTir());

        double firstTof;
        double lastTof;
        // The point count comes from the gains list, not getNbPoints, and each TOF is shifted by
        // synchroTime; equal shifted TOFs keep the later gain.
        int nbPoints = oldCurve.getGains().size();
        int nbNewPoints = 0;
        NavigableMap<Double, Double> newMapPoints = new TreeMap<Double, Double>();
        for (int i = 0; i < nbPoints; i++) {
            double tof = oldCurve.getTofs().get(i) + synchroTime;
            double gain = oldCurve.getGains().get(i);
            newMapPoints.put(tof, gain);
        }
        // With no points the result is a flat zero-gain segment from synchroTime, or from startT
        // when synchroTime is 0, to endY.
        if (newMapPoints.size() == 0) {
            newCurve.getGains().add(0.0);
            if (synchroTime != 0) {
                newCurve.getTofs().add(synchroTime);
            } else {
                newCurve.getTofs().add(startT);
            }
            newCurve.getGains().add(0.0);
            newCurve.getTofs().add(endY);
            newCurve.setNbPoints(2);
        } else {
            // First and last TOFs are read by list position, so the input needs ascending TOF
            // order.
            firstTof = oldCurve.getTofs().get(0) + synchroTime;
            lastTof = oldCurve.getTofs().get(nbPoints - 1) + synchroTime;

            // If the curve reaches endY a value is interpolated there; otherwise endY receives the
            // last gain, extending the curve flat to the window end.
            if (lastTof >= endY) {

                updateValue(newMapPoints, endY);

            }
            if (lastTof < endY) {
                newMapPoints.put(endY, oldCurve.getGains().get(nbPoints - 1));
            }

            // A zero-gain point is forced at synchroTime, overwriting any gain already there; it
            // survives only if it lies within [startT, endY].
            newMapPoints.put(synchroTime, 0.0);

            // The start gets an interpolated value when the curve already covers it, else zero
            // gain. Example: points (2, 10) and (8, 20), startT 4, endY 10, synchroTime 0: endY
            // gets 20, startT gets 10 + 2 * 10/6 ≈ 13.33, and the zero at 0 is filtered out,
            // leaving (4, 13.33), (8, 20), (10, 20).
            if (firstTof <= startT) {
                updateValue(newMapPoints, startT);
            } else if (firstTof > startT) {
                newMapPoints.put(startT, 0.0);
            }

            // Only keys within [startT, endY], bounds included, are copied, in ascending TOF
            // order.
            for (Map.Entry<Double, Double> point : newMapPoints.entrySet()) {
                if (point.getKey() >= startT && point.getKey() <= endY) {
                    nbNewPoints++;
                    newCurve.getGains().add(point.getValue());
                    newCurve.getTofs().add(point.getKey());
                }
            }

            if (limit) {
                ImpactTools.limitGainTo(newCurve, HardwarePropertiesManager.getGainNumTCGMax(),
                    HardwarePropertiesManager.getGainNumTCGMin());
            }
            newCurve.setNbPoints(nbNewPoints);
        }

        return newCurve;
    }

    /**
     * Inserts at tofLimit the value interpolated linearly between its strict neighbors; an
     * existing value at tofLimit is replaced by that interpolation. With only a lower neighbor its
     * value is copied; with only a higher one nothing is inserted. Example: (2, 10) and (8, 20) at
     * 5 give 10 + 3 * 10/6 = 15.
     */
    private void updateValue(NavigableMap<Double, Double> newMapPoints, double tofLimit) {
        Double higherKey = null;
        Double higherValue = null;
        Double lowerKey = null;
        Double lowerValue = null;

        //Intéroplation des points entre les valeurs (linéaire)

        higherKey = newMapPoints.higherKey(tofLimit);
        if (higherKey != null) {
            higherValue = newMapPoints.get(higherKey);
        }

        lowerKey = newMapPoints.lowerKey(tofLimit);
        if (lowerKey != null) {
            lowerValue = newMapPoints.get(lowerKey);
        }

        if (higherValue != null && lowerValue != null) {
            double a = (higherValue - lowerValue) / (higherKey-lowerKey);
            double newGain = a * (tofLimit - lowerKey) + lowerValue;
            newMapPoints.put(tofLimit, newGain);
        } else if (lowerValue != null) {
            newMapPoints.put(tofLimit, lowerValue);
        }
    }

    /**
     * Marks interior points whose incoming and outgoing slopes are exactly equal, or that lie
     * within deltaTof of their predecessor in the unmodified curve; a marked point still serves as
     * predecessor for the next test. Example: (0, 0), (1, 1), (2, 2) loses the middle point. The
     * curve is changed in place and returned.
     */
    private Curve removeMiddlePoints(Curve curve, double deltaTof) {

        int nbPoints = curve.getNbPoints();

        if (nbPoints > 2) {

            List<Integer> indexToRemove = new ArrayList<>();
            for (int i = 1; i < nbPoints - 1; i++) {
                double prevGain = curve.getGains().get(i - 1);
                double prevTof = curve.getTofs().get(i - 1);
                double gain = curve.getGains().get(i);
                double tof = curve.getTofs().get(i);
                double nextGain = curve.getGains().get(i + 1);
                double nextTof = curve.getTofs().get(i + 1);

                double a1 = (gain - prevGain) / (tof - prevTof);
                double a2 = (nextGain - gain) / (nextTof - tof);
                if (a1 == a2 || Math.abs(tof - prevTof) <= deltaTof) {
                    indexToRemove.add(i);
                }

            }
            // Removal runs from the highest index down so lower indexes stay valid; the int cast
            // selects List.remove(int) rather than remove(Object).
            for (int i = indexToRemove.size() - 1; i >= 0; i--) {
                curve.getGains().remove((int) indexToRemove.get(i));
                curve.getTofs().remove((int) indexToRemove.get(i));
            }

            curve.setNbPoints(nbPoints - indexToRemove.size());
        }
        return curve;
    }

    /**
     * Algo de calcul de la DAC
     *
     * @param modele
     *        le modele
     * @param viewContext
     * @param balayage
     * @param remnentGrid
     *        Data pour le calcul de la DAC
     * @param decimation
     * @param zones
     *        Position et dimension des points isolés avec une méthode de contour
     * @param startNumerisation
     *        La position de t0 à partir de laquelle on débute l'algo de détection des extremum
     * @param dt
     *        écart temps entre 2 pts de courbe en seconde.
     * @param ref
     *        la référence en amplitude
     * @param seuil
     *        le seuil de détection
     * @param centrageAbsolu
     * @param deltaTof
     *        écart minimal en tof entre deux points de la courbe
     * @param frameId
     */
    public List<Curve> compute(final IImmutableModelImpact modele, final IIbstViewContext viewContext, final Balayage balayage, final IFrameGrid remnentGrid, final int decimation, final List<Zone2D> zones,
                               final double startNumerisation, final double dt, final double ref, final double seuil, final boolean centrageAbsolu, final double deltaTof, final int frameId) {

        final IIBSTSrc src = viewContext.getSourceNode().getInstance();

        List<Curve> dacCurves = new ArrayList<Curve>();
        // The loop covers XSize / getNbGroupesTirs shots, 128 columns and 2 groups giving 64. If
        // it is interrupted, the trace is printed and the curves built so far are returned.
        try {

            // on boucle sur tous les tirs de la remanence
            for (int numTir = 0; numTir < remnentGrid.getXSize() / modele.getNbGroupesTirs(); numTir++) {

                //Test l'écart max entre 2 tofs pour créer une nouvelle courbe
                double r = Math.cos(Math.toRadians(CVModelUtilities.getAngle(balayage, numTir)));
                // r is the cosine of the shot angle from CVModelUtilities.getAngle in degrees;
                // dividing widens the minimum TOF spacing for that shot: deltaTof 1 at 60 degrees
                // gives 2.
                double delta = deltaTof / r;

                // on simule le tir
                final RayPath3D ray3d = src.getRayPath3D(0, 0, 0, numTir).limit(
                    startNumerisation,
                    startNumerisation + remnentGrid.getYSize() * dt * decimation);

                // The shot's ray, limited to the digitized window [startNumerisation,
                // startNumerisation + YSize * dt * decimation], is intersected with the zones;
                // shots crossing none produce no curve.
                final List<Zone1D> listZone = getIntersections(zones, ray3d);

                if (listZone.size() > 0) {

                    // frameId selects the block of grid columns that the per-shot compute reads.
                    final Curve curve = compute(modele, numTir, remnentGrid, decimation, listZone, startNumerisation, dt, ref, seuil, centrageAbsolu, delta, false, frameId);
                    if (curve != null) {
                        dacCurves.add(curve);
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return dacCurves;
    }

    public List<Curve> computeTFM(final IImmutableModelImpact modele, final IIbstViewContext viewContext, final IFrameGrid remnentGrid, final int decimation, final List<Zone2D> zones,
                                  final double startNumerisation, final double dt, final double ref, final double seuil, final boolean centrageAbsolu, final double deltaTof) {

        final IIBSTSrc src = viewContext.getSourceNode().getInstance();

        List<Curve> dacCurves = new ArrayList<Curve>();
        try {

            // Columns are capped at getCountOfColumnTcgMax, so 200 columns with a cap of 128
            // process 128. Each column is one shot, with no angle correction and no frame offset.
            int maxCol = HardwarePropertiesManager.getCountOfColumnTcgMax();
            int countColumn = remnentGrid.getXSize() > maxCol ? maxCol : remnentGrid.getXSize();
            // on boucle sur tous les tirs de la remanence
            for (int numTir = 0; numTir < countColumn; numTir++) {

                // on simule le tir
                final RayPath3D ray3d = src.getRayPath3D(0, 0, 0, numTir).limit(
                    startNumerisation,
                    startNumerisation + remnentGrid.getYSize() * dt * decimation);

                final List<Zone1D> listZone = getIntersections(zones, ray3d);

                if (listZone.size() > 0) {

                    final Curve curve = computeTFM(numTir, remnentGrid, decimation, listZone, startNumerisation, dt, ref, seuil, centrageAbsolu, deltaTof, false);
                    if (curve != null) {
                        dacCurves.add(curve);
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return dacCurves;
    }

    private List<Zone1D> getIntersections(final List<Zone2D> zones, final RayPath3D ray3d) {
        // Each Zone2D becomes a Zone1D spanning the time interval where the ray crosses it, in
        // zone order; a null interval leaves the zone out, so the result can be shorter than
        // zones.
        List<Zone1D> listZone = new ArrayList<Zone1D>();
        for (final Zone2D zone : zones) {
            // on détermine l'intervalle temporel de la
            // grille dans laquelle le tir se propage
            final Interval timeInterval = UVGateAlgo.computeTimeIntervalFromUVArea(
                ray3d,
                zone.getStartX(),
                zone.getStartX() + zone.getLengthX(),
                zone.getStartY(),
                zone.getStartY() + zone.getLengthY());

            // on construit une zone 1D qui sera utilisée dans le compute (1 zone 1D par zone 2D).
            // Chaque zone 1D a un temp de début et une longueur permettant de construire l'intervalle temporel.
            if (timeInterval != null) {

                final Zone1D zone1d = new Zone1D();
                zone1d.setStart(timeInterval.getMin());
                zone1d.setLength(timeInterval.getLength());
                listZone.add(zone1d);
            }
        }
        return listZone;
    }

    /**
     * @param modele
     * @param numTir
     *        le numéro du tir à traiter
     * @param remnentGrid
     *        les données de la remanence
     * @param zones
     *        les gates
     * @param startNumerisation
     *        T0 pour tous les tirs snumerisation
     * @param dt
     * @param ref
     * @param seuil
     * @param centrageAbsolu
     *        ajoute le point 0,0 à la courbe
     * @param deltaTof
     *        écart minimal en tof entre deux points de la courbe
     *
     * @return la courbe correspondante à la remanence et à la DAC
     */
    public Curve compute(IImmutableModelImpact modele, final int numTir, final IFrameGrid remnentGrid,
                         final int decimation, final List<Zone1D> zones, final double startNumerisation, final double dt, final double ref, final double seuil, final boolean centrageAbsolu,
                         final double deltaTof, final boolean multimax, int frameId) {

        // data temporaires
        Set<IDacPoint> curveSet = new TreeSet<>(getPointComparator());

        // Points go into a TreeSet ordered by TOF, so a point whose TOF equals a stored one is not
        // added and the first stays.
        double max;
        double newTof;
        int echMax;

        double tof = 0;
        double gain = 0;

        // saut is the number of columns per shot group and offset the first column of frameId's
        // block: 128 columns, 2 groups and frameId 1 read column numTir + 64.
        final int saut = remnentGrid.getXSize() / modele.getNbGroupesTirs();
        final int offset = frameId * saut;

        if (zones != null) {
            for (final Zone1D zone : zones) {

                // L'intervalle est en fait un segment n'est pas forcement en ascendance ou descendance cas le plus fréquent : En ascendance c'est a dire que getMin est plus petit que getMax
                final double tMin = zone.getStart();
                final double tMax = zone.getStart() + zone.getLength();

                // Zones whose end is not after their start contribute nothing.
                if (Double.compare(tMin, tMax) < 0) {

                    // on canonise l'intervalle de temps
                    // entre les index 0 et size de la grille
                    int echMin = (int) ((tMin - startNumerisation) / (dt * decimation));
                    // Times become indexes in the decimated grid by truncation, then are clamped
                    // to [0, YSize - 1].
                    echMax = (int) ((tMax - startNumerisation) / (dt * decimation));

                    echMin = Math.max(0, echMin);
                    echMax = Math.min(remnentGrid.getYSize() - 1, echMax);

                    max = 0;
                    ISampleData gridCell;
                    float value;

                    // The largest absolute sample is searched, skipping null cells; if nothing
                    // exceeds 0 the index stays at echMin.
                    int numEchMax = echMin;

                    for (int numEch = echMin; numEch <= echMax; numEch++) {
                        gridCell = remnentGrid.getSampleAt(numTir + offset, numEch);
                        if (gridCell != null) {
                            value = Math.abs(gridCell.getValue());
                            if (value > max) {
                                max = value;
                                numEchMax = numEch;
                            }
                        }
                    }
                    newTof = numEchMax * decimation * dt + startNumerisation;
                    // A point is kept only if its TOF differs by more than deltaTof from the last
                    // accepted TOF, which starts at 0 so maxima within deltaTof of time 0 are
                    // dropped, and its amplitude exceeds seuil. Gain is 20 log10(ref / max): ref
                    // 100 and max 10 give 20 dB, and a max above ref gives a negative gain.
                    if (Math.abs(newTof - tof) > deltaTof) {
                        if (max > seuil) {
                            tof = newTof;
                            gain = 20 * Math.log10(ref / max);

                            curveSet.add(new DacPoint(tof, gain, false));
                        }
                    }
                }
            }
        }

        // Without any point the method returns null rather than an empty curve.
        if (curveSet.size() > 0) {

            // ajoute le point 0,0
            if (centrageAbsolu) {
                // The (0, 0) point is not added when a point at TOF 0 already exists.
                curveSet.add(new DacPoint(0.0, 0.0));
            }

            final Curve curveResult = new Curve();
            curveResult.setIdTir(numTir);
            // nbPoints and the three parallel lists follow the set's ascending TOF order.
            curveResult.setNbPoints(curveSet.size());
            for (IDacPoint point : curveSet) {
                curveResult.getTofs().add(point.getTof());
                curveResult.getGains().add(point.getGain());
                curveResult.getDiscardedPoints().add(point.isDiscarded());
            }

            return curveResult;

        }
        return null;

    }

    /**
     * Same algorithm as the per-shot compute, except that column numTir is read directly, with no
     * frame offset.
     */
    public Curve computeTFM(final int numTir, final IFrameGrid remnentGrid, final int decimation, final List<Zone1D> zones, final double startNumerisation, final double dt, final double ref, final double seuil, final boolean centrageAbsolu,
                            final double deltaTof, final boolean multimax) {

        // data temporaires
        Set<IDacPoint> curveSet = new TreeSet<>(getPointComparator());

        double max;
        double newTof;
        int echMax;

        double tof = 0;
        double gain = 0;

        if (zones != null) {
            for (final Zone1D zone : zones) {

                // L'intervalle est en fait un segment n'est pas forcement en ascendance ou descendance cas le plus fréquent : En ascendance c'est a dire que getMin est plus petit que getMax
                final double tMin = zone.getStart();
                final double tMax = zone.getStart() + zone.getLength();

                if (Double.compare(tMin, tMax) < 0) {

                    // on canonise l'intervalle de temps
                    // entre les index 0 et size de la grille
                    int echMin = (int) ((tMin - startNumerisation) / (dt * decimation));
                    echMax = (int) ((tMax - startNumerisation) / (dt * decimation));

                    echMin = Math.max(0, echMin);
                    echMax = Math.min(remnentGrid.getYSize() - 1, echMax);

                    max = 0;
                    ISampleData gridCell;
                    float value;

                    int numEchMax = echMin;

                    for (int numEch = echMin; numEch <= echMax; numEch++) {
                        gridCell = remnentGrid.getSampleAt(numTir, numEch);
                        if (gridCell != null) {
                            value = Math.abs(gridCell.getValue());
                            if (value > max) {
                                max = value;
                                numEchMax = numEch;
                            }
                        }
                    }
                    newTof = numEchMax * decimation * dt + startNumerisation;
                    if (Math.abs(newTof - tof) > deltaTof) {
                        if (max > seuil) {
                            tof = newTof;
                            gain = 20 * Math.log10(ref / max);

                            curveSet.add(new DacPoint(tof, gain, false));
                        }
                    }
                }
            }
        }

        if (curveSet.size() > 0) {

            // ajoute le point 0,0
            if (centrageAbsolu) {
                curveSet.add(new DacPoint(0.0, 0.0));
            }

            final Curve curveResult = new Curve();
            curveResult.setIdTir(numTir);
            curveResult.setNbPoints(curveSet.size());
            for (IDacPoint point : curveSet) {
                curveResult.getTofs().add(point.getTof());
                curveResult.getGains().add(point.getGain());
                curveResult.getDiscardedPoints().add(point.isDiscarded());
            }

            return curveResult;

        }
        return null;

    }

    /**
     * algo de conversion d'une courbe DAC en liste de pics
     *
     * @param curve
     *        la courbe a convertir
     * @param peaks
     *        la liste de pics résultat
     * @param threshold
     *        seuil DAC
     * @param ref
     *        référence amplitude
     * @param startT
     *        dt1 min
     * @param lengthT
     *        dt1 max
     */
    public void curveToPeaks(final Curve curve, ListPropertyNode<IPeak> peaks, final double threshold,
                             final double ref, final double startT, final double lengthT) {
        // The target list is cleared first, so afterwards it holds only this curve's peaks.
        peaks.clear();
        final List<Double> tofs = curve.getTofs();
        // threshold is a percentage of ref: 50 gives a level of 0.5 * ref, expressed in dB
        // relative to ref. Each point's amplitude is that level minus its gain, converted back to
        // an absolute amplitude.
        final double dbRef = ImpactTools.toRelativeAmpDb(ref, ref * (threshold / 100));
        for (int i = 0; i < tofs.size(); i++) {
            double tof = tofs.get(i);
            // Only TOFs strictly between startT and lengthT are kept; lengthT serves as the upper
            // time bound.
            if (tof > startT && tof < lengthT) {
                peaks.add(
                    new Peak(ImpactTools.toAbsoluteAmp(ref, dbRef - curve.getGains().get(i)), tof));
            }
        }
        Collections.sort(peaks, getPointComparator());
    }

    /**
     * algo de conversion d'une courbe DAC en points de DAC
     *
     * @param curve
     * @param points
     * @param startT
     *        dt1 min
     * @param endT
     *        dt1 max
     * @param synchronizingTime
     *        le temps de synchronisations
     */
    public void curveToDacPoints(
        final Curve curve,
        final ListPropertyNode<IDacPoint> points,
        final double startT,
        final double endT,
        final double synchronizingTime) {
        points.clear();
        final List<Double> tofs = curve.getTofs();
        final List<Double> gains = curve.getGains();
        for (int i = 0; i < tofs.size(); i++) {
            final double tof = tofs.get(i);
            final double gain = gains.get(i);
            // The window test uses tof + synchronizingTime with exclusive bounds, but the stored
            // point keeps the unshifted tof.
            if (tof + synchronizingTime > startT && tof + synchronizingTime < endT) {
                IDacPoint peak = new DacPoint(tof, gain);
                points.add(peak);
            }
        }
        Collections.sort(points, getPointComparator());
    }

    /**
     * algo de conversion d'une liste de pics converti en courbe DAC
     *
     * @param peaks
     *        la DAC a convertir
     * @param idShot
     *        correspond à l'id du tir
     * @param seuilGain
     *        seuil DAC
     * @param ref
     *        référence amplitude
     * @param memorizeGain
     *        Nouvelle courbe en tenant compte du gain des points précédents.
     *
     * @return curve
     */
    public Curve peaksToCurve(final List<IPeak> peaks, final int idShot, final double seuilGain, final double ref, final boolean memorizeGain) {
        // The caller's list is sorted in place.
        Collections.sort(peaks, getPointComparator());

        final Curve curve = new Curve();
        double lastGain = 0.0;
        for (int i = 0; i < peaks.size(); i++) {
            IPeak peak = peaks.get(i);

            double tof = peak.getTof();
            // Each gain is the dB of the threshold level (seuilGain percent of ref) minus the dB
            // of the peak amplitude, plus lastGain; with memorizeGain every gain builds on the
            // previous point's, so gains accumulate along TOF.
            double gain = lastGain + ImpactTools.toRelativeAmpDb(ref, ref * (seuilGain / 100)) - ImpactTools.toRelativeAmpDb(ref, peak.getAmp());
            curve.getTofs().add(tof);
            curve.getGains().add(gain);
            if (memorizeGain) {
                lastGain = gain;
            }
            // nbPoints and idTir are only set inside the loop, so an empty peak list returns a
            // curve whose id and count were never set.
            curve.setNbPoints(curve.getTofs().size());
            curve.setIdTir(idShot);
        }
        return curve;
    }

    /**
     * algo de conversion d'une liste de IDacPoint converti en courbe DAC
     *
     * @param dacPoints
     *        la DAC a convertir
     * @param idShot
     *        correspond à l'id du tir
     *
     * @return curve
     */
    public Curve dacPointToCurve(final List<IDacPoint> dacPoints, final int idShot) {
        // Sorts the caller's list in place and copies gains unchanged; as in peaksToCurve, an
        // empty list leaves id and count unset.
        Collections.sort(dacPoints, getPointComparator());

        final Curve curve = new Curve();

        for (int i = 0; i < dacPoints.size(); i++) {
            IDacPoint peak = dacPoints.get(i);

            double tof = peak.getTof();
            double gain = peak.getGain();
            curve.getTofs().add(tof);
            curve.getGains().add(gain);
            curve.setNbPoints(curve.getTofs().size());
            curve.setIdTir(idShot);
        }
        return curve;
    }

    /**
     * algo de conversion d'une liste de pics converti en courbe DAC
     *
     * @param peaks
     *        la DAC a convertir
     * @param seuilGain
     *        seuil DAC
     * @param ref
     *        référence amplitude
     *
     * @return une liste de IDacPoint
     */
    public List<IDacPoint> peaksToDacPoint(final List<IPeak> peaks, final int idShot, final double seuilGain, final double ref) {
        // Sorts the caller's list in place and returns a new observable list node.
        Collections.sort(peaks, getPointComparator());

        ListPropertyNode<IDacPoint> points =
            NodeFactory.getInstance().createListNode(new ObservableListCore(), IDacPoint.class);
        for (int i = 0; i < peaks.size(); i++) {
            IPeak peak = peaks.get(i);

            double tof = peak.getTof();
            // Gain is 20 log10(level / |amp|) with level = ref * seuilGain / 100: ref 100,
            // seuilGain 50 and amp 5 give 20 dB. A zero amplitude yields positive infinity.
            double gain = 20 * Math.log10(ref * (seuilGain / 100) / Math.abs(peak.getAmp()));
            points.add(new DacPoint(tof, gain));
        }
        return points;
    }

    /**
     * Renvoie la liste des pentes de la courbe DAC
     */
    public List<Double> getSlopes(final Curve curve) {

        final List<Double> slopes = new ArrayList<Double>();
        double s;

        // Slopes are differences between consecutive gains, not divided by TOF, with the first
        // taken against 0: gains 3, 5, 4 give 3, 2, -1.
        double lastGain = 0.0;
        List<Double> gains = curve.getGains();
        for (int i = 0; i < gains.size(); i++) {
            s = gains.get(i) - lastGain;
            lastGain = gains.get(i);
            slopes.add(s);
        }
        return slopes;
    }

    /**
     * comparateur de point de DAC
     *
     * @return the pointComparator
     */
    public Comparator<ITof> getPointComparator() {
        // Built on first use and cached; orders by TOF with Double.compare, so TreeSets using it
        // treat equal TOFs as one point.
        if (pointComparator == null) {
            pointComparator = new Comparator<ITof>() {

                @Override
                public int compare(final ITof point1, final ITof point2) {
                    return Double.compare(point1.getTof(), point2.getTof());
                }
            };
        }
        return pointComparator;
    }

    public <E extends ITof> int findClosePoint(final List<E> values, final double tof, final double delta) {
        boolean found = false;

        // Linear scan that returns the first index whose TOF lies within delta, bound included,
        // not the closest one; -1 when none does.
        for (int index = 0; index < values.size(); index++) {
            final ITof peak = values.get(index);
            final double deltaTof = Math.abs(peak.getTof() - tof);
            if (deltaTof <= delta) {
                return index;
            }
        }
        return -1;
    }
}
