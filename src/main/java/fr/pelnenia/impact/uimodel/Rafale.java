/*
 * Holds one Rafale step: two transducer references, an association mode, four nested configuration
 * objects and a signal form, all bound to XML through JAXB field access. Each setter asks
 * doBeforeModelDataChange first, which can refuse the change, and calls doAfterModelDataChange
 * only once the field is written. buildState takes a RafaleState snapshot from the current fields
 * and the inherited etat, asking each nested object for its own state. deepClone and deepEquals
 * walk the same fields: they recurse into the nested objects, while the transducers and enum
 * values are shared.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.CalibrationAmplitudeState;
import fr.pelnenia.impact.uimodel.state.CalibrationTirsState;
import fr.pelnenia.impact.uimodel.state.PortesState;
import fr.pelnenia.impact.uimodel.state.RafaleParamAcqState;
import fr.pelnenia.impact.uimodel.state.RafaleState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the XML element order for both writing and reading, and JAXB rejects the class
 * when the context is built unless every mapped field is listed here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "rafale", propOrder = {
    "transducerEmission",
    "transducerReception",
    "associationRafaleMode",
    "calibTirs",
    "calibAmplitude",
    "portes",
    "rafaleParamAcq",
    "enumSignalForm"
})
public class Rafale
    extends Etape
{

    // Written to XML as an IDREF to a Transducer element identified elsewhere in the document
    // rather than as a nested copy, which is why deepClone copies only the reference.
    @XmlElement(required = true, type = Object.class)
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Transducer transducerEmission;
    // Same IDREF binding as the emission transducer, and nothing here stops both fields from
    // referring to the same Transducer.
    @XmlElement(required = true, type = Object.class)
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Transducer transducerReception;
    // Enum values are written to and read from XML as their string form.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumAssociationRafaleMode associationRafaleMode;
    @XmlElement(required = true)
    protected CalibrationTirs calibTirs;
    @XmlElement(required = true)
    protected CalibrationAmplitude calibAmplitude;
    @XmlElement(required = true)
    protected Portes portes;
    @XmlElement(required = true)
    protected RafaleParamAcq rafaleParamAcq;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumSignalForm enumSignalForm;
    // These are the property names passed to the change hooks, and each one matches its field's
    // name and its propOrder entry.
    public final static String PN_TRANSDUCEREMISSION = "transducerEmission";
    public final static String PN_TRANSDUCERRECEPTION = "transducerReception";
    public final static String PN_ASSOCIATIONRAFALEMODE = "associationRafaleMode";
    public final static String PN_CALIBTIRS = "calibTirs";
    public final static String PN_CALIBAMPLITUDE = "calibAmplitude";
    public final static String PN_PORTES = "portes";
    public final static String PN_RAFALEPARAMACQ = "rafaleParamAcq";
    public final static String PN_ENUMSIGNALFORM = "enumSignalForm";

    public Transducer getTransducerEmission() {
        return transducerEmission;
    }

    // The old and new values go to doBeforeModelDataChange, and on false the field keeps its value
    // and the after hook is skipped. Nothing compares the two values, so setting the current value
    // again still runs both hooks, and null is passed straight through. Every other setter in this
    // class follows the same sequence.
    public void setTransducerEmission(Transducer value) {
        Object oldValue = this.transducerEmission;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TRANSDUCEREMISSION, oldValue, newValue, null)) {
            this.transducerEmission = value;
            doAfterModelDataChange(PN_TRANSDUCEREMISSION, oldValue, newValue, null);
        }
    }

    public Transducer getTransducerReception() {
        return transducerReception;
    }

    public void setTransducerReception(Transducer value) {
        Object oldValue = this.transducerReception;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TRANSDUCERRECEPTION, oldValue, newValue, null)) {
            this.transducerReception = value;
            doAfterModelDataChange(PN_TRANSDUCERRECEPTION, oldValue, newValue, null);
        }
    }

    public EnumAssociationRafaleMode getAssociationRafaleMode() {
        return associationRafaleMode;
    }

    public void setAssociationRafaleMode(EnumAssociationRafaleMode value) {
        Object oldValue = this.associationRafaleMode;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ASSOCIATIONRAFALEMODE, oldValue, newValue, null)) {
            this.associationRafaleMode = value;
            doAfterModelDataChange(PN_ASSOCIATIONRAFALEMODE, oldValue, newValue, null);
        }
    }

    public CalibrationTirs getCalibTirs() {
        return calibTirs;
    }

    public void setCalibTirs(CalibrationTirs value) {
        Object oldValue = this.calibTirs;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_CALIBTIRS, oldValue, newValue, null)) {
            this.calibTirs = value;
            doAfterModelDataChange(PN_CALIBTIRS, oldValue, newValue, null);
        }
    }

    public CalibrationAmplitude getCalibAmplitude() {
        return calibAmplitude;
    }

    public void setCalibAmplitude(CalibrationAmplitude value) {
        Object oldValue = this.calibAmplitude;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_CALIBAMPLITUDE, oldValue, newValue, null)) {
            this.calibAmplitude = value;
            doAfterModelDataChange(PN_CALIBAMPLITUDE, oldValue, newValue, null);
        }
    }

    public Portes getPortes() {
        return portes;
    }

    public void setPortes(Portes value) {
        Object oldValue = this.portes;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PORTES, oldValue, newValue, null)) {
            this.portes = value;
            doAfterModelDataChange(PN_PORTES, oldValue, newValue, null);
        }
    }

    public RafaleParamAcq getRafaleParamAcq() {
        return rafaleParamAcq;
    }

    public void setRafaleParamAcq(RafaleParamAcq value) {
        Object oldValue = this.rafaleParamAcq;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_RAFALEPARAMACQ, oldValue, newValue, null)) {
            this.rafaleParamAcq = value;
            doAfterModelDataChange(PN_RAFALEPARAMACQ, oldValue, newValue, null);
        }
    }

    public EnumSignalForm getEnumSignalForm() {
        return enumSignalForm;
    }

    public void setEnumSignalForm(EnumSignalForm value) {
        Object oldValue = this.enumSignalForm;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ENUMSIGNALFORM, oldValue, newValue, null)) {
            this.enumSignalForm = value;
            doAfterModelDataChange(PN_ENUMSIGNALFORM, oldValue, newValue, null);
        }
    }

    @Override
    protected RafaleState buildState() {
        // Transducers and enum values go into the snapshot as the same instances, with no copying.
        Transducer transducerEmissionState = this.transducerEmission;
        Transducer transducerReceptionState = this.transducerReception;
        EnumAssociationRafaleMode associationRafaleModeState = this.associationRafaleMode;
        // calibTirs, calibAmplitude, portes and rafaleParamAcq must be non-null at this point,
        // because getState is called on each of them without a check.
        CalibrationTirsState calibTirsState = this.calibTirs.getState();
        CalibrationAmplitudeState calibAmplitudeState = this.calibAmplitude.getState();
        PortesState portesState = this.portes.getState();
        RafaleParamAcqState rafaleParamAcqState = this.rafaleParamAcq.getState();
        EnumSignalForm enumSignalFormState = this.enumSignalForm;
        // etat is inherited from Etape.
        EnumEtatEtape etatState = this.etat;
        // Emission comes before reception, and both are Transducer, so swapping them would still
        // compile and go unnoticed.
        return new RafaleState(etatState, transducerEmissionState, transducerReceptionState, associationRafaleModeState, calibTirsState, calibAmplitudeState, portesState, rafaleParamAcqState, enumSignalFormState);
    }

    @Override
    public RafaleState getState() {
        // The cast holds because the inherited getState must hand back a RafaleState, which is the
        // type buildState creates here.
        return ((RafaleState) super.getState());
    }

    @Override
    public Rafale deepClone() {
        // Starts from the parent's copy, then replaces only the fields that are non-null on this
        // object.
        Rafale result = ((Rafale) super.deepClone());
        // Transducers and enums are assigned the same instances, so the clone still points at the
        // original Transducer objects, in keeping with the IDREF binding.
        if (this.transducerEmission!= null) {
            result.transducerEmission = this.transducerEmission;
        }
        if (this.transducerReception!= null) {
            result.transducerReception = this.transducerReception;
        }
        if (this.associationRafaleMode!= null) {
            result.associationRafaleMode = this.associationRafaleMode;
        }
        if (this.calibTirs!= null) {
            // Each nested object clones itself with the new Rafale as argument, so editing the
            // clone's calibration, portes or acquisition parameters leaves this object unchanged.
            result.calibTirs = ((CalibrationTirs) this.calibTirs.deepClone(result));
        }
        if (this.calibAmplitude!= null) {
            result.calibAmplitude = ((CalibrationAmplitude) this.calibAmplitude.deepClone(result));
        }
        if (this.portes!= null) {
            result.portes = ((Portes) this.portes.deepClone(result));
        }
        if (this.rafaleParamAcq!= null) {
            result.rafaleParamAcq = ((RafaleParamAcq) this.rafaleParamAcq.deepClone(result));
        }
        if (this.enumSignalForm!= null) {
            result.enumSignalForm = this.enumSignalForm;
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        // The checks run in order: identity first, then an exact class match so that a subclass
        // instance never equals a plain Rafale, then the inherited fields, then each field left to
        // right, stopping at the first mismatch.
        if (other == this) {
            return true;
        }
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            Rafale rafale = ((Rafale) other);
            result = (deepEquals(this.transducerEmission, rafale.transducerEmission)&&deepEquals(this.transducerReception, rafale.transducerReception)&&deepEquals(this.associationRafaleMode, rafale.associationRafaleMode)&&deepEquals(this.calibTirs, rafale.calibTirs)&&deepEquals(this.calibAmplitude, rafale.calibAmplitude)&&deepEquals(this.portes, rafale.portes)&&deepEquals(this.rafaleParamAcq, rafale.rafaleParamAcq)&&deepEquals(this.enumSignalForm, rafale.enumSignalForm));
        }
        return result;
    }

    // Returns the fixed name, so any subclass that does not override it reports "Rafale" as well.
    protected String getClassName() {
        return "Rafale";
    }

}
