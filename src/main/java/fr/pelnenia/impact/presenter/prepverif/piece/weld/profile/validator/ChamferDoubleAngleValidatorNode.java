/*
 * Accepts the first angle when it is at most the second; a missing value on either side counts as
 * valid.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;

public class ChamferDoubleAngleValidatorNode extends AValidatorNode<Double> {

	private final IRONode<Double> a2Node;
	public ChamferDoubleAngleValidatorNode(IRONode<Double> a1Node, IRONode<Double> a2Node) {
		super(a1Node);
		this.a2Node = a2Node;
		this.addDependency(a2Node);
	}

	@Override
	public boolean verify(Double a1) {
		if (a1 == null) return true;
		
		Double a2 = a2Node.getValue();
		if (a2 == null) return true;
		// Equal angles pass: 45 against 45 is valid, 50 against 45 is not.
		return a1 <= a2;
	}

}
