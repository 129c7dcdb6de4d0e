/*
 * Provides the soundpath-cursor indicator, which re-expresses cursor positions captured in
 * microseconds as soundpath values along the ray path, in acquisition and in review. Each builder
 * returns a cursor algorithm for the Soundpath dimension that asks for transformSnapShot. That
 * override copies the raw snapshot, builds one unit converter each for the data, reference and
 * measure cursors, and fills their displayed values. In acquisition, the ray paths are fetched
 * from the model for the current shot and reshaped for synchronised gates. In review, they come
 * from the consign. A raw unit other than microseconds, or a target other than microseconds,
 * millimetres or inches, throws RuntimeException.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.ImpactRaypathTools;
import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.SoundpathDepthMilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqCursorAlgo;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelCursorAlgo;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorResult;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.List;

public class CaptureIndicatorSoundpathCursor extends ACaptureIndicator {
    public CaptureIndicatorSoundpathCursor() {
        super(CaptureMeasIdentite.MEASURE_SOUNDPATH_CURSOR, EnumDataType.SOUNDPATH_CURSOR);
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
        // Passes the inherited unit list and the preferred distance unit from the preferences to
        // getOrganisedEnumUnits.
        return getOrganisedEnumUnits(super.getEnumUnits(),GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue());
    }
    @Override
    public ACaptureAlgo<PeakIndicator> buildAcqAlgo(final PeakIndicator peakIndicator, final CaptureAcqIndicatorConsign consign) {
        // Because needTransformSnapShot answers true, the cursor algorithm routes every snapshot
        // through transformSnapShot below.
        return new CaptureAcqCursorAlgo(EnumDimension.Soundpath, peakIndicator, consign) {
            @Override
            protected boolean needTransformSnapShot() {
                return true;
            }

            @Override
            protected CaptureMeasUtil.CursorSnapShot transformSnapShot(CaptureMeasUtil.CursorSnapShot snapShotTmp, final EnumUnit unit) {
                // A new snapshot is filled from the incoming one, and the incoming snapshot is
                // never written here. Only the unit and the displayed cursor fields are changed on
                // the copy.
                final CaptureMeasUtil.CursorSnapShot cursorSnapShot = new CaptureMeasUtil.CursorSnapShot();
                cursorSnapShot.setEqualTo(snapShotTmp);
                cursorSnapShot.cursorUnit = unit;

                // The consign's shot index is folded into the model's shot range: shot 5 with 4
                // shots reads ray path 1.
                int tir = consign.shot % consign.shotCount;

                RayPath3D raypathDataTmp = null;
                RayPath3D raypathReferenceTmp = null;
                RayPath3D raypathMeasureTmp = null;
                // Without a ray path, all three stay null. Their converters are then never
                // queried, because the display step below also requires hasRayPath.
                if (consign.hasRayPath) {
                    raypathDataTmp = consign.modelImmutable.getRayPath3D(tir);
                    raypathReferenceTmp = consign.modelImmutable.getRayPath3D(tir);
                    raypathMeasureTmp = consign.modelImmutable.getRayPath3D(tir);
                    // For a delta gate, or a gate whose synchronisation is SYNCHRONISEE, each ray
                    // path is replaced by the one ImpactRaypathTools derives for a synchronised
                    // gate from the input segment.
                    if (ImpactTools.isDeltaGateId(consign.gate) || (consign.porte != null && consign.porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE)) {
                        raypathDataTmp = ImpactRaypathTools.getRayPathforSynchronizedGate(raypathDataTmp, consign.inputSegment);
                        raypathReferenceTmp = ImpactRaypathTools.getRayPathforSynchronizedGate(raypathReferenceTmp, consign.inputSegment);
                        raypathMeasureTmp = ImpactRaypathTools.getRayPathforSynchronizedGate(raypathMeasureTmp, consign.inputSegment);
                    }
                }

                // The final copies are required because the anonymous converters can capture only
                // effectively final locals, and the Tmp variables are reassigned above.
                final RayPath3D raypathData = raypathDataTmp;
                final RayPath3D raypathReference = raypathReferenceTmp;
                final RayPath3D raypathMeasure = raypathMeasureTmp;

                // Only raw cursors in microseconds can be converted; any other raw unit throws
                // below.
                if (snapShotTmp.cursorRawUnit == EnumUnit.MICROSECONDS) {
                    IUnit unitLocalData;
                    IUnit unitLocalReference;
                    IUnit unitLocalMeasure;
                    // With microseconds as the target, each displayed value is the raw time minus
                    // the ray path time at the input segment: raw 12.5 with 4.0 at that segment
                    // shows 8.5. getRaw returns its argument unchanged.
                    if (unit == EnumUnit.MICROSECONDS) {
                        unitLocalData = new IUnit() {
                            @Override
                            public double getRaw(double displayed) {
                                return displayed;
                            }

                            @Override
                            public String getName() {
                                return "";
                            }

                            @Override
                            public double getDisplayed(double raw) {
                                return raw - raypathData.tps[consign.inputSegment];
                            }
                        };
                        unitLocalReference = new IUnit() {
                            @Override
                            public double getRaw(double displayed) {
                                return displayed;
                            }

                            @Override
                            public String getName() {
                                return "";
                            }

                            @Override
                            public double getDisplayed(double raw) {
                                return raw - raypathReference.tps[consign.inputSegment];
                            }
                        };
                        unitLocalMeasure = new IUnit() {
                            @Override
                            public double getRaw(double displayed) {
                                return displayed;
                            }

                            @Override
                            public String getName() {
                                return "";
                            }

                            @Override
                            public double getDisplayed(double raw) {
                                return raw - raypathMeasure.tps[consign.inputSegment];
                            }
                        };
                    } else if (unit == EnumUnit.MILIMETER || unit == EnumUnit.INCH) {
                        // Millimetres and inches both start from the millimetre soundpath unit
                        // built on the same ray path and segment. Inches are derived from that
                        // value further down.
                        unitLocalData = new SoundpathDepthMilimeterUnit(raypathData,consign.inputSegment);
                        unitLocalReference = new SoundpathDepthMilimeterUnit(raypathReference,consign.inputSegment);
                        unitLocalMeasure = new SoundpathDepthMilimeterUnit(raypathMeasure,consign.inputSegment);
                    } else {
                        throw new RuntimeException();
                    }

                    // TOFD, ATFM and FTP configurations, or a missing ray path, give NaN for all
                    // three cursors.
                    if (!consign.isTofd && !consign.isATFM && !consign.isFTP && consign.hasRayPath) {
                        cursorSnapShot.cursorData = unitLocalData.getDisplayed(cursorSnapShot.cursorRawData);
                        cursorSnapShot.cursorReference = unitLocalReference.getDisplayed(cursorSnapShot.cursorRawReference);
                        cursorSnapShot.cursorMeasure = unitLocalMeasure.getDisplayed(cursorSnapShot.cursorRawMeasure);
                    } else {
                        cursorSnapShot.cursorData = Double.NaN;
                        cursorSnapShot.cursorReference = Double.NaN;
                        cursorSnapShot.cursorMeasure = Double.NaN;
                    }

                    // This step runs after the millimetre conversion, so DistanceInchUnit is
                    // applied to the millimetre values, or to NaN when no value was computed.
                    if (unit == EnumUnit.INCH) {
                        DistanceInchUnit inchUnit = new DistanceInchUnit();
                        cursorSnapShot.cursorData = inchUnit.getDisplayed(cursorSnapShot.cursorData);
                        cursorSnapShot.cursorReference = inchUnit.getDisplayed(cursorSnapShot.cursorReference);
                        cursorSnapShot.cursorMeasure = inchUnit.getDisplayed(cursorSnapShot.cursorMeasure);
                    }

                } else {
                    throw new RuntimeException();
                }

                return cursorSnapShot;
            }
        };
    }
    @Override
    public ACaptureAlgo<ICaptureRelIndicatorResult> buildRelAlgo(final CaptureRelIndicatorConsign consign) {
        // Review applies the same conversion. Here the ray paths and segment index come from the
        // review consign: localRaypathData, localRaypathReference, localRaypathMeasure and
        // numInputSegment. Each cursor therefore reads its own consign field, whereas in
        // acquisition all three come from the same model shot.
        return new CaptureRelCursorAlgo(EnumDimension.Soundpath, consign) {
            @Override
            protected boolean needTransformSnapShot() {
                return true;
            }

            @Override
            protected CaptureMeasUtil.CursorSnapShot transformSnapShot(CaptureMeasUtil.CursorSnapShot snapShotTmp, final EnumUnit unit) {
                final CaptureMeasUtil.CursorSnapShot cursorSnapShot = new CaptureMeasUtil.CursorSnapShot();
                cursorSnapShot.setEqualTo(snapShotTmp);
                cursorSnapShot.cursorUnit = unit;

                // As in acquisition, any raw unit other than microseconds throws below.
                if (snapShotTmp.cursorRawUnit == EnumUnit.MICROSECONDS) {
                    IUnit unitLocalData;
                    IUnit unitLocalReference;
                    IUnit unitLocalMeasure;
                    // Each displayed time is the raw time minus the matching consign ray path time
                    // at numInputSegment. getRaw returns its argument unchanged.
                    if (unit == EnumUnit.MICROSECONDS) {
                        unitLocalData = new IUnit() {
                            @Override
                            public double getRaw(double displayed) {
                                return displayed;
                            }

                            @Override
                            public String getName() {
                                return "";
                            }

                            @Override
                            public double getDisplayed(double raw) {
                                return raw - consign.localRaypathData.tps[consign.numInputSegment];
                            }
                        };
                        unitLocalReference = new IUnit() {
                            @Override
                            public double getRaw(double displayed) {
                                return displayed;
                            }

                            @Override
                            public String getName() {
                                return "";
                            }

                            @Override
                            public double getDisplayed(double raw) {
                                return raw - consign.localRaypathReference.tps[consign.numInputSegment];
                            }
                        };
                        unitLocalMeasure = new IUnit() {
                            @Override
                            public double getRaw(double displayed) {
                                return displayed;
                            }

                            @Override
                            public String getName() {
                                return "";
                            }

                            @Override
                            public double getDisplayed(double raw) {
                                return raw - consign.localRaypathMeasure.tps[consign.numInputSegment];
                            }
                        };
                    } else if (unit == EnumUnit.MILIMETER || unit == EnumUnit.INCH) {
                        // Millimetres and inches share the millimetre soundpath unit, and inches
                        // are derived afterwards.
                        unitLocalData = new SoundpathDepthMilimeterUnit(consign.localRaypathData,consign.numInputSegment);
                        unitLocalReference = new SoundpathDepthMilimeterUnit(consign.localRaypathReference,consign.numInputSegment);
                        unitLocalMeasure = new SoundpathDepthMilimeterUnit(consign.localRaypathMeasure,consign.numInputSegment);

                    } else {
                        throw new RuntimeException();
                    }

                    // The review consign names its flags isAtfm and isFtp, but the rule is the
                    // same: those modes, TOFD, or no ray path give NaN for all three cursors.
                    if (!consign.isTofd && !consign.isAtfm && !consign.isFtp && consign.hasRayPath) {
                        cursorSnapShot.cursorData = unitLocalData.getDisplayed(cursorSnapShot.cursorRawData);
                        cursorSnapShot.cursorReference = unitLocalReference.getDisplayed(cursorSnapShot.cursorRawReference);
                        cursorSnapShot.cursorMeasure = unitLocalMeasure.getDisplayed(cursorSnapShot.cursorRawMeasure);
                    } else {
                        cursorSnapShot.cursorData = Double.NaN;
                        cursorSnapShot.cursorReference = Double.NaN;
                        cursorSnapShot.cursorMeasure = Double.NaN;
                    }

                    // The inch conversion is applied on top of the millimetre result, for the
                    // data, reference and measure cursors alike.
                    if (unit == EnumUnit.INCH) {
                        DistanceInchUnit inchUnit = new DistanceInchUnit();
                        cursorSnapShot.cursorData = inchUnit.getDisplayed(cursorSnapShot.cursorData);
                        cursorSnapShot.cursorReference = inchUnit.getDisplayed(cursorSnapShot.cursorReference);
                        cursorSnapShot.cursorMeasure = inchUnit.getDisplayed(cursorSnapShot.cursorMeasure);
                    }

                } else {
                    throw new RuntimeException();
                }

                return cursorSnapShot;
            }
        };
    }
}
