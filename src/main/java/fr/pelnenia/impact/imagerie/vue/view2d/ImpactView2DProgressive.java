/*
 * Wraps the 2D view for progressive algorithms so it can be asked to rebuild. Every constructor
 * argument goes to ImpactView2D unchanged. Rebuild requests arriving through IProgressiveView are
 * forwarded to the algorithm the base view holds. It adds no state of its own.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.algo.common.IImageResult;
import fr.pelnenia.impact.imagerie.algo.progressive.IProgressiveAlgo;
import fr.pelnenia.impact.imagerie.vue.common.IProgressiveView;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentialsBase;

/**
 * Impact 2D progressive view
 */
public class ImpactView2DProgressive<R extends IImageResult, A extends IProgressiveAlgo<?,R>>
        extends ImpactView2D<R, A> implements IProgressiveView {

    /**
     * Constructor
     * @param idName task id
     * @param viewEssentials view essential
     * @param gateId gate index
     * @param zoomMgr view zoom manager
     * @param isometryNode isometry ratio using state in the contol view
     */
    public ImpactView2DProgressive(final String idName,
                                   final IViewEssentialsBase<?> viewEssentials,
                                   final int salvoId,
                                   final int gateId,
                                   final A algo,
                                   final IViewZoomManager zoomMgr,
                                   final IRONode<Boolean> isometryNode,
                                   final INode<Boolean> paletteShowedNode,
                                   final boolean isCurveScan,
                                   final IRONode<Boolean> activatedViewNode) {
        // Argument order must match the ImpactView2D constructor exactly, with salvoId placed
        // between viewEssentials and gateId.
        super(idName, viewEssentials,salvoId, gateId, algo, zoomMgr, isometryNode, paletteShowedNode, isCurveScan, activatedViewNode);
    }

    @Override
    public void requestRebuild() {
        // With no algorithm there is nothing to rebuild, so the request is dropped instead of
        // failing.
        if (this.getAlgo() != null) {
            this.getAlgo().requestRebuild();
        }
    }
}
