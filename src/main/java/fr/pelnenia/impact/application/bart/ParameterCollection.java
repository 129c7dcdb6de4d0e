/*
 * Restricts a parameter to an explicit set of allowed values and reports itself as a Collection
 * restriction.
 */
package fr.pelnenia.impact.application.bart;

import java.util.Collection;

/**
 * Vérifie que la valeur d'un paramètre respecte certaines conditions 
 *
 */
public final class ParameterCollection<P> implements IParameterCollection<P> {
    private final Collection<P> validValues;

    public ParameterCollection(Collection<P> validValues) {
        this.validValues = validValues;
    }

    @Override
    public boolean isValid(P value) {
        // Membership uses the collection's contains, so matching follows the elements' equals.
        return validValues.contains(value);
    }
    @Override
    public Collection<P> getValidValues() {
        return validValues;
    }
    @Override
    public EnumRestrictionType getRestrictionType() {
        return EnumRestrictionType.Collection;
    }
    @Override
    public IParameterRange<P> toParameterRange() {
        // A value list has no bounds, so the range view fails; callers should check
        // getRestrictionType first.
        throw new UnsupportedOperationException();
    }
    @Override
    public IParameterCollection<P> toParameterCollection() {
        return this;
    }

}
