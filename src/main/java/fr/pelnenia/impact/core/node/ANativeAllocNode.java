/*
 * Computed node whose value is a natively allocated resource. Each computation allocates a new
 * value, and a preInvalidation event frees the current value before normal invalidation goes on.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;

import java.beans.PropertyChangeEvent;

public abstract class ANativeAllocNode<T> extends AComputeNode<T> {

    private boolean allocated = false;

    public ANativeAllocNode(final Class<T> clazz, final IActivity activity) {
        super(clazz, activity);
    }

    protected abstract T allocate();

    protected abstract void free(T ptr);

    @Override
    protected final T computePropertyValue() {
        T result = allocate();
        allocated = true;
        return result;
    }

    @Override
    protected void invalidate(final PropertyChangeEvent evt) {
        if (evt.getPropertyName() == "preInvalidation") {
            // The flag limits each allocation to one free, even if several preInvalidation events
            // arrive before the next computation.
            if(allocated) {
                free(getRawValue());
                allocated = false;
            }
        }
        super.invalidate(evt);
    }
    
}
