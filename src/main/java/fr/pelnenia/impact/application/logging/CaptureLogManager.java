/*
 * Replaces the JDK log manager so that lookups by name are routed to a fixed set of file-backed
 * loggers. readConfiguration builds the four loggers, all rooted at the GEK_LOG_HOME directory,
 * and getLogger hands them out. Until readConfiguration has run, the logger fields are null.
 */
package fr.pelnenia.impact.application.logging;

import java.io.IOException;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public final class CaptureLogManager extends LogManager {
    private CaptureLogger captureLogger;
    private BartLogger bartLogger;
    private SDTLogger sdtLogger;
    private HALPPELogger halppeLogger;

    private final String HTTP_SERVER = "com.sun.net.httpserver";

    /**
     * The null name and any unknown name resolve to captureLogger. The exceptions are names JDK
     * components register for themselves, which keep their own loggers.
     */
    @Override
    public Logger getLogger(String name) {
        if (name == null) {
            // root
            return (captureLogger);
        }

        // Names are lowercased first, so "Bart" and "BART" both give bartLogger, and "HALPPE"
        // matches "halppe".
        switch (name.toLowerCase()) {
            case "bart":
                return (bartLogger);
            case "sdt":
                return (sdtLogger);
            case "com.sun.net.httpserver":
            case "javax.management.remote.misc":
            case "javax.management.remote.rmi":
                // use default logger
                return (super.getLogger(name));
            case "halppe":
                return (halppeLogger);
            default:
                // A logger registered under this very name (a JDK system logger) is handed back, as
                // LogManager.demandSystemLogger merges the one it demands again with it.
                Logger registered = name.isEmpty() ? null : super.getLogger(name);
                return (registered != null ? registered : captureLogger);
        }
    }

    @Override
    public void readConfiguration() throws IOException, SecurityException {
        // The parent's configuration is loaded first. Each call then creates fresh instances that
        // replace the previous ones, all using the same directory.
        super.readConfiguration();

        captureLogger = new CaptureLogger(System.getenv("GEK_LOG_HOME"));
        bartLogger = new BartLogger(System.getenv("GEK_LOG_HOME"));
        sdtLogger = new SDTLogger(System.getenv("GEK_LOG_HOME"));
        halppeLogger = new HALPPELogger(System.getenv("GEK_LOG_HOME"));
    }
    
}
