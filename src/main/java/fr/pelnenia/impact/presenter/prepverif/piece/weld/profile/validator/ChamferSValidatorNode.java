/*
 * Accepts s only when it lies strictly between 0 and the thickness node's value; a missing s
 * passes.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;

public class ChamferSValidatorNode extends AValidatorNode<Double> {
	private final IRONode<Double> thicknessNode;
	
	public ChamferSValidatorNode(IRONode<Double> thicknessNode, INumberNode<Double> sNode) {
		super(sNode);
		this.thicknessNode = thicknessNode;
		this.addDependency(thicknessNode);
	}

	@Override
	public boolean verify(Double s) {
		// A missing thickness becomes 0, so no s can pass; with thickness 12, s 3 passes while 0
		// and 12 fail.
		final double thickness = thicknessNode.getValue() == null ? 0.
				: thicknessNode.getValue();
		if (s == null) return true;
		return s > 0. && s < thickness;
	}

}
