/*
 * Acquisition indicator manager whose general context is a CaptureAcqIndicatorGeneralContext bound
 * to this manager, and which treats an indicator as valid only when it is available in
 * acquisition.
 */
package fr.pelnenia.impact.measurements.indicators.acquisition;

import fr.pelnenia.impact.measurements.indicators.ACaptureIndicatorManager;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicator;

public class CaptureAcqIndicatorManager extends ACaptureIndicatorManager<ICaptureAcqIndicatorContext> implements ICaptureAcqIndicatorManager
{


    @Override
    protected ICaptureAcqIndicatorGeneralContext buildGeneralContext() {
        return new CaptureAcqIndicatorGeneralContext(this);
    }



    @Override
    protected final boolean isIndicatorValid(ICaptureIndicator indicator) {
        return indicator.isAvailableAcquisition();
    }


}
