/*
 * Single lazily created builder whose validator accepts a squint only while the decoupage gap
 * width from the base class fits within the wedge width. The transducer root, its decoupage node
 * and the wedge TRL node are resolved once at creation and captured by the validator, which
 * reaches the sabot through the transducer rather than through the base-class lookup.
 */
package fr.pelnenia.impact.core.node.validator.builders.sabot.trl;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.WedgeTRLNode;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.uimodel.Decoupage;

public class SquintBuilder extends ATRLBuilder {

	private static SquintBuilder singleton;

	public static SquintBuilder getSingleton() {
		if (singleton == null) {
			singleton = new SquintBuilder();
		}
		return singleton;
	}

	private SquintBuilder() {
	}

	@Override
	public IValidatorNode<Double> create(INode<Double> node) {
		TransducerNode transducerNode = RootNodeUtilities.getRootNode(node, TransducerNode.class);
		DecoupageNode<Decoupage> decoupageNode = transducerNode.getSondeNode().getDecoupageNode();
		WedgeTRLNode wedgeTRLNode = transducerNode.getSabotNode().getGeometrieSabotNode().getWedgeTRLNode();
		AValidatorNode<Double> validatorNode = new AValidatorNode<Double>(node) {
			@Override
			public boolean verify(Double value) {
				if (value == null)
					return true;
				// The width is read afresh on each check, while the decoupage and wedge nodes are
				// the ones captured at creation.
				double wedgeWidth = transducerNode.getSabotNode().getGeometrieSabotNode().getLargeurNode().getValue();
				// The squint used is the wedge squint node's current value, not the argument; e.g.
				// a footprint of 10.71 passes against a width of 12 and fails against 10.
				return getDecGapWidth(decoupageNode, wedgeTRLNode) <= wedgeWidth;
			}
		};
		// Registers the sabot width, the wedge gap and the decoupage shape dimensions (circular
		// diameter, rectangle width and length, linear multi width, matrix multi node) as
		// dependencies.
		validatorNode.addDependency(transducerNode.getSabotNode().getGeometrieSabotNode().getLargeurNode());
		validatorNode.addDependency(wedgeTRLNode.getGapNode());
		validatorNode.addDependency(decoupageNode.getDecMonoNode().getDecMonoCirculaireNode().getDiametreNode());
		validatorNode.addDependency(decoupageNode.getDecMonoNode().getDecMonoRectangleNode().getLargeurNode());
		validatorNode.addDependency(decoupageNode.getDecMonoNode().getDecMonoRectangleNode().getLongueurNode());
		validatorNode.addDependency(decoupageNode.getDecMultiNode().getDecMultiLineaireNode().getLargeurNode());
		validatorNode.addDependency(decoupageNode.getDecMultiNode().getDecMultiMatricielNode());

		return validatorNode;
	}
}
