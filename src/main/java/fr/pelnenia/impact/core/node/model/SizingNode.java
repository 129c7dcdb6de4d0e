/*
 * Gives typed access to a Sizing model's settings. These are spatial and depth dB criteria, both
 * maximum and reference, and thickness criteria. It also covers an amplitude reference percentage,
 * the sizing type enum, an activation flag and minimal scan and index values for advanced sizing.
 * Each child is looked up by its property name.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumTypeSizing;
import fr.pelnenia.impact.uimodel.Sizing;

public class SizingNode extends APropertyNode<Sizing> {

	public SizingNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Sizing> cl) {
		super(parentNode, keyProperty, cl);
	}

	public final DoublePropertyNode getCriteriaMaxSpatialdBNode() {
		// The dB criteria come in pairs, a maximum and a reference, each for the spatial and depth
		// directions, under four separate keys.
		return getDoubleNode("criteriaMaxSpatialdB");
	}

	public final DoublePropertyNode getCriteriaMaxDepthdBNode() {
		return getDoubleNode("criteriaMaxDepthdB");
	}

	public final DoublePropertyNode getCriteriaRefSpatialdBNode() {
		return getDoubleNode("criteriaRefSpatialdB");
	}

	public final DoublePropertyNode getCriteriaRefDepthdBNode() {
		return getDoubleNode("criteriaRefDepthdB");
	}

	public final DoublePropertyNode getCriteriaThicknessPctNode() {
		// The thickness criterion is a percentage, unlike the detection and sizing thickness
		// criteria further down, which are separate properties.
		return getDoubleNode("criteriaThicknessPct");
	}

	public final DoublePropertyNode getAmpRefPctNode() {
		return getDoubleNode("ampRefPct");
	}

	public final EnumTypeSizingNode getTypeSizingNode() {
		// Cast to EnumTypeSizingNode; a child of another node class throws ClassCastException.
		return (EnumTypeSizingNode) getChildNode("typeSizing", EnumTypeSizing.class);
	}

	public final BooleanPropertyNode getActivatedNode() {
		return getBooleanNode("activated");
	}

	public final DoublePropertyNode getCriteriaDetectionThicknessNode() {
		return getDoubleNode("criteriaDetectionThickness");
	}

	public final DoublePropertyNode getCriteriaSizingThicknessNode() {
		return getDoubleNode("criteriaSizingThickness");
	}

	public final DoublePropertyNode getAdvancedSizingMinimalScanNode() {
		// The two advanced-sizing minimums, one for scan and one for index, are stored as doubles.
		return getDoubleNode("advancedSizingMinimalScan");
	}

	public final DoublePropertyNode getAdvancedSizingMinimalIndexNode() {
		return getDoubleNode("advancedSizingMinimalIndex");
	}

}
