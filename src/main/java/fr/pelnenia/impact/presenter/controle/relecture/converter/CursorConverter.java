/*
 * Base for converters between an integer cursor index, the binding source, and a numeric value,
 * the target. Subclasses define the index bounds and both directions. getMin and getMax derive the
 * value bounds by converting those index bounds forward.
 */
package fr.pelnenia.impact.presenter.controle.relecture.converter;

import org.jdesktop.beansbinding.Converter;

public abstract class CursorConverter<N extends Number> extends Converter<Integer, N> {
	
	public abstract int getMinIndex();
	public abstract int getMaxIndex();
	
	@Override
	public abstract N convertForward(Integer index);

	@Override
	public abstract Integer convertReverse(N value);
	
	public N getMin() {
		return convertForward(getMinIndex());
	}
	
	public N getMax() {
		return convertForward(getMaxIndex());
	}
}
