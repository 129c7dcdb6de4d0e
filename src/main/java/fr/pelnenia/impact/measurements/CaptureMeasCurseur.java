/*
 * Pairs each measurement cursor option with an EnumCursorType and a localized label key. convert
 * maps a cursor type back to its option.
 */
package fr.pelnenia.impact.measurements;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.uimodel.EnumCursorType;

public enum CaptureMeasCurseur implements IResourcePropertyKey {

    D(EnumCursorType.D, LocalizedResources.General.Measurements.LBL_MEAS_CURSOR_D),
    M(EnumCursorType.M, LocalizedResources.General.Measurements.LBL_MEAS_CURSOR_M),
    R(EnumCursorType.R, LocalizedResources.General.Measurements.LBL_MEAS_CURSOR_R),
    M_R(EnumCursorType.MR, LocalizedResources.General.Measurements.LBL_MEAS_CURSOR_M_R),
    M_D(EnumCursorType.MD, LocalizedResources.General.Measurements.LBL_MEAS_CURSOR_M_D),
    R_D(EnumCursorType.RD, LocalizedResources.General.Measurements.LBL_MEAS_CURSOR_R_D),

    MxR(EnumCursorType.MX_R, LocalizedResources.General.Measurements.LBL_MEAS_CURSOR_MxR),
    MxD(EnumCursorType.MX_D, LocalizedResources.General.Measurements.LBL_MEAS_CURSOR_MxD),
    MsR(EnumCursorType.MS_R, LocalizedResources.General.Measurements.LBL_MEAS_CURSOR_MsR),
    MsD(EnumCursorType.MS_D, LocalizedResources.General.Measurements.LBL_MEAS_CURSOR_MsD),
    RsD(EnumCursorType.RS_D, LocalizedResources.General.Measurements.LBL_MEAS_CURSOR_RsD);

    private final IResourcePropertyKey key;
    /**
     * Each constant has its own EnumCursorType, so convert finds at most one match by identity.
     */
    private final EnumCursorType enumType;

    CaptureMeasCurseur(final EnumCursorType enumType, final IResourcePropertyKey key) {
        this.key = key;
        this.enumType = enumType;
    }

    /**
     * Returns the resource key, so displayed or compared strings are label keys, not constant
     * names.
     */
    @Override
    public String toString() {
        return this.getKey().getResourceKey();
    }

    public IResourcePropertyKey getKey() {
        return this.key;
    }

    public EnumCursorType getEnumType() {
        return this.enumType;
    }

    /**
     * A null type falls back to D. A type with no matching constant returns null, so callers must
     * handle null. For example, convert(EnumCursorType.MR) scans values() and returns M_R.
     */
    public static CaptureMeasCurseur convert(final EnumCursorType enumtype) {
        if (enumtype == null) {
            return CaptureMeasCurseur.D;
        }

        // Linear scan in declaration order, where the first constant whose type is the same
        // instance wins.
        for (CaptureMeasCurseur meas : CaptureMeasCurseur.values()) {
            if (meas.enumType == enumtype) {
                return meas;
            }
        }
        return null;

    }

    @Override
    public String getResourceKey() {
        return this.getKey().getResourceKey();
    }

}
