/*
 * Holds three doubles (vitesse, largeur, longueur), three boolean flags and a WedgeTRL as an
 * abstract, JAXB-bound model object whose concrete kinds are listed in XmlSeeAlso. Each setter
 * routes its write through doBeforeModelDataChange, which can veto it, and doAfterModelDataChange,
 * which runs only after the field has changed. buildState snapshots the fields and the WedgeTRL's
 * own state into a GeometrieSabotState. deepClone gives the copy the result of the WedgeTRL's own
 * deepClone, and deepEquals compares every field in declaration order.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.GeometrieSabotState;
import fr.pelnenia.impact.uimodel.state.WedgeTRLState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder gives the XML element order. With FIELD access JAXB sets fields directly on
 * unmarshalling, bypassing the setters and their hooks. XmlSeeAlso lets JAXB bind the listed
 * subclasses wherever this abstract type appears.
 */
@XmlType( name = "geometrieSabot", propOrder = { "vitesse", "vitesseCalibrated", "angleHeightCalibrated", "largeur", "longueur", "trl", "zeroCalibrated" } )
@XmlAccessorType( value = XmlAccessType.FIELD )
@XmlSeeAlso( { SabotPlat.class, SabotIncline.class } )
public abstract class GeometrieSabot
    extends Pojo
{

    protected double vitesse;
    protected boolean vitesseCalibrated;
    protected boolean angleHeightCalibrated;
    protected double largeur;
    protected double longueur;
    // Required in the XML binding, and it must be non-null when buildState runs, since buildState
    // calls trl.getState() unguarded.
    @XmlElement( required = true )
    protected WedgeTRL trl;
    protected boolean zeroCalibrated;

    // Keys passed to the change hooks, one per field, each spelled like its field.
    public static final String PN_VITESSE = "vitesse";
    public static final String PN_VITESSECALIBRATED = "vitesseCalibrated";
    public static final String PN_ANGLEHEIGHTCALIBRATED = "angleHeightCalibrated";
    public static final String PN_LARGEUR = "largeur";
    public static final String PN_LONGUEUR = "longueur";
    public static final String PN_TRL = "trl";
    public static final String PN_ZEROCALIBRATED = "zeroCalibrated";

    /**
     * Gets the value of the vitesse property.
     * 
     */
    public double getVitesse() {
        return vitesse;
    }

    /**
     * Sets the value of the vitesse property.
     * 
     */
    public void setVitesse(double value) {
        // Boxed old and new values go to the hooks. For example, setVitesse(1.5) on a field
        // holding 0.0 passes (PN_VITESSE, 0.0, 1.5, null); a false answer leaves 0.0 in place and
        // skips the after-hook.
        Object oldValue = this.vitesse;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_VITESSE, oldValue, newValue, null)) {
            this.vitesse = value;
            doAfterModelDataChange(PN_VITESSE, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the vitesseCalibrated property.
     * 
     */
    public boolean isVitesseCalibrated() {
        return vitesseCalibrated;
    }

    /**
     * Sets the value of the vitesseCalibrated property.
     * 
     */
    public void setVitesseCalibrated(boolean value) {
        Object oldValue = this.vitesseCalibrated;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_VITESSECALIBRATED, oldValue, newValue, null)) {
            this.vitesseCalibrated = value;
            doAfterModelDataChange(PN_VITESSECALIBRATED, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the angleHeightCalibrated property.
     * 
     */
    public boolean isAngleHeightCalibrated() {
        return angleHeightCalibrated;
    }

    /**
     * Sets the value of the angleHeightCalibrated property.
     * 
     */
    public void setAngleHeightCalibrated(boolean value) {
        Object oldValue = this.angleHeightCalibrated;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ANGLEHEIGHTCALIBRATED, oldValue, newValue, null)) {
            this.angleHeightCalibrated = value;
            doAfterModelDataChange(PN_ANGLEHEIGHTCALIBRATED, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the largeur property.
     * 
     */
    public double getLargeur() {
        return largeur;
    }

    /**
     * Sets the value of the largeur property.
     * 
     */
    public void setLargeur(double value) {
        Object oldValue = this.largeur;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_LARGEUR, oldValue, newValue, null)) {
            this.largeur = value;
            doAfterModelDataChange(PN_LARGEUR, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the longueur property.
     * 
     */
    public double getLongueur() {
        return longueur;
    }

    /**
     * Sets the value of the longueur property.
     * 
     */
    public void setLongueur(double value) {
        Object oldValue = this.longueur;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_LONGUEUR, oldValue, newValue, null)) {
            this.longueur = value;
            doAfterModelDataChange(PN_LONGUEUR, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the trl property.
     * 
     * @return
     *     possible object is
     *     {@link WedgeTRL }
     *     
     */
    public WedgeTRL getTrl() {
        return trl;
    }

    /**
     * Sets the value of the trl property.
     * 
     * @param value
     *     allowed object is
     *     {@link WedgeTRL }
     *     
     */
    public void setTrl(WedgeTRL value) {
        // Only the reference is stored; the WedgeTRL passed in is not copied, so later changes to
        // it show through getTrl.
        Object oldValue = this.trl;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TRL, oldValue, newValue, null)) {
            this.trl = value;
            doAfterModelDataChange(PN_TRL, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the zeroCalibrated property.
     * 
     */
    public boolean isZeroCalibrated() {
        return zeroCalibrated;
    }

    /**
     * Sets the value of the zeroCalibrated property.
     * 
     */
    public void setZeroCalibrated(boolean value) {
        Object oldValue = this.zeroCalibrated;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ZEROCALIBRATED, oldValue, newValue, null)) {
            this.zeroCalibrated = value;
            doAfterModelDataChange(PN_ZEROCALIBRATED, oldValue, newValue, null);
        }
    }

    // Primitive fields are copied by value, while trl contributes its own WedgeTRLState, so the
    // result nests the child state.
    protected GeometrieSabotState buildState() {
        double vitesseState = vitesse;
        boolean vitesseCalibratedState = vitesseCalibrated;
        boolean angleHeightCalibratedState = angleHeightCalibrated;
        double largeurState = largeur;
        double longueurState = longueur;
        WedgeTRLState trlState = trl.getState();
        boolean zeroCalibratedState = zeroCalibrated;
        return new GeometrieSabotState(vitesseState, vitesseCalibratedState, angleHeightCalibratedState, largeurState, longueurState, trlState, zeroCalibratedState);
    }

    // Casts the inherited getState result; anything other than a GeometrieSabotState there raises
    // a ClassCastException.
    public GeometrieSabotState getState() {
        return ((GeometrieSabotState) super.getState());
    }

    // The inherited clone is typed as GeometrieSabot, and its trl is replaced by trl.deepClone
    // called with the copy, so the copy holds whatever that call returns. A null trl is left
    // untouched.
    public GeometrieSabot deepClone() {
        GeometrieSabot result = ((GeometrieSabot) super.deepClone());
        if (this.trl!= null) {
            result.trl = ((WedgeTRL) this.trl.deepClone(result));
        }
        return result;
    }

    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Exact runtime class required, so instances of two different concrete subclasses never
        // compare equal, even with identical field values.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            GeometrieSabot geometrieSabot = ((GeometrieSabot) other);
            // Fields are compared in declaration order: doubles with == (so 0.0 equals -0.0 and
            // NaN equals nothing), and trl through the inherited two-argument deepEquals. The
            // chain stops at the first mismatch, so differing vitesse values skip the trl
            // comparison.
            result = (((((((this.vitesse == geometrieSabot.vitesse)&&(this.vitesseCalibrated == geometrieSabot.vitesseCalibrated))&&(this.angleHeightCalibrated == geometrieSabot.angleHeightCalibrated))&&(this.largeur == geometrieSabot.largeur))&&(this.longueur == geometrieSabot.longueur))&&deepEquals(this.trl, geometrieSabot.trl))&&(this.zeroCalibrated == geometrieSabot.zeroCalibrated));
        }
        return result;
    }

    protected String getClassName() {
        return "GeometrieSabot";
    }

}
