/*
 * Builds and caches, per salvo and gate, the read-only nodes a zoom view reads: position
 * accessors, shot counts, ray path lists and gate start and end time lists. All of them are
 * derived from model nodes that subclasses supply through the abstract getters. The map-backed
 * getters look up a map keyed by salvo id or by (salvo id, gate id) and build a node only on the
 * first call, so later calls share one instance until resetControls closes the entries and clears
 * the maps. Time lists are built on top of the direct ray path lists and the shot counts. The
 * digitization and delta gates recurse into the time lists of other gates, so those entries fill
 * the same caches as they are built. Most results are SwitchedListRONode instances that pick a
 * branch from a live model value such as the balayage type, the linearize flag or a gate's
 * synchronization type.
 */
package fr.pelnenia.impact.presenter;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AListRONode;
import fr.pelnenia.impact.core.node.ConvertedListRONode;
import fr.pelnenia.impact.core.node.DependenciesTools;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NCopyListNode;
import fr.pelnenia.impact.core.node.NCopyListRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedListRONode;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.BalayageNode.BalayageType;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RangeNode.RangeType;
import fr.pelnenia.impact.core.node.model.SpecimenReferenceNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.presenter.calibration.portes.ATFMEndNode;
import fr.pelnenia.impact.presenter.calibration.portes.ATFMProfileEndNode;
import fr.pelnenia.impact.presenter.calibration.portes.ATFMProfileStartNode;
import fr.pelnenia.impact.presenter.calibration.portes.ATFMStartNode;
import fr.pelnenia.impact.presenter.calibration.portes.TFMEndNode;
import fr.pelnenia.impact.presenter.calibration.portes.TFMStartNode;
import fr.pelnenia.impact.presenter.controle.AtfmInspectionRaypathListNode;
import fr.pelnenia.impact.presenter.controle.AtfmProfileRaypathListNode;
import fr.pelnenia.impact.presenter.controle.RaypathInputNode;
import fr.pelnenia.impact.presenter.controle.RaypathListNode;
import fr.pelnenia.impact.presenter.controle.StraightRaypathListNode;
import fr.pelnenia.impact.presenter.controle.SynchronizedRaypathListNode;
import fr.pelnenia.impact.presenter.controle.TfmRaypathListNode;
import fr.pelnenia.impact.presenter.controle.relecture.IZoomNodeContext;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.utils.ShotCountNode;
import fr.pelnenia.impact.utils.pos.IncrementPositionAccessorNode;
import fr.pelnenia.impact.utils.pos.ScanningPositionAccessorNode;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.jdesktop.beansbinding.Converter;

/**
 * Subclasses provide the model through the abstract getters below. Builders read those getters
 * when a node is first requested, so the getters must already return usable nodes by then.
 * getMergedTransformNode is the one builder that reads them again on every call.
 */
public abstract class AZoomNodeContext implements IZoomNodeContext {
	protected abstract ImpactNode getImpactNode();

	protected abstract PieceParametriqueNode getPieceNode();

	protected abstract CodeurNode getCodeurNode();

	/**
	 * Called with salvo 0 when listing the all-salvos gates and when building the increment
	 * accessor. Otherwise it receives whatever salvo id the caller passes, including ALL_SALVOS_ID
	 * if that id reaches a per-gate getter.
	 */
	protected abstract RafaleNode getRafaleNode(int salvoId);

	protected abstract MotionTrajectoryNode getTrajectoryNode();

	protected abstract SpecimenReferenceNode getSpecimenReferenceNode();

	protected abstract GroupReferenceNode getGroupReferenceNode();

	/**
	 * Only getMergedTransformNode uses this hook. The increment accessor instead looks the
	 * reference up in the motion references map of the impact node.
	 */
	protected abstract ATransducerReferenceNode<?> getTransducerReferenceNode(TransducerNode trNode);

	/**
	 * Each cached node built here is closed before its map is cleared, so nothing stays attached to the
	 * model. After this call the next getter rebuilds from the current model. The two position
	 * accessors are not cached in these maps and are kept.
	 */
	public void resetControls() {
		// Close and forget all cached nodes
		atfmStartMapNode.forEach((k, v) -> v.close());
		// The clear comes after the forEach, so every cached value is closed while the map still
		// holds it.
		atfmStartMapNode.clear();
		atfmEndMapNode.forEach((k, v) -> v.close());
		atfmEndMapNode.clear();
		atfmProfileStartMapNode.forEach((k, v) -> v.close());
		atfmProfileStartMapNode.clear();
		atfmProfileEndMapNode.forEach((k, v) -> v.close());
		atfmProfileEndMapNode.clear();
		tfmStartMapNode.forEach((k, v) -> v.close());
		tfmStartMapNode.clear();
		tfmEndMapNode.forEach((k, v) -> v.close());
		tfmEndMapNode.clear();
		raypathListNodeMap.forEach((k, v) -> v.close());
		raypathListNodeMap.clear();
		directRaypathListNodeMap.forEach((k, v) -> {
			// Other gates cache the balayage's own direct raypath lists, which must stay open
			if (v instanceof SwitchedListRONode || v instanceof TfmRaypathListNode)
				v.close();
		});
		// Clearing drops every entry, including the model-owned lists that were left open, so the
		// next call rebuilds the wrappers around them.
		directRaypathListNodeMap.clear();
		raypathInputNodeMap.forEach((k, v) -> v.close());
		raypathInputNodeMap.clear();
		shotCountNodeMap.forEach((k, v) -> {
			// Gate 30 caches a node owned by the model, which must stay open
			if (v instanceof ShotCountNode)
				v.close();
		});
		// The pixel-count node cached for the ATFM profile gate is dropped from the map here but
		// stays open for the model that owns it.
		shotCountNodeMap.clear();
		// Time lists are closed after the direct ray path and shot count entries they were built
		// from, because all of them are released in this one call.
		startTimeListNodeMap.forEach((k, v) -> v.close());
		startTimeListNodeMap.clear();
		endTimeListNodeMap.forEach((k, v) -> v.close());
		endTimeListNodeMap.clear();
	}

	@Override
	public Set<Integer> getSalvoIds() {
		// The salvo count is read from the calibration's list of rafale nodes every time, so the
		// result follows salvos being added or removed.
		int salvoCount = getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().size();
		Set<Integer> salvoIds = new LinkedHashSet<>();
		// ALL_SALVOS_ID goes first, and the LinkedHashSet keeps it ahead of the per-salvo indices
		// that MathUtil.count yields for that count.
		salvoIds.add(ModelConstants.ALL_SALVOS_ID);
		for (int salvoIndex : MathUtil.count(salvoCount))
			salvoIds.add(salvoIndex);
		return salvoIds;
	}

	@Override
	public Set<Integer> getGateIds(int salvoId) {
		// For the combined view, salvo 0 decides the gates. ATFM gives the ATFM specimen gate and
		// gate 0; any other type gives the digitization gate and gate 0.
		if (salvoId == ModelConstants.ALL_SALVOS_ID) {
			RafaleNode rafaleNode = getRafaleNode(0);
			if (ImpactTools.isBalayageATFM(rafaleNode.getValue()))
				return IntStream.of(ModelConstants.ATFM_SPECIMEN_GATE_ID, 0).boxed().collect(Collectors.toSet());
			return IntStream.of(ModelConstants.NUMERIZATION_GATE_ID, 0).boxed().collect(Collectors.toSet());
		}

		RafaleNode rafaleNode = getRafaleNode(salvoId);
		// A single ATFM salvo exposes three gates: the profile gate, the specimen gate and gate 0.
		if (ImpactTools.isBalayageATFM(rafaleNode.getValue()))
			return IntStream.of(ModelConstants.ATFM_PROFIL_GATE_ID, ModelConstants.ATFM_SPECIMEN_GATE_ID, 0).boxed().collect(Collectors.toSet());
		if (ImpactTools.isBalayageFTP(rafaleNode.getValue())) {
			// For FTP salvos the raw TFM data pseudo-gate appears only when the application
			// property that keeps that raw data is on.
			if (GekkoUtil.getApplication().getAppProperties().keepFwTFMRawData())
				return IntStream.of(ModelConstants.NUMERIZATION_GATE_ID, 0, ModelConstants.TFM_RAW_DATA_ID).boxed().collect(Collectors.toSet());
			else
				return IntStream.of(ModelConstants.NUMERIZATION_GATE_ID, 0).boxed().collect(Collectors.toSet());
		}

		// Ordinary salvos keep insertion order. For example, with digitization recording on, a
		// synchro gate set, three gates and no TOFD mode, the order is digitization, synchro, the
		// indices MathUtil.count gives for 3, then the delta ids ImpactTools returns for 3.
		Set<Integer> gateIds = new LinkedHashSet<>();

		// booleanValue() assumes the recording flag is never null.
		boolean digitGateRecord = rafaleNode.getPortesNode().getEnregistrementPorteNumNode().getValue().booleanValue();
		if (digitGateRecord)
			gateIds.add(ModelConstants.NUMERIZATION_GATE_ID);

		Porte porteSynchro = rafaleNode.getPortesNode().getPorteSynchroNode().getValue();
		if (porteSynchro != null)
			gateIds.add(ModelConstants.SYNCHRO_GATE_ID);

		int gateCount = rafaleNode.getPortesNode().getListPorteNode().getSizeNode().getValue();
		for (int gateId : MathUtil.count(gateCount))
			gateIds.add(gateId);

		// Delta gate ids are added only outside TOFD mode.
		if (!ImpactTools.isTOFDMode(rafaleNode.getValue())) {
			for (int gateId : ImpactTools.getDeltaGateIds(gateCount))
				gateIds.add(gateId);
		}

		return gateIds;
	}

	@Override
	public int getSkewId() {
		return 0;
	}

	// Position nodes
	/**
	 * Scanning position accessor node, built on first use. (read only)
	 **/
	private IRONode<IAxisPositionAccessor> scanningPositionAccessor;

	@Override
	public IRONode<IAxisPositionAccessor> getScanningPositionAccessorNode() {
		// Built once from the trajectory node and never rebuilt, because resetControls does not
		// touch this field.
		if (scanningPositionAccessor == null)
			scanningPositionAccessor = new ScanningPositionAccessorNode(getTrajectoryNode());
		return scanningPositionAccessor;
	}

	/**
	 * Increment position accessor node, built on first use from the encoder. (read only)
	 **/
	private IRONode<IAxisPositionAccessor> incrementPositionAccessor;

	@Override
	public IRONode<IAxisPositionAccessor> getIncrementPositionAccessorNode() {
		// The transducer reference is resolved once, from salvo 0's emission transducer, at first
		// use. Its orientation node is then captured, and resetControls does not clear this field,
		// so the accessor keeps that reference until the context is discarded.
		if (incrementPositionAccessor == null) {
			CodeurNode codeurNode = getCodeurNode();
			MotionTrajectoryNode trajectoryNode = getTrajectoryNode();
			RafaleNode rafaleNode = getRafaleNode(0);
			ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode =
					getImpactNode().getReglageNode().getMotionNode().getReferencesNode().getMapTransducerReferenceNode().getElementNode(rafaleNode.getTransducerEmissionNode());
			incrementPositionAccessor = new IncrementPositionAccessorNode(codeurNode, trajectoryNode, transducerReferenceNode.getOrientationNode(), rafaleNode);
		}
		return incrementPositionAccessor;
	}

	// Shot count nodes (map)
	private final Map<MapKey2<Integer,Integer>, IRONode<Integer>> shotCountNodeMap = new HashMap<>();
	@Override
	public IRONode<Integer> getShotCountNode(int salvoId, int gateId) {
		// The rafale node is looked up on every call, even when the map already holds the node.
		RafaleNode rafaleNode = getRafaleNode(salvoId);
		return shotCountNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> {
			// The ATFM profile gate reuses the model's own pixel-X count node instead of a new
			// ShotCountNode. That is why resetControls closes only ShotCountNode entries from this
			// map.
			if (gateId == ModelConstants.ATFM_PROFIL_GATE_ID)
				return rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode().getZoneProfileFtpInfoNode().getCountOfPixelXNode();
			return new ShotCountNode(rafaleNode);
		});
	}

	// Raypath input nodes (map)
	private final Map<Integer, IRONode<Integer>> raypathInputNodeMap = new HashMap<>();
	public IRONode<Integer> getRaypathInputNode(int salvoId) {
		// One RaypathInputNode per salvo. The gate does not matter, so the key is the salvo id
		// alone.
		return raypathInputNodeMap.computeIfAbsent(salvoId, key -> new RaypathInputNode(getRafaleNode(salvoId)));
	}

	// Raypath list nodes (map)
	private final Map<MapKey2<Integer,Integer>, IListRONode<RayPath3D>> raypathListNodeMap = new HashMap<>();
	@Override
	public IListRONode<RayPath3D> getRaypathListNode(int salvoId, int gateId) {
		// On the first request for a key, four candidate lists are built: standard, TFM, ATFM
		// inspection and straight imported laws. They are then combined according to the gate.
		return raypathListNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> {
			RafaleNode rafaleNode = getRafaleNode(salvoId);
			BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();

			IListRONode<RayPath3D> standardRaypathListNode = new RaypathListNode(rafaleNode, getPieceNode());
			IListRONode<RayPath3D> tfmRaypathListNode = new TfmRaypathListNode(balayageNode.getFTPNode(), getPieceNode());
			IListRONode<RayPath3D> atfmRaypathListNode = new AtfmInspectionRaypathListNode(balayageNode.getATFMNode(), getPieceNode());
			IListRONode<RayPath3D> straightRaypathListNode = new StraightRaypathListNode(balayageNode.getBalayageImportCivaLawsNode());

			// SECTORIEL and ELECTRONIQUE share the standard list registered under COMPOUND. Each
			// candidate is passed to addToInternal exactly once, even when it is registered under
			// several keys.
			IListRONode<RayPath3D> raypathListNode = new SwitchedListRONode<BalayageType, RayPath3D>(balayageNode.getTypeNode()) {{
				addRefNode(BalayageType.SECTORIEL, standardRaypathListNode);
				addRefNode(BalayageType.ELECTRONIQUE, standardRaypathListNode);
				addRefNode(BalayageType.COMPOUND, addToInternal(standardRaypathListNode));
				addRefNode(BalayageType.TFM, addToInternal(tfmRaypathListNode));
				addRefNode(BalayageType.ATFM, addToInternal(atfmRaypathListNode));
				addRefNode(BalayageType.IMPORT_LAW, addToInternal(straightRaypathListNode));
			}};

			// The synchronized variant wraps the balayage switch with a constant external node.
			// Digitization, basic and delta gates can select it.
			IListRONode<RayPath3D> synchronizedRaypathListNode = new SynchronizedRaypathListNode(raypathListNode,
					NodeFactory.getInstance().createExternalNode(Integer.valueOf(1)));
			// Digitization gate: a null or false linearize flag gives the plain switched list, and
			// true gives the synchronized variant.
			if (gateId == ModelConstants.NUMERIZATION_GATE_ID) {
				IRONode<Boolean> linearizedNode = rafaleNode.getPortesNode().getLinearizeNode();
				return new SwitchedListRONode<Boolean, RayPath3D>(linearizedNode) {{
					addRefNode(null, raypathListNode);
					addRefNode(false, addToInternal(raypathListNode));
					addRefNode(true, synchronizedRaypathListNode);
				}};
			}
			// Basic gates switch on their own synchronization type. No setting, NON and
			// SYNCHRONISANTE keep the plain list; only SYNCHRONISEE uses the synchronized list.
			if (gateId < ModelConstants.BASIC_GATE_ID_COUNT) {
				// The gate id doubles as the index into the gate list, so it must be below the
				// list's current size when this runs.
				PorteNode porteNode = (PorteNode) rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateId);
				IRONode<EnumTypeSynchronisation> synchroTypeNode = porteNode.getSynchronizationNode();
				return new SwitchedListRONode<EnumTypeSynchronisation, RayPath3D>(synchroTypeNode) {{
					addRefNode(null, raypathListNode);
					addRefNode(EnumTypeSynchronisation.NON, raypathListNode);
					addRefNode(EnumTypeSynchronisation.SYNCHRONISANTE, addToInternal(raypathListNode));
					addRefNode(EnumTypeSynchronisation.SYNCHRONISEE, synchronizedRaypathListNode);
				}};
			}
			// Delta gates always use the synchronized list, whatever the balayage type.
			if (ImpactTools.isDeltaGateId(gateId))
				return synchronizedRaypathListNode;
			// The ATFM profile gate gets a dedicated profile list, and the candidates built above
			// are not returned for this key.
			if (gateId == ModelConstants.ATFM_PROFIL_GATE_ID)
				return new AtfmProfileRaypathListNode(balayageNode.getATFMNode(), getPieceNode());

			// Every other id, for example the synchro gate, the ATFM specimen gate or the raw TFM
			// id, gets the balayage-type switch unchanged.
			return raypathListNode;
		});
	}

	// Direct raypath list nodes (map)
	private final Map<MapKey2<Integer,Integer>, IListRONode<RayPath3D>> directRaypathListNodeMap = new HashMap<>();
	@Override
	public IListRONode<RayPath3D> getDirectRaypathListNode(int salvoId, int gateId) {
		// Same gate dispatch as getRaypathListNode, but the candidates come from the balayage node
		// itself rather than being built here.
		return directRaypathListNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> {
			RafaleNode rafaleNode = getRafaleNode(salvoId);
			BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();

			// PWI salvos get a fresh TfmRaypathListNode. Every other salvo uses the balayage's own
			// direct list, which is not passed to addToInternal here.
			IListRONode<RayPath3D> raypathListNode = ImpactTools.isPWI(getRafaleNode(salvoId).getValue()) ?
					new TfmRaypathListNode(balayageNode.getFTPNode(), getPieceNode()) : balayageNode.getDirectRaypathListNode();
			// The synchronized direct list also belongs to the balayage node and is shared across
			// gates of the same salvo.
			IListRONode<RayPath3D> synchronizedRaypathListNode = balayageNode.getSynchronizedDirectRaypathListNode();
			if (gateId == ModelConstants.NUMERIZATION_GATE_ID) {
				IRONode<Boolean> linearizedNode = rafaleNode.getPortesNode().getLinearizeNode();
				return new SwitchedListRONode<Boolean, RayPath3D>(linearizedNode) {{
					addRefNode(null, raypathListNode);
					addRefNode(false, raypathListNode);
					addRefNode(true, synchronizedRaypathListNode);
				}};
			}
			// Unlike the non-direct variant, SYNCHRONISANTE and NON both map to the same
			// model-owned list, with no addToInternal call.
			if (gateId < ModelConstants.BASIC_GATE_ID_COUNT) {
				PorteNode porteNode = (PorteNode) rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateId);
				IRONode<EnumTypeSynchronisation> synchroTypeNode = porteNode.getSynchronizationNode();
				return new SwitchedListRONode<EnumTypeSynchronisation, RayPath3D>(synchroTypeNode) {{
					addRefNode(null, raypathListNode);
					addRefNode(EnumTypeSynchronisation.NON, raypathListNode);
					addRefNode(EnumTypeSynchronisation.SYNCHRONISANTE, raypathListNode);
					addRefNode(EnumTypeSynchronisation.SYNCHRONISEE, synchronizedRaypathListNode);
				}};
			}
			// Delta gates return the balayage's synchronized list itself, so the cache entry is a
			// model node.
			if (ImpactTools.isDeltaGateId(gateId))
				return synchronizedRaypathListNode;

			return raypathListNode;
		});
	}

	// Start time nodes
	private final Map<MapKey2<Integer,Integer>, IListRONode<Double>> startTimeListNodeMap = new HashMap<>();
	@Override
	public IListRONode<Double> getStartTimeListNode(int salvoId, int gateId) {
		// Uses get and put rather than computeIfAbsent because building recurses into this map for
		// other keys, such as the synchro gate or the two gates of a delta.
		// HashMap.computeIfAbsent rejects a mapping function that modifies the map.
		MapKey2<Integer,Integer> key = new MapKey2<>(salvoId, gateId);
		IListRONode<Double> startTimeListNode = startTimeListNodeMap.get(key);
		if (startTimeListNode == null) {
			// Build node
			startTimeListNode = buildStartTimeListNode(salvoId, gateId);
			// The entry is stored only after the build finishes. A gate whose build led back to
			// its own key would therefore recurse without end; the shown builders avoid this by
			// only recursing from digitization and delta gates to other gates.
			startTimeListNodeMap.put(key, startTimeListNode);
		}
		return startTimeListNode;
	}

	// TFM start/end nodes
	private final Map<Integer, IRONode<Double>> tfmStartMapNode = new HashMap<>();
	/**
	 * One TFM start node per salvo, built from the FTP node of the salvo's balayage and the piece
	 * material. Every gate's start list for that salvo reuses it.
	 */
	public IRONode<Double> getTfmStartNode(int salvoId) {
		IRONode<Double> tfmStartNode = tfmStartMapNode.get(salvoId);
		if (tfmStartNode == null) {
			tfmStartNode = new TFMStartNode(getRafaleNode(salvoId).getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode(), getPieceNode().getMateriauNode());
			tfmStartMapNode.put(salvoId, tfmStartNode);
		}
		return tfmStartNode;
	}
	private final Map<Integer, IRONode<Double>> tfmEndMapNode = new HashMap<>();
	/**
	 * Counterpart of getTfmStartNode, built with TFMEndNode from the same FTP and material nodes.
	 */
	public IRONode<Double> getTfmEndNode(int salvoId) {
		IRONode<Double> tfmEndNode = tfmEndMapNode.get(salvoId);
		if (tfmEndNode == null) {
			tfmEndNode = new TFMEndNode(getRafaleNode(salvoId).getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode(), getPieceNode().getMateriauNode());
			tfmEndMapNode.put(salvoId, tfmEndNode);
		}
		return tfmEndNode;
	}

	// ATFM start/end nodes
	private final Map<Integer, IRONode<Double>> atfmStartMapNode = new HashMap<>();
	/**
	 * ATFM specimen start node per salvo, built from the balayage's ATFM node and the piece
	 * material. The ATFM specimen gate and every ordinary gate's ATFM branch share it.
	 */
	public IRONode<Double> getAtfmStartNode(int salvoId) {
		IRONode<Double> atfmStartNode = atfmStartMapNode.get(salvoId);
		if (atfmStartNode == null) {
			atfmStartNode = new ATFMStartNode(getRafaleNode(salvoId).getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode(), getPieceNode().getMateriauNode());
			atfmStartMapNode.put(salvoId, atfmStartNode);
		}
		return atfmStartNode;
	}
	private final Map<Integer, IRONode<Double>> atfmProfileStartMapNode = new HashMap<>();
	/**
	 * Start node used only by the ATFM profile gate's time list.
	 */
	public IRONode<Double> getAtfmProfileStartNode(int salvoId) {
		IRONode<Double> atfmProfileStartNode = atfmProfileStartMapNode.get(salvoId);
		if (atfmProfileStartNode == null) {
			atfmProfileStartNode = new ATFMProfileStartNode(getRafaleNode(salvoId).getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode(), getPieceNode().getMateriauNode());
			atfmProfileStartMapNode.put(salvoId, atfmProfileStartNode);
		}
		return atfmProfileStartNode;
	}
	private final Map<Integer, IRONode<Double>> atfmProfileEndMapNode = new HashMap<>();
	/**
	 * End node used only by the ATFM profile gate's time list.
	 */
	public IRONode<Double> getAtfmProfileEndNode(int salvoId) {
		IRONode<Double> atfmProfileEndNode = atfmProfileEndMapNode.get(salvoId);
		if (atfmProfileEndNode == null) {
			atfmProfileEndNode = new ATFMProfileEndNode(getRafaleNode(salvoId).getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode(), getPieceNode().getMateriauNode());
			atfmProfileEndMapNode.put(salvoId, atfmProfileEndNode);
		}
		return atfmProfileEndNode;
	}
	private final Map<Integer, IRONode<Double>> atfmEndMapNode = new HashMap<>();
	/**
	 * ATFM specimen end node per salvo. The ATFM specimen gate and every ordinary gate's ATFM
	 * branch in the end lists share it.
	 */
	public IRONode<Double> getAtfmEndNode(int salvoId) {
		IRONode<Double> atfmEndNode = atfmEndMapNode.get(salvoId);
		if (atfmEndNode == null) {
			atfmEndNode = new ATFMEndNode(getRafaleNode(salvoId).getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode(), getPieceNode().getMateriauNode());
			atfmEndMapNode.put(salvoId, atfmEndNode);
		}
		return atfmEndNode;
	}

	/**
	 * Builds one start time per shot of a gate. Dedicated gates take a fixed per-salvo value, and
	 * ordinary gates get a switch on balayage type whose standard branch depends on the gate kind.
	 */
	private IListRONode<Double> buildStartTimeListNode(int salvoId, int gateId) {
		// The direct ray path list is requested before any early return, so its cache entry exists
		// even for TFM and ATFM gates.
		IListRONode<RayPath3D> raypathListNode = getDirectRaypathListNode(salvoId, gateId);
		RafaleNode rafaleNode = getRafaleNode(salvoId);

		// Do not involve balayage casting for ATFM and TFM gates
		if (gateId == ModelConstants.ATFM_PROFIL_GATE_ID)
			return new NCopyListRONode<>(getAtfmProfileStartNode(salvoId), getShotCountNode(salvoId, gateId));
		// The ATFM specimen gate always uses the ATFM start node, whatever balayage type the salvo
		// currently has.
		if (gateId == ModelConstants.ATFM_SPECIMEN_GATE_ID)
			return new NCopyListRONode<>(getAtfmStartNode(salvoId), getShotCountNode(salvoId, gateId));
		// The raw TFM data id uses the TFM start node; getGateIds offers that id only for FTP
		// salvos with raw data kept.
		if (gateId == ModelConstants.TFM_RAW_DATA_ID)
			return new NCopyListRONode<>(getTfmStartNode(salvoId), getShotCountNode(salvoId, gateId));

		// Both alternatives are built for every ordinary gate so the final switch can change
		// branch when the balayage type changes. They share the gate's cached shot count node.
		IListRONode<Double> atfmStartTimeListNode = new NCopyListRONode<>(getAtfmStartNode(salvoId), getShotCountNode(salvoId, gateId));
		IListRONode<Double> tfmStartTimeListNode = new NCopyListRONode<>(getTfmStartNode(salvoId), getShotCountNode(salvoId, gateId));
		IListRONode<Double> standardStartTimeListNode;

		// Digitization gate: with linearization, each shot's start is the acquisition start minus
		// the synchro gate's start for that shot. For example, acquisition start 10 and synchro
		// start 4 at index 3 give 6 at index 3. Without linearization every shot uses the
		// acquisition start.
		if (gateId == ModelConstants.NUMERIZATION_GATE_ID) {
			IRONode<Double> startNode = rafaleNode.getRafaleParamAcqNode().getDepartNode();
			// This recursion builds and caches the synchro gate's start list before the
			// digitization list, through the else branch below.
			IListRONode<Double> synchroStartListNode = getStartTimeListNode(salvoId, ModelConstants.SYNCHRO_GATE_ID);
			IRONode<Boolean> linearizedNode = rafaleNode.getPortesNode().getLinearizeNode();
			standardStartTimeListNode = new AListRONode<Double>(getShotCountNode(salvoId, gateId)) {
				{
					// These three nodes are registered as dependencies of the list; computeValueAt
					// reads them on demand.
					addDependency(startNode);
					addDependency(linearizedNode);
					addDependency(synchroStartListNode);
				}
				@Override
				protected Double computeValueAt(int index) {
					if (linearizedNode.getValue())
						return startNode.getValue() - synchroStartListNode.getValueAt(index);
					return startNode.getValue();
				}
			};
		}

		else if (ImpactTools.isDeltaGateId(gateId)) {
			// A delta gate combines two basic gates. The gate node of the second one supplies the
			// synchro id dependency.
			int deltaFirstGateId = ImpactTools.getDeltaFirstGateId(gateId);
			int deltaSecondGateId = ImpactTools.getDeltaSecondGateId(gateId);
			PorteNode porteNode = (PorteNode) rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class, deltaSecondGateId);
			// The synchronization flag is read from the model once, at build time, and captured;
			// computeValueAt uses that captured value.
			final boolean synch = GateTools.isSecondSynchronized(rafaleNode.getValue(), deltaSecondGateId);
			// All four component lists come from the caches. Building them may in turn create the
			// end time lists of the component gates.
			final IListRONode<Double> firstStartTimeListNode = getStartTimeListNode(salvoId, deltaFirstGateId);
			final IListRONode<Double> secondStartTimeListNode = getStartTimeListNode(salvoId, deltaSecondGateId);
			final IListRONode<Double> firstEndTimeListNode = getEndTimeListNode(salvoId, deltaFirstGateId);
			final IListRONode<Double> secondEndTimeListNode = getEndTimeListNode(salvoId, deltaSecondGateId);
			standardStartTimeListNode = new AListRONode<Double>(getShotCountNode(salvoId, gateId)) {
				{
					addDependency(porteNode.getSynchroIdNode());
					addDependency(addToInternal(firstStartTimeListNode));
					addDependency(addToInternal(secondStartTimeListNode));
					addDependency(addToInternal(firstEndTimeListNode));
					addDependency(addToInternal(secondEndTimeListNode));
				}
				@Override
				protected Double computeValueAt(int index) {
					// When the second gate is synchronized, the delta start is simply the second
					// gate's start for that shot. Otherwise ImpactTools.getMinDeltaGateTime
					// combines the four bounds.
					if (synch)
						return secondStartTimeListNode.getValueAt(index);
					return ImpactTools.getMinDeltaGateTime(firstStartTimeListNode.getValueAt(index), firstEndTimeListNode.getValueAt(index), secondStartTimeListNode.getValueAt(index), secondEndTimeListNode.getValueAt(index));
				}
			};
		} else {
			// From here on, only the synchro gate and basic gate indices are valid. Any other id
			// throws, after the direct list and the TFM and ATFM alternatives have already been
			// built.
			PorteNode porteNode;
			if (gateId == ModelConstants.SYNCHRO_GATE_ID)
				porteNode = rafaleNode.getPortesNode().getPorteSynchroNode();
			else if (gateId < ModelConstants.BASIC_GATE_ID_COUNT)
				porteNode = (PorteNode) rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateId);
			else
				throw new UnsupportedOperationException();

			// One converter per ray, sized by the direct ray path list. Forward maps a depth to a
			// time along that ray with UVGateAlgo, and reverse maps a time back to a depth.
			IListRONode<Converter<Double, Double>> timeDepthConverterListNode = new AListRONode<Converter<Double, Double>>(raypathListNode.getSizeNode()) {
				{
					addDependency(raypathListNode);
				}
				@Override
				protected Converter<Double, Double> computeValueAt(int index) {
					final RayPath3D raypath = raypathListNode.getValueAt(index);
					return new Converter<Double, Double>() {
						@Override
						public Double convertForward(Double depth) {
							return UVGateAlgo.computeCartesianTimeFromDepth(raypath, depth.doubleValue());
						}
						@Override
						public Double convertReverse(Double time) {
							return UVGateAlgo.computeCartesianDepth(raypath, time.doubleValue());
						}
					};
				};
			};

			IRONode<Integer> shotCountNode = getShotCountNode(salvoId, gateId);
			IRONode<RangeType> rangeTypeNode = porteNode.getRangeNode().getTypeNode();
			// Both the sound-path and the depth start are spread over the gate's shot count.
			IListRONode<Double> soundpathStartListNode = new NCopyListNode<>(porteNode.getRangeNode().getSoundpathRangeNode().getStartNode(), shotCountNode);
			IListRONode<Double> depthStartListNode = new NCopyListNode<>(porteNode.getRangeNode().getDepthRangeNode().getStartNode(), shotCountNode);
			// Soundpath ranges use the configured start as is. Depth ranges convert the depth
			// start of each shot through the converter of the ray with the same index, so the shot
			// count and ray count are expected to line up.
			standardStartTimeListNode = new SwitchedListRONode<RangeType, Double>(rangeTypeNode) {{
				addRefNode(RangeType.Soundpath, addToInternal(soundpathStartListNode));
				addRefNode(RangeType.Depth, addToInternal(new ConvertedListRONode<>(addToInternal(depthStartListNode), addToInternal(timeDepthConverterListNode))));
			}};
		}

		// Build start time node based on balayage type
		IRONode<BalayageType> balayageTypeNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getTypeNode();
		// Each alternative is made internal once. Null and the four non-FTP types fall back to the
		// standard list, TFM uses the TFM list and ATFM uses the ATFM list.
		return new SwitchedListRONode<BalayageType, Double>(balayageTypeNode) {{
			addToInternal(standardStartTimeListNode);
			addToInternal(tfmStartTimeListNode);
			addToInternal(atfmStartTimeListNode);

			addRefNode(null, standardStartTimeListNode);
			addRefNode(BalayageType.SECTORIEL, standardStartTimeListNode);
			addRefNode(BalayageType.ELECTRONIQUE, standardStartTimeListNode);
			addRefNode(BalayageType.COMPOUND, standardStartTimeListNode);
			addRefNode(BalayageType.IMPORT_LAW, standardStartTimeListNode);
			addRefNode(BalayageType.TFM, tfmStartTimeListNode);
			addRefNode(BalayageType.ATFM, atfmStartTimeListNode);
		}};
	}

	// End time nodes
	private final Map<MapKey2<Integer,Integer>, IListRONode<Double>> endTimeListNodeMap = new HashMap<>();
	@Override
	public IListRONode<Double> getEndTimeListNode(int salvoId, int gateId) {
		// Same lazy get-then-put cache as the start times, for the same reason: building recurses
		// into this map for other gates.
		MapKey2<Integer,Integer> key = new MapKey2<>(salvoId, gateId);
		IListRONode<Double> endTimeListNode = endTimeListNodeMap.get(key);
		if (endTimeListNode == null) {
			// Build node
			endTimeListNode = buildEndTimeListNode(salvoId, gateId);
			endTimeListNodeMap.put(key, endTimeListNode);
		}
		return endTimeListNode;
	}

	/**
	 * Builds one end time per shot, mirroring buildStartTimeListNode. It uses the gate end values,
	 * the acquisition end (fin) and getMaxDeltaGateTime in place of their start counterparts.
	 */
	private IListRONode<Double> buildEndTimeListNode(int salvoId, int gateId) {
		// Requested first so the direct list is cached even when a dedicated TFM or ATFM gate
		// returns early.
		IListRONode<RayPath3D> raypathListNode = getDirectRaypathListNode(salvoId, gateId);
		RafaleNode rafaleNode = getRafaleNode(salvoId);

		// Do not involve balayage casting for ATFM and TFM gates
		if (gateId == ModelConstants.ATFM_PROFIL_GATE_ID)
			return new NCopyListRONode<>(getAtfmProfileEndNode(salvoId), getShotCountNode(salvoId, gateId));
		if (gateId == ModelConstants.ATFM_SPECIMEN_GATE_ID)
			return new NCopyListRONode<>(getAtfmEndNode(salvoId), getShotCountNode(salvoId, gateId));
		if (gateId == ModelConstants.TFM_RAW_DATA_ID)
			return new NCopyListRONode<>(getTfmEndNode(salvoId), getShotCountNode(salvoId, gateId));

		// The TFM and ATFM end alternatives are shared per salvo through the end node caches
		// above.
		IListRONode<Double> atfmEndTimeListNode = new NCopyListRONode<>(getAtfmEndNode(salvoId), getShotCountNode(salvoId, gateId));
		IListRONode<Double> tfmEndTimeListNode = new NCopyListRONode<>(getTfmEndNode(salvoId), getShotCountNode(salvoId, gateId));
		IListRONode<Double> standardEndTimeListNode;

		// Digitization gate: with linearization, the acquisition end minus the synchro gate's end
		// for each shot. For example, an end of 50 with a synchro end of 8 gives 42; without
		// linearization every shot gets 50.
		if (gateId == ModelConstants.NUMERIZATION_GATE_ID) {
			IRONode<Double> endNode = rafaleNode.getRafaleParamAcqNode().getFinNode();
			IListRONode<Double> synchroEndListNode = getEndTimeListNode(salvoId, ModelConstants.SYNCHRO_GATE_ID);
			IRONode<Boolean> linearizedNode = rafaleNode.getPortesNode().getLinearizeNode();
			standardEndTimeListNode = new AListRONode<Double>(getShotCountNode(salvoId, gateId)) {
				{
					addDependency(endNode);
					addDependency(linearizedNode);
					addDependency(synchroEndListNode);
				}
				@Override
				protected Double computeValueAt(int index) {
					if (linearizedNode.getValue())
						return endNode.getValue() - synchroEndListNode.getValueAt(index);
					return endNode.getValue();
				}
			};
		}

		else if (ImpactTools.isDeltaGateId(gateId)) {
			int deltaFirstGateId = ImpactTools.getDeltaFirstGateId(gateId);
			int deltaSecondGateId = ImpactTools.getDeltaSecondGateId(gateId);
			PorteNode porteNode = (PorteNode) rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class, deltaSecondGateId);
			// As for start times, the flag is captured when the node is built and is not read
			// again at compute time.
			final boolean synch = GateTools.isSecondSynchronized(rafaleNode.getValue(), deltaSecondGateId);
			final IListRONode<Double> firstStartTimeListNode = getStartTimeListNode(salvoId, deltaFirstGateId);
			final IListRONode<Double> secondStartTimeListNode = getStartTimeListNode(salvoId, deltaSecondGateId);
			final IListRONode<Double> firstEndTimeListNode = getEndTimeListNode(salvoId, deltaFirstGateId);
			final IListRONode<Double> secondEndTimeListNode = getEndTimeListNode(salvoId, deltaSecondGateId);
			standardEndTimeListNode = new AListRONode<Double>(getShotCountNode(salvoId, gateId)) {
				{
					addDependency(porteNode.getSynchroIdNode());
					addDependency(addToInternal(firstStartTimeListNode));
					addDependency(addToInternal(secondStartTimeListNode));
					addDependency(addToInternal(firstEndTimeListNode));
					addDependency(addToInternal(secondEndTimeListNode));
				}
				@Override
				protected Double computeValueAt(int index) {
					// A synchronized second gate gives the delta end directly from the second
					// gate's end. Otherwise ImpactTools.getMaxDeltaGateTime combines the same four
					// bounds used for the start.
					if (synch)
						return secondEndTimeListNode.getValueAt(index);
					return ImpactTools.getMaxDeltaGateTime(firstStartTimeListNode.getValueAt(index), firstEndTimeListNode.getValueAt(index), secondStartTimeListNode.getValueAt(index), secondEndTimeListNode.getValueAt(index));
				}
			};
		} else {
			// Only the synchro gate and basic gate indices reach this branch; other ids throw
			// UnsupportedOperationException.
			PorteNode porteNode;
			if (gateId == ModelConstants.SYNCHRO_GATE_ID)
				porteNode = rafaleNode.getPortesNode().getPorteSynchroNode();
			else if (gateId < ModelConstants.BASIC_GATE_ID_COUNT)
				porteNode = (PorteNode) rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateId);
			else
				throw new UnsupportedOperationException();

			// Same per-ray depth-to-time converters as for start times, built separately for this
			// end list.
			IListRONode<Converter<Double, Double>> timeDepthConverterListNode = new AListRONode<Converter<Double, Double>>(raypathListNode.getSizeNode()) {
				{
					addDependency(raypathListNode);
				}
				@Override
				protected Converter<Double, Double> computeValueAt(int index) {
					final RayPath3D raypath = raypathListNode.getValueAt(index);
					return new Converter<Double, Double>() {
						@Override
						public Double convertForward(Double depth) {
							return UVGateAlgo.computeCartesianTimeFromDepth(raypath, depth.doubleValue());
						}
						@Override
						public Double convertReverse(Double time) {
							return UVGateAlgo.computeCartesianDepth(raypath, time.doubleValue());
						}
					};
				};
			};

			IRONode<RangeType> rangeTypeNode = porteNode.getRangeNode().getTypeNode();
			IRONode<Integer> shotCountNode = getShotCountNode(salvoId, gateId);
			IListRONode<Double> soundpathEndListNode = new NCopyListRONode<>(porteNode.getRangeNode().getSoundpathRangeNode().getEndNode(), shotCountNode);
			IListRONode<Double> depthEndListNode = new NCopyListRONode<>(porteNode.getRangeNode().getDepthRangeNode().getEndNode(), shotCountNode);
			// Soundpath ranges pass the end values through unchanged. Depth ranges convert each
			// shot's depth end along the ray with the same index.
			standardEndTimeListNode = new SwitchedListRONode<RangeType, Double>(rangeTypeNode) {{
				addRefNode(RangeType.Soundpath, addToInternal(soundpathEndListNode));
				addRefNode(RangeType.Depth, addToInternal(new ConvertedListRONode<>(addToInternal(depthEndListNode), addToInternal(timeDepthConverterListNode))));
			}};
		}

		// Build end time node based on balayage type
		IRONode<BalayageType> balayageTypeNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getTypeNode();
		// The same balayage-type dispatch as the start times, so a gate's start and end lists
		// always switch branches together on the same type node.
		return new SwitchedListRONode<BalayageType, Double>(balayageTypeNode) {{
			addToInternal(standardEndTimeListNode);
			addToInternal(tfmEndTimeListNode);
			addToInternal(atfmEndTimeListNode);

			addRefNode(null, standardEndTimeListNode);
			addRefNode(BalayageType.SECTORIEL, standardEndTimeListNode);
			addRefNode(BalayageType.ELECTRONIQUE, standardEndTimeListNode);
			addRefNode(BalayageType.COMPOUND, standardEndTimeListNode);
			addRefNode(BalayageType.IMPORT_LAW, standardEndTimeListNode);
			addRefNode(BalayageType.TFM, tfmEndTimeListNode);
			addRefNode(BalayageType.ATFM, atfmEndTimeListNode);
		}};
	}

	@Override
	public IRONode<Transformation3D> getMergedTransformNode(int subSalvoId) {
		PieceParametriqueNode pieceNode = getPieceNode();
		CodeurNode codeurNode = getCodeurNode();
		ListPropertyNode<Transducer> transducerListNode = getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode();
		MotionTrajectoryNode trajectoryNode = getTrajectoryNode();
		SpecimenReferenceNode specimenReferenceNode = getSpecimenReferenceNode();
		GroupReferenceNode groupReferenceNode = getGroupReferenceNode();
		TransducerNode transducerNode = getRafaleNode(subSalvoId).getTransducerEmissionNode();
		ATransducerReferenceNode<?> transducerReferenceNode = getTransducerReferenceNode(transducerNode);

		// Only the offset dependencies of the transducer, group reference and transducer reference
		// are registered. Piece, encoder, specimen, trajectory and transducer list values are read
		// when the value is computed.
		return new AComputeNode<Transformation3D>(Transformation3D.class) {{
			addDependencies(DependenciesTools.getOffsetDependencies(transducerNode, groupReferenceNode, transducerReferenceNode));
		}
		@Override
		protected Transformation3D computePropertyValue() {
			// The group origin is computed with no extra input (null) and zero offsets on all
			// three values.
			Repere3D groupOriginReference = ImpactReferenceTools.computeGroupOriginReference(pieceNode.getValue(), 
					specimenReferenceNode.getValue(), trajectoryNode.getValue(), null,
					0., 0., 0.);
			// Specific to mergedTransformNode: handle case where group is across
			if (pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode().getValue() == EnumOrientation.ACROSS) {
				// For a piece whose outer cylinder is oriented ACROSS, the group frame is composed
				// with a quarter turn (π/2) about Z. The frame is then rebuilt by applying that
				// transform to the absolute frame.
				Transformation3D tr = Transformation3D.repere(groupOriginReference).mult(Transformation3D.rotation(Vecteur3D.VZ, Math.PI / 2));
				groupOriginReference = Repere3D.ABSOLU.transformer(tr);
			}
			Repere3D transducerOriginReference = ImpactReferenceTools.computeTransducerOriginReference(pieceNode.getValue(), codeurNode.getValue(), 
					specimenReferenceNode.getValue(), groupReferenceNode.getValue(), trajectoryNode.getValue(), transducerReferenceNode.getValue(), 
					transducerListNode.getValue(), null, 0., 0., 0.);
			// Inverse of the group frame times the transducer frame, so the result takes
			// coordinates given in the transducer origin frame into the group origin frame.
			return Transformation3D.repereInv(groupOriginReference).mult(Transformation3D.repere(transducerOriginReference));
		}};
	}
}
