/*
 * Lazily builds one transparent, borderless image panel for the palette, and passes the enabled
 * state and the palette image to that panel.
 */
package priroVio.gui.palette;

import priroVio.gui.panels.CVImagePanel;
import priroVio.gui.panels.assistants.CVPanel;

import java.awt.image.BufferedImage;

public abstract class ACVBasePalette extends CVPanel
{
	private CVImagePanel panelPalette;
	
	private CVImagePanel createPalette() {
		CVImagePanel palette = new CVImagePanel(null);
		palette.setBorder(null);
		palette.setOpaque(false);
		return palette;
	}
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		getPanelPalette().setEnabled(enabled);
	}
	public CVImagePanel getPanelPalette()
	{
		// Because the panel is created on first access, setEnabled and setImage never see a null
		// panel, whichever is called first.
		if (panelPalette == null)
		{
			panelPalette = createPalette();
		}
		return panelPalette;
	}
	public void setImage(BufferedImage image)
	{
		getPanelPalette().setImage(image);
	}
}
