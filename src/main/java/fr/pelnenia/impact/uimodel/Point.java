/*
 * Holds a three-coordinate point as doubles, bound to XML through its fields and copied into a
 * PointState snapshot by buildState. Setters assign only when the inherited before-change hook
 * returns true, then fire the after-change hook with the boxed old and new values, and deepEquals
 * compares the inherited part before all three coordinates.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.PointState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access lets JAXB set x, y and z directly when unmarshalling, bypassing the setters and
 * their hooks; elements are written in x, y, z order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "point", propOrder = {
    "x",
    "y",
    "z"
})
public class Point
    extends Pojo
{

    protected double x;
    protected double y;
    protected double z;

    public static final String PN_X = "x";
    public static final String PN_Y = "y";
    public static final String PN_Z = "z";


    /**
     * Gets the value of the x property.
     * 
     */
    public double getX() {
        return x;
    }

    /**
     * Sets the value of the x property.
     * 
     */
    public void setX(double value) {
        // The value is boxed before assignment so the hook sees the prior x; a rejected change
        // leaves x untouched and skips the after-hook.
        Object oldValue = this.x;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_X, oldValue, newValue, null)) {
            this.x = value;
            doAfterModelDataChange(PN_X, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the y property.
     * 
     */
    public double getY() {
        return y;
    }

    /**
     * Sets the value of the y property.
     * 
     */
    public void setY(double value) {
        Object oldValue = this.y;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_Y, oldValue, newValue, null)) {
            this.y = value;
            doAfterModelDataChange(PN_Y, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the z property.
     * 
     */
    public double getZ() {
        return z;
    }

    /**
     * Sets the value of the z property.
     * 
     */
    public void setZ(double value) {
        Object oldValue = this.z;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_Z, oldValue, newValue, null)) {
            this.z = value;
            doAfterModelDataChange(PN_Z, oldValue, newValue, null);
        }
    }

    @Override
    protected PointState buildState() {
        double xState = this.x;
        double yState = this.y;
        double zState = this.z;
        // The argument order x, y, z must match the PointState constructor; since all three are
        // doubles, a swap would still compile.
        return new fr.pelnenia.impact.uimodel.state.PointState(xState, yState, zState);
    }

    @Override
    public PointState getState() {
        return (fr.pelnenia.impact.uimodel.state.PointState) super.getState();
    }

    @Override
    public Point deepClone() {
        return (Point) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        } else {
            // Only the exact Point class matches, so subclass instances are never equal to a
            // Point.
            if ((other == null)||(this.getClass()!= other.getClass())) {
                return false;
            } else {
                boolean result = super.deepEquals(other);
                if (result == true) {
                    Point c = ((Point) other);
                    // Comparison uses exact double equality: (1.0, 2.0, 0.0) equals (1.0, 2.0,
                    // -0.0), but a NaN coordinate never matches another object's.
                    result = (((this.x == c.x)&&(this.y == c.y))&&(this.z == c.z));
                }
                return result;
            }
        }
    }

    protected String getClassName() {
        // This fixed literal is inherited unchanged by any subclass that does not override it.
        return "Point";
    }

}
