/*
 * Paints like a plain gradient panel: double buffering is off and the gradient is drawn only when
 * the panel is opaque. Visibility also cascades, so showing or hiding this panel shows or hides
 * each direct child in the same call.
 */
package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.core.imaging.EnumGradientType;
import fr.pelnenia.impact.core.imaging.ImpactGradientImageFactory;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * GradientPanelForCardLayout Class.
 */
public class GradientPanelForCardLayout extends JPanel {
	
	private EnumGradientType gradientType;
	
	/**
	 * GradientPanelForCardLayout.
	 */
	public GradientPanelForCardLayout()
	{
		this(EnumGradientType.DEFAULT);
	}
	
	/**
	 * GradientPanelForCardLayout.
	 * @param type
	 */
	public GradientPanelForCardLayout(EnumGradientType type) {
		super(false); // set double buffering property to false
		this.gradientType=type;
	}

	/**
	 * Set GradientType.
	 * @param gradientType
	 */
	public void setGradientType(EnumGradientType gradientType) { this.gradientType=gradientType; }

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if(isOpaque()) {
			ImpactGradientImageFactory.drawGradient(this.gradientType,g,0,0,getWidth(),getHeight());
		}
	}
	
	@Override
	public void setVisible(boolean aFlag) {
		// Children are updated after the panel itself. Only direct children are touched; nested
		// ones change only if their own setVisible cascades further.
		super.setVisible(aFlag);
		int max = this.getComponents().length;
		for (int i = 0; i < max; i++) {
			this.getComponent(i).setVisible(aFlag);
		}
	}

}
