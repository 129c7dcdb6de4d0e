/*
 * Zoom node context for the mono gates screen, covering one salvo and one gate. The salvo is the
 * current rafale index and the gate is the ASCAN_DISPLAY id. The signal form comes from the
 * presenter, and the shot count is a constant 1. Gate start and end time lists are built by
 * ImpactView2DTools from the current rafale node, the linearize node given at construction and the
 * shot count node. The lists are cached per (salvoId, gateId), so each pair builds its nodes once.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.model.data.EnumGateDefaultOneShotNoLaw;
import fr.pelnenia.impact.presenter.controle.acquisition.AcquisitionZoomNodeContext;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PortesMonoZoomNodeContext extends AcquisitionZoomNodeContext
{
   private final UiPortesMonoPr presenter;
   private final IGlobalContext context;
   /**
    * Handed unchanged to ImpactView2DTools for both the start and the end lists.
    */
   private final IRONode<Boolean> linearizeNode;

   public PortesMonoZoomNodeContext(UiPortesMonoPr presenter, IGlobalContext context, IRONode<Boolean> linearizeNode)
   {
      super(context.getImpactNode());

      this.context = context;
      this.presenter = presenter;
      this.linearizeNode = linearizeNode;
   }

   @Override
   public Set<Integer> getSalvoIds()
   {
      // The current index is read when the method is called, so the returned set is a snapshot.
      return Collections.singleton(context.getCurrentRafaleIndexProperty().getValue());
   }

   @Override
   public Set<Integer> getGateIds(int salvoId)
   {
      // salvoId is ignored, and the only gate id is the display gate.
      return Collections.singleton(EnumGateDefaultOneShotNoLaw.ASCAN_DISPLAY.getIdSoft());
   }

   @Override
   public IRONode<EnumSignalForm> getSignalFormNode(int salvoId)
   {
      return presenter.getEnumSignalFormNode();
   }

   @Override
   public IRONode<Integer> getShotCountNode(int salvoId, int gateId)
   {
      // Each call creates a new external node holding 1. A cached list keeps the node it received
      // when it was first built.
      return NodeFactory.getInstance().createExternalNode(1);
   }

   /**
    * Start-time lists keyed by (salvoId, gateId). Nothing removes entries, so one list is kept for
    * each pair ever requested.
    */
   private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> startTimeListNodeMap = new HashMap<>();
   @Override
   public IListRONode<Double> getStartTimeListNode(int salvoId, int gateId)
   {
      // The rafale node is read when the entry is created, not derived from salvoId. The list for
      // a pair therefore keeps the rafale node that was current at that moment.
      return startTimeListNodeMap.computeIfAbsent(
         new MapKey2<>(salvoId, gateId),
         key -> ImpactView2DTools.createGatesStartTimeListNode(
            context.getCurrentRafaleNode(),
            linearizeNode,
            getShotCountNode(salvoId, gateId)));
   }

   private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> endTimeListNodeMap = new HashMap<>();
   @Override
   public IListRONode<Double> getEndTimeListNode(int salvoId, int gateId)
   {
      // Built the same way as the start list, but with the end-time builder and its own cache.
      return endTimeListNodeMap.computeIfAbsent(
         new MapKey2<>(salvoId, gateId),
         key -> ImpactView2DTools.createGatesEndTimeListNode(
            context.getCurrentRafaleNode(),
            linearizeNode,
            getShotCountNode(salvoId, gateId)));
   }
}
