/*
 * Gives the generic 2D view base class a ProgressiveTopEchoAlgo and a progressive 2D view to
 * display it, in the same shape as the side echo view. The constructor passes null for both the
 * colour scale and specimen section providers. It uses the factory's constant false node as the
 * isometry node, and stores the salvo and gate ids besides giving them to the base class.
 * buildAlgo builds the algo from the buffer count, accessor factory and auto-build flag. buildView
 * attaches a given algo to those stored ids and to the zoom and palette nodes it is passed.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageResult;
import fr.pelnenia.impact.imagerie.algo.progressive.IProgressiveTopEchoAccessor;
import fr.pelnenia.impact.imagerie.algo.progressive.ProgressiveTopEchoAlgo;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;

/**
 * Vue pour l'algo ProgressiveTopEcho
 */
public class ProgressiveTopEchoViewEssential extends AImpactView2DViewEssential<ProgressiveTopEchoAlgo, IProgressiveTopEchoAccessor> {

    /** IDs des donnees (salvoId / gateId) */
    private final int salvoId;
    private final int gateId;


    /**
     * No isometry parameter is offered, since isometry is pinned to the constant false node given
     * to the base class. The accessor factory must produce IProgressiveTopEchoAccessor objects to
     * match the class's type parameters.
     */
    public ProgressiveTopEchoViewEssential(final IIbstViewContext viewContext,
                                        final IAccessorFactory<IProgressiveTopEchoAccessor> accessorFactory,
                                        final CursorGrObjNodeManager cursorNodeManager,
                                        final ZoomNodeManager zoomManager,
                                        final INode<Boolean> zoomLinkedNode,
                                        final int salvoId,
                                        final int gateId,
                                        final ViewType viewType,
                                        final boolean isRelecture) {
        // construction super
        super(viewContext, accessorFactory, null, null, cursorNodeManager, zoomManager, zoomLinkedNode, NodeFactory.getInstance().getFalseConstNode(), salvoId, gateId, viewType, isRelecture);

        // ids
        this.salvoId = salvoId;
        this.gateId = gateId;
    }


    /**
     * The isometryNode received is passed on as is. Each call builds a separate view with its own
     * new external node created with true.
     */
    @Override
    protected ImpactView2D<ImageResult, ProgressiveTopEchoAlgo> buildView(final ProgressiveTopEchoAlgo algo,
                                                                           final IViewZoomManager viewZoomManager,
                                                                           final IRONode<Boolean> isometryNode,
                                                                           final INode<Boolean> paletteShowedNode,
                                                                           final boolean curveScan) {
        return new ImpactView2DProgressive<>(idName,
                this,
                salvoId,
                gateId,
                algo,
                viewZoomManager,
                isometryNode,
                paletteShowedNode,
                curveScan,
                NodeFactory.getInstance().createExternalNode(true));
    }


    /**
     * A new ProgressiveTopEchoAlgo on each call, with the buffer count, factory and flag passed on
     * unchanged and not checked here.
     */
    @Override
    protected ProgressiveTopEchoAlgo buildAlgo(final int nbBuffers,
                                            final IAccessorFactory<IProgressiveTopEchoAccessor> accessorFactory,
                                            final boolean autoBuildAlgoResult) {
        // construction algo
        return new ProgressiveTopEchoAlgo(nbBuffers, accessorFactory, autoBuildAlgoResult);
    }


}
