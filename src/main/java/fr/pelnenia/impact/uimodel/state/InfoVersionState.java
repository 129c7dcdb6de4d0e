/*
 * Records the software and firmware versions and their dates, each kept as a String and set once
 * by the constructor.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class InfoVersionState implements IState {
    /**
     * Dates are plain Strings, so no parsing or format check happens here, and the getters return
     * whatever text was given unchanged.
     */
    final public String softwareDate;
    final public String softwareVersion;
    final public String firmwareDate;
    final public String firmwareVersion;

    public InfoVersionState(String softwareDate, String softwareVersion, String firmwareDate, String firmwareVersion) {
        this.softwareDate = softwareDate;
        this.softwareVersion = softwareVersion;
        this.firmwareDate = firmwareDate;
        this.firmwareVersion = firmwareVersion;
    }

    final public String getSoftwareDate() {
        return this.softwareDate;
    }

    final public String getSoftwareVersion() {
        return this.softwareVersion;
    }

    final public String getFirmwareDate() {
        return this.firmwareDate;
    }

    final public String getFirmwareVersion() {
        return this.firmwareVersion;
    }

}
