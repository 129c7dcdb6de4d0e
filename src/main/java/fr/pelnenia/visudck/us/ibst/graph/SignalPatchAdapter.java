/*
 * Presents a patched sample array as a read-only ISignal. Its start time comes from the caller,
 * while its sample step and first sample number come from the wrapped original signal. The length
 * is the array length. Visiting and the defined flag are delegated to the original signal, and
 * immutable cloning is not supported.
 */
package fr.pelnenia.visudck.us.ibst.graph;

import fr.pelnenia.civa.util.data.signals.EnumNativeType;
import fr.pelnenia.civa.util.data.signals.IDoubleEchIterator;
import fr.pelnenia.civa.util.data.signals.IEchIterator;
import fr.pelnenia.civa.util.data.signals.ISignal;
import fr.pelnenia.civa.util.data.signals.ISignalVisitor;

/**
 * adaptateur pour gerer le patch de signal
 */
class SignalPatchAdapter implements ISignal {
    private final double[] values;
    private final ISignal signal;
    private final double t0;

    public SignalPatchAdapter(final double[] values, final ISignal signal, final double t0) {
        this.values = values;
        this.signal = signal;
        this.t0 = t0;
    }

    public double getTStart() {
        return t0;
    }

    public int getEchNumStart() {
        return signal.getEchNumStart();
    }

    public double getDt() {
        return signal.getDt();
    }

    public int getLength() {
        return values.length;
    }

    /**
     * The full iterator covers array positions 0 to length - 1; the ranged one covers fromEch up
     * to toEch, excluding toEch.
     */
    public IEchIterator getEchIterator() {
        return new TabEchIterator(0, getLength());
    }

    public IEchIterator getEchIterator(final int fromEch, final int toEch) {
        return new TabEchIterator(fromEch, toEch);
    }

    public double getDoubleAmplitude(final int echNum) {
        return values[echNum];
    }

    /**
     * For example t0 = 2.0, dt = 0.5, first sample number 0 and echNum 4 give 4.0.
     */
    public double getTof(final int echNum) {
        return getTStart() + (echNum - getEchNumStart()) * getDt();
    }

    public EnumNativeType getNativeType() {
        return EnumNativeType.DOUBLE;
    }

    public ISignal cloneAsImmutable() {
        throw new UnsupportedOperationException();
    }

    public void accept(final ISignalVisitor v) {
        signal.accept(v);
    }

    public boolean isDefined() {
        return signal.isDefined();
    }

    private class TabEchIterator implements IDoubleEchIterator {
        private int ind = 0;
        private int last = 0;

        private TabEchIterator(final int first, final int last) {
            ind = first;
            this.last = last;
        }

        public boolean hasNext() {
            return ind < last;
        }

        public IDoubleNextEch next() {
            // The position is captured before the increment, so each returned sample stays tied to
            // its own position; its sample number is that array position.
            final int indice = ind++;
            return new IDoubleNextEch() {
                public double getTof() {
                    return SignalPatchAdapter.this.getTof(indice);
                }

                public int getEchNum() {
                    return indice;
                }

                public double getDoubleAmplitude() {
                    return SignalPatchAdapter.this.values[indice];
                }
            };
        }

        public void close() {
            // rien a liberer
        }
    }
}
