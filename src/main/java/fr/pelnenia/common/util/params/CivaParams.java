/*
 * Holds process-wide drawing settings in static state: a fixed draw delta of 10 and a
 * background-thread flag, true by default, changeable by any caller.
 */
package fr.pelnenia.common.util.params;

public class CivaParams {

	private static final float DEF_DELTA_DRAW = 10;

	private static boolean useBckThread = true;

	public static float getDeltaDraw() {
		return DEF_DELTA_DRAW;
	}

	public static boolean useBackgroundThread() {
		return useBckThread;
	}

	public static void setUseBackgroundThread(boolean use) {
		useBckThread = use;
	}

}
