/*
 * Abstract JAXB base for the layout types, with no fields of its own. XmlSeeAlso registers DecMono
 * and DecMulti, so a JAXB context built from this class also knows those subclasses. Its state is
 * an empty DecoupageState, and its equality check only adds an exact-class test before deferring
 * to Pojo.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.DecoupageState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *             Classe abstraite
 *         
 * 
 * <p>Classe Java pour decoupage complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "decoupage")
@XmlSeeAlso({
    DecMono.class,
    DecMulti.class
})
public abstract class Decoupage
    extends Pojo
{

    protected DecoupageState buildState() {
        return new DecoupageState();
    }

    public DecoupageState getState() {
        return ((DecoupageState) super.getState());
    }

    public Decoupage deepClone() {
        return (Decoupage) super.deepClone();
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
        if ((null == other)||(this.getClass()!= other.getClass())) {
            // Subclasses with different runtime classes are unequal here before any field is
            // looked at.
            return false;
        }
        return super.deepEquals(other);
    }

    protected String getClassName() {
        return "Decoupage";
    }

}
