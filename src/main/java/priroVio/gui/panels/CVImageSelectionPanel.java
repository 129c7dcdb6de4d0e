/*
 * Image panel whose selection flag is drawn as a rounded outline over the image, unless the border
 * is hidden. Selected, the outline is a 3-pixel stroke in the selected theme colour; otherwise it
 * is a 1-pixel stroke in the unselected colour. setSelected also fires a "selected" property
 * change, while updateGraphical only changes what is drawn.
 */
package priroVio.gui.panels;

import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.resizables.IResizable;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

/**
 * Image panel that can be selected: a selected panel shows a rounded border in the theme's
 * selection colour (when its border is visible).
 */
public class CVImageSelectionPanel extends CVImagePanel implements IRoundedSelectedBorder, IResizable {

    private boolean selected;
    private boolean borderVisible = true;

    public CVImageSelectionPanel(final Image image) {
        super(image);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(final boolean selected) {
        final boolean old = this.selected;
        this.selected = selected;
        // No event is sent when the value is unchanged (bean behaviour), but the panel is
        // repainted either way.
        firePropertyChange("selected", old, selected);
        repaint();
    }

    /**
     * Redraws the panel selected or not, without telling the listeners.
     */
    public void updateGraphical(final boolean selected) {
        this.selected = selected;
        repaint();
    }

    @Override
    public void updateSize() {
        revalidate();
        repaint();
    }

    public void setBorderVisible(final boolean borderVisible) {
        this.borderVisible = borderVisible;
        repaint();
    }

    @Override
    protected void paintComponent(final Graphics g) {
        super.paintComponent(g);
        if (!borderVisible) {
            return;
        }
        final Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setStroke(new BasicStroke(selected ? 3 : 1));
        g2.setColor(ColorResourceManager.getSingleton().getColor(
                selected ? ColorResources.ImagePanel.Selected.BORDER : ColorResources.ImagePanel.Unselected.BORDER));
        // The outline starts one pixel in from the top-left and is shrunk by three. For a 50x40
        // panel it runs from 1 to 48 across and 1 to 38 down, with corners rounded by 10-pixel
        // arcs.
        g2.drawRoundRect(1, 1, getWidth() - 3, getHeight() - 3, 10, 10);
        g2.dispose();
    }
}
