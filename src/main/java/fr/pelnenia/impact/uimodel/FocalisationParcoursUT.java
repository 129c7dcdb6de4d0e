/*
 * Models a focus setting with one numeric field, profondeurTrajet, as a JAXB-mapped subtype of
 * Focalisation. The setter sends each change through doBeforeModelDataChange and
 * doAfterModelDataChange, buildState copies the value into a FocalisationParcoursUTState, and
 * deepEquals adds the field to the Focalisation comparison.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.FocalisationParcoursUTState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for focalisationParcoursUT complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="focalisationParcoursUT">
 *   &lt;complexContent>
 *     &lt;extension base="{}focalisation">
 *       &lt;sequence>
 *         &lt;element ref="{}profondeurTrajet"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "focalisationParcoursUT", propOrder = "profondeurTrajet")
public class FocalisationParcoursUT extends Focalisation {

    protected double profondeurTrajet;

    /**
     * Gets the value of the profondeurTrajet property.
     * 
     */
    public double getProfondeurTrajet() {
        return profondeurTrajet;
    }

    /**
     * Sets the value of the profondeurTrajet property.
     * 
     */
    public void setProfondeurTrajet(double value) {
        // The value is boxed to a Double for the hooks; a false result from
        // doBeforeModelDataChange leaves the field unchanged and skips doAfterModelDataChange.
        Object oldValue = this.profondeurTrajet;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_PROFONDEURTRAJET, oldValue, newValue, null)) {
            this.profondeurTrajet = value;
            this.doAfterModelDataChange(PN_PROFONDEURTRAJET, oldValue, newValue, null);
        }
    }

    @Override
    protected FocalisationParcoursUTState buildState() {
        double profondeurTrajetState = profondeurTrajet;
        return new FocalisationParcoursUTState(profondeurTrajetState);
    }

    @Override
    public FocalisationParcoursUTState getState() {
        return (FocalisationParcoursUTState) super.getState();
    }

    /**
     * No field here holds an object, so the override only narrows the return type of the inherited
     * clone.
     */
    @Override
    public FocalisationParcoursUT deepClone() {
        return (FocalisationParcoursUT) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Only objects of exactly this class pass, so a Focalisation or another subtype with the
        // same inherited data still compares unequal.
        if ((other == null) || (this.getClass() != other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            FocalisationParcoursUT focalisationParcoursUT = (FocalisationParcoursUT) other;
            // With ==, for example 1.5 matches 1.5 and 0.0 matches -0.0, but NaN never matches
            // itself.
            result = this.profondeurTrajet == focalisationParcoursUT.profondeurTrajet;
        }
        return result;
    }

    @Override
    protected String getClassName() {
        return "FocalisationParcoursUT";
    }

    public static final String PN_PROFONDEURTRAJET = "profondeurTrajet";
}
