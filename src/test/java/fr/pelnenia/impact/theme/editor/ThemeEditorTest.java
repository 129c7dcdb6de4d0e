package fr.pelnenia.impact.theme.editor;

import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * The theme editor, started as its main starts it, lists the default theme's colours, found
 * through the application properties under GEK_APP_HOME.
 */
public class ThemeEditorTest {

    @Test
    public void listsTheDefaultThemesColours() throws Exception {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        final int[] rows = new int[1];
        // The editor is built, installed and counted on the event thread. The frame is never shown
        // and is disposed before the check.
        SwingUtilities.invokeAndWait(() -> {
            final JFrame frame = new JFrame();
            final ThemeEditor themeEditor = new ThemeEditor();
            frame.add(themeEditor.getUi());
            // install comes after the UI is added to a frame.
            themeEditor.install();
            rows[0] = themeEditor.getUi().getTableModel().getRowCount();
            frame.dispose();
        });
        // Only a non-empty table is checked, since the count depends on the default theme under
        // GEK_APP_HOME.
        assertTrue(rows[0] > 0);
    }
}
