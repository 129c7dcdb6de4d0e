/*
 * Supplies the zoom view of the speed verification screen with one salvo (0), one gate (the
 * ASCAN_DISPLAY id), and the prep-verif signal form. The presenter provides the shot count and the
 * start node. Time lists are created lazily per (salvo, gate) pair and cached, and the end time
 * comes from an EndDoubleNode over the speed verification node's depart and profondeur nodes.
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

public class VerifSpeedZoomNodeContext extends AcquisitionZoomNodeContext {

  private final IGlobalContext globalContext;
  private final UiVerifSpeedPr presenter;

  public VerifSpeedZoomNodeContext(UiVerifSpeedPr presenter, IGlobalContext iGlobalContext) {
    super(iGlobalContext.getImpactNode());
    this.presenter = presenter;
    this.globalContext = iGlobalContext;
  }

  @Override
  public Set<Integer> getSalvoIds() {
    // Salvo 0 is the only salvo offered, so per-salvo lookups are only expected for id 0.
    return Collections.<Integer> singleton(0);
  }

  @Override
  public Set<Integer> getGateIds(int salvoId) {
    return Collections.<Integer> singleton(EnumGateDefaultOneShotNoLaw.ASCAN_DISPLAY.getIdSoft());
  }

  @Override
  public IRONode<EnumSignalForm> getSignalFormNode(int salvoId) {
    return globalContext.getPrepVerifSignalFormNode();
  }

  @Override
  public IRONode<Integer> getShotCountNode(int salvoId, int gateId) {
    return presenter.getShotCountNode();
  }

  /**
   * Caches one start list per (salvoId, gateId), so repeated calls hand back the same node instead
   * of building new ones.
   */
  private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> startTimeListNodeMap = new HashMap<>();

  @Override
  public IListRONode<Double> getStartTimeListNode(int salvoId, int gateId) {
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
      // Unlike the other zoom contexts, this takes the verification node from a static accessor on
      // UiVerifSpeedPr, not from the presenter instance; both nodes are read once when the entry
      // is first built.
      final IRONode<Double> endNode = new EndDoubleNode(UiVerifSpeedPr.getVerificationSabotVitesseNode().getDepartNode(),
        UiVerifSpeedPr.getVerificationSabotVitesseNode().getProfondeurNode());
      return new NCopyListRONode<Double>(endNode, getShotCountNode(salvoId, gateId)) {
        {
          addToInternal(endNode);
        }
      };
    });
  }

}
