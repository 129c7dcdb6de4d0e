/*
 * Computes, for review only, the average soundpath over every data point in the source's
 * increment, scan, sequence and shot range; acquisition just yields NaN. The review algorithm
 * builds a domain from the source bounds and iterates its data accessors. It skips points whose
 * amplitude-maximum time of flight is not finite and moves each point's ray path into the local
 * frame of its mechanical position. It then sums either a time difference (microseconds) or a
 * computed soundpath distance. The sum is divided by the number of accepted points, and the skew
 * field is set from the shot and sequence counts.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civa.util.data.MutableAmpMaxTofData;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessor;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessorIterator;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.ImpactRaypathTools;
import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.indicators.acquisition.ACaptureAcqAlgo;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ACaptureRelAlgo;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorResult;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorResult;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureDomainDefinition;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureInterval;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;

import java.util.List;

public class CaptureIndicatorSoundpathAvgScan extends ACaptureIndicator {
    public CaptureIndicatorSoundpathAvgScan() {
        super(CaptureMeasIdentite.MEASURE_SOUNDPATH_AVG_CSCAN, EnumDataType.SOUNDPATH_AVERAGE_C_SCAN);
    }
    @Override
    public boolean isAvailableAcquisition() {
        return false;
    }
    @Override
    public boolean isAvailableRelecture() {
        return true;
    }
    @Override
    public List<EnumUnit> getEnumUnits() {
        // Passes the inherited unit list and the preferred distance unit from the preferences to
        // getOrganisedEnumUnits.
        return getOrganisedEnumUnits(super.getEnumUnits(),GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue());
    }
    @Override
    public ACaptureAlgo<PeakIndicator> buildAcqAlgo(final PeakIndicator peakIndicator, final CaptureAcqIndicatorConsign consign) {
        return new ACaptureAcqAlgo() {
            @Override
            public PeakIndicator run() throws InterruptedException {
                peakIndicator.setValue(Double.NaN);
                return peakIndicator;
            }
        };
    }
    @SuppressWarnings("unused")
	@Override
    public ACaptureAlgo<ICaptureRelIndicatorResult> buildRelAlgo(final CaptureRelIndicatorConsign consign) {
        return new ACaptureRelAlgo() {
            @Override
            public ICaptureRelIndicatorResult run() throws InterruptedException {
                // Without a consign the caller gets null instead of a result object.
                if (consign==null) {
                    return null;
                }
                AmpTof ampTof = new AmpTof();
                // Min and max order the bounds, so each interval is well formed whichever way
                // round the source stores its increment and scan limits.
                CaptureInterval captureIntervalInc = new CaptureInterval(Math.min(consign.src.getIncrementMin(), consign.src.getIncrementMax()), Math.max(consign.src.getIncrementMin(), consign.src.getIncrementMax()));
                CaptureInterval captureIntervalBal = new CaptureInterval(Math.min(consign.src.getBalayageMin(), consign.src.getBalayageMax()), Math.max(consign.src.getBalayageMin(), consign.src.getBalayageMax()));
                // The sequence and shot intervals span every index from 0 to count-1, so 4 shots
                // gives 0..3.
                CaptureInterval captureIntervalSeq = new CaptureInterval(0.0, consign.src.getNbSequence() - 1);
                CaptureInterval captureIntervalShot = new CaptureInterval(0.0, consign.src.getNbTir() - 1);
                CaptureDomainDefinition captureDomainDefinition = new CaptureDomainDefinition(consign.src, captureIntervalInc, captureIntervalBal, captureIntervalSeq, captureIntervalShot, true);
                MutableAmpMaxTofData mutableAmpMaxTofData = new MutableAmpMaxTofData();
                IDataAccessorIterator iter = consign.src.getDataAccessorIterator(captureDomainDefinition, Flags.valueOf(1), consign.src.getMaskOnde());

                Double resultValue = Double.NaN;
                Integer skewValue = null;

                long inc = 0;
                // TOFD, ATFM and FTP data, and data without ray paths, keep NaN and end as a null
                // value. Otherwise the sum starts at 0.
                if (!consign.isTofd && !consign.isAtfm && !consign.isFtp && consign.hasRayPath) {
                    resultValue = 0.0;
                    // In microseconds, each point adds its time of flight minus the ray path time
                    // at numInputSegment: tof 20.0 with 6.0 there adds 14.0.
                    if (consign.unit == EnumUnit.MICROSECONDS) {
                        while (iter.hasNext()) {
                            checkCancelled();
                            IDataAccessor data = iter.next();
                            data.getAmpMaxTofValue(mutableAmpMaxTofData);
                            // NaN/Inf times of flight are left out of the average
                            if (Double.isInfinite(mutableAmpMaxTofData.getTof()) || Double.isNaN(mutableAmpMaxTofData.getTof())) {
                                continue;
                            }
                            // The trajectory array is cloned before the inverse frame transform,
                            // so the accessor's own ray path is not altered. Points are x,y,z
                            // triples, hence length/3 points with stride 3.
                            Repere3D repere = Repere3D.fromArray(consign.src.getRepereControle(data.getNumIncMec(), data.getNumBalMec()));
                            double[] localTrajectories = data.getRayPath3D().trajectoires.clone();
                            Transformation3D.repereInv(repere).applyOnPoints(localTrajectories, 0, localTrajectories.length / 3, 3);
                            RayPath3D localRaypath = new RayPath3D(localTrajectories, data.getRayPath3D().tps);
                            double soundpath = localRaypath.tps[consign.numInputSegment];
                            resultValue += mutableAmpMaxTofData.getTof() - soundpath;
                            inc++;
                        }
                    } else {
                        while (iter.hasNext()) {
                            checkCancelled();
                            IDataAccessor data = iter.next();
                            data.getAmpMaxTofValue(mutableAmpMaxTofData);
                            // NaN/Inf times of flight are left out of the average
                            if (Double.isInfinite(mutableAmpMaxTofData.getTof()) || Double.isNaN(mutableAmpMaxTofData.getTof())) {
                                continue;
                            }

                            Repere3D repere = Repere3D.fromArray(consign.src.getRepereControle(data.getNumIncMec(), data.getNumBalMec()));
                            double[] localTrajectories = data.getRayPath3D().trajectoires.clone();
                            Transformation3D.repereInv(repere).applyOnPoints(localTrajectories, 0, localTrajectories.length / 3, 3);
                            RayPath3D localRaypath = new RayPath3D(localTrajectories, data.getRayPath3D().tps);
                            // In distance units, ImpactRaypathTools computes the soundpath for
                            // this time of flight along the local ray path. MmInchConverter's
                            // forward conversion is applied before summing.
                            double soundpath = ImpactRaypathTools.computeSoundpath( localRaypath, mutableAmpMaxTofData.getTof());
                            resultValue += MmInchConverter.get().convertForward(soundpath);
                            inc++;
                        }
                    }

                    // The mean uses accepted points only: a sum of 30.0 over 3 points gives 10.0.
                    // If every point was skipped or the domain was empty, inc stays 0 and the
                    // value is set to NaN explicitly.
                    if (inc!=0) {
                        resultValue=resultValue/inc;
                    }
                    else {
                        resultValue = Double.NaN;
                    }

                    // The inch display conversion runs on the averaged value only when the consign
                    // asks for INCH.
                    if (consign.unit == EnumUnit.INCH) {
                        DistanceInchUnit inchUnit = new DistanceInchUnit();
                        resultValue = inchUnit.getDisplayed(resultValue);
                    }
                }

                int nbTir = consign.src.getNbTir();
                int nbSequence = consign.src.getNbSequence();

                // The skew is ampTof.sequence only when there are several shots and several
                // sequences. If just one of the two counts exceeds one, the skew is 0. With one
                // shot and one sequence it stays null. The shot field of this result is always
                // null.
                if (!Double.isNaN(resultValue.doubleValue())) {
                    if (nbTir>1 && nbSequence>1) {
                        skewValue = ampTof.sequence;
                    } else if (nbTir>1) {
                        skewValue = 0;
                    } else if (nbSequence>1) {
                        skewValue = 0;
                    }
                } else {
                    // NaN is reported as a null value, so the result carries no measurement.
                    resultValue = null;
                }

                return new CaptureRelIndicatorResult(skewValue, resultValue, null);
            }
        };
    }
}
