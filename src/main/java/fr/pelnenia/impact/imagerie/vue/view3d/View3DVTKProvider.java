/*
 * Holds one shared 3D VTK view, created lazily on the Swing event thread with a white background,
 * hidden toolbar and automatic repainting off, plus a flag letting one user claim it at a time.
 */
package fr.pelnenia.impact.imagerie.vue.view3d;

import fr.pelnenia.v3d.basevtk.view.V3DViewVTK;

import java.awt.Color;

import javax.swing.SwingUtilities;

public class View3DVTKProvider {

    private static V3DViewVTK instance;

    private static boolean locked;

    public static V3DViewVTK get() {
        assert SwingUtilities.isEventDispatchThread();

        if (instance == null) {
            instance = new V3DViewVTK();
            instance.setBackground(Color.WHITE);
            instance.setToolBarVisible(false);
            instance.setAutoRepaintEnabled(false);
        }

        return instance;
    }

    /**
     * Throws when already locked, so a second lock without an unlock fails; unlock clears the flag
     * regardless.
     */
    public static void lock() {
        if (!locked) {
            locked = true;
        }
        else {
            throw new UnsupportedOperationException("V3DViewVTK already locked");
        }
    }

    public static void unlock() {
        locked = false;
    }

    public static boolean isLocked() {
        return locked;
    }

}
