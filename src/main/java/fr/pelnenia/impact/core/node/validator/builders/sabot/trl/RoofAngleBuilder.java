/*
 * Single lazily created builder whose validator bounds a roof angle so half of it stays below the
 * angle that the sabot's remaining width can hold at the sabot height. The decoupage node is
 * resolved once at creation, while the sabot node is looked up again on each check.
 */
package fr.pelnenia.impact.core.node.validator.builders.sabot.trl;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.util.ImpactTools;

public class RoofAngleBuilder extends ATRLBuilder {
	
	private static RoofAngleBuilder singleton;
	
	
	public static RoofAngleBuilder getSingleton() {
		if (singleton == null)
			singleton = new RoofAngleBuilder();
		return singleton;
	}
	
	
	private RoofAngleBuilder() {
	}
	
	
	@Override
	public IValidatorNode<Double> create(INode<Double> node) {
		DecoupageNode<Decoupage> decoupageNode = getTransducerNode(node).getSondeNode().getDecoupageNode();
		AValidatorNode<Double> validatorNode = new AValidatorNode<Double>(node) {
			@Override
			public boolean verify(Double value) {
				if (value == null)
					return true;
				double wedgeWidth = getSabotNode(node).getGeometrieSabotNode().getLargeurNode().getValue();
				double gap = getSabotNode(node).getGeometrieSabotNode().getWedgeTRLNode().getGapNode().getValue();
				double decWidth = decoupageNode.getWidthNode().getValue();
				// Half of the candidate angle is compared, so the full angle is bounded by twice
				// angleMax2.
				double roof2 = Math.toRadians(value / 2.0);
				double height = ImpactTools.computeHauteurSabot(getSabotNode(node).getValue());
				// E.g. width 20, gap 2, decoupage width 8, height 5 gives atan(10/10) = 45°, so
				// any angle from 0 up to but not including 90 passes; if width − gap − decoupage
				// width is zero or negative, every angle fails, 0 included.
				double angleMax2 = Math.atan((wedgeWidth - gap - decWidth) / (height * 2.0));
				return value >= 0 && roof2 < angleMax2;
			}
		};
		// Dependencies are the sabot width, the wedge gap and each decoupage shape dimension:
		// circular diameter, rectangle width and length, linear multi width and the matrix multi
		// node.
		validatorNode.addDependency(getSabotNode(node).getGeometrieSabotNode().getLargeurNode());
		validatorNode.addDependency(getSabotNode(node).getGeometrieSabotNode().getWedgeTRLNode().getGapNode());
		validatorNode.addDependency(decoupageNode.getDecMonoNode().getDecMonoCirculaireNode().getDiametreNode());
		validatorNode.addDependency(decoupageNode.getDecMonoNode().getDecMonoRectangleNode().getLargeurNode());
		validatorNode.addDependency(decoupageNode.getDecMonoNode().getDecMonoRectangleNode().getLongueurNode());
		validatorNode.addDependency(decoupageNode.getDecMultiNode().getDecMultiLineaireNode().getLargeurNode());
		validatorNode.addDependency(decoupageNode.getDecMultiNode().getDecMultiMatricielNode());

		return validatorNode;
	}
}
