/*
 * Stores a signal as a contiguous array of double samples, addressed by echo numbers that begin at
 * the inherited start echo number, and hands out reusable echo iterators over it. Each signal
 * instance holds its own per-thread pool of iterators. getEchIterator takes one from the calling
 * thread's pool and sets it to a half-open echo range, and close puts it back into the pool of the
 * thread that calls close. Each iterator owns a single next-echo view that reads the amplitude and
 * time of flight of its current echo on demand from the live array, without copying values.
 */
package fr.pelnenia.civa.util.data.signals;

import fr.pelnenia.util.collections.pool.BasicPool;
import fr.pelnenia.util.collections.pool.IPool;

/**
 * Contiguous Double signal class.
 */
public class MutableContiguousDoubleSignal extends AMutableSignal implements IContiguousDoubleSignal
{
    /** The amplitudes contiguous double values. */
    private double[] amplitudes;

    /**
     * Instance Pool of DoubleEchIteratorImpl.
     * <b>Warning :</b> Pool of DoubleEchIteratorImpl is local to the Thread.
     */
    private final ThreadLocal<IPool<DoubleEchIteratorImpl>> poolEchIterator =
            new ThreadLocal<IPool<DoubleEchIteratorImpl>>()
            {
                // Runs once per thread, on that thread's first poolEchIterator.get(), so every
                // thread that iterates this signal gets its own pool.
                @Override
                protected IPool<DoubleEchIteratorImpl> initialValue()
                {
                    return new BasicPool<>(new APoolableEchIteratorFactory<DoubleEchIteratorImpl>()
                    {
                        @Override
                        public DoubleEchIteratorImpl newObject()
                        {
                            // The iterator class is an inner, non-static class, so each pooled
                            // iterator is bound to this signal instance and reads its current
                            // amplitudes array.
                            return new DoubleEchIteratorImpl();
                        }
                    });
                }
            };

    /**
     * Constructor.
     */
    public MutableContiguousDoubleSignal()
    {
        // An empty array keeps getLength at zero and isDefined false until setAmplitudes supplies
        // samples.
        amplitudes = new double[0];
    }

    /**
     * Constructor.
     * @param aTstart initial instant in seconds
     * @param anEchNumStart number of the first echo index
     * @param aDt pitch in seconds
     * @param anAmplitudes values of the signal.
     */
    public MutableContiguousDoubleSignal(double aTstart, int anEchNumStart, double aDt, double[] anAmplitudes)
    {
        super(aTstart, anEchNumStart, aDt);
        if(anAmplitudes == null)
            throw new IllegalArgumentException("amplitudes can't be null.");
        // The caller's array is kept as it is, not copied, so later writes to it show through this
        // signal.
        amplitudes = anAmplitudes;
    }

    /** {@inheritDoc} */
    @Override
    public int getLength()
    {
        return amplitudes.length;
    }

    /** {@inheritDoc} */
    @Override
    public double getDoubleAmplitude(int anEchNum)
    {
        assert getEchNumStart() <= anEchNum;
        assert anEchNum < getEchNumStart() + getLength();
        // Echo numbers are offset from the start echo number: with a start of 100, echo 103 reads
        // amplitudes[3]. With assertions disabled, an echo outside the range maps outside the
        // array and throws ArrayIndexOutOfBoundsException.
        return amplitudes[anEchNum - getEchNumStart()];
    }

    /** {@inheritDoc} */
    @Override
    public EnumNativeType getNativeType()
    {
        return EnumNativeType.DOUBLE;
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
    public boolean isDefined()
    {
        return amplitudes.length > 0;
    }

    /** {@inheritDoc} */
    @Override
    public IDoubleEchIterator getEchIterator()
    {
        // The end bound is exclusive, so this range covers every sample once; on an empty array
        // both bounds are equal and the iterator yields nothing.
        return getEchIterator(getEchNumStart(), getEchNumStart() + getLength());
    }

    /** {@inheritDoc} */
    @Override
    public IDoubleEchIterator getEchIterator(int aFromEch, int aToEch)
    {
        assert getEchNumStart() <= aFromEch;
        assert aFromEch <= aToEch;
        assert aToEch <= getEchNumStart() + getLength();
        // Reuses a pooled instance instead of allocating one, so the caller should close it to
        // hand it back to this thread's pool.
        DoubleEchIteratorImpl doubleEchIterator = poolEchIterator.get().get();
        doubleEchIterator.init(aFromEch, aToEch);
        return doubleEchIterator;
    }

    /** {@inheritDoc} */
    @Override
    public IContiguousDoubleSignal cloneAsImmutable()
    {
        // The array is cloned, so later writes to this signal's array do not reach the immutable
        // copy.
        return new ImmutableContiguousDoubleSignal(getTStart(), getEchNumStart(),getDt(), amplitudes.clone());
    }

    /** {@inheritDoc} */
    @Override
    public void accept(IDoubleSignalVisitor aVisitor)
    {
        assert aVisitor != null;
        aVisitor.visit(this);
    }

    public double[] getAmplitudes()
    {
        // Returns the internal array itself, so writes to it change this signal's samples and what
        // any open iterator reads.
        return amplitudes;
    }

    public void setAmplitudes(double[] anAmplitudes)
    {
        if(anAmplitudes == null)
            throw new IllegalArgumentException("amplitudes can't be null.");
        amplitudes = anAmplitudes;
    }

    /**
     * Iterator of a Double Signal.
     */
    private class DoubleEchIteratorImpl implements IDoubleEchIterator, IEchIteratorActivable
    {
        /** The index of the ultimate echo + 1 (i.e. excluded). */
        private int toEch = 0;

        /** The index of the current echo. */
        private int echNum = 0;

        /** The amplitude. */
        private final DoubleNextEchImpl doubleNextEch = new DoubleNextEchImpl();

        /** Should compute the next for next() method */
        private boolean nextEchNumComputed = true;

        /** Is this iterator activated. */
        private boolean activated = true;

        /**
         * Initialization of iterator.
         * @param aFromEch The index of the first echo.
         * @param aToEch The index of the last echo +1 (i.e. excluded).
         */
        public void init(int aFromEch, int aToEch)
        {
            assert getEchNumStart() <= aFromEch;
            assert aFromEch <= aToEch;
            assert aToEch <= getEchNumStart() + getLength();

            toEch = aToEch;
            echNum = aFromEch;
            // Setting the flag makes the first next() return aFromEch itself instead of stepping
            // past it.
            nextEchNumComputed = true;
        }

        /** {@inheritDoc} */
        @Override
        public boolean hasNext()
        {
            // A step left pending by the previous next() is taken here, so repeated hasNext calls
            // advance only once.
            if(!nextEchNumComputed)
            {
                echNum += 1;
                nextEchNumComputed = true;
            }
            return echNum < toEch;
        }

        /** {@inheritDoc} */
        @Override
        public IDoubleNextEch next()
        {
            // Steps forward only when the last call was next(). After init or hasNext the current
            // echo is already the one to return. Trace from 5 to 7: next gives 5, hasNext moves to
            // 6 and returns true, next gives 6, hasNext moves to 7 and returns false, and a
            // further next returns null.
            if(!nextEchNumComputed)
                echNum += 1;
            else
                nextEchNumComputed = false;
            IDoubleEchIterator.IDoubleNextEch res;
            // The same view object is returned on every call, so a view kept from an earlier
            // next() reports whichever echo the iterator is on now.
            if(echNum < toEch)
                res = doubleNextEch;
            else
                res = null;
            return res;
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
                // Reads through the outer signal on each call, so it sees the current array and
                // echNum and goes through that method's bounds assertions.
                return MutableContiguousDoubleSignal.this.getDoubleAmplitude(echNum);
            }

            /** {@inheritDoc} */
            @Override
            public double getTof()
            {
                return MutableContiguousDoubleSignal.this.getTof(echNum);
            }

            /** {@inheritDoc} */
            @Override
            public int getEchNum()
            {
                return echNum;
            }
        }

        /** {@inheritDoc}. */
        @Override
        public void close()
        {
            if(activated)
            {
                // The activated flag stops a second close from releasing the same iterator into
                // the pool twice. The release goes to the pool of the thread that calls close.
                poolEchIterator.get().release(this);
                activated = false;
            }
        }

        /** {@inheritDoc}. */
        @Override
        public void setActive(boolean anActivated)
        {
            // Setting the flag back to true lets the next close release this iterator into the
            // pool again.
            activated = anActivated;
        }
    }
}
