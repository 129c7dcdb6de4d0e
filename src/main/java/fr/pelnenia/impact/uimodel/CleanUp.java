/*
 * Holds one boolean flag telling whether cleanup happens during an action, plus the model version
 * constant "1.0". The setter routes each change through the before and after model-change hooks.
 * buildState, deepClone and deepEquals add the flag and the version to the Pojo behaviour.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.CleanUpState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * To cleanup during an action or not
 * 
 *  To access the state variant of this object use {@link #getState() } method.<br />
 * 
 */
@SuppressWarnings("all")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "cleanUp", propOrder = {
    "clean"
})
public class CleanUp
    extends Pojo
{

    protected boolean clean;
    @XmlAttribute(name = "modelVersion")
    public final static String MODEL_VERSION = "1.0";

    /**
     * The property name for clean.
     * 
     */
    public final static String PN_CLEAN = "clean";
    /**
     * The property name for MODEL_VERSION.
     * 
     */
    public final static String PN_MODEL_VERSION = "MODEL_VERSION";

    public boolean isClean() {
        return clean;
    }

    public void setClean(boolean value) {
        Object oldValue = this.clean;
        Object newValue = value;
        // The boolean is boxed for the hook; a false return vetoes the change and skips the
        // after-change notification.
        boolean doIt = this.doBeforeModelDataChange(PN_CLEAN, oldValue, newValue, null);
        if (doIt) {
            this.clean = value;
            this.doAfterModelDataChange(PN_CLEAN, oldValue, newValue, null);
        }
    }

    @Override
    protected CleanUpState buildState() {
        // The constant version travels with the flag into the state, so every CleanUpState built
        // here carries "1.0".
        boolean cleanState = clean;
        String MODEL_VERSIONState = MODEL_VERSION;
        return new CleanUpState(cleanState, MODEL_VERSIONState);
    }

    @Override
    public CleanUpState getState() {
        return ((CleanUpState) super.getState());
    }

    @Override
    public CleanUp deepClone() {
        // Nothing is added to the superclass clone, because the only instance field is a primitive
        // boolean and MODEL_VERSION is static.
        return (CleanUp) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other!= null)&&(this.getClass() == other.getClass())) {
            boolean result = super.deepEquals(other);
            if (result) {
                CleanUp typedOther = ((CleanUp) other);
                // MODEL_VERSION is static, so both sides read the same constant and the clean flag
                // is the only own value that can differ.
                result = (((this.clean == typedOther.clean)&&deepEquals(MODEL_VERSION, typedOther.MODEL_VERSION)));
            }
            return result;
        } else {
            return false;
        }
    }

    @Override
    protected String getClassName() {
        return "CleanUp";
    }

}
