/*
 * Gives each thread one MutableLimitedShortSignal and one MutableLimitedDoubleSignal, created
 * lazily and returned again on every later call from that thread. The factory methods and
 * getSignalCache read the same ThreadLocal fields, so within a thread they hand out the same
 * object. A caller therefore has to finish with a signal before the next request reuses it.
 */
package fr.pelnenia.civa.util.data.cache;

import fr.pelnenia.civa.util.data.signals.EnumNativeType;
import fr.pelnenia.civa.util.data.signals.IMutableLimitedSignalFactory;
import fr.pelnenia.civa.util.data.signals.ISignal;
import fr.pelnenia.civa.util.data.signals.MutableLimitedDoubleSignal;
import fr.pelnenia.civa.util.data.signals.MutableLimitedShortSignal;

// Contrairement au cache habituel, ce cache ne prend pas en compte le nombre maximal d'octets utilisable.
// Les signaux qui sont fournis par ce cache ont une taille limite
public class ThreadLocalCacheOneMutableLimitedSignal implements IMutableLimitedSignalFactory {

    /**
     * initialValue runs once per thread, on that thread's first get.
     */
    private final ThreadLocal<MutableLimitedShortSignal> limitedShortSignalCache = new ThreadLocal<MutableLimitedShortSignal>() {
        @Override
        protected MutableLimitedShortSignal initialValue() {
            return new MutableLimitedShortSignal();
        }
    };
    private final ThreadLocal<MutableLimitedDoubleSignal> limitedDoubleSignalCache = new ThreadLocal<MutableLimitedDoubleSignal>() {
        @Override
        protected MutableLimitedDoubleSignal initialValue() {
            return new MutableLimitedDoubleSignal();
        }
    };

    @Override
    public MutableLimitedShortSignal buildMutableLimitedShortSignal() {
        return limitedShortSignalCache.get();
    }

    @Override
    public MutableLimitedDoubleSignal buildMutableLimitedDoubleSignal() {
        return limitedDoubleSignalCache.get();
    }

    /**
     * Picks the thread's instance by native type. A value other than SHORT or DOUBLE throws
     * UnsupportedOperationException, and a null nativeType throws NullPointerException from the
     * switch.
     */
    public ISignal getSignalCache(EnumNativeType nativeType) {
    	ISignal signalCache;
    	switch (nativeType) {
            case SHORT:
            	signalCache = limitedShortSignalCache.get();
                break;
            case DOUBLE:
            	signalCache = limitedDoubleSignalCache.get();
                break;
            default:
                throw new UnsupportedOperationException("Unsupported value of " + nativeType + ".");
    	}
    	return signalCache;
    }
}
