/*
 * Draws an ellipse centred on its origin, filled or outlined, in the colour set by
 * AShapeGenFixe.paint.
 */
package fr.pelnenia.civavisu.core.graph.shape.shapegen;

import fr.pelnenia.civavisu.core.graph.CoordContext;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

/**
 * Implémentation d'une ellipse remplie ou non
 *
 */
public class ShapeEllipse extends AShapeGenFixe {
	private double width;
	private double heigth;
	private boolean filled;
	
	/**
	 * Passes the centre coordinates on; a null centre throws NullPointerException.
	 */
	public ShapeEllipse(Point2D centre, double width, double heigth,
			boolean filled, Color couleur, boolean tailleFixe) {
		this(centre.getX(), centre.getY(), width, heigth, filled, couleur, tailleFixe);
	}

	public ShapeEllipse(double xCentre, double yCentre, double width,
			double heigth, boolean filled, Color couleur, boolean tailleFixe) {
		// Toujours fixé au centre de l'objet graphique, pas de delta de l'origine
		super(xCentre, yCentre, 0, 0, couleur, tailleFixe);
		
		this.width = width;
		this.heigth = heigth;
		this.filled = filled;
	}
	
	

	protected void paint(Graphics2D g2d, Point2D newOrigine,
			CoordContext ctx_ro) {
		// Moves from the centre to the bounding box corner: centre (10, 20), width 6 and heigth 4
		// give the box at (7, 18). Sizes are screen pixels in fixed-size mode and model units
		// otherwise.
		double x = newOrigine.getX() - width / 2;
		double y = newOrigine.getY() - heigth / 2;
		Ellipse2D ellipse = new Ellipse2D.Double(x, y, width, heigth);
		
		if (filled)
			g2d.fill(ellipse);
		else		
			g2d.draw(ellipse);
	}

	
}
