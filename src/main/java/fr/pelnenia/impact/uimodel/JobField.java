/*
 * Models one job field as a type from EnumJobFieldType plus a localized name and a string value,
 * bound to XML through JAXB. Every setter routes through doBeforeModelDataChange and
 * doAfterModelDataChange, so a change is stored only when the before-hook allows it. buildState
 * copies the three values into a JobFieldState, and deepClone and deepEquals add these three
 * fields to the superclass behaviour.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.JobFieldState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jobField", propOrder = {
    "fieldType",
    "localizedName",
    "fieldValue"
})
public class JobField
    extends Pojo
{

    // XmlSchemaType maps the enum to an XML string in the schema, and required marks the element
    // as mandatory there.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumJobFieldType fieldType;
    @XmlElement(required = true)
    protected String localizedName;
    @XmlElement(required = true)
    protected String fieldValue;
    // These names are what the change hooks receive and they equal the field names; keep them in
    // step if a field is renamed.
    public final static String PN_FIELDTYPE = "fieldType";
    public final static String PN_LOCALIZEDNAME = "localizedName";
    public final static String PN_FIELDVALUE = "fieldValue";

    /**
     * Gets the value of the fieldType property.
     * 
     * @return
     *     possible object is
     *     {@link EnumJobFieldType }
     *     
     */
    public EnumJobFieldType getFieldType() {
        return fieldType;
    }

    /**
     * Sets the value of the fieldType property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumJobFieldType }
     *     
     */
    public void setFieldType(EnumJobFieldType value) {
        Object oldValue = this.fieldType;
        Object newValue = value;
        // When the hook returns false, both the assignment and the after-hook are skipped, leaving
        // fieldType unchanged.
        if (doBeforeModelDataChange(PN_FIELDTYPE, oldValue, newValue, null)) {
            this.fieldType = value;
            doAfterModelDataChange(PN_FIELDTYPE, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the localizedName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLocalizedName() {
        return localizedName;
    }

    /**
     * Sets the value of the localizedName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLocalizedName(String value) {
        // Old and new values are captured before the assignment, so the after-hook still receives
        // the previous value.
        Object oldValue = this.localizedName;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_LOCALIZEDNAME, oldValue, newValue, null)) {
            this.localizedName = value;
            doAfterModelDataChange(PN_LOCALIZEDNAME, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the fieldValue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFieldValue() {
        return fieldValue;
    }

    /**
     * Sets the value of the fieldValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFieldValue(String value) {
        Object oldValue = this.fieldValue;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_FIELDVALUE, oldValue, newValue, null)) {
            this.fieldValue = value;
            doAfterModelDataChange(PN_FIELDVALUE, oldValue, newValue, null);
        }
    }

    @Override
    protected JobFieldState buildState() {
        // No field is dereferenced here, so a JobField with unset values still yields a state,
        // with nulls in it.
        EnumJobFieldType fieldTypeState = fieldType;
        String localizedNameState = localizedName;
        String fieldValueState = fieldValue;
        return new JobFieldState(fieldTypeState, localizedNameState, fieldValueState);
    }

    @Override
    public JobFieldState getState() {
        return ((JobFieldState) super.getState());
    }

    @Override
    public JobField deepClone() {
        // Enum constants and strings are immutable, so assigning the same references gives an
        // independent copy; a null field is skipped and keeps whatever super.deepClone set.
        JobField result = ((JobField) super.deepClone());
        if (fieldType!= null) {
            result.fieldType = this.fieldType;
        }
        if (localizedName!= null) {
            result.localizedName = this.localizedName;
        }
        if (fieldValue!= null) {
            result.fieldValue = this.fieldValue;
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Exact class match, so subclasses never compare equal.
        if ((other) == null||(getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            final JobField jobField = ((JobField) other);
            {
                // Runs after the superclass check and compares the three fields in propOrder
                // order; the first mismatch ends the evaluation.
                result = ((deepEquals(fieldType, jobField.fieldType)&&deepEquals(localizedName, jobField.localizedName))&&deepEquals(fieldValue, jobField.fieldValue));
            }
        }
        return result;
    }

    @Override
    protected String getClassName() {
        // Yields the simple class name "JobField".
        return ("Job"+ "Field");
    }

}
