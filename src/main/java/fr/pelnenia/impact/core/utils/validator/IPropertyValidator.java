/*
 * Describes a validator tied to one named property of a class, exposing that class's constraint
 * descriptor and accepting property-change listeners.
 */
package fr.pelnenia.impact.core.utils.validator;

import java.beans.BeanDescriptor;
import java.beans.PropertyChangeListener;

public interface IPropertyValidator
{

    public String getPropertyName();

    public Class<?> getClasse();

    public BeanDescriptor getConstraintsForClass();

    public void addPropertyChangeListener(PropertyChangeListener listener);

}
