package fr.pelnenia.impact.presenter.tools.navigation.converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Abstract class for converters between time ans synchornized time.
 *
 */
public abstract class ASynchronizedTimeConverter extends Converter<Double, Double> {
}
