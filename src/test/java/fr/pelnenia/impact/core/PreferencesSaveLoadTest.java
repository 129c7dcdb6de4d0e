/*
 * Builds an ImpactModelFacade on the Swing thread for an emulated platform and checks the
 * preferences round trip through the file that AppPropertiesManager names. Values set on the
 * preference nodes and saved must be found again by a second facade; a truncated XML file must
 * give default values. The file is deleted after each test, and the round-trip test also deletes
 * it before starting, so no earlier file changes what is loaded.
 */
package fr.pelnenia.impact.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.m2m.hal.CaptureHalApiProvider;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.pelnenia.impact.presenter.tools.HALHelper;
import priroVio.gui.lang.LocalizationResourceManager;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.uimodel.EnumTimeMode;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The preferences the settings screens edit: saved to Preferences.xml in the external repository
 * on validation and read back by the model facade at the next start; a damaged file gives the
 * factory defaults.
 */
public class PreferencesSaveLoadTest {

    /**
     * GEK_APP_HOME must be set; the platform, revision and multiplexer are fixed, so both tests
     * share the same preferences file path.
     */
    private final AppPropertiesManager properties = new AppPropertiesManager(
            new File(System.getenv("GEK_APP_HOME"), "cfg/application.properties"), false,
            EnumPlatform.SALAMANDER_EMU, IPlatformProperties.Revision.D, EnumMuxUS.MUX_64x128);
    private final File preferencesFile = new File(properties.getPreferencesFile());

    /** The model facade as the program's tools build it, which loads the preferences. */
    private ImpactModelFacade start() throws Exception {
        final IHAL hal = CaptureHalApiProvider.getHAL();
        final ImpactModelFacade[] facade = new ImpactModelFacade[1];
        // The facade is constructed on the event dispatch thread through invokeAndWait, and the
        // one-element array carries it out of the lambda.
        SwingUtilities.invokeAndWait(() -> facade[0] = new ImpactModelFacade(properties,
                LocalizationResourceManager.getSingleton().getLangManager(), new HALHelper(hal), hal));
        return facade[0];
    }

    @After
    public void removePreferences() {
        preferencesFile.delete();
    }

    @Test
    public void validatedPreferencesAreReadBackAtTheNextStart() throws Exception {
        // Without an existing file the facade starts from defaults, which the false authentication
        // check below relies on.
        preferencesFile.delete();
        final ImpactModelFacade facade = start();
        final PreferencesNode preferences = facade.getPreferencesNode();
        assertFalse(preferences.getAuthentificationNode().getValue());
        // The node writes run on the event dispatch thread, like the facade's construction.
        SwingUtilities.invokeAndWait(() -> {
            preferences.getAuthentificationNode().setValue(true);
            preferences.getDistanceUnitNode().setValue(EnumUnit.INCH);
            preferences.getEnumTimeModeNode().setValue(EnumTimeMode.H_12);
            preferences.getUserNameNode().setValue("J. Doe");
            preferences.getSeuilGainNode().setValue(72.5);
        });
        // The whole preferences value is saved, with every edit made above.
        facade.savePreferences(preferences.getValue());
        assertTrue(preferencesFile.isFile());

        // A second facade reads only the saved file, so every matching value must have come
        // through it.
        final PreferencesNode readBack = start().getPreferencesNode();
        assertTrue(readBack.getAuthentificationNode().getValue());
        assertEquals(EnumUnit.INCH, readBack.getDistanceUnitNode().getValue());
        assertEquals(EnumTimeMode.H_12, readBack.getEnumTimeModeNode().getValue());
        assertEquals("J. Doe", readBack.getUserNameNode().getValue());
        assertEquals(72.5, readBack.getSeuilGainNode().getValue(), 0);
    }

    @Test
    public void damagedPreferencesFileGivesTheFactoryDefaults() throws Exception {
        preferencesFile.getParentFile().mkdirs();
        // The content stops in the middle of an element, so it cannot be read as a complete XML
        // document.
        Files.write(preferencesFile.toPath(), "<preferences><broken".getBytes(StandardCharsets.UTF_8));

        final PreferencesNode preferences = start().getPreferencesNode();

        assertEquals(EnumTimeMode.H_24, preferences.getEnumTimeModeNode().getValue());
        assertEquals(80.0, preferences.getSeuilGainNode().getValue(), 0);
        assertEquals("en", preferences.getLanguageIdNode().getValue());
    }
}
