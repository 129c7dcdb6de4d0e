/*
 * Renders a locale as a list cell holding its flag image and its upper-cased language id, and
 * gives the same id as plain text when used as a combo box renderer. Swing reuses this one panel
 * for every cell, so getListCellRendererComponent overwrites the image and label on each call. The
 * icon name, icon colour and validity state methods all throw UnsupportedOperationException, so
 * only text and cell rendering can be used.
 */
package priroVio.gui.panels.preferences.parameters;

import priroVio.gui.bases.IGui;
import priroVio.gui.comboBox.IComboBoxListCellRenderer;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.AutoResizableLabel;
import fr.m2m.resources.ILocale;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized._C;
import priroVio.gui.lang.localized._E;
import priroVio.gui.list.ACVListCellRenderer;
import priroVio.gui.panels.CVImagePanel;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.core.utils.validator.IValidityStateSupport;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.JList;
import javax.swing.JPanel;

/**
 * A renderer for language list with flags.
 * 
 */
public class LocaleFlagRenderer extends ACVListCellRenderer<ILocale> implements IComboBoxListCellRenderer<ILocale> {

    // Components
	private CVImagePanel imagePanel;
    private ACVLabel lblLang;
    
    /**
     * Creates a new <code>LocaleFlagRenderer</code>.
     */
    public LocaleFlagRenderer() {
        super(true);
        initComponents();
    }

    /**
     * Sets-up UI components.
     */
    private void initComponents() {
    	setOpaque(true);
        setDefaultInsets(new Insets(gap, gap, gap, gap));
        
        // Layout
        int[] columnWidths = new int[] {48, 0, 0};
        // Row 0 is 35 high; with the column widths above, the flag gets a fixed column 48 wide and
        // the label column takes all spare width through its weight of 1.
        int[] rowHeights = new int[] {35, 0};
        double[] columnWeights = {0, 1, 0};
        double[] rowWeights = {0, 1};
		setLayout(columnWidths, rowHeights, columnWeights, rowWeights);

        // Flag
		imagePanel = new CVImagePanel();
		imagePanel.setBorder(null);
		imagePanel.setOpaque(false);
		this.addComponent(imagePanel, 0, 0);
        
        // Label name
        lblLang = new AutoResizableLabel(_E.MPTY, IGui.EAlignment.RIGHT, 0, ICVFontBundle.EnumFontStyleProperty.Medium, fontSize);
		// The label fills its cell and is right-aligned, so the language id sits at the far side
		// from the flag.
		this.addComponent(lblLang, 1, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH);
    }

    @Override
    public Component getListCellRendererComponent(JList<? extends ILocale> list, ILocale value, int index, boolean isSelected, boolean cellHasFocus) {
        // The base renderer runs first and returns the panel to draw; only its image and label are
        // changed here.
        JPanel component = (JPanel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        // For a null value the flag and label keep whatever the previous cell set.
        if (value != null) {
        	Image img = this.langManager.getImageForLocaleFlag(value.getLanguageId());
            imagePanel.setImage(img);
            // A language id such as "fr" is shown as "FR".
            lblLang.setLocalizedString(new _C(value.getLanguageId().toUpperCase()));
        }
        
        return component;
    }

    public IValidityStateSupport.EnumValidityState getEnumValidityState() {
        throw new UnsupportedOperationException();
    }

    public void setEnumValidityState(IValidityStateSupport.EnumValidityState enumValidityState) {
    	throw new UnsupportedOperationException();
    }

	@Override
	public IResourcePropertyKey getIconNameFor(ILocale item) {
        throw new UnsupportedOperationException();
	}

	@Override
	public ILocalizedString getTextFor(ILocale item) {
        // Matches the label text set in getListCellRendererComponent, so the closed combo box and
        // the list show the same text.
        return new _C(item.getLanguageId().toUpperCase());
	}

	@Override
	public Color getIconColorFor(ILocale item) {
        throw new UnsupportedOperationException();
	}

}
