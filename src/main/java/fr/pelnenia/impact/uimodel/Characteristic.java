/*
 * Models one material characteristic as a required text id plus a unit, bound to XML by field.
 * Each setter calls doBeforeModelDataChange first, and only if that returns true does it assign
 * the field and then call doAfterModelDataChange. buildState packs both fields into a
 * CharacteristicState, while deepClone and deepEquals extend the Pojo versions with the same two
 * fields.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.CharacteristicState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * One material Characteristic type
 * 
 */
@SuppressWarnings("all")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "characteristic", propOrder = {
    "id",
    "unit"
})
public class Characteristic
    extends Pojo
{

    @XmlElement(required = true)
    protected String id;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumUnit unit;

    /**
     * The property name for id.
     * 
     */
    public final static String PN_ID = "id";
    /**
     * The property name for unit.
     * 
     */
    public final static String PN_UNIT = "unit";

    public String getId() {
        return id;
    }

    public void setId(String value) {
        Object oldValue = this.id;
        Object newValue = value;
        // Old and new values are passed as Object; if the hook returns false the field keeps its
        // old value and no after-change call is made.
        boolean doIt = this.doBeforeModelDataChange(PN_ID, oldValue, newValue, null);
        if (doIt) {
            this.id = value;
            this.doAfterModelDataChange(PN_ID, oldValue, newValue, null);
        }
    }

    public EnumUnit getUnit() {
        return unit;
    }

    public void setUnit(EnumUnit value) {
        Object oldValue = this.unit;
        Object newValue = value;
        boolean doIt = this.doBeforeModelDataChange(PN_UNIT, oldValue, newValue, null);
        if (doIt) {
            this.unit = value;
            this.doAfterModelDataChange(PN_UNIT, oldValue, newValue, null);
        }
    }

    @Override
    protected CharacteristicState buildState() {
        String idState = id;
        EnumUnit unitState = unit;
        return new CharacteristicState(idState, unitState);
    }

    @Override
    public CharacteristicState getState() {
        // Narrows the superclass result to CharacteristicState; the cast fails with
        // ClassCastException if the superclass returns a different state type.
        return ((CharacteristicState) super.getState());
    }

    @Override
    public Characteristic deepClone() {
        // String and enum values are shared, not copied, since neither can be changed in place; a
        // null field is skipped and keeps whatever the superclass clone holds.
        Characteristic result = ((Characteristic) super.deepClone());
        if (id != null) {
            result.id = id;
        }
        if (unit != null) {
            result.unit = unit;
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Only the exact same class qualifies, so a subclass instance never equals a
        // Characteristic; the superclass fields are compared before id and unit.
        if ((other!= null)&&(this.getClass() == other.getClass())) {
            boolean result = super.deepEquals(other);
            if (result) {
                Characteristic typedOther = ((Characteristic) other);
                result = ((deepEquals(this.id, typedOther.id)&&deepEquals(this.unit, typedOther.unit)));
            }
            return result;
        } else {
            return false;
        }
    }

    @Override
    protected String getClassName() {
        return "Characteristic";
    }

}
