/*
 * Listener notified, with no arguments, when a panel's render window is created.
 */
package fr.pelnenia.v3d.basevtk.panel;

import java.util.EventListener;

public interface IV3DPanelListener extends EventListener {

    void renderWindowCreated();

}
