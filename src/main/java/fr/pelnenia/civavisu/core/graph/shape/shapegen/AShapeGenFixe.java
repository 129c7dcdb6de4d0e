package fr.pelnenia.civavisu.core.graph.shape.shapegen;

import fr.pelnenia.civavisu.core.graph.CoordContext;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * Tout les objets géométriques issus d'une spécification dans un étendue fixe
 *
 */
public abstract class AShapeGenFixe implements IShapeGen {
	private Point2D origine;
	private double dxFixe;
	private double dyFixe;
	private Color couleur;
	private boolean tailleFixe;
	
	
	
	/**
	 * dxFixe and dyFixe are added to the origin when painting. The subclasses here pass 0, except
	 * ShapeStr.
	 */
	public AShapeGenFixe(double xOrigine, double yOrigine, double dxFixe, 
			double dyFixe, Color couleur, boolean tailleFixe) {
		super();
		
		this.origine = new Point2D.Double(xOrigine, yOrigine);
		this.dxFixe = dxFixe;
		this.dyFixe = dyFixe;
		this.couleur = couleur;
		this.tailleFixe = tailleFixe;
	}

	/**
	 * With no transform, or the identity, origin plus delta is drawn as is. With tailleFixe, the
	 * origin is mapped to the screen and then the delta is added in pixels: origin (10,20), scale
	 * 2, delta 3 gives (23,43). Otherwise g2d is transformed, so delta and sizes scale too:
	 * (13,23) in model units lands at (26,46).
	 */
	public void paint(Graphics2D g2d, CoordContext ctx_ro) {
		Color saveCouleur = g2d.getColor();
		g2d.setColor(getCouleur());
		
		//-- Transformer du modèle en coordonnée écran
		AffineTransform at = ctx_ro.getUser2DrawTransform();
		if (at != null && !at.isIdentity()) {
			if (isTailleFixe())	{ //-- Transformer la taille fixe du modèle en taille écran
				//-- Transformée point du modèle en point d'origine doit être en coordonnée écran
				Point2D newOrigine = new Point2D.Double();
				at.transform(origine, newOrigine);
				
				//-- Appliquer le delta fixe à l'origine en coordonnée écran
				double x = newOrigine.getX() + dxFixe;
				double y = newOrigine.getY() + dyFixe;
				
				paint(g2d, new Point2D.Double(x, y), ctx_ro);
			}
			else {
				//-- Transformer le modèle en coordonnée écran
				AffineTransform saveTr = g2d.getTransform();
				g2d.transform(at);
				
				//-- Appliquer le delta fixe à l'origine en coordonnée du modèle
				double x = origine.getX() + dxFixe;
				double y = origine.getY() + dyFixe;
				
				paint(g2d, new Point2D.Double(x, y), ctx_ro);
				
				// Restore the transform so later shapes do not inherit the model transform.
				g2d.setTransform(saveTr);
			}
		}
		else {
			//-- Travailler directement en coordonnée écran
			
			//-- Appliquer le delta fixe à l'origine en coordonnée du modèle
			double x = origine.getX() + dxFixe;
			double y = origine.getY() + dyFixe;
			
			paint(g2d, new Point2D.Double(x, y), ctx_ro);
		}

		g2d.setColor(saveCouleur);
	}
	
	protected abstract void paint(Graphics2D g2d, Point2D newOrigine, CoordContext ctx_ro);

	protected Point2D getOrigine() {
		// Returns a copy so subclasses cannot move the stored origin.
		return (Point2D) origine.clone();
	}

	protected double getDxFixe() {
		return dxFixe;
	}

	protected double getDyFixe() {
		return dyFixe;
	}

	protected Color getCouleur() {
		return couleur;
	}

	protected boolean isTailleFixe() {
		return tailleFixe;
	}
	
	
}
