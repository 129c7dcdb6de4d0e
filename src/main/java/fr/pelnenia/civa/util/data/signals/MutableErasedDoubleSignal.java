package fr.pelnenia.civa.util.data.signals;

import fr.pelnenia.civa.util.algos.AlgoToStringSignalVisitor;
import fr.pelnenia.util.collections.pool.BasicPool;
import fr.pelnenia.util.collections.pool.IPool;

import java.util.BitSet;

/**
 * Erased view of a ADC Signal. It allow to keep an original ADC signal but to control the appearance of each of its
 * echoes. Apparition and Reappearance of echoes consist in setting the bit to 1. Disappearance of echoes consist in
 * setting the bit to 0.
 * <p/>
 * <b>Warning :</b> MutableErasedDoubleSignal has an original ADC amplitude representation and Erasing bit vector
 * representation.
 */
public final class MutableErasedDoubleSignal implements IContiguousDoubleSignal
{
    /**
     * Instance Pool of EraserDoubleEchIteratorImpl.
     * <b>Warning :</b> Pool of EraserDoubleEchIteratorImpl is local to the Thread.
     */
    private final ThreadLocal<IPool<EraserDoubleEchIteratorImpl>> poolEchIterator =
            new ThreadLocal<IPool<EraserDoubleEchIteratorImpl>>()
            {
                @Override
                protected IPool<EraserDoubleEchIteratorImpl> initialValue()
                {
                    return new BasicPool<>(new APoolableEchIteratorFactory<EraserDoubleEchIteratorImpl>()
                    {
                        @Override
                        public EraserDoubleEchIteratorImpl newObject()
                        {
                            return new EraserDoubleEchIteratorImpl();
                        }
                    });
                }
            };

    /** The delegate IDoubleSignal. */
    private final IDoubleSignal delegateDoubleSignal;

    /** The erasing bit vector. */
    private final BitSet bitSet;

    /**
     * The constructor of the MutableErasedDoubleSignal.
     * @param aDelegateDoubleSignal original IDoubleSignal.
     * @param aBitSet Erasing bit vector.
     */
    public MutableErasedDoubleSignal(IDoubleSignal aDelegateDoubleSignal, BitSet aBitSet)
    {
        assert aDelegateDoubleSignal != null;
        // The BitSet is indexed from 0 at the first echo, so it needs a bit for every echo. size()
        // is the allocated capacity, not the highest set bit.
        assert aBitSet.size() >= aDelegateDoubleSignal.getLength();
        delegateDoubleSignal = aDelegateDoubleSignal;
        // Both the signal and the BitSet are shared, not copied, so later changes to either show
        // up in this view.
        bitSet = aBitSet;
    }

    /** {@inheritDoc} */
    @Override
    public double getTStart()
    {
        return delegateDoubleSignal.getTStart();
    }

    /** {@inheritDoc} */
    @Override
    public double getDt()
    {
        return delegateDoubleSignal.getDt();
    }

    /** {@inheritDoc} */
    @Override
    public boolean isDefined()
    {
        return delegateDoubleSignal.isDefined() && (getLength() > 0);
    }

    /** {@inheritDoc} */
    @Override
    public int getEchNumStart()
    {
        return delegateDoubleSignal.getEchNumStart();
    }

    /** {@inheritDoc} */
    @Override
    public int getLength()
    {
        return delegateDoubleSignal.getLength();
    }

    /** {@inheritDoc}. */
    @Override
    public double getDoubleAmplitude(int anEchNum)
    {
        assert getEchNumStart() <= anEchNum;
        assert anEchNum < getEchNumStart() + getLength();
        // Returns the original amplitude and ignores the bit; only values read through the
        // iterator are erased.
        return delegateDoubleSignal.getDoubleAmplitude(anEchNum);
    }

    /** {@inheritDoc} */
    @Override
    public double getTof(int anEchNum)
    {
        assert getEchNumStart() <= anEchNum;
        assert anEchNum < getEchNumStart() + getLength();
        return delegateDoubleSignal.getTof(anEchNum);
    }

    /** {@inheritDoc} */
    @Override
    public EnumNativeType getNativeType()
    {
        return delegateDoubleSignal.getNativeType();
    }

    /** {@inheritDoc} */
    @Override
    public void accept(ISignalVisitor aVisitor)
    {
        assert aVisitor != null;
        aVisitor.visit(this);
    }

    /** {@inheritDoc} */
    @Override
    public void accept(IDoubleSignalVisitor aVisitor)
    {
        assert aVisitor != null;
        aVisitor.visit(this);
    }

    /** {@inheritDoc} */
    @Override
    public IDoubleEchIterator getEchIterator()
    {
        return getEchIterator(getEchNumStart(), getEchNumStart() + getLength());
    }

    /** {@inheritDoc} */
    @Override
    public IDoubleEchIterator getEchIterator(int aFromEch, int aToEch)
    {
        assert getEchNumStart() <= aFromEch;
        assert aFromEch <= aToEch;
        assert aToEch <= getEchNumStart() + getLength();
        EraserDoubleEchIteratorImpl doubleEchIterator = poolEchIterator.get().get();
        doubleEchIterator.init(aFromEch, aToEch);
        return doubleEchIterator;
    }

    /** {@inheritDoc} */
    @Override
    public IContiguousDoubleSignal cloneAsImmutable()
    {
        // Builds the copy from this view, so the copy reflects whatever this view reads at the
        // time of the call.
        return new ImmutableContiguousDoubleSignal(this);
    }

    /**
     * Iterator of a Erased Double Signal.
     */
    private class EraserDoubleEchIteratorImpl implements IDoubleEchIterator,  IEchIteratorActivable
    {
        /** The amplitude. */
        private final DoubleNextEchImpl doubleNextEch = new DoubleNextEchImpl();

        /** The delegate echo iterator on original ADC signal. */
        private IDoubleEchIterator delegateEchIterator = null;

        /** The delegate next echo result on original ADC signal. */
        private IDoubleEchIterator.IDoubleNextEch delegateNextEch = null;

        /** Is this iterator activated. */
        private boolean activated = true;

        /**
         * Initialization of iterator.
         * @param aFromEch The index of the first echo.
         * @param aToEch The index of the last echo +1 (i.e. excluded).
         */
        private void init(int aFromEch, int aToEch)
        {
            assert getEchNumStart() <= aFromEch;
            assert aFromEch <= aToEch;
            assert aToEch <= getEchNumStart() + getLength();
            // A pooled instance may still hold the delegate iterator from an earlier use; close it
            // so it goes back into the delegate's pool.
            if(delegateEchIterator != null)
                delegateEchIterator.close();
            delegateEchIterator = delegateDoubleSignal.getEchIterator(aFromEch, aToEch);
        }

        /** {@inheritDoc} */
        @Override
        public boolean hasNext()
        {
            return delegateEchIterator.hasNext();
        }

        /** {@inheritDoc} */
        @Override
        public IDoubleNextEch next()
        {
            // The delegate holder is kept so DoubleNextEchImpl can read the current echo; it is
            // valid only until the next call.
            delegateNextEch = delegateEchIterator.next();
            return (delegateNextEch != null) ? doubleNextEch : null;
        }

        /** {@inheritDoc}. */
        @Override
        public void close()
        {
            // Close the delegate first, so it is returned even when this iterator has already been
            // released.
            if(delegateEchIterator != null)
            {
                delegateEchIterator.close();
                delegateEchIterator = null;
            }
            if(activated)
            {
                poolEchIterator.get().release(this);
                activated = false;
            }
        }

        @Override
        public void setActive(boolean anActivated)
        {
            activated = anActivated;
        }

        /**
         * Implementation of NextEch.
         */
        private class DoubleNextEchImpl implements IDoubleEchIterator.IDoubleNextEch
        {
            /** {@inheritDoc} */
            @Override
            public double getDoubleAmplitude()
            {
                // The bit index is relative to the first echo. Example: echNumStart 50, echo 53
                // reads bit 3; a clear bit yields 0, not NaN.
                boolean isPreserved = bitSet.get(delegateNextEch.getEchNum() - getEchNumStart());
                return isPreserved ? delegateNextEch.getDoubleAmplitude() : 0.;
            }

            /** {@inheritDoc} */
            @Override
            public double getTof()
            {
                return delegateNextEch.getTof();
            }

            /** {@inheritDoc} */
            @Override
            public int getEchNum()
            {
                return delegateNextEch.getEchNum();
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public String toString()
    {
        return AlgoToStringSignalVisitor.toString(this);
    }
}
