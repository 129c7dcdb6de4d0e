/*
 * Chooses a Materiau through AChoiceContext and returns the visualized node as a MateriauNode.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.uimodel.Materiau;

public class MaterialChoiceContext extends AChoiceContext<Materiau> {
	public MaterialChoiceContext(MateriauNode externalNode, MateriauNode internalNode) {
		super(externalNode, internalNode, Materiau.class);
	}
	
	public MateriauNode getMateriauNode() {
		return (MateriauNode) getNodeVisualized();
	}
	
	/**
	 * Creation version and date are set to null on the visualized material before the base
	 * validate runs.
	 */
	@Override
	public void validate() {
		getNodeVisualized().getValue().setCreationVersion(null);
		getNodeVisualized().getValue().setCreationDate(null);
		super.validate();
	}
}
