/*
 * Formatter that writes only messages starting with "[REPLAY_AUTOTEST]". It strips that prefix and
 * ends each line with the system line separator. Every other message becomes an empty string.
 */
package fr.pelnenia.impact.application.logging;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class ReplayCarnetLogFormatter extends Formatter {
    public static final String PREFIX = "[REPLAY_AUTOTEST]";
    
    private final String lineSeparator;
    
    public ReplayCarnetLogFormatter() {
        lineSeparator = System.lineSeparator();
    }

    @Override
    public synchronized String format(LogRecord record) {
        // Get message
        String message = record.getMessage();
        
        if (message.startsWith(PREFIX)) {
            // Return without replay autotest prefix
            return  message.substring(0, message.length()).concat(lineSeparator).substring(PREFIX.length());
        } else {
            return "";
        }
    }
}
