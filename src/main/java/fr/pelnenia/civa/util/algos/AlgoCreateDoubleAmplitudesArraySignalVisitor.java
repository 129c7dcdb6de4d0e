package fr.pelnenia.civa.util.algos;

import fr.pelnenia.civa.util.data.signals.ASignalVisitor;
import fr.pelnenia.civa.util.data.signals.IEchIterator;
import fr.pelnenia.civa.util.data.signals.ISignal;
import fr.pelnenia.civa.util.data.signals.ISignalVisitor;
import fr.pelnenia.civa.util.data.signals.MutableContiguousDoubleSignal;
import fr.pelnenia.civa.util.data.signals.MutableLimitedDoubleSignal;

import java.util.Arrays;

/**
 * This class computes and returns a new array which contains the signal amplitudes.
 * The length of the returned array is equal to signal.getLength().
 * For all position in the array corresponding to an echNum in the signal range of echs,
 * the content of the array at this position is the amplitude of corresponding signal
 * at this echNum. Otherwise, for all position in the array which doesn't corresponds 
 * to an echNum in the signal range of echs the content at this position is Double.NaN.
 * Call getAmplitudes() method after accept(AlgoCreateDoubleSignalVisitor algo) method
 * to get the new computed array.
 * This class is meant to be thread safe and can be instantiated only once by call of getting instance by static method.
 * the thread -safe is realized using a static ThreadLocal attribute.
 * See {@link ASignalVisitor} for more information on Visitor design pattern.
 * See {@link ISignalVisitor} for more information on Visitor design pattern.
 */
public class AlgoCreateDoubleAmplitudesArraySignalVisitor 
extends ASignalVisitor
implements ISignalVisitor
{
	/**
	 * Each thread gets its own instance, because the result is kept in the amplitudes field.
	 */
	private static final ThreadLocal<AlgoCreateDoubleAmplitudesArraySignalVisitor> ALGO_INSTANCE = 
			new ThreadLocal<AlgoCreateDoubleAmplitudesArraySignalVisitor>() 
			{
		@Override
		protected AlgoCreateDoubleAmplitudesArraySignalVisitor initialValue()
		{
			return new AlgoCreateDoubleAmplitudesArraySignalVisitor();
		}
			};

			private double[] amplitudes;

			public static double[] getDoubleAmplitudesArray(final ISignal signal)
			{
				assert signal != null;
				final AlgoCreateDoubleAmplitudesArraySignalVisitor algoInstance = ALGO_INSTANCE.get();
				return getDoubleAmplitudesArray(signal, algoInstance);
			}

			public static double[] getDoubleAmplitudesArray(final ISignal signal, AlgoCreateDoubleAmplitudesArraySignalVisitor algoInstance) 
			{
				assert signal != null;
				assert algoInstance != null;
				signal.accept(algoInstance);
				// The returned array is a fresh array on every visit, so the caller may keep it
				// and change it.
				return algoInstance.getAmplitudes();
			}

			public double[] getAmplitudes()
			{
				return amplitudes;
			}

			@Override
			public void visit(final ISignal signal)
			{
				amplitudes = computeDoubleAmplitudesArray(signal);
			}

			/* using mutable concrete fr.pelnenia.civa.util.data.signals.MutableContiguousDoubleSignal class optimized dynamic type. */
			@Override
			public void visit(final MutableContiguousDoubleSignal signal)
			{
				// The clone keeps the returned array separate from the signal's internal storage.
				amplitudes = signal.getAmplitudes().clone();
			}

			/* using mutable concrete fr.pelnenia.civa.util.data.signals.MutableLimitedDoubleSignal class optimized dynamic type. */
			@Override
			public void visit(final MutableLimitedDoubleSignal signal)
			{
				amplitudes = computeDoubleAmplitudesArray(signal);
			}

			private static double[] computeDoubleAmplitudesArray(final ISignal signal)
			{
				assert signal != null ;
				final double[] amplitudes = new double[signal.getLength()];
				// Sample positions the iterator never visits stay NaN.
				Arrays.fill(amplitudes, Double.NaN);
				try (final IEchIterator it = signal.getEchIterator())
				{
					while (it.hasNext())
					{
						final IEchIterator.INextEch ech = it.next();
						// The index is relative to the signal start. For example, with start 50,
						// echNum 52 goes to index 2. An echNum outside the signal length would
						// throw an ArrayIndexOutOfBoundsException.
						final int index = ech.getEchNum() - signal.getEchNumStart() ;
						amplitudes[index] = ech.getDoubleAmplitude() ;
					}
				}
				return amplitudes ;
			}
}
