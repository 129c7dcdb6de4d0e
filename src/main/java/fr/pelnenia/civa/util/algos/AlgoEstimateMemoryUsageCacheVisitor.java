/*
 * Estimates the bytes held by a signal cache as the sum, over its non-null rows, of row length
 * times element size plus a fixed per-row reference cost. The static entry point takes the calling
 * thread's visitor from a ThreadLocal, lets the cache dispatch to the visit overload for its
 * concrete type, and reads the stored result back. Caches that reach the generic overload throw
 * UnsupportedOperationException.
 */
package fr.pelnenia.civa.util.algos;

import fr.pelnenia.civa.util.data.cache.ACacheSignalVisitor;
import fr.pelnenia.civa.util.data.cache.CacheDoubleSignal;
import fr.pelnenia.civa.util.data.cache.CacheShortSignal;
import fr.pelnenia.civa.util.data.cache.ICacheSignal;
import fr.pelnenia.civa.util.data.cache.ICacheSignalVisitor;

public class AlgoEstimateMemoryUsageCacheVisitor
extends ACacheSignalVisitor
implements ICacheSignalVisitor
{
	private static final ThreadLocal<AlgoEstimateMemoryUsageCacheVisitor> ALGO_INSTANCE = new ThreadLocal<AlgoEstimateMemoryUsageCacheVisitor>() 
	{
		@Override
		protected AlgoEstimateMemoryUsageCacheVisitor initialValue()
		{
			return new AlgoEstimateMemoryUsageCacheVisitor();
		}
	};

	/**
	 * 2 bytes per short and 8 per double, derived from the bit sizes of the types.
	 */
	private static final int SHORT_MEMORY_USAGE = Short.SIZE / Byte.SIZE ;
	private static final int DOUBLE_MEMORY_USAGE = Double.SIZE /Byte.SIZE ;
	// TODO tester si différent de celle mesurée... ordinairement c'est 16...
	private static final int REF_SIZE = 16 ;

	/**
	 * Overwritten by each visit, so read it before the same thread estimates another cache.
	 */
	private long estimatedMemoryUsage ;

	public static long estimateMemoryUsage(final ICacheSignal cacheSignal)
	{
		final AlgoEstimateMemoryUsageCacheVisitor algoInstance = ALGO_INSTANCE.get();
		cacheSignal.accept(algoInstance);
		return algoInstance.getEstimatedMemoryUsage() ;
	}

	public long getEstimatedMemoryUsage()
	{
		return estimatedMemoryUsage;
	}

	@Override
	public void visit(final ICacheSignal signal)
	{
		throw new UnsupportedOperationException();
	}


	@Override
	public void visit(final CacheShortSignal cache)
	{
		long memoryUsage = 0 ;

		final short[][] signals = cache.getCache(); 
		for (int i = 0; i < signals.length; i++)
		{
			// Null rows count as zero, so an unfilled slot adds nothing; e.g. rows of 100 shorts
			// and null give 100*2+16 = 216 bytes.
			if (signals[i] != null)
			{
				memoryUsage += signals[i].length * SHORT_MEMORY_USAGE + REF_SIZE ;
			}
		}

		estimatedMemoryUsage = memoryUsage ;
	}

	@Override
	public void visit(final CacheDoubleSignal cache)
	{
		long memoryUsage = 0 ;

		final double[][] signals = cache.getCache(); 
		for (int i = 0; i < signals.length; i++)
		{
			if (signals[i] != null)
			{
				memoryUsage += signals[i].length * DOUBLE_MEMORY_USAGE + REF_SIZE ;
			}
		}

		estimatedMemoryUsage = memoryUsage ;
	}



}
