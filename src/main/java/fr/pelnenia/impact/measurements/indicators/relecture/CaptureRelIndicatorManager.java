/*
 * Specializes the generic indicator manager for ICaptureRelIndicatorContext contexts: it supplies
 * a CaptureRelIndicatorGeneralContext tied to this manager and admits only indicators whose
 * isAvailableRelecture() returns true.
 */
package fr.pelnenia.impact.measurements.indicators.relecture;

import fr.pelnenia.impact.measurements.indicators.ACaptureIndicatorManager;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicator;

public class CaptureRelIndicatorManager extends ACaptureIndicatorManager<ICaptureRelIndicatorContext> implements ICaptureRelIndicatorManager {

    @Override
    protected ICaptureRelIndicatorGeneralContext buildGeneralContext() {
        return new CaptureRelIndicatorGeneralContext(this);
    }

    @Override
    protected final boolean isIndicatorValid(ICaptureIndicator indicator) {
        return indicator.isAvailableRelecture();
    }
}
