/*
 * Adapts the gate-node context to the speed-verification presenter: there is one salvo, the one
 * held by salvoIdNode, and gates, shot count, peaks, piece and formatters are all taken from the
 * presenter. Values that have no source in this setting are fixed: a sampling frequency of 100.0,
 * a linearized flag of false, and a scan position accessor fixed at 0.0. The reference amplitude
 * node is built lazily and then reused.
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
import fr.pelnenia.impact.presenter.prepverif.sabot.UiVerifSpeedPr;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;

import java.util.Collections;
import java.util.Set;

public class EquipmentGateNodeForVerifSpeedContext extends AGateNodeContext<Porte>
{
	private final UiVerifSpeedPr presenter;
	private final IRONode<IHALFirmwareProperties> fwPropertiesNode;
	private final INode<Integer> salvoIdNode;
	private final INode<Integer> gateIdNode;
	private final RafaleNode rafaleNode;
	private final IRONode<Double> samplingFreqencyNode;
	/**
	 * Left null until the first getAmpRefNode call, which creates it and keeps it for later calls.
	 */
	private IRONode<Double> ampRefNode;
	
	public EquipmentGateNodeForVerifSpeedContext(UiVerifSpeedPr presenter, IRONode<IHALFirmwareProperties> fwPropertiesNode, INode<Integer> salvoIdNode, INode<Integer> gateIdNode)
	{
		this.presenter = presenter;
		this.fwPropertiesNode = fwPropertiesNode;
		this.salvoIdNode = salvoIdNode;
		this.gateIdNode = gateIdNode;
		// One salvo node built with null arguments; getRafaleNode returns it whatever salvo id is
		// asked for.
		this.rafaleNode = new RafaleNode(null, null, Rafale.class);
		this.samplingFreqencyNode = NodeFactory.getInstance().createExternalNode(100.0); // valeur arbitraire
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
		// The selected id is unboxed, so a null selection throws NullPointerException; otherwise
		// the set holds exactly that one id.
		int salvoId = salvoIdNode.getValue();
		return Collections.singleton(salvoId);
	}

	@Override
	public Set<Integer> getAllGateIds(int salvoId) 
	{
		// The salvo id is ignored, so every salvo reports the presenter's gate ids.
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
		return presenter.getShotCountNode();
	}
	
	@Override
	public INode<Boolean> getLinearizedNode(int salvoId) 
	{
		// Each call creates a new node holding false, so two callers never receive the same node.
		return NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
	}

	@Override
	public PieceParametriqueNode getPieceNode() 
	{
		return presenter.getPieceNode();
	}

	@Override
	public PorteNode getGateNode(int salvoId, int gateId) 
	{
		// Only the gate id picks the presenter's measure gate node; the salvo id plays no part.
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
		// A new node wrapping an accessor fixed at 0.0 is built on each call, whatever the salvo
		// and gate ids.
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
		// Times of flight are displayed with the presenter's depth formatter.
		return presenter.getDepthUnitFormatter();
	}
	
	@Override
	public IRONode<Double> getAmpRefNode(int salvoId) 
	{
		if (ampRefNode == null)
		{
			// Built once with salvo id ignored, so every salvo shares this one reference amplitude
			// node.
			ampRefNode = new AComputeNode<Double>(Double.class, fwPropertiesNode, presenter.getCurrentTransducerNode()) 
			{
				@Override
				protected Double computePropertyValue() 
				{
					IHALFirmwareProperties fwProperties = fwPropertiesNode.getValue();
					// The transducer node is a dependency, so switching between mono and
					// phased array recomputes the reference amplitude.
					if (ImpactTools.isMono(presenter.getCurrentTransducerNode().getValue()))
						return fwProperties.asFwGenericProperties().getConvAmplitudeRefValue();
					else //Transducteur de type phased array
						return fwProperties.asFwStandardProperties().getPASumAmplitudeRefValue();
				}
			};
		}
		return ampRefNode;
	}
	
	@Override
	public IListRONode<IPeak> getPeakListNode(int salvoId, int gateId) 
	{
		// Peaks are looked up by gate id only.
		return presenter.getPeakListNode(gateId);
	}
}
