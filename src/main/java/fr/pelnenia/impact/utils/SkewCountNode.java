package fr.pelnenia.impact.utils;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * Display the number of skews (among all the others parameters) when performing a sectorial scan.
 *
 */
public class SkewCountNode extends AComputeNode<Integer>{

	private final RafaleNode rafaleNode;

	/**
	 * Constructor.
	 * 
	 * @param rafaleNode
	 */
	public SkewCountNode(RafaleNode rafaleNode) {
		super(Integer.class);
		this.rafaleNode = rafaleNode;
		// Only the number of planes of the sectorial skew is tracked, so other changes do not
		// refresh this count.
		addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageSectorielNode().getDesorientationNode().getNbPlanNode());
	}

	@Override
	protected Integer computePropertyValue() {
	    Rafale rafale = rafaleNode.getValue();
		// The rafale is passed on even when null.
		return ImpactTools.getSkewCount(rafale);
	}

}
