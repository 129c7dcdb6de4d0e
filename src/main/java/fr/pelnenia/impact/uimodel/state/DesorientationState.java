/*
 * Holds an EnumModeDesorientation together with an angular span given by angleDebut, angleFin and
 * pasAngulaire. Nothing here derives individual angles from these values.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumModeDesorientation;

public class DesorientationState implements IState {

    public final EnumModeDesorientation mode;

    public final double angleDebut;

    public final double angleFin;

    public final double pasAngulaire;

    /**
     * No value is checked: a zero or negative pasAngulaire, or an angleDebut above angleFin, is
     * stored exactly as passed.
     */
    public DesorientationState( EnumModeDesorientation mode,
                                 double angleDebut,
                                 double angleFin,
                                 double pasAngulaire ) {

        this.mode = mode;
        this.angleDebut = angleDebut;
        this.angleFin = angleFin;
        this.pasAngulaire = pasAngulaire;

    }

    public final EnumModeDesorientation getMode() {
        return this.mode;
    }

    public final double getAngleDebut() {
        return this.angleDebut;
    }

    public final double getAngleFin() {
        return this.angleFin;
    }

    public final double getPasAngulaire() {
        return this.pasAngulaire;
    }

}
