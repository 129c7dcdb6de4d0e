/*
 * Registers two shortcuts with the same key and modifiers and checks that each gets its own id.
 * Removal succeeds once per id and returns false for an id already removed. KeyboardShortcuts is
 * used only through static methods, so both shortcuts are removed to leave it as it was.
 */
package fr.pelnenia.impact.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.Test;

public class KeyboardShortcutsTest {

    @Test
    public void aShortcutIsRemovedOnceByTheIdItWasGiven() {
        final String first = KeyboardShortcuts.addKeyboardShorcut("first", true, true, false, KeyEvent.VK_M, () -> { });
        final String second = KeyboardShortcuts.addKeyboardShorcut("second", true, true, false, KeyEvent.VK_M, () -> { });
        assertNotEquals(first, second);
        assertTrue(KeyboardShortcuts.removeKeyboardShorcut(first));
        assertFalse(KeyboardShortcuts.removeKeyboardShorcut(first));
        assertTrue(KeyboardShortcuts.removeKeyboardShorcut(second));
    }
}
