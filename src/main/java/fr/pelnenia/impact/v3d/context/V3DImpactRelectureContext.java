/*
 * Builds the reactive nodes that a 3D view needs to show a chosen set of salvo ids: the salvo
 * list, the distinct emitting transducers, visibility flags, beam reference nodes and
 * per-transducer axis positions. Positions come from recorded trigger frames, where each frame's
 * timer and coder values are fed to a position extractor. Most nodes are built lazily on first
 * request and cached in fields or maps keyed by transducer or salvo id. releaseResources closes
 * the cached list, validity and axis-position nodes once the context is no longer used.
 */
package fr.pelnenia.impact.v3d.context;

import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.editionBars.UiSpecimenEditionBarPr;

import fr.pelnenia.impact.access.GekkoPosUtil;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.BooleanNotNode;
import fr.pelnenia.impact.core.node.ElementIndexNode;
import fr.pelnenia.impact.core.node.IListPropertyNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.OptionalRONode;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.AnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.Scan3DNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.v3d.context.base.AV3DImpactBasicContext;
import fr.pelnenia.impact.v3d.referencenodes.V3DTransducerBeamFromOriginReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.V3DTransducerBeamLandingReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.V3DTransducerOriginReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.base.V3DSwitchedReferenceNode;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.hal.access.ITriggerAccess;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class V3DImpactRelectureContext extends AV3DImpactBasicContext {
	
	/**
	 * Source of the recorded timer and coder values that buildAxisPositionNode reads for the
	 * current frame.
	 */
	private final IRONode<ITriggerAccess> triggerAccessNode;
	/**
	 * Gives the current frame id for each salvo id; a negative frame id makes the matching axis
	 * position 0.
	 */
	private final Map<Integer, IRONode<Integer>> frameIdNodeMap;
	private final Map<Integer, IRONode<IRaypathProvider>> raypathProviderNodeMap;
	/**
	 * Indices into the calibration's full rafale list; their iteration order sets the order of
	 * rafaleListNode.
	 */
	private final Set<Integer> salvoIds;
	private final Scan3DNode scan3DNode;
	private final IRONode<Integer> shotIndexNode;
	/**
	 * Created on first use by getValidityNode and closed in releaseResources if it was ever built.
	 */
	private IValidityNode validityNode;
	private IListPropertyNode<Rafale> rafaleListNode;
	private IListPropertyNode<Transducer> transducerListNode;
	
	/**
	 * One axis-position node per transducer node, so repeated lookups share a node; all entries
	 * are closed in releaseResources.
	 */
	private final Map<TransducerNode, IRONode<Double>> firstAxisPositionNodeMap = new HashMap<>();
	private final Map<TransducerNode, IRONode<Double>> secondAxisPositionNodeMap = new HashMap<>();
	private final Map<TransducerNode, IRONode<Double>> thirdAxisPositionNodeMap = new HashMap<>();
	/**
	 * Passed to the scan and increment extractors only; the third axis uses the codeur's skew
	 * extractor and ignores it.
	 */
	private final boolean hardwareAxisInversion;
	
	/**
	 * Only stores its arguments; no node is built until a getter or builder asks for one.
	 */
	public V3DImpactRelectureContext(IActivity activity, IGlobalContext context, IRONode<ITriggerAccess> triggerAccessNode, Map<Integer, IRONode<Integer>> frameIdNodeMap, Map<Integer, IRONode<IRaypathProvider>> raypathProviderNodeMap, Set<Integer> salvoIds, Scan3DNode scan3DNode, IRONode<Integer> shotIndexNode, boolean hardwareAxisInversion) {
		super(activity, context);
		this.triggerAccessNode = triggerAccessNode;
		this.frameIdNodeMap = frameIdNodeMap;
		this.raypathProviderNodeMap = raypathProviderNodeMap;
		this.salvoIds = salvoIds;
		this.scan3DNode = scan3DNode;
		this.shotIndexNode = shotIndexNode;
		this.hardwareAxisInversion = hardwareAxisInversion;
	}
	
	/**
	 * Resolves the specimen edition bar's presenter from the application frame; the piece node is
	 * read through its context on every call.
	 */
	private UiSpecimenEditionBarPr getUiSpecimenEditionBarPr() {
		return ACVPresenter.getUiPresenter(GekkoUtil.getFrame().getUiSpecimenEditionBar(), UiSpecimenEditionBarPr.class);
	}
	
	@Override
	public PieceParametriqueNode getPieceNode() {
		return getUiSpecimenEditionBarPr().getContext().getPieceParametriqueNode();
	}
	
	@Override
	public IValidityNode getValidityNode() {
		if(validityNode == null) {
			validityNode = NodeFactory.getInstance().createMultiValidatorNode();
		}
		return validityNode;
	}
	
	@Override
	public IRONode<Boolean> buildTrajectoryVisibilityNode() {
		return NodeFactory.getInstance().getTrueConstNode();
	}
	
	@Override
	public TransducerNode getSelectedTransducerNode() {
		return getSelectedRafaleNode().getTransducerEmissionNode();
	}
	
	/**
	 * With more than one rafale the base class choice applies; with a single rafale element 0 is
	 * returned directly.
	 */
	@Override
	public RafaleNode getSelectedRafaleNode() {
		if(getRafaleListNode().getSizeNode().getValue() > 1) {
	    	return super.getSelectedRafaleNode();
		}
		return getRafaleListNode().getNodeAt(Rafale.class, 0);
    }
	
	@Override
	public IRONode<Integer> getCursorTimeSlotNode() {
		return shotIndexNode;
	}
	
	/**
	 * Built once from salvoIds by looking each id up as an index in the calibration's rafale list,
	 * so a later change to salvoIds is not reflected in the cached node.
	 */
	@Override
	public IListPropertyNode<Rafale> getRafaleListNode() {
		if(rafaleListNode == null) {
			ObservableListCore<Rafale> rafaleList = new ObservableListCore<>();
			RafalesNode rafalesNode = getContext().getImpactNode().getCalibrationNode().getRafalesNode();
			for(int salvoId : salvoIds) {
				rafaleList.add(rafalesNode.getListRafaleNode().getNodeAt(Rafale.class, salvoId).getValue());
			}
			rafaleListNode = NodeFactory.getInstance().createListNode(rafaleList, Rafale.class);
		}
		return rafaleListNode;
	}
	
	/**
	 * Keeps the first rafale per emission transducer ID in rafale order; for example emitters with
	 * IDs 3, 5, 3 give a list holding transducers 3 and 5.
	 */
	@Override
	public IListPropertyNode<Transducer> getTransducerListNode() {
		if(transducerListNode == null) {
			ObservableListCore<Transducer> transducerList = new ObservableListCore<>();
			List<Rafale> rafaleList = getRafaleListNode().getValue();
			for(Rafale rafale : rafaleList) {
				Transducer transducer = rafale.getTransducerEmission();
				// Duplicate detection compares IDs, not object identity, so two transducer objects
				// with the same ID count once.
				if(!transducerList.stream().map(Transducer::getTransducerID).anyMatch(Predicate.isEqual(transducer.getTransducerID()))) {
					transducerList.add(transducer);
				}
			}
			transducerListNode = NodeFactory.getInstance().createListNode(transducerList, Transducer.class);
		}
		return transducerListNode;
	}
	
	/**
	 * The FTP node is taken from the rafale selected at build time; the area is visible whenever
	 * that FTP value is non-null.
	 */
	@Override
	public IRONode<Boolean> buildAreaVisibilityNode() {
		final FTPNode ftpNode = getSelectedRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();
		return new AComputeNode<Boolean>(Boolean.class, ftpNode) {
			@Override
			protected Boolean computePropertyValue() {
				return ftpNode.getValue() != null;
			}
		};
	}
	
	@Override
	public IRONode<Boolean> buildProfileAreaVisibilityNode() {
		return NodeFactory.getInstance().getTrueConstNode();
	}
	
	/**
	 * The origin reference is driven by this context's three axis-position nodes, so the
	 * transducer follows the replayed frame.
	 */
	@Override
	protected IV3DReferenceNode buildTransducerOriginReferenceNode(TransducerNode transducerNode) {
		return new V3DTransducerOriginReferenceNode(getActivity(), getPieceNode().getPieceParametriqueNode(),
				getCodeurNode(), getSpecimenReferenceNode(), getGroupReferenceNode(), getTrajectoryNode(), getTransducerReferenceNode(transducerNode),
				getContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode(),
				getTransducerPositionningNode(transducerNode),
				getFirstAxisPositionNode(transducerNode), getSecondAxisPositionNode(transducerNode), getThirdAxisPositionNode(transducerNode));
	}
	
	/**
	 * Returns a switched reference whose key is true for Nozzle or Cao2D5 geometry, picking the
	 * landing reference, and false otherwise, picking the reference measured from the origin.
	 */
	@Override
	protected IV3DReferenceNode buildTransducerBeamReferenceNode(TransducerNode transducerNode, int index) {
		AComputeNode<Boolean> keyNode = new AComputeNode<Boolean>(Boolean.class, getActivity()) {
			
			{
				// The key recomputes when the piece geometry changes; it registers with the
				// activity and computes once at once so it has a value before the switch reads it.
				addDependency(getPieceNode().getGeometrieNode());
				
				getActivity().addActivityUpdate(this);
				update(getActivity());
			}
			@Override
			protected Boolean computePropertyValue() {
				Geometrie geometrie = getPieceNode().getGeometrieNode().getValue();
				return geometrie instanceof Nozzle || geometrie instanceof Cao2D5;
			}
		};
		
		V3DTransducerBeamFromOriginReferenceNode beamReferenceNode = new V3DTransducerBeamFromOriginReferenceNode(getActivity(), getTransducerOriginReferenceNode(transducerNode), transducerNode, getPieceNode().getGeometrieNode(), getTransducerPositionningNode(transducerNode), index, true);
		V3DTransducerBeamLandingReferenceNode beamLandingReferenceNode = new V3DTransducerBeamLandingReferenceNode(getActivity(), getPieceNode(),
				getCodeurNode(), getMotionNode().getReferencesNode().getSpecimenReferenceNode(), getGroupReferenceNode(), getTrajectoryNode(), getTransducerReferenceNode(transducerNode),
				getContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode(),
				getTransducerPositionningNode(transducerNode), transducerNode,
				getFirstAxisPositionNode(transducerNode),getSecondAxisPositionNode(transducerNode), getThirdAxisPositionNode(transducerNode), index, true);
		
		V3DSwitchedReferenceNode<Boolean> switchedReferenceNode = new V3DSwitchedReferenceNode<Boolean>(keyNode) {
			{
				// pour les noeuds créés on les ajoute immédiatement pour qu'ils soient close en fin de cycle de vie du context
				addToInternal(keyNode);
				addToInternal(beamReferenceNode);
				addToInternal(beamLandingReferenceNode);
			}
		};
		// Keys must match keyNode's Boolean values, or the switch finds no reference for that
		// geometry.
		switchedReferenceNode.addRefNode(false, beamReferenceNode);
		switchedReferenceNode.addRefNode(true, beamLandingReferenceNode);
		
		return switchedReferenceNode;
	}
	
	/**
	 * The switched node keys on the index of the transducer's first rafale in the full rafale list
	 * and registers one child per salvo id under that same number. For example with salvoIds {0,
	 * 2} and a transducer whose first rafale sits at index 2, the child using salvo 2's frame id
	 * node is chosen.
	 */
	private IRONode<Double> getFirstAxisPositionNode(TransducerNode transducerNode) {
		return firstAxisPositionNodeMap.computeIfAbsent(transducerNode, key -> {
			RafaleNode rafaleNode = getTransducerRafaleListNode(transducerNode).getNodeAt(Rafale.class, 0);
			final IRONode<Integer> transducerRafaleIndexNode = new ElementIndexNode<>(rafaleNode, getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode());
			return new SwitchedRONode<Integer, Double>(Double.class, transducerRafaleIndexNode) {
				{
					addToInternal(transducerRafaleIndexNode);
					for(int salvoId : salvoIds) {
						Impact impact = getContext().getImpactNode().getValue();
						// The scan start is negated and passed as an offset, so positions are
						// reported relative to the trajectory's scan start.
						double start = ImpactTools.computeScanStart(impact.getReglage().getMotion().getTrajectory());
						IPositionExtractor scanningPositionExtractor = GekkoPosUtil.getScanningPositionExtractor(impact, -start, hardwareAxisInversion);
						IRONode<IPositionExtractor> scanningPositionExtractorNode = NodeFactory.getInstance().createExternalNode(scanningPositionExtractor);
						
						// addToInternal ties each child's lifetime to the switched node, so
						// closing the cached node closes its per-salvo children too.
						addRefNode(salvoId, addToInternal(buildAxisPositionNode(getActivity(), frameIdNodeMap.get(salvoId), triggerAccessNode, scanningPositionExtractorNode)));
					}
				}
			};
		});
	}
	
	/**
	 * Same structure as the first axis, but uses the trajectory's index start and the increment
	 * extractor.
	 */
	private IRONode<Double> getSecondAxisPositionNode(TransducerNode transducerNode) {
		return secondAxisPositionNodeMap.computeIfAbsent(transducerNode, key -> {
			RafaleNode rafaleNode = getTransducerRafaleListNode(transducerNode).getNodeAt(Rafale.class, 0);
			final IRONode<Integer> transducerRafaleIndexNode = new ElementIndexNode<>(rafaleNode, getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode());
			return new SwitchedRONode<Integer, Double>(Double.class, transducerRafaleIndexNode) {
				{
					addToInternal(transducerRafaleIndexNode);
					for(int salvoId : salvoIds) {
						Impact impact = getContext().getImpactNode().getValue();
						double start = ImpactTools.computeIndexStart(impact.getReglage().getMotion().getTrajectory());
						IPositionExtractor incrementPositionExtractor = GekkoPosUtil.getIncrementPositionExtractor(impact, -start, hardwareAxisInversion);
						IRONode<IPositionExtractor> incrementPositionExtractorNode = NodeFactory.getInstance().createExternalNode(incrementPositionExtractor);
						
						addRefNode(salvoId, addToInternal(buildAxisPositionNode(getActivity(), frameIdNodeMap.get(salvoId), triggerAccessNode, incrementPositionExtractorNode)));
					}
				}
			};
		});
	}
	
	/**
	 * Same structure as the other axes, but every salvo shares the codeur's skew extractor node
	 * and no start offset or axis inversion is applied.
	 */
	private IRONode<Double> getThirdAxisPositionNode(TransducerNode transducerNode) {
		return thirdAxisPositionNodeMap.computeIfAbsent(transducerNode, key -> {
			RafaleNode rafaleNode = getTransducerRafaleListNode(transducerNode).getNodeAt(Rafale.class, 0);
			final IRONode<Integer> transducerRafaleIndexNode = new ElementIndexNode<>(rafaleNode, getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode());
			return new SwitchedRONode<Integer, Double>(Double.class, transducerRafaleIndexNode) {
				{
					addToInternal(transducerRafaleIndexNode);

					for(int salvoId : salvoIds) {
						IRONode<IPositionExtractor> skewPositionExtractorNode = getCodeurNode().getCodeurMecaNode().getSkewPositionExtractorNode();
						
						addRefNode(salvoId, addToInternal(buildAxisPositionNode(getActivity(), frameIdNodeMap.get(salvoId), triggerAccessNode, skewPositionExtractorNode)));
					}
				}
			};
		});
	}
	
	/**
	 * Works for any axis despite the parameter name: it recomputes when the frame id, trigger
	 * access or extractor changes.
	 */
	private static IRONode<Double> buildAxisPositionNode(IActivity activity, IRONode<Integer> frameIdNode, IRONode<ITriggerAccess> triggerAccessNode, IRONode<IPositionExtractor> skewPositionExtractorNode) {
		return new AComputeNode<Double>(Double.class, activity) {
			{
				addDependency(frameIdNode);
				addDependency(triggerAccessNode);
				addDependency(skewPositionExtractorNode);
			}
			@Override
			protected Double computePropertyValue() {
				int frameId = frameIdNode.getValue();
				ITriggerAccess triggerAccess = triggerAccessNode.getValue();
				IPositionExtractor skewPositionExtractor = skewPositionExtractorNode.getValue();
				
				// A negative frame id yields 0 without touching trigger access; otherwise timer
				// and coders for that frame are read and turned into a position.
				if(frameId >= 0) {
					float timer;
					IntList coders;
					try {
						timer = triggerAccess.getTimer(frameId);
						coders = triggerAccess.getCoders(frameId);
					} catch(IOException e) {
						// A read failure is rethrown unchecked because computePropertyValue cannot
						// declare IOException.
						throw new RuntimeException(e);
					}
					return skewPositionExtractor.getPosition(timer, coders);
				}
				else {
					return 0.;	
				}
			}
		};
	}
	
	
	/**
	 * Group and transducer references come from the layout acquisition's offset node, not from the
	 * motion node.
	 */
	@Override
	protected GroupReferenceNode getGroupReferenceNode() {
		return getAnalysisOffsetNode().getGroupReferenceNode();
	}
	
	@Override
	protected AnalysisTransducerReferenceNode getTransducerReferenceNode(TransducerNode transducerNode) {
		// Looks the transducer node up in the offset node's per-transducer map.
		return getAnalysisOffsetNode().getMapTransducerReferenceNode().getElementNode(transducerNode);
	}
	
	@Override
	public AnalysisOffsetNode getAnalysisOffsetNode() {
		return getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode();
	}
	
	@Override
	public MotionNode getMotionNode() {
		return getContext().getImpactNode().getReglageNode().getMotionNode();
	}
	
	@Override
	public MotionTrajectoryNode getTrajectoryNode() {
		// Reaches the same offset node as getAnalysisOffsetNode and returns its trajectory.
		return getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode().getTrajectoryNode();
	}
	
	@Override
	public IRONode<Boolean> buildFocusingVisibilityNode() {
		// le focus n'est pas affiché en mode TOFD sur une pièce CAO 2D5 ; sinon il l'est si l'affichage des faisceaux est actif ou si l'acquisition est mono
		return new AComputeNode<Boolean>(Boolean.class) {
			{
				// These dependencies are taken from the rafale selected at build time, while
				// computePropertyValue re-reads the current selection.
				addDependency(scan3DNode.getDisplayBeamsNode());
				addDependency(getSelectedRafaleNode().getIsMonoNode());
				addDependency(getSelectedRafaleNode().getIsTofdNode());
				addDependency(getPieceNode().getPieceParametriqueNode().getGeometrieNode().getCao2D5Node());
				addDependency(getSelectedRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getEmissionSweepNode());
			}
			
			@Override
			protected Boolean computePropertyValue() {
				RafaleNode selectedRafaleNode = getSelectedRafaleNode();
				
				if (ImpactTools.isTOFDMode(selectedRafaleNode.getValue()) && ImpactTools.isCao2D5(getPieceNode().getPieceParametriqueNode().getValue())) {
					return false;
				}
				
				// A missing display-beams node counts as beams hidden, leaving the mono flag to
				// decide.
				boolean displayBeam = scan3DNode.getDisplayBeamsNode() == null ? false : scan3DNode.getDisplayBeamsNode().getValue();
				
				return displayBeam || selectedRafaleNode.getIsMonoNode().getValue();
			}
		};
	}
	
	@Override
	public IRONode<Boolean> buildSignalVisibilityNode() {
		// The signal display flag is shown through an OptionalRONode whose fallback value is
		// false.
		return new OptionalRONode<>(Boolean.class, scan3DNode.getDisplaySignalsNode(), false);
	}
	
	@Override
	public IRONode<Boolean> buildSEEVisibilityNode() {
		// SEE visibility is the negation of the signal display flag, so the two views are shown
		// alternately, again with false as fallback.
		return new OptionalRONode<>(Boolean.class, new BooleanNotNode(scan3DNode.getDisplaySignalsNode()), false);
	}
	
	@Override
	public IRONode<Boolean> buildDataProjectionVisibilityNode() {
		return new OptionalRONode<>(Boolean.class, scan3DNode.getDisplayDataProjectionNode(), false);
	}
	
	/**
	 * Cache of one dynamic node per salvo id, filled by getDynamicNode.
	 */
	private final Map<Integer, IRONode<Double>> dynamicNodeMap = new HashMap<>();
	
	@Override
	public IRONode<Double> getDynamicNode(int salvoId) {
		// Divides the salvo's dynamic by the linear amplitude of its software gain in dB: gain 20
		// and dynamic 50 give 50 / 10^(20/20) = 5. If either value is null the result is 1.
		return dynamicNodeMap.computeIfAbsent(salvoId, key -> {
			LayoutAcquisitionNode layoutAcquisitionNode = getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
			// The salvo id is used directly as an index into the gain and dynamic lists.
			IRONode<Double> gainNode = layoutAcquisitionNode.getGainSoftListNode().getNodeAt(Double.class, salvoId);
			IRONode<Double> dynNode = layoutAcquisitionNode.getDynamicListNode().getNodeAt(Double.class, salvoId);
			return new AComputeNode<Double>(Double.class, gainNode, dynNode) {
				@Override
				protected Double computePropertyValue() {
					if(gainNode.getValue() == null || dynNode.getValue() == null) {
						return 1.;
					}
					double gain = gainNode.getValue();
					double dyn = dynNode.getValue();
					return dyn / Math.pow(10, gain / 20);
				}
			};
		});
	}
	
	/**
	 * Start and depth follow the selected rafale's acquisition parameters.
	 */
	@Override
	public IRONode<Double> getDepartNode() {
		return getSelectedRafaleNode().getRafaleParamAcqNode().getDepartNode();
	}
	
	@Override
	public IRONode<Double> getProfondeurNode() {
		return getSelectedRafaleNode().getRafaleParamAcqNode().getProfondeurNode();
	}
	
	/**
	 * Calls the base release first, then closes only the lazily created nodes that exist, and each
	 * cached axis-position node along with the children it holds.
	 */
	@Override
	public void releaseResources() {
		super.releaseResources();
		if(validityNode != null) {
			validityNode.close();
		}
		if(rafaleListNode != null) {
			rafaleListNode.close();
		}
		if(transducerListNode != null) {
			transducerListNode.close();
		}
		firstAxisPositionNodeMap.values().forEach(INodeBinding::close);
		secondAxisPositionNodeMap.values().forEach(INodeBinding::close);
		thirdAxisPositionNodeMap.values().forEach(INodeBinding::close);
	}
	
	/**
	 * Contract for supplying the frame id node of a given salvo id and index.
	 */
	public interface IFrameIdNodeProvider {
		IRONode<Integer> getFrameIdNode(int salvoId, int index);
	}
}
