/*
 * Logger that writes timestamped messages to bart.log in the given directory, using
 * DefaultLogger's file handler.
 */
package fr.pelnenia.impact.application.logging;

final class BartLogger extends DefaultLogger {

	public BartLogger(String logDirPath) {
		super(logDirPath, "bart");
	}    
}
