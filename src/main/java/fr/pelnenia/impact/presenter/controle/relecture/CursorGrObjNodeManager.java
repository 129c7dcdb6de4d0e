/*
 * Builds and owns the node graph behind the view cursors. For each salvo, gate and skew it creates
 * three cursors per dimension, each made of a converter node, a raw index node, a unit node and a
 * unit-converted node, kept in maps keyed by CursorKey. install fills the maps. The link methods
 * then bind cursor indices across gates, shot and angle, depth and distance, and shared mechanical
 * references. uninstall unbinds before it closes and clears everything. Switched nodes follow a
 * selected key built from the context's selection nodes, and setCursorGrObj turns cached providers
 * into graphic objects for a view.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.access.CaptureGateUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.MapKey4;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.RefNode;
import fr.pelnenia.impact.core.node.RefRONode;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.ICursorConverterNode;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ICursorGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.IRaypathCursorGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ITofdCursorGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumMecaLinkType;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import fr.pelnenia.impact.core.node.AListRONode;
import fr.pelnenia.impact.core.node.ListElementRONode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.node.DistanceImpactUnitNode;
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
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.MergedCursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.TimeCursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.converter.node.UnitConverterNode;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.xtools.dn.propertyvaluenode.PropertyValueNode;
import fr.pelnenia.impact.core.node.IAdjustableNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import java.awt.Color;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NCopyListRONode;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.AnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.CalibrationTofdConvNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.EnumInspectionFaceNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.TofdToolsNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.ScanningTransducerOffsetNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.MapAnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.SpecimenReferenceNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.GroupReference;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.SpecimenReference;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.utils.pos.ScanningPositionAccessorNode;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.xtools.dn.converter.IBidirectionalDataConverter;
import java.util.EnumSet;
import org.jdesktop.beansbinding.Converter;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.data.GateDataAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.converter.CursorConverter;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import java.util.Iterator;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.ChannelUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.scanning.node.ScanningUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.shot.node.AtfmProfileShotUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.shot.node.ShotUnitNode;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.model.TofdToolsMapNode;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.node.AmplitudeImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.node.DepthImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.node.TofdDepthImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.node.TofdToolsDepthImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.frequency.FrequencyImpactUnitNode;
import fr.pelnenia.impact.presenter.calibration.bartserver.BartServerCursorGrObjNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.BasicCursorConverterNode;
import fr.pelnenia.impact.util.GateKey;
import fr.pelnenia.impact.utils.AtfmProfileShotCountNode;
import fr.pelnenia.impact.utils.ChannelCountNode;
import fr.pelnenia.impact.utils.ShotCountNode;
import java.util.logging.Logger;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.tools.graphic.node.LimitedRaypathListNode;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.CursorDeltaBoxGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.CursorGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.RaypathCursorGrObj2;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.TofdCursorGrObj;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.CursorState;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.model.data.frame.data.PeakGateData;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.utils.raypath.projector.IRaypathProjector;
import fr.pelnenia.impact.utils.raypath.projector.XYRaypathProjector;
import fr.pelnenia.impact.utils.raypath.projector.YRRaypathProjector;
import fr.pelnenia.impact.utils.raypath.projector.YThetaRaypathProjector;
import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Orientation3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.m2m.hal.settings.data.interfaces.IGate;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.imagerie.algo.fft.FFTUtil;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.FrequencyCursorConverterNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.impact.util.ModelConstants;
import java.util.Optional;

/**
 * Holds mutable state across calls. The selection reference nodes stay unbound until install
 * points them at the context. The three link flags and mecanicalCursorLinkType make each link and
 * unlink call act only once. The provider maps cache objects until uninstall releases them. Every
 * map starts empty, so lookups return null until install has run.
 */
public class CursorGrObjNodeManager {

  /** current ModelMode node */
  private final INode<ModelMode> modelModeNode;

  /**
   * Current node context
   */
  private final ICursorGrObjNodeContext context;

  /**
   * Cursor reference map
   */
  private final Map<MapKey2<EnumDimension, Integer>,IPropertyValueNode<Double>> cursorRefNodeMap;

  /** salvoId */
  private final RefNode<Integer> selectedCursorSalvoIdRefNode;

  /** gateId */
  private final RefNode<Integer> selectedCursorGateIdRefNode;

  /** skewId */
  private final RefNode<Integer> selectedCursorSkewIdRefNode;

  /** EnumDimension */
  private final RefNode<EnumDimension> selectedCursorTypeRefNode;

  /** cursor index */
  private final RefNode<Integer> selectedCursorIndexRefNode;

  /** available cursor types */
  private final RefRONode<Set<EnumDimension>> cursorTypeAvailableSetRefNode;

  /** visible cursor count */
  private final RefNode<Integer> visibleCursorCountRefNode;
  /** visible cursor count in TOFD mode */
  private final RefNode<Integer> visibleCursorCountRefTOFDNode;


  /** selected cursor key */
  private final INode<CursorKey> selectedCursorKeyNode;

  /**
   * Same salvo, gate, skew and type as the selected key, but with the cursor index fixed to 0.
   * selectedFirstCursorNode therefore tracks the first cursor of whatever dimension is selected.
   */
  private final IRONode<CursorKey> selectedFirstCursorKeyNode;

  /**
   * Index fixed to 1; feeds selectedSecondCursorNode.
   */
  private final IRONode<CursorKey> selectedSecondCursorKeyNode;

  /**
   * Index fixed to 2; feeds selectedThirdCursorNode.
   */
  private final IRONode<CursorKey> selectedThirdCursorKeyNode;

  /** raypath input nodes */
  private final Map<CursorKey,IRONode<Integer>> raypathInputNodeMap;

  /** cursor position along RayPath from raypathInputNode */
  private final Map<CursorKey,IRONode<RayPath3D>> raypathNodeMap;

  /** cursor position along RayPath direct from raypathInputNode */
  private final Map<CursorKey,IRONode<RayPath3D>> raypathDirectNodeMap;

  /** cursor offset with the nodeLink map */
  private final Map<CursorKey,IRONode<Double>> cursorLinkOffsetNodeMap;

  /** cursor converter nodes */
  private final Map<CursorKey,ICursorConverterNode<Double>> cursorConverterNodeMap;

  /** raw cursor nodes */
  private final Map<CursorKey,PropertyCursorNode<Double>> cursorNodeMap;

  /** cursor raw unit type */
  private final Map<EnumDimension,EnumUnit> cursorRawUnitNodeMap;

  /** converted cursor nodes */
  private final Map<CursorKey,ConvertedCursorNode<Double,Double>> convertedCursorNodeMap;

  /**
   * Draw priority passed to view.addGrObj for the first cursor object. It is either a constant or
   * a node recomputed from the selected cursor index, chosen once in the constructor.
   */
  private final IRONode<Integer> firstCursorPriorityNode;

  /**
   * Priority of the angled raypath object added for sectorial or linear angled scans in raypath
   * views.
   */
  private final IRONode<Integer> firstRaypathCursorPriorityNode;

  /**
   * Priority of the second cursor object, chosen the same way as the first.
   */
  private final IRONode<Integer> secondCursorPriorityNode;

  /**
   * Priority of the third cursor object.
   */
  private final IRONode<Integer> thirdCursorPriorityNode;

  // map des view context par salvoId et gateId
  private final Map<MapKey2<Integer,Integer>,IIbstViewContext> viewContextMap;

  // map de mode depth avec comme id le salvoId
  private final Map<Integer,IRONode<EnumAscanUnit>> mapDepthModeNode ;

  /** Map of cursor behaviours */
  private final Map<MapKey4<Integer, Integer, Integer, Integer>, CursorBehaviourUtil.ICursorBehaviour> mapCursorBehaviour;

  /** Map of Gate Range Type */
  private final Map<Integer,IRONode<CaptureGateUtil.EGateRangeType>> mapRangeGateNode;

  /** switched node for selected CursorKey */
  private final SwitchedCursorNode<CursorKey,Double> selectedCursorNode;

  /** switched node for first selected CursorKey */
  private final SwitchedCursorNode<CursorKey,Double> selectedFirstCursorNode;

  /** switched node for second selected CursorKey */
  private final SwitchedCursorNode<CursorKey,Double> selectedSecondCursorNode;

  /** switched node for third selected CursorKey */
  private final SwitchedCursorNode<CursorKey,Double> selectedThirdCursorNode;

  /** SwitchedRONode for selected CursorKey unit type*/
  private final SwitchedRONode<CursorKey,EnumUnit> selectedCursorUnitTypeNode;

  /** disable node (cursors are neither selectable nor editable when true) */
  private final RefRONode<Boolean> disableNode;

  /** gateId cursorType */
  private final Map<CursorKey,ICursorGrObjNodeProvider> cursorNodeProviderMap;

  /** gateId cursorType */
  private final Map<CursorKey,ITofdCursorGrObjNodeProvider> tofdCursorNodeProviderMap;

  /** gateId cursorType */
  private final Map<CursorKey,IRaypathCursorGrObjNodeProvider> raypathCursorNodeProviderMap;

  /** scanId gateId */
  private final Map<MapKey2<Integer,Integer>,IListRONode<RayPath3D>> scanRaypathListNodeMap = new HashMap<>();

  /**
   * Cache of scan-direction raypath lists built from the direct shot raypath, keyed by salvo and
   * gate like scanRaypathListNodeMap. uninstall closes and removes the entries.
   */
  private final Map<MapKey2<Integer,Integer>,IListRONode<RayPath3D>> scanRaypathDirectListNodeMap = new HashMap<>();

  /**
   * View contexts whose probe quantities are bound to cursor index nodes. Because it is a set,
   * addViewContext can skip a context already bound and releaseAllViewContext unbinds each one
   * once.
   */
  private final Set<IIbstViewContext> viewContextSet;

  /**
   * Current mecanical cursor linking type
   */
  private EnumMecaLinkType mecanicalCursorLinkType = EnumMecaLinkType.WITH_OFFSET;

  /**
   * True between linkGateCursors and unlinkGateCursors; it keeps both from running twice in a row.
   */
  private boolean gateCursorLinked;

  /**
   * True between linkShotCursors and unlinkShotCursors.
   */
  private boolean shotCursorLinked;

  /**
   * True between linkDepthDistanceCursors and unlinkDepthDistanceCursors.
   */
  private boolean depthCursorLinked;

  /** cursor node links */
  private final Map<CursorKey,NodeLink<Double>> nodeLinkMap;

  /** cursor unit type */
  private final Map<CursorKey,IImpactUnitNode> cursorUnitNodeMap;

  /**
   * Runs the fallback that replaces a selected cursor type missing from the available set; it is
   * invalidated by the set node and by resetCursor.
   */
  private final AMultiInvalidationTrigger cursorTypeTrigger;

  /**
   * Converter nodes created by buildDataConverter for soundpath gate links. unlinkGateCursors
   * closes them and empties the list.
   */
  private final List<INodeBinding<?>> bindings = new ArrayList<>();

  /**
   * Only allocates empty maps and unbound reference nodes, so no cursor exists until install runs.
   * The one outside value read here is the platform flag, which decides whether draw priorities
   * are constants or follow the selection.
   */
  public CursorGrObjNodeManager(ICursorGrObjNodeContext context) {
    this.context = context;
    this.selectedCursorSalvoIdRefNode = new RefNode<Integer>(Integer.class);
    this.selectedCursorGateIdRefNode = new RefNode<Integer>(Integer.class);
    this.selectedCursorSkewIdRefNode = new RefNode<Integer>(Integer.class);
    this.selectedCursorTypeRefNode = new RefNode<EnumDimension>(EnumDimension.class);
    this.selectedCursorIndexRefNode = new RefNode<Integer>(Integer.class);
    // Built with null rather than a type class. It reads through to the context's available-type
    // set only after install binds it, and uninstall unbinds it again.
    this.cursorTypeAvailableSetRefNode = new RefRONode<Set<EnumDimension>>(null);
    this.visibleCursorCountRefNode = new RefNode<Integer>(Integer.class) ;
    this.visibleCursorCountRefTOFDNode = new RefNode<Integer>(Integer.class) ;

    this.mapDepthModeNode = new HashMap<>();
    this.mapCursorBehaviour = new HashMap<>();
    this.mapRangeGateNode = new HashMap<>();

    // Falls back to the first available cursor type when the selected one is no longer available
    this.cursorTypeTrigger = new AMultiInvalidationTrigger() {

      @Override
      protected void invalidated() {
        Set<EnumDimension> cursorTypeSet = cursorTypeAvailableSetRefNode.getValue();
        // A null or empty set keeps the current selection. Otherwise an unavailable type is
        // replaced by the first element the set's iterator yields, so the winner depends on the
        // set's iteration order. Example: with Depth selected and the set iterating Amplitude then
        // Soundpath, the selection becomes Amplitude.
        if (cursorTypeSet!=null && !cursorTypeSet.isEmpty()) {
          if (!cursorTypeSet.contains(selectedCursorTypeRefNode.getValue())) {
            selectedCursorTypeRefNode.setValue(cursorTypeSet.iterator().next());
          }
        }
      }

    };
    // Registering the available-type node makes any invalidation of it run invalidated(). install
    // invalidates that set on purpose, and resetCursor invalidates the trigger directly.
    this.cursorTypeTrigger.addDependencies(this.cursorTypeAvailableSetRefNode);

    // Combines the five selection reference nodes into one CursorKey node. CursorSelectedNode also
    // writes to it, and the written key is split back into those five nodes.
    this.selectedCursorKeyNode = new SelectedCursorKeyNode(selectedCursorSalvoIdRefNode,selectedCursorGateIdRefNode,selectedCursorSkewIdRefNode,selectedCursorTypeRefNode,selectedCursorIndexRefNode);
    // The three keyed variants share the salvo, gate, skew and type nodes but replace the index
    // with a constant node of 0, 1 or 2. They therefore always name the same dimension as the
    // selection, at a fixed cursor index.
    this.selectedFirstCursorKeyNode = new SelectedCursorKeyNode(selectedCursorSalvoIdRefNode,selectedCursorGateIdRefNode,selectedCursorSkewIdRefNode,selectedCursorTypeRefNode,NodeFactory.getInstance().createExternalNode(Integer.valueOf(0)));
    this.selectedSecondCursorKeyNode = new SelectedCursorKeyNode(selectedCursorSalvoIdRefNode,selectedCursorGateIdRefNode,selectedCursorSkewIdRefNode,selectedCursorTypeRefNode,NodeFactory.getInstance().createExternalNode(Integer.valueOf(1)));
    this.selectedThirdCursorKeyNode = new SelectedCursorKeyNode(selectedCursorSalvoIdRefNode,selectedCursorGateIdRefNode,selectedCursorSkewIdRefNode,selectedCursorTypeRefNode,NodeFactory.getInstance().createExternalNode(Integer.valueOf(2)));
    this.raypathInputNodeMap = new HashMap<>();
    this.raypathNodeMap = new HashMap<>();
    this.raypathDirectNodeMap = new HashMap<>();
    this.cursorLinkOffsetNodeMap = new HashMap<>();
    this.cursorConverterNodeMap = new HashMap<>();
    this.cursorRefNodeMap = new HashMap<>();
    this.cursorNodeMap = new HashMap<>();
    this.cursorUnitNodeMap = new HashMap<>();
    this.cursorRawUnitNodeMap = new HashMap<>();
    this.convertedCursorNodeMap = new HashMap<>();
    // Read once here; a later change of the platform flag does not switch between constant and
    // selection-driven priorities.
    boolean isPCTargetNode = DefaultContext.getGlobalContext().getPlatformPropertyNodesProvider().getIsPCTargetNode().getValue();
    if(isPCTargetNode){
      // On that platform the priorities never change: 1 for the three cursor objects and 2 for the
      // angled raypath object.
      this.firstCursorPriorityNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(1));
      this.firstRaypathCursorPriorityNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(2));
      this.secondCursorPriorityNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(1));
      this.thirdCursorPriorityNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(1));
    }
    else {
      // Priorities follow the currently selected cursor
      this.firstCursorPriorityNode = createPriorityNode(selectedCursorKeyNode,0,0,1);
      // Arguments are (cursor index, priority when selected, priority otherwise). With the first
      // cursor selected, the first cursor gets 0 and its raypath object 1. With the second
      // selected, those two get 1 and 2 and the second cursor drops to 0. A null selection gives 1
      // to all four.
      this.firstRaypathCursorPriorityNode = createPriorityNode(selectedCursorKeyNode,0,1,2);
      this.secondCursorPriorityNode = createPriorityNode(selectedCursorKeyNode,1,0,1);
      this.thirdCursorPriorityNode = createPriorityNode(selectedCursorKeyNode,2,0,1);
    }
    this.viewContextMap = new HashMap<>();
    // Each switched node starts with no branches. install adds one branch per CursorKey pointing
    // at that key's converted cursor and uninstall removes them, so each node shows the cursor
    // named by its key node.
    this.selectedCursorNode = new SwitchedCursorNode<CursorKey,Double>(Double.class,selectedCursorKeyNode);
    this.selectedFirstCursorNode = new SwitchedCursorNode<CursorKey,Double>(Double.class,selectedFirstCursorKeyNode);
    this.selectedSecondCursorNode = new SwitchedCursorNode<CursorKey,Double>(Double.class,selectedSecondCursorKeyNode);
    this.selectedThirdCursorNode = new SwitchedCursorNode<CursorKey,Double>(Double.class,selectedThirdCursorKeyNode);
    // Exposes the unit type of whichever converted cursor the selected key names, fed by the unit
    // nodes registered in install.
    this.selectedCursorUnitTypeNode = new SwitchedRONode<CursorKey,EnumUnit>(EnumUnit.class,selectedCursorKeyNode);
    this.cursorNodeProviderMap = new HashMap<>();
    this.tofdCursorNodeProviderMap = new HashMap<>();
    this.raypathCursorNodeProviderMap = new HashMap<>();
    this.viewContextSet = new HashSet<>();
    this.nodeLinkMap = new HashMap<>();
    // A local mode node that starts at Relecture. setModelMode updates it together with the
    // context, and the mode-dependent choices in install, the providers, isEquipment and isBart
    // read it.
    this.modelModeNode = NodeFactory.getInstance().createExternalNode(ModelMode.Relecture);
    // Unbound until install sets a constant false node or a caller passes its own through
    // setDisableNode. The EditableNode instances in the providers negate it.
    this.disableNode = new RefRONode<>(Boolean.class);

    // Filled once and independent of install, so getCursorRawUnitType answers even before any
    // cursor exists.
    installRawUnit(cursorRawUnitNodeMap);
  }

  /**
   * Gives each dimension the unit its raw, unconverted value is expressed in. The default branch
   * throws, so an EnumDimension constant without a case here makes every construction fail instead
   * of leaving a missing entry.
   */
  private static void installRawUnit(Map<EnumDimension, EnumUnit > cursorRawUnitNodeMap) {
    for (EnumDimension ct:EnumDimension.values()) {
      switch (ct) {
        case Amplitude:
          cursorRawUnitNodeMap.put(ct,EnumUnit.NONE);
        break;
        case Channel:
          cursorRawUnitNodeMap.put(ct,EnumUnit.NONE);
        break;
        case Soundpath:
          cursorRawUnitNodeMap.put(ct,EnumUnit.MICROSECONDS);
          break;
        case Increment:
          cursorRawUnitNodeMap.put(ct,EnumUnit.NONE);
          break;
        case Scan:
          cursorRawUnitNodeMap.put(ct,EnumUnit.NONE);
          break;
        case Shot:
          cursorRawUnitNodeMap.put(ct,EnumUnit.NONE);
          break;
        case ShotAngle:
          cursorRawUnitNodeMap.put(ct,EnumUnit.NONE);
          break;
        case Distance:
          cursorRawUnitNodeMap.put(ct,EnumUnit.MILIMETER);
          break;
        case Depth:
          cursorRawUnitNodeMap.put(ct,EnumUnit.MILIMETER);
          break;
        // X, Y and Z fall through to one shared unitless entry.
        case X:
          case Y:
            case Z:
          cursorRawUnitNodeMap.put(ct,EnumUnit.NONE);
          break;
        case Frequency:
          cursorRawUnitNodeMap.put(ct,EnumUnit.MEGAHERZ);
          break;
        default:
          throw new RuntimeException();
      }
    }
  }

  /**
   * Re-checks the selected cursor type against the available cursor types.
   */
  public void resetCursor(){
    // Invalidating the trigger directly re-runs the fallback even when the available set itself
    // has not changed, for example after the selected type was set from outside.
    this.cursorTypeTrigger.invalidate();
  }

  public ICursorGrObjNodeContext getContext() {
    return context;
  }

  public INode<EditionMode> getEditionModeNode() {
    return getContext().getEditionModeNode();
  }

  /**
   * Nodes that depend on modelModeNode, such as the depth-mode node, follow the change. Values
   * read once with getValue() during install, like the transducer reference map or the shot count
   * source, keep the mode seen then until the next install.
   */
  public void setModelMode(ModelMode modelMode) {
    this.modelModeNode.setValue(modelMode);
    this.context.setModelMode(modelMode);
  }

  /**
   * The next install replaces this reference with a constant false node, so a caller-supplied
   * disable node must be set again after install.
   */
  public void setDisableNode(IRONode<Boolean> disableNode) {
    this.disableNode.setRefNode(disableNode);
  }

  public RefRONode<Boolean> getDisableNode() {
    return disableNode;
  }

  /**
   * Full rebuild. uninstall first drops every earlier cursor and binding, then each salvo and gate
   * of the context is installed with numPlan as the skew. Linking comes last because the link
   * methods look up cursors of several gates at once and would miss gates not yet installed.
   */
  public void install(IIbstViewContext viewContext,int numPlan) {
    this.uninstall();

    // Cursors start selectable and editable; a custom disable node has to be set after this point.
    this.disableNode.setRefNode(NodeFactory.getInstance().getFalseConstNode());
    for (int salvoId:context.getSalvoIdSet()) {
      for (int gateId:context.getGateIdSet(salvoId)) {
        install(viewContext,salvoId,gateId,numPlan);
      }
    }

    // The per-gate install bound the selected skew reference to this context node, so setting it
    // here moves the selected key to the installed skew.
    this.context.getSelectedSkewIdNode().setValue(numPlan);

    // uninstall leaves the mechanical link type at NONE, so this call takes its NONE path and
    // binds increment and scan cursors with the transducer offset. The other three link calls
    // start from cleared flags for the same reason.
    this.linkMecanicalCursorsWithOffset();
    this.linkGateCursors();
    this.linkShotCursors();
    this.linkDepthDistanceCursors();
  }

  final HashMap<Integer,List<Integer>> skews = new HashMap<>();

  /**
   * Records each skew installed for a salvo in first-seen order; a skew already listed is not
   * added again.
   */
  private void setInstallSkew(int salvo, int skew){
    if(skews.containsKey(salvo)==false){
      List<Integer> listSkews = new ArrayList<>();
      listSkews.add(skew);
      skews.put(salvo, listSkews);
    }
    else{
      List<Integer> listSkews = skews.get(salvo);
      if(listSkews.contains(skew)==false){
        listSkews.add(skew);
      }
    }
  }

  /**
   * Returns the first skew installed for the salvo, or 0 when the salvo was never installed.
   * Example: installing skews 2 then 0 for salvo 1 makes this return 2. The link, unlink and unit
   * getter methods build their keys with it, so they address only that skew's cursors.
   */
  private int getInstallSkew(int salvo){
    List<Integer> listSkews = skews.get(salvo);
    return listSkews!=null ?  listSkews.get(0): 0;
  }

  /**
   * Decides the A-scan unit used by a salvo's depth unit node, checked in this order: TFM salvo,
   * imported-laws scan, TOFD mode, then the model mode. It recomputes when the preference unit,
   * the local mode or the scan node changes. install caches one per salvo in mapDepthModeNode.
   */
  private IRONode<EnumAscanUnit> buildDepthModeNode(final RafaleNode rafaleNode){
    IRONode<EnumAscanUnit> result = new AComputeNode<EnumAscanUnit> (EnumAscanUnit.class, DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode(),
        modelModeNode, rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()
        ) {

      @Override
      protected EnumAscanUnit computePropertyValue() {
        ModelMode mode = modelModeNode.getValue();
        // A TFM salvo never reaches the checks below. Preparation modes choose TOF or SOUNDPATH
        // from the preference; every other mode returns TRUEDEPTH whatever the preference says.
        if (rafaleNode.getIsTfmNode().getValue()){
          if (mode.isPrepVerif()){
            if (DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue()==EnumAscanUnit.TOF){
              return EnumAscanUnit.TOF;
            } else{
              return EnumAscanUnit.SOUNDPATH;
            }
          }
          else{
            return EnumAscanUnit.TRUEDEPTH;
          }
        }

        // Map civa_laws
        if ( ImpactTools.isBalayageImportCivaLaws(rafaleNode.getValue()) ){
          return EnumAscanUnit.TOF ;
        }
        // Map T-M avec tofd
        boolean tofd = ImpactTools.isTOFDMode(rafaleNode.getValue());

        // TOFD keeps TOF only when TOF is the preference; any other preference, TRUEDEPTH
        // included, becomes SOUNDPATH.
        if ( tofd){
          if(DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue() == EnumAscanUnit.TOF)
            return EnumAscanUnit.TOF ;
          else
            return EnumAscanUnit.SOUNDPATH;
        }

        // Example: mode Calibration_AmplitudeManual with preference TRUEDEPTH returns SOUNDPATH,
        // because only TOF survives in that group. The listed bart and server modes return TOF
        // whatever the preference.
        switch (mode) {
          case Calibration_Bart_Conv:
          case Calibration_Bart_ExRy:
          case Calibration_Bart_IO:
          case Calibration_Bart_PA:
          case BartServer:
            return EnumAscanUnit.TOF;
          case PrepVerif_Equilibrage:
          case PrepVerif_VerificationCaleVitesse:
          case PrepVerif_VerificationSabotVitesse:
          case PrepVerif_VerificationSabotAngleHauteur:
          case Calibration_BeamBalancing:
          case Calibration_AmplitudeManual:
          case Calibration_AmplitudeMultiTCG:
            if (DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue()==EnumAscanUnit.TOF){
              return EnumAscanUnit.TOF;
            }
            else {
              return EnumAscanUnit.SOUNDPATH;
            }
          // Zero calibration passes the preference through, except TRUEDEPTH, which is replaced by
          // SOUNDPATH.
          case PrepVerif_ZeroCalibration:
            if(DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue()==EnumAscanUnit.TRUEDEPTH){
              return EnumAscanUnit.SOUNDPATH;
            }else{
              return DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue();
            }
          // Modes not listed keep the preference unchanged, TRUEDEPTH included.
          default:
            return DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue();
        }
      }

    };


    return result;
  }

  /**
   * Relecture takes the transducer reference from the analysis offsets; other modes take it from
   * the motion references. Both maps are keyed by the salvo's emission transducer node. The mode
   * is read once, so the returned node does not switch if the mode later changes.
   */
  private ATransducerReferenceNode<? extends TransducerReference> getTransducerReferenceNode(int salvoId) {
    RafaleNode rafaleNode = context.getRafaleNode(salvoId);
    if (modelModeNode.getValue().isRelecture()) {
      return context.getAnalysisOffsetNode().getMapTransducerReferenceNode().getElementNode(rafaleNode.getTransducerEmissionNode());
    } else {
      MotionNode motionNode = context.getMotionNode();
      return motionNode.getReferencesNode().getMapTransducerReferenceNode().getElementNode(rafaleNode.getTransducerEmissionNode());
    }
  }

  /**
   * Installs the given salvo and gate at skew 0.
   */
  public void install(IIbstViewContext viewContext,int salvoId,int gateId) {
    install(viewContext,salvoId,gateId,0);
  }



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
		// For each cursor index 0 to 2, this builds cursors only for the dimensions reported
		// available when it runs, then builds the amplitude cursor unconditionally. Finally it
		// wraps every raw cursor of that index in a unit-converted node registered with the
		// switched nodes. Behaviour links and view-context bindings are added after the loop.
		setInstallSkew(salvoId, skewId);
		// Each per-gate install re-points the selection references to the same context nodes, so
		// calling it for several gates leaves one consistent binding.
		selectedCursorSalvoIdRefNode.setRefNode(context.getSelectedSalvoIdNode());
		selectedCursorGateIdRefNode.setRefNode(context.getSelectedGateIdNode());
		selectedCursorTypeRefNode.setRefNode(context.getSelectedCursorTypeNode());
		selectedCursorIndexRefNode.setRefNode(context.getSelectedCursorIndexNode());

		selectedCursorSkewIdRefNode.setRefNode(context.getSelectedSkewIdNode());

		// Invalidating the context's set right after binding makes the cursor-type trigger
		// re-check the selected type against the salvo's available types.
		cursorTypeAvailableSetRefNode.setRefNode(context.getSelectedSalvoCursorTypeAvailableSetNode());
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

		// The salvo's reference amplitude and dynamic nodes feed both the amplitude converter and
		// the amplitude unit node built at the end of each loop pass.
		final IRONode<Double> ampRefNode = context.getAmpRefNode(salvoId);
		final IRONode<Double> dynamicNode = context.getDynamicNode(salvoId);
		// Position accessors of the increment and scan axes back the two mechanical cursors
		// through AxisPositionCursorConverterNode.
		final IRONode<IAxisPositionAccessor> incrementPositionAccessorNode = context
				.getIncrementPositionAccessorNode(salvoId, gateId);
		final IRONode<IAxisPositionAccessor> scanPositionAccessorNode = context
				.getScanningPositionAccessorNode(salvoId, gateId);

		// Stays null for the merged salvo. Otherwise the node is cached per salvo, so the first
		// install of a salvo fixes the relecture or other-mode variant until uninstall closes and
		// clears the cache.
		IRONode<CaptureGateUtil.EGateRangeType> rangeGateNode = null;
		if (salvoId != ModelConstants.ALL_SALVOS_ID) {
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
		// Sectorial, compound and linear angled scans all count as angled; only the index-0 data
		// behaviour receives this flag.
		final boolean isAngled = ImpactTools.isBalayageSectoriel(rafale) || ImpactTools.isBalayageCompound(rafale)
				|| ImpactTools.isBalayageLinearAngled(rafale);

		// Number of skews of the salvo. It splits the raypath list into equal blocks when a shot
		// index is turned into a raypath index.
		final int skewCount = ImpactTools.getSkewCount(rafale);
		// Snapshot of the dimensions available for the current mode, impact, preference unit and
		// displayed view type. Cursors of other dimensions are not created, even if they become
		// available later, until the next install.
		final Set<EnumDimension> availables = ImpactView2DTools.getCursorTypeAvailableList(
				getContext().getModelModeNode().getValue(), DefaultContext.getGlobalContext().getImpactNode().getValue(),
				salvoId, DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue(),
				getContext().getCurrentDisplayedTypeViewNode().getValue());
		// The index-0 pass must run first, because indices 1 and 2 read the index-0 shot cursor
		// from cursorNodeMap to select their raypath and time window.
		for (final int cursorIndex : MathUtil.count(3))
		{
			// Each anonymous CursorDelegate below adds itself to this list from its instance
			// initializer. The list therefore gathers the delegates of this cursor index in
			// creation order, and it is then handed to the index's behaviour.
			final List<CursorDelegate> delegates = new ArrayList<>();

			// Increment and scan use the same kind of axis-position converter, each over its own
			// accessor; snapshot mode is passed through to both.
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

				// The mechanical reference value starts at the middle of the cursor range: min 0
				// and max 200 give 100.
				final double incrementMidPosition = (incrementCursorNode.getMaxValueNode().getValue()
						+ incrementCursorNode.getMinValueNode().getValue()) / 2.0;
				// Keyed only by dimension and cursor index, so each later install replaces this
				// entry. When the mechanical link runs, the first-gate cursors of every salvo bind
				// to the one remaining reference node, which keeps them moving together.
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

			// Any of these four dimensions being available creates the whole family: shot,
			// channel, soundpath and frequency cursors, plus shot angle when allowed, together
			// with the shot's raypath nodes.
			if (availables.contains(EnumDimension.Shot) || availables.contains(EnumDimension.ShotAngle)
					|| availables.contains(EnumDimension.Channel) || availables.contains(EnumDimension.Soundpath))
			{
				// Channel and Soundpath
				// Shot and ShotAngle
				final ICursorConverterNode<Double> shotCursorConverterNode = createShotCursorConverterNode(
						modelModeNode, motionNode, rafaleNode, gateId, isSnaphot);

				// One unit node serves both the shot and shot-angle cursors of this index. Both
				// also use the same converter, so the two map an index to the same value.
				final IImpactUnitNode shotUnitNode = createShotCursorUnitNode(motionNode.getTrajectoryNode(),
						transducerReferenceNode, rafaleNode, gateId);

				// shot
				final CursorKey shotCursorKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.Shot, cursorIndex);
				cursorConverterNodeMap.put(shotCursorKey, shotCursorConverterNode);
				// Only the first cursor's shot node carries a delegate. Its overridden increment
				// and decrement report the new value to the behaviour, while indices 1 and 2 use
				// plain cursor nodes.
				if (cursorIndex == 0)
					cursorNodeMap.put(shotCursorKey, createCursorNodeWithDelegate(shotCursorConverterNode,
							new CursorDelegate(EnumDimension.Shot)
							{
								{
									// Double-brace initializer: the delegate registers itself in
									// the index's delegate list as soon as it is constructed.
									delegates.add(this);
								}
							}));
				else
					cursorNodeMap.put(shotCursorKey, createCursorNode(shotCursorConverterNode));

				cursorUnitNodeMap.put(shotCursorKey, shotUnitNode);

				// shot angle
				if (!ImpactTools.isMono(rafaleNode.getValue()) && !isEquipment())
				{
					// Shot-angle cursors exist only for multi-shot salvos outside the equipment
					// modes. Elsewhere, lookups for ShotAngle return null and the links that need
					// them skip.
					final CursorKey angleShotCursorKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.ShotAngle,
							cursorIndex);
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
				// Raypath input nodes are stored under the shot key so uninstall can close them.
				this.raypathInputNodeMap.put(shotCursorKey, raypathInputNode);

				// The second call passes true and feeds the direct raypath node; both lists are
				// read at the same raypath index.
				final IListRONode<RayPath3D> raypathListNode = context.getShotRaypathListNode(salvoId, gateId, false);
				final IListRONode<RayPath3D> raypathDirectListNode = context.getShotRaypathListNode(salvoId, gateId, true);

				// Every cursor index reads the shot index of the first cursor, so all three
				// cursors of a salvo and gate use the raypath and time window of the first
				// cursor's shot.
				final CursorKey dataShotCursorKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.Shot, 0);
				final IRONode<Integer> shotIndexNode = cursorNodeMap.get(dataShotCursorKey).getIndexNode();
				// Turns a shot index into an index in the full raypath list, which holds one equal
				// block per skew; it recomputes when the shot index or the list size changes.
				final IRONode<Integer> raypathIndexNode = new AComputeNode<Integer>(Integer.class, shotIndexNode,
						raypathListNode.getSizeNode())
				{

					@Override
					protected Integer computePropertyValue()
					{
						final int rafaleSize = raypathListNode.getSizeNode().getValue();
						final int shotIndex = shotIndexNode.getValue();
						// Integer division sizes each block. 120 raypaths over 3 skews give blocks
						// of 40, so skew 2 with shot 5 yields 2 * 40 + 5 = 85.
						return (skewId * (rafaleSize / skewCount)) + shotIndex;
					}
				};

				// The index node is added as an internal of the element node, which ties the
				// locally created index node to it. The direct element node below reads the same
				// index without doing so.
				final IRONode<RayPath3D> raypathNode = new ListElementRONode<RayPath3D>(RayPath3D.class, raypathListNode,
						raypathIndexNode)
				{

					{
						addToInternal(raypathIndexNode);
					}
				};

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
				// The period node completes the inputs of the soundpath time converter.
				final IRONode<Double> periodNode = context.createPeriodNode(salvoId, gateId);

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

				// The converter registers the three locally built input nodes as its internals, as
				// the element nodes above do with their lists.
				final ICursorConverterNode<Double> soundpathCursorConverterNode = new TimeCursorConverterNode(
						startTimeNode, endTimeNode, periodNode)
				{
					{
						addToInternal(startTimeNode);
						addToInternal(endTimeNode);
						addToInternal(periodNode);
					}
				};
				// The soundpath delegate is created for every cursor index, unlike the shot
				// delegate, which only index 0 gets.
				final CursorDelegate delegateSoundpathCursor = new CursorDelegate(EnumDimension.Soundpath)
				{
					{
						delegates.add(this);
					}
				};

				// One depth-mode node per salvo, built on first need and shared by all gates and
				// cursor indices of that salvo.
				IRONode<EnumAscanUnit> modeDepthNode = mapDepthModeNode.computeIfAbsent(salvoId,
						key -> buildDepthModeNode(rafaleNode));

				final CursorKey soundpathCursorKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.Soundpath,
						cursorIndex);
				cursorConverterNodeMap.put(soundpathCursorKey, soundpathCursorConverterNode);
				cursorNodeMap.put(soundpathCursorKey,
						createCursorNodeWithDelegate(soundpathCursorConverterNode, delegateSoundpathCursor));
				// The soundpath unit node is a depth unit node whose kind depends on TOFD and the
				// mode. It receives the current shot's raypath and the raypath input index.
				cursorUnitNodeMap.put(soundpathCursorKey, createDepthUnitNode(rafaleNode, gateId, modeDepthNode,
						context.getPreferencesNode().getDistanceUnitNode(), pieceNode, raypathNode, raypathInputNode,
						modelModeNode));

				// frequency
				final ICursorConverterNode<Double> frequencyCursorConverterNode = createFrequencyCursorConverterNode(
						modelModeNode, startTimeNode, endTimeNode, rafaleNode, salvoId, gateId);
				// The frequency converter uses the same start and end time nodes as the soundpath
				// converter of this index.
				final CursorKey frequencyCursorKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.Frequency,
						cursorIndex);
				cursorConverterNodeMap.put(frequencyCursorKey, frequencyCursorConverterNode);
				cursorNodeMap.put(frequencyCursorKey, createCursorNode(frequencyCursorConverterNode));
				cursorUnitNodeMap.put(frequencyCursorKey, createFrequencyUnitNode(preferencesNode));
			}

			// Depth and distance are built together when either one is available. The merged salvo
			// gets merged converters; other salvos get converters over the limited raypath list.
			if (availables.contains(EnumDimension.Distance) || availables.contains(EnumDimension.Depth))
			{
				final CursorKey depthCursorKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.Depth, cursorIndex);
				final CursorKey distanceCursorKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.Distance, cursorIndex);

				// The merged salvo has no data of its own. Its converters combine, sub-salvo by
				// sub-salvo, converters built over raypaths moved into the merged frame.
				if (salvoId == ModelConstants.ALL_SALVOS_ID)
				{
					final List<ICursorConverterNode<Double>> subDepthCursorConverterNodeList = new ArrayList<>(
							context.getSalvoIdSet().size());
					final List<ICursorConverterNode<Double>> subDistanceCursorConverterNodeList = new ArrayList<>(
							context.getSalvoIdSet().size());
					// Iterates every real salvo of the context, excluding the merged id itself.
					for (final int subSalvoId : CollectionUtil.exclude(context.getSalvoIdSet(), ModelConstants.ALL_SALVOS_ID))
					{
						// Requires the sub-salvo's shot cursor for this gate and skew to be
						// installed already, because the raypath provider reads its index node.
						// The merged salvo therefore has to be installed after its sub-salvos.
						final IRaypathCursorGrObjNodeProvider firstRaypathProvider = getFirstRaypathCursorNodeProvider(
								subSalvoId, gateId, skewId, EnumDimension.Shot);
						final IListRONode<RayPath3D> raypathListNode = firstRaypathProvider.getLimitedRaypathListNode();

						// Transformation of the sub-salvo into the merged frame; it becomes an
						// internal dependency of the transformed list.
						final IRONode<Transformation3D> transformationNode = context.getMergedTransformNode(subSalvoId);
						// Génération d'une rafale interne transformée
						final IListRONode<RayPath3D> transformedRaypathListNode = new AListRONode<RayPath3D>(
								raypathListNode.getSizeNode())
						{

							{
								addDependency(raypathListNode);
								addDependency(addToInternal(transformationNode));
							}

							@Override
							protected RayPath3D computeValueAt(int index)
							{
								// Each element is recomputed on demand from the source list and
								// the current transformation.
								final Transformation3D transformation = transformationNode.getValue();
								final RayPath3D raypath = raypathListNode.getValueAt(index);
								if (raypath != null)
								{
									// The points are cloned so the source raypath stays untouched.
									// Trajectories hold x, y, z triples, so an array of 12 values
									// is transformed as 4 points; the times are reused as they
									// are.
									final double[] transformedTrajectories = raypath.trajectoires.clone();
									transformation.applyOnPoints(transformedTrajectories, 0,
											transformedTrajectories.length / 3, 3);
									return new RayPath3D(transformedTrajectories, raypath.tps);
								}
								// A missing source raypath stays missing in the transformed list.
								return null;
							}

						};

						final IListRONode<Double> startTimeListNode = context.createShotStartTimeListNode(subSalvoId,
								gateId, true);
						final IListRONode<Double> endTimeListNode = context.createShotEndTimeListNode(subSalvoId, gateId,
								true);

						// The depth and distance converters of each sub-salvo share its
						// transformed raypath list and its time lists; the distance converter is
						// built with its flag set to false.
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

					// One merged converter per dimension, with its sub-converters added as
					// internals.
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
					// Depth and distance of the merged salvo use a plain distance unit node from
					// the preferences.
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
					// One merged behaviour per cursor index, receiving the depth and distance
					// cursors and that index's delegates.
					mapCursorBehaviour.put(new MapKey4<>(salvoId, gateId, skewId, cursorIndex),
							new CursorBehaviourMerged(depthCursorNode, distanceCursorNode, delegates));
				}
				else
				{
					// Single-salvo branch. Providers are cached by key, so all three cursor
					// indices share the limited raypath list of the first cursor's shot provider.
					final IRaypathCursorGrObjNodeProvider firstRaypathProvider = getFirstRaypathCursorNodeProvider(salvoId,
							gateId, skewId, EnumDimension.Shot);
					NodeFactory.getInstance().createExternalNode(skewId);
					NodeFactory.getInstance().createExternalNode(skewCount);

					// Limited list taken from the shot provider, bounded by the shot's start and
					// end time lists.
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

					// The distance converter is told whether the scan is TFM, L0 or ATFM.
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

					// These lookups return null for dimensions not created in this pass; the
					// behaviours receive whatever the map holds.
					final CursorKey soundpathCursorKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.Soundpath,
							cursorIndex);
					final PropertyCursorNode<Double> soundpathCursorNode = cursorNodeMap.get(soundpathCursorKey);
					final PropertyCursorNode<Double> depthCursorNode = cursorNodeMap.get(depthCursorKey);

					final PropertyCursorNode<Double> distanceCursorNode = cursorNodeMap.get(distanceCursorKey);
					final CursorKey dataShotCursorKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.Shot, 0);
					final PropertyCursorNode<Double> shotCursorNode = cursorNodeMap.get(dataShotCursorKey);

					// The first cursor gets the data behaviour, which alone receives the range
					// gate node and the angled flag. The second and third cursors get the
					// measurement/reference behaviour. Both kinds use the index-0 shot cursor.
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
			// Amplitude is built for every cursor index, regardless of the available set.
			final CursorKey amplitudeCursorKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.Amplitude, cursorIndex);
			cursorConverterNodeMap.put(amplitudeCursorKey, amplitudeCursorConverterNode);
			cursorNodeMap.put(amplitudeCursorKey, createCursorNode(amplitudeCursorConverterNode));
			cursorUnitNodeMap.put(amplitudeCursorKey,
					createAmplitudeUnitNode(preferencesNode, rafaleNode, ampRefNode, context));

			// node converti
			for (final EnumDimension cursorType : EnumDimension.values())
			{
				// Every dimension is tried, but only keys with a raw cursor get a converted node.
				// Each of those has a unit node, because every creation above registers one.
				final CursorKey cursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, cursorIndex);
				final PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(cursorKey);
				if (cursorNode != null)
				{
					// The converted node shows the raw cursor value in the unit chosen by its unit
					// node.
					final UnitConverterNode cursorUnitConverterNode = new UnitConverterNode(cursorUnitNodeMap.get(cursorKey));
					final ConvertedCursorNode<Double, Double> convertedCursorNode = new ConvertedCursorNode<>(Double.class,
							cursorNode, cursorUnitConverterNode);
					this.convertedCursorNodeMap.put(cursorKey, convertedCursorNode);

					// The same converted node is registered under its key in all four switched
					// nodes, so each shows it whenever its key node names this key.
					selectedCursorNode.addRefNode(cursorKey, convertedCursorNode);
					selectedFirstCursorNode.addRefNode(cursorKey, convertedCursorNode);
					selectedSecondCursorNode.addRefNode(cursorKey, convertedCursorNode);
					selectedThirdCursorNode.addRefNode(cursorKey, convertedCursorNode);
					selectedCursorUnitTypeNode.addRefNode(cursorKey, cursorUnitNodeMap.get(cursorKey).getUnitTypeNode());
				}
			}
		}

		// A null view context only skips the probe bindings and the map entry that the relecture
		// synchronisation reads.
		if (viewContext != null)
		{
			// sauvegarde du viewcontext selon le salvoId et la gate
			viewContextMap.put(new MapKey2<>(salvoId, gateId), viewContext);
			addViewContext(viewContext, salvoId, gateId, skewId);
		}

		// Behaviours exist only if the depth/distance block ran for this salvo, gate and skew.
		ICursorBehaviour behaviourCursorData = mapCursorBehaviour.get(new MapKey4<>(salvoId, gateId, skewId, 0));
		ICursorBehaviour behaviourCursorMes = mapCursorBehaviour.get(new MapKey4<>(salvoId, gateId, skewId, 1));
		ICursorBehaviour behaviourCursorRef = mapCursorBehaviour.get(new MapKey4<>(salvoId, gateId, skewId, 2));

		// When behaviours exist for all three indices, the first one is given links to the Shot
		// and ShotAngle cursors, created by the second and third behaviours.
		if (behaviourCursorData != null && behaviourCursorMes != null && behaviourCursorRef != null)
		{
			behaviourCursorData.addCursorLink(behaviourCursorMes.createCursorLink(EnumDimension.Shot));
			behaviourCursorData.addCursorLink(behaviourCursorMes.createCursorLink(EnumDimension.ShotAngle));
			behaviourCursorData.addCursorLink(behaviourCursorRef.createCursorLink(EnumDimension.Shot));
			behaviourCursorData.addCursorLink(behaviourCursorRef.createCursorLink(EnumDimension.ShotAngle));
		}
	}

    /**
     * Uninstall the data set
     */
    public void uninstall() {
        // Disconnect
        unlinkMecanicalCursors();
        // Unlinking runs before any node is closed. The unlink methods find the bound cursors
        // through cursorNodeMap and the install skews, and after clearing they would find nothing
        // to unbind.
        unlinkGateCursors();
        unlinkShotCursors();
        unlinkDepthDistanceCursors();
        // The view contexts' probe bindings are removed before the cursor nodes they point to are
        // closed.
        releaseAllViewContext();

        // Per-salvo cached nodes are closed and the caches emptied, so the next install rebuilds
        // them for the mode current at that time.
        mapDepthModeNode.values().forEach(m -> m.close());
        mapDepthModeNode.clear();
        mapRangeGateNode.values().forEach(m -> m.close());
        mapRangeGateNode.clear();

        // Reset global RefNodes
        selectedCursorSalvoIdRefNode.resetRefNode();
        // Resetting the references detaches them from the context nodes; the selected key and the
        // switched nodes then see unbound inputs.
        selectedCursorGateIdRefNode.resetRefNode();
        selectedCursorTypeRefNode.resetRefNode();
        selectedCursorIndexRefNode.resetRefNode();
        selectedCursorSkewIdRefNode.resetRefNode();
        cursorTypeAvailableSetRefNode.resetRefNode();
        visibleCursorCountRefNode.resetRefNode();
        visibleCursorCountRefTOFDNode.resetRefNode();

        // The context releases its own resources after the references to its nodes have been
        // reset.
        context.release();

        // Close node link
        for ( NodeLink<Double> nodeLink : nodeLinkMap.values() ) {
            nodeLink.unlink();
        }
        nodeLinkMap.clear();

        // Remove cursors unit type
        for ( IImpactUnitNode cursorUnitNode : cursorUnitNodeMap.values() ) {
            cursorUnitNode.close();
        }
        cursorUnitNodeMap.clear();

        // Remove cursors
        for ( PropertyCursorNode<Double> cursorNode : cursorNodeMap.values() ) {
            // Siblings bound to the cursor's index node, such as gate, shot and view-context
            // bindings, are cut before the node is closed.
            cursorNode.getPropertyIndexNode().unbindBidirectionalSiblings();
            cursorNode.close();
        }
        cursorNodeMap.clear();

        // Remove converted cursors
        for (
            Map.Entry<CursorKey,
            ConvertedCursorNode<Double, Double>> entry : convertedCursorNodeMap.entrySet() ) {
            CursorKey cursorKey = entry.getKey();
            ConvertedCursorNode<Double, Double> convertedCursorNode = entry.getValue();
            // Branches are removed from the switched nodes before the converted node is closed, so
            // no switched node keeps a closed branch.
            selectedCursorNode.removeRefNode( cursorKey );
            selectedFirstCursorNode.removeRefNode( cursorKey );
            selectedSecondCursorNode.removeRefNode( cursorKey );
            selectedThirdCursorNode.removeRefNode( cursorKey );
            selectedCursorUnitTypeNode.removeRefNode( cursorKey );
            convertedCursorNode.close();
        }
        convertedCursorNodeMap.clear();

        // Converters close after the cursor and converted nodes that read them.
        for ( ICursorConverterNode<Double> cursorConverterNode : cursorConverterNodeMap.values() ) {
            cursorConverterNode.close();
        }
        cursorConverterNodeMap.clear();

        // Remove raypath input offset cursors
        for ( IRONode<?> raypathInputNode : raypathInputNodeMap.values() ) {
            raypathInputNode.close();
        }
        raypathInputNodeMap.clear();

        // scan raypath input list
        for ( IRONode<?> scanRaypathListNode : scanRaypathListNodeMap.values() ) {
            scanRaypathListNode.close();
        }
        scanRaypathListNodeMap.clear();

        // scan raypath input list
        for ( IRONode<?> scanRaypathListNode : scanRaypathDirectListNodeMap.values() ) {
            scanRaypathListNode.close();
        }
        scanRaypathDirectListNodeMap.clear();

        // Remove raypath cursors
        for ( IRONode<?> raypathNode : raypathNodeMap.values() ) {
            raypathNode.close();
        }
        raypathNodeMap.clear();

        // direct path node
        for ( IRONode<?> raypathNode : raypathDirectNodeMap.values() ) {
            raypathNode.close();
        }
        raypathDirectNodeMap.clear();

        // Remove cursor provider nodes
        for ( ICursorGrObjNodeProvider provider : cursorNodeProviderMap.values() ) {
            provider.getSelectedNode().close();
        }

        // Providers release the nodes they created; the raypath providers also close their time
        // lists and any nodes they built lazily.
        for ( ICursorGrObjNodeProvider producer : cursorNodeProviderMap.values() ) {
            producer.releaseResources();
        }
        cursorNodeProviderMap.clear();

        for ( ITofdCursorGrObjNodeProvider producer : tofdCursorNodeProviderMap.values() ) {
            producer.releaseResources();
        }
        tofdCursorNodeProviderMap.clear();

        for ( IRaypathCursorGrObjNodeProvider producer : raypathCursorNodeProviderMap.values() ) {
            producer.releaseResources();
        }
        raypathCursorNodeProviderMap.clear();

        // The disable reference is reset after the providers whose editable nodes read it have
        // been released.
        disableNode.resetRefNode();

        // link offset node
        for ( IRONode<Double> node : cursorLinkOffsetNodeMap.values() ) {
            node.close();
        }
        cursorLinkOffsetNodeMap.clear();

        // Remove Cursor behaviours
        for ( CursorBehaviourUtil.ICursorBehaviour behaviour : mapCursorBehaviour.values() ) {
            behaviour.release();
        }
        mapCursorBehaviour.clear();

        // Remove ViewContexts
        viewContextMap.clear();
        // The install skews are cleared last, because every unlink method above calls
        // getInstallSkew to rebuild the keys it unbinds.
        skews.clear();
    }

    /**
     * @return cursor key node
     */
    public INode<CursorKey> getSelectedCursorKeyNode() {
        // Writable: setting a key writes salvo, gate, type, index and skew into the five selection
        // reference nodes.
        return selectedCursorKeyNode;
    }

    /**
     * @return selected salvo id node
     */
    public INode<Integer> getSelectedCursorSalvoIdNode() {
        // The selection getters return the reference nodes themselves, so they read through to the
        // context nodes only while installed.
        return selectedCursorSalvoIdRefNode;
    }

    /**
     * @return selected gate id node
     */
    public INode<Integer> getSelectedCursorGateIdNode() {
        return selectedCursorGateIdRefNode;
    }

    public INode<Integer> getSelectedCursorSkewIdNode() {
        return selectedCursorSkewIdRefNode;
    }

    /**
     * @return selected cursor type node
     */
    public INode<EnumDimension> getSelectedCursorTypeNode() {
        return selectedCursorTypeRefNode;
    }

    /**
     * @return selected cursor index node
     */
    public INode<Integer> getSelectedCursorIndexNode() {
        return selectedCursorIndexRefNode;
    }

    /**
     * Reads the available-type set of the selected salvo from the context while installed.
     */
    public IRONode<Set<EnumDimension>> getCursorTypeAvailableSetNode() {
        return cursorTypeAvailableSetRefNode;
    }

    /**
     * @return number of visible cursor Node
     */
    public INode<Integer> getVisibleCursorCountNode() {
        return visibleCursorCountRefNode;
    }

    /**
     * @return number of visible cursor Node in TOFD mode
     */
    public INode<Integer> getVisibleCursorCountTOFDNode() {
        return visibleCursorCountRefTOFDNode;
    }

    /**
     * Raw cursors work in the index units of their converter. Returns null when the dimension was
     * not installed for that key.
     */
    public ICursorNode<Double> getFirstRawCursorNode(
            int salvoId,
            int gateId,
            int skewId,
            EnumDimension cursorType ) {
        CursorKey cursorKey = new CursorKey( salvoId, gateId, skewId, cursorType, 0 );
        return cursorNodeMap.get( cursorKey );
    }

    public ICursorNode<Double> getSecondRawCursorNode(
            int salvoId,
            int gateId,
            int skewId,
            EnumDimension cursorType ) {
        CursorKey cursorKey = new CursorKey( salvoId, gateId, skewId, cursorType, 1 );
        return cursorNodeMap.get( cursorKey );
    }

    public ICursorNode<Double> getThirdRawCursorNode(
            int salvoId,
            int gateId,
            int skewId,
            EnumDimension cursorType ) {
        CursorKey cursorKey = new CursorKey( salvoId, gateId, skewId, cursorType, 2 );
        return cursorNodeMap.get( cursorKey );
    }

    /**
     * Unit-converted counterparts of the raw cursors, again null for keys never installed.
     */
    public ConvertedCursorNode<Double, Double> getFirstCursorNode(
            int salvoId,
            int gateId,
            int skewId,
            EnumDimension cursorType) {
        CursorKey cursorKey = new CursorKey( salvoId, gateId, skewId, cursorType, 0 );
        return convertedCursorNodeMap.get( cursorKey );
    }

    public ConvertedCursorNode<Double, Double> getSecondCursorNode(
            int salvoId,
            int gateId,
            int skewId,
            EnumDimension cursorType) {
        CursorKey cursorKey = new CursorKey( salvoId, gateId, skewId, cursorType, 1 );
        return convertedCursorNodeMap.get( cursorKey );
    }

    public ConvertedCursorNode<Double, Double> getThirdCursorNode(
            int salvoId,
            int gateId,
            int skewId,
            EnumDimension cursorType) {
        CursorKey cursorKey = new CursorKey( salvoId, gateId, skewId, cursorType, 2 );
        return convertedCursorNodeMap.get( cursorKey );
    }

    /**
     * @return unit type node of the first cursor, or null if none is registered
     */
    public IRONode<EnumUnit> getCursorUnitTypeNode(
            int salvoId,
            int gateId,
            int skewId,
            EnumDimension cursorType) {
        CursorKey cursorKey = new CursorKey( salvoId, gateId, skewId, cursorType, 0 );

        if ( cursorUnitNodeMap.get( cursorKey ) != null ) {
            return cursorUnitNodeMap.get( cursorKey ).getUnitTypeNode();
        }

        return null;
    }

    /**
     * Convenience method using the install skew of the salvo.
     */
    public IRONode<EnumUnit> getCursorUnitTypeNode(
            int salvoId,
            int gateId,
            EnumDimension cursorType ) {
        // Example: with salvo 1 installed at skew 2, this resolves the key (1, gate, 2, type, 0).
        return getCursorUnitTypeNode( salvoId, gateId, getInstallSkew( salvoId ), cursorType );
    }

    public EnumUnit getCursorRawUnitType(EnumDimension cursorType) {
        // Reads the fixed table filled in the constructor, independent of install.
        return cursorRawUnitNodeMap.get( cursorType );
    }

    /**
     * @return selected cursor node
     */
    public ICursorNode<Double> getSelectedCursorNode() {
        // Switched node over the converted cursors; it shows the cursor of the selected key, type
        // and index included.
        return selectedCursorNode;
    }

    /**
     * Shows the first cursor of the selected dimension, whatever cursor index is selected.
     */
    public SwitchedCursorNode<CursorKey, Double> getSelectedFirstCursorNode() {
        return selectedFirstCursorNode;
    }

    public SwitchedCursorNode<CursorKey, Double> getSelectedSecondCursorNode() {
        return selectedSecondCursorNode;
    }

    public SwitchedCursorNode<CursorKey, Double> getSelectedThirdCursorNode() {
        return selectedThirdCursorNode;
    }

    public SwitchedRONode<CursorKey, EnumUnit> getSelectedCursorUnitTypeNode() {
        return selectedCursorUnitTypeNode;
    }

    /**
     * The numPlan argument is used as the skew id of the key.
     */
    public ICursorGrObjNodeProvider getFirstCursorNodeProvider(
            int salvoId,
            int gateId,
            int numPlan,
            EnumDimension cursorType ) {
        return getCursorNodeProvider( salvoId, gateId, numPlan, cursorType, 0 );
    }

    public ICursorGrObjNodeProvider getSecondCursorNodeProvider(
            int salvoId,
            int gateId,
            int numPlan,
            EnumDimension cursorType ) {
        return getCursorNodeProvider( salvoId, gateId, numPlan, cursorType, 1 );
    }

    public ICursorGrObjNodeProvider getThirdCursorNodeProvider(
            int salvoId,
            int gateId,
            int numPlan,
            EnumDimension cursorType ) {
        return getCursorNodeProvider( salvoId, gateId, numPlan, cursorType, 2 );
    }

    /**
     * Creates and caches one provider per key on first request, and later requests return the
     * cached provider. Its nodes therefore keep the settings seen at creation, such as the TOFD
     * flag, until uninstall releases it.
     */
    private ICursorGrObjNodeProvider getCursorNodeProvider(
            int salvoId,
            int gateId,
            int numPlan,
            EnumDimension cursorType,
            int cursorIndex
    ) {
        CursorKey cursorKey = new CursorKey( salvoId, gateId, numPlan, cursorType, cursorIndex );
        ICursorGrObjNodeProvider cursorNodeProvider = cursorNodeProviderMap.get( cursorKey );

        if ( cursorNodeProvider == null ) {
            // May be null when the dimension was not installed for this key; the provider is still
            // created and cached.
            IAdjustableNode<Double> valueNode = cursorNodeMap.get( cursorKey );
            IRONode<EnumDimension> cursorTypeNode = NodeFactory.getInstance().createExternalNode( cursorType );
            IImpactUnitNode unitNode = cursorUnitNodeMap.get( cursorKey );
            // True when this key counts as selected under the rules of CursorSelectedNode; writing
            // true selects it.
            INode<Boolean> selectedNode = new CursorSelectedNode( selectedCursorKeyNode, cursorKey );
            // Selectable and editable are two separate EditableNode instances over the same
            // disable node, so both follow it identically.
            IRONode<Boolean> selectableNode = new EditableNode( disableNode );
            IRONode<Boolean> editableNode = new EditableNode( disableNode );
            IRONode<Color> colorNode;
            IRONode<Color> colorBisNode;

            // Cursor colours and their shadow colours depend only on the cursor index; an index
            // outside 0 to 2 throws.
            switch ( cursorIndex ) {
                case 0:
                    colorNode = NodeFactory.getInstance().createExternalNode( UiColorFactory.General.View.CURSOR_1 );
                    colorBisNode = NodeFactory.getInstance().createExternalNode( UiColorFactory.General.View.CURSOR_1_SHADOW );
                    break;
                case 1:
                    colorNode = NodeFactory.getInstance().createExternalNode( UiColorFactory.General.View.CURSOR_2 );
                    colorBisNode = NodeFactory.getInstance().createExternalNode( UiColorFactory.General.View.CURSOR_2_SHADOW );
                    break;
                case 2:
                    colorNode = NodeFactory.getInstance().createExternalNode( UiColorFactory.General.View.CURSOR_3 );
                    colorBisNode = NodeFactory.getInstance().createExternalNode( UiColorFactory.General.View.CURSOR_3_SHADOW );
                    break;
                default:
                    throw new UnsupportedOperationException();
            }

            // Read once per provider from the salvo's current scan.
            boolean isTofd = ImpactTools.isTOFDMode( context.getRafaleNode(salvoId).getValue() );
            // Visible while the cursor index is below the visible count; TOFD salvos use the TOFD
            // count.
            INode<Boolean> visibleNode = new VisibleNode( cursorIndex, visibleCursorCountRefNode, visibleCursorCountRefTOFDNode, isTofd);
            cursorNodeProvider = new CursorNodeProvider(
                    valueNode,
                    cursorTypeNode,
                    unitNode,
                    selectedNode,
                    selectableNode,
                    editableNode,
                    colorNode,
                    colorBisNode,
                    visibleNode
            );
            cursorNodeProviderMap.put( cursorKey, cursorNodeProvider );
        }

        return cursorNodeProvider;
    }

    /**
     * Raypath providers exist only for Shot and Scan cursors; the numPlan argument is the skew id.
     */
    public IRaypathCursorGrObjNodeProvider getFirstRaypathCursorNodeProvider(
            int salvoId,
            int gateId,
            int numPlan,
            EnumDimension cursorType ) {
        return getRaypathCursorNodeProvider( salvoId, gateId, numPlan, cursorType, 0 );
    }

    public IRaypathCursorGrObjNodeProvider getSecondRaypathCursorNodeProvider(
            int salvoId,
            int gateId,
            int numPlan,
            EnumDimension cursorType ) {
        return getRaypathCursorNodeProvider( salvoId, gateId, numPlan, cursorType, 1 );
    }

    public IRaypathCursorGrObjNodeProvider getThirdRaypathCursorNodeProvider(
            int salvoId,
            int gateId,
            int numPlan,
            EnumDimension cursorType ) {
        return getRaypathCursorNodeProvider( salvoId, gateId, numPlan, cursorType, 2 );
    }

    /**
     * Node editable: true while the disable node is false.
     */
    private static class EditableNode extends AComputeNode<Boolean> {

        /** disable node */
        private final IRONode<Boolean> disableNode;

        /**
         * Constructor
         * @param disableNode
         */
        public EditableNode( IRONode<Boolean> disableNode ) {
            // The disable node is passed as a dependency, so the value recomputes when it changes.
            super( Boolean.class, disableNode );
            this.disableNode = disableNode;
        }

        @Override
        protected Boolean computePropertyValue() {
            // Editable exactly when the disable node is false.
            return !disableNode.getValue();
        }
    }

    // public methods
    public ITofdCursorGrObjNodeProvider getTofdCursorNodeProvider(final int salvoId, final int gateId, final int skewId, final EnumDimension cursorType, final int cursorIndex) {
        // Cached per key like the other providers. On first request it assembles the TOFD curve
        // inputs from the salvo's TOFD calibration and, where present, the TOFD tools node of the
        // salvo and gate.
        final CursorKey cursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, cursorIndex);
        ITofdCursorGrObjNodeProvider tofdCursorNodeProvider = tofdCursorNodeProviderMap.get(cursorKey);
        if (tofdCursorNodeProvider == null) {
            final RafaleNode rafaleNode = context.getRafaleNode(salvoId);
            final CalibrationTofdConvNode calibTofdNode = rafaleNode.getCalibrationTirsNode().getCalibrationTofdConvNode();
            final TrajectoryAxisNode firstAxisNode = context.getMotionNode().getTrajectoryNode().getFirstAxisNode();
            // The transducer reference is taken from the analysis offsets, whatever the mode.
            final AnalysisTransducerReferenceNode transducerReferenceNode = context.getAnalysisOffsetNode()
                    .getMapTransducerReferenceNode().getElementNode(rafaleNode.getTransducerEmissionNode());
            final IRONode<EnumTypeOnde> typeOndeNode = rafaleNode.getTransducerEmissionNode().getSabotNode()
                    .getGeometrieSabotNode().getSabotInclineNode().getTypeOndeNode();
            final MateriauNode materiauNode = context.getPieceNode().getMateriauNode();
            final TofdToolsNode tofdToolsNode = context.getTofdToolsNode(salvoId, gateId);

            // The curve is displayed only with an encoded first axis and a calibrated source. The
            // source is the tools node's calibration when the tools node has a value, and the
            // salvo's TOFD calibration otherwise.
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
                    addDependency(tofdToolsNode);
                    addDependency(tofdToolsNode.getCalibrationNode().getCalibratedNode());
                    addDependency(calibTofdNode.getCalibratedNode());
                    addDependency(firstAxisNode.getTypeNode());
                }
            };

            final IRONode<Double> orientationNode = transducerReferenceNode.getOrientationNode();
            // Wave speed follows the wedge's wave type. A null type falls back to the longitudinal
            // speed, like ONDE_L; ONDE_T uses the transverse speed.
            final IRONode<Double> speedNode = new SwitchedRONode<EnumTypeOnde, Double>(Double.class, typeOndeNode) {
                {
                    addRefNode(null, materiauNode.getVitesseOndeLNode());
                    addRefNode(EnumTypeOnde.ONDE_L, materiauNode.getVitesseOndeLNode());
                    addRefNode(EnumTypeOnde.ONDE_T, materiauNode.getVitesseOndeTNode());
                }
            };

            // Uses the tools node's PCS only when the tools node exists and is calibrated, and
            // otherwise the PCS computed by the salvo's TOFD calibration. The TD node below
            // applies the same rule.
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

            // One colour per index and no shadow colour for TOFD.
            final IRONode<Color> colorNode;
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
     * Cached per key. Shot cursors reuse the context's raypath and time lists. Scan cursors get a
     * list of the shot raypath repeated at every scan position, and other types throw. The raw
     * cursor for the key must exist, since its index node drives the provider.
     */
    private IRaypathCursorGrObjNodeProvider getRaypathCursorNodeProvider(final int salvoId, final int gateId, final int numPlan, final EnumDimension cursorType, final int cursorIndex) {
        final CursorKey cursorKey = new CursorKey(salvoId, gateId, numPlan, cursorType, cursorIndex);
        IRaypathCursorGrObjNodeProvider raypathCursorNodeProvider = raypathCursorNodeProviderMap.get(cursorKey);
        if (raypathCursorNodeProvider == null) {
            // The transducer list comes from the global preparation node, not from the context.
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

            // Reads the index node of this key's raw cursor, so an uninstalled key fails here.
            final INode<Integer> raypathIndexNode = cursorNodeMap.get(cursorKey).getIndexNode();

            // Shot: the lists are indexed directly by the shot cursor.
            if (cursorType == EnumDimension.Shot) {
                raypathListNode = context.getShotRaypathListNode(salvoId, gateId, false);
                raypathDirectListNode = context.getShotRaypathListNode(salvoId, gateId, true);

                startListNode = context.createShotStartTimeListNode(salvoId, gateId, true);
                endListNode = context.createShotEndTimeListNode(salvoId, gateId, true);
            } else if (cursorType == EnumDimension.Scan) {
                // Scan: the shot stays fixed at this cursor index's shot, while the scan cursor
                // moves along a list with one raypath per scan position.
                boolean isRelecture = modelModeNode.getValue().isRelecture();
                IListRONode<RayPath3D> localRaypathListNode;
                IListRONode<RayPath3D> localRaypathDirectListNode;
                // Keys of the shot and increment cursors of the same index, used to pick the shot
                // raypath and the increment position.
                final CursorKey shotCursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Shot, cursorIndex);
                final CursorKey incrementCursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Increment, cursorIndex);
                // Without an increment cursor, the first increment is used
                IRONode<Integer> incrementIndexNode;
                final PropertyCursorNode<Double> incrementCursorNode = cursorNodeMap.get(incrementCursorKey);
                if (incrementCursorNode != null) {
                    incrementIndexNode = incrementCursorNode.getIndexNode();
                } else {
                    IRONode<Integer> zero = NodeFactory.getInstance().createExternalNode(0);
                    incrementIndexNode = zero;
                }
                if (isRelecture) {
                    final MotionTrajectoryNode trajectoryNode = analysisOffsetNode.getTrajectoryNode();
                    final ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode = analysisOffsetNode.getMapTransducerReferenceNode().getElementNode(rafaleNode.getTransducerEmissionNode());

                    final MapKey2<Integer, Integer> scanRaypathKey = new MapKey2<>(salvoId, gateId);
                    // The cache key holds only salvo and gate. The first cursor index to ask
                    // therefore builds the list with its own increment index node and shot
                    // raypath, and the other indices reuse that list.
                    localRaypathListNode = scanRaypathListNodeMap.computeIfAbsent(scanRaypathKey,
                                k -> {
                                    return computeScanRaypathListNode(pieceNode, codeurNode, motionNode.getReferencesNode()
                                            .getSpecimenReferenceNode(), trajectoryNode, analysisOffsetNode
                                            .getGroupReferenceNode(), rafaleNode, transducerReferenceNode, inspectionFaceNode,
                                            incrementIndexNode,
                                            raypathNodeMap.get(shotCursorKey), listTransducerNode);
                                }
                            );
                    // Same build over the direct shot raypath, cached in the direct map.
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

                // Start and end lists hold this index's shot time, repeated once per scan raypath.
                final INode<Integer> shotIndexNode = cursorNodeMap.get(shotCursorKey).getIndexNode();
                final IListRONode<Double> localStartNode = context.createShotStartTimeListNode(salvoId, gateId, true);
                IRONode<Double> startNode = new ListElementRONode<Double>(Double.class, localStartNode, shotIndexNode) {
                    {
                        addToInternal(localStartNode);
                    }
                };
                // NCopyListRONode repeats the single start time as many times as there are scan
                // raypaths. 50 scan positions give 50 identical entries, which keeps the start
                // list aligned with the raypath list.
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
                // Same repetition for the end time.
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

            // The TOFD flag and the visibility rule match those of the plain cursor provider.
            boolean isTofd = ImpactTools.isTOFDMode(context.getRafaleNode(salvoId).getValue());
            final INode<Boolean> visibleNode = new VisibleNode(cursorIndex, visibleCursorCountRefNode, visibleCursorCountRefTOFDNode, isTofd);

            final IRONode<EnumUnit> distanceUnitNode = context.getPreferencesNode().getDistanceUnitNode();
            // Raypath input index, passed on to the true-depth unit node the provider may build.
            final IRONode<Integer> inputIndexNode = context.getRaypathInputNode(salvoId, gateId);
            raypathCursorNodeProvider = new RaypathCursorNodeProvider(raypathListNode, raypathDirectListNode, raypathIndexNode, startListNode, endListNode,
                    colorNode, colorBisNode, visibleNode, pieceNode, distanceUnitNode, inputIndexNode);

            raypathCursorNodeProviderMap.put(cursorKey, raypathCursorNodeProvider);
        }

        return raypathCursorNodeProvider;
    }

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

		// Scan positions come from the given trajectory.
		final IRONode<IAxisPositionAccessor> scanningPositionAccessorNode = new ScanningPositionAccessorNode(trajectoryNode);
		// One transducer origin frame per scan position. It recomputes when the geometry, encoder,
		// references, offsets, inspection face, emitter or transducer count changes.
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
				addDependency(addToInternal(scanningPositionAccessorNode));
				addDependency(listTransducerNode.getSizeNode());
			}

			@Override
			protected ObservableListCore<Repere3D> computePropertyValue() {
				// Inputs are read once per computation and shared by every position.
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
				// One entry per scan position, in position order.
				for (int positionIndex : MathUtil.count(scanningPossitionAccessor.getPositionCount())) {
					double position = scanningPossitionAccessor.getPosition(positionIndex);
					TrajectoryAxis firstAxis = motionTrajectory.getFirstAxis();
					if (firstAxis instanceof TrajectoryEncodedAxis) {
						// For an encoded first axis, the position is shifted by the axis start
						// plus a transducer offset from ImpactTools.computeOffset. With position
						// 150, start 100 and offset 10, the frame is computed at 40.
						position -= ((TrajectoryEncodedAxis) firstAxis).getStart() + ImpactTools.computeOffset(transducers, groupReference.getScanOffset(), transducerReference.getScanOffset());
					}
	
					// The last two arguments are passed as zero.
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

		// Replicates the local shot raypath at every frame. The list has as many entries as frames
		// and recomputes when the frames or the shot raypath change.
		IListRONode<RayPath3D> raypathListNode = new AComputeListNode<RayPath3D>() {

			{
				addDependency(addToInternal(transducerReferenceListNode));
				addDependency(localRaypathNode);
			}

			@Override
			protected ObservableListCore<RayPath3D> computePropertyValue() {
				ObservableListCore<RayPath3D> raypathList = new ObservableListCore<>();
				RayPath3D localRaypath = localRaypathNode.getValue();
				List<Repere3D> transducerReferenceList = transducerReferenceListNode.getValue();
				for (Repere3D transducerReference : transducerReferenceList) {
					// Points and times are cloned for each entry, so no entry shares arrays with
					// the source raypath.
					double[] trajectory = localRaypath.trajectoires.clone();
					double[] time = localRaypath.tps.clone();
					// Points are moved by the frame's transformation as x, y, z triples; times are
					// kept.
					Transformation3D.repere(transducerReference)
							.applyOnPoints(trajectory, 0, trajectory.length / 3, 3);
					raypathList.add(new RayPath3D(trajectory, time));
				}
				return raypathList;
			}

		};
		return raypathListNode;
	}

	/**
	 * Gets the offset node to link with mecanical cursor
	 * @param cursorKey cursor type and index
	 * @return link offset node
	 */
	private IRONode<Double> getCursorLinkOffsetNode(CursorKey cursorKey) {
		// Offset nodes are cached per key and closed in uninstall.
		IRONode<Double> cursorLinkOffsetNode = cursorLinkOffsetNodeMap.get(cursorKey);
		if (cursorLinkOffsetNode == null) {
			MapAnalysisTransducerReferenceNode mapTransducerReferenceNode = this.getContext().getAnalysisOffsetNode().getMapTransducerReferenceNode();
			TransducerNode transduceNode = this.getContext().getRafaleNode(cursorKey.getSalvoId()).getTransducerEmissionNode();
			AnalysisTransducerReferenceNode referenceNode = mapTransducerReferenceNode.getElementNode(transduceNode);

			// Increment cursors take their offset from the trajectory's second axis and scan
			// cursors from the first. Any other type throws, so only Increment and Scan keys may
			// be passed here.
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
		// A second link on the same key throws. A key with no cursor is skipped without being
		// recorded, so unlinkFirstCursor then does nothing.
		CursorKey cursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, 0);
		if (nodeLinkMap.containsKey(cursorKey)) {
			throw new UnsupportedOperationException();
		}
		PropertyCursorNode<Double> targetNode = cursorNodeMap.get(cursorKey);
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
		// Same duplicate rule as the first cursor; the link is recorded for unlinkSecondCursor and
		// uninstall.
		CursorKey cursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, 1);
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
		// Dispatches to the matching method; each of those checks the current link type and does
		// nothing when it is already in the requested state.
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
		// State machine on mecanicalCursorLinkType. Already WITHOUT_OFFSET returns. WITH_OFFSET
		// first unlinks and then falls through into the NONE case, which does the binding.
		switch(mecanicalCursorLinkType) {
		case WITHOUT_OFFSET:
			return;
		case WITH_OFFSET:
			unlinkMecanicalCursors();
		case NONE:
			Set<Integer> salvoIdSet = context.getSalvoIdSet();
			// An empty salvo set returns before the state is updated, so the link type keeps its
			// previous value.
			if (salvoIdSet.isEmpty()) {
				return;
			}

			for (int salvoId : salvoIdSet) {
				Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
				if (gateIdSet.isEmpty()) {
					continue;
				}
				// Only the first gate of each salvo is bound to the reference; the other gates
				// follow it through linkGateCursors.
				int gateIdRef = gateIdSet.iterator().next();
				EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(EnumDimension.Increment, EnumDimension.Scan);
				for (EnumDimension cursorType : cursorTypeSet) {
					for (int cursorIndex : MathUtil.count(3)) {
						{
							{
								// Uses the salvo's install skew, so cursors of other skews are not
								// linked mechanically.
								CursorKey cursorKey = new CursorKey(salvoId, gateIdRef, getInstallSkew(salvoId), cursorType, cursorIndex);
								final PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(cursorKey);
								MapKey2<EnumDimension, Integer> cursorRefKey = new MapKey2<>(cursorType, cursorIndex);
								IPropertyValueNode<Double> cursorRefNode = cursorRefNodeMap.get(cursorRefKey);
								// Binds the cursor's index node to the reference value shared by
								// all salvos for this type and index.
								if ((cursorNode != null) && (cursorRefNode != null)) {
									cursorNode.getPropertyIndexNode()
									.bindBidirectional(cursorRefNode, new IBidirectionalDataConverter<Double, Integer>() {

										@Override
										public Integer getConvertedValue(Double value) {
											Integer convertedValue = null;
											if (value != null) {
												// The reference value is clamped into the cursor's
												// range, whichever way min and max are ordered. It
												// is then turned into an index by the index
												// converter, or truncated directly when there is
												// none. Example: range 0 to 100 and value 130 clamp
												// to 100.
												double minValue = cursorNode.getMinValueNode().getValue();
												double maxValue = cursorNode.getMaxValueNode().getValue();
												
												double clampedValue;
												if (minValue <= maxValue) {
													clampedValue = MathUtil.clamp(value, minValue, maxValue);
												} else {
													clampedValue = MathUtil.clamp(value, maxValue, minValue);
												}
												
												Converter<Integer, Double> indexConverter = cursorNode.getIndexConverterNode().getValue();
												// The int cast truncates toward zero.
												convertedValue = (int) (indexConverter != null? indexConverter.convertReverse(clampedValue) : clampedValue);
											}
											return convertedValue;
										}

										@Override
										public Double getRawValue(Integer index) {
											// Reverse direction: the index becomes the cursor
											// value through the index converter, or its plain
											// double when there is none.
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
			// The type changes only after all bindings are made.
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
		// Same state machine, but the reference value is stored without the transducer offset.
		// Going to the cursor the offset is added, and coming back from the cursor it is removed.
		switch(mecanicalCursorLinkType) {
		case WITH_OFFSET:
			return;
		case WITHOUT_OFFSET:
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
								// The offset node is created and cached even when the cursor or
								// the reference is missing.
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
												// Example: reference 40 with offset 10 moves the
												// cursor to 50 before clamping; a null offset adds
												// nothing.
												Double offset = cursorOffsetNode.getValue();
												double offsetedValue = offset != null? value + offset : value;
												double minValue = cursorNode.getMinValueNode().getValue();
												double maxValue = cursorNode.getMaxValueNode().getValue();
												
												double clampedValue;
												if (minValue <= maxValue) {
													clampedValue = MathUtil.clamp(offsetedValue, minValue, maxValue);
												} else {
													clampedValue = MathUtil.clamp(offsetedValue, maxValue, minValue);
												}
												
												Converter<Integer, Double> indexConverter = cursorNode.getIndexConverterNode().getValue();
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
												// Cursor value 50 with offset 10 writes 40 back to
												// the reference, the inverse of the step above.
												Double offset = cursorOffsetNode.getValue();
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
			mecanicalCursorLinkType = EnumMecaLinkType.WITH_OFFSET;
			break;
		default:
			break;
		}
	}

    /**
     * Relecture source description: the synchronisation and linearisation nodes, plus the view
     * contexts and cursor index nodes that AlgoSourceContextRel reads to find a gate's
     * synchronisation time.
     */
    public static class SourceContextRel extends ASource {

        Map<MapKey2<Integer, Integer>, IIbstViewContext> viewContextMap;
        IRONode<Integer> incrementNode;
        IRONode<Integer> balayageNode;
        IRONode<Integer> shotNode;

        public SourceContextRel(IRONode<Boolean> linearizeNode, IRONode<EnumTypeSynchronisation> synchroNode, Map<MapKey2<Integer, Integer>, IIbstViewContext> viewContextMap, IRONode<Integer> incrementNode, IRONode<Integer> balayageNode, IRONode<Integer> shotNode) {
            super(synchroNode, linearizeNode);
            this.viewContextMap = viewContextMap;
            this.incrementNode = incrementNode;
            this.balayageNode = balayageNode;
            this.shotNode = shotNode;
        }

    }

    /**
     * Acquisition counterpart: the gate data accessor, sampling period and shot index used by
     * AlgoSourceContextAcq.
     */
    public static class SourceContextAcq extends ASource {

        GateDataAccessor gateDataAccessor;
        double sampling;
        IRONode<Integer> shotNode;

        public SourceContextAcq(IRONode<Boolean> linearizeNode, IRONode<EnumTypeSynchronisation> synchroNode, GateDataAccessor gateDataAccessor, double sampling, IRONode<Integer> shotNode) {
            super(synchroNode, linearizeNode);
            this.gateDataAccessor = gateDataAccessor;
            this.sampling = sampling;
            this.shotNode = shotNode;
        }

    }

    /**
     * Undoes the mechanical binding with the same keys as the link methods, so the salvo and gate
     * sets, install skews and reference map must still be those used when linking. Returns at once
     * when the type is already NONE.
     */
    public void unlinkMecanicalCursors() {
        if(mecanicalCursorLinkType == EnumMecaLinkType.NONE) {
            return;
        }
        Set<Integer> salvoIdSet = context.getSalvoIdSet();
        if(salvoIdSet.isEmpty()) {
            return;
        }
        for(int salvoId : salvoIdSet) {
            Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
            if(gateIdSet.isEmpty()) {
                continue;
            }
            Iterator<Integer> gateIterator = gateIdSet.iterator();
            int gateIdRef = gateIterator.next();

            EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(
                    EnumDimension.Increment,
                    EnumDimension.Scan
                   );

            for(EnumDimension cursorType : cursorTypeSet) {
                for(int cursorIndex : MathUtil.count(3)) {
                    CursorKey cursorKey = new CursorKey(salvoId, gateIdRef, getInstallSkew(salvoId), cursorType, cursorIndex);
                    PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(cursorKey);
                    MapKey2<EnumDimension, Integer> cursorRefKey = new MapKey2<>(cursorType, cursorIndex);
                    IPropertyValueNode<Double> cursorRefNode = cursorRefNodeMap.get(cursorRefKey);
                    if(cursorNode != null && cursorRefNode != null) {
                        cursorNode.getPropertyIndexNode().unbindBidirectional(cursorRefNode);
                    }
                }
            }
        }
        // Set after the loop; an empty salvo set returns earlier and leaves the type unchanged.
        mecanicalCursorLinkType = EnumMecaLinkType.NONE;
    }

    /**
     * Binds the cursors of each salvo's gates together, so moving a cursor in one gate moves the
     * same cursor in the others. The flag turns a second call into a no-op until
     * unlinkGateCursors.
     */
    public void linkGateCursors() {
        if(gateCursorLinked) {
            return;
        }
        Set<Integer> salvoIdSet = context.getSalvoIdSet();
        for(int salvoId : salvoIdSet) {
            Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
            if(gateIdSet.isEmpty()) {
                continue;
            }
            // ATFM salvos tie their specimen gate to their profile gate and to gate 0, instead of
            // using the first gate as reference.
            if(ImpactTools.isBalayageATFM(getContext().getRafaleNode(salvoId).getValue())) {
                {
                    for(int cursorIndex : MathUtil.count(3)) {
                        CursorKey cursorKey = new CursorKey(salvoId, ModelConstants.ATFM_SPECIMEN_GATE_ID, getInstallSkew(salvoId), EnumDimension.Shot, cursorIndex);
                        PropertyCursorNode<Double> specimenCursorNode = cursorNodeMap.get(cursorKey);

                        cursorKey = new CursorKey(salvoId, ModelConstants.ATFM_PROFIL_GATE_ID, getInstallSkew(salvoId), EnumDimension.Shot, cursorIndex);
                        PropertyCursorNode<Double> profileCursorNode = cursorNodeMap.get(cursorKey);

                        // The specimen and profile shot cursors index different pixel columns.
                        // They are therefore bound through a converter built from both zones'
                        // pixel counts, widths and X offsets, read once at link time.
                        if(specimenCursorNode != null && profileCursorNode != null) {
                            ATFMNode atfmNode = getContext().getRafaleNode(salvoId).getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode();

                            int spCountOfPizelX = atfmNode.getZoneInspectionFtpInfoNode().getCountOfPixelXNode().getValue();
                            double spZoneWidth = atfmNode.getZoneInspectionWidthNode().getValue();
                            double spZoneXOffset = atfmNode.getZoneInspectionXOffsetNode().getValue();

                            int prCountOfPizelX = atfmNode.getZoneProfileFtpInfoNode().getCountOfPixelXNode().getValue();
                            double prZoneWidth = atfmNode.getZoneProfileWidthNode().getValue();
                            double prZoneXOffset = atfmNode.getZoneProfileXOffsetNode().getValue();

                            // Maps a column index between the profile zone and the inspection zone through their physical position
                            IBidirectionalDataConverter<Integer, Integer> bidirectionnalConverter = new IBidirectionalDataConverter<Integer, Integer>() {
                                @Override
                                public Integer getConvertedValue(Integer value) {
                                    // Profile column to specimen column through physical X: column
                                    // / (count - 1) - 0.5, scaled by the profile width, plus the
                                    // profile offset, minus the specimen offset, divided by the
                                    // specimen width, plus 0.5, times (specimen count - 1).
                                    // Example with 101 profile columns, column 50, offsets 5 and
                                    // 0, specimen width 20 and 201 columns: 0, then 5, then 0.75,
                                    // then 150.
                                    double output = (1.0 * (double) value / (prCountOfPizelX - 1) - 0.5);
                                    output = output * prZoneWidth + prZoneXOffset - spZoneXOffset;
                                    output = output / spZoneWidth + 0.5;
                                    output = output * (spCountOfPizelX -1);
                                    return (int) output;
                                }

                                @Override
                                public Integer getRawValue(Integer value) {
                                    // Inverse mapping with the roles of the two zones swapped;
                                    // both directions truncate to whole columns.
                                    double output = ( (double) value / (spCountOfPizelX - 1) - 0.5);
                                    output = output * spZoneWidth + spZoneXOffset - prZoneXOffset;
                                    output = output / prZoneWidth + 0.5;
                                    output = output * (prCountOfPizelX -1);
                                    return (int) output;
                                }
                            };

                            specimenCursorNode.getPropertyIndexNode().bindBidirectional(profileCursorNode.getPropertyIndexNode(), bidirectionnalConverter);


                        }

                        // The specimen shot cursor is also bound one to one to the shot cursor of
                        // gate 0.
                        cursorKey = new CursorKey(salvoId, 0, getInstallSkew(salvoId), EnumDimension.Shot, cursorIndex);
                        PropertyCursorNode<Double> gateCursorNode = cursorNodeMap.get(cursorKey);
                        if(specimenCursorNode != null && gateCursorNode != null) {
                            specimenCursorNode.getPropertyIndexNode().bindBidirectional(gateCursorNode.getPropertyIndexNode());
                        }
                    }

                    EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(
                            EnumDimension.Increment,
                            EnumDimension.Scan
                    );

                    // Increment and scan cursors bind without conversion, to the profile gate and
                    // to gate 0.
                    for(EnumDimension cursorType : cursorTypeSet) {
                        for(int cursorIndex : MathUtil.count(3)) {
                            CursorKey cursorKey = new CursorKey(salvoId, ModelConstants.ATFM_SPECIMEN_GATE_ID, getInstallSkew(salvoId), cursorType, cursorIndex);
                            PropertyCursorNode<Double> specimenCursorNode = cursorNodeMap.get(cursorKey);

                            cursorKey = new CursorKey(salvoId, ModelConstants.ATFM_PROFIL_GATE_ID, getInstallSkew(salvoId), cursorType, cursorIndex);
                            PropertyCursorNode<Double> profileCursorNode = cursorNodeMap.get(cursorKey);

                            if(specimenCursorNode != null && profileCursorNode != null) {
                                specimenCursorNode.getPropertyIndexNode().bindBidirectional(profileCursorNode.getPropertyIndexNode());
                            }

                            cursorKey = new CursorKey(salvoId, 0, getInstallSkew(salvoId), cursorType, cursorIndex);
                            PropertyCursorNode<Double> gateCursorNode = cursorNodeMap.get(cursorKey);
                            if(specimenCursorNode != null && gateCursorNode != null) {
                                specimenCursorNode.getPropertyIndexNode().bindBidirectional(gateCursorNode.getPropertyIndexNode());
                            }
                        }
                    }
                }
            }
            else {
                // Other salvos take the first gate as reference and bind each further gate to it.
                Iterator<Integer> gateIterator = gateIdSet.iterator();
                int gateIdRef = gateIterator.next();
                while(gateIterator.hasNext()) {
                    int gateId = gateIterator.next();
                    EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(
                            EnumDimension.Increment,
                            EnumDimension.Scan,
                            EnumDimension.Shot,
                            EnumDimension.ShotAngle,
                            EnumDimension.Amplitude
                    );
                    // Increment, scan, shot, angle and amplitude indices are bound one to one.
                    for(EnumDimension cursorType : cursorTypeSet) {
                        for(int cursorIndex : MathUtil.count(3)) {
                            CursorKey cursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), cursorType, cursorIndex);
                            PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(cursorKey);
                            CursorKey cursorRefKey = new CursorKey(salvoId, gateIdRef, getInstallSkew(salvoId), cursorType, cursorIndex);
                            PropertyCursorNode<Double> cursorRefNode = cursorNodeMap.get(cursorRefKey);
                            if(cursorNode != null && cursorRefNode != null) {
                                cursorNode.getPropertyIndexNode().bindBidirectional(cursorRefNode.getPropertyIndexNode());
                            }
                        }
                    }
                    // Soundpath indices are bound through a time conversion, because the same
                    // index can mean different times in gates with different windows or
                    // synchronisation.
                    for(int cursorIndex : MathUtil.count(3)) {
                        CursorKey cursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.Soundpath, cursorIndex);
                        PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(cursorKey);
                        CursorKey cursorRefKey = new CursorKey(salvoId, gateIdRef, getInstallSkew(salvoId), EnumDimension.Soundpath, cursorIndex);
                        PropertyCursorNode<Double> cursorRefNode = cursorNodeMap.get(cursorRefKey);
                        if(cursorNode != null && cursorRefNode != null) {
                            // A new converter per cursor index; its converter nodes are kept in
                            // bindings so unlinkGateCursors can close them.
                            IBidirectionalDataConverter<Integer, Integer> depthDataConverter = buildDataConverter(salvoId, gateId, gateIdRef, getInstallSkew(salvoId), cursorNodeMap, viewContextMap, cursorIndex, context);
                            cursorNode.getPropertyIndexNode().bindBidirectional(cursorRefNode.getPropertyIndexNode(), depthDataConverter);
                        }
                    }
                }
            }
        }
        // The flag is set even when no pair was bound.
        gateCursorLinked = true;
    }

    /**
     * Maps a soundpath index of the reference gate to an index of the other gate. The reference
     * converter turns the index into a time, the synchronisation difference shifts that time, and
     * the other converter turns it back into an index. getRawValue runs the reverse path.
     * Relecture and acquisition each use their own synchronisation source; other modes return an
     * identity converter.
     */
    public IBidirectionalDataConverter<Integer, Integer> buildDataConverter(int salvoId, int gateId, int gateIdRef, int skewId, Map<CursorKey, PropertyCursorNode<Double>> cursorNodeMap, Map<MapKey2<Integer, Integer>, IIbstViewContext> viewContextMap, int cursorIndex, ICursorGrObjNodeContext context) {
        INode<Integer> incrementIndexNodeRef = getIndexNode(salvoId, gateIdRef, skewId, EnumDimension.Increment, cursorIndex, cursorNodeMap);
        INode<Integer> scanIndexNodeRef = getIndexNode(salvoId, gateIdRef, skewId, EnumDimension.Scan, cursorIndex, cursorNodeMap);
        INode<Integer> shotIndexNodeRef = getIndexNode(salvoId, gateIdRef, skewId, EnumDimension.Shot, cursorIndex, cursorNodeMap);
        INode<Integer> incrementIndexNode = getIndexNode(salvoId, gateId, skewId, EnumDimension.Increment, cursorIndex, cursorNodeMap);
        INode<Integer> scanIndexNode = getIndexNode(salvoId, gateId, skewId, EnumDimension.Scan, cursorIndex, cursorNodeMap);
        INode<Integer> shotIndexNode = getIndexNode(salvoId, gateId, skewId, EnumDimension.Shot, cursorIndex, cursorNodeMap);
        // Both time converters are built with the reference gate's shot index node, each over its
        // own gate's time lists.
        ICursorConverterNode<Double> depthCursorConverterNodeRef = buildCursorConverterNode(salvoId, gateIdRef, shotIndexNodeRef, context);
        ICursorConverterNode<Double> depthCursorConverterNode = buildCursorConverterNode(salvoId, gateId, shotIndexNodeRef, context);
        bindings.add(depthCursorConverterNodeRef);
        bindings.add(depthCursorConverterNode);
        // The mode is read from the global context once, at link time.
        if(DefaultContext.getGlobalContext().getModelModeNode().getValue().isRelecture()) {
            SourceContextRel sourceRef = new SourceContextRel(CaptureIndicationTools.getLinearizeNode(salvoId),
                    CaptureIndicationTools.getSynchronisationGateNode(salvoId, gateIdRef),
                    viewContextMap, incrementIndexNodeRef, scanIndexNodeRef, shotIndexNodeRef);
            SourceContextRel sourceRaw = new SourceContextRel(CaptureIndicationTools.getLinearizeNode(salvoId),
                    CaptureIndicationTools.getSynchronisationGateNode(salvoId, gateId),
                    viewContextMap, incrementIndexNode, scanIndexNode, shotIndexNode);
            // algoRef shifts from the reference gate's synchronisation type into the other gate's
            // context, and algoRaw the other way. Each one reads the destination context's cursor
            // positions.
            AlgoSourceContextRel algoRef = new AlgoSourceContextRel(salvoId, gateId, sourceRef.synchroNode, sourceRaw);
            AlgoSourceContextRel algoRaw = new AlgoSourceContextRel(salvoId, gateId, sourceRaw.synchroNode, sourceRef);
            // Worked case: if the reference gate is not synchronised and the other gate is
            // synchronised with time 12, a source time of 20 becomes 8 and is converted back to an
            // index of the other gate.
            return new IBidirectionalDataConverter<Integer, Integer>() {

                @Override
                public Integer getConvertedValue(Integer value) {
                    double tpsSource = (Double) ((CursorConverter) depthCursorConverterNodeRef.getValue()).convertForward(value);
                    double tpsDest = algoRef.compute(tpsSource);
                    return ((CursorConverter) depthCursorConverterNode.getValue()).convertReverse(tpsDest);
                }

                @Override
                public Integer getRawValue(Integer value) {
                    double tpsSource = (Double) ((CursorConverter) depthCursorConverterNode.getValue()).convertForward(value);
                    double tpsDest = algoRaw.compute(tpsSource);
                    return ((CursorConverter) depthCursorConverterNodeRef.getValue()).convertReverse(tpsDest);
                }

            };
        }
        else if(DefaultContext.getGlobalContext().getModelModeNode().getValue().isAcquisition()) {
            // Acquisition reads the sampling period from the salvo's recording model, and gate
            // peaks through the frame data accessor.
            IModelImpact model = GekkoUtil.getApplication().getModelImpact(ModelMode.Acquisition_Enregistrement, salvoId);
            double sampling = model.getSamplingPeriod();
            GateDataAccessor gateDataAccessor = GekkoUtil.getApplication().getFrameReaderManager().getDataAccessorProvider().getGateDataAccessor();
            SourceContextAcq sourceRef = new SourceContextAcq(CaptureIndicationTools.getLinearizeNode(salvoId),
                    CaptureIndicationTools.getSynchronisationGateNode(salvoId, gateIdRef),
                    gateDataAccessor, sampling, shotIndexNodeRef);
            SourceContextAcq sourceRaw = new SourceContextAcq(CaptureIndicationTools.getLinearizeNode(salvoId),
                    CaptureIndicationTools.getSynchronisationGateNode(salvoId, gateId),
                    gateDataAccessor, sampling, shotIndexNode);

            AlgoSourceContextAcq algoRef = new AlgoSourceContextAcq(salvoId, gateId, sourceRef.synchroNode, sourceRaw);
            AlgoSourceContextAcq algoRaw = new AlgoSourceContextAcq(salvoId, gateId, sourceRaw.synchroNode, sourceRef);
            return new IBidirectionalDataConverter<Integer, Integer>() {

                @Override
                public Integer getConvertedValue(Integer value) {
                    double tpsSource = (Double) ((CursorConverter) depthCursorConverterNodeRef.getValue()).convertForward(value);
                    double tpsDest = algoRef.compute(tpsSource);
                    return ((CursorConverter) depthCursorConverterNode.getValue()).convertReverse(tpsDest);
                }

                @Override
                public Integer getRawValue(Integer value) {
                    double tpsSource = (Double) ((CursorConverter) depthCursorConverterNode.getValue()).convertForward(value);
                    double tpsDest = algoRaw.compute(tpsSource);
                    return ((CursorConverter) depthCursorConverterNodeRef.getValue()).convertReverse(tpsDest);
                }

            };
        }
        // Identity when neither relecture nor acquisition applies: indices are copied unchanged.
        return new IBidirectionalDataConverter<Integer, Integer>() {
            @Override
            public Integer getConvertedValue(Integer value) {
                return value;
            }

            @Override
            public Integer getRawValue(Integer value) {
                return value;
            }
        };
    }

    /**
     * A missing cursor yields a new constant node of 0, so a gate without an increment or scan
     * cursor reads position 0.
     */
    public static INode<Integer> getIndexNode(int salvoId, int gateId, int skewId, EnumDimension cursorType, int cursorIndex, Map<CursorKey, PropertyCursorNode<Double>> cursorNodeMap) {
        CursorKey scanCursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, cursorIndex);
        PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(scanCursorKey);
        return (cursorNode != null) ? cursorNode.getIndexNode() :  NodeFactory.getInstance().createExternalNode(0, false);
    }

	/**
	 * Builds a soundpath time converter for one gate, with start and end times taken at the given
	 * shot index.
	 */
	public static ICursorConverterNode<Double> buildCursorConverterNode(int salvoId, int gateId, IRONode<Integer> shotIndexNode, ICursorGrObjNodeContext context) {
		IListRONode<Double> startTimeListNode = context.createShotStartTimeListNode(salvoId, gateId, true);
		IRONode<Double> startTimeNode = new ListElementRONode<Double>(Double.class, startTimeListNode, shotIndexNode) {
			{
				this.addToInternal(startTimeListNode);
			}
		};

		IListRONode<Double> endTimeListNode = context.createShotEndTimeListNode(salvoId, gateId, true);
		IRONode<Double> endTimeNode = new ListElementRONode<Double>(Double.class, endTimeListNode, shotIndexNode) {
			{
				this.addToInternal(endTimeListNode);
			}
		};

		IRONode<Double> periodNode = context.createPeriodNode(salvoId, gateId);
		ICursorConverterNode<Double> depthCursorConverterNode = new TimeCursorConverterNode(startTimeNode, endTimeNode, periodNode) {
			{
				this.addToInternal(startTimeNode);
				this.addToInternal(endTimeNode);
				this.addToInternal(periodNode);
			}
		};
		return depthCursorConverterNode;
	}

	/**
	 * Unbinds the increment, scan, shot and angle pairs made by linkGateCursors and closes the
	 * converter nodes collected in bindings. Returns at once when not linked.
	 */
	public void unlinkGateCursors() {
		if (gateCursorLinked == false) {
			return;
		}

		Set<Integer> salvoIdSet = context.getSalvoIdSet();
		for (int salvoId : salvoIdSet) {
			Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
			if (gateIdSet.isEmpty()) {
				continue;
			}
			Iterator<Integer> gateIterator = gateIdSet.iterator();
			int gateIdRef = gateIterator.next();

			while (gateIterator.hasNext()) {
				int gateId = gateIterator.next();
				EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(EnumDimension.Increment, EnumDimension.Scan, EnumDimension.Shot, EnumDimension.ShotAngle);
				for (EnumDimension cursorType : cursorTypeSet) {
					for (int cursorIndex : MathUtil.count(3)) {
						CursorKey cursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), cursorType, cursorIndex);
						PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(cursorKey);
						CursorKey cursorRefKey = new CursorKey(salvoId, gateIdRef, getInstallSkew(salvoId), cursorType, cursorIndex);
						PropertyCursorNode<Double> cursorRefNode = cursorNodeMap.get(cursorRefKey);
						if (cursorNode != null && cursorRefNode != null) {
							cursorNode.getPropertyIndexNode().unbindBidirectional(cursorRefNode.getPropertyIndexNode());
						}
					}
				}
			}
		}

		// Destroy bindings
		bindings.forEach(b -> b.close());
		bindings.clear();

		this.gateCursorLinked = false;
	}

	/**
	 * Binds each shot cursor to the shot-angle cursor of the same index, so both move together.
	 * Skewed salvos in acquisition or relecture do this for every skew of the gate; others do it
	 * only at the install skew.
	 */
	public void linkShotCursors() {
		if (this.shotCursorLinked == true) {
			return;
		}

		ModelMode mode = this.context.getModelModeNode().getValue();

		Set<Integer> salvoIdSet = context.getSalvoIdSet();
		for (int salvoId : salvoIdSet) {
			Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
			for (int gateId : gateIdSet) {
				// The mode is read once at the start. unlinkShotCursors reads it again and must
				// see the same mode to undo the same pairs.
				if (ImpactTools.isBalayageSkewed(this.context.getRafaleNode(salvoId).getValue()) && (mode.isAcquisition() || mode.isRelecture())) {
					Set<Integer> skewIdSet = this.context.getSkewsIdSet(salvoId, gateId);
					for (int skew : skewIdSet) {
						for (int cursorIndex : MathUtil.count(3)) {
							CursorKey shotCursorKey = new CursorKey(salvoId, gateId, skew, EnumDimension.Shot, cursorIndex);
							PropertyCursorNode<Double> shotCursorNode = cursorNodeMap.get(shotCursorKey);
							CursorKey shotAngleCursorKey = new CursorKey(salvoId, gateId, skew, EnumDimension.ShotAngle, cursorIndex);
							PropertyCursorNode<Double> angleShotCursorNode = cursorNodeMap.get(shotAngleCursorKey);
							if (shotCursorNode != null && angleShotCursorNode != null) {
								shotCursorNode.getPropertyIndexNode().bindBidirectional(angleShotCursorNode.getPropertyIndexNode());
							}
						}
					}
				} else {
					// Non-skewed or other-mode salvos pair only the cursors of the install skew.
					for (int cursorIndex : MathUtil.count(3)) {
						CursorKey shotCursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.Shot, cursorIndex);
						PropertyCursorNode<Double> shotCursorNode = cursorNodeMap.get(shotCursorKey);
						CursorKey shotAngleCursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.ShotAngle, cursorIndex);
						PropertyCursorNode<Double> angleShotCursorNode = cursorNodeMap.get(shotAngleCursorKey);
						if (shotCursorNode != null && angleShotCursorNode != null) {
							shotCursorNode.getPropertyIndexNode().bindBidirectional(angleShotCursorNode.getPropertyIndexNode());
						}
					}
				}

			}
		}

		this.shotCursorLinked = true;
	}

	/**
	 * Mirror of linkShotCursors; it unbinds the same pairs.
	 */
	public void unlinkShotCursors() {
		if (shotCursorLinked == false) {
			return;
		}

		ModelMode mode = this.context.getModelModeNode().getValue();

		Set<Integer> salvoIdSet = context.getSalvoIdSet();
		for (int salvoId : salvoIdSet) {
			Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
			for (int gateId : gateIdSet) {
				if (ImpactTools.isBalayageSkewed(this.context.getRafaleNode(salvoId).getValue()) && (mode.isAcquisition() || mode.isRelecture())) {
					Set<Integer> skewIdSet = this.context.getSkewsIdSet(salvoId, gateId);
					for (int skew : skewIdSet) {
						for (int cursorIndex : MathUtil.count(3)) {
							CursorKey shotCursorKey = new CursorKey(salvoId, gateId, skew, EnumDimension.Shot, cursorIndex);
							PropertyCursorNode<Double> shotCursorNode = cursorNodeMap.get(shotCursorKey);
							CursorKey shotAngleCursorKey = new CursorKey(salvoId, gateId, skew, EnumDimension.ShotAngle, cursorIndex);
							PropertyCursorNode<Double> angleShotCursorNode = cursorNodeMap.get(shotAngleCursorKey);
							if (shotCursorNode != null && angleShotCursorNode != null) {
								shotCursorNode.getPropertyIndexNode().unbindBidirectional(angleShotCursorNode.getPropertyIndexNode());
							}
						}
					}
				}

				else {
					for (int cursorIndex : MathUtil.count(3)) {
						CursorKey shotCursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.Shot, cursorIndex);
						PropertyCursorNode<Double> shotCursorNode = cursorNodeMap.get(shotCursorKey);
						CursorKey shotAngleCursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.ShotAngle, cursorIndex);
						PropertyCursorNode<Double> angleShotCursorNode = cursorNodeMap.get(shotAngleCursorKey);
						if (shotCursorNode != null && angleShotCursorNode != null) {
							shotCursorNode.getPropertyIndexNode().unbindBidirectional(angleShotCursorNode.getPropertyIndexNode());
						}
					}
				}
			}
		}

		this.shotCursorLinked = false;
	}

	/**
	 * For salvos showing depth or distance, couples cursors across skews and gates. Skewed salvos
	 * in acquisition or relecture get cross-skew sampling, per-skew gate binding and cross-skew
	 * binding of the second and third distance cursors. Other salvos bind depth and distance of
	 * each gate to the first gate, at the install skew.
	 */
	public void linkDepthDistanceCursors() {
		if (depthCursorLinked == true) {
			return;
		}

		Set<Integer> salvoIdSet = context.getSalvoIdSet();
		for (int salvoId : salvoIdSet) {
			ModelMode mode = this.context.getModelModeNode().getValue();
			// Availability is recomputed here from the current mode and view, so it can differ
			// from what install saw.
			Set<EnumDimension> availables = ImpactView2DTools.getCursorTypeAvailableList(mode,
					DefaultContext.getGlobalContext().getImpactNode().getValue(), salvoId,
					DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue(), this.getContext().getCurrentDisplayedTypeViewNode().getValue());

			if (availables.contains(EnumDimension.Depth) || availables.contains(EnumDimension.Distance)) {
				if (ImpactTools.isBalayageSkewed(this.context.getRafaleNode(salvoId).getValue()) && (mode.isAcquisition() || mode.isRelecture())) {
					Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
					// Link in the same gate, regarding all the skews
					for (int gateId : gateIdSet) {
						Set<Integer> skewIdSet = this.context.getSkewsIdSet(salvoId, gateId);
						if (!skewIdSet.isEmpty()) {
							int countSkews = skewIdSet.size();
							// The loop counter is used as the skew id, so skews must be numbered 0
							// to count - 1, each with an index-0 behaviour.
							for (int i = 0; i < countSkews; i++) {
								int firstSkew = i;
								final CursorBehaviourUtil.ICursorBehaviour behaviourDataRef = mapCursorBehaviour.get(new MapKey4<>(salvoId, gateId, firstSkew, 0));
								// When the data cursor of one skew samples, this callback makes
								// the data behaviour of every other skew of the gate sample too.
								// With 3 skews, sampling skew 1 triggers skews 0 and 2.
								behaviourDataRef.addCursorSample(new CursorBehaviourUtil.ICursorSample() {
									@Override
									public void sample() {
										for (int j = 0; j < countSkews; j++) {
											if (firstSkew != j) {
												final CursorBehaviourUtil.ICursorBehaviour behaviour = mapCursorBehaviour.get(new MapKey4<>(salvoId, gateId, j, 0));
												behaviour.getCursorCallBack().sample();
											}
										}
									}

									@Override
									public boolean acceptSample(EnumDimension cursorType) {
										if (cursorType == EnumDimension.Distance || cursorType == EnumDimension.Depth //
												|| cursorType == EnumDimension.Soundpath //
												|| cursorType == EnumDimension.Shot //
												|| cursorType == EnumDimension.ShotAngle) {
											return true;
										}
										return false;
									}
								});

							}
						}
					}

					// Link for the same skew, regarding all the gates
					Iterator<Integer> gateIterator = gateIdSet.iterator();
					// First gate of the salvo; its skew set is used for every gate below.
					int gateIdRef = gateIterator.next();

					// For each skew, every further gate's depth and distance cursors bind to those
					// of the first gate.
					Set<Integer> skewIdSet = this.context.getSkewsIdSet(salvoId, gateIdRef);
					for (int skew : skewIdSet) {
						gateIterator = gateIdSet.iterator();
						gateIdRef = gateIterator.next();
						while (gateIterator.hasNext()) {
							int gateId = gateIterator.next();
							EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(EnumDimension.Depth, EnumDimension.Distance);
							for (EnumDimension cursorType : cursorTypeSet) {
								for (int cursorIndex : MathUtil.count(3)) {
									CursorKey cursorKey = new CursorKey(salvoId, gateId, skew, cursorType, cursorIndex);
									PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(cursorKey);
									CursorKey cursorRefKey = new CursorKey(salvoId, gateIdRef, skew, cursorType, cursorIndex);
									PropertyCursorNode<Double> cursorRefNode = cursorNodeMap.get(cursorRefKey);
									if (cursorNode != null && cursorRefNode != null) {
										cursorNode.getPropertyIndexNode().bindBidirectional(cursorRefNode.getPropertyIndexNode());
									}
								}
							}
						}
					}
					// Link the distance cursors of all the skews within the same gate
					for (int gateId : gateIdSet) {
						// The first skew is the reference. Index 0 is left out, so only the second
						// and third distance cursors are tied across skews.
						Iterator<Integer> skewIterator = skewIdSet.iterator();
						int skewIdRef = skewIterator.next();

						while (skewIterator.hasNext()) {
							int skewId = skewIterator.next();
							for (int i = 1; i < 3; i++) {
								CursorKey distanceCursorKeyRef = new CursorKey(salvoId, gateId, skewIdRef, EnumDimension.Distance, i);
								PropertyCursorNode<Double> distanceCursorNodeRef = cursorNodeMap.get(distanceCursorKeyRef);
								CursorKey distanceCursorKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.Distance, i);
								PropertyCursorNode<Double> distanceCursorNode = cursorNodeMap.get(distanceCursorKey);
								if (distanceCursorNodeRef != null && distanceCursorNode != null) {
									distanceCursorNodeRef.getPropertyIndexNode().bindBidirectional(distanceCursorNode.getPropertyIndexNode());
								}
							}
						}
					}
				} else {
					// Non-skewed salvos bind depth and distance of every further gate to the first
					// gate, at the install skew.
					Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
					Iterator<Integer> gateIterator = gateIdSet.iterator();
					int gateIdRef = gateIterator.next();

					while (gateIterator.hasNext()) {
						int gateId = gateIterator.next();
						EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(EnumDimension.Depth, EnumDimension.Distance);
						for (EnumDimension cursorType : cursorTypeSet) {
							for (int cursorIndex : MathUtil.count(3)) {
								CursorKey cursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), cursorType, cursorIndex);
								PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(cursorKey);
								CursorKey cursorRefKey = new CursorKey(salvoId, gateIdRef, getInstallSkew(salvoId), cursorType, cursorIndex);
								PropertyCursorNode<Double> cursorRefNode = cursorNodeMap.get(cursorRefKey);
								if (cursorNode != null && cursorRefNode != null) {
									cursorNode.getPropertyIndexNode().bindBidirectional(cursorRefNode.getPropertyIndexNode());
								}
							}
						}
					}
				}
			}
		}
		depthCursorLinked = true;
	}

    /**
     * Mirror of linkDepthDistanceCursors. It recomputes availability and mode, so both must match
     * the linking call for the same pairs to be unbound.
     */
    public void unlinkDepthDistanceCursors() {
        if (!depthCursorLinked) {
            return;
        }

        /* unbind depth cursor from its reference for salvo balayage */
        for (int salvoId : context.getSalvoIdSet()) {

            /* get current mode */
            ModelMode mode = context.getModelModeNode().getValue();

            /* get available cursor types */
            Set<EnumDimension> availables = ImpactView2DTools.getCursorTypeAvailableList(mode, DefaultContext.getGlobalContext().getImpactNode().getValue(),
                    salvoId, DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue(), getContext().getCurrentDisplayedTypeViewNode().getValue());
            // Salvos without depth or distance were never linked and are skipped.
            if (!availables.contains(EnumDimension.Depth) && !availables.contains(EnumDimension.Distance)) {
                continue;
            }

            /* check salvo balayage is skew */
            if (ImpactTools.isBalayageSkewed(context.getRafaleNode(salvoId).getValue()) && (mode.isAcquisition() || mode.isRelecture())) {

                /* get gate! */
                Set<Integer> gateIdSet = context.getGateIdSet(salvoId);

                /* loop on skew */
                Iterator<Integer> gateIterator = gateIdSet.iterator();
                int gateIdRef = gateIterator.next();
                // Same reference gate and skew set as in the linking pass.
                Set<Integer> skewIdSet = context.getSkewsIdSet(salvoId, gateIdRef);
                for (int skew : skewIdSet) {

                    /* loop on gate */
                    gateIterator = gateIdSet.iterator();
                    gateIdRef = gateIterator.next();
                    while (gateIterator.hasNext()) {
                        int gateId = gateIterator.next();

                        /* loop on depth type */
                        EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(EnumDimension.Depth, EnumDimension.Distance);
                        for (EnumDimension cursorType : cursorTypeSet) {

                            /* loop on cursor index */
                            for (int cursorIndex : MathUtil.count(3)) {

                                /* get cursor of current gate */
                                CursorKey cursorKey = new CursorKey(salvoId, gateId, skew, cursorType, cursorIndex);
                                PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(cursorKey);

                                /* get cursor of reference gate */
                                CursorKey cursorRefKey = new CursorKey(salvoId, gateIdRef, skew, cursorType, cursorIndex);
                                PropertyCursorNode<Double> cursorRefNode = cursorNodeMap.get(cursorRefKey);

                                /* unbind depth cursor */
                                if (null != cursorNode && null != cursorRefNode) {
                                    cursorNode.getPropertyIndexNode().unbindBidirectional(cursorRefNode.getPropertyIndexNode());
                                }

                            }

                        }

                    }
                }

                /* unbind distance cursor from its reference skew */

                /* loop on gate */
                for (int gateId : gateIdSet) {

                    /* loop on skew */
                    Iterator<Integer> skewIterator = skewIdSet.iterator();
                    // The first skew is again the reference, matching the bindings of the second
                    // and third distance cursors.
                    int skewIdRef = skewIterator.next();
                    while (skewIterator.hasNext()) {
                        int skewId = skewIterator.next();

                        /* loop on cursor index */
                        for (int i = 1; i < 3; i++) {

                            /* get distance cursor of reference skew */
                            CursorKey distanceCursorKeyRef = new CursorKey(salvoId, gateId, skewIdRef, EnumDimension.Distance, i);
                            PropertyCursorNode<Double> distanceCursorNodeRef = cursorNodeMap.get(distanceCursorKeyRef);

                            /* get distance cursor of current skew */
                            CursorKey distanceCursorKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.Distance, i);
                            PropertyCursorNode<Double> distanceCursorNode = cursorNodeMap.get(distanceCursorKey);

                            /* unbind distance cursor */
                            if (null != distanceCursorNodeRef && null != distanceCursorNode) {
                                distanceCursorNodeRef.getPropertyIndexNode().unbindBidirectional(distanceCursorNode.getPropertyIndexNode());
                            }

                        }

                    }

                }


            } else {

                /* get gate! */
                Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
                // An empty gate set is skipped here.
                if (gateIdSet.isEmpty()) {
                    continue;
                }

                /* loop on gate */
                Iterator<Integer> gateIterator = gateIdSet.iterator();
                int gateIdRef = gateIterator.next();
                while (gateIterator.hasNext()) {
                    int gateId = gateIterator.next();

                    /* loop on depth type */
                    EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(EnumDimension.Depth, EnumDimension.Distance);
                    for (EnumDimension cursorType : cursorTypeSet) {

                        /* loop on cursor index */
                        for (int cursorIndex : MathUtil.count(3)) {

                            /* get cursor of current gate */
                            CursorKey cursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), cursorType, cursorIndex);
                            PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(cursorKey);

                            /* get cursor of reference gate */
                            CursorKey cursorRefKey = new CursorKey(salvoId, gateIdRef, getInstallSkew(salvoId), cursorType, cursorIndex);
                            PropertyCursorNode<Double> cursorRefNode = cursorNodeMap.get(cursorRefKey);

                            /* unbind depth cursor */
                            if (null != cursorNode && null != cursorRefNode) {
                                cursorNode.getPropertyIndexNode().unbindBidirectional(cursorRefNode.getPropertyIndexNode());
                            }

                        }

                    }

                }

            }

        }

        /* done ! */
        depthCursorLinked = false;

    }

    /**
     * Binds the view context's probe quantities to cursor index nodes, with one converter per
     * cursor, so the view context and the cursors share positions. The numbers are quantity slots
     * of the view context and must match those unbound in releaseAllViewContext.
     */
    private void addViewContext(IIbstViewContext viewContext, int salvoId, int gateId, int numPlan) {

        /* add view context */
        if (!viewContextSet.add(viewContext)) {
            // A context already in the set was bound earlier and is left as is, even when it comes
            // with another salvo or gate.
            return;
        }

        /* get first increment cursor */
        CursorKey increment1CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Increment, 0);
        PropertyCursorNode<Double> increment1CursorNode = cursorNodeMap.get(increment1CursorKey);
        if (null != increment1CursorNode) {

            /* bind increment cursor */
            IBidirectionalDataConverter<Integer, Double> increment1DataConverter = createDataConverter(cursorConverterNodeMap.get(increment1CursorKey));
            // The first increment cursor goes on quantity 6 and the first scan cursor on quantity
            // 7 of the first probe.
            viewContext.getProbeQteCurseur(6).bindBidirectional(increment1CursorNode.getPropertyIndexNode(), increment1DataConverter);

        }

        /* get first scan cursor */
        CursorKey scan1CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Scan, 0);
        PropertyCursorNode<Double> scan1CursorNode = cursorNodeMap.get(scan1CursorKey);
        if (null != scan1CursorNode) {

            /* bind scan cursor */
            IBidirectionalDataConverter<Integer, Double> scan1DataConverter = createDataConverter(cursorConverterNodeMap.get(scan1CursorKey));
            viewContext.getProbeQteCurseur(7).bindBidirectional(scan1CursorNode.getPropertyIndexNode(), scan1DataConverter);

        }

        /* bind first shot cursor */
        Rafale rafale = getContext().getRafaleNode(salvoId).getValue();
        // Shot binding is skipped for equipment modes and mono salvos. Relecture with more than
        // one sequence uses quantity 2; other cases use quantity 3. The shot cursor of the key
        // must exist here.
        if (!isEquipment() && !ImpactTools.isMono(rafale)) {
            if (isRelecture() && ImpactTools.getSequenceCount(rafale) > 1) {
                CursorKey shot1CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Shot, 0);
                IBidirectionalDataConverter<Integer, Double> shot1DataConverter = createDataConverter(cursorConverterNodeMap.get(shot1CursorKey));
                viewContext.getProbeQteCurseur(2).bindBidirectional(cursorNodeMap.get(shot1CursorKey).getPropertyIndexNode(), shot1DataConverter);
            } else {
                CursorKey shot1CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Shot, 0);
                IBidirectionalDataConverter<Integer, Double> shot1DataConverter = createDataConverter(cursorConverterNodeMap.get(shot1CursorKey));
                viewContext.getProbeQteCurseur(3).bindBidirectional(cursorNodeMap.get(shot1CursorKey).getPropertyIndexNode(), shot1DataConverter);
            }
        }

        /* get first channel cursor */
        CursorKey channel1CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Channel, 0);
        PropertyCursorNode<Double> channel1CursorNode = cursorNodeMap.get(channel1CursorKey);
        if (null != channel1CursorNode) {

            /* bind channel cursor */
            IBidirectionalDataConverter<Integer, Double> channel1DataConverter = createDataConverter(cursorConverterNodeMap.get(channel1CursorKey));
            viewContext.getProbeQteCurseur(4).bindBidirectional(channel1CursorNode.getPropertyIndexNode(), channel1DataConverter);

        }

        /* get second channel cursor */
        CursorKey channel2CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Channel, 1);
        PropertyCursorNode<Double> channel2CursorNode = cursorNodeMap.get(channel2CursorKey);
        if (null != channel2CursorNode) {

            /* bind channel cursor */
            IBidirectionalDataConverter<Integer, Double> channel2DataConverter = createDataConverter(cursorConverterNodeMap.get(channel2CursorKey));
            // Second cursors go to the second probe's quantity of the same number, for channel,
            // soundpath and amplitude only.
            viewContext.getProbe2QteCurseur(4).bindBidirectional(channel2CursorNode.getPropertyIndexNode(), channel2DataConverter);

        }

        /* get first depth cursor */
        CursorKey depth1CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Soundpath, 0);
        PropertyCursorNode<Double> depth1CursorNode = cursorNodeMap.get(depth1CursorKey);
        if (null != depth1CursorNode) {

            /* bind depth cursor */
            IBidirectionalDataConverter<Integer, Double> depth1DataConverter = createDataConverter(cursorConverterNodeMap.get(depth1CursorKey));
            viewContext.getProbeQteCurseur(10).bindBidirectional(depth1CursorNode.getPropertyIndexNode(), depth1DataConverter);

        }

        /* get second depth cursor */
        CursorKey depth2CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Soundpath, 1);
        PropertyCursorNode<Double> depth2CursorNode = cursorNodeMap.get(depth2CursorKey);
        if (null != depth2CursorNode) {

            /* bind depth cursor */
            IBidirectionalDataConverter<Integer, Double> depth2DataConverter = createDataConverter(cursorConverterNodeMap.get(depth2CursorKey));
            viewContext.getProbe2QteCurseur(10).bindBidirectional(depth2CursorNode.getPropertyIndexNode(), depth2DataConverter);

        }

        /* get first amplitude cursor */
        CursorKey amplitude1CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Amplitude, 0);
        PropertyCursorNode<Double> amplitude1CursorNode = cursorNodeMap.get(amplitude1CursorKey);
        if (null != amplitude1CursorNode) {

            /* bind amplitude cursor */
            IBidirectionalDataConverter<Integer, Double> amplitude1DataConverter = createDataConverter(cursorConverterNodeMap.get(amplitude1CursorKey));
            viewContext.getProbeQteCurseur(12).bindBidirectional(amplitude1CursorNode.getPropertyIndexNode(), amplitude1DataConverter);

        }

        /* get second amplitude cursor */
        CursorKey amplitude2CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Amplitude, 1);
        PropertyCursorNode<Double> amplitude2CursorNode = cursorNodeMap.get(amplitude2CursorKey);
        if (null != amplitude2CursorNode) {

            /* bind amplitude cursor */
            IBidirectionalDataConverter<Integer, Double> amplitude2DataConverter = createDataConverter(cursorConverterNodeMap.get(amplitude2CursorKey));
            viewContext.getProbe2QteCurseur(12).bindBidirectional(amplitude2CursorNode.getPropertyIndexNode(), amplitude2DataConverter);

        }
    }

    /**
     * Skips quantities that a probe has not initialised.
     */
    private void unbindBidirectionalSiblings(IIbstViewContext viewContext, int qte) {
        if (viewContext.isProbeQteCurseurInitialized(qte)) {
            viewContext.getProbeQteCurseur(qte).unbindBidirectionalSiblings();
        }
        if (viewContext.isProbe2QteCurseurInitialized(qte)) {
            viewContext.getProbe2QteCurseur(qte).unbindBidirectionalSiblings();
        }
    }

    /**
     * Unbinds every quantity number used by addViewContext on both probes, then forgets the
     * contexts so they can be bound again after the next install.
     */
    private void releaseAllViewContext() {

        /* loop on every view context */
        for (IIbstViewContext viewContext : viewContextSet) {

            /* unbind view cursors */
            unbindBidirectionalSiblings(viewContext, 6);
            unbindBidirectionalSiblings(viewContext, 7);
            unbindBidirectionalSiblings(viewContext, 3);
            unbindBidirectionalSiblings(viewContext, 2);
            unbindBidirectionalSiblings(viewContext, 4);
            unbindBidirectionalSiblings(viewContext, 10);
            unbindBidirectionalSiblings(viewContext, 12);

        }

        /* clear set */
        viewContextSet.clear();

    }

    /**
     * Plain raw cursor over a converter.
     */
    private static PropertyCursorNode<Double> createCursorNode(ICursorConverterNode<Double> converterNode) {
        return new PropertyCursorNode<Double>(Double.class, converterNode);
    }

    /**
     * Raw cursor that exposes a behaviour delegate and, after each increment or decrement, reports
     * the new value converted by the index converter. The index converter must be a
     * CursorConverter.
     */
    private static PropertyCursorNode<Double> createCursorNodeWithDelegate(final ICursorConverterNode<Double> converterNode, final CursorBehaviourUtil.ICursorDelegate delegate) {
        return new PropertyCursorNode<Double>(Double.class, converterNode) {
            @Override
            public CursorBehaviourUtil.ICursorDelegate getDelegate() {
                return delegate;
            }

            @Override
            public int increment(int n) {
                // Steps first, then notifies with the value at the new index, and returns the
                // superclass result unchanged.
                int val = super.increment(n);
                delegate.changeValue(((CursorConverter) getIndexConverterNode().getValue()).convertForward(getIndexNode().getValue()));
                return val;
            }

            @Override
            public int decrement(int n) {
                int val = super.decrement(n);
                delegate.changeValue(((CursorConverter) getIndexConverterNode().getValue()).convertForward(getIndexNode().getValue()));
                return val;
            }
        };
    }

    /**
     * The increment unit uses the trajectory's second axis and passes 1; the scan unit below uses
     * the first axis and passes 0.
     */
    private IImpactUnitNode createIncrementCursorUnitNode(PreferencesNode preferencesNode, MotionTrajectoryNode trajectoryNode, ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode, RafaleNode rafaleNode) {
        return new ScanningUnitNode(getContext().getPieceNode(), trajectoryNode.getSecondAxisNode(), transducerReferenceNode, preferencesNode, trajectoryNode.getOrientationNode(), 1);
    }

    private IImpactUnitNode createScanCursorUnitNode(PreferencesNode preferencesNode, MotionTrajectoryNode trajectoryNode, ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode, RafaleNode rafaleNode) {
        return new ScanningUnitNode(getContext().getPieceNode(), trajectoryNode.getFirstAxisNode(), transducerReferenceNode, preferencesNode, trajectoryNode.getOrientationNode(), 0);
    }

    /**
     * Both shot units use the first trajectory axis and the transducer reference; only the node
     * type and its salvo or scan input differ.
     */
    private static IImpactUnitNode createShotCursorUnitNode(MotionTrajectoryNode trajectoryNode, ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode, RafaleNode rafaleNode, int gateId) {
        TrajectoryAxisNode firstAxisNode = trajectoryNode.getFirstAxisNode();
        /* gate 30 uses the ATFM profile shot unit */
        if (gateId == ModelConstants.ATFM_PROFIL_GATE_ID) {
            BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
            return new AtfmProfileShotUnitNode(balayageNode, firstAxisNode, transducerReferenceNode);
        } else {
            return new ShotUnitNode(rafaleNode, firstAxisNode, transducerReferenceNode);
        }
    }

    private static IImpactUnitNode createChannelCursorUnitNode() {
        return new ChannelUnitNode();
    }

	/**
	 * This method creates a depth impact unit node.
	 */
	private static IImpactUnitNode createDepthUnitNode(RafaleNode rafaleNode, int gateId, IRONode<EnumAscanUnit> modeNode, IRONode<EnumUnit> distanceNode,
			PieceParametriqueNode pieceNode, IRONode<RayPath3D> raypathNode, IRONode<Integer> inputIndexNode, IRONode<ModelMode> modelModeNode) {
		// TOFD outside preparation: live modes use the salvo's TOFD calibration, relecture uses
		// the TOFD tools node of the salvo and gate, and both take the longitudinal speed.
		if (ImpactTools.isTOFDMode(rafaleNode.getValue()) && !modelModeNode.getValue().isPrepVerif()) {
			if (!modelModeNode.getValue().isRelecture()) {
				CalibrationTofdConvNode calibrationNode = rafaleNode.getCalibrationTirsNode().getCalibrationTofdConvNode();
				return new TofdDepthImpactUnitNode(GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode(), calibrationNode,
						pieceNode.getMateriauNode().getVitesseOndeLNode());
			} else {
				TofdToolsMapNode tofdToolsMapNode = GekkoUtil.getApplication().getImpactModelFacade().getImpactNode().getApplicationNode()
						.getFamilleAppNode().getLayoutAcquisitionNode().getTofdToolsMapNode();
				// The tools node is looked up by a GateKey built from the salvo's index in its
				// list, the gate and 0.
				TofdToolsNode tofdToolsNode = tofdToolsMapNode
						.getElementNode(NodeFactory.getInstance()
								.createExternalNode(new GateKey((int) rafaleNode.getPropertyIndexNode().getValue(),
										gateId, 0)));
				return new TofdToolsDepthImpactUnitNode(GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode(), tofdToolsNode,
						pieceNode.getMateriauNode().getVitesseOndeLNode());
			}
		} else if (modelModeNode.getValue().isPrepVerif()) {
			// Preparation uses the preference distance unit but a constant input index of 0.
			return new DepthImpactUnitNode(pieceNode, modeNode, distanceNode, raypathNode,NodeFactory.getInstance().createExternalNode(0));
		} else if (modelModeNode.getValue().isBartServer()) {
			// Bart server shows depth in microseconds, also with input index 0.
			return new DepthImpactUnitNode(pieceNode, modeNode, NodeFactory.getInstance().createExternalNode(EnumUnit.MICROSECONDS), raypathNode,NodeFactory.getInstance().createExternalNode(0));
		} else {
			// Other modes take the preference distance unit and the gate's raypath input index.
			return new DepthImpactUnitNode(pieceNode, modeNode, distanceNode, raypathNode, inputIndexNode);
		}
	}

	/**
	 * This method creates an amplitude impact unit node.
	 * 
	 * @param context
	 *            the cursor context
	 */
	private static IImpactUnitNode createAmplitudeUnitNode(PreferencesNode pNode, RafaleNode rNode, IRONode<Double> ampRefNode, ICursorGrObjNodeContext context) {
		// In bart server mode the context must be a BartServerCursorGrObjNodeContext, since its
		// amplitude unit node is used. A TOFD salvo uses the TOFD amplitude unit; any other salvo
		// uses the general one.
		if (context.getModelModeNode().getValue().isBartServer()) {
			BartServerCursorGrObjNodeContext bartServerContext = (BartServerCursorGrObjNodeContext) context; 
			return new AmplitudeImpactUnitNode(bartServerContext.getAmpUnitNode(), ampRefNode);
		}
		else if (rNode.getIsTofdNode().getValue()) {
			return new AmplitudeImpactUnitNode(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
					.getLayoutAcquisitionNode().getAmpUnitTOFDNode(), ampRefNode);
		}
		return new AmplitudeImpactUnitNode(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
				.getLayoutAcquisitionNode().getAmpUnitNode(), ampRefNode);
	}

	/**
	 * This method creates a frequency impact unit node.
	 * 
	 * @param preferenceNode
	 *            the preferences node
	 */
	private static IImpactUnitNode createFrequencyUnitNode(PreferencesNode preferenceNode) {
		// Frequency is shown in megahertz, whatever the preferences.
		return new FrequencyImpactUnitNode(NodeFactory.getInstance().createExternalNode(EnumUnit.MEGAHERZ));
	}

	/**
	 * This method creates a shot cursor converter node.
	 */
	@SuppressWarnings("deprecation")
	private ICursorConverterNode<Double> createShotCursorConverterNode(final IRONode<ModelMode> modelNode, final MotionNode motionNode, final RafaleNode rNode,
			int gateId, boolean isSnapshot) {
		// Chooses the node giving the number of shots, checked in this order: ATFM profile gate,
		// bart server context, single shot, salvo shot count.
		IRONode<Integer> shotNbNode;
		if(gateId==ModelConstants.ATFM_PROFIL_GATE_ID){
			// Tir Atfm profile
			shotNbNode = new AtfmProfileShotCountNode(rNode);
		}
		else if (modelNode.getValue().isBartServer()) {
			shotNbNode = ((BartServerCursorGrObjNodeContext)getContext()).getShotCountNode();
		}
		else if (modelNode.getValue().isPrepVerif() || modelNode.getValue().isBart() || 
				modelNode.getValue()==ModelMode.Relecture && 
				ImpactTools.isCarto(rNode.getTransducerEmissionNode().getValue(), motionNode.getTrajectoryNode().getValue(), rNode.getValue()) && 
				!isSnapshot) {
			// && binds tighter than ||, so the carto and snapshot tests apply only to relecture.
			// Preparation and bart modes always give one shot, and relecture gives one shot only
			// for a non-snapshot carto.
			shotNbNode = NodeFactory.getInstance().createExternalNode(1);
		} else {
			// Every other case counts the salvo's shots.
			shotNbNode = new ShotCountNode(rNode);
		}
		return new BasicCursorConverterNode(shotNbNode);
	}

	/**
	 * This method creates a channel cursor converter node.
	 * 
	 * @param modelNode
	 *            the model mode node
	 * @param rafaleNode
	 *            the salvo node
	 */
	@SuppressWarnings("deprecation")
	private static ICursorConverterNode<Double> createChannelCursorConverterNode(final INode<ModelMode> modelNode, final RafaleNode rafaleNode) {
		IRONode<Integer> nbElementsNode;
		
		// Preparation and bart modes count the elements of the current global transducer. TRL and
		// pitch-catch transducers double the count, so 32 elements give 64 channels. Other modes
		// count the channels of the salvo's emitter.
		if (modelNode.getValue().isPrepVerif() || modelNode.getValue().isBart()) {
			Transducer transducer = DefaultContext.getGlobalContext().getCurrentTransducerNode().getValue();
			if(ImpactTools.isTRL(transducer) || ImpactTools.isPitchCatch(transducer)){
				nbElementsNode = NodeFactory.getInstance().createExternalNode(2 * ImpactTools.computeNbElements(transducer));
			}
			else{
				nbElementsNode = NodeFactory.getInstance().createExternalNode(ImpactTools.computeNbElements(transducer));
			}
		}else{
			nbElementsNode = new ChannelCountNode(rafaleNode.getTransducerEmissionNode());
		}
		return new BasicCursorConverterNode(nbElementsNode);
	}

	/**
	 * This method creates an {@link IBidirectionalDataConverter} for a
	 * {@link ICursorConverterNode}
	 * 
	 * @param cursorConverterNode
	 *            the {@link ICursorConverterNode}
	 * 
	 * @return a {@link IBidirectionalDataConverter} for a
	 *         {@link ICursorConverterNode}
	 */
	private IBidirectionalDataConverter<Integer, Double> createDataConverter(
			final ICursorConverterNode<Double> cursorConverterNode) {
		// Index to position goes through convertForward, and position to index through
		// convertReverse. The converter is read from its node on every call, so range changes
		// apply to later conversions.
		IBidirectionalDataConverter<Integer, Double> dataConverter = new IBidirectionalDataConverter<Integer, Double>() {

			@Override
			public Integer getRawValue(Double dbl) {
				return cursorConverterNode.getValue().convertReverse(dbl);
			}

			@Override
			public Double getConvertedValue(Integer t) {
				return cursorConverterNode.getValue().convertForward(t);
			}
		};
		return dataConverter;
	}

	/**
	 * This method creates an {@link Integer} priority node for a cursor.
	 * 
	 * @param selectedKeyNode
	 *            node of the selected {@link CursorKey}
	 * @param cursorCreationKey
	 *            cursor index
	 * @param selectedPriority
	 *            selected priority.
	 * @param unselectedPriority
	 *            unselected priority.
	 */
	private static IRONode<Integer> createPriorityNode(final IRONode<CursorKey> selectedKeyNode,
			final int cursorCreationKey, final int selectedPriority, final int unselectedPriority) {
		// Recomputes when the selected key changes; a null key gives 1 whatever the arguments.
		IRONode<Integer> priorityNode = new AComputeNode<Integer>(Integer.class) {
			{
				addDependency(selectedKeyNode);
			}

			@Override
			protected Integer computePropertyValue() {
				// Only the cursor index of the selected key matters, not its type or salvo.
				if (selectedKeyNode.getValue() == null) {
					return 1;
				} else {
					return cursorCreationKey == selectedKeyNode.getValue().getCursorIndex() ? selectedPriority : unselectedPriority;
				}
			}
		};
		return priorityNode;

	}

	/**
	 * 
	 * This class is the cursor selection link of a cursor based on its key.
	 * 
	 * 
	 */
	private static class CursorSelectedNode extends ANode<Boolean> {

		/** Selected cursor node */
		private final INode<CursorKey> selectedCursorKeyNode;
		/** cursor key to compare */
		private final CursorKey cursorKey;

		/**
		 * Constructor of a {@link CursorSelectedNode}.
		 * 
		 * @param selectedCursorKeyNode
		 *            {@link INode} of the selected {@link CursorKey}
		 * @param cursoKey
		 *            the reference cursor key.
		 */
		public CursorSelectedNode(INode<CursorKey> selectedCursorKeyNode, CursorKey cursoKey) {
			// Depends on the selected key node, so a selection change refreshes every cursor's
			// selected state.
			super(Boolean.class);
			this.selectedCursorKeyNode = selectedCursorKeyNode;
			this.cursorKey = cursoKey;
			addDependency(selectedCursorKeyNode);
		}

		@Override
		protected IPropertyManager<Boolean> createPropertyManager() {
			return new IPropertyManager<Boolean>() {

				@Override
				public Boolean getPropertyValue() {
					// Compares this cursor's key with the selected key. Every type needs the same
					// cursor index. The further fields compared depend on the type, and some types
					// count as selected when a related type is.
					if (selectedCursorKeyNode.getValue() == null) {
						return false;
					} else {
						EnumAscanUnit enumAscanUnit = DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue();
						Rafale rafale = DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue();
						boolean atfm = ImpactTools.isBalayageATFM(rafale);
						boolean tfm = ImpactTools.isBalayageFTP(rafale);
						// The true-depth, ATFM and TFM checks use the global current salvo, not
						// this key's salvo.
						boolean selected = cursorKey.getCursorIndex() == selectedCursorKeyNode.getValue().getCursorIndex();

						switch (cursorKey.getCursorType()) {
							case Amplitude:
								selected &= cursorKey.getSalvoId() == selectedCursorKeyNode.getValue().getSalvoId();
								selected &= cursorKey.getGateId() == selectedCursorKeyNode.getValue().getGateId();
								selected &= cursorKey.cursorType == selectedCursorKeyNode.getValue().getCursorType();
								break;
							case Channel:
								selected &= cursorKey.getSalvoId() == selectedCursorKeyNode.getValue().getSalvoId();
								selected &= cursorKey.cursorType == selectedCursorKeyNode.getValue().getCursorType();
								break;
							case Shot:
							case ShotAngle:
								selected &= cursorKey.getSalvoId() == selectedCursorKeyNode.getValue().getSalvoId();
								selected &= selectedCursorKeyNode.getValue().getCursorType() == EnumDimension.Shot
										|| selectedCursorKeyNode.getValue().getCursorType() == EnumDimension.ShotAngle;
								break;
							// Increment and scan compare only index and type, so a mechanical
							// cursor is selected in every salvo and gate at once. Channel ignores
							// the gate, and within a salvo shot and angle match each other.
							case Increment:
							case Scan:
								selected &= cursorKey.cursorType == selectedCursorKeyNode.getValue().getCursorType();
								break;
							case Distance:
								selected &= cursorKey.getSalvoId() == selectedCursorKeyNode.getValue().getSalvoId();
								selected &= cursorKey.getGateId() == selectedCursorKeyNode.getValue().getGateId();
								selected &= cursorKey.getSkewId() == selectedCursorKeyNode.getValue().getSkewId();
								selected &= cursorKey.cursorType == selectedCursorKeyNode.getValue().getCursorType();
								break;
							case Depth:
								selected &= cursorKey.getSalvoId() == selectedCursorKeyNode.getValue().getSalvoId();
								selected &= cursorKey.getGateId() == selectedCursorKeyNode.getValue().getGateId();
								selected &= cursorKey.getSkewId() == selectedCursorKeyNode.getValue().getSkewId();
								// && binds tighter than ||. Depth is selected when Depth is
								// selected, or, for a non-merged salvo in true depth, ATFM or TFM,
								// when Soundpath is selected. Soundpath mirrors this below,
								// without the merged-salvo test.
								selected &= cursorKey.cursorType == selectedCursorKeyNode.getValue().getCursorType() || 
											(enumAscanUnit == EnumAscanUnit.TRUEDEPTH || atfm || tfm) 
											&& cursorKey.getSalvoId() != ModelConstants.ALL_SALVOS_ID
											&&  selectedCursorKeyNode.getValue().getCursorType() == EnumDimension.Soundpath;
								break;
							case Frequency:
								selected &= cursorKey.getSalvoId() == selectedCursorKeyNode.getValue().getSalvoId();
								selected &= cursorKey.getGateId() == selectedCursorKeyNode.getValue().getGateId();
								selected &= cursorKey.cursorType == selectedCursorKeyNode.getValue().getCursorType();
								break;
							case Soundpath:
								selected &= cursorKey.getSalvoId() == selectedCursorKeyNode.getValue().getSalvoId();
								selected &= cursorKey.getGateId() == selectedCursorKeyNode.getValue().getGateId();
								selected &= cursorKey.cursorType == selectedCursorKeyNode.getValue().getCursorType() || 
											(enumAscanUnit == EnumAscanUnit.TRUEDEPTH || atfm || tfm) 
											&&  selectedCursorKeyNode.getValue().getCursorType() == EnumDimension.Depth;
								break;

							default:
								break;
						}
						return selected;
					}
				}

				@Override
				public void setPropertyValue(Boolean value) {
					// Writing false is ignored; only selecting has an effect.
					if (value) {
						// In true depth, ATFM or TFM mode, a depth cursor is selected as its soundpath cursor
						Rafale rafale = DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue();
						
						CursorKey cursorKeyLocal;
						if(cursorKey.getCursorType()==EnumDimension.Depth && 
								cursorKey.getSalvoId() != ModelConstants.ALL_SALVOS_ID && (
								DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue() == EnumAscanUnit.TRUEDEPTH
								|| ImpactTools.isBalayageATFM(rafale)
								|| ImpactTools.isBalayageFTP(rafale))){
							cursorKeyLocal = new CursorKey(cursorKey.getSalvoId(),
									cursorKey.getGateId(), cursorKey.getSkewId(), EnumDimension.Soundpath,
									cursorKey.getCursorIndex());
						}
						else{
							cursorKeyLocal = cursorKey;
						}
						
						// Writes the key into the five selection nodes and logs it.
						selectedCursorKeyNode.setValue(cursorKeyLocal);
						generateLogSelectedCursorKey(cursorKeyLocal, "Analysis_Service_Cursor_Selected");
					}
				}
			};
		}

		@Override
		public void close() {
			super.close();
		}

		/**
		 * This method generates log of an analysis command
		 * 
		 * @param cursorKey
		 *            the selected cursor key
		 * @param command
		 *            the command name
		 */
		private void generateLogSelectedCursorKey(CursorKey cursorKey, String command) {
			// Logs at INFO a line made of COMMAND, the command name, the String class name, the
			// key fields, and TIME with the current milliseconds.
			Logger loggerCommand = Logger.getLogger(CursorGrObjNodeManager.class.getName());
			loggerCommand.info("COMMAND " + command + " " + String.class.getName() + " " + generateStringFromCursorKey(cursorKey)
					+ " TIME " + System.currentTimeMillis());
		}
		
		/**
		 * Convert a CursorKey to String.
		 * 
		 * @param cursorKey the {@link CursorKey}
		 * @return the {@link String}
		 */
		private String generateStringFromCursorKey(CursorKey cursorKey) {
			// Fields in the order salvo, gate, type, index, skew, each followed by a semicolon,
			// for example 0;1;Depth;2;0;.
			StringBuilder builder = new StringBuilder();
			builder.append(cursorKey.salvoId).append(";");
			builder.append(cursorKey.gateId).append(";");
			builder.append(cursorKey.cursorType).append(";");
			builder.append(cursorKey.cursorIndex).append(";");
			builder.append(cursorKey.skewId).append(";");
			
			return builder.toString();
		}

	}

/**
 * Combines five selection nodes into a CursorKey and splits a written key back into them.
 */
private static class SelectedCursorKeyNode extends ANode<CursorKey>
   {
      private final INode<Integer> salvoIdNode;
      private final INode<Integer> gateIdNode;
      private final INode<EnumDimension> cursorTypeNode;
      private final INode<Integer> cursorIndexNode;
      private final INode<Integer> skewIdNode;

      protected SelectedCursorKeyNode(INode<Integer> salvoIdNode,
                                      INode<Integer> gateIdNode,
                                      INode<Integer> skewIdNode,
                                      INode<EnumDimension> cursorTypeNode,
                                      INode<Integer> cursorIndexNode)
      {
         super(CursorKey.class);
         this.salvoIdNode = salvoIdNode;
         this.gateIdNode = gateIdNode;
         this.cursorTypeNode = cursorTypeNode;
         this.cursorIndexNode = cursorIndexNode;
         this.skewIdNode = skewIdNode;
         addDependency(salvoIdNode);
         addDependency(gateIdNode);
         addDependency(cursorTypeNode);
         addDependency(cursorIndexNode);
         addDependency(skewIdNode);
      }

      @Override
      protected IPropertyManager<CursorKey> createPropertyManager()
      {
         return new IPropertyManager<CursorKey>()
         {
            @Override
            public CursorKey getPropertyValue()
            {
               Integer salvoId = SelectedCursorKeyNode.this.salvoIdNode.getValue();
               Integer gateId = SelectedCursorKeyNode.this.gateIdNode.getValue();
               EnumDimension cursorType = SelectedCursorKeyNode.this.cursorTypeNode.getValue();
               Integer cursorIndex = SelectedCursorKeyNode.this.cursorIndexNode.getValue();
               Integer skewIndex = SelectedCursorKeyNode.this.skewIdNode.getValue();

               // Any missing part makes the key null, which the switched nodes and the priority
               // nodes then see.
               if ((salvoId != null) && (gateId != null) && (cursorType != null)
                     && (cursorIndex != null)&& (skewIndex != null))
               {
                  return new CursorKey(salvoId, gateId,skewIndex, cursorType, cursorIndex);
               }
               return null;
            }

            @Override
            public void setPropertyValue(CursorKey cursorKey)
            {
               // A non-null key writes all five nodes one by one, each write being a separate
               // change.
               if (cursorKey != null)
               {
                  SelectedCursorKeyNode.this.salvoIdNode.setValue(cursorKey.getSalvoId());
                  SelectedCursorKeyNode.this.gateIdNode.setValue(cursorKey.getGateId());
                  SelectedCursorKeyNode.this.cursorTypeNode.setValue(cursorKey.getCursorType());
                  SelectedCursorKeyNode.this.cursorIndexNode.setValue(cursorKey.getCursorIndex());
                  SelectedCursorKeyNode.this.skewIdNode.setValue(cursorKey.getSkewId());
               }
               else
               {
                  // Writing null clears only the index, which is enough to make the composed key
                  // null.
                  SelectedCursorKeyNode.this.cursorIndexNode.setValue(null);
               }
            }
         };
      }

      @Override
      public void close()
      {
         super.close();
      }
   }

   /**
    * Visible while the cursor index is below the visible cursor count: with a count of 2, indices
    * 0 and 1 show and index 2 hides.
    */
   private static class VisibleNode extends AComputeNode<Boolean>
   {
      private final int cursorIndex;
      private final IRONode<Integer> cursorCountNode;
      private final IRONode<Integer> cursorCountTOFDNode;
      private final boolean isTofd;

      public VisibleNode(int cursorIndex,
                         IRONode<Integer> cursorCountNode,
                         IRONode<Integer> cursorCountTOFDNode,
                         boolean isTofd)
      {
         super(Boolean.class, cursorCountNode,cursorCountTOFDNode);
         this.cursorIndex = cursorIndex;
         this.cursorCountNode = cursorCountNode;
         this.cursorCountTOFDNode = cursorCountTOFDNode;
         this.isTofd = isTofd;
      }

      @Override
      protected Boolean computePropertyValue()
      {
         // A null regular count hides the cursor; the TOFD count is read only when the provider
         // was created for a TOFD salvo.
         if ( cursorCountNode.getValue()!=null)
         {
        	 if ( isTofd)
        		 return cursorIndex < cursorCountTOFDNode.getValue();
        	 else
        		 return cursorIndex < cursorCountNode.getValue();
         }
     	  else
     		  return false;
      }
   }

   /**
    * Holds the nodes one cursor graphic needs.
    */
   private static class CursorNodeProvider implements ICursorGrObjNodeProvider
   {
      private final IAdjustableNode<Double> valueNode;
      private final IRONode<EnumDimension> cursorTypeNode;
      private final IImpactUnitNode unitNode;
      private final INode<Boolean> selectedNode;
      private final IRONode<Boolean> selectableNode;
      private final IRONode<Boolean> editableNode;
      private final IRONode<Color> colorNode;
      private final INode<Boolean> visibleNode;
      private final IRONode<Color> colorBisNode;

      public CursorNodeProvider(IAdjustableNode<Double> valueNode,
                                IRONode<EnumDimension> cursorTypeNode,
                                IImpactUnitNode unitNode,
                                INode<Boolean> selectedNode,
                                IRONode<Boolean> selectableNode,
                                IRONode<Boolean> editableNode,
                                IRONode<Color> colorNode,
                                IRONode<Color> colorBisNode,
                                INode<Boolean> visibleNode)
      {
         this.valueNode = valueNode;
         this.cursorTypeNode = cursorTypeNode;
         this.unitNode = unitNode;
         this.selectedNode = selectedNode;
         this.selectableNode = selectableNode;
         this.editableNode = editableNode;
         this.colorNode = colorNode;
         this.colorBisNode = colorBisNode;
         this.visibleNode = visibleNode;
      }

      @Override
      public IAdjustableNode<Double> getValueNode()
      {
         return valueNode;
      }

      @Override
      public IRONode<EnumDimension> getCursorTypeNode()
      {
         return cursorTypeNode;
      }

      @Override
      public IImpactUnitNode getUnitNode()
      {
         return unitNode;
      }

      @Override
      public INode<Boolean> getSelectedNode()
      {
         return selectedNode;
      }

      @Override
      public IRONode<Boolean> getSelectableNode()
      {
         return selectableNode;
      }

      @Override
      public IRONode<Boolean> getEditableNode()
      {
         return editableNode;
      }

      @Override
      public IRONode<Color> getColorNode()
      {
         return colorNode;
      }

      @Override
      public IRONode<Color> getColorBisNode()
      {
    	 return colorBisNode;
      }

      @Override
      public INode<Boolean> getVisibleNode()
      {
         return visibleNode;
      }

      @Override
      public void releaseResources()
      {
         // Closes only the nodes created per provider; the value and unit nodes belong to the
         // manager's maps and are closed by uninstall.
         selectedNode.close();
         selectableNode.close();
         editableNode.close();
         visibleNode.close();
      }

   }

   /**
    * Holds the TOFD curve inputs of one cursor.
    */
   private static class TofdCursorNodeProvider implements ITofdCursorGrObjNodeProvider
   {
      private final IRONode<Boolean> curveDisplayedNode;
      private final IRONode<Double> orientationNode;
      private final IRONode<Double> tdNode;
      private final IRONode<Double> pcsNode;
      private final IRONode<Double> speedNode;
      private final IRONode<Color> colorNode;

      public TofdCursorNodeProvider(IRONode<Boolean> curveDisplayedNode,
                                    IRONode<Double> orientationNode,
                                    IRONode<Double> tdNode,
                                    IRONode<Double> pcsNode,
                                    IRONode<Double> speedNode,
                                    IRONode<Color> colorNode)
      {
         this.curveDisplayedNode = curveDisplayedNode;
         this.orientationNode = orientationNode;
         this.tdNode = tdNode;
         this.pcsNode = pcsNode;
         this.speedNode = speedNode;
         this.colorNode = colorNode;
      }

      @Override
      public IRONode<Boolean> getCurveDisplayedNode()
      {
         return curveDisplayedNode;
      }

      @Override
      public IRONode<Double> getOrientationNode()
      {
         return orientationNode;
      }

      @Override
      public IRONode<Double> getTDNode()
      {
         return tdNode;
      }

      @Override
      public IRONode<Double> getPCSNode()
      {
         return pcsNode;
      }

      @Override
      public IRONode<Double> getSpeedNode()
      {
         return speedNode;
      }

      @Override
      public IRONode<Color> getColorNode()
      {
         return colorNode;
      }

      @Override
      public void releaseResources()
      {
         // Only the speed node is closed.
         speedNode.close();
      }
   }

   /**
    * Holds one cursor's raypath inputs. The limited lists, the element raypath node and the
    * true-depth unit node are created on first request and closed by releaseResources if they
    * exist.
    */
   private static class RaypathCursorNodeProvider implements IRaypathCursorGrObjNodeProvider
   {
      private final IListRONode<RayPath3D> raypathListNode;
      private final IListRONode<RayPath3D> raypathDirectListNode;
      private final INode<Integer> raypathIndexNode;
      private final IListRONode<Double> startListNode;
      private final IListRONode<Double> endListNode;
      private IListRONode<RayPath3D> limitedRaypathListNode;
      private IListRONode<RayPath3D> limitedRaypathDirectListNode;
      private final IRONode<Color> colorNode;
      private final IRONode<Color> colorBisNode;
      private final INode<Boolean> visibleNode;
      private IRONode<RayPath3D> raypathNode;
      private IImpactUnitNode trueDepthUnitNode;
      private final PieceParametriqueNode pieceNode;
      private final IRONode<EnumUnit> distanceUnitNode;
      private final IRONode<Integer> inputIndexNode;

      public RaypathCursorNodeProvider(IListRONode<RayPath3D> raypathListNode,
                                       IListRONode<RayPath3D> raypathDirectListNode,
                                       INode<Integer> raypathIndexNode,
                                       IListRONode<Double> startListNode,
                                       IListRONode<Double> endListNode,
                                       IRONode<Color> colorNode,
                                       IRONode<Color> colorBisNode,
                                       INode<Boolean> visibleNode,
                                       PieceParametriqueNode pieceNode,
                                       IRONode<EnumUnit> distanceUnitNode,
                                       IRONode<Integer> inputIndexNode)
      {
         this.raypathListNode = raypathListNode;
         this.raypathDirectListNode = raypathDirectListNode;
         this.raypathIndexNode = raypathIndexNode;
         this.startListNode = startListNode;
         this.endListNode = endListNode;
         this.colorNode = colorNode;
         this.colorBisNode = colorBisNode;
         this.visibleNode = visibleNode;
         this.pieceNode = pieceNode;
         this.distanceUnitNode = distanceUnitNode;
         this.inputIndexNode = inputIndexNode;
      }

      @Override
      public IListRONode<RayPath3D> getRaypathListNode()
      {
         return raypathListNode;
      }

      @Override
      public IListRONode<RayPath3D> getRaypathDirectListNode()
      {
         return raypathDirectListNode;
      }

      @Override
      public IListRONode<RayPath3D> getLimitedRaypathListNode()
      {
         // Built on first use; later calls return the same node.
         if (limitedRaypathListNode == null)
         {
            limitedRaypathListNode = new LimitedRaypathListNode(raypathListNode, startListNode, endListNode);
         }
         return limitedRaypathListNode;
      }

      @Override
      public IListRONode<RayPath3D> getLimitedRaypathDirectListNode()
      {
         if (limitedRaypathDirectListNode == null)
         {
            limitedRaypathDirectListNode = new LimitedRaypathListNode(raypathDirectListNode, startListNode, endListNode);
         }
         return limitedRaypathDirectListNode;
      }

      @Override
      public INode<Integer> getRaypathIndexNode()
      {
         return raypathIndexNode;
      }

      private IRONode<RayPath3D> getRaypathNode()
      {
         if (raypathNode == null)
         {
            raypathNode = new ListElementRONode<>(RayPath3D.class,
                                                  raypathListNode,
                                                  raypathIndexNode);
         }
         return raypathNode;
      }

      @Override
      public IImpactUnitNode getTrueDepthUnitNode()
      {
         if (trueDepthUnitNode == null)
         {
            // Depth unit forced to TRUEDEPTH, over the raypath at the current index.
            trueDepthUnitNode = new DepthImpactUnitNode(pieceNode,
                                                        NodeFactory.getInstance().createExternalNode(EnumAscanUnit.TRUEDEPTH),
                                                        distanceUnitNode,
                                                        getRaypathNode(),
                                                        inputIndexNode);
         }
         return trueDepthUnitNode;
      }

      @Override
      public IListRONode<Double> getStartListNode()
      {
         return startListNode;
      }

      @Override
      public IListRONode<Double> getEndListNode()
      {
         return endListNode;
      }

      @Override
      public IRONode<Color> getColorNode()
      {
         return colorNode;
      }

      @Override
      public IRONode<Color> getColorBisNode()
      {
         return colorBisNode;
      }

      @Override
      public INode<Boolean> getVisibleNode()
      {
         return visibleNode;
      }
      
      @Override
      public void releaseResources()
      {
         // Closes the time lists handed in at construction as well as the lazily made nodes.
         if (startListNode != null)
         {
            startListNode.close();
         }
         if (endListNode != null)
         {
            endListNode.close();
         }
         if (limitedRaypathListNode != null)
         {
            limitedRaypathListNode.close();
         }
         if (limitedRaypathDirectListNode != null)
         {
            limitedRaypathDirectListNode.close();
         }
         if (raypathNode != null)
         {
            raypathNode.close();
         }
         if (trueDepthUnitNode != null)
         {
            trueDepthUnitNode.close();
         }
      }
   }

   /**
    * Immutable key of a cursor, used by every map of the manager; two keys are equal when all five
    * fields match.
    */
   public static class CursorKey
   {
      private final int salvoId;
      private final int gateId;
      private final EnumDimension cursorType;
      private final int cursorIndex;
      private final int skewId;

      /**
       * Argument order is salvo, gate, skew, type, index.
       */
      public CursorKey(int salvoId, int gateId,int skewId, EnumDimension cursorType, int cursorIndex)
      {
         super();
         this.salvoId = salvoId;
         this.gateId = gateId;
         this.cursorType = cursorType;
         this.cursorIndex = cursorIndex;
         this.skewId=skewId;
      }

      public int getSalvoId()
      {
         return salvoId;
      }

      public int getGateId()
      {
         return gateId;
      }
      
      public int getSkewId()
      {
         return skewId;
      }

      public EnumDimension getCursorType()
      {
         return cursorType;
      }

      public int getCursorIndex()
      {
         return cursorIndex;
      }

      @Override
      public int hashCode()
      {
         // Standard 31-based hash over all five fields, consistent with equals.
         final int prime = 31;
         int result = 1;
         result = prime * result + cursorIndex;
         result = prime * result + ((cursorType == null) ? 0 : cursorType.hashCode());
         result = prime * result + gateId;
         result = prime * result + salvoId;
         result = prime * result + skewId;
         return result;
      }

      @Override
      public boolean equals(Object obj)
      {
         if (this == obj)
            return true;
         if (obj == null)
            return false;
         // Exact class comparison, so an instance of a subclass never equals a plain key.
         if (getClass() != obj.getClass())
            return false;

         CursorKey other = (CursorKey) obj;
         if (cursorIndex != other.cursorIndex)
            return false;
         if (cursorType != other.cursorType)
            return false;
         if (gateId != other.gateId)
            return false;
         if (skewId != other.skewId)
             return false;
         if (salvoId != other.salvoId)
            return false;

         return true;
      }
   }

   public static interface ITypeSynchroSrc
   {
      EnumTypeSynchronisation getSynchronisation();
   }

   /**
    * True for the five preparation modes listed; this set differs from the grouping used in
    * buildDepthModeNode.
    */
   private boolean isEquipment()
   {
      switch (modelModeNode.getValue())
      {
         case PrepVerif_Equilibrage: 
         case PrepVerif_VerificationCaleVitesse:
         case PrepVerif_VerificationSabotVitesse:
         case PrepVerif_VerificationSabotAngleHauteur:
         case PrepVerif_ZeroCalibration: 
            return true;
      default:
         break;
      }
      return false;
   }

   /**
    * The four bart calibration modes and the bart auto test.
    */
   private boolean isBart()
   {
      switch (modelModeNode.getValue())
      {
         case Calibration_Bart_Conv:
         case Calibration_Bart_ExRy:
         case Calibration_Bart_IO:
         case Calibration_Bart_PA:
         case Calibration_Bart_AutoTest:
         	return true;
         default:
            break;
      }
      return false;
   }

   /**
    * Exact comparison with ModelMode.Relecture on the local mode node.
    */
   private boolean isRelecture()
   {
      return modelModeNode.getValue() == ModelMode.Relecture ;
   }

   /**
    * Assistant overload: skew 0 out of one skew.
    */
   public void setAssistantCursorGrObj(IView view, ViewType viewType, ScanTransformNode scanTransformNode)
   {
      setAssistantCursorGrObj(view, viewType, 0, 1, scanTransformNode);
   }

   public void setAssistantCursorGrObj(IView view, ViewType viewType,
                                        int skewIndex, int skewCount, ScanTransformNode scanTransformNode)
   {
      // Salvo from the context's current salvo index and gate from the first gate of salvo 0, with
      // the global cursor info and label display nodes.
      int salvoId = context.getCurrentRafaleIndex();
      setCursorGrObj(view, viewType, salvoId, context.getGateIdSet(0).iterator().next(), skewIndex, skewCount,
                     NodeFactory.getInstance().getTrueConstNode(),
                     DefaultContext.getGlobalContext().getCursorInfoDisplayNode(),
                     scanTransformNode,
                     DefaultContext.getGlobalContext().getCursorLabelDisplayNode());
   }

   /**
    * Delta-box visibility comes from the layout setting, either per salvo or shared by all salvos.
    */
   public void setCursorGrObj(IView view, ViewType viewType,
         int salvoId, int gateId, int skewIndex, int skewCount,
         ScanTransformNode scanTransformNode)
   {
	   IRONode<Boolean> deltaBoxVisibleNode;
	   // a salvo id of -1 selects the setting shared by all salvos
	   if(salvoId == ModelConstants.ALL_SALVOS_ID)
		   deltaBoxVisibleNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getCursorInfoDisplayAllSalvoNode();
	   else
		   deltaBoxVisibleNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getCursorInfoDisplayNode().getNodeAt(Boolean.class, salvoId);
      setCursorGrObj(view, viewType, salvoId, gateId, skewIndex, skewCount,
    		  NodeFactory.getInstance().getTrueConstNode(), deltaBoxVisibleNode, scanTransformNode);
   }

   /**
    * Label visibility is chosen per salvo or shared, the same way.
    */
   public void setCursorGrObj(IView view, ViewType viewType,
         int salvoId, int gateId, 
         int skewIndex, int skewCount,
         IRONode<Boolean> visibleNode,
         IRONode<Boolean> deltaBoxVisibleNode,
         ScanTransformNode scanTransformNode)
   {
	   IRONode<Boolean> cursorLabelVisibleNode;
	   if(salvoId == ModelConstants.ALL_SALVOS_ID)
		   cursorLabelVisibleNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getCursorLabelDisplayAllSalvoNode();
	   else
		   cursorLabelVisibleNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getCursorLabelDisplayNode().getNodeAt(Boolean.class, salvoId);
      setCursorGrObj(view, viewType, salvoId, gateId, skewIndex, skewCount, visibleNode, deltaBoxVisibleNode, scanTransformNode, cursorLabelVisibleNode);
   }

    /**
     * Picks the two cursor dimensions for the view type and fetches the three cursors of each. It
     * then adds graphic objects for one of three cases: TOFD relecture B-scan, raypath views
     * outside equipment modes, or plain cursors. View types without a case add nothing.
     */
    public void setCursorGrObj(IView view, ViewType viewType, int salvoId, int gateId, int skewIndex, int skewCount, IRONode<Boolean> visibleNode, IRONode<Boolean> deltaBoxVisibleNode, ScanTransformNode scanTransformNode, IRONode<Boolean> cursorLabelVisibleNode) {
        final Impact impact = DefaultContext.getGlobalContext().getImpactNode().getValue();

        IIbstViewContext ibstViewContext = (IIbstViewContext) view.getViewEssentials().getViewContext();
        boolean tofdMode = false;
        boolean linearTFMMode = false;
        boolean linearSectorialMode = false;
        Rafale rafale = null;
        // The salvo is looked up by list position. The merged salvo or a missing impact leaves all
        // three flags false and rafale null.
        if (salvoId != ModelConstants.ALL_SALVOS_ID && impact != null) {
            rafale = impact.getCalibration().getRafales().getRafale().get(salvoId);
            tofdMode = ImpactTools.isTOFDMode(rafale);
            linearTFMMode = ImpactTools.isBalayageFTP(rafale) || ImpactTools.isBalayageATFM(rafale);
            linearSectorialMode = ImpactTools.isBalayageSectoriel(rafale) || ImpactTools.isBalayageCompound(rafale);
        }
        final EnumDimension cursor1Type;
        final EnumDimension cursor2Type;
        // Example: an A-scan pairs amplitude with soundpath. A C-scan over the mechanical scan
        // uses shot angle instead of shot for sectorial or compound salvos.
        switch (viewType) {
            case AScan:
            case AScanVoie:
                cursor1Type = EnumDimension.Amplitude;
                cursor2Type = EnumDimension.Soundpath;
                break;
            case EchoProfil:
                cursor1Type = EnumDimension.Depth;
                cursor2Type = EnumDimension.Distance;
                break;
            case CScanBalMecNumTir:
            case CScanBalMecBalElecRelecture:
                if (linearSectorialMode) {
                    cursor1Type = EnumDimension.ShotAngle;
                } else {
                    cursor1Type = EnumDimension.Shot;
                }
                cursor2Type = EnumDimension.Scan;
                break;
            case SideView:
                cursor1Type = EnumDimension.Depth;
                cursor2Type = EnumDimension.Scan;
                break;
            case TopView:
            case TopViewCyl:
                cursor1Type = EnumDimension.Distance;
                cursor2Type = EnumDimension.Scan;
                break;
            case CScanIncMecBalMec:
            case CScanIncMecBalMecF:
            case CScanIncMecBalMecCumul:
                cursor1Type = EnumDimension.Increment;
                cursor2Type = EnumDimension.Scan;
                break;
            case BScan_Tir_Temps:
            case BScan_BalElec_Temps:
                cursor1Type = EnumDimension.Soundpath;
                cursor2Type = EnumDimension.Shot;
                break;
            case BScanBalMecTps:
            case DScanBalMecTps:
            case DScanBalMecTpsCumul:
                cursor1Type = EnumDimension.Soundpath;
                cursor2Type = EnumDimension.Scan;
                break;
            case BScanIncMecTps:
            case BScanIncMecTpsCumul:
                cursor1Type = EnumDimension.Soundpath;
                cursor2Type = EnumDimension.Increment;
                break;
            case BScan_VoieElem_Temps:
                cursor1Type = EnumDimension.Soundpath;
                cursor2Type = EnumDimension.Channel;
                break;
            case BScanVrai_BalElec_Temps:
            case BScanVrai_Tir_Temps:
            case BScan3DShader:
                if (isEquipment() || isBart()) {
                    cursor1Type = EnumDimension.Soundpath;
                    cursor2Type = EnumDimension.Channel;
                } else {
                    cursor1Type = EnumDimension.Depth;
                    cursor2Type = EnumDimension.Distance;
                }
                break;
            case FFTScan:
                cursor1Type = EnumDimension.Amplitude;
                cursor2Type = EnumDimension.Frequency;
                break;
            case FTPScan2D:
                cursor1Type = EnumDimension.Depth;
                cursor2Type = EnumDimension.Distance;
                break;
            case EchoHTirs:
                cursor1Type = EnumDimension.Amplitude;
                cursor2Type = EnumDimension.Distance;
                break;
            case EchoVoies:
                cursor1Type = EnumDimension.Amplitude;
                cursor2Type = EnumDimension.Channel;
                break;
            case EchoShot:
                cursor1Type = EnumDimension.Amplitude;
                cursor2Type = EnumDimension.Shot;
                break;
            case EchoVTirs:
                cursor1Type = EnumDimension.Amplitude;
                cursor2Type = EnumDimension.Depth;
                break;
            case EchoScan:
                cursor1Type = EnumDimension.Amplitude;
                cursor2Type = EnumDimension.Scan;
                break;
            // Unlisted view types return before any type or object is registered.
            default:
                return;
        }
        // The chosen types are recorded in the view's current type set.
        getContext().getCurrentCursorTypeSet(view).add(cursor1Type);
        getContext().getCurrentCursorTypeSet(view).add(cursor2Type);

        // Providers are cached by key, so calling this again for the same view type reuses them.
        final ICursorGrObjNodeProvider firstCursor1NodeProvider = getFirstCursorNodeProvider(salvoId, gateId, skewIndex, cursor1Type);
        final ICursorGrObjNodeProvider firstCursor2NodeProvider = getFirstCursorNodeProvider(salvoId, gateId, skewIndex, cursor2Type);

        final ICursorGrObjNodeProvider secondCursor1NodeProvider = getSecondCursorNodeProvider(salvoId, gateId, skewIndex, cursor1Type);
        final ICursorGrObjNodeProvider secondCursor2NodeProvider = getSecondCursorNodeProvider(salvoId, gateId, skewIndex, cursor2Type);

        final ICursorGrObjNodeProvider thirdCursor1NodeProvider = getThirdCursorNodeProvider(salvoId, gateId, skewIndex, cursor1Type);
        final ICursorGrObjNodeProvider thirdCursor2NodeProvider = getThirdCursorNodeProvider(salvoId, gateId, skewIndex, cursor2Type);

        // TOFD relecture B-scan: three cursor objects with the cursor priorities, three more drawn
        // with the curve visibility of the first TOFD provider at constant priority 1, then a
        // delta box.
        if (modelModeNode.getValue() == ModelMode.Relecture && tofdMode && viewType == ViewType.BScanBalMecTps) {

            final ITofdCursorGrObjNodeProvider firstTofdCursorGrObjNodeProvider = getTofdCursorNodeProvider(salvoId, gateId, skewIndex, cursor1Type, 0);
            final ITofdCursorGrObjNodeProvider secondTofdCursorGrObjNodeProvider = getTofdCursorNodeProvider(salvoId, gateId, skewIndex, cursor1Type, 1);
            final ITofdCursorGrObjNodeProvider thirdTofdCursorGrObjNodeProvider = getTofdCursorNodeProvider(salvoId, gateId, skewIndex, cursor1Type, 2);

            TofdCursorGrObj grObj;
            grObj = new TofdCursorGrObj(
                    firstCursor1NodeProvider,
                    firstCursor2NodeProvider,
                    firstTofdCursorGrObjNodeProvider,
                    visibleNode,
                    scanTransformNode,
                    1,
                    cursorLabelVisibleNode);
            view.addGrObj(grObj, firstCursorPriorityNode);
            grObj = new TofdCursorGrObj(
                    secondCursor1NodeProvider,
                    secondCursor2NodeProvider,
                    secondTofdCursorGrObjNodeProvider,
                    visibleNode,
                    scanTransformNode,
                    2,
                    cursorLabelVisibleNode);
            view.addGrObj(grObj, secondCursorPriorityNode);
            grObj = new TofdCursorGrObj(
                    thirdCursor1NodeProvider,
                    thirdCursor2NodeProvider,
                    thirdTofdCursorGrObjNodeProvider,
                    visibleNode,
                    scanTransformNode,
                    3,
                    cursorLabelVisibleNode);
            view.addGrObj(grObj, thirdCursorPriorityNode);
            // All three curve objects use the curve visibility of the first provider.
            final IRONode<Boolean> hyberbolicVisibleNode = firstTofdCursorGrObjNodeProvider.getCurveDisplayedNode();
            grObj = new TofdCursorGrObj(
                    firstCursor1NodeProvider,
                    firstCursor2NodeProvider,
                    firstTofdCursorGrObjNodeProvider,
                    hyberbolicVisibleNode,
                    scanTransformNode,
                    1,
                    cursorLabelVisibleNode);
            view.addGrObj(grObj, NodeFactory.getInstance().createExternalNode(1));
            grObj = new TofdCursorGrObj(
                    secondCursor1NodeProvider,
                    secondCursor2NodeProvider,
                    secondTofdCursorGrObjNodeProvider,
                    hyberbolicVisibleNode,
                    scanTransformNode,
                    2,
                    cursorLabelVisibleNode);
            view.addGrObj(grObj, NodeFactory.getInstance().createExternalNode(1));
            grObj = new TofdCursorGrObj(
                    thirdCursor1NodeProvider,
                    thirdCursor2NodeProvider,
                    thirdTofdCursorGrObjNodeProvider,
                    hyberbolicVisibleNode,
                    scanTransformNode,
                    3,
                    cursorLabelVisibleNode);
            view.addGrObj(grObj, NodeFactory.getInstance().createExternalNode(1));

            // Delta box combining both dimensions of the three cursors; its last argument is false
            // here and in the plain case, and true for raypath views.
            final CursorDeltaBoxGrObj cursorDeltaBoxGrObj = new CursorDeltaBoxGrObj(
                    firstCursor1NodeProvider,
                    secondCursor1NodeProvider,
                    thirdCursor1NodeProvider,
                    firstCursor2NodeProvider,
                    secondCursor2NodeProvider,
                    thirdCursor2NodeProvider,
                    deltaBoxVisibleNode,
                    linearTFMMode, false);
            view.addGrObj(cursorDeltaBoxGrObj);

        } else if (!isEquipment() && hasRaypath(viewType)) {

            // Merged salvo: all three objects take the callback of the index-0 behaviour, which
            // must exist, meaning depth or distance was installed for that key.
            if (salvoId == ModelConstants.ALL_SALVOS_ID) {
                final MapKey4<Integer, Integer, Integer, Integer> key1 = new MapKey4<>(salvoId, gateId, skewIndex, 0);
                final CursorBehaviourUtil.ICursorBehaviour cursorBehaviour1 = mapCursorBehaviour.get(key1);
                view.addGrObj(
                        new CursorGrObj(firstCursor1NodeProvider, firstCursor2NodeProvider, visibleNode, cursorBehaviour1.getCursorCallBack(), scanTransformNode, 1, cursorLabelVisibleNode),
                        firstCursorPriorityNode);
                final MapKey4<Integer, Integer, Integer, Integer> key2 = new MapKey4<>(salvoId, gateId, skewIndex, 0);
                final CursorBehaviourUtil.ICursorBehaviour cursorBehaviour2 = mapCursorBehaviour.get(key2);
                view.addGrObj(
                        new CursorGrObj(secondCursor1NodeProvider, secondCursor2NodeProvider, visibleNode, cursorBehaviour2.getCursorCallBack(), scanTransformNode, 2, cursorLabelVisibleNode),
                        secondCursorPriorityNode);
                final MapKey4<Integer, Integer, Integer, Integer> key3 = new MapKey4<>(salvoId, gateId, skewIndex, 0);
                final CursorBehaviourUtil.ICursorBehaviour cursorBehaviour3 = mapCursorBehaviour.get(key3);
                view.addGrObj(new CursorGrObj(thirdCursor1NodeProvider, thirdCursor2NodeProvider, visibleNode, cursorBehaviour3.getCursorCallBack(), scanTransformNode, 3, cursorLabelVisibleNode), thirdCursorPriorityNode);


                view.addGrObj(new CursorDeltaBoxGrObj(firstCursor1NodeProvider, secondCursor1NodeProvider, thirdCursor1NodeProvider,
                        firstCursor2NodeProvider, secondCursor2NodeProvider, thirdCursor2NodeProvider, deltaBoxVisibleNode, linearTFMMode, true));

            } else {
                // Single salvo: the first cursor object also gets the limited raypath list and
                // constant skew nodes.
                final MapKey4<Integer, Integer, Integer, Integer> key0 = new MapKey4<>(salvoId, gateId, skewIndex, 0);
                final CursorBehaviourUtil.ICursorBehaviour cursorBehaviour0 = mapCursorBehaviour.get(key0);

                final IRONode<Integer> skewIndexNode = NodeFactory.getInstance().createExternalNode(skewIndex);
                final IRONode<Integer> skewCountNode = NodeFactory.getInstance().createExternalNode(skewCount);
                // The limited list comes from the shot raypath provider of the first cursor.
                final IListRONode<RayPath3D> raypathListNode = getFirstRaypathCursorNodeProvider(salvoId, gateId, skewIndex, EnumDimension.Shot).getLimitedRaypathListNode();

                view.addGrObj(new CursorGrObj(firstCursor1NodeProvider, firstCursor2NodeProvider, visibleNode, cursorBehaviour0.getCursorCallBack(), scanTransformNode, 1, raypathListNode, skewIndexNode, skewCountNode, cursorLabelVisibleNode), firstCursorPriorityNode);
                // Angled non-TFM scans also get a raypath object, driven by the first cursor's
                // shot angle for sectorial scans or its shot for linear angled scans, and drawn
                // with the raypath priority.
                if (!linearTFMMode && (linearSectorialMode || ImpactTools.isBalayageLinearAngled(rafale))) {
                    final ICursorGrObjNodeProvider firstShotAngleCursorNodeProvider =
                            linearSectorialMode ?
                                    getFirstCursorNodeProvider(salvoId, gateId, skewIndex, EnumDimension.ShotAngle) :
                                    getFirstCursorNodeProvider(salvoId, gateId, skewIndex, EnumDimension.Shot);
                    view.addGrObj(new RaypathCursorGrObj2(
                            getFirstRaypathCursorNodeProvider(salvoId, gateId, skewIndex, EnumDimension.Shot),
                            secondCursor1NodeProvider, secondCursor2NodeProvider, firstShotAngleCursorNodeProvider, visibleNode, skewIndexNode, skewCountNode, cursorBehaviour0.getCursorCallBack(), linearTFMMode, cursorLabelVisibleNode), firstRaypathCursorPriorityNode);
                }

                final MapKey4<Integer, Integer, Integer, Integer> key1 = new MapKey4<>(salvoId, gateId, skewIndex, 1);
                final CursorBehaviourUtil.ICursorBehaviour cursorBehaviour1 = mapCursorBehaviour.get(key1);
                view.addGrObj(new CursorGrObj(secondCursor1NodeProvider, secondCursor2NodeProvider, visibleNode, cursorBehaviour1.getCursorCallBack(), scanTransformNode, 2, cursorLabelVisibleNode), secondCursorPriorityNode);
                final MapKey4<Integer, Integer, Integer, Integer> key2 = new MapKey4<>(salvoId, gateId, skewIndex, 2);
                final CursorBehaviourUtil.ICursorBehaviour cursorBehaviour2 = mapCursorBehaviour.get(key2);
                view.addGrObj(new CursorGrObj(thirdCursor1NodeProvider, thirdCursor2NodeProvider, visibleNode, cursorBehaviour2.getCursorCallBack(), scanTransformNode, 3, cursorLabelVisibleNode), thirdCursorPriorityNode);

                view.addGrObj(new CursorDeltaBoxGrObj(firstCursor1NodeProvider, secondCursor1NodeProvider, thirdCursor1NodeProvider,
                        firstCursor2NodeProvider, secondCursor2NodeProvider, thirdCursor2NodeProvider, deltaBoxVisibleNode, linearTFMMode, true));
            }
        } else {
            // Plain case: a callback is attached only when a behaviour exists for the index and
            // accepts the two displayed dimensions.
            final MapKey4<Integer, Integer, Integer, Integer> key0 = new MapKey4<>(salvoId, gateId, skewIndex, 0);
            CursorBehaviourUtil.ICursorBehaviour cursorBehaviour = mapCursorBehaviour.get(key0);
            if (cursorBehaviour == null ||
                    !cursorBehaviour.isValidFor(firstCursor1NodeProvider.getCursorTypeNode().getValue(), firstCursor2NodeProvider.getCursorTypeNode().getValue())) {
                view.addGrObj(new CursorGrObj(firstCursor1NodeProvider, firstCursor2NodeProvider, visibleNode, scanTransformNode, 1, cursorLabelVisibleNode), firstCursorPriorityNode);
            } else {
                view.addGrObj(new CursorGrObj(firstCursor1NodeProvider, firstCursor2NodeProvider, visibleNode, cursorBehaviour.getCursorCallBack(), scanTransformNode, 1, cursorLabelVisibleNode), firstCursorPriorityNode);
            }
            final MapKey4<Integer, Integer, Integer, Integer> key1 = new MapKey4<>(salvoId, gateId, skewIndex, 1);
            cursorBehaviour = mapCursorBehaviour.get(key1);
            if (cursorBehaviour == null ||
                    !cursorBehaviour.isValidFor(secondCursor1NodeProvider.getCursorTypeNode().getValue(), secondCursor2NodeProvider.getCursorTypeNode().getValue())) {
                view.addGrObj(new CursorGrObj(secondCursor1NodeProvider, secondCursor2NodeProvider, visibleNode, scanTransformNode, 2, cursorLabelVisibleNode), secondCursorPriorityNode);
            } else {
                view.addGrObj(new CursorGrObj(secondCursor1NodeProvider, secondCursor2NodeProvider, visibleNode, cursorBehaviour.getCursorCallBack(), scanTransformNode, 2, cursorLabelVisibleNode), secondCursorPriorityNode);
            }
            final MapKey4<Integer, Integer, Integer, Integer> key2 = new MapKey4<>(salvoId, gateId, skewIndex, 2);
            cursorBehaviour = mapCursorBehaviour.get(key2);
            if (cursorBehaviour == null ||
                    !cursorBehaviour.isValidFor(thirdCursor1NodeProvider.getCursorTypeNode().getValue(), thirdCursor2NodeProvider.getCursorTypeNode().getValue())) {
                view.addGrObj(new CursorGrObj(thirdCursor1NodeProvider, thirdCursor2NodeProvider, visibleNode, scanTransformNode, 3, cursorLabelVisibleNode), thirdCursorPriorityNode);
            } else {
                view.addGrObj(new CursorGrObj(thirdCursor1NodeProvider, thirdCursor2NodeProvider, visibleNode, cursorBehaviour.getCursorCallBack(), scanTransformNode, 3, cursorLabelVisibleNode), thirdCursorPriorityNode);
            }

            view.addGrObj(new CursorDeltaBoxGrObj(firstCursor1NodeProvider, secondCursor1NodeProvider, thirdCursor1NodeProvider,
                    firstCursor2NodeProvider, secondCursor2NodeProvider, thirdCursor2NodeProvider, deltaBoxVisibleNode, linearTFMMode, false));
        }

        // The view's cursor state is reset, and its probe quantities are bound once per view
        // context.
        if (ibstViewContext != null) {
            ibstViewContext.getCursorStateNode().setValue(CursorState.NONE);
            addViewContext(ibstViewContext, salvoId, gateId, skewIndex);
        }
    }

    /**
     * Picks a fixed projector and frame from the scanning and increment axes, for cumulative
     * D-scan and top views. The result is a constant node, so later geometry changes need a new
     * call. Unsupported views or axis pairs throw.
     */
    public static IRONode<IRaypathProjector> buildRaypathProjectorNode(ViewType viewType, int salvoId,
            ICursorGrObjNodeContext context) {
        // build projector
        IRONode<IRaypathProjector> raypathProjectorNode;
        final GeometrieNode geometrieNode = context.getPieceNode().getGeometrieNode();
        final MotionTrajectoryNode trajectoryNode = context.getMotionNode().getTrajectoryNode();
        final EnumInspectionFaceNode inspectionFaceNode = context.getPositionningNode(salvoId)
                .getEnumInspectionFaceNode();

        // The axis tests read the current geometry, trajectory and inspection face once.
        boolean scanningAlongX = ImpactTools.isScanningAlongX(geometrieNode.getValue(), trajectoryNode.getValue(),
                inspectionFaceNode.getValue());
        boolean scanningAlongY = ImpactTools.isScanningAlongY(geometrieNode.getValue(), trajectoryNode.getValue(),
                inspectionFaceNode.getValue());
        boolean scanningAlongZ = ImpactTools.isScanningAlongZ(geometrieNode.getValue(), trajectoryNode.getValue(),
                inspectionFaceNode.getValue());
        boolean scanningAlongRadius = ImpactTools.isScanningAlongRadius(geometrieNode.getValue(),
                trajectoryNode.getValue(), inspectionFaceNode.getValue());
        boolean scanningAlongTheta = ImpactTools.isScanningAlongTheta(geometrieNode.getValue(),
                trajectoryNode.getValue(), inspectionFaceNode.getValue());

        boolean incrementAlongX = ImpactTools.isIncrementAlongX(geometrieNode.getValue(), trajectoryNode.getValue(),
                inspectionFaceNode.getValue());
        boolean incrementAlongY = ImpactTools.isIncrementAlongY(geometrieNode.getValue(), trajectoryNode.getValue(),
                inspectionFaceNode.getValue());
        boolean incrementAlongZ = ImpactTools.isIncrementAlongZ(geometrieNode.getValue(), trajectoryNode.getValue(),
                inspectionFaceNode.getValue());
        boolean incrementAlongRadius = ImpactTools.isIncrementAlongRadius(geometrieNode.getValue(),
                trajectoryNode.getValue(), inspectionFaceNode.getValue());
        boolean incrementAlongTheta = ImpactTools.isIncrementAlongTheta(geometrieNode.getValue(),
                trajectoryNode.getValue(), inspectionFaceNode.getValue());

        // Checked first because a switch on a null enum throws a NullPointerException.
        if (viewType == null) {
            throw new UnsupportedOperationException();
        }
        switch (viewType) {
            case DScanBalMecTpsCumul -> {
                // Branches are tried in order, and the first matching axis pair wins.
                if (scanningAlongX && incrementAlongY) {
                    Repere3D rep = new Repere3D(Point3D.ORIGINE,
                            new Orientation3D(Direction3D.DX, Direction3D.DZ, Direction3D.DY.inv()));
                    IRaypathProjector raypathProjector = new XYRaypathProjector(rep);
                    raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
                } else if (scanningAlongY && incrementAlongX) {
                    Repere3D rep = new Repere3D(Point3D.ORIGINE, new Orientation3D(Direction3D.DY, Direction3D.DZ,
                            Direction3D.DX));
                    IRaypathProjector raypathProjector = new XYRaypathProjector(rep);
                    raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
                } else if (scanningAlongY && incrementAlongZ) {
                    Repere3D rep = new Repere3D(Point3D.ORIGINE, new Orientation3D(
                            Direction3D.DX, Direction3D.DY, Direction3D.DZ));
                    IRaypathProjector raypathProjector = new XYRaypathProjector(rep);
                    raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
                } else if (scanningAlongZ && incrementAlongY) {
                    Repere3D rep = new Repere3D(Point3D.ORIGINE,
                            new Orientation3D(Direction3D.DZ, Direction3D.DX, Direction3D.DY));
                    IRaypathProjector raypathProjector = new XYRaypathProjector(rep);
                    raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
                } else if (scanningAlongTheta && incrementAlongY) {
                    Repere3D rep = new Repere3D(Point3D.ORIGINE,
                            new Orientation3D(Direction3D.DX, Direction3D.DZ, Direction3D.DY.inv()));
                    IRaypathProjector raypathProjector = new XYRaypathProjector(rep);
                    raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
                } else if (scanningAlongY && incrementAlongTheta) {
                    Repere3D rep = Repere3D.ABSOLU;
                    IRaypathProjector raypathProjector = new YRRaypathProjector(rep);
                    raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
                } else if (scanningAlongTheta && incrementAlongRadius) {
                    Repere3D rep = Repere3D.ABSOLU;
                    IRaypathProjector raypathProjector = new YThetaRaypathProjector(rep);
                    raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);

                } else if (scanningAlongRadius && incrementAlongTheta) {
                    Repere3D rep = Repere3D.ABSOLU;
                    IRaypathProjector raypathProjector = new YRRaypathProjector(rep);
                    raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);

                } else {
                    throw new UnsupportedOperationException();
                }
            }
            // Top views share one projector for either order of the same two axes.
            case TopViewCyl, TopView -> {
                if (scanningAlongX && incrementAlongY || scanningAlongY && incrementAlongX) {
                    Repere3D rep = Repere3D.ABSOLU;
                    IRaypathProjector raypathProjector = new XYRaypathProjector(rep);
                    raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
                } else if (scanningAlongY && incrementAlongZ || scanningAlongZ && incrementAlongY) {
                    Repere3D rep = new Repere3D(Point3D.ORIGINE, new Orientation3D(Direction3D.DY, Direction3D.DZ,
                            Direction3D.DX));
                    IRaypathProjector raypathProjector = new XYRaypathProjector(rep);
                    raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
                } else if (scanningAlongTheta && incrementAlongRadius || scanningAlongRadius && incrementAlongTheta) {
                    Repere3D rep = new Repere3D(Point3D.ORIGINE,
                            new Orientation3D(Direction3D.DX, Direction3D.DZ, Direction3D.DY.inv()));
                    IRaypathProjector raypathProjector = new XYRaypathProjector(rep);
                    raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
                } else if (scanningAlongTheta && incrementAlongY || scanningAlongY && incrementAlongTheta) {
                    Repere3D rep = Repere3D.ABSOLU;
                    IRaypathProjector raypathProjector = new YThetaRaypathProjector(rep);
                    raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
                } else {
                    throw new UnsupportedOperationException();
                }
            }
            // Every other view type throws.
            default -> throw new UnsupportedOperationException();
        }
        return raypathProjectorNode;
    }

    /**
     * Views that draw raypaths: the two true B-scans and the 2D FTP scan.
     */
    private boolean hasRaypath(ViewType viewType) {
        return viewType == ViewType.BScanVrai_Tir_Temps || viewType == ViewType.BScanVrai_BalElec_Temps
                || viewType == ViewType.FTPScan2D;
    }

    /**
     * Unit getters look up the first cursor at the salvo's install skew and return null when it
     * was not installed.
     */
    public IImpactUnitNode getSoundpathUnitNode(int salvoId, int gateId) {
        return cursorUnitNodeMap
                .get(new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.Soundpath, 0));
    }

    public IImpactUnitNode getFrequencyUnitNode(int salvoId, int gateId) {
        return cursorUnitNodeMap
                .get(new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.Frequency, 0));
    }

    public IImpactUnitNode getAmpUnitNode(int salvoId, int gateId) {
        return cursorUnitNodeMap.get(new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.Amplitude, 0));
    }

    public IImpactUnitNode getScanningUnitNode(int salvoId, int gateId) {
        return cursorUnitNodeMap.get(new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.Scan, 0));

    }

    public IImpactUnitNode getIncrementUnitNode(int salvoId, int gateId) {
        return cursorUnitNodeMap
                .get(new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.Increment, 0));

    }

    public IImpactUnitNode getShotUnitNode(int salvoId, int gateId) {
        return cursorUnitNodeMap.get(new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.Shot, 0));

    }

    public IImpactUnitNode getShotAngleUnitNode(int salvoId, int gateId) {
        return cursorUnitNodeMap.get(new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.ShotAngle, 0));

    }

    public IImpactUnitNode getChannelUnitNode(int salvoId, int gateId) {
        return cursorUnitNodeMap.get(new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.Channel, 0));

    }

    public IImpactUnitNode getDistanceUnitNode(int salvoId, int gateId) {
        return cursorUnitNodeMap.get(new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.Distance, 0));

    }

    public IImpactUnitNode getDepthUnitNode(int salvoId, int gateId) {
        return cursorUnitNodeMap.get(new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.Depth, 0));

    }

    /**
     * Value distance between two adjacent indices of the first cursor, in the cursor's displayed
     * unit; 1.0 when the cursor or its unit type is missing.
     */
    public Double getStepCursor(int salvoId, int gateId, EnumDimension cursorType) {
        if (getFirstCursorNode(salvoId, gateId, getInstallSkew(salvoId), cursorType) != null
                && getCursorUnitTypeNode(salvoId, gateId, cursorType) != null) {
            final Converter<Integer, Double> converter = getFirstCursorNode(salvoId, gateId, getInstallSkew(salvoId),
                    cursorType).getIndexConverterNode().getValue();
            final EnumUnit typeUnit = getCursorUnitTypeNode(salvoId, gateId, cursorType).getValue();
            return getStepSelectedCursor(converter, typeUnit);

        } else {
            return 1.0;
        }
    }

    /**
     * Decibel steps are fixed at 0.01. A CursorConverter measures between its minimum index and
     * the next one, if that is still below the maximum; other converters measure between indices 0
     * and 1. Example: forward values 2.0 and 2.5 give 0.5. Anything else gives 1.0.
     */
    private Double getStepSelectedCursor(Converter<Integer, Double> converter, EnumUnit typeUnit) {
        if (typeUnit == EnumUnit.DECIBEL ) {
            return  0.01;
        }
        if (converter instanceof CursorConverter<?>) {
            final CursorConverter<?> cursorConverter = (CursorConverter<?>) converter;
            final int indexMin = cursorConverter.getMinIndex();
            final int indexMax = cursorConverter.getMaxIndex();
            final int indexNext = indexMin + 1;
            if (indexNext < indexMax) {
                return Math.abs(converter.convertForward(indexNext)
                        - converter.convertForward(indexMin));
            }
        } else if (converter != null) {
            return Math.abs(converter.convertForward(1) - converter.convertForward(0));
        }
        return 1.0;
    }

    // ====================
    // ASource
    // ====================
    /**
     * Contexte source abstrait
     */
    public abstract static class ASource implements ITypeSynchroSrc {
        /**
         * Package-private fields, read directly by the algorithm classes.
         */
        final IRONode<EnumTypeSynchronisation> synchroNode;
        final IRONode<Boolean> linearizeNode;

        public ASource(IRONode<EnumTypeSynchronisation> synchroNode, IRONode<Boolean> linearizeNode) {
            this.synchroNode = synchroNode;
            this.linearizeNode = linearizeNode;
        }

        public IRONode<Boolean> getLinearizeNode() {
            return this.linearizeNode;
        }

        /**
         * Reads the synchronisation type of this source's gate at call time.
         */
        @Override
        public final EnumTypeSynchronisation getSynchronisation() {
            return this.synchroNode.getValue();
        }
    }

    /**
     * Classe pour l'acquisition
     */
    public static class AlgoSourceContextAcq extends AAlgo<SourceContextAcq> {

        /**
         * Acquisition algorithm: shifts a time by the accumulated peak times of the synchronising
         * gates, read from the gate data accessor.
         */
        public AlgoSourceContextAcq(int salvoId, int gateId, IRONode<EnumTypeSynchronisation> typeSynchroNode,
                SourceContextAcq contextDest) {
            super(salvoId, gateId, typeSynchroNode, contextDest);
        }

        /**
         * This case and the other unchanged-time cases return the source time as is.
         */
        @Override
        protected double computeValueFromNonToNon(double tpsSourceUs) {
            return tpsSourceUs;
        }

        @Override
        protected double computeValueFromNonToSynchro(double tpsSourceUs) {
            return tpsSourceUs - this.getSynchroTime(this.salvoId, this.gateId);
        }

        @Override
        protected double computeValueFromSynchronisanteToNon(double tpsSourceUs) {
            return tpsSourceUs;
        }

        @Override
        protected double computeValueFromSynchronisanteToSynchro(double tpsSourceUs) {
            return tpsSourceUs - this.getSynchroTime(this.salvoId, this.gateId);
        }

        @Override
        protected double computeValueFromSynchroToNon(double tpsSourceUs) {
            return tpsSourceUs + this.getSynchroTime(this.salvoId, this.gateId);
        }

        @Override
        protected double computeValueFromSynchroToSynchro(double tpsSourceUs) {
            return tpsSourceUs;
        }

        /**
         * Accumulates a gate's synchronisation time through its chain of synchronising gates. An
         * unsynchronised gate gives 0. At the root synchronising gate the result is 0 when
         * linearised, otherwise gate start plus sampling times peak index. Intermediate gates add
         * their own peak time and recurse.
         */
        protected double getSynchroTime(int salvoId, int gateId) {
            // Recuperation de la rafale
            final Rafale rafale = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode()
                    .getRafalesNode().getListRafaleNode().get(salvoId);
            int synchroId = gateId;
            if (!GateTools.isSynchronized(rafale, gateId)) {
                return 0.0;
            }
            synchroId = GateTools.getSynchroId(rafale, gateId);
            final int shotIndex = this.contextDest.shotNode.getValue();
            // Example at the root: gate start 10, sampling 0.01 and peak index 200 give 10 + 2 =
            // 12.
            if (synchroId == ModelConstants.SYNCHRO_GATE_ID) {
                // Cas 1 : on est dans le cas du lin
                if (this.contextDest.getLinearizeNode().getValue() == true) {
                    return 0.0;
                }
                // Cas 2 => termine
                final PeakGateData synchroPeakGateData = this.contextDest.gateDataAccessor.getPeakGateData(salvoId,
                        synchroId);
                final IGate synchroGate = this.contextDest.gateDataAccessor.getGate(salvoId, synchroId);
                final int index = synchroPeakGateData.getPeakSampleIndex(shotIndex);
                return synchroGate.getStart(shotIndex) + this.contextDest.sampling * index;
            } else {

                // Recursivite
                final PeakGateData synchroPeakGateData = this.contextDest.gateDataAccessor.getPeakGateData(salvoId,
                        synchroId);
                // Intermediate gate: its peak time plus the time of the gate it is synchronised
                // to, without the linearisation check.
                final IGate synchroGate = this.contextDest.gateDataAccessor.getGate(salvoId, synchroId);
                final int index = synchroPeakGateData.getPeakSampleIndex(shotIndex);
                final double synchroTime = synchroGate.getStart(shotIndex) + this.contextDest.sampling * index;
                return synchroTime + getSynchroTime(salvoId, synchroId);
            }

        }

    }

    /**
     * Relecture algorithm: the same shifts, with synchronisation times read from the view-context
     * source of the synchronising gate at the destination's cursor positions.
     */
    public static class AlgoSourceContextRel
            extends AAlgo<SourceContextRel> {
        public AlgoSourceContextRel(int salvoId, int gateId,
                IRONode<EnumTypeSynchronisation> typeSynchroNode,
                SourceContextRel contextDest) {
            super(salvoId, gateId, typeSynchroNode, contextDest);
        }

        @Override
        protected double computeValueFromNonToNon(double tpsSourceUs) {
            return tpsSourceUs;
        }

        @Override
        protected double computeValueFromNonToSynchro(double tpsSourceUs) {
            double tpsMin = getSynchroTime(gateId);
            return (tpsSourceUs - tpsMin);
        }

        /**
         * Temps de synchronisation cumulé de la porte, en remontant la chaîne
         * des portes synchronisantes.
         */
        protected double getSynchroTime(int gateId) {
            // Requires a view context installed for the salvo and for each synchronising gate of
            // the chain, since it reads the source through viewContextMap.
            final Rafale rafale = DefaultContext.getGlobalContext()
                    .getImpactNode().getCalibrationNode()
                    .getRafalesNode().getListRafaleNode()
                    .get(salvoId);

            int synchroId = gateId;
            double synchroTime;
            IIBSTSrc src;
            int shot;
            int tirIndex;
            int sequenceIndex;
            if (!GateTools.isSynchronized(rafale, gateId)) {
                synchroTime = 0.;
                return synchroTime;
            }
            synchroId = GateTools.getSynchroId(rafale, gateId);
            try {
                // Root synchronising gate: linearised data give 0; otherwise the source's maximum
                // time for this increment, scan, sequence and shot.
                if (synchroId == ModelConstants.SYNCHRO_GATE_ID) {
                    src = contextDest.viewContextMap
                            .get(new MapKey2<>(salvoId, synchroId)).
                                    getSourceNode().getInstance();
                    shot = contextDest.shotNode.getValue();
                    // A shot index is split into a shot within its sequence and a sequence: with
                    // 16 shots per sequence, shot 37 is shot 5 of sequence 2.
                    tirIndex = shot % src.getNbTir();
                    sequenceIndex = shot / src.getNbTir();
                    if (contextDest.linearizeNode.getValue()) {
                        return 0.;
                    }
                    synchroTime = src.getTpsMaxTir(
                            contextDest.incrementNode.getValue(),
                            contextDest.balayageNode.getValue(),
                            sequenceIndex, tirIndex);
                    return synchroTime;
                }
                src = contextDest.viewContextMap
                        .get(new MapKey2<>(salvoId, synchroId))
                        .getSourceNode().getInstance();
                shot = contextDest.shotNode.getValue();
                tirIndex = shot % src.getNbTir();
                sequenceIndex = shot / src.getNbTir();
                synchroTime = src.getTpsMaxTir(
                        contextDest.incrementNode.getValue(),
                        contextDest.balayageNode.getValue(),
                        sequenceIndex, tirIndex);
                // Intermediate gates add the time of their own synchronising gate recursively.
                synchroTime += getSynchroTime(synchroId);
            } catch (UnavailableInstanceException | InterruptedException ex) {
                // An unavailable source or an interruption is rethrown as an unchecked exception.
                throw new RuntimeException(ex);
            }
            return synchroTime;
        }

        @Override
        protected double computeValueFromSynchronisanteToNon(double tpsSourceUs) {
            return tpsSourceUs;
        }

        @Override
        protected double computeValueFromSynchronisanteToSynchro(double tpsSourceUs) {
            double tpsMin = getSynchroTime(gateId);
            return (tpsSourceUs - tpsMin);
        }

        @Override
        protected double computeValueFromSynchroToNon(double tpsSourceUs) {
            double tpsMin = getSynchroTime(gateId);
            return (tpsSourceUs + tpsMin);
        }

        @Override
        protected double computeValueFromSynchroToSynchro(double tpsSourceUs) {
            return tpsSourceUs;
        }

    }

    /**
     * Time shift between two gate contexts, chosen by the synchronisation types of source and
     * destination; subclasses supply the six cases.
     */
    public abstract static class AAlgo<__Destination__ extends ASource> {
        protected int salvoId;
        protected int gateId;
        protected final IRONode<EnumTypeSynchronisation> typeSynchroNode;
        protected final __Destination__ contextDest;

        public AAlgo(int salvoId, int gateId,
                IRONode<EnumTypeSynchronisation> typeSynchroNode,
                __Destination__ contextDest) {
            this.salvoId = salvoId;
            this.gateId = gateId;
            this.typeSynchroNode = typeSynchroNode;
            this.contextDest = contextDest;
        }

        protected abstract double computeValueFromNonToNon(double tpsSourceUs);

        protected abstract double computeValueFromNonToSynchro(double tpsSourceUs);

        protected abstract double computeValueFromSynchronisanteToNon(double tpsSourceUs);

        protected abstract double computeValueFromSynchronisanteToSynchro(double tpsSourceUs);

        protected abstract double computeValueFromSynchroToNon(double tpsSourceUs);

        protected abstract double computeValueFromSynchroToSynchro(double tpsSourceUs);

        /**
         * A SYNCHRONISANTE destination is handled like NON, so only whether the destination is
         * SYNCHRONISEE matters. Example for relecture: source SYNCHRONISEE, destination NON and
         * synchronisation time 12 turn 5 into 17.
         */
        public final double compute(double tpsSourceUs) {
            EnumTypeSynchronisation source = typeSynchroNode.getValue();
            EnumTypeSynchronisation dest = contextDest.getSynchronisation();

            switch (source) {
                case NON -> {
                    switch (dest) {
                        case NON, SYNCHRONISANTE -> {
                            return computeValueFromNonToNon(tpsSourceUs);
                        }
                        case SYNCHRONISEE -> {
                            return computeValueFromNonToSynchro(tpsSourceUs);
                        }
                        default -> throw new UnsupportedOperationException();
                    }
                }
                case SYNCHRONISANTE -> {
                    switch (dest) {
                        case NON, SYNCHRONISANTE -> {
                            return computeValueFromSynchronisanteToNon(tpsSourceUs);
                        }
                        case SYNCHRONISEE -> {
                            return computeValueFromSynchronisanteToSynchro(tpsSourceUs);
                        }
                        default -> throw new UnsupportedOperationException();
                    }
                }
                case SYNCHRONISEE -> {
                    switch (dest) {
                        case NON, SYNCHRONISANTE -> {
                            return computeValueFromSynchroToNon(tpsSourceUs);
                        }
                        case SYNCHRONISEE -> {
                            return computeValueFromSynchroToSynchro(tpsSourceUs);
                        }
                        default -> throw new UnsupportedOperationException();
                    }
                }
                default -> throw new UnsupportedOperationException();
            }

        }
    }

    /**
     * Callback of the first cursor's behaviour at the salvo's install skew.
     */
    public final Optional<CursorBehaviourUtil.ICursorCallBack> getCursorDataBehaviour(
            int salvoId, int gateId) {
        return getCursorBehaviour(salvoId, gateId, getInstallSkew(salvoId), 0);
    }

    /**
     * Empty when no behaviour was built for the key, for example when depth and distance were not
     * available at install.
     */
    public final Optional<CursorBehaviourUtil.ICursorCallBack> getCursorBehaviour(int salvoId,
            int gateId, int skewId, int cursorIndex) {
        CursorBehaviourUtil.ICursorBehaviour behaviourCursorData =
                mapCursorBehaviour.get(new MapKey4<>(salvoId, gateId, skewId, cursorIndex));
        if (behaviourCursorData != null) {
            return Optional.of(behaviourCursorData.getCursorCallBack());
        }
        return Optional.empty();
    }

    /**
     * Bart server uses constants 1.0 and 1 for the last two inputs; other modes compute both with
     * FFTUtil from the salvo and gate.
     */
    private static ICursorConverterNode<Double> createFrequencyCursorConverterNode(
            INode<ModelMode> modelModeNode,
            IRONode<Double> startTimeNode,
            IRONode<Double> endTimeNode,
            RafaleNode rafaleNode,
            int salvoId, int gateId) {
        if (modelModeNode.getValue().isBartServer()) {
            return new FrequencyCursorConverterNode(startTimeNode, endTimeNode,
                    NodeFactory.getInstance().createExternalNode(1.0),
                    NodeFactory.getInstance().createExternalNode(1));
        } else {
            return new FrequencyCursorConverterNode(startTimeNode, endTimeNode,
                    FFTUtil.computeFechNode(rafaleNode, salvoId, gateId),
                    FFTUtil.computeFactorCompressionNode(rafaleNode));
        }
    }
}
