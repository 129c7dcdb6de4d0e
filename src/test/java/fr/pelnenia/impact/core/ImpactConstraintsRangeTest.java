package fr.pelnenia.impact.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.m2m.hal.CaptureHalApiProvider;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.presenter.tools.HALHelper;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import priroVio.gui.lang.LocalizationResourceManager;

import java.io.File;

import javax.swing.SwingUtilities;

import m2m.capture.PlatformTools.EnumMuxSimul;

import org.junit.Test;

/**
 * The number validators the equipment screens take from the model facade come from the
 * repository's constraint files (common and platform): for every platform the platform selection
 * offers, and for the conversion tool's, the probe's element count is 1 up to the platform's
 * element channels, and a wedge velocity and a specimen thickness must be above 0.
 */
public class ImpactConstraintsRangeTest {

    private static void checkRanges(final EnumPlatform platform, final IPlatformProperties.Revision revision, final EnumMuxUS mux)
            throws Exception {
        // GEK_APP_HOME must point at the application home that holds cfg/application.properties.
        final AppPropertiesManager properties = new AppPropertiesManager(
                new File(System.getenv("GEK_APP_HOME"), "cfg/application.properties"), false, platform, revision, mux);
        final IHAL hal = CaptureHalApiProvider.getHAL();
        final ImpactModelFacade[] facade = new ImpactModelFacade[1];
        // The facade is built on the event thread. The one-element array carries it out of the
        // lambda.
        SwingUtilities.invokeAndWait(() -> facade[0] = new ImpactModelFacade(properties,
                LocalizationResourceManager.getSingleton().getLangManager(), new HALHelper(hal), hal));
        // The platform constraint file name is the assertion message, so a failure names the file.
        final String name = properties.getConstraintsPlatformSpecificFullFilename();
        // the element channels are the multiplexer's second number (MUX_64x128: 128)
        final int channels = Integer.parseInt(mux.name().substring(mux.name().indexOf('x') + 1));
        final INumberValidator<Integer> elements = facade[0].getNumberValidator(DecMultiLineaire.class, "nbElements", Integer.class);
        // -4 and 0 are below the minimum of 1. channels is the top bound, accepted, and channels +
        // 1 is just above it.
        assertFalse(name, elements.verify(-4));
        assertFalse(name, elements.verify(0));
        assertTrue(name, elements.verify(channels));
        assertFalse(name, elements.verify(channels + 1));
        // A negative wedge velocity is refused. A thickness of 0 is refused because it must be
        // above 0, while 20 is accepted.
        assertFalse(name, facade[0].getNumberValidator(GeometrieSabot.class, "vitesse", Double.class).verify(-100.0));
        assertFalse(name, facade[0].getNumberValidator(Parallelepipede.class, "epaisseur", Double.class).verify(0.0));
        assertTrue(name, facade[0].getNumberValidator(Parallelepipede.class, "epaisseur", Double.class).verify(20.0));
    }

    @Test
    public void everySelectablePlatformGivesTheScreensTheirRanges() throws Exception {
        // Every simulated mux that the platform selection offers is checked.
        for (final EnumMuxSimul simulated : EnumMuxSimul.values()) {
            // the emulated device reports revision A
            checkRanges(simulated.getEnumPlatform(), IPlatformProperties.Revision.A, simulated.getEnumMuxUS());
        }
        // ConvertToWizard's platform
        checkRanges(EnumPlatform.IGUANA_EMU, IPlatformProperties.Revision.C, EnumMuxUS.MUX_64x128);
    }
}
