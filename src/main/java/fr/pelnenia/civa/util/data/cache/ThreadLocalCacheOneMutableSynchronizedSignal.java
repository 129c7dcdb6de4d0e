/*
 * Hands each thread one MutableSynchronizedShortSignal and one MutableSynchronizedDoubleSignal,
 * created lazily by ThreadLocal.initialValue and reused on every later request from that thread.
 * The build methods and getSignalCache share the same ThreadLocal fields, so they all return the
 * same instance within a thread. A caller should finish with a signal before asking for the next
 * one.
 */
package fr.pelnenia.civa.util.data.cache;

import fr.pelnenia.civa.util.data.signals.EnumNativeType;
import fr.pelnenia.civa.util.data.signals.IMutableSynchronizedSignalFactory;
import fr.pelnenia.civa.util.data.signals.ISignal;
import fr.pelnenia.civa.util.data.signals.MutableSynchronizedDoubleSignal;
import fr.pelnenia.civa.util.data.signals.MutableSynchronizedShortSignal;

public class ThreadLocalCacheOneMutableSynchronizedSignal implements IMutableSynchronizedSignalFactory{

/**
 * The instance is created on the first get in each thread and kept for that thread afterwards.
 */
private final ThreadLocal<MutableSynchronizedShortSignal> limitedShortSignalCache = new ThreadLocal<MutableSynchronizedShortSignal>() {
        @Override
        protected MutableSynchronizedShortSignal initialValue() {
            return new MutableSynchronizedShortSignal();
        }
    };
    private final ThreadLocal<MutableSynchronizedDoubleSignal> limitedDoubleSignalCache = new ThreadLocal<MutableSynchronizedDoubleSignal>() {
        @Override
        protected MutableSynchronizedDoubleSignal initialValue() {
            return new MutableSynchronizedDoubleSignal();
        }
    };

    @Override
    public MutableSynchronizedShortSignal buildMutableSynchronizedShortSignal() {
        return limitedShortSignalCache.get();
    }

    @Override
    public MutableSynchronizedDoubleSignal buildMutableSynchronizedDoubleSignal() {
        return limitedDoubleSignalCache.get();
    }

    /**
     * Selects by native type; types other than SHORT and DOUBLE throw
     * UnsupportedOperationException, and a null type throws NullPointerException.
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
