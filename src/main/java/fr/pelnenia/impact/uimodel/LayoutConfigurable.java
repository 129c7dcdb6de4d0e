/*
 * Adds an enumerated type to a layout. Its buildState rebuilds the name and scan states itself
 * instead of calling the Layout version, and deepClone and deepEquals add the type on top of the
 * inherited handling of name and scans.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.uimodel.state.LayoutConfigurableState;
import fr.pelnenia.impact.uimodel.state.ScanState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "layoutConfigurable", propOrder = {
    "type"
})
public class LayoutConfigurable
    extends Layout
{

    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumLayoutConfigurableType type;
    public static final String PN_TYPE = "type";

    public EnumLayoutConfigurableType getType() {
        return type;
    }

    // Same hook protocol as the other setters: the type changes, and the after-hook fires, only
    // when the before-hook returns true.
    public void setType(EnumLayoutConfigurableType value) {
        Object oldValue = this.type;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TYPE, oldValue, newValue, null)) {
            this.type = value;
            doAfterModelDataChange(PN_TYPE, oldValue, newValue, null);
        }
    }

    // The constructor takes name, scans and then type, even though type is read first here; the
    // argument order has to match the state class.
    @Override
    protected LayoutConfigurableState buildState() {
        EnumLayoutConfigurableType typeState = type;
        String nomState = nom;
        List<ScanState> scansState = ((ObservableListImpact<Scan> ) scans).getState();
        return new LayoutConfigurableState(nomState, scansState, typeState);
    }

    @Override
    public LayoutConfigurableState getState() {
        return ((LayoutConfigurableState) super.getState());
    }

    @Override
    public LayoutConfigurable deepClone() {
        LayoutConfigurable result = ((LayoutConfigurable) super.deepClone());
        // The enum constant is shared with the clone; a null type leaves the value the inherited
        // clone already set.
        if (type!= null) {
            result.type = this.type;
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        // Layout.deepEquals repeats the class check and compares name and scans, so type is
        // compared only after those match.
        boolean result = super.deepEquals(other);
        if (result) {
            LayoutConfigurable layoutConfigurable = ((LayoutConfigurable) other);
            result = (result&&deepEquals(this.type, layoutConfigurable.type));
        }
        return result;
    }

    @Override
    protected String getClassName() {
        return "LayoutConfigurable";
    }

}
