/*
 * Provides the frequency cursor indicator for acquisition and review by reusing the generic cursor
 * algorithms set to the Frequency dimension. The acquisition variant returns each cursor snapshot
 * unchanged, so that step applies no unit conversion. The available units are ordered around the
 * preferred distance unit, as for the other indicators.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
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

public class CaptureIndicatorFreqCursor extends ACaptureIndicator {

    public CaptureIndicatorFreqCursor() {
        super(CaptureMeasIdentite.MEASURE_FREQUENCY_CURSOR, EnumDataType.FREQ_CURSOR);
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
    	// The preferred distance unit, not a frequency unit, is what is passed to order the
    	// inherited unit list.
    	return getOrganisedEnumUnits(super.getEnumUnits(), GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue());
    }

    @Override
    public ACaptureAlgo<PeakIndicator> buildAcqAlgo(final PeakIndicator peakIndicator, final CaptureAcqIndicatorConsign consign) {
        return new CaptureAcqCursorAlgo(EnumDimension.Frequency, peakIndicator, consign) {
            
            @Override
            protected CaptureMeasUtil.CursorSnapShot transformSnapShot(final CaptureMeasUtil.CursorSnapShot snapShotTmp, EnumUnit unit) throws InterruptedException {
                return snapShotTmp;
            }
            
        };
    }

    @Override
    public ACaptureAlgo<ICaptureRelIndicatorResult> buildRelAlgo(final CaptureRelIndicatorConsign consign) {
    	// Review uses the generic cursor algorithm directly, with no override.
    	return new CaptureRelCursorAlgo(EnumDimension.Frequency, consign);
    }
}
