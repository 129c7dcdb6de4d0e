/*
 * Abstract base for the geometry types named in XmlSeeAlso, with no fields of its own. buildState
 * yields an empty GeometrieState, and deepEquals adds only the identity, null and exact-class
 * checks before deferring to the base class.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.GeometrieState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlType( name = "geometrie" )
@XmlAccessorType( value = XmlAccessType.FIELD )
@XmlSeeAlso( { Parallelepipede.class, CylindreExterne.class, Cao2D5.class, Nozzle.class, PieceTeeWeld.class } )
public abstract class Geometrie
    extends Pojo
{

    protected GeometrieState buildState() {
        return new GeometrieState();
    }

    public GeometrieState getState() {
        return ((GeometrieState) super.getState());
    }

    public Geometrie deepClone() {
        return (Geometrie) super.deepClone();
    }

    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Since the class is abstract, this check means two different concrete geometries never
        // compare equal.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        return super.deepEquals(other);
    }

    protected String getClassName() {
        return "Geometrie";
    }

}
