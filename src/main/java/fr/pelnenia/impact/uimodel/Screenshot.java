/*
 * Describes a screenshot entry by id, name and visibility flag, bound to XML with id and name as
 * required elements. Each setter asks the inherited before-hook for permission, stores the value
 * only if allowed, then calls the after-hook. buildState, deepClone and deepEquals extend the Pojo
 * versions with these three fields.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.ScreenshotState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "screenshot", propOrder = {
    "id",
    "name",
    "visible"
})
public class Screenshot extends Pojo {

    @XmlElement(required = true)
    protected String id;
    @XmlElement(required = true)
    protected String name;
    protected boolean visible;
    // Property names passed to the change hooks; they equal the field names and the propOrder
    // entries.
    public static final String PN_ID = "id";
    public static final String PN_NAME = "name";
    public static final String PN_VISIBLE = "visible";

    public String getId() {
        return id;
    }

    public void setId(String value) {
        Object oldValue = this.id;
        Object newValue = value;
        // A false result vetoes the change, so id stays as it was and no after-change call
        // follows; null is passed to the hooks like any other value.
        boolean mustContinue = doBeforeModelDataChange(PN_ID, oldValue, newValue, null);
        if (mustContinue) {
            this.id = value;
            doAfterModelDataChange(PN_ID, oldValue, newValue, null);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        Object oldValue = this.name;
        Object newValue = value;
        boolean mustContinue = doBeforeModelDataChange(PN_NAME, oldValue, newValue, null);
        if (mustContinue) {
            this.name = value;
            doAfterModelDataChange(PN_NAME, oldValue, newValue, null);
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean value) {
        Object oldValue = this.visible;
        Object newValue = value;
        boolean mustContinue = doBeforeModelDataChange(PN_VISIBLE, oldValue, newValue, null);
        if (mustContinue) {
            this.visible = value;
            doAfterModelDataChange(PN_VISIBLE, oldValue, newValue, null);
        }
    }

    @Override
    protected ScreenshotState buildState() {
        String idState = this.id;
        String nameState = this.name;
        boolean visibleState = this.visible;
        return new ScreenshotState(idState, nameState, visibleState);
    }

    @Override
    public ScreenshotState getState() {
        return (ScreenshotState) super.getState();
    }

    @Override
    public Screenshot deepClone() {
        Screenshot result = (Screenshot) super.deepClone();
        // Strings are immutable, so copying the reference gives the clone its own value; a null id
        // or name leaves the clone's field as the inherited copy set it.
        if (id!= null) {
            result.id = id;
        }
        if (name!= null) {
            result.name = name;
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Comparing exact runtime classes means a subclass instance never equals a plain
        // Screenshot, even when every field matches.
        if ((other == null) || (this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            Screenshot screenshot = ((Screenshot) other);
            // The two strings go through the inherited deepEquals helper while the boolean uses
            // ==; evaluation stops at the first mismatch.
            result = ((deepEquals(this.id, screenshot.id)&&deepEquals(this.name, screenshot.name))&&(this.visible == screenshot.visible));
        }
        return result;
    }

    protected String getClassName() {
        return "Screenshot";
    }

}
