/*
 * Models a single indicator described by four enum choices (algorithm type, data type, unit,
 * cursor type) and two integers, salvo and gate. Every setter follows the same guarded pattern. It
 * asks doBeforeModelDataChange with the old and new values, and only if that returns true does it
 * assign the field and report through doAfterModelDataChange. buildState copies all six values
 * into an IndicatorState in declaration order. deepClone carries the enum fields across to the
 * copy, and deepEquals compares the enums through the base helper and the integers with ==.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the XML element order, which matches the order of the IndicatorState constructor
 * arguments in buildState.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "indicator", propOrder = {
    "algoType",
    "dataType",
    "unit",
    "salvo",
    "gate",
    "cursorType"
})
public class Indicator
    extends fr.pelnenia.impact.core.Pojo
{

    // The enum is written to XML in its string form, as XmlSchemaType "string" declares.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected fr.pelnenia.impact.uimodel.EnumAlgoType algoType;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected fr.pelnenia.impact.uimodel.EnumDataType dataType;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected fr.pelnenia.impact.uimodel.EnumUnit unit;
    // Not marked required; as primitives, salvo and gate default to 0 when never set.
    protected int salvo;
    protected int gate;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected fr.pelnenia.impact.uimodel.EnumCursorType cursorType;
    // Each PN_ constant equals the property name string that the matching setter passes to the
    // change hooks.
    public static final String PN_ALGOTYPE = "algoType";
    public static final String PN_DATATYPE = "dataType";
    public static final String PN_UNIT = "unit";
    public static final String PN_SALVO = "salvo";
    public static final String PN_GATE = "gate";
    public static final String PN_CURSORTYPE = "cursorType";

    public fr.pelnenia.impact.uimodel.EnumAlgoType getAlgoType() {
        return algoType;
    }

    // If the before hook refuses, algoType keeps its old value and the after hook is never called;
    // the other setters behave the same way.
    public void setAlgoType(fr.pelnenia.impact.uimodel.EnumAlgoType value) {
        Object oldValue = this.algoType;
        Object newValue = value;
        if (doBeforeModelDataChange("algoType", oldValue, newValue, null)) {
            this.algoType = value;
            doAfterModelDataChange("algoType", oldValue, newValue, null);
        }
    }

    public fr.pelnenia.impact.uimodel.EnumDataType getDataType() {
        return dataType;
    }

    public void setDataType(fr.pelnenia.impact.uimodel.EnumDataType value) {
        Object oldValue = this.dataType;
        Object newValue = value;
        if (doBeforeModelDataChange("dataType", oldValue, newValue, null)) {
            this.dataType = value;
            doAfterModelDataChange("dataType", oldValue, newValue, null);
        }
    }

    public fr.pelnenia.impact.uimodel.EnumUnit getUnit() {
        return unit;
    }

    public void setUnit(fr.pelnenia.impact.uimodel.EnumUnit value) {
        Object oldValue = this.unit;
        Object newValue = value;
        if (doBeforeModelDataChange("unit", oldValue, newValue, null)) {
            this.unit = value;
            doAfterModelDataChange("unit", oldValue, newValue, null);
        }
    }

    public int getSalvo() {
        return salvo;
    }

    // The int is boxed into Integer objects for the hooks. For example, with salvo at 0,
    // setSalvo(3) passes 0 and 3. If the before hook agrees, the field becomes 3 and the after
    // hook sees the same pair; otherwise salvo stays 0.
    public void setSalvo(int value) {
        Object oldValue = this.salvo;
        Object newValue = value;
        if (doBeforeModelDataChange("salvo", oldValue, newValue, null)) {
            this.salvo = value;
            doAfterModelDataChange("salvo", oldValue, newValue, null);
        }
    }

    public int getGate() {
        return gate;
    }

    public void setGate(int value) {
        Object oldValue = this.gate;
        Object newValue = value;
        if (doBeforeModelDataChange("gate", oldValue, newValue, null)) {
            this.gate = value;
            doAfterModelDataChange("gate", oldValue, newValue, null);
        }
    }

    public fr.pelnenia.impact.uimodel.EnumCursorType getCursorType() {
        return cursorType;
    }

    public void setCursorType(fr.pelnenia.impact.uimodel.EnumCursorType value) {
        Object oldValue = this.cursorType;
        Object newValue = value;
        if (doBeforeModelDataChange("cursorType", oldValue, newValue, null)) {
            this.cursorType = value;
            doAfterModelDataChange("cursorType", oldValue, newValue, null);
        }
    }

    protected fr.pelnenia.impact.uimodel.state.IndicatorState buildState() {
        fr.pelnenia.impact.uimodel.EnumAlgoType algoTypeState = algoType;
        fr.pelnenia.impact.uimodel.EnumDataType dataTypeState = dataType;
        fr.pelnenia.impact.uimodel.EnumUnit unitState = unit;
        int salvoState = salvo;
        int gateState = gate;
        fr.pelnenia.impact.uimodel.EnumCursorType cursorTypeState = cursorType;
        // Argument order must match the IndicatorState constructor: algoType, dataType, unit,
        // salvo, gate, cursorType.
        return new fr.pelnenia.impact.uimodel.state.IndicatorState(algoTypeState, dataTypeState, unitState, salvoState, gateState, cursorTypeState);
    }

    // Narrows the inherited getState result; the cast assumes the base returns an IndicatorState.
    public fr.pelnenia.impact.uimodel.state.IndicatorState getState() {
        return ((fr.pelnenia.impact.uimodel.state.IndicatorState) super.getState());
    }

    public Indicator deepClone() {
        Indicator result = ((Indicator) super.deepClone());
        if (algoType!= null) {
            // Enum constants are singletons, so the clone shares them as they are; null fields are
            // skipped and keep whatever the base clone left.
            result.algoType = ((algoType));
        }
        if (dataType!= null) {
            result.dataType = ((dataType));
        }
        if (unit!= null) {
            result.unit = ((unit));
        }
        if (cursorType!= null) {
            result.cursorType = ((cursorType));
        }
        return result;
    }

    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            Indicator indicator = ((Indicator) other);
            // Enum fields go through the inherited deepEquals helper and the int fields through
            // plain ==. Evaluation stops at the first mismatch, in propOrder order.
            result = (((((((((deepEquals(algoType, indicator.algoType)&&deepEquals(dataType, indicator.dataType))&&deepEquals(unit, indicator.unit))&&(salvo == indicator.salvo))&&(gate == indicator.gate))&&deepEquals(cursorType, indicator.cursorType))&&true)&&true)&&true)&&true);
        }
        return result;
    }

    protected String getClassName() {
        return "Indicator";
    }

}
