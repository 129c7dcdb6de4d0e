/*
 * Exposes a depth sizing result: its depth extension and the underlying sizing measure.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.sizing;

public interface ICaptureSizingDepthMeasure
{
    ICaptureSizingMeasure getCaptureSizingMeasure();

    CaptureSizingUtil.SizingDepthExtension getExtension();
}
