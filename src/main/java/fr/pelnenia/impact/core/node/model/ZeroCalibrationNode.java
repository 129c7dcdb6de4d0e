/*
 * Exposes the properties of a ZeroCalibration value as child nodes for the calibration step. Most
 * are looked up by property name: double nodes for depart, profondeur and hauteur, integer nodes
 * for the emission and reception channels, and a boolean node for calibrated. The gain, connector
 * and porte sub-objects are looked up by both name and class. The PRF node is not read from the
 * model: it is created once as a separate number node holding 1000 and kept in a field.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.ZeroCalibration;

public class ZeroCalibrationNode extends EtapeNode<ZeroCalibration> implements INavigationParameterNodes
{
	/**
	 * Null until the first getPRFNode call, then kept so every later call returns the same node.
	 */
	private INumberNode<Double> prfNode;


	public ZeroCalibrationNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ZeroCalibration> cl)
	{
		super(parentNode, keyProperty, cl);
	}

	@Override
	public DoublePropertyNode getDepartNode()
	{
		return getDoubleNode("depart");
	}

	@Override
	public DoublePropertyNode getProfondeurNode()
	{
		return getDoubleNode("profondeur");
	}

	@Override
	public GainNode getGainNode()
	{
		return getChildNode("gain", Gain.class);
	}

	@Override
	public INumberNode<Double> getPRFNode()
	{
		// Created on the first call only, so every caller shares one node. Its initial value of
		// 1000 comes from this code, not from the ZeroCalibration value.
		if(prfNode == null)
		{
			prfNode = NodeFactory.getInstance().createNumberNode(1000.);
		}
		return prfNode;
	}

	public EnumConnectorNode getEnumConnectorNode()
	{
		return getChildNode("connector", EnumConnector.class);
	}

	public IntegerPropertyNode getEmissionChannelNode()
	{
		return getIntegerNode("emissionChannel");
	}

	public IntegerPropertyNode getReceptionChannelNode()
	{
		return getIntegerNode("receptionChannel");
	}

	public DoublePropertyNode getHauteurNode()
	{
		return getDoubleNode("hauteur");
	}

	public PorteNode getPorteNode()
	{
		return getChildNode("porte", Porte.class);
	}

	 /**
	  * Looks up the boolean child node bound to the "calibrated" property.
	  */
	 public BooleanPropertyNode getCalibratedNode() {
		return getBooleanNode("calibrated");
	 }
}
