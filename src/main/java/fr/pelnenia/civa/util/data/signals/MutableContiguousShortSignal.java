/*
 * Holds a signal as a contiguous array of short samples, addressed by echo numbers counted from
 * the inherited start echo number, and reads each sample either as a short or widened to double.
 * Each signal instance keeps its own per-thread pool of echo iterators. getEchIterator takes an
 * iterator from the calling thread's pool and resets it to a half-open echo range, and close
 * releases it back to the pool of whichever thread calls close. An iterator returns one shared
 * next-echo view whose getters read the array at the iterator's current echo number when called,
 * so every value comes from the live array.
 */
package fr.pelnenia.civa.util.data.signals;

import fr.pelnenia.util.collections.pool.BasicPool;
import fr.pelnenia.util.collections.pool.IPool;

/**
 * Contiguous Short signal class.
 */
public class MutableContiguousShortSignal extends AMutableSignal implements IContiguousShortSignal
{
    /** The amplitudes contiguous short values. */
    private short[] amplitudes;

    /**
     * Instance Pool of ShortEchIteratorImpl.
     * <b>Warning :</b> Pool of ShortEchIteratorImpl is local to the Thread.
     */
    private final ThreadLocal<IPool<ShortEchIteratorImpl>> poolEchIterator =
            new ThreadLocal<IPool<ShortEchIteratorImpl>>()
            {
                @Override
                protected IPool<ShortEchIteratorImpl> initialValue()
                {
                    return new BasicPool<>(new APoolableEchIteratorFactory<ShortEchIteratorImpl>()
                    {
                        @Override
                        public ShortEchIteratorImpl newObject()
                        {
                            // Each pooled iterator is an inner instance tied to this signal, so it
                            // always reads this signal's current amplitudes field.
                            return new ShortEchIteratorImpl();
                        }
                    });
                }
            };

    /**
     * Constructor.
     */
    public MutableContiguousShortSignal()
    {
        // A zero-length array keeps getLength at 0 and isDefined false until setAmplitudes is
        // called.
        amplitudes = new short[0];
    }

    /**
     * Constructor.
     * @param aTstart initial instant in seconds
     * @param anEchNumStart number of the first index
     * @param aDt pitch in seconds
     * @param anAmplitudes values of the signal.
     */
    public MutableContiguousShortSignal(double aTstart, int anEchNumStart, double aDt, short[] anAmplitudes)
    {
        super(aTstart, anEchNumStart, aDt);
        if(anAmplitudes == null)
            throw new IllegalArgumentException("amplitudes can't be null.");
        // The reference is stored directly, so the caller and this signal share the same array.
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
    public EnumNativeType getNativeType()
    {
        return EnumNativeType.SHORT;
    }

    /** {@inheritDoc} */
    @Override
    public double getDoubleAmplitude(int anEchNum)
    {
        assert getEchNumStart() <= anEchNum;
        assert anEchNum < getEchNumStart() + getLength();
        // The short sample widens to double without loss. With a start echo number of 10, echo 12
        // reads amplitudes[2].
        return amplitudes[anEchNum - getEchNumStart()];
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
    public short getShortAmplitude(int anEchNum)
    {
        assert getEchNumStart() <= anEchNum;
        assert anEchNum < getEchNumStart() + getLength();
        // With assertions off, an echo below the start or at or past start plus length maps
        // outside the array and throws ArrayIndexOutOfBoundsException.
        return amplitudes[anEchNum - getEchNumStart()];
    }

    /** {@inheritDoc} */
    @Override
    public IShortEchIterator getEchIterator()
    {
        // Covers the whole signal with an exclusive end. A zero-length signal yields no echoes.
        return getEchIterator(getEchNumStart(), getEchNumStart() + getLength());
    }

    /** {@inheritDoc} */
    @Override
    public IShortEchIterator getEchIterator(int aFromEch, int aToEch)
    {
        assert getEchNumStart() <= aFromEch;
        assert aFromEch <= aToEch;
        assert aToEch <= getEchNumStart() + getLength();
        // The iterator is taken from this thread's pool, so it should be closed after use to be
        // reused.
        ShortEchIteratorImpl shortEchIterator = poolEchIterator.get().get();
        shortEchIterator.init(aFromEch, aToEch);
        return shortEchIterator;
    }

    /** {@inheritDoc} */
    @Override
    public IContiguousShortSignal cloneAsImmutable()
    {
        // clone copies the samples, so the immutable result is unaffected by later writes to this
        // signal's array.
        return new ImmutableContiguousShortSignal(getTStart(), getEchNumStart(),getDt(), amplitudes.clone());
    }

    /** {@inheritDoc} */
    @Override
    public void accept(IShortSignalVisitor aVisitor)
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

    public short[] getAmplitudes()
    {
        // Returns the live internal array, not a copy.
        return amplitudes;
    }

    public void setAmplitudes(short[] anAmplitudes)
    {
        if(anAmplitudes == null)
            throw new IllegalArgumentException("amplitudes can't be null.");
        // Replacing the array shows at once through open iterators, which read the field on each
        // call; their echo range is not rechecked.
        amplitudes = anAmplitudes;
    }

    /**
     * Iterator of a Short Signal.
     */
    private class ShortEchIteratorImpl implements IShortEchIterator, IEchIteratorActivable
    {
        /** The index of the ultimate echo + 1 (i.e. excluded). */
        private int toEch = 0;

        /** The index of the current echo. */
        private int echNum = 0;

        /** The amplitude. */
        private final ShortNextEchImpl shortNextEch = new ShortNextEchImpl();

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
            // Reset so the first next() returns the echo at aFromEch instead of the one after it.
            nextEchNumComputed = true;
        }

        /** {@inheritDoc} */
        @Override
        public boolean hasNext()
        {
            // Takes the step that the previous next() left pending and marks it done, so calling
            // hasNext several times moves forward only once.
            if(!nextEchNumComputed)
            {
                echNum += 1;
                nextEchNumComputed = true;
            }
            return echNum < toEch;
        }

        /** {@inheritDoc} */
        @Override
        public IShortNextEch next()
        {
            // After init or hasNext the current echo is still unread, so only the flag is cleared.
            // Two next calls in a row advance once: from 0 to 3 they give echoes 0 and 1.
            if(!nextEchNumComputed)
                echNum += 1;
            else
                nextEchNumComputed = false;
            IShortEchIterator.IShortNextEch res;
            // At or past the exclusive end the result is null rather than an exception, for
            // example echo 3 when toEch is 3.
            if(echNum < toEch)
                res = shortNextEch;
            else
                res = null;
            return res;
        }

        /**
         * Implementation of NextEch.
         */
        private class ShortNextEchImpl implements IShortEchIterator.IShortNextEch
        {
            /** {@inheritDoc} */
            @Override
            public short getShortAmplitude()
            {
                // The view is shared and reads echNum at call time, so a view kept from an earlier
                // next() gives the amplitude of the current echo.
                return MutableContiguousShortSignal.this.getShortAmplitude(echNum);
            }

            /** {@inheritDoc} */
            @Override
            public double getDoubleAmplitude()
            {
                return MutableContiguousShortSignal.this.getDoubleAmplitude(echNum);
            }

            /** {@inheritDoc} */
            @Override
            public double getTof()
            {
                return MutableContiguousShortSignal.this.getTof(echNum);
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
                // Releasing only while activated stops a double close from putting the iterator
                // into the pool twice.
                poolEchIterator.get().release(this);
                activated = false;
            }
        }

        /** {@inheritDoc}. */
        @Override
        public void setActive(boolean anActivated)
        {
            // Setting true lets a later close release this instance into the pool again.
            activated = anActivated;
        }
    }

}
