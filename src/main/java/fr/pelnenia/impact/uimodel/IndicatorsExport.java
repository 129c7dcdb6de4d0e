/*
 * Models one exported indicator value: a name, a double value, a unit enum, salvo and gate
 * integers, and a double skew. Setters run the shared change protocol, in which
 * doBeforeModelDataChange may refuse an update and doAfterModelDataChange reports an accepted one.
 * buildState copies all six fields into an IndicatorsExportState in propOrder order. deepClone
 * copies the two reference fields to the result, and deepEquals compares name and unit through the
 * base helper and the numbers with ==.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "indicatorsExport", propOrder = {
    "name",
    "value",
    "unit",
    "salvo",
    "gate",
    "skew"
})
public class IndicatorsExport
    extends fr.pelnenia.impact.core.Pojo
{

    // Required in the XML schema, unlike the primitive fields below.
    @XmlElement(required = true)
    protected String name;
    // Primitive, so it is not marked required and defaults to 0.0 when unset; skew does the same.
    protected double value;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected fr.pelnenia.impact.uimodel.EnumUnit unit;
    protected int salvo;
    protected int gate;
    protected double skew;
    // Each PN_ constant equals the property name string that its setter passes to the change
    // hooks.
    public static final String PN_NAME = "name";
    public static final String PN_VALUE = "value";
    public static final String PN_UNIT = "unit";
    public static final String PN_SALVO = "salvo";
    public static final String PN_GATE = "gate";
    public static final String PN_SKEW = "skew";

    public String getName() {
        return name;
    }

    public void setName(String value) {
        Object oldValue = this.name;
        Object newValue = value;
        if (doBeforeModelDataChange("name", oldValue, newValue, null)) {
            this.name = value;
            doAfterModelDataChange("name", oldValue, newValue, null);
        }
    }

    public double getValue() {
        return value;
    }

    // The parameter shadows the field, so this.value is needed both to read the old value and to
    // assign the new one. Both doubles are boxed into Double objects for the hooks.
    public void setValue(double value) {
        Object oldValue = this.value;
        Object newValue = value;
        if (doBeforeModelDataChange("value", oldValue, newValue, null)) {
            this.value = value;
            doAfterModelDataChange("value", oldValue, newValue, null);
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

    // The int values are boxed for the hooks. For example, moving salvo from 1 to 2 passes 1 and
    // 2; if the before hook refuses, salvo stays 1.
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

    public double getSkew() {
        return skew;
    }

    public void setSkew(double value) {
        Object oldValue = this.skew;
        Object newValue = value;
        if (doBeforeModelDataChange("skew", oldValue, newValue, null)) {
            this.skew = value;
            doAfterModelDataChange("skew", oldValue, newValue, null);
        }
    }

    protected fr.pelnenia.impact.uimodel.state.IndicatorsExportState buildState() {
        String nameState = name;
        double valueState = value;
        fr.pelnenia.impact.uimodel.EnumUnit unitState = unit;
        int salvoState = salvo;
        int gateState = gate;
        double skewState = skew;
        // Argument order must follow the IndicatorsExportState constructor: name, value, unit,
        // salvo, gate, skew.
        return new fr.pelnenia.impact.uimodel.state.IndicatorsExportState(nameState, valueState, unitState, salvoState, gateState, skewState);
    }

    // Narrows the inherited getState result; the cast assumes the base returns an
    // IndicatorsExportState.
    public fr.pelnenia.impact.uimodel.state.IndicatorsExportState getState() {
        return ((fr.pelnenia.impact.uimodel.state.IndicatorsExportState) super.getState());
    }

    public IndicatorsExport deepClone() {
        IndicatorsExport result = ((IndicatorsExport) super.deepClone());
        if (name!= null) {
            // String and enum references are immutable, so the clone shares them directly.
            result.name = ((name));
        }
        if (unit!= null) {
            result.unit = ((unit));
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
            IndicatorsExport indicatorsExport = ((IndicatorsExport) other);
            // Doubles are compared with ==, so two exports whose value is NaN compare unequal,
            // while 0.0 and -0.0 compare equal. The same holds for skew.
            result = (((((((deepEquals(name, indicatorsExport.name)&&(value == indicatorsExport.value))&&deepEquals(unit, indicatorsExport.unit))&&(salvo == indicatorsExport.salvo))&&(gate == indicatorsExport.gate))&&(skew == indicatorsExport.skew))&&true)&&true);
        }
        return result;
    }

    protected String getClassName() {
        return "IndicatorsExport";
    }

}
