/*
 * Builds validators for the width of a DecMultiLineaireNode. A width passes only when it is at
 * least the pitch of the same node, the mirror of the gap rule in GapBuilder.
 */
package fr.pelnenia.impact.core.node.validator.builders.decoupage.decMultiLineaire;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.model.DecMultiLineaireNode;
import fr.pelnenia.impact.core.node.validator.builders.ABuilder;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;

/**
 * Validator "largeur" de DecMultiLineaireNode
 */
public class WidthBuilder extends ABuilder<Double>
{
	private static WidthBuilder singleton = null;

	static WidthBuilder getSingleton()
	{
		if(singleton == null){
			singleton = new WidthBuilder();
		}
		return singleton;
	}
	
	//-----------------------------------------
	
	private WidthBuilder()
	{
	}
	
	@Override
	public IValidatorNode<Double> create(final INode<Double> node)
	{
		// The root node is captured once. The pitch is read again on every verification.
		final DecMultiLineaireNode decMultiLineaireNode = RootNodeUtilities.getRootNode(node, DecMultiLineaireNode.class);
		AValidatorNode<Double> validatorNode = new AValidatorNode<Double>(node) {
			@Override
			public boolean verify(Double value) {
				Double pitch = decMultiLineaireNode.getPitchNode().getValue();
				// When either value is null the check passes. For example, width 3.0 with pitch
				// 3.0 passes, while 2.5 fails.
				if (value != null && pitch != null) {
					return value >= pitch;
				}
				return true;
			}
		};
		
		// The pitch is added as a dependency because a pitch change can change the outcome without
		// the width changing.
		validatorNode.addDependency(decMultiLineaireNode.getPitchNode());
		
		return validatorNode;
	}
}
