/*
 * Lets callers ask whether a validator is currently valid and subscribe to changes of that state.
 */
package fr.pelnenia.impact.core.utils.validator;

import java.beans.PropertyChangeListener;

public interface IValidatorState
{
    public void addStateListener(PropertyChangeListener listener);

    public void removeStateListener(PropertyChangeListener listener);

    public boolean isStateValid();

}
