/*
 * Produces a view of a signal restricted to a sample range. limitSignal stores the bounds and
 * calls the signal's accept. The matching visit overload gets a mutable limited wrapper from the
 * factory, points it at the source signal and copies the current bounds into it. It then keeps the
 * wrapper in a field that limitSignal returns. Only short and double signals are handled; the
 * generic overload throws.
 */
package fr.pelnenia.civa.util.algos;

import fr.pelnenia.civa.util.data.cache.ThreadLocalCacheOneMutableLimitedSignal;
import fr.pelnenia.civa.util.data.signals.ASignalVisitor;
import fr.pelnenia.civa.util.data.signals.IDoubleSignal;
import fr.pelnenia.civa.util.data.signals.IMutableLimitedSignalFactory;
import fr.pelnenia.civa.util.data.signals.IShortSignal;
import fr.pelnenia.civa.util.data.signals.ISignal;
import fr.pelnenia.civa.util.data.signals.ISignalVisitor;
import fr.pelnenia.civa.util.data.signals.MutableLimitedDoubleSignal;
import fr.pelnenia.civa.util.data.signals.MutableLimitedShortSignal;

/**
 * Patron qui limite un signal à une zone donnée. fromEch est inclus, toEch est
 * exclu.
 */
public final class AlgoLimitSignalVisitor extends ASignalVisitor implements ISignalVisitor {
    /**
     * Source of the limited wrappers. The constructor guarantees it is never null.
     */
    private final IMutableLimitedSignalFactory mutableLimitedSignalFactory;
    /**
     * The bounds are not checked by the setters or the three-argument constructor. Only
     * limitSignal asserts them, and only when assertions are enabled.
     */
    private int fromEch;
    private int toEch;
    /**
     * Holds the wrapper built by the last visit. It stays null until a visit runs.
     */
    private ISignal limitedSignal;

    public AlgoLimitSignalVisitor() {
        this(new ThreadLocalCacheOneMutableLimitedSignal());
    }

    public AlgoLimitSignalVisitor(final IMutableLimitedSignalFactory mutableLimitedSignalFactory) {
        // The defaults 0 and 0 describe an empty range until the bounds are set.
        this(mutableLimitedSignalFactory, 0, 0);
    }

    public AlgoLimitSignalVisitor(final IMutableLimitedSignalFactory mutableLimitedSignalFactory, final int fromEch, final int toEch) {
        if (mutableLimitedSignalFactory == null) {
            throw new IllegalArgumentException("mutableLimitedSignalFactory can't be null.");
        }
        this.mutableLimitedSignalFactory = mutableLimitedSignalFactory;
        this.fromEch = fromEch;
        this.toEch = toEch;
    }

    public void setFromEch(final int fromEch) {
        this.fromEch = fromEch;
    }

    public void setToEch(final int toEch) {
        this.toEch = toEch;
    }

    public synchronized ISignal getLimitedSignal() {
        return this.limitedSignal;
    }

    public ISignal limitSignal(final ISignal signal, final int fromEch, final int toEch) {
        // For a signal starting at sample 100 with length 50, fromEch must lie in 100..150 and
        // toEch in fromEch..150.
        assert signal != null;
        assert signal.getEchNumStart() <= fromEch;
        assert fromEch <= toEch;
        assert toEch <= signal.getEchNumStart() + signal.getLength();
        this.fromEch = fromEch;
        this.toEch = toEch;
        // Accept calls back one of the visit overloads, which fills limitedSignal. The field is
        // read only after accept returns.
        signal.accept(this);
        return this.limitedSignal;
    }

    //
    // ISignalVisitor
    //

    @Override
    public void visit(final ISignal signal) {
        // A signal reaching this generic overload has no limited wrapper type, so it is rejected.
        throw new UnsupportedOperationException();
    }
    @Override
    public void visit(final IShortSignal signal) {
        assert signal != null;
        // The bounds are copied from the fields at visit time. Later calls to setFromEch or
        // setToEch do not change a wrapper that is already built.
        MutableLimitedShortSignal mutableLimitedShortSignalImpl = this.mutableLimitedSignalFactory.buildMutableLimitedShortSignal();
        mutableLimitedShortSignalImpl.setDelegateShortSignal(signal);
        mutableLimitedShortSignalImpl.setFromEch(this.fromEch);
        mutableLimitedShortSignalImpl.setToEch(this.toEch);
        this.limitedSignal = mutableLimitedShortSignalImpl;
    }

    @Override
    public void visit(final IDoubleSignal signal) {
        assert signal != null;
        // Same steps as the short case, using the double wrapper and delegate.
        MutableLimitedDoubleSignal mutableLimitedDoubleSignalImpl = this.mutableLimitedSignalFactory.buildMutableLimitedDoubleSignal();
        mutableLimitedDoubleSignalImpl.setDelegateDoubleSignal(signal);
        mutableLimitedDoubleSignalImpl.setFromEch(this.fromEch);
        mutableLimitedDoubleSignalImpl.setToEch(this.toEch);
        this.limitedSignal = mutableLimitedDoubleSignalImpl;
    }
}
