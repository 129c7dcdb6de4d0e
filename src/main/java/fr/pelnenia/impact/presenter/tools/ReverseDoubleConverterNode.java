/*
 * Computed node whose value is the inverse of the Double converter held by another node: it
 * depends on that node and wraps its current converter in one with the two directions swapped.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;

import org.jdesktop.beansbinding.Converter;

public class ReverseDoubleConverterNode extends AComputeNode<Converter<Double, Double>> {

	private final IRONode<? extends Converter<Double, Double>> refConverterNode;

	public ReverseDoubleConverterNode(IRONode<? extends Converter<Double, Double>> refConverterNode) {
		super(ReverseConverter.class);
		this.refConverterNode = refConverterNode;
		addDependency(refConverterNode);
	}

	@Override
	protected Converter<Double, Double> computePropertyValue() {
		ReverseConverter reverseConverter = null;
		Converter<Double, Double> refConverter = refConverterNode.getValue();
		// A null reference converter gives a null value, not a wrapper.
		if (refConverter != null) {
			reverseConverter = new ReverseConverter(refConverter);
		}
		return reverseConverter;
	}

	/**
	 * Each direction calls the opposite one on the wrapped converter; wrapping a
	 * RefractionConverter makes convertForward turn a refraction angle into an incidence angle.
	 */
	private static class ReverseConverter extends Converter<Double, Double> {

		private final Converter<Double, Double> refConverter;

		public ReverseConverter(Converter<Double, Double> refConverter) {
			this.refConverter = refConverter;
		}

		@Override
		public Double convertForward(Double value) {
			return refConverter.convertReverse(value);
		}

		@Override
		public Double convertReverse(Double value) {
			return refConverter.convertForward(value);
		}
	}
}
