package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.BatteriesInfoState;
import fr.pelnenia.impact.uimodel.state.DateTimeInfoState;
import fr.pelnenia.impact.uimodel.state.HardwareInfoState;
import fr.pelnenia.impact.uimodel.state.ScreenInfoState;
import fr.pelnenia.impact.uimodel.state.TemperatureInfoState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for hardwareInfo complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="hardwareInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}batteriesInfo"/>
 *         &lt;element ref="{}temperatureInfo"/>
 *         &lt;element ref="{}screenInfo"/>
 *         &lt;element ref="{}dateTimeInfo"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hardwareInfo", propOrder = {
    "batteriesInfo",
    "temperatureInfo",
    "screenInfo",
    "dateTimeInfo"
})
public class HardwareInfo extends Pojo {

    // The four elements are declared required, so JAXB validation against the schema rejects a
    // document missing any of them, but an instance built in code starts with all four null.
    @XmlElement(required = true)
    protected BatteriesInfo batteriesInfo;
    @XmlElement(required = true)
    protected TemperatureInfo temperatureInfo;
    @XmlElement(required = true)
    protected ScreenInfo screenInfo;
    @XmlElement(required = true)
    protected DateTimeInfo dateTimeInfo;
    // These names are passed to the change hooks and must match the field names, since listeners
    // identify the changed property by this string.
    public static final String PN_BATTERIESINFO = "batteriesInfo";
    public static final String PN_TEMPERATUREINFO = "temperatureInfo";
    public static final String PN_SCREENINFO = "screenInfo";
    public static final String PN_DATETIMEINFO = "dateTimeInfo";

    /**
     * Gets the value of the batteriesInfo property.
     * 
     * @return
     *     possible object is
     *     {@link BatteriesInfo }
     *     
     */
    public BatteriesInfo getBatteriesInfo() {
        return batteriesInfo;
    }

    /**
     * Sets the value of the batteriesInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link BatteriesInfo }
     *     
     */
    public void setBatteriesInfo(BatteriesInfo value) {
        // Every setter follows the same pattern: the before-hook may veto the change, and only an
        // accepted change is stored and then reported with the same old and new values.
        Object oldValue = this.batteriesInfo;
        Object newValue = value;
        // When doBeforeModelDataChange returns false the field keeps its old value and no
        // after-change notification is sent.
        if (doBeforeModelDataChange(PN_BATTERIESINFO, oldValue, newValue, null)) {
            this.batteriesInfo = value;
            doAfterModelDataChange(PN_BATTERIESINFO, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the temperatureInfo property.
     * 
     * @return
     *     possible object is
     *     {@link TemperatureInfo }
     *     
     */
    public TemperatureInfo getTemperatureInfo() {
        return temperatureInfo;
    }

    /**
     * Sets the value of the temperatureInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link TemperatureInfo }
     *     
     */
    public void setTemperatureInfo(TemperatureInfo value) {
        Object oldValue = this.temperatureInfo;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TEMPERATUREINFO, oldValue, newValue, null)) {
            this.temperatureInfo = value;
            doAfterModelDataChange(PN_TEMPERATUREINFO, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the screenInfo property.
     * 
     * @return
     *     possible object is
     *     {@link ScreenInfo }
     *     
     */
    public ScreenInfo getScreenInfo() {
        return screenInfo;
    }

    /**
     * Sets the value of the screenInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link ScreenInfo }
     *     
     */
    public void setScreenInfo(ScreenInfo value) {
        Object oldValue = this.screenInfo;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SCREENINFO, oldValue, newValue, null)) {
            this.screenInfo = value;
            doAfterModelDataChange(PN_SCREENINFO, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the dateTimeInfo property.
     * 
     * @return
     *     possible object is
     *     {@link DateTimeInfo }
     *     
     */
    public DateTimeInfo getDateTimeInfo() {
        return dateTimeInfo;
    }

    /**
     * Sets the value of the dateTimeInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link DateTimeInfo }
     *     
     */
    public void setDateTimeInfo(DateTimeInfo value) {
        Object oldValue = this.dateTimeInfo;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DATETIMEINFO, oldValue, newValue, null)) {
            this.dateTimeInfo = value;
            doAfterModelDataChange(PN_DATETIMEINFO, oldValue, newValue, null);
        }
    }

    // Builds the state from each child's state, so it throws NullPointerException if any of the
    // four children is still null.
    @Override
    protected HardwareInfoState buildState() {
        final BatteriesInfoState batteriesInfoState = batteriesInfo.getState();
        final TemperatureInfoState temperatureInfoState = temperatureInfo.getState();
        final ScreenInfoState screenInfoState = screenInfo.getState();
        final DateTimeInfoState dateTimeInfoState = dateTimeInfo.getState();
        return new HardwareInfoState(batteriesInfoState, temperatureInfoState, screenInfoState, dateTimeInfoState);
    }

    @Override
    public HardwareInfoState getState() {
        // The cast holds because buildState in this class returns a HardwareInfoState.
        return (HardwareInfoState) super.getState();
    }

    @Override
    public HardwareInfo deepClone() {
        // The copy from super.deepClone is then given its own deep copy of each child, with the
        // clone as the new parent; null children stay null.
        HardwareInfo result = (HardwareInfo) super.deepClone();
        if (this.batteriesInfo!= null) {
            result.batteriesInfo = (BatteriesInfo) this.batteriesInfo.deepClone(result);
        }
        if (this.temperatureInfo!= null) {
            result.temperatureInfo = (TemperatureInfo) this.temperatureInfo.deepClone(result);
        }
        if (this.screenInfo!= null) {
            result.screenInfo = (ScreenInfo) this.screenInfo.deepClone(result);
        }
        if (this.dateTimeInfo!= null) {
            result.dateTimeInfo = (DateTimeInfo) this.dateTimeInfo.deepClone(result);
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        // Two objects are equal here only when they have the same runtime class, the inherited
        // state is equal and all four children are deep-equal in turn.
        if (other == this) {
            return true;
        } else {
            if ((other!= null)&&(getClass() == other.getClass())) {
                boolean result = super.deepEquals(other);
                if (result) {
                    final HardwareInfo hardwareInfo = ((HardwareInfo) other);
                    result = (deepEquals(this.batteriesInfo, hardwareInfo.batteriesInfo)&&deepEquals(this.temperatureInfo, hardwareInfo.temperatureInfo)&&deepEquals(this.screenInfo, hardwareInfo.screenInfo)&&deepEquals(this.dateTimeInfo, hardwareInfo.dateTimeInfo));
                }
                return result;
            } else {
                return false;
            }
        }
    }

    @Override
    protected String getClassName() {
        // Returned as a literal, so renaming the class does not change it.
        return "HardwareInfo";
    }

}
