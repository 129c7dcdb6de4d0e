package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.SoundpathRangeState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for soundpathRange complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="soundpathRange"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="range"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="start" type="{http://www.w3.org/2001/XMLSchema}double"/&gt;
 *         &lt;element name="end" type="{http://www.w3.org/2001/XMLSchema}double"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "soundpathRange", propOrder = {
    "start",
    "end"
})
public class SoundpathRange
    extends Range
{

    // Both bounds are plain doubles; nothing here keeps start at or below end.
    protected double start;
    protected double end;
    
    public static final String PN_START = "start";
    public static final String PN_END = "end";

    /**
     * Gets the value of the start property.
     * 
     */
    public double getStart() {
        return start;
    }

    /**
     * Sets the value of the start property.
     * 
     */
    public void setStart(double value) {
        Object oldValue = this.start;
        Object newValue = value;
        if (doBeforeModelDataChange("start", oldValue, newValue, null)) {
            this.start = value;
            doAfterModelDataChange("start", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the end property.
     * 
     */
    public double getEnd() {
        return end;
    }

    /**
     * Sets the value of the end property.
     * 
     */
    public void setEnd(double value) {
        Object oldValue = this.end;
        Object newValue = value;
        if (doBeforeModelDataChange("end", oldValue, newValue, null)) {
            this.end = value;
            doAfterModelDataChange("end", oldValue, newValue, null);
        }
    }

    @Override
    protected SoundpathRangeState buildState() {
        // Only start and end go into the state; nothing from Range is included.
        double startState = this.start;
        double endState = this.end;
        return new SoundpathRangeState(startState, endState);
    }

    @Override
    public SoundpathRangeState getState() {
        return (SoundpathRangeState) super.getState();
    }

    @Override
    public SoundpathRange deepClone() {
        // Both fields are primitives, so the inherited clone already copies them and nothing more
        // is needed.
        return (SoundpathRange) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            SoundpathRange soundpathRange = ((SoundpathRange) other);
            // Exact == comparison: a range holding NaN is never equal to a copy of itself.
            result = ((this.start == soundpathRange.start)&&(this.end == soundpathRange.end));
        }
        return result;
    }

    @Override
    protected String getClassName() {
        return "SoundpathRange";
    }

}
