/*
 * Concrete amplitude calibration step that adds a Porte and an EnumDisplayDac mode to
 * CalibrationAmplitude; JAXB writes these after the inherited elements. Its setters follow the
 * same before and after hook pattern, and buildState produces a CalibrationAmplitudeMonoState
 * holding every inherited field plus these two. deepClone and deepEquals first delegate to the
 * parent and then handle porte and displayDacMode.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.CalibrationAmplitudeMonoState;
import fr.pelnenia.impact.uimodel.state.DacState;
import fr.pelnenia.impact.uimodel.state.GainState;
import fr.pelnenia.impact.uimodel.state.PorteState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "calibrationAmplitudeMono", propOrder = {
    "porte",
    "displayDacMode"
})
public class CalibrationAmplitudeMono
    extends CalibrationAmplitude
{

    // porte, like gain and dac, must be non-null when buildState runs, since getState is called on
    // it.
    @XmlElement(required = true)
    protected Porte porte;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumDisplayDac displayDacMode;
    public static final String PN_PORTE = "porte";
    public static final String PN_DISPLAYDACMODE = "displayDacMode";

    /**
     * Gets the value of the porte property.
     * 
     * @return
     *     possible object is
     *     {@link Porte }
     *     
     */
    public Porte getPorte() {
        return porte;
    }

    /**
     * Sets the value of the porte property.
     * 
     * @param value
     *     allowed object is
     *     {@link Porte }
     *     
     */
    public void setPorte(Porte value) {
        // Setting the same Porte again still calls both hooks, because nothing here skips equal
        // values.
        Object oldValue = this.porte;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PORTE, oldValue, newValue, null)) {
            this.porte = value;
            doAfterModelDataChange(PN_PORTE, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the displayDacMode property.
     * 
     * @return
     *     possible object is
     *     {@link EnumDisplayDac }
     *     
     */
    public EnumDisplayDac getDisplayDacMode() {
        return displayDacMode;
    }

    /**
     * Sets the value of the displayDacMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumDisplayDac }
     *     
     */
    public void setDisplayDacMode(EnumDisplayDac value) {
        Object oldValue = this.displayDacMode;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DISPLAYDACMODE, oldValue, newValue, null)) {
            this.displayDacMode = value;
            doAfterModelDataChange(PN_DISPLAYDACMODE, oldValue, newValue, null);
        }
    }

    // Rebuilds every inherited value itself instead of calling the parent buildState, so a field
    // added to CalibrationAmplitude must also be read here and passed to this state constructor.
    protected CalibrationAmplitudeMonoState buildState() {
        PorteState porteState = porte.getState();
        EnumDisplayDac displayDacModeState = (displayDacMode);
        double departState = (depart);
        double profondeurState = (profondeur);
        GainState gainState = gain.getState();
        EnumDacMode dacModeState = (dacMode);
        DacState dacState = dac.getState();
        boolean onState = (on);
        double tcgPrfState = (tcgPrf);
        EnumEtatEtape etatState = (etat);
        return new CalibrationAmplitudeMonoState(etatState, departState, profondeurState, gainState, dacModeState, dacState, onState, tcgPrfState, porteState, displayDacModeState);
    }

    public CalibrationAmplitudeMonoState getState() {
        return ((CalibrationAmplitudeMonoState) super.getState());
    }

    public CalibrationAmplitudeMono deepClone() {
        // The parent clone has already deep-copied gain and dac, so only porte needs cloning here,
        // while the enum displayDacMode is shared.
        CalibrationAmplitudeMono result = ((CalibrationAmplitudeMono) super.deepClone());
        if (porte!= null) {
            result.porte = ((Porte) porte.deepClone(result));
        }
        if (displayDacMode!= null) {
            result.displayDacMode = displayDacMode;
        }
        return result;
    }

    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other!= null)&&(this.getClass() == other.getClass())) {
            boolean result = super.deepEquals(other);
            if (result == true) {
                CalibrationAmplitudeMono calibrationAmplitudeMono = ((CalibrationAmplitudeMono) other);
                // Reached only when the parent comparison, including its exact class test and all
                // inherited fields, succeeded.
                result = (this.deepEquals(this.porte, calibrationAmplitudeMono.porte)&&this.deepEquals(this.displayDacMode, calibrationAmplitudeMono.displayDacMode));
            }
            return result;
        } else {
            return false;
        }
    }

    protected String getClassName() {
        return "CalibrationAmplitudeMono";
    }

}
