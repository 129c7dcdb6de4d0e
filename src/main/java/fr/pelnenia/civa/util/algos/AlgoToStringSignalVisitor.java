/*
 * Renders a signal as its runtime class's simple name followed by its amplitudes in brackets. The
 * static entry point runs this thread's visitor through accept, and the visit overload builds and
 * stores the text. The toString entry point then returns that stored text. Double and short
 * signals have separate overloads so each prints its native amplitude type.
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

public class AlgoToStringSignalVisitor extends ASignalVisitor implements ISignalVisitor {
    /**
     * Gives each thread one visitor, so the stored string is never shared between threads.
     */
    private static final ThreadLocal<AlgoToStringSignalVisitor> ALGO_INSTANCE = new ThreadLocal<AlgoToStringSignalVisitor>() {
        @Override
        protected AlgoToStringSignalVisitor initialValue() {
            return new AlgoToStringSignalVisitor();
        }
    };
    /**
     * Overwritten by every visit, so it always holds the last signal rendered on this instance.
     */
    private String stringRepresentation;


    public static String toString(final ISignal signal) {
        final AlgoToStringSignalVisitor algoInstance = ALGO_INSTANCE.get();
        signal.accept(algoInstance);
        return algoInstance.getStringRepresentation();
    }

    public String getStringRepresentation() {
        return this.stringRepresentation;
    }

    @Override
    public void visit(final ISignal signal) {
        final StringBuilder stringBuilder = new StringBuilder();
        try (IEchIterator echIterator = signal.getEchIterator()) {
            while (echIterator.hasNext()) {
                final INextEch ech = echIterator.next();
                // An empty builder marks the first sample. The class name and opening bracket are
                // written before it, and a comma before each later sample.
                if (stringBuilder.length() == 0) {
                    stringBuilder.append(signal.getClass().getSimpleName() + "[");
                } else {
                    stringBuilder.append(',');
                }
                // Doubles print in Java's decimal form. A signal of class X holding 2 and -1
                // becomes X[2.0,-1.0].
                stringBuilder.append(ech.getDoubleAmplitude());
            }
        }
        // Nothing was written when there were no samples, so the prefix is added here. An empty
        // signal becomes X[].
        if (stringBuilder.length() == 0) {
            // empty signal
            stringBuilder.append(signal.getClass().getSimpleName() + "[");
        }        
        stringBuilder.append(']');
        this.stringRepresentation = stringBuilder.toString();
    }

    @Override
    public void visit(final IShortSignal signal) {
        final StringBuilder stringBuilder = new StringBuilder();
        try (final IShortEchIterator echIterator = signal.getEchIterator()) {
            while (echIterator.hasNext()) {
                final IShortNextEch ech = echIterator.next();
                if (stringBuilder.length() == 0) {
                    stringBuilder.append(signal.getClass().getSimpleName() + "[");
                } else {
                    stringBuilder.append(',');
                }
                // Shorts print as integers, so the same samples give X[2,-1].
                stringBuilder.append(ech.getShortAmplitude());
            }
        }
        // Handles the empty short signal in the same way, giving X[].
        if (stringBuilder.length() == 0) {
            stringBuilder.append(signal.getClass().getSimpleName() + "[");
        }
        stringBuilder.append(']');
        this.stringRepresentation = stringBuilder.toString();
    }

}
