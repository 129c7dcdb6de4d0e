/*
 * Exposes the value held by the node's instance as a read-only value; the adjusting flag can still
 * be set by callers.
 */
package fr.pelnenia.xtools.dn;

/**
 * An {@link IInstanceValueNode} whose value is provided by its {@link IValuedInstance} instance.
 */
@Deprecated
public abstract class AInstanceValueNode<T> extends AInstanceNode<IValuedInstance<T>> implements IInstanceValueNode<T> {

    @Override
    public final T getValue() {
        try {
            // A null instance gives a null value. The second getInstance call returns the cached
            // instance instead of building again.
            return getInstance() == null ? null : getInstance().getValue();
        } catch (InterruptedException e) {}
        return null;
    }

    @Override
    public boolean isSettable() {
        return false;
    }

    @Override
    public void setValue(T value) {
        throw new UnsupportedOperationException();
    }

    /**
     * @see #isAjusting()
     */
    @Override
    public void setAjusting(boolean ajusting) {
        changeAjusting(ajusting);
    }
}
