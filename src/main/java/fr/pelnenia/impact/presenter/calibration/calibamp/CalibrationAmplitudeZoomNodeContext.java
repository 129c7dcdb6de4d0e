/*
 * Zoom node context for amplitude calibration. It narrows the acquisition to the current salvo,
 * one A-scan display gate and a fixed skew id, and takes its signal form from the calibration
 * presenter. The start-time and end-time list nodes are built on first request and cached per
 * (salvo, gate) pair, so repeated calls return the same node.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp;

import priroVio.presenter.inspection.AcquisitionZoomNodeContext;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.model.data.EnumGateDefaultOneShotNoLaw;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CalibrationAmplitudeZoomNodeContext extends AcquisitionZoomNodeContext {

  private final UiCalibrationAmplitudePr presenter;

  private final IGlobalContext context;

  /**
   * Supplied by the caller and returned unchanged by getSkewId.
   */
  private final int skewId;

  public CalibrationAmplitudeZoomNodeContext(
      final UiCalibrationAmplitudePr presenter, final IGlobalContext context, final int skewId) {
    super(context.getImpactNode());
    this.context = context;
    this.presenter = presenter;
    this.skewId = skewId;
  }

  @Override
  public Set<Integer> getSalvoIds() {
    // The current salvo index is read at each call, so the returned single-element set follows
    // later salvo changes.
    return Collections.singleton(context.getCurrentRafaleIndexProperty().getValue());
  }

  @Override
  public Set<Integer> getGateIds(final int salvoId) {
    // salvoId is ignored: every salvo reports the same single gate.
    return Collections.singleton(EnumGateDefaultOneShotNoLaw.ASCAN_DISPLAY.getIdSoft());
  }

  @Override
  public int getSkewId() {
    return skewId;
  }

  @Override
  public IRONode<EnumSignalForm> getSignalFormNode(final int salvoId) {
    return presenter.getEnumSignalFormNode();
  }

  /**
   * Cache of start-time nodes keyed by (salvo, gate). Entries are never removed here.
   */
  private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> startTimeListNodeMap = new HashMap<MapKey2<Integer, Integer>, IListRONode<Double>>();

  @Override
  public IListRONode<Double> getStartTimeListNode(final int salvoId, final int gateId) {

    // The node is built once per key. salvoId only selects the shot count node, while the salvo
    // data comes from the context's current salvo node.
    return startTimeListNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> {
     return ImpactView2DTools.createCalibrationStartTimeListNode(context.getCurrentRafaleNode(), getPieceNode(), gateId, getShotCountNode(salvoId, gateId));

    });
  }

  private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> endTimeListNodeMap = new HashMap<MapKey2<Integer, Integer>, IListRONode<Double>>();

  @Override
  public IListRONode<Double> getEndTimeListNode(final int salvoId, final int gateId) {
    // Same caching as the start-time nodes, using the end-time builder.
    return endTimeListNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> {
      return ImpactView2DTools.createCalibrationEndTimeListNode(context.getCurrentRafaleNode(),getPieceNode(), gateId, getShotCountNode(salvoId, gateId));

    });
  }
}
