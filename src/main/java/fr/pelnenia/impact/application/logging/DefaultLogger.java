/*
 * Logger base class that writes each record as "millis;message" followed by CRLF to
 * <logFilename>.log under the given directory. The file handler is set up in the constructor, and
 * getParent returns null so records stay with this logger. BartLogger, SDTLogger and HALPPELogger
 * differ only in the file name they pass.
 */
package fr.pelnenia.impact.application.logging;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class DefaultLogger extends Logger {

    public DefaultLogger(String logDirPath, String logFilename) {
        // The logger has no name and no resource bundle.
        super(null, null);
        addFileLogHandler(logDirPath, logFilename);
    }

    /**
     * A null parent keeps records from also reaching the root logger's handlers.
     */
    @Override
    public Logger getParent() {
        return null;
    }

    private void addFileLogHandler(String logDirPath, String logFilename) {
        try {
            // Create log directory
            File log = new File(logDirPath);
            // The result of mkdirs is not checked. A missing directory surfaces as an IOException
            // from FileHandler, which is rethrown unchecked.
            if (!log.exists()) {
                log.mkdirs();
            }

            // Uses the JDK FileHandler defaults.
            Handler carnetLogFileHandler = new FileHandler(new File(log, logFilename + ".log").getAbsolutePath());
            //Sets encoding to utf-8
            carnetLogFileHandler.setEncoding("utf-8");
            carnetLogFileHandler.setFormatter(new Formatter() {
                // One builder per handler, cleared at the start of each format call.
                StringBuilder sb = new StringBuilder();
                @Override
                public String format(LogRecord record) {
                    sb.setLength(0);
                    // The raw message is used, so parameters are not substituted. For example,
                    // time 1700 and message "go" give "1700;go\r\n".
                    sb.append(record.getMillis())
                    .append(";")
                    .append(record.getMessage());
                    // A message that already ends in CRLF gets no second one.
                    if (!record.getMessage().endsWith("\r\n")){
                        sb.append("\r\n");
                    }   
                    return sb.toString();
                }
            });
            super.addHandler(carnetLogFileHandler);

        } catch (SecurityException | IOException e) {
            throw new RuntimeException(e);
        }
    }
}
