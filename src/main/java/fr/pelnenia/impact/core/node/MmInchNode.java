/*
 * Builds a ConvertedDoubleNode over refNode from three parts: the global preferences' resolution
 * node, an external node wrapping MmInchConverter.get(), and TrueActivity.get().
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;

public class MmInchNode extends ConvertedDoubleNode {

	public MmInchNode(INumberNode<Double> refNode) {
		super(refNode, DefaultContext.getGlobalContext().getPreferencesNode().getResolutionNode(), NodeFactory.getInstance().createExternalNode(MmInchConverter.get()), TrueActivity.get());
	}

	/**
	 * Passes decimal4Mm and decimal4Inch to getResolutionNode, so the resolution node is chosen by
	 * those counts instead of the default one.
	 */
	public MmInchNode(INumberNode<Double> refNode, int decimal4Mm, int decimal4Inch) {
		super(refNode, DefaultContext.getGlobalContext().getPreferencesNode().getResolutionNode(decimal4Mm, decimal4Inch), NodeFactory.getInstance().createExternalNode(MmInchConverter.get()), TrueActivity.get());
	}
}
