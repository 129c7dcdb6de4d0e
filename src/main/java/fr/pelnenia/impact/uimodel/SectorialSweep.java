/*
 * Adds an angular sweep definition on top of the inherited Sweep fields: an auto flag plus initial
 * angle, final angle and angle step. Setters gate each assignment through the inherited change
 * hooks. buildState, deepClone and deepEquals layer these four values over the Sweep behaviour
 * reached through super.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.SectorialSweepState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access lets JAXB fill the four fields directly during unmarshalling, skipping the setters
 * and their change hooks; propOrder fixes their element order in the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sectorialSweep", propOrder = {
    "auto",
    "initialAngle",
    "finalAngle",
    "angleStep"
})
public class SectorialSweep extends Sweep {

    protected boolean auto;
    protected double initialAngle;
    protected double finalAngle;
    protected double angleStep;
    // Names that identify each property in the change hooks; they equal the field names listed in
    // propOrder.
    public static final String PN_AUTO = "auto";
    public static final String PN_INITIALANGLE = "initialAngle";
    public static final String PN_FINALANGLE = "finalAngle";
    public static final String PN_ANGLESTEP = "angleStep";

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean value) {
        Object oldValue = this.auto;
        Object newValue = value;
        boolean mustContinue = doBeforeModelDataChange(PN_AUTO, oldValue, newValue, null);
        if (mustContinue) {
            this.auto = value;
            doAfterModelDataChange(PN_AUTO, oldValue, newValue, null);
        }
    }

    public double getInitialAngle() {
        return initialAngle;
    }

    public void setInitialAngle(double value) {
        Object oldValue = this.initialAngle;
        Object newValue = value;
        // The double is boxed to Double for the hooks; a vetoed change leaves initialAngle
        // unchanged and skips the after-hook.
        boolean mustContinue = doBeforeModelDataChange(PN_INITIALANGLE, oldValue, newValue, null);
        if (mustContinue) {
            this.initialAngle = value;
            doAfterModelDataChange(PN_INITIALANGLE, oldValue, newValue, null);
        }
    }

    public double getFinalAngle() {
        return finalAngle;
    }

    public void setFinalAngle(double value) {
        Object oldValue = this.finalAngle;
        Object newValue = value;
        boolean mustContinue = doBeforeModelDataChange(PN_FINALANGLE, oldValue, newValue, null);
        if (mustContinue) {
            this.finalAngle = value;
            doAfterModelDataChange(PN_FINALANGLE, oldValue, newValue, null);
        }
    }

    public double getAngleStep() {
        return angleStep;
    }

    public void setAngleStep(double value) {
        Object oldValue = this.angleStep;
        Object newValue = value;
        boolean mustContinue = doBeforeModelDataChange(PN_ANGLESTEP, oldValue, newValue, null);
        if (mustContinue) {
            this.angleStep = value;
            doAfterModelDataChange(PN_ANGLESTEP, oldValue, newValue, null);
        }
    }

    @Override
    protected SectorialSweepState buildState() {
        boolean autoState = this.auto;
        double initialAngleState = this.initialAngle;
        double finalAngleState = this.finalAngle;
        double angleStepState = this.angleStep;
        // The state takes four positional arguments, three of them doubles, so swapping two angles
        // here would still compile and silently mix up the snapshot.
        return new SectorialSweepState(autoState, initialAngleState, finalAngleState, angleStepState);
    }

    @Override
    public SectorialSweepState getState() {
        return (SectorialSweepState) super.getState();
    }

    @Override
    public SectorialSweep deepClone() {
        // Only narrows the return type; no field of this class is touched after the inherited
        // copy.
        return (SectorialSweep) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null) || (this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            SectorialSweep sectorialSweep = ((SectorialSweep) other);
            // Angles are compared with ==, so values that differ only by rounding are unequal, a
            // NaN angle never matches even itself, and 0.0 matches -0.0.
            result = ((((this.auto == sectorialSweep.auto)&&(this.initialAngle == sectorialSweep.initialAngle))&&(this.finalAngle == sectorialSweep.finalAngle))&&(this.angleStep == sectorialSweep.angleStep));
        }
        return result;
    }

    @Override
    protected String getClassName() {
        return "SectorialSweep";
    }

}
