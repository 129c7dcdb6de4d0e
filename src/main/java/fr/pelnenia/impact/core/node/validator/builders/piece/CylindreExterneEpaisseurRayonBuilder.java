/*
 * Creates validators that check that a cylinder's thickness does not exceed its external radius.
 * Both values are read from the enclosing CylindreExterneNode, which is found from the validated
 * node.
 */
package fr.pelnenia.impact.core.node.validator.builders.piece;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.model.CylindreExterneNode;
import fr.pelnenia.impact.core.node.validator.builders.ABuilder;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;

public class CylindreExterneEpaisseurRayonBuilder extends ABuilder<Double> {

	private static CylindreExterneEpaisseurRayonBuilder singleton = new CylindreExterneEpaisseurRayonBuilder();

	private CylindreExterneEpaisseurRayonBuilder() {

	}

	public static CylindreExterneEpaisseurRayonBuilder getSingleton() {
		return singleton;
	}

	@Override
	public IValidatorNode<Double> create(INode<Double> node) {
		// Looked up once when the validator is created; the anonymous validator captures it and
		// reads both sibling values again at every verify call.
		final CylindreExterneNode cylindreExterneNode = RootNodeUtilities.getRootNode(node, CylindreExterneNode.class);
		final AValidatorNode<Double> validator = new AValidatorNode<Double>(node) {
			@Override
			public boolean verify(Double value) {
				boolean result = true;
				// The comparison runs only when the cylinder node itself holds a value; otherwise
				// anything passes. The passed value is not used, because both sides come from the
				// nodes. For example, radius 10 with thickness 10 passes, thickness 11 fails, and
				// a missing radius or thickness fails.
				if (cylindreExterneNode.getValue() != null) {
					Double rayonExterne = cylindreExterneNode.getRayonExterneNode().getValue();
					Double epaisseur = cylindreExterneNode.getEpaisseurNode().getValue();
					result = (rayonExterne != null && epaisseur != null && epaisseur <= rayonExterne);
				}
				return result;
			}
		};
		// Registers both operands of the comparison as dependencies, whichever of the two fields
		// this validator was built for.
		validator.addDependency(cylindreExterneNode.getRayonExterneNode());
		validator.addDependency(cylindreExterneNode.getEpaisseurNode());
		return validator;
	}
}
