/*
 * Pairs a displacement kind with a unit to describe an axis, both as required enum elements in the
 * XML. The setters route every change through the doBeforeModelDataChange check and the
 * doAfterModelDataChange notice, and buildState turns the two enums into an AxisTypeState.
 * deepClone and deepEquals extend the superclass versions with these two fields. AxeCodeur holds
 * one of these as its type, snapshotting it through getState and copying it through deepClone.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.AxisTypeState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "axisType", propOrder = {
    "displacement",
    "unit"
})
public class AxisType
    extends Pojo
{

    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumDisplacement displacement;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumUnit unit;

    /**
     * Gets the value of the displacement property.
     * 
     * @return
     *     possible object is
     *     {@link EnumDisplacement }
     *     
     */
    public EnumDisplacement getDisplacement() {
        return displacement;
    }

    /**
     * Sets the value of the displacement property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumDisplacement }
     *     
     */
    public void setDisplacement(EnumDisplacement value) {
        Object oldValue = this.displacement;
        Object newValue = value;
        // A false return keeps the previous displacement and sends no after-notice; a true return
        // writes the value, which may be null, and then notifies.
        if (doBeforeModelDataChange("displacement", oldValue, newValue, null)) {
            this.displacement = value;
            doAfterModelDataChange("displacement", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the unit property.
     * 
     * @return
     *     possible object is
     *     {@link EnumUnit }
     *     
     */
    public EnumUnit getUnit() {
        return unit;
    }

    /**
     * Sets the value of the unit property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumUnit }
     *     
     */
    public void setUnit(EnumUnit value) {
        Object oldValue = this.unit;
        Object newValue = value;
        if (doBeforeModelDataChange("unit", oldValue, newValue, null)) {
            this.unit = value;
            doAfterModelDataChange("unit", oldValue, newValue, null);
        }
    }

    @Override
    protected AxisTypeState buildState() {
        EnumDisplacement displacementState = this.displacement;
        EnumUnit unitState = this.unit;
        // Both values are passed on without checks, displacement first.
        return new AxisTypeState(displacementState, unitState);
    }

    @Override
    public AxisTypeState getState() {
        return ((AxisTypeState) super.getState());
    }

    @Override
    public AxisType deepClone() {
        AxisType result = ((AxisType) super.deepClone());
        // Enum references are shared with the clone, since each constant is a singleton; null
        // fields are skipped and keep the superclass copy's value.
        if (this.displacement!= null) {
            result.displacement = this.displacement;
        }
        if (this.unit!= null) {
            result.unit = this.unit;
        }
        return result;
    }

    public final static String PN_DISPLACEMENT = "displacement";
    public final static String PN_UNIT = "unit";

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
                    AxisType axisType = ((AxisType) other);
                    // Both enums go through the inherited deepEquals helper, and the unit check
                    // runs only if displacement already matched.
                    result = deepEquals(this.displacement, axisType.displacement)
                        && deepEquals(this.unit, axisType.unit)
                    ;
            }
            return result;
    }

    protected String getClassName() {
        return "AxisType";
    }

}
