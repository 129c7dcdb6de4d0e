/*
 * Choice context for a Codeur; on validate it clears the visualized coder's creation version and
 * date before the AChoiceContext validation runs, and getPieceNode exposes the piece node of the
 * global preparation node.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.Piece;

public class CoderChoiceContext extends AChoiceContext<Codeur> {

	public CoderChoiceContext(INode<Codeur> external, INode<Codeur> internal) {
		super(external, internal, Codeur.class);
	}
	
	public PieceNode<Piece> getPieceNode(){
		return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode();
	}
	
	@Override
	public void validate() {
		// Both fields are cleared before super.validate, so the base validation already sees them
		// as null.
		getNodeVisualized().getValue().setCreationVersion(null);
		getNodeVisualized().getValue().setCreationDate(null);
		super.validate();
	}
	

}
