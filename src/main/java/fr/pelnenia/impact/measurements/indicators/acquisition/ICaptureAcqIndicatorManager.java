/*
 * Indicator manager type narrowed to acquisition contexts, adding no methods of its own.
 */
package fr.pelnenia.impact.measurements.indicators.acquisition;

import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorManager;

public interface ICaptureAcqIndicatorManager extends ICaptureIndicatorManager<ICaptureAcqIndicatorContext>
{

}
