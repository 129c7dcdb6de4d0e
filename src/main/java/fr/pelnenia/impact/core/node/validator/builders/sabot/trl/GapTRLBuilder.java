/*
 * Single lazily created builder whose validator accepts a gap when the decoupage gap width from
 * the base class is no larger than the sabot geometry width; a null value is always accepted.
 */
package fr.pelnenia.impact.core.node.validator.builders.sabot.trl;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidatorNode;

public class GapTRLBuilder extends ATRLBuilder {

	private static GapTRLBuilder singleton;

	public static GapTRLBuilder getSingleton() {
		if (singleton == null) {
			singleton = new GapTRLBuilder();
		}
		return singleton;
	}

	private GapTRLBuilder() {
	}

	@Override
	public IValidatorNode<Double> create(INode<Double> node) {
		AValidatorNode<Double> validatorNode = new AValidatorNode<Double>(node) {
			@Override
			public boolean verify(Double value) {
				// A null value passes without reading any geometry.
				if (value == null)
					return true;
				double wedgeWidth = getSabotNode(node).getGeometrieSabotNode().getLargeurNode().getValue();
				// The argument itself is not used: the gap and squint come from the current values
				// of the wedge TRL nodes.
				double decGapWidth = getDecGapWidth(getTransducerNode(node).getSondeNode().getDecoupageNode(), getSabotNode(node).getGeometrieSabotNode().getWedgeTRLNode());
				return decGapWidth <= wedgeWidth;
			}
		};
		// The sabot width and the wedge squint, gap and roof angle nodes are looked up once, here
		// at creation, and registered as dependencies.
		validatorNode.addDependency(getSabotNode(node).getGeometrieSabotNode().getLargeurNode());
		validatorNode.addDependency(getSabotNode(node).getGeometrieSabotNode().getWedgeTRLNode().getSquintNode());
		validatorNode.addDependency(getSabotNode(node).getGeometrieSabotNode().getWedgeTRLNode().getGapNode());
		validatorNode.addDependency(getSabotNode(node).getGeometrieSabotNode().getWedgeTRLNode().getRoofAngleNode());

		return validatorNode;
	}
}
