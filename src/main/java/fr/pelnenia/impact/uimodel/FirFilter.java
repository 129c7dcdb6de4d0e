package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.FirFilterState;
import fr.pelnenia.impact.uimodel.state.FirParametersState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for firFilter complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="firFilter">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}parameters"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "firFilter", propOrder = { "parameters" })
public class FirFilter extends Pojo {

    // Marked required, so the schema expects a parameters element. In code the field is still null
    // until set or unmarshalled.
    @XmlElement(required = true)
    protected FirParameters parameters;

    /**
     * Gets the value of the parameters property.
     * 
     * @return possible object is {@link FirParameters }
     * 
     */
    public FirParameters getParameters() {
        return parameters;
    }

    /**
     * Sets the value of the parameters property.
     * 
     * @param value
     *            allowed object is {@link FirParameters }
     * 
     */
    public void setParameters(FirParameters value) {
        Object oldValue = this.parameters;
        Object newValue = value;
        // The new value is stored only if the before-hook returns true; otherwise the field keeps
        // its old value and no after-hook fires.
        if (this.doBeforeModelDataChange(PN_PARAMETERS, oldValue, newValue, null)) {
            this.parameters = value;
            // The after-hook runs only once the field already holds the new value, so listeners
            // read the updated state.
            this.doAfterModelDataChange(PN_PARAMETERS, oldValue, newValue, null);
        }
    }

    @Override
    protected FirFilterState buildState() {
        // Dereferences parameters with no null check, so a state can only be built once parameters
        // is set.
        FirParametersState parametersState = parameters.getState();
        return new FirFilterState(parametersState);
    }

    @Override
    public FirFilterState getState() {
        return (FirFilterState) super.getState();
    }

    @Override
    public FirFilter deepClone() {
        // The nested parameters object is cloned below with the new copy passed in, so the clone
        // owns its own parameters.
        FirFilter result = (FirFilter) super.deepClone();
        if (this.parameters != null) {
            result.parameters = (FirParameters) this.parameters.deepClone(result);
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Requires the exact same runtime class, so an instance of a subclass never equals a
        // FirFilter.
        if ((other == null) || (this.getClass() != other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            FirFilter firFilter = (FirFilter) other;
            // Compares the nested parameters by deep equality, not by reference.
            result = deepEquals(this.parameters, firFilter.parameters);
        }
        return result;
    }

    protected String getClassName() {
        return "FirFilter";
    }

    // Property name passed to the change hooks; it matches the field name and the XML element
    // name.
    public static final String PN_PARAMETERS = "parameters";

}
