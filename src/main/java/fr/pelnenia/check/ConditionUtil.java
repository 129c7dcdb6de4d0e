package fr.pelnenia.check;

import java.awt.EventQueue;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Each check returns true on success so that it can be written inside an assert statement and
 * skipped when assertions are disabled. Every name argument is checked before the value, so a null
 * name fails even when the value is valid.
 */
public final class ConditionUtil {
	
	/**
	 * Check that an array not only contain not null values. Check that the array is not null too.
	 * @param <T> type of array component.
	 * @param array array to check.
	 * @param name array variable name.
	 * @return true if array does not contain null values and is not null.
	 * @throws IllegalArgumentException if array is null or contain null values.
	 */
	public static <T> boolean checkDoNotContainNullValue(T[] array, String name) {
		if (name == null) {
			throw new IllegalArgumentException("name can't be null.");
		}
		if (array == null) {
			throw new IllegalArgumentException(name + " can't be null.");
		}
		// Arrays.asList wraps the array without copying, so the index in an error message is the
		// array index.
		List<T> list = Arrays.asList(array);
		checkDoNotContainNullValue(list, name);
		return true;
	}
	

	/**
	 * Check that each Iterable element is not null.<br/>
	 * Return also true if no elements in the Iterable.
	 * @param <T> element type.
	 * @param col Iterable to check.
	 * @param name colName Iterable name.
	 * @return true if each Iterable elements are not null.
	 * @throws IllegalArgumentException if the iterable is null or if at least one element is null.
	 */
	public static <T> boolean checkDoNotContainNullValue(Iterable<T> col, String name) {
		if (name == null) {
			throw new IllegalArgumentException("name can't be null.");
		}
		if (col == null) {
			throw new IllegalArgumentException(name + " can't be null.");
		}
		// The index counts elements in iteration order, so it matches positions only for ordered
		// iterables.
		int i = 0;
		for (T e : col) {
			if (e == null) {
				throw new IllegalArgumentException(name + "[" + i + "] can't be null.");
			}
			++i;
		}
		
		return true;
	}
	
	
	/**
	 * Check that each Map key and value is not null.<br/>
	 * Return also true if no elements in the Map.
	 * @param <K> key type.
	 * @param <V> value type.
	 * @param map Map to check.
	 * @param name Map name.
	 * @return true if each Map elements are not null.
	 * @throws IllegalArgumentException if the map is null or if at least one key or value is null.
	 */
	public static <K, V> boolean checkDoNotContainNull(Map<K, V> map, String name) {
		if (name == null) {
			throw new IllegalArgumentException("name can't be null.");
		}
		if (map == null) {
			throw new IllegalArgumentException(name + " can't be null.");
		}
		
		// A null key is checked before its value, so a map holding null -> null reports the key. A
		// map that forbids null keys may throw on some queries, but iterating over it is always
		// allowed.
		for (Map.Entry<K, V> e : map.entrySet()) {
			if (e.getKey() == null) {
				throw new IllegalArgumentException(name + " can't contain null key.");
			}
			if (e.getValue() == null) {
				throw new IllegalArgumentException(name + "[" + e.getKey() + "] can't be null.");
			}
		}
		
		return true;
	}
	
	
	/**
	 * Check that two ints are equals.
	 * @param value1 first value.
	 * @param value1Name first value variable name.
	 * @param value2 second value
	 * @param value2Name  second value variable name.
	 * @return true if value1 == value2.
	 * @exception IllegalArgumentException if the condition is not verified.
	 */
	public static boolean checkEquals(
			int value1, String value1Name,
			int value2, String value2Name) {
		if (value1Name == null) {
			throw new IllegalArgumentException("value1Name can't be null.");
		}
		if (value2Name == null) {
			throw new IllegalArgumentException("value2Name can't be null.");
		}
		if (!(value1 == value2)) {
			throw new IllegalArgumentException(
					value1Name + " (" + value1 + ")" + " must be " + "== " + 
					value2Name + "(" + value2 + ").");
		}
		return true;
	}


	/**
	 * Check that int >= 0.
	 * @param value.
	 * @param name valueName .
	 * @return true if value >= 0.
	 * @exception IllegalArgumentException if value < 0.
	 */
	public static boolean checkPositive(int value, String name) {
		if (name == null) {
			throw new IllegalArgumentException("name can't be null.");
		}
		if (!(value >= 0)) {
			throw new IllegalArgumentException(name + " must be >= 0.");
		}
		return true;
	}


	/**
	 * Check that double >= 0.
	 * @param value.
	 * @param name value1Name.
	 * @return true if value >= 0.
	 * @exception IllegalArgumentException if value < 0.
	 */
	public static boolean checkPositive(double value, String name) {
		if (name == null) {
			throw new IllegalArgumentException("name can't be null.");
		}
		// Written as a negated test so that NaN fails: every comparison with NaN is false, so NaN
		// is rejected here, and -0.0 passes because -0.0 >= 0 is true.
		if (!(value >= 0)) {
			throw new IllegalArgumentException(name + " must be >= 0.");
		}
		return true;
	}


	/**
	 * Check that int > 0.
	 * @param name
	 * @param value.
	 * @return true if value > 0.
	 * @exception IllegalArgumentException if value <= 0.
	 */
	public static boolean checkPositiveStrict(int value, String name) {
		if (name == null) {
			throw new IllegalArgumentException("name can't be null.");
		}
		if (!(value > 0)) {
			throw new IllegalArgumentException(name + " must be > 0.");
		}
		return true;
	}


	/**
	 * Check that double > 0.
	 * @param name
	 * @param value.
	 * @return true if value > 0.
	 * @exception IllegalArgumentException if value <= 0.
	 */
	public static boolean checkPositiveStrict(double value, String name) {
		if (name == null) {
			throw new IllegalArgumentException("name can't be null.");
		}
		// NaN is rejected because NaN > 0 is false; 0.0 and -0.0 are both rejected.
		if (!(value > 0)) {
			throw new IllegalArgumentException(name + " must be > 0.");
		}
		return true;
	}


	/**
	 * Check that int <= 0.
	 * @param value.
	 * @param name valueName .
	 * @return true if value <= 0.
	 * @exception IllegalArgumentException if value > 0.
	 */
	public static boolean checkNegative(int value, String name) {
		if (name == null) {
			throw new IllegalArgumentException("name can't be null.");
		}
		if (!(value <= 0)) {
			throw new IllegalArgumentException(name + " must be <= 0.");
		}
		return true;
	}


	/**
	 * Check that double <= 0.
	 * @param value.
	 * @param name value1Name.
	 * @return true if value <= 0.
	 * @exception IllegalArgumentException if value > 0.
	 */
	public static boolean checkNegative(double value, String name) {
		if (name == null) {
			throw new IllegalArgumentException("name can't be null.");
		}
		// NaN is rejected because NaN <= 0 is false; -0.0 and 0.0 pass.
		if (!(value <= 0)) {
			throw new IllegalArgumentException(name + " must be <= 0.");
		}
		return true;
	}


	/**
	 * Check that int < 0.
	 * @param value.
	 * @param name value1Name .
	 * @return true if value < 0.
	 * @exception IllegalArgumentException if value >= 0.
	 */
	public static boolean checkNegativeStrict(int value, String name) {
		if (name == null) {
			throw new IllegalArgumentException("name can't be null.");
		}
		if (!(value < 0)) {
			throw new IllegalArgumentException(name + " must be < 0.");
		}
		return true;
	}


	/**
	 * Check that double < 0.
	 * @param value.
	 * @param name value1Name.
	 * @return true if value < 0.
	 * @exception IllegalArgumentException if value >= 0.
	 */
	public static boolean checkNegativeStrict(double value, String name) {
		if (name == null) {
			throw new IllegalArgumentException("name can't be null.");
		}
		// NaN is rejected; -0.0 is also rejected because -0.0 < 0 is false.
		if (!(value < 0)) {
			throw new IllegalArgumentException(name + " must be < 0.");
		}
		return true;
	}


	/**
	 * Check that int value1 <= int value2.
	 * @param value1
	 * @param value1Name first value variable name.
	 * @param value2
	 * @param value2Name  second value variable name.
	 * @return true if value1 <= value2.
	 * @exception IllegalArgumentException if the condition is not verified.
	 */
	public static boolean checkInferior(
			int value1, String value1Name,
			int value2, String value2Name) {
		if (value1Name == null) {
			throw new IllegalArgumentException("value1Name can't be null.");
		}
		if (value2Name == null) {
			throw new IllegalArgumentException("value2Name can't be null.");
		}
		if (!(value1 <= value2)) {
			throw new IllegalArgumentException(
					value1Name + " (" + value1 + ")" + " must be " + "<= " + 
					value2Name + "(" + value2 + ").");
		}
		return true;
	}


	/**
	 * Check that double value1 <= double value2.
	 * @param value1
	 * @param value1Name first value variable name.
	 * @param value2
	 * @param value2Name  second value variable name.
	 * @return true if value1 <= value2.
	 * @exception IllegalArgumentException if the condition is not verified.
	 */
	public static boolean checkInferior(
			double value1, String value1Name,
			double value2, String value2Name) {
		if (value1Name == null) {
			throw new IllegalArgumentException("value1Name can't be null.");
		}
		if (value2Name == null) {
			throw new IllegalArgumentException("value2Name can't be null.");
		}
		// If either value is NaN, the comparison is false and the check fails.
		if (!(value1 <= value2)) {
			throw new IllegalArgumentException(
					value1Name + " (" + value1 + ")" + " must be " + "<= " + 
					value2Name + "(" + value2 + ").");
		}
		return true;
	}


	/**
	 * Check that int value1 < int value2.
	 * @param value1
	 * @param value1Name first value variable name.
	 * @param value2
	 * @param value2Name  second value variable name.
	 * @return true if value1 < value2.
	 * @exception IllegalArgumentException if the condition is not verified.
	 */
	public static boolean checkInferiorStrict(
			int value1, String value1Name,
			int value2, String value2Name) {
		if (value1Name == null) {
			throw new IllegalArgumentException("value1Name can't be null.");
		}
		if (value2Name == null) {
			throw new IllegalArgumentException("value2Name can't be null.");
		}
		if (!(value1 < value2)) {
			throw new IllegalArgumentException(
					value1Name + " (" + value1 + ")" + " must be " + "< " + 
							value2Name + "(" + value2 + ").");
		}
		return true;
	}

	/**
	 * Check that int value1 >= int value2.
	 * @param value1
	 * @param value1Name first value variable name.
	 * @param value2
	 * @param value2Name  second value variable name.
	 * @return true if value1 >= value2.
	 * @exception IllegalArgumentException if the condition is not verified.
	 */
	public static boolean checkSuperior(
			int value1, String value1Name,
			int value2, String value2Name) {
		if (value1Name == null) {
			throw new IllegalArgumentException("value1Name can't be null.");
		}
		if (value2Name == null) {
			throw new IllegalArgumentException("value2Name can't be null.");
		}
		if (!(value1 >= value2)) {
			throw new IllegalArgumentException(
					value1Name + " (" + value1 + ")" + " must be " + ">= " + 
							value2Name + "(" + value2 + ").");
		}
		return true;
	}

	/**
	 * Check that double value1 >= double value2.
	 * @param value1
	 * @param value1Name first value variable name.
	 * @param value2
	 * @param value2Name  second value variable name.
	 * @return true if value1 >= value2.
	 * @exception IllegalArgumentException if the condition is not verified.
	 */
	public static boolean checkSuperior(
			double value1, String value1Name,
			double value2, String value2Name) {
		if (value1Name == null) {
			throw new IllegalArgumentException("value1Name can't be null.");
		}
		if (value2Name == null) {
			throw new IllegalArgumentException("value2Name can't be null.");
		}
		// If either value is NaN, the comparison is false and the check fails.
		if (!(value1 >= value2)) {
			throw new IllegalArgumentException(
					value1Name + " (" + value1 + ")" + " must be " + ">= " + 
							value2Name + "(" + value2 + ").");
		}
		return true;
	}


	/**
	 * Check that int value1 > int value2.
	 * @param value1
	 * @param value1Name first value variable name.
	 * @param value2
	 * @param value2Name  second value variable name.
	 * @return true if value1 > value2.
	 * @exception IllegalArgumentException if the condition is not verified.
	 */
	public static boolean checkSuperiorStrict(
			int value1, String value1Name,
			int value2, String value2Name) {
		if (value1Name == null) {
			throw new IllegalArgumentException("value1Name can't be null.");
		}
		if (value2Name == null) {
			throw new IllegalArgumentException("value2Name can't be null.");
		}
		if (!(value1 > value2)) {
			throw new IllegalArgumentException(
					value1Name + " (" + value1 + ")" + " must be " + "> " + 
							value2Name + "(" + value2 + ").");
		}
		return true;
	}


	/**
	 * Check that int value is in [boundMin, boundMax].
	 * @param value to check.
	 * @param valueName
	 * @param boundMin inclusive bound.
	 * @param boundMinName
	 * @param boundMax inclusive bound.
	 * @param boundMaxName
	 * @return true if value in [boundMin, boundMax].
	 * @exception IllegalArgumentException if value out of bounds.
	 */
	public static boolean checkInMinMax(
			int value, String valueName, 
			int boundMin, String boundMinName, 
			int boundMax, String boundMaxName) {
		if (valueName == null) {
			throw new IllegalArgumentException("valueName can't be null.");
		}
		if (boundMinName == null) {
			throw new IllegalArgumentException("boundMinName can't be null.");
		}
		if (boundMaxName == null) {
			throw new IllegalArgumentException("boundMaxName can't be null.");
		}
		if (!(boundMin <= value && value <= boundMax)) {
			throw new IllegalArgumentException(
					valueName + " (" + value + ")" + " must be in [" + 
							boundMinName + "," + boundMaxName + "] ([" + 
							boundMin + "," + boundMax + "])."
			);
		}
		return true;
	}

	/**
	 * Check that double value is in [boundMin, boundMax].
	 * @param value to check.
	 * @param valueName
	 * @param boundMin inclusive bound.
	 * @param boundMinName
	 * @param boundMax inclusive bound.
	 * @param boundMaxName
	 * @return true if value in [boundMin, boundMax].
	 * @exception IllegalArgumentException if value out of bounds.
	 */
	public static boolean checkInMinMax(
			double value, String valueName, 
			double boundMin, String boundMinName, 
			double boundMax, String boundMaxName) {
		if (valueName == null) {
			throw new IllegalArgumentException("valueName can't be null.");
		}
		if (boundMinName == null) {
			throw new IllegalArgumentException("boundMinName can't be null.");
		}
		if (boundMaxName == null) {
			throw new IllegalArgumentException("boundMaxName can't be null.");
		}
		// A NaN value or a NaN bound makes both comparisons false, so the check fails. With
		// boundMin > boundMax, no value can pass.
		if (!(boundMin <= value && value <= boundMax)) {
			throw new IllegalArgumentException(
					valueName + " (" + value + ")" + " must be in [" + 
							boundMinName + "," + boundMaxName + "] ([" + 
							boundMin + "," + boundMax + "])."
			);
		}
		return true;
	}


	/**
	 * Check that int value is in [boundFrom, boundTo[.
	 * @param value to check.
	 * @param valueName
	 * @param boundFrom inclusive bound.
	 * @param boundFromName
	 * @param boundTo exclusive bound.
	 * @param boundToName
	 * @return true if value in [boundFrom, boundTo[.
	 * @exception IllegalArgumentException if value out of bounds.
	 */
	public static boolean checkInFromTo(
			int value, String valueName, 
			int boundFrom, String boundFromName, 
			int boundTo, String boundToName) {
		if (valueName == null) {
			throw new IllegalArgumentException("valueName can't be null.");
		}
		if (boundFromName == null) {
			throw new IllegalArgumentException("boundFromName can't be null.");
		}
		if (boundToName == null) {
			throw new IllegalArgumentException("boundToName can't be null.");
		}
		// The upper bound is exclusive, so for [0,10[ the value 9 passes and 10 fails. When
		// boundFrom >= boundTo, every value fails.
		if (!(boundFrom <= value && value < boundTo)) {
			throw new IllegalArgumentException(
					valueName + " (" + value + ")" + " must be in [" + 
							boundFromName + "," + boundToName + "[ ([" + 
							boundFrom + "," + boundTo + "[)."
			);
		}
		return true;
	}


	/**
	 * Check that int range [fromToCheck, toToCheck[ is in [boundFrom, boundTo[.
	 * @param fromToCheck to check lower bound.
	 * @param fromToCheckName
	 * @param toToCheck to check exclusive upper bound.
	 * @param toToCheckName
	 * @param boundFrom inclusive bound.
	 * @param boundFromName
	 * @param boundTo exclusive bound.
	 * @param boundToName
	 * @return true if range [fromToCheck, toToCheck[ in [boundFrom, boundTo[.
	 * @exception IllegalArgumentException if range out of bounds.
	 */
	public static boolean checkRangeInRange(
			int fromToCheck, String fromToCheckName,
			int toToCheck, String toToCheckName,
			int boundFrom, String boundFromName, 
			int boundTo, String boundToName) {
		if (fromToCheckName == null) {
			throw new IllegalArgumentException("fromToCheckName can't be null.");
		}
		if (toToCheckName == null) {
			throw new IllegalArgumentException("toToCheckName can't be null.");
		}
		if (boundFromName == null) {
			throw new IllegalArgumentException("boundFromName can't be null.");
		}
		if (boundToName == null) {
			throw new IllegalArgumentException("boundToName can't be null.");
		}
		//-- Precondition.
		checkInferior(
				fromToCheck, "fromToCheck", 
				toToCheck, "toToCheck");
		checkInferior(
				boundFrom, "boundFrom", 
				boundTo, "boundTo");
		//-- Check.
		if (!(boundFrom <= fromToCheck && toToCheck <= boundTo)) {
			throw new IllegalArgumentException(
					"[" + fromToCheckName + "," + toToCheckName + "[" +
							" must be in [" + 
							boundFromName + "," + boundToName + "[ ([" + 
							boundFrom + "," + boundTo + "[)."
			);
		}
		return true;
	}


	/**
	 * Check that int is even.
	 * @param value
	 * @param name
	 * @return true if value is even.
	 * @exception IllegalArgumentException if value is odd.
	 */
	public static boolean checkIsEven(int value, String name) {
		if (name == null) {
			throw new IllegalArgumentException("name can't be null.");
		}
		// In Java, % keeps the sign of the dividend, so -3 % 2 is -1. That is not 0, so negative
		// odd values are still rejected here.
		if (!(value % 2 == 0)) {
			throw new IllegalArgumentException(name + " must be even.");
		}
		return true;
	}

	/**
	 * Check that int is odd = not even.
	 * @param value
	 * @param name
	 * @return true if value is odd.
	 * @exception IllegalArgumentException if value is even.
	 */
	public static boolean checkIsOdd(int value, String name) {
		if (name == null) {
			throw new IllegalArgumentException("name can't be null.");
		}
		// The test is != 0 rather than == 1 because -3 % 2 is -1; a test against 1 would reject
		// negative odd values.
		if (!(value % 2 != 0)) {
			throw new IllegalArgumentException(name + " must be odd.");
		}
		return true;
	}
	
	
	
	/**
	 * Check that it is executed within the EDT (Event Dispatch Thread) a.k.a Swing Thread.
	 * @return true if the operation is executed within the EDT 
	 * @exception RuntimeException if not executed within the EDT.
	 */
	public static boolean checkIsInEDT() {
		if (!SwingUtilities.isEventDispatchThread()) {
			throw new RuntimeException("Invocation must be done in Event Dispatch Thread (Swing Thread).");
		}
		return true;
	}
	
	
	/**
	 * Check that the operation is not executed within the EDT (Event Dispatch Thread) a.k.a Swing Thread.
	 * @return true if the operation is not executed within the EDT 
	 * @exception RuntimeException if executed within the EDT.
	 */
	public static boolean checkNotInEDT() {
		if (SwingUtilities.isEventDispatchThread()) {
			throw new RuntimeException("Invocation must be done outside of the Event Dispatch Thread (Swing Thread).");
		}
		return true;
	}
	
	
	/**
	 * Check that invocation isn't done in a invokeAndWait thread.
	 * @return true if not in a invokeAndWait thread.
	 * @throws RuntimeException if in a invokeAndWait.
	 */
	public static boolean checkNotInInvokeAndWait() {
		// The stack includes getStackTrace and this method, so the scan must look past the first
		// frame to find the real callers.
		StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
		if (isInInvokeAndWait(stackElements)) {
			throw new RuntimeException("Invocation can't be done in SwingUtilities#invokeAndWait(Runnable) nor EventQueue#invokeAndWait(Runnable).");
		}
		return true;
	}
	
	/**
	 * Dumps a warning with the stack trace of a thread found in a invokeAndWait.<br/>
	 * If a threads can't be found in a invokeAndWait, the call just return.
	 * @return always true.
	 */
	public static boolean warnIfAThreadIsInInvokeAndWait() {
		Thread threadInInvokeAndWait = getThreadInInvokeAndWait();
		if (threadInInvokeAndWait != null) {
			// A second stack sample is taken here, so the printed trace can differ from the one
			// that matched, and it can be empty if the thread has ended meanwhile.
			StackTraceElement[] stackTraceElements = threadInInvokeAndWait.getStackTrace();
			System.err.println(
					"WARNING : thread " + threadInInvokeAndWait + 
					" is in SwingUtilities#invokeAndWait(Runnable) or EventQueue#invokeAndWait(Runnable).");
			for (int i = 0; i < stackTraceElements.length; ++i) {
				System.err.println(stackTraceElements[i]);
			}
		}
		return true;
	}
	

	
	/**
	 * Check whether a double value != 0.0
	 * @param value
	 * @param name
	 * @return return true if value != 0.0
	 * @throws IllegalArgumentException if value == 0.0
	 */
	public static boolean checkNon0(double value, String name) {
		if (name == null) {
			throw new IllegalArgumentException("name can't be null.");
		}
		// Both 0.0 and -0.0 compare equal to 0.0 and are rejected. NaN passes, because NaN == 0.0
		// is false.
		if (value == 0.0) {
			throw new IllegalArgumentException(name + " must be != 0.");
		}
		return true;
	}
	
	
	/**
	 * Check whether an Object is not null.
	 * @param o Object to check.
	 * @param name Object name.
	 * @return return true if o != null.
	 * @throws IllegalArgumentException if o == null.
	 */
	public static boolean checkNonNull(Object o, String name) {
		if (name == null) {
			throw new IllegalArgumentException("name can't be null.");
		}
		if (o == null) {
			throw new IllegalArgumentException(name + " can't be null.");
		}
		return true;
	}
	
	
	/**
	 * Check that the object is the class type.
	 * @param o Object to check.
	 * @param name Object name.
	 * @param clazz class type.
	 * @return true if it is the type.
	 * @throws IllegalArgumentException if o is not instance of clazz.
	 */
	public static boolean checkInstanceof(Object o, String name, Class<?> clazz) {
		if (name == null) {
			throw new IllegalArgumentException("name can't be null.");
		}
		if (clazz == null) {
			throw new IllegalArgumentException("clazz can't be null.");
		}
		// isInstance is false for null, so a null o is reported as the wrong type rather than as
		// null.
		if (!clazz.isInstance(o)) {
			throw new IllegalArgumentException(name + " must be of type " + clazz.getName() + ".");
		}
		return true;
	}


	/**
	 * Find a thread currently in a invokeAndWait.
	 * @return the first thread found in a invokeAndWait, or null if none.
	 */
	public static Thread getThreadInInvokeAndWait() {
		Thread res = null;
		// Takes a snapshot of every live thread, including the caller, so the result can be the
		// current thread when it is itself inside invokeAndWait.
		Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
		// The map has no defined order, so when several threads are in invokeAndWait, which one is
		// returned is not fixed between calls.
		for (Map.Entry<Thread, StackTraceElement[]> entry : allStackTraces.entrySet()) {
			StackTraceElement[] stackTraceElements = entry.getValue();
			if (isInInvokeAndWait(stackTraceElements)) {
				res = entry.getKey();
				break;
			}
		}
		return res;
	}
	
	
	private static boolean isInInvokeAndWait(StackTraceElement[] stackTraceElements) {
		// Runs only when assertions are enabled; the assert keeps the cost of scanning for nulls
		// out of normal runs, and the check itself always returns true, so the assert never fails
		// on its own.
		assert checkDoNotContainNullValue(stackTraceElements, "stackTraceElements");
		
		boolean isInInvokeAndWait = false;
		//-- Class of last stack element is getStackTrace() => ignore base index 0.
		for (int i = 1; i < stackTraceElements.length; ++i) {
			StackTraceElement stackElement = stackTraceElements[i];
			String className = stackElement.getClassName();
			// The match is on the EventQueue class name and the method name only, so a call
			// through SwingUtilities.invokeAndWait is found because it delegates to
			// EventQueue.invokeAndWait, which appears deeper in the stack.
			if (EventQueue.class.getName().equals(className) &&
					"invokeAndWait".equals(stackElement.getMethodName())) {
				isInInvokeAndWait = true;
				break;
			}
		}
		return isInInvokeAndWait;
	}
	
	
	/**
	 * Check that a double is a real value.
	 * @param value double value.
	 * @param name variable name.
	 * @return true if the double is a real.
	 * @throws IllegalArgumentException if value is NaN or infinite, not a real value.
	 */
	public static boolean checkReal(double value, String name) {
		if (name == null) {
			throw new IllegalArgumentException("name can't be null.");
		}
		if (Double.isNaN(value)) {
			throw new IllegalArgumentException(name + " can't be NaN.");
		}
		// These two comparisons together reject both infinities; Double.isInfinite would do the
		// same check in one call.
		if (value == Double.NEGATIVE_INFINITY) {
			throw new IllegalArgumentException(name + " can't be Double.NEGATIVE_INFINITY.");
		}
		if (value == Double.POSITIVE_INFINITY) {
			throw new IllegalArgumentException(name + " can't be Double.POSITIVE_INFINITY.");
		}
		return true;
	}
	
	
	/**
	 * Check that a collection contains only instances of a given type.
	 * @param values Values to check.
	 * @param type Type of expected instances.
	 * @return true if all instances are the good type.
	 * @throws IllegalArgumentException if one value is not the expected type.
	 */
	public static <V> boolean checkInstancesOfType(
			Iterable<V> values, Class<? extends V> type) {
		// Unlike the other checks, there is no null test on values or type; a null element fails
		// because isInstance(null) is false.
		int i = 0; 
		for (V value : values) {
			if (!type.isInstance(value)) {
				throw new IllegalArgumentException("values[" + i + "] must be of type " + type + ".");
			}
			++i;
		}
		return true;
	}
	
	
	/**
	 * Check that each dimensions have the same size.
	 * @param grid boolean grid.
	 * @return true if the grid is rectangular
	 * @throws IllegalArgumentException if the grid is not rectangular.
	 */
	public static boolean checkGridRectangular(boolean[][] grid, String gridName) {
		if (gridName == null) {
			throw new IllegalArgumentException("gridName can't be null.");
		}
		
		if (grid == null) {
			throw new IllegalArgumentException(gridName + " can't be null.");
		}
		// An empty grid, or one with a single row, passes. A null row throws NullPointerException
		// instead of IllegalArgumentException, and the message uses "grid" rather than gridName.
		int iCount = grid.length;
		for (int i = 1; i < iCount; ++i) {
			if (grid[i].length != grid[0].length) {
				throw new IllegalArgumentException(
						"grid[" + i + "].length (" + grid[i].length + 
						") must be == to grid[0].length (" + grid[0].length + ").");
			}
		}
		return true;
	}
	
	
	/**
	 * Check that each dimensions have the same size.
	 * @param grid int grid.
	 * @return true if the grid is rectangular
	 * @throws IllegalArgumentException if the grid is not rectangular.
	 */
	public static boolean checkGridRectangular(int[][] grid, String gridName) {
		if (gridName == null) {
			throw new IllegalArgumentException("gridName can't be null.");
		}
		
		if (grid == null) {
			throw new IllegalArgumentException(gridName + " can't be null.");
		}
		// Same rules as the boolean version: zero or one row passes, and a null row raises
		// NullPointerException.
		int iCount = grid.length;
		for (int i = 1; i < iCount; ++i) {
			if (grid[i].length != grid[0].length) {
				throw new IllegalArgumentException(
						"grid[" + i + "].length (" + grid[i].length + 
						") must be == to grid[0].length (" + grid[0].length + ").");
			}
		}
		return true;
	}
	
	
	/**
	 * Check that each dimensions have the same size.
	 * @param grid double grid.
	 * @return true if the grid is rectangular
	 * @throws IllegalArgumentException if the grid is not rectangular.
	 */
	public static boolean checkGridRectangular(double[][] grid, String gridName) {
		if (gridName == null) {
			throw new IllegalArgumentException("gridName can't be null.");
		}
		
		if (grid == null) {
			throw new IllegalArgumentException(gridName + " can't be null.");
		}
		// Same rules as the boolean version: zero or one row passes, and a null row raises
		// NullPointerException.
		int iCount = grid.length;
		for (int i = 1; i < iCount; ++i) {
			if (grid[i].length != grid[0].length) {
				throw new IllegalArgumentException(
						"grid[" + i + "].length (" + grid[i].length + 
						") must be == to grid[0].length (" + grid[0].length + ").");
			}
		}
		return true;
	}
	
}
