/*
 * Gives the amplitude read where the amplitude cursor crosses the amplitude curve, in acquisition
 * and in review. Both algorithms reuse the generic cursor algorithms on the Amplitude dimension
 * and override only transformSnapShot. That method copies the cursor snapshot and converts its raw
 * data, reference and measure into dB or percent. The two differ only in the amplitude reference:
 * acquisition divides the model's amplitude reference value by the consign's dynamic, while review
 * uses consign.ref directly.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqCursorAlgo;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelCursorAlgo;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorResult;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.util.List;

/**
 * Valeur de l'amplitude mesure a l'intersection de la courbe amplitude avec le curseur d'amplitude.
 */
public class CaptureIndicatorAmpCursor extends ACaptureIndicator {

    public CaptureIndicatorAmpCursor() {
        super(CaptureMeasIdentite.MEASURE_AMP_CURSOR, EnumDataType.AMPLITUDE_CURSOR);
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
        // The parent's unit list is passed to getOrganisedEnumUnits with the amplitude unit held
        // in the application preferences node.
        return getOrganisedEnumUnits(super.getEnumUnits(), GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getAmpUnitNode().getValue());
    }

    @Override
    public ACaptureAlgo<PeakIndicator> buildAcqAlgo(final PeakIndicator peakIndicator, final CaptureAcqIndicatorConsign consign) {
        return new CaptureAcqCursorAlgo(EnumDimension.Amplitude, peakIndicator, consign) {

            @Override
            protected CaptureMeasUtil.CursorSnapShot transformSnapShot(final CaptureMeasUtil.CursorSnapShot snapShotTmp, final EnumUnit unit) {
                // The converted values are written to a new snapshot filled from snapShotTmp
                // through setEqualTo, and the requested unit is stored on it as the cursor unit.
                final CaptureMeasUtil.CursorSnapShot cursorSnapShot = new CaptureMeasUtil.CursorSnapShot();
                cursorSnapShot.setEqualTo(snapShotTmp);
                cursorSnapShot.cursorUnit = unit;
                final double dynamic = consign.dynamic;
                // Example: an amplitude reference value of 100 with a dynamic of 2 gives a
                // reference of 50 for the dB or percent conversion.
                final double ref = consign.modelImmutable.getAmplitudeRefValue() / dynamic;

                // Only raw values with no unit are converted. A raw unit other than NONE, or a
                // target unit other than DECIBEL or PERCENT, ends in a RuntimeException with no
                // message.
                if (snapShotTmp.cursorRawUnit == EnumUnit.NONE) {
                    final IUnit unitLocal;
                    if (unit == EnumUnit.DECIBEL) {
                        unitLocal = new AmpDecibelUnit(ref);
                    } else if (unit == EnumUnit.PERCENT) {
                        unitLocal = new AmpPercentUnit(ref);
                    } else {
                        throw new RuntimeException();
                    }
                    // Data, reference and measure all go through the same unit object, so all
                    // three are expressed against one reference.
                    cursorSnapShot.cursorData = unitLocal.getDisplayed(cursorSnapShot.cursorRawData);
                    cursorSnapShot.cursorReference = unitLocal.getDisplayed(cursorSnapShot.cursorRawReference);
                    cursorSnapShot.cursorMeasure = unitLocal.getDisplayed(cursorSnapShot.cursorRawMeasure);
                } else {
                    throw new RuntimeException();
                }
                return cursorSnapShot;
            }
        };
    }

    @Override
    public ACaptureAlgo<ICaptureRelIndicatorResult> buildRelAlgo(final CaptureRelIndicatorConsign consign) {
        return new CaptureRelCursorAlgo(EnumDimension.Amplitude, consign) {
            @Override
            protected CaptureMeasUtil.CursorSnapShot transformSnapShot(CaptureMeasUtil.CursorSnapShot snapShotTmp, EnumUnit unit) {

                // Review variant: the same copy and conversion as in acquisition, but the
                // reference is consign.ref as given, with no division by a dynamic.
                CaptureMeasUtil.CursorSnapShot cursorSnapShot = new CaptureMeasUtil.CursorSnapShot();
                cursorSnapShot.setEqualTo(snapShotTmp);
                cursorSnapShot.cursorUnit = unit;

                if (snapShotTmp.cursorRawUnit == EnumUnit.NONE) {
                    final IUnit unitLocal;
                    if (unit == EnumUnit.DECIBEL) {
                        unitLocal = new AmpDecibelUnit(consign.ref);
                    } else if (unit == EnumUnit.PERCENT) {
                        unitLocal = new AmpPercentUnit(consign.ref);
                    } else {
                        throw new RuntimeException();
                    }
                    cursorSnapShot.cursorData = unitLocal.getDisplayed(cursorSnapShot.cursorRawData);
                    cursorSnapShot.cursorReference = unitLocal.getDisplayed(cursorSnapShot.cursorRawReference);
                    cursorSnapShot.cursorMeasure = unitLocal.getDisplayed(cursorSnapShot.cursorRawMeasure);
                } else {
                    throw new RuntimeException();
                }
                return cursorSnapShot;
            }
        };
    }

}
