/*
 * Holds a wedge's roofAngle, gap, squint, invertDec flag and numbering mode as a JAXB-bound Pojo
 * with no nested model objects. Each setter passes old and new values to doBeforeModelDataChange
 * and, only when it returns true, stores the value and calls doAfterModelDataChange. buildState
 * copies the fields into a WedgeTRLState, which getState returns. deepClone only has the enum to
 * reassign, and deepEquals compares doubles and the flag with == and the enum through the
 * inherited helper.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.WedgeTRLState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>WedgeTRL complex type的 Java 类。
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "wedgeTRL", propOrder = {
    "roofAngle",
    "gap",
    "squint",
    "invertDec",
    "numberingMode"
})
public class WedgeTRL
    extends Pojo
{

    protected double roofAngle;
    protected double gap;
    protected double squint;
    protected boolean invertDec;
    // Required in XML and written as its constant's text because of the string schema type.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumNumberingDual numberingMode;

    /**
     * 获取roofAngle属性的值。
     * 
     */
    public double getRoofAngle() {
        return roofAngle;
    }

    /**
     * 设置roofAngle属性的值。
     * 
     */
    public void setRoofAngle(double value) {
        // Boxes the double for the hooks; a false from doBeforeModelDataChange leaves roofAngle
        // unchanged and skips the after-notification.
        Object oldValue = this.roofAngle;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ROOFANGLE, oldValue, newValue, null)) {
            this.roofAngle = value;
            doAfterModelDataChange(PN_ROOFANGLE, oldValue, newValue, null);
        }
    }

    /**
     * 获取gap属性的值。
     * 
     */
    public double getGap() {
        return gap;
    }

    /**
     * 设置gap属性的值。
     * 
     */
    public void setGap(double value) {
        Object oldValue = this.gap;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_GAP, oldValue, newValue, null)) {
            this.gap = value;
            doAfterModelDataChange(PN_GAP, oldValue, newValue, null);
        }
    }

    /**
     * 获取squint属性的值。
     * 
     */
    public double getSquint() {
        return squint;
    }

    /**
     * 设置squint属性的值。
     * 
     */
    public void setSquint(double value) {
        Object oldValue = this.squint;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SQUINT, oldValue, newValue, null)) {
            this.squint = value;
            doAfterModelDataChange(PN_SQUINT, oldValue, newValue, null);
        }
    }

    /**
     * 获取invertDec属性的值。
     * 
     */
    public boolean isInvertDec() {
        return invertDec;
    }

    /**
     * 设置invertDec属性的值。
     * 
     */
    public void setInvertDec(boolean value) {
        Object oldValue = this.invertDec;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_INVERTDEC, oldValue, newValue, null)) {
            this.invertDec = value;
            doAfterModelDataChange(PN_INVERTDEC, oldValue, newValue, null);
        }
    }

    /**
     * 获取numberingMode属性的值。
     * 
     * @return
     *     possible object is
     *     {@link EnumNumberingDual }
     *     
     */
    public EnumNumberingDual getNumberingMode() {
        return numberingMode;
    }

    /**
     * 设置numberingMode属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link EnumNumberingDual }
     *     
     */
    public void setNumberingMode(EnumNumberingDual value) {
        Object oldValue = this.numberingMode;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_NUMBERINGMODE, oldValue, newValue, null)) {
            this.numberingMode = value;
            doAfterModelDataChange(PN_NUMBERINGMODE, oldValue, newValue, null);
        }
    }

    // Nothing here is dereferenced, so a state can be built even when numberingMode is null; that
    // null is simply carried into the state.
    protected WedgeTRLState buildState() {
        // Simple attributes
        double roofAngleState = this.roofAngle;
        double gapState = this.gap;
        double squintState = this.squint;
        boolean invertDecState = this.invertDec;
        EnumNumberingDual numberingModeState = this.numberingMode;
  
        // Three doubles sit side by side in the WedgeTRLState constructor, so swapping roofAngle,
        // gap or squint would compile silently.
        return new WedgeTRLState(
          roofAngleState, 
          gapState, 
          squintState, 
          invertDecState, 
          numberingModeState);
    }

    public WedgeTRLState getState() {
        return ((WedgeTRLState) super.getState());
    }

    // The double and boolean fields are left as super.deepClone() returns them; the cast fails
    // with ClassCastException if that copy is not a WedgeTRL.
    public WedgeTRL deepClone() {
        final WedgeTRL result = ((WedgeTRL) super.deepClone());
        if (numberingMode!= null) {
            result.numberingMode = numberingMode;
        }
        return result;
    }

    // Needs the same runtime class and equal Pojo state before comparing fields, and stops at the
    // first mismatch.
    public boolean deepEquals(final Object o) {
        if (o == this) {
            return true;
        }
        if ((o == null)||(getClass()!= o.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(o);
        if (result == false) {
            return result;
        }
        final WedgeTRL other = ((WedgeTRL) o);
        // With ==, a NaN squint on both sides compares unequal, while 0.0 and -0.0 compare equal.
        result = ((roofAngle == other.roofAngle)&&(gap == other.gap)&&(squint == other.squint)&&(invertDec == other.invertDec));
        if (result == false) {
            return result;
        }
        result = deepEquals(numberingMode, other.numberingMode);
        if (result == false) {
            return result;
        }
        return result;
    }

    protected String getClassName() {
        return "WedgeTRL";
    }

    /**
     * Property names
     * 
     */
    public static final String PN_ROOFANGLE = "roofAngle";
    // Each PN_ value matches a field name and is the key its setter hands to the change hooks.
    public static final String PN_GAP = "gap";
    public static final String PN_SQUINT = "squint";
    public static final String PN_INVERTDEC = "invertDec";
    public static final String PN_NUMBERINGMODE = "numberingMode";

}
