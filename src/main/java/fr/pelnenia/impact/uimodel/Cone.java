/*
 * Model object holding two doubles, angle and length, bound as XML elements in that order. Setters
 * go through the veto-capable change hooks. buildState copies both values into a ConeState, and
 * deepEquals compares them exactly.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.ConeState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for cone complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "cone", propOrder = {
    "angle",
    "length"
})
public class Cone
    extends Pojo
{

    // No setter here checks the range or unit of either value; whatever double is passed is
    // stored.
    protected double angle;
    protected double length;
    public final static String PN_ANGLE = "angle";
    public final static String PN_LENGTH = "length";

    /**
     * Gets the value of the angle property.
     * 
     */
    public double getAngle() {
        return angle;
    }

    /**
     * Sets the value of the angle property.
     * 
     */
    public void setAngle(double value) {
        // The double is boxed for the hooks. If doBeforeModelDataChange refuses, angle keeps its
        // old value.
        Object _dataOld = this.angle;
        Object _dataNew = value;
        if (this.doBeforeModelDataChange(PN_ANGLE, _dataOld, _dataNew, null)) {
            this.angle = value;
            this.doAfterModelDataChange(PN_ANGLE, _dataOld, _dataNew, null);
        }
    }

    /**
     * Gets the value of the length property.
     * 
     */
    public double getLength() {
        return length;
    }

    /**
     * Sets the value of the length property.
     * 
     */
    public void setLength(double value) {
        Object _dataOld = this.length;
        Object _dataNew = value;
        if (this.doBeforeModelDataChange(PN_LENGTH, _dataOld, _dataNew, null)) {
            this.length = value;
            this.doAfterModelDataChange(PN_LENGTH, _dataOld, _dataNew, null);
        }
    }

    // The snapshot holds the two values as they are when buildState runs.
    @Override
    protected ConeState buildState() {
        double angleState = this.angle;
        double lengthState = this.length;
        return new ConeState(angleState, lengthState);
    }

    @Override
    public ConeState getState() {
        return ((ConeState) super.getState());
    }

    /**
     * 
     * @return
     *     a deep clone of this object
     */
    @Override
    public Cone deepClone() {
        return (Cone) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other!= null)&&(getClass() == other.getClass())) {
            boolean result = super.deepEquals(other);
            if (result != false) {
                Cone o = ((Cone) other);
                // The comparison uses ==, so a NaN field makes two separate cones unequal even
                // when both hold NaN. 0.0 and -0.0 compare equal. The identity check above still
                // makes a cone equal to itself.
                result = ((this.angle == o.angle)&&(this.length == o.length));
            }
            return result;
        } else {
            return false;
        }
    }

    // Returns the fixed type name "Cone".
    protected String getClassName() {
        return "Cone";
    }

}
