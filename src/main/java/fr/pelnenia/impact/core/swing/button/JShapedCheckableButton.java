package fr.pelnenia.impact.core.swing.button;

import fr.pelnenia.impact.core.utils.IFontFactory;
import priroVio.gui.lang.localized.ILocalizedString;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Abstract Button to be used in menus to represent a checkable State.
 * This class mimics the way JCheckboxes works in menus, where the icon changes according to the checked state.
 */
public abstract class JShapedCheckableButton extends JShapedButton
{

    private boolean checked;

    public JShapedCheckableButton()
    {
        super();
        // Runs after init(), so the subclass icon methods are called before subclass fields are
        // set.
        this.updateIcon();

    }

    public JShapedCheckableButton(final Action a)
    {
        super(a);
        this.updateIcon();
    }

    public JShapedCheckableButton(final String text)
    {
        super(text);
        this.updateIcon();
    }

    public JShapedCheckableButton(final ILocalizedString localizedString, final IFontFactory.FontType fontType)
    {
        super(localizedString, fontType);
        this.updateIcon();
    }

    /**
     * Sets the checked state of the button
     * @param checked true if this button is to be checked
     */
    public final void setChecked(boolean checked)
    {
        this.checked = checked;
        // Always resets the icon, even if the value is unchanged. setIcon() also clears the image
        // cache.
        this.updateIcon();
    }


    /**
     * Returns the checked state
     * @return true if this button is checked
     */
    public final boolean isChecked()
    {
        return checked;
    }


    /**
     * Gets the checked icon of this button
     * @return The checked icon of this button
     */
    public abstract Icon getCheckedIcon();


    /**
     * Gets the not checked icon of this button
     * @return The not checked icon of this button
     */
    public abstract Icon getNotCheckedIcon();


    /**
     * Update the Icon displayed by this button according to its checked state
     */
    private void updateIcon()
    {
        this.setIcon(this.getCurrentIcon());
    }


    /**
     * Gets the icon corresponding to the current checked state
     * @return See description
     */
    private Icon getCurrentIcon()
    {
        return this.isChecked() ? this.getCheckedIcon() : this.getNotCheckedIcon();
    }
}
