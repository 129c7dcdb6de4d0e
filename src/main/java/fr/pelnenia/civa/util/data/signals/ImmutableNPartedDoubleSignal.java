package fr.pelnenia.civa.util.data.signals;

import fr.pelnenia.util.interval.IInterval;
import fr.pelnenia.util.interval.IROOrderedIntervals;
import fr.pelnenia.util.interval.Intervals;
import fr.pelnenia.util.interval.OrderedIntervals;

import java.util.Arrays;
import java.util.List;

/**
 * Immuable representation of 'double' based signal where tof = tstart + Ndt
 * <p>
 * This representation is not continuous (@see {@link IContiguousSignal}). It is characterized by several parts where 
 * amplitude is 'NaN'
 * 
 */
public final class ImmutableNPartedDoubleSignal extends ASignal implements INPartedDoubleSignal
{
    /** Signal amplitudes. */
    private final double[] amplitudes;
    
    /** Intervals describing parts defined in signal. */
    private final IROOrderedIntervals<IInterval> orderedIntervals;
    
    /**
     * Static builder for this signal
     * 
     * @param signalToCopy
     *            signal to clone.
     */
    public static ImmutableNPartedDoubleSignal build( final IDoubleSignal signalToCopy ) 
    {
        if ( signalToCopy == null )
        {
            throw new IllegalArgumentException( "signalToCopy can't be null." );
        }
        
        int length = signalToCopy.getLength();
        double[] amplitudes = new double[ length ];
        // Every slot starts as NaN, so samples the source iterator never yields stay NaN in the
        // copy.
        Arrays.fill( amplitudes, Double.NaN );

        OrderedIntervals<IInterval> ints = OrderedIntervals.build();
        
        // -1 means no interval is open yet. This relies on real sample numbers never being -1.
        int from = -1;
        int to    = -1;
        final int echNumStart = signalToCopy.getEchNumStart();
        
        try ( IDoubleEchIterator  iterator = signalToCopy.getEchIterator() )
        {
        	while ( iterator.hasNext() ) 
        	{ 
        		IDoubleEchIterator.IDoubleNextEch ech = iterator.next();
        		int echNum = ech.getEchNum();
        		// The source iterator may skip samples. Each one it yields is stored at its offset
        		// from echNumStart.
        		amplitudes[ echNum - echNumStart ] = ech.getDoubleAmplitude();
        		if  ( from == -1 ) // not building anything
        		{
        			// interval initialization 
        			from = echNum;
        			to = echNum + 1;
        		} 
        		else 
        		{
        			// A sample that directly follows the open interval extends it. Intervals are
        			// half-open [from, to), so 5,6,7 gives [5,8).
        			if ( echNum == to ) // enlarging
        			{
        				to += 1;
        			} 
        			else 
        			{
        				// The source must yield samples in strictly increasing order. A gap closes
        				// the open interval, so 5,6,9 gives [5,7) and then starts [9,10).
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
        
        return new ImmutableNPartedDoubleSignal( 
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
    private ImmutableNPartedDoubleSignal ( final double tStart , 
    		final int echNumStart, 
    		final double dt , 
    		final double[] amplitudes, 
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
        assert echNum < this.getEchNumStart() + this.getLength();

        // This may return NaN for samples outside the defined intervals. Unlike the short variant,
        // it does not check the intervals.
        return amplitudes[ echNum - getEchNumStart() ];
    }

    /* (non-Javadoc) see ISignal. */
    @Override
    public EnumNativeType getNativeType ( )
    {
        return EnumNativeType.DOUBLE;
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
    public void accept ( final IDoubleSignalVisitor v )
    {
        assert v != null;
        v.visit( this );
    }

    /* (non-Javadoc) see ISignal. */
    @Override
    public boolean isDefined ( )
    {
        // Being defined depends on having at least one interval, not on the array length. A signal
        // of all gaps is not defined even if its length is above zero.
        return ! orderedIntervals.isEmpty();
    }

    /* (non-Javadoc) see ISignal. */
    @Override
    public IDoubleEchIterator getEchIterator ( )
    {
        assert getLength() >= 0;
        // Only samples inside the defined intervals are visited, not every number up to length.
        return new DoubleEchIteratorImpl( getEchNumStart() , getEchNumStart() + getLength() );
    }

    /* (non-Javadoc) see ISignal */
    @Override
    public IDoubleEchIterator getEchIterator( final int fromEch , final int toEch )
    {
        assert getEchNumStart() <= fromEch;
        assert fromEch <= toEch;
        assert toEch <= getEchNumStart() + getLength();
        
        return new DoubleEchIteratorImpl( fromEch , toEch );
    }

	/* (non-Javadoc) see ISignal  */
	@Override
	public ImmutableNPartedDoubleSignal cloneAsImmutable( ) 
	{
		return this;
	}
	
    /* (non-Javadoc) see INPartedDoubleSignal */
	@Override
	public List<IInterval> getIntervals()
	{
		return orderedIntervals.getIntervals();
	}

	
    /* (non-Javadoc) see INPartedDoubleSignal */
	@Override
	public List<IInterval> getIntervals( final int fromEch , final int toEch ) 
	{
		// The intervals are clipped to [fromEch, toEch) by subOrderedIntervals.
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
	public double getRawDoubleAmplitude( final int echNum ) 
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
    private class DoubleEchIteratorImpl implements IDoubleEchIterator
    {
        private DoubleNextEchImpl doubleNextEch = new DoubleNextEchImpl();
        
        /** Current intervals list. */
        private final List<IInterval> intervals;
        
        /** Current bound index of currently parsed interval. */
        private int currentIntervalIndex = 0;
        
        /** Current interval. */
        private IInterval currentInterval = null;
        
        /** Current ech in currentInterval. */
        private int currentEchInCurrentBound = 0;
        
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
        protected DoubleEchIteratorImpl( final int fromEch , final int toEch )
        {
            assert ImmutableNPartedDoubleSignal.this.getEchNumStart() <= fromEch;
            assert fromEch <= toEch;
            assert toEch <= ImmutableNPartedDoubleSignal.this.getEchNumStart() 
            		+ ImmutableNPartedDoubleSignal.this.getLength();

            // The intervals are restricted up front to [fromEch, toEch), so the iterator only
            // walks the defined samples inside that range.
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
		public IDoubleNextEch next()
		{
        	computeNextIfNeeded();
        	// Clearing the flag makes the following hasNext() or next() advance to the next
        	// sample.
        	nextComputed = false; // will compute the next next...
        	
        	if ( endReached ) 
        	{
        		// Past the end it returns null rather than throwing NoSuchElementException.
        		return null;
        	} 
        	else 
        	{
        		// The same DoubleNextEchImpl object is returned on every call and reads the live
        		// cursor. Its values change once the iterator moves again.
        		return doubleNextEch;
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
        			this.currentEchInCurrentBound = currentInterval.getFrom();	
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
				// exclusive, it moves to the next interval's getFrom(), skipping the gap between
				// them.
				++(this.currentEchInCurrentBound);
				
				// try to see if current bound is reached or not
				if ( this.currentEchInCurrentBound >= this.currentInterval.getTo() ) // bound over
				{
					// go to next bound
					++(this.currentIntervalIndex );
			        if ( this.currentIntervalIndex < intervals.size() ) // not empty
			        {
					  this.currentInterval = intervals.get( this.currentIntervalIndex );
					  this.currentEchInCurrentBound = currentInterval.getFrom();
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

		private class DoubleNextEchImpl implements IDoubleNextEch
        {

            /* (non-Javadoc) see IDoubleNextEch. */
            @Override
            public double getDoubleAmplitude ( )
            {
            	double echOrNaN =  amplitudes[ currentEchInCurrentBound - getEchNumStart() ];
        
            	return echOrNaN;
            }

            /* (non-Javadoc) see IDoubleNextEch. */
            @Override
            public double getTof ( )
            {
                // Computes the time of flight as tStart + (n - echNumStart) * dt. Example: tStart
                // 2.0, dt 0.5 and offset 4 give 4.0.
                return getTStart() + ( currentEchInCurrentBound - getEchNumStart() ) * getDt() ; 
            }

            /* (non-Javadoc) see IDoubleNextEch. */
            @Override
            public int getEchNum ( )
            {
                return  currentEchInCurrentBound;
            }
        }

        @Override
        public void close()
        {
        	// no close needed
        }
    }
}
