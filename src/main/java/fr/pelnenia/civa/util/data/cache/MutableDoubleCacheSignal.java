/*
 * Mutable contiguous double signal that CacheDoubleSignal reuses as its per-thread view.
 * cloneAsImmutable builds an ImmutableContiguousDoubleSignal from the current tStart, echNumStart,
 * dt and amplitude array, so the result keeps these values when the shared view is refilled for
 * another slot.
 */
package fr.pelnenia.civa.util.data.cache;

import fr.pelnenia.civa.util.data.signals.IContiguousDoubleSignal;
import fr.pelnenia.civa.util.data.signals.ImmutableContiguousDoubleSignal;
import fr.pelnenia.civa.util.data.signals.MutableContiguousDoubleSignal;

class MutableDoubleCacheSignal extends MutableContiguousDoubleSignal {

    public MutableDoubleCacheSignal() {
    }

    public MutableDoubleCacheSignal(double tStart, int echNumStart, double dt, double[] amplitudes) {
        super (tStart, echNumStart, dt, amplitudes);
    }

    @Override
    public IContiguousDoubleSignal cloneAsImmutable() {
        return new ImmutableContiguousDoubleSignal(getTStart(), getEchNumStart(), getDt(), getAmplitudes());
    }
}
