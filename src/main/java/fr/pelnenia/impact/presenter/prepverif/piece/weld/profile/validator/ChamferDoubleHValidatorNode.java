/*
 * Accepts h only when it lies strictly between s and the thickness, read from the two other nodes;
 * a missing h passes.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;

public class ChamferDoubleHValidatorNode extends AValidatorNode<Double> {
	private final IRONode<Double> thicknessNode;
	private final IRONode<Double> sNode;
	
	public ChamferDoubleHValidatorNode(IRONode<Double> thicknessNode, IRONode<Double> sNode, IRONode<Double> hNode) {
		super(hNode);
		this.thicknessNode = thicknessNode;
		this.sNode = sNode;
		this.addDependency(thicknessNode);
		this.addDependency(sNode);
	}

	@Override
	public boolean verify(Double h) {
		// A missing thickness or s counts as 0. Thickness 20 and s 2 accept h 10 but not 2 or 20;
		// with thickness missing, any positive h fails.
		final double thickness = thicknessNode.getValue() == null ? 0.
				: thicknessNode.getValue();
		final double s = sNode.getValue() == null ? 0. : sNode.getValue();
		if (h == null) return true;
		return h > s && h < thickness;
	}

}
