/*
 * Holds a sizing measure together with its depth extension, both stored as given and returned
 * unchanged by the getters.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.sizing;

public class CaptureSizingDepthMeasure implements ICaptureSizingDepthMeasure {

    final ICaptureSizingMeasure captureSizingMeasure;
    final CaptureSizingUtil.SizingDepthExtension sizingExtension;

    /**
     * No copy or null check is made on either reference.
     */
    public CaptureSizingDepthMeasure(ICaptureSizingMeasure captureSizingMeasure, CaptureSizingUtil.SizingDepthExtension SizingExtension) {
        this.captureSizingMeasure = captureSizingMeasure;
        this.sizingExtension = SizingExtension;
    }

    @Override
    public ICaptureSizingMeasure getCaptureSizingMeasure() {
        return captureSizingMeasure;
    }

    @Override
    public CaptureSizingUtil.SizingDepthExtension getExtension() {
        return sizingExtension;
    }

}
