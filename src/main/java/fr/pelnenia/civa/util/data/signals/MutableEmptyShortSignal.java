package fr.pelnenia.civa.util.data.signals;

/**
 * Implementation of Empty IShortSignal, with NaN amplitude.
 */
public final class MutableEmptyShortSignal extends AMutableSignal implements IShortSignal
{
    /** The iterator of short signal. */
    private static final IShortEchIterator EMPTY_SHORT_ECH_ITERATOR = new EmptyShortEchIteratorImpl();

    /**
     * Default constructor.
     */
    public MutableEmptyShortSignal()
    {
    }

    /**
     * MutableEmptyShortSignal constructor.
     * @param aTStart Initial time in s.
     * @param anEchNumStart Number of the first echo.
     * @param aDt Amplitude acquisition period in s.
     */
    public MutableEmptyShortSignal(double aTStart, int anEchNumStart, double aDt)
    {
        super(aTStart, anEchNumStart, aDt);
    }

    /** {@inheritDoc} */
    @Override
    public int getLength()
    {
        return 0;
    }

    /**
     * Get the double amplitude at anEchNum. Because this MutableEmptySignal is empty, the double amplitude is NaN.
     * @param anEchNum echo index.
     * @return NaN
     */
    @Override
    public double getDoubleAmplitude(int anEchNum)
    {
        // No bounds check: any echo number gives NaN, because there are no amplitudes to read.
        return Double.NaN;
    }

    /** {@inheritDoc} */
    @Override
    public EnumNativeType getNativeType()
    {
        // Reports DOUBLE even though this is a short signal.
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
        return false;
    }

    @Override
    public short getShortAmplitude(int anEchNum)
    {
        // The short path returns 0, while getDoubleAmplitude returns NaN for the same echo.
        return 0;
    }

    @Override
    public IShortEchIterator getEchIterator()
    {
        // One stateless iterator is shared by all instances and threads; closing it does nothing.
        return EMPTY_SHORT_ECH_ITERATOR;
    }

    @Override
    public IShortEchIterator getEchIterator(int aFromEch, int aToEch)
    {
        return EMPTY_SHORT_ECH_ITERATOR;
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
    public MutableEmptyShortSignal cloneAsImmutable()
    {
        // Returning itself stands in for an immutable copy: this class holds no amplitudes, only
        // tStart, echNumStart and dt.
        return this;
    }

    /**
     * Implementation of a Empty Short Signal Iterator.
     */
    private static class EmptyShortEchIteratorImpl implements IShortEchIterator
    {
        /** {@inheritDoc} */
        @Override
        public boolean hasNext()
        {
            return false;
        }

        /** {@inheritDoc} */
        @Override
        public IShortNextEch next()
        {
            return null;
        }

        /** {@inheritDoc} */
        @Override
        public void close()
        {
            // Nothing to do
        }
    }
}
