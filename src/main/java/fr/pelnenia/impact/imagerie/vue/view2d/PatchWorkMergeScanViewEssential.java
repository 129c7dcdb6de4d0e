/*
 * Configures the base 2D view essentials for patchwork merge scans. The algorithm is a
 * MergeScanAlgo over MergeAccessor-wrapped patchwork accessors, filled by a
 * PatchWorkScanAlgoFiller. The view is a plain, non-progressive ImpactView2D. All constructor
 * arguments go to the base class. salvoId and gateId are also kept here because buildView passes
 * them to the view.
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
import fr.pelnenia.impact.imagerie.algo.patchwork.PatchWorkScanAlgoFiller;
import fr.pelnenia.impact.imagerie.algo.patchwork.PatchWorkScanAlgoFiller.Pixel;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessor;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.presenter.tools.graphic.specific.specimen.provider.ISpecimenSectionGrObjNodeProvider;

public class PatchWorkMergeScanViewEssential extends AImpactView2DViewEssential<MergeScanAlgo<IPatchWorkAccessor, Pixel>, MergeAccessor<IPatchWorkAccessor>> {
	
	/**
	 * Copies of the salvo and gate indexes given to the base constructor, read only by buildView.
	 */
	private final int salvoId;
	private final int gateId;

	public PatchWorkMergeScanViewEssential(IIbstViewContext viewContext, IAccessorFactory<MergeAccessor<IPatchWorkAccessor>> accessorFactory,
			IColorScaleGrObjNodeProvider colorMapNodeProvider, ISpecimenSectionGrObjNodeProvider specimenSectionNodeProvider,
			CursorGrObjNodeManager cursorNodeManager, ZoomNodeManager zoomManager, INode<Boolean> zoomLinkedNode, IRONode<Boolean> isometryNode,
			int salvoId, int gateId, ViewType viewType, boolean isRelecture) {
		super(viewContext, accessorFactory, colorMapNodeProvider, specimenSectionNodeProvider, cursorNodeManager, zoomManager, zoomLinkedNode,
				isometryNode, salvoId, gateId, viewType, isRelecture);
		this.salvoId = salvoId;
		this.gateId = gateId;
	}
	@Override
	protected MergeScanAlgo<IPatchWorkAccessor, Pixel> buildAlgo(int nbBuffers, IAccessorFactory<MergeAccessor<IPatchWorkAccessor>> accessorFactory,
			boolean autoBuildAlgoResult) {
		// A new filler is created for each algorithm, so fillers are never shared between
		// algorithm instances. The buffer count, accessor factory and auto-build flag are passed
		// through unchanged.
		return new MergeScanAlgo<>(nbBuffers, accessorFactory, new PatchWorkScanAlgoFiller(), autoBuildAlgoResult);
	}
	@Override
	protected ImpactView2D<ImageResult, MergeScanAlgo<IPatchWorkAccessor, Pixel>> buildView(MergeScanAlgo<IPatchWorkAccessor, Pixel> algo,
			IViewZoomManager viewZoomManager, IRONode<Boolean> isometryNode, INode<Boolean> paletteShowedNode, boolean curveScan) {
		// The view receives this essentials object and this class's salvo and gate. Its
		// activated-view input is a new external node created with the value true rather than one
		// tied to a control view.
		return new ImpactView2D<>(super.getIdName(), this, salvoId, gateId, algo, viewZoomManager, isometryNode, paletteShowedNode, curveScan,
				NodeFactory.getInstance().createExternalNode(Boolean.valueOf(true)));
	}

}
