package priroVio.gui.panels;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;

/**
 * Image panel whose image is set later, drawn with a horizontal and vertical padding.
 */
public class CVImageSettablePanel extends CVImagePanel {

    private int padX;
    private Runnable editAction;
    private int padY;

    public CVImageSettablePanel() {
        super(null);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(final MouseEvent e) {
                // A click on a disabled panel, or with no edit action set, does nothing.
                if (isEnabled() && editAction != null) {
                    editAction.run();
                }
            }
        });
    }

    public Runnable getEditAction() {
        return editAction;
    }

    /**
     * Action run when the image is clicked (to change it).
     */
    public void setEditAction(final Runnable editAction) {
        this.editAction = editAction;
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
        // The padding is an empty border, so the insets grow and the image scales into the smaller
        // area. It replaces any border set before.
        setBorder(BorderFactory.createEmptyBorder(padY, padX, padY, padX));
        repaint();
    }
}
