/*
 * Creates validators for a material's density: each wraps the given node and accepts only a
 * non-null value strictly above zero. It also registers the name node of the enclosing
 * MateriauNode as a dependency. getSingleton creates the shared instance on its first call.
 */
package fr.pelnenia.impact.core.node.validator.builders.materiau;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.validator.builders.ABuilder;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;

public class DensityMaterialBuilder extends ABuilder<Double> {
	public static DensityMaterialBuilder singleton = null;

	public static DensityMaterialBuilder getSingleton() {
		if (singleton == null)
			singleton = new DensityMaterialBuilder();
		return singleton;
	}

	private DensityMaterialBuilder() {

	}

	@Override
	public IValidatorNode<Double> create(INode<Double> node) {
		MateriauNode materiauNode = RootNodeUtilities.getRootNode(node, MateriauNode.class);

		AValidatorNode<Double> val = new AValidatorNode<Double>(node) {

			@Override
			public boolean verify(Double value) {
				// Null, zero and negative values fail; for example 0.0 is rejected and 0.5 is
				// accepted.
				return (value != null && value > 0d) ? true : false;
			}
		};
		val.addDependency(materiauNode.getIdNomNode());

		return val;
	}

}
