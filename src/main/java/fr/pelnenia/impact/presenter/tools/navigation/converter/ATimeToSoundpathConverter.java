package fr.pelnenia.impact.presenter.tools.navigation.converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Abstract class for all Converter able to convert time of flight value into the equivalent soundpath distance.
 * @see TimeToSoundpathConverter
 * @see Converter
 */
public abstract class ATimeToSoundpathConverter extends Converter<Double, Double> {

}
