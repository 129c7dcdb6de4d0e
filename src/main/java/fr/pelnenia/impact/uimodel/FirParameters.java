package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.FirParametersState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for firParameters complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="firParameters">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}type"/>
 *         &lt;element ref="{}freqMin"/>
 *         &lt;element ref="{}freqMax"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "firParameters", propOrder = {"type", "freqMin", "freqMax" })
public class FirParameters extends Pojo {

    // Required by the schema and written as a string, so XML carries the enum value as text.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumFirFilterType type;
    // Primitive fields are zero until set; an absent frequency reads as 0.0, not as missing.
    protected double freqMin;
    protected double freqMax;

    /**
     * Gets the value of the type property.
     * 
     * @return possible object is {@link EnumFirFilterType }
     * 
     */
    public EnumFirFilterType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *            allowed object is {@link EnumFirFilterType }
     * 
     */
    public void setType(EnumFirFilterType value) {
        Object oldValue = this.type;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_TYPE, oldValue, newValue, null)) {
            this.type = value;
            this.doAfterModelDataChange(PN_TYPE, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the freqMin property.
     * 
     */
    public double getFreqMin() {
        return freqMin;
    }

    /**
     * Sets the value of the freqMin property.
     * 
     */
    public void setFreqMin(double value) {
        // Both values are boxed to Double for the hooks. The hooks still run when the value does
        // not change.
        Object oldValue = this.freqMin;
        Object newValue = value;
        // The assignment and the after-hook happen only if the before-hook accepts the change.
        if (this.doBeforeModelDataChange(PN_FREQMIN, oldValue, newValue, null)) {
            this.freqMin = value;
            this.doAfterModelDataChange(PN_FREQMIN, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the freqMax property.
     * 
     */
    public double getFreqMax() {
        return freqMax;
    }

    /**
     * Sets the value of the freqMax property.
     * 
     */
    public void setFreqMax(double value) {
        Object oldValue = this.freqMax;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_FREQMAX, oldValue, newValue, null)) {
            this.freqMax = value;
            this.doAfterModelDataChange(PN_FREQMAX, oldValue, newValue, null);
        }
    }

    @Override
    protected FirParametersState buildState() {
        // Copies the current values into an immutable snapshot. Later setter calls do not alter a
        // state already built.
        EnumFirFilterType typeState = type;
        double freqMinState = freqMin;
        double freqMaxState = freqMax;
        return new FirParametersState(typeState, freqMinState, freqMaxState);
    }

    @Override
    public FirParametersState getState() {
        return (FirParametersState) super.getState();
    }

    @Override
    public FirParameters deepClone() {
        FirParameters result = (FirParameters) super.deepClone();
        // An enum value is shared, so copying the reference is enough for a deep copy.
        if (this.type != null) {
            result.type = this.type;
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null) || (this.getClass() != other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            FirParameters firParameters = (FirParameters) other;
            // Doubles are compared with ==. A NaN frequency never compares equal, and 0.0 equals
            // -0.0.
            result = deepEquals(this.type, firParameters.type) && this.freqMin == firParameters.freqMin && this.freqMax == firParameters.freqMax;
        }
        return result;
    }

    protected String getClassName() {
        return "FirParameters";
    }

    // These names match the field names and the propOrder entries used in XML.
    public static final String PN_TYPE = "type";
    public static final String PN_FREQMIN = "freqMin";
    public static final String PN_FREQMAX = "freqMax";
}
