/*
 * Holds a fillet's outer and inner radius as two doubles, with setters that go through the change
 * hooks, a FilletState snapshot, and deep equality on both values.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.FilletState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for fillet complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fillet", propOrder = {
    "outerRadius",
    "innerRadius"
})
public class Fillet
    extends Pojo
{

    protected double outerRadius;
    protected double innerRadius;
    public final static String PN_OUTERRADIUS = "outerRadius";
    public final static String PN_INNERRADIUS = "innerRadius";

    /**
     * Gets the value of the outerRadius property.
     * 
     */
    public double getOuterRadius() {
        return outerRadius;
    }

    /**
     * Sets the value of the outerRadius property.
     * 
     */
    public void setOuterRadius(double value) {
        // The primitives are boxed to Double so the hooks receive objects; for example, setting
        // 2.5 over the default 0.0 passes 0.0 and 2.5.
        final Double oldValue_ = this.outerRadius;
        final Double newValue_ = value;
        if (doBeforeModelDataChange(PN_OUTERRADIUS ,oldValue_, newValue_, null)) {
            this.outerRadius= value;
            doAfterModelDataChange(PN_OUTERRADIUS, oldValue_, newValue_, null);    
        }
    }

    /**
     * Gets the value of the innerRadius property.
     * 
     */
    public double getInnerRadius() {
        return innerRadius;
    }

    /**
     * Sets the value of the innerRadius property.
     * 
     */
    public void setInnerRadius(double value) {
        final Double oldValue_ = this.innerRadius;
        final Double newValue_ = value;
        if (doBeforeModelDataChange(PN_INNERRADIUS ,oldValue_, newValue_, null)) {
            this.innerRadius= value;
            doAfterModelDataChange(PN_INNERRADIUS, oldValue_, newValue_, null);    
        }
    }

    protected FilletState buildState() {
        double outerRadiusState = this.outerRadius;
        double innerRadiusState = this.innerRadius;
        return new FilletState(outerRadiusState , innerRadiusState);
    }

    @Override
    public FilletState getState() {
        return ((FilletState) super.getState());
    }

    // Adds no copying of its own, since both fields are primitives and there are no child objects
    // to clone.
    @Override
    public Fillet deepClone() {
        return (Fillet) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result == false) {
            return false;
        }
        final Fillet fillet = ((Fillet) other);
        // Uses primitive ==, so 0.0 and -0.0 count as equal while a NaN radius equals nothing; a
        // Fillet holding NaN fails this test against its own clone, though the identity check
        // above still returns true for the same instance.
        result = ((this.outerRadius == fillet.outerRadius)&&(this.innerRadius == fillet.innerRadius));
        return result;
    }

    // Fixed name literal, following the same pattern as the other model classes.
    protected String getClassName() {
        return "Fillet";
    }

}
