/*
 * Entry point of an automated GUI replay. main installs a request service and a session id,
 * initialises the application from the factory name in args[0], starts the GUI, and waits for the
 * splash screen and for readiness. It then replays the log file named by the CARNET_LOG system
 * property through AGui.executeCarnetLog. On failure it writes selected exception messages into
 * resultErrInfo.exec in the log directory and rethrows.
 */
package test.fonctionnel;

import com.sun.jna.platform.win32.Kernel32;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.LaunchApp;
import fr.pelnenia.impact.swing.RequestServiceProvider;
import fr.m2m.capture.CaptureRelevantMessageRuntimeException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

import test.fonctionnel.application.AGui;
import test.fonctionnel.application.RequestService;
import test.fonctionnel.exception.base.AutoTestException;

public class CaptureAutoTest extends AGui {

    public CaptureAutoTest(final String appFactory) {
        LaunchApp.initialize(appFactory);
    }

    public void launchTest(final String carnetFullname) {
        LaunchApp.launchGUI();
        waitUntilSplashEnd();

        // wait for gui ready
        try {
            // Polls every 500 ms with no upper limit; an interrupt is turned into an unchecked
            // exception.
            while (!LaunchApp.isGuiReady()) {
                Thread.sleep(500);
            }
        } catch (final InterruptedException e) {
            throw new RuntimeException(e);
        }

        executeCarnetLog(carnetFullname);

    }

    public static void main(final String[] args) {
        RequestServiceProvider.initInstance(new RequestService());

        // An inherited CAP_SESSION_ID is copied into the system properties. Otherwise a random
        // UUID is stored both there and in the process environment through the Win32
        // SetEnvironmentVariable call, since System.getenv offers no way to set variables.
        if (System.getenv("CAP_SESSION_ID") != null) {
            // session id already defined in the environment
            System.setProperty("CAP_SESSION_ID", System.getenv("CAP_SESSION_ID"));
        } else {
            // no session id defined: create one
            final String sessionId = UUID.randomUUID().toString();
            System.setProperty("CAP_SESSION_ID", sessionId);
            Kernel32.INSTANCE.SetEnvironmentVariable("CAP_SESSION_ID", sessionId);
        }

        final CaptureAutoTest autoTest = new CaptureAutoTest(args[0]);
        File resultFile = new File(GekkoUtil.getApplication().getAppProperties().getLogDirPath(),
                "resultErrInfo.exec");
        // A result file left by an earlier run is removed, so a file present afterwards comes from
        // this run's failure.
        if (resultFile.exists()) {
            resultFile.delete();
        }
        try {
            autoTest.launchTest(System.getProperty("CARNET_LOG"));
        } catch (final Throwable t) {
            /*
             * Only messages of AutoTestException and CaptureRelevantMessageRuntimeException are reported
             */
            Throwable tmp = t;
            String msg = "";
            // The first loop keeps only the first AutoTestException message in the cause chain.
            // The second appends the message of every CaptureRelevantMessageRuntimeException,
            // separated by " ### ". For example, an AutoTestException "A" caused by a relevant
            // exception "B" yields "A ### B".
            while (tmp != null) {
                if (tmp instanceof AutoTestException) {
                    msg += tmp.getMessage();
                    break;
                }
                tmp = tmp.getCause();
            }
            tmp = t;
            while (tmp != null) {
                if (tmp instanceof CaptureRelevantMessageRuntimeException) {
                    if (!msg.isEmpty()) {
                        msg += " ### ";
                    }
                    msg += tmp.getMessage();
                }
                tmp = tmp.getCause();
            }
            if (!msg.isEmpty()) {
                try (FileWriter fw = new FileWriter(resultFile);) {
                    fw.write(msg);
                } catch (final IOException e) {
                   e.printStackTrace();
                }
            }

            // Rethrown after the file is written, so main still ends in failure.
            throw t;
        }
    }

}
