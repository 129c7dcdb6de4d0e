package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.ColorItemState;
import fr.pelnenia.impact.uimodel.state.ColorMapState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for colorMap complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "colorMap", propOrder = {
    "colorMode",
    "min",
    "max",
    "key",
    "belowMinColor",
    "colorItems",
    "aboveMaxColor",
    "positions",
    "enumApplyPalette",
    "overlayColor"
})
public class ColorMap
    extends Pojo
{

    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumColorMode colorMode;
    protected double min;
    protected double max;
    @XmlElement(required = true)
    protected String key;
    @XmlElement(required = true)
    protected ColorItem belowMinColor;
    // Both lists start as ObservableListImpact because buildState, deepClone and the constructor
    // cast them to that type; assigning a plain List would break all three.
    protected List<ColorItem> colorItems = new ObservableListImpact();
    @XmlElement(required = true)
    protected ColorItem aboveMaxColor;
    // type = Double.class tells JAXB what type the list elements have, which it cannot work out
    // from the field alone.
    @XmlElement(type = Double.class)
    protected List<Double> positions = new ObservableListImpact();
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumApplyPalette enumApplyPalette;
    protected int overlayColor;
    public final static String PN_COLORMODE = "colorMode";
    public final static String PN_MIN = "min";
    public final static String PN_MAX = "max";
    public final static String PN_KEY = "key";
    public final static String PN_BELOWMINCOLOR = "belowMinColor";
    public final static String PN_COLORITEMS = "colorItems";
    public final static String PN_ABOVEMAXCOLOR = "aboveMaxColor";
    public final static String PN_POSITIONS = "positions";
    public final static String PN_ENUMAPPLYPALETTE = "enumApplyPalette";
    public final static String PN_OVERLAYCOLOR = "overlayColor";

    // Each list is linked to this ColorMap as its parent so that changes made through the live
    // list reach the owner's change handling.
    public ColorMap() {
        if (this.colorItems != null) {
            ((ObservableListImpact) this.colorItems).initParent(this);
        }
        if (this.positions != null) {
            ((ObservableListImpact) this.positions).initParent(this);
        }
    }

    /**
     * Gets the value of the colorMode property.
     * 
     * @return
     *     possible object is
     *     {@link EnumColorMode }
     *     
     */
    public EnumColorMode getColorMode() {
        return colorMode;
    }

    /**
     * Sets the value of the colorMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumColorMode }
     *     
     */
    public void setColorMode(EnumColorMode value) {
        Object _dataOld = this.colorMode;
        Object _dataNew = value;
        if (this.doBeforeModelDataChange(PN_COLORMODE, _dataOld, _dataNew, null)) {
            this.colorMode = value;
            this.doAfterModelDataChange(PN_COLORMODE, _dataOld, _dataNew, null);
        }
    }

    /**
     * Gets the value of the min property.
     * 
     */
    public double getMin() {
        return min;
    }

    /**
     * Sets the value of the min property.
     * 
     */
    public void setMin(double value) {
        // Setting min and max does not check that min <= max; callers must keep the range
        // consistent.
        Object _dataOld = this.min;
        Object _dataNew = value;
        if (this.doBeforeModelDataChange(PN_MIN, _dataOld, _dataNew, null)) {
            this.min = value;
            this.doAfterModelDataChange(PN_MIN, _dataOld, _dataNew, null);
        }
    }

    /**
     * Gets the value of the max property.
     * 
     */
    public double getMax() {
        return max;
    }

    /**
     * Sets the value of the max property.
     * 
     */
    public void setMax(double value) {
        Object _dataOld = this.max;
        Object _dataNew = value;
        if (this.doBeforeModelDataChange(PN_MAX, _dataOld, _dataNew, null)) {
            this.max = value;
            this.doAfterModelDataChange(PN_MAX, _dataOld, _dataNew, null);
        }
    }

    /**
     * Gets the value of the key property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKey() {
        return key;
    }

    /**
     * Sets the value of the key property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKey(String value) {
        Object _dataOld = this.key;
        Object _dataNew = value;
        if (this.doBeforeModelDataChange(PN_KEY, _dataOld, _dataNew, null)) {
            this.key = value;
            this.doAfterModelDataChange(PN_KEY, _dataOld, _dataNew, null);
        }
    }

    /**
     * Gets the value of the belowMinColor property.
     * 
     * @return
     *     possible object is
     *     {@link ColorItem }
     *     
     */
    public ColorItem getBelowMinColor() {
        return belowMinColor;
    }

    /**
     * Sets the value of the belowMinColor property.
     * 
     * @param value
     *     allowed object is
     *     {@link ColorItem }
     *     
     */
    public void setBelowMinColor(ColorItem value) {
        Object _dataOld = this.belowMinColor;
        Object _dataNew = value;
        if (this.doBeforeModelDataChange(PN_BELOWMINCOLOR, _dataOld, _dataNew, null)) {
            this.belowMinColor = value;
            this.doAfterModelDataChange(PN_BELOWMINCOLOR, _dataOld, _dataNew, null);
        }
    }

    /**
     * Gets the value of the colorItems property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the colorItems property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getColorItems().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ColorItem }
     * 
     * 
     */
    public List<ColorItem> getColorItems() {
        // Lazy re-creation covers a null list, but the new list is not given initParent, so
        // changes made through it are not linked to this map.
        if (colorItems == null) {
            colorItems = new ObservableListImpact();
        }
        return this.colorItems;
    }

    /**
     * Gets the value of the aboveMaxColor property.
     * 
     * @return
     *     possible object is
     *     {@link ColorItem }
     *     
     */
    public ColorItem getAboveMaxColor() {
        return aboveMaxColor;
    }

    /**
     * Sets the value of the aboveMaxColor property.
     * 
     * @param value
     *     allowed object is
     *     {@link ColorItem }
     *     
     */
    public void setAboveMaxColor(ColorItem value) {
        Object _dataOld = this.aboveMaxColor;
        Object _dataNew = value;
        if (this.doBeforeModelDataChange(PN_ABOVEMAXCOLOR, _dataOld, _dataNew, null)) {
            this.aboveMaxColor = value;
            this.doAfterModelDataChange(PN_ABOVEMAXCOLOR, _dataOld, _dataNew, null);
        }
    }

    /**
     * Gets the value of the positions property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the positions property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getPositions().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Double }
     * 
     * 
     */
    public List<Double> getPositions() {
        if (positions == null) {
            positions = new ObservableListImpact();
        }
        return this.positions;
    }

    /**
     * Gets the value of the enumApplyPalette property.
     * 
     * @return
     *     possible object is
     *     {@link EnumApplyPalette }
     *     
     */
    public EnumApplyPalette getEnumApplyPalette() {
        return enumApplyPalette;
    }

    /**
     * Sets the value of the enumApplyPalette property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumApplyPalette }
     *     
     */
    public void setEnumApplyPalette(EnumApplyPalette value) {
        Object _dataOld = this.enumApplyPalette;
        Object _dataNew = value;
        if (this.doBeforeModelDataChange(PN_ENUMAPPLYPALETTE, _dataOld, _dataNew, null)) {
            this.enumApplyPalette = value;
            this.doAfterModelDataChange(PN_ENUMAPPLYPALETTE, _dataOld, _dataNew, null);
        }
    }

    /**
     * Gets the value of the overlayColor property.
     * 
     */
    public int getOverlayColor() {
        return overlayColor;
    }

    /**
     * Sets the value of the overlayColor property.
     * 
     */
    public void setOverlayColor(int value) {
        Object _dataOld = this.overlayColor;
        Object _dataNew = value;
        if (this.doBeforeModelDataChange(PN_OVERLAYCOLOR, _dataOld, _dataNew, null)) {
            this.overlayColor = value;
            this.doAfterModelDataChange(PN_OVERLAYCOLOR, _dataOld, _dataNew, null);
        }
    }

    // Throws NullPointerException if belowMinColor or aboveMaxColor is null, even though deepClone
    // and deepEquals tolerate null for both.
    @Override
    protected ColorMapState buildState() {
        EnumColorMode colorModeState = this.colorMode;
        double minState = this.min;
        double maxState = this.max;
        String keyState = this.key;
        ColorItemState belowMinColorState = this.belowMinColor.getState();
        // The colors and positions are snapshotted separately; the code does not keep the two
        // lists the same length.
        List<ColorItemState> colorItemsState = ((ObservableListImpact) this.colorItems).getState();
        ColorItemState aboveMaxColorState = this.aboveMaxColor.getState();
        List<Double> positionsState = ((ObservableListImpact) this.positions).getState();
        EnumApplyPalette enumApplyPaletteState = this.enumApplyPalette;
        int overlayColorState = this.overlayColor;
        return new ColorMapState(colorModeState, minState, maxState, keyState, belowMinColorState, colorItemsState, aboveMaxColorState, positionsState, enumApplyPaletteState, overlayColorState);
    }

    @Override
    public ColorMapState getState() {
        return ((ColorMapState) super.getState());
    }

    /**
     * 
     * @return
     *     a deep clone of this object
     */
    @Override
    public ColorMap deepClone() {
        ColorMap result = ((ColorMap) super.deepClone());
        if (this.colorMode!= null) {
            result.colorMode = this.colorMode;
        }
        if (this.key!= null) {
            result.key = this.key;
        }
        if (this.belowMinColor!= null) {
            // The nested colors and the lists are cloned with the clone as their new parent, so
            // they are not shared with the source map.
            result.belowMinColor = ((ColorItem) this.belowMinColor.deepClone(result));
        }
        if (this.colorItems!= null) {
            result.colorItems = ((ObservableListImpact) this.colorItems).deepClone(result);
        }
        if (this.aboveMaxColor!= null) {
            result.aboveMaxColor = ((ColorItem) this.aboveMaxColor.deepClone(result));
        }
        if (this.positions!= null) {
            result.positions = ((ObservableListImpact) this.positions).deepClone(result);
        }
        if (this.enumApplyPalette!= null) {
            result.enumApplyPalette = this.enumApplyPalette;
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other!= null)&&(getClass() == other.getClass())) {
            boolean result = super.deepEquals(other);
            if (result != false) {
                ColorMap o = ((ColorMap) other);
                // min and max are compared with ==, so NaN never equals itself, and 0.0 equals
                // -0.0.
                result = (deepEquals(this.colorMode, o.colorMode)&&(this.min == o.min)&&(this.max == o.max)&&deepEquals(this.key, o.key)&&deepEquals(this.belowMinColor, o.belowMinColor)&&deepEquals(this.colorItems, o.colorItems)&&deepEquals(this.aboveMaxColor, o.aboveMaxColor)&&deepEquals(this.positions, o.positions)&&deepEquals(this.enumApplyPalette, o.enumApplyPalette)&&(this.overlayColor == o.overlayColor));
            }
            return result;
        } else {
            return false;
        }
    }

    protected String getClassName() {
        return "ColorMap";
    }

}
