/*
 * Sets up a 2D view of FFT data. It differs from the echo views in two ways. First, it builds a
 * computed activation flag from the signal-form node. Second, it overrides buildView so the
 * created ImpactView2D gets that flag together with the salvo and gate ids, which this class keeps
 * itself. The base calls buildAlgo for the AlgoFFT and buildView for the view that shows it.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageResult;
import fr.pelnenia.impact.imagerie.algo.fft.AlgoFFT;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.IFFTAccessor;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

public class FFTViewEssential extends AImpactView2DViewEssential<AlgoFFT, IFFTAccessor> {
	/**
	 * The salvo id is copied here so buildView can pass it to ImpactView2D. The gate id below is
	 * kept for the same reason.
	 */
	private final int salvoId;
	private final int gateId;
	private final IRONode<Boolean> activatedNode;

	public FFTViewEssential(IIbstViewContext viewContext, IAccessorFactory<IFFTAccessor> _factory, CursorGrObjNodeManager _cursorNodeManager, ZoomNodeManager _zoomManager,
			INode<Boolean> _zoomLinkedNode, int _salvoId, int _gateId, ViewType _type, boolean _relecture, IRONode<EnumSignalForm> signalFormNode) {

		super(viewContext, _factory,
		      null,
		      null,
		      _cursorNodeManager, _zoomManager, _zoomLinkedNode, NodeFactory.getInstance().getFalseConstNode(),
		      _salvoId, _gateId, _type, _relecture);
		this.salvoId = _salvoId;
		this.gateId = _gateId;
		// This node is computed from signalFormNode. Whenever its value is recomputed, it is false
		// only for ENVELOPE. Any other form gives true, and so does a null form, because the test
		// compares references with !=.
		this.activatedNode = new AComputeNode<Boolean>(Boolean.class, signalFormNode) {
			@Override
			protected Boolean computePropertyValue() {
				return signalFormNode.getValue() != EnumSignalForm.ENVELOPE;
			}
		};
	}

	@Override
	protected AlgoFFT buildAlgo(int _nbBuffers, IAccessorFactory<IFFTAccessor> _restitutionFactory, boolean autoBuildAlgoResult) {
		return new AlgoFFT(_nbBuffers, _restitutionFactory, autoBuildAlgoResult);
	}

	@Override
	protected ImpactView2D<ImageResult, AlgoFFT> buildView(AlgoFFT algo, IViewZoomManager viewZoomManager, IRONode<Boolean> isometryNode, INode<Boolean> paletteShowedNode,
			boolean _curveScan) {

		// The view gets its id name from the base and this object as its essential. It also gets
		// the stored ids, the algo, zoom manager and isometry node, and a new external node
		// holding false in the position after the isometry node. The curve-scan flag and the
		// signal-form-based activation node come last.
		return new ImpactView2D<>(super.getIdName(), this, salvoId, gateId, algo, viewZoomManager, isometryNode,
				NodeFactory.getInstance().createExternalNode(Boolean.valueOf(false)), _curveScan, this.activatedNode);
	}
}
