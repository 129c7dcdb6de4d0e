/*
 * Assembles a two-dimensional image view for one salvo and gate from a view type. createView gets
 * the X and Y dimensions from the view type. It asks the subclass for an algorithm through
 * buildAlgo and wraps that algorithm in a view through buildView. It then attaches graphic objects
 * in a fixed sequence: an optional specimen section, two axis scales, bottom and left sliders, an
 * optional color map scale and a title. The color map and specimen section providers may be null,
 * and each related object is then skipped.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.app.viewEssentials.relecture.CommonRelectureViewEssentialsBase;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageResult;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.presenter.tools.graphic.specific.specimen.SpecimenSectionGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.specimen.provider.ISpecimenSectionGrObjNodeProvider;

import java.awt.Color;

public abstract class AImpactView2DViewEssential<Algo extends IAlgoImpact<Acc, ImageResult>, Acc extends IAccessor>
        extends CommonRelectureViewEssentialsBase {

    /** accessor factory, contains data to display*/
    final private IAccessorFactory<Acc> accessorFactory;

    /** node provider for colormap*/
    final private IColorScaleGrObjNodeProvider colorMapNodeProvider;

    /** node provider for specimen section (a segment line) */
    final private ISpecimenSectionGrObjNodeProvider specimenSectionNodeProvider;

    /** cursors management for ruler node management*/
    final private CursorGrObjNodeManager cursorNodeManager;

    /** manage zoom node of displayed view*/
    final private ZoomNodeManager zoomManager;

    /** node telling whether the zoom is linked*/
    final private INode<Boolean> zoomLinkedNode;
    /** node for isometry option*/
    final private IRONode<Boolean> isometryNode;

    /** salvo id*/
    final private int salvoId;

    /** gate id*/
    final private int gateId;

    /** type of view */
    final private ViewType viewType;

    /** instance mode */
    final private boolean isRelecture;

    /**Id name pour le stockage dans ImpactNode*/
    public final String idName;

    /**
     * colorMapNodeProvider and specimenSectionNodeProvider may be null, since createView checks
     * both before use, while zoomManager and cursorNodeManager are dereferenced there without a
     * check.
     */
    public AImpactView2DViewEssential(final IIbstViewContext viewContext, final IAccessorFactory<Acc> accessorFactory,
            final IColorScaleGrObjNodeProvider colorMapNodeProvider,
            final ISpecimenSectionGrObjNodeProvider specimenSectionNodeProvider,
            final CursorGrObjNodeManager cursorNodeManager, final ZoomNodeManager zoomManager,
            final INode<Boolean> zoomLinkedNode, final IRONode<Boolean> isometryNode, final int salvoId,
            final int gateId, final ViewType viewType, final boolean isRelecture) {
        super(viewContext, salvoId);
        this.accessorFactory = accessorFactory;
        this.colorMapNodeProvider = colorMapNodeProvider;
        this.specimenSectionNodeProvider = specimenSectionNodeProvider;
        this.cursorNodeManager = cursorNodeManager;
        this.zoomManager = zoomManager;
        this.zoomLinkedNode = zoomLinkedNode;
        this.isometryNode = isometryNode;
        this.salvoId = salvoId;
        this.gateId = gateId;
        this.viewType = viewType;
        this.isRelecture = isRelecture;
        // idName comes from the inherited getIdName after all fields are set, and is later handed
        // to the view and to the title object.
        idName = this.getIdName();
    }

    @Override
    public IView createView() {
        // Both axis dimensions come from the view type and are reused for the zoom manager, the
        // unit nodes and the color nodes.
        final EnumDimension xDim = ImpactView2DTools.getXDim(viewType);
        final EnumDimension yDim = ImpactView2DTools.getYDim(viewType);
        Algo algo;
        // isRelecture also becomes autoBuildAlgoResult, so a relecture instance calls buildAlgo(1,
        // factory, true) and any other instance calls buildAlgo(2, factory, false).
        if (isRelecture) {
            // instance de relecture
            algo = buildAlgo(1,accessorFactory,isRelecture); /* 1 algoResult en buffer en mode relecture*/
        } else { // instance d'Impact
            algo = buildAlgo(2,accessorFactory,isRelecture); /* 2 algoResult en buffer en mode impact*/
        }

        // The flag given to the zoom manager is true only for echodyn or FFT view types;
        // zoomLinkedNode is passed through unchanged.
        final IViewZoomManager viewZoomManager = zoomManager.createViewZoomManager(salvoId, gateId, xDim, yDim,
                ImpactView2DTools.isEchodyn(viewType) || ImpactView2DTools.isFFT(viewType) ? true : false, zoomLinkedNode);
        // Without a color map provider, a new external node holding false is created, so buildView
        // receives a palette node in both cases.
        final INode<Boolean> paletteShowedNode = colorMapNodeProvider != null ? colorMapNodeProvider
                .getPaletteShowedNode() : NodeFactory.getInstance().createExternalNode(false);
        final ImpactView2D<ImageResult, Algo> view = buildView(algo, viewZoomManager, isometryNode, paletteShowedNode,
                ImpactView2DTools.isCurveScan(viewType));

        if (specimenSectionNodeProvider != null) {
            // The section object gets the provider together with the shared true constant node.
            final SpecimenSectionGrObj specimenSectionGrObj = new SpecimenSectionGrObj(specimenSectionNodeProvider,
                    NodeFactory.getInstance().getTrueConstNode());
            view.addGrObj(specimenSectionGrObj);
        }

        // Each axis gets a unit node, a background color node and a foreground color node, each
        // looked up by salvo, gate and dimension through the cursor node manager; the same six
        // nodes feed both scales and both sliders.
        final IRONode<IUnit> xUnitNode = ImpactView2DTools.getUnitNode(salvoId, gateId, xDim, cursorNodeManager);
        final IRONode<IUnit> yUnitNode = ImpactView2DTools.getUnitNode(salvoId, gateId, yDim, cursorNodeManager);
        final IRONode<Color> xBackgroundColorNode = ImpactView2DTools.buildBackgroundColorNode(salvoId, gateId, xDim,
                cursorNodeManager);
        final IRONode<Color> yBackgroundColorNode = ImpactView2DTools.buildBackgroundColorNode(salvoId, gateId, yDim,
                cursorNodeManager);
        final IRONode<Color> xForegroundColorNode = ImpactView2DTools.buildForegroundColorNode(salvoId, gateId, xDim,
                cursorNodeManager);
        final IRONode<Color> yForegroundColorNode = ImpactView2DTools.buildForegroundColorNode(salvoId, gateId, yDim,
                cursorNodeManager);

        // The two scale objects take identical nodes and differ only in the final flag, which is
        // true for scaleAxisHGrObj and false for scaleAxisVGrObj.
        final CaptureScaleGrObj scaleAxisHGrObj = new CaptureScaleGrObj(xUnitNode, yUnitNode, xBackgroundColorNode,
                yBackgroundColorNode, xForegroundColorNode, yForegroundColorNode, true);
        final CaptureScaleGrObj scaleAxisVGrObj = new CaptureScaleGrObj(xUnitNode, yUnitNode, xBackgroundColorNode,
                yBackgroundColorNode, xForegroundColorNode, yForegroundColorNode, false);
        view.addGrObjScales(scaleAxisHGrObj);
        view.addGrObjScales(scaleAxisVGrObj);

        // Besides the shared color nodes, both sliders receive the view zoom manager created above
        // and the cursor manager's selected cursor index node.
        final CaptureSliderBottomContainerGrObj sliderBottomGrObj = new CaptureSliderBottomContainerGrObj(
                xBackgroundColorNode, yBackgroundColorNode, xForegroundColorNode, yForegroundColorNode,
                viewZoomManager, cursorNodeManager.getSelectedCursorIndexNode());
        final CaptureSliderLeftContainerGrObj sliderLeftGrObj = new CaptureSliderLeftContainerGrObj(
                xBackgroundColorNode, yBackgroundColorNode, xForegroundColorNode, yForegroundColorNode,
                viewZoomManager, cursorNodeManager.getSelectedCursorIndexNode());
        view.addGrObjScales(sliderBottomGrObj);
        view.addGrObjScales(sliderLeftGrObj);

        // Skipped when there is no provider, because CaptureColorMapScaleContainerGrObj reads many
        // nodes from the provider in its constructor.
        if (colorMapNodeProvider != null) {
            final CaptureColorMapScaleContainerGrObj colorMapScaleGrObj = new CaptureColorMapScaleContainerGrObj(
                    colorMapNodeProvider);
            view.addGrObjScales(colorMapScaleGrObj);
        }

        // The title is built from idName, the view type, the salvo id and the impact node of the
        // global default context.
        final CaptureViewTitleGrObj captureViewTitleGrObj = new CaptureViewTitleGrObj(idName,viewType,
                salvoId, DefaultContext.getGlobalContext().getImpactNode());
        view.addGrObjScales(captureViewTitleGrObj);

        return view;
    }

    /**
     * createView calls this once per view, with nbBuffers of 1 or 2 and autoBuildAlgoResult equal
     * to isRelecture.
     */
    protected abstract Algo buildAlgo(int nbBuffers,final IAccessorFactory<Acc> accessorFactory,
            boolean autoBuildAlgoResult);

    /**
     * Default construction passes the palette node and a new external node holding true;
     * subclasses may override this to build another view class.
     */
    protected ImpactView2D<ImageResult, Algo> buildView(final Algo algo, final IViewZoomManager viewZoomManager,
            final IRONode<Boolean> isometryNode, final INode<Boolean> paletteShowedNode,
            final boolean curveScan) {
        return new ImpactView2D<>(idName,this, salvoId, gateId, algo, viewZoomManager, isometryNode, paletteShowedNode,
                curveScan,NodeFactory.getInstance().createExternalNode(true));
    }

    @Override
    public IViewType getViewType() {
        return viewType;
    }

    /**
     * ROI management is offered for every view type except curve scans.
     */
    @Override
    public boolean isManagerRoiAvailable() {
        return !ImpactView2DTools.isCurveScan(viewType);
    }
}
