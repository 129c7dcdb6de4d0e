/*
 * GeometrieSabotState subtype that adds a single final field, hauteur, after forwarding the seven
 * shared geometry arguments to the parent constructor.
 */
package fr.pelnenia.impact.uimodel.state;

public class SabotPlatState extends GeometrieSabotState {
	
	public final double hauteur;
	
	public SabotPlatState(double vitesse,
			boolean vitesseCalibrated,
			boolean angleHeightCalibrated,
			double largeur,
			double longueur,
			WedgeTRLState trl,
			boolean zeroCalibrated,
			double hauteur) {
		super(vitesse, vitesseCalibrated,angleHeightCalibrated, largeur, longueur, trl, zeroCalibrated);
		this.hauteur = hauteur;
	}

	public final double getHauteur() {
		return this.hauteur;
	}
}
