/*
 * Holds the two properties, an orientation and a value s, that the asymmetric chamfer kinds add to
 * the Chamfer base, mapped to XML by JAXB field access in that order. Each setter passes the
 * property name with the old and new values to doBeforeModelDataChange, writes the field only if
 * that returns true, and then reports through doAfterModelDataChange. buildState joins these two
 * fields with the inherited spacing and heelWidth in an AsymmetricChamferState. deepClone and
 * deepEquals extend the superclass versions with the same two fields.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.AsymmetricChamferState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "asymmetricChamfer", propOrder = {
    "orientation",
    "s"
})
@XmlSeeAlso({
    // Listing the three concrete subclasses lets JAXB bind them wherever this abstract type is
    // declared, since it cannot instantiate this class itself.
    ChamferY.class,
    ChamferJ.class,
    ChamferK.class
})
public abstract class AsymmetricChamfer
    extends Chamfer
{

    // The XML element is named Orientation with a capital O, while s has no annotation, so JAXB
    // maps it under its field name.
    @XmlElement(name = "Orientation", required = true)
    @XmlSchemaType(name = "string")
    protected EnumOrientationChamfer orientation;
    protected double s;

    /**
     * Gets the value of the orientation property.
     * 
     * @return
     *     possible object is
     *     {@link EnumOrientationChamfer }
     *     
     */
    public EnumOrientationChamfer getOrientation() {
        return orientation;
    }

    /**
     * Sets the value of the orientation property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumOrientationChamfer }
     *     
     */
    public void setOrientation(EnumOrientationChamfer value) {
        // Values are held as Object so that one hook signature fits every property, and s arrives
        // there as a boxed Double; a false from doBeforeModelDataChange keeps the old value and
        // sends no after-notice.
        Object oldValue = this.orientation;
        Object newValue = value;
        if (doBeforeModelDataChange("orientation", oldValue, newValue, null)) {
            this.orientation = value;
            doAfterModelDataChange("orientation", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the s property.
     * 
     */
    public double getS() {
        return s;
    }

    /**
     * Sets the value of the s property.
     * 
     */
    public void setS(double value) {
        Object oldValue = this.s;
        Object newValue = value;
        if (doBeforeModelDataChange("s", oldValue, newValue, null)) {
            this.s = value;
            doAfterModelDataChange("s", oldValue, newValue, null);
        }
    }

    @Override
    protected AsymmetricChamferState buildState() {
        EnumOrientationChamfer orientationState = this.orientation;
        double sState = this.s;
        // superclass state(s)
        double spacingState = this.spacing;
        double heelWidthState = this.heelWidth;
        // Superclass values come first, giving the constructor the order spacing, heelWidth,
        // orientation, s.
        return new AsymmetricChamferState(spacingState, heelWidthState, orientationState, sState);
    }

    @Override
    public AsymmetricChamferState getState() {
        return ((AsymmetricChamferState) super.getState());
    }

    @Override
    public AsymmetricChamfer deepClone() {
        AsymmetricChamfer result = ((AsymmetricChamfer) super.deepClone());
        if (this.orientation!= null) {
            // Enum constants are singletons, so sharing the reference is enough; a null
            // orientation leaves the clone's field as super.deepClone set it.
            result.orientation = this.orientation;
        }
        return result;
    }

    public final static String PN_ORIENTATION = "orientation";
    public final static String PN_S = "s";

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
                    AsymmetricChamfer asymmetricChamfer = ((AsymmetricChamfer) other);
                    result = deepEquals(this.orientation, asymmetricChamfer.orientation)
                        && (this.s == asymmetricChamfer.s)
                    ;
            }
            return result;
    }

    @Override
    protected String getClassName() {
        return "AsymmetricChamfer";
    }

}
