/*
 * Image acting as a button: a mouse release runs the set action only when the panel is enabled, an
 * action is set and the validator, if any, verifies. Painting makes the same check to choose
 * between the enabled and disabled image, so the picture follows the validator at each repaint.
 */
package priroVio.gui.panels;

import fr.pelnenia.impact.core.utils.validator.IValidator;

import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Image acting as a button: a click runs its action when its validator allows it; while allowed
 * it shows its image, otherwise its disabled image (when given).
 */
public class CVImageActionPanel extends CVImagePanel {

    private final Image enabledImage;
    private final Image disabledImage;
    private final IValidator validator;
    private Runnable action;

    public CVImageActionPanel(final Image enabledImage, final Image disabledImage, final IValidator validator) {
        super(enabledImage);
        this.enabledImage = enabledImage;
        this.disabledImage = disabledImage;
        this.validator = validator;
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(final MouseEvent e) {
                // The validator is asked again at click time, so its answer may differ from the
                // one used at the last paint.
                if (isEnabled() && isAllowed() && action != null) {
                    action.run();
                }
            }
        });
    }

    private boolean isAllowed() {
        return validator == null || validator.verify();
    }

    public void setAction(final Runnable action) {
        this.action = action;
    }

    @Override
    protected void paintComponent(final java.awt.Graphics g) {
        // With no disabled image, the enabled image stays shown even when not allowed. The
        // identity check calls setImage, which revalidates and repaints, only when the image
        // really changes; calling it on every paint would queue a repaint from inside painting.
        final Image shown = isAllowed() || disabledImage == null ? enabledImage : disabledImage;
        if (getOriginalImage() != shown) {
            setImage(shown);
        }
        super.paintComponent(g);
    }
}
