/*
 * Prints to standard error only when the DEBUG system property is "true" (case ignored), read once
 * on the first call.
 */
package fr.pelnenia.common.util;

public class DebugUtil {

	private static Boolean isDebugMode = null;

	public static void err(String s) {

		if (isDebugMode == null) {
			String d = System.getProperty("DEBUG");
			isDebugMode = d != null ? Boolean.valueOf(d) : false;
		}

		if (isDebugMode) {
			System.err.println(s);
		}
	}
}
