/*
 * Builds a fixed-height title band with a bottom border. One auto-resizing label fills a single
 * grid cell and is padded left and right by the central panel padding. Its font style and size are
 * read from the ribbon resources. The title is held both by the ribbon and by the label, and
 * setLocalizedString keeps the two in step.
 */
package priroVio.gui.ribbons;

import priroVio.gui.bases.IGui;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.AutoResizableLabel;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Title ribbon of a screen or popup: its title, in the theme's third ribbon colour and height.
 */
public class CVThirdRibbon extends ACVRibbon {

    private final ACVLabel titleLabel;

    public CVThirdRibbon(final ILocalizedString title, final IGui.EAlignment alignment, final int height) {
        super(EnumPanelState.BORDER_DOWN, ColorResources.Ribbon.ThirdRibbon.Background);
        final IRibbonResourceManager resources = RibbonResourceManager.getSingleton();
        final int padding = (Integer) resources.getPropertyValue(IRibbonResourceManager.RibbonProperty.CentralPanel.Padding);
        // The font style resource is an Integer used as an index into
        // EnumFontStyleProperty.values(), so a value outside the constants' range throws
        // ArrayIndexOutOfBoundsException. The size comes from the central panel key.
        titleLabel = new AutoResizableLabel(title, alignment, 0,
                ICVFontBundle.EnumFontStyleProperty.values()[(Integer) resources.getPropertyValue(IRibbonResourceManager.RibbonProperty.ThirdRibbon.FontStyle)],
                (Integer) resources.getPropertyValue(IRibbonResourceManager.RibbonProperty.CentralPanel.FontSize));
        setLayout(new int[] { 0 }, new int[] { height }, new double[] { 1 }, new double[] { 1 });
        addComponent(titleLabel, 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, padding, 0, padding));
        setPreferredSize(new Dimension(0, height));
        // The label already got the title in its constructor; this call also stores it in the
        // ribbon.
        setLocalizedString(title);
    }

    public ACVLabel getTitleLabel() {
        return titleLabel;
    }

    @Override
    public void setLocalizedString(final ILocalizedString localizedString) {
        super.setLocalizedString(localizedString);
        // Until the constructor has assigned titleLabel, a call here only stores the title in the
        // ribbon.
        if (titleLabel != null) {
            titleLabel.setLocalizedString(localizedString);
        }
    }
}
