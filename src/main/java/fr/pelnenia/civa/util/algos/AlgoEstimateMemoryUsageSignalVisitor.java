/*
 * Estimates the bytes of a single signal as its length times element size plus a fixed reference
 * cost. As in the cache estimator, the static entry point uses the calling thread's visitor from a
 * ThreadLocal, dispatches through accept and reads back the stored result. Signals whose accept
 * reaches the generic overload throw UnsupportedOperationException.
 */
package fr.pelnenia.civa.util.algos;

import fr.pelnenia.civa.util.data.signals.ASignalVisitor;
import fr.pelnenia.civa.util.data.signals.IDoubleSignal;
import fr.pelnenia.civa.util.data.signals.IShortSignal;
import fr.pelnenia.civa.util.data.signals.ISignal;
import fr.pelnenia.civa.util.data.signals.ISignalVisitor;

public class AlgoEstimateMemoryUsageSignalVisitor
extends ASignalVisitor
implements ISignalVisitor
{
	private static final ThreadLocal<AlgoEstimateMemoryUsageSignalVisitor> ALGO_INSTANCE = new ThreadLocal<AlgoEstimateMemoryUsageSignalVisitor>() 
	{
		@Override
		protected AlgoEstimateMemoryUsageSignalVisitor initialValue()
		{
			return new AlgoEstimateMemoryUsageSignalVisitor();
		}
	};

	/**
	 * Public here, unlike the cache estimator's private copies; 2 bytes per short, 8 per double.
	 */
	public static final int SHORT_MEMORY_USAGE = Short.SIZE / Byte.SIZE ;
	public static final int DOUBLE_MEMORY_USAGE = Double.SIZE /Byte.SIZE ;
	// TODO tester si différent de celle mesurée... ordinairement c'est 16...
	public static final int REF_SIZE = 16 ;

	private long estimatedMemoryUsage ;

	public static long estimateMemoryUsage(final ISignal signal)
	{
		final AlgoEstimateMemoryUsageSignalVisitor algoInstance = ALGO_INSTANCE.get();
		signal.accept(algoInstance);
		return algoInstance.getEstimatedMemoryUsage() ;
	}

	public long getEstimatedMemoryUsage()
	{
		return estimatedMemoryUsage;
	}

	@Override
	public void visit(final ISignal signal)
	{
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void visit(final IShortSignal signal)
	{
		estimatedMemoryUsage = signal.getLength() * SHORT_MEMORY_USAGE + REF_SIZE ;
	}

	@Override
	public void visit(final IDoubleSignal signal)
	{
		// E.g. a double signal of length 1000 gives 1000*8+16 = 8016 bytes; the estimate uses
		// getLength(), not how many samples are actually set.
		estimatedMemoryUsage = signal.getLength() * DOUBLE_MEMORY_USAGE + REF_SIZE ;
	}

}
