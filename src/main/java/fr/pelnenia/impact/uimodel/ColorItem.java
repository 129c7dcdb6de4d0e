/*
 * Color value with four int channels (red, green, blue, alpha), bound as XML elements in that
 * order. Each setter passes through the change hooks, which can veto an update or observe it.
 * buildState packs the four channels into a ColorItemState, and deepEquals compares them one by
 * one after the parent's check.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.ColorItemState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for colorItem complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "colorItem", propOrder = {
    "red",
    "green",
    "blue",
    "alpha"
})
public class ColorItem
    extends Pojo
{

    // The channels are plain ints. No setter here limits their range, so any int, including a
    // negative one, is stored as given.
    protected int red;
    protected int green;
    protected int blue;
    protected int alpha;
    public final static String PN_RED = "red";
    public final static String PN_GREEN = "green";
    public final static String PN_BLUE = "blue";
    public final static String PN_ALPHA = "alpha";

    /**
     * Gets the value of the red property.
     * 
     */
    public int getRed() {
        return red;
    }

    /**
     * Sets the value of the red property.
     * 
     */
    public void setRed(int value) {
        // The int is boxed for the hooks. A false result from doBeforeModelDataChange leaves red
        // unchanged and skips the after-hook.
        Object _dataOld = this.red;
        Object _dataNew = value;
        if (this.doBeforeModelDataChange(PN_RED, _dataOld, _dataNew, null)) {
            this.red = value;
            this.doAfterModelDataChange(PN_RED, _dataOld, _dataNew, null);
        }
    }

    /**
     * Gets the value of the green property.
     * 
     */
    public int getGreen() {
        return green;
    }

    /**
     * Sets the value of the green property.
     * 
     */
    public void setGreen(int value) {
        Object _dataOld = this.green;
        Object _dataNew = value;
        if (this.doBeforeModelDataChange(PN_GREEN, _dataOld, _dataNew, null)) {
            this.green = value;
            this.doAfterModelDataChange(PN_GREEN, _dataOld, _dataNew, null);
        }
    }

    /**
     * Gets the value of the blue property.
     * 
     */
    public int getBlue() {
        return blue;
    }

    /**
     * Sets the value of the blue property.
     * 
     */
    public void setBlue(int value) {
        Object _dataOld = this.blue;
        Object _dataNew = value;
        if (this.doBeforeModelDataChange(PN_BLUE, _dataOld, _dataNew, null)) {
            this.blue = value;
            this.doAfterModelDataChange(PN_BLUE, _dataOld, _dataNew, null);
        }
    }

    /**
     * Gets the value of the alpha property.
     * 
     */
    public int getAlpha() {
        return alpha;
    }

    /**
     * Sets the value of the alpha property.
     * 
     */
    public void setAlpha(int value) {
        Object _dataOld = this.alpha;
        Object _dataNew = value;
        if (this.doBeforeModelDataChange(PN_ALPHA, _dataOld, _dataNew, null)) {
            this.alpha = value;
            this.doAfterModelDataChange(PN_ALPHA, _dataOld, _dataNew, null);
        }
    }

    // The state is built from the current channel values at the moment of the call.
    @Override
    protected ColorItemState buildState() {
        int redState = this.red;
        int greenState = this.green;
        int blueState = this.blue;
        int alphaState = this.alpha;
        // The arguments go in constructor order red, green, blue, alpha, so swapping two would
        // silently swap channels in the snapshot.
        return new ColorItemState(redState, greenState, blueState, alphaState);
    }

    @Override
    public ColorItemState getState() {
        return ((ColorItemState) super.getState());
    }

    /**
     * 
     * @return
     *     a deep clone of this object
     */
    @Override
    public ColorItem deepClone() {
        return (ColorItem) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other!= null)&&(getClass() == other.getClass())) {
            boolean result = super.deepEquals(other);
            if (result != false) {
                ColorItem o = ((ColorItem) other);
                // Two items are equal only if all four channels match exactly. For example,
                // (255,0,0,255) and (255,0,0,254) differ on alpha alone.
                result = ((((this.red == o.red)&&(this.green == o.green))&&(this.blue == o.blue))&&(this.alpha == o.alpha));
            }
            return result;
        } else {
            return false;
        }
    }

    // Returns the fixed type name "ColorItem".
    protected String getClassName() {
        return "ColorItem";
    }

}
