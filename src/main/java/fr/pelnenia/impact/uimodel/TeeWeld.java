/*
 * Models a tee weld as two TeeWeldChamfer children, two BackStrip children and two doubles, t and
 * e, bound to XML with every child element required. Setters pass each change through the
 * inherited before/after hooks and assign only when the before hook allows it. buildState gathers
 * the children's own states into one TeeWeldState, deepClone replaces the child references of the
 * inherited copy, and deepEquals compares the fields in propOrder order, stopping at the first
 * difference.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.BackStripState;
import fr.pelnenia.impact.uimodel.state.TeeWeldChamferState;
import fr.pelnenia.impact.uimodel.state.TeeWeldState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for teeWeld complex type</p>.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "teeWeld", propOrder = {
    "teeWeldChamfer1",
    "teeWeldChamfer2",
    "t",
    "backStrip1",
    "backStrip2",
    "e"
})
public class TeeWeld
    extends Weld
{

    // With FIELD access, JAXB reads and writes these fields directly, so unmarshalling sets them
    // without going through the setters or their change hooks.
    @XmlElement(required = true)
    protected TeeWeldChamfer teeWeldChamfer1;
    @XmlElement(required = true)
    protected TeeWeldChamfer teeWeldChamfer2;
    protected double t;
    @XmlElement(required = true)
    protected BackStrip backStrip1;
    @XmlElement(required = true)
    protected BackStrip backStrip2;
    protected double e;
    // Property names for the change hooks; each equals its field name as listed in propOrder.
    public static final String PN_TEEWELDCHAMFER1 = "teeWeldChamfer1";
    public static final String PN_TEEWELDCHAMFER2 = "teeWeldChamfer2";
    public static final String PN_T = "t";
    public static final String PN_BACKSTRIP1 = "backStrip1";
    public static final String PN_BACKSTRIP2 = "backStrip2";
    public static final String PN_E = "e";

    /**
     * Gets the value of the teeWeldChamfer1 field (JAXB).
     * 
     */
    public TeeWeldChamfer getTeeWeldChamfer1() {
        return teeWeldChamfer1;
    }

    /**
     * Sets the value of the teeWeldChamfer1 field (JAXB).
     * 
     */
    public void setTeeWeldChamfer1(TeeWeldChamfer value) {
        // The old reference is taken before assignment, and the new child object is stored exactly
        // as passed, without being cloned here.
        Object oldValue = this.teeWeldChamfer1;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_TEEWELDCHAMFER1, oldValue, newValue, null)) {
            this.teeWeldChamfer1 = value;
            doAfterModelDataChange(PN_TEEWELDCHAMFER1, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the teeWeldChamfer2 field (JAXB).
     * 
     */
    public TeeWeldChamfer getTeeWeldChamfer2() {
        return teeWeldChamfer2;
    }

    /**
     * Sets the value of the teeWeldChamfer2 field (JAXB).
     * 
     */
    public void setTeeWeldChamfer2(TeeWeldChamfer value) {
        Object oldValue = this.teeWeldChamfer2;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_TEEWELDCHAMFER2, oldValue, newValue, null)) {
            this.teeWeldChamfer2 = value;
            doAfterModelDataChange(PN_TEEWELDCHAMFER2, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the t field (JAXB).
     * 
     */
    public double getT() {
        return t;
    }

    /**
     * Sets the value of the t field (JAXB).
     * 
     */
    public void setT(double value) {
        // The primitive double is boxed to a Double to fit the Object parameters of the hooks;
        // when the before hook returns false, t keeps its value and doAfterModelDataChange is not
        // called.
        Object oldValue = this.t;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_T, oldValue, newValue, null)) {
            this.t = value;
            doAfterModelDataChange(PN_T, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the backStrip1 field (JAXB).
     * 
     */
    public BackStrip getBackStrip1() {
        return backStrip1;
    }

    /**
     * Sets the value of the backStrip1 field (JAXB).
     * 
     */
    public void setBackStrip1(BackStrip value) {
        Object oldValue = this.backStrip1;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_BACKSTRIP1, oldValue, newValue, null)) {
            this.backStrip1 = value;
            doAfterModelDataChange(PN_BACKSTRIP1, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the backStrip2 field (JAXB).
     * 
     */
    public BackStrip getBackStrip2() {
        return backStrip2;
    }

    /**
     * Sets the value of the backStrip2 field (JAXB).
     * 
     */
    public void setBackStrip2(BackStrip value) {
        Object oldValue = this.backStrip2;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_BACKSTRIP2, oldValue, newValue, null)) {
            this.backStrip2 = value;
            doAfterModelDataChange(PN_BACKSTRIP2, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the e field (JAXB).
     * 
     */
    public double getE() {
        return e;
    }

    /**
     * Sets the value of the e field (JAXB).
     * 
     */
    public void setE(double value) {
        Object oldValue = this.e;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_E, oldValue, newValue, null)) {
            this.e = value;
            doAfterModelDataChange(PN_E, oldValue, newValue, null);
        }
    }

    @Override
    protected TeeWeldState buildState() {
        // Each child is dereferenced without a null check, so all four children must be set before
        // the state is built; the two doubles are copied by value.
        final TeeWeldChamferState teeWeldChamfer1State = this.teeWeldChamfer1 .getState();
        final TeeWeldChamferState teeWeldChamfer2State = this.teeWeldChamfer2 .getState();
        final double tState = this.t;
        final BackStripState backStrip1State = this.backStrip1 .getState();
        final BackStripState backStrip2State = this.backStrip2 .getState();
        final double eState = this.e;
        return new TeeWeldState(teeWeldChamfer1State, teeWeldChamfer2State, tState, backStrip1State, backStrip2State, eState);
    }

    @Override
    public TeeWeldState getState() {
        return (TeeWeldState)super.getState();
    }

    @Override
    public TeeWeld deepClone() {
        // The inherited copy is narrowed to TeeWeld, and the steps below replace its child
        // references with the results of each child's deepClone, called with the new TeeWeld as
        // argument; t and e need no extra step because they are primitives.
        final TeeWeld result = (TeeWeld)super.deepClone();
        // A null child is skipped, so the clone keeps the value that the inherited copy left in
        // that field.
        if (this.teeWeldChamfer1 != null) {
            result.teeWeldChamfer1 = ((TeeWeldChamfer) this.teeWeldChamfer1 .deepClone(result));
        }
        if (this.teeWeldChamfer2 != null) {
            result.teeWeldChamfer2 = ((TeeWeldChamfer) this.teeWeldChamfer2 .deepClone(result));
        }
        if (this.backStrip1 != null) {
            result.backStrip1 = ((BackStrip) this.backStrip1 .deepClone(result));
        }
        if (this.backStrip2 != null) {
            result.backStrip2 = ((BackStrip) this.backStrip2 .deepClone(result));
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // The exact runtime class must match, so a subclass instance never equals a TeeWeld.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            final TeeWeld teeWeld = ((TeeWeld) other);
            // The chamfers, t and backStrip1 are compared here, then backStrip2 and e on the next
            // line; && short-circuits, so later fields are skipped once one differs. Doubles use
            // ==, so t values of 0.0 and -0.0 compare equal, while a NaN in t or e makes the
            // result false.
            result = (((deepEquals(this.teeWeldChamfer1, teeWeld.teeWeldChamfer1)&&deepEquals(this.teeWeldChamfer2, teeWeld.teeWeldChamfer2))&&(this.t == teeWeld.t))&&deepEquals(this.backStrip1, teeWeld.backStrip1));
            result =(result &&(((deepEquals(this.backStrip2, teeWeld.backStrip2)&&(this.e == teeWeld.e)))));
        }
        return result;
    }

    @Override
    protected String getClassName() {
        return "TeeWeld";
    }

}
