/*
 * Marker interface fixing the general measurement context's per-measure type to
 * ICaptureRelIndicatorContext.
 */
package fr.pelnenia.impact.measurements.indicators.relecture;

import fr.pelnenia.impact.measurements.ICaptureMeasGeneralContext;

public interface ICaptureRelIndicatorGeneralContext extends ICaptureMeasGeneralContext<ICaptureRelIndicatorContext> {
}
