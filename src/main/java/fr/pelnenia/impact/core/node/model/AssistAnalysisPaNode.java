/*
 * Exposes the filter settings of the stop-point analysis aid as double property nodes, and its
 * segmentation instruction as a typed child node.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.AssistAnalysisPa;
import fr.pelnenia.impact.uimodel.SegmentConsign;

/**
 * noeud de l'aide a l'analyse point d'arret
 * @classe_Element fr.pelnenia.impact.uimodel.AssistAnalysisPa
 */
public class AssistAnalysisPaNode extends APropertyNode<AssistAnalysisPa> {

	public AssistAnalysisPaNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<AssistAnalysisPa> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Getter names differ from the properties they read: axial tolerance reads filterAxial,
	 * punctual length reads filterLength, and examination volume reads filterWidthArea.
	 */
	public final DoublePropertyNode getAxialToleranceNode() { return getDoubleNode("filterAxial"); }

	public final DoublePropertyNode getPunctualLengthNode() { return getDoubleNode("filterLength"); }

	public final DoublePropertyNode getExaminationVolumeNode() { return getDoubleNode("filterWidthArea"); }

	public final SegmentConsignNode getSegmentConsignNode() { return (SegmentConsignNode) getChildNode("segmentationConsign", SegmentConsign.class); }
}
