/*
 * Immutable description of an etalon: a type code plus the diametre, profondeur and rayon values
 * that type uses, with the rest set to 0.0.
 */
package fr.pelnenia.apiCivaUT.avg;

public final class AVG_Etalon {

	/**
	 * Type codes: TG is 0 (diametre and profondeur), FP is 1 (profondeur only), FC is 2 (rayon
	 * only).
	 */
	public static AVG_Etalon buildEtalon_TG(double diametre, double profondeur) {
		return new AVG_Etalon(diametre, profondeur, 0.0, 0);
	}

	AVG_Etalon buildEtalon_FP(double profondeur) {
		return new AVG_Etalon(0.0, profondeur, 0.0, 1);
	}

	AVG_Etalon buildEtalon_FC(double rayon) {
		return new AVG_Etalon(0.0, 0.0, rayon, 2);
	}

	private AVG_Etalon(double diametre, double profondeur, double rayon, int typeEtalon) {
		this.diametre = diametre;
		this.profondeur = profondeur;
		this.rayon = rayon;
		this.typeEtalon = typeEtalon;
	}

	public double getDiametre() {
		return this.diametre;
	}

	public double getProfondeur() {
		return this.profondeur;
	}

	public double getRayon() {
		return this.rayon;
	}

	public int getTypeEtalon() {
		return this.typeEtalon;
	}

	private final double diametre;
	private final double profondeur;
	private final double rayon;
	private final int typeEtalon;
}
