package fr.m2m.capture.application;

import static org.junit.Assert.assertEquals;

import fr.m2m.hal.IHAL;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.pelnenia.impact.core.AppPropertiesManager;
import fr.pelnenia.impact.core.SimulationProperties;
import m2m.capture.PlatformTools.EnumMuxSimul;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;

/**
 * The simulated system picked in the home screen's platform selection popup is saved to the
 * simulation file, and the HAL created at the next start comes up as that system, so the popup
 * finds it already selected.
 */
public class SimulatedPlatformRestartTest {

    /**
     * Built only to find the simulation file path; the GEKKO_EMU, C and MUX_64x64 arguments are
     * not what the test checks.
     */
    private final AppPropertiesManager properties = new AppPropertiesManager(
            new File(System.getenv("GEK_APP_HOME"), "cfg/application.properties"), false,
            EnumPlatform.GEKKO_EMU, IPlatformProperties.Revision.C, EnumMuxUS.MUX_64x64);
    private final File simulationFile = new File(properties.getSimulationFile());
    private final String sessionId = System.getProperty("CAP_SESSION_ID");

    /** The HAL as the program creates it at start (not in viewer mode). */
    private IHAL startHAL() throws Exception {
        // createHAL is private and static: reflection with setAccessible reaches it, and the null
        // target suits a static method.
        final Method createHAL = CaptureApplication.class.getDeclaredMethod("createHAL", File.class, boolean.class);
        createHAL.setAccessible(true);
        return (IHAL) createHAL.invoke(null, new File(System.getenv("GEK_APP_HOME"), "cfg/application.properties"), false);
    }

    @After
    public void restore() throws Exception {
        // Removes the saved choice, then starts a HAL again so later tests do not see the
        // simulated system chosen here.
        simulationFile.delete();
        startHAL();
        // The session id is cleared only when this test set it, leaving an id set from outside in
        // place.
        if (sessionId == null)
            System.clearProperty("CAP_SESSION_ID");
    }

    @Test
    public void platformChosenInThePopupIsTheOneAfterTheReboot() throws Exception {
        // A session id is set only when none is set already.
        if (sessionId == null)
            System.setProperty("CAP_SESSION_ID", "1");
        // As the popup's Ok does before it reboots.
        final SimulationProperties simulationProperties = new SimulationProperties();
        simulationProperties.setHwIdRaw(EnumMuxSimul.MANTIS_16x64.getHwIdRaw());
        // The parent folder may not exist yet, and save needs it.
        simulationFile.getParentFile().mkdirs();
        simulationProperties.save(simulationFile);

        final IHAL hal = startHAL();
        // The HAL started after the save comes up as the saved system, not as the one in the
        // properties above.
        assertEquals(EnumPlatform.MANTIS_EMU, hal.getPlatform());
        assertEquals(EnumMuxSimul.MANTIS_16x64, EnumMuxSimul.getFromPlatform(hal.getPlatform(), hal.getMuxUS()));
    }
}
