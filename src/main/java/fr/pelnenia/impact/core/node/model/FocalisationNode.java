package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Focalisation;
import fr.pelnenia.impact.uimodel.FocalisationDistance;
import fr.pelnenia.impact.uimodel.FocalisationParcoursUT;
import fr.pelnenia.impact.uimodel.FocalisationProfondeur;

/**
 * Node attached to a {@link Focalisation}.
 */
public class FocalisationNode extends APropertyNode<Focalisation>
{
	/**
	 * Constructor.
	 * 
	 * @param parentNode
	 *            parent node
	 * @param keyProperty
	 *            the key property of the node (may be not value registered)
	 * @param cl
	 *            class type of {@link Focalisation} bean
	 */
	public FocalisationNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Focalisation> cl)
	{
		// Each child accessor below looks up its node by the bean class, so the three focalisation
		// kinds are reached as typed children of this node.
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Gets the {@link FocalisationProfondeurNode}.
	 * 
	 * @return the {@link FocalisationProfondeurNode}
	 */
	public final FocalisationProfondeurNode getFocalisationProfondeurNode()
	{
		// The cast assumes the node registered for FocalisationProfondeur is a
		// FocalisationProfondeurNode; any other node type fails here with ClassCastException.
		return (FocalisationProfondeurNode) getChildNode(FocalisationProfondeur.class);
	}
	/**
	 * Gets the {@link FocalisationParcoursUTNode}.
	 * 
	 * @return the {@link FocalisationParcoursUTNode}
	 */
	public final FocalisationParcoursUTNode getFocalisationParcoursUTNode()
	{
		return (FocalisationParcoursUTNode) getChildNode(FocalisationParcoursUT.class);
	}
	/**
	 * Gets the {@link FocalisationDistanceNode}.
	 * 
	 * @return the {@link FocalisationDistanceNode}
	 */
	public final FocalisationDistanceNode getFocalisationDistanceNode()
	{
		return (FocalisationDistanceNode) getChildNode(FocalisationDistance.class);
	}
}
