/*
 * Gives each thread its own reusable MutableContiguousShortSignal and
 * MutableContiguousDoubleSignal, built on first access and returned again on every later call from
 * that thread. buildMutableShortSignal, buildMutableDoubleSignal and getSignalCache all read the
 * same two ThreadLocals, so each of them yields the same object within a thread. A caller must be
 * done with a signal before asking again.
 */
package fr.pelnenia.civa.util.data.cache;

import fr.pelnenia.civa.util.data.signals.EnumNativeType;
import fr.pelnenia.civa.util.data.signals.IMutableSignalFactory;
import fr.pelnenia.civa.util.data.signals.ISignal;
import fr.pelnenia.civa.util.data.signals.MutableContiguousDoubleSignal;
import fr.pelnenia.civa.util.data.signals.MutableContiguousShortSignal;

// Contrairement au cache habituel, ce cache ne prend pas en compte le nombre maximal d'octets utilisable.
public class ThreadLocalCacheOneMutableSignal implements IMutableSignalFactory {

    /**
     * Each thread gets its own instance, so threads never share one mutable signal.
     */
    private final ThreadLocal<MutableContiguousShortSignal> shortSignalCache = new ThreadLocal<MutableContiguousShortSignal>() {
        @Override
        protected MutableContiguousShortSignal initialValue() {
            return new MutableContiguousShortSignal();
        }
    };
    private final ThreadLocal<MutableContiguousDoubleSignal> doubleSignalCache = new ThreadLocal<MutableContiguousDoubleSignal>() {
        @Override
        protected MutableContiguousDoubleSignal initialValue() {
            return new MutableContiguousDoubleSignal();
        }
    };

    @Override
    public MutableContiguousShortSignal buildMutableShortSignal() {
        return shortSignalCache.get();
    }

    @Override
    public MutableContiguousDoubleSignal buildMutableDoubleSignal() {
        return doubleSignalCache.get();
    }

    /**
     * SHORT and DOUBLE map to the thread's instances; any other type throws
     * UnsupportedOperationException, and null fails in the switch with NullPointerException.
     */
    public ISignal getSignalCache(EnumNativeType nativeType) {
    	ISignal signalCache;
    	switch (nativeType) {
            case SHORT:
            	signalCache = shortSignalCache.get();
                break;
            case DOUBLE:
            	signalCache = doubleSignalCache.get();
                break;
            default:
                throw new UnsupportedOperationException("Unsupported value of " + nativeType + ".");
    	}
    	return signalCache;
    }
}
