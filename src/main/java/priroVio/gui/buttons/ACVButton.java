package priroVio.gui.buttons;

import priroVio.gui.bases.IGui;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * Base of the gui toolkit buttons: flat theme colours, the primary colour when the button is the
 * action to do or is selected, an optional border, and an optional built-in action listener that
 * the owner can remove to handle the clicks itself.
 */
public abstract class ACVButton extends JButton implements IGui<Object> {

    private boolean todo;
    private boolean hasBorder = true;
    private boolean transparent;
    private Insets padding = new Insets(0, 0, 0, 0);
    private ActionListener defaultActionListener;
    private boolean licenseMissing;
    private boolean disabledByOwner;

    /**
     * A width or height of 0 or less leaves the size to the text and the layout.
     */
    protected ACVButton(final int width, final int height) {
        setFocusPainted(false);
        // The look-and-feel fill is off while the button stays opaque, so the plain background
        // colour set in updateLook is what shows.
        setContentAreaFilled(false);
        setOpaque(true);
        if (width > 0 && height > 0) {
            setPreferredSize(new Dimension(width, height));
            // A fixed size, also where a layout falls back to minimum sizes.
            setMinimumSize(new Dimension(width, height));
        }
        // This runs before subclass fields are set, so an override of updateLook must not rely on
        // them.
        updateLook();
    }

    /**
     * Installs the listener the button reacts with by default.
     */
    protected void setDefaultActionListener(final ActionListener listener) {
        // The old built-in listener is removed first, so two built-in listeners never both fire.
        removeDefaultActionListener();
        defaultActionListener = listener;
        addActionListener(listener);
    }

    /**
     * Removes the built-in listener, leaving the clicks to the owner's listeners.
     */
    public void removeDefaultActionListener() {
        if (defaultActionListener != null) {
            removeActionListener(defaultActionListener);
            defaultActionListener = null;
        }
    }

    /**
     * Marks the button as the action the user is expected to do next.
     */
    public void setTodo(final boolean todo) {
        this.todo = todo;
        updateLook();
    }

    public boolean isTodo() {
        return todo;
    }

    public void setHasBorder(final boolean hasBorder) {
        this.hasBorder = hasBorder;
        updateLook();
    }

    /**
     * Space between the border and the content.
     */
    public void setPadding(final Insets padding) {
        // Padding must not be null, since updateLook reads its four sides.
        this.padding = padding;
        updateLook();
    }

    /**
     * A transparent button paints no background.
     */
    public void setTransparent(final boolean transparent) {
        this.transparent = transparent;
        updateLook();
    }

    @Override
    public void setSelected(final boolean selected) {
        super.setSelected(selected);
        updateLook();
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // The owner's wish is kept apart from the licence, so getting the licence back restores
        // what the owner asked.
        disabledByOwner = !enabled;
        // A missing licence overrides enabling.
        super.setEnabled(enabled && !licenseMissing);
        updateLook();
    }

    public boolean isLicenseAvailable() {
        return !licenseMissing;
    }

    /**
     * Bound to a licence feature node: without the feature the button stays disabled, whatever
     * setEnabled asks.
     */
    public void setLicenseAvailable(final boolean licenseAvailable) {
        licenseMissing = !licenseAvailable;
        // Reapplies the owner's last request under the new licence state. E.g. owner enabled and
        // licence lost gives disabled; licence back gives enabled again.
        setEnabled(!disabledByOwner);
    }

    protected void updateLook() {
        final ColorDictionaryManager colors = ColorDictionaryManager.getSingleton();
        // A transparent button still gets a background colour, but it is not painted.
        setOpaque(!transparent);
        final Color background = todo || isSelected()
                ? colors.getColor(IColorResourceManager.EnumPrimaryColor.Orange300)
                : colors.getColor(IColorResourceManager.EnumGrayColor.Gray050);
        setBackground(background);
        setForeground(isEnabled() ? colors.getColor(IColorResourceManager.EnumBlackColor.Black500)
                : colors.getColor(IColorResourceManager.EnumGrayColor.Gray400));
        // Without a line border, an empty 1 px border keeps the same outer size, so toggling the
        // border does not shift the content.
        setBorder(BorderFactory.createCompoundBorder(hasBorder
                ? BorderFactory.createLineBorder(colors.getColor(IColorResourceManager.EnumGrayColor.Gray100))
                : BorderFactory.createEmptyBorder(1, 1, 1, 1), BorderFactory.createEmptyBorder(padding.top,
                        padding.left, padding.bottom, padding.right)));
        repaint();
    }
}
