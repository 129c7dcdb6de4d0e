/*
 * Holds a weld zone's width and type as a model object whose two setters send every change through
 * the inherited before and after change hooks, keyed by the PN_ name constants. buildState copies
 * both fields into an immutable HazState, which getState returns. deepClone and deepEquals narrow
 * or extend the inherited versions to this class.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.HazState;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Heat affected zone of a weld: width and type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "haz", propOrder = {
    "width",
    "hazType"
})
public class Haz
    extends Pojo
{

    protected double width;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumHazType hazType;

    public static final String PN_WIDTH = "width";
    public static final String PN_HAZTYPE = "hazType";

    public double getWidth() {
        return width;
    }

    // The double is boxed into oldValue and newValue so the hooks receive objects. The field is
    // written, and the after hook called, only when the before hook returns true.
    public void setWidth(double value) {
        Object oldValue = this.width;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_WIDTH, oldValue, newValue, null)) {
            this.width = value;
            doAfterModelDataChange(PN_WIDTH, oldValue, newValue, null);
        }
    }

    public EnumHazType getHazType() {
        return hazType;
    }

    public void setHazType(EnumHazType value) {
        Object oldValue = this.hazType;
        Object newValue = value;
        // Same rule as setWidth: a false return from the before hook leaves hazType unchanged and
        // skips the after hook.
        if (doBeforeModelDataChange(PN_HAZTYPE, oldValue, newValue, null)) {
            this.hazType = value;
            doAfterModelDataChange(PN_HAZTYPE, oldValue, newValue, null);
        }
    }

    @Override
    protected HazState buildState() {
        double widthState = this.width;
        EnumHazType hazTypeState = this.hazType;
        return new HazState(widthState, hazTypeState);
    }

    @Override
    public HazState getState() {
        return (HazState) super.getState();
    }

    @Override
    public Haz deepClone() {
        return (Haz) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null) || (this.getClass() != other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            final Haz _other = (Haz) other;
            // Width is compared with ==, so a NaN width never matches, while 0.0 and -0.0 do.
            result = (this.width == _other.width)
                && deepEquals(this.hazType, _other.hazType);
        }
        return result;
    }

    @Override
    protected String getClassName() {
        return "Haz";
    }
}
