/*
 * Builds the nodes a replay zoom view reads: it resolves model nodes from the ImpactNode tree, and
 * it builds ray-path and gate start/end time lists for each salvo and gate pair. Ray-path
 * providers are reference nodes that are created empty on first request. setControls later binds
 * them to each control's providers. Start and end times merge the inherited default list with a
 * soft-gate list chosen by the soft gate's range type, and a non-null soft value wins per shot.
 * The three list caches and the reference map keep one node per key until resetControls closes and
 * clears them all.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.node.AListRONode;
import fr.pelnenia.impact.core.node.ConvertedListRONode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NCopyListRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.RefRONode;
import fr.pelnenia.impact.core.node.SwitchedListRONode;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.DistanceAndDepthRangeNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RangeNode;
import fr.pelnenia.impact.core.node.model.SoftGateNode;
import fr.pelnenia.impact.core.node.model.SpecimenReferenceNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.presenter.AZoomNodeContext;
import fr.pelnenia.impact.presenter.controle.SoftRaypathListNode;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.xtools.geom.g1d.Interval;

import java.util.HashMap;
import java.util.Map;

import org.jdesktop.beansbinding.Converter;

public class RelectureZoomNodeContext extends AZoomNodeContext implements IZoomNodeContext {

  private final ImpactNode impactNode;

  /**
   * Keyed by (salvoId, gateId), so a consumer can obtain and depend on a provider node before any
   * control is bound to it.
   */
  private final Map<MapKey2<Integer, Integer>, RefRONode<IRaypathProvider>> raypathProviderNodeMap = new HashMap<>();

  public RelectureZoomNodeContext(ImpactNode impactNode) {
    this.impactNode = impactNode;
  }

  @Override
  protected ImpactNode getImpactNode() {
    return impactNode;
  }

  /**
   * Returns the same reference node for repeated calls with one key, creating an unbound one on
   * first use; setControls and getRaypathListNode both go through here so they share it.
   */
  private RefRONode<IRaypathProvider> getRaypathProviderNode(int salvoId, int gateId) {
    return raypathProviderNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> new RefRONode<>(IRaypathProvider.class));
  }

  /**
   * The array position is taken as the salvo id: controls[0] is salvo 0, and so on. For each gate
   * id the control reports, the matching reference node is pointed at that control's provider,
   * creating the node if no one asked for it yet.
   */
  public void setControls(EmbeddedControlUS[] controls) {
    for (int salvoId : MathUtil.count(controls.length)) {
      EmbeddedControlUS control = controls[salvoId];
      for (int gateId : control.getGateIds()) {
        getRaypathProviderNode(salvoId, gateId).setRefNode(control.getRaypathProviderNode(gateId));
      }
    }
  }

  @Override
  public void resetControls() {
    // The base reset runs first, then every node this class owns is released.
    super.resetControls();

    // resetRefNode hands back any existing binding, which is closed before the map is cleared. The
    // next lookup therefore yields a fresh, unbound reference node.
    raypathProviderNodeMap.forEach((key, raypathProviderNode) ->
            raypathProviderNode.resetRefNode().ifPresent(INodeBinding::close));
    raypathProviderNodeMap.clear();

    // Cached lists depend on the reference nodes just cleared, so they are closed and dropped too,
    // and the next getter call rebuilds them against the new references.
    raypathListNodeMap.forEach((k,v)->v.close());
    raypathListNodeMap.clear();

    startTimeListNodeMap.forEach((k,v)->v.close());
    startTimeListNodeMap.clear();

    endTimeListNodeMap.forEach((k,v)->v.close());
    endTimeListNodeMap.clear();

  }

  @Override
  protected PieceParametriqueNode getPieceNode() {
    return getLayoutAcquisitionNode().getSoftSpecimenNode().getPieceNode().getPieceParametriqueNode();
  }

  @Override
  protected CodeurNode getCodeurNode() {
    return getImpactNode().getPrepVerifNode().getCodeurNode();
  }

  @Override
  protected RafaleNode getRafaleNode(int salvoId) {
    return (RafaleNode) getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);
  }

  private LayoutAcquisitionNode getLayoutAcquisitionNode() {
    return getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
  }

  @Override
  protected MotionTrajectoryNode getTrajectoryNode() {
    return getLayoutAcquisitionNode().getOffsetNode().getTrajectoryNode();
  }

  @Override
  protected SpecimenReferenceNode getSpecimenReferenceNode() {
    return getImpactNode().getReglageNode().getMotionNode().getReferencesNode().getSpecimenReferenceNode();
  }

  @Override
  protected GroupReferenceNode getGroupReferenceNode() {
    return getLayoutAcquisitionNode().getOffsetNode().getGroupReferenceNode();
  }

  @Override
  protected ATransducerReferenceNode<?> getTransducerReferenceNode(TransducerNode transducerNode) {
    return getLayoutAcquisitionNode().getOffsetNode().getMapTransducerReferenceNode().getElementNode(transducerNode);
  }

  @Override
  public IRONode<EnumSignalForm> getSignalFormNode(int salvoId) {
    // ALL_SALVOS_ID has no entry in the per-salvo list, so a fixed WAVE node is returned instead;
    // any other id is used directly as the list index.
    if (salvoId == ModelConstants.ALL_SALVOS_ID) {
      return NodeFactory.getInstance().createExternalNode(EnumSignalForm.WAVE);
    }
    return getLayoutAcquisitionNode().getEnumSignalFormListNode().getNodeAt(EnumSignalForm.class, salvoId);
  }

  @Override
  public IRONode<Double> getAmpRefNode(int salvoId) {
    // The amplitude reference is the shared constant-one node whatever the salvo.
    return NodeFactory.getInstance().getOneConstNode();
  }

  @Override
  public IRONode<Double> getDynamicNode(int salvoId) {
    // The combined view has its own dynamic node; other ids index the per-salvo dynamic list.
    if (salvoId == ModelConstants.ALL_SALVOS_ID) {
      return getLayoutAcquisitionNode().getDynamicAllSalvoNode();
    }
    return getLayoutAcquisitionNode().getDynamicListNode().getNodeAt(Double.class, salvoId);
  }

  private final Map<MapKey2<Integer, Integer>, IListRONode<RayPath3D>> raypathListNodeMap = new HashMap<>();

  @Override
  public IListRONode<RayPath3D> getRaypathListNode(int salvoId, int gateId) {
    // Built once per key from the provider reference, the soft specimen piece, the reflection
    // display mode and the skip count. The provider reference is still unbound if setControls has
    // not covered this pair.
    return raypathListNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> {
      IRONode<IRaypathProvider> raypathProviderNode = getRaypathProviderNode(salvoId, gateId);
      PieceParametriqueNode softSpecimenNode = getLayoutAcquisitionNode().getSoftSpecimenNode().getPieceNode().getPieceParametriqueNode();
      IRONode<EnumReflexionDisplay> reflexionDisplayNode = getLayoutAcquisitionNode().getEnumReflexionDisplayNode();
      IRONode<Integer> skipCountNode = getLayoutAcquisitionNode().getNbSkipsNode();

      return new SoftRaypathListNode(raypathProviderNode, softSpecimenNode, reflexionDisplayNode, skipCountNode);
    });
  }

  private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> startTimeListNodeMap = new HashMap<>();

  @Override
  public IListRONode<Double> getStartTimeListNode(int salvoId, int gateId) {
    // Cached per key and built on first request; the same node is returned until resetControls
    // clears the map.
    MapKey2<Integer, Integer> key = new MapKey2<>(salvoId, gateId);
    IListRONode<Double> startTimeListNode = startTimeListNodeMap.get(key);
    if (startTimeListNode == null) {
      startTimeListNode = buildStartTimeListNode(salvoId, gateId);
      startTimeListNodeMap.put(key, startTimeListNode);
    }
    return startTimeListNode;
  }

  private IListRONode<Double> buildStartTimeListNode(int salvoId, int gateId) {
    // Calling the base implementation here, not this override, gives the default time list without
    // recursing into the cache.
    IListRONode<Double> startTimeListNode = super.getStartTimeListNode(salvoId, gateId);

    // Depth and UV-area conversions use the list from getDirectRaypathListNode, not the soft list
    // from getRaypathListNode.
    IListRONode<RayPath3D> raypathListNode = getDirectRaypathListNode(salvoId, gateId);
    SoftGateNode softGateNode = getLayoutAcquisitionNode().getSoftGateMapNode().getElementNodeAt(salvoId, gateId);

    // One converter per ray path, sized by the ray-path list so index i converts along ray i.
    // Forward maps a depth to a time and reverse maps a time back to a depth.
    IListRONode<Converter<Double, Double>> timeDepthConverterListNode = new AListRONode<Converter<Double, Double>>(raypathListNode.getSizeNode()) {
      {
        addDependencies(raypathListNode);
      }

      @Override
      protected Converter<Double, Double> computeValueAt(int index) {
        RayPath3D raypath = raypathListNode.getValueAt(index);
        return new Converter<Double, Double>() {
          @Override
          public Double convertForward(Double depth) {
            return UVGateAlgo.computeCartesianTimeFromDepth(raypath, depth);
          }

          @Override
          public Double convertReverse(Double time) {
            return UVGateAlgo.computeCartesianDepth(raypath, time);
          }
        };
      }
    };

    IRONode<Integer> shotCountNode = getShotCountNode(salvoId, gateId);

    IRONode<RangeNode.RangeType> softRangeTypeNode = softGateNode.getRangeNode().getTypeNode();

    // The soft gate holds one start value per range kind. Repeating it shotCount times lets it
    // line up index by index with the per-shot lists it is combined with.
    IListRONode<Double> softSoundpathStartListNode = new NCopyListRONode<>(softGateNode.getRangeNode().getSoundpathRangeNode().getStartNode(), shotCountNode);
    IListRONode<Double> softDepthStartListNode = new NCopyListRONode<>(softGateNode.getRangeNode().getDepthRangeNode().getStartNode(), shotCountNode);

    // Picks the soft start time list by range type. For Soundpath the stored start is already a
    // time. For Depth each shot's depth goes through that shot's ray converter. For
    // DistanceAndDepth the time is derived from an area on each ray.
    IListRONode<Double> softStartTimeListNode = new SwitchedListRONode<RangeNode.RangeType, Double>(softRangeTypeNode) {
      {
        addRefNode(RangeNode.RangeType.Soundpath, addToInternal(softSoundpathStartListNode));
        addRefNode(RangeNode.RangeType.Depth, addToInternal(
                new ConvertedListRONode<>(addToInternal(softDepthStartListNode), addToInternal(timeDepthConverterListNode))));
        // Recomputes when the ray paths or any of the four area bounds change.
        addRefNode(RangeNode.RangeType.DistanceAndDepth, addToInternal(new AListRONode<Double>(shotCountNode) {
          final DistanceAndDepthRangeNode distanceAndDepthRangeNode = softGateNode.getRangeNode().getDistanceAndDepthRangeNode();

          {
            addDependency(raypathListNode);
            addDependency(distanceAndDepthRangeNode.getStartDistanceNode());
            addDependency(distanceAndDepthRangeNode.getEndDistanceNode());
            addDependency(distanceAndDepthRangeNode.getStartDepthNode());
            addDependency(distanceAndDepthRangeNode.getEndDepthNode());
          }

          @Override
          protected Double computeValueAt(int index) {
            RayPath3D raypath = raypathListNode.getValueAt(index);
            double startDistance = distanceAndDepthRangeNode.getStartDistanceNode().getValue();
            double endDistance = distanceAndDepthRangeNode.getEndDistanceNode().getValue();
            double startDepth = distanceAndDepthRangeNode.getStartDepthNode().getValue();
            double endDepth = distanceAndDepthRangeNode.getEndDepthNode().getValue();
            // The area is bounded by the start and end distance and the start and end depth. The
            // start time is the lower end of the time interval the ray spends inside it.
            Interval interval = UVGateAlgo.computeTimeIntervalFromUVArea(raypath, startDistance, endDistance, startDepth, endDepth);
            // A ray that misses the area gives +∞ rather than null, so it still overrides the
            // default start. Paired with the −∞ end from buildEndTimeListNode, the gate window for
            // that shot is empty.
            return interval != null ? interval.getMin() : Double.POSITIVE_INFINITY;
          }
        }));
      }
    };

    // Sized by shot count and depends on both inputs, so a change in either the default or the
    // soft list invalidates the merged values.
    return new AListRONode<Double>(getShotCountNode(salvoId, gateId)) {
      {
        addDependency(addToInternal(startTimeListNode));
        addDependency(addToInternal(softStartTimeListNode));
      }

      @Override
      protected Double computeValueAt(int index) {
        // the soft gate start time takes precedence over the default one
        if (softStartTimeListNode.getValueAt(index) != null) {
          return softStartTimeListNode.getValueAt(index);
        }
        // Reached only for indices where the soft list holds null.
        return startTimeListNode.getValueAt(index);
      }
    };
  }

  private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> endTimeListNodeMap = new HashMap<>();

  @Override
  public IListRONode<Double> getEndTimeListNode(int salvoId, int gateId) {
    MapKey2<Integer, Integer> key = new MapKey2<>(salvoId, gateId);
    IListRONode<Double> endTimeListNode = endTimeListNodeMap.get(key);
    if (endTimeListNode == null) {
      endTimeListNode = buildEndTimeListNode(salvoId, gateId);
      endTimeListNodeMap.put(key, endTimeListNode);
    }
    return endTimeListNode;
  }

  /**
   * Mirrors buildStartTimeListNode but reads each range's end value. For DistanceAndDepth it takes
   * the interval's upper bound.
   */
  private IListRONode<Double> buildEndTimeListNode(int salvoId, int gateId) {
    IListRONode<Double> endTimeListNode = super.getEndTimeListNode(salvoId, gateId);

    IListRONode<RayPath3D> raypathListNode = getDirectRaypathListNode(salvoId, gateId);
    SoftGateNode softGateNode = getLayoutAcquisitionNode().getSoftGateMapNode().getElementNodeAt(salvoId, gateId);

    // A separate converter list from the one in buildStartTimeListNode, so the start and end lists
    // share no converter node.
    IListRONode<Converter<Double, Double>> timeDepthConverterListNode = new AListRONode<Converter<Double, Double>>(raypathListNode.getSizeNode()) {
      {
        addDependencies(raypathListNode);
      }

      @Override
      protected Converter<Double, Double> computeValueAt(int index) {
        RayPath3D raypath = raypathListNode.getValueAt(index);
        return new Converter<Double, Double>() {
          @Override
          public Double convertForward(Double depth) {
            return UVGateAlgo.computeCartesianTimeFromDepth(raypath, depth);
          }

          @Override
          public Double convertReverse(Double time) {
            return UVGateAlgo.computeCartesianDepth(raypath, time);
          }
        };
      }
    };

    IRONode<Integer> shotCountNode = getShotCountNode(salvoId, gateId);

    IRONode<RangeNode.RangeType> softRangeTypeNode = softGateNode.getRangeNode().getTypeNode();

    // The end values are repeated per shot, in the same way as the start values.
    IListRONode<Double> softSoundpathEndListNode = new NCopyListRONode<>(softGateNode.getRangeNode().getSoundpathRangeNode().getEndNode(), shotCountNode);
    IListRONode<Double> softDepthEndListNode = new NCopyListRONode<>(softGateNode.getRangeNode().getDepthRangeNode().getEndNode(), shotCountNode);

    IListRONode<Double> softEndTimeListNode = new SwitchedListRONode<RangeNode.RangeType, Double>(softRangeTypeNode) {
      {
        addRefNode(RangeNode.RangeType.Soundpath, addToInternal(softSoundpathEndListNode));
        addRefNode(RangeNode.RangeType.Depth, addToInternal(
                new ConvertedListRONode<>(addToInternal(softDepthEndListNode), addToInternal(timeDepthConverterListNode))));
        addRefNode(RangeNode.RangeType.DistanceAndDepth, addToInternal(new AListRONode<Double>(shotCountNode) {
          final DistanceAndDepthRangeNode distanceAndDepthRangeNode = softGateNode.getRangeNode().getDistanceAndDepthRangeNode();

          {
            addDependency(raypathListNode);
            addDependency(distanceAndDepthRangeNode.getStartDistanceNode());
            addDependency(distanceAndDepthRangeNode.getEndDistanceNode());
            addDependency(distanceAndDepthRangeNode.getStartDepthNode());
            addDependency(distanceAndDepthRangeNode.getEndDepthNode());
          }

          @Override
          protected Double computeValueAt(int index) {
            RayPath3D raypath = raypathListNode.getValueAt(index);
            double startDistance = distanceAndDepthRangeNode.getStartDistanceNode().getValue();
            double endDistance = distanceAndDepthRangeNode.getEndDistanceNode().getValue();
            double startDepth = distanceAndDepthRangeNode.getStartDepthNode().getValue();
            double endDepth = distanceAndDepthRangeNode.getEndDepthNode().getValue();
            Interval interval = UVGateAlgo.computeTimeIntervalFromUVArea(raypath, startDistance, endDistance, startDepth, endDepth);
            // With no interval the result is −∞, so a missed area yields an end before any start
            // and the soft value still takes precedence.
            return interval != null ? interval.getMax() : Double.NEGATIVE_INFINITY;
          }
        }));
      }
    };

    // Sized by shot count, like the start merge.
    return new AListRONode<Double>(getShotCountNode(salvoId, gateId)) {
      {
        addDependency(addToInternal(endTimeListNode));
        addDependency(addToInternal(softEndTimeListNode));
      }

      @Override
      protected Double computeValueAt(int index) {
        // the soft gate end time takes precedence over the default one
        if (softEndTimeListNode.getValueAt(index) != null) {
          return softEndTimeListNode.getValueAt(index);
        }
        // Default end time, used only where the soft end is null.
        return endTimeListNode.getValueAt(index);
      }
    };
  }
}
