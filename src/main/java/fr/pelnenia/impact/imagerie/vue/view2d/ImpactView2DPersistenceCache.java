/*
 * Adds persistence control to the 2D image view by forwarding start, stop, reset and cache reads
 * to the view's algorithm, whose type is bound to also implement the persistence interface with
 * cache type PC. Display, zoom and mouse handling come unchanged from the parent view.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.algo.common.IImageResult;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentialsBase;
import fr.pelnenia.impact.imagerie.vue.common.IViewPersistence;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;
import fr.pelnenia.impact.moteur.algo.IAlgoPersistence;

/**
 * Vue persistante générique.
 */
public class ImpactView2DPersistenceCache<R extends IImageResult, A extends IAlgoImpact<?, R> & IAlgoPersistence<PC>, PC>
        extends ImpactView2D<R, A>
        implements IViewPersistence<PC>
{

    public ImpactView2DPersistenceCache(String idName, IViewEssentialsBase<?> viewEssentials, int salvoId, int gateId, A algo,
                                        IViewZoomManager zoomMgr, IRONode<Boolean> isometryNode, boolean isCurveScan,
                                        IRONode<Boolean> activatedViewNode)
    {
        // Supplies a new external node holding false, so the palette counts as hidden and the
        // parent's coordinate context keeps a right margin of 0 until that node is set to true.
        this(idName, viewEssentials, salvoId, gateId, algo, zoomMgr, isometryNode,
             NodeFactory.getInstance().createExternalNode(false), isCurveScan, activatedViewNode);
    }

    public ImpactView2DPersistenceCache(String idName, IViewEssentialsBase<?> viewEssentials, int salvoId, int gateId, A algo,
                                        IViewZoomManager zoomMgr, IRONode<Boolean> isometryNode,
                                        INode<Boolean> paletteShowedNode, boolean isCurveScan,
                                        IRONode<Boolean> activatedViewNode)
    {
        // The parent constructor computes the coordinate context at once, so every node passed
        // here must already be usable.
        super(idName, viewEssentials, salvoId, gateId, algo, zoomMgr, isometryNode, paletteShowedNode,
              isCurveScan, activatedViewNode);
    }

    @Override
    public void startPersistence()
    {
        this.getAlgo().persistenceStart();
    }

    @Override
    public void stopPersistence()
    {
        this.getAlgo().persistenceStop();
    }

    @Override
    public void resetPersistence()
    {
        this.getAlgo().persistenceReset();
    }

    @Override
    public PC getCachePersistence()
    {
        // The view keeps no cache of its own; each call asks the algorithm again.
        return this.getAlgo().getPersistenceCache();
    }
}
