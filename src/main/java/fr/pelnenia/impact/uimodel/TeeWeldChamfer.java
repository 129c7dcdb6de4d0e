/*
 * Holds two doubles, a and hc, for one chamfer of a TeeWeld, bound to XML by field. Each setter
 * captures the old value, asks the inherited before hook, and assigns and sends the after
 * notification only on approval. buildState copies both values into a TeeWeldChamferState,
 * deepClone keeps the inherited copy because there are only primitives, and deepEquals adds two ==
 * comparisons.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.TeeWeldChamferState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for teeWeldChamfer complex type</p>.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "teeWeldChamfer", propOrder = {
    "a",
    "hc"
})
public class TeeWeldChamfer
    extends Pojo
{

    protected double a;
    protected double hc;
    public static final String PN_A = "a";
    public static final String PN_HC = "hc";

    /**
     * Gets the value of the a field (JAXB).
     * 
     */
    public double getA() {
        return a;
    }

    /**
     * Sets the value of the a field (JAXB).
     * 
     */
    public void setA(double value) {
        Object oldValue = this.a;
        Object newValue = value;
        // A false return from the before hook leaves a unchanged and skips doAfterModelDataChange,
        // so the after hook runs only for changes that were applied.
        if (this.doBeforeModelDataChange(PN_A, oldValue, newValue, null)) {
            this.a = value;
            doAfterModelDataChange(PN_A, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the hc field (JAXB).
     * 
     */
    public double getHc() {
        return hc;
    }

    /**
     * Sets the value of the hc field (JAXB).
     * 
     */
    public void setHc(double value) {
        Object oldValue = this.hc;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_HC, oldValue, newValue, null)) {
            this.hc = value;
            doAfterModelDataChange(PN_HC, oldValue, newValue, null);
        }
    }

    @Override
    protected TeeWeldChamferState buildState() {
        // Both values are copied by value into the new state object.
        final double aState = this.a;
        final double hcState = this.hc;
        return new TeeWeldChamferState(aState, hcState);
    }

    @Override
    public TeeWeldChamferState getState() {
        return (TeeWeldChamferState)super.getState();
    }

    @Override
    public TeeWeldChamfer deepClone() {
        return (TeeWeldChamfer)super.deepClone();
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
            final TeeWeldChamfer teeWeldChamfer = ((TeeWeldChamfer) other);
            // Both values use ==, so a=3.0 against 3.0 matches, a=0.0 against -0.0 also matches,
            // and a NaN value never matches, not even against itself.
            result = ((this.a == teeWeldChamfer.a)&&(this.hc == teeWeldChamfer.hc));
        }
        return result;
    }

    protected String getClassName() {
        return "TeeWeldChamfer";
    }

}
