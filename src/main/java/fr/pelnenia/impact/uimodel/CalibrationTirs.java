/*
 * Holds the parameters shared by the firing-calibration steps, which are the start value, depth
 * and gain, as an abstract JAXB-mapped base whose subclasses are listed in @XmlSeeAlso. Setters
 * send each change through the inherited before-hook, which can veto it, and then through the
 * after-hook. buildState snapshots the fields and the gain state into a CalibrationTirsState.
 * deepClone and deepEquals add gain and the two doubles to the Etape behaviour.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.CalibrationTirsState;
import fr.pelnenia.impact.uimodel.state.GainState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Details d'une etape d'execution d'une procedure
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "calibrationTirs", propOrder = { "depart", "profondeur", "gain" })
@XmlSeeAlso({ CalibrationBalayage.class, CalibrationPE.class })
public abstract class CalibrationTirs extends Etape {
    // These fields are shared by every subclass, and they are written to XML in propOrder order
    // ahead of any subclass elements.
    protected double depart;

    protected double profondeur;

    @XmlElement(required = true)
    protected Gain gain;

    public static final String PN_DEPART = "depart";
    public static final String PN_PROFONDEUR = "profondeur";
    public static final String PN_GAIN = "gain";

    public double getDepart() {
        return depart;
    }

    /**
     * Sets the value of the depart property.
     */
    public void setDepart(double value) {
        // As in the other setters, the old value is captured before the write so that the
        // after-hook receives it; a false result from the before-hook leaves the field unchanged.
        final Object oldValue = this.depart;
        final Object newValue = value;

        if (doBeforeModelDataChange(PN_DEPART, oldValue, newValue, null)) {
            this.depart = value;
            doAfterModelDataChange(PN_DEPART, oldValue, newValue, null);
        }
    }

    public double getProfondeur() {
        return profondeur;
    }

    /**
     * Sets the value of the profondeur property.
     */
    public void setProfondeur(double value) {
        final Object oldValue = this.profondeur;
        final Object newValue = value;

        if (doBeforeModelDataChange(PN_PROFONDEUR, oldValue, newValue, null)) {
            this.profondeur = value;
            doAfterModelDataChange(PN_PROFONDEUR, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the gain property.
     * 
     * @return possible object is {@link Gain }
     */
    public Gain getGain() {
        return gain;
    }

    /**
     * Sets the value of the gain property.
     * 
     * @param value
     *            allowed object is {@link Gain }
     */
    public void setGain(Gain value) {
        final Object oldValue = this.gain;
        final Object newValue = value;

        if (doBeforeModelDataChange(PN_GAIN, oldValue, newValue, null)) {
            this.gain = value;
            doAfterModelDataChange(PN_GAIN, oldValue, newValue, null);
        }
    }

    @Override
    protected CalibrationTirsState buildState() {
        final double departState = this.depart;
        final double profondeurState = this.profondeur;
        // gain must be set, since getState is called on it without a null check.
        final GainState gainState = this.gain.getState();
        final EnumEtatEtape etatState = this.etat;

        // The positional order is etat, depart, profondeur, then gain, which matches the
        // CalibrationTirsState constructor.
        return new CalibrationTirsState(etatState, departState, profondeurState, gainState);
    }

    @Override
    @SuppressWarnings("unchecked")
    public CalibrationTirsState getState() {
        return (CalibrationTirsState) super.getState();
    }

    @Override
    public CalibrationTirs deepClone() {
        // The copy keeps the subclass's runtime type because the base clone creates it; only gain
        // is re-cloned with the copy passed as the argument.
        final CalibrationTirs copy = (CalibrationTirs) super.deepClone();
        if (this.gain != null) {
            copy.gain = (Gain) this.gain.deepClone(copy);
        }
        return copy;
    }

    @Override
    public boolean deepEquals(Object object) {
        boolean result = false;
        if (object == this) {
            result = true;
        } else if ((object != null) && (this.getClass() == object.getClass())) {
            // The exact-class check means that two different subclasses never compare equal, even
            // with identical values.
            result = super.deepEquals(object);
            if (result) {
                CalibrationTirs test = (CalibrationTirs) object;
                // Doubles are compared with !=, so NaN values never match and 0.0 equals -0.0.
                if ((this.depart != test.depart) || (this.profondeur != test.profondeur)
                        || (!deepEquals(this.gain, test.gain))) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    protected String getClassName() {
        // Subclasses report "CalibrationTirs" unless they override this method.
        return "CalibrationTirs";
    }
}
