package fr.pelnenia.impact.presenter.controle.relecture;

import priroVio.gui.tools.ACVPresenter;
import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.access.GeneralPlatformProperties;
import fr.pelnenia.impact.access.ImpactControlFactory;
import fr.pelnenia.impact.access.PlateformProperties;
import fr.pelnenia.impact.access.indexer.DataIndexer;
import fr.pelnenia.impact.access.indexer.IDataIndexer;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.SoftSpecimenNode;
import fr.pelnenia.impact.core.node.model.TofdToolsMapNode;
import fr.pelnenia.impact.core.node.model.TofdToolsNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.presenter.calibration.portes.GateGrObjNodeManager;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.uimodel.TofdStraightening;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.ui.GraphicTools;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.ITriggerAccess;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.awt.Color;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RelectureViewUtilities {

	/* Private Attributes */

	private AcquisitionInfoProperties acqProperties;

	private PlateformProperties plateformProperties;

	private IFrameAccess frameAccess;

	private EmbeddedControlUS[] controls;

	private final Map<Integer, INode<Boolean>> mergedViewActiveNode = new HashMap<>();

	private final Map<MapKey2<Integer, Integer>, IRONode<Integer>> frameIdNodeMap = new HashMap<>();

	private final Map<MapKey2<Integer, Integer>, IRONode<Integer>> shotIdNodeMap = new HashMap<>();

	private GateGrObjNodeManager<SoftGate> gateNodeManager;

	private TofdToolsGrObjNodeManager tofdToolsNodeManager;

	private ZoomNodeManager zoomNodeManager;

	private boolean active = false;

	/********************************
	 *                              *
	 * Private Method	            *
	 *                              *
	 ********************************/

	// Lazily opens the data entry for the product's platform and builds the controls.
	private EmbeddedControlUS[] getControls() {

		// Built once on first use; later calls return the cached array and do not reopen the data
		// entry.
		if (controls == null) {

			try {

				EnumPlatform plateform = null;
				// Maps the product type onto the hardware platform. Product types not listed here
				// fail with UnsupportedOperationException before any data entry is opened.
				switch (plateformProperties.getProductType()) {
					case MANTIS_16x64:
						plateform = EnumPlatform.MANTIS;
						break;
					case PANTHER_16x64:
					case PANTHER_32x64:
					case PANTHER_64x64:
					case PANTHER_32x128:
					case PANTHER_64x128:
					case PANTHER_64x256:
					case PANTHER_128x128:
					case PANTHER_128x256:
					case PANTHER_256x256:
						plateform = EnumPlatform.PANTHER;
						break;
					case GEKKO_64x64:
						plateform = EnumPlatform.GEKKO;
						break;
					// These two Gekko sizes run on the Salamander platform, unlike GEKKO_64x64.
					case GEKKO_32x128:
					case GEKKO_64x128:
						plateform = EnumPlatform.SALAMANDER;
						break;
					default:
						throw new UnsupportedOperationException();
				}

				// Open the data entry for the platform.
				frameAccess = GekkoUtil.getApplication().getHAL()
						.openDataEntry(plateform, this.getControlImpactDataFile()
								, GeneralPlatformProperties.build(this.getHardwareInfoProperties()));
				// Must follow openDataEntry: the controls are built on the frameAccess it returns.
				controls = ImpactControlFactory.buildEmbeddedControlUS(this.getAcquisitionInfoProperties()
						, this.getHardwareInfoProperties(), this.getControlImpactDataFile(), frameAccess, getImpactNode());

			} catch (IOException | InterruptedException e) {
				// I/O and interruption failures are rethrown unchecked; controls stays null, so
				// the next call tries again.
				throw new RuntimeException(e);
			}
		}
		return controls;
	}

	/********************************
	 *                              *
	 * Public Method	            *
	 *                              *
	 ********************************/

	public TofdToolsGrObjNodeManager getTofdToolsNodeManager() {

		// Built once on first use from the current impact node and the global salvo and gate index
		// nodes. Later changes to those nodes are not re-read here.
		if (tofdToolsNodeManager == null) {

			final ImpactNode impactNode = getImpactNode();
			final RafalesNode rafalesNode = impactNode.getCalibrationNode().getRafalesNode();
			final LayoutAcquisitionNode layoutAcquisitionNode = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
			final MotionTrajectoryNode trajectoryNode = layoutAcquisitionNode.getOffsetNode().getTrajectoryNode();
			final TofdToolsMapNode tofdToolsMapNode = layoutAcquisitionNode.getTofdToolsMapNode();
			final IRONode<Integer> salvoIdNode = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty();
			final IRONode<Integer> gateIdNode = DefaultContext.getGlobalContext().getCurrentPorteIndexProperty();

			tofdToolsNodeManager = new TofdToolsGrObjNodeManager(rafalesNode, trajectoryNode, salvoIdNode, gateIdNode
					, tofdToolsMapNode, this.getUiRelecturePr());
		}
		return tofdToolsNodeManager;
	}

	private UiRelecturePr getUiRelecturePr() {
		return ACVPresenter.getUiPresenter(GekkoUtil.getApplication().getFrame().getUiAnalysis().getUiRelecture(), UiRelecturePr.class);
	}

	public GateGrObjNodeManager<SoftGate> getGateNodeManager() {

		if (gateNodeManager == null) {

			// Sets the global edition mode to SoftGate whenever this callback runs, whatever key
			// it receives.
			gateNodeManager = new GateGrObjNodeManager<>(key -> DefaultContext.getGlobalContext().getEditionModeNode()
					.setValue(EditionMode.SoftGate));
		}
		return gateNodeManager;
	}

	public ZoomNodeManager getZoomNodeManager() {
		if (zoomNodeManager == null) {
			zoomNodeManager = new ZoomNodeManager(this.getCursorNodeManager());
		}
		return zoomNodeManager;
	}

	private static ImpactNode getImpactNode() {
		return DefaultContext.getGlobalContext().getImpactNode();
	}


	/**
	 * One node per salvo, created on first request with an initial value of true.
	 */
	public INode<Boolean> getMergedViewActiveNode(int salvoId) {
		return mergedViewActiveNode.computeIfAbsent(salvoId
				, key -> NodeFactory.getInstance().createExternalNode(true));
	}

	/**
	 * Builds or returns the cached frame-id node for a (salvo, gate) pair. Each pair is built
	 * once; later calls return the same node, so every view of that pair follows one frame id.
	 */
	public IRONode<Integer> getFrameIdNode(int salvoId, int gateId) {

		return frameIdNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> {

			final IRONode<IIbstDataIndexer> ibstDataIndexerNode = this.getControl(salvoId).getIbstDataIndexerNode();
			final IRONode<IIndexMapProvider> indexMapProviderNode = this.getControl(salvoId).getIndexMapProviderNode();
			final IRONode<ITriggerAccess> triggerAccessNode = this.getControl(salvoId).getTriggerAccessNode();

			// In snapshot mode the frame id is the first one of the trigger access.
			if (acqProperties.isSnapshot()) {
				return NodeFactory.getInstance().createExternalNode(triggerAccessNode.getValue().getFrameIds().get(0));
			}

			final IRONode<IDataIndexer> dataIndexerNode =
					new AComputeNode<IDataIndexer>(IDataIndexer.class, ibstDataIndexerNode) {
						@Override
						protected IDataIndexer computePropertyValue() {
							IIbstDataIndexer ibstDataIndexer = ibstDataIndexerNode.getValue();
							// The third dimension merges sequences and shots: with 4 sequences of
							// 8 shots the indexer sees 32 positions on that axis.
							return new DataIndexer(
									ibstDataIndexer.getIncrementMaxCount()
									, ibstDataIndexer.getScanningMaxCount()
									, (ibstDataIndexer.getSequenceMaxCount() * ibstDataIndexer.getShotMaxCount()));
						}
					};

			final ConvertedCursorNode<Double, Double> incrementCursorNode =
					this.getCursorNodeManager().getFirstCursorNode(salvoId, gateId, 0, EnumDimension.Increment);
			// A missing cursor falls back to a constant index 0 node, so the frame id is still
			// computed at the first increment.
			final IRONode<Integer> incrementIndexNode = (incrementCursorNode != null) ? incrementCursorNode.getIndexNode() :
					NodeFactory.getInstance().createExternalNode(0, false);

			final ConvertedCursorNode<Double, Double> scanCursorNode =
					this.getCursorNodeManager().getFirstCursorNode(salvoId, gateId, 0, EnumDimension.Scan);
			final IRONode<Integer> scanIndexNode = (scanCursorNode != null) ? scanCursorNode.getIndexNode() :
					NodeFactory.getInstance().createExternalNode(0, false);

			final ConvertedCursorNode<Double, Double> shotCursorNode =
					this.getCursorNodeManager().getFirstCursorNode(salvoId, gateId, 0, EnumDimension.Shot);
			final IRONode<Integer> shotIndexNode = (shotCursorNode != null) ? shotCursorNode.getIndexNode() :
					NodeFactory.getInstance().createExternalNode(0, active);

			return new FrameIdNode(indexMapProviderNode, dataIndexerNode
					, incrementIndexNode, scanIndexNode, shotIndexNode);
		});
	}

	/**
	 * Builds or returns the cached shot-index node for a (salvo, gate) pair. Unlike getFrameIdNode
	 * there is no fallback here: each of the three cursors must exist, or the call fails on a
	 * null.
	 */
	public IRONode<Integer> getShotIdNode(int salvoId, int gateId) {

		return shotIdNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> {

			final IRONode<IIbstDataIndexer> ibstDataIndexerNode = this.getControl(salvoId).getIbstDataIndexerNode();
			final IRONode<IIndexMapProvider> indexMapProviderNode = this.getControl(salvoId).getIndexMapProviderNode();
			// Called for its side effect only; the returned node is not kept.
			this.getControl(salvoId).getDataAccessNode(gateId);

			// In snapshot mode the shot index is a constant 0.
			if (acqProperties.isSnapshot()) {
				return NodeFactory.getInstance().createExternalNode(0);
			}

			final IRONode<IDataIndexer> dataIndexerNode =
					new AComputeNode<IDataIndexer>(IDataIndexer.class, ibstDataIndexerNode) {
						@Override
						protected IDataIndexer computePropertyValue() {
							IIbstDataIndexer ibstDataIndexer = ibstDataIndexerNode.getValue();
							return new DataIndexer(
									ibstDataIndexer.getIncrementMaxCount()
									, ibstDataIndexer.getScanningMaxCount()
									, (ibstDataIndexer.getSequenceMaxCount() * ibstDataIndexer.getShotMaxCount()));
						}
					};

			final IRONode<Integer> incrementIndexNode = this.getCursorNodeManager()
					.getFirstCursorNode(salvoId, gateId, 0, EnumDimension.Increment).getIndexNode();
			final IRONode<Integer> scanIndexNode = this.getCursorNodeManager()
					.getFirstCursorNode(salvoId, gateId, 0, EnumDimension.Scan).getIndexNode();
			final IRONode<Integer> shotIndexNode = this.getCursorNodeManager()
					.getFirstCursorNode(salvoId, gateId, 0, EnumDimension.Shot).getIndexNode();

			return new ShotIndexNode(indexMapProviderNode, dataIndexerNode
					, incrementIndexNode, scanIndexNode, shotIndexNode);
		});
	}



	/**
	 * Applies the lateral wave synchronisation to every gate of every salvo whose rafale is in
	 * TOFD mode; other salvos are skipped.
	 */
	public void applyLateralWaveSynchro() throws IOException {

		final int salvoCount = getControlNumber();

		for (int salvoId : MathUtil.count(salvoCount)) {
			final RafaleNode rafaleNode = getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);

			if (ImpactTools.isTOFDMode(rafaleNode.getValue())) {
				for (int gateId : ImpactTools.getGatesId(DefaultContext.getGlobalContext().getImpactNode().getValue(), salvoId)) {
					applyLateralWaveSynchro(salvoId, gateId);
				}
			}
		}
	}

	public void applyLateralWaveSynchro(int salvoId, int gateId) throws IOException {

		final LayoutAcquisitionNode layoutAcquisitionNode = getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
		final TofdToolsMapNode tofdToolsMapNode = layoutAcquisitionNode.getTofdToolsMapNode();
		final TofdToolsNode tofdToolsNode = tofdToolsMapNode.getElementNodeAt(salvoId, gateId);
		final TofdStraightening tofdStraightening = tofdToolsNode.getStraighteningNode().getValue();

		// Only activated straightening moves the scan cursor; otherwise the cursor stays where it
		// is.
		if (tofdStraightening.isActivated()) {

			// Moves the first scan cursor of the pair to the reference scan index stored in the
			// straightening. This fails if that cursor does not exist.
			final int scanIndexRef = tofdStraightening.getScanIndexRef();
			getCursorNodeManager().getFirstCursorNode(salvoId, gateId, 0, EnumDimension.Scan).getIndexNode()
					.setValue(scanIndexRef);
		}
	}

	/********************************
	 *                              *
	 * Utilities Method             *
	 *                              *
	 ********************************/

	public static boolean nodesValueEqual(INode<Double> node1, INode<Double> node2) {

		// Returns false when either node or its value is null, so two null values never count as
		// equal.
		if (node1 != null && node1.getValue() != null && node2 != null && node2.getValue() != null) {
			// Uses Double.equals, so NaN equals NaN while 0.0 and -0.0 differ.
			return node1.getValue().equals(node2.getValue());
		}
		return false;
	}

	public static void applyColor(Color color) {

		GraphicTools.getInstance().getColorProfilNode().setValue(color);
	}

	public static INode<Double> getThicknessNode(SoftSpecimenNode softSpecimenNode) {
		final PieceNode<Piece> pieceNode = softSpecimenNode.getPieceNode();
		return getThicknessNode(pieceNode);
	}

	public static INode<Double> getThicknessNode(PieceNode<Piece> pieceNode) {
		final PieceParametriqueNode pieceParametriqueNode = pieceNode.getPieceParametriqueNode();
		return getThicknessNode(pieceParametriqueNode);
	}

	public static INode<Double> getThicknessNode(PieceParametriqueNode pieceParametriqueNode) {

		final INode<Double> thicknessNode;

		final GeometrieNode geometrieNode = pieceParametriqueNode.getGeometrieNode();
		// A parallelepiped takes precedence over an outer cylinder. Returns null when the geometry
		// is neither, so callers must handle a null thickness.
		if (geometrieNode.getParallelepipedeNode().getValue() != null) {
			thicknessNode = geometrieNode.getParallelepipedeNode().getEpaisseurNode();
		} else if (geometrieNode.getCylindreExterneNode().getValue() != null) {
			thicknessNode = geometrieNode.getCylindreExterneNode().getEpaisseurNode();
		} else {
			thicknessNode = null;
		}

		return thicknessNode;
	}

}
