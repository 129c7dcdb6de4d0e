/*
 * Specialises the base view builder for AlgoAScan over IAScanAccessor data, building an
 * ImpactView2DPersistenceCache in place of the default view. Both optional providers are passed as
 * null, so createView attaches no color map scale and no specimen section. Isometry stays the
 * false constant node.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.AlgoAScan;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessor;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageResult;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;

public class AScanViewEssential extends AImpactView2DViewEssential<AlgoAScan, IAScanAccessor> {

    /** salvo id*/
    final private int salvoId;

    /** gate id*/
    final private int gateId;

    public AScanViewEssential(final IIbstViewContext viewContext,
            final IAccessorFactory<IAScanAccessor> accessorFactory, final CursorGrObjNodeManager cursorNodeManager,
            final ZoomNodeManager zoomManager, final INode<Boolean> zoomLinkedNode, final int salvoId,
            final int gateId, final ViewType viewType, final boolean isRelecture) {
        // The nulls fill the color map and specimen section provider parameters.
        super(viewContext, accessorFactory, null, null, cursorNodeManager, zoomManager, zoomLinkedNode,
                NodeFactory.getInstance().getFalseConstNode(), salvoId, gateId, viewType, isRelecture);
        this.salvoId = salvoId;
        this.gateId = gateId;
    }

    @Override
    protected AlgoAScan buildAlgo(int nbBuffers,final IAccessorFactory<IAScanAccessor> accessorFactory,
            boolean autoBuildAlgoResult) {
        // createView supplies nbBuffers as 1 or 2 and autoBuildAlgoResult as isRelecture.
        return new AlgoAScan(nbBuffers,accessorFactory,autoBuildAlgoResult);
    }

    @Override
    protected ImpactView2D<ImageResult, AlgoAScan> buildView(final AlgoAScan algo,
            final IViewZoomManager viewZoomManager, final IRONode<Boolean> isometryNode,
            final INode<Boolean> paletteShowedNode, final boolean curveScan) {
        // paletteShowedNode is accepted but not forwarded; the other arguments match the base
        // buildView apart from the concrete view class.
        return new ImpactView2DPersistenceCache<>(super.getIdName(),this, salvoId, gateId, algo, viewZoomManager, isometryNode, curveScan,
                NodeFactory.getInstance().createExternalNode(true));
    }
}
