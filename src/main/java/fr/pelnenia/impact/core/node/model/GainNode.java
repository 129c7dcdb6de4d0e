package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Gain;

/**
 * Node attached to a {@link Gain}.
 */
public class GainNode extends APropertyNode<Gain> implements IGainNode
{
	/**
	 * Constructor.
	 * 
	 * @param parentNode
	 *            parent node
	 * @param keyProperty
	 *            the key property of the node (may be not value registered)
	 * @param cl
	 *            class type of {@link Gain} bean
	 */
	public GainNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Gain> cl)
	{
		// The getters below satisfy IGainNode by exposing each bean property by its exact name.
		super(parentNode, keyProperty, cl);
	}

	@Override
	public DoublePropertyNode getGainAnaElementaireNode()
	{
		return getDoubleNode("gainAnaElementaire");
	}

	@Override
	public DoublePropertyNode getGainNumSommeNode()
	{
		return getDoubleNode("gainNumSomme");
	}

	@Override
	public DoublePropertyNode getGainNumAjustementNode()
	{
		return getDoubleNode("gainNumAjustement");
	}
	
	@Override
	public INode<Boolean> getConvAttenuatorNode()
	{
		// This boolean property is read through the generic INode interface, not as a typed
		// boolean node.
		return getBooleanNode("convAttenuator");
	}
}
