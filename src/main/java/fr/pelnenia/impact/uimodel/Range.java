/*
 * Abstract base for range types that has no fields of its own: buildState yields an empty
 * RangeState, and deepClone and deepEquals defer to Pojo after their own checks.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.RangeState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "range")
@XmlSeeAlso({
    // Lists these three subclasses so JAXB binds them whenever Range is bound, which lets a
    // Range-typed value hold any of them.
    SoundpathRange.class,
    DepthRange.class,
    DistanceAndDepthRange.class
})
public abstract class Range
    extends Pojo
{


    @Override
    protected RangeState buildState() {
        return new RangeState();
    }

    @Override
    public RangeState getState() {
        return ((RangeState) super.getState());
    }

    @Override
    public Range deepClone() {
        return (Range) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // The exact class check means two different subclasses never compare equal, even when
        // neither has differing data.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        return super.deepEquals(other);
    }

    protected String getClassName() {
        return "Range";
    }

}
