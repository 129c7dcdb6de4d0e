/*
 * Models an encoder axis: a counting mode, an input number, a resolution with a calibrated flag,
 * an inversion flag, an AxisType child and a start value, bound to XML by JAXB field access in
 * that order. Setters pass the property name and the boxed old and new values to
 * doBeforeModelDataChange, and they write and notify through doAfterModelDataChange only when it
 * allows the change. buildState snapshots the fields, turning the AxisType child into its
 * AxisTypeState. deepClone copies the child through its deepClone, and deepEquals compares it with
 * the inherited deepEquals helper. AxeBoutonCodeur extends this class and reuses these fields.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.AxeCodeurState;
import fr.pelnenia.impact.uimodel.state.AxisTypeState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "axeCodeur", propOrder = {
    "mode",
    "input",
    "resolution",
    "resolutionCalibrated",
    "inverted",
    "type",
    "start"
})
@XmlSeeAlso({
    // Naming the subclass lets JAXB unmarshal AxeBoutonCodeur content wherever an AxeCodeur is
    // expected.
    AxeBoutonCodeur.class
})
public class AxeCodeur
    extends Pojo
{

    // The defaultValue quadrature is schema metadata only; a new Java instance starts with mode
    // null until it is set or unmarshalled.
    @XmlElement(required = true, defaultValue = "quadrature")
    @XmlSchemaType(name = "string")
    protected EnumMode mode;
    // Without XmlElement annotations these primitive fields map to elements named after the
    // fields, and an absent element leaves the field at 0, 0.0 or false.
    protected int input;
    protected double resolution;
    protected boolean resolutionCalibrated;
    protected boolean inverted;
    @XmlElement(required = true)
    protected AxisType type;
    protected double start;

    /**
     * Gets the value of the mode property.
     * 
     * @return
     *     possible object is
     *     {@link EnumMode }
     *     
     */
    public EnumMode getMode() {
        return mode;
    }

    /**
     * Sets the value of the mode property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumMode }
     *     
     */
    public void setMode(EnumMode value) {
        Object oldValue = this.mode;
        Object newValue = value;
        if (doBeforeModelDataChange("mode", oldValue, newValue, null)) {
            this.mode = value;
            doAfterModelDataChange("mode", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the input property.
     * 
     */
    public int getInput() {
        return input;
    }

    /**
     * Sets the value of the input property.
     * 
     */
    public void setInput(int value) {
        // The int is boxed to Integer, so when the input changes from 0 to 3 a listener receives
        // Integer 0 and Integer 3.
        Object oldValue = this.input;
        Object newValue = value;
        if (doBeforeModelDataChange("input", oldValue, newValue, null)) {
            this.input = value;
            doAfterModelDataChange("input", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the resolution property.
     * 
     */
    public double getResolution() {
        return resolution;
    }

    /**
     * Sets the value of the resolution property.
     * 
     */
    public void setResolution(double value) {
        Object oldValue = this.resolution;
        Object newValue = value;
        if (doBeforeModelDataChange("resolution", oldValue, newValue, null)) {
            this.resolution = value;
            doAfterModelDataChange("resolution", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the resolutionCalibrated property.
     * 
     */
    public boolean isResolutionCalibrated() {
        return resolutionCalibrated;
    }

    /**
     * Sets the value of the resolutionCalibrated property.
     * 
     */
    public void setResolutionCalibrated(boolean value) {
        Object oldValue = this.resolutionCalibrated;
        Object newValue = value;
        if (doBeforeModelDataChange("resolutionCalibrated", oldValue, newValue, null)) {
            this.resolutionCalibrated = value;
            doAfterModelDataChange("resolutionCalibrated", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the inverted property.
     * 
     */
    public boolean isInverted() {
        return inverted;
    }

    /**
     * Sets the value of the inverted property.
     * 
     */
    public void setInverted(boolean value) {
        Object oldValue = this.inverted;
        Object newValue = value;
        if (doBeforeModelDataChange("inverted", oldValue, newValue, null)) {
            this.inverted = value;
            doAfterModelDataChange("inverted", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link AxisType }
     *     
     */
    public AxisType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link AxisType }
     *     
     */
    public void setType(AxisType value) {
        Object oldValue = this.type;
        Object newValue = value;
        // The hooks receive the stored AxisType references themselves, so a listener sees the same
        // instances that the field holds before and after.
        if (doBeforeModelDataChange("type", oldValue, newValue, null)) {
            this.type = value;
            doAfterModelDataChange("type", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the start property.
     * 
     */
    public double getStart() {
        return start;
    }

    /**
     * Sets the value of the start property.
     * 
     */
    public void setStart(double value) {
        Object oldValue = this.start;
        Object newValue = value;
        if (doBeforeModelDataChange("start", oldValue, newValue, null)) {
            this.start = value;
            doAfterModelDataChange("start", oldValue, newValue, null);
        }
    }

    @Override
    protected AxeCodeurState buildState() {
        EnumMode modeState = this.mode;
        int inputState = this.input;
        double resolutionState = this.resolution;
        boolean resolutionCalibratedState = this.resolutionCalibrated;
        boolean invertedState = this.inverted;
        // type must be non-null here, because its getState is called; the other fields are copied
        // as they are.
        AxisTypeState typeState = this.type.getState();
        double startState = this.start;
        return new AxeCodeurState(modeState, inputState, resolutionState, resolutionCalibratedState, invertedState, typeState, startState);
    }

    @Override
    public AxeCodeurState getState() {
        return ((AxeCodeurState) super.getState());
    }

    @Override
    public AxeCodeur deepClone() {
        AxeCodeur result = ((AxeCodeur) super.deepClone());
        if (this.mode!= null) {
            result.mode = this.mode;
        }
        if (this.type!= null) {
            // The AxisType child is cloned with the new AxeCodeur passed in, while mode, an enum
            // constant, is shared by reference.
            result.type = ((AxisType) this.type.deepClone(result));
        }
        return result;
    }

    // These constants repeat the property names given to the change hooks, so code that reacts to
    // a change can match on them.
    public final static String PN_MODE = "mode";
    public final static String PN_INPUT = "input";
    public final static String PN_RESOLUTION = "resolution";
    public final static String PN_RESOLUTIONCALIBRATED = "resolutionCalibrated";
    public final static String PN_INVERTED = "inverted";
    public final static String PN_TYPE = "type";
    public final static String PN_START = "start";

    @Override
    public boolean deepEquals(Object other) {
            // Checking same reference
            if (other == this) {
                    return true;
            }
            // Checking same class
            if ((other == null) || (this.getClass()!= other.getClass())) {
                    return false;
            }
            boolean result = super.deepEquals(other);
            if (result) {
                    AxeCodeur axeCodeur = ((AxeCodeur) other);
                    // Fields are compared in propOrder order, and the && chain stops at the first
                    // mismatch; resolution and start use == on doubles, so a resolution of 0.1
                    // against 0.1000001 is unequal.
                    result = deepEquals(this.mode, axeCodeur.mode)
                        && (this.input == axeCodeur.input)
                        && (this.resolution == axeCodeur.resolution)
                        && (this.resolutionCalibrated == axeCodeur.resolutionCalibrated)
                        && (this.inverted == axeCodeur.inverted)
                        && deepEquals(this.type, axeCodeur.type)
                        && (this.start == axeCodeur.start)
                    ;
            }
            return result;
    }

    protected String getClassName() {
        return "AxeCodeur";
    }

}
