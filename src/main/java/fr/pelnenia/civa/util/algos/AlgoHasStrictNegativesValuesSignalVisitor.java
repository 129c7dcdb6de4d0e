/*
 * Answers whether a signal holds at least one sample whose amplitude is below zero. The static
 * entry point hands this thread's visitor to the signal's accept method. Accept calls back a visit
 * overload, which scans the samples and stores the answer in a field. The entry point then reads
 * that field back. Because a thread reuses one instance, each visit clears the flag first, so an
 * earlier result never leaks into the next call.
 */
package fr.pelnenia.civa.util.algos;

import fr.pelnenia.civa.util.data.signals.ASignalVisitor;
import fr.pelnenia.civa.util.data.signals.IEchIterator;
import fr.pelnenia.civa.util.data.signals.IEchIterator.INextEch;
import fr.pelnenia.civa.util.data.signals.IShortEchIterator;
import fr.pelnenia.civa.util.data.signals.IShortEchIterator.IShortNextEch;
import fr.pelnenia.civa.util.data.signals.IShortSignal;
import fr.pelnenia.civa.util.data.signals.ISignal;
import fr.pelnenia.civa.util.data.signals.ISignalVisitor;

public class AlgoHasStrictNegativesValuesSignalVisitor extends ASignalVisitor implements ISignalVisitor {
    /**
     * Gives each thread its own visitor, so concurrent callers never share the mutable flag.
     */
    private static final ThreadLocal<AlgoHasStrictNegativesValuesSignalVisitor> ALGO_INSTANCE = new ThreadLocal<AlgoHasStrictNegativesValuesSignalVisitor>() {
        @Override
        protected AlgoHasStrictNegativesValuesSignalVisitor initialValue() {
            return new AlgoHasStrictNegativesValuesSignalVisitor();
        }
    };
    private boolean hasStrictNegativesValues;


    public static boolean hasStrictNegativesValues(final ISignal signal) {
        final AlgoHasStrictNegativesValuesSignalVisitor algoInstance = ALGO_INSTANCE.get();
        signal.accept(algoInstance);
        return algoInstance.getHasStrictNegativesValues();
    }

    public boolean getHasStrictNegativesValues() {
        return hasStrictNegativesValues;
    }

    @Override
    public void visit(final ISignal signal) {
        // The reset is required because the instance is reused. An empty signal leaves the flag
        // false.
        this.hasStrictNegativesValues = false;
        try (IEchIterator it = signal.getEchIterator()) {
            while (it.hasNext()) {
                final INextEch ech = it.next();
                // The test is strict, so an amplitude of exactly 0 does not count: [0, 0, 3] gives
                // false. The loop stops at the first negative sample.
                if (ech.getDoubleAmplitude() < 0) {
                    this.hasStrictNegativesValues = true;
                    break;
                }
            }
        }
    }

    @Override
    public void visit(final IShortSignal signal) {
        this.hasStrictNegativesValues = false;
        try (IShortEchIterator it = signal.getEchIterator()) {
            while (it.hasNext()) {
                final IShortNextEch nextEch = it.next();
                // The same strict test is applied to short amplitudes, compared as integers.
                if (nextEch.getShortAmplitude() < 0) {
                    this.hasStrictNegativesValues = true;
                    break;
                }
            }
        }
    }

}
