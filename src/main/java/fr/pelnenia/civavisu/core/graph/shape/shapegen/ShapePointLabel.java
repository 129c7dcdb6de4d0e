/*
 * Draws a filled disc at its origin and, when the text is non-empty, a label beside it on the side
 * facing the centre of the drawing area. The quadrant of the point within the device drawing size
 * taken from the context chooses that side. Label font and colour are restored afterwards.
 */
package fr.pelnenia.civavisu.core.graph.shape.shapegen;

import fr.pelnenia.civavisu.core.graph.CoordContext;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

/**
 * Affiche un point de rayon fixe accompagné d'un label décalé
 *
 */
public class ShapePointLabel extends AShapeGenFixe {
	private double rayon;
	private double dxLabel;
	private double dyLabel;
	private String chaine;
	private Font police;
	private Color couleurLabel;

	
	public ShapePointLabel(double xCentre, double yCentre, double rayon,
			Color couleurPoint, double dxLabel, double dyLabel, String chaine,
			Font police, Color couleurLabel, boolean tailleFixe) {
		super(xCentre, yCentre, 0, 0, couleurPoint, tailleFixe);

		this.rayon = rayon;
		this.dxLabel = dxLabel;
		this.dyLabel = dyLabel;
		this.chaine = chaine;
		this.police = police;
		this.couleurLabel = couleurLabel;
	}
	
	protected void paint(Graphics2D g2d, Point2D newOrigine, CoordContext ctx_ro) {
		double x = newOrigine.getX();
		double y = newOrigine.getY();
		
		//-- Creation et affichage du point
		double xEllipse = x - rayon;
		double yEllipse = y - rayon;
		
		Ellipse2D ellipse = new Ellipse2D.Double(xEllipse, yEllipse, 2.0 * rayon, 2.0 * rayon);
		g2d.fill(ellipse);
		//-- Fin création et affichage du point
		
		
		//-- Affichage du label s'il existe
		if (chaine != null && !chaine.equals("")) {
			Color saveCouleur = g2d.getColor();
			g2d.setColor(couleurLabel);
			
			Font savePolice = g2d.getFont();
			g2d.setFont(police);
			
			int cx = ctx_ro.getDevDrawWidth();
			int cy = ctx_ro.getDevDrawHeight();
			
			//-- Si origine du point du label est dans un quart de la zone d'affichage
			//   alors label est affiché à coté du point.
			Rectangle rectHautGauche = new Rectangle(0, 0, cx / 2, cy / 2);
			Rectangle rectHautDroite = new Rectangle(cx / 2, 0, cx - cx / 2, cy / 2);
			Rectangle rectBasGauche = new Rectangle(0, cy / 2, cx / 2, cy - cy / 2);
			Rectangle rectBasDroite = new Rectangle(cx / 2, cy / 2, cx - cx / 2, cy - cy / 2);
			
			double widthLabel = g2d.getFontMetrics().getStringBounds(chaine, g2d).getWidth();
			
			int ascent = g2d.getFontMetrics().getAscent();
			int descent = g2d.getFontMetrics().getDescent();
			float xLabel = Float.NaN;
			float yLabel = Float.NaN;
			
			// Top quadrants put the label below the point, with the baseline moved down by the
			// ascent. Right quadrants end the text left of the point by its width plus dxLabel.
			// Bottom quadrants put it above, with the baseline raised by the descent.
			if (rectHautGauche.contains(x, y)) {
				xLabel = (float) (x + dxLabel);
				yLabel = (float) (y + ascent + dyLabel);
			}
			else if (rectHautDroite.contains(x, y)) {
				xLabel = (float) (x - widthLabel - dxLabel);
				yLabel = (float) (y + ascent + dyLabel);
			}
			else if (rectBasGauche.contains(x, y)) {
				xLabel = (float) (x + dxLabel);
				yLabel = (float) (y - descent - dyLabel);
			}
			else if (rectBasDroite.contains(x, y)) {
				xLabel = (float) (x - widthLabel - dxLabel);
				yLabel = (float) (y - descent - dyLabel);
			}
			
			// A point outside every quadrant, for example off screen, leaves the coordinates at
			// NaN, so no label is drawn.
			if (!Float.isNaN(xLabel) && !Float.isNaN(yLabel))
				g2d.drawString(chaine, xLabel, yLabel);
			
			g2d.setFont(savePolice);
			g2d.setColor(saveCouleur);
		}
	}


}
