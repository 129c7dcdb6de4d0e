/*
 * Describes a sweep axis by a start value depart, an end value arrivee, a step pas, a direction
 * sens and a trigger, serialized by JAXB field access in that order, with sens and trigger as
 * required elements. Every setter follows the same guarded pattern: doBeforeModelDataChange may
 * refuse the change, and doAfterModelDataChange runs only once the field holds the new value.
 * buildState copies the five fields into an AxeBalayageState, deepClone relies on the superclass
 * copy and reassigns the two enum fields, and deepEquals compares all five fields after the
 * superclass check.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.AxeBalayageState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "axeBalayage", propOrder = {
    "depart",
    "arrivee",
    "pas",
    "sens",
    "trigger"
})
public class AxeBalayage
    extends Pojo
{

    protected double depart;
    protected double arrivee;
    protected double pas;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumSens sens;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumBalayageTrigger trigger;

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
        // Boxing the old and new doubles lets a listener compare them; with depart at 0.0 and a
        // new value of 2.5, the hooks receive Double 0.0 and Double 2.5, and the field changes
        // only if the first hook returns true.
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

    /**
     * Gets the value of the trigger property.
     * 
     * @return
     *     possible object is
     *     {@link EnumBalayageTrigger }
     *     
     */
    public EnumBalayageTrigger getTrigger() {
        return trigger;
    }

    /**
     * Sets the value of the trigger property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumBalayageTrigger }
     *     
     */
    public void setTrigger(EnumBalayageTrigger value) {
        Object oldValue = this.trigger;
        Object newValue = value;
        if (doBeforeModelDataChange("trigger", oldValue, newValue, null)) {
            this.trigger = value;
            doAfterModelDataChange("trigger", oldValue, newValue, null);
        }
    }

    @Override
    protected AxeBalayageState buildState() {
        double departState = this.depart;
        double arriveeState = this.arrivee;
        double pasState = this.pas;
        EnumSens sensState = this.sens;
        EnumBalayageTrigger triggerState = this.trigger;
        // Arguments follow the field order depart, arrivee, pas, sens, trigger, which is also the
        // XML propOrder.
        return new AxeBalayageState(departState, arriveeState, pasState, sensState, triggerState);
    }

    @Override
    public AxeBalayageState getState() {
        // Narrows the superclass result to AxeBalayageState; the cast throws ClassCastException if
        // the superclass returns any other state type.
        return ((AxeBalayageState) super.getState());
    }

    @Override
    public AxeBalayage deepClone() {
        AxeBalayage result = ((AxeBalayage) super.deepClone());
        // Null enums are skipped, leaving the clone's field as the superclass copy left it.
        if (this.sens!= null) {
            result.sens = this.sens;
        }
        if (this.trigger!= null) {
            result.trigger = this.trigger;
        }
        return result;
    }

    // Each PN_ constant equals the property name string that the matching setter passes to the
    // change hooks, so listeners can compare against these names.
    public final static String PN_DEPART = "depart";
    public final static String PN_ARRIVEE = "arrivee";
    public final static String PN_PAS = "pas";
    public final static String PN_SENS = "sens";
    public final static String PN_TRIGGER = "trigger";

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
                    AxeBalayage axeBalayage = ((AxeBalayage) other);
                    // Doubles are compared with ==, so NaN never matches itself while 0.0 and -0.0
                    // do match; for example, depart 1.0 against 1.0000001 gives false.
                    result = (this.depart == axeBalayage.depart)
                        && (this.arrivee == axeBalayage.arrivee)
                        && (this.pas == axeBalayage.pas)
                        && deepEquals(this.sens, axeBalayage.sens)
                        && deepEquals(this.trigger, axeBalayage.trigger)
                    ;
            }
            return result;
    }

    protected String getClassName() {
        return "AxeBalayage";
    }

}
