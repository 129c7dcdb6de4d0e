/*
 * Chamfer variant that forwards spacing and heelWidth to ChamferState and adds an orientation and
 * a double s, both stored as given.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumOrientationChamfer;

public class AsymmetricChamferState extends ChamferState {
    public final EnumOrientationChamfer orientation;
    public final double s;

    public AsymmetricChamferState(double spacing, double heelWidth, EnumOrientationChamfer orientation, double s) {
        super(spacing, heelWidth);
        this.orientation = orientation;
        this.s = s;
    }

    public final EnumOrientationChamfer getOrientation() { return orientation; }

	public final double getS() { return s; }
}
