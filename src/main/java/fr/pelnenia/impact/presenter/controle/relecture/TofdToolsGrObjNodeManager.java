/*
 * Builds the node layer that lets presenters edit the TOFD tool settings of one salvo and gate at
 * a time, and draw the related calibration and straightening gates. The constructor links each
 * per-key setting of tofdToolsMapNode into switched nodes that follow selectedTofdToolsKeyNode. It
 * does this for every salvo id up to the application maximum and every gate id. A listener then
 * rewrites that key whenever the selected salvo id or gate id changes. install and uninstall add
 * and drop the per-control data nodes under the same keys. The gate getters lazily build and
 * cache, per GateKey, visibility compute nodes and TofdToolsGateNodeProvider objects for A-scan
 * and D-scan drawing. Each provider binds a gate's range, threshold, colour, selection state and
 * time bounds.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.IListNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NCopyListNode;
import fr.pelnenia.impact.core.node.NCopyListRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.SoundpathRangeNode;
import fr.pelnenia.impact.core.node.model.ThresholdNode;
import fr.pelnenia.impact.core.node.model.TofdToolsMapNode;
import fr.pelnenia.impact.core.node.model.TofdToolsNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IAScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IDScanGateGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTofdCalibrationType;
import fr.pelnenia.impact.uimodel.EnumTofdStraighteningType;
import fr.pelnenia.impact.uimodel.EnumTofdToolMode;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.RafaleParamAcq;
import fr.pelnenia.impact.util.GateKey;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.utils.pos.AxisPositionCountNode;
import fr.pelnenia.impact.utils.pos.ScanningPositionAccessorNode;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The per-key caches below are plain HashMaps filled on demand, and nothing in this class removes
 * their entries; uninstall only touches the three data switched nodes.
 */
public class TofdToolsGrObjNodeManager {

	private final RafalesNode rafalesNode;
	private final MotionTrajectoryNode trajectoryNode;
	private final TofdToolsMapNode tofdToolsMapNode;
	
	private final IRONode<Integer> selectedSalvoIdNode;
	private final IRONode<Integer> selectedGateIdNode;

	/**
	 * External node whose GateKey value decides which salvo/gate entry every switched node below
	 * exposes. The selection listener writes it, and callers can also write it through its getter.
	 */
	private final INode<GateKey> selectedTofdToolsKeyNode;

	/**
	 * One Integer node per key, created at 0 in the constructor, holding which calibration gate is
	 * selected: 0 for the first, 1 for the second. The SelectedNode of both calibration gate
	 * providers of a key reads and writes this same node.
	 */
	private final Map<GateKey, INode<Integer>> tofdCalibrationGateIndexNodeMap = new HashMap<>();
	
	/**
	 * Each switched field mirrors one property of the TofdToolsNode for the current key. The
	 * constructor registers one reference node per key, so the value seen depends on the key held
	 * by selectedTofdToolsKeyNode.
	 */
	private final SwitchedNode<GateKey, EnumTofdToolMode> selectedTofdToolsModeNode;
	
	private final SwitchedNode<GateKey, EnumTofdStraighteningType> selectedTofdStraighteningTypeNode;
	private final SwitchedNode<GateKey, Boolean> selectedTofdStraighteningActivatedNode;
	private final SwitchedNode<GateKey, EnumModeDetection> selectedTofdStraighteningDetectionModeNode;
	private final SwitchedNumberNode<GateKey, Double> selectedTofdStraighteningStartNode;
	private final SwitchedNumberNode<GateKey, Double> selectedTofdStraighteningEndNode;
	private final SwitchedNumberNode<GateKey, Double> selectedTofdStraighteningThresholdLevelNode;
	private final SwitchedNode<GateKey, EnumThresholdType> selectedTofdStraighteningThresholdTypeNode;
	
	private final SwitchedNode<GateKey, EnumTofdCalibrationType> selectedTofdCalibrationTypeNode;
	private final SwitchedNode<GateKey, Boolean> selectedTofdCalibrationCalibratedNode;
	private final SwitchedNode<GateKey, EnumModeDetection> selectedTofdCalibrationDetectionModeNode;
	private final SwitchedNumberNode<GateKey, Double> selectedTofdCalibrationStart1Node;
	private final SwitchedNumberNode<GateKey, Double> selectedTofdCalibrationEnd1Node;
	private final SwitchedNumberNode<GateKey, Double> selectedTofdCalibrationStart2Node;
	private final SwitchedNumberNode<GateKey, Double> selectedTofdCalibrationEnd2Node;
	
	private final SwitchedNumberNode<GateKey, Double> selectedTofdCalibrationThreshold1LevelNode;
	private final SwitchedNode<GateKey, EnumThresholdType> selectedTofdCalibrationThreshold1TypeNode;
	
	private final SwitchedNumberNode<GateKey, Double> selectedTofdCalibrationThreshold2LevelNode;
	private final SwitchedNode<GateKey, EnumThresholdType> selectedTofdCalibrationThreshold2TypeNode;
	
	private final SwitchedNumberNode<GateKey, Double> selectedTofdCalibrationPcsNode;
	
	/**
	 * These read-only switched nodes get no references in the constructor; only install registers
	 * the per-control index map provider, data indexer and data access nodes for them.
	 */
	private final SwitchedRONode<GateKey, IIndexMapProvider> selectedTofdToolsIndexMapProviderNode;
	private final SwitchedRONode<GateKey, IIbstDataIndexer> selectedTofdToolsDataIndexerNode;
	private final SwitchedRONode<GateKey, IDataAccess> selectedTofdToolsDataAccessNode;
	
	/**
	 * Switches among the tofdCalibrationGateIndexNodeMap entries, so it reports and changes the
	 * calibration gate index of the selected key.
	 */
	private final SwitchedNode<GateKey, Integer> selectedTofdCalibrationGateIndexNode;
	
	/**
	 * Per-salvo cache of scan position accessors. Every entry is built from the same
	 * trajectoryNode, so the map only ensures that there is one accessor instance per salvo id.
	 */
	private final Map<Integer,IRONode<IAxisPositionAccessor>> scanPositionAccessorNodeMap = new HashMap<>();
	
	/**
	 * Three pairs of lazily filled caches, one visible node and one gate provider per GateKey for
	 * each gate kind. Each entry is created on first request and returned again on later calls for
	 * the same salvo and gate.
	 */
	private final Map<GateKey, INode<Boolean>> tofdCalibrationGate1VisibleNodeMap = new HashMap<>();
	private final Map<GateKey, TofdToolsGateNodeProvider> tofdCalibrationGate1NodeProviderMap = new HashMap<>();

	private final Map<GateKey, INode<Boolean>> tofdCalibrationGate2VisibleNodeMap = new HashMap<>();
	private final Map<GateKey, TofdToolsGateNodeProvider> tofdCalibrationGate2NodeProviderMap = new HashMap<>();
	
	private final Map<GateKey, INode<Boolean>> tofdStraighteningGateVisibleNodeMap = new HashMap<>();
	private final Map<GateKey, TofdToolsGateNodeProvider> tofdStraighteningGateNodeProviderMap = new HashMap<>();
	
	/**
	 * Kept as a field so the one listener instance is registered on both selection nodes and on
	 * the activity.
	 */
	private final PresenterPropertyChangeListener selectionListener;

	/**
	 * Order matters here. Every switched node is created against selectedTofdToolsKeyNode before
	 * the loop adds its per-key references, and the listener is attached last. Its first write of
	 * the key therefore happens after all settings references are in place.
	 */
	public TofdToolsGrObjNodeManager(RafalesNode rafalesNode, 
							MotionTrajectoryNode trajectoryNode, 
							IRONode<Integer> selectedSalvoIdNode, 
							IRONode<Integer> selectedGateIdNode,
							TofdToolsMapNode tofdToolsMapNode, 
							IActivity activity) {
		this.rafalesNode = rafalesNode;
		this.trajectoryNode = trajectoryNode;
		this.tofdToolsMapNode = tofdToolsMapNode;
		
		this.selectedSalvoIdNode = selectedSalvoIdNode;
		this.selectedGateIdNode = selectedGateIdNode;
		
		// Created from the type alone, with no key given here; the listener supplies the first key
		// at the end of the constructor.
		selectedTofdToolsKeyNode = NodeFactory.getInstance().createExternalNode(GateKey.class);
		
		selectedTofdToolsModeNode = new SwitchedNode<>(EnumTofdToolMode.class, selectedTofdToolsKeyNode, activity);
		
		selectedTofdStraighteningTypeNode = new SwitchedNode<>(EnumTofdStraighteningType.class, selectedTofdToolsKeyNode, activity);
		selectedTofdStraighteningActivatedNode = new SwitchedNode<>(Boolean.class, selectedTofdToolsKeyNode, activity);
		selectedTofdStraighteningDetectionModeNode = new SwitchedNode<>(EnumModeDetection.class, selectedTofdToolsKeyNode, activity);
		selectedTofdStraighteningStartNode = new SwitchedNumberNode<>(Double.class, selectedTofdToolsKeyNode, activity);
		selectedTofdStraighteningEndNode = new SwitchedNumberNode<>(Double.class, selectedTofdToolsKeyNode, activity);
		selectedTofdStraighteningThresholdLevelNode = new SwitchedNumberNode<>(Double.class, selectedTofdToolsKeyNode, activity);
		selectedTofdStraighteningThresholdTypeNode = new SwitchedNode<>(EnumThresholdType.class, selectedTofdToolsKeyNode, activity);
		
		selectedTofdCalibrationTypeNode = new SwitchedNode<>(EnumTofdCalibrationType.class, selectedTofdToolsKeyNode, activity);
		selectedTofdCalibrationCalibratedNode = new SwitchedNode<>(Boolean.class, selectedTofdToolsKeyNode, activity);
		selectedTofdCalibrationDetectionModeNode = new SwitchedNode<>(EnumModeDetection.class, selectedTofdToolsKeyNode, activity);
		
		selectedTofdCalibrationStart1Node = new SwitchedNumberNode<>(Double.class, selectedTofdToolsKeyNode, activity);
		selectedTofdCalibrationEnd1Node = new SwitchedNumberNode<>(Double.class, selectedTofdToolsKeyNode, activity);
		selectedTofdCalibrationStart2Node = new SwitchedNumberNode<>(Double.class, selectedTofdToolsKeyNode, activity);
		selectedTofdCalibrationEnd2Node = new SwitchedNumberNode<>(Double.class, selectedTofdToolsKeyNode, activity);
		
		selectedTofdCalibrationThreshold1LevelNode = new SwitchedNumberNode<>(Double.class, selectedTofdToolsKeyNode, activity);
		selectedTofdCalibrationThreshold1TypeNode = new SwitchedNode<>(EnumThresholdType.class, selectedTofdToolsKeyNode, activity);
		
		selectedTofdCalibrationThreshold2LevelNode = new SwitchedNumberNode<>(Double.class, selectedTofdToolsKeyNode, activity);
		selectedTofdCalibrationThreshold2TypeNode = new SwitchedNode<>(EnumThresholdType.class, selectedTofdToolsKeyNode, activity);
		
		selectedTofdCalibrationPcsNode = new SwitchedNumberNode<>(Double.class, selectedTofdToolsKeyNode, activity);
		
		selectedTofdCalibrationGateIndexNode = new SwitchedNode<>(Integer.class, selectedTofdToolsKeyNode, activity);

		selectedTofdToolsIndexMapProviderNode = new SwitchedRONode<>(IIndexMapProvider.class,selectedTofdToolsKeyNode, activity);
		selectedTofdToolsDataIndexerNode = new SwitchedRONode<>(IIbstDataIndexer.class,selectedTofdToolsKeyNode, activity);
		selectedTofdToolsDataAccessNode = new SwitchedRONode<>(IDataAccess.class, selectedTofdToolsKeyNode, activity);
		

		// Builds keys for each salvo id counted up to the configured maximum, whether or not that
		// salvo is in use, so lookups by any such key find a registered node. For example, a
		// maximum of 2 salvos and 3 gates gives 2 × (3 + 2) = 10 keys, when the two special gate
		// ids lie outside the counted range.
		for (int salvoId : MathUtil.count(GekkoUtil.getApplication().getAppProperties().getCountOfSalvoMax())) {
			
			RelectureViewProvider.getSingleton().getUtilities().getControl(salvoId);
			
			// regular gates, then the special gates 32 and 31
			for (int gateId : CollectionUtil.join(MathUtil.count(HardwarePropertiesManager.getCountOfGateMax()),
					Collections.singleton(ModelConstants.NUMERIZATION_GATE_ID),
					Collections.singleton(ModelConstants.SYNCHRO_GATE_ID))) {
				
				// GateKey pairs the salvo and gate ids; the same pair is rebuilt later by the
				// selection listener and the gate getters to reach these entries.
				GateKey tofdToolsKey = new GateKey(salvoId, gateId);
				TofdToolsNode tofdToolsNode = this.tofdToolsMapNode.getElementNodeAt(salvoId, gateId);
				
				// Each addRefNode pairs the key with the matching child node of that key's
				// TofdToolsNode. The switched node for a given setting thus reaches a different
				// model node for each salvo and gate.
				selectedTofdToolsModeNode.addRefNode(tofdToolsKey, tofdToolsNode.getModeNode());
				
				selectedTofdStraighteningTypeNode.addRefNode(tofdToolsKey, tofdToolsNode.getStraighteningNode().getTypeNode());
				selectedTofdStraighteningActivatedNode.addRefNode(tofdToolsKey, tofdToolsNode.getStraighteningNode().getActivatedNode());
				selectedTofdStraighteningDetectionModeNode.addRefNode(tofdToolsKey, tofdToolsNode.getStraighteningNode().getDetectionModeNode());
				selectedTofdStraighteningStartNode.addRefNode(tofdToolsKey, tofdToolsNode.getStraighteningNode().getRangeNode().getStartNode());
				selectedTofdStraighteningEndNode.addRefNode(tofdToolsKey, tofdToolsNode.getStraighteningNode().getRangeNode().getEndNode());
				selectedTofdStraighteningThresholdLevelNode.addRefNode(tofdToolsKey, tofdToolsNode.getStraighteningNode().getThresholdNode().getLevelNode());
				selectedTofdStraighteningThresholdTypeNode.addRefNode(tofdToolsKey, tofdToolsNode.getStraighteningNode().getThresholdNode().getTypeNode());
				
				selectedTofdCalibrationTypeNode.addRefNode(tofdToolsKey, tofdToolsNode.getCalibrationNode().getTypeNode());
				selectedTofdCalibrationCalibratedNode.addRefNode(tofdToolsKey, tofdToolsNode.getCalibrationNode().getCalibratedNode());
				selectedTofdCalibrationDetectionModeNode.addRefNode(tofdToolsKey, tofdToolsNode.getCalibrationNode().getDetectionModeNode());
				
				selectedTofdCalibrationStart1Node.addRefNode(tofdToolsKey, tofdToolsNode.getCalibrationNode().getRange1Node().getStartNode());
				selectedTofdCalibrationEnd1Node.addRefNode(tofdToolsKey, tofdToolsNode.getCalibrationNode().getRange1Node().getEndNode());
				selectedTofdCalibrationStart2Node.addRefNode(tofdToolsKey, tofdToolsNode.getCalibrationNode().getRange2Node().getStartNode());
				selectedTofdCalibrationEnd2Node.addRefNode(tofdToolsKey, tofdToolsNode.getCalibrationNode().getRange2Node().getEndNode());
				
				selectedTofdCalibrationThreshold1LevelNode.addRefNode(tofdToolsKey, tofdToolsNode.getCalibrationNode().getThreshold1Node().getLevelNode());
				selectedTofdCalibrationThreshold1TypeNode.addRefNode(tofdToolsKey, tofdToolsNode.getCalibrationNode().getThreshold1Node().getTypeNode());
				
				selectedTofdCalibrationThreshold2LevelNode.addRefNode(tofdToolsKey, tofdToolsNode.getCalibrationNode().getThreshold2Node().getLevelNode());
				selectedTofdCalibrationThreshold2TypeNode.addRefNode(tofdToolsKey, tofdToolsNode.getCalibrationNode().getThreshold2Node().getTypeNode());
				
				selectedTofdCalibrationPcsNode.addRefNode(tofdToolsKey,tofdToolsNode.getCalibrationNode().getPCSNode());
				
				// node holding the index of the currently edited calibration gate
				ANode<Integer> tofdCalibratedGateIndexNode = NodeFactory.getInstance().createExternalNode(0);
				// Stored so that the calibration gate providers can give the same index node to
				// both SelectedNode instances of this key. Starting at 0 makes the first
				// calibration gate the selected one.
				tofdCalibrationGateIndexNodeMap.put(tofdToolsKey, tofdCalibratedGateIndexNode);
				
				// Registering the same node under the key lets
				// selectedTofdCalibrationGateIndexNode show and change the index of whichever key
				// is selected.
				selectedTofdCalibrationGateIndexNode.addRefNode(tofdToolsKey, tofdCalibratedGateIndexNode);
				
			}
			
			
		}
		
		// Keeps selectedTofdToolsKeyNode in step with the selected salvo id and gate id. The two
		// routines differ only in whether the salvo's mode is checked first.
		selectionListener = new PresenterPropertyChangeListener(activity) {
			
			@Override
			protected void propertyChangeRoutine(PropertyChangeEvent evt) {
				
				// Both ids are unboxed into ints, so both selection nodes must hold a value when
				// this runs.
				int selectedSalvoId = selectedSalvoIdNode.getValue();
				int selectedGateId = selectedGateIdNode.getValue();
				// Looks up the Rafale of the selected salvo to decide whether the new selection
				// should move the key at all.
				Rafale rafale = rafalesNode.getListRafaleNode().getNodeAt(Rafale.class, selectedSalvoId).getValue();
				// Outside TOFD mode the key keeps its previous value, so the switched nodes keep
				// pointing at the last TOFD selection.
				if (ImpactTools.isTOFDMode(rafale)) {
					GateKey key = new GateKey(selectedSalvoId,selectedGateId);
					selectedTofdToolsKeyNode.setValue(key);
				}
				
			}
			
			@Override
			protected void entryRoutine() {
				// Unlike the change routine, the entry routine sets the key from the current salvo
				// and gate ids without checking the mode.
				int selectedSalvoId = selectedSalvoIdNode.getValue();
				int selectedGateId = selectedGateIdNode.getValue();
				GateKey key = new GateKey(selectedSalvoId,selectedGateId);
				selectedTofdToolsKeyNode.setValue(key);
			}
		};
		
		// Listening on both ids means that a change to either one rebuilds the key.
		selectedSalvoIdNode.addPropertyChangeListener("value", selectionListener);
		selectedGateIdNode.addPropertyChangeListener("value", selectionListener);
		// The listener is registered as an activity update and then updated once with the
		// activity, after the switched nodes already hold all their settings references.
		activity.addActivityUpdate(selectionListener);
		selectionListener.update(activity);
	}
	
	/**
	 * Expects controls indexed by salvo id: the array position becomes the salvo half of each key.
	 * For each gate id a control reports, the three data switched nodes get that control's nodes.
	 * The index map provider and data indexer nodes are shared by all gates of one control, while
	 * the data access node is fetched per gate id. For example, two controls each reporting gates
	 * {0, 1} register four keys per data node.
	 */
	public void install(EmbeddedControlUS[] controls) 
	{
		for (int salvoId : CollectionUtil.rangeOver(controls)) 
		{
			EmbeddedControlUS control = controls[salvoId];
			for (int gateId : control.getGateIds()) 
			{
				GateKey tofdToolsKey = new GateKey(salvoId, gateId);

				this.selectedTofdToolsIndexMapProviderNode.addRefNode(tofdToolsKey, control.getIndexMapProviderNode());
				this.selectedTofdToolsDataIndexerNode.addRefNode(tofdToolsKey, control.getIbstDataIndexerNode());
				
				this.selectedTofdToolsDataAccessNode.addRefNode(tofdToolsKey, control.getDataAccessNode(gateId));
			}
		}
	}
	
	/**
	 * Drops every data reference that install registered, for all keys at once. The settings
	 * references added in the constructor are left in place.
	 */
	public void uninstall() {
		this.selectedTofdToolsIndexMapProviderNode.removeAllRefNode();
		this.selectedTofdToolsDataIndexerNode.removeAllRefNode();
		this.selectedTofdToolsDataAccessNode.removeAllRefNode();
	}

	public IRONode<Integer> getSelectedSalvoIdNode() {
		return selectedSalvoIdNode;
	}
	
	public IRONode<Integer> getSelectedGateIdNode() {
		return selectedGateIdNode;
	}
	
	/**
	 * Returned as a writable node, so callers can also move the selection directly, apart from the
	 * listener.
	 */
	public INode<GateKey> getSelectedTofdToolsKeyNode() {
		return selectedTofdToolsKeyNode;
	}
	
	public INode<EnumTofdToolMode> getSelectedTofdToolsModeNode() {
		return selectedTofdToolsModeNode;
	}
	
	public INode<EnumTofdStraighteningType> getSelectedTofdStraighteningTypeNode() {
		return selectedTofdStraighteningTypeNode;
	}
	
	public INode<Boolean> getSelectedTofdStraighteningActivatedNode() {
		return selectedTofdStraighteningActivatedNode;
	}
	
	public INode<EnumModeDetection> getSelectedTofdStraighteningDetectionModeNode() {
		return selectedTofdStraighteningDetectionModeNode;
	}
	
	public INumberNode<Double> getSelectedTofdStraighteningStartNode() {
		return selectedTofdStraighteningStartNode;
	}
	
	public INumberNode<Double> getSelectedTofdStraighteningEndNode() {
		return selectedTofdStraighteningEndNode;
	}
	
	public INumberNode<Double> getSelectedTofdStraighteningThresholdLevelNode() {
		return selectedTofdStraighteningThresholdLevelNode;
	}
	
	public INode<EnumThresholdType> getSelectedTofdStraighteningThresholdTypeNode() {
		return selectedTofdStraighteningThresholdTypeNode;
	}

	public INode<EnumTofdCalibrationType> getSelectedTofdCalibrationTypeNode() {
		return selectedTofdCalibrationTypeNode;
	}
	
	public INode<Boolean> getSelectedTofdCalibrationCalibratedNode() {
		return selectedTofdCalibrationCalibratedNode;
	}
	
	public INode<EnumModeDetection> getSelectedTofdCalibrationDetectionModeNode() {
		return selectedTofdCalibrationDetectionModeNode;
	}
	
	/**
	 * Unlike the sibling getters, this one exposes the SwitchedNode type itself rather than an
	 * interface.
	 */
	public SwitchedNode<GateKey, Integer> getSelectedTofdCalibrationGateIndexNode() {
		return selectedTofdCalibrationGateIndexNode;
	}
	
	public INumberNode<Double> getSelectedTofdCalibrationStart1Node() {
		return selectedTofdCalibrationStart1Node;
	}
	
	public INumberNode<Double> getSelectedTofdCalibrationEnd1Node() {
		return selectedTofdCalibrationEnd1Node;
	}
	
	public INumberNode<Double> getSelectedTofdCalibrationStart2Node() {
		return selectedTofdCalibrationStart2Node;
	}
	
	public INumberNode<Double> getSelectedTofdCalibrationEnd2Node() {
		return selectedTofdCalibrationEnd2Node;
	}
	
	public INumberNode<Double> getSelectedTofdCalibrationThreshold1LevelNode() {
		return selectedTofdCalibrationThreshold1LevelNode;
	}
	
	public INode<EnumThresholdType> getSelectedTofdCalibrationThreshold1TypeNode() {
		return selectedTofdCalibrationThreshold1TypeNode;
	}
	
	public INumberNode<Double> getSelectedTofdCalibrationThreshold2LevelNode() {
		return selectedTofdCalibrationThreshold2LevelNode;
	}
	
	public INode<EnumThresholdType> getSelectedTofdCalibrationThreshold2TypeNode() {
		return selectedTofdCalibrationThreshold2TypeNode;
	}
	
	public INumberNode<Double> getSelectedTofdCalibrationPcsNode() {
		return selectedTofdCalibrationPcsNode;
	}
	
	/**
	 * Lazily creates and caches one ScanningPositionAccessorNode per salvo id. All gate providers
	 * built for the same salvo therefore share one accessor.
	 */
	private IRONode<IAxisPositionAccessor> getScanPositionAccessorNode(int salvoId) {
		IRONode<IAxisPositionAccessor> scanPositionAccessorNode = scanPositionAccessorNodeMap.get(salvoId);
		if (scanPositionAccessorNode == null) {
			scanPositionAccessorNode = new ScanningPositionAccessorNode(trajectoryNode);
			scanPositionAccessorNodeMap.put(salvoId,scanPositionAccessorNode);
		}
		return scanPositionAccessorNode;
	}
	
	/**
	 * Cached per key. The compute node depends on the global edition mode, the tool mode and the
	 * calibration detection mode. It is true only in TofdTools edition, with the tool in
	 * CALIBRATION and some detection mode chosen. For example, a null detection mode hides the
	 * first calibration gate even in calibration mode.
	 */
	public INode<Boolean> getTofdCalibrationGate1VisibleNode(int salvoId, int gateId) {
		GateKey gateKey = new GateKey(salvoId, gateId);
		INode<Boolean> tofdCalibrationGate1VisibleNode = tofdCalibrationGate1VisibleNodeMap.get(gateKey);
		if (tofdCalibrationGate1VisibleNode == null) {
			IRONode<EditionMode> editionModeNode = DefaultContext.getGlobalContext().getEditionModeNode();
			TofdToolsNode tofdToolsNode = tofdToolsMapNode.getElementNodeAt(salvoId, gateId);
			tofdCalibrationGate1VisibleNode = new AComputeNode<Boolean>(Boolean.class, editionModeNode,
																		tofdToolsNode.getModeNode(),
																		tofdToolsNode.getCalibrationNode().getDetectionModeNode()) {
				
				@Override
				protected Boolean computePropertyValue() {
					
					EditionMode editionMode = editionModeNode.getValue();
					EnumTofdToolMode tofdToolsMode = tofdToolsNode.getModeNode().getValue();
					EnumModeDetection detectionMode = tofdToolsNode.getCalibrationNode().getDetectionModeNode().getValue();
					
					return (editionMode == EditionMode.TofdTools)
							&& (tofdToolsMode == EnumTofdToolMode.CALIBRATION)
							&& (detectionMode != null) ;
				}
				
			};
			tofdCalibrationGate1VisibleNodeMap.put(gateKey, tofdCalibrationGate1VisibleNode);
		} 
		return tofdCalibrationGate1VisibleNode;
	}
	
	/**
	 * Cached per key. The first calibration gate edits range 1 and threshold 1 of the calibration
	 * node and is drawn in the GATE_2 colour. It is always selectable, and the same SelectedNode
	 * serves as both its selected and its editable state, so it can only be edited while the key's
	 * gate index is 0. Its time bounds come from the gate bound helpers below.
	 */
	public TofdToolsGateNodeProvider getTofdCalibrationGate1NodeProvider(int salvoId, int gateId) {
		GateKey gateKey = new GateKey(salvoId, gateId);
		TofdToolsGateNodeProvider tofdCalibrationGate1NodeProvider = tofdCalibrationGate1NodeProviderMap.get(gateKey);
		if (tofdCalibrationGate1NodeProvider == null) {
			
			IRONode<Double> minBoundNode = getMinGateBoundNode(salvoId,gateId);
			IRONode<Double> maxBoundNode = getMaxGateBoundNode(salvoId,gateId);
			
			TofdToolsNode tofdToolsNode = tofdToolsMapNode.getElementNodeAt(salvoId, gateId);
			IRONode<Boolean> selectableNode = NodeFactory.getInstance().getTrueConstNode();
			// Index 0 ties this gate to the first slot of the shared index node. The key must be
			// one built in the constructor, otherwise the map lookup yields null.
			INode<Boolean> selectedNode = new SelectedNode(tofdCalibrationGateIndexNodeMap.get(gateKey),0);
			IRONode<Color> colorNode = NodeFactory.getInstance().createExternalNode(UiColorFactory.General.Gate.GATE_2);
			
			tofdCalibrationGate1NodeProvider = new TofdToolsGateNodeProvider(tofdToolsNode.getCalibrationNode().getRange1Node(),
																			 tofdToolsNode.getCalibrationNode().getThreshold1Node(),
																			 colorNode,
																			 selectableNode,
																			 selectedNode,
																			 selectedNode,
																			 getScanPositionAccessorNode(salvoId),
																			 minBoundNode,
																			 maxBoundNode);
			
			tofdCalibrationGate1NodeProviderMap.put(gateKey, tofdCalibrationGate1NodeProvider);
		}
		
		return tofdCalibrationGate1NodeProvider;
		
	}
	
	/**
	 * Same conditions as the first gate, plus a calibration type of WEDGE_DELAY_AND_PCS. With any
	 * other type only the first calibration gate shows. The calibration type node is added as a
	 * dependency so that a type change is taken into account.
	 */
	public INode<Boolean> getTofdCalibrationGate2VisibleNode(int salvoId, int gateId) {
		GateKey gateKey = new GateKey(salvoId, gateId);
		INode<Boolean> tofdCalibrationGate2VisibleNode = tofdCalibrationGate2VisibleNodeMap.get(gateKey);
		if (tofdCalibrationGate2VisibleNode == null) {
			IRONode<EditionMode> editionModeNode = DefaultContext.getGlobalContext().getEditionModeNode();
			TofdToolsNode tofdToolsNode = tofdToolsMapNode.getElementNodeAt(salvoId, gateId);
			tofdCalibrationGate2VisibleNode = new AComputeNode<Boolean>(Boolean.class, editionModeNode,
																		tofdToolsNode.getModeNode(),
																		tofdToolsNode.getCalibrationNode().getDetectionModeNode(),
																		tofdToolsNode.getCalibrationNode().getTypeNode()) {
				
				@Override
				protected Boolean computePropertyValue() {
					
					EditionMode editionMode = editionModeNode.getValue();
					EnumTofdToolMode tofdToolsMode = tofdToolsNode.getModeNode().getValue();
					EnumModeDetection detectionMode = tofdToolsNode.getCalibrationNode().getDetectionModeNode().getValue();
					EnumTofdCalibrationType calibrationType = tofdToolsNode.getCalibrationNode().getTypeNode().getValue();
							
					return (editionMode == EditionMode.TofdTools)
							&& (tofdToolsMode == EnumTofdToolMode.CALIBRATION)
							&& (detectionMode != null)
							&& (calibrationType == EnumTofdCalibrationType.WEDGE_DELAY_AND_PCS);
				}
				
			};
			tofdCalibrationGate2VisibleNodeMap.put(gateKey, tofdCalibrationGate2VisibleNode);
		} 
		return tofdCalibrationGate2VisibleNode;
	}
	
	/**
	 * Mirrors the first gate for range 2 and threshold 2, in the GATE_3 colour. Selecting it
	 * writes 1 into the shared index node, which deselects the first gate and, because editability
	 * follows selection, makes that gate read-only.
	 */
	public TofdToolsGateNodeProvider getTofdCalibrationGate2NodeProvider(int salvoId, int gateId) {
		GateKey gateKey = new GateKey(salvoId, gateId);
		TofdToolsGateNodeProvider tofdCalibrationGate2NodeProvider = tofdCalibrationGate2NodeProviderMap.get(gateKey);
		if (tofdCalibrationGate2NodeProvider == null) {
			
			IRONode<Double> minBoundNode = getMinGateBoundNode(salvoId,gateId);
			IRONode<Double> maxBoundNode = getMaxGateBoundNode(salvoId,gateId);
			
			TofdToolsNode tofdToolsNode = tofdToolsMapNode.getElementNodeAt(salvoId, gateId);
			IRONode<Boolean> selectableNode = NodeFactory.getInstance().getTrueConstNode();
			INode<Boolean> selectedNode = new SelectedNode(tofdCalibrationGateIndexNodeMap.get(gateKey),1);
			IRONode<Color> colorNode = NodeFactory.getInstance().createExternalNode(UiColorFactory.General.Gate.GATE_3);
			
			tofdCalibrationGate2NodeProvider = new TofdToolsGateNodeProvider(tofdToolsNode.getCalibrationNode().getRange2Node(),
																			tofdToolsNode.getCalibrationNode().getThreshold2Node(),
																			colorNode,
																			selectableNode,
																			selectedNode,
																			selectedNode,
																			getScanPositionAccessorNode(salvoId),
																			minBoundNode,
																			maxBoundNode);
			
			tofdCalibrationGate2NodeProviderMap.put(gateKey, tofdCalibrationGate2NodeProvider);
		}
		
		return tofdCalibrationGate2NodeProvider;
	}
	
	
	/**
	 * Cached per key. Visible only in TofdTools edition, with the tool in STRAIGHTENING mode and
	 * straightening not yet activated; once activated is true, the gate hides.
	 */
	public INode<Boolean> getTofdStraighteningGateVisibleNode(int salvoId, int gateId) {
		GateKey gateKey = new GateKey(salvoId, gateId);
		INode<Boolean> tofdStraighteningGateVisibleNode = tofdStraighteningGateVisibleNodeMap.get(gateKey);
		if (tofdStraighteningGateVisibleNode == null) {
			IRONode<EditionMode> editionModeNode = DefaultContext.getGlobalContext().getEditionModeNode();
			TofdToolsNode tofdToolsNode = tofdToolsMapNode.getElementNodeAt(salvoId, gateId);
			tofdStraighteningGateVisibleNode = new AComputeNode<Boolean>(Boolean.class, editionModeNode,
																		tofdToolsNode.getModeNode(),
																		tofdToolsNode.getStraighteningNode().getActivatedNode()) {
				
				@Override
				protected Boolean computePropertyValue() {
					
					EditionMode editionMode = editionModeNode.getValue();
					EnumTofdToolMode tofdToolsMode = tofdToolsNode.getModeNode().getValue();
					Boolean activated = tofdToolsNode.getStraighteningNode().getActivatedNode().getValue();
					
					return (editionMode == EditionMode.TofdTools)
							&& (tofdToolsMode == EnumTofdToolMode.STRAIGHTENING)
							&& !activated;
				}
				
			};
			tofdStraighteningGateVisibleNodeMap.put(gateKey, tofdStraighteningGateVisibleNode);
		} 
		return tofdStraighteningGateVisibleNode;

	}
	
	/**
	 * Cached per key. The straightening gate has a single range and threshold, drawn in the GATE_5
	 * colour. It is never selectable, and its selected and editable state is a fresh external node
	 * set to true, so it always stays editable.
	 */
	public TofdToolsGateNodeProvider getTofdStraighteningGateNodeProvider(int salvoId, int gateId) {
		GateKey gateKey = new GateKey(salvoId, gateId);
		TofdToolsGateNodeProvider tofdToolsNodeProvider = tofdStraighteningGateNodeProviderMap.get(gateKey);
		if (tofdToolsNodeProvider == null) {
			
			IRONode<Double> minBoundNode = getMinGateBoundNode(salvoId,gateId);
			IRONode<Double> maxBoundNode = getMaxGateBoundNode(salvoId,gateId);
			
			TofdToolsNode tofdToolsNode = tofdToolsMapNode.getElementNodeAt(salvoId, gateId);
			IRONode<Boolean> selectableNode = NodeFactory.getInstance().getFalseConstNode();
			INode<Boolean> selectedNode = NodeFactory.getInstance().createExternalNode(true);
			IRONode<Color> colorNode = NodeFactory.getInstance().createExternalNode(UiColorFactory.General.Gate.GATE_5);
			
			tofdToolsNodeProvider = new TofdToolsGateNodeProvider(tofdToolsNode.getStraighteningNode().getRangeNode(),
																			  tofdToolsNode.getStraighteningNode().getThresholdNode(),
																			  colorNode,
																			  selectableNode,
																			  selectedNode,
																			  selectedNode,
																			  getScanPositionAccessorNode(salvoId),
																			  minBoundNode,
																			  maxBoundNode);
			tofdStraighteningGateNodeProviderMap.put(gateKey, tofdToolsNodeProvider);
		}
		
		return tofdToolsNodeProvider;
	}
	
	/**
	 * Boolean view over a shared gate index node. It reads true when the index equals this node's
	 * gateIndex, and setting it to true writes gateIndex. For example, with the index at 0, the
	 * node for gate 0 reads true and the node for gate 1 reads false; setting the second one to
	 * true stores 1, and both readings flip. Setting false does nothing, so a gate is deselected
	 * only by selecting another one.
	 */
	public static class SelectedNode extends ANode<Boolean> {
		
		private final INode<Integer> selectedGateIndexNode;
		private final int gateIndex;

		protected SelectedNode(INode<Integer> selectedGateIndexNode, int gateIndex) {
			super(Boolean.class);
			this.selectedGateIndexNode = selectedGateIndexNode;
			this.gateIndex = gateIndex;
			// Registered as a dependency because this node's value is derived entirely from the
			// index node.
			addDependency(selectedGateIndexNode);
		}

		@Override
		protected IPropertyManager<Boolean> createPropertyManager() {
			return new IPropertyManager<Boolean>() {
				
				@Override
				public Boolean getPropertyValue() {
					// intValue unboxes the index, so the index node must hold a value when this is
					// read.
					return (selectedGateIndexNode.getValue().intValue() == gateIndex);
				}
				
				@Override
				public void setPropertyValue(Boolean selected) {
					if (selected) {
						selectedGateIndexNode.setValue(gateIndex);
					}
				}
			};
		}
		
	}
	
	/**
	 * Lower time bound for a gate of this salvo. For the numerization gate it is the acquisition
	 * depart node; for any other gate id it is the start node of that Porte's soundpath range. The
	 * node itself is returned, not its value, so provider bounds follow later edits.
	 */
	private IRONode<Double> getMinGateBoundNode(int salvoId, int gateId) {
		RafaleNode rafaleNode = (RafaleNode) rafalesNode.getListRafaleNode().getNodeAt(Rafale.class, salvoId);
		if(gateId == ModelConstants.NUMERIZATION_GATE_ID){
			 return rafaleNode.getRafaleParamAcqNode().getDepartNode();
		}
		
		PorteNode porteNode = (PorteNode) rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateId);
		return porteNode.getRangeNode().getSoundpathRangeNode().getStartNode();	
	}
	
	/**
	 * Upper counterpart of getMinGateBoundNode: the acquisition fin node for the numerization
	 * gate, otherwise the end node of the Porte's soundpath range.
	 */
	private IRONode<Double> getMaxGateBoundNode(int salvoId, int gateId) {
		RafaleNode rafaleNode = (RafaleNode) rafalesNode.getListRafaleNode().getNodeAt(Rafale.class, salvoId);
		if(gateId == ModelConstants.NUMERIZATION_GATE_ID){
			 return rafaleNode.getRafaleParamAcqNode().getFinNode();
		}
		
		PorteNode porteNode = (PorteNode) rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateId);
		return porteNode.getRangeNode().getSoundpathRangeNode().getEndNode();	
	}
	
	private double[] buildGateBounds(int salvoId, int gateId) {
		
		RafaleNode rafaleNode = (RafaleNode) rafalesNode.getListRafaleNode().getNodeAt(Rafale.class, salvoId);
		
		if(gateId == ModelConstants.NUMERIZATION_GATE_ID){
			RafaleParamAcq rafaleParamAcq = rafaleNode.getRafaleParamAcqNode().getValue();
			return new double[]{rafaleParamAcq.getDepart(),rafaleParamAcq.getDepart()+rafaleParamAcq.getProfondeur()};
		}
		
		PorteNode porteNode = (PorteNode) rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateId);
		double start = porteNode.getRangeNode().getSoundpathRangeNode().getStartNode().getValue();
		double end = porteNode.getRangeNode().getSoundpathRangeNode().getEndNode().getValue();
		return new double[] {start,end};
	}
	
	/**
	 * Adapts one gate's SoundpathRangeNode and ThresholdNode to the A-scan and D-scan gate
	 * provider interfaces. Start and end times and the threshold level are the model's own
	 * writable nodes. Bounds, colour, selection and editability come from the constructor, and the
	 * per-scan lists and threshold visibility nodes are built on first request. The peak and unit
	 * formatter members are not supported and throw.
	 */
	private static class TofdToolsGateNodeProvider implements IAScanGateGrObjNodeProvider, IDScanGateGrObjNodeProvider {
		
		private final SoundpathRangeNode rangeNode;
		private final ThresholdNode thresholdNode;
		
		private final IRONode<Color> colorNode;
		
		private final IRONode<Boolean> selectableNode;
		private final INode<Boolean> selectedNode;
		
		private final IRONode<Boolean> editableNode;
		
		private final IRONode<IAxisPositionAccessor> scanPositionAccessorNode;
		
		private final IRONode<Double> startBoundNode;
		private final IRONode<Double> endBoundNode;
		
		/**
		 * Lazily built nodes, null until their getter is first called; releaseResources checks for
		 * null before closing each one.
		 */
		private IListNode<Double> scanStartListNode;
		private IListNode<Double> scanEndListNode;

		
		private IRONode<Boolean> positiveThresholdVisibilityNode;
		private IRONode<Boolean> negativeThresholdVisibilityNode;
		
		private IRONode<Double> minRangeNode;
		private IRONode<Double> maxRangeNode;
		
		private IListRONode<Double> scanMinTimeListNode;
		private IListRONode<Double> scanMaxTimeListNode;
		
		/**
		 * The single editableNode is used for time editability, threshold editability and general
		 * editability alike. The manager passes the gate's selected node here.
		 */
		public TofdToolsGateNodeProvider(SoundpathRangeNode rangeNode, 
										 ThresholdNode thresholdNode,
										 IRONode<Color> colorNode,
										 IRONode<Boolean> selectableNode,
										 INode<Boolean> selectedNode,
										 IRONode<Boolean> editableNode,
										 IRONode<IAxisPositionAccessor> scanPositionAccessorNode,
										 IRONode<Double> minBoundNode,
										 IRONode<Double> maxBoundNode) {
			this.rangeNode = rangeNode;
			this.thresholdNode = thresholdNode;
			
			this.colorNode = colorNode;
			
			this.selectableNode = selectableNode;
			this.selectedNode = selectedNode;
			
			this.editableNode = editableNode;
			
			this.scanPositionAccessorNode = scanPositionAccessorNode;
			
			// The bound nodes are returned as the provider's min and max time nodes, and they also
			// feed the per-scan min/max lists.
			this.startBoundNode = minBoundNode;
			this.endBoundNode = maxBoundNode;
		}
		
		@Override
		public IRONode<IAxisPositionAccessor> getScanPositionAccessorNode() {
			return scanPositionAccessorNode;
		}
		
		@Override
		public IRONode<Double> getMinTimeNode() {
			return startBoundNode;
		}

		@Override
		public IRONode<Double> getMaxTimeNode() {
			return endBoundNode;
		}

		@Override
		public IRONode<Boolean> getTimeEditableNode() {
			return editableNode;
		}

		@Override
		public INode<Double> getStartTimeNode() {
			return rangeNode.getStartNode();
		}

		@Override
		public INode<Double> getEndTimeNode() {
			return rangeNode.getEndNode();
		}

		/**
		 * Builds, once, a list node from the start time node, sized by an AxisPositionCountNode
		 * reading the scan position accessor. For example, a scan with 200 positions gives a
		 * 200-element list built from the gate start.
		 */
		@Override
		public IListNode<Double> getScanStartTimeListNode() {
			if (scanStartListNode == null) {
				IRONode<Integer> scanPositionCountNode = new AxisPositionCountNode(scanPositionAccessorNode);
				scanStartListNode = new NCopyListNode<Double>(getStartTimeNode(), scanPositionCountNode) {
					{
						// Registers the count node created just above with the list's internal
						// nodes, since nothing else holds a reference to it.
						addToInternal(scanPositionCountNode);
					}
				};
			}
			return scanStartListNode;
		}

		@Override
		public IListNode<Double> getScanEndTimeListNode() {
			// Same construction as the start list, built on the end time node.
			if (scanEndListNode == null) {
				IRONode<Integer> scanPositionCountNode = new AxisPositionCountNode(scanPositionAccessorNode);
				scanEndListNode = new NCopyListNode<Double>(getEndTimeNode(), scanPositionCountNode) {
					{
						addToInternal(scanPositionCountNode);
					}
				};
			}
			return scanEndListNode;
		}

		@Override
		public IRONode<Double> getMinTimeRangeNode() {
			// Fixed time range from 0 to positive infinity, created once per provider and
			// independent of the gate bounds.
			if (minRangeNode == null) {
				minRangeNode = NodeFactory.getInstance().createExternalNode(0.);
			}
			return minRangeNode;
		}

		@Override
		public IRONode<Double> getMaxTimeRangeNode() {
			if (maxRangeNode == null) {
				maxRangeNode = NodeFactory.getInstance().createExternalNode(Double.POSITIVE_INFINITY);
			}
			return maxRangeNode;
		}

		@Override
		public IListRONode<Double> getScanMinTimeListNode() {
			// Per-scan copies of the min and max time bounds, built like the start and end lists
			// but read-only.
			if (scanMinTimeListNode == null) {
				IRONode<Integer> scanPositionCountNode = new AxisPositionCountNode(scanPositionAccessorNode);
				scanMinTimeListNode = new NCopyListRONode<Double>(getMinTimeNode(), scanPositionCountNode) {
					{
						addToInternal(scanPositionCountNode);
					}
				};
			}
			return scanMinTimeListNode;
		}

		@Override
		public IListRONode<Double> getScanMaxTimeListNode() {
			if (scanMaxTimeListNode == null) {
				IRONode<Integer> scanPositionCountNode = new AxisPositionCountNode(scanPositionAccessorNode);
				scanMaxTimeListNode = new NCopyListRONode<Double>(getMaxTimeNode(), scanPositionCountNode) {
					{
						addToInternal(scanPositionCountNode);
					}
				};
			}
			return scanMaxTimeListNode;
		}

		@Override
		public IRONode<Double> getMinThresholdNode() {
			// Limits the threshold to the shared zero and one constant nodes.
			return NodeFactory.getInstance().getZeroConstNode();
		}

		@Override
		public IRONode<Double> getMaxThresholdNode() {
			return NodeFactory.getInstance().getOneConstNode();
		}

		@Override
		public IRONode<Boolean> getThresoldEditableNode() {
			return editableNode;
		}

		@Override
		public INode<Double> getThresholdNode() {
			return thresholdNode.getLevelNode();
		}

		@Override
		public IRONode<Boolean> getPositiveThresholdVisibilityNode() {
			// Built once and recomputed from the threshold type. ABSOLUTE and POSITIVE show the
			// positive threshold line, and NEGATIVE hides it. Any other EnumThresholdType constant
			// raises UnsupportedOperationException, and a null type fails the switch with
			// NullPointerException.
			if (positiveThresholdVisibilityNode == null) {
				positiveThresholdVisibilityNode = new AComputeNode<Boolean>(Boolean.class, thresholdNode.getTypeNode()) {
					@Override
					protected Boolean computePropertyValue() {
						switch (thresholdNode.getTypeNode().getValue()) {
						case ABSOLUTE:
						case POSITIVE:
							return true;
						case NEGATIVE:
							return false;
						default:
							throw new UnsupportedOperationException();
						}
					}
				};
			}
			return positiveThresholdVisibilityNode;
		}

		@Override
		public IRONode<Boolean> getNegativeThresholdVisibilityNode() {
			// Counterpart of the positive visibility node: ABSOLUTE and NEGATIVE show the negative
			// line, and POSITIVE hides it, with the same exceptions for other or null types.
			if (negativeThresholdVisibilityNode == null) {
				negativeThresholdVisibilityNode = new AComputeNode<Boolean>(Boolean.class, thresholdNode.getTypeNode()) {
					@Override
					protected Boolean computePropertyValue() {
						switch (thresholdNode.getTypeNode().getValue()) {
						case ABSOLUTE:
						case NEGATIVE:
							return true;
						case POSITIVE:
							return false;
						default:
							throw new UnsupportedOperationException();
						}
					}
				};
			}
			return negativeThresholdVisibilityNode;
		}

		@Override
		public IRONode<Double> getMinFloatingThresholdNode() {
			// Creates a new external Double node, built from the type alone, on every call rather
			// than caching one.
			return NodeFactory.getInstance().createExternalNode(Double.class);
		}

		@Override
		public INode<Boolean> getSelectedNode() {
			return selectedNode;
		}

		@Override
		public IRONode<Boolean> getSelectableNode() {
			return selectableNode;
		}
		
		@Override
		public IRONode<Boolean> getEditableNode() {
			return editableNode;
		}

		@Override
		public IRONode<Color> getColorNode() {
			return colorNode;
		}

		@Override
		public IRONode<IPeak> getPeakNode() {
			// Peaks are not available for tool gates; this member and the two formatter getters
			// below always throw, so callers must not ask for them.
			throw new UnsupportedOperationException();
		}

		@Override
		public IUnitFormatter getAmpUnitFormatter() {
			throw new UnsupportedOperationException();
		}

		@Override
		public IUnitFormatter getTofUnitFormatter() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void releaseResources() {
			// Closes the start and end lists and the threshold visibility nodes only if their
			// getters built them.
			if (scanStartListNode != null) {
				scanStartListNode.close();
			}
			if (scanEndListNode != null) {
				scanEndListNode.close();
			}
			if (positiveThresholdVisibilityNode != null) {
				positiveThresholdVisibilityNode.close();
			}
			if (negativeThresholdVisibilityNode != null) {
				negativeThresholdVisibilityNode.close();
			}
		}
		
	}

	/**
	 * These nodes carry data only for keys that install registered, and uninstall clears all of
	 * them.
	 */
	public IRONode<IIndexMapProvider> getSelectedTofdIndexMapProviderNode() {
		return selectedTofdToolsIndexMapProviderNode;
	}
	
	public IRONode<IIbstDataIndexer> getSelectedTofdToolsDataIndexerNode() {
		return selectedTofdToolsDataIndexerNode;
	}
	
	public IRONode<IDataAccess> getSelectedTofdToolsDataAccessNode() {
		return selectedTofdToolsDataAccessNode;
	}
}
