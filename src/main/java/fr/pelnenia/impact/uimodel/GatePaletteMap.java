package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.GatePaletteMapState;
import fr.pelnenia.impact.uimodel.state.GatePaletteState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * There is no setter for the list, so the getter's live reference is the only way callers change
 * the entries.
 */
@XmlType( name = "gatePaletteMap", propOrder = { "gatePalette" } )
@XmlAccessorType( value = XmlAccessType.FIELD )
public class GatePaletteMap
    extends Pojo
{

    protected List<GatePalette> gatePalette;

    public static final String PN_GATEPALETTE = "gatePalette";

    public GatePaletteMap() {
        // The list is created and linked to this map at construction, so items added through it
        // know their owner.
        this.gatePalette = new ObservableListImpact();
        if (this.gatePalette!= null) {
            ((ObservableListImpact) this.gatePalette).initParent(this);
        }
    }

    /**
     * Gets the value of the gatePalette property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the gatePalette property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getGatePalette().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link GatePalette }
     * 
     * 
     */
    public List<GatePalette> getGatePalette() {
        // Reached only if the field was cleared, for example by unmarshalling; the replacement
        // list is not given a parent.
        if (gatePalette == null) {
            gatePalette = new ObservableListImpact();
        }
        return gatePalette;
    }

    protected GatePaletteMapState buildState() {
        // Relies on the field being an ObservableListImpact; a null or other list type would fail
        // here.
        List<GatePaletteState> gatePaletteState = ((ObservableListImpact) gatePalette).getState();
        return new GatePaletteMapState(gatePaletteState);
    }

    public GatePaletteMapState getState() {
        return ((GatePaletteMapState) super.getState());
    }

    public GatePaletteMap deepClone() {
        GatePaletteMap result = ((GatePaletteMap) super.deepClone());
        // The copied list is reparented to result so the cloned palettes do not point back at this
        // map.
        if (this.gatePalette!= null) {
            result.gatePalette = ((ObservableListImpact) this.gatePalette).deepClone(result);
        }
        return result;
    }

    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            GatePaletteMap gatePaletteMap = ((GatePaletteMap) other);
            // Order matters: two maps holding the same palettes in a different order are not
            // equal.
            result = deepEquals(this.gatePalette, gatePaletteMap.gatePalette);
        }
        return result;
    }

    protected String getClassName() {
        return "GatePaletteMap";
    }

}
