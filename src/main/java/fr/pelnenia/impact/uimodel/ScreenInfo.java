/*
 * Holds one integer backlight level as an XML-bound model object. Its setter routes every change
 * through the inherited before/after change hooks, and its snapshot, copy and comparison methods
 * extend the inherited Pojo versions with this single field.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.ScreenInfoState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access, JAXB reads and writes backlightlevel directly, so unmarshalling does not go
 * through setBacklightlevel or its hooks.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "screenInfo", propOrder = {
    "backlightlevel"
})
public class ScreenInfo extends Pojo {

    protected int backlightlevel;
    public static final String PN_BACKLIGHTLEVEL = "backlightlevel";

    public int getBacklightlevel() {
        return backlightlevel;
    }

    public void setBacklightlevel(int value) {
        Object oldValue = this.backlightlevel;
        Object newValue = value;
        // The int is boxed to Integer for the hooks; when the before-hook returns false, the field
        // keeps its old value and the after-hook is not called.
        boolean mustContinue = doBeforeModelDataChange(PN_BACKLIGHTLEVEL, oldValue, newValue, null);
        if (mustContinue) {
            this.backlightlevel = value;
            doAfterModelDataChange(PN_BACKLIGHTLEVEL, oldValue, newValue, null);
        }
    }

    @Override
    protected ScreenInfoState buildState() {
        int backlightlevelState = this.backlightlevel;
        return new ScreenInfoState(backlightlevelState);
    }

    @Override
    public ScreenInfoState getState() {
        return (ScreenInfoState) super.getState();
    }

    @Override
    public ScreenInfo deepClone() {
        return (ScreenInfo) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null) || (this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            ScreenInfo screenInfo = ((ScreenInfo) other);
            result = (this.backlightlevel == screenInfo.backlightlevel);
        }
        return result;
    }

    protected String getClassName() {
        return "ScreenInfo";
    }

}
