/*
 * Stand-in for the UT computation engine, the native Windows library libAPICivaUT / libAPICivaUT4C
 * behind fr.pelnenia.apiCivaUT, which no registry serves and this machine cannot load. The engine
 * is not rebuilt: when the library is absent, its functions (ICivaCallLibrary, ICivaCallLibrary4C,
 * ICADGeometry2DNatives, IHiddenNatives) answer so that callers go on, with no computed laws or
 * rays: a new non-zero handle where a handle (a long) is returned, as callers refuse a null one,
 * counts of 0, false, empty strings, and an empty zeroed native buffer where a pointer is
 * returned. The functions the program declares as Java native methods are answered by
 * APICivaUTNativesStandIn, through the stand-in native library that loadNatives loads.
 */
package fr.pelnenia.apiCivaUT.internal;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicLong;

import com.sun.jna.Library;
import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

public final class LibAPICivaUTStandIn {

	private static final AtomicLong HANDLES = new AtomicLong();

	private LibAPICivaUTStandIn() {
	}

	/** A handle no other answer has given; it points at nothing and nothing reads it. */
	public static long newHandle() {
		return HANDLES.incrementAndGet();
	}

	/**
	 * Loads libAPICivaUTStandIn, which binds the engine's Java native methods to
	 * APICivaUTNativesStandIn; where it is not on java.library.path, they throw
	 * UnsatisfiedLinkError when called.
	 */
	public static void loadNatives() {
		try {
			System.loadLibrary("APICivaUTStandIn");
		} catch (UnsatisfiedLinkError e) {
			System.err.println("No stand-in for the UT engine's Java natives: " + e.getMessage());
		}
	}

	/** The native library through JNA where it loads, else the stand-in. */
	public static <T extends Library> T load(String libraryName, Class<T> library) {
		try {
			return Native.load(libraryName, library);
		} catch (UnsatisfiedLinkError e) {
			return library.cast(Proxy.newProxyInstance(library.getClassLoader(), new Class<?>[] { library },
					(proxy, method, args) -> {
						if (method.getDeclaringClass() == Object.class)
							return method.getName().equals("equals") ? proxy == args[0]
									: method.getName().equals("hashCode") ? System.identityHashCode(proxy)
											: "stand-in for " + libraryName;
						return answer(method.getReturnType());
					}));
		}
	}

	private static Object answer(Class<?> type) {
		if (type == long.class)
			return newHandle();
		if (type.isPrimitive())
			return type == void.class ? null : Array.get(Array.newInstance(type, 1), 0);
		if (type == String.class)
			return "";
		if (type == Pointer.class) {
			Memory empty = new Memory(8);
			empty.clear();
			return empty;
		}
		return null;
	}
}
