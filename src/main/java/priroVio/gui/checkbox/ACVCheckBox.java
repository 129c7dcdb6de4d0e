/*
 * Transparent check box with no focus painting, a 14 point regular font and an icon-to-text gap
 * taken from the check box resources. Each text change goes through updateI18n, which sets the
 * text and then calls updateSize, so the preferred size is rebuilt for the new text and the
 * current theme height.
 */
package priroVio.gui.checkbox;

import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import priroVio.gui.bases.IGui;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.resizables.IResizable;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.UIManager;

/**
 * Check box showing a localized text (read again on a language change), of the theme height; a
 * width above 0 fixes its width.
 */
public abstract class ACVCheckBox extends JCheckBox implements IGui<Boolean>, I18nSupport, IResizable {

    private ILocalizedString localizedString;
    private final int width;

    protected ACVCheckBox(final ILocalizedString localizedString, final int width) {
        this.width = width;
        setOpaque(false);
        setFocusPainted(false);
        setFont(ICVFontBundle.EnumFontStyleProperty.Regular.getFont(14));
        setIconTextGap((Integer) CheckBoxResourceManager.getSingleton().getPropertyValue(ICheckBoxResourceManager.CheckboxProperty.Gap));
        setLocalizedString(localizedString);
        updateSize();
    }

    public ILocalizedString getLocalizedString() {
        return localizedString;
    }

    public void setLocalizedString(final ILocalizedString localizedString) {
        this.localizedString = localizedString;
        updateI18n();
    }

    @Override
    public void updateI18n() {
        setText(localizedString == null ? "" : localizedString.getValue());
        updateSize();
    }

    @Override
    public void updateSize() {
        final int height = (Integer) CheckBoxResourceManager.getSingleton().getPropertyValue(ICheckBoxResourceManager.CheckboxProperty.Height);
        // Clearing the preferred size first makes super.getPreferredSize compute the width from
        // the current text and font, instead of returning the size set on the last call. Without
        // it, an auto width would never follow the text.
        setPreferredSize(null);
        // Example: width 0 with text measuring 90 gives 90 by 40 with the default Height; width
        // 120 gives 120 by 40 whatever the text.
        setPreferredSize(new Dimension(width > 0 ? width : super.getPreferredSize().width, height));
        revalidate();
    }

    /**
     * Bounds of the box itself (not its text), in this component's coordinates.
     */
    public Rectangle getCheckboxBounds() {
        Icon icon = getIcon();
        if (icon == null) {
            // Without its own icon the box uses the look and feel default icon. If that is null
            // too, the rectangle has zero width and height.
            icon = UIManager.getIcon("CheckBox.icon");
        }
        final Insets insets = getInsets();
        final int iconWidth = icon == null ? 0 : icon.getIconWidth();
        final int iconHeight = icon == null ? 0 : icon.getIconHeight();
        // The icon is centred vertically: a height of 40 and a 16 pixel icon give y = 12. x starts
        // at the left inset.
        return new Rectangle(insets.left, (getHeight() - iconHeight) / 2, iconWidth, iconHeight);
    }
}
