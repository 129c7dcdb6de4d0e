/*
 * Node for a CalibrationTemps step. It exposes wave speeds with their calibrated flags, time,
 * reflector distance, d1 and d2, element count, connector, emission and reception channels, wave
 * type, gate and transducer, plus the common start, depth and gain. Its PRF is not read from the
 * model or a burst; it is a fixed value held in a field.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.uimodel.CalibrationTemps;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Transducer;

public class CalibrationTempsNode extends EtapeNode<CalibrationTemps> implements INavigationParameterNodes {
	
	/**
	 * Created on the first getPRFNode call and reused afterwards.
	 */
	private INumberNode<Double> prfNode;
	public CalibrationTempsNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<CalibrationTemps> cl) {
		super(parentNode, keyProperty, cl);
	}

	public DoublePropertyNode getVitesseOndeLNode() {
		return getDoubleNode("vitesseOndeL") ;
	}
	
	public DoublePropertyNode getVitesseOndeTNode() {
		return getDoubleNode("vitesseOndeT") ;
	}
	
	/**
	 * Flag paired with the L wave speed; it is read under its own key, independent of the speed
	 * node.
	 */
	public BooleanPropertyNode getVitesseOndeLCalibratedNode() {
		return getBooleanNode("vitesseOndeLCalibrated");
	}
	
	public BooleanPropertyNode getVitesseOndeTCalibratedNode() {
		return getBooleanNode("vitesseOndeTCalibrated");
	}
	
	public DoublePropertyNode getTempsNode() {
		return getDoubleNode("temps") ;
	}
	
	public DoublePropertyNode getDistanceReflecteurNode() {
		return getDoubleNode("distanceReflecteur") ;
	}
	
	public DoublePropertyNode getD1Node() {
		return getDoubleNode("d1") ;
	}
	
	public DoublePropertyNode getD2Node() {
		return getDoubleNode("d2") ;
	}
	
	public IntegerPropertyNode getNbElementsNode() {
		return getIntegerNode("nbElements") ;
	}

	public EnumConnectorNode getEnumConnectorNode() {
		return (EnumConnectorNode) getChildNode("connector", EnumConnector.class);
	}
	
	public IntegerPropertyNode getEmissionChannelNode() {
		return getIntegerNode("emissionChannel") ;
	}
	
	/**
	 * Reception and emission channels are stored under separate integer keys.
	 */
	public IntegerPropertyNode getReceptionChannelNode() {
		return getIntegerNode("receptionChannel") ;
	}
	
	@Override
	public DoublePropertyNode getDepartNode() {
		return getDoubleNode("depart");
	}
	
	@Override
	public DoublePropertyNode getProfondeurNode() {
		return getDoubleNode("profondeur");
	}	
	
	
	@Override
	public GainNode getGainNode() {
		return (GainNode)getChildNode("gain", Gain.class);
	}	
	
	public EnumTypeOndeNode getEnumTypeOndeNode() {
		return (EnumTypeOndeNode)getChildNode("typeOnde", EnumTypeOnde.class);
	}	

	public PorteNode getPorteNode() {
		return (PorteNode)getChildNode("porte", Porte.class);
	}
	
	/**
	 * Returns a factory number node built with 1000.0 on first use. Because it is cached, later
	 * calls get the same node, and its value does not follow any burst setting.
	 */
	@Override
	public INumberNode<Double> getPRFNode() {
		if(prfNode==null)
			prfNode=NodeFactory.getInstance().createNumberNode(1000.0);
		return prfNode;
	}

	public TransducerNode getTransducerNode() {
		return (TransducerNode)getChildNode("transducer", Transducer.class);
	}

}
