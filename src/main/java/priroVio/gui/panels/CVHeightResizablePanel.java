/*
 * Panel whose preferred and minimum widths stay at the width given at construction, while both
 * heights come from the base class's own computation for its content.
 */
package priroVio.gui.panels;

import java.awt.Dimension;

/**
 * Panel of fixed width whose height follows its container.
 */
public class CVHeightResizablePanel extends CVResizablePanel {

    private final int fixedWidth;

    public CVHeightResizablePanel(final int fixedWidth, final EnumPanelState panelState) {
        super(panelState);
        this.fixedWidth = fixedWidth;
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(fixedWidth, super.getPreferredSize().height);
    }

    @Override
    public Dimension getMinimumSize() {
        return new Dimension(fixedWidth, super.getMinimumSize().height);
    }
}
