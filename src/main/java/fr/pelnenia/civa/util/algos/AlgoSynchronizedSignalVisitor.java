/*
 * Produces a view of a signal restricted to a sample range and given a shifted start time.
 * synchSignal stores the offset time and the bounds, then calls the signal's accept. The matching
 * visit overload gets a mutable synchronized wrapper from the factory. It sets the wrapper's
 * delegate, copies the bounds, applies the offset as the start time, and keeps the wrapper in a
 * field that synchSignal returns. Only short and double signals are handled; the generic overload
 * throws.
 */
package fr.pelnenia.civa.util.algos;

import fr.pelnenia.check.ConditionUtil;
import fr.pelnenia.civa.util.data.cache.ThreadLocalCacheOneMutableSynchronizedSignal;
import fr.pelnenia.civa.util.data.signals.ASignalVisitor;
import fr.pelnenia.civa.util.data.signals.IDoubleSignal;
import fr.pelnenia.civa.util.data.signals.IMutableSynchronizedSignalFactory;
import fr.pelnenia.civa.util.data.signals.IShortSignal;
import fr.pelnenia.civa.util.data.signals.ISignal;
import fr.pelnenia.civa.util.data.signals.ISignalVisitor;
import fr.pelnenia.civa.util.data.signals.MutableSynchronizedDoubleSignal;
import fr.pelnenia.civa.util.data.signals.MutableSynchronizedShortSignal;

/**
 * Patron qui limite un signal à une zone donnée et lui applique un temps de
 * départ décalé. fromEch est inclus, toEch est exclu.
 */
public final class AlgoSynchronizedSignalVisitor extends ASignalVisitor implements ISignalVisitor {
    /**
     * Source of the synchronized wrappers. The constructor rejects null.
     */
    private final IMutableSynchronizedSignalFactory mutableSignalFactory;
    /**
     * Passed to the wrapper's setTStart on each visit, as its start time.
     */
    private double offsetTime;
    private int fromEch;
    private int toEch;
    /**
     * Holds the wrapper from the last visit. It stays null until a visit runs.
     */
    private ISignal synchronizedSignal;

    public AlgoSynchronizedSignalVisitor() {
        this(new ThreadLocalCacheOneMutableSynchronizedSignal());
    }

    public AlgoSynchronizedSignalVisitor(final IMutableSynchronizedSignalFactory mutableSignalFactory) {
        // Starts with an offset of 0 and the range 0 to 0 until synchSignal supplies real values.
        this(mutableSignalFactory, 0, 0, 0);
    }

    public AlgoSynchronizedSignalVisitor(final IMutableSynchronizedSignalFactory mutableSignalFactory, final double newOffsetTime,
            final int fromEch, final int toEch) {
        if (mutableSignalFactory == null) {
            throw new IllegalArgumentException("mutableLimitedSignalFactory can't be null.");
        }
        // The constructor bounds go through ConditionUtil.checkInferior. Later values from
        // synchSignal are only asserted, not passed to this check.
        ConditionUtil.checkInferior(fromEch, "fromEch", toEch, "toEch");
        this.mutableSignalFactory = mutableSignalFactory;
        this.offsetTime = newOffsetTime;
        this.fromEch = fromEch;
        this.toEch = toEch;
    }

    public synchronized ISignal getSynchronizedSignal() {
        return this.synchronizedSignal;
    }

    /**
     * For a signal starting at sample 100 with length 50, fromEch must lie in 100..150 and toEch
     * in fromEch..150. newOffsetTime is not restricted here.
     */
    public ISignal synchSignal(final ISignal signal, final double newOffsetTime, final int fromEch, final int toEch) {
        assert signal != null;
        assert signal.getEchNumStart() <= fromEch;
        assert fromEch <= toEch;
        assert toEch <= signal.getEchNumStart() + signal.getLength();
        this.offsetTime = newOffsetTime;
        this.fromEch = fromEch;
        this.toEch = toEch;
        // Accept calls back a visit overload, which fills synchronizedSignal before it is
        // returned.
        signal.accept(this);
        return this.synchronizedSignal;
    }

    //
    // ISignalVisitor
    //

    @Override
    public void visit(final ISignal signal) {
        // Generic signals have no synchronized wrapper type, so they are rejected.
        throw new UnsupportedOperationException();
    }
    @Override
    public void visit(final IShortSignal signal) {
        assert signal != null;
        // Every field is copied at visit time, so the wrapper reflects the values passed to the
        // most recent synchSignal or constructor call.
        MutableSynchronizedShortSignal mutableLimitedShortSignalImpl = this.mutableSignalFactory.buildMutableSynchronizedShortSignal();
        mutableLimitedShortSignalImpl.setDelegateShortSignal(signal);
        mutableLimitedShortSignalImpl.setFromEch(this.fromEch);
        mutableLimitedShortSignalImpl.setToEch(this.toEch);
        mutableLimitedShortSignalImpl.setTStart(this.offsetTime);
        this.synchronizedSignal = mutableLimitedShortSignalImpl;
    }

    @Override
    public void visit(final IDoubleSignal signal) {
        assert signal != null;
        // Same steps as the short case, using the double wrapper and delegate.
        MutableSynchronizedDoubleSignal mutableLimitedDoubleSignalImpl = this.mutableSignalFactory.buildMutableSynchronizedDoubleSignal();
        mutableLimitedDoubleSignalImpl.setDelegateDoubleSignal(signal);
        mutableLimitedDoubleSignalImpl.setFromEch(this.fromEch);
        mutableLimitedDoubleSignalImpl.setToEch(this.toEch);
        mutableLimitedDoubleSignalImpl.setTStart(this.offsetTime);
        this.synchronizedSignal = mutableLimitedDoubleSignalImpl;
    }
}
