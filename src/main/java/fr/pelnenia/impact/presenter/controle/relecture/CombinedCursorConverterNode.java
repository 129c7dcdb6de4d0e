/*
 * Chains two converters into one cursor converter: an index goes through the first converter to an
 * intermediate number, and the second converter turns that into the target value. The node
 * recomputes from both input nodes and returns a new combined converter each time.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.CursorConverter;

import org.jdesktop.beansbinding.Converter;

public class CombinedCursorConverterNode<I extends Number, T extends Number> extends AComputeNode<CursorConverter<T>> {
	private final IRONode<CursorConverter<I>> firstConverterNode;
	private final IRONode<Converter<I, T>> secondConverterNode;

	public CombinedCursorConverterNode(
			IRONode<CursorConverter<I>> firstConverterNode,
			IRONode<Converter<I, T>> secondConverterNode
			) {
		super(null, firstConverterNode, secondConverterNode);
		this.firstConverterNode = firstConverterNode;
		this.secondConverterNode = secondConverterNode;
	}

	@Override
	protected CursorConverter<T> computePropertyValue() {
		// Each compute reads the current converters, so a change in either input yields a fresh
		// combination.
		CursorConverter<I> firstConverter = firstConverterNode.getValue();
		Converter<I, T> secondConverter = secondConverterNode.getValue();

		return new CombinedCursorConverter<I, T>(firstConverter, secondConverter);
		}

	/**
	 * The index range comes from the first converter, because the second only maps values and
	 * never indices.
	 */
	public static class CombinedCursorConverter<I extends Number, T extends Number> extends CursorConverter<T> {
		private final CursorConverter<I> firstConverter;
		private final Converter<I, T> secondConverter;

		public CombinedCursorConverter(final CursorConverter<I> firstConverter, final Converter<I, T> secondConverter) {
			this.firstConverter = firstConverter;
			this.secondConverter = secondConverter;
		}

		@Override
		public T convertForward(Integer index) {
			I intermediary = firstConverter.convertForward(index);
			T target = secondConverter.convertForward(intermediary);

			return target;
		}

		@Override
		public Integer convertReverse(T target) {
			// Reverse applies the stages in the opposite order: the second converter's reverse
			// first, then the first converter's reverse back to an index.
			I intermediary = secondConverter.convertReverse(target);
			Integer index = firstConverter.convertReverse(intermediary);

			return index;
		}

		/** {@inheritDoc} */
		@Override
		public int getMinIndex() {
			return firstConverter.getMinIndex();
		}

		/** {@inheritDoc} */
		@Override
		public int getMaxIndex() {
			return firstConverter.getMaxIndex();
		}
	}
}
