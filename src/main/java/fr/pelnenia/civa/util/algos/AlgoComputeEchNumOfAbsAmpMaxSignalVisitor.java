/*
 * Finds the sample number (echNum) with the largest absolute amplitude in a signal, or -1 when no
 * sample is seen. A static entry point fetches the calling thread's own visitor from a ThreadLocal
 * and calls signal.accept, which dispatches to the visit overload matching the signal's type. That
 * overload stores its answer in a field, which the entry point then reads back, so accept must run
 * before the getter. Iterator-based overloads take the echNum straight from each sample, while the
 * contiguous-array overloads scan the raw array and add the signal's start echNum to the winning
 * index.
 */
package fr.pelnenia.civa.util.algos;

import fr.pelnenia.civa.util.data.signals.ASignalVisitor;
import fr.pelnenia.civa.util.data.signals.IDoubleEchIterator;
import fr.pelnenia.civa.util.data.signals.IDoubleSignal;
import fr.pelnenia.civa.util.data.signals.IEchIterator;
import fr.pelnenia.civa.util.data.signals.IShortEchIterator;
import fr.pelnenia.civa.util.data.signals.IShortSignal;
import fr.pelnenia.civa.util.data.signals.ISignal;
import fr.pelnenia.civa.util.data.signals.ISignalVisitor;
import fr.pelnenia.civa.util.data.signals.MutableContiguousDoubleSignal;
import fr.pelnenia.civa.util.data.signals.MutableContiguousShortSignal;
import fr.pelnenia.civa.util.data.signals.MutableLimitedDoubleSignal;
import fr.pelnenia.civa.util.data.signals.MutableLimitedShortSignal;

/**
 * This class computes the echNum of the absolute amplitude maximum (Max(abs(amplitudes))) of attached Signal.
 * Note that if several absolute amplitude maximums are found in the Signal then this class returns the 
 * first echNum of the maximums.
 * This class is meant to be thread safe and can be instantiated only once by call of getting instance by static method,
 * the thread -safe is realized using a static ThreadLocal attribute.
 * See {@link ASignalVisitor} for more information on Visitor design pattern.
 * See {@link ISignalVisitor} for more information on Visitor design pattern.
 * Note that this class returns -1 if no maximum can be computed (when the Signal is empty by example).
 */
public final class AlgoComputeEchNumOfAbsAmpMaxSignalVisitor 
	extends ASignalVisitor
	implements ISignalVisitor
{
	/**
	 * One visitor per thread, created lazily on the first get, so concurrent threads never share
	 * the result field; a thread reuses its instance on every call, overwriting the previous
	 * result.
	 */
	private static final ThreadLocal<AlgoComputeEchNumOfAbsAmpMaxSignalVisitor> ALGO_INSTANCE =
			new ThreadLocal<AlgoComputeEchNumOfAbsAmpMaxSignalVisitor>()
			{
		@Override
		protected AlgoComputeEchNumOfAbsAmpMaxSignalVisitor initialValue()
		{
			return new AlgoComputeEchNumOfAbsAmpMaxSignalVisitor();
		}
			};

			/**
			 * Result of the most recent visit; meaningful only after accept has run on this
			 * instance.
			 */
			private int echNumOfAmpMax ;

			public static int getEchNumAmpMax(final ISignal signal)
			{
				assert signal != null;
				final AlgoComputeEchNumOfAbsAmpMaxSignalVisitor algoInstance = ALGO_INSTANCE.get();
				return getEchNumAmpMax(signal, algoInstance);
			}

			/**
			 * Lets a caller supply its own visitor instead of the thread's; that instance must not
			 * be visited by another thread between accept and the getter, since both use the same
			 * field.
			 */
			public static int getEchNumAmpMax(final ISignal signal, final AlgoComputeEchNumOfAbsAmpMaxSignalVisitor algoInstance)
			{
				assert signal != null;
				assert algoInstance != null;
				signal.accept(algoInstance);
				return algoInstance.getEchNumOfAmpMax();
			}

			public int getEchNumOfAmpMax()
			{
				return echNumOfAmpMax;
			}

			@Override
			public void visit(final ISignal signal)
			{
				assert signal != null;
				try (final IEchIterator it = signal.getEchIterator())
				{
					echNumOfAmpMax = computeEchNumOfAbsAmpMax(it);
				}
			}

			@Override
			public void visit(final IShortSignal signal)
			{
				assert signal != null;
				try (final IShortEchIterator it = signal.getEchIterator())
				{
					echNumOfAmpMax = computeEchNumOfAbsAmpMax(it);
				}
			}

			@Override
			public void visit(final MutableContiguousShortSignal signal)
			{
				assert signal != null;
				final short[] amplitudes = signal.getAmplitudes();
				final int indexOfAbsAmpMax = computeIndexOfAbsAmpMax(amplitudes);
				// A negative index only arises for an empty array, where no echNum exists; e.g.
				// amplitudes {3, -7, 7} with start 10 give index 1 and echNum 11, since the tie at
				// index 2 does not replace it.
				if (indexOfAbsAmpMax >= 0)
				{
					echNumOfAmpMax = signal.getEchNumStart() + indexOfAbsAmpMax;
				}
				else
				{
					echNumOfAmpMax = -1;
				}
			}

			@Override
			public void visit(final MutableLimitedShortSignal signal)
			{
				assert signal != null;

				try (final IShortEchIterator it = signal.getEchIterator())
				{
					echNumOfAmpMax = computeEchNumOfAbsAmpMax(it);
				}
			}

			@Override
			public void visit(final IDoubleSignal signal)
			{
				assert signal != null;

				try (final IDoubleEchIterator it = signal.getEchIterator())
				{
					echNumOfAmpMax = computeEchNumOfAbsAmpMax(it);
				}
			}

			@Override
			public void visit(final MutableContiguousDoubleSignal signal)
			{
				assert signal != null;
				final double[] amplitudes = signal.getAmplitudes();
				final int indexOfAbsAmpMax = computeIndexOfAbsAmpMax(amplitudes);
				if (indexOfAbsAmpMax >= 0)
				{
					echNumOfAmpMax = signal.getEchNumStart() + indexOfAbsAmpMax;
				}
				else
				{
					echNumOfAmpMax = -1;
				}
			}

			@Override
			public void visit(final MutableLimitedDoubleSignal signal)
			{
				assert signal != null;
				final IDoubleEchIterator it = signal.getEchIterator();
				echNumOfAmpMax = computeEchNumOfAbsAmpMax(it);
			}

			private static int computeEchNumOfAbsAmpMax(final IShortEchIterator it)
			{
				assert it != null ;
				// Math.abs here works on the short widened to int, so -32768 yields 32768 with no
				// special case; the strict comparison keeps the first sample on ties.
				int amplitudeMax = Integer.MIN_VALUE ;
				int indexTof = -1 ;
				while (it.hasNext())
				{
					final IShortEchIterator.IShortNextEch nextEch = it.next();
					final int absAmplitude = Math.abs(nextEch.getShortAmplitude());
					if (absAmplitude > amplitudeMax)
					{
						amplitudeMax = absAmplitude ;
						indexTof = nextEch.getEchNum();
					}
				}
				return indexTof ;
			}

			private static int computeEchNumOfAbsAmpMax(final IEchIterator it)
			{
				assert it != null ;
				// Starting below every possible absolute value lets the first comparable sample
				// win; a NaN amplitude never compares greater, so it is never chosen and an
				// all-NaN signal returns -1.
				double amplitudeMax = - Double.MAX_VALUE ;
				int echNumTof = -1 ;

				while (it.hasNext())
				{
					final IEchIterator.INextEch nextEch = it.next();
					final double absAmplitude = Math.abs(nextEch.getDoubleAmplitude());
					if (absAmplitude > amplitudeMax)
					{
						amplitudeMax = absAmplitude ;
						echNumTof = nextEch.getEchNum();
					}
				}
				return echNumTof ;
			}

			private static int computeIndexOfAbsAmpMax(final double[] amplitudes)
			{
				assert amplitudes != null ;
				double amplitudeMax = - Double.MAX_VALUE ;
				int indexTof = -1 ;

				for (int i=0; i<amplitudes.length; i++)
				{
					final double amplitude = amplitudes[i];
					final double absAmplitude = Math.abs(amplitude);
					if (absAmplitude > amplitudeMax)
					{
						amplitudeMax = absAmplitude ;
						indexTof = i;
					}
				}
				return indexTof ;
			}

			private static int computeIndexOfAbsAmpMax(final short[] amplitudes)
			{
				int amplitudeMax = Integer.MIN_VALUE ;
				int indexTof = -1 ;

				for (int i=0; i<amplitudes.length; i++)
				{
					final short amplitude = amplitudes[i];
					final short absAmplitude ;
					if (amplitude >= 0)
					{
						absAmplitude = amplitude ;
					}
					else if (amplitude == Short.MIN_VALUE)
					{
						// the absolute value of Short.MIN_VALUE does not fit in a short
						absAmplitude = Short.MAX_VALUE ;
					}
					else
					{
						absAmplitude = (short) - amplitude ;
					}

					// Because Short.MIN_VALUE is clamped to 32767, it ties with a real 32767 and
					// the earlier one wins, e.g. {-32768, 32767} gives index 0; the iterator path
					// instead ranks -32768 as 32768, strictly above 32767.
					if (absAmplitude > amplitudeMax)
					{
						amplitudeMax = absAmplitude ;
						indexTof = i;
					}
				}
				return indexTof ;
			}



}
