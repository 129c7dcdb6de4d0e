/*
 * Extends the encoder axis with a long-press Action, serialized as one required element after the
 * inherited ones. The setter uses the same refuse-then-notify pair as the other properties, and
 * buildState, deepClone and deepEquals each add the longPressAction to what AxeCodeur already
 * handles.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ActionState;
import fr.pelnenia.impact.uimodel.state.AxeBoutonCodeurState;
import fr.pelnenia.impact.uimodel.state.AxisTypeState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "axeBoutonCodeur", propOrder = {
    "longPressAction"
})
public class AxeBoutonCodeur
    extends AxeCodeur
{

    @XmlElement(required = true)
    protected Action longPressAction;

    /**
     * Gets the value of the longPressAction property.
     * 
     * @return
     *     possible object is
     *     {@link Action }
     *     
     */
    public Action getLongPressAction() {
        return longPressAction;
    }

    /**
     * Sets the value of the longPressAction property.
     * 
     * @param value
     *     allowed object is
     *     {@link Action }
     *     
     */
    public void setLongPressAction(Action value) {
        Object oldValue = this.longPressAction;
        Object newValue = value;
        if (doBeforeModelDataChange("longPressAction", oldValue, newValue, null)) {
            this.longPressAction = value;
            doAfterModelDataChange("longPressAction", oldValue, newValue, null);
        }
    }

    @Override
    protected AxeBoutonCodeurState buildState() {
        // Both longPressAction and type must be non-null here, since getState is called on each; a
        // null in either throws NullPointerException before any state is built.
        ActionState longPressActionState = this.longPressAction.getState();
        EnumMode modeState = this.mode;
        int inputState = this.input;
        double resolutionState = this.resolution;
        boolean resolutionCalibratedState = this.resolutionCalibrated;
        boolean invertedState = this.inverted;
        AxisTypeState typeState = this.type.getState();
        double startState = this.start;
        // The constructor takes the seven AxeCodeur values in their declared order and the
        // long-press state last, although that state is read first above.
        return new AxeBoutonCodeurState(modeState, inputState, resolutionState, resolutionCalibratedState, invertedState, typeState, startState, longPressActionState);
    }

    @Override
    public AxeBoutonCodeurState getState() {
        return ((AxeBoutonCodeurState) super.getState());
    }

    @Override
    public AxeBoutonCodeur deepClone() {
        AxeBoutonCodeur result = ((AxeBoutonCodeur) super.deepClone());
        if (this.longPressAction!= null) {
            // Unlike the enum fields, the Action is cloned through deepClone with the new clone
            // passed as argument, rather than shared by reference.
            result.longPressAction = ((Action) this.longPressAction.deepClone(result));
        }
        return result;
    }

    public final static String PN_LONGPRESSACTION = "longPressAction";

    @Override
    public boolean deepEquals(Object other) {
            // Checking same reference
            if (other == this) {
                    return true;
            }
            // Checking same class
            if ((other == null) || (this.getClass()!= other.getClass())) {
                    return false;
            }
            boolean result = super.deepEquals(other);
            if (result) {
                    AxeBoutonCodeur axeBoutonCodeur = ((AxeBoutonCodeur) other);
                    // Inherited fields are already compared by super.deepEquals, so only the
                    // long-press action remains to check.
                    result = deepEquals(this.longPressAction, axeBoutonCodeur.longPressAction);
            }
            return result;
    }

    @Override
    protected String getClassName() {
        return "AxeBoutonCodeur";
    }

}
