/*
 * Root logger that sends every record both to carnet.log and to a console handler. The CARNET_LOG
 * system property chooses the file format. When it is set and not empty, ReplayCarnetLogFormatter
 * keeps only replay lines. Otherwise CarnetLogFormatter keeps only timed command lines. getParent
 * returns null, so records stop at this logger's own handlers.
 */
package fr.pelnenia.impact.application.logging;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;

final class CaptureLogger extends Logger {
    public CaptureLogger(String logDirPath) {
        // The logger has no name and no resource bundle.
        super(null, null);
        
        // An empty CARNET_LOG counts as unset, so it falls through to the normal carnet format.
        if (System.getProperty("CARNET_LOG") != null && !System.getProperty("CARNET_LOG").isEmpty()) {
            addReplayCarnetLogHandler(logDirPath);
        } else {
            addCarnetLogHandler(logDirPath);
        }
        addConsoleLogHandler();
    }

    /**
     * Returning null keeps records from reaching any parent's handlers, so nothing is printed
     * twice through the root.
     */
    @Override
    public Logger getParent() {
        return null;
    }

    private void addConsoleLogHandler() {
        super.addHandler(new CaptureConsoleHandler());
    }
    
    private void addReplayCarnetLogHandler(String logDirPath) {
        try {
            // Create log directory
            File log = new File(logDirPath);
            // The return value of mkdirs is not checked. If the directory cannot be created,
            // FileHandler fails and the IOException is rethrown unchecked.
            if (!log.exists()) {
                log.mkdirs();
            }
            
            // The file is capped at 10,000,000 bytes with a single file that is rotated, and each
            // start overwrites it (append is false).
            Handler carnetLogFileHandler = new FileHandler(new File(log, "carnet.log").getAbsolutePath(), 10000000, 1, false);
            carnetLogFileHandler.setFormatter(new ReplayCarnetLogFormatter());
            super.addHandler(carnetLogFileHandler);

        } catch (SecurityException | IOException e) {
            // A handler failure aborts logger construction, and with it readConfiguration in
            // CaptureLogManager.
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes to the same carnet.log path and with the same limits as the replay variant. Only the
     * formatter differs.
     */
    private void addCarnetLogHandler(String logDirPath) {
        try {
            // Create log directory
            File log = new File(logDirPath);
            if (!log.exists()) {
                log.mkdirs();
            }
            
            // The limit is 10,000,000 bytes, with a single rotating file. Each start overwrites
            // the file, because append is false.
            Handler carnetLogFileHandler = new FileHandler(new File(log, "carnet.log").getAbsolutePath(), 10000000, 1, false);
            carnetLogFileHandler.setFormatter(new CarnetLogFormatter());
            super.addHandler(carnetLogFileHandler);

        } catch (SecurityException | IOException e) {
            throw new RuntimeException(e);
        }
              
    }
}
