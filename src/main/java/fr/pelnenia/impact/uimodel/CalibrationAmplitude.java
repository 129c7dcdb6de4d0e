/*
 * Abstract base for amplitude calibration steps. It adds depart, profondeur, a Gain, a dacMode, a
 * Dac, an on flag and tcgPrf to the inherited Etape, and XmlSeeAlso registers the three concrete
 * subclasses for JAXB binding. Setters pass each change through the inherited before and after
 * hooks and apply it only when the before-hook agrees. buildState collects these fields with the
 * inherited etat and calls getState on the nested gain and dac. deepClone copies the nested
 * objects with the clone as their argument, and deepEquals compares field by field after the
 * inherited checks.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.CalibrationAmplitudeState;
import fr.pelnenia.impact.uimodel.state.DacState;
import fr.pelnenia.impact.uimodel.state.GainState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "calibrationAmplitude", propOrder = {
    "depart",
    "profondeur",
    "gain",
    "dacMode",
    "dac",
    "on",
    "tcgPrf"
})
@XmlSeeAlso({
    // Listing the subclasses puts them into the JAXB context whenever this class is bound, which
    // an abstract type needs because JAXB cannot instantiate it.
    CalibrationAmplitudeMono.class,
    CalibrationAmplitudeMulti.class,
    AVG.class
})
public abstract class CalibrationAmplitude
    extends Etape
{

    protected double depart;
    protected double profondeur;
    // gain and dac must be non-null before buildState runs, since it calls getState on both and
    // would throw NullPointerException otherwise.
    @XmlElement(required = true)
    protected Gain gain;
    // The string schema type makes the enum appear in XML as its constant's text.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumDacMode dacMode;
    @XmlElement(required = true)
    protected Dac dac;
    // on defaults to false and tcgPrf to 0.0 when their elements are absent.
    protected boolean on;
    protected double tcgPrf;
    public static final String PN_DEPART = "depart";
    public static final String PN_PROFONDEUR = "profondeur";
    public static final String PN_GAIN = "gain";
    public static final String PN_DACMODE = "dacMode";
    public static final String PN_DAC = "dac";
    public static final String PN_ON = "on";
    public static final String PN_TCGPRF = "tcgPrf";

    /**
     * Gets the value of the depart property.
     * 
     */
    public double getDepart() {
        return depart;
    }

    /**
     * Sets the value of the depart property.
     * 
     */
    public void setDepart(double value) {
        // Boxing the doubles lets every property share the Object-typed hooks; if the before-hook
        // returns false, depart keeps its value and the after-hook is not called.
        Object oldValue = this.depart;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DEPART, oldValue, newValue, null)) {
            this.depart = value;
            doAfterModelDataChange(PN_DEPART, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the profondeur property.
     * 
     */
    public double getProfondeur() {
        return profondeur;
    }

    /**
     * Sets the value of the profondeur property.
     * 
     */
    public void setProfondeur(double value) {
        Object oldValue = this.profondeur;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PROFONDEUR, oldValue, newValue, null)) {
            this.profondeur = value;
            doAfterModelDataChange(PN_PROFONDEUR, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the gain property.
     * 
     * @return
     *     possible object is
     *     {@link Gain }
     *     
     */
    public Gain getGain() {
        return gain;
    }

    /**
     * Sets the value of the gain property.
     * 
     * @param value
     *     allowed object is
     *     {@link Gain }
     *     
     */
    public void setGain(Gain value) {
        // The hooks receive the old and new Gain references themselves; the replaced Gain is
        // neither cloned nor detached here.
        Object oldValue = this.gain;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_GAIN, oldValue, newValue, null)) {
            this.gain = value;
            doAfterModelDataChange(PN_GAIN, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the dacMode property.
     * 
     * @return
     *     possible object is
     *     {@link EnumDacMode }
     *     
     */
    public EnumDacMode getDacMode() {
        return dacMode;
    }

    /**
     * Sets the value of the dacMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumDacMode }
     *     
     */
    public void setDacMode(EnumDacMode value) {
        Object oldValue = this.dacMode;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DACMODE, oldValue, newValue, null)) {
            this.dacMode = value;
            doAfterModelDataChange(PN_DACMODE, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the dac property.
     * 
     * @return
     *     possible object is
     *     {@link Dac }
     *     
     */
    public Dac getDac() {
        return dac;
    }

    /**
     * Sets the value of the dac property.
     * 
     * @param value
     *     allowed object is
     *     {@link Dac }
     *     
     */
    public void setDac(Dac value) {
        Object oldValue = this.dac;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DAC, oldValue, newValue, null)) {
            this.dac = value;
            doAfterModelDataChange(PN_DAC, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the on property.
     * 
     */
    public boolean isOn() {
        return on;
    }

    /**
     * Sets the value of the on property.
     * 
     */
    public void setOn(boolean value) {
        Object oldValue = this.on;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ON, oldValue, newValue, null)) {
            this.on = value;
            doAfterModelDataChange(PN_ON, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the tcgPrf property.
     * 
     */
    public double getTcgPrf() {
        return tcgPrf;
    }

    /**
     * Sets the value of the tcgPrf property.
     * 
     */
    public void setTcgPrf(double value) {
        Object oldValue = this.tcgPrf;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TCGPRF, oldValue, newValue, null)) {
            this.tcgPrf = value;
            doAfterModelDataChange(PN_TCGPRF, oldValue, newValue, null);
        }
    }

    protected CalibrationAmplitudeState buildState() {
        double departState = (depart);
        double profondeurState = (profondeur);
        // Nested objects contribute their own getState results, while enum and primitive fields
        // are copied as values.
        GainState gainState = gain.getState();
        EnumDacMode dacModeState = (dacMode);
        DacState dacState = dac.getState();
        boolean onState = (on);
        double tcgPrfState = (tcgPrf);
        // etat is inherited from Etape and goes first in the constructor call, ahead of this
        // class's fields.
        EnumEtatEtape etatState = (etat);
        return new CalibrationAmplitudeState(etatState, departState, profondeurState, gainState, dacModeState, dacState, onState, tcgPrfState);
    }

    public CalibrationAmplitudeState getState() {
        return ((CalibrationAmplitudeState) super.getState());
    }

    public CalibrationAmplitude deepClone() {
        CalibrationAmplitude result = ((CalibrationAmplitude) super.deepClone());
        // Gain and Dac are deep-cloned with the new result passed as the argument; dacMode is an
        // enum constant, so sharing it is enough.
        if (gain!= null) {
            result.gain = ((Gain) gain.deepClone(result));
        }
        if (dacMode!= null) {
            result.dacMode = dacMode;
        }
        if (dac!= null) {
            result.dac = ((Dac) dac.deepClone(result));
        }
        return result;
    }

    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // A subclass reaching this through super compares its own runtime classes here, so two
        // CalibrationAmplitudeMono objects pass this test but a Mono and a Multi never do.
        if ((other!= null)&&(this.getClass() == other.getClass())) {
            boolean result = super.deepEquals(other);
            if (result == true) {
                CalibrationAmplitude calibrationAmplitude = ((CalibrationAmplitude) other);
                result = ((this.depart == calibrationAmplitude.depart)&&(this.profondeur == calibrationAmplitude.profondeur));
                // gain, dacMode and dac go through the inherited two-argument deepEquals, while
                // the doubles and on use ==, so a NaN depart or tcgPrf makes two objects unequal.
                result = (((result == true)&&(this.deepEquals(this.gain, calibrationAmplitude.gain)))&&(this.deepEquals(this.dacMode, calibrationAmplitude.dacMode)));
                result = (((result == true)&&(this.deepEquals(this.dac, calibrationAmplitude.dac)))&&(this.on == calibrationAmplitude.on));
                result = ((result == true)&&(this.tcgPrf == calibrationAmplitude.tcgPrf));
            }
            return result;
        } else {
            return false;
        }
    }

    // The Mono and Multi subclasses override this to return their own names.
    protected String getClassName() {
        return "CalibrationAmplitude";
    }

}
