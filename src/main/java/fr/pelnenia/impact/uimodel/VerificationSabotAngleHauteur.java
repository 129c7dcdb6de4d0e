/*
 * Models one playlist step holding a calibrated flag, depart and profondeur values, a nested Gain
 * and a nested Porte, an inverted flag, and angle, height and radius values. Every setter,
 * including those for the nested objects, writes its field only when the inherited
 * doBeforeModelDataChange returns true, and then calls doAfterModelDataChange with the old and new
 * values. buildState turns the whole step into a VerificationSabotAngleHauteurState and asks gain
 * and porte for their own states. deepClone and deepEquals treat the two nested objects by deep
 * copy and deep comparison rather than by reference.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.GainState;
import fr.pelnenia.impact.uimodel.state.PorteState;
import fr.pelnenia.impact.uimodel.state.VerificationSabotAngleHauteurState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access lets JAXB fill the fields directly, bypassing the setter hooks; propOrder fixes the
 * XML element order from calibrated to radius.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "verificationSabotAngleHauteur", propOrder = {

    "calibrated",
    "depart",
    "profondeur",
    "gain",
    "porte",
    "inverted",
    "angle",
    "height",
    "radius"

})
/**
 * Classe de spécification d'une étape de playlist Verification Sabot Angle Hauteur utilisée par Imact.
 */
public class VerificationSabotAngleHauteur
    extends Etape
{

    protected boolean calibrated;
    protected double depart;
    protected double profondeur;
    // gain and porte are required elements in the bound schema, yet nothing in this class creates
    // them, so they stay null until they are set or unmarshalled.
    @XmlElement(required = true)
    protected Gain gain;
    @XmlElement(required = true)
    protected Porte porte;
    protected boolean inverted;
    protected double angle;
    protected double height;
    protected double radius;
    // These are the property names handed to the change hooks; each one equals the name of the
    // field it guards.
    public final static String PN_CALIBRATED = "calibrated";
    public final static String PN_DEPART = "depart";
    public final static String PN_PROFONDEUR = "profondeur";
    public final static String PN_GAIN = "gain";
    public final static String PN_PORTE = "porte";
    public final static String PN_INVERTED = "inverted";
    public final static String PN_ANGLE = "angle";
    public final static String PN_HEIGHT = "height";
    public final static String PN_RADIUS = "radius";

    /**
     * Obtient la valeur de la propriété calibrated.
     *
     */
    public boolean isCalibrated() {
        return calibrated;
    }

    /**
     * Définit la valeur de la propriété calibrated.
     *
     */
    public void setCalibrated(boolean value) {
        final boolean oldValue = this.calibrated;
        final boolean newValue = value;
        // When the hook returns false, the field keeps its old value and no after-call is made;
        // every other setter here repeats this pattern.
        if (doBeforeModelDataChange(PN_CALIBRATED, oldValue, newValue, null)) {
            this.calibrated = value;
            doAfterModelDataChange(PN_CALIBRATED, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propriété depart.
     *
     */
    public double getDepart() {
        return depart;
    }

    /**
     * Définit la valeur de la propriété depart.
     *
     */
    public void setDepart(double value) {
        final double oldValue = this.depart;
        final double newValue = value;
        if (doBeforeModelDataChange(PN_DEPART, oldValue, newValue, null)) {
            this.depart = value;
            doAfterModelDataChange(PN_DEPART, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propriété profondeur.
     *
     */
    public double getProfondeur() {
        return profondeur;
    }

    /**
     * Définit la valeur de la propriété profondeur.
     *
     */
    public void setProfondeur(double value) {
        final double oldValue = this.profondeur;
        final double newValue = value;
        if (doBeforeModelDataChange(PN_PROFONDEUR, oldValue, newValue, null)) {
            this.profondeur = value;
            doAfterModelDataChange(PN_PROFONDEUR, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propriété gain.
     *
     */
    public Gain getGain() {
        return gain;
    }

    /**
     * Définit la valeur de la propriété gain.
     *
     */
    public void setGain(Gain value) {
        // The old and new Gain references are passed as they are, so replacing the object is
        // reported as one change of gain. Later edits made inside the Gain itself do not go
        // through this setter.
        final Gain oldValue = this.gain;
        final Gain newValue = value;
        if (doBeforeModelDataChange(PN_GAIN, oldValue, newValue, null)) {
            this.gain = value;
            doAfterModelDataChange(PN_GAIN, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propriété porte.
     *
     */
    public Porte getPorte() {
        return porte;
    }

    /**
     * Définit la valeur de la propriété porte.
     *
     */
    public void setPorte(Porte value) {
        final Porte oldValue = this.porte;
        final Porte newValue = value;
        if (doBeforeModelDataChange(PN_PORTE, oldValue, newValue, null)) {
            this.porte = value;
            doAfterModelDataChange(PN_PORTE, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propriété inverted.
     *
     */
    public boolean isInverted() {
        return inverted;
    }

    /**
     * Définit la valeur de la propriété inverted.
     *
     */
    public void setInverted(boolean value) {
        final boolean oldValue = this.inverted;
        final boolean newValue = value;
        if (doBeforeModelDataChange(PN_INVERTED, oldValue, newValue, null)) {
            this.inverted = value;
            doAfterModelDataChange(PN_INVERTED, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propriété angle.
     *
     */
    public double getAngle() {
        return angle;
    }

    /**
     * Définit la valeur de la propriété angle.
     *
     */
    public void setAngle(double value) {
        final double oldValue = this.angle;
        final double newValue = value;
        if (doBeforeModelDataChange(PN_ANGLE, oldValue, newValue, null)) {
            this.angle = value;
            doAfterModelDataChange(PN_ANGLE, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propriété height.
     *
     */
    public double getHeight() {
        return height;
    }

    /**
     * Définit la valeur de la propriété height.
     *
     */
    public void setHeight(double value) {
        final double oldValue = this.height;
        final double newValue = value;
        if (doBeforeModelDataChange(PN_HEIGHT, oldValue, newValue, null)) {
            this.height = value;
            doAfterModelDataChange(PN_HEIGHT, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propriété radius.
     *
     */
    public double getRadius() {
        return radius;
    }

    /**
     * Définit la valeur de la propriété radius.
     *
     */
    public void setRadius(double value) {
        final double oldValue = this.radius;
        final double newValue = value;
        if (doBeforeModelDataChange(PN_RADIUS, oldValue, newValue, null)) {
            this.radius = value;
            doAfterModelDataChange(PN_RADIUS, oldValue, newValue, null);
        }
    }

    @Override
    protected VerificationSabotAngleHauteurState buildState() {
        boolean calibratedState = this.calibrated;
        double departState = this.depart;
        double profondeurState = this.profondeur;
        // This requires gain and porte to be non-null; each contributes its own nested state
        // object to the snapshot.
        GainState gainState = this.gain.getState();
        PorteState porteState = this.porte.getState();
        boolean invertedState = this.inverted;
        double angleState = this.angle;
        double heightState = this.height;
        double radiusState = this.radius;
        // etat is inherited from Etape and goes first among the constructor arguments, ahead of
        // the step's own fields in propOrder order.
        EnumEtatEtape etatState = this.etat;
        return new VerificationSabotAngleHauteurState(etatState, calibratedState, departState, profondeurState, gainState, porteState, invertedState, angleState, heightState, radiusState);
    }

    @Override
    public VerificationSabotAngleHauteurState getState() {
        // The cast holds only if the inherited getState returns the object built by buildState;
        // otherwise it throws ClassCastException.
        return ((VerificationSabotAngleHauteurState) super.getState());
    }

    @Override
    public VerificationSabotAngleHauteur deepClone() {
        VerificationSabotAngleHauteur result = ((VerificationSabotAngleHauteur) super.deepClone());
        if (this.gain!= null) {
            // Each nested object is deep-cloned with the new step passed in, so the clone does not
            // share gain or porte with this step. A null field is left as super.deepClone set it.
            result.gain = ((Gain) this.gain.deepClone(result));
        }
        if (this.porte!= null) {
            result.porte = ((Porte) this.porte.deepClone(result));
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // This uses an exact class match, so a subclass instance never equals this class.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (!result) {
            return false;
        }
        VerificationSabotAngleHauteur otherImpl = ((VerificationSabotAngleHauteur) other);
        // Primitives are compared with ==, and gain and porte go through the inherited deepEquals
        // helper. For example, depart 1.5 against 1.5 passes, but radius NaN on both sides fails
        // because NaN == NaN is false.
        return (((((((((this.calibrated == otherImpl.calibrated)&&(this.depart == otherImpl.depart))&&(this.profondeur == otherImpl.profondeur))&&deepEquals(this.gain, otherImpl.gain))&&deepEquals(this.porte, otherImpl.porte))&&(this.inverted == otherImpl.inverted))&&(this.angle == otherImpl.angle))&&(this.height == otherImpl.height))&&(this.radius == otherImpl.radius));
    }

    protected String getClassName() {
        return "VerificationSabotAngleHauteur";
    }

}
