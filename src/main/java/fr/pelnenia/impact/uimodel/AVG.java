/*
 * Keeps four nested settings of an amplitude calibration on top of the inherited ones, and exposes
 * them through guarded setters, a state snapshot, a deep copy and a deep comparison. Each setter
 * first calls doBeforeModelDataChange with the name from the matching PN_ constant. Only when that
 * returns true does the setter assign the field and then call doAfterModelDataChange. buildState,
 * deepClone and deepEquals each start from the superclass's values or behaviour and then handle
 * the four fields declared here.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.AVGState;
import fr.pelnenia.impact.uimodel.state.CalibrationAVGRefState;
import fr.pelnenia.impact.uimodel.state.ConfigurationAVGState;
import fr.pelnenia.impact.uimodel.state.DacState;
import fr.pelnenia.impact.uimodel.state.GainState;
import fr.pelnenia.impact.uimodel.state.PorteState;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * AVG (DGS) amplitude calibration: gate, mode, configuration and reference.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "avg", propOrder = {
    "porte",
    "modeAVG",
    "configurationAVG",
    "calibrationAVGRef"
})
public class AVG
    extends CalibrationAmplitude
{

    // With FIELD access JAXB reads and writes these fields directly, so values loaded from XML
    // never pass through the setters or their change hooks; propOrder fixes the element order as
    // porte, modeAVG, configurationAVG, calibrationAVGRef.
    @XmlElement(required = true)
    protected Porte porte;
    // Written as a string enumeration value in the schema; as an enum constant it is immutable,
    // which is why deepClone has no step for it.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumAVGMode modeAVG;
    @XmlElement(required = true)
    protected ConfigurationAVG configurationAVG;
    @XmlElement(required = true)
    protected CalibrationAVGRef calibrationAVGRef;

    // Property names given to the change hooks; each string equals the name of the field it
    // guards, so renaming a field without its constant makes notifications carry the old name.
    public static final String PN_PORTE = "porte";
    public static final String PN_MODEAVG = "modeAVG";
    public static final String PN_CONFIGURATIONAVG = "configurationAVG";
    public static final String PN_CALIBRATIONAVGREF = "calibrationAVGRef";

    public Porte getPorte() {
        return porte;
    }

    // The old value is read before the guard, so both hooks can see it; if doBeforeModelDataChange
    // returns false, porte keeps its old value and the after-hook is never called. Passing null is
    // accepted, and buildState then records a null PorteState.
    public void setPorte(Porte value) {
        Object oldValue = this.porte;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PORTE, oldValue, newValue, null)) {
            this.porte = value;
            doAfterModelDataChange(PN_PORTE, oldValue, newValue, null);
        }
    }

    public EnumAVGMode getModeAVG() {
        return modeAVG;
    }

    public void setModeAVG(EnumAVGMode value) {
        Object oldValue = this.modeAVG;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_MODEAVG, oldValue, newValue, null)) {
            this.modeAVG = value;
            doAfterModelDataChange(PN_MODEAVG, oldValue, newValue, null);
        }
    }

    public ConfigurationAVG getConfigurationAVG() {
        return configurationAVG;
    }

    public void setConfigurationAVG(ConfigurationAVG value) {
        Object oldValue = this.configurationAVG;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_CONFIGURATIONAVG, oldValue, newValue, null)) {
            this.configurationAVG = value;
            doAfterModelDataChange(PN_CONFIGURATIONAVG, oldValue, newValue, null);
        }
    }

    public CalibrationAVGRef getCalibrationAVGRef() {
        return calibrationAVGRef;
    }

    public void setCalibrationAVGRef(CalibrationAVGRef value) {
        Object oldValue = this.calibrationAVGRef;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_CALIBRATIONAVGREF, oldValue, newValue, null)) {
            this.calibrationAVGRef = value;
            doAfterModelDataChange(PN_CALIBRATIONAVGREF, oldValue, newValue, null);
        }
    }

    // Builds the twelve AVGState constructor arguments by position: the eight inherited values
    // first, then the four declared here. A nested object is turned into its own state, and a null
    // one stays null; for example, with configurationAVG unset the eleventh argument is null while
    // the others are filled normally. Swapping adjacent values of the same type, such as
    // departState and profondeurState, would still compile, so the order has to be kept by hand.
    @Override
    protected AVGState buildState() {
        EnumEtatEtape etatState = this.etat;
        double departState = this.depart;
        double profondeurState = this.profondeur;
        GainState gainState = (this.gain != null) ? this.gain.getState() : null;
        EnumDacMode dacModeState = this.dacMode;
        DacState dacState = (this.dac != null) ? this.dac.getState() : null;
        boolean onState = this.on;
        double tcgPrfState = this.tcgPrf;
        PorteState porteState = (this.porte != null) ? this.porte.getState() : null;
        EnumAVGMode modeAVGState = this.modeAVG;
        ConfigurationAVGState configurationAVGState = (this.configurationAVG != null) ? this.configurationAVG.getState() : null;
        CalibrationAVGRefState calibrationAVGRefState = (this.calibrationAVGRef != null) ? this.calibrationAVGRef.getState() : null;
        return new AVGState(etatState, departState, profondeurState, gainState, dacModeState, dacState, onState, tcgPrfState, porteState, modeAVGState, configurationAVGState, calibrationAVGRefState);
    }

    // Only narrows the type of the inherited getState result to AVGState.
    @Override
    public AVGState getState() {
        return (AVGState) super.getState();
    }

    @Override
    public AVG deepClone() {
        // Starts from the superclass copy, then replaces each non-null nested object with a copy
        // built by deepClone(result), so the new child is given the copy as its parent.
        AVG result = (AVG) super.deepClone();
        // A null child is skipped and keeps whatever the superclass copy left in that field.
        if (this.porte != null) {result.porte = (Porte) this.porte.deepClone(result);}
        if (this.configurationAVG != null) {result.configurationAVG = (ConfigurationAVG) this.configurationAVG.deepClone(result);}
        if (this.calibrationAVGRef != null) {result.calibrationAVGRef = (CalibrationAVGRef) this.calibrationAVGRef.deepClone(result);}
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        // Identity shortcut first. The exact class check that follows means an instance of a
        // subclass is never equal to an AVG, even with the same values.
        if (other == this) {
            return true;
        }
        if ((other == null) || (this.getClass() != other.getClass())) {
            return false;
        }
        // The superclass compares the inherited fields first; only if they match are the four own
        // fields compared, and the && chain stops at the first difference.
        boolean result = super.deepEquals(other);
        if (result) {
            final AVG _other = (AVG) other;
            result = deepEquals(this.porte, _other.porte)
                && deepEquals(this.modeAVG, _other.modeAVG)
                && deepEquals(this.configurationAVG, _other.configurationAVG)
                && deepEquals(this.calibrationAVGRef, _other.calibrationAVGRef);
        }
        return result;
    }

    // A fixed literal rather than getClass().getSimpleName(), so renaming the class leaves this
    // string unchanged.
    @Override
    protected String getClassName() {
        return "AVG";
    }
}
