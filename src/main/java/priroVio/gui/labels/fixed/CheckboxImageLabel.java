package priroVio.gui.labels.fixed;

import priroVio.gui.bases.IGui;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;

/**
 * Image tile with its name under it, selected or unselected by a click (a selected tile has a
 * highlighted border).
 */
public class CheckboxImageLabel extends ACVLabel {

    private final int imageWidth;
    private final int imageHeight;
    private final int border;
    private boolean selected;

    public CheckboxImageLabel(final ILocalizedString localizedString, final int imageWidth, final int imageHeight,
            final int border) {
        super(localizedString, IGui.EAlignment.CENTER, ICVFontBundle.EnumFontStyleProperty.Regular, 14);
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.border = border;
        setVerticalTextPosition(BOTTOM);
        setHorizontalTextPosition(CENTER);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(final MouseEvent e) {
                // A disabled tile ignores clicks.
                if (isEnabled()) {
                    // Toggles on release. setSelected updates the border and fires "selected".
                    setSelected(!isSelected());
                }
            }
        });
        // Sets the unselected border at construction so an unselected tile is already as large as
        // a selected one.
        updateBorder();
    }

    /**
     * Shows the image scaled to the tile's image size.
     */
    public void setImage(final Image image) {
        // A null image clears the icon. The image is stretched to imageWidth by imageHeight, so
        // its aspect ratio may change.
        setIcon(image == null ? null : new ImageIcon(image.getScaledInstance(imageWidth, imageHeight, Image.SCALE_SMOOTH)));
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(final boolean selected) {
        final boolean old = this.selected;
        this.selected = selected;
        updateBorder();
        firePropertyChange("selected", old, selected);
    }

    private void updateBorder() {
        // At least 2 pixels, so a border of 0 gives 2.
        final int width = Math.max(2, border);
        // The empty border has the same width as the line border, so selecting a tile changes
        // neither its size nor the image position.
        setBorder(selected
                ? BorderFactory.createLineBorder(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumPrimaryColor.Orange300), width)
                : BorderFactory.createEmptyBorder(width, width, width, width));
    }
}
