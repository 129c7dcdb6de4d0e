package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.ScanningTransducerOffsetNode;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.AnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.EnumInspectionFaceNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.MapAnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SpecimenReferenceNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumMecaLinkType;
import fr.pelnenia.impact.uimodel.GroupReference;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.SpecimenReference;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.utils.pos.ScanningPositionAccessorNode;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.xtools.dn.converter.IBidirectionalDataConverter;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdesktop.beansbinding.Converter;

/**
 * Cursor raypath node manager
 */
public class CursorGrObjNodeManager {
	
	/**
	 * Compute the raypath list node along the scanning positions
	 * @param pieceNode piece node
	 * @param codeurNode encoder node
	 * @param specimenReferenceNode specimen reference node
	 * @param trajectoryNode motion trajectory node
	 * @param groupReferenceNode group reference node
	 * @param rafaleNode salvo node
	 * @param transducerReferenceNode transducer reference node
	 * @param inspectionFaceNode inspection face node
	 * @param incrementIndexNode increment index node
	 * @param localRaypathNode current emitter/receiver source raypath node
	 * @param listTransducerNode transducer list node
	 * @return raypath list node
	 */
	private static IListRONode<RayPath3D> computeScanRaypathListNode(
			PieceParametriqueNode pieceNode,
			CodeurNode codeurNode,
			SpecimenReferenceNode specimenReferenceNode,
			MotionTrajectoryNode trajectoryNode,
			GroupReferenceNode groupReferenceNode,
			RafaleNode rafaleNode,
			ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode,
			EnumInspectionFaceNode inspectionFaceNode,
			IRONode<Integer> incrementIndexNode,
			IRONode<RayPath3D> localRaypathNode,
			ListPropertyNode<Transducer> listTransducerNode) {

		final IRONode<IAxisPositionAccessor> scanningPositionAccessorNode = new ScanningPositionAccessorNode(trajectoryNode);
		// There is one reference frame per scanning position. Its dependencies cover every input
		// read in computePropertyValue, so a change to any of them triggers recomputation.
		IListRONode<Repere3D> transducerReferenceListNode = new AComputeListNode<Repere3D>() {

			{
				addDependency(pieceNode);
				addDependency(codeurNode);
				addDependency(specimenReferenceNode);
				addDependency(trajectoryNode.getFirstAxisNode().getEncodedAxisNode().getStartNode());
				addDependency(trajectoryNode.getFirstAxisNode().getEncodedAxisNode().getEndNode());
				addDependency(groupReferenceNode.getIndexOffsetNode());
				addDependency(groupReferenceNode.getScanOffsetNode());
				addDependency(transducerReferenceNode.getIndexOffsetNode());
				addDependency(transducerReferenceNode.getScanOffsetNode());
				addDependency(inspectionFaceNode);
				addDependency(rafaleNode.getTransducerEmissionNode());
				// The accessor node is created here, so it is registered as internal to this list
				// node as well as being a dependency.
				addDependency(addToInternal(scanningPositionAccessorNode));
				addDependency(listTransducerNode.getSizeNode());
			}

			@Override
			protected ObservableListCore<Repere3D> computePropertyValue() {
				ObservableListCore<Repere3D> referenceList = new ObservableListCore<>();
				PieceParametrique piece = pieceNode.getValue();
				Codeur codeur = codeurNode.getValue();
				SpecimenReference specimenReference = specimenReferenceNode.getValue();
				GroupReference groupReference = groupReferenceNode.getValue();
				MotionTrajectory motionTrajectory = trajectoryNode.getValue();
				EnumInspectionFace inspectionFace = inspectionFaceNode.getValue();
				TransducerReference transducerReference = transducerReferenceNode.getValue();
				List<Transducer> transducers = listTransducerNode.getValue();
				IAxisPositionAccessor scanningPossitionAccessor = scanningPositionAccessorNode.getValue();
				// A position count of zero yields an empty reference list, and therefore an empty
				// raypath list.
				for (int positionIndex : MathUtil.count(scanningPossitionAccessor.getPositionCount())) {
					double position = scanningPossitionAccessor.getPosition(positionIndex);
					TrajectoryAxis firstAxis = motionTrajectory.getFirstAxis();
					if (firstAxis instanceof TrajectoryEncodedAxis) {
						// The scan position is made relative to the encoded axis start plus the
						// combined group and transducer scan offset. For example, position 120
						// with start 100 and offset 5 gives 15. Non-encoded axes keep the raw
						// position.
						position -= ((TrajectoryEncodedAxis) firstAxis).getStart() + ImpactTools.computeOffset(transducers, groupReference.getScanOffset(), transducerReference.getScanOffset());
					}
	
					// The last two arguments are fixed at zero here, so only the scan position
					// varies along the list.
					Repere3D reference = ImpactReferenceTools.computeTransducerOriginReference(piece,
							codeur,
							specimenReference,
							groupReference,
							motionTrajectory,
							transducerReference,
							transducers,
							inspectionFace,
							position,
							0., 0.);
					referenceList.add(reference);
				}
				return referenceList;
			}
		};

		IListRONode<RayPath3D> raypathListNode = new AComputeListNode<RayPath3D>() {

			{
				// The reference list is internal to the raypath node. Recomputation follows both
				// the reference list and the local raypath.
				addDependency(addToInternal(transducerReferenceListNode));
				addDependency(localRaypathNode);
			}

			@Override
			protected ObservableListCore<RayPath3D> computePropertyValue() {
				ObservableListCore<RayPath3D> raypathList = new ObservableListCore<>();
				RayPath3D localRaypath = localRaypathNode.getValue();
				List<Repere3D> transducerReferenceList = transducerReferenceListNode.getValue();
				for (Repere3D transducerReference : transducerReferenceList) {
					// The arrays are cloned because applyOnPoints transforms them in place.
					// Without the copies, every scan position would transform the shared local
					// raypath again, compounding the transformations.
					double[] trajectory = localRaypath.trajectoires.clone();
					double[] time = localRaypath.tps.clone();
					// Each copied trajectory is moved from the transducer's local frame into the
					// frame computed for that scan position.
					Transformation3D.repere(transducerReference)
							.applyOnPoints(trajectory, 0, 3, 3);
					raypathList.add(new RayPath3D(trajectory, time));
				}
				return raypathList;
			}

		};
		return raypathListNode;
	}
	
	/**
	 * Offset node map
	 */
	private final Map<CursorKey, IRONode<Double>> cursorLinkOffsetNodeMap;
	/**
	 * Cursor reference map
	 */
	private final Map<MapKey2<EnumDimension, Integer>, IPropertyValueNode<Double>> cursorRefNodeMap;
	/**
	 * Cursor node map
	 */
	private final Map<CursorKey, PropertyCursorNode<Double>> cursorNodeMap;
	/**
	 * Current mecanical cursor linking type
	 */
	private EnumMecaLinkType mecanicalCursorLinkType = EnumMecaLinkType.WITH_OFFSET;
	/**
	 * Node link map
	 */
	private final Map<CursorKey, NodeLink<Double>> nodeLinkMap;
	/**
	 * Current node context
	 */
	private final ICursorGrObjNodeContext context;

	/**
	 * Gets the offset node to link with mecanical cursor
	 * @param cursorKey cursor type and index
	 * @return link offset node
	 */
	private IRONode<Double> getCursorLinkOffsetNode(CursorKey cursorKey) {
		// Offset nodes are created lazily and cached per cursor key, so repeated bindings reuse a
		// single node for each key.
		IRONode<Double> cursorLinkOffsetNode = cursorLinkOffsetNodeMap.get(cursorKey);
		if (cursorLinkOffsetNode == null) {
			MapAnalysisTransducerReferenceNode mapTransducerReferenceNode = this.getContext().getAnalysisOffsetNode().getMapTransducerReferenceNode();
			TransducerNode transduceNode = this.getContext().getRafaleNode(cursorKey.getSalvoId()).getTransducerEmissionNode();
			AnalysisTransducerReferenceNode referenceNode = mapTransducerReferenceNode.getElementNode(transduceNode);

			// Increment cursors take their offset from the second trajectory axis and Scan cursors
			// from the first. Any other dimension throws.
			switch(cursorKey.cursorType) {
			case Increment:
				TrajectoryAxisNode incrementAxisNode = this.getContext().getMotionNode().getTrajectoryNode().getSecondAxisNode();
				cursorLinkOffsetNode = new ScanningTransducerOffsetNode(incrementAxisNode, referenceNode);
				break;
			case Scan:
				TrajectoryAxisNode scanAxisNode = this.getContext().getMotionNode().getTrajectoryNode().getFirstAxisNode();
				cursorLinkOffsetNode = new ScanningTransducerOffsetNode(scanAxisNode, referenceNode);
				break;
			default:
				throw new UnsupportedOperationException();
			}				
			cursorLinkOffsetNodeMap.put(cursorKey, cursorLinkOffsetNode);
		}
		return cursorLinkOffsetNode;
	}

	/**
	 * Link the specified first cursor to the external node
	 * @param salvoId salvo identifier
	 * @param gateId gate identifier
	 * @param skewId skew identifier
	 * @param cursorType cursor type
	 * @param externalNode external node
	 */
	public void linkFirstCursor(int salvoId, int gateId, int skewId, EnumDimension cursorType, IRONode<Double> externalNode) {
		// Index 0 selects the first cursor. The second and third cursors use indices 1 and 2.
		CursorKey cursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, 0);
		// A cursor can hold only one external link. Callers must unlink before linking again,
		// otherwise this throws.
		if (nodeLinkMap.containsKey(cursorKey)) {
			throw new UnsupportedOperationException();
		}
		PropertyCursorNode<Double> targetNode = cursorNodeMap.get(cursorKey);
		// When no cursor node exists for the key, nothing is linked or recorded, so the matching
		// unlink later does nothing.
		if (targetNode != null) {
			NodeLink<Double> nodeLink = NodeLink.link(externalNode, targetNode);
			nodeLinkMap.put(cursorKey, nodeLink);
		}
	}

	/**
	 * Unlink the specified first cursor from external node
	 * @param salvoId salvo identifier
	 * @param gateId gate identifier
	 * @param skewId skew identifier
	 * @param cursorType cursor type
	 */
	public void unlinkFirstCursor(int salvoId, int gateId, int skewId, EnumDimension cursorType) {
		CursorKey cursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, 0);
		NodeLink<Double> nodeLink = nodeLinkMap.get(cursorKey);
		if (nodeLink != null) {
			nodeLink.unlink();
			// The entry is removed after unlinking so that the same cursor can be linked again
			// without throwing.
			nodeLinkMap.remove(cursorKey);
		}
	}

	/**
	 * Link the specified second cursor to the external node
	 * @param salvoId salvo identifier
	 * @param gateId gate identifier
	 * @param skewId skew identifier
	 * @param cursorType cursor type
	 * @param externalNode external node
	 */
	public void linkSecondCursor(int salvoId, int gateId, int skewId, EnumDimension cursorType, IRONode<Double> externalNode) {
		CursorKey cursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, 1);
		// A cursor can hold only one external link. It must be unlinked before being linked again.
		if (nodeLinkMap.containsKey(cursorKey)) {
			throw new UnsupportedOperationException();
		}
		NodeLink<Double> nodeLink = NodeLink.link(externalNode, cursorNodeMap.get(cursorKey));
		nodeLinkMap.put(cursorKey, nodeLink);
	}

	/**
	 * Unlink the specified second cursor from external node
	 * @param salvoId salvo identifier
	 * @param gateId gate identifier
	 * @param skewId skew identifier
	 * @param cursorType cursor type
	 */
	public void unlinkSecondCursor(int salvoId, int gateId, int skewId, EnumDimension cursorType) {
		CursorKey cursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, 1);
		NodeLink<Double> nodeLink = nodeLinkMap.get(cursorKey);
		if (nodeLink != null) {
			nodeLink.unlink();
			nodeLinkMap.remove(cursorKey);
		}
	}

	/**
	 * Link the specified third cursor to the external node
	 * @param salvoId salvo identifier
	 * @param gateId gate identifier
	 * @param skewId skew identifier
	 * @param cursorType cursor type
	 * @param externalNode external node
	 */
	public void linkThirdCursor(int salvoId, int gateId, int skewId, EnumDimension cursorType, IRONode<Double> externalNode) {
		CursorKey cursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, 2);
		// A cursor can hold only one external link. It must be unlinked before being linked again.
		if (nodeLinkMap.containsKey(cursorKey)) {
			throw new UnsupportedOperationException();
		}
		NodeLink<Double> nodeLink = NodeLink.link(externalNode, cursorNodeMap.get(cursorKey));
		nodeLinkMap.put(cursorKey, nodeLink);
	}

	/**
	 * Unlink the specified third cursor from external node
	 * @param salvoId salvo identifier
	 * @param gateId gate identifier
	 * @param skewId skew identifier
	 * @param cursorType cursor type
	 */
	public void unlinkThirdCursor(int salvoId, int gateId, int skewId, EnumDimension cursorType) {
		CursorKey cursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, 2);
		NodeLink<Double> nodeLink = nodeLinkMap.get(cursorKey);
		if (nodeLink != null) {
			nodeLink.unlink();
			nodeLinkMap.remove(cursorKey);
		}
	}

	/**
	 * Link all mecanical cursors with the specified type
	 * @param mecanicalCursorLinkType mecanical cursors link type
	 */
	public void linkMecanicalCursors(EnumMecaLinkType mecanicalCursorLinkType) {
		// The requested type is dispatched to the matching method. Each method returns early when
		// that type is already active.
		switch(mecanicalCursorLinkType) {
		case NONE:
			unlinkMecanicalCursors();
			break;
		case WITH_OFFSET:
			linkMecanicalCursorsWithOffset();
			break;
		case WITHOUT_OFFSET:
			linkMecanicalCursorsWithoutOffset();
			break;
		default:
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Link all mecanical cursors without the transducers offset
	 */
	public void linkMecanicalCursorsWithoutOffset() {
		switch(mecanicalCursorLinkType) {
		case WITHOUT_OFFSET:
			return;
		case WITH_OFFSET:
			// The missing break is deliberate: after removing the offset bindings, execution falls
			// into the NONE case so the cursors are rebound without offset. Adding a break here
			// would leave every cursor unbound.
			unlinkMecanicalCursors();
		case NONE:
			Set<Integer> salvoIdSet = context.getSalvoIdSet();
			if (salvoIdSet.isEmpty()) {
				return;
			}

			for (int salvoId : salvoIdSet) {
				Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
				if (gateIdSet.isEmpty()) {
					continue;
				}
				// Only the first gate returned by the set's iterator is bound. Cursors of the
				// other gates of the salvo are left untouched here.
				int gateIdRef = gateIdSet.iterator().next();
				EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(EnumDimension.Increment, EnumDimension.Scan);
				for (EnumDimension cursorType : cursorTypeSet) {
					// Indices 0 to 2 are the first, second and third cursors, matching the keys
					// used by the link methods.
					for (int cursorIndex : MathUtil.count(3)) {
						{
							{
								CursorKey cursorKey = new CursorKey(salvoId, gateIdRef, getInstallSkew(salvoId), cursorType, cursorIndex);
								final PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(cursorKey);
								MapKey2<EnumDimension, Integer> cursorRefKey = new MapKey2<>(cursorType, cursorIndex);
								IPropertyValueNode<Double> cursorRefNode = cursorRefNodeMap.get(cursorRefKey);
								// Keys that have no cursor node or no reference node are skipped
								// silently.
								if ((cursorNode != null) && (cursorRefNode != null)) {
									cursorNode.getPropertyIndexNode()
									.bindBidirectional(cursorRefNode, new IBidirectionalDataConverter<Double, Integer>() {

										@Override
										public Integer getConvertedValue(Double value) {
											Integer convertedValue = null;
											if (value != null) {
												double minValue = cursorNode.getMinValueNode().getValue();
												double maxValue = cursorNode.getMaxValueNode().getValue();
												
												double clampedValue;
												// The min and max nodes may be given in reverse
												// order, so the bounds are swapped before clamping.
												// Otherwise clamp would get an inverted range.
												if (minValue <= maxValue) {
													clampedValue = MathUtil.clamp(value, minValue, maxValue);
												} else {
													clampedValue = MathUtil.clamp(value, maxValue, minValue);
												}
												
												Converter<Integer, Double> indexConverter = cursorNode.getIndexConverterNode().getValue();
												// The cast truncates toward zero rather than
												// rounding. A reversed conversion of 4.7 gives index
												// 4, and -0.5 gives 0.
												convertedValue = (int) (indexConverter != null? indexConverter.convertReverse(clampedValue) : clampedValue);
											}
											return convertedValue;
										}

										@Override
										public Double getRawValue(Integer index) {
											// A null index gives a null raw value. Otherwise the
											// converter's forward mapping is used, or the index
											// itself when no converter is set.
											Double rawValue = index != null? index.doubleValue() : null;
											if (index != null) {
												Converter<Integer, Double> indexConverter = cursorNode.getIndexConverterNode().getValue();
												rawValue = indexConverter != null? indexConverter.convertForward(index) : (double) index;
											}
											return rawValue;
										}
									});
								}
							}
						}
					}
				}
			}
			// The state is recorded only after the loops finish. The early return on an empty
			// salvo set skips it, so the previous type is kept and a later call tries to bind
			// again.
			mecanicalCursorLinkType = EnumMecaLinkType.WITHOUT_OFFSET;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Link mecanical cursor to the transducer offset
	 */
	public void linkMecanicalCursorsWithOffset() {
		switch(mecanicalCursorLinkType) {
		case WITH_OFFSET:
			return;
		case WITHOUT_OFFSET:
			// The missing break is deliberate: after removing the plain bindings, execution falls
			// into the NONE case so the cursors are rebound through the offset converter.
			unlinkMecanicalCursors();
		case NONE:
			Set<Integer> salvoIdSet = context.getSalvoIdSet();
			if (salvoIdSet.isEmpty()) {
				return;
			}

			for (int salvoId : salvoIdSet) {
				Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
				if (gateIdSet.isEmpty()) {
					continue;
				}
				int gateIdRef = gateIdSet.iterator().next();
				EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(EnumDimension.Increment, EnumDimension.Scan);
				for (EnumDimension cursorType : cursorTypeSet) {
					for (int cursorIndex : MathUtil.count(3)) {
						{
							{
								CursorKey cursorKey = new CursorKey(salvoId, gateIdRef, getInstallSkew(salvoId), cursorType, cursorIndex);
								final PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(cursorKey);
								// The offset node is created and cached even when the null check
								// below skips the binding.
								final IRONode<Double> cursorOffsetNode = getCursorLinkOffsetNode(cursorKey);
								MapKey2<EnumDimension, Integer> cursorRefKey = new MapKey2<>(cursorType, cursorIndex);
								IPropertyValueNode<Double> cursorRefNode = cursorRefNodeMap.get(cursorRefKey);
								if ((cursorNode != null) && (cursorRefNode != null)) {
									cursorNode.getPropertyIndexNode()
									.bindBidirectional(cursorRefNode, new IBidirectionalDataConverter<Double, Integer>() {

										@Override
										public Integer getConvertedValue(Double value) {
											Integer convertedValue = null;
											if (value != null) {
												Double offset = cursorOffsetNode.getValue();
												// The offset is added on the way from reference
												// value to index and subtracted again in
												// getRawValue, so a round trip keeps the reference
												// value. For example, value 10 with offset 2.5 gives
												// 12.5 before clamping, and 12.5 read back gives 10.
												// A null offset behaves like zero.
												double offsetedValue = offset != null? value + offset : value;
												double minValue = cursorNode.getMinValueNode().getValue();
												double maxValue = cursorNode.getMaxValueNode().getValue();
												
												double clampedValue;
												// The bounds are swapped the same way as in the
												// unoffset converter, because the min and max nodes
												// may be reversed.
												if (minValue <= maxValue) {
													clampedValue = MathUtil.clamp(offsetedValue, minValue, maxValue);
												} else {
													clampedValue = MathUtil.clamp(offsetedValue, maxValue, minValue);
												}
												
												Converter<Integer, Double> indexConverter = cursorNode.getIndexConverterNode().getValue();
												// The index is truncated toward zero, as in the
												// unoffset converter. A value of 4.7 maps to index
												// 4.
												convertedValue = (int) (indexConverter != null? indexConverter.convertReverse(clampedValue) : clampedValue);
											}
											return convertedValue;
										}

										@Override
										public Double getRawValue(Integer index) {
											Double rawValue = index != null? index.doubleValue() : null;
											if (index != null) {
												Converter<Integer, Double> indexConverter = cursorNode.getIndexConverterNode().getValue();
												rawValue = indexConverter != null? indexConverter.convertForward(index) : (double) index;
												Double offset = cursorOffsetNode.getValue();
												// This mirrors the addition in getConvertedValue.
												// Both sides must use the same offset node, or
												// linked cursors drift at each round trip.
												rawValue = offset != null? rawValue - offset : rawValue;
											}
											return rawValue;
										}

									});
								}
							}
						}
					}
				}
			}
			// The state is recorded only after binding. An empty salvo set returns early and
			// leaves mecanicalCursorLinkType unchanged.
			mecanicalCursorLinkType = EnumMecaLinkType.WITH_OFFSET;
			break;
		default:
			break;
		}
	}
}
