/*
 * Gate node context backed by an AScanDefaultOneShotNoLawPresenter, which answers most queries
 * while the salvo id is ignored. The selected salvo and gate ids come from the two nodes passed to
 * the constructor, and the salvo set holds only the selected salvo's value. Gate ids, shot count,
 * piece, gate, navigation, unit formatters and peak lists are forwarded to the presenter. Values
 * with no presenter source are fixed here: a standalone RafaleNode, a sampling frequency of 100.0,
 * a false linearized flag and a scan position fixed at 0.0. The amplitude reference is a compute
 * node, built lazily, whose inputs are the firmware properties node and the presenter's current
 * transducer node.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.position.FixedPositionAccessor;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.presenter.prepverif.defaultConfigurator.AScanDefaultOneShotNoLawPresenter;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;

import java.util.Collections;
import java.util.Set;

public class EquipmentGateNodeContext extends AGateNodeContext<Porte>
{
   private final AScanDefaultOneShotNoLawPresenter<?> presenter;
   private final IRONode<IHALFirmwareProperties> fwPropertiesNode;
   private final INode<Integer> salvoIdNode;
   private final INode<Integer> gateIdNode;
   private final RafaleNode rafaleNode;
   private final IRONode<Double> samplingFreqencyNode;
   /**
    * Not final, because it is filled on the first getAmpRefNode call and reused afterwards.
    */
   private IRONode<Double> ampRefNode;

   public EquipmentGateNodeContext(
      AScanDefaultOneShotNoLawPresenter<?> presenter,
      IRONode<IHALFirmwareProperties> fwPropertiesNode,
      INode<Integer> salvoIdNode,
      INode<Integer> gateIdNode)
   {
      this.presenter = presenter;
      this.fwPropertiesNode = fwPropertiesNode;
      this.salvoIdNode = salvoIdNode;
      this.gateIdNode = gateIdNode;
      // Built with null arguments instead of being taken from the model; getRafaleNode returns it
      // for every salvoId.
      rafaleNode = new RafaleNode(null, null, Rafale.class);
      // An external node holding 100.0, created once and returned for every salvoId.
      samplingFreqencyNode = NodeFactory.getInstance().createExternalNode(100.0);
   }

   @Override
   public INode<Integer> getSelectedSalvoIdNode()
   {
      return salvoIdNode;
   }

   @Override
   public INode<Integer> getSelectedGateIdNode()
   {
      return gateIdNode;
   }

   @Override
   public Set<Integer> getAllSalvoIds()
   {
      // The value is read when the method is called. Unboxing throws NullPointerException if
      // salvoIdNode holds null.
      int salvoId = salvoIdNode.getValue();
      return Collections.singleton(salvoId);
   }

   @Override
   public Set<Integer> getAllGateIds(int salvoId)
   {
      // Gate ids come from the presenter and do not depend on salvoId.
      return presenter.getAllGateIds();
   }

   @Override
   protected RafaleNode getRafaleNode(int salvoId)
   {
      return rafaleNode;
   }

   @Override
   public IRONode<Double> getSamplingFrequencyNode(int salvoId)
   {
      return samplingFreqencyNode;
   }

   @Override
   public IRONode<Integer> getShotCountNode(int salvoId, int gateId)
   {
      // The presenter's shot count node is returned for every (salvoId, gateId) pair.
      return presenter.getShotCountNode();
   }

   @Override
   public INode<Boolean> getLinearizedNode(int salvoId)
   {
      // createExternalNode is called on every invocation rather than the node being kept in a
      // field as the other fixed nodes are.
      return NodeFactory.getInstance().createExternalNode(false);
   }

   @Override
   public PieceParametriqueNode getPieceNode()
   {
      return presenter.getPieceNode();
   }

   @Override
   public PorteNode getGateNode(int salvoId, int gateId)
   {
      // Only gateId selects the measure gate; salvoId is unused.
      return presenter.getMeasureGateNode(gateId);
   }

   @Override
   protected INavigationParameterNodes getNavigationParameterNodes(int salvoId)
   {
      return presenter.getNavigationParameterNodes();
   }

   @Override
   public IRONode<IAxisPositionAccessor> getScanPositionAccessorNode(int salvoId, int gateId)
   {
      // A FixedPositionAccessor at 0.0 is created on each call, so the scan position does not vary
      // with salvoId or gateId.
      return NodeFactory.getInstance().createExternalNode(new FixedPositionAccessor(0.0), false);
   }

   @Override
   public IUnitFormatter getAmpUnitFormatter(int salvoId, int gateId)
   {
      return presenter.getAmpUnitFormatter();
   }

   @Override
   public IUnitFormatter getTofUnitFormatter(int salvoId, int gateId)
   {
      // Time-of-flight queries get the presenter's depth unit formatter.
      return presenter.getDepthUnitFormatter();
   }

   @Override
   public IRONode<Double> getAmpRefNode(int salvoId)
   {
      // The node is built on the first call and then returned for every salvoId. The compute node
      // is given fwPropertiesNode and the current transducer node as its inputs.
      if (ampRefNode == null)
         ampRefNode = new AComputeNode<Double>(Double.class, fwPropertiesNode,
            presenter.getCurrentTransducerNode())
         {
            @Override
            protected Double computePropertyValue()
            {
               // The properties are read inside computePropertyValue, so each recomputation uses
               // the value the node holds at that moment.
               IHALFirmwareProperties fwProperties = fwPropertiesNode.getValue();
               // A mono transducer uses the conventional amplitude reference; any other transducer
               // uses the phased-array sum reference. The node recomputes when
               // fwPropertiesNode or the current transducer changes.
               if (ImpactTools.isMono(presenter.getCurrentTransducerNode().getValue()))
                  return fwProperties.asFwStandardProperties().getConvAmplitudeRefValue();
               else
                  return fwProperties.asFwStandardProperties().getPASumAmplitudeRefValue();
            }
         };

      return ampRefNode;
   }

   @Override
   public IListRONode<IPeak> getPeakListNode(int salvoId, int gateId)
   {
      // The presenter's peak list for gateId is returned, and salvoId is ignored.
      return presenter.getPeakListNode(gateId);
   }

}
