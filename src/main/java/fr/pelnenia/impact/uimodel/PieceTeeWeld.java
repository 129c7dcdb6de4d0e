/*
 * Carries seven double dimensions of a geometry piece, bound to XML through its fields and copied
 * into a PieceTeeWeldState snapshot by buildState. Every setter passes the old and new values to
 * the inherited before-change hook, and assigns the field and fires the after-change hook only
 * when that hook returns true. getState and deepClone narrow the inherited results to this type,
 * and deepEquals checks the inherited part before comparing all seven values.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.PieceTeeWeldState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access, JAXB reads and writes the fields directly, so unmarshalling fills them
 * without calling the setters and without running the change hooks; propOrder fixes the XML
 * element order from l1 through e2.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "pieceTeeWeld", propOrder = {
    "l1",
    "l2",
    "l3",
    "l4",
    "angle",
    "e1",
    "e2"
})
public class PieceTeeWeld
    extends Geometrie
{

    protected double l1;
    protected double l2;
    protected double l3;
    protected double l4;
    protected double angle;
    protected double e1;
    protected double e2;

    // These are the property names handed to the change hooks; each one matches its field name and
    // its default XML element name.
    public static final String PN_L1 = "l1";
    public static final String PN_L2 = "l2";
    public static final String PN_L3 = "l3";
    public static final String PN_L4 = "l4";
    public static final String PN_ANGLE = "angle";
    public static final String PN_E1 = "e1";
    public static final String PN_E2 = "e2";


    /**
     * Gets the value of the l1 property.
     * 
     */
    public double getL1() {
        return l1;
    }

    /**
     * Sets the value of the l1 property.
     * 
     */
    public void setL1(double value) {
        // The doubles are boxed to Double so the hooks receive Objects, and the old value is
        // captured before assignment so the after-hook sees the prior value (for example 5.0
        // replaced by 7.5). If the before-hook returns false, the field keeps 5.0 and no
        // after-hook fires.
        Object oldValue = this.l1;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_L1, oldValue, newValue, null)) {
            this.l1 = value;
            doAfterModelDataChange(PN_L1, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the l2 property.
     * 
     */
    public double getL2() {
        return l2;
    }

    /**
     * Sets the value of the l2 property.
     * 
     */
    public void setL2(double value) {
        Object oldValue = this.l2;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_L2, oldValue, newValue, null)) {
            this.l2 = value;
            doAfterModelDataChange(PN_L2, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the l3 property.
     * 
     */
    public double getL3() {
        return l3;
    }

    /**
     * Sets the value of the l3 property.
     * 
     */
    public void setL3(double value) {
        Object oldValue = this.l3;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_L3, oldValue, newValue, null)) {
            this.l3 = value;
            doAfterModelDataChange(PN_L3, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the l4 property.
     * 
     */
    public double getL4() {
        return l4;
    }

    /**
     * Sets the value of the l4 property.
     * 
     */
    public void setL4(double value) {
        Object oldValue = this.l4;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_L4, oldValue, newValue, null)) {
            this.l4 = value;
            doAfterModelDataChange(PN_L4, oldValue, newValue, null);
        }
    }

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
        Object oldValue = this.angle;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ANGLE, oldValue, newValue, null)) {
            this.angle = value;
            doAfterModelDataChange(PN_ANGLE, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the e1 property.
     * 
     */
    public double getE1() {
        return e1;
    }

    /**
     * Sets the value of the e1 property.
     * 
     */
    public void setE1(double value) {
        Object oldValue = this.e1;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_E1, oldValue, newValue, null)) {
            this.e1 = value;
            doAfterModelDataChange(PN_E1, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the e2 property.
     * 
     */
    public double getE2() {
        return e2;
    }

    /**
     * Sets the value of the e2 property.
     * 
     */
    public void setE2(double value) {
        Object oldValue = this.e2;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_E2, oldValue, newValue, null)) {
            this.e2 = value;
            doAfterModelDataChange(PN_E2, oldValue, newValue, null);
        }
    }

    @Override
    protected PieceTeeWeldState buildState() {
        // Values are passed in the constructor's parameter order l1, l2, l3, l4, angle, e1, e2;
        // because every one is a double, swapping two arguments would still compile.
        double l1State = this.l1;
        double l2State = this.l2;
        double l3State = this.l3;
        double l4State = this.l4;
        double angleState = this.angle;
        double e1State = this.e1;
        double e2State = this.e2;
        return new fr.pelnenia.impact.uimodel.state.PieceTeeWeldState(l1State, l2State, l3State, l4State, angleState, e1State, e2State);
    }

    @Override
    public PieceTeeWeldState getState() {
        // The cast succeeds only if the inherited getState yields a PieceTeeWeldState.
        return (fr.pelnenia.impact.uimodel.state.PieceTeeWeldState) super.getState();
    }

    @Override
    public PieceTeeWeld deepClone() {
        // All seven fields are primitives, so no nested object is cloned here; the inherited
        // result is only narrowed.
        return (PieceTeeWeld) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        } else {
            // Comparing exact classes makes any subclass instance unequal to a plain PieceTeeWeld,
            // even when the values match.
            if ((other == null)||(this.getClass()!= other.getClass())) {
                return false;
            } else {
                boolean result = super.deepEquals(other);
                if (result == true) {
                    PieceTeeWeld c = ((PieceTeeWeld) other);
                    // Plain == on doubles means 0.0 and -0.0 compare equal, but a NaN field makes
                    // the object unequal to any other, including its clone, unless the identity
                    // check above has already returned true.
                    result = ((((((((this.l1 == c.l1)&&(this.l2 == c.l2))&&(this.l3 == c.l3))&&(this.l4 == c.l4))&&(this.angle == c.angle))&&(this.e1 == c.e1))&&(this.e2 == c.e2)));
                }
                return result;
            }
        }
    }

    @Override
    protected String getClassName() {
        // This is a fixed literal rather than a value taken from getClass, so a subclass reports
        // PieceTeeWeld unless it overrides this method.
        return "PieceTeeWeld";
    }

}
