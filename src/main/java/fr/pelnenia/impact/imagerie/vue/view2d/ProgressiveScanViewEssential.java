/*
 * Supplies the generic 2D view base class with a progressive scan algorithm and a progressive 2D
 * view to show its result, through two factory overrides. The constructor forwards its nodes,
 * managers and ids to the base class, with null in the specimen section slot. It also keeps its
 * own copy of the salvo and gate ids. buildAlgo makes a ProgressiveScanAlgo from the buffer count
 * and accessor factory. buildView then wraps an already-built algo of that type in a progressive
 * view tagged with the stored ids, zoom manager, isometry node and palette node.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageResult;
import fr.pelnenia.impact.imagerie.algo.progressive.ProgressiveScanAlgo;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessor;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;

/**
 * Vue pour l'algo ProgressiveScan
 */
public class ProgressiveScanViewEssential extends AImpactView2DViewEssential<ProgressiveScanAlgo, IProgressiveScanAccessor> {

    /** IDs des donnees (salvoId / gateId) */
    private final int salvoId;
    private final int gateId;



    /**
     * The colour scale provider and isometry node given here pass straight through to the base
     * class. Only the specimen section provider is left null, unlike the rectangle views, which
     * take one as a parameter.
     */
    public ProgressiveScanViewEssential(final IIbstViewContext viewContext,
                                        final IAccessorFactory<IProgressiveScanAccessor> accessorFactory,
                                        final IColorScaleGrObjNodeProvider colorMapNodeProvider,
                                        final CursorGrObjNodeManager cursorNodeManager,
                                        final ZoomNodeManager zoomManager,
                                        final INode<Boolean> zoomLinkedNode,
                                        final IRONode<Boolean> isometryNode,
                                        final int salvoId,
                                        final int gateId,
                                        final ViewType viewType,
                                        final boolean isRelecture) {
        // construction super
        super(viewContext, accessorFactory, colorMapNodeProvider, null, cursorNodeManager, zoomManager, zoomLinkedNode, isometryNode, salvoId, gateId, viewType, isRelecture);

        // ids
        this.salvoId = salvoId;
        this.gateId = gateId;
    }


    /**
     * Each call returns a new progressive view with a new external node created with true, so two
     * views built from this object never share that node. The salvo and gate ids come from this
     * class's fields.
     */
    @Override
    protected ImpactView2D<ImageResult, ProgressiveScanAlgo> buildView(final ProgressiveScanAlgo algo,
                                                                       final IViewZoomManager viewZoomManager,
                                                                       final IRONode<Boolean> isometryNode,
                                                                       final INode<Boolean> paletteShowedNode,
                                                                       final boolean curveScan){
        // The inherited idName field is read directly here, where the rectangle views call
        // getIdName() instead.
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
     * Each call makes a new algo. nbBuffers, the accessor factory and the auto-build flag are
     * handed over unchanged, and no check is made on them here.
     */
    @Override
    protected ProgressiveScanAlgo buildAlgo(final int nbBuffers,
                                            final IAccessorFactory<IProgressiveScanAccessor> accessorFactory,
                                            final boolean autoBuildAlgoResult) {
        // construction algo
        return new ProgressiveScanAlgo(nbBuffers, accessorFactory, autoBuildAlgoResult);
    }


}
