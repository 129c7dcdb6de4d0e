/*
 * Wires single, unmerged rectangle scan data into the generic 2D view. buildAlgo builds a
 * SimpleScanAlgo around a new RectangleScanAlgoFiller, with the accessor factory producing
 * IRectangleAccessor objects directly rather than merge accessors. The constructor forwards all
 * providers, nodes and ids to the base class and also stores the salvo and gate ids. buildView
 * reads those stored ids to tag the plain 2D view. Unlike the merged rectangle view, the resulting
 * view carries the ids the caller supplied.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageResult;
import fr.pelnenia.impact.imagerie.algo.common.SimpleScanAlgo;
import fr.pelnenia.impact.imagerie.algo.rectangle.RectangleScanAlgoFiller;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base.IRectangleAccessor;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.presenter.tools.graphic.specific.specimen.provider.ISpecimenSectionGrObjNodeProvider;

/**
 * The second type parameter, IRectangleAccessor, must be the type produced by the accessor factory
 * passed to the constructor. The algo's filler yields RectangleScanAlgoFiller.Pixel values.
 */
public class RectangleScanViewEssential extends AImpactView2DViewEssential<SimpleScanAlgo<IRectangleAccessor, RectangleScanAlgoFiller.Pixel>, IRectangleAccessor> {

    /** IDs des donnees (salvoId / gateId) */
    private final int salvoId;
    /**
     * Kept in this class because buildView reads these fields directly rather than asking the base
     * class for the ids.
     */
    private final int gateId;


    // Constructeur
    public RectangleScanViewEssential(final IIbstViewContext viewContext,
                                      final IAccessorFactory<IRectangleAccessor> accessorFactory,
                                      final IColorScaleGrObjNodeProvider colorMapNodeProvider,
                                      final ISpecimenSectionGrObjNodeProvider specimenSectionNodeProviderNode,
                                      final CursorGrObjNodeManager cursorNodeManager,
                                      final ZoomNodeManager zoomManager,
                                      final INode<Boolean> zoomLinkedNode,
                                      final IRONode<Boolean> isometryNode,
                                      final int salvoId,
                                      final int gateId,
                                      final ViewType viewType,
                                      final boolean isRelecture) {
        // construction super
        super(viewContext, accessorFactory, colorMapNodeProvider, specimenSectionNodeProviderNode, cursorNodeManager, zoomManager, zoomLinkedNode, isometryNode, salvoId, gateId, viewType, isRelecture);

        // ids
        this.salvoId = salvoId;
        this.gateId = gateId;
    }


    /**
     * Each call creates a new algo with its own new filler. nbBuffers, the accessor factory and
     * the auto-build flag go through unchanged, with no check here.
     */
    @Override
    protected SimpleScanAlgo<IRectangleAccessor, RectangleScanAlgoFiller.Pixel> buildAlgo(final int nbBuffers,
                                                                                             final IAccessorFactory<IRectangleAccessor> accessorFactory,
                                                                                             final boolean autoBuildAlgoResult){
        // construction algo
        return new SimpleScanAlgo<>(nbBuffers, accessorFactory, new RectangleScanAlgoFiller(), autoBuildAlgoResult);
    }


    /**
     * Example: built with salvoId 3 and gateId 5, this returns a view tagged 3 and 5, whereas the
     * merged rectangle view would tag -1 and the numerization gate id. The id name comes from
     * getIdName(), and a new external node created with true is made on each call, so separate
     * views never share it.
     */
    @Override
    protected ImpactView2D<ImageResult, SimpleScanAlgo<IRectangleAccessor, RectangleScanAlgoFiller.Pixel>> buildView(final SimpleScanAlgo<IRectangleAccessor, RectangleScanAlgoFiller.Pixel> algo,
                                                                                                                        final IViewZoomManager viewZoomManager,
                                                                                                                        final IRONode<Boolean> isometryNode,
                                                                                                                        final INode<Boolean> paletteShowedNode,
                                                                                                                        final boolean curveScan){
        // construction view
        return new ImpactView2D<>(super.getIdName(),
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


}
