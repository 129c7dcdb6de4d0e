/*
 * Abstract JAXB-bound root for sweep variants, whose two subclasses are listed in XmlSeeAlso so
 * the JAXB context learns them through this type. It adds no fields: buildState yields an empty
 * SweepState, and deepEquals only puts an exact-class check in front of the inherited comparison.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.SweepState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for sweep complex type</p>.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sweep")
@XmlSeeAlso({
    ElementarySweep.class,
    SectorialSweep.class
})
public abstract class Sweep
    extends Pojo
{


    @Override
    protected SweepState buildState() {
        return new SweepState();
    }

    @Override
    public SweepState getState() {
        return (SweepState)super.getState();
    }

    @Override
    public Sweep deepClone() {
        return (Sweep)super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Differing runtime classes end the comparison here, so two different sweep subclasses
        // never compare equal.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        return super.deepEquals(other);
    }

    protected String getClassName() {
        return "Sweep";
    }

}
