/*
 * Acquisition-mode indicator context that passes its manager on to ACaptureIndicatorContext and
 * adds only the acquisition context type.
 */
package fr.pelnenia.impact.measurements.indicators.acquisition;

import fr.pelnenia.impact.measurements.indicators.ACaptureIndicatorContext;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorContext;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorManager;

public class CaptureAcqIndicatorContext extends ACaptureIndicatorContext implements ICaptureAcqIndicatorContext {


    public CaptureAcqIndicatorContext(ICaptureIndicatorManager<? extends ICaptureIndicatorContext> manager) {
        super(manager);
    }


}
