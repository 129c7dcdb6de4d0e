package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.uimodel.AnalysisTransducerReference;

/**
 * Node for the class {@link AnalysisTransducerReference}
 *
 */
public class AnalysisTransducerReferenceNode extends ATransducerReferenceNode<AnalysisTransducerReference>
{
	/**
	 * Constructor
	 * 
	 * @param parentNode
	 *            parent node
	 * @param keyProperty
	 *            key property to use to clear the internal property (may be<code>null</code>
	 *            if there is no property to clear)
	 * @param cl
	 *            encapsulated class
	 */
	public AnalysisTransducerReferenceNode(IRONode<?> parentNode,
			IRONode<?> keyProperty,
			Class<AnalysisTransducerReference> cl)
	{
		super(parentNode, keyProperty, cl);
	}

	@Override
	protected GroupReferenceNode getGroupReferenceNode()
	{
		// The group reference is taken from the enclosing AnalysisOffsetNode, not from this node's
		// own children, so this node must sit below one in the tree.
		final AnalysisOffsetNode analysisOffsetNode = RootNodeUtilities.getRootNode(this, AnalysisOffsetNode.class);
		return analysisOffsetNode.getGroupReferenceNode();
	}
}
