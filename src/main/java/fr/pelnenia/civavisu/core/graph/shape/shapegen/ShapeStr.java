/*
 * Draws a text string at its origin shifted by the fixed offset, in the given font and the colour
 * set by AShapeGenFixe.paint.
 */
package fr.pelnenia.civavisu.core.graph.shape.shapegen;

import fr.pelnenia.civavisu.core.graph.CoordContext;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

/**
 * Affichage d'une chaîne de caractères
 *
 */
public class ShapeStr extends AShapeGenFixe {
	private String chaine;
	private Font police;

	public ShapeStr(Point2D posGaucheCentre, double dx, double dy,
			String chaine, Font police, Color couleur, boolean tailleFixe) {
		this(posGaucheCentre.getX(), posGaucheCentre.getY(), dx, dy, chaine, police, couleur, tailleFixe);
	}
	
	public ShapeStr(double xGaucheCentre, double yGaucheCentre, double dx, double dy,
			String chaine, Font police, Color couleur, boolean tailleFixe) {
		// Unlike the other shapes, dx and dy are kept as the offset and applied in screen pixels
		// or model units depending on tailleFixe.
		super(xGaucheCentre, yGaucheCentre, dx, dy, couleur, tailleFixe);
		
		this.chaine = chaine;
		this.police = police;
	}
	
	

	protected void paint(Graphics2D g2d, Point2D newOrigine,
			CoordContext ctx_ro) {
		float x = (float) newOrigine.getX();
		float y = (float) newOrigine.getY();
		
		// drawString puts the start of the baseline at the point; the previous font is restored so
		// later shapes are unaffected.
		Font savePolice = g2d.getFont();
		g2d.setFont(police);
		g2d.drawString(chaine, x, y);		
		g2d.setFont(savePolice);
	}

}
