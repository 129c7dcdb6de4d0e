/*
 * A panel with double buffering turned off that, when opaque, covers its whole area with a
 * gradient of the stored type. The type defaults to EnumGradientType.DEFAULT and can be changed
 * later.
 */
package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.core.imaging.EnumGradientType;
import fr.pelnenia.impact.core.imaging.ImpactGradientImageFactory;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * GradientPanel Class.
 */
public class GradientPanel extends JPanel {
	
	private EnumGradientType gradientType;
	
	/**
	 * GradientPanel constructor.
	 */
	public GradientPanel()
	{
		this(EnumGradientType.DEFAULT);
	}
	
	/**
	 * GradientPanel constructor.
	 * @param type
	 */
	public GradientPanel(EnumGradientType type) {
		super(false); // set double buffering property to false
		this.gradientType=type;
	}

	/**
	 * @param gradientType
	 */
	public void setGradientType(EnumGradientType gradientType) { this.gradientType=gradientType; }

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if(isOpaque()) {
			// This runs after super.paintComponent, so the gradient covers the plain background
			// fill. A type changed through setGradientType appears only on the next repaint.
			ImpactGradientImageFactory.drawGradient(this.gradientType,g,0,0,getWidth(),getHeight());
		}
	}

}
