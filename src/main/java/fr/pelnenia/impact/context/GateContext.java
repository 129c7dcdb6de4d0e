/*
 * Builds and caches the reactive nodes that a gate-editing view binds to: the selected gate's
 * sound-path, depth and 2D bounds, its threshold, display units, ray paths and the gate ids of the
 * selected salvo. The constructor creates five nodes switched on the selected GateKey, but they
 * have no sources until entry() registers one per salvo, gate and skew. undo() and validate() both
 * clear those sources again. Most getters build their node on first call and keep it in a field,
 * so the graph is wired once. Start and end nodes pick an unsynchronized or synchronized variant
 * from the gate's synchronization type.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AListRONode;
import fr.pelnenia.impact.core.node.ConvertedDoubleNode;
import fr.pelnenia.impact.core.node.ConvertedNumberNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.DoubleValidatorNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListElementRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.MaxNumberNode;
import fr.pelnenia.impact.core.node.MinNumberNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NumberValidatedNode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.node.model.IDepthRangeNode;
import fr.pelnenia.impact.core.node.model.IGateNode;
import fr.pelnenia.impact.core.node.model.ISoundpathRangeNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.RangeNode;
import fr.pelnenia.impact.core.node.operators.SubstractionNode;
import fr.pelnenia.impact.core.node.operators.SummationNode;
import fr.pelnenia.impact.core.node.switched.SwitchedGateNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.node.AmplitudeImpactUnitNode;
import fr.pelnenia.impact.presenter.calibration.portes.GateGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.RaypathInputNode;
import fr.pelnenia.impact.presenter.controle.RaypathListNode;
import fr.pelnenia.impact.presenter.controle.SynchronizedRaypathListNode;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.ICursorNode;
import fr.pelnenia.impact.presenter.converter.node.ImperialUnitConverterNode;
import fr.pelnenia.impact.presenter.converter.node.UnitConverterNode;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.GateKey;
import fr.pelnenia.impact.util.GateNodeTools;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;

import java.awt.Color;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.jdesktop.beansbinding.Converter;

/**
 * Besides its own fields, reads preferences, the impact model and the current rafale from
 * DefaultContext's global context.
 */
public class GateContext implements IGateContext {

	private final CursorGrObjNodeManager cursorNodeManager;
	private final GateGrObjNodeManager<Porte> gateNodeManager;
	private final IActivity activity;
	/**
	 * Shot cursor index for each GateKey; selects which ray path getRaypathNode and
	 * getSynchronizedRaypathNode return. Gets sources only in entry().
	 */
	private final SwitchedRONode<GateKey, Integer> shotIndexNode;
	/**
	 * These four hold the per-gate distance and depth limits from gateNodeManager, keyed by
	 * GateKey and filled in entry(). They bound the 2D validators.
	 */
	private final SwitchedRONode<GateKey, Double> minDistanceNode;
	private final SwitchedRONode<GateKey, Double> maxDistanceNode;
	private final SwitchedRONode<GateKey, Double> minDepthNode;
	private final SwitchedRONode<GateKey, Double> maxDepthNode;
	/**
	 * Every field from here down is null until its getter first runs, which then stores the built
	 * node for reuse.
	 */
	private IRONode<? extends Converter<Double, Double>> ampConverterNode;
	private IRONode<Integer> raypathInputNode;
	private IListRONode<RayPath3D> raypathListNode;
	private IRONode<RayPath3D> raypathNode;
	private IListRONode<RayPath3D> synchronizedRaypathListNode;
	private IRONode<RayPath3D> synchronizedRaypathNode;
	private IRONode<EnumUnit> soundpathUnitNode;
	private IRONode<Set<Integer>> selectedSalvoGateIdSetNode;
	private INumberNode<Double> soundpathStartNode;
	private INumberNode<Double> soundpathEndNode;
	private INumberNode<Double> depthStartNode;
	private INumberNode<Double> depthEndNode;
	private INumberNode<Double> distance2DStartNode;
	private INumberNode<Double> distance2DEndNode;
	private INumberNode<Double> depth2DStartNode;
	private INumberNode<Double> depth2DEndNode;
	private INumberNode<Double> thresholdLevelNode;
	private RafaleNode rafaleNode;
	private IRONode<Double> minDigitDepthStartNode;
	private IRONode<Double> maxDigitDepthEndNode;
	private IRONode<Double> maxDigitDepthLengthNode;
	private IGateNode<Porte> gateNode;

	public GateContext(final CursorGrObjNodeManager cursorNodeManager, final GateGrObjNodeManager<Porte> gateNodeManager, final IActivity activity) {
		this.cursorNodeManager = cursorNodeManager;
		this.gateNodeManager = gateNodeManager;
		this.activity = activity;
		// Each switched node registers itself with the activity and calls update once at
		// construction, so it tracks the selected gate key from the start. Its value depends on
		// refs that entry() adds later.
		shotIndexNode = new SwitchedRONode<GateKey, Integer>(Integer.class, gateNodeManager.getSelectedGateKeyNode(), activity) {
			{
				activity.addActivityUpdate(this);
				update(activity);
			}
		};
		minDistanceNode = new SwitchedRONode<GateKey, Double>(Double.class, gateNodeManager.getSelectedGateKeyNode(), activity) {
			{
				activity.addActivityUpdate(this);
				update(activity);
			}
		};
		maxDistanceNode = new SwitchedRONode<GateKey, Double>(Double.class, gateNodeManager.getSelectedGateKeyNode(), activity) {
			{
				activity.addActivityUpdate(this);
				update(activity);
			}
		};
		minDepthNode = new SwitchedRONode<GateKey, Double>(Double.class, gateNodeManager.getSelectedGateKeyNode(), activity) {
			{
				activity.addActivityUpdate(this);
				update(activity);
			}
		};
		maxDepthNode = new SwitchedRONode<GateKey, Double>(Double.class, gateNodeManager.getSelectedGateKeyNode(), activity) {
			{
				activity.addActivityUpdate(this);
				update(activity);
			}
		};
	}

	@Override
	public PreferencesNode getPreferencesNode() {
		return DefaultContext.getGlobalContext().getPreferencesNode();
	}

	/**
	 * Built on first use: the amplitude unit of the current global rafale, together with the
	 * shared "one" constant node, wrapped in a unit converter. getThresholdNode uses it to present
	 * the gate level.
	 */
	private IRONode<? extends Converter<Double, Double>> getAmpConverterNode() {
		if (ampConverterNode == null) {
			ampConverterNode = new UnitConverterNode(new AmplitudeImpactUnitNode(DefaultContext.getGlobalContext().getCurrentRafaleAmpUnitNode(), NodeFactory.getInstance().getOneConstNode()));
		}
		return ampConverterNode;
	}

	/**
	 * Ray path input node of this context's rafale. It is passed to every gate sound-path and
	 * depth node and to the synchronized ray path list.
	 */
	private IRONode<Integer> getRaypathInputNode() {
		if (raypathInputNode == null) {
			raypathInputNode = new RaypathInputNode(getRafaleNode());
		}
		return raypathInputNode;
	}

	public IListRONode<RayPath3D> getRaypathListNode() {
		if (raypathListNode == null) {
			// Reflexion display is fixed to NONE and skip count to 0 through constant external
			// nodes, so this list never varies on those two inputs.
			IRONode<EnumReflexionDisplay> reflexionDysplayNode = NodeFactory.getInstance().createExternalNode(EnumReflexionDisplay.NONE);
			IRONode<Integer> skipCountNode = NodeFactory.getInstance().createExternalNode(0);
			raypathListNode = new RaypathListNode(getRafaleNode(), getPieceNode(), reflexionDysplayNode, skipCountNode);
		}
		return raypathListNode;
	}

	@Override
	public IRONode<RayPath3D> getRaypathNode() {
		if (raypathNode == null) {
			// Picks the ray path at the current shot cursor index of the selected gate key. Until
			// entry() has given shotIndexNode a source, the index comes from an empty switch.
			raypathNode = new ListElementRONode<>(RayPath3D.class, getRaypathListNode(), shotIndexNode);
		}
		return raypathNode;
	}

	public IListRONode<RayPath3D> getSynchronizedRaypathListNode() {
		if (synchronizedRaypathListNode == null) {
			// Derived from the plain ray path list and the ray path input. The synchronized start
			// and end nodes and getMaxDigitDepthLengthNode read from this list.
			synchronizedRaypathListNode = new SynchronizedRaypathListNode(getRaypathListNode(), getRaypathInputNode());
		}
		return synchronizedRaypathListNode;
	}

	@Override
	public IRONode<RayPath3D> getSynchronizedRaypathNode() {
		if (synchronizedRaypathNode == null) {
			synchronizedRaypathNode = new ListElementRONode<>(RayPath3D.class, getSynchronizedRaypathListNode(), shotIndexNode);
		}
		return synchronizedRaypathNode;
	}

	public INode<Boolean> getLinearizedNode() {
		return getRafaleNode().getPortesNode().getLinearizeNode();
	}

	@Override
	public IRONode<EnumUnit> getSoundpathUnitNode() {
		if (soundpathUnitNode == null) {
			// The range type node is read from the gate selected in gateNodeManager when this node
			// is first built, not from getGateNode().
			final IRONode<RangeNode.RangeType> rangeTypeNode = gateNodeManager.getSelectedGateNode().getRangeNode().getTypeNode();
			soundpathUnitNode = new AComputeNode<EnumUnit>(EnumUnit.class) {
				{
					addDependency(getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode());
					addDependency(getRafaleNode().getDistanceUnitNode());
					addDependency(rangeTypeNode);
				}

				@Override
				protected EnumUnit computePropertyValue() {
					if (ImpactTools.isBalayageFTP(getRafaleNode().getValue())) return getPreferencesNode().getDistanceUnitNode().getValue();
					if (ImpactTools.isBalayageImportCivaLaws(getRafaleNode().getValue()) || ImpactTools.isTOFDMode(getRafaleNode().getValue()))
						return EnumUnit.MICROSECONDS;
					return DefaultContext.getGlobalContext().getCurrentRafaleNode().getDistanceUnitNode().getValue();
				}
			};
		}
		return soundpathUnitNode;
	}

	@Override
	public IRONode<EnumUnit> getDistanceUnitNode() {
		return DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode();
	}

	@Override
	public IRONode<EnumUnit> getDepthUnitNode() {
		return DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode();
	}

	@Override
	public IRONode<Set<Integer>> getSelectedSalvoGateIdSetNode() {
		if (selectedSalvoGateIdSetNode == null) {
			final IRONode<Integer> selectedSalvoIdNode = gateNodeManager.getSelectedSalvoIdNode();
			final IRONode<Set<GateKey>> currentGateKeysNode = gateNodeManager.getCurrentGateKeysNode();
			// Result is a TreeSet, so gate ids come out sorted and each appears once, though a
			// gate has one key per skew. Example: keys (1,0,s0), (1,0,s1), (1,2,s0) and (2,0,s0)
			// with salvo 1 selected give {0, 2}. A null salvo id or key set gives an empty set.
			selectedSalvoGateIdSetNode = new AComputeNode<Set<Integer>>(null) {
				{
					addDependencies(selectedSalvoIdNode);
					addDependencies(currentGateKeysNode);
				}

				@Override
				protected Set<Integer> computePropertyValue() {
					Set<Integer> gateIdSet = new TreeSet<>();
					final Integer salvoId = selectedSalvoIdNode.getValue();
					final Set<GateKey> currentGateKeys = currentGateKeysNode.getValue();
					if (salvoId != null && currentGateKeys != null) {
						for (GateKey gateKey : currentGateKeys) if (gateKey.getSalvoId() == salvoId) gateIdSet.add(gateKey.getGateId());
					}
					return gateIdSet;
				}
			};
		}
		return selectedSalvoGateIdSetNode;
	}

	@Override
	public INode<Integer> getSelectedGateIdNode() {
		return gateNodeManager.getSelectedGateIdNode();
	}

	@Override
	public IRONode<Double> getMinDistanceNode() {
		return minDistanceNode;
	}

	@Override
	public IRONode<Double> getMaxDistanceNode() {
		return maxDistanceNode;
	}

	@Override
	public IRONode<Double> getMinDepthNode() {
		return minDepthNode;
	}

	@Override
	public IRONode<Double> getMaxDepthNode() {
		return maxDepthNode;
	}

	@Override
	public INumberNode<Double> getSoundpathStartNode() {
		if (soundpathStartNode == null) {
			final IRONode<EnumUnit> distanceUnitNode = getPreferencesNode().getDistanceUnitNode();
			// A-scan unit for the start bound, in priority order: an FTP sweep forces TRUEDEPTH;
			// CIVA-laws import or TOFD forces TOF. On a longitudinal cylinder piece, a TRUEDEPTH
			// preference is replaced by SOUNDPATH. Otherwise the preference is used as is.
			final IRONode<EnumAscanUnit> depthUnitNode = new AComputeNode<EnumAscanUnit>(EnumAscanUnit.class, getPreferencesNode().getEnumAScanUnitNode(),
					getPieceNode().getGeometrieNode(), getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()) {

				@Override
				protected EnumAscanUnit computePropertyValue() {
					if (ImpactTools.isBalayageFTP(getRafaleNode().getValue())) return EnumAscanUnit.TRUEDEPTH;
					if (ImpactTools.isBalayageImportCivaLaws(getRafaleNode().getValue()) || ImpactTools.isTOFDMode(getRafaleNode().getValue()))
						return EnumAscanUnit.TOF;

					if (ImpactTools.isCylinderLongi(getPieceNode().getValue()) && getPreferencesNode().getEnumAScanUnitNode().getValue() == EnumAscanUnit.TRUEDEPTH)
						return EnumAscanUnit.SOUNDPATH;
					else
						return getPreferencesNode().getEnumAScanUnitNode().getValue();
				}
			};
			final ISoundpathRangeNode soundpathRangeNode = getGateNode().getRangeNode().getSoundpathRangeNode();
			// The upper limit for the start is the range end minus the constant from
			// getZeroZeroOneConstNode, so start stays strictly below end.
			final IRONode<Double> maxTimeNode = new SubstractionNode(soundpathRangeNode.getEndNode(), NodeFactory.getInstance().getZeroZeroOneConstNode());
			// The lower limit is the smaller of the digitizer start and that upper limit. With end
			// 50 and digitizer start 10 it is 10. With digitizer start 60 it drops to the upper
			// limit, so the lower limit never exceeds the upper one.
			final IRONode<Double> minTimeNode = new MinNumberNode<Double>(Double.class, getDigitStartNode(), maxTimeNode);
			final INumberNode<Double> unsynchronizedSoundpathStartNode = GateNodeTools.createGateSoundpathNode(getPieceNode(), getRafaleNode(),
					soundpathRangeNode.getStartNode(), depthUnitNode, distanceUnitNode, getRaypathNode(), getRaypathInputNode(), minTimeNode, maxTimeNode, activity);
			// The synchronized variant reads the synchronized ray path and uses min(0, range end)
			// as its lower limit instead of the digitizer start. It shares the same upper limit.
			final INumberNode<Double> synchronizedSoundpathStartNode = GateNodeTools.createGateSoundpathNode(getPieceNode(), getRafaleNode(),
					soundpathRangeNode.getStartNode(), depthUnitNode, distanceUnitNode, getSynchronizedRaypathNode(), getRaypathInputNode(),
					new MinNumberNode<Double>(Double.class, NodeFactory.getInstance().getZeroConstNode(), soundpathRangeNode.getEndNode()), maxTimeNode, activity);
			// NON and SYNCHRONISANTE share the unsynchronized node; only SYNCHRONISEE switches to
			// the synchronized one. A gate that synchronizes others still measures in absolute
			// time.
			soundpathStartNode = new SwitchedNumberNode<EnumTypeSynchronisation, Double>(Double.class, getGateNode().getSynchronizationNode()) {
				{
					addRefNode(EnumTypeSynchronisation.NON, unsynchronizedSoundpathStartNode);
					addRefNode(EnumTypeSynchronisation.SYNCHRONISANTE, unsynchronizedSoundpathStartNode);
					addRefNode(EnumTypeSynchronisation.SYNCHRONISEE, synchronizedSoundpathStartNode);
				}
			};
		}
		return soundpathStartNode;
	}

	@Override
	public INumberNode<Double> getSoundpathEndNode() {
		if (soundpathEndNode == null) {
			final IRONode<EnumUnit> distanceUnitNode = getPreferencesNode().getDistanceUnitNode();
			// Unlike the start node, this unit reads the global current rafale: a TFM rafale
			// forces TRUEDEPTH before the CIVA-laws and TOFD checks. The cylinder and preference
			// rules then apply as for the start.
			final IRONode<EnumAscanUnit> depthUnitNode = new AComputeNode<EnumAscanUnit>(EnumAscanUnit.class, getPreferencesNode().getEnumAScanUnitNode(),
					getPieceNode().getGeometrieNode(), DefaultContext.getGlobalContext().getCurrentRafaleNode()) {

				@Override
				protected EnumAscanUnit computePropertyValue() {
					RafaleNode rafaleNode = DefaultContext.getGlobalContext().getCurrentRafaleNode();
					if (rafaleNode.getIsTfmNode().getValue()) return EnumAscanUnit.TRUEDEPTH;
					if (ImpactTools.isBalayageImportCivaLaws(rafaleNode.getValue()) || ImpactTools.isTOFDMode(rafaleNode.getValue())) return EnumAscanUnit.TOF;
					
					if (ImpactTools.isCylinderLongi(getPieceNode().getValue()) && getPreferencesNode().getEnumAScanUnitNode().getValue() == EnumAscanUnit.TRUEDEPTH)
						return EnumAscanUnit.SOUNDPATH;
					else
						return getPreferencesNode().getEnumAScanUnitNode().getValue();
				}
			};
			final ISoundpathRangeNode soundpathRangeNode = getGateNode().getRangeNode().getSoundpathRangeNode();
			// Lower limit for the end is the range start plus the same small constant. The upper
			// limit is the larger of the digitizer end and that lower limit. Example: start 20 and
			// digitizer end 15 give an upper limit of 20 plus the constant, so the range never
			// inverts.
			final IRONode<Double> minTimeNode = new SummationNode(soundpathRangeNode.getStartNode(), NodeFactory.getInstance().getZeroZeroOneConstNode());
			final IRONode<Double> maxTimeNode = new MaxNumberNode<Double>(Double.class, getDigitEndNode(), minTimeNode);
			final INumberNode<Double> unsynchronizedSoundpathEndNode = GateNodeTools.createGateSoundpathNode(getPieceNode(), getRafaleNode(),
					soundpathRangeNode.getEndNode(), depthUnitNode, distanceUnitNode, getRaypathNode(), getRaypathInputNode(), minTimeNode, maxTimeNode, activity);
			// Synchronized end keeps the same lower limit, but its upper limit is the larger of
			// the digitizer length and the range start rather than the digitizer end.
			final INumberNode<Double> synchronizedSoundpathEndNode = GateNodeTools.createGateSoundpathNode(getPieceNode(), getRafaleNode(),
					soundpathRangeNode.getEndNode(), depthUnitNode, distanceUnitNode, getSynchronizedRaypathNode(), getRaypathInputNode(), minTimeNode,
					new MaxNumberNode<Double>(Double.class, getDigitLengthNode(), soundpathRangeNode.getStartNode()), activity);
			soundpathEndNode = new SwitchedNumberNode<EnumTypeSynchronisation, Double>(Double.class, getGateNode().getSynchronizationNode()) {
				{
					addRefNode(EnumTypeSynchronisation.NON, unsynchronizedSoundpathEndNode);
					addRefNode(EnumTypeSynchronisation.SYNCHRONISANTE, unsynchronizedSoundpathEndNode);
					addRefNode(EnumTypeSynchronisation.SYNCHRONISEE, synchronizedSoundpathEndNode);
				}
			};
		}
		return soundpathEndNode;
	}

	@Override
	public INumberNode<Double> getDepthStartNode() {
		if (depthStartNode == null) {
			final IRONode<EnumUnit> distanceUnitNode = getPreferencesNode().getDistanceUnitNode();
			// Depth bounds are always expressed in TRUEDEPTH, whatever the A-scan preference,
			// through this constant node.
			final IRONode<EnumAscanUnit> constTrueDepthNode = NodeFactory.getInstance().createExternalNode(EnumAscanUnit.TRUEDEPTH);
			final IDepthRangeNode depthRangeNode = getGateNode().getRangeNode().getDepthRangeNode();
			// The unsynchronized start is bounded below by the smallest digitizer-start depth over
			// all ray paths and above by the current range end. The synchronized one is bounded
			// below by zero.
			final INumberNode<Double> unsychronizedDepthStartNode = GateNodeTools.createGateDepthNode(depthRangeNode.getStartNode(), constTrueDepthNode,
					distanceUnitNode, getRaypathNode(), getRaypathInputNode(), getMinDigitDepthStartNode(), depthRangeNode.getEndNode(), activity);
			final INumberNode<Double> synchronizedDepthStartNode = GateNodeTools.createGateDepthNode(depthRangeNode.getStartNode(), constTrueDepthNode,
					distanceUnitNode, getSynchronizedRaypathNode(), getRaypathInputNode(), NodeFactory.getInstance().getZeroConstNode(), depthRangeNode.getEndNode(), activity);
			depthStartNode = new SwitchedNumberNode<EnumTypeSynchronisation, Double>(Double.class, getGateNode().getSynchronizationNode()) {
				{
					addRefNode(EnumTypeSynchronisation.NON, unsychronizedDepthStartNode);
					addRefNode(EnumTypeSynchronisation.SYNCHRONISANTE, unsychronizedDepthStartNode);
					addRefNode(EnumTypeSynchronisation.SYNCHRONISEE, synchronizedDepthStartNode);
				}
			};
		}
		return depthStartNode;
	}

	@Override
	public INumberNode<Double> getDepthEndNode() {
		if (depthEndNode == null) {
			final IRONode<EnumUnit> distanceUnitNode = getPreferencesNode().getDistanceUnitNode();
			final IRONode<EnumAscanUnit> constTrueDepthNode = NodeFactory.getInstance().createExternalNode(EnumAscanUnit.TRUEDEPTH);
			final IDepthRangeNode depthRangeNode = getGateNode().getRangeNode().getDepthRangeNode();
			// The unsynchronized end is bounded by the range start and the largest digitizer-end
			// depth. The synchronized end uses the largest depth reached over the digitizer length
			// along the synchronized ray paths.
			final INumberNode<Double> unsynchronizedDepthEndNode = GateNodeTools.createGateDepthNode(depthRangeNode.getEndNode(), constTrueDepthNode,
					distanceUnitNode, getRaypathNode(), getRaypathInputNode(), depthRangeNode.getStartNode(), getMaxDigitDepthEndNode(), activity);
			final INumberNode<Double> synchronizedDepthEndNode = GateNodeTools.createGateDepthNode(depthRangeNode.getEndNode(), constTrueDepthNode,
					distanceUnitNode, getSynchronizedRaypathNode(), getRaypathInputNode(), depthRangeNode.getStartNode(), getMaxDigitDepthLengthNode(), activity);
			depthEndNode = new SwitchedNumberNode<EnumTypeSynchronisation, Double>(Double.class, getGateNode().getSynchronizationNode()) {
				{
					addRefNode(EnumTypeSynchronisation.NON, unsynchronizedDepthEndNode);
					addRefNode(EnumTypeSynchronisation.SYNCHRONISANTE, unsynchronizedDepthEndNode);
					addRefNode(EnumTypeSynchronisation.SYNCHRONISEE, synchronizedDepthEndNode);
				}
			};
		}
		return depthEndNode;
	}

	@Override
	public INumberNode<Double> getDistance2DStartNode() {
		if (distance2DStartNode == null) {
			final IRONode<EnumUnit> distanceUnitNode = getPreferencesNode().getDistanceUnitNode();
			// The 2D nodes read the gate selected in gateNodeManager directly, not the switched
			// getGateNode().
			INumberNode<Double> startNode = gateNodeManager.getSelectedGateNode().getRangeNode().getDistanceAndDepthRangeNode().getStartDistanceNode();
			INumberNode<Double> endNode = gateNodeManager.getSelectedGateNode().getRangeNode().getDistanceAndDepthRangeNode().getEndDistanceNode();

			final IRONode<Double> minDistanceNode = getMinDistanceNode();
			// Allowed start values run from the gate's minimum distance up to the smaller of the
			// current end and the gate's maximum distance. Example: end 80 and limit 100 give an
			// upper bound of 80, so start cannot pass end.
			final IRONode<Double> maxDistanceNode = new MinNumberNode<Double>(Double.class, endNode, getMaxDistanceNode());
			// The validator registers with the activity and updates at once, like the
			// constructor's switched nodes. The zero constant is its third argument.
			DoubleValidatorNode validatorStartNode = new DoubleValidatorNode(maxDistanceNode, minDistanceNode, NodeFactory.getInstance().getZeroConstNode(), activity) {
				{
					GateContext.this.activity.addActivityUpdate(this);
					update(GateContext.this.activity);
				}
			};
			// The raw start goes through the validator, then through a converter driven by the
			// preferred distance unit. Callers read and write in display units.
			INumberNode<Double> validatedNode = new NumberValidatedNode<Double>(startNode, validatorStartNode, activity);
			IRONode<? extends Converter<Double, Double>> converterNode = new ImperialUnitConverterNode(distanceUnitNode);
			distance2DStartNode = new ConvertedNumberNode<>(Double.class, validatedNode, converterNode);
		}
		return distance2DStartNode;
	}

	@Override
	public INumberNode<Double> getDistance2DEndNode() {
		if (distance2DEndNode == null) {

			final IRONode<EnumUnit> distanceUnitNode = getPreferencesNode().getDistanceUnitNode();
			INumberNode<Double> startNode = gateNodeManager.getSelectedGateNode().getRangeNode().getDistanceAndDepthRangeNode().getStartDistanceNode();
			INumberNode<Double> endNode = gateNodeManager.getSelectedGateNode().getRangeNode().getDistanceAndDepthRangeNode().getEndDistanceNode();

			// Mirror of the start: the lower bound is the larger of the current start and the
			// gate's minimum distance, and the upper bound is the gate's maximum. Example: start
			// 30 and minimum 10 give a lower bound of 30.
			final IRONode<Double> minDistanceNode = new MaxNumberNode<Double>(Double.class, startNode, getMinDistanceNode());
			final IRONode<Double> maxDistanceNode = getMaxDistanceNode();

			DoubleValidatorNode validatorNode = new DoubleValidatorNode(maxDistanceNode, minDistanceNode, NodeFactory.getInstance().getZeroConstNode(), activity) {
				{
					GateContext.this.activity.addActivityUpdate(this);
					update(GateContext.this.activity);
				}
			};
			INumberNode<Double> validatedEndNode = new NumberValidatedNode<Double>(endNode, validatorNode, activity);

			IRONode<? extends Converter<Double, Double>> converterNode = new ImperialUnitConverterNode(distanceUnitNode);
			distance2DEndNode = new ConvertedNumberNode<>(Double.class, validatedEndNode, converterNode);
		}
		return distance2DEndNode;
	}

	@Override
	public INumberNode<Double> getDepth2DStartNode() {
		if (depth2DStartNode == null) {
			final IRONode<EnumUnit> distanceUnitNode = getPreferencesNode().getDistanceUnitNode();
			INumberNode<Double> startNode = gateNodeManager.getSelectedGateNode().getRangeNode().getDistanceAndDepthRangeNode().getStartDepthNode();
			INumberNode<Double> endNode = gateNodeManager.getSelectedGateNode().getRangeNode().getDistanceAndDepthRangeNode().getEndDepthNode();

			final IRONode<Double> minDepthNode = getMinDepthNode();
			// Same scheme as getDistance2DStartNode, applied to the start and end depth of the 2D
			// range and the per-gate depth limits.
			final IRONode<Double> maxDepthNode = new MinNumberNode<Double>(Double.class, endNode, getMaxDepthNode());
			DoubleValidatorNode validatorStartNode = new DoubleValidatorNode(maxDepthNode, minDepthNode, NodeFactory.getInstance().getZeroConstNode(), activity) {
				{
					GateContext.this.activity.addActivityUpdate(this);
					update(GateContext.this.activity);
				}
			};
			INumberNode<Double> validatedNode = new NumberValidatedNode<Double>(startNode, validatorStartNode, activity);
			IRONode<? extends Converter<Double, Double>> converterNode = new ImperialUnitConverterNode(distanceUnitNode);
			depth2DStartNode = new ConvertedNumberNode<>(Double.class, validatedNode, converterNode);
		}
		return depth2DStartNode;
	}

	@Override
	public INumberNode<Double> getDepth2DEndNode() {
		if (depth2DEndNode == null) {
			final IRONode<EnumUnit> distanceUnitNode = getPreferencesNode().getDistanceUnitNode();
			INumberNode<Double> startNode = gateNodeManager.getSelectedGateNode().getRangeNode().getDistanceAndDepthRangeNode().getStartDepthNode();
			INumberNode<Double> endNode = gateNodeManager.getSelectedGateNode().getRangeNode().getDistanceAndDepthRangeNode().getEndDepthNode();

			// Lower bound is the larger of the current start depth and the gate's minimum depth,
			// so end depth cannot go below start.
			final IRONode<Double> minDepthNode = new MaxNumberNode<Double>(Double.class, startNode, getMinDepthNode());
			final IRONode<Double> maxDepthNode = getMaxDepthNode();
			
			DoubleValidatorNode validatorNode = new DoubleValidatorNode(maxDepthNode, minDepthNode, NodeFactory.getInstance().getZeroConstNode(), activity) {
				{
					GateContext.this.activity.addActivityUpdate(this);
					update(GateContext.this.activity);
				}
			};
			INumberNode<Double> validatedEndNode = new NumberValidatedNode<Double>(endNode, validatorNode, activity);

			IRONode<? extends Converter<Double, Double>> converterNode = new ImperialUnitConverterNode(distanceUnitNode);
			depth2DEndNode = new ConvertedNumberNode<>(Double.class, validatedEndNode, converterNode);
		}
		return depth2DEndNode;
	}

	@Override
	public INumberNode<Double> getThresholdNode() {
		if (thresholdLevelNode == null) {
			// The level is shown through the amplitude converter, so the node reads and writes in
			// the current rafale's amplitude unit.
			thresholdLevelNode = new ConvertedDoubleNode(gateNodeManager.getSelectedGateNode().getThresholdNode().getLevelNode(), getAmpConverterNode());
		}
		return thresholdLevelNode;
	}

	@Override
	public INode<Integer> getSelectedSalvoIdNode() {
		return gateNodeManager.getSelectedSalvoIdNode();
	}

	@Override
	public INode<Integer> getSelectedSynchroGateIdNode() {
		return getGateNode().getSynchroIdNode();
	}

	@Override
	public Color getGateColor(int salvoId, int gateId) {
		// The stored int is passed to java.awt.Color(int), which takes bits 16-23 as red, 8-15 as
		// green and 0-7 as blue, and sets alpha to opaque.
		return new Color(gateNodeManager.getGateNode(salvoId, gateId).getColorNode().getValue());
	}

	public ImpactNode getImpactNode() {
		return DefaultContext.getGlobalContext().getImpactNode();
	}

	public PieceParametriqueNode getPieceNode() {
		return getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
	}

	public RafalesNode getRafalesNode() {
		return getImpactNode().getCalibrationNode().getRafalesNode();
	}

	@Override
	public RafaleNode getRafaleNode() {
		if (rafaleNode == null) {
			// A property node over the rafale list, indexed by the selected salvo id, so it
			// follows salvo changes. The cast relies on the factory returning a RafaleNode for
			// Rafale.class.
			rafaleNode = (RafaleNode) NodeFactory.getInstance().createPropertyNode(getRafalesNode().getListRafaleNode(), getSelectedSalvoIdNode(), Rafale.class);
		}
		return rafaleNode;
	}

	public IRONode<Double> getDigitStartNode() {
		return getRafaleNode().getRafaleParamAcqNode().getDepartNode();
	}

	public IRONode<Double> getDigitEndNode() {
		return getRafaleNode().getRafaleParamAcqNode().getFinNode();
	}

	public IRONode<Double> getDigitLengthNode() {
		return getRafaleNode().getRafaleParamAcqNode().getProfondeurNode();
	}

	public IRONode<Double> getMinDigitDepthStartNode() {
		if (minDigitDepthStartNode == null) {
			final IRONode<Double> digitTimeStartNode = getDigitStartNode();
			final IListRONode<RayPath3D> raypathListNode = getRaypathListNode();
			// One computed value per ray path: the Cartesian depth reached at the digitizer start
			// time. The list size follows the ray path list.
			final IListRONode<Double> digitDepthStartListNode = new AListRONode<Double>(raypathListNode.getSizeNode()) {
				{
					addDependency(raypathListNode);
					addDependency(digitTimeStartNode);
				}

				@Override
				protected Double computeValueAt(int index) {
					final RayPath3D raypath = raypathListNode.getValueAt(index);
					final Double digetTimeStart = digitTimeStartNode.getValue();
					if (raypath != null && digetTimeStart != null) return UVGateAlgo.computeCartesianDepth(raypath, digetTimeStart);
					// Positive infinity for a null ray path or start time keeps that entry from
					// winning the minimum. Example: [12.0, null path, 8.5] gives 8.5.
					return Double.POSITIVE_INFINITY;
				}
			};
			// addToInternal attaches the per-path list to this minimum node alongside the list
			// passed to its constructor.
			minDigitDepthStartNode = new MinNumberNode<Double>(Double.class, digitDepthStartListNode) {
				{
					addToInternal(digitDepthStartListNode);
				}
			};
		}
		return minDigitDepthStartNode;
	}

	public IRONode<Double> getMaxDigitDepthEndNode() {
		if (maxDigitDepthEndNode == null) {
			final IRONode<Double> digitTimeEndNode = getDigitEndNode();
			final IListRONode<RayPath3D> raypathListNode = getRaypathListNode();
			final IListRONode<Double> digitDepthEndListNode = new AListRONode<Double>(raypathListNode.getSizeNode()) {
				{
					addDependency(raypathListNode);
					addDependency(digitTimeEndNode);
				}

				@Override
				protected Double computeValueAt(int index) {
					final RayPath3D raypath = raypathListNode.getValueAt(index);
					final Double digitTimeEnd = digitTimeEndNode.getValue();
					// A null ray path or end time yields 0.0, so when any entry is null the
					// maximum is at least 0.0. Example: [-3.0, null path] gives 0.0.
					if (raypath != null && digitTimeEnd != null) return UVGateAlgo.computeCartesianDepth(raypath, digitTimeEnd);
					return 0.0;
				}
			};
			maxDigitDepthEndNode = new MaxNumberNode<Double>(Double.class, digitDepthEndListNode) {
				{
					addToInternal(digitDepthEndListNode);
				}
			};
		}
		return maxDigitDepthEndNode;
	}

	public IRONode<Double> getMaxDigitDepthLengthNode() {
		if (maxDigitDepthLengthNode == null) {
			final IRONode<Double> digitTimeLengthNode = getDigitLengthNode();
			// Uses the synchronized ray paths and the digitizer length instead of its end. This
			// maximum is the synchronized upper limit in getDepthEndNode.
			final IListRONode<RayPath3D> raypathListNode = getSynchronizedRaypathListNode();
			final IListRONode<Double> digitDepthLengthListNode = new AListRONode<Double>(raypathListNode.getSizeNode()) {
				{
					addDependency(raypathListNode);
					addDependency(digitTimeLengthNode);
				}

				@Override
				protected Double computeValueAt(int index) {
					final RayPath3D raypath = raypathListNode.getValueAt(index);
					final Double digitTimeLength = digitTimeLengthNode.getValue();
					if (raypath != null && digitTimeLength != null) return UVGateAlgo.computeCartesianDepth(raypath, digitTimeLength);
					// Negative infinity for missing data keeps the entry from winning the maximum.
					// Example: [null path, 40.0] gives 40.0.
					return Double.NEGATIVE_INFINITY;
				}
			};
			maxDigitDepthLengthNode = new MaxNumberNode<Double>(Double.class, digitDepthLengthListNode) {
				{
					addToInternal(digitDepthLengthListNode);
				}
			};
		}
		return maxDigitDepthLengthNode;
	}

	public PortesNode getPortesNode() {
		return getRafaleNode().getPortesNode();
	}

	public PorteNode getPorteSynchroNode() {
		return getPortesNode().getPorteSynchroNode();
	}

	@Override
	public IGateNode<Porte> getGateNode() {
		if (gateNode == null) {
			// Switches on the selected gate id: the synchro gate id maps to the rafale's synchro
			// gate node, and each id from MathUtil.count(BASIC_GATE_ID_COUNT) maps to the list
			// element at that index. The portes node is read once, when the switch is first built.
			gateNode = new SwitchedGateNode<Integer, Porte>(Porte.class, gateNodeManager.getSelectedGateIdNode()) {
				{
					PortesNode portesNode = getRafaleNode().getPortesNode();
					addRefNode(ModelConstants.SYNCHRO_GATE_ID, portesNode.getPorteSynchroNode());
					for (int gateId : MathUtil.count(ModelConstants.BASIC_GATE_ID_COUNT)) {
						addRefNode(gateId, (PorteNode) portesNode.getListPorteNode().getNodeAt(Porte.class, gateId));
					}
				}
			};
		}
		return gateNode;
	}

	public ListPropertyNode<Double> getGainSoftListNode() {
		return getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getGainSoftListNode();
	}

	public DoublePropertyNode getGainSoftNode() {
		// Not cached: each call creates a new property node over the gain list, indexed by the
		// selected salvo id.
		return (DoublePropertyNode) NodeFactory.getInstance().createPropertyNode(getGainSoftListNode(), getSelectedSalvoIdNode(), Double.class);
	}

	@Override
	public void entry() {
		// Registers sources for every salvo and gate known to the cursor context, once per skew of
		// that salvo's rafale. Must run before the switched nodes give values.
		for (int salvoId : cursorNodeManager.getContext().getSalvoIdSet()) {
			Rafale rafale = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().get(salvoId);
			List<Integer> skews = GateTools.buildListSkews(rafale);
			for (int gateId : cursorNodeManager.getContext().getGateIdSet(salvoId)) {
				for (int skew : skews) {
					GateKey gateKey = new GateKey(salvoId, gateId, skew);
					ICursorNode<Double> cursorNode = cursorNodeManager.getFirstCursorNode(salvoId, gateId, skew, EnumDimension.Shot);
					// A shot index source is added only when a shot cursor exists for that salvo,
					// gate and skew. For keys without one, the switch has no shot source.
					if (cursorNode != null) shotIndexNode.addRefNode(gateKey, cursorNode.getIndexNode());
					// All skews of one salvo and gate point to the same per-gate limit nodes; only
					// the key differs.
					minDistanceNode.addRefNode(gateKey, gateNodeManager.getMinDistanceNode(salvoId, gateId));
					maxDistanceNode.addRefNode(gateKey, gateNodeManager.getMaxDistanceNode(salvoId, gateId));
					minDepthNode.addRefNode(gateKey, gateNodeManager.getMinDepthNode(salvoId, gateId));
					maxDepthNode.addRefNode(gateKey, gateNodeManager.getMaxDepthNode(salvoId, gateId));
				}
			}
		}
	}

	@Override
	public void undo() {
		// Removes every source added by entry(). validate() does the same, so after either call
		// the switched nodes are empty until the next entry().
		shotIndexNode.removeAllRefNode();
		minDistanceNode.removeAllRefNode();
		maxDistanceNode.removeAllRefNode();
		minDepthNode.removeAllRefNode();
		maxDepthNode.removeAllRefNode();
	}

	@Override
	public void validate() {
		shotIndexNode.removeAllRefNode();
		minDistanceNode.removeAllRefNode();
		maxDistanceNode.removeAllRefNode();
		minDepthNode.removeAllRefNode();
		maxDepthNode.removeAllRefNode();
	}

	@Override
	public boolean isModified() {
		// Always reports no pending change, whatever was edited through the returned nodes.
		return false;
	}
}
