/*
 * Pairs two integer identifiers with two ColorMap objects as an observable, JAXB-bound model
 * object. Setters gate every write through doBeforeModelDataChange and report it through
 * doAfterModelDataChange. buildState turns the ids and the states of both color maps into a
 * GatePaletteState. deepClone and deepEquals go into the color maps rather than stopping at their
 * references.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.ColorMapState;
import fr.pelnenia.impact.uimodel.state.GatePaletteState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType( name = "gatePalette", propOrder = { "salvoId", "gateId", "tofColorMap", "depthColorMap" } )
@XmlAccessorType( value = XmlAccessType.FIELD )
public class GatePalette
    extends Pojo
{

    protected int salvoId;
    protected int gateId;

    // Marked required in the XML binding. buildState also needs both color maps non-null, since it
    // calls getState on each directly.
    @XmlElement( required = true )
    protected ColorMap tofColorMap;

    @XmlElement( required = true )
    protected ColorMap depthColorMap;

    // Names used as the property key in the change hooks, matching the field names.
    public static final String PN_SALVOID = "salvoId";
    public static final String PN_GATEID = "gateId";
    public static final String PN_TOFCOLORMAP = "tofColorMap";
    public static final String PN_DEPTHCOLORMAP = "depthColorMap";

    /**
     * Gets the value of the salvoId property.
     * 
     */
    public int getSalvoId() {
        return salvoId;
    }

    /**
     * Sets the value of the salvoId property.
     * 
     */
    public void setSalvoId(int value) {
        Object oldValue = this.salvoId;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SALVOID, oldValue, newValue, null)) {
            this.salvoId = value;
            doAfterModelDataChange(PN_SALVOID, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the gateId property.
     * 
     */
    public int getGateId() {
        return gateId;
    }

    /**
     * Sets the value of the gateId property.
     * 
     */
    public void setGateId(int value) {
        Object oldValue = this.gateId;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_GATEID, oldValue, newValue, null)) {
            this.gateId = value;
            doAfterModelDataChange(PN_GATEID, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the tofColorMap property.
     * 
     * @return
     *     possible object is
     *     {@link ColorMap }
     *     
     */
    public ColorMap getTofColorMap() {
        return tofColorMap;
    }

    /**
     * Sets the value of the tofColorMap property.
     * 
     * @param value
     *     allowed object is
     *     {@link ColorMap }
     *     
     */
    public void setTofColorMap(ColorMap value) {
        // null is not checked here, and any veto comes only from doBeforeModelDataChange.
        // buildState still needs a non-null map.
        Object oldValue = this.tofColorMap;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TOFCOLORMAP, oldValue, newValue, null)) {
            this.tofColorMap = value;
            doAfterModelDataChange(PN_TOFCOLORMAP, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the depthColorMap property.
     * 
     * @return
     *     possible object is
     *     {@link ColorMap }
     *     
     */
    public ColorMap getDepthColorMap() {
        return depthColorMap;
    }

    /**
     * Sets the value of the depthColorMap property.
     * 
     * @param value
     *     allowed object is
     *     {@link ColorMap }
     *     
     */
    public void setDepthColorMap(ColorMap value) {
        Object oldValue = this.depthColorMap;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DEPTHCOLORMAP, oldValue, newValue, null)) {
            this.depthColorMap = value;
            doAfterModelDataChange(PN_DEPTHCOLORMAP, oldValue, newValue, null);
        }
    }

    protected GatePaletteState buildState() {
        int salvoIdState = salvoId;
        int gateIdState = gateId;
        // Child states come from each map's own getState, so the palette state nests the color map
        // states rather than the ColorMap objects.
        ColorMapState tofColorMapState = tofColorMap.getState();
        ColorMapState depthColorMapState = depthColorMap.getState();
        return new GatePaletteState(salvoIdState, gateIdState, tofColorMapState, depthColorMapState);
    }

    public GatePaletteState getState() {
        return ((GatePaletteState) super.getState());
    }

    // After the inherited clone, each non-null color map on the copy is replaced by that map's
    // deepClone, called with the copy as argument. A null map stays as the inherited clone left
    // it.
    public GatePalette deepClone() {
        GatePalette result = ((GatePalette) super.deepClone());
        if (this.tofColorMap!= null) {
            result.tofColorMap = ((ColorMap) this.tofColorMap.deepClone(result));
        }
        if (this.depthColorMap!= null) {
            result.depthColorMap = ((ColorMap) this.depthColorMap.deepClone(result));
        }
        return result;
    }

    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Exact class match required; a subclass instance never equals a GatePalette.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            GatePalette gatePalette = ((GatePalette) other);
            // The two ids are compared first with ==, then each color map through the inherited
            // two-argument deepEquals. The && chain stops at the first mismatch, so with salvoId 3
            // against 4 no color map is compared.
            result = ((((this.salvoId == gatePalette.salvoId)&&(this.gateId == gatePalette.gateId))&&deepEquals(this.tofColorMap, gatePalette.tofColorMap))&&deepEquals(this.depthColorMap, gatePalette.depthColorMap));
        }
        return result;
    }

    protected String getClassName() {
        return "GatePalette";
    }

}
