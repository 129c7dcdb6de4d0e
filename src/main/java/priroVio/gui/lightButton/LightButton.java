/*
 * Panel placing a light button and another component side by side in a flow row, 4 pixels apart
 * with no vertical gap, aligned as asked. It keeps both so callers can reach them later.
 */
package priroVio.gui.lightButton;

import priroVio.gui.bases.IGui;
import priroVio.gui.selectableButtons.ACVSelectableButton;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * A light (bulb) button laid out next to the component whose mode it shows.
 */
public class LightButton extends JPanel {

    private final ACVSelectableButton lightButton;
    private final Component gui;

    public LightButton(final ACVSelectableButton lightButton, final IGui<?> gui, final IGui.EAlignment alignment) {
        // Any alignment other than RIGHT or CENTER, null included, falls to LEFT.
        super(new FlowLayout(alignment == IGui.EAlignment.RIGHT ? FlowLayout.RIGHT
                : alignment == IGui.EAlignment.CENTER ? FlowLayout.CENTER : FlowLayout.LEFT, 4, 0));
        this.lightButton = lightButton;
        // The gui must also be an AWT Component, or this cast throws ClassCastException.
        this.gui = (Component) gui;
        setOpaque(false);
        add(lightButton);
        add(this.gui);
    }

    public ACVSelectableButton getLightButton() {
        return lightButton;
    }

    public Component getGui() {
        return gui;
    }
}
