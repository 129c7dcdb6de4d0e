package fr.pelnenia.apiCivaUT.tcg;

/**
 * Side-drilled holes of a calibration block used to build a TCG: one diameter and the depths of
 * the holes (mm).
 */
public class TrouGeneratrice {

	private final double diametre;
	private final double[] profondeur;

	public TrouGeneratrice(final double diametre, final double[] profondeur) {
		this.diametre = diametre;
		// Copied here and in getProfondeur, so neither side can change the other's array; a null
		// array throws NullPointerException.
		this.profondeur = profondeur.clone();
	}

	public double getDiametre() {
		return diametre;
	}

	public double[] getProfondeur() {
		return profondeur.clone();
	}
}
