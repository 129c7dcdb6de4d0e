/*
 * Extends Cao2D5State with rayonRevol and secteurAngulaire; dxfContent and the six bounds go to
 * the parent unchanged, and the two added doubles are stored without range checks.
 */
package fr.pelnenia.impact.uimodel.state;

public class Cao2D5CylState extends Cao2D5State {

	public final double rayonRevol;
	public final double secteurAngulaire;

	public Cao2D5CylState(
			String dxfContent,
			double minX, double maxX,
			double minY, double maxY,
			double minZ, double maxZ,
			double rayonRevol, double secteurAngulaire) {
		super(dxfContent, minX, maxX, minY, maxY, minZ, maxZ);
		this.rayonRevol = rayonRevol;
		this.secteurAngulaire = secteurAngulaire;
	}

	public final double getRayonRevol() {
		return this.rayonRevol;
	}

	public final double getSecteurAngulaire() {
		return this.secteurAngulaire;
	}

}
