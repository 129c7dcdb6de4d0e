/*
 * Creates a fresh SizingAlgo each time one is asked for. The data accessor, sizing, domain,
 * sectorial flag and period are read from read-only nodes at that moment, while the view type
 * stays fixed from construction. Its constructor takes the domain node before the sizing node, the
 * reverse of SizingAlgo's own order.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.sizing;

import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.measurements.indicators.ACaptureAlgo;
import fr.pelnenia.impact.measurements.indicators.ICaptureAlgoFactory;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureDomainDefNode;
import fr.pelnenia.impact.uimodel.Sizing;
import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;

public final class SizingAlgoFactory implements ICaptureAlgoFactory<ICaptureSizingMeasure> {
    
    private final IRONode<IIbstAccessor<DataAcquisition>> dataAccessorNode;
    private final IRONode<Sizing> sizingNode;
    private final CaptureDomainDefNode domainNode;
    private final EIbstTypeView typeView;
    private final IRONode<Boolean> isSectorialNode;
    private final IRONode<Double> periodNode;

    public SizingAlgoFactory(
            IRONode<IIbstAccessor<DataAcquisition>> dataAccessorNode,
            CaptureDomainDefNode domainNode, 
            IRONode<Sizing> sizingNode,
            EIbstTypeView typeView,
            IRONode<Boolean> isSectorialNode, IRONode<Double> periodNode) {
        this.dataAccessorNode = dataAccessorNode;
        this.sizingNode = sizingNode;
        this.domainNode = domainNode;
        this.typeView = typeView;
        this.isSectorialNode = isSectorialNode;
        this.periodNode = periodNode;
    }

    @Override
    public ACaptureAlgo<ICaptureSizingMeasure> buildNewAlgo() {
        IIbstAccessor<DataAcquisition> datas = dataAccessorNode.getValue();
        
        return  new SizingAlgo(
                datas, 
                sizingNode.getValue(), 
                domainNode.getValue(), 
                typeView, 
                isSectorialNode.getValue(),
                periodNode.getValue());
        
    }
    
}
