package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.ScanLimitationState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour scanLimitation complex type.
 * 
 * <p>Le extrait de schma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 {@code
 * <complexType name="scanLimitation">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element ref="type"/>
 *         <element name="min" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         <element name="max" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "scanLimitation", propOrder = {
    "type",
    "min",
    "max"
})
public class ScanLimitation
    extends Pojo
{

    // Required by the schema and serialized as a string. The clone and the comparison below both
    // allow it to be null.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumScanLimitationType type;
    // Both bounds are stored as given, with no check that min is less than or equal to max.
    protected int min;
    protected int max;

    /**
     * Obtient la valeur de la proprit type.
     * 
     * @return
     *     possible object is
     *     {@link EnumScanLimitationType }
     *     
     */
    public EnumScanLimitationType getType() {
        return type;
    }

    /**
     * Dfinit la valeur de la proprit type.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumScanLimitationType }
     *     
     */
    public void setType(EnumScanLimitationType value) {
        Object oldValue = this.type;
        Object newValue = value;
        // The before-hook can veto the change. When it does, the type is left unchanged and no
        // after-notification is sent.
        if (doBeforeModelDataChange(PN_TYPE, oldValue, newValue, null)) {
            this.type = value;
            doAfterModelDataChange(PN_TYPE, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la proprit min.
     * 
     */
    public int getMin() {
        return min;
    }

    /**
     * Dfinit la valeur de la proprit min.
     * 
     */
    public void setMin(int value) {
        // The int is boxed for the hooks. A vetoed change leaves min unchanged.
        Object oldValue = this.min;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_MIN, oldValue, newValue, null)) {
            this.min = value;
            doAfterModelDataChange(PN_MIN, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la proprit max.
     * 
     */
    public int getMax() {
        return max;
    }

    /**
     * Dfinit la valeur de la proprit max.
     * 
     */
    public void setMax(int value) {
        // Same vetoable update as setMin.
        Object oldValue = this.max;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_MAX, oldValue, newValue, null)) {
            this.max = value;
            doAfterModelDataChange(PN_MAX, oldValue, newValue, null);
        }
    }

    // The state copies the three values directly. There are no nested objects to resolve, so a
    // null type simply passes into the state.
    @Override
    protected ScanLimitationState buildState() {
        final EnumScanLimitationType typeState = this.type;
        final int minState = this.min;
        final int maxState = this.max;
        return new ScanLimitationState(typeState, minState, maxState);
    }

    @Override
    public ScanLimitationState getState() {
        return ((ScanLimitationState) super.getState());
    }

    // The enum reference is shared, and the clone keeps null when the source type is null.
    @Override
    public ScanLimitation deepClone() {
        final ScanLimitation result = ((ScanLimitation) super.deepClone());
        if (this.type!= (null)) {
            result.type = this.type;
        }
        return result;
    }

    // Exact class match first, then the parent fields, then type, min and max in that order.
    @Override
    public boolean deepEquals(final Object other) {
        if (other == (this)) {
            return true;
        }
        if ((other == (null))||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            final ScanLimitation scanLimitation = ((ScanLimitation) other);
            result = (result&&this.deepEquals(this.type, scanLimitation.type));
            result = (result&&(this.min == scanLimitation.min));
            result = (result&&(this.max == scanLimitation.max));
        }
        return result;
    }

    protected String getClassName() {
        return "ScanLimitation";
    }

    // Property names for the change hooks, each equal to its field and XML element name.
    public final static String PN_TYPE = "type";
    public final static String PN_MIN = "min";
    public final static String PN_MAX = "max";

}
