/*
 * Accepts h when it is below the thickness and above h2 plus half of s; a missing thickness, s or
 * h2 counts as 0, and a missing h passes.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;

public class ChamferXDoubleHValidatorNode extends AValidatorNode<Double>{
	private final IRONode<Double> thicknessNode;
	private final IRONode<Double> sNode;
	private final IRONode<Double> h2Node;
	
	public ChamferXDoubleHValidatorNode(IRONode<Double> thicknessNode, IRONode<Double> sNode, IRONode<Double> h2Node, INumberNode<Double> hNode) {
		super(hNode);
		this.thicknessNode = thicknessNode;
		this.sNode = sNode;
		this.h2Node = h2Node;
		this.addDependency(thicknessNode);
		this.addDependency(sNode);
		this.addDependency(h2Node);
	}

	@Override
	public boolean verify(Double h) {
		final double thickness = thicknessNode.getValue() == null ? 0.
				: thicknessNode.getValue();
		final double s = sNode.getValue() == null ? 0. : sNode.getValue();
		final double h2 = h2Node.getValue() == null ? 0. : h2Node.getValue();
		if (h == null) return true;
		// Example: thickness 30, s 4 and h2 10 give a lower bound of 12, so h 15 passes while 12
		// and 30 fail.
		return h > h2 + s / 2. && h < thickness;
	}

}
