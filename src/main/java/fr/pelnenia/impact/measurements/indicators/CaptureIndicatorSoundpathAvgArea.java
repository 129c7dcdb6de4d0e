/*
 * Provides the average-soundpath indicator for an area bounded by cursors. In acquisition it gives
 * no value, because the algorithm only stamps NaN on the peak indicator. In review, buildRelAlgo
 * passes the consign to CaptureIndicatorAlgoArea, which returns the average soundpath and the shot
 * and sequence where the minimum soundpath lies. The value may then be converted to inches. The
 * indices are mapped to the result's shot and skew fields according to how many shots and
 * sequences the source holds.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.indicators.acquisition.ACaptureAcqAlgo;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ACaptureRelAlgo;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorResult;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorResult;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.util.List;

public class CaptureIndicatorSoundpathAvgArea extends ACaptureIndicator {
    public CaptureIndicatorSoundpathAvgArea() {
        super(CaptureMeasIdentite.MEASURE_SOUNDPATH_AVG_AREA, EnumDataType.SOUNDPATH_AVERAGE_AREA);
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
        // Passes the inherited unit list and the distance unit currently held in the preferences
        // to getOrganisedEnumUnits.
        return getOrganisedEnumUnits(super.getEnumUnits(),GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue());
    }
    @Override
    public ACaptureAlgo<PeakIndicator> buildAcqAlgo(final PeakIndicator peakIndicator, final CaptureAcqIndicatorConsign consign) {
        return new ACaptureAcqAlgo() {
            @Override
            public PeakIndicator run() throws InterruptedException {
                // Nothing is computed at acquisition time, so the supplied peak indicator is
                // marked NaN and returned as is.
                peakIndicator.setValue(Double.NaN);
                return peakIndicator;
            }
        };
    }
    @Override
    public ACaptureAlgo<ICaptureRelIndicatorResult> buildRelAlgo(final CaptureRelIndicatorConsign consign) {
        return new ACaptureRelAlgo() {
            @Override
            public ICaptureRelIndicatorResult run() throws InterruptedException {
                // Without a consign the caller gets null instead of a result object.
                if (consign==null) {
                    return null;
                }
                Double resultValue = Double.valueOf(Double.NaN);
                Integer shotValue = null;
                Integer skewValue = null;
                Integer seqValueAlgo = null;
                Integer shotValueAlgo = null;

                // TOFD data and data without a ray path keep NaN, which ends as a null value
                // below.
                if (!consign.isTofd && consign.hasRayPath) {

                    // The area is computed only when exactly three scan cursors are set, and any
                    // other count keeps NaN. The callback forwards to checkCancelled so the area
                    // walk can stop with InterruptedException.
                    if(consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Scan).cursorCount==3){
                        CaptureIndicatorAlgoArea captureIndicatorAlgoDepthArea=new CaptureIndicatorAlgoArea();
                        CaptureIndicatorAlgoArea.AreaResult area = captureIndicatorAlgoDepthArea.getResults(consign, new CaptureIndicatorAlgoArea.ICheckCancel() {
                            @Override
                            public void checkCancel() throws InterruptedException {
                                checkCancelled();
                            }
                        });
                        resultValue = area.soundpathAvg;
                        shotValueAlgo=area.shotSoundpathMin;
                        seqValueAlgo = area.seqSoundpathMin;
                    }
                    if (consign.unit == EnumUnit.INCH) {
                        DistanceInchUnit inchUnit = new DistanceInchUnit();
                        resultValue = inchUnit.getDisplayed(resultValue);
                    }
                }

                int nbTir = consign.src.getNbTir();
                int nbSequence = consign.src.getNbSequence();

                // Shot and skew are filled only for a real value. With several shots and several
                // sequences, the shot is the minimum's shot index modulo the shot count (7 with 4
                // shots gives 3) and the skew is its sequence. If only one of the two counts is
                // above one, that index becomes the shot and the skew is 0. With one shot and one
                // sequence, both stay null.
                if (!Double.isNaN(resultValue.doubleValue())) {
                    if (nbTir>1 && nbSequence>1) {
                        shotValue = shotValueAlgo%nbTir;
                        skewValue = seqValueAlgo;
                    } else if (nbTir>1) {
                        shotValue = shotValueAlgo;
                        skewValue = 0;
                    } else if (nbSequence>1) {
                        shotValue = seqValueAlgo;
                        skewValue = 0;
                    }
                } else {
                    resultValue = null;
                }

                return new CaptureRelIndicatorResult(skewValue, resultValue,shotValue);
            }
        };
    }
}
