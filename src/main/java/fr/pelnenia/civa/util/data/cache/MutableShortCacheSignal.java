/*
 * Mutable contiguous short signal that CacheShortSignal reuses per thread. cloneAsImmutable
 * snapshots the current tStart, echNumStart, dt and amplitude array into an
 * ImmutableContiguousShortSignal, which outlives later refills of the view.
 */
package fr.pelnenia.civa.util.data.cache;

import fr.pelnenia.civa.util.data.signals.ImmutableContiguousShortSignal;
import fr.pelnenia.civa.util.data.signals.MutableContiguousShortSignal;

class MutableShortCacheSignal extends MutableContiguousShortSignal {

    public  MutableShortCacheSignal() {
    }

    public MutableShortCacheSignal(double tStart, int echNumStart, double dt, short[] amplitudes) {
        super (tStart, echNumStart, dt, amplitudes);
    }

    @Override
    public ImmutableContiguousShortSignal cloneAsImmutable() {
        return new ImmutableContiguousShortSignal(getTStart(), getEchNumStart(), getDt(), getAmplitudes());
    }
}
