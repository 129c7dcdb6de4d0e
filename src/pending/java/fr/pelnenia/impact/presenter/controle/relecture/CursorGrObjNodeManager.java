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

public class CursorGrObjNodeManager {

  private final INode<ModelMode> modelModeNode;

  private final ICursorGrObjNodeContext context;

  private final Map<MapKey2<EnumDimension, Integer>,IPropertyValueNode<Double>> cursorRefNodeMap;

  private final RefNode<Integer> selectedCursorSalvoIdRefNode;

  private final RefNode<Integer> selectedCursorGateIdRefNode;

  private final RefNode<Integer> selectedCursorSkewIdRefNode;

  private final RefNode<EnumDimension> selectedCursorTypeRefNode;

  private final RefNode<Integer> selectedCursorIndexRefNode;

  private final RefRONode<Set<EnumDimension>> cursorTypeAvailableSetRefNode;

  private final RefNode<Integer> visibleCursorCountRefNode;
  private final RefNode<Integer> visibleCursorCountRefTOFDNode;


  private final INode<CursorKey> selectedCursorKeyNode;

  private final IRONode<CursorKey> selectedFirstCursorKeyNode;

  private final IRONode<CursorKey> selectedSecondCursorKeyNode;

  private final IRONode<CursorKey> selectedThirdCursorKeyNode;

  private final Map<CursorKey,IRONode<Integer>> raypathInputNodeMap;

  private final Map<CursorKey,IRONode<RayPath3D>> raypathNodeMap;

  private final Map<CursorKey,IRONode<RayPath3D>> raypathDirectNodeMap;

  private final Map<CursorKey,IRONode<Double>> cursorLinkOffsetNodeMap;

  private final Map<CursorKey,ICursorConverterNode<Double>> cursorConverterNodeMap;

  private final Map<CursorKey,PropertyCursorNode<Double>> cursorNodeMap;

  private final Map<EnumDimension,EnumUnit> cursorRawUnitNodeMap;

  private final Map<CursorKey,ConvertedCursorNode<Double,Double>> convertedCursorNodeMap;

  private final IRONode<Integer> firstCursorPriorityNode;

  private final IRONode<Integer> firstRaypathCursorPriorityNode;

  private final IRONode<Integer> secondCursorPriorityNode;

  private final IRONode<Integer> thirdCursorPriorityNode;

  private final Map<MapKey2<Integer,Integer>,IIbstViewContext> viewContextMap;

  private final Map<Integer,IRONode<EnumAscanUnit>> mapDepthModeNode ;

  private final Map<MapKey4<Integer, Integer, Integer, Integer>, CursorBehaviourUtil.ICursorBehaviour> mapCursorBehaviour;

  private final Map<Integer,IRONode<CaptureGateUtil.EGateRangeType>> mapRangeGateNode;

  private final SwitchedCursorNode<CursorKey,Double> selectedCursorNode;

  private final SwitchedCursorNode<CursorKey,Double> selectedFirstCursorNode;

  private final SwitchedCursorNode<CursorKey,Double> selectedSecondCursorNode;

  private final SwitchedCursorNode<CursorKey,Double> selectedThirdCursorNode;

  private final SwitchedRONode<CursorKey,EnumUnit> selectedCursorUnitTypeNode;

  private final RefRONode<Boolean> disableNode;

  private final Map<CursorKey,ICursorGrObjNodeProvider> cursorNodeProviderMap;

  private final Map<CursorKey,ITofdCursorGrObjNodeProvider> tofdCursorNodeProviderMap;

  private final Map<CursorKey,IRaypathCursorGrObjNodeProvider> raypathCursorNodeProviderMap;

  private final Map<MapKey2<Integer,Integer>,IListRONode<RayPath3D>> scanRaypathListNodeMap = new HashMap<>();

  private final Map<MapKey2<Integer,Integer>,IListRONode<RayPath3D>> scanRaypathDirectListNodeMap = new HashMap<>();

  private final Set<IIbstViewContext> viewContextSet;

  private EnumMecaLinkType mecanicalCursorLinkType = EnumMecaLinkType.WITH_OFFSET;

  private boolean gateCursorLinked;

  private boolean shotCursorLinked;

  private boolean depthCursorLinked;

  private final Map<CursorKey,NodeLink<Double>> nodeLinkMap;

  private final Map<CursorKey,IImpactUnitNode> cursorUnitNodeMap;

  private final AMultiInvalidationTrigger cursorTypeTrigger;

  private final List<INodeBinding<?>> bindings = new ArrayList<>();

  public CursorGrObjNodeManager(ICursorGrObjNodeContext context) {
    this.context = context;
    this.selectedCursorSalvoIdRefNode = new RefNode<Integer>(Integer.class);
    this.selectedCursorGateIdRefNode = new RefNode<Integer>(Integer.class);
    this.selectedCursorSkewIdRefNode = new RefNode<Integer>(Integer.class);
    this.selectedCursorTypeRefNode = new RefNode<EnumDimension>(EnumDimension.class);
    this.selectedCursorIndexRefNode = new RefNode<Integer>(Integer.class);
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
        // A null or empty set leaves the current selection untouched, even when that type is not
        // available.
        if (cursorTypeSet!=null && !cursorTypeSet.isEmpty()) {
          if (!cursorTypeSet.contains(selectedCursorTypeRefNode.getValue())) {
            // The first element of the set is taken as the fallback, so with a HashSet the chosen
            // type depends on iteration order rather than on any ranking of types.
            selectedCursorTypeRefNode.setValue(cursorTypeSet.iterator().next());
          }
        }
      }

    };
    // Only changes to the available-type set fire the fallback; changing the selected type alone
    // does not re-check it.
    this.cursorTypeTrigger.addDependencies(this.cursorTypeAvailableSetRefNode);

    this.selectedCursorKeyNode = new SelectedCursorKeyNode(selectedCursorSalvoIdRefNode,selectedCursorGateIdRefNode,selectedCursorSkewIdRefNode,selectedCursorTypeRefNode,selectedCursorIndexRefNode);
    // The first, second and third cursor keys share the salvo, gate, skew and type of the
    // selection but pin the cursor index to 0, 1 and 2, so they always address those slots
    // whatever index is selected.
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
    // The platform flag is read once here, so a later change of the flag does not switch these
    // priority nodes between constant and computed.
    boolean isPCTargetNode = DefaultContext.getGlobalContext().getPlatformPropertyNodesProvider().getIsPCTargetNode().getValue();
    if(isPCTargetNode){
      // On this platform the priorities are constants: every cursor gets 1 and the first raypath
      // cursor gets 2, regardless of the selection.
      this.firstCursorPriorityNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(1));
      this.firstRaypathCursorPriorityNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(2));
      this.secondCursorPriorityNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(1));
      this.thirdCursorPriorityNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(1));
    }
    else {
      // Priorities follow the currently selected cursor
      this.firstCursorPriorityNode = createPriorityNode(selectedCursorKeyNode,0,0,1);
      // Same slot 0 as the first cursor but with different values, so the raypath cursor ranks
      // apart from the plain first cursor.
      this.firstRaypathCursorPriorityNode = createPriorityNode(selectedCursorKeyNode,0,1,2);
      this.secondCursorPriorityNode = createPriorityNode(selectedCursorKeyNode,1,0,1);
      this.thirdCursorPriorityNode = createPriorityNode(selectedCursorKeyNode,2,0,1);
    }
    this.viewContextMap = new HashMap<>();
    this.selectedCursorNode = new SwitchedCursorNode<CursorKey,Double>(Double.class,selectedCursorKeyNode);
    this.selectedFirstCursorNode = new SwitchedCursorNode<CursorKey,Double>(Double.class,selectedFirstCursorKeyNode);
    this.selectedSecondCursorNode = new SwitchedCursorNode<CursorKey,Double>(Double.class,selectedSecondCursorKeyNode);
    this.selectedThirdCursorNode = new SwitchedCursorNode<CursorKey,Double>(Double.class,selectedThirdCursorKeyNode);
    this.selectedCursorUnitTypeNode = new SwitchedRONode<CursorKey,EnumUnit>(EnumUnit.class,selectedCursorKeyNode);
    this.cursorNodeProviderMap = new HashMap<>();
    this.tofdCursorNodeProviderMap = new HashMap<>();
    this.raypathCursorNodeProviderMap = new HashMap<>();
    this.viewContextSet = new HashSet<>();
    this.nodeLinkMap = new HashMap<>();
    this.modelModeNode = NodeFactory.getInstance().createExternalNode(ModelMode.Relecture);
    this.disableNode = new RefRONode<>(Boolean.class);

    // Filled from every EnumDimension value at construction, so each dimension has a raw unit
    // before any lookup; adding a new dimension without a case here makes construction throw.
    installRawUnit(cursorRawUnitNodeMap);
  }

  private static void installRawUnit(Map<EnumDimension, EnumUnit > cursorRawUnitNodeMap) {
    // Dimensions sharing a unit are listed separately; only Soundpath (microseconds), Distance and
    // Depth (millimetres) and Frequency (megahertz) carry a unit, all others are NONE.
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
        case X:
          case Y:
            case Z:
          cursorRawUnitNodeMap.put(ct,EnumUnit.NONE);
          break;
        case Frequency:
          cursorRawUnitNodeMap.put(ct,EnumUnit.MEGAHERZ);
          break;
        default:
          // Reached only by a dimension with no case above; it fails the whole manager
          // construction instead of leaving a gap in the map.
          throw new RuntimeException();
      }
    }
  }

  /**
   * Re-checks the selected cursor type against the available cursor types.
   */
  public void resetCursor(){
    this.cursorTypeTrigger.invalidate();
  }

  public ICursorGrObjNodeContext getContext() {
    return context;
  }

  public INode<EditionMode> getEditionModeNode() {
    return getContext().getEditionModeNode();
  }

  public void setModelMode(ModelMode modelMode) {
    this.modelModeNode.setValue(modelMode);
    this.context.setModelMode(modelMode);
  }

  public void setDisableNode(IRONode<Boolean> disableNode) {
    this.disableNode.setRefNode(disableNode);
  }

  public RefRONode<Boolean> getDisableNode() {
    return disableNode;
  }

  public void install(IIbstViewContext viewContext,int numPlan) {
    // Everything from a previous install is removed first, so calling install twice does not leave
    // duplicate nodes or bindings.
    this.uninstall();

    // Cursors are re-enabled on each install, replacing any disable node set earlier through
    // setDisableNode.
    this.disableNode.setRefNode(NodeFactory.getInstance().getFalseConstNode());
    for (int salvoId:context.getSalvoIdSet()) {
      for (int gateId:context.getGateIdSet(salvoId)) {
        install(viewContext,salvoId,gateId,numPlan);
      }
    }

    // The selected skew is set only after every salvo/gate pair is installed with this plan
    // number.
    this.context.getSelectedSkewIdNode().setValue(numPlan);

    // Links are rebuilt after all cursors exist, since each link needs the cursor nodes of every
    // salvo and gate it joins.
    this.linkMecanicalCursorsWithOffset();
    this.linkGateCursors();
    this.linkShotCursors();
    this.linkDepthDistanceCursors();
  }

  final HashMap<Integer,List<Integer>> skews = new HashMap<>();

  /**
   * Records each skew once per salvo in first-seen order; a repeated skew is ignored.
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

  private int getInstallSkew(int salvo){
    List<Integer> listSkews = skews.get(salvo);
    // The first skew recorded for the salvo wins; a salvo never recorded yields skew 0.
    return listSkews!=null ?  listSkews.get(0): 0;
  }

  private IRONode<EnumAscanUnit> buildDepthModeNode(final RafaleNode rafaleNode){
    // Recomputed whenever the user's A-scan unit preference, the model mode or the scan node
    // changes; the TFM flag, civa_laws import and TOFD tests are read inside but are not declared
    // dependencies here.
    IRONode<EnumAscanUnit> result = new AComputeNode<EnumAscanUnit> (EnumAscanUnit.class, DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode(),
        modelModeNode, rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()
        ) {

      @Override
      protected EnumAscanUnit computePropertyValue() {
        ModelMode mode = modelModeNode.getValue();
        // TFM salvos decide first: in preparation/verification they honour only a TOF preference
        // and otherwise use soundpath, and in every other mode they force true depth.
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

        // TOFD follows the same rule as TFM in preparation: TOF if preferred, otherwise soundpath,
        // so true depth is never shown.
        if ( tofd){
          if(DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue() == EnumAscanUnit.TOF)
            return EnumAscanUnit.TOF ;
          else
            return EnumAscanUnit.SOUNDPATH;
        }

        switch (mode) {
          // Calibration and server modes force time of flight whatever the preference.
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
            // These preparation and calibration modes accept TOF or fall back to soundpath, so a
            // true-depth preference becomes soundpath.
            if (DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue()==EnumAscanUnit.TOF){
              return EnumAscanUnit.TOF;
            }
            else {
              return EnumAscanUnit.SOUNDPATH;
            }
          // Zero calibration rejects only true depth, replacing it by soundpath; any other
          // preference is kept as is.
          case PrepVerif_ZeroCalibration:
            if(DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue()==EnumAscanUnit.TRUEDEPTH){
              return EnumAscanUnit.SOUNDPATH;
            }else{
              return DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue();
            }
          default:
            return DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue();
        }
      }

    };


    return result;
  }

  private ATransducerReferenceNode<? extends TransducerReference> getTransducerReferenceNode(int salvoId) {
    RafaleNode rafaleNode = context.getRafaleNode(salvoId);
    // In review mode the transducer reference comes from the analysis offsets; in other modes it
    // comes from the motion references, both keyed by the salvo's emission transducer.
    if (modelModeNode.getValue().isRelecture()) {
      return context.getAnalysisOffsetNode().getMapTransducerReferenceNode().getElementNode(rafaleNode.getTransducerEmissionNode());
    } else {
      MotionNode motionNode = context.getMotionNode();
      return motionNode.getReferencesNode().getMapTransducerReferenceNode().getElementNode(rafaleNode.getTransducerEmissionNode());
    }
  }

  public void install(IIbstViewContext viewContext,int salvoId,int gateId) {
    // Uses plan 0 for the skew.
    install(viewContext,salvoId,gateId,0);
  }


}
