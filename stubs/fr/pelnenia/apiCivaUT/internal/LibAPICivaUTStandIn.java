/*
 * Stand-in for the UT computation engine, the native Windows library libAPICivaUT / libAPICivaUT4C
 * behind fr.pelnenia.apiCivaUT, which no registry serves and this machine cannot load. The engine
 * is not rebuilt: when the library is absent, its functions (ICivaCallLibrary, ICivaCallLibrary4C,
 * ICADGeometry2DNatives, IHiddenNatives) answer so that callers go on, with no computed rays: a
 * new non-zero handle where a handle (a long) is returned, as callers refuse a null one, counts
 * of 0, false, empty strings, and an empty zeroed native buffer where a pointer is returned.
 * Each handle keeps the name and arguments of the function that gave it, so the law
 * settings (APICivaUTNativesStandIn.buildAPIReglageUS) and a focusing view's validity
 * (APICivaUTNativesStandIn.isEntirelyValid) are computed from what they were built of.
 * The functions the program declares as Java native methods are answered by
 * APICivaUTNativesStandIn, through the stand-in native library that loadNatives loads.
 */
package fr.pelnenia.apiCivaUT.internal;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import com.sun.jna.Library;
import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

public final class LibAPICivaUTStandIn {

	private static final AtomicLong HANDLES = new AtomicLong();

	/** The function (name, arguments) that gave each handle. */
	private static final Map<Long, Object[]> CALLS = new ConcurrentHashMap<>();

	private LibAPICivaUTStandIn() {
	}

	/** A handle no other answer has given; it points at nothing and nothing reads it. */
	public static long newHandle() {
		return HANDLES.incrementAndGet();
	}

	/** A new handle that keeps the function and arguments that made it, as the engine's functions' handles do. */
	public static long newHandle(String function, Object... args) {
		long handle = newHandle();
		CALLS.put(handle, new Object[] { function, args });
		return handle;
	}

	/**
	 * The arguments of the first function whose name starts with prefix that gave one of the
	 * handles (or arrays of handles) among roots or among their arguments, searched depth first;
	 * null if none did.
	 */
	public static Object[] find(String prefix, Object... roots) {
		for (Object root : roots == null ? new Object[0] : roots) {
			Object[] call = root instanceof Long ? CALLS.get(root) : null;
			Object[] found = root instanceof long[] ? find(prefix, Arrays.stream((long[]) root).boxed().toArray())
					: call == null ? null : ((String) call[0]).startsWith(prefix) ? (Object[]) call[1] : find(prefix, (Object[]) call[1]);
			if (found != null)
				return found;
		}
		return null;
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
						if (method.getName().equals("isEntirelyValid"))
							return APICivaUTNativesStandIn.isEntirelyValid((long) args[0]);
						Object answer = answer(method.getReturnType());
						if (method.getReturnType() == long.class)
							CALLS.put((Long) answer, new Object[] { method.getName(), args });
						return answer;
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
