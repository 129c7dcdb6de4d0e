/*
 * Base pairing a binding converter with the null-source value contract; subclasses supply every
 * method.
 */
package fr.pelnenia.impact.presenter.converter;

import fr.pelnenia.impact.core.converter.IConverterWithNullSource;

import org.jdesktop.beansbinding.Converter;

public abstract class AConverterWithNullSource<S, T> extends Converter<S,T> implements IConverterWithNullSource<T>
{

}
