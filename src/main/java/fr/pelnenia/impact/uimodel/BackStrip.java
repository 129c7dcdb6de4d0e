/*
 * Holds two double values, h and l, as an XML-bound model object. Each setter boxes the old and
 * new value and asks doBeforeModelDataChange for permission under the matching PN_ name. It writes
 * the field and calls doAfterModelDataChange only when that returns true. buildState copies both
 * values into a BackStripState, while getState and deepClone only narrow the inherited results to
 * this type.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.BackStripState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for backStrip complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "backStrip", propOrder = {
    "h",
    "l"
})
public class BackStrip
    extends Pojo
{

    protected double h;
    protected double l;

    // Property names passed to the change hooks; each equals its field name and propOrder entry.
    public static final String PN_H = "h";
    public static final String PN_L = "l";
    
    /**
     * Gets the value of the h property.
     * 
     */
    public double getH() {
        return h;
    }

    /**
     * Sets the value of the h property.
     * 
     */
    public void setH(double value) {
        // If the before-hook returns false, h keeps its old value and no after-hook runs.
        Object oldValue = this.h;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_H, oldValue, newValue, null)) {
            this.h = value;
            doAfterModelDataChange(PN_H, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the l property.
     * 
     */
    public double getL() {
        return l;
    }

    /**
     * Sets the value of the l property.
     * 
     */
    public void setL(double value) {
        Object oldValue = this.l;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_L, oldValue, newValue, null)) {
            this.l = value;
            doAfterModelDataChange(PN_L, oldValue, newValue, null);
        }
    }

    @Override
    protected BackStripState buildState() {
    		// Primitives are copied by value, so later setter calls do not alter an already built
    		// state.
    		final double hState = h;
    		final double lState = l;
    		return new BackStripState(hState, lState);
    }

    @Override
    public BackStripState getState() {
        return (BackStripState) super.getState();
    }

    @Override
    public BackStrip deepClone() {
        return (BackStrip) super.deepClone();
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
        if (result) {
             final BackStrip _other = ((BackStrip) other);
             // Exact == on doubles: a NaN field makes two objects unequal, while 0.0 and -0.0
             // compare equal.
             result = ((this.h == _other.h)&&(this.l == _other.l));
        }
        return result;
    }

	
    protected String getClassName() {
        return "BackStrip";
    }
}
