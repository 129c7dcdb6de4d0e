package fr.pelnenia.impact.util;

import org.jdesktop.beansbinding.Converter;

/**
 * Fake bidirectional converter: the reverse conversion always returns null.
 */
public abstract class AReadConverter<S, T> extends Converter<S, T> {
	/**
	 * Bindings using this converter only flow source to target; writing the target back yields a
	 * null source.
	 */
	@Override
	public S convertReverse(T value) {
		return null;
	}
}
