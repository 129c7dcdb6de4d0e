/*
 * Builds a new LangManager in each test and reads texts and fonts through its bundle. The default
 * locale is expected to be English. A known key gives its English text, and an unknown key gives a
 * question mark. A key linked to another key returns the target's text, and the medium font style
 * comes back bold at the requested size.
 */
package fr.m2m.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Font;

import org.junit.Test;

import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.LocalizedResources;

/**
 * Reads texts from the English folder shipped under repository/lang, as the program does.
 */
public class LangManagerTest {

    @Test
    public void readsEnglishTextOfAKey() {
        final LangManager langManager = new LangManager();

        assertEquals("en", langManager.getCurrentLocale().getLanguageId());
        assertEquals("Yes", langManager.getBundle().getString(LocalizedResources.General.LBL_YES));
    }

    @Test
    public void unknownKeyShowsQuestionMark() {
        // A lambda key returns a name that the shipped texts do not define.
        final IResourceBundleKey unknown = () -> "no.such.key";

        assertEquals("?", new LangManager().getBundle().getString(unknown));
    }

    @Test
    public void linkedKeyGivesTheTextOfItsTarget() {
        final IResourceBundleEditable bundle = new LangManager().getBundle();
        final IResourceBundleKey link = () -> "test.link";

        // The link key has no text of its own, so the only way it can read back as "No" is through
        // LBL_NO.
        bundle.setLinkString(link, LocalizedResources.General.LBL_NO);

        assertEquals("No", bundle.getString(link));
    }

    @Test
    public void mediumFontIsTheBundlesBoldFontAtTheGivenSize() {
        final Font font = new LangManager().getBundle().getFont(ICVFontBundle.EnumFontStyleProperty.Medium, 20);

        assertEquals("DejaVu Sans", font.getFamily());
        assertTrue(font.isBold());
        assertEquals(20, font.getSize());
    }
}
