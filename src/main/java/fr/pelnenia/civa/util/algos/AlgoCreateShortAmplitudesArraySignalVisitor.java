package fr.pelnenia.civa.util.algos;

import fr.pelnenia.civa.util.data.signals.AShortSignalVisitor;
import fr.pelnenia.civa.util.data.signals.IShortEchIterator;
import fr.pelnenia.civa.util.data.signals.IShortSignal;
import fr.pelnenia.civa.util.data.signals.IShortSignalVisitor;
import fr.pelnenia.civa.util.data.signals.MutableContiguousShortSignal;

/**
 * This class computes and returns a new array which contains the short signal amplitudes.
 * The length of the returned array is equal to signal.getLength().
 * For all position in the array corresponding to an echNum in the signal range of echs,
 * the content of the array at this position is the amplitude of corresponding signal
 * at this echNum. Otherwise, for all position in the array which doesn't corresponds 
 * to an echNum in the signal range of echs the content at this position is 0.
 * Call getAmplitudes() method after accept(AlgoCreateShortSignalVisitor algo) method
 * to get the new computed array.
 * This class is meant to be thread safe and can be instantiated only once by call of getting instance by static method.
 * the thread -safe is realized using a static ThreadLocal attribute.
 * See {@link AShortSignalVisitor} for more information on Visitor design pattern.
 * See {@link IShortSignalVisitor} for more information on Visitor design pattern.
 */
public class AlgoCreateShortAmplitudesArraySignalVisitor 
	extends AShortSignalVisitor
	implements IShortSignalVisitor
{
	/**
	 * Each thread gets its own instance, because the result is kept in the amplitudes field.
	 */
	private static final ThreadLocal<AlgoCreateShortAmplitudesArraySignalVisitor> ALGO_INSTANCE = 
			new ThreadLocal<AlgoCreateShortAmplitudesArraySignalVisitor>() 
			{
		@Override
		protected AlgoCreateShortAmplitudesArraySignalVisitor initialValue()
		{
			return new AlgoCreateShortAmplitudesArraySignalVisitor();
		}
			};

			private short[] amplitudes;

			public static short[] getShortAmplitudesArray(final IShortSignal signal)
			{
				assert signal != null;
				final AlgoCreateShortAmplitudesArraySignalVisitor algoInstance = ALGO_INSTANCE.get();
				return getShortAmplitudesArray(signal, algoInstance);
			}

			public static short[] getShortAmplitudesArray(final IShortSignal signal, AlgoCreateShortAmplitudesArraySignalVisitor algoInstance) 
			{
				assert signal != null;
				assert algoInstance != null;
				signal.accept(algoInstance);
				// The returned array is new on every visit, so the caller owns it.
				return algoInstance.getAmplitudes();
			}

			public short[] getAmplitudes()
			{
				return amplitudes;
			}

			@Override
			public void visit(final IShortSignal signal)
			{
				amplitudes = computeShortAmplitudesArray(signal);
			}

			/* using mutable concrete MutableContiguousShortSignal class optimized dynamic type. */
			@Override
			public void visit(final MutableContiguousShortSignal signal)
			{
				// The clone keeps the caller from writing into the signal's internal array.
				amplitudes = signal.getAmplitudes().clone();
			}

			private static short[] computeShortAmplitudesArray(final IShortSignal signal)
			{
				assert signal != null ;
				// Positions the iterator never visits stay 0, the Java default for short.
				final short[] amplitudes = new short[signal.getLength()];
				try (final IShortEchIterator it = signal.getEchIterator())
				{
					while (it.hasNext())
					{
						final IShortEchIterator.IShortNextEch ech = it.next();
						// The index is relative to the signal start. For example, with start 10,
						// echNum 13 goes to index 3.
						final int index = ech.getEchNum() - signal.getEchNumStart() ;
						amplitudes[index] = ech.getShortAmplitude() ;
					}
				}
				return amplitudes ;
			}
}
