/*
 * GeometrieSabotState subtype. The parent constructor receives the seven shared geometry values
 * first, then this class stores an angle, an EnumTypeOnde, six numeric values and an
 * EnumRepereConvention. All fields are final and readable directly or through getters.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumRepereConvention;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;

public class SabotInclineState extends GeometrieSabotState {

	public final double angle;
	public final EnumTypeOnde typeOnde;
	/**
	 * ha, hb, hc, a, b and c are stored exactly as passed, and no relation between them is
	 * enforced.
	 */
	public final double ha;
	public final double hb;
	public final double hc;
	public final double a;
	public final double b;
	public final double c;
	public final EnumRepereConvention repereConvention;

	public SabotInclineState(double vitesse, boolean vitesseCalibrated, boolean angleHeightCalibrated, double largeur,
			double longueur, WedgeTRLState trl, boolean zeroCalibrated, double angle, EnumTypeOnde typeOnde, double ha,
			double hb, double hc, double a, double b, double c, EnumRepereConvention repereConvention) {
		// Java requires the super call first; it takes the shared geometry arguments, while the
		// remaining nine parameters are kept in this class.
		super(vitesse, vitesseCalibrated,angleHeightCalibrated, largeur, longueur, trl, zeroCalibrated);
		this.angle = angle;
		this.typeOnde = typeOnde;
		this.ha = ha;
		this.hb = hb;
		this.hc = hc;
		this.a = a;
		this.b = b;
		this.c = c;
		this.repereConvention = repereConvention;
	}

	public final double getAngle() {
		return this.angle;
	}

	public final EnumTypeOnde getTypeOnde() {
		return this.typeOnde;
	}

	public final double getHa() {
		return this.ha;
	}

	public final double getHb() {
		return this.hb;
	}

	public final double getHc() {
		return this.hc;
	}

	public final double getA() {
		return this.a;
	}

	public final double getB() {
		return this.b;
	}

	public final double getC() {
		return this.c;
	}

	public final EnumRepereConvention getRepereConvention() {
		return this.repereConvention;
	}

}
