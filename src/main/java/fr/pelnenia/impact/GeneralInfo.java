/*
 * Capture resolution read once from system properties at class load, defaulting to 1024 by 768; a
 * non-numeric value makes class initialization fail.
 */
package fr.pelnenia.impact;

public class  GeneralInfo {
	public static int HEIGHT= Integer.parseInt(System.getProperty("Capture.Resolution.Height", "768"));
	public static int WIDTH= Integer.parseInt(System.getProperty("Capture.Resolution.Width", "1024"));
}
