package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ColorMapState;
import fr.pelnenia.impact.uimodel.state.PreferencesState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Maps every field directly to XML, without using the getters or setters. propOrder fixes the
 * order of the elements on write. Every mapped field must appear in that list, and a renamed field
 * must be renamed there too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "preferences", propOrder = {
    "seuilGain",
    "precisionGain",
    "languageId",
    "timeMode",
    "theme",
    "wifi",
    "userName",
    "societyName",
    "placeName",
    "ampUnit",
    "tofdAmpUnit",
    "signalForm",
    "unit",
    "distanceUnit",
    "ascanUnit",
    "ampColorMap",
    "tofColorMap",
    "depthColorMap",
    "tofdAmpColorMap",
    "overlayColor",
    "timezoneID",
    "authentification",
    "hideItemWithoutLicense",
    "rapportSelectExport",
    "cleanUpDataFile",
    "smoothMode",
    "userEmail",
    "lastOpenedFile",
    "workflow",
    "timeHrOffset",
    "timeMnOffset",
    "hidePlatformSelectionPopup"
})
public class Preferences
    extends Etape
{

    // Primitive fields carry no required flag. A missing element leaves them at 0 or false.
    protected double seuilGain;
    protected double precisionGain;
    @XmlElement(required = true)
    protected String languageId;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumTimeMode timeMode;
    @XmlElement(required = true)
    protected String theme;
    protected boolean wifi;
    @XmlElement(required = true)
    protected String userName;
    @XmlElement(required = true)
    protected String societyName;
    @XmlElement(required = true)
    protected String placeName;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumUnit ampUnit;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumUnit tofdAmpUnit;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumSignalForm signalForm;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumUnit unit;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumUnit distanceUnit;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumAscanUnit ascanUnit;
    @XmlElement(required = true)
    protected ColorMap ampColorMap;
    @XmlElement(required = true)
    protected ColorMap tofColorMap;
    @XmlElement(required = true)
    protected ColorMap depthColorMap;
    @XmlElement(required = true)
    protected ColorMap tofdAmpColorMap;
    // The default of -1 only applies when the element is present but empty. If the element is
    // absent, the field keeps Java's default of 0.
    @XmlElement(defaultValue = "-1")
    protected int overlayColor;
    protected int timezoneID;
    protected boolean authentification;
    protected boolean hideItemWithoutLicense;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumRapportSelectExport rapportSelectExport;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumCleanUpDataFile cleanUpDataFile;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumSmoothMode smoothMode;
    // userEmail is the only String field without required = true, so documents may omit it.
    protected String userEmail;
    @XmlElement(required = true)
    protected String lastOpenedFile;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumWorkflow workflow;
    protected int timeHrOffset;
    protected int timeMnOffset;
    protected boolean hidePlatformSelectionPopup;

    // These property names are passed to the change hooks and match the field names in propOrder.
    // Listeners compare against these constants, so a rename must keep them in step.
    public static final String PN_SEUILGAIN = "seuilGain";
    public static final String PN_PRECISIONGAIN = "precisionGain";
    public static final String PN_LANGUAGEID = "languageId";
    public static final String PN_TIMEMODE = "timeMode";
    public static final String PN_THEME = "theme";
    public static final String PN_WIFI = "wifi";
    public static final String PN_USERNAME = "userName";
    public static final String PN_SOCIETYNAME = "societyName";
    public static final String PN_PLACENAME = "placeName";
    public static final String PN_AMPUNIT = "ampUnit";
    public static final String PN_TOFDAMPUNIT = "tofdAmpUnit";
    public static final String PN_SIGNALFORM = "signalForm";
    public static final String PN_UNIT = "unit";
    public static final String PN_DISTANCEUNIT = "distanceUnit";
    public static final String PN_ASCANUNIT = "ascanUnit";
    public static final String PN_AMPCOLORMAP = "ampColorMap";
    public static final String PN_TOFCOLORMAP = "tofColorMap";
    public static final String PN_DEPTHCOLORMAP = "depthColorMap";
    public static final String PN_TOFDAMPCOLORMAP = "tofdAmpColorMap";
    public static final String PN_OVERLAYCOLOR = "overlayColor";
    public static final String PN_TIMEZONEID = "timezoneID";
    public static final String PN_AUTHENTIFICATION = "authentification";
    public static final String PN_HIDEITEMWITHOUTLICENSE = "hideItemWithoutLicense";
    public static final String PN_RAPPORTSELECTEXPORT = "rapportSelectExport";
    public static final String PN_CLEANUPDATAFILE = "cleanUpDataFile";
    public static final String PN_SMOOTHMODE = "smoothMode";
    public static final String PN_USEREMAIL = "userEmail";
    public static final String PN_LASTOPENEDFILE = "lastOpenedFile";
    public static final String PN_WORKFLOW = "workflow";
    public static final String PN_TIMEHROFFSET = "timeHrOffset";
    public static final String PN_TIMEMNOFFSET = "timeMnOffset";
    public static final String PN_HIDEPLATFORMSELECTIONPOPUP = "hidePlatformSelectionPopup";

    /**
     * Gets the value of the seuilGain property.
     *        */
    public double getSeuilGain() {
        return seuilGain;
    }

    /**
     * Sets the value of the seuilGain property.
     *        */
    public void setSeuilGain(double value) {
        // The old and new values are boxed to Object so that one pair of hook methods serves every
        // property type. The before-hook can veto the change. When it returns false, the field
        // keeps its value and no after-notification is sent.
        Object oldValue = seuilGain;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SEUILGAIN, oldValue, newValue, null)) {
            seuilGain = value;
            // The after-hook runs only once the field holds the new value. Listeners reading the
            // getter inside it therefore see the update.
            doAfterModelDataChange(PN_SEUILGAIN, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the precisionGain property.
     *        */
    public double getPrecisionGain() {
        return precisionGain;
    }

    /**
     * Sets the value of the precisionGain property.
     *        */
    public void setPrecisionGain(double value) {
        // Same veto-then-notify sequence as setSeuilGain.
        Object oldValue = precisionGain;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PRECISIONGAIN, oldValue, newValue, null)) {
            precisionGain = value;
            doAfterModelDataChange(PN_PRECISIONGAIN, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the languageId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLanguageId() {
        return languageId;
    }

    /**
     * Sets the value of the languageId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLanguageId(String value) {
        // A null value is passed to the hooks and stored like any other value. This setter adds no
        // null check.
        Object oldValue = languageId;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_LANGUAGEID, oldValue, newValue, null)) {
            languageId = value;
            doAfterModelDataChange(PN_LANGUAGEID, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the timeMode property.
     * 
     * @return
     *     possible object is
     *     {@link EnumTimeMode }
     *     
     */
    public EnumTimeMode getTimeMode() {
        return timeMode;
    }

    /**
     * Sets the value of the timeMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumTimeMode }
     *     
     */
    public void setTimeMode(EnumTimeMode value) {
        // Same veto-then-notify sequence as the other setters. Storing null here leaves deepClone
        // copying nothing for this field.
        Object oldValue = timeMode;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TIMEMODE, oldValue, newValue, null)) {
            timeMode = value;
            doAfterModelDataChange(PN_TIMEMODE, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the theme property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTheme() {
        return theme;
    }

    /**
     * Sets the value of the theme property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTheme(String value) {
        Object oldValue = theme;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_THEME, oldValue, newValue, null)) {
            theme = value;
            doAfterModelDataChange(PN_THEME, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the wifi property.
     * 
     */
    public boolean isWifi() {
        return wifi;
    }

    /**
     * Sets the value of the wifi property.
     * 
     */
    public void setWifi(boolean value) {
        // The boolean is boxed to Boolean for the hooks. The hooks always receive the previous
        // value, even when it equals the new one.
        Object oldValue = wifi;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_WIFI, oldValue, newValue, null)) {
            wifi = value;
            doAfterModelDataChange(PN_WIFI, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the userName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Sets the value of the userName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserName(String value) {
        Object oldValue = userName;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_USERNAME, oldValue, newValue, null)) {
            userName = value;
            doAfterModelDataChange(PN_USERNAME, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the societyName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSocietyName() {
        return societyName;
    }

    /**
     * Sets the value of the societyName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSocietyName(String value) {
        Object oldValue = societyName;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SOCIETYNAME, oldValue, newValue, null)) {
            societyName = value;
            doAfterModelDataChange(PN_SOCIETYNAME, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the placeName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPlaceName() {
        return placeName;
    }

    /**
     * Sets the value of the placeName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPlaceName(String value) {
        Object oldValue = placeName;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PLACENAME, oldValue, newValue, null)) {
            placeName = value;
            doAfterModelDataChange(PN_PLACENAME, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the ampUnit property.
     * 
     * @return
     *     possible object is
     *     {@link EnumUnit }
     *     
     */
    public EnumUnit getAmpUnit() {
        return ampUnit;
    }

    /**
     * Sets the value of the ampUnit property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumUnit }
     *     
     */
    public void setAmpUnit(EnumUnit value) {
        Object oldValue = ampUnit;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_AMPUNIT, oldValue, newValue, null)) {
            ampUnit = value;
            doAfterModelDataChange(PN_AMPUNIT, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the tofdAmpUnit property.
     * 
     * @return
     *     possible object is
     *     {@link EnumUnit }
     *     
     */
    public EnumUnit getTofdAmpUnit() {
        return tofdAmpUnit;
    }

    /**
     * Sets the value of the tofdAmpUnit property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumUnit }
     *     
     */
    public void setTofdAmpUnit(EnumUnit value) {
        Object oldValue = tofdAmpUnit;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TOFDAMPUNIT, oldValue, newValue, null)) {
            tofdAmpUnit = value;
            doAfterModelDataChange(PN_TOFDAMPUNIT, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the signalForm property.
     * 
     * @return
     *     possible object is
     *     {@link EnumSignalForm }
     *     
     */
    public EnumSignalForm getSignalForm() {
        return signalForm;
    }

    /**
     * Sets the value of the signalForm property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumSignalForm }
     *     
     */
    public void setSignalForm(EnumSignalForm value) {
        Object oldValue = signalForm;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SIGNALFORM, oldValue, newValue, null)) {
            signalForm = value;
            doAfterModelDataChange(PN_SIGNALFORM, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the unit property.
     * 
     * @return
     *     possible object is
     *     {@link EnumUnit }
     *     
     */
    public EnumUnit getUnit() {
        return unit;
    }

    /**
     * Sets the value of the unit property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumUnit }
     *     
     */
    public void setUnit(EnumUnit value) {
        Object oldValue = unit;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_UNIT, oldValue, newValue, null)) {
            unit = value;
            doAfterModelDataChange(PN_UNIT, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the distanceUnit property.
     * 
     * @return
     *     possible object is
     *     {@link EnumUnit }
     *     
     */
    public EnumUnit getDistanceUnit() {
        return distanceUnit;
    }

    /**
     * Sets the value of the distanceUnit property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumUnit }
     *     
     */
    public void setDistanceUnit(EnumUnit value) {
        Object oldValue = distanceUnit;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DISTANCEUNIT, oldValue, newValue, null)) {
            distanceUnit = value;
            doAfterModelDataChange(PN_DISTANCEUNIT, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the ascanUnit property.
     * 
     * @return
     *     possible object is
     *     {@link EnumAscanUnit }
     *     
     */
    public EnumAscanUnit getAscanUnit() {
        return ascanUnit;
    }

    /**
     * Sets the value of the ascanUnit property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumAscanUnit }
     *     
     */
    public void setAscanUnit(EnumAscanUnit value) {
        Object oldValue = ascanUnit;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ASCANUNIT, oldValue, newValue, null)) {
            ascanUnit = value;
            doAfterModelDataChange(PN_ASCANUNIT, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the ampColorMap property.
     * 
     * @return
     *     possible object is
     *     {@link ColorMap }
     *     
     */
    public ColorMap getAmpColorMap() {
        return ampColorMap;
    }

    /**
     * Sets the value of the ampColorMap property.
     * 
     * @param value
     *     allowed object is
     *     {@link ColorMap }
     *     
     */
    public void setAmpColorMap(ColorMap value) {
        // The map is stored by reference, not copied. Later edits to the passed map are visible
        // through this object.
        Object oldValue = ampColorMap;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_AMPCOLORMAP, oldValue, newValue, null)) {
            ampColorMap = value;
            doAfterModelDataChange(PN_AMPCOLORMAP, oldValue, newValue, null);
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
        // Same rule as setAmpColorMap: the map passed in is held by reference.
        Object oldValue = tofColorMap;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TOFCOLORMAP, oldValue, newValue, null)) {
            tofColorMap = value;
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
        // Same rule as setAmpColorMap: the map passed in is held by reference.
        Object oldValue = depthColorMap;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DEPTHCOLORMAP, oldValue, newValue, null)) {
            depthColorMap = value;
            doAfterModelDataChange(PN_DEPTHCOLORMAP, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the tofdAmpColorMap property.
     * 
     * @return
     *     possible object is
     *     {@link ColorMap }
     *     
     */
    public ColorMap getTofdAmpColorMap() {
        return tofdAmpColorMap;
    }

    /**
     * Sets the value of the tofdAmpColorMap property.
     * 
     * @param value
     *     allowed object is
     *     {@link ColorMap }
     *     
     */
    public void setTofdAmpColorMap(ColorMap value) {
        // Same rule as setAmpColorMap: the map passed in is held by reference.
        Object oldValue = tofdAmpColorMap;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TOFDAMPCOLORMAP, oldValue, newValue, null)) {
            tofdAmpColorMap = value;
            doAfterModelDataChange(PN_TOFDAMPCOLORMAP, oldValue, newValue, null);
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
        // Uses the same veto-then-notify sequence, and the int is boxed to Integer for the hooks.
        Object oldValue = overlayColor;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_OVERLAYCOLOR, oldValue, newValue, null)) {
            overlayColor = value;
            doAfterModelDataChange(PN_OVERLAYCOLOR, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the timezoneID property.
     * 
     */
    public int getTimezoneID() {
        return timezoneID;
    }

    /**
     * Sets the value of the timezoneID property.
     * 
     */
    public void setTimezoneID(int value) {
        Object oldValue = timezoneID;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TIMEZONEID, oldValue, newValue, null)) {
            timezoneID = value;
            doAfterModelDataChange(PN_TIMEZONEID, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the authentification property.
     * 
     */
    public boolean isAuthentification() {
        return authentification;
    }

    /**
     * Sets the value of the authentification property.
     * 
     */
    public void setAuthentification(boolean value) {
        Object oldValue = authentification;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_AUTHENTIFICATION, oldValue, newValue, null)) {
            authentification = value;
            doAfterModelDataChange(PN_AUTHENTIFICATION, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the hideItemWithoutLicense property.
     * 
     */
    public boolean isHideItemWithoutLicense() {
        return hideItemWithoutLicense;
    }

    /**
     * Sets the value of the hideItemWithoutLicense property.
     * 
     */
    public void setHideItemWithoutLicense(boolean value) {
        Object oldValue = hideItemWithoutLicense;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_HIDEITEMWITHOUTLICENSE, oldValue, newValue, null)) {
            hideItemWithoutLicense = value;
            doAfterModelDataChange(PN_HIDEITEMWITHOUTLICENSE, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the rapportSelectExport property.
     * 
     * @return
     *     possible object is
     *     {@link EnumRapportSelectExport }
     *     
     */
    public EnumRapportSelectExport getRapportSelectExport() {
        return rapportSelectExport;
    }

    /**
     * Sets the value of the rapportSelectExport property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumRapportSelectExport }
     *     
     */
    public void setRapportSelectExport(EnumRapportSelectExport value) {
        Object oldValue = rapportSelectExport;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_RAPPORTSELECTEXPORT, oldValue, newValue, null)) {
            rapportSelectExport = value;
            doAfterModelDataChange(PN_RAPPORTSELECTEXPORT, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the cleanUpDataFile property.
     * 
     * @return
     *     possible object is
     *     {@link EnumCleanUpDataFile }
     *     
     */
    public EnumCleanUpDataFile getCleanUpDataFile() {
        return cleanUpDataFile;
    }

    /**
     * Sets the value of the cleanUpDataFile property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumCleanUpDataFile }
     *     
     */
    public void setCleanUpDataFile(EnumCleanUpDataFile value) {
        Object oldValue = cleanUpDataFile;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_CLEANUPDATAFILE, oldValue, newValue, null)) {
            cleanUpDataFile = value;
            doAfterModelDataChange(PN_CLEANUPDATAFILE, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the smoothMode property.
     * 
     * @return
     *     possible object is
     *     {@link EnumSmoothMode }
     *     
     */
    public EnumSmoothMode getSmoothMode() {
        return smoothMode;
    }

    /**
     * Sets the value of the smoothMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumSmoothMode }
     *     
     */
    public void setSmoothMode(EnumSmoothMode value) {
        Object oldValue = smoothMode;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SMOOTHMODE, oldValue, newValue, null)) {
            smoothMode = value;
            doAfterModelDataChange(PN_SMOOTHMODE, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the userEmail property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserEmail() {
        return userEmail;
    }

    /**
     * Sets the value of the userEmail property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserEmail(String value) {
        Object oldValue = userEmail;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_USEREMAIL, oldValue, newValue, null)) {
            userEmail = value;
            doAfterModelDataChange(PN_USEREMAIL, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the lastOpenedFile property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLastOpenedFile() {
        return lastOpenedFile;
    }

    /**
     * Sets the value of the lastOpenedFile property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLastOpenedFile(String value) {
        Object oldValue = lastOpenedFile;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_LASTOPENEDFILE, oldValue, newValue, null)) {
            lastOpenedFile = value;
            doAfterModelDataChange(PN_LASTOPENEDFILE, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the workflow property.
     * 
     * @return
     *     possible object is
     *     {@link EnumWorkflow }
     *     
     */
    public EnumWorkflow getWorkflow() {
        return workflow;
    }

    /**
     * Sets the value of the workflow property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumWorkflow }
     *     
     */
    public void setWorkflow(EnumWorkflow value) {
        Object oldValue = workflow;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_WORKFLOW, oldValue, newValue, null)) {
            workflow = value;
            doAfterModelDataChange(PN_WORKFLOW, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the timeHrOffset property.
     * 
     */
    public int getTimeHrOffset() {
        return timeHrOffset;
    }

    /**
     * Sets the value of the timeHrOffset property.
     * 
     */
    public void setTimeHrOffset(int value) {
        // Stores the value as given. No range is enforced here, so hours outside 0 to 23 are
        // accepted.
        Object oldValue = timeHrOffset;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TIMEHROFFSET, oldValue, newValue, null)) {
            timeHrOffset = value;
            doAfterModelDataChange(PN_TIMEHROFFSET, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the timeMnOffset property.
     * 
     */
    public int getTimeMnOffset() {
        return timeMnOffset;
    }

    /**
     * Sets the value of the timeMnOffset property.
     * 
     */
    public void setTimeMnOffset(int value) {
        // Stores the value as given. No range is enforced here, so minutes outside 0 to 59 are
        // accepted.
        Object oldValue = timeMnOffset;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TIMEMNOFFSET, oldValue, newValue, null)) {
            timeMnOffset = value;
            doAfterModelDataChange(PN_TIMEMNOFFSET, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the hidePlatformSelectionPopup property.
     * 
     */
    public boolean isHidePlatformSelectionPopup() {
        return hidePlatformSelectionPopup;
    }

    /**
     * Sets the value of the hidePlatformSelectionPopup property.
     * 
     */
    public void setHidePlatformSelectionPopup(boolean value) {
        Object oldValue = hidePlatformSelectionPopup;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_HIDEPLATFORMSELECTIONPOPUP, oldValue, newValue, null)) {
            hidePlatformSelectionPopup = value;
            doAfterModelDataChange(PN_HIDEPLATFORMSELECTIONPOPUP, oldValue, newValue, null);
        }
    }

    // Builds a snapshot of every field together with the inherited etat, for the state returned by
    // getState. Color maps are stored as their own state objects, not as the live maps, so this
    // assumes all four maps are non-null. The arguments must stay in the exact order of the
    // PreferencesState constructor, because many of them share a type and a swap would still
    // compile.
    @Override
    protected PreferencesState buildState() {
        double seuilGainState = seuilGain;
        double precisionGainState = precisionGain;
        String languageIdState = languageId;
        EnumTimeMode timeModeState = timeMode;
        String themeState = theme;
        boolean wifiState = wifi;
        String userNameState = userName;
        String societyNameState = societyName;
        String placeNameState = placeName;
        EnumUnit ampUnitState = ampUnit;
        EnumUnit tofdAmpUnitState = tofdAmpUnit;
        EnumSignalForm signalFormState = signalForm;
        EnumUnit unitState = unit;
        EnumUnit distanceUnitState = distanceUnit;
        EnumAscanUnit ascanUnitState = ascanUnit;
        // Calls getState on each color map, so a null map fails here with a NullPointerException.
        ColorMapState ampColorMapState = ampColorMap.getState();
        ColorMapState tofColorMapState = tofColorMap.getState();
        ColorMapState depthColorMapState = depthColorMap.getState();
        ColorMapState tofdAmpColorMapState = tofdAmpColorMap.getState();
        int overlayColorState = overlayColor;
        int timezoneIDState = timezoneID;
        boolean authentificationState = authentification;
        boolean hideItemWithoutLicenseState = hideItemWithoutLicense;
        EnumRapportSelectExport rapportSelectExportState = rapportSelectExport;
        EnumCleanUpDataFile cleanUpDataFileState = cleanUpDataFile;
        EnumSmoothMode smoothModeState = smoothMode;
        String userEmailState = userEmail;
        String lastOpenedFileState = lastOpenedFile;
        EnumWorkflow workflowState = workflow;
        int timeHrOffsetState = timeHrOffset;
        int timeMnOffsetState = timeMnOffset;
        boolean hidePlatformSelectionPopupState = hidePlatformSelectionPopup;
        // etat is inherited from Etape and goes first in the state constructor.
        EnumEtatEtape etatState = etat;
        PreferencesState result = new PreferencesState(etatState, seuilGainState, precisionGainState, languageIdState, timeModeState, themeState, wifiState, userNameState, societyNameState, placeNameState, ampUnitState, tofdAmpUnitState, signalFormState, unitState, distanceUnitState, ascanUnitState, ampColorMapState, tofColorMapState, depthColorMapState, tofdAmpColorMapState, overlayColorState, timezoneIDState, authentificationState, hideItemWithoutLicenseState, rapportSelectExportState, cleanUpDataFileState, smoothModeState, userEmailState, lastOpenedFileState, workflowState, timeHrOffsetState, timeMnOffsetState, hidePlatformSelectionPopupState);
        return result;
    }

    // Narrows the inherited state to PreferencesState. This cast holds because buildState always
    // returns that type.
    @Override
    public PreferencesState getState() {
        return ((PreferencesState) super.getState());
    }

    // Starts from the parent's deep clone and then fills in the fields of this class. Strings and
    // enum constants are immutable, so sharing the reference is enough. Null fields stay as the
    // parent clone left them.
    @Override
    public Preferences deepClone() {
        Preferences result = ((Preferences) super.deepClone());
        if (languageId!= null) {
            result.languageId = languageId;
        }
        if (timeMode!= null) {
            result.timeMode = timeMode;
        }
        if (theme!= null) {
            result.theme = theme;
        }
        if (userName!= null) {
            result.userName = userName;
        }
        if (societyName!= null) {
            result.societyName = societyName;
        }
        if (placeName!= null) {
            result.placeName = placeName;
        }
        if (ampUnit!= null) {
            result.ampUnit = ampUnit;
        }
        if (tofdAmpUnit!= null) {
            result.tofdAmpUnit = tofdAmpUnit;
        }
        if (signalForm!= null) {
            result.signalForm = signalForm;
        }
        if (unit!= null) {
            result.unit = unit;
        }
        if (distanceUnit!= null) {
            result.distanceUnit = distanceUnit;
        }
        if (ascanUnit!= null) {
            result.ascanUnit = ascanUnit;
        }
        // Color maps are mutable children, so each one is cloned with the new Preferences passed
        // in rather than shared. If they were shared, editing a map on the clone would also change
        // the original.
        if (ampColorMap!= null) {
            result.ampColorMap = ((ColorMap) ampColorMap.deepClone(result));
        }
        if (tofColorMap!= null) {
            result.tofColorMap = ((ColorMap) tofColorMap.deepClone(result));
        }
        if (depthColorMap!= null) {
            result.depthColorMap = ((ColorMap) depthColorMap.deepClone(result));
        }
        if (tofdAmpColorMap!= null) {
            result.tofdAmpColorMap = ((ColorMap) tofdAmpColorMap.deepClone(result));
        }
        if (rapportSelectExport!= null) {
            result.rapportSelectExport = rapportSelectExport;
        }
        if (cleanUpDataFile!= null) {
            result.cleanUpDataFile = cleanUpDataFile;
        }
        if (smoothMode!= null) {
            result.smoothMode = smoothMode;
        }
        if (userEmail!= null) {
            result.userEmail = userEmail;
        }
        if (lastOpenedFile!= null) {
            result.lastOpenedFile = lastOpenedFile;
        }
        if (workflow!= null) {
            result.workflow = workflow;
        }
        return result;
    }

    // Deep equality compares every field by value and stops at the first difference. The fields
    // are chained with && so later comparisons are skipped once one fails. Two objects of
    // different runtime classes are never equal, even when one is a subclass of the other.
    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        // Compares the inherited fields first. The fields of this class are only compared when the
        // inherited ones match.
        boolean result = super.deepEquals(other);
        if (result) {
            Preferences typedOther = ((Preferences) other);
            // This overwrites result, which is fine because it can only be true at this point. The
            // doubles are compared with ==, so NaN never equals NaN, and 0.0 and -0.0 count as
            // equal.
            result = ((this.seuilGain == typedOther.seuilGain)&&(this.precisionGain == typedOther.precisionGain));
            result = ((result&&deepEquals(this.languageId, typedOther.languageId))&&deepEquals(this.timeMode, typedOther.timeMode));
            result = (((result&&deepEquals(this.theme, typedOther.theme))&&(this.wifi == typedOther.wifi))&&deepEquals(this.userName, typedOther.userName));
            result = (((result&&deepEquals(this.societyName, typedOther.societyName))&&deepEquals(this.placeName, typedOther.placeName))&&deepEquals(this.ampUnit, typedOther.ampUnit));
            result = (((result&&deepEquals(this.tofdAmpUnit, typedOther.tofdAmpUnit))&&deepEquals(this.signalForm, typedOther.signalForm))&&deepEquals(this.unit, typedOther.unit));
            // Color maps are compared with the deep comparison, not by reference. Two distinct but
            // equivalent maps therefore count as equal.
            result = (((result&&deepEquals(this.distanceUnit, typedOther.distanceUnit))&&deepEquals(this.ascanUnit, typedOther.ascanUnit))&&deepEquals(this.ampColorMap, typedOther.ampColorMap));
            result = (((result&&deepEquals(this.tofColorMap, typedOther.tofColorMap))&&deepEquals(this.depthColorMap, typedOther.depthColorMap))&&deepEquals(this.tofdAmpColorMap, typedOther.tofdAmpColorMap));
            result = ((((result&&(this.overlayColor == typedOther.overlayColor))&&(this.timezoneID == typedOther.timezoneID))&&(this.authentification == typedOther.authentification))&&(this.hideItemWithoutLicense == typedOther.hideItemWithoutLicense));
            result = (((result&&deepEquals(this.rapportSelectExport, typedOther.rapportSelectExport))&&deepEquals(this.cleanUpDataFile, typedOther.cleanUpDataFile))&&deepEquals(this.smoothMode, typedOther.smoothMode));
            result = ((result&&deepEquals(this.userEmail, typedOther.userEmail))&&deepEquals(this.lastOpenedFile, typedOther.lastOpenedFile));
            result = ((result&&deepEquals(this.workflow, typedOther.workflow))&&(this.timeHrOffset == typedOther.timeHrOffset));
            result = ((result&&(this.timeMnOffset == typedOther.timeMnOffset))&&(this.hidePlatformSelectionPopup == typedOther.hidePlatformSelectionPopup));
        }
        return result;
    }

	// Returns the fixed name of this class rather than the runtime class name, so a subclass that
	// does not override it reports "Preferences".
	@Override
	protected String getClassName() {
		return "Preferences";
	}
}
