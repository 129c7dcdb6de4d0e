/*
 * Describes one sizing result: its extension, its 2D sizing manager and an associated peak
 * measure.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.sizing;

import fr.pelnenia.impact.presenter.controle.relecture.operators.peak.ICapturePeakMeasure;

public interface ICaptureSizingMeasure {
    CaptureSizingUtil.SizingExtension getExtension();
    CaptureSizingUtil.IManagerSizing2D getManagerSizing2D();
    ICapturePeakMeasure getCapturePeakMeasure();
}
