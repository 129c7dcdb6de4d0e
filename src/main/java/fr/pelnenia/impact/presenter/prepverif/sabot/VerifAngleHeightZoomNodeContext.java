/*
 * Feeds the zoom view of the angle-height verification screen. It offers one salvo (0) and one
 * gate (the ASCAN_DISPLAY id), takes the signal form from the global context, and takes shot count
 * and start node from the presenter. Start and end time lists are built on the first request for a
 * (salvo, gate) pair and cached, so later calls return the same list node.
 */
package fr.pelnenia.impact.presenter.prepverif.sabot;

import priroVio.presenter.inspection.AcquisitionZoomNodeContext;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NCopyListRONode;
import fr.pelnenia.impact.model.data.EnumGateDefaultOneShotNoLaw;
import fr.pelnenia.impact.presenter.tools.navigation.node.EndDoubleNode;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class VerifAngleHeightZoomNodeContext extends AcquisitionZoomNodeContext {

  private final IGlobalContext context;
  private final UiVerifAngleHeightPr presenter;

  public VerifAngleHeightZoomNodeContext(UiVerifAngleHeightPr presenter, IGlobalContext iGlobalContext) {
    super(iGlobalContext.getImpactNode());
    this.presenter = presenter;
    this.context = iGlobalContext;
  }

  @Override
  public Set<Integer> getSalvoIds() {
    // Salvo 0 is the only salvo, so callers iterating salvos get exactly one pass.
    return Collections.<Integer> singleton(0);
  }

  @Override
  public Set<Integer> getGateIds(int salvoId) {
    return Collections.<Integer> singleton(EnumGateDefaultOneShotNoLaw.ASCAN_DISPLAY.getIdSoft());
  }
  
  @Override
  public IRONode<EnumSignalForm> getSignalFormNode(int salvoId) {
    return context.getPrepVerifSignalFormNode();
  }

  @Override
  public IRONode<Integer> getShotCountNode(int salvoId, int gateId) {
    return presenter.getShotCountNode();
  }

  /**
   * Keyed by (salvoId, gateId); with the single salvo and gate offered above, it normally holds
   * one entry.
   */
  private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> startTimeListNodeMap = new HashMap<>();

  @Override
  public IListRONode<Double> getStartTimeListNode(int salvoId, int gateId) {
    // The lambda uses the captured salvoId and gateId, which match the key it ignores.
    return startTimeListNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> {
      final IRONode<Double> startNode = presenter.getStartNode();
      return new NCopyListRONode<Double>(startNode, getShotCountNode(salvoId, gateId)) {
        {
          addToInternal(startNode);
        }
      };
    });
  }

  private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> endTimeListNodeMap = new HashMap<>();

  @Override
  public IListRONode<Double> getEndTimeListNode(int salvoId, int gateId) {
    return endTimeListNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> {
      // The current transducer is looked up once, when the entry is created; the cached list keeps
      // using that transducer's depart and profondeur nodes afterwards.
      final IRONode<Double> endNode = new EndDoubleNode(
          presenter.getCurrentTransducerNode().getVerificationSabotAngleHauteurNode().getDepartNode(),
          presenter.getCurrentTransducerNode().getVerificationSabotAngleHauteurNode().getProfondeurNode());
      return new NCopyListRONode<Double>(endNode, getShotCountNode(salvoId, gateId)) {
        {
          addToInternal(endNode);
        }
      };
    });
  }

}
