/*
 * Holds four gain settings, three doubles and one boolean, as an observable model object that JAXB
 * binds field by field. Each setter boxes the old and new value and asks doBeforeModelDataChange
 * whether the write may proceed. It writes the field only if that call returns true, then reports
 * the change through doAfterModelDataChange. buildState copies the fields into a GainState, and
 * deepEquals compares them one by one.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.GainState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the order of the four child elements in the XML. With FIELD access JAXB reads
 * and writes the fields directly, so unmarshalling does not go through the setters or their change
 * hooks.
 */
@XmlType( name = "gain", propOrder = { "gainAnaElementaire", "gainNumSomme", "gainNumAjustement", "convAttenuator" } )
@XmlAccessorType( value = XmlAccessType.FIELD )
public class Gain
    extends Pojo
{

    protected double gainAnaElementaire;
    protected double gainNumSomme;
    protected double gainNumAjustement;
    protected boolean convAttenuator;

    // Property names passed to the change hooks; each equals the name of its field and its
    // propOrder entry.
    public static final String PN_GAINANAELEMENTAIRE = "gainAnaElementaire";
    public static final String PN_GAINNUMSOMME = "gainNumSomme";
    public static final String PN_GAINNUMAJUSTEMENT = "gainNumAjustement";
    public static final String PN_CONVATTENUATOR = "convAttenuator";

    /**
     * Gets the value of the gainAnaElementaire property.
     * 
     */
    public double getGainAnaElementaire() {
        return gainAnaElementaire;
    }

    /**
     * Sets the value of the gainAnaElementaire property.
     * 
     */
    public void setGainAnaElementaire(double value) {
        // Values are boxed to Object for the hooks. Take a value of 2.0 and a hook that answers
        // false: the field keeps its old value and doAfterModelDataChange is not called.
        Object oldValue = this.gainAnaElementaire;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_GAINANAELEMENTAIRE, oldValue, newValue, null)) {
            this.gainAnaElementaire = value;
            doAfterModelDataChange(PN_GAINANAELEMENTAIRE, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the gainNumSomme property.
     * 
     */
    public double getGainNumSomme() {
        return gainNumSomme;
    }

    /**
     * Sets the value of the gainNumSomme property.
     * 
     */
    public void setGainNumSomme(double value) {
        Object oldValue = this.gainNumSomme;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_GAINNUMSOMME, oldValue, newValue, null)) {
            this.gainNumSomme = value;
            doAfterModelDataChange(PN_GAINNUMSOMME, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the gainNumAjustement property.
     * 
     */
    public double getGainNumAjustement() {
        return gainNumAjustement;
    }

    /**
     * Sets the value of the gainNumAjustement property.
     * 
     */
    public void setGainNumAjustement(double value) {
        Object oldValue = this.gainNumAjustement;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_GAINNUMAJUSTEMENT, oldValue, newValue, null)) {
            this.gainNumAjustement = value;
            doAfterModelDataChange(PN_GAINNUMAJUSTEMENT, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the convAttenuator property.
     * 
     */
    public boolean isConvAttenuator() {
        return convAttenuator;
    }

    /**
     * Sets the value of the convAttenuator property.
     * 
     */
    public void setConvAttenuator(boolean value) {
        Object oldValue = this.convAttenuator;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_CONVATTENUATOR, oldValue, newValue, null)) {
            this.convAttenuator = value;
            doAfterModelDataChange(PN_CONVATTENUATOR, oldValue, newValue, null);
        }
    }

    // Copies the four primitive fields into a new GainState, so later setter calls do not alter a
    // state already built.
    protected GainState buildState() {
        double gainAnaElementaireState = gainAnaElementaire;
        double gainNumSommeState = gainNumSomme;
        double gainNumAjustementState = gainNumAjustement;
        boolean convAttenuatorState = convAttenuator;
        return new GainState(gainAnaElementaireState, gainNumSommeState, gainNumAjustementState, convAttenuatorState);
    }

    // Narrows the inherited result by cast; a ClassCastException follows if that result is not a
    // GainState.
    public GainState getState() {
        return ((GainState) super.getState());
    }

    public Gain deepClone() {
        return (Gain) super.deepClone();
    }

    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Requires the exact same runtime class, so an instance of a subclass never equals a plain
        // Gain.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            Gain gain = ((Gain) other);
            // Doubles are compared with ==, so 0.0 equals -0.0 and NaN equals nothing. Evaluation
            // stops at the first differing field.
            result = ((this.gainAnaElementaire == gain.gainAnaElementaire)&&(this.gainNumSomme == gain.gainNumSomme)&&(this.gainNumAjustement == gain.gainNumAjustement)&&(this.convAttenuator == gain.convAttenuator));
        }
        return result;
    }

    protected String getClassName() {
        return "Gain";
    }

}
