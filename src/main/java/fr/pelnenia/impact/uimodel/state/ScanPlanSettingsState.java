/*
 * Immutable bundle of view settings. It holds five boolean display toggles, two enum choices
 * (EnumAngleAnnotation and EnumDbDropThreshold), a camera auto reset flag and a specimen mirror
 * flag. Unlike the ScanState family it has no parent class and is built from nine constructor
 * arguments in one step.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumAngleAnnotation;
import fr.pelnenia.impact.uimodel.EnumDbDropThreshold;

public class ScanPlanSettingsState implements IState {
    /**
     * displayAngleAnnotation and enumAngleAnnotation are separate fields; the enum keeps its value
     * even when the toggle is false, since nothing here ties the two together.
     */
    public final boolean displayAngleAnnotation;
    public final EnumAngleAnnotation enumAngleAnnotation;
    public final boolean displayCuttingPlane;
    public final boolean displayLengthAnnotation;
    public final boolean displayElemRefAnnotation;
    /**
     * displayBeamSpread and enumDbDropThreshold are likewise independent fields, with no check
     * linking them.
     */
    public final boolean displayBeamSpread;
    public final EnumDbDropThreshold enumDbDropThreshold;
    public final boolean cameraAutoResetActivated;
    public final boolean specimenMirror;

    /**
     * Seven of the nine parameters are boolean, so argument position is the only thing that puts
     * each flag in its field; a swap compiles without error.
     */
    public ScanPlanSettingsState(boolean displayAngleAnnotation,
            EnumAngleAnnotation enumAngleAnnotation,
            boolean displayCuttingPlane,
            boolean displayLengthAnnotation,
            boolean displayElemRefAnnotation,
            boolean displayBeamSpread,
            EnumDbDropThreshold enumDbDropThreshold,
            boolean cameraAutoResetActivated,
            boolean specimenMirror) {
        this.displayAngleAnnotation = displayAngleAnnotation;
        this.enumAngleAnnotation = enumAngleAnnotation;
        this.displayCuttingPlane = displayCuttingPlane;
        this.displayLengthAnnotation = displayLengthAnnotation;
        this.displayElemRefAnnotation = displayElemRefAnnotation;
        this.displayBeamSpread = displayBeamSpread;
        this.enumDbDropThreshold = enumDbDropThreshold;
        this.cameraAutoResetActivated = cameraAutoResetActivated;
        this.specimenMirror = specimenMirror;
    }

    public final boolean getDisplayAngleAnnotation() {
        return this.displayAngleAnnotation;
    }

    public final EnumAngleAnnotation getEnumAngleAnnotation() {
        return this.enumAngleAnnotation;
    }

    public final boolean getDisplayCuttingPlane() {
        return this.displayCuttingPlane;
    }

    public final boolean getDisplayLengthAnnotation() {
        return this.displayLengthAnnotation;
    }

    public final boolean getDisplayElemRefAnnotation() {
        return this.displayElemRefAnnotation;
    }

    public final boolean getDisplayBeamSpread() {
        return this.displayBeamSpread;
    }

    public final EnumDbDropThreshold getEnumDbDropThreshold() {
        return this.enumDbDropThreshold;
    }

    public final boolean getCameraAutoResetActivated() {
        return this.cameraAutoResetActivated;
    }

    public final boolean getSpecimenMirror() {
        return this.specimenMirror;
    }
}
