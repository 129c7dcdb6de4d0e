package fr.pelnenia.impact.presenter.controle.acquisition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import fr.pelnenia.impact.application.CaptureAppFactory;
import fr.pelnenia.impact.application.LaunchApp;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFile;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.main.UiImpactPr;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.junit.Assume;
import org.junit.Test;

import priroVio.gui.tools.ACVPresenter;

/**
 * On the acquisition screen of an application made from the plain pulse-echo wizard (second JVM,
 * as AcquisitionScreenOpenTest), the settings bar shows a delay and a range in distance (the
 * salvo emits from the wizard's probe, whose wedge converts times to soundpath), and with one shot
 * per trigger the displayed trigger rate (Hz) is the salvo's PRF.
 */
public class AcquisitionSettingsValuesTest {

    private static final String VALUES = "AcquisitionSettingsValuesTest:";

    @Test(timeout = 240000)
    public void settingsBarShowsDistancesAndTheTriggerRateIsThePrf() throws Exception {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        final Path tmp = Files.createTempDirectory("capture-acq-values");
        final String javaHome = System.getProperty("java.home");
        final ProcessBuilder builder = new ProcessBuilder(javaHome + "/bin/java",
                "--add-exports", "java.desktop/com.sun.media.sound=ALL-UNNAMED",
                "-Djava.util.logging.manager=fr.pelnenia.impact.application.logging.CaptureLogManager",
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-cp", System.getProperty("java.class.path"), AcquisitionSettingsValuesTest.class.getName());
        final Map<String, String> env = builder.environment();
        env.put("GEK_APP_HOME", new File("repository").getAbsolutePath());
        env.put("GEK_CAPTURE_REPOSITORY_EXTERNAL", tmp.resolve("repository").toString());
        env.put("GEK_LOG_HOME", tmp.resolve("log").toString());
        env.put("CIVA_RESOURCES", tmp.resolve("civa").toString());
        env.put("CAP_SESSION_ID", "1");
        env.put("LD_LIBRARY_PATH", javaHome + "/lib");
        builder.redirectErrorStream(true);

        final Process process = builder.start();
        String values = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while (values == null && (line = reader.readLine()) != null) {
                values = line.startsWith(VALUES) ? line.substring(VALUES.length()).trim() : null;
            }
        } finally {
            process.destroyForcibly();
        }
        assertNotNull("acquisition screen values printed", values);
        final String[] v = values.split(" ");
        assertTrue("delay " + v[0], Double.isFinite(Double.parseDouble(v[0])));
        assertTrue("range " + v[1], Double.isFinite(Double.parseDouble(v[1])));
        assertEquals("trigger rate (Hz) against the PRF", Double.parseDouble(v[3]), Double.parseDouble(v[2]), 1);
    }

    /** The second JVM: application from the wizard, Inspection step, then the displayed values. */
    public static void main(final String[] args) throws Exception {
        LaunchApp.main(new String[] { CaptureAppFactory.class.getName() });
        final FrameImpact[] frame = new FrameImpact[1];
        waitUntil(() -> {
            final Object f = LaunchApp.getApplication().getFrame();
            frame[0] = f instanceof FrameImpact && LaunchApp.isGuiReady() && ((FrameImpact) f).getUiImpact().getUiAccueil().isShowing() ? (FrameImpact) f : null;
            return frame[0] != null;
        });
        final File wizard = new File("repository/wizards/Plain PE.capture_wiz").getAbsoluteFile();
        final String name = "Plain" + ApplicationImpactDataFileController.EXTENSION;
        final File app = new File(LaunchApp.getApplication().getAppProperties().getApplicationRepository().getExternalPath(), name);
        SwingUtilities.invokeAndWait(() -> {
            ACVPresenter.getPresenter(UiImpactPr.class).getCursorNodeManager().setModelMode(ModelMode.Acquisition_Enregistrement);
            LaunchApp.getApplication().createApplicationFromWizard(new WizardImpactDataFile(wizard), app);
            ACVPresenter.getUiPresenter(frame[0].getUiImpact().getUiAccueil(), UiAccueilPr.class)
                    .launchAppFromWizard(new ApplicationImpactDataFileEntry(app), EnumNavigationMenu.EQUIPMENT, name);
        });
        waitUntil(() -> DefaultContext.getGlobalContext().getImpactNode().getValue() != null
                && frame[0].getUiImpact().getLayeredPane().getCurrentKey() == EnumNavigationMenu.EQUIPMENT);
        SwingUtilities.invokeAndWait(() -> DefaultContext.getGlobalContext().getModelModeNode().setValue(ModelMode.Acquisition_Enregistrement));
        EventBus.publish("Inspection", null);
        final UiAcquisitionDepart screen = frame[0].getUiImpact().getUiAcquisitionDepart();
        // The rate shows once the device has worked out the timing of the settings.
        waitUntil(() -> screen.isShowing() && DefaultContext.getGlobalContext().getAcquisitionInformationNode().getValue() != null
                && screen.getLblSpeed().getText() != null && screen.getLblSpeed().getText().matches("[0-9.,\\s]+"));
        final String[] out = new String[1];
        SwingUtilities.invokeAndWait(() -> out[0] = VALUES + " " + screen.getDelayField().getValue() + " " + screen.getDepthField().getValue()
                + " " + screen.getLblSpeed().getText().replaceAll("[^0-9.]", "")
                + " " + DefaultContext.getGlobalContext().getCurrentRafaleNode().getRafaleParamAcqNode().getPRFNode().getValue());
        System.out.println(out[0]);
        System.out.flush();
        Runtime.getRuntime().halt(0);
    }

    private static void waitUntil(final BooleanSupplier done) throws Exception {
        final long deadline = System.currentTimeMillis() + 90000;
        final boolean[] ok = new boolean[1];
        while (!ok[0] && System.currentTimeMillis() < deadline) {
            SwingUtilities.invokeAndWait(() -> ok[0] = done.getAsBoolean());
            Thread.sleep(200);
        }
        if (!ok[0]) {
            Runtime.getRuntime().halt(1);
        }
    }
}
