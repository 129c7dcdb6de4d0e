/*
 * Accepts h when it is positive, below the thickness, and leaves more than half of s on each side;
 * a missing thickness or s counts as 0, and a missing h passes.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;

public class ChamferXHValidatorNode extends AValidatorNode<Double>{
	private final IRONode<Double> thicknessNode;
	private final IRONode<Double> sNode;
	
	public ChamferXHValidatorNode(IRONode<Double> thicknessNode, IRONode<Double> sNode, IRONode<Double> hNode){
		super(hNode);
		this.thicknessNode = thicknessNode;
		this.sNode = sNode;
		this.addDependency(thicknessNode);
		this.addDependency(sNode);
	}
	
	@Override
	public boolean verify(Double h) {
		double thickness = thicknessNode.getValue() != null ? thicknessNode.getValue() : 0.; 
		double s = sNode.getValue() != null ? sNode.getValue() : 0.;
		if (h == null) return true;
		// Both sides of h must exceed s / 2: thickness 20 and s 4 allow h strictly between 2 and
		// 18, so h 18 fails because 20 - 18 is not above 2.
		return h > 0 && h < thickness && h > s / 2 && (thickness - h) > s / 2;
	}

}
