/*
 * Acquisition-mode indicator context type that adds no methods.
 */
package fr.pelnenia.impact.measurements.indicators.acquisition;

import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorContext;

public interface ICaptureAcqIndicatorContext extends ICaptureIndicatorContext
{

}
