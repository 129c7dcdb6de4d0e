/*
 * Bundles a scan state with two zones, a profile zone and an inspection zone, each given by width,
 * height, depth and X offset, plus options, profile ray paths, a profile gain and a resolution.
 * The constructor forwards its first ten arguments to BalayageState and then copies the sixteen
 * remaining ones into public final fields, which the final getters return unchanged. Nothing is
 * validated or computed, so any range rule on these numbers has to be enforced by whoever builds
 * the object.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

import java.util.List;

/**
 * Each field is both public and exposed through a getter. The getters are final, so a subclass
 * cannot swap in a derived value for the stored one.
 */
public class ATFMState extends BalayageState {
    public final double zoneProfileWidth;
    public final double zoneProfileHeight;
    public final double zoneProfileDepth;
    public final double zoneProfileXOffset;
    public final boolean displayImageZoneProfile;
    public final EnumSignalForm zoneProfileEnumSignalForm;
    public final FtpInfoState zoneProfileFtpInfo;
    public final double zoneInspectionWidth ;
    public final double zoneInspectionHeight;
    public final double zoneInspectionDepth;
    public final double zoneInspectionXOffset;
    public final FtpInfoState zoneInspectionFtpInfo;
    public final OptionsATFMState options;
    /**
     * This is a second RaypathContainer, separate from the raypaths argument handed to the
     * superclass; the two are stored independently and are never compared or merged here.
     */
    public final RaypathContainer zoneProfileRayPaths;
    public final double gainNumZoneProfile;
    public final double resolution;

    /**
     * The first ten parameters mirror the BalayageState constructor. The zone parameters are runs
     * of adjacent doubles, so swapping for example zoneProfileDepth and zoneProfileXOffset at a
     * call site compiles silently. reglages, trajets and trajetsNominal are typed Object and are
     * passed on unchecked.
     */
    public ATFMState(
        boolean lawsValidity,
        Object reglages,
        RaypathContainer raypaths,
        Object trajets,
        Object trajetsNominal,
        int nbSkips,
        List<Double> focalPoints,
        EnumReflexionDisplay reflexionDisplay,
        java.util.List<BeamCharacteristicsState> beamCharacteristics,
        PatchworkState patchwork,
        double zoneProfileWidth,
        double zoneProfileHeight,
        double zoneProfileDepth,
        double zoneProfileXOffset,
        boolean displayImageZoneProfile,
        EnumSignalForm zoneProfileEnumSignalForm,
        FtpInfoState zoneProfileFtpInfo,
        double zoneInspectionWidth,
        double zoneInspectionHeight,
        double zoneInspectionDepth,
        double zoneInspectionXOffset,
        FtpInfoState zoneInspectionFtpInfo,
        OptionsATFMState options,
        RaypathContainer zoneProfileRayPaths,
        double gainNumZoneProfile,
        double resolution
    )
    {
        // Java requires the superclass to be initialised first; every inherited value is handed
        // over as received, with no checks at this level.
        super(lawsValidity, reglages, raypaths, trajets, trajetsNominal, nbSkips, focalPoints, reflexionDisplay, beamCharacteristics, patchwork);
        this.zoneProfileWidth = zoneProfileWidth;
        this.zoneProfileHeight = zoneProfileHeight;
        this.zoneProfileDepth = zoneProfileDepth;
        this.zoneProfileXOffset = zoneProfileXOffset;
        this.displayImageZoneProfile = displayImageZoneProfile;
        this.zoneProfileEnumSignalForm = zoneProfileEnumSignalForm;
        this.zoneProfileFtpInfo = zoneProfileFtpInfo;
        this.zoneInspectionWidth = zoneInspectionWidth;
        this.zoneInspectionHeight = zoneInspectionHeight;
        this.zoneInspectionDepth = zoneInspectionDepth;
        this.zoneInspectionXOffset = zoneInspectionXOffset;
        this.zoneInspectionFtpInfo = zoneInspectionFtpInfo;
        // options and both FtpInfoState values are stored by reference, so later changes to those
        // objects, where their types allow it, are visible through this state.
        this.options = options;
        this.zoneProfileRayPaths = zoneProfileRayPaths;
        this.gainNumZoneProfile = gainNumZoneProfile;
        this.resolution = resolution;
    }

    public final double getZoneProfileWidth() {
        return zoneProfileWidth;
    }

    public final double getZoneProfileHeight() {
        return zoneProfileHeight;
    }

    public final double getZoneProfileDepth() {
        return zoneProfileDepth;
    }

    public final double getZoneProfileXOffset() {
        return zoneProfileXOffset;
    }

    public final boolean getDisplayImageZoneProfile() {
        return displayImageZoneProfile;
    }

    public final EnumSignalForm getZoneProfileEnumSignalForm() {
        return zoneProfileEnumSignalForm;
    }

    public final FtpInfoState getZoneProfileFtpInfo() {
        return zoneProfileFtpInfo;
    }

    public final double getZoneInspectionWidth() {
        return zoneInspectionWidth;
    }

    public final double getZoneInspectionHeight() {
        return zoneInspectionHeight;
    }

    public final double getZoneInspectionDepth() {
        return zoneInspectionDepth;
    }

    public final double getZoneInspectionXOffset() {
        return zoneInspectionXOffset;
    }

    public final FtpInfoState getZoneInspectionFtpInfo() {
        return zoneInspectionFtpInfo;
    }

    public final OptionsATFMState getOptions() {
        return options;
    }

    public final RaypathContainer getZoneProfileRayPaths() {
        return zoneProfileRayPaths;
    }

    public final double getGainNumZoneProfile() {
        return gainNumZoneProfile;
    }

    public final double getResolution() {
        return resolution;
    }

}
