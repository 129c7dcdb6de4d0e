/*
 * Computes the average-area amplitude indicator for both acquisition and review. The acquisition
 * algorithm gives no live value. The review algorithm runs only when the signal is not TOFD and
 * the scan axis holds exactly three cursors. It then asks CaptureIndicatorAlgoArea for the
 * averaged amplitude and for the shot and sequence of the minimum. It converts the average to dB
 * or percent against consign.ref and maps shot and sequence onto the shot and skew of a
 * CaptureRelIndicatorResult.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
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
 * Moyenne des amplitudes moyennees avant/arriere de cartographie := Amp_moy_moy
 */
public class CaptureIndicatorAmpAvgArea extends ACaptureIndicator {

    public CaptureIndicatorAmpAvgArea() {
        super(CaptureMeasIdentite.MEASURE_AMP_AVG_AREA, EnumDataType.AMPLITUDE_AVERAGE_AREA);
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
        // The parent's unit list is passed to getOrganisedEnumUnits together with the amplitude
        // unit currently held in the application preferences node.
        return getOrganisedEnumUnits(super.getEnumUnits(), GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getAmpUnitNode().getValue());
    }

    @Override
    public ACaptureAlgo<PeakIndicator> buildAcqAlgo(final PeakIndicator peakIndicator, final CaptureAcqIndicatorConsign consign) {
        return new ACaptureAcqAlgo() {
            @Override
            public PeakIndicator run() throws InterruptedException {
                // Acquisition always reports NaN, and the caller's own peakIndicator object is the
                // one updated and returned.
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

                // A missing consign gives a null result instead of a CaptureRelIndicatorResult.
                if (consign == null) {
                    return null;
                }
                // These defaults are what comes out for TOFD or for a cursor count other than
                // three: the NaN is turned into a null value below, and shot and skew stay null.
                Double resultValue = Double.NaN;
                Integer shotValue = null;
                Integer skewValue = null;
                Integer seqValueAlgo = null;
                Integer shotValueAlgo = null;
                //Pour la tofd on ne fait rien
                if (!consign.isTofd) {
                    //Le calcul de l'algo se fait uniquement s'il y a trois curseurs
                    if (consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Scan).cursorCount == 3) {
                        final CaptureIndicatorAlgoArea captureIndicatorAlgoDepthArea = new CaptureIndicatorAlgoArea();
                        // The cancel hook lets the area computation call this algorithm's
                        // checkCancelled while it runs, so a cancelled review can end it with an
                        // InterruptedException.
                        final CaptureIndicatorAlgoArea.AreaResult area = captureIndicatorAlgoDepthArea.getResults(consign, new CaptureIndicatorAlgoArea.ICheckCancel() {
                            @Override
                            public void checkCancel() throws InterruptedException {
                                checkCancelled();
                            }
                        });
                        resultValue = area.ampAvg;

                        // The shot and sequence kept are those of the minimum amplitude found by
                        // the area computation, not of the average.
                        shotValueAlgo = area.shotAmpMin;
                        seqValueAlgo = area.seqAmpMin;
                    }
                    //Gestion ici de la conversion de résultat entre % et dB
                    if (consign.unit == EnumUnit.DECIBEL) {
                        final AmpDecibelUnit ampDecibelUnit = new AmpDecibelUnit(consign.ref);
                        resultValue = ampDecibelUnit.getDisplayed(resultValue);
                    } else if (consign.unit == EnumUnit.PERCENT) {
                        final AmpPercentUnit ampPercentUnit = new AmpPercentUnit(consign.ref);
                        resultValue = ampPercentUnit.getDisplayed(resultValue);
                    }
                }

                final int nbTir = consign.src.getNbTir();
                final int nbSequence = consign.src.getNbSequence();
                if (!Double.isNaN(resultValue)) {
                    // Example: with 4 shots and 3 sequences, a minimum at shot 9 is reported as
                    // shot 9 % 4 = 1, with its sequence as skew. With only several shots the shot
                    // is kept as is and skew is 0. With only several sequences the sequence index
                    // is reported as the shot. With one shot and one sequence both stay null.
                    if (nbTir > 1 && nbSequence > 1) {
                        shotValue = shotValueAlgo % nbTir;
                        skewValue = seqValueAlgo;
                    } else if (nbTir > 1) {
                        shotValue = shotValueAlgo;
                        skewValue = 0;
                    } else if (nbSequence > 1) {
                        shotValue = seqValueAlgo;
                        skewValue = 0;
                    }
                } else {
                    // A NaN value is returned as a null value in the result rather than as NaN.
                    resultValue = null;
                }
                return new CaptureRelIndicatorResult(skewValue, resultValue, shotValue);
            }
        };
    }

}
