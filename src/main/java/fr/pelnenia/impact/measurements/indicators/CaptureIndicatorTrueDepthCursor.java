/*
 * Computes a cursor indicator that turns cursor times into true depth, in acquisition and review,
 * and is not offered for CAO 2D5 setups. Both algorithms start from a Soundpath cursor and
 * override transformSnapShot. It copies the snapshot, requires its raw times in microseconds,
 * converts data, reference and measure into depths through the shot's ray path, and converts them
 * to inches when asked. When a valid Depth cursor exists, its raw reference and measure are
 * corrected directly instead. For ATFM, the profile time of the matching profile column is
 * subtracted from each time before the depth is computed.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.access.CaptureAtfmUtil;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.ImpactRaypathTools;
import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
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
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;

import java.util.List;

public class CaptureIndicatorTrueDepthCursor extends ACaptureIndicator
{

    public CaptureIndicatorTrueDepthCursor()
    {
        super(CaptureMeasIdentite.MEASURE_TRUE_DEPTH_CURSOR, EnumDataType.TRUE_DEPTH_CURSOR);
    }


    @Override
    public boolean isAvailableAcquisition()
    {
        // Not available for CAO 2D5
        return !CaptureIndicatorTrueDepthPeak.isCao2D5();
    }


    @Override
    public boolean isAvailableRelecture()
    {
        // Not available for CAO 2D5
        return !CaptureIndicatorTrueDepthPeak.isCao2D5();
    }

    /**
     * Orders the inherited units according to the distance unit set in the application
     * preferences.
     */
    @Override
    public List<EnumUnit> getEnumUnits(){
       return getOrganisedEnumUnits(super.getEnumUnits(),GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue());
    }


    @Override
    public ACaptureAlgo<PeakIndicator> buildAcqAlgo(
            final PeakIndicator peakIndicator,
            final CaptureAcqIndicatorConsign consign)
    {
        return new CaptureAcqCursorAlgo(EnumDimension.Soundpath, peakIndicator, consign)
        {
            @Override
            protected boolean needTransformSnapShot()
            {
                return true;
            }

            // Turns a time of flight at a shot into true depth. For ATFM the shot is scaled from
            // specimen columns to profile columns with integer division: shot 10 with 50 profile
            // and 100 specimen columns reads profile column 5. A profile depth of 12, water height
            // 2 and water speed 1000 then give (12 - 2) * 500 / 1000 = 5, which is subtracted from
            // the time.
            @SuppressWarnings("deprecation")
            private double buildDepth(final RayPath3D raypath, final double tof, final int shot) {
                if(consign.isATFM) {
                    // Read the water height
                    final double waterHeight = consign.waterHeight;
                    final double waterSpeed = consign.waterSpeed;
                    double atfmProfileDepth = Double.NaN;
                    int fictiveSpecimenShot = shot * consign.columnProfileCount / consign.columnSpecimenCount;
                    Float tmpProfileDepth = consign.frameReaderManager.getDataAccessorProvider().getAtfmDataAccessor().getAtfmData(consign.salvo).getProfilDepth()[fictiveSpecimenShot];
                    if(!Float.isNaN(tmpProfileDepth)) {
                        atfmProfileDepth = (tmpProfileDepth - waterHeight) * 500. / waterSpeed;
                    }
                    // Subtract the ATFM time to the time of flight to get the specimen time
                    if(Double.isNaN(atfmProfileDepth)) {
                        return 0;
                    }
                    return ImpactRaypathTools.getIndicatorTrueDepth(consign.model,
                            consign.rafale, tof-atfmProfileDepth, consign.inputSegment, raypath, consign.salvo, consign.gate, false);
                } else {
                    return ImpactRaypathTools.getIndicatorTrueDepth(consign.model,
                            consign.rafale, tof, consign.inputSegment, raypath, consign.salvo, consign.gate, false);
                }
            }

            // Fills a new snapshot copied from snapShotTmp with setEqualTo. TOFD, or no ray path,
            // leaves data, reference and measure as NaN and returns before the unit is set.
            @Override
            protected CaptureMeasUtil.CursorSnapShot transformSnapShot(CaptureMeasUtil.CursorSnapShot snapShotTmp, EnumUnit unit) {
                /* Compute the raypath depth compensated */
                final CaptureMeasUtil.CursorSnapShot cursorSnapShot = new CaptureMeasUtil.CursorSnapShot();
                cursorSnapShot.setEqualTo(snapShotTmp);
                if(consign.isTofd || !consign.hasRayPath) {
                    cursorSnapShot.cursorData = Double.NaN;
                    cursorSnapShot.cursorMeasure = Double.NaN;
                    cursorSnapShot.cursorReference = Double.NaN;
                    return cursorSnapShot;
                }
                // The Depth cursor, when present and valid, supplies the reference and measure
                // further down.
                final CaptureMeasUtil.CursorSnapShot snapShotDepth = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Depth);
                /* Compute the raypath depth raw */
                cursorSnapShot.cursorUnit = unit;
                // Get raypath corresponding to tir
                int tirNum = consign.shot % consign.shotCount;
                // The ray path belongs to the consign's shot within the cycle. For delta or
                // synchronised gates it is swapped for the input segment's ray path.
                RayPath3D raypathData = consign.modelImmutable.getRayPath3D(tirNum);
                if (ImpactTools.isDeltaGateId(consign.gate)
                        || (consign.porte != null
                        && consign.porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE)) {
                    // For synchronized gate virtual raypath is actually the
                    // segment raypath
                    raypathData = ImpactRaypathTools.getRayPathforSynchronizedGate(raypathData, consign.inputSegment);
                }
                // Depth is only built from times; any raw unit other than microseconds throws.
                if (!(snapShotTmp.cursorRawUnit == EnumUnit.MICROSECONDS)) {
                    throw new RuntimeException();
                }

                // The shot index comes from the Shot cursor, which must be present in the map;
                // reference and measure reuse the same index.
                cursorSnapShot.cursorData = this.buildDepth(raypathData, cursorSnapShot.cursorRawData,
                        consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorDataIndex);
                // A valid Depth cursor already holds depth values, so its raw reference and
                // measure are only corrected for the emission transducer. Otherwise this
                // snapshot's own raw times are converted the same way as the data.
                if(snapShotDepth != null && snapShotDepth.valid) {
                    cursorSnapShot.cursorReference = ImpactRaypathTools.getCorrectedDepth(consign.model,
                            consign.rafale.getTransducerEmission(), snapShotDepth.cursorRawReference, false);
                    cursorSnapShot.cursorMeasure = ImpactRaypathTools.getCorrectedDepth(consign.model,
                            consign.rafale.getTransducerEmission(), snapShotDepth.cursorRawMeasure, false);
                } else {
                    cursorSnapShot.cursorReference = this.buildDepth(raypathData, cursorSnapShot.cursorRawReference,
                            consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorDataIndex);
                    cursorSnapShot.cursorMeasure = this.buildDepth(raypathData, cursorSnapShot.cursorRawMeasure,
                            consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorDataIndex);
                }
                // Only INCH is converted for display; other units keep the values returned by the
                // depth calculations.
                if (unit == EnumUnit.INCH) {
                    final DistanceInchUnit unitBuilder = new DistanceInchUnit();
                    cursorSnapShot.cursorData = unitBuilder.getDisplayed(cursorSnapShot.cursorData);
                    cursorSnapShot.cursorReference = unitBuilder.getDisplayed(cursorSnapShot.cursorReference);
                    cursorSnapShot.cursorMeasure = unitBuilder.getDisplayed(cursorSnapShot.cursorMeasure);
                }

                return cursorSnapShot;
            }
        };
    }


    @Override
    public ACaptureAlgo<ICaptureRelIndicatorResult> buildRelAlgo(final CaptureRelIndicatorConsign consign)
    {
        // Review version of the same steps. The ray path comes ready-made from
        // consign.localRaypathData, and the depth calls take the current impact and true as their
        // last argument.
        return new CaptureRelCursorAlgo(EnumDimension.Soundpath, consign)
        {
            @Override
            protected boolean needTransformSnapShot()
            {
                return true;
            }

            // For ATFM the profile column is derived from the current impact's column counts for
            // this salvo. computeProfileTime reads the profile time from the ATFM profile gate
            // source at the current increment and scanning cursor positions.
            private double buildDepth(final RayPath3D rayPath3D, final double tof, final int absoluteShot) {
                if(consign.isAtfm) {
                    final Impact impact = consign.currentImpact;
                    int fictiveSpecimenShot = absoluteShot * CaptureAtfmUtil.getProfileColumnCount(impact, consign.salvo) / CaptureAtfmUtil.getSpecimenColumnCount(impact, consign.salvo);
                    // Subtract the ATFM time to the time of flight to get the specimen time
                    double prof = ACaptureIndicator.computeProfileTime(
                            consign.srcRetreiver.getSource(consign.salvo, ModelConstants.ATFM_PROFIL_GATE_ID),
                            consign.incrementCursorDataIndex,
                            consign.scanningCursorDataIndex,
                            fictiveSpecimenShot
                            );
                    return ImpactRaypathTools.getIndicatorTrueDepth(consign.currentImpact,
                            consign.rafale, tof-prof, consign.numInputSegment, rayPath3D, consign.salvo, consign.gate, true);
                } else {
                    return ImpactRaypathTools.getIndicatorTrueDepth(consign.currentImpact,
                            consign.rafale, tof, consign.numInputSegment, rayPath3D, consign.salvo, consign.gate, true);
                }
            }

            @Override
            protected CaptureMeasUtil.CursorSnapShot transformSnapShot(CaptureMeasUtil.CursorSnapShot snapShotTmp, EnumUnit unit) {
                final CaptureMeasUtil.CursorSnapShot cursorSnapShot = new CaptureMeasUtil.CursorSnapShot();
                cursorSnapShot.setEqualTo(snapShotTmp);
                // TOFD, or no ray path, gives NaN for all three values, as in acquisition.
                if(consign.isTofd || !consign.hasRayPath) {
                    cursorSnapShot.cursorData = Double.NaN;
                    cursorSnapShot.cursorMeasure = Double.NaN;
                    cursorSnapShot.cursorReference = Double.NaN;
                    return cursorSnapShot;
                }
                /* Compute the raypath depth compensated */
                final CaptureMeasUtil.CursorSnapShot snapShotDepth = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Depth);
                /* Compute the raypath depth raw */
                cursorSnapShot.cursorUnit = unit;
                // The microseconds check runs before any depth is built; other raw units throw.
                if(!(snapShotTmp.cursorRawUnit == EnumUnit.MICROSECONDS)) {
                    throw new RuntimeException();
                }

                cursorSnapShot.cursorData = this.buildDepth(consign.localRaypathData, cursorSnapShot.cursorRawData,
                        consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorDataIndex);
                // With a valid Depth cursor its raw values are corrected; otherwise this
                // snapshot's raw reference and measure times are converted at the Shot cursor's
                // index.
                if(snapShotDepth != null && snapShotDepth.valid) {
                    cursorSnapShot.cursorReference = ImpactRaypathTools.getCorrectedDepth(consign.currentImpact,
                            consign.rafale.getTransducerEmission(), snapShotDepth.cursorRawReference, true);
                    cursorSnapShot.cursorMeasure = ImpactRaypathTools.getCorrectedDepth(consign.currentImpact,
                            consign.rafale.getTransducerEmission(), snapShotDepth.cursorRawMeasure, true);
                } else {
                    cursorSnapShot.cursorReference = this.buildDepth(consign.localRaypathData, cursorSnapShot.cursorRawReference,
                            consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorDataIndex);
                    cursorSnapShot.cursorMeasure = this.buildDepth(consign.localRaypathData, cursorSnapShot.cursorRawMeasure,
                            consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorDataIndex);
                }
                // Inch conversion for display, as in acquisition.
                if (unit == EnumUnit.INCH) {
                    final DistanceInchUnit unitBuilder = new DistanceInchUnit();
                    cursorSnapShot.cursorData = unitBuilder.getDisplayed(cursorSnapShot.cursorData);
                    cursorSnapShot.cursorReference = unitBuilder.getDisplayed(cursorSnapShot.cursorReference);
                    cursorSnapShot.cursorMeasure = unitBuilder.getDisplayed(cursorSnapShot.cursorMeasure);
                }

                return cursorSnapShot;
            }
        };
    }
}
