/*
 * Holds one set of numeric segmentation results as a JAXB-mapped model object: a length, a segment
 * count, amplitude values, coordinates for the amplitude maximum and for 3D and 2D ellipses, and a
 * 2D tilt. Each setter passes the property name and the old and new values to the base class's
 * before-change hook. It writes the field only when that hook returns true, and then calls the
 * after-change hook. buildState copies all fourteen fields into an
 * OperatorSegmentationResultState, and deepEquals compares them all once the base class comparison
 * has passed. deepClone does nothing beyond the base clone, as there are no object-valued fields.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.OperatorSegmentationResultState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access, JAXB maps each protected field to an XML element named after it, in the
 * propOrder sequence. JAXB rejects a propOrder that leaves out a mapped field or names one that
 * does not exist, so an added field must be listed here too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "operatorSegmentationResult", propOrder = {
        "length",
        "countSegments",
        "ampMax",
        "ampMaxRef",
        "balMecAmpMax",
        "xAmpMax",
        "yAmpMax",
        "zAmpMax",
        "xEllipse3D",
        "yEllipse3D",
        "zEllipse3D",
        "xEllipse2D",
        "yEllipse2D",
        "tiltEllipse2D"
})
public class OperatorSegmentationResult
    extends Pojo
{

    // None of these fields has an initializer, so they default to 0.0, and countSegments to 0,
    // until a setter or JAXB fills them.
    protected double length;
    protected int countSegments;
    protected double ampMax;
    protected double ampMaxRef;
    protected double balMecAmpMax;
    protected double xAmpMax;
    protected double yAmpMax;
    protected double zAmpMax;
    protected double xEllipse3D;
    protected double yEllipse3D;
    protected double zEllipse3D;
    protected double xEllipse2D;
    protected double yEllipse2D;
    protected double tiltEllipse2D;
    // These are the property names passed to the change hooks. Each one equals its field's name
    // and its propOrder entry, so renaming a field means renaming its constant and its propOrder
    // entry in step.
    public final static String PN_LENGTH = "length";
    public final static String PN_COUNTSEGMENTS = "countSegments";
    public final static String PN_AMPMAX = "ampMax";
    public final static String PN_AMPMAXREF = "ampMaxRef";
    public final static String PN_BALMECAMPMAX = "balMecAmpMax";
    public final static String PN_XAMPMAX = "xAmpMax";
    public final static String PN_YAMPMAX = "yAmpMax";
    public final static String PN_ZAMPMAX = "zAmpMax";
    public final static String PN_XELLIPSE3D = "xEllipse3D";
    public final static String PN_YELLIPSE3D = "yEllipse3D";
    public final static String PN_ZELLIPSE3D = "zEllipse3D";
    public final static String PN_XELLIPSE2D = "xEllipse2D";
    public final static String PN_YELLIPSE2D = "yEllipse2D";
    public final static String PN_TILTELLIPSE2D = "tiltEllipse2D";

    /**
     * Longueur du segment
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
        // The prior value is captured before any write so that both hooks see the change as old to
        // new. For example, with length at 2.0, setLength(5.0) sends ("length", 2.0, 5.0, null) to
        // the before-hook.
        double oldValue = this.length;
        double newValue = value;
        // The write happens only if the before-hook returns true. On false the field keeps 2.0 and
        // the after-hook is not called, so the call returns quietly with no exception. No equality
        // check is made, so setting the same value still goes through both hooks.
        if (doBeforeModelDataChange(PN_LENGTH, oldValue, newValue, null)) {
            this.length = value;
            doAfterModelDataChange(PN_LENGTH, oldValue, newValue, null);
        }
    }

    /**
     * Nombre de segments
     * 
     */
    public int getCountSegments() {
        return countSegments;
    }

    /**
     * Sets the value of the countSegments property.
     * 
     */
    public void setCountSegments(int value) {
        // This is the same guarded pattern for the one int property. The setter applies no range
        // check of its own, so zero or negative counts reach the hook unchanged.
        int oldValue = this.countSegments;
        int newValue = value;
        if (doBeforeModelDataChange(PN_COUNTSEGMENTS, oldValue, newValue, null)) {
            this.countSegments = value;
            doAfterModelDataChange(PN_COUNTSEGMENTS, oldValue, newValue, null);
        }
    }

    /**
     * Amplitude maximale
     * 
     */
    public double getAmpMax() {
        return ampMax;
    }

    /**
     * Sets the value of the ampMax property.
     * 
     */
    public void setAmpMax(double value) {
        double oldValue = this.ampMax;
        double newValue = value;
        if (doBeforeModelDataChange(PN_AMPMAX, oldValue, newValue, null)) {
            this.ampMax = value;
            doAfterModelDataChange(PN_AMPMAX, oldValue, newValue, null);
        }
    }

    /**
     * Amplitude maximale de référence
     * 
     */
    public double getAmpMaxRef() {
        return ampMaxRef;
    }

    /**
     * Sets the value of the ampMaxRef property.
     * 
     */
    public void setAmpMaxRef(double value) {
        double oldValue = this.ampMaxRef;
        double newValue = value;
        if (doBeforeModelDataChange(PN_AMPMAXREF, oldValue, newValue, null)) {
            this.ampMaxRef = value;
            doAfterModelDataChange(PN_AMPMAXREF, oldValue, newValue, null);
        }
    }

    /**
     * Balance mécanique amplitude maximale
     * 
     */
    public double getBalMecAmpMax() {
        return balMecAmpMax;
    }

    /**
     * Sets the value of the balMecAmpMax property.
     * 
     */
    public void setBalMecAmpMax(double value) {
        double oldValue = this.balMecAmpMax;
        double newValue = value;
        if (doBeforeModelDataChange(PN_BALMECAMPMAX, oldValue, newValue, null)) {
            this.balMecAmpMax = value;
            doAfterModelDataChange(PN_BALMECAMPMAX, oldValue, newValue, null);
        }
    }

    /**
     * X amplitude maximale
     * 
     */
    public double getXAmpMax() {
        return xAmpMax;
    }

    /**
     * Sets the value of the xAmpMax property.
     * 
     */
    public void setXAmpMax(double value) {
        double oldValue = this.xAmpMax;
        double newValue = value;
        if (doBeforeModelDataChange(PN_XAMPMAX, oldValue, newValue, null)) {
            this.xAmpMax = value;
            doAfterModelDataChange(PN_XAMPMAX, oldValue, newValue, null);
        }
    }

    /**
     * Y amplitude maximale
     * 
     */
    public double getYAmpMax() {
        return yAmpMax;
    }

    /**
     * Sets the value of the yAmpMax property.
     * 
     */
    public void setYAmpMax(double value) {
        double oldValue = this.yAmpMax;
        double newValue = value;
        if (doBeforeModelDataChange(PN_YAMPMAX, oldValue, newValue, null)) {
            this.yAmpMax = value;
            doAfterModelDataChange(PN_YAMPMAX, oldValue, newValue, null);
        }
    }

    /**
     * Z amplitude maximale
     * 
     */
    public double getZAmpMax() {
        return zAmpMax;
    }

    /**
     * Sets the value of the zAmpMax property.
     * 
     */
    public void setZAmpMax(double value) {
        double oldValue = this.zAmpMax;
        double newValue = value;
        if (doBeforeModelDataChange(PN_ZAMPMAX, oldValue, newValue, null)) {
            this.zAmpMax = value;
            doAfterModelDataChange(PN_ZAMPMAX, oldValue, newValue, null);
        }
    }

    /**
     * X Foyer ellipse 3D
     * 
     */
    public double getXEllipse3D() {
        return xEllipse3D;
    }

    /**
     * Sets the value of the xEllipse3D property.
     * 
     */
    public void setXEllipse3D(double value) {
        double oldValue = this.xEllipse3D;
        double newValue = value;
        if (doBeforeModelDataChange(PN_XELLIPSE3D, oldValue, newValue, null)) {
            this.xEllipse3D = value;
            doAfterModelDataChange(PN_XELLIPSE3D, oldValue, newValue, null);
        }
    }

    /**
     * Y Foyer ellipse 3D
     * 
     */
    public double getYEllipse3D() {
        return yEllipse3D;
    }

    /**
     * Sets the value of the yEllipse3D property.
     * 
     */
    public void setYEllipse3D(double value) {
        double oldValue = this.yEllipse3D;
        double newValue = value;
        if (doBeforeModelDataChange(PN_YELLIPSE3D, oldValue, newValue, null)) {
            this.yEllipse3D = value;
            doAfterModelDataChange(PN_YELLIPSE3D, oldValue, newValue, null);
        }
    }

    /**
     * Z Foyer ellipse 3D
     * 
     */
    public double getZEllipse3D() {
        return zEllipse3D;
    }

    /**
     * Sets the value of the zEllipse3D property.
     * 
     */
    public void setZEllipse3D(double value) {
        double oldValue = this.zEllipse3D;
        double newValue = value;
        if (doBeforeModelDataChange(PN_ZELLIPSE3D, oldValue, newValue, null)) {
            this.zEllipse3D = value;
            doAfterModelDataChange(PN_ZELLIPSE3D, oldValue, newValue, null);
        }
    }

    /**
     * X Foyer ellipse 2D
     * 
     */
    public double getXEllipse2D() {
        return xEllipse2D;
    }

    /**
     * Sets the value of the xEllipse2D property.
     * 
     */
    public void setXEllipse2D(double value) {
        double oldValue = this.xEllipse2D;
        double newValue = value;
        if (doBeforeModelDataChange(PN_XELLIPSE2D, oldValue, newValue, null)) {
            this.xEllipse2D = value;
            doAfterModelDataChange(PN_XELLIPSE2D, oldValue, newValue, null);
        }
    }

    /**
     * Y Foyer ellipse 2D
     * 
     */
    public double getYEllipse2D() {
        return yEllipse2D;
    }

    /**
     * Sets the value of the yEllipse2D property.
     * 
     */
    public void setYEllipse2D(double value) {
        double oldValue = this.yEllipse2D;
        double newValue = value;
        if (doBeforeModelDataChange(PN_YELLIPSE2D, oldValue, newValue, null)) {
            this.yEllipse2D = value;
            doAfterModelDataChange(PN_YELLIPSE2D, oldValue, newValue, null);
        }
    }

    /**
     * Inclinaison ellipse 2D
     * 
     */
    public double getTiltEllipse2D() {
        return tiltEllipse2D;
    }

    /**
     * Sets the value of the tiltEllipse2D property.
     * 
     */
    public void setTiltEllipse2D(double value) {
        double oldValue = this.tiltEllipse2D;
        double newValue = value;
        if (doBeforeModelDataChange(PN_TILTELLIPSE2D, oldValue, newValue, null)) {
            this.tiltEllipse2D = value;
            doAfterModelDataChange(PN_TILTELLIPSE2D, oldValue, newValue, null);
        }
    }

    // Copies the fourteen fields into locals and passes them to the
    // OperatorSegmentationResultState constructor by position, in propOrder order. Thirteen
    // arguments are doubles and only the second is an int, so swapping two doubles still compiles.
    // The order must therefore match that constructor's parameters by hand.
    @Override
    protected OperatorSegmentationResultState buildState() {
        double lengthState = this.length;
        int countSegmentsState = this.countSegments;
        double ampMaxState = this.ampMax;
        double ampMaxRefState = this.ampMaxRef;
        double balMecAmpMaxState = this.balMecAmpMax;
        double xAmpMaxState = this.xAmpMax;
        double yAmpMaxState = this.yAmpMax;
        double zAmpMaxState = this.zAmpMax;
        double xEllipse3DState = this.xEllipse3D;
        double yEllipse3DState = this.yEllipse3D;
        double zEllipse3DState = this.zEllipse3D;
        double xEllipse2DState = this.xEllipse2D;
        double yEllipse2DState = this.yEllipse2D;
        double tiltEllipse2DState = this.tiltEllipse2D;
        return new OperatorSegmentationResultState(lengthState, countSegmentsState, ampMaxState, ampMaxRefState, balMecAmpMaxState, xAmpMaxState, yAmpMaxState, zAmpMaxState, xEllipse3DState, yEllipse3DState, zEllipse3DState, xEllipse2DState, yEllipse2DState, tiltEllipse2DState);
    }

    // Narrows the base class's state object to OperatorSegmentationResultState so callers need no
    // cast of their own. A ClassCastException follows if the base returns any other type.
    @Override
    public OperatorSegmentationResultState getState() {
        return ((OperatorSegmentationResultState) super.getState());
    }

    // Only narrows the return type of the base clone. With no object-valued fields, there is
    // nothing for this class to clone more deeply.
    @Override
    public OperatorSegmentationResult deepClone() {
        return (OperatorSegmentationResult) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        // An object always equals itself, and this check skips all the field comparisons.
        if (other == this) {
            return true;
        }
        // This requires an exact class match rather than instanceof, so an instance of a subclass
        // never equals an instance of this class, even with equal fields.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        // The base comparison runs first, and the field checks run only when it returns true.
        boolean result = super.deepEquals(other);
        if (result) {
            OperatorSegmentationResult operatorSegmentationResult = ((OperatorSegmentationResult) other);
            // Doubles are compared with ==. A NaN in any field therefore makes two otherwise
            // identical results unequal, since NaN == NaN is false, while 0.0 and -0.0 compare
            // equal.
            result = (result &&(this.length == operatorSegmentationResult.length)&&(this.countSegments == operatorSegmentationResult.countSegments)&&(this.ampMax == operatorSegmentationResult.ampMax)&&(this.ampMaxRef == operatorSegmentationResult.ampMaxRef)&&(this.balMecAmpMax == operatorSegmentationResult.balMecAmpMax)&&(this.xAmpMax == operatorSegmentationResult.xAmpMax)&&(this.yAmpMax == operatorSegmentationResult.yAmpMax)&&(this.zAmpMax == operatorSegmentationResult.zAmpMax)&&(this.xEllipse3D == operatorSegmentationResult.xEllipse3D)&&(this.yEllipse3D == operatorSegmentationResult.yEllipse3D)&&(this.zEllipse3D == operatorSegmentationResult.zEllipse3D)&&(this.xEllipse2D == operatorSegmentationResult.xEllipse2D)&&(this.yEllipse2D == operatorSegmentationResult.yEllipse2D)&&(this.tiltEllipse2D == operatorSegmentationResult.tiltEllipse2D));
        }
        return result;
    }

    // Returns the class's simple name as a literal, so renaming the class requires updating this
    // string by hand.
    protected String getClassName() {
        return "OperatorSegmentationResult";
    }

}
