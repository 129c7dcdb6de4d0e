/*
 * Represents one job information entry: a field name, its value and a displayed flag, bound to XML
 * through JAXB. Changes go through the before and after hooks of the superclass, and the
 * before-hook can reject them. buildState snapshots the three values into a JobInfoElementState,
 * and deepEquals compares all three after the superclass check.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.JobInfoElementState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jobInfoElement", propOrder = {
    "fieldName",
    "elementValue",
    "displayed"
})
public class JobInfoElement
    extends Pojo
{

    @XmlElement(required = true)
    protected String fieldName;
    @XmlElement(required = true)
    protected String elementValue;
    // A primitive boolean, so it defaults to false and has no XmlElement annotation; with FIELD
    // access JAXB still binds it as an element.
    protected boolean displayed;
    public final static String PN_FIELDNAME = "fieldName";
    public final static String PN_ELEMENTVALUE = "elementValue";
    public final static String PN_DISPLAYED = "displayed";

    /**
     * Gets the value of the fieldName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * Sets the value of the fieldName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFieldName(String value) {
        Object oldValue = this.fieldName;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_FIELDNAME, oldValue, newValue, null)) {
            this.fieldName = value;
            doAfterModelDataChange(PN_FIELDNAME, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the elementValue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getElementValue() {
        return elementValue;
    }

    /**
     * Sets the value of the elementValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setElementValue(String value) {
        Object oldValue = this.elementValue;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ELEMENTVALUE, oldValue, newValue, null)) {
            this.elementValue = value;
            doAfterModelDataChange(PN_ELEMENTVALUE, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the displayed property.
     * 
     */
    public boolean isDisplayed() {
        return displayed;
    }

    /**
     * Sets the value of the displayed property.
     * 
     */
    public void setDisplayed(boolean value) {
        // The primitive is boxed to Boolean so the hooks receive it through the same Object
        // parameters as the string properties; setting the same value again still calls both
        // hooks.
        Object oldValue = this.displayed;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DISPLAYED, oldValue, newValue, null)) {
            this.displayed = value;
            doAfterModelDataChange(PN_DISPLAYED, oldValue, newValue, null);
        }
    }

    @Override
    protected JobInfoElementState buildState() {
        String fieldNameState = fieldName;
        String elementValueState = elementValue;
        // Values are copied into the state, so later setter calls on this object reassign its
        // fields without changing the state already built.
        boolean displayedState = displayed;
        return new JobInfoElementState(fieldNameState, elementValueState, displayedState);
    }

    @Override
    public JobInfoElementState getState() {
        return ((JobInfoElementState) super.getState());
    }

    @Override
    public JobInfoElement deepClone() {
        JobInfoElement result = ((JobInfoElement) super.deepClone());
        // Strings are shared by reference since they cannot change; null values are skipped.
        if (fieldName!= null) {
            result.fieldName = this.fieldName;
        }
        if (elementValue!= null) {
            result.elementValue = this.elementValue;
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Exact runtime class required; a subclass never equals this type.
        if ((other) == null||(getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            final JobInfoElement jobInfoElement = ((JobInfoElement) other);
            {
                // displayed is a primitive and is compared with ==, while the strings go through
                // the two-argument deepEquals from the superclass; && stops at the first
                // difference.
                result = ((deepEquals(fieldName, jobInfoElement.fieldName)&&deepEquals(elementValue, jobInfoElement.elementValue))&&(displayed == jobInfoElement.displayed));
            }
        }
        return result;
    }

    @Override
    protected String getClassName() {
        // Yields the simple class name "JobInfoElement".
        return ("Job"+ "Info"+ "Element");
    }

}
