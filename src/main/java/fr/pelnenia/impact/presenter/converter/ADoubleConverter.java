/*
 * Base for number converters whose source and target are both Double.
 */
package fr.pelnenia.impact.presenter.converter;

public abstract class ADoubleConverter extends NumberConverter<Double>{

}
