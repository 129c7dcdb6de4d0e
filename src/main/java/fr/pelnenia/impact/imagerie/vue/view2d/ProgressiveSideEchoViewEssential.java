/*
 * Gives the generic 2D view base class a ProgressiveSideEchoAlgo and a progressive 2D view to
 * display it. The constructor takes no colour scale, specimen section or isometry input. It passes
 * null for both providers and the factory's constant false node as the isometry node, and records
 * the salvo and gate ids it also hands to the base class. buildAlgo creates the algo from buffer
 * count, accessor factory and auto-build flag. buildView binds a given algo to the stored ids, the
 * zoom manager and the palette node.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageResult;
import fr.pelnenia.impact.imagerie.algo.progressive.IProgressiveSideEchoAccessor;
import fr.pelnenia.impact.imagerie.algo.progressive.ProgressiveSideEchoAlgo;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;

/**
 * Vue pour l'algo ProgressiveSideEcho
 */
public class ProgressiveSideEchoViewEssential extends AImpactView2DViewEssential<ProgressiveSideEchoAlgo, IProgressiveSideEchoAccessor> {

    /** IDs des donnees (salvoId / gateId) */
    private final int salvoId;
    private final int gateId;


    /**
     * Because the isometry node is fixed to the constant false node, a caller cannot turn on
     * isometric display for this view through the constructor, as it can for the scan and
     * rectangle views.
     */
    public ProgressiveSideEchoViewEssential(final IIbstViewContext viewContext,
                                            final IAccessorFactory<IProgressiveSideEchoAccessor> accessorFactory,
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
     * The isometryNode argument is forwarded as received, not replaced by the false node used in
     * the constructor. A new external node created with true is made on every call, and the ids
     * are read from this class's fields.
     */
    @Override
    protected ImpactView2D<ImageResult, ProgressiveSideEchoAlgo> buildView(final ProgressiveSideEchoAlgo algo,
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
     * Returns a new ProgressiveSideEchoAlgo per call, with its three arguments passed on unchanged
     * and no check here.
     */
    @Override
    protected ProgressiveSideEchoAlgo buildAlgo(final int nbBuffers,
                                            final IAccessorFactory<IProgressiveSideEchoAccessor> accessorFactory,
                                            final boolean autoBuildAlgoResult) {
        // construction algo
        return new ProgressiveSideEchoAlgo(nbBuffers, accessorFactory, autoBuildAlgoResult);
    }


}
