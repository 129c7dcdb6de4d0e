/*
 * Base for the TRL wedge validator builders: it finds the transducer and sabot root nodes above a
 * validated node, and turns the decoupage length and width plus the wedge gap and squint into the
 * footprint that subclasses compare with the wedge width.
 */
package fr.pelnenia.impact.core.node.validator.builders.sabot.trl;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.SabotNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.WedgeTRLNode;
import fr.pelnenia.impact.core.node.validator.builders.ABuilder;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.uimodel.Decoupage;

public abstract class ATRLBuilder extends ABuilder<Double> {
	
	protected TransducerNode getTransducerNode(INode<Double> node) {
		return RootNodeUtilities.getRootNode(node, TransducerNode.class);
	}
	
	protected SabotNode getSabotNode(INode<Double> node) {
		return RootNodeUtilities.getRootNode(node, SabotNode.class);
	}
	
	/**
	 * With no wedge TRL value the result is just the decoupage width; with one, e.g. gap 1, squint
	 * 10 (half 5°), length 10, width 4, it is 1 + 2·10·sin5° + 2·4·cos5° ≈ 10.71.
	 */
	protected double getDecGapWidth(DecoupageNode<Decoupage> decoupageNode, WedgeTRLNode wedgeTRLNode) {
		double gap = 0;
		int trlConst = 1;
		double squint2 = 0.0;
		if (wedgeTRLNode.getValue() != null) {
			gap = wedgeTRLNode.getGapNode().getValue();
			squint2 = wedgeTRLNode.getSquintNode().getValue() / 2.0;
			trlConst = 2;
		}
		double decLength = decoupageNode.getLengthNode().getValue();
		double decWidth = decoupageNode.getWidthNode().getValue();
		return gap + (trlConst * decLength * Math.sin(Math.toRadians(squint2))) + (trlConst * decWidth * Math.cos(Math.toRadians(squint2)));
	}
	
	/**
	 * Length projected by half the squint; it stays unchanged when the wedge TRL has no value.
	 */
	protected double getDecLength(DecoupageNode<Decoupage> decoupageNode, WedgeTRLNode wedgeTRLNode) {
		double decLength = decoupageNode.getLengthNode().getValue();
		double squint2 = 0.0;
		if (wedgeTRLNode.getValue() != null) {
			squint2 = wedgeTRLNode.getSquintNode().getValue() / 2.0;
		}
		return decLength * Math.cos(Math.toRadians(squint2));
	}
}
