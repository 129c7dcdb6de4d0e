package fr.pelnenia.impact.application.logging;

import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

/**
 * Writes the application's log records to the standard output, each record flushed at once.
 */
final class CaptureConsoleHandler extends StreamHandler {

    public CaptureConsoleHandler() {
        super(System.out, new SimpleFormatter());
    }

    @Override
    public synchronized void publish(LogRecord record) {
        super.publish(record);
        // Each record is flushed, so it appears on the console at once.
        flush();
    }

    /** Flushes without closing the standard output. */
    @Override
    public synchronized void close() {
        flush();
    }
}
