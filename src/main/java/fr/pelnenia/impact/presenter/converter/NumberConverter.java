/*
 * Base for converters whose source and target share one Number type.
 */
package fr.pelnenia.impact.presenter.converter;

import org.jdesktop.beansbinding.Converter;

public abstract class NumberConverter<N extends Number> extends Converter<N, N>
{

}
