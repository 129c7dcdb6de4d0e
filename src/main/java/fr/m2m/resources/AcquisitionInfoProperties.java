/*
 * Maps each recording setting to a fixed property key and reads or writes it through the typed
 * property accessors inherited from ImpactProperties.
 */
package fr.m2m.resources;

import java.util.Date;

/**
 * How an inspection was recorded, stored in the inspection's acquisition info entry. A flag that
 * the entry does not hold reads as false, and a missing date as null.
 */
public class AcquisitionInfoProperties extends ImpactProperties {

    private static final long   serialVersionUID          = 1L;

    /**
     * These key strings are what the entry stores; renaming one leaves the values already recorded
     * under the old key unread.
     */
    private static final String SNAPSHOT                  = "Snapshot";
    private static final String HARDWARE_AXIS_INVERSION   = "HardwareAxisInversion";
    /**
     * FMC is only written in this class; there is no getter for it here.
     */
    private static final String FMC                       = "FMC";
    private static final String ENVELOPE                  = "Envelope";
    /**
     * Envelope and Rectified are only read in this class; there are no setters for them here.
     */
    private static final String RECTIFIED                 = "Rectified";
    private static final String DATE                      = "Date";

    public boolean isSnapshot() {
        return getBooleanProperty(SNAPSHOT, false);
    }

    public void setSnapshot(boolean _snapshot) {
        setBooleanProperty(SNAPSHOT, _snapshot);
    }

    /**
     * Named with get rather than is, unlike the other flag getters, so callers must use this exact
     * name.
     */
    public boolean getHardwareAxisInversion() {
        return getBooleanProperty(HARDWARE_AXIS_INVERSION, false);
    }

    public void setHardwareAxisInversion(boolean _inversion) {
        setBooleanProperty(HARDWARE_AXIS_INVERSION, _inversion);
    }

    public void setFMC(boolean _fmc) {
        setBooleanProperty(FMC, _fmc);
    }

    public boolean isEnvelope() {
        return getBooleanProperty(ENVELOPE, false);
    }

    public boolean isRectified() {
        return getBooleanProperty(RECTIFIED, false);
    }

    public Date getDate() {
        return getDateProperty(DATE, null);
    }

    public void setDate(Date _date) {
        setDateProperty(DATE, _date);
    }
}
