/*
 * Chooses a LayoutAcquisition through AChoiceContext, exposes the visualized node and the global
 * impact node, and overrides validation to copy layouts.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;

import java.util.Collection;

public class LayoutsChoiceContext extends AChoiceContext<LayoutAcquisition>
{
	public LayoutsChoiceContext(INode<LayoutAcquisition> externalNode, INode<LayoutAcquisition> internalNode) 
	{
		super(externalNode, internalNode, LayoutAcquisition.class);
	}
	
	public LayoutAcquisitionNode getLayoutsNode()
	{
		return (LayoutAcquisitionNode) getNodeVisualized();
	}
	
	public ImpactNode getImpactNode() 
	{
		return DefaultContext.getGlobalContext().getImpactNode();		
	}	
		
	/**
	 * Replaces the original node's layout list contents with the cloneValue of the visualized
	 * list, without calling the base validate; for example, original [A, B] and visualized [C]
	 * leave the original holding the clone of [C].
	 */
	@Override
	public void validate() {
		LayoutAcquisitionNode visualizedAcquisitionNode = (LayoutAcquisitionNode) getNodeVisualized();
		LayoutAcquisitionNode originalAcquisitionNode = (LayoutAcquisitionNode) getOriginalNode();
		
		originalAcquisitionNode.getLayoutsNode().clear();
		originalAcquisitionNode.getLayoutsNode().addAll((Collection) visualizedAcquisitionNode.getLayoutsNode().cloneValue());
	}

}
