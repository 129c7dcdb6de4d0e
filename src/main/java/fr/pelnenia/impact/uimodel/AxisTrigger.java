/*
 * A motion trigger that adds no fields of its own, so its state is an empty AxisTriggerState, and
 * cloning and equality defer to MotionTrigger after the usual checks.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.AxisTriggerState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "axisTrigger")
public class AxisTrigger
    extends MotionTrigger
{


    @Override
    protected AxisTriggerState buildState() {
        return new AxisTriggerState();
    }

    @Override
    public AxisTriggerState getState() {
        return ((AxisTriggerState) super.getState());
    }

    @Override
    public AxisTrigger deepClone() {
        // No field needs extra copying, so the superclass clone is returned narrowed to
        // AxisTrigger.
        return (AxisTrigger) super.deepClone();
    }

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
            return super.deepEquals(other);
    }

    @Override
    protected String getClassName() {
        return "AxisTrigger";
    }

}
