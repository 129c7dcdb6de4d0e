/*
 * Marker interface binding the generic indicator manager contract to ICaptureRelIndicatorContext
 * contexts.
 */
package fr.pelnenia.impact.measurements.indicators.relecture;

import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorManager;

public interface ICaptureRelIndicatorManager extends ICaptureIndicatorManager<ICaptureRelIndicatorContext> {

}
