/*
 * Abstract chamfer with no fields of its own, whose state is taken from the spacing and heelWidth
 * values declared in Chamfer. The two subclasses listed in XmlSeeAlso become known to JAXB through
 * this type; deepClone and deepEquals add nothing beyond a cast and an exact-class check.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.SymmetricChamferState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for symmetricChamfer complex type</p>.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "symmetricChamfer")
@XmlSeeAlso({
    ChamferStraight.class,
    ChamferNotStraight.class
})
public abstract class SymmetricChamfer
    extends Chamfer
{


    @Override
    protected SymmetricChamferState buildState() {
        // Both doubles are read straight from the inherited fields and copied into the state
        // object by value.
        final double spacingState = this.spacing;
        final double heelWidthState = this.heelWidth;
        return new SymmetricChamferState(spacingState, heelWidthState);
    }

    @Override
    public SymmetricChamferState getState() {
        return (SymmetricChamferState)super.getState();
    }

    @Override
    public SymmetricChamfer deepClone() {
        return (SymmetricChamfer)super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        return super.deepEquals(other);
    }

    @Override
    protected String getClassName() {
        return "SymmetricChamfer";
    }

}
