/*
 * Builds a new SizingWTDetectionAlgo on each buildNewAlgo call. The data accessor, domain, sizing
 * and step-increment come from their nodes at that moment, while the view type and processing mode
 * are fixed at construction.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.sizing;

import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.measurements.indicators.ACaptureAlgo;
import fr.pelnenia.impact.measurements.indicators.ICaptureAlgoFactory;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureDomainDefNode;
import fr.pelnenia.impact.uimodel.Sizing;
import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;

public class SizingWTDetectionAlgoFactory implements ICaptureAlgoFactory<ICaptureSizingWTDetectionMeasure> {

    private final IRONode<IIbstAccessor<DataAcquisition>> dataAccessorNode;
    private final IRONode<Sizing> sizingNode;
    private final IRONode<Double> stepIncrementNode;
    private final CaptureDomainDefNode domainNode;
    private final EIbstTypeView typeView;
    private final IFrameImpact.IProcessingMode processingMode;

    /**
     * The argument order differs from the SizingWTDetectionAlgo constructor: here the domain node
     * comes before the sizing node.
     */
    public SizingWTDetectionAlgoFactory(IRONode<IIbstAccessor<DataAcquisition>> dataAccessorNode,
                                        CaptureDomainDefNode domainNode,
                                        IRONode<Sizing> sizingNode,
                                        EIbstTypeView typeView,
                                        IRONode<Double> stepIncrementNode,
                                        IFrameImpact.IProcessingMode processingMode) {

        this.dataAccessorNode = dataAccessorNode;
        this.sizingNode = sizingNode;
        this.domainNode = domainNode;
        this.typeView = typeView;
        this.stepIncrementNode = stepIncrementNode;
        this.processingMode = processingMode;
    }


    /**
     * Each call snapshots the node values, so a node change after building needs a new algo.
     * stepIncrementNode must hold a non-null value, because it is unboxed to double. The detection
     * constructor also reads geometry and pitches from the accessor's source right away.
     */
    @Override
    public ACaptureAlgo<ICaptureSizingWTDetectionMeasure> buildNewAlgo() {
        IIbstAccessor<DataAcquisition> datas = dataAccessorNode.getValue();
        return new SizingWTDetectionAlgo(datas, sizingNode.getValue(), domainNode.getValue(), typeView, stepIncrementNode.getValue(), processingMode);
    }

}
