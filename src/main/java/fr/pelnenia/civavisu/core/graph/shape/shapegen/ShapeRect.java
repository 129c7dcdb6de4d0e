/*
 * Draws an axis-aligned rectangle centred on its origin, filled or outlined, in the colour set by
 * AShapeGenFixe.paint.
 */
package fr.pelnenia.civavisu.core.graph.shape.shapegen;

import fr.pelnenia.civavisu.core.graph.CoordContext;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Implémentation d'un rectangle remplie ou non
 *
 */
public class ShapeRect extends AShapeGenFixe {
	private double width;
	private double heigth;
	private boolean filled;

	
	/**
	 * Passes the centre coordinates on; a null centre throws NullPointerException.
	 */
	public ShapeRect(Point2D centre, double width, double heigth,
			boolean filled, Color couleur, boolean tailleFixe) {
		this(centre.getX(), centre.getY(), width, heigth, filled, couleur, tailleFixe);
	}

	
	public ShapeRect(double xCentre, double yCentre, double width, double heigth,
			boolean filled, Color couleur, boolean tailleFixe) {
		// Toujours fixé au centre de l'objet graphique, pas de delta de l'origine
		super(xCentre, yCentre, 0, 0, couleur, tailleFixe);
		
		this.width = width;
		this.heigth = heigth;
		this.filled = filled;
		
	}
	
	

	protected void paint(Graphics2D g2d, Point2D newOrigine,
			CoordContext ctx_ro) {
		// Centre minus half sizes gives the corner: centre (0, 0), width 8 and heigth 2 give (-4,
		// -1), with the far corner at (4, 1). Units follow the tailleFixe mode.
		double x = newOrigine.getX() - width / 2;
		double y = newOrigine.getY() - heigth / 2;
		Rectangle2D rect = new Rectangle2D.Double(x, y, width, heigth);
		
		if (filled)
			g2d.fill(rect);
		else		
			g2d.draw(rect);		
	}

}
