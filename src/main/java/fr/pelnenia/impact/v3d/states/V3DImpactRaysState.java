/*
 * Immutable description of how to draw one set of impact rays in the 3D view: a frame, the ray
 * state info, a thickness, TOFD and beam-spread flags, cylinder settings and two velocities.
 * Colours for near field, far field and unselected rays are fixed at construction. getColorNominal
 * picks among them using the selection flag of the ray info. Equality is split into equalIntern,
 * which covers the ray data and settings, and equalReference, which covers only the frame. That
 * split lets a caller test a frame change apart from a content change.
 */
package fr.pelnenia.impact.v3d.states;

import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.util.IRaysStateInfo;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.util.V3DColorRGB;

import java.awt.Color;
import java.util.Objects;

public final class V3DImpactRaysState implements IV3DState {

	public enum EnumField {
		NEAR_FIELD, FAR_FIELD
	}

	/**
	 * internShpereDiameter is stored as the cylinder diameter; isSpecimenCylinder reads it as a
	 * cylinder only when it is above zero.
	 */
	public V3DImpactRaysState(final Repere3D reference,
                              final IRaysStateInfo raysStateInfo,
                              final double thickness,
                              boolean isTofd,
                              boolean drawBeamSpread,
                              double internShpereDiameter,
                              boolean isCylidnerLongi,
                              double vitessePiece, double vitesseSabot)
	{
		this.reference = reference;
		this.raysStateInfo = raysStateInfo;
		this.thickness = thickness;
      this.drawBeamSpread = drawBeamSpread;
      this.isTofd = isTofd;
		this.cylinderDiameter = internShpereDiameter;
		this.isCylinderLongi = isCylidnerLongi;
		this.vitessePiece = vitessePiece;
		this.vitesseSabot = vitesseSabot;

		Color col1 = UiColorFactory.Specific.View3D.RAY_NEARFIELD;
		Color col2 = UiColorFactory.Specific.View3D.RAY_FARFIELD;
		// Turns the theme's 0 to 255 channels into floats from 0 to 1 by dividing by 255f; a
		// channel of 255 gives 1.0 and 128 gives about 0.502.
		colorNearField = new V3DColorRGB(col1.getRed()/255f, col1.getGreen()/255f, col1.getBlue()/255f);
		colorFarField = new V3DColorRGB(col2.getRed()/255f, col2.getGreen()/255f, col2.getBlue()/255f);
		colorInactif = V3DColorRGB.LIGHT_GREY;
	}

	public double getVitessePiece() {
		return vitessePiece;
	}

	public double getVitesseSabot() {
		return vitesseSabot;
	}

	/**
	 * A selected ray gets the near- or far-field colour asked for. An unselected ray gets light
	 * grey whatever field is passed.
	 */
	public V3DColorRGB getColorNominal(final EnumField field) {
		if (raysStateInfo.isSelected()) {
			switch (field) {
				case NEAR_FIELD:
					return colorNearField;
				case FAR_FIELD:
					return colorFarField;
				default:
					throw new IllegalAccessError();
			}
		} else
			return colorInactif;
	}

	public Repere3D getReference() {
		return reference;
	}

	public IRaysStateInfo getRaysStateInfo() {
		return raysStateInfo;
	}

	public double getThickness() {
		return thickness;
	}

	// hashCode for the following methods will be re-calculated each time and maybe a constant would be a clever alternative
	// since the states are immutable.
	@Override
	public int hashCode() {
		// Hashes only raysStateInfo, reference and thickness, a subset of what equals compares, so
		// equal states still produce equal hashes.
		return Objects.hash(new Object[] { raysStateInfo, reference, thickness });
	}

	/**
	 * Compares everything but the frame. The ray info is compared by equals and the thickness bit
	 * for bit, so NaN matches NaN, and the other numbers and flags with ==. The colours take no
	 * part.
	 */
	public boolean equalIntern(final V3DImpactRaysState other) {
		return Objects.equals(this.raysStateInfo, other.raysStateInfo)
				&& Double.doubleToLongBits(this.thickness) == Double.doubleToLongBits(other.thickness)
                && this.drawBeamSpread == other.drawBeamSpread
                && this.isTofd == other.isTofd
                && this.cylinderDiameter==other.cylinderDiameter
                && this.isCylinderLongi==other.isCylinderLongi
				&& this.vitessePiece == other.vitessePiece
				&& this.vitesseSabot == other.vitesseSabot;
	}

	public boolean equalReference(final V3DImpactRaysState other) {
		return Objects.equals(this.reference, other.reference);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final V3DImpactRaysState other = (V3DImpactRaysState) obj;
		// Both halves must hold, so a state whose frame alone differs fails only on
		// equalReference.
		return equalIntern(other) && equalReference(other);
	}

	public final V3DColorRGB colorNearField;

	private final Repere3D reference;

	private final IRaysStateInfo raysStateInfo;
	private final double thickness;
	private final V3DColorRGB colorFarField;
	private final V3DColorRGB colorInactif;
    private final boolean isTofd;
    private final boolean drawBeamSpread;
    private final boolean isCylinderLongi;
    private final double cylinderDiameter;

    private final double vitessePiece;
    private final double vitesseSabot;

    public boolean isTofd() {return isTofd;}

    public Boolean drawBeamSpread() {return drawBeamSpread;}

    public double getCylinderDiameter() {
        return cylinderDiameter;
    }

    /**
     * True only for a diameter strictly above zero; zero or a negative value gives false.
     */
    public boolean isSpecimenCylinder(){return cylinderDiameter>0;}

    public boolean isCylinderLongi() {
        return isCylinderLongi;
    }
}
