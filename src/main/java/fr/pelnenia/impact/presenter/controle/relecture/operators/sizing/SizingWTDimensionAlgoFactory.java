/*
 * Builds a SizingWTDimensionAlgo on each buildNewAlgo call, from the current sizing value and the
 * detection measure held by the lazy node, so the dimension step works on a detection result.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.sizing;

import fr.pelnenia.impact.core.node.ILazyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.measurements.indicators.ACaptureAlgo;
import fr.pelnenia.impact.measurements.indicators.ICaptureAlgoFactory;
import fr.pelnenia.impact.uimodel.Sizing;

public class SizingWTDimensionAlgoFactory implements ICaptureAlgoFactory<ICaptureSizingWTDimensionMeasure> {

    private final IRONode<Sizing> sizingNode;
    private final ILazyNode<ICaptureSizingWTDetectionMeasure> sizingMeasureNode;
    private final IFrameImpact.IProcessingMode processingMode;

    public SizingWTDimensionAlgoFactory(IRONode<Sizing> sizingNode, ILazyNode<ICaptureSizingWTDetectionMeasure> sizingMeasureNode, IFrameImpact.IProcessingMode processingMode) {
        this.sizingNode = sizingNode;
        this.sizingMeasureNode = sizingMeasureNode;
        this.processingMode = processingMode;
    }

    /**
     * Both values are read at build time. A null detection measure, which detection returns when
     * it has no data iterator, is passed on unchanged.
     */
    @Override
    public ACaptureAlgo<ICaptureSizingWTDimensionMeasure> buildNewAlgo() {
        return new SizingWTDimensionAlgo(sizingNode.getValue(), sizingMeasureNode.getValue(), processingMode);
    }

}
