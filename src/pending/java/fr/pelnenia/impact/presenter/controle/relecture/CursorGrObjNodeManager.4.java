package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListElementRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NCopyListRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.RefNode;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.AnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.CalibrationTofdConvNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.EnumInspectionFaceNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TofdToolsNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.IRaypathCursorGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ITofdCursorGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.ImpactTools;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public class CursorGrObjNodeManager {
    private final INode<ModelMode> modelModeNode;
    private final RefNode<Integer> visibleCursorCountRefNode;
    private final RefNode<Integer> visibleCursorCountRefTOFDNode;

    private final Map<CursorKey, IRONode<RayPath3D>> raypathNodeMap;
    private final Map<CursorKey, IRONode<RayPath3D>> raypathDirectNodeMap;
    private final Map<CursorKey, PropertyCursorNode<Double>> cursorNodeMap;

    private final Map<CursorKey, ITofdCursorGrObjNodeProvider> tofdCursorNodeProviderMap;
    private final Map<CursorKey, IRaypathCursorGrObjNodeProvider> raypathCursorNodeProviderMap;
    private final Map<MapKey2<Integer, Integer>, IListRONode<RayPath3D>> scanRaypathListNodeMap = new HashMap<>();
    private final Map<MapKey2<Integer, Integer>, IListRONode<RayPath3D>> scanRaypathDirectListNodeMap = new HashMap<>();

    private final ICursorGrObjNodeContext context;

    // public methods
    public ITofdCursorGrObjNodeProvider getTofdCursorNodeProvider(final int salvoId, final int gateId, final int skewId, final EnumDimension cursorType, final int cursorIndex) {
        final CursorKey cursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, cursorIndex);
        ITofdCursorGrObjNodeProvider tofdCursorNodeProvider = tofdCursorNodeProviderMap.get(cursorKey);
        if (tofdCursorNodeProvider == null) {
            final RafaleNode rafaleNode = context.getRafaleNode(salvoId);
            final CalibrationTofdConvNode calibTofdNode = rafaleNode.getCalibrationTirsNode().getCalibrationTofdConvNode();
            final TrajectoryAxisNode firstAxisNode = context.getMotionNode().getTrajectoryNode().getFirstAxisNode();
            final AnalysisTransducerReferenceNode transducerReferenceNode = context.getAnalysisOffsetNode()
                    .getMapTransducerReferenceNode().getElementNode(rafaleNode.getTransducerEmissionNode());
            final IRONode<EnumTypeOnde> typeOndeNode = rafaleNode.getTransducerEmissionNode().getSabotNode()
                    .getGeometrieSabotNode().getSabotInclineNode().getTypeOndeNode();
            final MateriauNode materiauNode = context.getPieceNode().getMateriauNode();
            final TofdToolsNode tofdToolsNode = context.getTofdToolsNode(salvoId, gateId);

            // The TOFD curve is drawn only along an encoded first axis and only once calibration
            // is done. The salvo's own TOFD tools calibration takes over from the convention
            // calibration whenever a tools node value is present.
            final IRONode<Boolean> curveDisplayedNode = new AComputeNode<Boolean>(Boolean.class) {
                @Override
                protected Boolean computePropertyValue() {
                    if (tofdToolsNode.getValue() != null) {
                        return firstAxisNode.getTypeNode().getValue() == TrajectoryAxisNode.TrajectoryAxisType.Encoded && tofdToolsNode.getCalibrationNode().getCalibratedNode().getValue();
                    } else {
                        return firstAxisNode.getTypeNode().getValue() == TrajectoryAxisNode.TrajectoryAxisType.Encoded && calibTofdNode.getCalibratedNode().getValue();
                    }
                }

                {
                    // Both calibration sources are listed as dependencies whichever one is active,
                    // so switching tools on or off re-evaluates the node.
                    addDependency(tofdToolsNode);
                    addDependency(tofdToolsNode.getCalibrationNode().getCalibratedNode());
                    addDependency(calibTofdNode.getCalibratedNode());
                    addDependency(firstAxisNode.getTypeNode());
                }
            };

            final IRONode<Double> orientationNode = transducerReferenceNode.getOrientationNode();
            // A null wave type falls back to the longitudinal wave speed, so the speed is always
            // defined while the wave type is unset.
            final IRONode<Double> speedNode = new SwitchedRONode<EnumTypeOnde, Double>(Double.class, typeOndeNode) {
                {
                    addRefNode(null, materiauNode.getVitesseOndeLNode());
                    addRefNode(EnumTypeOnde.ONDE_L, materiauNode.getVitesseOndeLNode());
                    addRefNode(EnumTypeOnde.ONDE_T, materiauNode.getVitesseOndeTNode());
                }
            };

            // The PCS and TD values come from the tools calibration only when it is present and
            // calibrated; in every other case the computed convention values are used. This
            // condition is stricter than the one on line 78, which accepts an uncalibrated tools
            // node as long as it exists.
            final IRONode<Double> pcsNode = new AComputeNode<Double>(Double.class) {
                @Override
                protected Double computePropertyValue() {
                    if (tofdToolsNode.getValue() != null && tofdToolsNode.getCalibrationNode().getCalibratedNode().getValue()) {
                        return tofdToolsNode.getCalibrationNode().getPCSNode().getValue();
                    } else {
                        return calibTofdNode.getComputedPCSNode().getValue();
                    }
                }

                {
                    addDependency(tofdToolsNode);
                    addDependency(tofdToolsNode.getCalibrationNode().getPCSNode());
                    addDependency(calibTofdNode.getComputedPCSNode());
                }
            };

            final IRONode<Double> tdNode = new AComputeNode<Double>(Double.class) {
                @Override
                protected Double computePropertyValue() {
                    if (tofdToolsNode.getValue() != null && tofdToolsNode.getCalibrationNode().getCalibratedNode().getValue()) {
                        return tofdToolsNode.getCalibrationNode().getTDNode().getValue();
                    } else {
                        return calibTofdNode.getComputedTDNode().getValue();
                    }
                }

                {
                    addDependency(tofdToolsNode);
                    addDependency(tofdToolsNode.getCalibrationNode().getTDNode());
                    addDependency(calibTofdNode.getComputedTDNode());
                }
            };

            final IRONode<Color> colorNode;
            // The cursor index picks the colour. Any index other than 0, 1 or 2 throws before
            // anything is stored in the map.
            switch (cursorIndex) {
            case 0:
                colorNode = NodeFactory.getInstance().createExternalNode(UiColorFactory.General.View.CURSOR_1);
                break;
            case 1:
                colorNode = NodeFactory.getInstance().createExternalNode(UiColorFactory.General.View.CURSOR_2);
                break;
            case 2:
                colorNode = NodeFactory.getInstance().createExternalNode(UiColorFactory.General.View.CURSOR_3);
                break;
            default:
                throw new UnsupportedOperationException();
            }
            tofdCursorNodeProvider = new TofdCursorNodeProvider(curveDisplayedNode, orientationNode, tdNode, pcsNode, speedNode, colorNode);

            tofdCursorNodeProviderMap.put(cursorKey, tofdCursorNodeProvider);
        }

        return tofdCursorNodeProvider;
    }

    /**
     * Builds and caches the raypath cursor provider for a Shot or Scan cursor. The other cursor
     * types are rejected with UnsupportedOperationException.
     */
    private IRaypathCursorGrObjNodeProvider getRaypathCursorNodeProvider(final int salvoId, final int gateId, final int numPlan, final EnumDimension cursorType, final int cursorIndex) {
        final CursorKey cursorKey = new CursorKey(salvoId, gateId, numPlan, cursorType, cursorIndex);
        IRaypathCursorGrObjNodeProvider raypathCursorNodeProvider = raypathCursorNodeProviderMap.get(cursorKey);
        if (raypathCursorNodeProvider == null) {
            final ListPropertyNode<Transducer> listTransducerNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode()
                    .getTransducersNode().getListTransducerNode();

            final PieceParametriqueNode pieceNode = context.getPieceNode();
            final CodeurNode codeurNode = context.getCodeurNode();
            final MotionNode motionNode = context.getMotionNode();
            final AnalysisOffsetNode analysisOffsetNode = context.getAnalysisOffsetNode();
            final EnumInspectionFaceNode inspectionFaceNode = context.getPositionningNode(salvoId).getEnumInspectionFaceNode();
            final RafaleNode rafaleNode = context.getRafaleNode(salvoId);
            final IListRONode<RayPath3D> raypathListNode;
            final IListRONode<RayPath3D> raypathDirectListNode;
            final IListRONode<Double> startListNode;
            final IListRONode<Double> endListNode;

            // The cursor node for this exact key has to exist before the provider is requested;
            // the provider follows its index node to choose which raypath to show.
            final INode<Integer> raypathIndexNode = cursorNodeMap.get(cursorKey).getIndexNode();

            // For a Shot cursor the raypaths and time windows are taken straight from the per-shot
            // lists of the context.
            if (cursorType == EnumDimension.Shot) {
                raypathListNode = context.getShotRaypathListNode(salvoId, gateId, false);
                raypathDirectListNode = context.getShotRaypathListNode(salvoId, gateId, true);

                startListNode = context.createShotStartTimeListNode(salvoId, gateId, true);
                endListNode = context.createShotEndTimeListNode(salvoId, gateId, true);
            } else if (cursorType == EnumDimension.Scan) {
                // Scan cursors get their raypath list by replaying the raypath of the Shot cursor
                // with the same salvo, gate, plane and index, so that Shot cursor must already be
                // registered in cursorNodeMap and raypathNodeMap. If it is missing,
                // cursorNodeMap.get on line 245 throws a NullPointerException.
                boolean isRelecture = modelModeNode.getValue().isRelecture();
                IListRONode<RayPath3D> localRaypathListNode;
                IListRONode<RayPath3D> localRaypathDirectListNode;
                final CursorKey shotCursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Shot, cursorIndex);
                final CursorKey incrementCursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Increment, cursorIndex);
                // Without an increment cursor, the first increment is used
                IRONode<Integer> incrementIndexNode;
                // When there is no increment cursor, a constant node fixed at 0 is used instead.
                // In that case the scan raypaths are always computed at the first increment.
                final PropertyCursorNode<Double> incrementCursorNode = cursorNodeMap.get(incrementCursorKey);
                if (incrementCursorNode != null) {
                    incrementIndexNode = incrementCursorNode.getIndexNode();
                } else {
                    IRONode<Integer> zero = NodeFactory.getInstance().createExternalNode(0);
                    incrementIndexNode = zero;
                }
                // In relecture mode the trajectory and transducer reference come from the analysis
                // offset node; otherwise they come from the motion references. Both branches fill
                // the same cache maps, so whichever mode runs first for a salvo and gate decides
                // the cached list.
                if (isRelecture) {
                    final MotionTrajectoryNode trajectoryNode = analysisOffsetNode.getTrajectoryNode();
                    final ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode = analysisOffsetNode.getMapTransducerReferenceNode().getElementNode(rafaleNode.getTransducerEmissionNode());

                    final MapKey2<Integer, Integer> scanRaypathKey = new MapKey2<>(salvoId, gateId);
                    // The cache key is only (salvoId, gateId), so the first Scan cursor built for
                    // a salvo and gate fixes the shot raypath and increment index captured in the
                    // lambda. Later cursor indices or planes for the same pair reuse that list
                    // instead of building their own.
                    localRaypathListNode = scanRaypathListNodeMap.computeIfAbsent(scanRaypathKey,
                                k -> {
                                    return computeScanRaypathListNode(pieceNode, codeurNode, motionNode.getReferencesNode()
                                            .getSpecimenReferenceNode(), trajectoryNode, analysisOffsetNode
                                            .getGroupReferenceNode(), rafaleNode, transducerReferenceNode, inspectionFaceNode,
                                            incrementIndexNode,
                                            raypathNodeMap.get(shotCursorKey), listTransducerNode);
                                }
                            );
                    localRaypathDirectListNode = scanRaypathDirectListNodeMap.computeIfAbsent(scanRaypathKey,
                                k -> {
                                    return computeScanRaypathListNode(pieceNode, codeurNode, motionNode.getReferencesNode()
                                            .getSpecimenReferenceNode(), trajectoryNode, analysisOffsetNode
                                            .getGroupReferenceNode(), rafaleNode, transducerReferenceNode, inspectionFaceNode,
                                            incrementIndexNode,
                                            raypathDirectNodeMap.get(shotCursorKey), listTransducerNode);
                                }
                            );
                } else {
                    final MotionTrajectoryNode trajectoryNode = motionNode.getTrajectoryNode();
                    final ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode = motionNode.getReferencesNode().getMapTransducerReferenceNode().getElementNode(rafaleNode.getTransducerEmissionNode());

                    final MapKey2<Integer, Integer> scanRaypathKey = new MapKey2<>(salvoId, gateId);
                    localRaypathListNode = scanRaypathListNodeMap.computeIfAbsent(scanRaypathKey,
                            k -> {
                                return computeScanRaypathListNode(pieceNode, codeurNode, motionNode.getReferencesNode()
                                        .getSpecimenReferenceNode(), trajectoryNode, motionNode.getReferencesNode().getGroupReferenceNode(),
                                        rafaleNode, transducerReferenceNode, inspectionFaceNode, incrementIndexNode,
                                        raypathNodeMap.get(shotCursorKey), listTransducerNode);
                            }
                    );
                    localRaypathDirectListNode = scanRaypathDirectListNodeMap.computeIfAbsent(scanRaypathKey,
                            k -> {
                                return computeScanRaypathListNode(pieceNode, codeurNode, motionNode.getReferencesNode()
                                        .getSpecimenReferenceNode(), trajectoryNode, motionNode.getReferencesNode().getGroupReferenceNode(),
                                        rafaleNode, transducerReferenceNode, inspectionFaceNode, incrementIndexNode,
                                        raypathDirectNodeMap.get(shotCursorKey), listTransducerNode);
                            }
                    );
                }

                // The scan start and end times follow the current shot of the matching Shot
                // cursor.
                final INode<Integer> shotIndexNode = cursorNodeMap.get(shotCursorKey).getIndexNode();
                final IListRONode<Double> localStartNode = context.createShotStartTimeListNode(salvoId, gateId, true);
                IRONode<Double> startNode = new ListElementRONode<Double>(Double.class, localStartNode, shotIndexNode) {
                    {
                        // Registering the inner list as an internal dependency ties its lifecycle
                        // to the element node that reads it.
                        addToInternal(localStartNode);
                    }
                };
                // A Scan cursor has a single shot, so its start time is repeated once per scan
                // raypath. This keeps startListNode and endListNode the same length as
                // raypathListNode, for example 40 raypaths give 40 copies of the same start value.
                startListNode = new NCopyListRONode<Double>(startNode, localRaypathListNode.getSizeNode()) {
                    {
                        addToInternal(startNode);
                    }
                };
                final IListRONode<Double> localEndNode = context.createShotEndTimeListNode(salvoId, gateId, true);
                IRONode<Double> endNode = new ListElementRONode<Double>(Double.class, localEndNode, shotIndexNode) {
                    {
                        addToInternal(localEndNode);
                    }
                };
                endListNode = new NCopyListRONode<Double>(endNode, localRaypathListNode.getSizeNode()) {
                    {
                        addToInternal(endNode);
                    }
                };

                raypathListNode = localRaypathListNode;
                raypathDirectListNode = localRaypathDirectListNode;

            } else {
                throw new UnsupportedOperationException();
            }

            final IRONode<Color> colorNode;
            final IRONode<Color> colorBisNode;
            // Only three cursors are supported, each with a main colour and a shadow colour. Any
            // cursorIndex outside 0 to 2 throws and nothing is cached for that key.
            switch (cursorIndex) {
            case 0:
                colorNode = NodeFactory.getInstance().createExternalNode(UiColorFactory.General.View.CURSOR_1);
                colorBisNode = NodeFactory.getInstance().createExternalNode(UiColorFactory.General.View.CURSOR_1_SHADOW);
                break;
            case 1:
                colorNode = NodeFactory.getInstance().createExternalNode(UiColorFactory.General.View.CURSOR_2);
                colorBisNode = NodeFactory.getInstance().createExternalNode(UiColorFactory.General.View.CURSOR_2_SHADOW);
                break;
            case 2:
                colorNode = NodeFactory.getInstance().createExternalNode(UiColorFactory.General.View.CURSOR_3);
                colorBisNode = NodeFactory.getInstance().createExternalNode(UiColorFactory.General.View.CURSOR_3_SHADOW);
                break;
            default:
                throw new UnsupportedOperationException();
            }

            // TOFD mode is read once, when the provider is created, and is not tracked afterwards.
            // A provider cached for a salvo keeps its visibility rule even if the salvo's mode
            // changes later.
            boolean isTofd = ImpactTools.isTOFDMode(context.getRafaleNode(salvoId).getValue());
            final INode<Boolean> visibleNode = new VisibleNode(cursorIndex, visibleCursorCountRefNode, visibleCursorCountRefTOFDNode, isTofd);

            final IRONode<EnumUnit> distanceUnitNode = context.getPreferencesNode().getDistanceUnitNode();
            final IRONode<Integer> inputIndexNode = context.getRaypathInputNode(salvoId, gateId);
            raypathCursorNodeProvider = new RaypathCursorNodeProvider(raypathListNode, raypathDirectListNode, raypathIndexNode, startListNode, endListNode,
                    colorNode, colorBisNode, visibleNode, pieceNode, distanceUnitNode, inputIndexNode);

            raypathCursorNodeProviderMap.put(cursorKey, raypathCursorNodeProvider);
        }

        return raypathCursorNodeProvider;
    }
}
