/*
 * Registers global shortcuts as AWT key event dispatchers, kept in a map by generated id so they
 * can be unregistered later. A dispatcher acts only on a key release with exactly the registered
 * modifiers; it then logs, optionally publishes a message on the event bus, and runs the action. A
 * shared static switch disables every shortcut except those registered as always active.
 */
package fr.pelnenia.impact.core;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bushe.swing.event.EventBus;

public class KeyboardShortcuts {

    /**
     * Shared by all dispatchers and read on each matching release, so toggling it also affects
     * shortcuts already registered; it starts false, so only always active shortcuts work until it
     * is enabled.
     */
    private static boolean enableShortcuts = false;
    public static final String EVENT_BUS_KS_EXECUTED = "KeyboardShortcut";
    /**
     * Maps id to dispatcher from registration until removal; it is the only reference kept for
     * unregistering from the focus manager.
     */
    private static final Map<String, KeyEventDispatcher> dispatchers = new ConcurrentHashMap<>();

    public static void enableShortcuts(boolean enable) {
        enableShortcuts = enable;
    }

    public static String addKeyboardShorcut(final String shortcutDescription, final boolean ctrl, final boolean alt,
                                          final boolean shift, final int keyEvent, final Runnable runnable) {
        // Not always active by default, so the global switch governs it.
        return addKeyboardShorcut(shortcutDescription, ctrl, alt, shift, keyEvent, runnable, false);
    }

    public static String addKeyboardShorcut(final String shortcutDescription, final boolean ctrl, final boolean alt,
                                          final boolean shift, final int keyEvent, final Runnable runnable,
                                          final boolean alwaysActive) {
        // Publishes the execution message on the event bus by default.
        return addKeyboardShorcut(shortcutDescription, ctrl, alt, shift, keyEvent, runnable, alwaysActive, true);
    }

    /**
     * Each call adds a new dispatcher, so registering the same combination twice runs both
     * runnables on one key press. Returns the id that removeKeyboardShorcut takes.
     */
    public static String addKeyboardShorcut(final String shortcutDescription, final boolean ctrl, final boolean alt,
                                          final boolean shift, final int keyEvent, final Runnable runnable,
                                          final boolean alwaysActive, final boolean diffuseMessage) {
        KeyEventDispatcher dispatcher = new KeyEventDispatcher() {
            @Override
            public boolean dispatchKeyEvent(KeyEvent e) {
                // Modifiers must match exactly: registered with ctrl=true, alt=false, shift=false
                // and VK_S, releasing S with Ctrl held fires, while Ctrl+Shift+S does not. Only
                // KEY_RELEASED counts, so the press and typed events of the key pass through
                // untouched.
                if (e.isAltDown() == alt && e.isControlDown() == ctrl && e.isShiftDown() == shift
                        && (e.getID() == KeyEvent.KEY_RELEASED) && e.getKeyCode() == keyEvent) {
                    if (enableShortcuts || alwaysActive) {
                        String msg = "Execute Keyboard shortcut <" + shortcutDescription + ">";
                        if (diffuseMessage)
                            EventBus.publish(EVENT_BUS_KS_EXECUTED, msg);
                        LogSettings.printLn(msg);
                        runnable.run();
                        // Returning true tells the focus manager the event is handled, so no later
                        // dispatcher or focused component receives this release.
                        return true;
                    } else {
                        LogSettings.printLn("Keyboard shortcuts disabled; to enable them, activate EnableKeyboardShortcuts mode (cf application.properties)");
                    }
                }
                // Non-matching or disabled events return false and continue normal dispatching.
                return false;
            }
        };
        String id = UUID.randomUUID().toString();
        dispatchers.put(id, dispatcher);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(dispatcher);
        return id;
    }

    /**
     * Unregisters the shortcut; false when the id is unknown or was already removed.
     */
    public static boolean removeKeyboardShorcut(String id) {
        KeyEventDispatcher dispatcher = id == null ? null : dispatchers.remove(id);
        if (dispatcher == null) {
            return false;
        }
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(dispatcher);
        return true;
    }
}
