/*
 * Gathers logging helpers: compile-time switches for optional logs, stderr line printers, a
 * stopwatch, number and time formatters, and throttled error reporting. Each printed line starts
 * with a prefix naming the class, method and line of the code that called the printer, found
 * through StackWalker by reflection when the runtime has it and through a Throwable stack trace
 * otherwise. The static block picks that path once, at class load. Conditional errors print only
 * their first occurrence and keep a per-title count until a reset prints the total and clears it.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.impact.core.utils.maths.MathUtil;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Stream;


public class LogSettings {
	/**
	 * Compile-time constants: code guarded by an if on a false switch is dropped by the compiler,
	 * so changing one requires recompiling the classes that test it.
	 */
	public static final boolean LOG_ENTRY_LEAVE_PR = false;
	public static final boolean LOG_PRESENTER_LEAVING_PR = false;
	public static final boolean LOG_INSTALL_PR = false;
	public static final boolean LOG_NODE = false;
	public static final boolean LOG_NODE_SAVE_UNDO = false;
	public static final boolean LOG_POJO_STATE = false;
	public static final boolean LOG_POJO_MODIFIED_PROPERTY = false;
	public static final boolean LOG_IMAGE_PROVIDER = false;
	public static final boolean LOG_SYNCHRO_LISTENER = false;
	public static final boolean LOG_APANEL_ADD_FIELD = false;
	public static final boolean LOG_BUFFER_ALLOCATION = false;
	public static final boolean LOG_BEANWRAPPER_INFO = false;
	public static final boolean LOG_CIVALIB_CSV = false;
	public static final boolean LOG_ANIMATION = false;
	public static final boolean LOG_SCHEDULER_BASIC = false;
	public static final boolean LOG_SCHEDULER_ADVANCED = false;
	public static final boolean LOG_SCHEDULER_TIMEOUT = false;
	public static final boolean LOG_ASCAN_PRESENTER = false;
	public static final boolean LOG_CREATION_RELECTURE_VIEW = false;
	public static final boolean LOG_SETTINGS = false;
	public static final boolean LOG_SETTINGS_GAIN = false;
	public static final boolean LOG_VALIDATOR = false;
	public static final boolean LOG_DISPLAY_LAWS = false;
	public static final boolean LOG_START_STOP_ACQ_NODE = false;
	public static final boolean LOG_ACOALESCENT_NODE_INVALIDATION = false;
	public static final boolean LOG_NATIVE_NODE_INVALIDATION = false;
	public static final boolean LOG_IMMUTABLE_MODEL_IMPACT = false;
	public static final boolean LOG_COMPUTATION = false;
	public static final boolean LOG_ACQUISITION_MANAGER = false;
	public static final boolean LOG_PRESENTER_WARNING = false;
	public static final boolean LOG_LAYOUTS_WIZARD_INFO = false;
	public static final boolean LOG_GUI_CONSTRAINTS = false;
	public static final boolean LOG_CANCEL_PROCEDURES = false;
	public static final boolean LOG_INSPECTION_LOADING_TIME = false;
	public static final boolean LOG_AVG_COMPUTING = false;
	public static final boolean LOG_FRAME_FLAGS = false;
	public static final boolean LOG_CODER_MIN_MAX = false;
	public static final boolean LOG_HEADER_TRAME_RELECTURE = false;
	public static final boolean LOG_FIR_FREQUENCY = false;
	public static final boolean LOG_FRAME_PORJECTION_GRID = false;
	public static final boolean LOG_SETTINGS_MAPPING = false;
	public static final boolean LOG_KEYBOARD_SHORTCUT_INFO = false;
	public static final boolean LOG_AVG_INFO = false;
	public static final boolean LOG_ACQUISITION_INFO = false;
	public static final boolean LOG_HW_CALIB_LINEARIZATION_INFO = true;


	// StackWalker (Java 9+) accessed by reflection; falls back to the Java 8 stack access when absent
	private static boolean java9;
	private static Class<?> stackWalkerClass;
	private static Method instanceMethod;
	private static Method walkMethod;
	private static Class<?> stackFrameClass;
	private static Method classNameMethod;
	private static Method methodNameMethod;
	private static Method lineNumberMethod;

	static {
		// NB : could not make use of the StackWalker in java9 class directly because we must write code targeting java8.
		try {
			// Loading this class succeeds only on Java 9 or later; on Java 8 the
			// ClassNotFoundException leads to the fallback branch.
			stackWalkerClass = Class.forName("java.lang.StackWalker");
			instanceMethod = stackWalkerClass.getMethod("getInstance", Set.class, int.class);
			walkMethod = stackWalkerClass.getMethod("walk", Function.class);
			stackFrameClass = Class.forName("java.lang.StackWalker$StackFrame");
			classNameMethod = stackFrameClass.getMethod("getClassName");
			methodNameMethod = stackFrameClass.getMethod("getMethodName");
			lineNumberMethod = stackFrameClass.getMethod("getLineNumber");
			java9 = true;
		} catch (ClassNotFoundException e) {
			stackWalkerClass = null;
			instanceMethod = null;
			walkMethod = null;
			stackFrameClass = null;
			classNameMethod = null;
			methodNameMethod = null;
			lineNumberMethod = null;
			java9 = false;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}


	// Common Errors declaration
	public static final String ERR_SETTINGS_STATUS     = "Settings: Frame with bad settings id";

	public static final String ERR_SCHEDULER_TIMEOUT   = "Scheduler: Resfresh period";

	public static final String ERR_SATURATION_CONTEXT  = "Saturation: Context";

	public static final String ERR_UNBINDED_DEP  = "NodeBinding: Try to unbind an unbinded dependency";

	/**
	 * Error title to occurrence count since the last reset; a plain HashMap, touched only from the
	 * synchronized printLnCond and resetCond methods.
	 */
	private static final Map<String, Integer> mapErrCond = new HashMap<>();

	// ChronoFacility
	public static Chrono chrono = new Chrono();

	/**
	 * Stopwatch on System.nanoTime: call start, then stop, then read the delta; reading before
	 * stop uses whatever t1 holds, zero for a new instance.
	 */
	public static class Chrono {

		public void start() {
		    this.t0 = getTime();
		}

		public void stop() {
		    this.t1 = getTime();
		}

		public double getDeltaMs(){
			return LogSettings.Chrono.getDeltaMs(this.t0,this.t1);
		}

		/**
		 * Nanoseconds to milliseconds: t_0=1000000 and t_1=3500000 give 2.5.
		 */
		private static double getDeltaMs(long t_0,long t_1) { 
			return (t_1-t_0)/1000000.0;
		}

		public String getDeltaMsStr() {
			return formatter.format(getDeltaMs());
		}

		/**
		 * With prefix "Load" and 1234.56 ms this yields "Load (Duration: 1 234.6ms)".
		 */
		public String getDeltaMsStr(String prefix) {
			return prefix + " (Duration: " + formatter.format(getDeltaMs()) + "ms)";
		}

		public static String formatDeltaMs(long t_0, long t_1, String prefix) {
			return formatDeltaMs(getDeltaMs(t_0, t_1), prefix);
		}

		public static String formatDeltaMs(double deltaMs, String prefix) {
			return prefix + " (Duration: " + formatter.format(deltaMs) + "ms)";
		}

		public static long getTime() {
		    return System.nanoTime();
		}

		private long t0;
		private long t1;
		/**
		 * US symbols give a dot as decimal separator; the static block below replaces the grouping
		 * comma with a space, and one decimal is always shown.
		 */
		private static final DecimalFormat formatter = new DecimalFormat("#,##0.0", DecimalFormatSymbols.getInstance(Locale.US));

		static {
			DecimalFormatSymbols dfs = formatter.getDecimalFormatSymbols();
			dfs.setGroupingSeparator(' ');
			formatter.setDecimalFormatSymbols(dfs);
		}
	}

    private static DecimalFormat byteSizeFormatter;

    static {
        // Grouping is turned on in threes; unlike the stopwatch formatter, its symbols come from
        // the default locale.
        byteSizeFormatter = new DecimalFormat("# ###");
        byteSizeFormatter.setGroupingUsed(true);
        byteSizeFormatter.setGroupingSize(3);
    }

	public static String convertByteSizeToString(long byteSize) {
		return byteSizeFormatter.format(byteSize);
	}

	/**
	 * Start time of the Java virtual machine, in milliseconds since the epoch.
	 */
	public static long getJavaStartUpTimestamp() {
		return ManagementFactory.getRuntimeMXBean().getStartTime();
	}

	/**
	 * A time in milliseconds since the epoch as an ISO 8601 date and time with the local offset.
	 */
	public static String convertToIso8601(long timestampMs) {
		return OffsetDateTime.ofInstant(Instant.ofEpochMilli(timestampMs), ZoneId.systemDefault()).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
	}

	/**
	 * As printLn, with the current time written in ISO 8601 instead of milliseconds.
	 */
	public static final void printLnIso(String info) {
		// A semicolon separates the timestamp from the prefix, as in printLn; level 2 makes the
		// prefix name the caller of printLnIso.
		System.err.println(convertToIso8601(System.currentTimeMillis()) + ";" + getLogPrefix(2) + info);
	}

	public static final String getLogPrefix() {
		// Level 2 here makes the prefix name the caller of getLogPrefix().
		return getLogPrefix(2);
	}

	public static final void printLn(String info) {
		System.err.println(System.currentTimeMillis() + ";" + getLogPrefix(2) + info);
	}

	/**
	 * The +1 counts this method's own frame. From printLn, level 2 becomes 3, and in
	 * getLogPrefix_Java8 frame 0 is getLogPrefix_Java8, 1 is getLogPrefix, 2 is printLn and 3 is
	 * printLn's caller.
	 */
	public static final String getLogPrefix(int level) {
		if (java9) {
			return getLogPrefix_Java9(level + 1);
		} else {
			return getLogPrefix_Java8(level + 1);
		}		
	}

	public static final String getLogPrefix_Java8(int level) {
		// The stack must be deeper than level, or the index is out of bounds; only the simple
		// class name is kept, "Foo" from "a.b.Foo".
		StackTraceElement e = new Throwable().getStackTrace()[level];
		String classNameFull = e.getClassName();
		String className = classNameFull.substring(classNameFull.lastIndexOf('.') + 1);
		return "[" + className + "." + e.getMethodName() + " (L" + e.getLineNumber() + ")] : ";
	}

	public static final String getLogPrefix_Java9(int level) {
		try {
			// The second argument is the depth estimate for getInstance; with no options,
			// reflection frames are hidden from the walk. Unlike the Java 8 path, the class name
			// keeps its package, and getLineNumber's int comes back boxed as an Integer.
			Object stackWalker = instanceMethod.invoke(null/*static method*/, Collections.emptySet(), level + 1);
			Function<Stream<?>, ?> filter = s -> s.skip(level).findFirst().orElse(null);
			Object stackFrame = walkMethod.invoke(stackWalker, filter);

			String className = (String) classNameMethod.invoke(stackFrame);
			String methodName = (String) methodNameMethod.invoke(stackFrame);
			Integer lineNumber = (Integer) lineNumberMethod.invoke(stackFrame);
			return "[" + className + "." + methodName + " (L" + lineNumber + ")] : ";
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Frame 0 of this trace is getStack itself, which is why entries are shifted by one and the
	 * array has one slot fewer; unavailable line numbers show as negative.
	 */
	public static String[] getStack() {
		Throwable t = new Throwable();
		t.fillInStackTrace();
		StackTraceElement[] stackTrace = t.getStackTrace();

		String[] stack = new String[stackTrace.length - 1];
		for (int i : MathUtil.range(1, stackTrace.length - 1)) {
			StackTraceElement stackTraceElement = stackTrace[i];
			stack[i - 1] = String.format("at %s(%s:%s)", stackTraceElement.getMethodName(), stackTraceElement.getFileName(), stackTraceElement.getLineNumber());
		}
		return stack;
	}

	/**
	 * Elements are appended in their string form, nulls as "null"; a call with a single String
	 * resolves to printLn(String) instead.
	 */
	public static final void printLn(Object... infos) {
		final StringBuilder sb = new StringBuilder();
		sb.append(getLogPrefix(2));
		for (Object s : infos) {
			sb.append(s);
		}

		System.err.println(System.currentTimeMillis() + ";" + sb.toString());
	}

	/**
	 * Prints only the first occurrence of a title since its last reset, and later calls just
	 * count: three calls with ERR_SCHEDULER_TIMEOUT print one line and leave the count at 3.
	 */
	public static final synchronized void printLnCond(String errTitle, String errDescription ) {
	    int count = 0;
	    if (mapErrCond.containsKey(errTitle)) {
	    	count = mapErrCond.get(errTitle);
	    }

    	if (count == 0) {
    		System.err.println(getLogPrefix(2) + errTitle + " [KO] " + errDescription);
    	}
		count++;
		mapErrCond.put(errTitle, count);
	}

	public static final synchronized void resetCond(String errTitle) {
	    // Reports the condition as recovered, with OK.
	    resetCond(errTitle, true);
	}

	/**
	 * If errors were counted, prints the title, OK or KO from status and the count, such as "[OK]
	 * (error count=3)"; the count is then set to 0 even when nothing was printed, so the next
	 * printLnCond prints again.
	 */
	public static final synchronized void resetCond(String errTitle, boolean status) {
	    int count = 0;
	    if (mapErrCond.containsKey(errTitle)) {
	    	count = mapErrCond.get(errTitle);
	    }
		if (count>0) {
			System.err.println(getLogPrefix(2) + errTitle + " [" + (status?"OK":"KO") + "] (error count=" + count + ")");
	    }
		mapErrCond.put(errTitle, 0);
	}

}
