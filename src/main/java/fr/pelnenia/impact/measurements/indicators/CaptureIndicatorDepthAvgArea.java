/*
 * Computes the average depth over an area; during acquisition it always reports NaN. On replay,
 * only consigns that are not TOFD, have a ray path and have exactly three scan cursors run
 * CaptureIndicatorAlgoArea. Its average depth becomes the value, and its shot and sequence at
 * minimum depth locate that value. The value may then be converted to inches, and the shot and
 * skew are mapped according to how many shots and sequences the source has. A NaN value is
 * reported as a null result.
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

/**
 * Indicateur : Profondeur moyenne de la surface.
 */
public class CaptureIndicatorDepthAvgArea extends ACaptureIndicator {

    /**
     * Constructeur.
     */
    public CaptureIndicatorDepthAvgArea() {
        super(CaptureMeasIdentite.MEASURE_DEPTH_AVG_AREA, EnumDataType.DEPTH_AVERAGE_AREA);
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

        // The unit list is arranged using the distance unit preference, which is read on every
        // call.
        return getOrganisedEnumUnits(super.getEnumUnits(),
                GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue());
    }

    @Override
    public ACaptureAlgo<PeakIndicator> buildAcqAlgo(final PeakIndicator peakIndicator,
            final CaptureAcqIndicatorConsign consign) {
        return new ACaptureAcqAlgo() {

            @Override
            public PeakIndicator run() throws InterruptedException {
                // Acquisition always reports NaN and does not set the indicator's shot or skew.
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
                if (consign == null) {
                    return null;
                }
                Double resultValue = Double.NaN;
                Integer shotValue = null;
                Integer skewValue = null;
                Integer seqValueAlgo = null;
                Integer shotValueAlgo = null;

                // TOFD consigns and objects without a ray path skip the area calculation, so the
                // value stays NaN.
                if (!consign.isTofd && consign.hasRayPath) { // pas de calcul pour le TOFD, seulement pour les objets
                                                             // avec trajet
                    if (consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Scan).cursorCount == 3) {

                        // The area algorithm runs only with exactly three scan cursors; any other
                        // count leaves the value NaN.
                        CaptureIndicatorAlgoArea captureIndicatorAlgoDepthArea = new CaptureIndicatorAlgoArea();
                        // The callback forwards to checkCancelled, so a cancellation raised inside
                        // getResults ends run with InterruptedException.
                        CaptureIndicatorAlgoArea.AreaResult area = captureIndicatorAlgoDepthArea.getResults(consign, new CaptureIndicatorAlgoArea.ICheckCancel() {
                            @Override
                            public void checkCancel() throws InterruptedException {
                                checkCancelled();
                            }
                        });
                        // Only the average depth is kept as the value, while the shot and sequence
                        // come from the minimum-depth point.
                        resultValue = area.depthAvg;
                        shotValueAlgo = area.shotDepthMin;
                        seqValueAlgo = area.seqDepthMin;
                    }
                    // The inch conversion is applied even when no area ran and the value is still
                    // NaN.
                    if (consign.unit == EnumUnit.INCH) {
                        DistanceInchUnit inchUnit = new DistanceInchUnit();
                        resultValue = inchUnit.getDisplayed(resultValue);
                    }
                }
                // The source's shot and sequence counts decide how the algorithm's indices map to
                // shot and skew.
                int nbTir = consign.src.getNbTir();
                int nbSequence = consign.src.getNbSequence();

                if (!Double.isNaN(resultValue)) {
                    // With several shots and sequences, the shot is wrapped and the sequence
                    // becomes the skew, e.g. 4 shots and 3 sequences with algorithm shot 9 in
                    // sequence 2 give shot 9 % 4 = 1 and skew 2.
                    if ((nbTir > 1) && (nbSequence > 1)) {
                        shotValue = shotValueAlgo % nbTir;
                        skewValue = seqValueAlgo;
                    }
                    else {
                        // With shots only, the algorithm shot is reported unwrapped and the skew
                        // is 0.
                        if (nbTir > 1) {// pas de sequences
                            shotValue = shotValueAlgo;
                            skewValue = 0;
                        }
                        else {
                            // With sequences only, the sequence index is reported as the shot and
                            // the skew is 0; with one shot and one sequence, both stay null.
                            if (nbSequence > 1) {// pas de tirs
                                shotValue = seqValueAlgo;
                                skewValue = 0;
                            }
                        }
                    }
                }
                else {
                    // A NaN value becomes null, so the result carries no value, shot or skew.
                    resultValue = null;
                }

                // The constructor takes skew first, then value, then shot.
                return new CaptureRelIndicatorResult(skewValue, resultValue, shotValue);
            }

        };
    }
}
