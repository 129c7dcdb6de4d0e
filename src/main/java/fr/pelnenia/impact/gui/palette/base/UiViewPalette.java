/*
 * Wraps one palette image in a panel and registers that panel in a shared image group under its
 * index at construction. Size requests are forwarded to the inner panel.
 */
package fr.pelnenia.impact.gui.palette.base;

import priroVio.gui.panels.CVImageGroup;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

public class UiViewPalette extends ABasePalette
{
	private final CVImageGroup<Integer> group;
	private final Integer idx;

	public UiViewPalette(CVImageGroup<Integer> group, BufferedImage bufferedImage, Integer idx) {
		this.setImage(bufferedImage);
		this.group = group;
		this.idx = idx;
		initComponents();
	}

	private void initComponents()
	{
		setBorder(null);
		setEmptyInsets();
		add(getPanelPalette());
		group.addImageForValue(getPanelPalette(),idx);
	}

	public void updateSize()
	{
		getPanelPalette().updateSize();
		repaint();
	}

	@Override
	public void setPreferredSize(Dimension preferredSize) {
		getPanelPalette().setPreferredSize(preferredSize);
		getPanelPalette().repaint();
	}
}
