/*
 * Zoom node context for the gates screen, bound to the skew id given at construction. It exposes
 * one salvo, the current rafale index, and one gate, the ASCAN_DISPLAY id. The signal form comes
 * from the presenter. Gate start and end lists are built by ImpactView2DTools from the current
 * rafale node, the linearize node and the inherited getShotCountNode. Each list kind is cached per
 * (salvoId, gateId).
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.model.data.EnumGateDefaultOneShotNoLaw;
import fr.pelnenia.impact.presenter.controle.acquisition.AcquisitionZoomNodeContext;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PortesZoomNodeContext extends AcquisitionZoomNodeContext
{
   private final UiPortesPr presenter;
   private final IGlobalContext context;
   /**
    * Fixed for the object's lifetime and returned as is by getSkewId.
    */
   private final int skewId;
   private final IRONode<Boolean> linearizeNode;

   public PortesZoomNodeContext(UiPortesPr presenter, IGlobalContext context, int skewId, IRONode<Boolean> linearizeNode)
   {
      super(context.getImpactNode());

      this.presenter = presenter;
      this.context = context;
      this.skewId = skewId;
      this.linearizeNode = linearizeNode;
   }

   @Override
   public Set<Integer> getSalvoIds()
   {
      // The current index is read when the method is called, so later index changes are not
      // reflected in a set already returned.
      return Collections.singleton(context.getCurrentRafaleIndexProperty().getValue());
   }

   @Override
   public Set<Integer> getGateIds(int salvoId)
   {
      // The same single display gate id is returned whatever salvoId is given.
      return Collections.singleton(EnumGateDefaultOneShotNoLaw.ASCAN_DISPLAY.getIdSoft());
   }

   @Override
   public int getSkewId()
   {
      return skewId;
   }

   @Override
   public IRONode<EnumSignalForm> getSignalFormNode(int salvoId)
   {
      return presenter.getEnumSignalFormNode();
   }

   /**
    * Start-time list nodes cached by (salvoId, gateId). There is no removal, so the map grows by
    * one entry per new pair.
    */
   private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> startTimeListNodeMap = new HashMap<>();
   @Override
   public IListRONode<Double> getStartTimeListNode(int salvoId, int gateId)
   {
      // The rafale node and the shot count node are captured when the pair's entry is first built.
      // Later calls for that pair return the same list.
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
      // This mirrors the start list, using createGatesEndTimeListNode and a separate cache.
      return endTimeListNodeMap.computeIfAbsent(
         new MapKey2<>(salvoId, gateId),
         key -> ImpactView2DTools.createGatesEndTimeListNode(
            context.getCurrentRafaleNode(),
            linearizeNode,
            getShotCountNode(salvoId, gateId)));
   }
}
