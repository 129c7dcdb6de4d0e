package fr.pelnenia.civa.util.data.signals;

import fr.pelnenia.util.interval.IInterval;
import fr.pelnenia.util.interval.IROOrderedIntervals;
import fr.pelnenia.util.interval.Intervals;
import fr.pelnenia.util.interval.OrderedIntervals;

import java.util.List;

/**
 * Immuable representation of 'short' based signal where tof = tstart + Ndt
 * <p>
 * This representation is not continuous (@see {@link IContiguousSignal}). It is characterized by several parts where 
 * amplitude is 'NaN'
 * 
 */
public final class ImmutableNPartedShortSignal extends ASignal implements INPartedShortSignal
{
    /** Signal amplitudes. */
    private final short[] amplitudes;
    
    /** Intervals describing parts defined in signal. */
    private final IROOrderedIntervals<IInterval> orderedIntervals;
    
    /**
     * Static builder for this signal
     * 
     * @param signalToCopy
     *            signal to clone.
     */
    public static ImmutableNPartedShortSignal build( final IShortSignal signalToCopy ) 
    {
        if ( signalToCopy == null )
        {
            throw new IllegalArgumentException( "signalToCopy can't be null." );
        }
        
        int length = signalToCopy.getLength();
        // Samples the source iterator never yields keep the default value 0, not NaN, so gaps are
        // known only from the intervals.
        short[] amplitudes = new short[ length ];

        OrderedIntervals<IInterval> ints = OrderedIntervals.build();
        
        // -1 means no interval is open yet. This relies on real sample numbers never being -1.
        int from = -1;
        int to    = -1;
        final int echNumStart = signalToCopy.getEchNumStart();
        
        try ( IShortEchIterator  iterator = signalToCopy.getEchIterator() )
        {
        	while ( iterator.hasNext() ) 
        	{ 
        		IShortEchIterator.IShortNextEch ech = iterator.next();
        		int echNum = ech.getEchNum();
        		// The source iterator may skip samples. Each one it yields is stored at its offset
        		// from echNumStart.
        		amplitudes[ echNum - echNumStart ] = ech.getShortAmplitude();
        		if  ( from == -1 ) // not building anything
        		{
        			// interval initialization 
        			from = echNum;
        			to = echNum + 1;
        		}
        		else 
        		{
        			// A sample that directly follows the open interval extends it. Intervals are
        			// half-open [from, to), so 3,4 gives [3,5).
        			if ( echNum == to ) // enlarging
        			{
        				to += 1;
        			} 
        			else 
        			{
        				// The source must yield samples in strictly increasing order. A gap closes
        				// the open interval and starts a new one at echNum.
        				assert echNum > to;
        				
        				// adding last interval 
        				IInterval newInterval = Intervals.buildInterval( from, to );
        				ints.add( newInterval );
        				
        				// new interval initialization 
        				from = echNum;
        				to = echNum +1;
        			}
        		}
        	}
        }

        // This closes the last open interval. If the source yielded nothing, from and to are both
        // -1 and no interval is added.
        if ( from < to ) 
        {
			IInterval newInterval = Intervals.buildInterval( from, to );
			ints.add( newInterval );
        }

        return new ImmutableNPartedShortSignal( 
        		signalToCopy.getTStart() , 
        		signalToCopy.getEchNumStart(),
        		signalToCopy.getDt(), 
        		amplitudes, 
        		ints );
    }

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
    private ImmutableNPartedShortSignal ( final double tStart , 
    		final int echNumStart, 
    		final double dt , 
    		final short[] amplitudes, 
    		final OrderedIntervals<IInterval> ordInts )
    {
        super( tStart , echNumStart, dt );

        if ( amplitudes == null )
        {
            throw new IllegalArgumentException( "amplitudes can't be null." );
        }

        this.amplitudes = amplitudes;
        // The intervals are stored without a copy. build() is the only caller, and it passes a
        // freshly built set.
        this.orderedIntervals = ordInts;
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
        assert echNum < getEchNumStart() + getLength();

        double res;
        // A short cannot hold NaN, so the intervals decide whether a sample is defined. Gap
        // samples, which are stored as 0, are reported as NaN here.
        if ( isInBounds( echNum ) ) 
        {
        	res = amplitudes[ echNum - getEchNumStart() ];
        }
        else 
        {
        	res = Double.NaN;
        }
        

        return res;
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
        // Being defined depends on having at least one interval, not on the array length.
        return ! orderedIntervals.isEmpty();
    }

    /* (non-Javadoc) see ISignal. */
    @Override
    public short getShortAmplitude ( final int echNum )
    {
        assert getEchNumStart() <= echNum;
        assert echNum < getEchNumStart() + getLength();

        // There is no interval check here, so a sample in a gap returns the stored 0.
        return amplitudes[ echNum - getEchNumStart() ];
    }

    /* (non-Javadoc) see ISignal. */
    @Override
    public IShortEchIterator getEchIterator ( )
    {
        assert getLength() >= 0;
        return new ShortEchIteratorImpl( getEchNumStart() , getEchNumStart() + getLength() );
    }

    /* (non-Javadoc) see ISignal */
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
	public ImmutableNPartedShortSignal cloneAsImmutable( ) 
	{
		return this;
	}
	
    /* (non-Javadoc) see INPartedShortSignal */
	@Override
	public List<IInterval> getIntervals()
	{
		return orderedIntervals.getIntervals();
	}

    /* (non-Javadoc) see INPartedShortSignal */
	@Override
	public List<IInterval> getIntervals( final int fromEch , final int toEch ) 
	{
		return orderedIntervals.subOrderedIntervals( fromEch, toEch ).getIntervals();
	}
	
    /**
     * Get direct (unproductive) amplitude. Ensures no verification.
     * <p>In this implementation, it is possible to get a none defined amplitude (if we are in
     * not defined part)
     * 
     * @param echNum
     *            echantillon number.
     * 
     * @return amplitude .
     */
	public short getRawShortAmplitude( final int echNum ) 
	{
		assert getEchNumStart() <= echNum;
        assert echNum < this.getEchNumStart() + this.getLength();

        return amplitudes[ echNum - getEchNumStart() ];
	}
	
    /**
     * Get direct (unproductive) Ok/Ko for an echNum. Ensures no verification.
     * 
     * @param echNum
     *            echantillon number.
     * 
     * @return true if echNum is in defined part, false otherwise .
     */
	protected final boolean isInBounds ( final int echNum ) 
	{
		return orderedIntervals.isIn( echNum );
	}

	protected final IROOrderedIntervals<IInterval> getOrderedIntervals() 
	{
		return orderedIntervals;
	}
	
    /**
     * Implementation of ech iterator.
     * <p>Only the defined parts of the signal are iterated.
     */
    private class ShortEchIteratorImpl implements IShortEchIterator
    {
        private ShortNextEchImpl shortNextEch = new ShortNextEchImpl();
        
        /** Current intervals list. */
        private final List<IInterval> intervals;
        
        /** Current bound index of currently parsed interval. */
        private int currentIntervalIndex = 0;
        
        /** Current interval. */
        private IInterval currentInterval = null;
        
        /** Current ech in currentInterval. */
        private int currentEchInCurrentInterval = 0;
        
        /** Is next Ech computed. */
        private boolean nextComputed = false;
        
        /** Is end of iteration reached. */
        private boolean endReached = false;
        
        /**
         * Constructor.
         * 
         * @param fromEch
         *            number of first echantillon to iterate.
         * @param toEch
         *            number of last echantillon to iterate.
         */
        protected ShortEchIteratorImpl( final int fromEch , final int toEch )
        {
            assert ImmutableNPartedShortSignal.this.getEchNumStart() <= fromEch;
            assert fromEch <= toEch;
            assert toEch <= ImmutableNPartedShortSignal.this.getEchNumStart() 
            		+ ImmutableNPartedShortSignal.this.getLength();

            // The intervals are restricted up front to [fromEch, toEch), so only the defined
            // samples inside that range are visited.
            IROOrderedIntervals<IInterval> subIntervals = orderedIntervals.subOrderedIntervals( fromEch, toEch );
            this.intervals = subIntervals.getIntervals();
        }

        /* (non-Javadoc) see java.util.Iterator */
        @Override
        public final boolean hasNext ( )
        {
        	computeNextIfNeeded();
        	
        	return ! endReached;
        }

        /* (non-Javadoc) see java.util.Iterator. */
        @Override
		public IShortNextEch next()
		{
        	computeNextIfNeeded();
        	// Clearing the flag makes the following hasNext() or next() advance to the next
        	// sample.
        	nextComputed = false; // will compute the next next...
        	
        	if ( endReached ) 
        	{
        		return null;
        	} 
        	else 
        	{
        		// The same ShortNextEchImpl object is returned on every call and reads the live
        		// cursor. Its values change once the iterator moves again.
        		return shortNextEch;
        	}
        	
		}
	
        /**
         * Private next echantillon number computation.
         */
        private void computeNextIfNeeded() 
        {        	
        	// Next is already computed => nothing to do
        	if ( nextComputed ) 
        	{
        		return;
        	}
        	
            // If new intervals is reached...
        	if ( currentInterval == null )
			{
        		// ... and intervals is not empty
        		if ( currentIntervalIndex < intervals.size() ) 
        		{
        			// try to switch to next defined part
        			currentInterval = intervals.get( currentIntervalIndex );
        			
        			// set the current ech to the start one.
        			this.currentEchInCurrentInterval = currentInterval.getFrom();	
        		} 
        		else 
        		{
        			// we have reached the end of signal
        			endReached = true;
        		}
			} 
			else // we are on a defined part
			{
				// Steps within the current interval. Once the step reaches getTo(), which is
				// exclusive, it jumps to the next interval's getFrom().
				++(this.currentEchInCurrentInterval);
				
				// try to see if current bound is reached or not
				if ( this.currentEchInCurrentInterval >= this.currentInterval.getTo() ) // bound over
				{
					// go to next bound
					++(this.currentIntervalIndex );
			        if ( this.currentIntervalIndex < intervals.size() ) // not empty
			        {
					  this.currentInterval = intervals.get( this.currentIntervalIndex );
					  this.currentEchInCurrentInterval = currentInterval.getFrom();
			        }
			        else // empty
			        {
			        	// signal over
			        	endReached = true;
			        }
				}
			}
		
			// Without this flag, calling hasNext() twice in a row would advance the cursor twice.
			nextComputed = true;
		}

		private class ShortNextEchImpl implements IShortNextEch
        {
            /* (non-Javadoc) see IShortNextEch. */
            @Override
            public short getShortAmplitude ( )
            {
            	// The cursor is only ever inside a defined interval, so this reads a real sample
            	// and never a gap value.
            	short echOrNaN =  amplitudes[ currentEchInCurrentInterval - getEchNumStart() ];
        
            	return echOrNaN;
            }

            /* (non-Javadoc) see IShortNextEch. */
            @Override
            public double getDoubleAmplitude ( )
            {
            	double echOrNaN =  amplitudes[ currentEchInCurrentInterval - getEchNumStart() ];
            
            	return echOrNaN;
            }
            
            /* (non-Javadoc) see IShortNextEch. */
            @Override
            public double getTof ( )
            {
                // Computes the time of flight as tStart + (n - echNumStart) * dt. Example: tStart
                // 1.0, dt 0.1 and offset 10 give 2.0.
                return getTStart() + ( currentEchInCurrentInterval - getEchNumStart() ) * getDt() ; 
            }

            /* (non-Javadoc) see IShortNextEch. */
            @Override
            public int getEchNum ( )
            {
                return  currentEchInCurrentInterval;
            }
        }

        @Override
        public void close()
        {
        	// no close needed
        }
    }
}
