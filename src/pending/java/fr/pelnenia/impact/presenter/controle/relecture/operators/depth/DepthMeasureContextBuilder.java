/*
 * Static helper that wires a depth measure context for one ROI. An accessor node over the ROI's
 * acquisition data feeds both the algorithm factory and the input node, and a lazy node built on
 * that input yields the depth measure.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.depth;

import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.civavisu.us.ibst.roi.session.IIbstRoiContext;
import fr.pelnenia.impact.core.node.ILazyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.measurements.indicators.ICaptureAlgoFactory;
import fr.pelnenia.visudck.core.graph.roi.IRoiInstance;
import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;
import fr.pelnenia.visudck.us.ibst.oper.roi.common.RoiIbstAccessorNodeProvider;
import fr.pelnenia.xtools.dn.IInstanceNode;

/**
 * Builder de DepthMeasureContext.
 */
public final class DepthMeasureContextBuilder {

    private DepthMeasureContextBuilder() {
    }

    /**
     * Construit une {@link IDepthMeasureContext} avec le {@link IIbstRoiContext} donné en paramètre.
     *
     * @param roiContext le context lié.
     * @return le depth measure context.
     */
    public static IDepthMeasureContext buildDepthMeasureContext(final IIbstRoiContext roiContext) {
        // The same accessor node is shared by the factory and the input node, so both read the
        // same ROI data.
        final IInstanceNode<IIbstAccessor<DataAcquisition>> dataAccessorNode = RoiIbstAccessorNodeProvider.buildDefault(roiContext);
        final ICaptureAlgoFactory<IDepthMeasure> algoFactory = new DepthAlgoFactory(dataAccessorNode);
        final DepthMeasureDataInNode depthMeasureDataInNode = DepthMeasureDataInNode.buildDepthMeasureDataInNode(dataAccessorNode);
        // The lazy node uses the factory's buildNewAlgo as its producer, with the input node as
        // its only dependency.
        final ILazyNode<IDepthMeasure> nodeAsynch = NodeFactory.getInstance().createLazyNode(IDepthMeasure.class, algoFactory::buildNewAlgo, new IRONode[]{depthMeasureDataInNode});
        return new DepthMeasureContext(nodeAsynch);
    }
}
