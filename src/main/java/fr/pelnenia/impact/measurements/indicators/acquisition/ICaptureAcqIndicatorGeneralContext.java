/*
 * General context type narrowed to acquisition indicator contexts, adding no methods.
 */
package fr.pelnenia.impact.measurements.indicators.acquisition;

import fr.pelnenia.impact.measurements.ICaptureMeasGeneralContext;

public interface ICaptureAcqIndicatorGeneralContext extends ICaptureMeasGeneralContext<ICaptureAcqIndicatorContext>
{

}
