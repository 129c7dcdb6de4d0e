/*
 * Declares one generic accessor that returns a beans-binding Converter whose source and target
 * types the caller chooses.
 */
package fr.pelnenia.impact.core.utils.tools;

import org.jdesktop.beansbinding.Converter;

public interface IConverterProvider
{
    public abstract <K, L> Converter<K, L> getConveter();
}
