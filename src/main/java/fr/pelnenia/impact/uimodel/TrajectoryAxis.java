/*
 * Abstract JAXB base for trajectory axes; XmlSeeAlso lets JAXB bind the three listed subclasses.
 * It declares no fields, so its state is empty, and cloning and equality defer to Pojo after an
 * exact class check.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.TrajectoryAxisState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for trajectoryAxis complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "trajectoryAxis")
@XmlSeeAlso({
        TrajectoryTimeAxis.class,
        TrajectoryEncodedAxis.class,
        TrajectoryIncrementAxis.class
})
public abstract class TrajectoryAxis extends Pojo {

    @Override
    protected TrajectoryAxisState buildState() {
        // Builds an empty state, since this class declares no fields.
        return new TrajectoryAxisState();
    }

    @Override
    public TrajectoryAxisState getState() {
        return (TrajectoryAxisState) super.getState();
    }

    @Override
    public TrajectoryAxis deepClone() {
        return (TrajectoryAxis) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this)
            return true;
        // The exact class check makes axes of different subclasses unequal even when their
        // inherited state matches.
        if ((other == null) || (this.getClass() != other.getClass()))
            return false;
        return super.deepEquals(other);
    }

    protected String getClassName() {
        return "TrajectoryAxis";
    }

}
