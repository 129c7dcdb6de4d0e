/*
 * Wires rectangle scan data into the generic 2D view through a merge. buildAlgo pairs a
 * MergeScanAlgo with a new RectangleScanAlgoFiller, fed by a factory of MergeAccessor objects
 * parameterised by rectangle accessors. The constructor forwards every provider, node and id to
 * the base class and keeps no fields of its own. buildView does not use the salvo and gate ids
 * given to the constructor. It tags the plain, non-progressive 2D view with a salvo id of -1 and
 * the numerization gate id from ModelConstants, so every view built here carries the same pair of
 * ids whatever the inputs.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageResult;
import fr.pelnenia.impact.imagerie.algo.common.MergeAccessor;
import fr.pelnenia.impact.imagerie.algo.common.MergeScanAlgo;
import fr.pelnenia.impact.imagerie.algo.rectangle.RectangleScanAlgoFiller;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base.IRectangleAccessor;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.presenter.tools.graphic.specific.specimen.provider.ISpecimenSectionGrObjNodeProvider;
import fr.pelnenia.impact.util.ModelConstants;

/**
 * The algo is a MergeScanAlgo over rectangle accessors whose filler yields
 * RectangleScanAlgoFiller.Pixel values. The accessor type the base class works with is
 * MergeAccessor<IRectangleAccessor>, which must match the factory the constructor receives.
 */
public class RectangleMergeScanViewEssential extends AImpactView2DViewEssential<MergeScanAlgo<IRectangleAccessor, RectangleScanAlgoFiller.Pixel>, MergeAccessor<IRectangleAccessor>> {


    // Constructeur
    public RectangleMergeScanViewEssential(final IIbstViewContext viewContext,
                                           final IAccessorFactory<MergeAccessor<IRectangleAccessor>> accessorFactory,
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
    }


    /**
     * A new filler is created on each call, so two algos built here never share one. The buffer
     * count, accessor factory and auto-build flag pass through unchanged.
     */
    @Override
    protected MergeScanAlgo<IRectangleAccessor, RectangleScanAlgoFiller.Pixel> buildAlgo(final int nbBuffers,
                                                                                         final IAccessorFactory<MergeAccessor<IRectangleAccessor>> accessorFactory,
                                                                                         final boolean autoBuildAlgoResult){
        // construction algo
        return new MergeScanAlgo<>(nbBuffers, accessorFactory, new RectangleScanAlgoFiller(), autoBuildAlgoResult);
    }


    /**
     * The id name comes from the base class getter. The salvoId and gateId given to the
     * constructor reach only the base class and play no part in this view. For example, a view
     * built with salvo 3 and gate 5 is still tagged -1 and the numerization gate id. Each call
     * also makes a new external node created with true.
     */
    @Override
    protected ImpactView2D<ImageResult, MergeScanAlgo<IRectangleAccessor, RectangleScanAlgoFiller.Pixel>> buildView(final MergeScanAlgo<IRectangleAccessor, RectangleScanAlgoFiller.Pixel> algo,
                                                                                                                    final IViewZoomManager viewZoomManager,
                                                                                                                    final IRONode<Boolean> isometryNode,
                                                                                                                    final INode<Boolean> paletteShowedNode,
                                                                                                                    final boolean curveScan){
        // construction view, avec des ids salvo / gate fixes
        return new ImpactView2D<>(super.getIdName(),
                                  this,
                                  -1,
                                  ModelConstants.NUMERIZATION_GATE_ID,
                                  algo,
                                  viewZoomManager,
                                  isometryNode,
                                  paletteShowedNode,
                                  curveScan,
                                  NodeFactory.getInstance().createExternalNode(true));
    }


}
