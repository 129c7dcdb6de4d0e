/*
 * Specializes ModuleActivation without adding fields, so its state, clone and equality come down
 * to the inherited enabled flag; the overrides only narrow the return types to this class and its
 * state type.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.InspectionActivationState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "inspectionActivation")
public class InspectionActivation
    extends ModuleActivation
{


    @Override
    protected InspectionActivationState buildState() {
        boolean enabledState = this.enabled;
        return new InspectionActivationState(enabledState);
    }

    @Override
    public InspectionActivationState getState() {
        return ((InspectionActivationState) super.getState());
    }

    @Override
    public InspectionActivation deepClone() {
        return (InspectionActivation) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Exact class matching keeps an InspectionActivation from equalling a plain
        // ModuleActivation that has the same flag.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        return super.deepEquals(other);
    }

    @Override
    protected String getClassName() {
        return "InspectionActivation";
    }

}
