package fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;

public class ChamferURValidatorNode extends AValidatorNode<Double> {
	private final IRONode<Double> sNode;
	private final IRONode<Double> hNode;
	public ChamferURValidatorNode(IRONode<Double> rNode, IRONode<Double> hNode, IRONode<Double> sNode) {
		super(rNode);
		this.sNode = sNode;
		this.hNode = hNode;
		this.addDependency(sNode);
		this.addDependency(hNode);
	}

	@Override
	public boolean verify(Double r) {
		// Unlike s, a null h is not defaulted; r is then accepted. Example: r 2, s 4 needs h
		// above 4.
		final double s = sNode.getValue() == null ? 0.
				: sNode.getValue();
		if (r == null) return true;
		if (hNode.getValue() == null) return true;
		final double h = hNode.getValue();
		return h > r + s / 2.;
	}

}
