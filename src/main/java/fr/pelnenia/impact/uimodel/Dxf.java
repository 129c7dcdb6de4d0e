package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.DxfState;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * DXF profile attached to a specimen: its file name and description.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dxf", propOrder = {
    "name",
    "description"
})
public class Dxf
    extends Pojo
{

    // Both strings are required elements in the schema, though the setters accept null.
    @XmlElement(required = true)
    protected String name;
    @XmlElement(required = true)
    protected String description;

    public static final String PN_NAME = "name";
    public static final String PN_DESCRIPTION = "description";

    public String getName() {
        return name;
    }

    public void setName(String value) {
        Object oldValue = this.name;
        Object newValue = value;
        // Assigned, with the after hook, only when the before hook accepts the change.
        if (doBeforeModelDataChange(PN_NAME, oldValue, newValue, null)) {
            this.name = value;
            doAfterModelDataChange(PN_NAME, oldValue, newValue, null);
        }
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        Object oldValue = this.description;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DESCRIPTION, oldValue, newValue, null)) {
            this.description = value;
            doAfterModelDataChange(PN_DESCRIPTION, oldValue, newValue, null);
        }
    }

    @Override
    protected DxfState buildState() {
        // The state holds the same String references. Strings are immutable, so later setter calls
        // do not alter it.
        String nameState = this.name;
        String descriptionState = this.description;
        return new DxfState(nameState, descriptionState);
    }

    @Override
    public DxfState getState() {
        return (DxfState) super.getState();
    }

    @Override
    public Dxf deepClone() {
        return (Dxf) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null) || (this.getClass() != other.getClass())) {
            return false;
        }
        // Pojo's comparison runs first; the fields are compared only when it succeeds.
        boolean result = super.deepEquals(other);
        if (result) {
            final Dxf _other = (Dxf) other;
            // Both strings go through the deepEquals helper rather than ==.
            result = deepEquals(this.name, _other.name)
                && deepEquals(this.description, _other.description);
        }
        return result;
    }

    @Override
    protected String getClassName() {
        return "Dxf";
    }
}
