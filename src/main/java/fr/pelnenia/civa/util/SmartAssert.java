package fr.pelnenia.civa.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Cette classe contient des méthodes du type isTrue(boolean arg) retournant toujours true.
 * Les autres méthodes lève une IllegalArgumentException si la règle en paramètre n'est pas respectée.
 * Ces méthodes n'ont de sens que dans le cadre d'une utilisation dans une assertion.
 * Dans un contexte de production il n'y a pas d'impact sur les performances.
 * 
 */
public final class SmartAssert
{
	/** This privately-used map stores the relationships between a stackTraceElement and a thread. */
	private static final Map<StackTraceElement, Thread> mapStackTraceElement2ThreadInvocations = new HashMap<>();

	/** This privately-used map stores, for each stackTraceElement, the relationships between an object and a thread. */
	private static final Map<StackTraceElement, Map<Object, Thread>> mapStackTraceElement2Object2ThreadInvocations = new HashMap<>();

	/**
	 * Only static methods are offered, so no instance is ever created.
	 */
	private SmartAssert()
	{
	}

	/**
	 * Returns true instead of void so the call can sit inside an assert statement and vanish when
	 * assertions are disabled.
	 */
	public static boolean isTrue(boolean arg, final String message)
	{
		if (!arg)
		{
			throw new IllegalArgumentException(message);
		}

		return true;
	}

	public static boolean isTrue(boolean arg)
	{
		return isTrue(arg, "Test failed -> this arg must be true") ;
	}

	public static boolean isNull(Object o, final String message)
	{
		if (o != null)
		{
			throw new IllegalArgumentException(message);
		}

		return true;
	}

	public static boolean isNull(Object o)
	{
		return isNull(o, "Test failed -> the argument must be null");
	}

	public static boolean notNull(Object o, final String message)
	{
		if (o == null)
		{
			throw new IllegalArgumentException(message);
		}

		return true;
	}

	public static boolean notNull(Object o)
	{
		return notNull(o, "Test failed -> this argument must not be null");
	}

	/**
	 * The empty message makes the thrown text begin directly with "Object of class [".
	 */
	public static boolean isInstanceOf(Class<?> type, Object obj)
	{
		return isInstanceOf(type, obj, "");
	}

	public static boolean isInstanceOf(Class<?> type, Object obj, String message)
	{
		// A null type would otherwise fail with a NullPointerException inside isInstance instead
		// of an IllegalArgumentException.
		notNull(type, "Type to check against must not be null");

		// isInstance is false for a null obj, so a null object always fails this check.
		if (!type.isInstance(obj))
		{
			throw new IllegalArgumentException(message + "Object of class ["
					+ (obj != null ? obj.getClass().getName() : "null")
					+ "] must be an instance of " + type);
		}

		return true;
	}

	public static boolean isAssignable(Class<?> superType, Class<?> subType)
	{
		return isAssignable(superType, subType, "");
	}

	public static boolean isAssignable(Class<?> superType, Class<?> subType, String message)
	{
		notNull(superType, "Type to check against must not be null");

		// A null subType is rejected here, because isAssignableFrom would throw a
		// NullPointerException on it.
		if (subType != null && superType.isAssignableFrom(subType))
		{
			return true;
		}

		throw new IllegalArgumentException(message + subType + " is not assignable to " + superType);
	}

	public static boolean notEmpty(Object[] array)
	{
		return notEmpty(array, "Test failed - this array must not be empty: it must contain at least 1 element") ;
	}


	public static boolean notEmpty(Object[] array, String message)
	{
		// Both a null array and a zero-length array fail with the same message.
		if (array != null && array.length != 0)
		{
			return true;
		}
		throw new IllegalArgumentException(message);
	}

	/**
	 * Checks that the method which calls this method is always invoked in the same thread.
	 * On the first invocation of this method in the invoked method, the current thread is detected as "THE" thread.
	 * Every next invocation in the invoked method will be allowed only in this thread that is to say only in the thread regarded as "THE" thread.
	 * Different invoded's methods lead to different initial detected "THE" threads.
	 * This method is useful to test if structured methods invoked in several other methods are always invoked in the same thread.
	 * This method should be used only inside an assert statement, in that case, it cannot affect performances in production.
	 * @throws InvalidInvocationException The current thread is different from the thread "THE" thread regarded as the initial detected thread.
	 * @return always returns true to be used in a assert statement to imperatively avoid any performance issue.
	 */
	public static boolean isMethodAlwaysInvokedInSameThread()
	{
		final Thread currentThread = Thread.currentThread();
		final StackTraceElement[] stackTrace = currentThread.getStackTrace();
		// Index 0 is getStackTrace itself and index 1 is this method, so index 2 is the method
		// that called this check. Calling it through a helper would key the check on the helper
		// instead.
		final StackTraceElement methodStackTraceElement = stackTrace[2];
		final Thread previousThreadInvocation;
		// The lookup and the first insertion happen under one lock, so two threads arriving
		// together cannot both register as the first thread.
		synchronized (mapStackTraceElement2ThreadInvocations)
		{
			previousThreadInvocation = mapStackTraceElement2ThreadInvocations.get(methodStackTraceElement);
			if (previousThreadInvocation == null)
			{
				// The first thread is kept for the life of the JVM, and later calls are never
				// registered again.
				mapStackTraceElement2ThreadInvocations.put(methodStackTraceElement, currentThread);
			}
		}
		// Threads are compared by identity outside the lock, since the recorded thread never
		// changes once stored.
		if (previousThreadInvocation != null && currentThread != previousThreadInvocation)
		{
			final String text = "Unable to invoke " + methodStackTraceElement + " in the thread " + currentThread
					+ " : it has been previously invoked in thread " + previousThreadInvocation
					+ " and can't be invoked in different threads.";
			throw new InvalidInvocationException(text);
		}

		return true;
	}

	/**
	 * Check that the method which calls this method is always invoked in the same thread for the same specific object..
	 * On the first invocation of this method <b>with the given specific object</b> as parameter in the invoked method, 
	 * the current thread is detected as "THE" thread.
	 * Every next invocation in the invoked method with the same given specific object will be allowed only in this thread 
	 * that is to say only in the thread regarded as "THE" thread.  
	 * Different invoked's methods lead to different initial detected "THE" thread for the same given specific object.
	 * 
	 * In brief, it allows to verify that each object is alwazs invoked in the same thread though it is allowed to invoke this method in different threads for different objects.
	 * 
	 * This method should be used only inside an assert statement, in that case, it cannot affect performances in production.
	 * @param object The given specific object in the scope of which this method is invoked. 
	 * @throws InvalidInvocationException The current thread is different from the thread "THE" thread regarded as the initial detected thread.
	 * @return always returns true to be used in a assert statement to imperatively avoid any performance issue.
	 */
	public static boolean isMethodAlwaysInvokedInSameThreadForInstance(Object object)
	{
		// A null object would still work as a HashMap key, but it is refused here when assertions
		// are on.
		assert object != null;

		final Thread currentThread = Thread.currentThread();
		final StackTraceElement[] stackTrace = currentThread.getStackTrace();
		// As in the method above, index 2 is the caller of this check.
		final StackTraceElement methodStackTraceElement = stackTrace[2];
		final Thread previousThreadInvocation;
		synchronized (mapStackTraceElement2Object2ThreadInvocations)
		{
			// The inner map is created lazily under the same lock as the lookup, so each call site
			// gets exactly one inner map.
			Map<Object, Thread> mapObject2ThreadInvocations = mapStackTraceElement2Object2ThreadInvocations.get(methodStackTraceElement);
			if (mapObject2ThreadInvocations == null)
			{
				mapObject2ThreadInvocations = new HashMap<>();
				mapStackTraceElement2Object2ThreadInvocations.put(methodStackTraceElement, mapObject2ThreadInvocations);
			}

			// Objects are keyed by equals and hashCode, not by identity, so equal objects share
			// the same first thread. The map holds them strongly, so they are never released.
			previousThreadInvocation = mapObject2ThreadInvocations.get(object);
			if (previousThreadInvocation == null)
			{
				mapObject2ThreadInvocations.put(object, currentThread);
			}
		}

		if (previousThreadInvocation != null && currentThread != previousThreadInvocation)
		{
			final String text = "Unable to invoke " + methodStackTraceElement + " in the thread " + currentThread
					+ " : it has been previously invoked in thread " + previousThreadInvocation
					+ " and can't be invoked in different threads.";
			throw new InvalidInvocationException(text);
		}

		return true;
	}



}
