/*
 * General context for acquisition indicators that builds a new CaptureAcqIndicatorContext for each
 * measure, all sharing the manager given at construction; the index passed to buildMeasContext is
 * not used.
 */
package fr.pelnenia.impact.measurements.indicators.acquisition;

import fr.pelnenia.impact.measurements.ACaptureMeasGeneralContext;

public class CaptureAcqIndicatorGeneralContext extends ACaptureMeasGeneralContext<ICaptureAcqIndicatorContext> implements ICaptureAcqIndicatorGeneralContext
{

    private final ICaptureAcqIndicatorManager manager;


    public CaptureAcqIndicatorGeneralContext(ICaptureAcqIndicatorManager manager) {
        this.manager = manager;
    }


    @Override
    protected ICaptureAcqIndicatorContext buildMeasContext(int idx) {
        return new CaptureAcqIndicatorContext(manager);
    }

}
