/*
 * A Sweep variant that adds no fields. Its state is an empty ElementarySweepState, cloning and
 * equality defer to Sweep after the type checks, and JAXB writes it as elementarySweep.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ElementarySweepState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
	name = "elementarySweep"
)
public class ElementarySweep
	extends
	Sweep
	{


    protected ElementarySweepState buildState() {
        return new ElementarySweepState();
    }

    public ElementarySweepState getState() {
        return ((ElementarySweepState) super.getState());
    }

    public ElementarySweep deepClone() {
        return (ElementarySweep) super.deepClone();
    }

    /**
     * <p>
     * Override of the POJO deepEquals method
     * </p>
     */
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Equality rests on the exact runtime class plus Sweep's comparison, since there are no
        // extra fields.
        if ((null == other)||(this.getClass()!= other.getClass())) {
            return false;
        }
        return super.deepEquals(other);
    }

    protected String getClassName() {
        return "ElementarySweep";
    }

}
