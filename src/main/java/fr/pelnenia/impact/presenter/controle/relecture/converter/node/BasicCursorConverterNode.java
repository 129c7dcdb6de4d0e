/*
 * Wraps an integer count node in a basic cursor converter whose indices run from 0 to count minus
 * one. The converter is rebuilt when the count changes.
 */
package fr.pelnenia.impact.presenter.controle.relecture.converter.node;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.BasicCursorConverter;
import fr.pelnenia.impact.presenter.controle.relecture.converter.CursorConverter;

public class BasicCursorConverterNode extends ACursorConverterNode<Double> {

	private final IRONode<Integer> countNode;
	
	public BasicCursorConverterNode(IRONode<Integer> countNode) {
		this.countNode = countNode;
		addDependency(countNode);
	}
	
	@Override
	protected CursorConverter<Double> computePropertyValue() {
		// Unboxing here requires the count node to hold a non-null value.
		int count = countNode.getValue();
		return new BasicCursorConverter(count);
	}
}
