/*
 * Creates the toolkit's panels through the one shared instance returned by getSingleton. Each
 * create method returns a new component, so no two callers share a panel. The basic and non-opaque
 * panels are plain JPanels that differ only in the opaque flag, while the other methods pass their
 * arguments to the panel constructors unchanged.
 */
package priroVio.gui.panels;

import priroVio.gui.editorPane.CVEditorPane;

import java.awt.Image;

import javax.swing.JPanel;

/**
 * Builds the gui toolkit panels.
 */
public class PanelFactory {

    private static final PanelFactory SINGLETON = new PanelFactory();

    public static PanelFactory getSingleton() {
        return SINGLETON;
    }

    /**
     * Opaque panel in the theme background.
     */
    public JPanel createBasicPanel() {
        final JPanel panel = new JPanel();
        // Opaque makes Swing fill the panel's bounds with its background colour before the
        // children paint; false lets the parent show through.
        panel.setOpaque(true);
        return panel;
    }

    /**
     * Transparent panel, used as a filler or container.
     */
    public JPanel createNonOpaquePanel() {
        final JPanel panel = new JPanel();
        panel.setOpaque(false);
        return panel;
    }

    public CVMatrixPanel createMatrixPanel() {
        return new CVMatrixPanel();
    }

    public CVResizablePanel createResizablePanel(final ACVPanel.EnumPanelState panelState) {
        return new CVResizablePanel(panelState);
    }

    public CVHeightResizablePanel createHeightResizablePanel(final int width, final ACVPanel.EnumPanelState panelState) {
        return new CVHeightResizablePanel(width, panelState);
    }

    public CVImagePanel createImagePanel(final Image image) {
        return new CVImagePanel(image);
    }

    public CVEditorPane createEditorPane() {
        return new CVEditorPane();
    }
}
