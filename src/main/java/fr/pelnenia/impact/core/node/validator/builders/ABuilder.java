/*
 * Common base for validator builders, sharing one static IHAL reference.
 */
package fr.pelnenia.impact.core.node.validator.builders;

import fr.pelnenia.impact.core.node.IValidatorBuilder;
import fr.m2m.hal.IHAL;

public abstract class ABuilder<T> implements IValidatorBuilder<T> {

    public static IHAL hal;
}
