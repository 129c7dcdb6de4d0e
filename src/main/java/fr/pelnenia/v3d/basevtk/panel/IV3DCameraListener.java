/*
 * Listener called with no arguments whenever the observed camera is modified.
 */
package fr.pelnenia.v3d.basevtk.panel;

import java.util.EventListener;

public interface IV3DCameraListener extends EventListener {
    public void cameraModified();
}
