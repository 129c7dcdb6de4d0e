/*
 * Ends an emulated Ctrl key press once the user works outside the scan, then detaches itself. Only
 * mouse presses and releases are looked at: a release inside the current scan view's container
 * ends the emulation, as does a press outside it that lands neither on a 2D view panel nor on a
 * scan blocker panel. Both paths go through the one method that releases Ctrl.
 */
package fr.pelnenia.impact.swing.panel;

import priroVio.gui.iconButtons.ACVIconButton;

import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2D;

import java.awt.AWTEvent;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Implementation of <code>AWTEventListener</code>
 * Listener for the events (provided by Toolkit) to detect Control Pressed event.
 * 
 *
 */
public class ScanToolkitListener implements AWTEventListener {
    private final IScanLayeredPane scanLayeredPane;

    /**
     * Creates a ScanToolkitListener
     * @param scanLayeredPane the displayed panel to manage
     */
    public ScanToolkitListener(IScanLayeredPane scanLayeredPane) {
        this.scanLayeredPane = scanLayeredPane;
    }

    /**
     * test the effect pressed on specified panel 
     * @param event an event
     */
    public void eventDispatched(AWTEvent event) {
        if ((event.getID() == MouseEvent.MOUSE_RELEASED) || (event.getID() == MouseEvent.MOUSE_PRESSED)) {
            MouseEvent e = (MouseEvent) event;
            // Needs a scan view to be set while this listener is active; with a null view this
            // line throws.
            JComponent currentScan = scanLayeredPane.getScanView().getPanelContainer();
            // The point is moved into the container's coordinates so that contains() tests it
            // against the container's own bounds.
            MouseEvent men = SwingUtilities.convertMouseEvent(e.getComponent(), e, currentScan);
            if(event.getID() == MouseEvent.MOUSE_RELEASED) {
                // Compares exact classes, so a subclass of ACVIconButton still ends the emulation.
                if(currentScan.contains(men.getPoint()) && event.getSource().getClass()!=ACVIconButton.class) {
                    endEmulationCtrlPressed();
                }
            } else {
                if(!(e.getComponent() instanceof ImpactView2D.ViewPanel)) {
                    boolean isScanBlockerUnderMouse = (e.getSource() != null) && (e.getSource() instanceof ScanLayeredPane.ScanBlockerPanel);
                    if(!currentScan.contains(men.getPoint()) && !isScanBlockerUnderMouse) {
                        endEmulationCtrlPressed();
                    }
                }
            }
            
        }
    }
    /**
     * Ctrl is released before this listener is removed from the Toolkit, so later events no longer
     * reach it. A Robot failure, such as an AWTException, is rethrown unchecked.
     */
    protected void endEmulationCtrlPressed() {
        try {
            Robot rob = new Robot();
            rob.keyRelease(KeyEvent.VK_CONTROL);// Stop emulation press
            Toolkit.getDefaultToolkit().removeAWTEventListener(this); // remove specific AWTEventListener
        } catch (Exception e) {
            throw new RuntimeException(e);
        } 
    }
    
}
