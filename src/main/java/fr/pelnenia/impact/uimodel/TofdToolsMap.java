package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.TofdToolsMapState;
import fr.pelnenia.impact.uimodel.state.TofdToolsState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for tofdToolsMap complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tofdToolsMap", propOrder = {
        "tofdTools"
})
public class TofdToolsMap extends Pojo {

    // Declared as List, but buildState and deepClone cast it to ObservableListImpact. Any other
    // List implementation stored here would throw ClassCastException there.
    protected List<TofdTools> tofdTools;

    // Creates the list already tied to this object as parent, so changes to its items are linked
    // to this map.
    public TofdToolsMap() {
        super();
        this.tofdTools = new ObservableListImpact();
        // Right after the assignment this check is always true.
        if (this.tofdTools != null) {
            ((ObservableListImpact) this.tofdTools).initParent(this);
        }
    }

    /**
     * Gets the value of the tofdTools property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
     * the tofdTools property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     *    getTofdTools().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link TofdTools }
     *
     *
     */
    public List<TofdTools> getTofdTools() {
        // Recreates an empty list when the field has become null. Unlike the constructor, this
        // path does not call initParent.
        if (tofdTools == null) {
            tofdTools = new ObservableListImpact();
        }
        return this.tofdTools;
    }

    // The state is taken from the list as a whole, so element states come in list order.
    @Override
    protected TofdToolsMapState buildState() {
        // Casting to ObservableListImpact requires the field to hold that type. A null field
        // throws NullPointerException.
        List<TofdToolsState> tofdToolsState = ((ObservableListImpact) this.tofdTools).getState();
        return new TofdToolsMapState(tofdToolsState);
    }

    @Override
    public TofdToolsMapState getState() {
        return (TofdToolsMapState) super.getState();
    }

    // The list is cloned with the new map as parent, so the clone does not share the original's
    // list.
    @Override
    public TofdToolsMap deepClone() {
        TofdToolsMap result = (TofdToolsMap) super.deepClone();
        if (this.tofdTools != null) {
            result.tofdTools = ((ObservableListImpact) this.tofdTools).deepClone(result);
        }
        return result;
    }

    // List equality is delegated to the inherited deepEquals helper after the exact-class check.
    @Override
    public boolean deepEquals(Object other) {
        if (other == this)
            return true;
        if ((other == null) || (this.getClass() != other.getClass()))
            return false;
        boolean result = super.deepEquals(other);
        if (result) {
            TofdToolsMap tofdToolsMap = (TofdToolsMap) other;
            result = this.deepEquals(this.tofdTools, tofdToolsMap.tofdTools);
        }
        return result;
    }

    // Returns a literal name rather than one derived from the class.
    protected String getClassName() {
        return "TofdToolsMap";
    }

    /**
     * Generated property names.
     */
    public static final String PN_TOFDTOOLS = "tofdTools";

}
