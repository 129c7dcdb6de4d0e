/*
 * Holds one reference calibration record: two int identifiers, five doubles and a free-form
 * paramsRef object. JAXB binds it through field access, in the element order given by propOrder.
 * Each setter sends its change through the inherited doBeforeModelDataChange and
 * doAfterModelDataChange hooks, keyed by a PN_ constant, and the field changes only when the first
 * hook returns true. buildState copies all eight fields into a new CalibrationAVGRefState and
 * getState narrows the inherited state to that type. deepClone and deepEquals extend the inherited
 * copy and comparison to these fields.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.CalibrationAVGRefState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Field access means JAXB reads and writes the protected fields directly and skips the setters, so
 * the change hooks are not called while unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CalibrationAVGRef", propOrder = {
    "idTir",
    "idSeq",
    "depart",
    "profondeur",
    "gainRef",
    "aMax",
    "tof",
    "paramsRef"
})
public class CalibrationAVGRef
    extends Pojo
{

    // idTir and idSeq stay at 0 when their elements are absent from the XML, and deepEquals
    // compares them with int equality.
    protected int idTir;
    protected int idSeq;
    // The five doubles are compared with == in deepEquals, so a NaN value never matches, even
    // itself, while 0.0 and -0.0 do match.
    protected double depart;
    protected double profondeur;
    protected double gainRef;
    protected double aMax;
    protected double tof;
    // Declared as Object but written to XML as a string element through Adapter8; required = true
    // marks the element as mandatory in the schema.
    @XmlElement(required = true, type = String.class)
    @XmlJavaTypeAdapter(Adapter8 .class)
    protected Object paramsRef;
    // Property names passed to the change hooks; each string equals its field's name and its
    // propOrder entry.
    public static final String PN_IDTIR = "idTir";
    public static final String PN_IDSEQ = "idSeq";
    public static final String PN_DEPART = "depart";
    public static final String PN_PROFONDEUR = "profondeur";
    public static final String PN_GAINREF = "gainRef";
    public static final String PN_AMAX = "aMax";
    public static final String PN_TOF = "tof";
    public static final String PN_PARAMSREF = "paramsRef";

    /**
     * Gets the value of the idTir property.
     * 
     */
    public int getIdTir() {
        return idTir;
    }

    /**
     * Sets the value of the idTir property.
     * 
     */
    public void setIdTir(int value) {
        // The int values are boxed to Integer so one Object-typed hook signature serves every
        // property type; the last hook argument is always null here.
        Object oldValue = this.idTir;
        Object newValue = value;
        // The assignment and the after-hook run only when the before-hook returns true; a false
        // return leaves idTir unchanged and skips the after-hook.
        if (doBeforeModelDataChange(PN_IDTIR, oldValue, newValue, null)) {
            this.idTir = value;
            doAfterModelDataChange(PN_IDTIR, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the idSeq property.
     * 
     */
    public int getIdSeq() {
        return idSeq;
    }

    /**
     * Sets the value of the idSeq property.
     * 
     */
    public void setIdSeq(int value) {
        Object oldValue = this.idSeq;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_IDSEQ, oldValue, newValue, null)) {
            this.idSeq = value;
            doAfterModelDataChange(PN_IDSEQ, oldValue, newValue, null);
        }
    }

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
     * Gets the value of the gainRef property.
     * 
     */
    public double getGainRef() {
        return gainRef;
    }

    /**
     * Sets the value of the gainRef property.
     * 
     */
    public void setGainRef(double value) {
        Object oldValue = this.gainRef;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_GAINREF, oldValue, newValue, null)) {
            this.gainRef = value;
            doAfterModelDataChange(PN_GAINREF, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the aMax property.
     * 
     */
    public double getAMax() {
        return aMax;
    }

    /**
     * Sets the value of the aMax property.
     * 
     */
    public void setAMax(double value) {
        Object oldValue = this.aMax;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_AMAX, oldValue, newValue, null)) {
            this.aMax = value;
            doAfterModelDataChange(PN_AMAX, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the tof property.
     * 
     */
    public double getTof() {
        return tof;
    }

    /**
     * Sets the value of the tof property.
     * 
     */
    public void setTof(double value) {
        Object oldValue = this.tof;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TOF, oldValue, newValue, null)) {
            this.tof = value;
            doAfterModelDataChange(PN_TOF, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the paramsRef property.
     * 
     * @return
     *     possible object is
     *     {@link Object }
     *     
     */
    public Object getParamsRef() {
        return paramsRef;
    }

    /**
     * Sets the value of the paramsRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link Object }
     *     
     */
    public void setParamsRef(Object value) {
        Object oldValue = this.paramsRef;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PARAMSREF, oldValue, newValue, null)) {
            this.paramsRef = value;
            doAfterModelDataChange(PN_PARAMSREF, oldValue, newValue, null);
        }
    }

    // Reads every field at call time; paramsRef is passed to the state by reference, not copied.
    protected CalibrationAVGRefState buildState() {
        int idTirState = (idTir);
        int idSeqState = (idSeq);
        double departState = (depart);
        double profondeurState = (profondeur);
        double gainRefState = (gainRef);
        double aMaxState = (aMax);
        double tofState = (tof);
        Object paramsRefState = (paramsRef);
        return new CalibrationAVGRefState(idTirState, idSeqState, departState, profondeurState, gainRefState, aMaxState, tofState, paramsRefState);
    }

    // The cast assumes the inherited state is a CalibrationAVGRefState, as buildState returns; any
    // other type would throw ClassCastException.
    public CalibrationAVGRefState getState() {
        return ((CalibrationAVGRefState) super.getState());
    }

    public CalibrationAVGRef deepClone() {
        CalibrationAVGRef result = ((CalibrationAVGRef) super.deepClone());
        // paramsRef is assigned by reference, so the clone and the original share one paramsRef
        // object; the null check only skips assigning null.
        if (paramsRef!= null) {
            result.paramsRef = paramsRef;
        }
        return result;
    }

    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Exact class equality, not instanceof, so an instance of a subclass never equals a plain
        // CalibrationAVGRef here.
        if ((other!= null)&&(this.getClass() == other.getClass())) {
            // Inherited fields are compared first, and the local fields are checked only when
            // those match.
            boolean result = super.deepEquals(other);
            if (result == true) {
                CalibrationAVGRef calibrationAVGRef = ((CalibrationAVGRef) other);
                // Each later step ANDs onto result, so a mismatch such as idTir 3 against 4 makes
                // result false and the remaining comparisons short-circuit.
                result = ((this.idTir == calibrationAVGRef.idTir)&&(this.idSeq == calibrationAVGRef.idSeq));
                result = (((result == true)&&(this.depart == calibrationAVGRef.depart))&&(this.profondeur == calibrationAVGRef.profondeur));
                result = (((result == true)&&(this.gainRef == calibrationAVGRef.gainRef))&&(this.aMax == calibrationAVGRef.aMax));
                result = ((result == true)&&(this.tof == calibrationAVGRef.tof));
                // paramsRef goes through the inherited two-argument deepEquals rather than a
                // reference comparison.
                result = ((result == true)&&(this.deepEquals(this.paramsRef, calibrationAVGRef.paramsRef)));
            }
            return result;
        } else {
            return false;
        }
    }

    // Returns a fixed literal rather than a runtime class name, so a subclass keeps this name
    // unless it overrides the method.
    protected String getClassName() {
        return "CalibrationAVGRef";
    }

}
