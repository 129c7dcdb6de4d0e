/*
 * Holds three double values, height, length and angle, for trimming. Each setter writes its value
 * only when the inherited doBeforeModelDataChange accepts it, and then calls
 * doAfterModelDataChange with the old and new values. buildState packs the three values into a
 * TrimmingState. deepClone keeps whatever super.deepClone produces, since there are no nested
 * objects to re-own, and deepEquals adds a field comparison after the inherited one.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.TrimmingState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB field access writes the doubles directly on unmarshal, so those loads do not pass through
 * the setter hooks.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "trimming", propOrder = {

    "height",
    "length",
    "angle"

})
/**
 * Classe de spécification des paramètres de Trimming utilisée par Imact.
 */
public class Trimming
    extends Pojo
{

    protected double height;
    protected double length;
    protected double angle;
    public final static String PN_HEIGHT = "height";
    public final static String PN_LENGTH = "length";
    public final static String PN_ANGLE = "angle";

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
        // If the hook returns false, height keeps its old value and no after-notification fires;
        // length and angle follow the same pattern.
        if (doBeforeModelDataChange(PN_HEIGHT, oldValue, newValue, null)) {
            this.height = value;
            doAfterModelDataChange(PN_HEIGHT, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propriété length.
     *
     */
    public double getLength() {
        return length;
    }

    /**
     * Définit la valeur de la propriété length.
     *
     */
    public void setLength(double value) {
        final double oldValue = this.length;
        final double newValue = value;
        if (doBeforeModelDataChange(PN_LENGTH, oldValue, newValue, null)) {
            this.length = value;
            doAfterModelDataChange(PN_LENGTH, oldValue, newValue, null);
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

    @Override
    protected TrimmingState buildState() {
        double heightState = this.height;
        double lengthState = this.length;
        double angleState = this.angle;
        return new TrimmingState(heightState, lengthState, angleState);
    }

    @Override
    public TrimmingState getState() {
        return ((TrimmingState) super.getState());
    }

    @Override
    public Trimming deepClone() {
        // Only primitive fields are added here, so the inherited copy needs no further fix-up.
        return (Trimming) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (!result) {
            return false;
        }
        Trimming otherImpl = ((Trimming) other);
        // Doubles are compared with ==, so two objects that both hold NaN for angle are unequal,
        // while 0.0 and -0.0 count as equal.
        return (((this.height == otherImpl.height)&&(this.length == otherImpl.length))&&(this.angle == otherImpl.angle));
    }

    protected String getClassName() {
        return "Trimming";
    }

}
