/*
 * Builds the scan-axis echo accessor for reading back a grid, taking a snapshot of its reactive
 * inputs at each create call. The constructor wraps the view context's dynamique and gain nodes as
 * Double nodes and sorts every input into two dependency lists: the scan axis and grid nodes go in
 * the pre-build list, and the dynamique and gain nodes go in the build list. create reads the
 * current scan axis and gain, then hands the grid's pending future over without waiting on it.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.scan.relecture;

import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.lazy.LazyNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.IProgressiveTopEchoAccessor;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.util.ArrayList;
import java.util.List;

public class EchoScanRelectureAccessorFactory implements IAccessorFactory<IProgressiveTopEchoAccessor> {

    private final IRONode<IAxisPositionAccessor> scanAxisPositionAccessorNode;
    private final LazyNode<IProgressiveGrid> gridNode;

    private final IRONode<Double> dynamiqueNode;
    private final IRONode<Double> gainNode;

    private final List<INodeBinding<?>> preBuildDependingNodes = new ArrayList<>();
    private final List<INodeBinding<?>> buildDependingNodes = new ArrayList<>();

    public EchoScanRelectureAccessorFactory(IIbstViewContextImpact viewContext, IRONode<IAxisPositionAccessor> scanAxisPositionAccessorNode,
                                            LazyNode<IProgressiveGrid> gridNode) {
        this.scanAxisPositionAccessorNode = scanAxisPositionAccessorNode;
        this.gridNode = gridNode;

        dynamiqueNode = new XToolsValueNode<>(viewContext.getDynamiqueNode(), Double.class);
        gainNode = new XToolsValueNode<>((IROValueNode) viewContext.getGainNode(), Double.class);

        preBuildDependingNodes.add(scanAxisPositionAccessorNode);
        preBuildDependingNodes.add(gridNode);
        buildDependingNodes.add(dynamiqueNode);
        buildDependingNodes.add(gainNode);
    }

    @Override
    public IProgressiveTopEchoAccessor create() {
        IAxisPositionAccessor scanAxisPositionAccessor = scanAxisPositionAccessorNode.getValue();
        double gain = gainNode.getValue();
        // The reference amplitude is the reciprocal of the gain, so a gain of 4.0 gives 0.25; a
        // gain of 0 gives float infinity rather than an exception.
        float echRef = (float) (1 / gain);

        return new EchoScanRelectureAccessor(scanAxisPositionAccessor, echRef, gridNode.getFutureTaskValue());
    }

    @Override
    public List<INodeBinding<?>> getPreBuildDependencies() {
        // Returns the internal list itself, so a change a caller makes to it reaches this factory.
        return preBuildDependingNodes;
    }

    @Override
    public List<INodeBinding<?>> getBuildDependencies() {
        return buildDependingNodes;
    }

}
