/*
 * Step state holding a calibrated flag, depart and profondeur values, gain and porte states, an
 * inverted flag, and angle, height and radius values. The etat value is handed to EtapeState
 * before the rest are assigned.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;

public class VerificationSabotAngleHauteurState extends EtapeState {

	public final boolean calibrated;
	public final double depart;
	public final double profondeur;
	public final GainState gain;
	public final PorteState porte;
	public final boolean inverted;
	public final double angle;
	public final double height;
	public final double radius;
	
	/**
	 * All ten parameters are stored unchecked. calibrated is an independent flag, so a false value
	 * does not blank the angle, height or radius.
	 */
	public VerificationSabotAngleHauteurState(final EnumEtatEtape etat, final boolean calibrated, final double depart, final double profondeur, final GainState gain, final PorteState porte, final boolean inverted, final double angle, final double height, final double radius) {
		super(etat);
		this.calibrated = calibrated;
		this.depart = depart;
		this.profondeur = profondeur;
		this.gain = gain;
		this.porte = porte;
		this.inverted = inverted;
		this.angle = angle;
		this.height = height;
		this.radius = radius;
	}

	public final boolean getCalibrated() {
		return calibrated;
	}

	public final double getDepart() {
		return depart;
	}

	public final double getProfondeur() {
		return profondeur;
	}

	public final GainState getGain() {
		return gain;
	}

	public final PorteState getPorte() {
		return porte;
	}

	public final boolean getInverted() {
		return inverted;
	}

	public final double getAngle() {
		return angle;
	}

	public final double getHeight() {
		return height;
	}

	public final double getRadius() {
		return radius;
	}

}
