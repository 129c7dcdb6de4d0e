/*
 * Model object for a coder that extends Codeur with three extra properties (mode,
 * configByExternalSw, motorized), which JAXB binds as XML elements in that order. Each setter goes
 * through the inherited doBeforeModelDataChange / doAfterModelDataChange pair, so another part of
 * the model can refuse a change or react to it. buildState copies these fields and the inherited
 * ones into a CodeurMecaState snapshot, and getState returns that snapshot typed as
 * CodeurMecaState. deepClone and deepEquals add the three properties to what Codeur already copies
 * and compares.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.uimodel.state.AxeCodeurState;
import fr.pelnenia.impact.uimodel.state.CodeurMecaState;
import fr.pelnenia.impact.uimodel.state.DateTimeInfoState;
import fr.pelnenia.impact.uimodel.state.InfoVersionState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for codeurMeca complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "codeurMeca", propOrder = {
    "mode",
    "configByExternalSw",
    "motorized"
})
@XmlSeeAlso({
    // Listing these subclasses makes JAXB bind them along with this class, so data written for any
    // of them can be read back as the right type.
    OneAxisCoder.class,
    TwoAxisCoder.class,
    NozzleCoder.class,
    BrasSinus.class,
    RollScanCoder.class
})
public class CodeurMeca
    extends Codeur
{

    // The schema marks mode as required with a default, but the Java field stays null until a
    // setter or unmarshalling assigns it.
    @XmlElement(required = true, defaultValue = "quadrature")
    @XmlSchemaType(name = "string")
    protected EnumMode mode;
    protected boolean configByExternalSw;
    protected boolean motorized;
    // These names are the first argument to the change hooks, so listeners tell the properties
    // apart by them.
    public final static String PN_MODE = "mode";
    public final static String PN_CONFIGBYEXTERNALSW = "configByExternalSw";
    public final static String PN_MOTORIZED = "motorized";

    /**
     * Gets the value of the mode property.
     * 
     * @return
     *     possible object is
     *     {@link EnumMode }
     *     
     */
    public EnumMode getMode() {
        return mode;
    }

    /**
     * Sets the value of the mode property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumMode }
     *     
     */
    public void setMode(EnumMode value) {
        // Old and new values are passed as Object to match the hooks' signature. If
        // doBeforeModelDataChange returns false, the field keeps its old value and
        // doAfterModelDataChange is not called.
        Object _dataOld = this.mode;
        Object _dataNew = value;
        if (this.doBeforeModelDataChange(PN_MODE, _dataOld, _dataNew, null)) {
            this.mode = value;
            this.doAfterModelDataChange(PN_MODE, _dataOld, _dataNew, null);
        }
    }

    /**
     * Gets the value of the configByExternalSw property.
     * 
     */
    public boolean isConfigByExternalSw() {
        return configByExternalSw;
    }

    /**
     * Sets the value of the configByExternalSw property.
     * 
     */
    public void setConfigByExternalSw(boolean value) {
        Object _dataOld = this.configByExternalSw;
        Object _dataNew = value;
        if (this.doBeforeModelDataChange(PN_CONFIGBYEXTERNALSW, _dataOld, _dataNew, null)) {
            this.configByExternalSw = value;
            this.doAfterModelDataChange(PN_CONFIGBYEXTERNALSW, _dataOld, _dataNew, null);
        }
    }

    /**
     * Gets the value of the motorized property.
     * 
     */
    public boolean isMotorized() {
        return motorized;
    }

    /**
     * Sets the value of the motorized property.
     * 
     */
    public void setMotorized(boolean value) {
        Object _dataOld = this.motorized;
        Object _dataNew = value;
        if (this.doBeforeModelDataChange(PN_MOTORIZED, _dataOld, _dataNew, null)) {
            this.motorized = value;
            this.doAfterModelDataChange(PN_MOTORIZED, _dataOld, _dataNew, null);
        }
    }

    @Override
    protected CodeurMecaState buildState() {
        EnumMode modeState = this.mode;
        boolean configByExternalSwState = this.configByExternalSw;
        boolean motorizedState = this.motorized;
        String idNomState = this.idNom;
        String idImageState = this.idImage;
        int inputState = this.input;
        double resolutionState = this.resolution;
        // The cast requires axe to be an ObservableListImpact. creationDate and creationVersion
        // must be non-null, or building the state throws a NullPointerException.
        List<AxeCodeurState> axeState = ((ObservableListImpact) this.axe).getState();
        DateTimeInfoState creationDateState = this.creationDate.getState();
        InfoVersionState creationVersionState = this.creationVersion.getState();
        // Every snapshot from this class records the literal model version "1.1".
        String MODEL_VERSIONState = "1.1";
        EnumEtatEtape etatState = this.etat;
        // Arguments follow the constructor order: inherited state first, then mode,
        // configByExternalSw and motorized.
        return new CodeurMecaState(etatState, idNomState, idImageState, inputState, resolutionState, axeState, creationDateState, creationVersionState, MODEL_VERSIONState, modeState, configByExternalSwState, motorizedState);
    }

    @Override
    public CodeurMecaState getState() {
        // The cast succeeds only if the parent returns the CodeurMecaState that buildState
        // produced.
        return ((CodeurMecaState) super.getState());
    }

    /**
     * 
     * @return
     *     a deep clone of this object
     */
    @Override
    public CodeurMeca deepClone() {
        CodeurMeca result = ((CodeurMeca) super.deepClone());
        // An enum value can be shared, so copying the reference is enough. When mode is null the
        // clone keeps whatever super.deepClone left there.
        if (this.mode != null) {
            result.mode = this.mode;
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // The exact-class test means a subclass instance such as OneAxisCoder never equals a plain
        // CodeurMeca, even with identical fields.
        if ((other!= null)&&(getClass() == other.getClass())) {
            boolean result = super.deepEquals(other);
            if (result != false) {
                CodeurMeca o = ((CodeurMeca) other);
                // This part is evaluated only when the inherited fields already match. It compares
                // mode through deepEquals and the two flags by value.
                result = ((deepEquals(this.mode, o.mode)&&(this.configByExternalSw == o.configByExternalSw))&&(this.motorized == o.motorized));
            }
            return result;
        } else {
            return false;
        }
    }

    @Override
    protected String getClassName() {
        return "CodeurMeca";
    }

}
