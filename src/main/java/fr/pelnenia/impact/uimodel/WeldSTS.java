/*
 * Holds a weld's orientation, trimming, thickness type, two thickness values, chamfer and
 * heat-affected-zone object as a JAXB-bound Weld subclass, read and written in propOrder sequence.
 * Each setter boxes the old and new values and passes them with the matching PN_ name to
 * doBeforeModelDataChange; only when that returns true is the field assigned and
 * doAfterModelDataChange called. buildState gathers the enums and doubles directly and asks
 * trimming, chamfer and haz for their own states, producing the WeldSTSState that getState
 * returns. deepClone and deepEquals walk the same fields, recursing into the nested objects and
 * reusing enum constants.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ChamferState;
import fr.pelnenia.impact.uimodel.state.HazState;
import fr.pelnenia.impact.uimodel.state.TrimmingState;
import fr.pelnenia.impact.uimodel.state.WeldSTSState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Weld parameters
 * 
 * <p>WeldSTS complex type的 Java 类。
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "weldSTS", propOrder = {
    "orientation",
    "trimming",
    "thicknessType",
    "thickness1",
    "thickness2",
    "chamfer",
    "haz"
})
public class WeldSTS
    extends Weld
{

    // Required in XML and stored as the constant's text because of the string schema type.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumOrientationWeld orientation;
    // Required, and buildState calls trimming.getState() with no null check, so it must be set
    // before a state is built.
    @XmlElement(required = true)
    protected Trimming trimming;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumThicknessType thicknessType;
    protected double thickness1;
    protected double thickness2;
    // chamfer and haz follow the same rule as trimming: both are dereferenced in buildState.
    @XmlElement(required = true)
    protected Chamfer chamfer;
    @XmlElement(required = true)
    protected Haz haz;

    /**
     * 获取orientation属性的值。
     * 
     * @return
     *     possible object is
     *     {@link EnumOrientationWeld }
     *     
     */
    public EnumOrientationWeld getOrientation() {
        return orientation;
    }

    /**
     * 设置orientation属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link EnumOrientationWeld }
     *     
     */
    public void setOrientation(EnumOrientationWeld value) {
        // A false from doBeforeModelDataChange vetoes the change: orientation keeps its value and
        // no after-notification is sent.
        Object oldValue = this.orientation;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ORIENTATION, oldValue, newValue, null)) {
            this.orientation = value;
            doAfterModelDataChange(PN_ORIENTATION, oldValue, newValue, null);
        }
    }

    /**
     * 获取trimming属性的值。
     * 
     * @return
     *     possible object is
     *     {@link Trimming }
     *     
     */
    public Trimming getTrimming() {
        return trimming;
    }

    /**
     * 设置trimming属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link Trimming }
     *     
     */
    public void setTrimming(Trimming value) {
        // Stores the caller's Trimming reference itself, so edits made later inside that object do
        // not pass through this setter or its hooks.
        Object oldValue = this.trimming;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TRIMMING, oldValue, newValue, null)) {
            this.trimming = value;
            doAfterModelDataChange(PN_TRIMMING, oldValue, newValue, null);
        }
    }

    /**
     * 获取thicknessType属性的值。
     * 
     * @return
     *     possible object is
     *     {@link EnumThicknessType }
     *     
     */
    public EnumThicknessType getThicknessType() {
        return thicknessType;
    }

    /**
     * 设置thicknessType属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link EnumThicknessType }
     *     
     */
    public void setThicknessType(EnumThicknessType value) {
        Object oldValue = this.thicknessType;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_THICKNESSTYPE, oldValue, newValue, null)) {
            this.thicknessType = value;
            doAfterModelDataChange(PN_THICKNESSTYPE, oldValue, newValue, null);
        }
    }

    /**
     * 获取thickness1属性的值。
     * 
     */
    public double getThickness1() {
        return thickness1;
    }

    /**
     * 设置thickness1属性的值。
     * 
     */
    public void setThickness1(double value) {
        // Boxes the double into a Double for the hooks; no range or consistency check against
        // thicknessType or thickness2 is made here.
        Object oldValue = this.thickness1;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_THICKNESS1, oldValue, newValue, null)) {
            this.thickness1 = value;
            doAfterModelDataChange(PN_THICKNESS1, oldValue, newValue, null);
        }
    }

    /**
     * 获取thickness2属性的值。
     * 
     */
    public double getThickness2() {
        return thickness2;
    }

    /**
     * 设置thickness2属性的值。
     * 
     */
    public void setThickness2(double value) {
        Object oldValue = this.thickness2;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_THICKNESS2, oldValue, newValue, null)) {
            this.thickness2 = value;
            doAfterModelDataChange(PN_THICKNESS2, oldValue, newValue, null);
        }
    }

    /**
     * 获取chamfer属性的值。
     * 
     * @return
     *     possible object is
     *     {@link Chamfer }
     *     
     */
    public Chamfer getChamfer() {
        return chamfer;
    }

    /**
     * 设置chamfer属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link Chamfer }
     *     
     */
    public void setChamfer(Chamfer value) {
        Object oldValue = this.chamfer;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_CHAMFER, oldValue, newValue, null)) {
            this.chamfer = value;
            doAfterModelDataChange(PN_CHAMFER, oldValue, newValue, null);
        }
    }

    /**
     * 获取haz属性的值。
     * 
     * @return
     *     possible object is
     *     {@link Haz }
     *     
     */
    public Haz getHaz() {
        return haz;
    }

    /**
     * 设置haz属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link Haz }
     *     
     */
    public void setHaz(Haz value) {
        Object oldValue = this.haz;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_HAZ, oldValue, newValue, null)) {
            this.haz = value;
            doAfterModelDataChange(PN_HAZ, oldValue, newValue, null);
        }
    }

    // Enums and doubles are read by value, while trimming, chamfer and haz supply their own
    // states, so a null in any of those three throws NullPointerException here.
    protected WeldSTSState buildState() {
        EnumOrientationWeld orientationState = this.orientation;
        TrimmingState trimmingState = this.trimming.getState();
        EnumThicknessType thicknessTypeState = this.thicknessType;
        double thickness1State = this.thickness1;
        double thickness2State = this.thickness2;
        ChamferState chamferState = this.chamfer.getState();
        HazState hazState = this.haz.getState();
  
        // thickness1State and thickness2State are adjacent doubles in the WeldSTSState
        // constructor, so their order must match it exactly; a swap would compile.
        return new WeldSTSState(
          orientationState, 
          trimmingState, 
          thicknessTypeState, 
          thickness1State, 
          thickness2State, 
          chamferState, 
          hazState);
    }

    // Narrows the inherited result and throws ClassCastException if super.getState() returns
    // another state type.
    public WeldSTSState getState() {
        return ((WeldSTSState) super.getState());
    }

    // Builds on Weld's copy; the cast fails if that copy is not a WeldSTS, and the double fields
    // are left as that copy has them.
    public WeldSTS deepClone() {
        final WeldSTS result = ((WeldSTS) super.deepClone());
        // Enum constants are singletons, so reusing the reference is enough; a null orientation
        // leaves result's field as super.deepClone() set it.
        if (orientation!= null) {
            result.orientation = orientation;
        }
        if (trimming!= null) {
            // Passes the new copy into Trimming.deepClone, and chamfer and haz are handled the
            // same way below.
            result.trimming = ((Trimming) trimming.deepClone(result));
        }
        if (thicknessType!= null) {
            result.thicknessType = thicknessType;
        }
        if (chamfer!= null) {
            result.chamfer = ((Chamfer) chamfer.deepClone(result));
        }
        if (haz!= null) {
            result.haz = ((Haz) haz.deepClone(result));
        }
        return result;
    }

    // Requires the exact same runtime class, then runs Weld's comparison, which repeats the class
    // check and defers to Pojo, before comparing fields in propOrder sequence.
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
        final WeldSTS other = ((WeldSTS) o);
        result = deepEquals(orientation, other.orientation);
        if (result == false) {
            return result;
        }
        result = deepEquals(trimming, other.trimming);
        if (result == false) {
            return result;
        }
        result = deepEquals(thicknessType, other.thicknessType);
        if (result == false) {
            return result;
        }
        // Exact == comparison: a NaN thickness1 never matches, and 0.0 matches -0.0.
        result =(thickness1 == other.thickness1);
        if (result == false) {
            return result;
        }
        result =(thickness2 == other.thickness2);
        if (result == false) {
            return result;
        }
        // Nested chamfer and haz go through the inherited two-argument deepEquals, so distinct but
        // equal objects can match.
        result = deepEquals(chamfer, other.chamfer);
        if (result == false) {
            return result;
        }
        result = deepEquals(haz, other.haz);
        if (result == false) {
            return result;
        }
        return result;
    }

    protected String getClassName() {
        return "WeldSTS";
    }

    /**
     * Property names
     * 
     */
    public static final String PN_ORIENTATION = "orientation";
    // Each PN_ value equals its field name and is the key the matching setter sends to both change
    // hooks.
    public static final String PN_TRIMMING = "trimming";
    public static final String PN_THICKNESSTYPE = "thicknessType";
    public static final String PN_THICKNESS1 = "thickness1";
    public static final String PN_THICKNESS2 = "thickness2";
    public static final String PN_CHAMFER = "chamfer";
    public static final String PN_HAZ = "haz";

}
