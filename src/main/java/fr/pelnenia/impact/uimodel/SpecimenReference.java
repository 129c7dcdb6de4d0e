package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.SpecimenReferenceState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for specimenReference complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="specimenReference"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="pojo"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="origin" type="enumOrigin"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "specimenReference", propOrder = {
    "origin"
})
public class SpecimenReference
    extends Pojo
{

    // The enum is written to XML as its string value.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumOrigin origin;
    
    public static final String PN_ORIGIN = "origin";

    /**
     * Gets the value of the origin property.
     * 
     * @return
     *     possible object is
     *     {@link EnumOrigin }
     *     
     */
    public EnumOrigin getOrigin() {
        return origin;
    }

    /**
     * Sets the value of the origin property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumOrigin }
     *     
     */
    public void setOrigin(EnumOrigin value) {
        Object oldValue = this.origin;
        Object newValue = value;
        if (doBeforeModelDataChange("origin", oldValue, newValue, null)) {
            this.origin = value;
            doAfterModelDataChange("origin", oldValue, newValue, null);
        }
    }

    @Override
    protected SpecimenReferenceState buildState() {
        // The enum constant is immutable, so the state can hold the same reference; null is passed
        // through as is.
        EnumOrigin originState = this.origin;
        return new SpecimenReferenceState(originState);
    }

    @Override
    public SpecimenReferenceState getState() {
        return (SpecimenReferenceState) super.getState();
    }

    @Override
    public SpecimenReference deepClone() {
        SpecimenReference result = (SpecimenReference) super.deepClone();
        // Enum constants are singletons, so sharing the reference is a full copy.
        if (this.origin!= null) {
            result.origin = this.origin;
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            SpecimenReference specimenReference = ((SpecimenReference) other);
            // Compared through the inherited deepEquals helper, which is also given the null case.
            result = deepEquals(this.origin, specimenReference.origin);
        }
        return result;
    }

    protected String getClassName() {
        return "SpecimenReference";
    }

}
