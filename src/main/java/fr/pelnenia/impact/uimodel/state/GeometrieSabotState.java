/*
 * Holds a Sabot geometry: vitesse with its vitesseCalibrated flag, largeur and longueur, the trl
 * WedgeTRLState, and two further calibration flags. Every field is final and set in a single
 * constructor call, then read either directly or through the matching getter.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class GeometrieSabotState implements IState
{
	public final double vitesse;
	public final boolean vitesseCalibrated;
	public final boolean angleHeightCalibrated;
	public final double largeur;
	public final double longueur;
	public final WedgeTRLState trl;
	public final boolean zeroCalibrated;

	/**
	 * Argument order mixes doubles and booleans, so swapping largeur and longueur, or two boolean
	 * flags, compiles silently; callers must follow this exact order.
	 */
	public GeometrieSabotState(double vitesse, boolean vitesseCalibrated,
			boolean angleHeightCalibrated, double largeur, double longueur,
			WedgeTRLState trl, boolean zeroCalibrated)
	{
		this.vitesse = vitesse;
		this.vitesseCalibrated = vitesseCalibrated;
		this.angleHeightCalibrated = angleHeightCalibrated;
		this.largeur = largeur;
		this.longueur = longueur;
		this.trl = trl;
		this.zeroCalibrated = zeroCalibrated;
	}

	public final double getVitesse()
	{
		return this.vitesse;
	}

	public final boolean getVitesseCalibrated()
	{
		return this.vitesseCalibrated;
	}

	public final boolean getAngleHeightCalibrated()
	{
		return this.angleHeightCalibrated;
	}

	public final double getLargeur()
	{
		return this.largeur;
	}

	public final double getLongueur()
	{
		return this.longueur;
	}

	public final WedgeTRLState getTrl()
	{
		return this.trl;
	}

	public final boolean getZeroCalibrated()
	{
		return this.zeroCalibrated;
	}
}
