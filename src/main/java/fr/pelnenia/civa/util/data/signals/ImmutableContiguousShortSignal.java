package fr.pelnenia.civa.util.data.signals;

import fr.pelnenia.civa.util.SignalUtil;

/**
 * Immuable representation of 'short' based signal where tof = tstart + Ndt.
 * <p>
 * This representation is continuous (@see {@link IContiguousSignal}) and defined on whole signal.
 * 
 */
public final class ImmutableContiguousShortSignal extends ASignal implements IContiguousShortSignal
{
    /** Signal amplitudes. */
    private final short[] amplitudes;

    /**
     * Constructor.
     * 
     * @param tStart
     *            signal start time.
     * @param dt
     *            signal echantillonnage.
     * @param amplitudes
     *            Signal amplitudes.
     */
    public ImmutableContiguousShortSignal ( final double tStart , final int echNumStart , final double dt , final short[] amplitudes )
    {
        // The sample at index 0 of amplitudes has number echNumStart, so every sample number maps
        // to the index echNum - getEchNumStart().
        super( tStart , echNumStart , dt );

        if ( amplitudes == null )
        {
            throw new IllegalArgumentException( "amplitudes can't be null." );
        }

        // The caller's array is stored as given, not copied, so later writes to it by the caller
        // show through this signal.
        this.amplitudes = amplitudes;
    }

    /**
     * Constructor.
     * 
     * @param signalToCopy
     *            signal to clone.
     */
    public ImmutableContiguousShortSignal ( final IContiguousShortSignal signalToCopy )
    {
        super( signalToCopy.getTStart() , signalToCopy.getEchNumStart() , signalToCopy.getDt() );
        
        // The amplitudes are rebuilt from the source signal, so this instance does not share the
        // source's storage.
        this.amplitudes = SignalUtil.getShortAmplitudes( signalToCopy );
    }

    /* (non-Javadoc) see ISignal. */
    @Override
    public int getLength ( )
    {
        return amplitudes.length;
    }

    /* (non-Javadoc) see ISignal. */
    @Override
    public double getDoubleAmplitude ( final int echNum )
    {
        assert getEchNumStart() <= echNum;
        assert echNum < this.getEchNumStart() + this.getLength();

        // The bounds are checked only by assertions, so with them disabled a bad echNum fails in
        // the array access. Example: with echNumStart 100 and length 50, echNum 120 reads index
        // 20.
        return amplitudes[ echNum - getEchNumStart() ];
    }

    /* (non-Javadoc) see ISignal. */
    @Override
    public EnumNativeType getNativeType ( )
    {
        return EnumNativeType.SHORT;
    }

    /* (non-Javadoc) see ISignal. */
    @Override
    public void accept ( final ISignalVisitor v )
    {
        assert v != null;
        v.visit( this );
    }

    /* (non-Javadoc) see ISignal. */
    @Override
    public void accept ( final IShortSignalVisitor v )
    {
        assert v != null;
        v.visit( this );
    }

    /* (non-Javadoc) see ISignal. */
    @Override
    public boolean isDefined ( )
    {
        // An empty amplitude array makes the signal undefined; any non-empty array is defined
        // everywhere.
        return amplitudes.length > 0;
    }

    /* (non-Javadoc) see ISignal. */
    @Override
    public short getShortAmplitude ( final int echNum )
    {
        // This has no assertions, unlike getDoubleAmplitude, so an out-of-range echNum reaches the
        // array access directly.
        return amplitudes[ echNum - this.getEchNumStart() ];
    }

    /* (non-Javadoc) see ISignal. */
    @Override
    public IShortEchIterator getEchIterator ( )
    {
        assert getLength() >= 0;
        // The end bound is exclusive. Example: echNumStart 10 and length 5 iterate samples 10 to
        // 14.
        return new ShortEchIteratorImpl( getEchNumStart() , getEchNumStart() + getLength() );
    }

    /* (non-Javadoc) see ISignal. */
    @Override
    public IShortEchIterator getEchIterator ( final int fromEch , final int toEch )
    {
        assert getEchNumStart() <= fromEch;
        assert fromEch <= toEch;
        assert toEch <= getEchNumStart() + getLength();
        
        return new ShortEchIteratorImpl( fromEch , toEch );
    }

	/* (non-Javadoc) see ISignal  */
	@Override
	public ImmutableContiguousShortSignal cloneAsImmutable( ) 
	{
		// The instance is already immutable, so it returns itself rather than building a copy.
		return this;
	}
    
    
    /**
     * Implementation of ech iterator.
     */
    private class ShortEchIteratorImpl implements IShortEchIterator
    {
        /** 'Last' echantillon number. */
        private int toEch = 0;

        /** current echantillon number. */
        private int echNum = 0;
        
        /** shortNextEch. */
        private final ShortNextEchImpl shortNextEch = new ShortNextEchImpl();

        /** Next echantillon number available. */
        private boolean nextEchNumComputed = true;
        
        /**
         * Constructor.
         * 
         * @param fromEch
         *            number of first echantillon to iterate.
         * @param toEch
         *            number of last echantillon to iterate.
         */
        public ShortEchIteratorImpl ( final int fromEch , final int toEch )
        {
            assert ImmutableContiguousShortSignal.this.getEchNumStart() <= fromEch;
            assert fromEch <= toEch;
            assert toEch <= ImmutableContiguousShortSignal.this.getEchNumStart() 
            		+ ImmutableContiguousShortSignal.this.getLength();

            this.toEch = toEch;
            // The cursor starts on fromEch itself. The first next() leaves it there, and each
            // later next() or hasNext() advances it by one first.
            this.echNum = fromEch; // important : as next is called after first we are on the first
            // Set to true so that the first next() does not step past fromEch.
            this.nextEchNumComputed = true; // to avoid echNum++
        }

        /* (non-Javadoc) see java.util.Iterator */
        @Override
        public boolean hasNext ( )
        {
        	// Advancing is deferred to here or to next(), so hasNext() can be called any number of
        	// times without skipping a sample.
        	if ( nextEchNumComputed == false ) 
        	{
        		echNum++;
        		nextEchNumComputed = true;
        	} 
            return  echNum < toEch;
        }

        /* (non-Javadoc) see java.util.Iterator. */
        @Override
        public IShortNextEch next ( )
        {
        	if ( nextEchNumComputed == false ) 
        	{
        		echNum++;
        	}
        	else 
        	{   // compute next at next call
        		// The current position stays in place for this call, and the next call moves one
        		// sample forward.
        		nextEchNumComputed = false;
        	}
        	
            IShortNextEch res;
            if ( echNum < toEch ) // ok
            {
            	// The same ShortNextEchImpl object is returned on every call and reads the live
            	// echNum. Its values are valid only until the iterator moves again.
            	res = shortNextEch;
            }
            else 
            {
            	// Past toEch it returns null rather than throwing NoSuchElementException.
            	res = null;
            }
            
            return res;
        }

        @Override
        public void close()
        {
        	// no close needed
        }
        
        private class ShortNextEchImpl implements IShortNextEch
        {
            /**
             * Constructor.
             */
            public ShortNextEchImpl ( )
            {
            }

            /* (non-Javadoc) see IShortNextEch. */
            @Override
            public short getShortAmplitude ( )
            {
                return amplitudes[ echNum - getEchNumStart() ];
            }

            /* (non-Javadoc) see IShortNextEch. */
            @Override
            public double getDoubleAmplitude ( )
            {
                return amplitudes[ echNum - getEchNumStart() ];
            }

            /* (non-Javadoc) see IShortNextEch. */
            @Override
            public double getTof ( )
            {
                return ImmutableContiguousShortSignal.this.getTof( echNum ); 
            }

            /* (non-Javadoc) see IShortNextEch. */
            @Override
            public int getEchNum ( )
            {
                return echNum;
            }
        }
        
        
    }
}
