/*
 * Declares an indicator measure that says whether it is offered in acquisition and in relecture,
 * names the data type it handles, builds the algorithm that computes its value in each mode, and
 * builds the gate names and short key shown for it. Acquisition algorithms receive a PeakIndicator
 * to fill and return it, while relecture algorithms produce an ICaptureRelIndicatorResult.
 */
package fr.pelnenia.impact.measurements.indicators;

import priroVio.gui.lang.localized.ILocalizedString;

import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.measurements.ICaptureMeas;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorResult;
import fr.pelnenia.impact.uimodel.EnumDataType;

public interface ICaptureIndicator extends ICaptureMeas
{
    /**
     * CaptureAcqIndicatorManager keeps an indicator only when this returns true.
     */
    boolean isAvailableAcquisition();

    boolean isAvailableRelecture();

    EnumDataType getEnumDataType();

    ACaptureAlgo<ICaptureRelIndicatorResult> buildRelAlgo(CaptureRelIndicatorConsign consign);

    ACaptureAlgo<PeakIndicator> buildAcqAlgo(PeakIndicator peakIndicator, CaptureAcqIndicatorConsign consign);

    String buildGateName(ICaptureIndicatorContext context);

    String buildTranslatedGateName(int modelGateIndex);

    ILocalizedString buildShortKeyName(ICaptureIndicatorContext context);
}
