/*
 * Logger that writes timestamped messages to HALPPE.log in the given directory, using
 * DefaultLogger.
 */
package fr.pelnenia.impact.application.logging;

final class HALPPELogger extends DefaultLogger {

	public HALPPELogger(String logDirPath) {
		super(logDirPath, "HALPPE");
	}    
}
