/*
 * Eagerly created single builder whose validator bounds the central frequency by decoupage kind:
 * 0.4 to 25 for a mono decoupage and 0.4 to 20 for a multi one. A null value passes, and so does
 * any value when neither kind has a value.
 */
package fr.pelnenia.impact.core.node.validator.builders.sonde;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.validator.builders.ABuilder;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.uimodel.Decoupage;

public class FreqCentraleBuilder extends ABuilder<Double> {
	private static FreqCentraleBuilder singleton = new FreqCentraleBuilder();

	private FreqCentraleBuilder() {
	}
	
	public static FreqCentraleBuilder getSingleton() {
		return singleton;
	}
	
	@Override
	public IValidatorNode<Double> create(INode<Double> node) {
		IValidatorNode<Double> validator = new AValidatorNode<Double>(node) {
			
			// Field initializers and the block below run in textual order once the superclass
			// constructor has finished, so the decoupage node is set before it is registered as a
			// dependency.
			private final DecoupageNode<Decoupage> decoupageNode = RootNodeUtilities.getRootNode(getNode(), TransducerNode.class).getSondeNode().getDecoupageNode();
			
			
			{
				addDependency(decoupageNode);
			}
			
			
			@Override
			public boolean verify(Double value) {
				// Mono is checked first, so when both kinds hold a value the 25 limit applies;
				// e.g. 22 passes for mono but fails for multi.
				if (decoupageNode.getDecMonoNode().getValue() != null)
					return verifyMono(value);
				if (decoupageNode.getDecMultiNode().getValue() != null)
					return verifyMulti(value);
				return true;
			}
		};
		return validator;
	}
	
	
	private static boolean verifyMono(Double value) {
		return value == null || value >= 0.4 && value <= 25;
	}
	private static boolean verifyMulti(Double value) {
		return value == null || value >= 0.4 && value <= 20;
	}
}
