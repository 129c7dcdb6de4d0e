package fr.pelnenia.xtools.dn;

/**
 * An implementation of {@code IValuedInstance} that calculate the value in lazy.
 *
 * @param <V> The type of the value that has an instance
 */
public abstract class ALazyValuedInstance<V> implements IValuedInstance<V> {

    private V value;

    private boolean initialized = false;

    @Override
    public final V getValue() throws InterruptedException {
        // The value is built outside the lock, so several threads may build it concurrently. Only
        // the first result is kept.
        synchronized (this) {
            if (initialized) {
                // A copy is returned through tryClone, so callers cannot change the cached value.
                return DnUtilities.tryClone(value);
            }
        }
        V val = buildValue();
        synchronized (this) {
            if (! initialized) {
                value = val;
                initialized = true;
            }
            return DnUtilities.tryClone(value);
        }
    }

    /**
     * This method build the value
     * @return the built value
     * @throws InterruptedException
     */
    protected abstract V buildValue() throws InterruptedException;
}
