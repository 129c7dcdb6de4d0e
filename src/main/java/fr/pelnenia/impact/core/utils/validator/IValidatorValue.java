/*
 * Exposes one boxed Boolean result, which can therefore also be null.
 */
package fr.pelnenia.impact.core.utils.validator;

public interface IValidatorValue
{

    public Boolean getValue();

}
