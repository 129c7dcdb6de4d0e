/*
 * Answers whether a signal holds a sample above zero, but only once the signal has passed a
 * validity check. A signal counts as valid when at least one sample differs from exactly 1. The
 * static entry point dispatches this thread's visitor through accept and reads back the stored
 * flag. Each visit makes up to two passes over a fresh iterator: the first decides validity and
 * the second looks for a positive amplitude. The flag is cleared at the start of every visit,
 * because the instance is reused per thread.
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

public class AlgoHasStrictPositivesValuesSignalVisitor extends ASignalVisitor implements ISignalVisitor {
    /**
     * Gives each thread one visitor, so the flag is never shared between threads.
     */
    private static final ThreadLocal<AlgoHasStrictPositivesValuesSignalVisitor> ALGO_INSTANCE = new ThreadLocal<AlgoHasStrictPositivesValuesSignalVisitor>() {
        @Override
        protected AlgoHasStrictPositivesValuesSignalVisitor initialValue() {
            return new AlgoHasStrictPositivesValuesSignalVisitor();
        }
    };
    private boolean hasStrictPositivesValues;


    public static boolean hasStrictPositivesValues(final ISignal signal) {
        final AlgoHasStrictPositivesValuesSignalVisitor algoInstance = ALGO_INSTANCE.get();
        signal.accept(algoInstance);
        return algoInstance.getHasStrictPositivesValues();
    }

    public boolean getHasStrictPositivesValues() {
        return hasStrictPositivesValues;
    }

    @Override
    public void visit(final ISignal signal) {
        // The flag is cleared first. An invalid signal, or one with no positive sample, returns
        // with it still false.
        this.hasStrictPositivesValues = false;
        // le signal n'est valide que s'il contient au moins une valeur différente de 1
        boolean signalValid = false;
        try (IEchIterator it = signal.getEchIterator()) {
            while (it.hasNext()) {
                final INextEch nextEch = it.next();
                // A sample equal to exactly 1 keeps the search going. An empty signal, or one made
                // only of 1s such as [1, 1, 1], stays invalid and reports false.
                if (nextEch.getDoubleAmplitude() == 1) {
                    signalValid = false;
                    continue;
                } else {
                    // première valeur différente de 1 trouvée
                    signalValid = true;
                    break;
                }
            }
        }
        // iteration sur le signal si besoin
        if (signalValid) {
            // A second iterator restarts from the first sample. As a trace, [1, -3] becomes valid
            // at -3, and this pass then returns true on the leading 1.
            try (IEchIterator it = signal.getEchIterator()) {
                while (it.hasNext()) {
                    final INextEch nextEch = it.next();
                    // The test is strict: 0 is not positive.
                    if (nextEch.getDoubleAmplitude() > 0) {
                        this.hasStrictPositivesValues = true;
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void visit(final IShortSignal signal) {
        // Same two passes as the double version, using short amplitudes.
        this.hasStrictPositivesValues = false;
        // le signal n'est valide que s'il contient au moins une valeur différente de 1
        boolean signalValid = false;
        try (IShortEchIterator it = signal.getEchIterator()) {
            while (it.hasNext()) {
                final IShortNextEch nextEch = it.next();
                // Stops at the first sample other than 1. A signal of 1s only, or an empty one,
                // skips the positive scan.
                if (nextEch.getShortAmplitude() == 1) {
                    signalValid = false;
                    continue;
                } else {
                    // première valeur différente de 1 trouvée
                    signalValid = true;
                    break;
                }
            }
        }
        // iteration sur le signal si besoin
        if (signalValid) {
            try (IShortEchIterator it = signal.getEchIterator()) {
                while (it.hasNext()) {
                    final IShortNextEch nextEch = it.next();
                    // [0, 0, 2] passes validity at the first 0 and becomes true at 2.
                    if (nextEch.getShortAmplitude() > 0) {
                        this.hasStrictPositivesValues = true;
                        break;
                    }
                }
            }
        }
    }
}
