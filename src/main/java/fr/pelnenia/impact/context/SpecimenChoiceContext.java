/*
 * Choice context for a specimen piece selected between an external and an internal node; validate
 * clears the visualized piece's creation version and date before the base validation runs.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.uimodel.Piece;

public class SpecimenChoiceContext extends AChoiceContext<Piece> {

	public SpecimenChoiceContext(INode<Piece> externalNode,INode<Piece> internalNode) {
		super(externalNode, internalNode, Piece.class);
	}

	public PieceNode<Piece> getPieceNode(){
		// The cast requires the visualized node to be a PieceNode.
		return (PieceNode<Piece>) getNodeVisualized();
	}
	
	public ImpactNode getImpactNode() {
		return DefaultContext.getGlobalContext().getImpactNode();
	}
	
	@Override
	public void validate() {
		// The visualized node must hold a piece here, or the setter calls fail.
		getNodeVisualized().getValue().setCreationVersion(null);
		getNodeVisualized().getValue().setCreationDate(null);
		super.validate();
	}

}
