/*
 * Models a focus setting bounded by a start depth and an end depth, as a JAXB-mapped subtype of
 * Focalisation written in the order profondeurDebut then profondeurFin. Each setter routes the
 * change through doBeforeModelDataChange, which can veto it, and then doAfterModelDataChange.
 * buildState copies both depths into a FocalisationProfondeurState, and deepEquals compares them
 * after the Focalisation check.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.FocalisationProfondeurState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for focalisationProfondeur complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="focalisationProfondeur">
 *   &lt;complexContent>
 *     &lt;extension base="{}focalisation">
 *       &lt;sequence>
 *         &lt;element ref="{}profondeurDebut"/>
 *         &lt;element ref="{}profondeurFin"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "focalisationProfondeur", propOrder = {"profondeurDebut", "profondeurFin" })
public class FocalisationProfondeur extends Focalisation {

    // Nothing here ties the two depths together, so profondeurDebut may be set above
    // profondeurFin.
    protected double profondeurDebut;
    protected double profondeurFin;

    /**
     * Gets the value of the profondeurDebut property.
     * 
     */
    public double getProfondeurDebut() {
        return profondeurDebut;
    }

    /**
     * Sets the value of the profondeurDebut property.
     * 
     */
    public void setProfondeurDebut(double value) {
        // Boxing to Double lets the hooks take the primitive as an Object; when
        // doBeforeModelDataChange returns false the assignment and the after-hook are both
        // skipped.
        Object oldValue = this.profondeurDebut;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_PROFONDEURDEBUT, oldValue, newValue, null)) {
            this.profondeurDebut = value;
            this.doAfterModelDataChange(PN_PROFONDEURDEBUT, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the profondeurFin property.
     * 
     */
    public double getProfondeurFin() {
        return profondeurFin;
    }

    /**
     * Sets the value of the profondeurFin property.
     * 
     */
    public void setProfondeurFin(double value) {
        // Same vetoable sequence as setProfondeurDebut, reported under the name PN_PROFONDEURFIN
        // so the two depths stay distinguishable.
        Object oldValue = this.profondeurFin;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_PROFONDEURFIN, oldValue, newValue, null)) {
            this.profondeurFin = value;
            this.doAfterModelDataChange(PN_PROFONDEURFIN, oldValue, newValue, null);
        }
    }

    @Override
    protected FocalisationProfondeurState buildState() {
        double profondeurDebutState = profondeurDebut;
        double profondeurFinState = profondeurFin;
        // The state receives plain copies of both doubles, so later setter calls cannot alter the
        // values already passed to it.
        return new FocalisationProfondeurState(profondeurDebutState, profondeurFinState);
    }

    @Override
    public FocalisationProfondeurState getState() {
        return (FocalisationProfondeurState) super.getState();
    }

    @Override
    public FocalisationProfondeur deepClone() {
        // Both fields are primitives, so no extra copying follows the inherited clone; the
        // override only narrows the return type.
        return (FocalisationProfondeur) super.deepClone();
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
            FocalisationProfondeur focalisationProfondeur = (FocalisationProfondeur) other;
            // Both depths must match with ==; for example 2.0 and 5.0 against 2.0 and 5.0 is
            // equal, while any NaN depth makes the result false.
            result = this.profondeurDebut == focalisationProfondeur.profondeurDebut && this.profondeurFin == focalisationProfondeur.profondeurFin;
        }
        return result;
    }

    @Override
    protected String getClassName() {
        return "FocalisationProfondeur";
    }

    public static final String PN_PROFONDEURDEBUT = "profondeurDebut";

    public static final String PN_PROFONDEURFIN = "profondeurFin";
}
