/*
 * Holds a row of tab buttons in a FlowLayout with no gaps, aligned as given, with a one-pixel
 * empty bottom border and the parent's background.
 */
package priroVio.gui.tabs;

import priroVio.gui.bases.IGui;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVResizablePanel;
import priroVio.gui.tabButtons.ITabButtonFactory;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

public class TabButtonPanel extends CVResizablePanel {

    private final IGui.EAlignment align;
    private int height;
    Color parentBG;

    public TabButtonPanel(IGui.EAlignment align, ITabButtonFactory tabButtonFactory, Color parentBG) {
        super(ACVPanel.EnumPanelState.BORDER_DOWN);
        // The initial height comes from the factory's button resources; setHeight can replace it
        // later.
        this.height = tabButtonFactory.getButtonResourceManager().getHeight();
        this.align = align;
        this.parentBG = parentBG;
        initComponents();
        this.setBackground(parentBG);
    }

    public void setHeight(int height) {

        this.height = height;
    }

    public void addButton(JButton button) {

        this.add(button);
    }

    /**
     * idx is a position in this panel's child list, as for Container.add.
     */
    public void addButton(JButton button, int idx) {
        this.add(button, idx);
    }

    public void removeButton(JButton button) {
        this.remove(button);
    }

    public void removeAllButtons() {
        this.removeAll();
    }

    private void initComponents() {

        this.setOpaque(true);
        this.setBorder(new EmptyBorder(0, 0, 1, 0));
        // The enum's ordinal is passed straight to FlowLayout as its alignment code, so the order
        // of the enum's constants must match FlowLayout's LEFT, CENTER, RIGHT, LEADING and
        // TRAILING values.
        setLayout(new FlowLayout(this.align.ordinal(), 0, 0));
        this.setBackground(parentBG);
    }

}
