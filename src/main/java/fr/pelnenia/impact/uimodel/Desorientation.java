/*
 * Describes a disorientation sweep as a mode plus a start angle, an end angle and an angular step.
 * Every setter, including the one for the enum, routes changes through the before and after hooks
 * under the PN_ names. buildState snapshots the four values into a DesorientationState. deepClone
 * relies on the parent copy and then sets the mode. deepEquals compares the mode through the
 * inherited helper and the angles with ==.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.DesorientationState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour desorientation complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "desorientation", propOrder = {
    "mode",
    "angleDebut",
    "angleFin",
    "pasAngulaire"
})
public class Desorientation
    extends Pojo
{

    // required marks the element as mandatory in the schema, and XmlSchemaType string writes the
    // enum by its name; setMode itself still accepts null.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumModeDesorientation mode;
    protected double angleDebut;
    protected double angleFin;
    protected double pasAngulaire;
    public static final String PN_MODE = "mode";
    public static final String PN_ANGLEDEBUT = "angleDebut";
    public static final String PN_ANGLEFIN = "angleFin";
    public static final String PN_PASANGULAIRE = "pasAngulaire";

    /**
     * Obtient la valeur de la propriété mode.
     * 
     * @return
     *     possible object is
     *     {@link EnumModeDesorientation }
     *     
     */
    public EnumModeDesorientation getMode() {
        return mode;
    }

    /**
     * Définit la valeur de la propriété mode.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumModeDesorientation }
     *     
     */
    public void setMode(EnumModeDesorientation value) {
        // No boxing is needed for the enum; a null old or new mode reaches the hooks unchanged.
        Object oldValue = this.mode;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_MODE, oldValue, newValue, null)) {
            this.mode = value;
            doAfterModelDataChange(PN_MODE, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propriété angleDebut.
     * 
     */
    public double getAngleDebut() {
        return angleDebut;
    }

    /**
     * Définit la valeur de la propriété angleDebut.
     * 
     */
    public void setAngleDebut(double value) {
        // Boxed to Double for the hooks; going from 0.0 to 45.0 passes Double 0.0 and Double 45.0,
        // and the field changes only if the before hook returns true.
        Object oldValue = this.angleDebut;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ANGLEDEBUT, oldValue, newValue, null)) {
            this.angleDebut = value;
            doAfterModelDataChange(PN_ANGLEDEBUT, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propriété angleFin.
     * 
     */
    public double getAngleFin() {
        return angleFin;
    }

    /**
     * Définit la valeur de la propriété angleFin.
     * 
     */
    public void setAngleFin(double value) {
        Object oldValue = this.angleFin;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ANGLEFIN, oldValue, newValue, null)) {
            this.angleFin = value;
            doAfterModelDataChange(PN_ANGLEFIN, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propriété pasAngulaire.
     * 
     */
    public double getPasAngulaire() {
        return pasAngulaire;
    }

    /**
     * Définit la valeur de la propriété pasAngulaire.
     * 
     */
    public void setPasAngulaire(double value) {
        // The step is not checked for zero or sign, and no relation to the start and end angles is
        // enforced here.
        Object oldValue = this.pasAngulaire;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PASANGULAIRE, oldValue, newValue, null)) {
            this.pasAngulaire = value;
            doAfterModelDataChange(PN_PASANGULAIRE, oldValue, newValue, null);
        }
    }

    // The mode reference goes into the state as is; enum constants are single shared instances, so
    // no copy is needed.
    protected DesorientationState buildState() {
        final EnumModeDesorientation modeState = this.mode;
        final double angleDebutState = this.angleDebut;
        final double angleFinState = this.angleFin;
        final double pasAngulaireState = this.pasAngulaire;
        return new DesorientationState(modeState, angleDebutState, angleFinState, pasAngulaireState);
    }

    public DesorientationState getState() {
        return ((DesorientationState) super.getState());
    }

    public Desorientation deepClone() {
        // The parent produces the copy; mode is then set to the same enum constant, which is
        // enough because enum constants are shared. When mode is null the assignment is skipped,
        // and the clone keeps whatever mode the parent's copy holds.
        final Desorientation result = ((Desorientation) super.deepClone());
        if (this.mode!= null) {
            result.mode = this.mode;
        }
        return result;
    }

    /**
     * <p>
     * Override of the POJO deepEquals method
     * </p>
     */
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((null == other)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            final Desorientation desorientation = ((Desorientation) other);
            // The mode goes through the inherited two-argument deepEquals, the three angles
            // through ==. Equal modes with angleFin 90.0 against 90.5 yield false, and a NaN angle
            // never matches.
            result = (((this.deepEquals(this.mode, desorientation.mode)&&(this.angleDebut == desorientation.angleDebut))&&(this.angleFin == desorientation.angleFin))&&(this.pasAngulaire == desorientation.pasAngulaire));
        }
        return result;
    }

    protected String getClassName() {
        return "Desorientation";
    }

}
