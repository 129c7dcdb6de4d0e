/*
 * Declares a beans-binding converter that can also map one target value back to a list of source
 * values.
 */
package fr.pelnenia.impact.presenter.controle.relecture.converter;

import java.util.List;

import org.jdesktop.beansbinding.Converter;

public abstract class AMultiReflexiveConverter<S, T> extends Converter<S, T> {

	public abstract List<S> convertReverseMultiReflexive(T object);
}
