package fr.pelnenia.impact.presenter.controle.relecture;
import priroVio.gui.tools.CVModelUtilities;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.access.CaptureIbstApplication;
import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.access.specimen.IProfilProvider;
import fr.pelnenia.impact.app.viewEssentials.relecture.scan3d.RelectureView3DViewEssentials;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.lazy.LazyNode;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ScanCScanNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.core.node.model.SoftGateMapNode;
import fr.pelnenia.impact.core.node.operators.SummationNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.relecture.AScanAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.base.IEchoDepthAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.relecture.EchoDepthAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.base.IEchoDistanceAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.relecture.EchoDistanceAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.scan.relecture.EchoScanRelectureAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.IFFTAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.relecture.FFTAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkMergeAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.relecture.NotTruePatchWorkAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.relecture.PatchWorkAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.relecture.PatchWorkMergeAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.IProgressiveTopEchoAccessor;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.cscan.rel.CScanAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.cscan.rel.CScanMecaAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.dscan.rel.DScanAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.dscan.rel.DScanIncAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.side_view.rel.SideViewAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.top_view.rel.TopViewAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base.IRectangleAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base.IRectangleMergeAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.relecture.RectangleAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.relecture.RectangleMergeAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view2d.AScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.ColorMapScaleGrObjNodeProvider;
import fr.pelnenia.impact.imagerie.vue.view2d.EchoDepthViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.EchoDistanceAtfmProfilViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.EchoDistanceViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.FFTViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.IColorScaleGrObjNodeProvider;
import fr.pelnenia.impact.imagerie.vue.view2d.MultiColorMapScaleGrObjNodeProvider;
import fr.pelnenia.impact.imagerie.vue.view2d.PatchWorkMergeScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.PatchWorkScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.ProgressiveScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.ProgressiveTopEchoViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.RectangleMergeScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.RectangleScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.SpecimenSectionRelGrObjNodeProvider;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.pelnenia.impact.model.data.frame.grid.relecture.ProgressiveGridNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.CursorAtfmBoxGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ICursorGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.specimen.provider.ISpecimenSectionGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumScanLimitationType;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.ScanLimitation;
import fr.pelnenia.impact.uimodel.ScanLimitations;
import fr.pelnenia.impact.uimodel.SpecimenReference;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.utils.pos.IncrementAtfmProfilePositionAccessorNode;
import fr.pelnenia.impact.utils.pos.IncrementPositionAccessorNode;
import fr.pelnenia.impact.utils.pos.ScanningPositionAccessorNode;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.hal.access.ITriggerAccess;
import fr.m2m.resources.AcquisitionInfoProperties;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RelectureViewUtilities {
	private AcquisitionInfoProperties acqProperties;
	private EmbeddedControlUS[] controls;
	private final Map<MapKey2<Integer, Integer>, IRONode<Integer>> frameIdNodeMap = new HashMap<>();
	private final ICaptureIndicationManager managerIndications;
	private final List<IView> listView = new ArrayList<>();
	private final ProgressiveGridNodeManager gridNodeManager = new ProgressiveGridNodeManager();
	private final RelectureViewManager relectureTaskManager;
	private final List<IReleaseResources> releasableRessources = new LinkedList<>();

	public IView createRelectureView(final ViewType viewType, final int numRafale, final int numPorte, final ScanNode scanNode, final IActivity activity) {

		if ((controls == null) || (controls.length <= numRafale)) { return null; }

		if (!CVModelUtilities.getScanTypeAvailable(getImpactNode().getValue(), numRafale, true).contains(scanNode.getScanTypeNode()
				.getValue())) { return null; }

		final SoftGateMapNode softGateMapNode = getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftGateMapNode();
		final ModelMode modelMode = DefaultContext.getGlobalContext().getModelModeNode().getValue();

		if (!CVModelUtilities.getSoftGateIdAvailable(getImpactNode().getValue(), numRafale, scanNode.getScanTypeNode().getValue(),
				softGateMapNode.getValue(), modelMode).contains(numPorte)) { return null; }

		final RafaleNode rafaleNode = getRafaleNode(numRafale);

		int skewIndex = 0;
		int skewCount = 1;
		final IIbstViewContext viewContext;
		if (ImpactTools.isBalayageFTP(rafaleNode.getValue()) || ImpactTools.isBalayageATFM(rafaleNode.getValue())) {
			if ((viewType == ViewType.BScan3DShader) || (viewType == ViewType.BScan3DShader)) {
				viewContext = getViewContext(numRafale, 29);
			} else {
				viewContext = getViewContext(numRafale, numPorte);
			}
		} else {
			final ScanLimitations scanLimitations = scanNode.getScanLimitationsNode().getValue();
			if ((rafaleNode.getValue() != null) && ImpactTools.isBalayageSkewed(rafaleNode.getValue()) && (ImpactTools.getSkewCount(rafaleNode.getValue()) > 1) && (scanLimitations != null)
					&& !scanLimitations.getLimitations().isEmpty()) {
				final ScanLimitation scanLimitation = scanLimitations.getLimitations().get(0);
				if (scanLimitation.getType() != EnumScanLimitationType.SEQUENCE) { throw new UnsupportedOperationException(); }
				skewIndex = scanLimitation.getMin();
				skewCount = ImpactTools.getSkewCount(rafaleNode.getValue());
				viewContext = getFixedDimentionsViewContext(numRafale, numPorte, scanLimitation.getMin());
			} else {
				viewContext = getViewContext(numRafale, numPorte);
			}
		}

		final IRONode<ITriggerAccess> triggerAccessNode;
		final IRONode<IIbstDataIndexer> dataIndexerNode;
		final IRONode<IRaypathProvider> raypathProviderNode;
		final IRONode<IIndexMapProvider> indexMapProviderNode;
		final IRONode<IProfilProvider> profilProviderNode;
		final IRONode<IDataAccess> dataAccessNode;
		final IRONode<IDataAccess> decimatedDataAccessNode;
		if ((getControl(numRafale) != null) && (getControl(numRafale).getApplication(numPorte) != null)) {
			triggerAccessNode = getControl(numRafale).getTriggerAccessNode();
			dataIndexerNode = getControl(numRafale).getIbstDataIndexerNode();
			raypathProviderNode = getControl(numRafale).getRaypathProviderNode(numPorte);
			indexMapProviderNode = getControl(numRafale).getIndexMapProviderNode();
			profilProviderNode = getControl(numRafale).getProfilProviderNode();
			dataAccessNode = getControl(numRafale).getDataAccessNode(numPorte);
			decimatedDataAccessNode = getControl(numRafale).getDecimatedDataAccessNode(numPorte);
		} else {
			triggerAccessNode = getControl(0).getTriggerAccessNode();
			dataIndexerNode = NodeFactory.getInstance().createExternalNode(IIbstDataIndexer.class);
			raypathProviderNode = NodeFactory.getInstance().createExternalNode(IRaypathProvider.class);
			indexMapProviderNode = NodeFactory.getInstance().createExternalNode(IIndexMapProvider.class);
			profilProviderNode = NodeFactory.getInstance().createExternalNode(IProfilProvider.class);
			dataAccessNode = NodeFactory.getInstance().createExternalNode(IDataAccess.class);
			decimatedDataAccessNode = NodeFactory.getInstance().createExternalNode(IDataAccess.class);
		}

		final boolean isTofd = ImpactTools.isTOFDMode(rafaleNode.getValue());
		final PieceParametriqueNode pieceNode = getPieceNode();
		final CodeurNode codeurNode = getImpactNode().getPrepVerifNode().getCodeurNode();
		final AnalysisOffsetNode analysisOffsetNode = getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode();
		final MotionTrajectoryNode trajectoryNode = analysisOffsetNode.getTrajectoryNode();
		final ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode = analysisOffsetNode.getMapTransducerReferenceNode().getElementNode(
				rafaleNode.getTransducerEmissionNode());
		final LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
				.getLayoutAcquisitionNode();

		final IRONode<EnumReflexionDisplay> reflexionDisplayNode = layoutAcquisitionNode.getEnumReflexionDisplayNode();
		final IRONode<Integer> skipCountNode = layoutAcquisitionNode.getNbSkipsNode();
		final INode<Boolean> dataLossEnabledNode = layoutAcquisitionNode.getDataLossDisplayNode();
		final IRONode<EnumSignalForm> signalFormNode = layoutAcquisitionNode.getEnumSignalFormListNode().getNodeAt(EnumSignalForm.class, numRafale);

		final IRONode<Double> gainSoftNode;
		final IRONode<Double> dynamicNode;
		if (numRafale == -1) {
			gainSoftNode = layoutAcquisitionNode.getGainSoftAllSalvoNode();
			dynamicNode = layoutAcquisitionNode.getDynamicAllSalvoNode();
		} else {
			dynamicNode = layoutAcquisitionNode.getDynamicListNode().getNodeAt(Double.class, numRafale);
			gainSoftNode = layoutAcquisitionNode.getGainSoftListNode().getNodeAt(Double.class, numRafale);
		}

		final INode<Boolean> zoomLinkedNode = scanNode.getZoomLinkedNode();
		final INode<Boolean> paletteShowedNode = scanNode.getPaletteShowedNode();
		final IRONode<Boolean> isTofdNode = NodeFactory.getInstance().createExternalNode(isTofd);

		final boolean isCarto = ImpactTools.isCarto(getImpactNode().getValue(), rafaleNode.getValue()) || ImpactTools.isBalayageImportCivaLaws(rafaleNode.getValue())
				|| ImpactTools.isMono(rafaleNode.getValue());
		final IRONode<Boolean> isCartoNode = NodeFactory.getInstance().createExternalNode(isCarto);

		final AnalysisOffsetNode offsetNode = getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode();
		final IView view;
		switch (viewType.toViewType()) {
			//
			// ASCAN_2D
			//
			case AScan: {

				final IAScanAccessorFactory aScanAccessorRelectureFactory = new AScanAccessorRelectureFactory((IIbstViewContextImpact) viewContext, getCursorNodeManager(),
						numRafale, numPorte, skewIndex, dataIndexerNode, indexMapProviderNode, dataAccessNode, signalFormNode);
				view = new AScanViewEssential(viewContext, aScanAccessorRelectureFactory, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, numRafale, numPorte, viewType,
						true).createView();
				final RelectureTaskContext taskContext = new RelectureTaskContext(view, aScanAccessorRelectureFactory.getAllDependencies());
				relectureTaskManager.install(view, taskContext);
				break;
			}
			//
			// FFT_2D
			//
			case FFTScan: {
				final IFFTAccessorFactory accessorFactory = new FFTAccessorRelectureFactory((IIbstViewContextImpact) viewContext, getCursorNodeManager(), numRafale, numPorte, skewIndex,
						dataIndexerNode, indexMapProviderNode, dataAccessNode, signalFormNode, scanNode.getFFtAccessorNode());
				view = new FFTViewEssential(viewContext, accessorFactory, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, numRafale, numPorte, viewType, true, signalFormNode)
						.createView();
				final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
				relectureTaskManager.install(view, taskContext);
				break;
			}
			//
			// FTP_2D
			//
			case FTPScan2D: {
				if (numRafale == -1) {
					final Set<Integer> salvoIds = new HashSet<>();
					final Map<Integer, Integer> gateIds = new HashMap<>();
					final Map<Integer, IRONode<Integer>> frameIdNodeMap = new HashMap<>();
					final Map<Integer, IRONode<IDataAccess>> dataAccessNodeMap = new HashMap<>();
					final Map<Integer, IRONode<Double>> gainSoftNodeMap = new HashMap<>();
					final Map<Integer, IRONode<Double>> dynamicNodeMap = new HashMap<>();
					final Map<Integer, IRONode<Boolean>> activeNodeMap = new HashMap<>();
					for (final int salvoId : MathUtil.count(getControlNumber())) {
						final EmbeddedControlUS control = getControl(salvoId);
						if (control.getApplication(numPorte) != null) {
							salvoIds.add(salvoId);
							gateIds.put(salvoId, numPorte);
							frameIdNodeMap.put(salvoId, getFrameIdNode(salvoId, numPorte));
							dataAccessNodeMap.put(salvoId, control.getDataAccessNode(numPorte));
							final IRONode<Double> sumGainSoftNode = new SummationNode(layoutAcquisitionNode.getGainSoftListNode().getNodeAt(Double.class, salvoId),
									layoutAcquisitionNode.getGainSoftAllSalvoNode());
							releasableRessources.add(sumGainSoftNode::close);
							gainSoftNodeMap.put(salvoId, sumGainSoftNode);
							dynamicNodeMap.put(salvoId, dynamicNode);
							activeNodeMap.put(salvoId, getMergedViewActiveNode(salvoId));
						}
					}

					final PieceParametrique piece = pieceNode.getValue();
					final SpecimenReference specimenReference = getImpactNode().getReglageNode().getMotionNode().getReferencesNode().getSpecimenReferenceNode().getValue();
					final MotionTrajectory trajectory = trajectoryNode.getValue();
					final ConvertedCursorNode<Double, Double> incrementCursorNode = getCursorNodeManager().getFirstCursorNode(numRafale, numPorte, 0, EnumDimension.Increment);
					final IRONode<Integer> incrementIndexNode = incrementCursorNode != null ? incrementCursorNode.getIndexNode()
							: NodeFactory.getInstance().createExternalNode(0, false);
					final ConvertedCursorNode<Double, Double> scanCursorNode = getCursorNodeManager().getFirstCursorNode(numRafale, numPorte, 0, EnumDimension.Scan);
					final IRONode<Integer> scanIndexNode = scanCursorNode != null ? scanCursorNode.getIndexNode() : NodeFactory.getInstance().createExternalNode(0, false);

					final ColorMapNode ampColorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRafale).getAmpColorMapNode();
					final IRectangleMergeAccessorFactory accessorFactory = new RectangleMergeAccessorRelectureFactory(salvoIds, gateIds, frameIdNodeMap, dataAccessNodeMap, gainSoftNodeMap,
							dynamicNodeMap, activeNodeMap, ampColorMapNode);

					final IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
					final IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(ampColorMapNode, dimNode, paletteShowedNode, isTofdNode,
							getZoomNodeManager(), numRafale, numPorte, getCursorNodeManager());

					final IRONode<Repere3D> groupReferenceNode = new AComputeNode<Repere3D>(Repere3D.class, scanIndexNode, incrementIndexNode) {
						@Override
						protected Repere3D computePropertyValue() {
							final int scanIndex = scanIndexNode.getValue();
							final int incrementIndex = incrementIndexNode.getValue();
							Repere3D groupOriginReference = ImpactReferenceTools
									.computeGroupOriginReference(piece, specimenReference, trajectory, EnumInspectionFace.P_1_A, scanIndex, incrementIndex, 0);
							final EnumOrientation orientation = pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode().getValue();
							if (orientation == EnumOrientation.ACROSS) {
								final Transformation3D tr = Transformation3D.repere(groupOriginReference).mult(Transformation3D.rotation(Vecteur3D.VZ, Math.PI / 2));
								groupOriginReference = Repere3D.ABSOLU.transformer(tr);
							}
							return groupOriginReference;
						}
					};
					releasableRessources.add(groupReferenceNode::close);
					final ISpecimenSectionGrObjNodeProvider specimenSectionNodeProvider = new SpecimenSectionRelGrObjNodeProvider(rafaleNode, offsetNode, groupReferenceNode, profilProviderNode,
							reflexionDisplayNode, skipCountNode, ampColorMapNode.getOverlayColorNode());
					releasableRessources.add(colorScaleGrObjNodeProvider);
					releasableRessources.add(specimenSectionNodeProvider);
					final IRONode<Boolean> isometryNode = scanNode.getIsometryNode();
					view = new RectangleMergeScanViewEssential(viewContext, accessorFactory, colorScaleGrObjNodeProvider, specimenSectionNodeProvider, getCursorNodeManager(),
							getZoomNodeManager(), zoomLinkedNode, isometryNode, numRafale, numPorte, viewType, true).createView();
					final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
					relectureTaskManager.install(view, taskContext);
				} else {
					final IRONode<Integer> frameIdNode = getFrameIdNode(numRafale, numPorte);
					final IRectangleAccessorFactory accessorFactory = new RectangleAccessorRelectureFactory(viewContext, numRafale, numPorte, frameIdNode, dataAccessNode);
					final IRONode<Repere3D> frameReferenceNode = new FrameReferenceNode(frameIdNode, triggerAccessNode, raypathProviderNode, rafaleNode, offsetNode);
					releasableRessources.add(() -> frameReferenceNode.close());
					final ColorMapNode ampColorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRafale).getAmpColorMapNode();
					final IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
					final IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(ampColorMapNode, dimNode, paletteShowedNode, isTofdNode,
							getZoomNodeManager(), numRafale, numPorte, getCursorNodeManager());
					final ISpecimenSectionGrObjNodeProvider specimenSectionNodeProvider = new SpecimenSectionRelGrObjNodeProvider(rafaleNode, offsetNode, frameReferenceNode, profilProviderNode,
							reflexionDisplayNode, skipCountNode, ampColorMapNode.getOverlayColorNode());
					releasableRessources.add(colorScaleGrObjNodeProvider);
					releasableRessources.add(specimenSectionNodeProvider);
					final IRONode<Boolean> isometryNode = scanNode.getIsometryNode();
					view = new RectangleScanViewEssential(viewContext, accessorFactory, colorScaleGrObjNodeProvider, specimenSectionNodeProvider, getCursorNodeManager(), getZoomNodeManager(),
							zoomLinkedNode, isometryNode, numRafale, numPorte, viewType, true).createView();
					final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
					relectureTaskManager.install(view, taskContext);
				}
				break;
			}
			//
			// B_SCAN_2D
			//
			case BScanVrai_Tir_Temps:
			case BScanVrai_BalElec_Temps: {
				if (numRafale == -1) {
					final Set<Integer> salvoIds = new HashSet<>();
					final Map<Integer, Integer> gateIds = new HashMap<>();
					final Map<Integer, IRONode<Integer>> frameIdNodeMap = new HashMap<>();
					final Map<Integer, IRONode<IRaypathProvider>> raypathProviderNodeMap = new HashMap<>();
					final Map<Integer, IRONode<IDataAccess>> dataAccessNodeMap = new HashMap<>();
					final Map<Integer, IRONode<Double>> gainSoftNodeMap = new HashMap<>();
					final Map<Integer, IRONode<Double>> dynamicNodeMap = new HashMap<>();
					final Map<Integer, IRONode<Boolean>> activeNodeMap = new HashMap<>();
					for (final int salvoId : MathUtil.count(getControlNumber())) {
						final EmbeddedControlUS control = getControl(salvoId);
						final CaptureIbstApplication app = control.getApplication(numPorte);
						if ((app != null) && !ImpactTools.isMono(getRafaleNode(salvoId).getValue()) && !ImpactTools.isBalayageImportCivaLaws(getRafaleNode(salvoId).getValue())) {
							salvoIds.add(salvoId);
							gateIds.put(salvoId, numPorte);
							frameIdNodeMap.put(salvoId, getFrameIdNode(salvoId, numPorte));
							raypathProviderNodeMap.put(salvoId, control.getRaypathProviderNode(numPorte));
							dataAccessNodeMap.put(salvoId, control.getDataAccessNode(numPorte));
							final IRONode<Double> sumGainSoftNode = new SummationNode(layoutAcquisitionNode.getGainSoftListNode().getNodeAt(Double.class, salvoId),
									layoutAcquisitionNode.getGainSoftAllSalvoNode());
							releasableRessources.add(sumGainSoftNode::close);
							gainSoftNodeMap.put(salvoId, sumGainSoftNode);
							dynamicNodeMap.put(salvoId, dynamicNode);
							activeNodeMap.put(salvoId, getMergedViewActiveNode(salvoId));
						}
					}

					final PieceParametrique piece = pieceNode.getValue();
					final SpecimenReference specimenReference = getImpactNode().getReglageNode().getMotionNode().getReferencesNode().getSpecimenReferenceNode().getValue();
					final MotionTrajectory trajectory = trajectoryNode.getValue();
					final ConvertedCursorNode<Double, Double> incrementCursorNode = getCursorNodeManager().getFirstCursorNode(numRafale, numPorte, 0, EnumDimension.Increment);
					final IRONode<Integer> incrementIndexNode = incrementCursorNode != null ? incrementCursorNode.getIndexNode()
							: NodeFactory.getInstance().createExternalNode(0, false);
					final ConvertedCursorNode<Double, Double> scanCursorNode = getCursorNodeManager().getFirstCursorNode(numRafale, numPorte, 0, EnumDimension.Scan);
					final IRONode<Integer> scanIndexNode = scanCursorNode != null ? scanCursorNode.getIndexNode() : NodeFactory.getInstance().createExternalNode(0, false);

					final ColorMapNode ampColorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRafale).getAmpColorMapNode();
					final IPatchWorkMergeAccessorFactory accessorFactory = new PatchWorkMergeAccessorRelectureFactory(salvoIds, gateIds, frameIdNodeMap, raypathProviderNodeMap, dataAccessNodeMap,
							gainSoftNodeMap, dynamicNodeMap, activeNodeMap, reflexionDisplayNode, skipCountNode, ampColorMapNode);

					final IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
					final IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(ampColorMapNode, dimNode, paletteShowedNode, isTofdNode,
							getZoomNodeManager(), numRafale, numPorte, getCursorNodeManager());

					final IRONode<Repere3D> groupReferenceNode = new AComputeNode<Repere3D>(Repere3D.class, scanIndexNode, incrementIndexNode) {
						@Override
						protected Repere3D computePropertyValue() {
							final int scanIndex = scanIndexNode.getValue();
							final int incrementIndex = incrementIndexNode.getValue();
							Repere3D groupOriginReference = ImpactReferenceTools
									.computeGroupOriginReference(piece, specimenReference, trajectory, EnumInspectionFace.P_1_A, scanIndex, incrementIndex, 0);
							final EnumOrientation orientation = pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode().getValue();
							if (orientation == EnumOrientation.ACROSS) {
								final Transformation3D tr = Transformation3D.repere(groupOriginReference).mult(Transformation3D.rotation(Vecteur3D.VZ, Math.PI / 2));
								groupOriginReference = Repere3D.ABSOLU.transformer(tr);
							}
							return groupOriginReference;
						}
					};
					releasableRessources.add(groupReferenceNode::close);
					final ISpecimenSectionGrObjNodeProvider specimenSectionNodeProvider = new SpecimenSectionRelGrObjNodeProvider(rafaleNode, offsetNode, groupReferenceNode, profilProviderNode,
							reflexionDisplayNode, skipCountNode, ampColorMapNode.getOverlayColorNode());
					releasableRessources.add(colorScaleGrObjNodeProvider);
					releasableRessources.add(specimenSectionNodeProvider);
					final IRONode<Boolean> isometryNode = scanNode.getIsometryNode();
					view = new PatchWorkMergeScanViewEssential(viewContext, accessorFactory, colorScaleGrObjNodeProvider, specimenSectionNodeProvider, getCursorNodeManager(),
							getZoomNodeManager(), zoomLinkedNode, isometryNode, numRafale, numPorte, viewType, true).createView();
					final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
					relectureTaskManager.install(view, taskContext);
				} else {
					final IRONode<Integer> frameIdNode = getFrameIdNode(numRafale, numPorte);
					final ColorMapNode colorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRafale).getAmpColorMapNode();

					final IPatchWorkAccessorFactory bScan2DAccessorRelectureFactory = new PatchWorkAccessorRelectureFactory(viewType, viewContext, numRafale, numPorte, skewIndex, skewCount,
							raypathProviderNode, dataAccessNode, frameIdNode, reflexionDisplayNode, skipCountNode, colorMapNode, rafaleNode, analysisOffsetNode, gainSoftNode, dynamicNode);

					final IRONode<Repere3D> frameReferenceNode = new FrameReferenceNode(frameIdNode, triggerAccessNode, raypathProviderNode, rafaleNode, offsetNode);
					releasableRessources.add(() -> frameReferenceNode.close());

					final IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
					final IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(colorMapNode, dimNode, paletteShowedNode, isTofdNode,
							getZoomNodeManager(), numRafale, numPorte, getCursorNodeManager());
					final ISpecimenSectionGrObjNodeProvider specimenSectionNodeProvider = new SpecimenSectionRelGrObjNodeProvider(rafaleNode, offsetNode, frameReferenceNode, profilProviderNode,
							reflexionDisplayNode, skipCountNode, colorMapNode.getOverlayColorNode());
					releasableRessources.add(colorScaleGrObjNodeProvider);
					releasableRessources.add(specimenSectionNodeProvider);
					final IRONode<Boolean> isometryNode = scanNode.getIsometryNode();
					view = new PatchWorkScanViewEssential(viewContext, bScan2DAccessorRelectureFactory, colorScaleGrObjNodeProvider, specimenSectionNodeProvider, getCursorNodeManager(),
							getZoomNodeManager(), zoomLinkedNode, isometryNode, numRafale, numPorte, viewType, true).createView();
					final RelectureTaskContext taskContext = new RelectureTaskContext(view, bScan2DAccessorRelectureFactory.getAllDependencies());
					relectureTaskManager.install(view, taskContext);
				}
				break;
			}
			case BScan_Tir_Temps:
			case BScan_BalElec_Temps: {
				final ColorMapNode ampColorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRafale).getAmpColorMapNode();
				final IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
				final IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(ampColorMapNode, dimNode, paletteShowedNode, isTofdNode,
						getZoomNodeManager(), numRafale, numPorte, getCursorNodeManager());
				releasableRessources.add(colorScaleGrObjNodeProvider);
				final IPatchWorkAccessorFactory bScan2DAccessorRelectureFactory = new NotTruePatchWorkAccessorRelectureFactory(viewType, (IIbstViewContextImpact) viewContext,
						getCursorNodeManager(), numRafale, numPorte, skewIndex, indexMapProviderNode, dataIndexerNode, dataAccessNode, gainSoftNode, dynamicNode);
				final IRONode<Boolean> isometryNode = NodeFactory.getInstance().getFalseConstNode();
				view = new PatchWorkScanViewEssential(viewContext, bScan2DAccessorRelectureFactory, colorScaleGrObjNodeProvider, null, getCursorNodeManager(), getZoomNodeManager(),
						zoomLinkedNode, isometryNode, numRafale, numPorte, viewType, true).createView();
				final RelectureTaskContext taskContext = new RelectureTaskContext(view, bScan2DAccessorRelectureFactory.getAllDependencies());
				relectureTaskManager.install(view, taskContext);
				break;
			}
			//
			// 3D
			//
			case BScan3DShader:
			case FTPScan3DShader: {
				if (GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Analyze_View_3D_Usable).getValue()) {
					final int gateId = ImpactTools.isBalayageATFM(getRafaleNode(numRafale).getValue()) ? 29 : numPorte;
					final Set<Integer> salvoIds;
					final Map<Integer, Integer> gateIds;
					final Map<Integer, IRONode<Integer>> frameIdNodeMap;
					final Map<Integer, IRONode<IRaypathProvider>> raypathProviderNodeMap;
					final Map<Integer, IRONode<IDataAccess>> dataAccessNodeMap;
					final IRONode<Integer> shotIndexNode;
					if (numRafale == -1) {
						salvoIds = new HashSet<>();
						gateIds = new HashMap<>();
						frameIdNodeMap = new HashMap<>();
						raypathProviderNodeMap = new HashMap<>();
						dataAccessNodeMap = new HashMap<>();
						for (final int salvoId : MathUtil.count(getControlNumber())) {
							final EmbeddedControlUS control = getControl(salvoId);
							if (control.isPA()) {
								final CaptureIbstApplication app = control.getApplication(gateId);
								if (app != null) {
									salvoIds.add(salvoId);
									gateIds.put(salvoId, gateId);
									frameIdNodeMap.put(salvoId, getFrameIdNode(salvoId, gateId));
									raypathProviderNodeMap.put(salvoId, control.getRaypathProviderNode(gateId));
									dataAccessNodeMap.put(salvoId, control.getDataAccessNode(gateId));
								}
							}
						}
						shotIndexNode = NodeFactory.getInstance().createExternalNode(0);
					} else {
						salvoIds = Collections.singleton(numRafale);
						gateIds = Collections.singletonMap(numRafale, gateId);
						frameIdNodeMap = Collections.singletonMap(numRafale, getFrameIdNode(numRafale, gateId));
						raypathProviderNodeMap = Collections.singletonMap(numRafale, getControl(numRafale).getRaypathProviderNode(gateId));
						dataAccessNodeMap = Collections.singletonMap(numRafale, getControl(numRafale).getDataAccessNode(gateId));
						shotIndexNode = getCursorNodeManager().getFirstCursorNode(numRafale, gateId, skewIndex, EnumDimension.Shot).getIndexNode();
					}
					final IRONode<Integer> skewIndexNode = NodeFactory.getInstance().createExternalNode(skewIndex);
					final IRONode<Integer> skewCountNode = NodeFactory.getInstance().createExternalNode(skewCount);
					final IImpactViewVTK3D view3D = new RelectureView3DViewEssentials(viewContext, getCursorNodeManager(), skewIndexNode, skewCountNode, shotIndexNode, triggerAccessNode, salvoIds,
							gateIds, frameIdNodeMap, raypathProviderNodeMap, dataAccessNodeMap, getTofdToolsNodeManager().getSelectedTofdCalibrationPcsNode(), scanNode.getScan3DNode(),
							createCamera3D(rafaleNode), acqProperties.isSnapshot(), TrueActivity.get(), acqProperties.getHardwareAxisInversion()).createView();
					view = view3D;
				} else {
					view = null;
				}
				break;
			}
			//
			// FRAME_SCAN_2D
			//
			case FrameScan:
			case CScanBalMecNumTir:
			case CScanBalMecNumTirProfile:
			case CScanBalMecBalElecRelecture: {
				final LazyNode<IProgressiveGrid> gridNode = gridNodeManager.getGridNode(numRafale, numPorte, skewIndex, EnumScanType.C_SCAN);
				if (gridNode != null) {
					final IRONode<IAxisPositionAccessor> scanningPositionAccessorNode = new ScanningPositionAccessorNode(trajectoryNode);

					final ScanCScanNode scanCScanNode = scanNode.getScanCScanNode();
					final EnumMap<EnumDataType, ColorMapNode> colorMapNodes = new EnumMap<>(EnumDataType.class);
					colorMapNodes.put(EnumDataType.AMPLITUDE, layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRafale).getAmpColorMapNode());
					colorMapNodes.put(EnumDataType.TIME_OF_FLIGHT, layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRafale, numPorte).getTofColorMapNode());
					colorMapNodes.put(EnumDataType.DEPTH, layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRafale, numPorte).getDepthColorMapNode());
					final IColorScaleGrObjNodeProvider colorMapNodeProvider = new MultiColorMapScaleGrObjNodeProvider(scanCScanNode.getDataTypeNode(), colorMapNodes, paletteShowedNode, isTofdNode,
							getZoomNodeManager(), isCartoNode, numRafale, numPorte, getCursorNodeManager());
					releasableRessources.add(colorMapNodeProvider);
					final IProgressiveScanAccessorFactory accessorFactory = new CScanAccessorRelectureFactory(isTofd, dataAccessNode, raypathProviderNode, dataLossEnabledNode, pieceNode,
							gainSoftNode, dynamicNode, scanningPositionAccessorNode, gridNode, colorMapNodeProvider);
					final IRONode<Boolean> isometryNode = NodeFactory.getInstance().getFalseConstNode();
					view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorMapNodeProvider, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, isometryNode, numRafale,
							numPorte, viewType, true).createView();
					final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
					relectureTaskManager.install(view, taskContext);
				} else {
					view = null;
				}
				break;
			}
			case CScanIncMecBalMec:
			case CScanIncMecBalMecProfile: {
				final LazyNode<IProgressiveGrid> gridNode = gridNodeManager.getGridNode(numRafale, numPorte, skewIndex, EnumScanType.C_SCAN);
				if (gridNode != null) {
					final IRONode<IAxisPositionAccessor> scanningPositionAccessorNode = new ScanningPositionAccessorNode(trajectoryNode);
					final IRONode<IAxisPositionAccessor> incrementPositionAccessorNode;
					if (numPorte == 30) {
						incrementPositionAccessorNode = new IncrementAtfmProfilePositionAccessorNode(codeurNode, trajectoryNode, transducerReferenceNode.getOrientationNode(), rafaleNode);
					} else {
						incrementPositionAccessorNode = new IncrementPositionAccessorNode(codeurNode, trajectoryNode, transducerReferenceNode.getOrientationNode(), rafaleNode);
					}

					final ScanCScanNode scanCScanNode = scanNode.getScanCScanNode();
					final EnumMap<EnumDataType, ColorMapNode> colorMapNodes = new EnumMap<>(EnumDataType.class);
					colorMapNodes.put(EnumDataType.AMPLITUDE, layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRafale).getAmpColorMapNode());
					colorMapNodes.put(EnumDataType.TIME_OF_FLIGHT, layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRafale, numPorte).getTofColorMapNode());
					colorMapNodes.put(EnumDataType.DEPTH, layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRafale, numPorte).getDepthColorMapNode());
					final IColorScaleGrObjNodeProvider colorMapNodeProvider = new MultiColorMapScaleGrObjNodeProvider(scanCScanNode.getDataTypeNode(), colorMapNodes, paletteShowedNode, isTofdNode,
							getZoomNodeManager(), isCartoNode, numRafale, numPorte, getCursorNodeManager());
					releasableRessources.add(colorMapNodeProvider);
					final IProgressiveScanAccessorFactory accessorFactory = new CScanMecaAccessorRelectureFactory(isTofd, dataAccessNode, raypathProviderNode, dataLossEnabledNode, pieceNode,
							gainSoftNode, dynamicNode, scanningPositionAccessorNode, incrementPositionAccessorNode, gridNode, colorMapNodeProvider);
					final IRONode<Boolean> isometryNode = NodeFactory.getInstance().getFalseConstNode();
					view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorMapNodeProvider, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, isometryNode, numRafale,
							numPorte, viewType, true).createView();
					final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
					relectureTaskManager.install(view, taskContext);
				} else {
					view = null;
				}
				break;
			}
			case CScanIncMecBalMecF: {
				final LazyNode<IProgressiveGrid> gridNode = gridNodeManager.getGridNode(numRafale, numPorte, skewIndex, EnumScanType.C_SCAN_TIR_FIXE);
				if (gridNode != null) {
					final IRONode<IAxisPositionAccessor> scanningPositionAccessorNode = new ScanningPositionAccessorNode(trajectoryNode);
					final IRONode<IAxisPositionAccessor> incrementPositionAccessorNode = new IncrementPositionAccessorNode(codeurNode, trajectoryNode,
							transducerReferenceNode.getOrientationNode(), rafaleNode);

					final ScanCScanNode scanCScanNode = scanNode.getScanCScanNode();
					final EnumMap<EnumDataType, ColorMapNode> colorMapNodes = new EnumMap<>(EnumDataType.class);
					colorMapNodes.put(EnumDataType.AMPLITUDE, layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRafale).getAmpColorMapNode());
					colorMapNodes.put(EnumDataType.TIME_OF_FLIGHT, layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRafale, numPorte).getTofColorMapNode());
					colorMapNodes.put(EnumDataType.DEPTH, layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRafale, numPorte).getDepthColorMapNode());
					final IColorScaleGrObjNodeProvider colorMapNodeProvider = new MultiColorMapScaleGrObjNodeProvider(scanCScanNode.getDataTypeNode(), colorMapNodes, paletteShowedNode, isTofdNode,
							getZoomNodeManager(), isCartoNode, numRafale, numPorte, getCursorNodeManager());
					releasableRessources.add(colorMapNodeProvider);
					final IProgressiveScanAccessorFactory accessorFactory = new CScanMecaAccessorRelectureFactory(isTofd, dataAccessNode, raypathProviderNode, dataLossEnabledNode, pieceNode,
							gainSoftNode, dynamicNode, scanningPositionAccessorNode, incrementPositionAccessorNode, gridNode, colorMapNodeProvider);
					final IRONode<Boolean> isometryNode = NodeFactory.getInstance().getFalseConstNode();
					view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorMapNodeProvider, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, isometryNode, numRafale,
							numPorte, viewType, true).createView();
					final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
					relectureTaskManager.install(view, taskContext);
				} else {
					view = null;
				}
				break;
			}
			case EchoScan: {
				final LazyNode<IProgressiveGrid> gridNode = gridNodeManager.getGridNode(numRafale, numPorte, skewIndex, EnumScanType.C_SCAN);
				if (gridNode != null) {
					final IRONode<IAxisPositionAccessor> scanningPositionAccessorNode = new ScanningPositionAccessorNode(trajectoryNode);
					final IAccessorFactory<IProgressiveTopEchoAccessor> accessorFactory = new EchoScanRelectureAccessorFactory((IIbstViewContextImpact) viewContext, scanningPositionAccessorNode,
							gridNode);
					view = new ProgressiveTopEchoViewEssential(viewContext, accessorFactory, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, numRafale, numPorte, viewType, true)
							.createView();
					final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
					relectureTaskManager.install(view, taskContext);
				} else {
					view = null;
				}
				break;
			}
			case CScanIncMecBalMecCumul: {
				final LazyNode<IProgressiveGrid> gridNode = gridNodeManager.getGridNode(numRafale, numPorte, skewIndex, EnumScanType.C_SCAN_CUMUL);
				if (gridNode != null) {
					final IRONode<IAxisPositionAccessor> scanningPositionAccessorNode = new ScanningPositionAccessorNode(trajectoryNode);
					final IRONode<IAxisPositionAccessor> incrementPositionAccessorNode = new IncrementPositionAccessorNode(codeurNode, trajectoryNode,
							transducerReferenceNode.getOrientationNode(), rafaleNode);

					final ScanCScanNode scanCScanNode = scanNode.getScanCScanNode();
					final EnumMap<EnumDataType, ColorMapNode> colorMapNodes = new EnumMap<>(EnumDataType.class);
					colorMapNodes.put(EnumDataType.AMPLITUDE, layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRafale).getAmpColorMapNode());
					colorMapNodes.put(EnumDataType.TIME_OF_FLIGHT, layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRafale, numPorte).getTofColorMapNode());
					colorMapNodes.put(EnumDataType.DEPTH, layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRafale, numPorte).getDepthColorMapNode());
					final IColorScaleGrObjNodeProvider colorMapNodeProvider = new MultiColorMapScaleGrObjNodeProvider(scanCScanNode.getDataTypeNode(), colorMapNodes, paletteShowedNode, isTofdNode,
							getZoomNodeManager(), isCartoNode, numRafale, numPorte, getCursorNodeManager());
					releasableRessources.add(colorMapNodeProvider);
					final IProgressiveScanAccessorFactory accessorFactory = new CScanMecaAccessorRelectureFactory(isTofd, dataAccessNode, raypathProviderNode, dataLossEnabledNode, pieceNode,
							gainSoftNode, dynamicNode, scanningPositionAccessorNode, incrementPositionAccessorNode, gridNode, colorMapNodeProvider);
					final IRONode<Boolean> isometryNode = NodeFactory.getInstance().getFalseConstNode();
					view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorMapNodeProvider, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, isometryNode, numRafale,
							numPorte, viewType, true).createView();
					final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
					relectureTaskManager.install(view, taskContext);
				} else {
					view = null;
				}
				break;
			}
			case BScanIncMecTps: {
				final LazyNode<IProgressiveGrid> gridNode = gridNodeManager.getGridNode(numRafale, numPorte, skewIndex, EnumScanType.B_SCAN_INC);
				if (gridNode != null) {
					final IRONode<IAxisPositionAccessor> incrementAxisPositionAccessorNode;
					if (numPorte == 30) {
						incrementAxisPositionAccessorNode = new IncrementAtfmProfilePositionAccessorNode(codeurNode, trajectoryNode, transducerReferenceNode.getOrientationNode(), rafaleNode);
					} else {
						incrementAxisPositionAccessorNode = new IncrementPositionAccessorNode(codeurNode, trajectoryNode, transducerReferenceNode.getOrientationNode(), rafaleNode);
					}
					final IProgressiveScanAccessorFactory accessorFactory = new DScanIncAccessorRelectureFactory((IIbstViewContextImpact) viewContext, numRafale, numPorte, isTofd,
							decimatedDataAccessNode, raypathProviderNode, dataLossEnabledNode, pieceNode, incrementAxisPositionAccessorNode, gridNode);

					final ColorMapNode ampColorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRafale).getAmpColorMapNode();
					final IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
					final IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(ampColorMapNode, dimNode, paletteShowedNode, isTofdNode,
							getZoomNodeManager(), numRafale, numPorte, getCursorNodeManager());
					releasableRessources.add(colorScaleGrObjNodeProvider);
					final IRONode<Boolean> isometryNode = NodeFactory.getInstance().getFalseConstNode();
					view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorScaleGrObjNodeProvider, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, isometryNode,
							numRafale, numPorte, viewType, true).createView();
					final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
					relectureTaskManager.install(view, taskContext);
				} else {
					view = null;
				}
				break;
			}
			case BScanBalMecTps:
			case DScanBalMecTps: {
				final LazyNode<IProgressiveGrid> gridNode = gridNodeManager.getGridNode(numRafale, numPorte, skewIndex, EnumScanType.D_SCAN);
				if (gridNode != null) {
					final IRONode<IAxisPositionAccessor> scanningPositionAccessorNode = new ScanningPositionAccessorNode(trajectoryNode);
					final IProgressiveScanAccessorFactory accessorFactory = new DScanAccessorRelectureFactory(numRafale, numPorte, isTofd, decimatedDataAccessNode, raypathProviderNode,
							dataLossEnabledNode, pieceNode, gainSoftNode, dynamicNode, scanningPositionAccessorNode, gridNode);

					final IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider;
					if (isTofd) {
						final ColorMapNode tofdAmpColorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRafale).getTofdAmpColorMapNode();
						final IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
						colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(tofdAmpColorMapNode, dimNode, paletteShowedNode, isTofdNode, getZoomNodeManager(), numRafale, numPorte,
								getCursorNodeManager());

					} else {
						final ColorMapNode ampColorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRafale).getAmpColorMapNode();
						final IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
						colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(ampColorMapNode, dimNode, paletteShowedNode, isTofdNode, getZoomNodeManager(), numRafale, numPorte,
								getCursorNodeManager());
					}
					releasableRessources.add(colorScaleGrObjNodeProvider);
					final IRONode<Boolean> isometryNode = NodeFactory.getInstance().getFalseConstNode();
					view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorScaleGrObjNodeProvider, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, isometryNode,
							numRafale, numPorte, viewType, true).createView();
					final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
					relectureTaskManager.install(view, taskContext);
				} else {
					view = null;
				}
				break;
			}
			case DScanBalMecTpsCumul: {
				final LazyNode<IProgressiveGrid> gridNode = gridNodeManager.getGridNode(numRafale, numPorte, skewIndex, EnumScanType.D_SCAN_CUMUL);
				if (gridNode != null) {
					final IRONode<IAxisPositionAccessor> scanningPositionAccessorNode = new ScanningPositionAccessorNode(trajectoryNode);

					final ColorMapNode ampColorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRafale).getAmpColorMapNode();
					final IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
					final IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(ampColorMapNode, dimNode, paletteShowedNode, isTofdNode,
							getZoomNodeManager(), numRafale, numPorte, getCursorNodeManager());
					final IProgressiveScanAccessorFactory accessorFactory = new DScanAccessorRelectureFactory(numRafale, numPorte, isTofd, decimatedDataAccessNode, raypathProviderNode,
							dataLossEnabledNode, pieceNode, gainSoftNode, dynamicNode, scanningPositionAccessorNode, gridNode);
					releasableRessources.add(colorScaleGrObjNodeProvider);
					final IRONode<Boolean> isometryNode = NodeFactory.getInstance().getFalseConstNode();
					view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorScaleGrObjNodeProvider, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, isometryNode,
							numRafale, numPorte, viewType, true).createView();
					final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
					relectureTaskManager.install(view, taskContext);
				} else {
					view = null;
				}
				break;
			}
			case BScanIncMecTpsCumul: {
				final LazyNode<IProgressiveGrid> gridNode = gridNodeManager.getGridNode(numRafale, numPorte, skewIndex, EnumScanType.B_SCAN_INC_CUMUL);
				if (gridNode != null) {
					final IRONode<IAxisPositionAccessor> incrementPositionAccessorNode = new IncrementPositionAccessorNode(codeurNode, trajectoryNode,
							transducerReferenceNode.getOrientationNode(), rafaleNode);

					final ColorMapNode ampColorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRafale).getAmpColorMapNode();
					final IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
					final IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(ampColorMapNode, dimNode, paletteShowedNode, isTofdNode,
							getZoomNodeManager(), numRafale, numPorte, getCursorNodeManager());

					final IProgressiveScanAccessorFactory accessorFactory = new DScanAccessorRelectureFactory(numRafale, numPorte, isTofd, decimatedDataAccessNode, raypathProviderNode,
							dataLossEnabledNode, pieceNode, gainSoftNode, dynamicNode, incrementPositionAccessorNode, gridNode);
					releasableRessources.add(colorScaleGrObjNodeProvider);
					final IRONode<Boolean> isometryNode = NodeFactory.getInstance().getFalseConstNode();
					view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorScaleGrObjNodeProvider, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, isometryNode,
							numRafale, numPorte, viewType, true).createView();
					final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
					relectureTaskManager.install(view, taskContext);
				} else {
					view = null;
				}
				break;
			}
			case TopViewCyl:
			case TopView: {
				final LazyNode<IProgressiveGrid> gridNode = gridNodeManager.getGridNode(numRafale, numPorte, skewIndex, EnumScanType.TOP_VIEW);
				if (gridNode != null) {
					final IRONode<IAxisPositionAccessor> scanningPositionAccessorNode = new ScanningPositionAccessorNode(trajectoryNode);

					final ScanCScanNode scanCScanNode = scanNode.getScanCScanNode();
					final EnumMap<EnumDataType, ColorMapNode> colorMapNodes = new EnumMap<>(EnumDataType.class);
					colorMapNodes.put(EnumDataType.AMPLITUDE, layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRafale).getAmpColorMapNode());
					colorMapNodes.put(EnumDataType.TIME_OF_FLIGHT, layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRafale, numPorte).getTofColorMapNode());
					colorMapNodes.put(EnumDataType.DEPTH, layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRafale, numPorte).getDepthColorMapNode());
					final IColorScaleGrObjNodeProvider colorMapNodeProvider = new MultiColorMapScaleGrObjNodeProvider(scanCScanNode.getDataTypeNode(), colorMapNodes, paletteShowedNode, isTofdNode,
							getZoomNodeManager(), isCartoNode, numRafale, numPorte, getCursorNodeManager());
					final IProgressiveScanAccessorFactory accessorFactory = new TopViewAccessorRelectureFactory(isTofd, decimatedDataAccessNode, raypathProviderNode, dataLossEnabledNode, pieceNode,
							rafaleNode, gainSoftNode, dynamicNode, scanningPositionAccessorNode, gridNode, scanCScanNode.getDataTypeNode(), colorMapNodeProvider);
					releasableRessources.add(colorMapNodeProvider);
					final IRONode<Boolean> isometryNode = NodeFactory.getInstance().getFalseConstNode();
					view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorMapNodeProvider, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, isometryNode, numRafale,
							numPorte, viewType, true).createView();
					final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
					relectureTaskManager.install(view, taskContext);
				} else {
					view = null;
				}
				break;
			}
			case SideView: {
				final LazyNode<IProgressiveGrid> gridNode = gridNodeManager.getGridNode(numRafale, numPorte, skewIndex, EnumScanType.SIDE_VIEW);
				if (gridNode != null) {
					final IRONode<IAxisPositionAccessor> scanningPositionAccessorNode = new ScanningPositionAccessorNode(trajectoryNode);

					final ColorMapNode ampColorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRafale).getAmpColorMapNode();
					final IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
					final IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(ampColorMapNode, dimNode, paletteShowedNode, isTofdNode,
							getZoomNodeManager(), numRafale, numPorte, getCursorNodeManager());
					final IProgressiveScanAccessorFactory accessorFactory = new SideViewAccessorRelectureFactory(isTofd, decimatedDataAccessNode, raypathProviderNode, dataLossEnabledNode, pieceNode,
							rafaleNode, gainSoftNode, dynamicNode, scanningPositionAccessorNode, gridNode, colorScaleGrObjNodeProvider);
					releasableRessources.add(colorScaleGrObjNodeProvider);
					final IRONode<Boolean> isometryNode = NodeFactory.getInstance().getFalseConstNode();
					view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorScaleGrObjNodeProvider, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, isometryNode,
							numRafale, numPorte, viewType, true).createView();
					final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
					relectureTaskManager.install(view, taskContext);
				} else {
					view = null;
				}
				break;
			}
			//
			// ECHO_PROFIL
			//
			case EchoProfil: {
				final IEchoDistanceAccessorFactory accessorFactory = new EchoDistanceAccessorRelectureFactory((IIbstViewContextImpact) viewContext, dataIndexerNode, dataAccessNode,
						indexMapProviderNode);
				view = new EchoDistanceAtfmProfilViewEssential(viewContext, accessorFactory, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, numRafale, numPorte, viewType, true)
						.createView();
				final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
				relectureTaskManager.install(view, taskContext);
				break;
			}
			//
			// ECHO_HTIRS
			//
			case EchoHTirs: {
				final IEchoDistanceAccessorFactory accessorFactory = new EchoDistanceAccessorRelectureFactory((IIbstViewContextImpact) viewContext, dataIndexerNode, dataAccessNode,
						indexMapProviderNode);
				view = new EchoDistanceViewEssential(viewContext, accessorFactory, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, numRafale, numPorte, viewType, true).createView();
				final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
				relectureTaskManager.install(view, taskContext);
				break;
			}
			//
			// ECHO_VTIRS
			//
			case EchoVTirs: {
				final IEchoDepthAccessorFactory accessorFactory = new EchoDepthAccessorRelectureFactory((IIbstViewContextImpact) viewContext, dataIndexerNode, dataAccessNode, indexMapProviderNode);
				view = new EchoDepthViewEssential(viewContext, accessorFactory, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, numRafale, numPorte, viewType, true).createView();
				final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
				relectureTaskManager.install(view, taskContext);
				break;
			}
			case EchoVoies:
				throw new UnsupportedOperationException();
			case EchoShot:
				throw new UnsupportedOperationException();
			case AScanVoie:
				throw new UnsupportedOperationException();
			default:
				throw new UnsupportedOperationException("No routine has been previewed for this kind of scan : " + viewType.toViewType());
		}

		// Bind cursor
		if ((view != null) && (viewType != ViewType.BScan3DShader) && (viewType != ViewType.FTPScan3DShader)) {
			ScanTransformNode scanTransformNode = scanNode.getScanTransformNode();
			if (scanNode.getScanCScanNode().getValue() != null) {
				scanTransformNode = scanNode.getScanCScanNode().getScanTransformNode();
			}
			getCursorNodeManager().setCursorGrObj(view, viewType, numRafale, numPorte, skewIndex, skewCount, scanTransformNode);
			if (viewType == ViewType.FTPScan2D && ImpactTools.isBalayageATFM(rafaleNode.getValue()) && numPorte == 29) {
				final ICursorGrObjNodeProvider specimenDepth1CursorNodeProvider = getCursorNodeManager().getFirstCursorNodeProvider(numRafale, 29, skewIndex, EnumDimension.Soundpath);
				final ICursorGrObjNodeProvider specimenDepth2CursorNodeProvider = getCursorNodeManager().getSecondCursorNodeProvider(numRafale, 29, skewIndex, EnumDimension.Soundpath);
				view.addGrObj(new CursorAtfmBoxGrObj(new AtfmProfileDepthNode(getViewContext(numRafale, 30)), specimenDepth1CursorNodeProvider, specimenDepth2CursorNodeProvider));
			}

			managerIndications.getIndicationRoiService().setRoiGrObj(view);
			listView.add(view);
		}

		return view;
	}

}
