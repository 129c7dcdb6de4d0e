package fr.pelnenia.impact.localization.editor;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The localization editor's list of editable texts, read by reflection from the key classes of
 * LocalizedResources, whose fields include the key interfaces' INVALID_KEY constants.
 */
public class LocalizationManagerTest {

    @Test
    public void listsTheEditableKeysOfTheKeyClasses() {
        final LocalizationManager manager = new LocalizationManager();

        // Only one known key is checked, so the listing must complete even though the key classes
        // also hold INVALID_KEY fields.
        assertTrue(manager.getlocalizedStringProperties().stream()
                .anyMatch(p -> p.getBundleKey().getKey().equals("pref.smoothMode")));
    }
}
