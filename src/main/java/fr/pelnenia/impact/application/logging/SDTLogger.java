/*
 * Logger that writes timestamped messages to SDT.log in the given directory, using DefaultLogger.
 */
package fr.pelnenia.impact.application.logging;

final class SDTLogger extends DefaultLogger {

	public SDTLogger(String logDirPath) {
		super(logDirPath, "SDT");
	}    
}
