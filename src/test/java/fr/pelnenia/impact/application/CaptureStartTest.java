package fr.pelnenia.impact.application;

import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.util.UUID;

import org.junit.Assume;
import org.junit.Test;

/**
 * Starts the application through its factory as LaunchApp does, on the display CI provides (xvfb),
 * and checks that the main frame shows. Needs GEK_APP_HOME, GEK_CAPTURE_REPOSITORY_EXTERNAL and
 * GEK_LOG_HOME in the environment, as the README's start command sets them.
 */
public class CaptureStartTest {

    @Test(timeout = 180000)
    public void startShowsMainFrame() throws Exception {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        // What LaunchApp.main does before run(), without its Win32 call.
        System.setProperty("CAP_SESSION_ID", UUID.randomUUID().toString());

        LaunchApp.initialize(CaptureAppFactory.class.getName());
        LaunchApp.launchGUI();

        final long deadline = System.currentTimeMillis() + 120000;
        while (!isFrameShowing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(200);
        }
        assertTrue("main frame showing", isFrameShowing());
        // quit() ends with System.exit, which would end the test JVM: the frame is left to the JVM's end.
    }

    private static boolean isFrameShowing() {
        final Object frame = LaunchApp.getApplication().getFrame();
        return frame instanceof Frame && ((Frame) frame).isShowing();
    }
}
