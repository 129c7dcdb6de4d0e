package fr.pelnenia.civa.util.data.signals;

/**
 * Implementation of Empty IDoubleSignal, with NaN amplitude.
 */
public final class MutableEmptyDoubleSignal extends AMutableSignal implements IDoubleSignal
{
    /** The iterator of double signal. */
    private static final IDoubleEchIterator EMPTY_DOUBLE_ECH_ITERATOR = new EmptyDoubleEchIteratorImpl();

    /**
     * Default constructor.
     */
    public MutableEmptyDoubleSignal()
    {
    }

    /**
     * MutableEmptyDoubleSignal constructor.
     * @param aTStart Initial time in s.
     * @param anEchNumStart Number of the first echo.
     * @param aDt Amplitude acquisition period in s.
     */
    public MutableEmptyDoubleSignal(double aTStart, int anEchNumStart, double aDt)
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
     * Get the double amplitude at anEchNum. Because this AMutableSignal is empty, the double amplitude is NaN.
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

    /** {@inheritDoc} */
    @Override
    public IDoubleEchIterator getEchIterator()
    {
        // One stateless iterator is shared by all instances and threads; closing it does nothing.
        return EMPTY_DOUBLE_ECH_ITERATOR;
    }

    /** {@inheritDoc} */
    @Override
    public IDoubleEchIterator getEchIterator(int aFromEch, int aToEch)
    {
        // The bounds are ignored; every range is empty.
        return EMPTY_DOUBLE_ECH_ITERATOR;
    }

    /** {@inheritDoc} */
    @Override
    public MutableEmptyDoubleSignal cloneAsImmutable()
    {
        // Returning itself stands in for an immutable copy: this class holds no amplitudes, only
        // tStart, echNumStart and dt.
        return this;
    }

    /** {@inheritDoc} */
    @Override
    public void accept(IDoubleSignalVisitor aVisitor)
    {
        assert aVisitor != null;
        aVisitor.visit(this);
    }


    /**
     * Iterator of a Empty Double Signal.
     */
    private static class EmptyDoubleEchIteratorImpl implements IDoubleEchIterator
    {
        /** {@inheritDoc} */
        @Override
        public boolean hasNext()
        {
            return false;
        }

        /** {@inheritDoc} */
        @Override
        public IDoubleNextEch next()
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
