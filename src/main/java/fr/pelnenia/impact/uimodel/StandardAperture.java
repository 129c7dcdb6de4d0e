/*
 * Holds an aperture described by a starting element index and an element count, bound to XML
 * through JAXB field access and extending Aperture. Each setter routes the change through the
 * inherited before/after model-change hooks, and buildState packs both integers into a
 * StandardApertureState. deepClone relies on the inherited copy because both fields are
 * primitives, and deepEquals adds the two integer comparisons to the inherited check.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.StandardApertureState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for standardAperture complex type</p>.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "standardAperture", propOrder = {
    "firstElement",
    "elementCount"
})
public class StandardAperture
    extends Aperture
{

    protected int firstElement;
    protected int elementCount;
    // Property names handed to the change hooks; each matches its field name and its propOrder
    // entry.
    public static final String PN_FIRSTELEMENT = "firstElement";
    public static final String PN_ELEMENTCOUNT = "elementCount";

    /**
     * Gets the value of the firstElement field (JAXB).
     * 
     */
    public int getFirstElement() {
        return firstElement;
    }

    /**
     * Sets the value of the firstElement field (JAXB).
     * 
     */
    public void setFirstElement(int value) {
        // The old value is read before assignment and boxed to an Integer so the hooks receive
        // both values as Objects; if doBeforeModelDataChange returns false, the field keeps its
        // value and no after notification is made.
        Object oldValue = this.firstElement;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_FIRSTELEMENT, oldValue, newValue, null)) {
            this.firstElement = value;
            doAfterModelDataChange(PN_FIRSTELEMENT, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the elementCount field (JAXB).
     * 
     */
    public int getElementCount() {
        return elementCount;
    }

    /**
     * Sets the value of the elementCount field (JAXB).
     * 
     */
    public void setElementCount(int value) {
        Object oldValue = this.elementCount;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_ELEMENTCOUNT, oldValue, newValue, null)) {
            this.elementCount = value;
            doAfterModelDataChange(PN_ELEMENTCOUNT, oldValue, newValue, null);
        }
    }

    @Override
    protected StandardApertureState buildState() {
        // Both integers are copied by value, so later setter calls do not alter a state that has
        // already been built.
        final int firstElementState = this.firstElement;
        final int elementCountState = this.elementCount;
        return new StandardApertureState(firstElementState, elementCountState);
    }

    @Override
    public StandardApertureState getState() {
        return (StandardApertureState)super.getState();
    }

    @Override
    public StandardAperture deepClone() {
        return (StandardAperture)super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // The exact runtime class must match, so an instance of a subclass never equals a plain
        // StandardAperture even with the same field values.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            final StandardAperture standardAperture = ((StandardAperture) other);
            result = ((this.firstElement == standardAperture.firstElement)&&(this.elementCount == standardAperture.elementCount));
        }
        return result;
    }

    @Override
    protected String getClassName() {
        return "StandardAperture";
    }

}
