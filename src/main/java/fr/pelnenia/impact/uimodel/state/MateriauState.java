/*
 * Holds one immutable set of material values, built by a single constructor and read through
 * public final fields or getters. The values come in L and T pairs. Each vitesseOnde double has
 * its own calibrated flag, and the pairs sit alongside two attenuation coefficients and a density.
 * Nothing is validated or derived here, so units and ranges are whatever the caller supplies.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class MateriauState implements IState {

	public final String idNom;
	public final double vitesseOndeL;
	public final double vitesseOndeT;
	/**
	 * Each flag is independent of its double. A value of 0.0 can be marked calibrated and a
	 * nonzero value uncalibrated, because nothing here ties them together.
	 */
	public final boolean vitesseOndeLCalibrated;
	public final boolean vitesseOndeTCalibrated;
	public final double coeffAttenuationL;
	public final double coeffAttenuationT;
	public final double density;
	public final DateTimeInfoState creationDate;
	public final InfoVersionState creationVersion;

	/**
	 * Parameters run in field order, with the L and T doubles side by side and their two flags
	 * side by side. Swapping vitesseOndeL with vitesseOndeT, or coeffAttenuationL with
	 * coeffAttenuationT, therefore compiles and silently exchanges them.
	 */
	public MateriauState(String idNom, double vitesseOndeL, double vitesseOndeT, boolean vitesseOndeLCalibrated, boolean vitesseOndeTCalibrated, double coeffAttenuationL, double coeffAttenuationT, double density, DateTimeInfoState creationDate, InfoVersionState creationVersion) {
		this.idNom = idNom;
		this.vitesseOndeL = vitesseOndeL;
		this.vitesseOndeT = vitesseOndeT;
		this.vitesseOndeLCalibrated = vitesseOndeLCalibrated;
		this.vitesseOndeTCalibrated = vitesseOndeTCalibrated;
		this.coeffAttenuationL = coeffAttenuationL;
		this.coeffAttenuationT = coeffAttenuationT;
		this.density = density;
		this.creationDate = creationDate;
		this.creationVersion = creationVersion;
	}

	/** return attached field 'idNom */
	public final String getIdNom() {
		return this.idNom;
	}

	/** return attached field 'vitesseOndeL */
	public final double getVitesseOndeL() {
		return this.vitesseOndeL;
	}

	/** return attached field 'vitesseOndeT */
	public final double getVitesseOndeT() {
		return this.vitesseOndeT;
	}

	/** return attached field 'vitesseOndeLCalibrated */
	public final boolean getVitesseOndeLCalibrated() {
		return this.vitesseOndeLCalibrated;
	}

	/** return attached field 'vitesseOndeTCalibrated */
	public final boolean getVitesseOndeTCalibrated() {
		return this.vitesseOndeTCalibrated;
	}

	/** return attached field 'coeffAttenuationL */
	public final double getCoeffAttenuationL() {
		return this.coeffAttenuationL;
	}

	/** return attached field 'coeffAttenuationT */
	public final double getCoeffAttenuationT() {
		return this.coeffAttenuationT;
	}

	/** return attached field 'density */
	public final double getDensity() {
		return this.density;
	}

	/** return attached field 'creationDate */
	public final DateTimeInfoState getCreationDate() {
		return this.creationDate;
	}

	/** return attached field 'creationVersion */
	public final InfoVersionState getCreationVersion() {
		return this.creationVersion;
	}

}
