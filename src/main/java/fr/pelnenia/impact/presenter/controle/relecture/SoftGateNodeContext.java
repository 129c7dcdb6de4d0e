/*
 * Supplies the nodes that review screens use to show software gates, per salvo and gate. For each
 * (salvo, gate) pair it keeps reference nodes (RefRONode) that setControls points at the embedded
 * controls' raypath providers, data access, frame ids and patchworks. On first request it builds
 * derived nodes on top of those references, such as raypath lists, peak lists and max lists, and
 * caches them in maps. Derived nodes keep their link to the same reference node, so a later
 * resetControls/setControls pair re-points them instead of rebuilding them. Peak amplitudes are
 * scaled by the software gain, converted from decibels to a linear factor.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.PeakUtils;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.RefRONode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.SoftGateNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.algo.pic.Peak;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.impact.presenter.calibration.portes.AGateNodeContext;
import fr.pelnenia.impact.presenter.controle.RaypathInputNode;
import fr.pelnenia.impact.presenter.controle.SoftRaypathListNode;
import fr.pelnenia.impact.presenter.controle.SynchronizedRaypathListNode;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.utils.pos.ScanningPositionAccessorNode;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * Works only through reference nodes and layout nodes, so it can hand out nodes before any
 * acquisition is loaded; their values follow once setControls links the references.
 */
public class SoftGateNodeContext extends AGateNodeContext<SoftGate>
{
	private final PieceParametriqueNode								pieceNode;
	private final RafalesNode										rafalesNode;
	private final LayoutAcquisitionNode								layoutAcquisitionNode;
	private final CursorGrObjNodeManager							cursorNodeManager;

	private final INode<AcquisitionInfoProperties>					acqPropertiesNode;
	private final INode<HardwareInfoProperties>						hwPropertiesNode;
	/**
	 * Taken from the global context, so reading or setting the selected salvo here shares state
	 * with every other user of the current rafale index.
	 */
	private final INode<Integer>									selectedSalvoIdNode;
	/**
	 * Local to this context, unlike the salvo selection, and starts with no value until something
	 * sets it.
	 */
	private final INode<Integer>									selectedGateIdNode;
	private final IRONode<IAxisPositionAccessor>					scanPositionAccessorNode;

	/**
	 * Keys are (salvoId, gateId) pairs; entries are created lazily by the getters below, and
	 * resetControls only unlinks them, so the same RefRONode instance lives for the whole context.
	 */
	private final Map<MapKey2<Integer, Integer>, RefRONode<IRaypathProvider>>	raypathProviderNodeMap			= new HashMap<>();
	private final Map<MapKey2<Integer, Integer>, RefRONode<IDataAccess>>		dataAccessNodeMap				= new HashMap<>();
	private final Map<MapKey2<Integer, Integer>, RefRONode<Integer>>			frameIdNodeMap					= new HashMap<>();
	private final Map<MapKey2<Integer, Integer>, RefRONode<Patchwork>>			patchworkNodeMap				= new HashMap<>();
	private final Map<MapKey2<Integer, Integer>, RefRONode<Patchwork>>			synchronizedPatchworkNodeMap	= new HashMap<>();
	/**
	 * The four raypath list caches are keyed by salvo alone and are closed and emptied by
	 * resetControls, so they are rebuilt on the next request.
	 */
	private final Map<Integer, IListRONode<RayPath3D>>							raypathListNodeMap				= new HashMap<>();
	private final Map<Integer, IListRONode<RayPath3D>>							synchronizedRaypathListNodeMap	= new HashMap<>();
	private final Map<Integer, IListRONode<RayPath3D>>							directRaypathListNodeMap		= new HashMap<>();
	private final Map<Integer, IListRONode<RayPath3D>>							synchronizedDirectRaypathListNodeMap	= new HashMap<>();
	/**
	 * Peak and max list caches are never cleared; their nodes stay valid across reloads because
	 * they depend on the reference nodes above, which are re-pointed rather than replaced.
	 */
	private final Map<MapKey2<Integer, Integer>, IListRONode<IPeak>>	            peakListNodeMap				= new HashMap<>();
	private final Map<MapKey2<Integer, Integer>, IListRONode<IPeak>>	            maxListNodeMap				= new HashMap<>();

	public SoftGateNodeContext(PieceParametriqueNode pieceNode, RafalesNode rafalesNode, LayoutAcquisitionNode layoutAcquisitionNode, CursorGrObjNodeManager cursorNodeManager)
	{
		this.pieceNode = pieceNode;
		this.rafalesNode = rafalesNode;
		this.layoutAcquisitionNode = layoutAcquisitionNode;
		this.cursorNodeManager = cursorNodeManager;

		selectedSalvoIdNode = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty();
		selectedGateIdNode = NodeFactory.getInstance().createExternalNode(Integer.class);

		acqPropertiesNode = NodeFactory.getInstance().createExternalNode(AcquisitionInfoProperties.class);
		hwPropertiesNode = NodeFactory.getInstance().createExternalNode(HardwareInfoProperties.class);

		// Built once from the layout's offset trajectory and handed out for every salvo and gate
		// by getScanPositionAccessorNode.
		scanPositionAccessorNode = new ScanningPositionAccessorNode(layoutAcquisitionNode.getOffsetNode().getTrajectoryNode());
	}

	/**
	 * Creates an unlinked reference node on first use, so derived nodes can depend on it before
	 * setControls has linked it to a control's node.
	 */
	private RefRONode<IRaypathProvider> getRaypathProviderNode(int salvoId, int gateId)
	{
		return raypathProviderNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> new RefRONode<>(IRaypathProvider.class));
	}

	private RefRONode<IDataAccess> getDataAccessNode(int salvoId, int gateId)
	{
		return dataAccessNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> new RefRONode<>(IDataAccess.class));
	}

	private RefRONode<Integer> getFrameIdNode(int salvoId, int gateId)
	{
		return frameIdNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> new RefRONode<>(Integer.class));
	}

	/**
	 * Unlike getPatchworkNode, this creates the entry when missing; setControls relies on that to
	 * register every pair it sees.
	 */
	private RefRONode<Patchwork> getOrCreatePatchworkNode(int salvoId, int gateId)
	{
		return patchworkNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> new RefRONode<>(Patchwork.class));
	}

	private RefRONode<Patchwork> getOrCreateSynchronizedPatchworkNode(int salvoId, int gateId)
	{
		return synchronizedPatchworkNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> new RefRONode<>(Patchwork.class));
	}

	/**
	 * Must run before the reference nodes carry data; the controls array is indexed by salvo id,
	 * and each control decides which gate ids get linked. Calling it again re-points the existing
	 * reference nodes, so nodes built earlier follow the new controls.
	 */
	public void setControls(RelectureViewUtilities utilities, EmbeddedControlUS[] controls, AcquisitionInfoProperties acqProperties, HardwareInfoProperties hwProperties)
	{
		acqPropertiesNode.setValue(acqProperties);
		hwPropertiesNode.setValue(hwProperties);
		
		// Init node references
		for (int salvoId : MathUtil.count(controls.length))
		{
			EmbeddedControlUS control = controls[salvoId];
			for (int gateId : control.getGateIds())
			{
				getRaypathProviderNode(salvoId, gateId).setRefNode(control.getRaypathProviderNode(gateId));
				getDataAccessNode(salvoId, gateId).setRefNode(control.getDataAccessNode(gateId));
				// The frame id comes from the view utilities, not from the control, so the
				// selected frame is driven by the review view.
				getFrameIdNode(salvoId, gateId).setRefNode(utilities.getFrameIdNode(salvoId, gateId));
				// Patchwork nodes are per control, not per gate, so every gate of a salvo is
				// linked to the same patchwork and synchronized patchwork.
				getOrCreatePatchworkNode(salvoId, gateId).setRefNode(control.getPatchworkNode());
				getOrCreateSynchronizedPatchworkNode(salvoId, gateId).setRefNode(control.getSynchronizedPatchworkNode());
			}
		}

	}
	@Override
    public void resetControls()
	{
		// Reference nodes are unlinked but kept in their maps; for frame id and patchwork
		// references the binding returned by resetRefNode is closed.
		super.resetControls();
		raypathProviderNodeMap.forEach((key, raypathProviderNode) -> raypathProviderNode.resetRefNode());
		dataAccessNodeMap.forEach((key, dataAccessNode) -> dataAccessNode.resetRefNode());
		frameIdNodeMap.forEach((key, frameIdNode) -> frameIdNode.resetRefNode().ifPresent(INodeBinding::close));
		patchworkNodeMap.forEach((key, patchworkNode) -> patchworkNode.resetRefNode().ifPresent(INodeBinding::close));
		synchronizedPatchworkNodeMap.forEach((key, synchronizedPatchworkNodeMap) -> synchronizedPatchworkNodeMap.resetRefNode().ifPresent(INodeBinding::close));
		
		// Raypath list nodes are closed and removed, so the next getter call builds new ones
		// against the current layout.
		raypathListNodeMap.forEach((k, v) -> v.close());
		raypathListNodeMap.clear();
		synchronizedRaypathListNodeMap.forEach((k , v) -> v.close());
		synchronizedRaypathListNodeMap.clear();
		directRaypathListNodeMap.forEach((k , v) -> v.close());
		directRaypathListNodeMap.clear();
		synchronizedDirectRaypathListNodeMap.forEach((k , v) -> v.close());
        synchronizedDirectRaypathListNodeMap.clear();
	}

	/**
	 * Returns null for a pair that neither setControls nor getOrCreatePatchworkNode has
	 * registered.
	 */
	@Override
	public IRONode<Patchwork> getPatchworkNode(int salvoId, int gateId)
	{
		return patchworkNodeMap.get(new MapKey2<>(salvoId, gateId));
	}

	@Override
	public IRONode<Patchwork> getSynchronizedPatchworkNode(int salvoId, int gateId)
	{
		return synchronizedPatchworkNodeMap.get(new MapKey2<>(salvoId, gateId));
	}

	/**
	 * Cached per salvo: the gateId of the first call for a salvo picks the provider, and later
	 * calls with another gateId get that same node.
	 */
	@Override
	public IListRONode<RayPath3D> getRaypathListNode(int salvoId, int gateId)
	{
		return raypathListNodeMap.computeIfAbsent(salvoId, key -> {
			IRONode<IRaypathProvider> raypathProviderNode;
			// Gate ids below MIN_SPECIAL_GATE_ID share the raypath provider registered under
			// NUMERIZATION_GATE_ID; higher ids use their own provider.
			if (gateId < ModelConstants.MIN_SPECIAL_GATE_ID) {
                raypathProviderNode = getRaypathProviderNode(salvoId, ModelConstants.NUMERIZATION_GATE_ID);
            } else {
                raypathProviderNode = getRaypathProviderNode(salvoId, gateId);
            }
			PieceParametriqueNode softSpecimenNode = this.layoutAcquisitionNode.getSoftSpecimenNode().getPieceNode().getPieceParametriqueNode();
			IRONode<EnumReflexionDisplay> reflexionDisplayNode = this.layoutAcquisitionNode.getEnumReflexionDisplayNode();
            IRONode<Integer> skipCountNode = this.layoutAcquisitionNode.getNbSkipsNode();
        
			// Reflection display mode and skip count come from the layout, so the list updates
			// when those layout settings change.
			return new SoftRaypathListNode(raypathProviderNode, softSpecimenNode, reflexionDisplayNode, skipCountNode);
		});
	}

	@Override
	public IListRONode<RayPath3D> getDirectRaypathListNode(int salvoId, int gateId)
	{
		return directRaypathListNodeMap.computeIfAbsent(salvoId, key -> {
			IRONode<IRaypathProvider> raypathProviderNode;
			if (gateId < ModelConstants.MIN_SPECIAL_GATE_ID) {
                raypathProviderNode = getRaypathProviderNode(salvoId, ModelConstants.NUMERIZATION_GATE_ID);
            } else {
                raypathProviderNode = getRaypathProviderNode(salvoId, gateId);
            }
			PieceParametriqueNode softSpecimenNode = layoutAcquisitionNode.getSoftSpecimenNode().getPieceNode().getPieceParametriqueNode();
			// Fixed nodes, display NONE and zero skips, so this list ignores the layout's
			// reflection and skip settings, unlike getRaypathListNode.
			IRONode<EnumReflexionDisplay> reflexionDisplayNode = NodeFactory.getInstance().createExternalNode(EnumReflexionDisplay.NONE);
            IRONode<Integer> skipCountNode = NodeFactory.getInstance().createExternalNode(0);
            return new SoftRaypathListNode(raypathProviderNode, softSpecimenNode, reflexionDisplayNode, skipCountNode);
		});
	}

	@Override
	public IListRONode<RayPath3D> getSynchronizedRaypathListNode(int salvoId, int gateId)
	{
		// Wraps the salvo's regular raypath list with an input node built from the salvo's rafale
		// node; the list is reused from raypathListNodeMap, so resetControls closes both the
		// wrapper and the wrapped list.
		return synchronizedRaypathListNodeMap.computeIfAbsent(salvoId, key ->  {
			IRONode<Integer> raypathInputNode = new RaypathInputNode(getRafaleNode(salvoId));
			IListRONode<RayPath3D> raypathListNode = getRaypathListNode(salvoId, gateId);
			return new SynchronizedRaypathListNode(raypathListNode, raypathInputNode)
			{
				{
					// Registers the input node created just above with the wrapper through
					// addToInternal; nothing else holds a reference to it.
					addToInternal(raypathInputNode);
				}
			};
		});
	}

	@Override
    public IListRONode<RayPath3D> getSynchronizedDirectRaypathListNode(int salvoId, int gateId)
	{
		// Same construction as getSynchronizedRaypathListNode, but over the direct list, which has
		// no reflections and no skips.
		return synchronizedDirectRaypathListNodeMap.computeIfAbsent(salvoId, key ->  {
			IRONode<Integer> raypathInputNode = new RaypathInputNode(getRafaleNode(salvoId));
			IListRONode<RayPath3D> directRaypathListNode = getDirectRaypathListNode(salvoId, gateId);
			return new SynchronizedRaypathListNode(directRaypathListNode, raypathInputNode)
			{
				{
					addToInternal(raypathInputNode);
				}
			};
		});
	}

	@Override
	public Set<Integer> getAllSalvoIds()
	{
		// Salvo ids are the indices of the rafale list, for example a list of size 3 gives {0, 1,
		// 2}.
		int salvoCount = rafalesNode.getListRafaleNode().getSizeNode().getValue();
		return IntStream.range(0, salvoCount).boxed().collect(Collectors.toSet());
	}

	@Override
	public Set<Integer> getAllGateIds(int salvoId)
	{
		// The gate id set depends on the scan type of the salvo's rafale; the result is a Set, so
		// ids that happen to coincide appear once.
		RafaleNode rafaleNode = rafalesNode.getListRafaleNode().getNodeAt(Rafale.class, salvoId);
		if (ImpactTools.isBalayageFTP(rafaleNode.getValue()))
		{
			return IntStream.of(0, ModelConstants.NUMERIZATION_GATE_ID).boxed().collect(Collectors.toSet());
		} else if (ImpactTools.isBalayageATFM(rafaleNode.getValue()))
		{
			return IntStream.of(0, ModelConstants.ATFM_SPECIMEN_GATE_ID, ModelConstants.ATFM_PROFIL_GATE_ID).boxed().collect(Collectors.toSet());
		} else
		{
		    // For other scan types: SYNCHRO_GATE_ID plus 0 to BASIC_GATE_ID_COUNT - 1, for example
		    // a count of 3 gives the synchro id plus 0, 1 and 2.
		    Stream<Integer> gateIdStream = IntStream.concat(IntStream.of(ModelConstants.SYNCHRO_GATE_ID), IntStream.range(0, ModelConstants.BASIC_GATE_ID_COUNT)).boxed();
			return gateIdStream.collect(Collectors.toSet());
		}
	}

	@Override
	public INode<Integer> getSelectedSalvoIdNode()
	{
		return selectedSalvoIdNode;
	}

	@Override
	public INode<Integer> getSelectedGateIdNode()
	{
		return selectedGateIdNode;
	}

	@Override
	public PieceParametriqueNode getPieceNode()
	{
		return pieceNode;
	}

	@Override
	protected RafaleNode getRafaleNode(int salvoId)
	{
		// The salvo id is used directly as the index into the rafale list, so it must lie between
		// 0 and the list size minus 1.
		return rafalesNode.getListRafaleNode().getNodeAt(Rafale.class, salvoId);
	}

	@Override
	protected INavigationParameterNodes getNavigationParameterNodes(int salvoId)
	{
		return getRafaleNode(salvoId).getRafaleParamAcqNode();
	}

	@Override
	public SoftGateNode getGateNode(int salvoId, int gateId)
	{
		return layoutAcquisitionNode.getSoftGateMapNode().getElementNodeAt(salvoId, gateId);
	}

	@Override
	public IRONode<Double> getAmpRefNode(int salvoId)
	{
		// Software gates use one shared constant reference amplitude from the factory for every
		// salvo.
		return NodeFactory.getInstance().getOneConstNode();
	}

	@Override
	public IRONode<Double> getMinRangeNode(int salvoId, int gateId)
	{
		// Returns a shared constant node from the factory, whatever the salvo and gate.
		return NodeFactory.getInstance().getZeroZeroOneConstNode();
	}

	@Override
	public IRONode<Double> getMaxRangeNode(int salvoId, int gateId)
	{
		// A new external node holding positive infinity on every call, so there is no upper range
		// limit and no caching.
		return NodeFactory.getInstance().createExternalNode(Double.POSITIVE_INFINITY);
	}

	@Override
	public IRONode<IAxisPositionAccessor> getScanPositionAccessorNode(int salvoId, int gateId)
	{
		return scanPositionAccessorNode;
	}

	@Override
	public IListRONode<IPeak> getPeakListNode(int salvoId, int gateId)
	{
		// Recomputed when the frame id, data access or software gain changes. No data access, or
		// no stored peak data, gives an empty list. A frame id that is missing or unknown to the
		// data access gives one NOT_DATA_PEAK per shot. Otherwise each shot yields one peak.
		return peakListNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> {
			IRONode<Double> gainSoftNode = layoutAcquisitionNode.getGainSoftListNode().getNodeAt(Double.class, salvoId);
			IRONode<Integer> frameIdNode = getFrameIdNode(salvoId, gateId);
			IRONode<IDataAccess> dataAccessNode = getDataAccessNode(salvoId, gateId);
			return new AComputeListNode<IPeak>()
			{
				{
					addDependencies(frameIdNode);
					addDependencies(dataAccessNode);
					addDependencies(gainSoftNode);
				}

				@Override
				protected ObservableListCore<IPeak> computePropertyValue()
				{
					ObservableListCore<IPeak> peakList = new ObservableListCore<>();
					IDataAccess dataAccess = dataAccessNode.getValue();
					if (dataAccess != null && dataAccess.isPeakDataStored())
					{
						int shotCount = dataAccess.getShotCount();
						if (frameIdNode.getValue() != null && dataAccess.getFrameIds().contains(frameIdNode.getValue()))
						{
							for (int shotIndex : MathUtil.count(shotCount))
							{
								try
								{
									ISampleData peakData = dataAccess.getPeakData(frameIdNode.getValue(), shotIndex);
									// A valid sample is scaled by 10^(gain/20): 6 dB gives a
									// factor of about 1.995 and 20 dB gives 10, so a raw value of
									// 0.3 becomes 3.0.
									if (peakData.isValid())
									{
										// Unboxed here, so the gain node must hold a value
										// whenever valid peak data exists.
										double gainSoft = gainSoftNode.getValue();
										float gain = (float) Math.pow(10.0, gainSoft / 20.0);
										peakList.add(new Peak(peakData.getValue() * gain, peakData.getTime()));
									} else
									{
										// An invalid sample with a NaN time is reported as a
										// synchro loss; any other invalid sample counts as not
										// detected.
										if (Float.isNaN(peakData.getTime()))
										{
											peakList.add(Peak.SYNCHRO_LOSS_PEAK);
										} else
										{
											peakList.add(Peak.NOT_DETECTED_PEAK);
										}
									}
								} catch (IOException e)
								{
									// Wrapped unchecked, so one failed read aborts the whole list
									// computation instead of skipping that shot.
									throw new RuntimeException(e);
								}
							}
						} else
						{
							for (int shotIndex : MathUtil.count(shotCount))
							{
								// The list starts empty and the indices count up from 0, so
								// inserting at shotIndex appends in shot order.
								peakList.add(shotIndex, Peak.NOT_DATA_PEAK);
							}
						}
					}
					return peakList;
				}
			};
		});
	}
	
    /**
     * Like getPeakListNode, but it searches each shot's full signal with the gate's detection
     * settings instead of reading stored peaks, so it still shows a peak when the gate is edited
     * afterwards.
     */
    public IListRONode<IPeak> getMaxListNode(int salvoId, int gateId)
    {
        return maxListNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> {
            // ALL_SALVOS_ID has no layout gate; it takes its gain from the layout's all-salvo
            // dynamic node and uses a standalone SoftGate node not tied to any layout gate.
            IRONode<Double> gainSoftNode = salvoId == ModelConstants.ALL_SALVOS_ID ? layoutAcquisitionNode.getDynamicAllSalvoNode()
                    : layoutAcquisitionNode.getGainSoftListNode().getNodeAt(Double.class, salvoId);
            SoftGateNode softGateNode = salvoId == ModelConstants.ALL_SALVOS_ID ? (SoftGateNode) NodeFactory.getInstance().createExternalNode(SoftGate.class)
                    : layoutAcquisitionNode.getSoftGateMapNode().getElementNodeAt(salvoId, gateId);
            IRONode<Integer> frameIdNode = getFrameIdNode(salvoId, gateId);
            IRONode<IDataAccess> dataAccessNode = getDataAccessNode(salvoId, gateId);
            return new AComputeListNode<IPeak>()
            {
                {
                    addDependencies(frameIdNode);
                    addDependencies(dataAccessNode);
                    addDependencies(gainSoftNode);
                    // Depends on the gate's range start and end, threshold level and type, and
                    // detection mode, so editing any of them recomputes the list.
                    addDependencies(softGateNode.getRangeNode().getSoundpathRangeNode().getStartNode());
                    addDependencies(softGateNode.getRangeNode().getSoundpathRangeNode().getEndNode());
                    addDependencies(softGateNode.getThresholdNode().getLevelNode());
                    addDependencies(softGateNode.getThresholdNode().getTypeNode());
                    addDependencies(softGateNode.getDetectionNode());
                }

                @Override
                protected ObservableListCore<IPeak> computePropertyValue()
                {
                    ObservableListCore<IPeak> peakList = new ObservableListCore<>();
                    IDataAccess dataAccess = dataAccessNode.getValue();
                    // Same empty list and NOT_DATA_PEAK rules as getPeakListNode, and the
                    // stored-peak flag is still required even though signal data is read.
                    if (dataAccess != null && dataAccess.isPeakDataStored())
                    {
                        int shotCount = dataAccess.getShotCount();
                        if (frameIdNode.getValue() != null && dataAccess.getFrameIds().contains(frameIdNode.getValue()))
                        {
                            for (int shotIndex : MathUtil.count(shotCount))
                            {
                                try
                                {
                                    ISignalData maxData = dataAccess.getSignalData(frameIdNode.getValue(), shotIndex);
                                    // The search window comes from the data access for each shot,
                                    // not from the gate range nodes listed as dependencies.
                                    float startTime = dataAccess.getStartTime(shotIndex);
                                    float endTime = dataAccess.getEndTime(shotIndex);
                                    double gainSoft = gainSoftNode.getValue();
                                    float gain = (float) Math.pow(10.0, gainSoft / 20.0);
                                    float ref = dataAccess.getRefValue();
                                    // When the gate node holds no value, the search falls back to
                                    // PIC_MAX detection, a level of 0 and an ABSOLUTE threshold.
                                    EnumModeDetection detection = softGateNode.getValue() != null ? softGateNode.getDetectionNode().getValue() : EnumModeDetection.PIC_MAX;
                                    Double level = softGateNode.getValue() != null ? softGateNode.getThresholdNode().getLevelNode().getValue().doubleValue() : 0.0;
                                    EnumThresholdType type = softGateNode.getValue() != null ? softGateNode.getThresholdNode().getTypeNode().getValue() : EnumThresholdType.ABSOLUTE;
                                    ISampleData sample = PeakUtils.computePeakData(maxData, detection, startTime, endTime, level.floatValue(), type, gain, ref);
                                    // A result of exactly 0.0 is recomputed with a threshold of
                                    // 0.0, so the list shows what the unthresholded search returns
                                    // instead of a zero peak.
                                    if (sample.getValue() == 0.0f) {
                                        sample = PeakUtils.computePeakData(maxData, detection, startTime, endTime, 0.0f, type, gain, ref);
                                    }
                                    // computePeakData uses the gain only for the threshold test,
                                    // so it is applied here to the returned value.
                                    peakList.add(new Peak(sample.getValue() * gain, sample.getTime()));
                                } catch (IOException e)
                                {
                                    // As in getPeakListNode, a read failure aborts the whole
                                    // computation through an unchecked exception.
                                    throw new RuntimeException(e);
                                }
                            }
                        } else
                        {
                            for (int shotIndex : MathUtil.count(shotCount))
                            {
                                peakList.add(Peak.NOT_DATA_PEAK);
                            }
                        }
                    }
                    return peakList;
                }
            };
        });
    }

	@Override
	public IUnitFormatter getAmpUnitFormatter(int salvoId, int gateId)
	{
		// Builds a new formatter on each call from the cursor manager's amplitude unit node for
		// that salvo and gate.
		return UnitFormatterBuilder.build(cursorNodeManager.getAmpUnitNode(salvoId, gateId));
	}

	@Override
    public IUnitFormatter getTofUnitFormatter(int salvoId, int gateId)
	{
	    // Gate ids below BASIC_GATE_ID_COUNT use the soundpath unit of NUMERIZATION_GATE_ID. This
	    // bound differs from the MIN_SPECIAL_GATE_ID bound used by the raypath getters.
	    if (gateId < ModelConstants.BASIC_GATE_ID_COUNT) {
	        return UnitFormatterBuilder.build(cursorNodeManager.getSoundpathUnitNode(salvoId, ModelConstants.NUMERIZATION_GATE_ID));
	    }
	    return UnitFormatterBuilder.build(cursorNodeManager.getSoundpathUnitNode(salvoId, gateId));
    }

}
