package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.access.CaptureGateUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.MapKey4;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AListRONode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListElementRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.RefNode;
import fr.pelnenia.impact.core.node.RefRONode;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.node.DistanceImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.presenter.controle.relecture.CursorBehaviourUtil.CursorBehaviourData;
import fr.pelnenia.impact.presenter.controle.relecture.CursorBehaviourUtil.CursorBehaviourMerged;
import fr.pelnenia.impact.presenter.controle.relecture.CursorBehaviourUtil.CursorBehaviourMesRef;
import fr.pelnenia.impact.presenter.controle.relecture.CursorBehaviourUtil.CursorDelegate;
import fr.pelnenia.impact.presenter.controle.relecture.CursorBehaviourUtil.ICursorBehaviour;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.AmplitudeCursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.AxisPositionCursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.DepthCursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.DistanceCursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.ICursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.MergedCursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.TimeCursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.converter.node.UnitConverterNode;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.IRaypathCursorGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.PropertyValueNode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CursorGrObjNodeManager
{
	private final INode<ModelMode> modelModeNode;

	private final RefNode<Integer> selectedCursorSalvoIdRefNode;
	private final RefNode<Integer> selectedCursorGateIdRefNode;
	private final RefNode<EnumDimension> selectedCursorTypeRefNode;
	private final RefNode<Integer> selectedCursorIndexRefNode;
	private final RefNode<Integer> selectedCursorSkewIdRefNode;
	private final RefRONode<Set<EnumDimension>> cursorTypeAvailableSetRefNode;
	private final RefNode<Integer> visibleCursorCountRefNode;
	private final RefNode<Integer> visibleCursorCountRefTOFDNode;

	private final Map<CursorKey, IRONode<Integer>> raypathInputNodeMap;
	private final Map<CursorKey, IRONode<RayPath3D>> raypathNodeMap;
	private final Map<CursorKey, IRONode<RayPath3D>> raypathDirectNodeMap;

	private final Map<CursorKey, ICursorConverterNode<Double>> cursorConverterNodeMap;
	private final Map<MapKey2<EnumDimension, Integer>, IPropertyValueNode<Double>> cursorRefNodeMap;
	private final Map<CursorKey, PropertyCursorNode<Double>> cursorNodeMap;
	private final Map<CursorKey, IImpactUnitNode> cursorUnitNodeMap;
	private final Map<CursorKey, ConvertedCursorNode<Double, Double>> convertedCursorNodeMap;

	// map des view context par salvoId et gateId
	private final Map<MapKey2<Integer, Integer>, IIbstViewContext> viewContextMap;

	// map de mode depth avec comme id le salvoId
	private final Map<Integer, IRONode<EnumAscanUnit>> mapDepthModeNode;

	private final Map<MapKey4<Integer, Integer, Integer, Integer>, ICursorBehaviour> mapCursorBehaviour;
	private final Map<Integer, IRONode<CaptureGateUtil.EGateRangeType>> mapRangeGateNode;

	private final SwitchedCursorNode<CursorKey, Double> selectedCursorNode;
	private final SwitchedCursorNode<CursorKey, Double> selectedFirstCursorNode;
	private final SwitchedCursorNode<CursorKey, Double> selectedSecondCursorNode;
	private final SwitchedCursorNode<CursorKey, Double> selectedThirdCursorNode;
	private final SwitchedRONode<CursorKey, EnumUnit> selectedCursorUnitTypeNode;

	private final ICursorGrObjNodeContext context;

	/**
	 * Cette méthode permet d'installer les cursor a partir du salvo et de la gate.
	 *
	 * @param salvoId
	 *            - salvoId
	 * @param gateId
	 *            - gateId
	 * @param skewId
	 *            - skewId
	 */
	public void install(IIbstViewContext viewContext, final int salvoId, final int gateId, final int skewId)
	{
		setInstallSkew(salvoId, skewId);
		selectedCursorSalvoIdRefNode.setRefNode(context.getSelectedSalvoIdNode());
		selectedCursorGateIdRefNode.setRefNode(context.getSelectedGateIdNode());
		selectedCursorTypeRefNode.setRefNode(context.getSelectedCursorTypeNode());
		selectedCursorIndexRefNode.setRefNode(context.getSelectedCursorIndexNode());

		selectedCursorSkewIdRefNode.setRefNode(context.getSelectedSkewIdNode());

		cursorTypeAvailableSetRefNode.setRefNode(context.getSelectedSalvoCursorTypeAvailableSetNode());
		// The available cursor types are recomputed now that the ref node points at the selected
		// salvo's set.
		context.getSelectedSalvoCursorTypeAvailableSetNode().invalidate();

		visibleCursorCountRefNode.setRefNode(context.getVisibleCursorCountNode());
		visibleCursorCountRefTOFDNode.setRefNode(context.getVisibleCursorCountTOFDNode());

		final MotionNode motionNode = context.getMotionNode();
		final PieceParametriqueNode pieceNode = context.getPieceNode();

		final PreferencesNode preferencesNode = context.getPreferencesNode();
		final RafaleNode rafaleNode = context.getRafaleNode(salvoId);
		ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode = getTransducerReferenceNode(
				salvoId);
		// mode snapshot
		final boolean isSnaphot = context.isSnapshot();

		final IRONode<Double> ampRefNode = context.getAmpRefNode(salvoId);
		final IRONode<Double> dynamicNode = context.getDynamicNode(salvoId);
		final IRONode<IAxisPositionAccessor> incrementPositionAccessorNode = context
				.getIncrementPositionAccessorNode(salvoId, gateId);
		final IRONode<IAxisPositionAccessor> scanPositionAccessorNode = context
				.getScanningPositionAccessorNode(salvoId, gateId);

		IRONode<CaptureGateUtil.EGateRangeType> rangeGateNode = null;
		// No range gate node exists for salvoId -1, so rangeGateNode stays null in the merged
		// case.
		if (salvoId != -1) {
			if (modelModeNode.getValue() == ModelMode.Relecture)
				// mode Relecture
				rangeGateNode = mapRangeGateNode.computeIfAbsent(salvoId,
						key -> CaptureIndicationTools.getAnalysisRangeGateNode(salvoId));
			else
				// tout les autres modes
				rangeGateNode = mapRangeGateNode.computeIfAbsent(salvoId,
						key -> CaptureIndicationTools.getRangeGateNode(salvoId));
		}

		final Rafale rafale = context.getRafaleNode(salvoId).getValue();
		final boolean isAngled = ImpactTools.isBalayageSectoriel(rafale) || ImpactTools.isBalayageCompound(rafale)
				|| ImpactTools.isBalayageLinearAngled(rafale);

		final int skewCount = ImpactTools.getSkewCount(rafale);
		final Set<EnumDimension> availables = ImpactView2DTools.getCursorTypeAvailableList(
				getContext().getModelModeNode().getValue(), DefaultContext.getGlobalContext().getImpactNode().getValue(),
				salvoId, DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue(),
				getContext().getCurrentDisplayedTypeViewNode().getValue());
		// Three cursors are built per salvo, gate and skew: index 0 carries CursorBehaviourData, 1
		// and 2 carry CursorBehaviourMesRef, and they are linked together at the end of this
		// method.
		for (final int cursorIndex : MathUtil.count(3))
		{
			// This list is new for each cursorIndex, so every cursor's behaviour receives only the
			// delegates created in its own pass.
			final List<CursorDelegate> delegates = new ArrayList<>();

			if (availables.contains(EnumDimension.Increment))
			{
				// increment
				final ICursorConverterNode<Double> incrementCursorConverterNode = new AxisPositionCursorConverterNode(
						incrementPositionAccessorNode, isSnaphot);
				final CursorKey incrementCursorKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.Increment,
						cursorIndex);
				cursorConverterNodeMap.put(incrementCursorKey, incrementCursorConverterNode);

				final PropertyCursorNode<Double> incrementCursorNode = createCursorNode(incrementCursorConverterNode);
				this.cursorNodeMap.put(incrementCursorKey, incrementCursorNode);

				// The reference value starts at the middle of the axis range, for example min 10
				// and max 50 give 30. It is keyed only by dimension and cursor index, so a later
				// install overwrites the value for every salvo.
				final double incrementMidPosition = (incrementCursorNode.getMaxValueNode().getValue()
						+ incrementCursorNode.getMinValueNode().getValue()) / 2.0;
				cursorRefNodeMap.put(new MapKey2<>(EnumDimension.Increment, cursorIndex),
						new PropertyValueNode<>(incrementMidPosition));

				this.cursorUnitNodeMap.put(incrementCursorKey, createIncrementCursorUnitNode(context.getPreferencesNode(),
						motionNode.getTrajectoryNode(), transducerReferenceNode, rafaleNode));
			}

			if (availables.contains(EnumDimension.Scan))
			{
				// scanning
				final ICursorConverterNode<Double> scanCursorConverterNode = new AxisPositionCursorConverterNode(
						scanPositionAccessorNode, isSnaphot);
				final CursorKey scanCursorKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.Scan, cursorIndex);
				cursorConverterNodeMap.put(scanCursorKey, scanCursorConverterNode);

				final PropertyCursorNode<Double> scanCursorNode = createCursorNode(scanCursorConverterNode);
				this.cursorNodeMap.put(scanCursorKey, scanCursorNode);

				final double scanMidPosition = (scanCursorNode.getMaxValueNode().getValue()
						+ scanCursorNode.getMinValueNode().getValue()) / 2.0;
				cursorRefNodeMap.put(new MapKey2<>(EnumDimension.Scan, cursorIndex),
						new PropertyValueNode<>(scanMidPosition));

				cursorUnitNodeMap.put(scanCursorKey, createScanCursorUnitNode(preferencesNode,
						motionNode.getTrajectoryNode(), transducerReferenceNode, rafaleNode));
			}

			if (availables.contains(EnumDimension.Shot) || availables.contains(EnumDimension.ShotAngle)
					|| availables.contains(EnumDimension.Channel) || availables.contains(EnumDimension.Soundpath))
			{
				// Channel and Soundpath
				// Shot and ShotAngle
				final ICursorConverterNode<Double> shotCursorConverterNode = createShotCursorConverterNode(
						modelModeNode, motionNode, rafaleNode, gateId, isSnaphot);

				final IImpactUnitNode shotUnitNode = createShotCursorUnitNode(motionNode.getTrajectoryNode(),
						transducerReferenceNode, rafaleNode, gateId);

				// shot
				final CursorKey shotCursorKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.Shot, cursorIndex);
				cursorConverterNodeMap.put(shotCursorKey, shotCursorConverterNode);
				// Only the data cursor (index 0) gets a delegate. Cursors 1 and 2 get plain cursor
				// nodes.
				if (cursorIndex == 0)
					cursorNodeMap.put(shotCursorKey, createCursorNodeWithDelegate(shotCursorConverterNode,
							new CursorDelegate(EnumDimension.Shot)
							{
								{
									// The instance initializer registers this delegate in the
									// current cursor's list at construction. That list is later
									// handed to the cursor behaviour.
									delegates.add(this);
								}
							}));
				else
					cursorNodeMap.put(shotCursorKey, createCursorNode(shotCursorConverterNode));

				cursorUnitNodeMap.put(shotCursorKey, shotUnitNode);

				// shot angle
				if (!ImpactTools.isMono(rafaleNode.getValue()) && !isEquipment())
				{
					final CursorKey angleShotCursorKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.ShotAngle,
							cursorIndex);
					// ShotAngle shares the Shot converter and unit node, so both cursors move over
					// the same shot range. ShotAngle is only added for non-mono rafales outside
					// equipment mode.
					cursorConverterNodeMap.put(angleShotCursorKey, shotCursorConverterNode);
					if (cursorIndex == 0)
						cursorNodeMap.put(angleShotCursorKey, createCursorNodeWithDelegate(shotCursorConverterNode,
								new CursorDelegate(EnumDimension.ShotAngle)
								{
									{
										delegates.add(this);
									}
								}));
					else
						cursorNodeMap.put(angleShotCursorKey, createCursorNode(shotCursorConverterNode));

					cursorUnitNodeMap.put(angleShotCursorKey, shotUnitNode);
				}

				// map des input
				final IRONode<Integer> raypathInputNode = context.getRaypathInputNode(salvoId, gateId);
				this.raypathInputNodeMap.put(shotCursorKey, raypathInputNode);

				final IListRONode<RayPath3D> raypathListNode = context.getShotRaypathListNode(salvoId, gateId, false);
				final IListRONode<RayPath3D> raypathDirectListNode = context.getShotRaypathListNode(salvoId, gateId, true);

				// The Shot key for cursor 0 is used for every cursorIndex, so all three cursors
				// read raypaths and times at the data cursor's shot. Cursor 0 is installed in the
				// first iteration, so this lookup never misses on later passes.
				final CursorKey dataShotCursorKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.Shot, 0);
				final IRONode<Integer> shotIndexNode = cursorNodeMap.get(dataShotCursorKey).getIndexNode();
				final IRONode<Integer> raypathIndexNode = new AComputeNode<Integer>(Integer.class, shotIndexNode,
						raypathListNode.getSizeNode())
				{

					@Override
					protected Integer computePropertyValue()
					{
						final int rafaleSize = raypathListNode.getSizeNode().getValue();
						final int shotIndex = shotIndexNode.getValue();
						// Picks the raypath for the current skew and shot. The raypath list holds
						// skewCount equal blocks, so the block start is skewId * (rafaleSize /
						// skewCount). For example, 60 raypaths, skewCount 3, skewId 2 and
						// shotIndex 5 give 2 * 20 + 5 = 45. This is integer division, so a
						// skewCount of 0 throws ArithmeticException, and a size that is not a
						// multiple of skewCount drops the remainder.
						return (skewId * (rafaleSize / skewCount)) + shotIndex;
					}
				};

				final IRONode<RayPath3D> raypathNode = new ListElementRONode<RayPath3D>(RayPath3D.class, raypathListNode,
						raypathIndexNode)
				{

					{
						// The index node is registered as internal so that it shares the lifecycle
						// of this element node.
						addToInternal(raypathIndexNode);
					}
				};

				// The direct raypath node uses the same index as the refracted one, so both always
				// point at the same shot.
				final IRONode<RayPath3D> raypathDirectNode = new ListElementRONode<>(RayPath3D.class, raypathDirectListNode,
						raypathIndexNode);

				this.raypathNodeMap.put(shotCursorKey, raypathNode);
				this.raypathDirectNodeMap.put(shotCursorKey, raypathDirectNode);

				// channel
				final ICursorConverterNode<Double> channelCursorConverterNode = createChannelCursorConverterNode(
						modelModeNode, rafaleNode);
				final CursorKey channelCursorKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.Channel, cursorIndex);
				cursorConverterNodeMap.put(channelCursorKey, channelCursorConverterNode);
				cursorNodeMap.put(channelCursorKey, createCursorNode(channelCursorConverterNode));
				cursorUnitNodeMap.put(channelCursorKey, createChannelCursorUnitNode());

				// soundpath
				final IListRONode<Double> startTimeListNode = context.createShotStartTimeListNode(salvoId, gateId, true);
				final IListRONode<Double> endTimeListNode = context.createShotEndTimeListNode(salvoId, gateId, true);
				final IRONode<Double> periodNode = context.createPeriodNode(salvoId, gateId);

				// Start and end times are indexed by the shot index alone, without the skew offset
				// used for raypaths.
				final IRONode<Double> startTimeNode = new ListElementRONode<Double>(Double.class, startTimeListNode,
						shotIndexNode)
				{
					{
						addToInternal(startTimeListNode);
					}
				};
				final IRONode<Double> endTimeNode = new ListElementRONode<Double>(Double.class, endTimeListNode,
						shotIndexNode)
				{
					{
						addToInternal(endTimeListNode);
					}
				};

				final ICursorConverterNode<Double> soundpathCursorConverterNode = new TimeCursorConverterNode(
						startTimeNode, endTimeNode, periodNode)
				{
					{
						addToInternal(startTimeNode);
						addToInternal(endTimeNode);
						addToInternal(periodNode);
					}
				};
				final CursorDelegate delegateSoundpathCursor = new CursorDelegate(EnumDimension.Soundpath)
				{
					{
						delegates.add(this);
					}
				};

				// The depth mode node is built once per salvo and reused by every gate, skew and
				// cursor of that salvo.
				IRONode<EnumAscanUnit> modeDepthNode = mapDepthModeNode.computeIfAbsent(salvoId,
						key -> buildDepthModeNode(rafaleNode));

				final CursorKey soundpathCursorKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.Soundpath,
						cursorIndex);
				cursorConverterNodeMap.put(soundpathCursorKey, soundpathCursorConverterNode);
				// Soundpath always gets a delegate, for all three cursor indexes, unlike Shot.
				cursorNodeMap.put(soundpathCursorKey,
						createCursorNodeWithDelegate(soundpathCursorConverterNode, delegateSoundpathCursor));
				cursorUnitNodeMap.put(soundpathCursorKey, createDepthUnitNode(rafaleNode, gateId, modeDepthNode,
						context.getPreferencesNode().getDistanceUnitNode(), pieceNode, raypathNode, raypathInputNode,
						modelModeNode));

				// frequency
				final ICursorConverterNode<Double> frequencyCursorConverterNode = createFrequencyCursorConverterNode(
						modelModeNode, startTimeNode, endTimeNode, rafaleNode, salvoId, gateId);
				final CursorKey frequencyCursorKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.Frequency,
						cursorIndex);
				cursorConverterNodeMap.put(frequencyCursorKey, frequencyCursorConverterNode);
				cursorNodeMap.put(frequencyCursorKey, createCursorNode(frequencyCursorConverterNode));
				cursorUnitNodeMap.put(frequencyCursorKey, createFrequencyUnitNode(preferencesNode));
			}

			if (availables.contains(EnumDimension.Distance) || availables.contains(EnumDimension.Depth))
			{
				final CursorKey depthCursorKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.Depth, cursorIndex);
				final CursorKey distanceCursorKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.Distance, cursorIndex);

				// With salvoId -1 there is no single rafale, so depth and distance come from the
				// merged converters, and the behaviour is CursorBehaviourMerged with no shot or
				// soundpath node.
				if (salvoId == -1)
				{
					final List<ICursorConverterNode<Double>> subDepthCursorConverterNodeList = new ArrayList<>(
							context.getSalvoIdSet().size());
					final List<ICursorConverterNode<Double>> subDistanceCursorConverterNodeList = new ArrayList<>(
							context.getSalvoIdSet().size());
					// salvoId -1 is the merged view. Its depth and distance cursors merge one
					// converter per real salvo, so -1 itself is excluded from the loop.
					for (final int subSalvoId : CollectionUtil.exclude(context.getSalvoIdSet(), -1))
					{
						final IRaypathCursorGrObjNodeProvider firstRaypathProvider = getFirstRaypathCursorNodeProvider(
								subSalvoId, gateId, skewId, EnumDimension.Shot);
						final IListRONode<RayPath3D> raypathListNode = firstRaypathProvider.getLimitedRaypathListNode();

						// Each salvo's raypaths are moved into the merged frame by that salvo's
						// transformation before depth and distance are computed.
						final IRONode<Transformation3D> transformationNode = context.getMergedTransformNode(subSalvoId);
						// Génération d'une rafale interne transformée
						final IListRONode<RayPath3D> transformedRaypathListNode = new AListRONode<RayPath3D>(
								raypathListNode.getSizeNode())
						{

							{
								// Both the raypath list and the transformation are dependencies,
								// so a change to either one recomputes the transformed list.
								addDependency(raypathListNode);
								addDependency(addToInternal(transformationNode));
							}

							@Override
							protected RayPath3D computeValueAt(int index)
							{
								final Transformation3D transformation = transformationNode.getValue();
								final RayPath3D raypath = raypathListNode.getValueAt(index);
								// A missing raypath stays null instead of being transformed.
								if (raypath != null)
								{
									// The trajectory array is cloned so that transforming it
									// leaves the source raypath's points untouched. The array
									// holds x,y,z triples, so length / 3 points are transformed
									// with a stride of 3.
									final double[] transformedTrajectories = raypath.trajectoires.clone();
									transformation.applyOnPoints(transformedTrajectories, 0,
											transformedTrajectories.length / 3, 3);
									return new RayPath3D(transformedTrajectories, raypath.tps);
								}
								return null;
							}

						};

						final IListRONode<Double> startTimeListNode = context.createShotStartTimeListNode(subSalvoId,
								gateId, true);
						final IListRONode<Double> endTimeListNode = context.createShotEndTimeListNode(subSalvoId, gateId,
								true);

						subDepthCursorConverterNodeList.add(new DepthCursorConverterNode(transformedRaypathListNode,
								startTimeListNode, endTimeListNode)
						{
							{
								addToInternal(transformedRaypathListNode);
								addToInternal(startTimeListNode);
								addToInternal(endTimeListNode);
							}
						});
						subDistanceCursorConverterNodeList.add(new DistanceCursorConverterNode(transformedRaypathListNode,
								startTimeListNode, endTimeListNode, false));
					}

					final ICursorConverterNode<Double> depthCursorConverterNode = new MergedCursorConverterNode(
							subDepthCursorConverterNodeList)
					{
						{
							subDepthCursorConverterNodeList.forEach(n -> addToInternal(n));
						}
					};

					cursorConverterNodeMap.put(depthCursorKey, depthCursorConverterNode);
					cursorNodeMap.put(depthCursorKey, createCursorNodeWithDelegate(depthCursorConverterNode,
							new CursorDelegate(EnumDimension.Depth)
							{
								{
									delegates.add(this);
								}
							}));
					cursorUnitNodeMap.put(depthCursorKey, new DistanceImpactUnitNode(context.getPreferencesNode()));

					final ICursorConverterNode<Double> distanceCursorConverterNode = new MergedCursorConverterNode(
							subDistanceCursorConverterNodeList)
					{
						{
							subDistanceCursorConverterNodeList.forEach(n -> addToInternal(n));
						}
					};

					cursorConverterNodeMap.put(distanceCursorKey, distanceCursorConverterNode);
					cursorNodeMap.put(distanceCursorKey, createCursorNodeWithDelegate(distanceCursorConverterNode,
							new CursorDelegate(EnumDimension.Distance)
							{
								{
									delegates.add(this);
								}
							}));
					cursorUnitNodeMap.put(distanceCursorKey, new DistanceImpactUnitNode(context.getPreferencesNode()));

					final PropertyCursorNode<Double> depthCursorNode = cursorNodeMap.get(depthCursorKey);
					final PropertyCursorNode<Double> distanceCursorNode = cursorNodeMap.get(distanceCursorKey);
					mapCursorBehaviour.put(new MapKey4<>(salvoId, gateId, skewId, cursorIndex),
							new CursorBehaviourMerged(depthCursorNode, distanceCursorNode, delegates));
				}
				else
				{
					final IRaypathCursorGrObjNodeProvider firstRaypathProvider = getFirstRaypathCursorNodeProvider(salvoId,
							gateId, skewId, EnumDimension.Shot);
					// These calls only create external nodes from skewId and skewCount. Their
					// results are not kept here.
					NodeFactory.getInstance().createExternalNode(skewId);
					NodeFactory.getInstance().createExternalNode(skewCount);

					final IListRONode<RayPath3D> raypathListNode = firstRaypathProvider.getLimitedRaypathListNode();
					final IListRONode<Double> startTimeListNode = context.createShotStartTimeListNode(salvoId, gateId,
							true);
					final IListRONode<Double> endTimeListNode = context.createShotEndTimeListNode(salvoId, gateId, true);

					// depth
					final ICursorConverterNode<Double> depthCursorConverterNode = new DepthCursorConverterNode(
							raypathListNode, startTimeListNode, endTimeListNode)
					{
						{
							addToInternal(startTimeListNode);
							addToInternal(endTimeListNode);
						}
					};

					// FTP, L0 and ATFM rafales switch the distance converter into a separate mode.
					final boolean isTFMOrL0 = ImpactTools.isBalayageFTP(rafale) || ImpactTools.isBalayageL0(rafale)
							|| ImpactTools.isBalayageATFM(rafale);
					final ICursorConverterNode<Double> distanceCursorConverterNode = new DistanceCursorConverterNode(
							raypathListNode, startTimeListNode, endTimeListNode, isTFMOrL0)
					{
						{
							addToInternal(raypathListNode);
							addToInternal(startTimeListNode);
							addToInternal(endTimeListNode);
						}
					};

					cursorConverterNodeMap.put(depthCursorKey, depthCursorConverterNode);
					cursorNodeMap.put(depthCursorKey, createCursorNodeWithDelegate(depthCursorConverterNode,
							new CursorDelegate(EnumDimension.Depth)
							{
								{
									delegates.add(this);
								}
							}));
					cursorUnitNodeMap.put(depthCursorKey, new DistanceImpactUnitNode(context.getPreferencesNode()));

					// distance
					cursorConverterNodeMap.put(distanceCursorKey, distanceCursorConverterNode);
					cursorNodeMap.put(distanceCursorKey, createCursorNodeWithDelegate(distanceCursorConverterNode,
							new CursorDelegate(EnumDimension.Distance)
							{
								{
									delegates.add(this);
								}
							}));
					cursorUnitNodeMap.put(distanceCursorKey, new DistanceImpactUnitNode(context.getPreferencesNode()));

					final CursorKey soundpathCursorKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.Soundpath,
							cursorIndex);
					// The soundpath, depth and distance nodes share the same salvo, gate, skew and
					// cursor index. Soundpath only exists if the shot branch ran, so this lookup
					// can return null when only Distance or Depth is available.
					final PropertyCursorNode<Double> soundpathCursorNode = cursorNodeMap.get(soundpathCursorKey);
					final PropertyCursorNode<Double> depthCursorNode = cursorNodeMap.get(depthCursorKey);

					final PropertyCursorNode<Double> distanceCursorNode = cursorNodeMap.get(distanceCursorKey);
					final CursorKey dataShotCursorKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.Shot, 0);
					// The behaviour for every cursor is built on the shot node of cursor 0.
					final PropertyCursorNode<Double> shotCursorNode = cursorNodeMap.get(dataShotCursorKey);

					// Cursor 0 also receives the range gate and the angled flag. Cursors 1 and 2
					// receive neither.
					if (cursorIndex == 0)
						mapCursorBehaviour.put(
								new MapKey4<>(salvoId, gateId, skewId, cursorIndex), new CursorBehaviourData(shotCursorNode,
										soundpathCursorNode, depthCursorNode, distanceCursorNode, raypathListNode,
										rangeGateNode, delegates, skewCount, skewId, isAngled));
					else
						mapCursorBehaviour.put(
								new MapKey4<>(salvoId, gateId, skewId, cursorIndex), new CursorBehaviourMesRef(shotCursorNode,
										soundpathCursorNode, depthCursorNode, distanceCursorNode, raypathListNode, delegates,
										skewCount, skewId));
				}
			}

			// amplitude
			final ICursorConverterNode<Double> amplitudeCursorConverterNode = new AmplitudeCursorConverterNode(rafaleNode,
					ampRefNode, dynamicNode, context.getEnumSignalFormNode(salvoId), context.getModelModeNode());
			final CursorKey amplitudeCursorKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.Amplitude, cursorIndex);
			cursorConverterNodeMap.put(amplitudeCursorKey, amplitudeCursorConverterNode);
			cursorNodeMap.put(amplitudeCursorKey, createCursorNode(amplitudeCursorConverterNode));
			cursorUnitNodeMap.put(amplitudeCursorKey,
					createAmplitudeUnitNode(preferencesNode, rafaleNode, ampRefNode, context));

			// node converti
			for (final EnumDimension cursorType : EnumDimension.values())
			{
				final CursorKey cursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, cursorIndex);
				// Only dimensions that received a cursor node in this pass get a converted node
				// and are registered with the selection switches.
				final PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(cursorKey);
				if (cursorNode != null)
				{
					final UnitConverterNode cursorUnitConverterNode = new UnitConverterNode(cursorUnitNodeMap.get(cursorKey));
					final ConvertedCursorNode<Double, Double> convertedCursorNode = new ConvertedCursorNode<>(Double.class,
							cursorNode, cursorUnitConverterNode);
					this.convertedCursorNodeMap.put(cursorKey, convertedCursorNode);

					// The selection switches are keyed by CursorKey, so selecting salvo, gate,
					// skew, type and index picks the matching converted node and unit type.
					selectedCursorNode.addRefNode(cursorKey, convertedCursorNode);
					selectedFirstCursorNode.addRefNode(cursorKey, convertedCursorNode);
					selectedSecondCursorNode.addRefNode(cursorKey, convertedCursorNode);
					selectedThirdCursorNode.addRefNode(cursorKey, convertedCursorNode);
					selectedCursorUnitTypeNode.addRefNode(cursorKey, cursorUnitNodeMap.get(cursorKey).getUnitTypeNode());
				}
			}
		}

		// Without a view context, cursors are built but nothing is attached to a view.
		if (viewContext != null)
		{
			// sauvegarde du viewcontext selon le salvoId et la gate
			viewContextMap.put(new MapKey2<>(salvoId, gateId), viewContext);
			addViewContext(viewContext, salvoId, gateId, skewId);
		}

		ICursorBehaviour behaviourCursorData = mapCursorBehaviour.get(new MapKey4<>(salvoId, gateId, skewId, 0));
		ICursorBehaviour behaviourCursorMes = mapCursorBehaviour.get(new MapKey4<>(salvoId, gateId, skewId, 1));
		ICursorBehaviour behaviourCursorRef = mapCursorBehaviour.get(new MapKey4<>(salvoId, gateId, skewId, 2));

		// Cursor links are created only when all three behaviours exist. In the merged case and
		// when Distance and Depth are unavailable, no behaviour exists, so no links are created.
		if (behaviourCursorData != null && behaviourCursorMes != null && behaviourCursorRef != null)
		{
			// The data cursor follows the Shot and ShotAngle of both the measurement and reference
			// cursors.
			behaviourCursorData.addCursorLink(behaviourCursorMes.createCursorLink(EnumDimension.Shot));
			behaviourCursorData.addCursorLink(behaviourCursorMes.createCursorLink(EnumDimension.ShotAngle));
			behaviourCursorData.addCursorLink(behaviourCursorRef.createCursorLink(EnumDimension.Shot));
			behaviourCursorData.addCursorLink(behaviourCursorRef.createCursorLink(EnumDimension.ShotAngle));
		}
	}
}
