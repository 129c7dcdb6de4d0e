/*
 * An abstract CVPanel that owns one lazily built CVImageSelectionPanel and forwards the image, the
 * border visibility and the enabled state to it. Every access goes through getPanelPalette, so
 * callers need no setup call before using the other methods.
 */
package fr.pelnenia.impact.gui.palette.base;

import priroVio.gui.panels.CVImageSelectionPanel;
import priroVio.gui.panels.IRoundedSelectedBorder;
import priroVio.gui.panels.assistants.CVPanel;

import java.awt.image.BufferedImage;

public abstract class ABasePalette extends CVPanel implements IRoundedSelectedBorder {

	private CVImageSelectionPanel panelPalette;
	
	private CVImageSelectionPanel createPalette() {
		// The panel starts transparent, borderless and unselected, and shows nothing until
		// setImage supplies an image.
		CVImageSelectionPanel iip = new CVImageSelectionPanel(null);
		iip.setBorder(null);
		iip.setOpaque(false);
		iip.setSelected(false);
		return iip;
	}
	
	/**
	 * Goes through getPanelPalette, so the panel is created if it does not exist yet.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		getPanelPalette().setEnabled(enabled);
	}
	
    /**
     * The first call creates the panel and later calls return that same instance.
     */
    public CVImageSelectionPanel getPanelPalette() {
    	if (panelPalette == null)
    		panelPalette = createPalette();
		return panelPalette;
	}

	public void setImage(BufferedImage image) {
		getPanelPalette().setImage(image);
	}
	
	public void setBorderVisible(boolean borderVisible) {
		getPanelPalette().setBorderVisible(borderVisible);
	}

}
