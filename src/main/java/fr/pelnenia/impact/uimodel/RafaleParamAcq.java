/*
 * Groups the acquisition parameters of a Rafale: start and depth values, a nested Gain, a prf
 * value with its calculation mode, compression settings and an isometry flag. JAXB binds the
 * fields to XML in propOrder order, and each setter runs the refusable doBeforeModelDataChange
 * hook before writing and doAfterModelDataChange after. buildState gathers the fields and the
 * Gain's own state into a RafaleParamAcqState. deepClone and deepEquals cover the same fields, and
 * the Gain is the only one they clone.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.GainState;
import fr.pelnenia.impact.uimodel.state.RafaleParamAcqState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Every mapped field must be listed in propOrder, in the order the elements appear in XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "rafaleParamAcq", propOrder = {
    "depart",
    "profondeur",
    "gain",
    "prf",
    "prfCalculationMode",
    "dataCompression",
    "factorCompression",
    "compressionMode",
    "isometry"
})
public class RafaleParamAcq
    extends Pojo
{

    // The primitive fields carry no required element, since a primitive always holds a value. When
    // an element is absent on read, the field keeps its Java default: 0.0, 0 or false.
    protected double depart;
    protected double profondeur;
    // The Gain is nested rather than referenced, so each RafaleParamAcq owns its Gain and
    // deepClone copies it.
    @XmlElement(required = true)
    protected Gain gain;
    protected double prf;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumPrfCalculationMode prfCalculationMode;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumDataCompression dataCompression;
    protected int factorCompression;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumCompressionMode compressionMode;
    protected boolean isometry;
    // These property names are passed to the change hooks and match the field names used in
    // propOrder.
    public final static String PN_DEPART = "depart";
    public final static String PN_PROFONDEUR = "profondeur";
    public final static String PN_GAIN = "gain";
    public final static String PN_PRF = "prf";
    public final static String PN_PRFCALCULATIONMODE = "prfCalculationMode";
    public final static String PN_DATACOMPRESSION = "dataCompression";
    public final static String PN_FACTORCOMPRESSION = "factorCompression";
    public final static String PN_COMPRESSIONMODE = "compressionMode";
    public final static String PN_ISOMETRY = "isometry";

    public double getDepart() {
        return depart;
    }

    // The primitive is boxed for the hooks. For example, with depart at 0.0, setDepart(12.5) sends
    // Double 0.0 and Double 12.5, and if the before hook refuses, depart stays 0.0.
    public void setDepart(double value) {
        Object oldValue = this.depart;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DEPART, oldValue, newValue, null)) {
            this.depart = value;
            doAfterModelDataChange(PN_DEPART, oldValue, newValue, null);
        }
    }

    public double getProfondeur() {
        return profondeur;
    }

    // Follows the same hook sequence as setDepart, as do the remaining setters. No equality check
    // is made, so writing the current value again still runs both hooks.
    public void setProfondeur(double value) {
        Object oldValue = this.profondeur;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PROFONDEUR, oldValue, newValue, null)) {
            this.profondeur = value;
            doAfterModelDataChange(PN_PROFONDEUR, oldValue, newValue, null);
        }
    }

    public Gain getGain() {
        return gain;
    }

    public void setGain(Gain value) {
        Object oldValue = this.gain;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_GAIN, oldValue, newValue, null)) {
            this.gain = value;
            doAfterModelDataChange(PN_GAIN, oldValue, newValue, null);
        }
    }

    public double getPrf() {
        return prf;
    }

    public void setPrf(double value) {
        Object oldValue = this.prf;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PRF, oldValue, newValue, null)) {
            this.prf = value;
            doAfterModelDataChange(PN_PRF, oldValue, newValue, null);
        }
    }

    public EnumPrfCalculationMode getPrfCalculationMode() {
        return prfCalculationMode;
    }

    public void setPrfCalculationMode(EnumPrfCalculationMode value) {
        Object oldValue = this.prfCalculationMode;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PRFCALCULATIONMODE, oldValue, newValue, null)) {
            this.prfCalculationMode = value;
            doAfterModelDataChange(PN_PRFCALCULATIONMODE, oldValue, newValue, null);
        }
    }

    public EnumDataCompression getDataCompression() {
        return dataCompression;
    }

    public void setDataCompression(EnumDataCompression value) {
        Object oldValue = this.dataCompression;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DATACOMPRESSION, oldValue, newValue, null)) {
            this.dataCompression = value;
            doAfterModelDataChange(PN_DATACOMPRESSION, oldValue, newValue, null);
        }
    }

    public int getFactorCompression() {
        return factorCompression;
    }

    // The int is boxed to Integer for the hooks, in the same way the double setters box to Double.
    public void setFactorCompression(int value) {
        Object oldValue = this.factorCompression;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_FACTORCOMPRESSION, oldValue, newValue, null)) {
            this.factorCompression = value;
            doAfterModelDataChange(PN_FACTORCOMPRESSION, oldValue, newValue, null);
        }
    }

    public EnumCompressionMode getCompressionMode() {
        return compressionMode;
    }

    public void setCompressionMode(EnumCompressionMode value) {
        Object oldValue = this.compressionMode;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_COMPRESSIONMODE, oldValue, newValue, null)) {
            this.compressionMode = value;
            doAfterModelDataChange(PN_COMPRESSIONMODE, oldValue, newValue, null);
        }
    }

    public boolean isIsometry() {
        return isometry;
    }

    // The boolean is boxed to Boolean before it reaches the hooks.
    public void setIsometry(boolean value) {
        Object oldValue = this.isometry;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ISOMETRY, oldValue, newValue, null)) {
            this.isometry = value;
            doAfterModelDataChange(PN_ISOMETRY, oldValue, newValue, null);
        }
    }

    @Override
    protected RafaleParamAcqState buildState() {
        double departState = this.depart;
        double profondeurState = this.profondeur;
        // gain must be non-null here, because its state is read without a check.
        GainState gainState = this.gain.getState();
        double prfState = this.prf;
        EnumPrfCalculationMode prfCalculationModeState = this.prfCalculationMode;
        EnumDataCompression dataCompressionState = this.dataCompression;
        int factorCompressionState = this.factorCompression;
        EnumCompressionMode compressionModeState = this.compressionMode;
        boolean isometryState = this.isometry;
        // depart, profondeur and prf are all doubles, so swapping them in this argument list would
        // compile without complaint.
        return new RafaleParamAcqState(departState, profondeurState, gainState, prfState, prfCalculationModeState, dataCompressionState, factorCompressionState, compressionModeState, isometryState);
    }

    @Override
    public RafaleParamAcqState getState() {
        return ((RafaleParamAcqState) super.getState());
    }

    @Override
    public RafaleParamAcq deepClone() {
        // The primitive fields are not touched here, so the copy's numbers and flag are whatever
        // super.deepClone produced.
        RafaleParamAcq result = ((RafaleParamAcq) super.deepClone());
        if (this.gain!= null) {
            // The Gain clones itself with the new object as argument, so later edits to one Gain
            // do not reach the other.
            result.gain = ((Gain) this.gain.deepClone(result));
        }
        // Enum values are shared between the original and the copy.
        if (this.prfCalculationMode!= null) {
            result.prfCalculationMode = this.prfCalculationMode;
        }
        if (this.dataCompression!= null) {
            result.dataCompression = this.dataCompression;
        }
        if (this.compressionMode!= null) {
            result.compressionMode = this.compressionMode;
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // The exact class match means a subclass instance never compares equal to a plain
        // RafaleParamAcq.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            RafaleParamAcq rafaleParamAcq = ((RafaleParamAcq) other);
            // The doubles are compared with ==, so a NaN depart makes two otherwise identical
            // objects unequal, while 0.0 and -0.0 count as equal. The first mismatch ends the
            // evaluation.
            result = (((((((((this.depart == rafaleParamAcq.depart)&&(this.profondeur == rafaleParamAcq.profondeur))&&deepEquals(this.gain, rafaleParamAcq.gain))&&(this.prf == rafaleParamAcq.prf))&&deepEquals(this.prfCalculationMode, rafaleParamAcq.prfCalculationMode))&&deepEquals(this.dataCompression, rafaleParamAcq.dataCompression))&&(this.factorCompression == rafaleParamAcq.factorCompression))&&deepEquals(this.compressionMode, rafaleParamAcq.compressionMode))&&(this.isometry == rafaleParamAcq.isometry));
        }
        return result;
    }

    // Returns a fixed name, which subclasses inherit unless they override it.
    protected String getClassName() {
        return "RafaleParamAcq";
    }

}
