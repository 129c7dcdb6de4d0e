package fr.pelnenia.impact.gui.tools;

import javax.swing.JSlider;

/**
 * Horizontal slider of the application forms; transparent so the panel background shows.
 */
public class ImpactSlider extends JSlider {

	private static final long serialVersionUID = 1L;

	public ImpactSlider() {
		super(JSlider.HORIZONTAL);
		// Without this the slider fills its own background over the panel behind it.
		setOpaque(false);
	}
}
