/*
 * Creates a fresh SizingDepthAlgo each time one is asked for. The signal accessor, sizing, domain,
 * first pass measure and period are read from their nodes at that moment, while the view type
 * stays fixed from construction. The measure node should hold a SizingAlgo result whose grid has
 * not yet been released, since the new algorithm reads that grid and then releases it.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.sizing;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.measurements.indicators.ACaptureAlgo;
import fr.pelnenia.impact.measurements.indicators.ICaptureAlgoFactory;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureDomainDefNode;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureSignalAcquisition;
import fr.pelnenia.impact.uimodel.Sizing;
import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;

public class SizingDepthAlgoFactory implements ICaptureAlgoFactory<ICaptureSizingDepthMeasure> {

    private final IRONode<IIbstAccessor<CaptureSignalAcquisition>> dataAccessorNode;
    private final IRONode<Sizing> sizingNode;
    private final CaptureDomainDefNode domainNode;
    private final EIbstTypeView typeView;
    private final IRONode<ICaptureSizingMeasure> sizingMeasureNode;
    private final IRONode<Double> periodNode;

    public SizingDepthAlgoFactory(
            IRONode<IIbstAccessor<CaptureSignalAcquisition>> dataAccessorNode,
            CaptureDomainDefNode domainNode,
            IRONode<Sizing> sizingNode,
            EIbstTypeView typeView,
            IRONode<ICaptureSizingMeasure> sizingMeasureNode, IRONode<Double> periodNode) {
        this.dataAccessorNode = dataAccessorNode;
        this.sizingNode = sizingNode;
        this.domainNode = domainNode;
        this.typeView = typeView;
        this.sizingMeasureNode = sizingMeasureNode;
        this.periodNode = periodNode;
    }

    @Override
    public ACaptureAlgo<ICaptureSizingDepthMeasure> buildNewAlgo() {
        IIbstAccessor<CaptureSignalAcquisition> datas = dataAccessorNode.getValue();

        return new SizingDepthAlgo(
                datas,
                sizingNode.getValue(),
                domainNode.getValue(),
                typeView,
                sizingMeasureNode.getValue(),
                periodNode.getValue());
    }

}
