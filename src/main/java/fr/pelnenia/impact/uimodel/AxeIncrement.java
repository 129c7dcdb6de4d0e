/*
 * Describes an increment axis by a start depart, an end arrivee, a step pas, a trigger and a
 * direction sens, written to XML in that order with trigger and sens as required elements. Each
 * setter gives doBeforeModelDataChange the chance to refuse a change and calls
 * doAfterModelDataChange only after the field is updated. buildState snapshots the five fields
 * into an AxeIncrementState, deepClone starts from the superclass copy and reassigns the non-null
 * enums, and deepEquals adds the five fields to the superclass comparison. The fields match
 * AxeBalayage, except that the trigger here is an EnumTrigger placed before sens.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.AxeIncrementState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "axeIncrement", propOrder = {
    "depart",
    "arrivee",
    "pas",
    "trigger",
    "sens"
})
public class AxeIncrement
    extends Pojo
{

    protected double depart;
    protected double arrivee;
    protected double pas;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumTrigger trigger;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumSens sens;

    /**
     * Gets the value of the depart property.
     * 
     */
    public double getDepart() {
        return depart;
    }

    /**
     * Sets the value of the depart property.
     * 
     */
    public void setDepart(double value) {
        // A change of depart from 0.0 to 10.0 reaches the hooks as Double 0.0 and Double 10.0; a
        // false from the first hook leaves depart at 0.0 and skips the after-notice.
        Object oldValue = this.depart;
        Object newValue = value;
        if (doBeforeModelDataChange("depart", oldValue, newValue, null)) {
            this.depart = value;
            doAfterModelDataChange("depart", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the arrivee property.
     * 
     */
    public double getArrivee() {
        return arrivee;
    }

    /**
     * Sets the value of the arrivee property.
     * 
     */
    public void setArrivee(double value) {
        Object oldValue = this.arrivee;
        Object newValue = value;
        if (doBeforeModelDataChange("arrivee", oldValue, newValue, null)) {
            this.arrivee = value;
            doAfterModelDataChange("arrivee", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the pas property.
     * 
     */
    public double getPas() {
        return pas;
    }

    /**
     * Sets the value of the pas property.
     * 
     */
    public void setPas(double value) {
        Object oldValue = this.pas;
        Object newValue = value;
        if (doBeforeModelDataChange("pas", oldValue, newValue, null)) {
            this.pas = value;
            doAfterModelDataChange("pas", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the trigger property.
     * 
     * @return
     *     possible object is
     *     {@link EnumTrigger }
     *     
     */
    public EnumTrigger getTrigger() {
        return trigger;
    }

    /**
     * Sets the value of the trigger property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumTrigger }
     *     
     */
    public void setTrigger(EnumTrigger value) {
        Object oldValue = this.trigger;
        Object newValue = value;
        if (doBeforeModelDataChange("trigger", oldValue, newValue, null)) {
            this.trigger = value;
            doAfterModelDataChange("trigger", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the sens property.
     * 
     * @return
     *     possible object is
     *     {@link EnumSens }
     *     
     */
    public EnumSens getSens() {
        return sens;
    }

    /**
     * Sets the value of the sens property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumSens }
     *     
     */
    public void setSens(EnumSens value) {
        Object oldValue = this.sens;
        Object newValue = value;
        if (doBeforeModelDataChange("sens", oldValue, newValue, null)) {
            this.sens = value;
            doAfterModelDataChange("sens", oldValue, newValue, null);
        }
    }

    @Override
    protected AxeIncrementState buildState() {
        double departState = this.depart;
        double arriveeState = this.arrivee;
        double pasState = this.pas;
        EnumTrigger triggerState = this.trigger;
        EnumSens sensState = this.sens;
        // Arguments follow the XML order depart, arrivee, pas, trigger, sens, unlike the
        // AxeBalayageState constructor, where sens comes before trigger.
        return new AxeIncrementState(departState, arriveeState, pasState, triggerState, sensState);
    }

    @Override
    public AxeIncrementState getState() {
        // The cast narrows the superclass state to AxeIncrementState and fails with
        // ClassCastException for any other type.
        return ((AxeIncrementState) super.getState());
    }

    @Override
    public AxeIncrement deepClone() {
        AxeIncrement result = ((AxeIncrement) super.deepClone());
        // Enum constants are singletons, so the reference itself serves as the copy; a null
        // trigger or sens leaves the clone's field as super.deepClone set it.
        if (this.trigger!= null) {
            result.trigger = this.trigger;
        }
        if (this.sens!= null) {
            result.sens = this.sens;
        }
        return result;
    }

    // Each name matches the string that the corresponding setter passes to the change hooks.
    public final static String PN_DEPART = "depart";
    public final static String PN_ARRIVEE = "arrivee";
    public final static String PN_PAS = "pas";
    public final static String PN_TRIGGER = "trigger";
    public final static String PN_SENS = "sens";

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
                    AxeIncrement axeIncrement = ((AxeIncrement) other);
                    // The three doubles use ==, so values that differ only by rounding, such as
                    // 0.3 against 0.1 + 0.2, compare unequal, and NaN never equals itself.
                    result = (this.depart == axeIncrement.depart)
                        && (this.arrivee == axeIncrement.arrivee)
                        && (this.pas == axeIncrement.pas)
                        && deepEquals(this.trigger, axeIncrement.trigger)
                        && deepEquals(this.sens, axeIncrement.sens)
                    ;
            }
            return result;
    }

    protected String getClassName() {
        return "AxeIncrement";
    }

}
