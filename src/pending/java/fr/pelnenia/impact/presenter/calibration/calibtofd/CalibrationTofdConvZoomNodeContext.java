/*
 * Supplies the TOFD calibration zoom view with node data for one salvo and one gate: the salvo is
 * the current rafale index and the gate is the fixed ASCAN_DISPLAY id. Start and end times are
 * NCopyListRONode lists sized by getShotCountNode. The start list wraps the presenter's start
 * node, and the end list wraps an EndDoubleNode built from the calibration node's getDepartNode
 * and getProfondeurNode. Both list kinds are built lazily and cached per (salvoId, gateId), so
 * repeated calls for a pair return the same node object.
 */
package fr.pelnenia.impact.presenter.calibration.calibtofd;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NCopyListRONode;
import fr.pelnenia.impact.model.data.EnumGateDefaultOneShotNoLaw;
import fr.pelnenia.impact.presenter.controle.acquisition.AcquisitionZoomNodeContext;
import fr.pelnenia.impact.presenter.tools.navigation.node.EndDoubleNode;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CalibrationTofdConvZoomNodeContext extends AcquisitionZoomNodeContext
{
   private final UiCalibrationTofdConvPr presenter;
   private final IGlobalContext context;

   public CalibrationTofdConvZoomNodeContext(UiCalibrationTofdConvPr presenter, IGlobalContext context)
   {
      super(context.getImpactNode());

      this.context = context;
      this.presenter = presenter;
   }

   @Override
   public Set<Integer> getSalvoIds()
   {
      // The index is read at call time, so a set already handed out does not follow later changes
      // of the current rafale.
      return Collections.singleton(context.getCurrentRafaleIndexProperty().getValue());
   }

   @Override
   public Set<Integer> getGateIds(int salvoId)
   {
      // salvoId is ignored, and every salvo maps to the single display gate id.
      return Collections.singleton(EnumGateDefaultOneShotNoLaw.ASCAN_DISPLAY.getIdSoft());
   }

   @Override
   public IRONode<EnumSignalForm> getSignalFormNode(int salvoId)
   {
      // salvoId is ignored here too; the signal form always comes from the current rafale node.
      return context.getCurrentRafaleNode().getEnumSignalFormNode();
   }

   /**
    * Cache of start-time list nodes keyed by (salvoId, gateId). Only computeIfAbsent touches it,
    * so entries are never removed and one node is kept per distinct pair seen.
    */
   private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> startTimeListNodeMap = new HashMap<>();
   @Override
   public IListRONode<Double> getStartTimeListNode(int salvoId, int gateId)
   {
      // The lambda runs only for a pair not yet cached. For example, two calls with (0, 5) return
      // the same instance, while (1, 5) creates a second one.
      return startTimeListNodeMap.computeIfAbsent(
         new MapKey2<>(salvoId, gateId),
         key ->
         {
            // The presenter's start node is fetched once, when the entry is created, and later
            // calls for the pair reuse it.
            IRONode<Double> startNode = presenter.getStartNode();
            return new NCopyListRONode<Double>(startNode, getShotCountNode(salvoId, gateId))
            {
               {
                  // This is an instance initializer of the anonymous subclass. It runs after the
                  // NCopyListRONode constructor and also passes the start node to addToInternal.
                  addToInternal(startNode);
               }
            };
         });
   }

   private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> endTimeListNodeMap = new HashMap<>();
   @Override
   public IListRONode<Double> getEndTimeListNode(int salvoId, int gateId)
   {
      return endTimeListNodeMap.computeIfAbsent(
         new MapKey2<>(salvoId, gateId),
         key ->
         {
            // A new EndDoubleNode is built for each cache entry from the two nodes of the static
            // calibration node, so each (salvoId, gateId) pair gets its own end node.
            IRONode<Double> endNode = new EndDoubleNode(UiCalibrationTofdConvPr.getCalibTofdConvNode().getDepartNode(),
                  UiCalibrationTofdConvPr.getCalibTofdConvNode().getProfondeurNode());

            return new NCopyListRONode<Double>(endNode, getShotCountNode(salvoId, gateId))
            {
               {
                  // This repeats the addToInternal step of the start list, here with the end node.
                  addToInternal(endNode);
               }
            };
         });
   }
}
