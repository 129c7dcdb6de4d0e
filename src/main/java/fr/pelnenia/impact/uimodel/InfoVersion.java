/*
 * Holds four required text values for XML binding: software date and version, and firmware date
 * and version, written in the declared propOrder. Each setter sends its change through the
 * inherited before and after hooks, keyed by a PN_ name constant. buildState copies the four
 * strings into an InfoVersionState snapshot. deepClone and deepEquals extend the inherited
 * versions with the same four fields.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.InfoVersionState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "infoVersion", propOrder = {
    "softwareDate",
    "softwareVersion",
    "firmwareDate",
    "firmwareVersion"
})
public class InfoVersion
    extends Pojo
{

    // Field access means JAXB reads and writes these fields directly, so unmarshalling fills them
    // without going through the setters or their change hooks.
    @XmlElement(required = true)
    protected String softwareDate;
    @XmlElement(required = true)
    protected String softwareVersion;
    @XmlElement(required = true)
    protected String firmwareDate;
    @XmlElement(required = true)
    protected String firmwareVersion;
    // Each PN_ constant equals its field name and is the property name passed to the change hooks,
    // so the hooks can tell which of the four values is changing.
    public final static String PN_SOFTWAREDATE = "softwareDate";
    public final static String PN_SOFTWAREVERSION = "softwareVersion";
    public final static String PN_FIRMWAREDATE = "firmwareDate";
    public final static String PN_FIRMWAREVERSION = "firmwareVersion";

    public String getSoftwareDate() {
        return softwareDate;
    }

    public void setSoftwareDate(String value) {
        Object oldValue = this.softwareDate;
        Object newValue = value;
        // The assignment and the after-hook run only when doBeforeModelDataChange returns true; on
        // false the old value stays and no after-hook fires. oldValue is captured before the write
        // so both hooks see the pair, for example "1.0" becoming "1.1". Every setter in these
        // classes repeats this pattern.
        if (doBeforeModelDataChange(PN_SOFTWAREDATE, oldValue, newValue, null)) {
            this.softwareDate = value;
            doAfterModelDataChange(PN_SOFTWAREDATE, oldValue, newValue, null);
        }
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String value) {
        Object oldValue = this.softwareVersion;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SOFTWAREVERSION, oldValue, newValue, null)) {
            this.softwareVersion = value;
            doAfterModelDataChange(PN_SOFTWAREVERSION, oldValue, newValue, null);
        }
    }

    public String getFirmwareDate() {
        return firmwareDate;
    }

    public void setFirmwareDate(String value) {
        Object oldValue = this.firmwareDate;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_FIRMWAREDATE, oldValue, newValue, null)) {
            this.firmwareDate = value;
            doAfterModelDataChange(PN_FIRMWAREDATE, oldValue, newValue, null);
        }
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String value) {
        Object oldValue = this.firmwareVersion;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_FIRMWAREVERSION, oldValue, newValue, null)) {
            this.firmwareVersion = value;
            doAfterModelDataChange(PN_FIRMWAREVERSION, oldValue, newValue, null);
        }
    }

    @Override
    protected InfoVersionState buildState() {
        // Strings are immutable, so the state keeps its values even if a setter later replaces a
        // field.
        String softwareDateState = this.softwareDate;
        String softwareVersionState = this.softwareVersion;
        String firmwareDateState = this.firmwareDate;
        String firmwareVersionState = this.firmwareVersion;
        return new InfoVersionState(softwareDateState, softwareVersionState, firmwareDateState, firmwareVersionState);
    }

    @Override
    public InfoVersionState getState() {
        return ((InfoVersionState) super.getState());
    }

    @Override
    public InfoVersion deepClone() {
        // Strings are shared rather than copied because they cannot change; a null field skips the
        // assignment and leaves whatever the inherited clone produced.
        InfoVersion result = ((InfoVersion) super.deepClone());
        if (this.softwareDate != null) {
            result.softwareDate = this.softwareDate;
        }
        if (this.softwareVersion != null) {
            result.softwareVersion = this.softwareVersion;
        }
        if (this.firmwareDate != null) {
            result.firmwareDate = this.firmwareDate;
        }
        if (this.firmwareVersion != null) {
            result.firmwareVersion = this.firmwareVersion;
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Comparing exact classes means a subclass instance never equals an InfoVersion, even when
        // all four values match.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            InfoVersion infoVersion = ((InfoVersion) other);
            // This runs only after the inherited check passes; the && chain stops at the first
            // field that differs, in the same order as the XML properties.
            result = (deepEquals(this.softwareDate, infoVersion.softwareDate)&&deepEquals(this.softwareVersion, infoVersion.softwareVersion)&&deepEquals(this.firmwareDate, infoVersion.firmwareDate)&&deepEquals(this.firmwareVersion, infoVersion.firmwareVersion));
        }
        return result;
    }

    protected String getClassName() {
        return "InfoVersion";
    }

}
