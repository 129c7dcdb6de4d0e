/*
 * Builds and keeps the display views of the inspection page during acquisition: A-scan, FFT,
 * C-scan, top, side, B/D-scan, echo and 3D shader views. Each view is assembled from a view
 * context, a data accessor factory reading through the shared FrameReaderManager, optional
 * colour-scale or specimen-section providers, and the cursor and zoom managers. build and
 * buildView3D pick that assembly by ViewType. buildAdditionnalViewsForAScan and
 * buildAdditionnalViewsForSScan then add gate graphics to an existing view and return echo-peak
 * views cached per salvo and gate. Views returned by build and the providers it creates are
 * recorded so that releaseResources can clear and release them and uninstall the lazily created
 * gate and zoom managers.
 */
package priroVio.presenter.inspection;

import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.access.CaptureCartoUtil;
import fr.pelnenia.impact.app.viewEssentials.common.bscan.BScan3DShaderViewEssentials;
import fr.pelnenia.impact.app.viewEssentials.common.ftp.ATFMProfilCurve3DViewEssentials;
import fr.pelnenia.impact.app.viewEssentials.common.ftp.ATFMProfilScan3DViewEssentials;
import fr.pelnenia.impact.app.viewEssentials.common.ftp.ATFMScan3DViewEssentials;
import fr.pelnenia.impact.app.viewEssentials.common.others.EchoPeakViewEssentials;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanNotNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.IGateNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.Scan3DNode;
import fr.pelnenia.impact.core.node.model.ScanCScanNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq.AScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.EnumPersistenceState;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.acq.EchoDepthAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.base.IEchoDepthAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.acq.EchoDistanceAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.acq.EchoDistanceAtfmProfileAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.base.IEchoDistanceAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.scan.acq.EchoScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.acq.FFTAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.IFFTAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.NotTruePatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.PatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.pic.EchoPeakResult;
import fr.pelnenia.impact.imagerie.algo.progressive.IProgressiveTopEchoAccessor;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.cscan.acq.CScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.cscan.acq.CScanMecaAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.dscan.acq.DScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.side_view.acq.SideViewAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.top_view.acq.TopViewAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.acq.RectangleAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base.IRectangleAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.v3d.I3DView;
import fr.pelnenia.impact.imagerie.v3d.ViewScan3DContainer;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentialsBase;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view0d.IViewEchoPeakResult;
import fr.pelnenia.impact.imagerie.vue.view2d.AScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.ColorMapScaleGrObjNodeProvider;
import fr.pelnenia.impact.imagerie.vue.view2d.EchoDepthViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.EchoDistanceAtfmProfilViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.EchoDistanceViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.FFTViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.IColorScaleGrObjNodeProvider;
import fr.pelnenia.impact.imagerie.vue.view2d.MultiColorMapScaleGrObjNodeProvider;
import fr.pelnenia.impact.imagerie.vue.view2d.PatchWorkScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.ProgressiveScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.ProgressiveTopEchoViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.RectangleScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.SpecimenSectionAcqGrObjNodeProvider;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.presenter.calibration.portes.GateGrObjNodeManager;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.controle.acquisition.viewContextMgr.IViewContextManager;
import fr.pelnenia.impact.presenter.controle.relecture.ConvertedCursorNode;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanPeakGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.SScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IAScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.ISScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.specimen.provider.ISpecimenSectionGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.util.GateKey;
import fr.pelnenia.impact.util.GateNodeTools;
import fr.pelnenia.impact.util.ImpactCameraTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.utils.CurseurTimeSlotNode;
import fr.pelnenia.impact.utils.PositionNodeFactory;
import fr.pelnenia.impact.v3d.context.V3DImpactAcquisitionContext;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Cette classe maintient les vues en cours de la page inspection.
 */
public class ViewScanProvider implements IReleaseResources {

	public static enum GATE_TYPE {
		GATE_1D, GATE_2D
	};

	/**
	 * Stays null until the first getGateNodeManager call, which is why releaseResources checks for
	 * null before uninstalling it.
	 */
	private GateGrObjNodeManager<Porte> gateNodeManager;
	/**
	 * Created on the first getZoomNodeManager call from the cursor manager. The same instance is
	 * then passed to every view and colour-scale provider this class builds.
	 */
	private ZoomNodeManager zoomNodeManager;

	/**
	 * Shared reader handed to every accessor factory and view essentials built here. This class
	 * never releases or replaces it.
	 */
	private final FrameReaderManager frameReaderManager;

	/**
	 * Used as is when no skew plane is given (negative plane index). Otherwise it supplies a fixed
	 * per-plane manager through getMultiPlanFixedViewContextManager.
	 */
	private final IViewContextManager defaultViewContextManager;

	/**
	 * Cache of echo-peak views keyed by salvo and gate only. The skew index used when a key is
	 * first created therefore fixes the view context for later calls with another skew. Emptied by
	 * releaseResources.
	 */
	private final Map<GateKey, IViewEchoPeakResult> echoPeakViewMap = new HashMap<GateKey, IViewEchoPeakResult>();

	/**
	 * One peak result per salvo and gate, shared by the matching echo-peak view and any caller of
	 * getEchoPeakResult. releaseResources does not clear this map, so results outlive a release.
	 */
	private final Map<GateKey, EchoPeakResult> echoPeakResultMap = new HashMap<GateKey, EchoPeakResult>();

	/**
	 * Colour-scale and specimen-section providers created by build. They are released and then
	 * dropped together in releaseResources.
	 */
	private final List<IReleaseResources> releasableRessources = new LinkedList<IReleaseResources>();

	/**
	 * Each non-null view returned by build. Views from buildView3D and the cached echo-peak views
	 * are not added here.
	 */
	private final List<IView> listView = new ArrayList<IView>();

	/**
	 * Only stores the two collaborators. Managers, views and caches are all created on first use.
	 */
	public ViewScanProvider(FrameReaderManager frameReaderManager, IViewContextManager defaultViewContextManager) {
		this.frameReaderManager = frameReaderManager;
		this.defaultViewContextManager = defaultViewContextManager;
	}

	/**
	 * Lazy creation on first call, so every caller shares one manager. Whatever key is passed to
	 * the callback, it switches the global edition mode to Gate.
	 */
	public GateGrObjNodeManager<Porte> getGateNodeManager() {
		if (gateNodeManager == null) {
			gateNodeManager = new GateGrObjNodeManager<Porte>(key -> DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Gate));

		}
		return gateNodeManager;
	}

	/**
	 * Returns the cached view for (salvo, gate) or builds one over that salvo's model in
	 * Acquisition_Enregistrement mode. The view context comes from the per-plane or default
	 * manager chosen by skewIndex. The new view shares the EchoPeakResult returned by
	 * getEchoPeakResult for the same key.
	 */
	private IViewEchoPeakResult getEchoPeakView(int salvoIndex, int gateId, int skewIndex) {
		GateKey key = new GateKey(salvoIndex, gateId);
		IViewEchoPeakResult echoPeakView = echoPeakViewMap.get(key);
		if (echoPeakView == null) {
			IModelImpact model = GekkoUtil.getApplication().getModelImpact(ModelMode.Acquisition_Enregistrement, salvoIndex);
			IIbstViewContextImpact viewContext = getViewContextManager(skewIndex).getViewContext(salvoIndex, gateId);
			IRONode<Integer> firstShotNode = NodeFactory.getInstance().createExternalNode(0);
			// The shot range covers the whole acquisition from shot 0: for example, 500 shots per
			// sequence and 4 sequences give a count of 2000. Both nodes are constants taken at
			// creation, so a cached view does not follow later changes to these counts.
			IRONode<Integer> shotCountNode = NodeFactory.getInstance().createExternalNode(model.getShotCount() * model.getSequenceCount());
			echoPeakView = new EchoPeakViewEssentials(viewContext, frameReaderManager, getEchoPeakResult(salvoIndex, gateId), model, firstShotNode,
					shotCountNode, salvoIndex, gateId).createView();
			echoPeakViewMap.put(key, echoPeakView);
		}
		return echoPeakView;
	}

	/**
	 * computeIfAbsent creates an empty result the first time a (salvo, gate) pair is requested and
	 * returns that same instance on every later call.
	 */
	public EchoPeakResult getEchoPeakResult(int salvoId, int gateId) {
		return echoPeakResultMap.computeIfAbsent(new GateKey(salvoId, gateId), key -> new EchoPeakResult());
	}

	/**
	 * Only BScan3DShader is handled; every other type ends at the exception below. The result
	 * array always starts with the 3D container, followed by the sub-views that were added to it
	 * in the same order.
	 */
	public IView[] buildView3D(ViewType viewType, IModelImpact model, int salvoIndex, int numPorte, RafaleNode rafaleNode,
			Scan3DNode scan3DNode, IActivity activity) {
		switch (viewType) {
		case BScan3DShader:
			// A plane index of -1 makes getViewContextManager return the default manager rather
			// than a per-plane one.
			IViewContextManager viewContextManager = getViewContextManager(-1);

			IIbstViewContextImpact specimenViewContext = viewContextManager.getViewContext(salvoIndex, ModelConstants.ATFM_SPECIMEN_GATE_ID);
			IIbstViewContextImpact profilViewContext = viewContextManager.getViewContext(salvoIndex, ModelConstants.ATFM_PROFIL_GATE_ID);

			// For an ATFM salvo, the shot cursor is read from the specimen gate whatever gate was
			// requested; otherwise numPorte is used. The skew index is 0 in both cases.
			int numPorteShot = ImpactTools.isBalayageATFM(rafaleNode.getValue())?ModelConstants.ATFM_SPECIMEN_GATE_ID:numPorte;
			// getFirstCursorNode is dereferenced directly here, so a cursor must already exist for
			// this salvo, gate and dimension.
			IRONode<Integer> shotIndexNode = getCursorNodeManager().getFirstCursorNode(salvoIndex, numPorteShot, 0, EnumDimension.Shot).getIndexNode();
			IV3DImpactContext context = new V3DImpactAcquisitionContext(activity, DefaultContext.getGlobalContext(), rafaleNode,
					scan3DNode, shotIndexNode);
			// The same context is also passed to every sub-view built below, so all of them follow
			// one shot index.
			ViewScan3DContainer view3D = new ViewScan3DContainer(context, activity, createCamera3D(rafaleNode));

			// When isMono is false, the gate number chooses the ATFM sub-views. A gate matching
			// none of the three ids leaves the switch and reaches the exception.
			if (!ImpactTools.isMono(rafaleNode.getValue())){
				// Numerization gate: specimen scan, profile scan and profile curve, giving four
				// views in all.
				if (numPorte == ModelConstants.NUMERIZATION_GATE_ID) {
					I3DView<?, ?> specimenScan = new ATFMScan3DViewEssentials(specimenViewContext, model, frameReaderManager, activity, context, salvoIndex)
							.createView();
					I3DView<?, ?> profilScan = new ATFMProfilScan3DViewEssentials(profilViewContext, model, frameReaderManager, activity, context, salvoIndex)
							.createView();
					I3DView<?, ?> profilCurve = new ATFMProfilCurve3DViewEssentials(profilViewContext, model, frameReaderManager, activity, context, salvoIndex)
							.createView();
					view3D.addView(specimenScan);
					view3D.addView(profilScan);
					view3D.addView(profilCurve);
					return new IView[] { view3D, specimenScan, profilScan, profilCurve };
				} else if (numPorte == ModelConstants.ATFM_SPECIMEN_GATE_ID) {
					I3DView<?, ?> specimenScan = new ATFMScan3DViewEssentials(specimenViewContext, model, frameReaderManager, activity, context, salvoIndex)
							.createView();
					I3DView<?, ?> profilCurve = new ATFMProfilCurve3DViewEssentials(profilViewContext, model, frameReaderManager, activity, context, salvoIndex)
							.createView();
					view3D.addView(specimenScan);
					view3D.addView(profilCurve);
					return new IView[] { view3D, specimenScan, profilCurve };
				} else if (numPorte == ModelConstants.ATFM_PROFIL_GATE_ID) {
					I3DView<?, ?> profilScan = new ATFMScan3DViewEssentials(profilViewContext, model, frameReaderManager, activity, context, salvoIndex)
							.createView();
					I3DView<?, ?> profilCurve = new ATFMProfilCurve3DViewEssentials(profilViewContext, model, frameReaderManager, activity, context, salvoIndex)
							.createView();
					view3D.addView(profilScan);
					view3D.addView(profilCurve);
					return new IView[] { view3D, profilScan, profilCurve };
				}
			} else {
				// Mono salvo: the container alone, without ATFM sub-views.
				return new IView[] { view3D };
			}
		}
		throw new RuntimeException("ViewType <" + viewType + "> not managed !");
	}

	/**
	 * Combines the part geometry and weld read from the global context with the emission
	 * transducer positioning of this salvo. ImpactCameraTools receives fixed values 45.0, 30.0 and
	 * 0.5 for every camera built here.
	 */
	private Camera3D createCamera3D(RafaleNode rafaleNode) {
		Geometrie geometrie = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue();
		Weld weld = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getWeldNode()
				.getValue();
		TransducerPositionning transducerPositionning = rafaleNode.getTransducerEmissionNode().getTransducerPositionningNode().getValue();
		return ImpactCameraTools.createInspectionGlobalCamera(geometrie, weld, transducerPositionning, 45.0, 30.0, 0.5);
	}

	/**
	 * Construction de la vue
	 */
	public IView build(ViewType viewType, IModelImpact model, int numRaf, int numPlan, int numPorte, RafaleNode rafaleNode, ScanNode scanNode,
			IRONode<Boolean> recordingNode, IRONode<Boolean> mecaViewCursorVisibleNode, IActivity activity, IRONode<Boolean> linearizeNode,
			IRONode<Double> digitDelayNode) {
		// A plane index of 0 or more selects a fixed per-plane context manager; a negative index
		// selects the default one. The view built below is recorded in listView before it is
		// returned. Types that return null early are not recorded, and unknown types throw.
		IViewContextManager viewContextManager = getViewContextManager(numPlan);
		/*
		 * paramètres de la vue
		 */
		IIbstViewContextImpact viewContext = viewContextManager.getViewContext(numRaf, numPorte);
		ImpactTools.isBalayageFTP(rafaleNode.getValue());
		ImpactTools.isBalayageATFM(rafaleNode.getValue());

		// With numPlan 2 on a salvo with 5 skews, skewIndex is 2 and skewCount is 5. With numPlan
		// -1, the view behaves as a single skew: index 0, count 1.
		int skewIndex;
		int skewCount;
		if (numPlan >= 0) {
			skewIndex = numPlan;
			skewCount = ImpactTools.getSkewCount(rafaleNode.getValue());
		} else {
			skewIndex = 0;
			skewCount = 1;
		}

		// Only the 3D shader branch checks this node for null and falls back to shot 0; the other
		// branches use their own lookups or the node as returned.
		ConvertedCursorNode<Double, Double> shotCursorNode = getCursorNodeManager().getFirstCursorNode(numRaf, numPorte, skewIndex, EnumDimension.Shot);
		// Per-salvo flag from the layout, passed as the delta-box visibility of every cursor set
		// in the branches below.
		IRONode<Boolean> deltaBoxVisibleNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
				.getLayoutAcquisitionNode().getCursorInfoDisplayNode().getNodeAt(Boolean.class, numRaf);

		// Shared data-loss display flag, passed to each progressive accessor factory.
		INode<Boolean> dataLossEnabledNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
				.getLayoutAcquisitionNode().getDataLossDisplayNode();
		LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
				.getLayoutAcquisitionNode();
		// Scan-level zoom link and palette visibility, shared by every 2D view built from this
		// scan node.
		INode<Boolean> zoomLinkedNode = scanNode.getZoomLinkedNode();
		INode<Boolean> paletteShowedNode = scanNode.getPaletteShowedNode();
		// Constant computed once, at build time. A later change of the salvo is not reflected in
		// views already built.
		IRONode<Boolean> isTofdNode = NodeFactory.getInstance().createExternalNode(ImpactTools.isTOFDMode(rafaleNode.getValue()));
		// True when any one of the three tests holds (carto, imported laws, mono). Like the TOFD
		// flag, it is frozen into a constant node.
		boolean isCarto = ImpactTools.isCarto(DefaultContext.getGlobalContext().getImpactNode().getValue(), rafaleNode.getValue())
				|| ImpactTools.isBalayageImportCivaLaws(rafaleNode.getValue()) || ImpactTools.isMono(rafaleNode.getValue());
		IRONode<Boolean> isCartoNode = NodeFactory.getInstance().createExternalNode(isCarto);
		IView view;

		switch (viewType) {

		// Both 3D shader types share one essentials class. The shot index falls back to a constant
		// 0 when no shot cursor exists.
		case BScan3DShader:
		case FTPScan3DShader:

			IRONode<Integer> shotIndexNode = (shotCursorNode != null) ? shotCursorNode.getIndexNode() : NodeFactory.getInstance().createExternalNode(0);
			view = new BScan3DShaderViewEssentials(viewContext, frameReaderManager, model, numRaf, numPorte, skewIndex, activity,
					new V3DImpactAcquisitionContext(activity, DefaultContext.getGlobalContext(), rafaleNode, scanNode.getScan3DNode(), shotIndexNode),
					createCamera3D(rafaleNode), false).createView();

			break;
		case AScan:
			// The A-scan shot index comes from the view context's time-slot cursor, converted to
			// an int, not from the cursor manager.
			IRONode<Integer> shotIndexNode2 = new XToolsValueNode<>(new CurseurTimeSlotNode(viewContext), int.class);
			IAScanAccessorFactory ascanAccessorFactory = new AScanAccessorFactory(model, viewContext, GekkoUtil.getApplication().getHAL().getPlatformTools(),
					frameReaderManager, shotIndexNode2, linearizeNode, getEnumSignalFormNode(numRaf), numRaf, numPorte);
			view = new AScanViewEssential(viewContext, ascanAccessorFactory, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, numRaf, numPorte,
					viewType, false).createView();
			// Cursors are set with skew index 0 and count 1 whatever plane was requested, and are
			// always visible.
			getCursorNodeManager().setCursorGrObj(view, viewType, numRaf, numPorte, 0, 1, NodeFactory.getInstance().getTrueConstNode(), deltaBoxVisibleNode,
					scanNode.getScanTransformNode());
			break;
		case FFTScan:
			// The FFT accessor follows the first shot cursor and also uses the salvo's amplitude
			// reference, the scan's FFT accessor settings and the salvo's compression factor.
			IRONode<Integer> shotIndexNode3 = getCursorNodeManager().getFirstCursorNode(numRaf, numPorte, skewIndex, EnumDimension.Shot).getIndexNode();
			IFFTAccessorFactory fftAccessorFactory = new FFTAccessorFactory(model, viewContext, frameReaderManager, shotIndexNode3, linearizeNode,
					getEnumSignalFormNode(numRaf), numRaf, numPorte, getCursorNodeManager().getContext().getAmpRefNode(numRaf),
					scanNode.getFFtAccessorNode(), rafaleNode.getRafaleParamAcqNode().getFactorCompressionNode());
			view = new FFTViewEssential(viewContext, fftAccessorFactory, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, numRaf, numPorte,
					viewType, false, getEnumSignalFormNode(numRaf)).createView();
			getCursorNodeManager().setCursorGrObj(view, viewType, numRaf, numPorte, skewIndex, skewCount, NodeFactory.getInstance().getTrueConstNode(),
					deltaBoxVisibleNode, scanNode.getScanTransformNode());
			break;
		case CScanBalMecNumTir:
		case CScanBalMecNumTirProfile:
			// The palette used is chosen by the data-type node. Amplitude uses the per-salvo
			// palette; time of flight and depth use the per-(salvo, gate) palettes.
			ScanCScanNode scanCScanNode = scanNode.getScanCScanNode();
			IRONode<EnumDataType> dataTypeNode = scanCScanNode.getDataTypeNode();
			EnumMap<EnumDataType, ColorMapNode> colorMapNodes = new EnumMap<EnumDataType, ColorMapNode>(EnumDataType.class);
			colorMapNodes.put(EnumDataType.AMPLITUDE, layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRaf).getAmpColorMapNode());
			colorMapNodes.put(EnumDataType.TIME_OF_FLIGHT,
					layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRaf, numPorte).getTofColorMapNode());
			colorMapNodes.put(EnumDataType.DEPTH,
					layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRaf, numPorte).getDepthColorMapNode());
			IColorScaleGrObjNodeProvider colorMapNodeProvider = new MultiColorMapScaleGrObjNodeProvider(dataTypeNode, colorMapNodes, paletteShowedNode,
					isTofdNode, getZoomNodeManager(), isCartoNode, numRaf, numPorte, getCursorNodeManager());
			// Registered for release before the view is built, so it is released even if the view
			// is never recorded.
			releasableRessources.add(colorMapNodeProvider);
			IProgressiveScanAccessorFactory accessorFactory = new CScanAccessorFactory(model, viewContext, frameReaderManager, numRaf, numPorte, viewType,
					dataLossEnabledNode, colorMapNodeProvider);
			view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorMapNodeProvider, getCursorNodeManager(), getZoomNodeManager(),
					zoomLinkedNode, scanCScanNode.getIsometryNode(), numRaf, numPorte, viewType, false).createView();
			// Cursors on these mechanical views follow mecaViewCursorVisibleNode rather than being
			// always shown.
			getCursorNodeManager().setCursorGrObj(view, viewType, numRaf, numPorte, skewIndex, skewCount, mecaViewCursorVisibleNode, deltaBoxVisibleNode,
					scanCScanNode.getScanTransformNode());
			break;
		case CScanIncMecBalMec:
		case CScanIncMecBalMecF:
		case CScanIncMecBalMecCumul:
		case CScanIncMecBalMecProfile:
			// Same palette set-up as the previous branch, but with the mechanical C-scan accessor
			// and isometry always off.
			scanCScanNode = scanNode.getScanCScanNode();
			dataTypeNode = scanCScanNode.getDataTypeNode();
			colorMapNodes = new EnumMap<EnumDataType, ColorMapNode>(EnumDataType.class);
			colorMapNodes.put(EnumDataType.AMPLITUDE, layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRaf).getAmpColorMapNode());
			colorMapNodes.put(EnumDataType.TIME_OF_FLIGHT,
					layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRaf, numPorte).getTofColorMapNode());
			colorMapNodes.put(EnumDataType.DEPTH,
					layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRaf, numPorte).getDepthColorMapNode());
			colorMapNodeProvider = new MultiColorMapScaleGrObjNodeProvider(dataTypeNode, colorMapNodes, paletteShowedNode, isTofdNode, getZoomNodeManager(),
					isCartoNode, numRaf, numPorte, getCursorNodeManager());
			releasableRessources.add(colorMapNodeProvider);
			accessorFactory = new CScanMecaAccessorFactory(model, viewContext, frameReaderManager, numRaf, numPorte, viewType, dataLossEnabledNode, colorMapNodeProvider);
			IRONode<Boolean> isometryNode = NodeFactory.getInstance().getFalseConstNode();
			view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorMapNodeProvider, getCursorNodeManager(), getZoomNodeManager(),
					zoomLinkedNode, isometryNode, numRaf, numPorte, viewType, false).createView();
			getCursorNodeManager().setCursorGrObj(view, viewType, numRaf, numPorte, skewIndex, skewCount, mecaViewCursorVisibleNode, deltaBoxVisibleNode,
					scanCScanNode.getScanTransformNode());
			break;
		case TopView:
		case TopViewCyl:

			// Two-axis models have no top view. This returns null before any provider is created,
			// and nothing is recorded.
			if(model.isTwoAxes()) {return null;}

			scanCScanNode = scanNode.getScanCScanNode();
			dataTypeNode = scanCScanNode.getDataTypeNode();
			colorMapNodes = new EnumMap<EnumDataType, ColorMapNode>(EnumDataType.class);
			colorMapNodes.put(EnumDataType.AMPLITUDE, layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRaf).getAmpColorMapNode());
			colorMapNodes.put(EnumDataType.TIME_OF_FLIGHT,
					layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRaf, numPorte).getTofColorMapNode());
			colorMapNodes.put(EnumDataType.DEPTH,
					layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRaf, numPorte).getDepthColorMapNode());
			colorMapNodeProvider = new MultiColorMapScaleGrObjNodeProvider(dataTypeNode, colorMapNodes, paletteShowedNode, isTofdNode, getZoomNodeManager(),
					isCartoNode, numRaf, numPorte, getCursorNodeManager());
			releasableRessources.add(colorMapNodeProvider);
			// The top-view accessor receives the same colour provider, so its data type follows
			// the scan's data-type selection.
			accessorFactory = new TopViewAccessorFactory(model, viewContext, frameReaderManager, numRaf, numPorte, viewType, dataLossEnabledNode, colorMapNodeProvider);
			view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorMapNodeProvider, getCursorNodeManager(), getZoomNodeManager(),
					zoomLinkedNode, scanCScanNode.getIsometryNode(), numRaf, numPorte, viewType, false).createView();
			getCursorNodeManager().setCursorGrObj(view, viewType, numRaf, numPorte, skewIndex, skewCount, mecaViewCursorVisibleNode, deltaBoxVisibleNode,
					scanCScanNode.getScanTransformNode());
			break;

		case EchoProfil:
			// The echo profile, distance and depth accessors take only the salvo. The gate number
			// is used only for the view context and the cursors, which are always visible.
			IEchoDistanceAccessorFactory accessorFactory2 = new EchoDistanceAtfmProfileAccessorFactory(frameReaderManager, model, numRaf);
			view = new EchoDistanceAtfmProfilViewEssential(viewContext, accessorFactory2, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode,
					numRaf, numPorte, viewType, false).createView();
			getCursorNodeManager().setCursorGrObj(view, viewType, numRaf, numPorte, skewIndex, skewCount, NodeFactory.getInstance().getTrueConstNode(),
					deltaBoxVisibleNode, scanNode.getScanTransformNode());
			break;
		case EchoHTirs:
			IEchoDistanceAccessorFactory accessorFactory3 = new EchoDistanceAccessorFactory(frameReaderManager, model, numRaf);
			view = new EchoDistanceViewEssential(viewContext, accessorFactory3, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, numRaf,
					numPorte, viewType, false).createView();
			getCursorNodeManager().setCursorGrObj(view, viewType, numRaf, numPorte, skewIndex, skewCount, NodeFactory.getInstance().getTrueConstNode(),
					deltaBoxVisibleNode, scanNode.getScanTransformNode());
			break;
		case EchoVTirs:
			IEchoDepthAccessorFactory accessorFactory4 = new EchoDepthAccessorFactory(frameReaderManager, model, numRaf);
			view = new EchoDepthViewEssential(viewContext, accessorFactory4, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, numRaf, numPorte,
					viewType, false).createView();
			getCursorNodeManager().setCursorGrObj(view, viewType, numRaf, numPorte, skewIndex, skewCount, NodeFactory.getInstance().getTrueConstNode(),
					deltaBoxVisibleNode, scanNode.getScanTransformNode());
			break;
		case EchoScan:
			// The top-echo accessor depends on both salvo and gate. Its cursors follow
			// mecaViewCursorVisibleNode.
			IAccessorFactory<IProgressiveTopEchoAccessor> accessorFactory5 = new EchoScanAccessorFactory(model, frameReaderManager, numRaf, numPorte);
			view = new ProgressiveTopEchoViewEssential(viewContext, accessorFactory5, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, numRaf,
					numPorte, viewType, false).createView();
			getCursorNodeManager().setCursorGrObj(view, viewType, numRaf, numPorte, skewIndex, skewCount, mecaViewCursorVisibleNode, deltaBoxVisibleNode,
					scanNode.getScanTransformNode());
			break;

		case BScanVrai_BalElec_Temps:
		case BScanVrai_Tir_Temps:
			// True B-scans always use amplitude: a fixed Amplitude dimension with the salvo
			// amplitude palette.
			ColorMapNode ampColorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRaf).getAmpColorMapNode();
			IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
			IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(ampColorMapNode, dimNode, paletteShowedNode,
					isTofdNode, getZoomNodeManager(), numRaf, numPorte, getCursorNodeManager());
			// The patchwork accessor starts in the INITIAL persistence state, held in a constant
			// node created for this view.
			IPatchWorkAccessorFactory accessorFactory6 = new PatchWorkAccessorFactory(model, viewContext, frameReaderManager, linearizeNode,
					getEnumSignalFormNode(numRaf), NodeFactory.getInstance().createExternalNode(EnumPersistenceState.INITIAL), numRaf, numPorte, ampColorMapNode);
			// The specimen section overlay combines the part, the transducer positioning, the
			// coder, the motion, the transducer list and live axis positions.
			PieceParametriqueNode pieceNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
			TransducerPositionningNode positionningNode = rafaleNode.getTransducerEmissionNode().getTransducerPositionningNode();
			CodeurNode codeurNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode();
			MotionNode motionNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode();
			TransducerNode transducerNode = rafaleNode.getTransducerEmissionNode();
			ListPropertyNode<Transducer> listTransducerNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode()
					.getListTransducerNode();
			// The first two axis positions are built through PositionNodeFactory; the third is
			// read directly from axis index 2 of the global context.
			IRONode<Double> firstAxisPositionNode = PositionNodeFactory.buildFirstAxisPositionNode(DefaultContext.getGlobalContext(), TrueActivity.get());
			IRONode<Double> secondAxisPositionNode = PositionNodeFactory.buildSecondAxisPositionNode(DefaultContext.getGlobalContext(), TrueActivity.get());
			IRONode<Double> thirdAxisPositionNode = DefaultContext.getGlobalContext().getAxisPositionNode(2);
			ISpecimenSectionGrObjNodeProvider sectionGrObjNodeProvider = new SpecimenSectionAcqGrObjNodeProvider(rafaleNode, pieceNode, positionningNode, codeurNode,
					motionNode, transducerNode, listTransducerNode, firstAxisPositionNode, secondAxisPositionNode, thirdAxisPositionNode,
					layoutAcquisitionNode.getEnumReflexionDisplayNode(), layoutAcquisitionNode.getNbSkipsNode(), ampColorMapNode.getOverlayColorNode());
			// Both the colour-scale and the section providers are kept so that releaseResources
			// can release them.
			releasableRessources.add(colorScaleGrObjNodeProvider);
			releasableRessources.add(sectionGrObjNodeProvider);
			view = new PatchWorkScanViewEssential(viewContext, accessorFactory6, colorScaleGrObjNodeProvider, sectionGrObjNodeProvider,
					getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, scanNode.getIsometryNode(), numRaf, numPorte,
					viewType, false).createView();
			getCursorNodeManager().setCursorGrObj(view, viewType, numRaf, numPorte, skewIndex, skewCount, NodeFactory.getInstance().getTrueConstNode(),
					deltaBoxVisibleNode, scanNode.getScanTransformNode());
			break;
		case FTPScan2D:

			// The rectangle accessor also starts in the INITIAL persistence state. The rest of
			// this branch repeats the true B-scan colour and section set-up.
			IRectangleAccessorFactory accesorFactory7 = new RectangleAccessorFactory(model, viewContext, frameReaderManager,
					NodeFactory.getInstance().createExternalNode(EnumPersistenceState.INITIAL), numRaf, numPorte);
			ampColorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRaf).getAmpColorMapNode();
			dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
			colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(ampColorMapNode, dimNode, paletteShowedNode, isTofdNode, getZoomNodeManager(),
					numRaf, numPorte, getCursorNodeManager());
			pieceNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
			positionningNode = rafaleNode.getTransducerEmissionNode().getTransducerPositionningNode();
			codeurNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode();
			motionNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode();
			transducerNode = rafaleNode.getTransducerEmissionNode();
			listTransducerNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode()
					.getListTransducerNode();
			firstAxisPositionNode = PositionNodeFactory.buildFirstAxisPositionNode(DefaultContext.getGlobalContext(), TrueActivity.get());
			secondAxisPositionNode = PositionNodeFactory.buildSecondAxisPositionNode(DefaultContext.getGlobalContext(), TrueActivity.get());
			thirdAxisPositionNode = DefaultContext.getGlobalContext().getAxisPositionNode(2);
			sectionGrObjNodeProvider = new SpecimenSectionAcqGrObjNodeProvider(rafaleNode, pieceNode, positionningNode, codeurNode, motionNode, transducerNode,
					listTransducerNode, firstAxisPositionNode, secondAxisPositionNode, thirdAxisPositionNode, layoutAcquisitionNode.getEnumReflexionDisplayNode(),
					layoutAcquisitionNode.getNbSkipsNode(), ampColorMapNode.getOverlayColorNode());
			releasableRessources.add(colorScaleGrObjNodeProvider);
			releasableRessources.add(sectionGrObjNodeProvider);
			// Unlike the B-scan branches below, isometry follows the scan node here.
			isometryNode = scanNode.getIsometryNode();
			view = new RectangleScanViewEssential(viewContext, accesorFactory7, colorScaleGrObjNodeProvider, sectionGrObjNodeProvider, getCursorNodeManager(),
					getZoomNodeManager(), zoomLinkedNode, isometryNode, numRaf, numPorte, viewType, false).createView();
			getCursorNodeManager().setCursorGrObj(view, viewType, numRaf, numPorte, skewIndex, skewCount, NodeFactory.getInstance().getTrueConstNode(),
					deltaBoxVisibleNode, scanNode.getScanTransformNode());
			break;

		case BScan_Tir_Temps:
			ampColorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRaf).getAmpColorMapNode();
			dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
			colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(ampColorMapNode, dimNode, paletteShowedNode, isTofdNode, getZoomNodeManager(),
					numRaf, numPorte, getCursorNodeManager());
			releasableRessources.add(colorScaleGrObjNodeProvider);
			// No section overlay is given (null) for this B-scan, and isometry is forced off.
			IPatchWorkAccessorFactory bScan2DAccessorFactory = new NotTruePatchWorkAccessorFactory(model, viewContext, frameReaderManager, numRaf, numPorte,
					ampColorMapNode);
			isometryNode = NodeFactory.getInstance().getFalseConstNode();
			view = new PatchWorkScanViewEssential(viewContext, bScan2DAccessorFactory, colorScaleGrObjNodeProvider, null, getCursorNodeManager(),
					getZoomNodeManager(), zoomLinkedNode, isometryNode, numRaf, numPorte, viewType, false).createView();
			getCursorNodeManager().setCursorGrObj(view, viewType, numRaf, numPorte, skewIndex, skewCount, NodeFactory.getInstance().getTrueConstNode(),
					deltaBoxVisibleNode, scanNode.getScanTransformNode());
			break;

		case BScanBalMecTps:
			dataTypeNode = NodeFactory.getInstance().createExternalNode(EnumDataType.AMPLITUDE);
			accessorFactory = new DScanAccessorFactory(model, viewContext, frameReaderManager, numRaf, numPorte, viewType, dataTypeNode, dataLossEnabledNode, linearizeNode);
			// This branch uses the salvo's TOFD amplitude palette, where the D-scan branch below
			// uses the ordinary amplitude palette.
			ampColorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRaf).getTofdAmpColorMapNode();
			dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
			colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(ampColorMapNode, dimNode, paletteShowedNode, isTofdNode, getZoomNodeManager(),
					numRaf, numPorte, getCursorNodeManager());
			releasableRessources.add(colorScaleGrObjNodeProvider);
			isometryNode = NodeFactory.getInstance().getFalseConstNode();
			view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorScaleGrObjNodeProvider, getCursorNodeManager(), getZoomNodeManager(),
					zoomLinkedNode, isometryNode, numRaf, numPorte, viewType, false).createView();
			getCursorNodeManager().setCursorGrObj(view, viewType, numRaf, numPorte, skewIndex, skewCount, mecaViewCursorVisibleNode, deltaBoxVisibleNode,
					scanNode.getScanTransformNode());
			break;

		case DScanBalMecTps:
			Impact impact = DefaultContext.getGlobalContext().getImpactNode().getValue();
			// Returns null, without recording anything, when the salvo is carto without increment
			// or the specimen is a nozzle.
			if ((CaptureCartoUtil.isCarto(impact, numRaf) && !ImpactTools.isWithIncrement(impact)) || ImpactTools.isSpecimenNozzle(impact)) {
				return null;
			}
			dataTypeNode = NodeFactory.getInstance().createExternalNode(EnumDataType.AMPLITUDE);
			accessorFactory = new DScanAccessorFactory(model, viewContext, frameReaderManager, numRaf, numPorte, viewType, dataTypeNode, dataLossEnabledNode, linearizeNode);
			ampColorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRaf).getAmpColorMapNode();
			dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
			colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(ampColorMapNode, dimNode, paletteShowedNode, isTofdNode, getZoomNodeManager(),
					numRaf, numPorte, getCursorNodeManager());
			releasableRessources.add(colorScaleGrObjNodeProvider);
			isometryNode = NodeFactory.getInstance().getFalseConstNode();
			view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorScaleGrObjNodeProvider, getCursorNodeManager(), getZoomNodeManager(),
					zoomLinkedNode, isometryNode, numRaf, numPorte, viewType, false).createView();
			getCursorNodeManager().setCursorGrObj(view, viewType, numRaf, numPorte, skewIndex, skewCount, mecaViewCursorVisibleNode, deltaBoxVisibleNode,
					scanNode.getScanTransformNode());
			break;

		case SideView:
		case DScanBalMecTpsCumul:
			// Two-axis models return null here, as for the top views.
			if (model.isTwoAxes()) {return null;}

			dataTypeNode = NodeFactory.getInstance().createExternalNode(EnumDataType.AMPLITUDE);
			accessorFactory = new SideViewAccessorFactory(model, viewContext, frameReaderManager, numRaf, numPorte, viewType, dataTypeNode, dataLossEnabledNode);
			ampColorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRaf).getAmpColorMapNode();
			dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
			colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(ampColorMapNode, dimNode, paletteShowedNode, isTofdNode, getZoomNodeManager(),
					numRaf, numPorte, getCursorNodeManager());
			releasableRessources.add(colorScaleGrObjNodeProvider);
			isometryNode = NodeFactory.getInstance().getFalseConstNode();
			view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorScaleGrObjNodeProvider, getCursorNodeManager(), getZoomNodeManager(),
					zoomLinkedNode, isometryNode, numRaf, numPorte, viewType, false).createView();
			getCursorNodeManager().setCursorGrObj(view, viewType, numRaf, numPorte, skewIndex, skewCount, mecaViewCursorVisibleNode, deltaBoxVisibleNode,
					scanNode.getScanTransformNode());
			break;

		default:
			throw new RuntimeException("ViewType <" + viewType + "> not managed !");
		}

		// Recording happens only here, so the early null returns above leave listView unchanged.
		listView.add(view);
		return view;
	}

	/**
	 * For example, numPlan 0 gives the fixed manager for plane 0, and numPlan -1 gives the default
	 * manager itself.
	 */
	private IViewContextManager getViewContextManager(int numPlan) {
		IViewContextManager viewContextManager;
		if (numPlan >= 0) {
			viewContextManager = defaultViewContextManager.getMultiPlanFixedViewContextManager(numPlan);
		} else {
			viewContextManager = defaultViewContextManager;
		}
		return viewContextManager;
	}

	/**
	 * Adds gate and peak graphics to an A-scan view, but only when called for the numerization
	 * gate with a non-null gate set; otherwise it returns an empty list. Each current gate key of
	 * this salvo adds one gate graphic and one peak graphic, plus its cached echo-peak view in key
	 * order.
	 */
	public List<IView> buildAdditionnalViewsForAScan(IView view, IRONode<Boolean> gateVisibleNode, IRONode<Boolean> recordStartedNode, int salvoId, int gateId,
			int skewIndex, IModelImpact model, PortesNode portesNode, IActivity activity) {
		APropertyNode<EnumSignalForm> signalFormNode = getEnumSignalFormNode(salvoId);
		// The shot cursor for the numerization gate must exist, because getIndexNode is called on
		// the result without a null check.
		IRONode<Integer> shotIndexNode = getCursorNodeManager().getFirstCursorNode(salvoId, gateId, skewIndex, EnumDimension.Shot).getIndexNode();

		List<IView> additionnalViews = new ArrayList<IView>();

		if (portesNode.getValue() != null && (gateId == ModelConstants.NUMERIZATION_GATE_ID)) {
			for (GateKey gateKey : getGateNodeManager().getCurrentGateKeysNode().getValue()) {
				if (gateKey.getSalvoId() == salvoId) {
					IGateNode<?> gateNode = portesNode.getGateNode(gateKey.getGateId());
					// The gate graphic's visibility combines the caller's visibility with the
					// gate's synchronization and the linearize setting. The peak graphic below
					// uses gateVisibleNode alone.
					IRONode<Boolean> scanGateVisibleNode = GateNodeTools.createScanGateVisibleNode(gateVisibleNode, gateNode.getSynchronizationNode(),
							portesNode.getLinearizeNode());

					// The skew index is passed as a constant node, and the negation of
					// recordStartedNode is handed to the provider.
					IAScanGateGrObjNodeProvider gateNodeProvider = getGateNodeManager().createGateNodeProvider(salvoId, gateKey.getGateId(), shotIndexNode,
							NodeFactory.getInstance().createExternalNode(skewIndex), new BooleanNotNode(recordStartedNode));
					// Porte

					view.addGrObj(new AScanGateGrObj(gateNodeProvider, signalFormNode, scanGateVisibleNode));
					view.addGrObj(new AScanPeakGrObj(gateNodeProvider, signalFormNode, gateVisibleNode));

					// The echo-peak view is reused from the cache when the key was built before,
					// possibly with another skew index.
					additionnalViews.add(getEchoPeakView(salvoId, gateKey.getGateId(), skewIndex));
				}
			}
		}
		return additionnalViews;
	}

	/**
	 * S-scan counterpart of the A-scan method. Here the skew index and coordinate system come from
	 * the view's own context, and only a gate graphic is added for each gate of this salvo.
	 */
	public List<IView> buildAdditionnalViewsForSScan(IView view, IRONode<Boolean> gateVisibleNode, IRONode<Boolean> recordStartedNode, int salvoIndex, int gateId,
			int skewIndex, IModelImpact model, BalayageNode<Balayage> balayageNode, PortesNode portesNode, IActivity activity) {

		IViewEssentialsBase<?> vEssentials = view.getViewEssentials();
		// This cast requires the view's essentials to carry an IIbstViewContextImpact context.
		IIbstViewContextImpact viewContext = (IIbstViewContextImpact)vEssentials.getViewContext();

		IRONode<Integer> skewIndexNode;
		ICoordSystemNode coordSystemNode;

		try {
			// The skew index is read from the context's third cursor once, at call time, and
			// frozen into a constant node. A blocking read that is interrupted is rethrown as an
			// unchecked exception.
			skewIndexNode = NodeFactory.getInstance().createExternalNode(viewContext.getCurseurs()[2].getValue());
			NodeFactory.getInstance().createExternalNode(viewContext.getSourceNode().getInstance().getNbSequence());
			// Coordinate system 3 of the view context positions the S-scan gate graphics.
			coordSystemNode = viewContext.getCoordSystemNode(3);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}

		IRONode<Integer> shotIndexNode = getCursorNodeManager().getFirstCursorNode(salvoIndex, gateId, skewIndex, EnumDimension.Shot).getIndexNode();

		List<IView> additionnalViews = new ArrayList<IView>();

		// Same filter as the A-scan method: numerization gate only, non-null gate set, and keys
		// belonging to this salvo.
		if (portesNode.getValue() != null && (gateId == ModelConstants.NUMERIZATION_GATE_ID)) {
			for (GateKey gateKey : getGateNodeManager().getCurrentGateKeysNode().getValue()) {
				if (gateKey.getSalvoId() == salvoIndex) {
					IGateNode<?> gateNode = portesNode.getGateNode(gateKey.getGateId());
					// Here the echo-peak view is collected before the gate graphic is added, the
					// reverse of the A-scan method.
					additionnalViews.add(getEchoPeakView(salvoIndex, gateKey.getGateId(), skewIndex));
					IRONode<Boolean> scanGateVisibleNode = GateNodeTools.createScanGateVisibleNode(gateVisibleNode, gateNode.getSynchronizationNode(),
							portesNode.getLinearizeNode());
					ISScanGateGrObjNodeProvider gateNodeProvider = getGateNodeManager().createGateNodeProvider(salvoIndex, gateKey.getGateId(), shotIndexNode,
							skewIndexNode, new BooleanNotNode(recordStartedNode));
					// Porte
					view.addGrObj(new SScanGateGrObj(gateNodeProvider, coordSystemNode, scanGateVisibleNode));
				}
			}
		}
		return additionnalViews;
	}

	@Override
	public void releaseResources() {
		for (IView view : listView) {
			view.clearGrObjs();
		}
		listView.clear();

		echoPeakViewMap.clear();

		// Each provider is released before the list is emptied, so none is dropped unreleased.
		releasableRessources.forEach(IReleaseResources::releaseResources);
		releasableRessources.clear();

		if (gateNodeManager != null) {
			gateNodeManager.uninstall();
		}
		if (zoomNodeManager != null) {
			zoomNodeManager.uninstall();
		}
	}

	/**
	 * Each call forces the shared presenter's cursor manager into Acquisition_Enregistrement mode
	 * before returning it. This is a side effect on any other user of that manager.
	 */
	public CursorGrObjNodeManager getCursorNodeManager() {
		getUiImpactPr().getCursorNodeManager().setModelMode(ModelMode.Acquisition_Enregistrement);
		return getUiImpactPr().getCursorNodeManager();
	}

	/**
	 * Lazy creation; the zoom manager is bound to the cursor manager obtained at that first call.
	 */
	public ZoomNodeManager getZoomNodeManager() {
		if (zoomNodeManager == null) {
			zoomNodeManager = new ZoomNodeManager(getCursorNodeManager());
		}
		return zoomNodeManager;
	}

	private final UiImpactPr getUiImpactPr() {
		// The presenter of the application frame's UI must be a UiImpactPr, or this cast throws
		// ClassCastException.
		return (UiImpactPr) GekkoUtil.getFrame().getUiImpact().getPresenter();
	}

	private APropertyNode<EnumSignalForm> getEnumSignalFormNode(int savloIdx) {
		// Per-salvo signal form read from the acquisition layout list, at the index savloIdx.
		return DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumSignalFormListNode()
				.getNodeAt(EnumSignalForm.class, savloIdx);
	}
}
