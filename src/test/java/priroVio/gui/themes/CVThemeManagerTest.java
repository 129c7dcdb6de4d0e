/*
 * Checks that applying a theme read from a properties file changes the colour the dictionary
 * returns for Orange300, and that a path with no theme gives null. The static UiColorFactory field
 * that the theme writes is restored after each test.
 */
package priroVio.gui.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import fr.pelnenia.impact.core.theme.UiColorFactory;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

public class CVThemeManagerTest {

    /**
     * JUnit 4 creates a new instance for each test, so this reads the field before that test
     * applies any theme.
     */
    private final Color savedPrimary = UiColorFactory.General.Button.State.ToDo.BACKGROUND_NO_GRADIENT;

    @After
    public void restoreTheme() {
        // Without this, the theme's colour would stay in the static field for later tests.
        UiColorFactory.General.Button.State.ToDo.BACKGROUND_NO_GRADIENT = savedPrimary;
    }

    @Test
    public void appliedThemeGivesThePaletteColours() throws Exception {
        final File theme = File.createTempFile("theme", ".properties");
        theme.deleteOnExit();
        // The key is a UiColorFactory field path and the value is r,g,b. Here 10,20,30 is expected
        // back as new Color(10, 20, 30).
        Files.write(theme.toPath(), "General.Button.State.ToDo.BACKGROUND_NO_GRADIENT=10,20,30\n".getBytes("UTF-8"));

        // getTheme loads the file by its path, and setCurrentTheme applies it.
        CVThemeManager.getSingleton().setCurrentTheme(CVThemeManager.getSingleton().getTheme(theme.getPath()));

        assertEquals(new Color(10, 20, 30),
                ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumPrimaryColor.Orange300));
    }

    @Test
    public void unknownThemeNameGivesNoTheme() {
        // A path with no file gives null rather than an exception.
        assertNull(CVThemeManager.getSingleton().getTheme("no/such/theme"));
    }
}
