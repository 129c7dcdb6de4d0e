package priroVio.gui.panels;

import javax.swing.BorderFactory;

/**
 * Image panel whose image is set later, drawn with a horizontal and vertical padding.
 */
public class CVImageSettablePanel extends CVImagePanel {

    private int padX;
    private int padY;

    public CVImageSettablePanel() {
        super(null);
    }

    public void setPadX(final int padX) {
        this.padX = padX;
        updatePadding();
    }

    public void setPadY(final int padY) {
        this.padY = padY;
        updatePadding();
    }

    private void updatePadding() {
        setBorder(BorderFactory.createEmptyBorder(padY, padX, padY, padX));
        repaint();
    }
}
