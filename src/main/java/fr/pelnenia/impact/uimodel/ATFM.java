/*
 * Holds the settings of an ATFM scan as a JAXB-bound model: the sizes, offsets and FtpInfo of a
 * profile zone and an inspection zone, options, profile ray paths, gain and resolution, on top of
 * what Balayage holds. Every setter follows one guarded order: box the old and new value, ask
 * doBeforeModelDataChange, and only when it returns true assign the field and call
 * doAfterModelDataChange with the same name and values. buildState gathers inherited and own
 * fields into one ATFMState. deepClone and deepEquals extend the inherited versions with the
 * fields declared here, treating FtpInfo and options as nested objects. The XML element order
 * comes from propOrder, which lists the fields in declaration order.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.uimodel.state.ATFMState;
import fr.pelnenia.impact.uimodel.state.BeamCharacteristicsState;
import fr.pelnenia.impact.uimodel.state.FtpInfoState;
import fr.pelnenia.impact.uimodel.state.OptionsATFMState;
import fr.pelnenia.impact.uimodel.state.PatchworkState;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Adaptive total focusing (ATFM) scan: profile zone and inspection zone.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "atfm", propOrder = {
    "zoneProfileWidth",
    "zoneProfileHeight",
    "zoneProfileDepth",
    "zoneProfileXOffset",
    "displayImageZoneProfile",
    "zoneProfileEnumSignalForm",
    "zoneProfileFtpInfo",
    "zoneInspectionWidth",
    "zoneInspectionHeight",
    "zoneInspectionDepth",
    "zoneInspectionXOffset",
    "zoneInspectionFtpInfo",
    "options",
    "zoneProfileRayPaths",
    "gainNumZoneProfile",
    "resolution"
})
public class ATFM
    extends Balayage
{

    // Profile zone geometry; as primitive doubles these read 0.0 until set or unmarshalled and can
    // never be null.
    protected double zoneProfileWidth;
    protected double zoneProfileHeight;
    protected double zoneProfileDepth;
    protected double zoneProfileXOffset;
    // Defaults to false when never set.
    protected boolean displayImageZoneProfile;
    // Marked required and written in the schema as a string, so the enum travels by its text form;
    // the field itself may still be null in memory.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumSignalForm zoneProfileEnumSignalForm;
    // Required in XML, yet buildState and deepClone both check it for null before use.
    @XmlElement(required = true)
    protected FtpInfo zoneProfileFtpInfo;
    // Inspection zone geometry, laid out like the profile zone fields above and likewise
    // defaulting to 0.0.
    protected double zoneInspectionWidth;
    protected double zoneInspectionHeight;
    protected double zoneInspectionDepth;
    protected double zoneInspectionXOffset;
    @XmlElement(required = true)
    protected FtpInfo zoneInspectionFtpInfo;
    @XmlElement(required = true)
    protected OptionsATFM options;
    // Kept as a RaypathContainer in memory but read and written in XML as a String through
    // Adapter3.
    @XmlElement(required = true, type = String.class)
    @XmlJavaTypeAdapter(Adapter3 .class)
    protected RaypathContainer zoneProfileRayPaths;
    protected double gainNumZoneProfile;
    protected double resolution;

    // Property names handed to both change hooks by the setters; each one is spelled exactly like
    // its field and its propOrder entry.
    public static final String PN_ZONEPROFILEWIDTH = "zoneProfileWidth";
    public static final String PN_ZONEPROFILEHEIGHT = "zoneProfileHeight";
    public static final String PN_ZONEPROFILEDEPTH = "zoneProfileDepth";
    public static final String PN_ZONEPROFILEXOFFSET = "zoneProfileXOffset";
    public static final String PN_DISPLAYIMAGEZONEPROFILE = "displayImageZoneProfile";
    public static final String PN_ZONEPROFILEENUMSIGNALFORM = "zoneProfileEnumSignalForm";
    public static final String PN_ZONEPROFILEFTPINFO = "zoneProfileFtpInfo";
    public static final String PN_ZONEINSPECTIONWIDTH = "zoneInspectionWidth";
    public static final String PN_ZONEINSPECTIONHEIGHT = "zoneInspectionHeight";
    public static final String PN_ZONEINSPECTIONDEPTH = "zoneInspectionDepth";
    public static final String PN_ZONEINSPECTIONXOFFSET = "zoneInspectionXOffset";
    public static final String PN_ZONEINSPECTIONFTPINFO = "zoneInspectionFtpInfo";
    public static final String PN_OPTIONS = "options";
    public static final String PN_ZONEPROFILERAYPATHS = "zoneProfileRayPaths";
    public static final String PN_GAINNUMZONEPROFILE = "gainNumZoneProfile";
    public static final String PN_RESOLUTION = "resolution";

    public double getZoneProfileWidth() {
        return zoneProfileWidth;
    }

    // Guarded update: when doBeforeModelDataChange returns false the field keeps its old value and
    // doAfterModelDataChange is not called. The last argument is null in every setter here.
    public void setZoneProfileWidth(double value) {
        // The old value is boxed before assignment so the after hook still gets it: setting 5.0 to
        // 8.0 passes 5.0 and 8.0 to both hooks.
        Object oldValue = this.zoneProfileWidth;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ZONEPROFILEWIDTH, oldValue, newValue, null)) {
            this.zoneProfileWidth = value;
            doAfterModelDataChange(PN_ZONEPROFILEWIDTH, oldValue, newValue, null);
        }
    }

    public double getZoneProfileHeight() {
        return zoneProfileHeight;
    }

    public void setZoneProfileHeight(double value) {
        Object oldValue = this.zoneProfileHeight;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ZONEPROFILEHEIGHT, oldValue, newValue, null)) {
            this.zoneProfileHeight = value;
            doAfterModelDataChange(PN_ZONEPROFILEHEIGHT, oldValue, newValue, null);
        }
    }

    public double getZoneProfileDepth() {
        return zoneProfileDepth;
    }

    public void setZoneProfileDepth(double value) {
        Object oldValue = this.zoneProfileDepth;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ZONEPROFILEDEPTH, oldValue, newValue, null)) {
            this.zoneProfileDepth = value;
            doAfterModelDataChange(PN_ZONEPROFILEDEPTH, oldValue, newValue, null);
        }
    }

    public double getZoneProfileXOffset() {
        return zoneProfileXOffset;
    }

    public void setZoneProfileXOffset(double value) {
        Object oldValue = this.zoneProfileXOffset;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ZONEPROFILEXOFFSET, oldValue, newValue, null)) {
            this.zoneProfileXOffset = value;
            doAfterModelDataChange(PN_ZONEPROFILEXOFFSET, oldValue, newValue, null);
        }
    }

    public boolean isDisplayImageZoneProfile() {
        return displayImageZoneProfile;
    }

    // Booleans are boxed to Boolean for the hooks, like the doubles to Double.
    public void setDisplayImageZoneProfile(boolean value) {
        Object oldValue = this.displayImageZoneProfile;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DISPLAYIMAGEZONEPROFILE, oldValue, newValue, null)) {
            this.displayImageZoneProfile = value;
            doAfterModelDataChange(PN_DISPLAYIMAGEZONEPROFILE, oldValue, newValue, null);
        }
    }

    public EnumSignalForm getZoneProfileEnumSignalForm() {
        return zoneProfileEnumSignalForm;
    }

    // A null value is passed to the hooks and stored as is.
    public void setZoneProfileEnumSignalForm(EnumSignalForm value) {
        Object oldValue = this.zoneProfileEnumSignalForm;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ZONEPROFILEENUMSIGNALFORM, oldValue, newValue, null)) {
            this.zoneProfileEnumSignalForm = value;
            doAfterModelDataChange(PN_ZONEPROFILEENUMSIGNALFORM, oldValue, newValue, null);
        }
    }

    public FtpInfo getZoneProfileFtpInfo() {
        return zoneProfileFtpInfo;
    }

    // Stores the given FtpInfo reference itself; a later deepClone is what gives a copy its own
    // instance.
    public void setZoneProfileFtpInfo(FtpInfo value) {
        Object oldValue = this.zoneProfileFtpInfo;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ZONEPROFILEFTPINFO, oldValue, newValue, null)) {
            this.zoneProfileFtpInfo = value;
            doAfterModelDataChange(PN_ZONEPROFILEFTPINFO, oldValue, newValue, null);
        }
    }

    public double getZoneInspectionWidth() {
        return zoneInspectionWidth;
    }

    public void setZoneInspectionWidth(double value) {
        Object oldValue = this.zoneInspectionWidth;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ZONEINSPECTIONWIDTH, oldValue, newValue, null)) {
            this.zoneInspectionWidth = value;
            doAfterModelDataChange(PN_ZONEINSPECTIONWIDTH, oldValue, newValue, null);
        }
    }

    public double getZoneInspectionHeight() {
        return zoneInspectionHeight;
    }

    public void setZoneInspectionHeight(double value) {
        Object oldValue = this.zoneInspectionHeight;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ZONEINSPECTIONHEIGHT, oldValue, newValue, null)) {
            this.zoneInspectionHeight = value;
            doAfterModelDataChange(PN_ZONEINSPECTIONHEIGHT, oldValue, newValue, null);
        }
    }

    public double getZoneInspectionDepth() {
        return zoneInspectionDepth;
    }

    public void setZoneInspectionDepth(double value) {
        Object oldValue = this.zoneInspectionDepth;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ZONEINSPECTIONDEPTH, oldValue, newValue, null)) {
            this.zoneInspectionDepth = value;
            doAfterModelDataChange(PN_ZONEINSPECTIONDEPTH, oldValue, newValue, null);
        }
    }

    public double getZoneInspectionXOffset() {
        return zoneInspectionXOffset;
    }

    public void setZoneInspectionXOffset(double value) {
        Object oldValue = this.zoneInspectionXOffset;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ZONEINSPECTIONXOFFSET, oldValue, newValue, null)) {
            this.zoneInspectionXOffset = value;
            doAfterModelDataChange(PN_ZONEINSPECTIONXOFFSET, oldValue, newValue, null);
        }
    }

    public FtpInfo getZoneInspectionFtpInfo() {
        return zoneInspectionFtpInfo;
    }

    public void setZoneInspectionFtpInfo(FtpInfo value) {
        Object oldValue = this.zoneInspectionFtpInfo;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ZONEINSPECTIONFTPINFO, oldValue, newValue, null)) {
            this.zoneInspectionFtpInfo = value;
            doAfterModelDataChange(PN_ZONEINSPECTIONFTPINFO, oldValue, newValue, null);
        }
    }

    public OptionsATFM getOptions() {
        return options;
    }

    // Replaces the options reference as given, with no copy; deepClone copies it later.
    public void setOptions(OptionsATFM value) {
        Object oldValue = this.options;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_OPTIONS, oldValue, newValue, null)) {
            this.options = value;
            doAfterModelDataChange(PN_OPTIONS, oldValue, newValue, null);
        }
    }

    public RaypathContainer getZoneProfileRayPaths() {
        return zoneProfileRayPaths;
    }

    // The container is stored by reference; buildState and deepClone also keep this same
    // reference.
    public void setZoneProfileRayPaths(RaypathContainer value) {
        Object oldValue = this.zoneProfileRayPaths;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ZONEPROFILERAYPATHS, oldValue, newValue, null)) {
            this.zoneProfileRayPaths = value;
            doAfterModelDataChange(PN_ZONEPROFILERAYPATHS, oldValue, newValue, null);
        }
    }

    public double getGainNumZoneProfile() {
        return gainNumZoneProfile;
    }

    public void setGainNumZoneProfile(double value) {
        Object oldValue = this.gainNumZoneProfile;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_GAINNUMZONEPROFILE, oldValue, newValue, null)) {
            this.gainNumZoneProfile = value;
            doAfterModelDataChange(PN_GAINNUMZONEPROFILE, oldValue, newValue, null);
        }
    }

    public double getResolution() {
        return resolution;
    }

    public void setResolution(double value) {
        Object oldValue = this.resolution;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_RESOLUTION, oldValue, newValue, null)) {
            this.resolution = value;
            doAfterModelDataChange(PN_RESOLUTION, oldValue, newValue, null);
        }
    }

    // Reads inherited fields straight from the superclass, then the fields declared here, turning
    // nested models into their own states.
    @Override
    protected ATFMState buildState() {
        boolean lawsValidityState = this.lawsValidity;
        Object reglagesState = this.reglages;
        RaypathContainer raypathsState = this.raypaths;
        Object trajetsState = this.trajets;
        Object trajetsNominalState = this.trajetsNominal;
        int nbSkipsState = this.nbSkips;
        // focalPoints must be an ObservableListImpact, or this cast throws ClassCastException;
        // getState on that raw type is what needs the unchecked suppression.
        @SuppressWarnings("unchecked")
        List<Double> focalPointsState = ((ObservableListImpact) this.focalPoints).getState();
        EnumReflexionDisplay reflexionDisplayState = this.reflexionDisplay;
        @SuppressWarnings("unchecked")
        List<BeamCharacteristicsState> beamCharacteristicsState = ((ObservableListImpact) this.beamCharacteristics).getState();
        // Unlike the two lists above, which are read without a null check, patchwork may be null
        // and then gives a null state.
        PatchworkState patchworkState = (this.patchwork != null) ? this.patchwork.getState() : null;
        double zoneProfileWidthState = this.zoneProfileWidth;
        double zoneProfileHeightState = this.zoneProfileHeight;
        double zoneProfileDepthState = this.zoneProfileDepth;
        double zoneProfileXOffsetState = this.zoneProfileXOffset;
        boolean displayImageZoneProfileState = this.displayImageZoneProfile;
        EnumSignalForm zoneProfileEnumSignalFormState = this.zoneProfileEnumSignalForm;
        // Each FtpInfo becomes its own FtpInfoState; a null FtpInfo gives null.
        FtpInfoState zoneProfileFtpInfoState = (this.zoneProfileFtpInfo != null) ? this.zoneProfileFtpInfo.getState() : null;
        double zoneInspectionWidthState = this.zoneInspectionWidth;
        double zoneInspectionHeightState = this.zoneInspectionHeight;
        double zoneInspectionDepthState = this.zoneInspectionDepth;
        double zoneInspectionXOffsetState = this.zoneInspectionXOffset;
        FtpInfoState zoneInspectionFtpInfoState = (this.zoneInspectionFtpInfo != null) ? this.zoneInspectionFtpInfo.getState() : null;
        OptionsATFMState optionsState = (this.options != null) ? this.options.getState() : null;
        // Ray path containers go into the state by reference and are not turned into a state
        // object.
        RaypathContainer zoneProfileRayPathsState = this.zoneProfileRayPaths;
        double gainNumZoneProfileState = this.gainNumZoneProfile;
        double resolutionState = this.resolution;
        // Arguments are positional: inherited values first, then the fields declared here in
        // propOrder order. A new field has to be added to this call and to the ATFMState
        // constructor at the same position.
        return new ATFMState(lawsValidityState, reglagesState, raypathsState, trajetsState, trajetsNominalState, nbSkipsState, focalPointsState, reflexionDisplayState, beamCharacteristicsState, patchworkState, zoneProfileWidthState, zoneProfileHeightState, zoneProfileDepthState, zoneProfileXOffsetState, displayImageZoneProfileState, zoneProfileEnumSignalFormState, zoneProfileFtpInfoState, zoneInspectionWidthState, zoneInspectionHeightState, zoneInspectionDepthState, zoneInspectionXOffsetState, zoneInspectionFtpInfoState, optionsState, zoneProfileRayPathsState, gainNumZoneProfileState, resolutionState);
    }

    // Narrows the inherited result, relying on it being the ATFMState that buildState returns.
    @Override
    public ATFMState getState() {
        return (ATFMState) super.getState();
    }

    // After the inherited copy, the three nested objects are replaced by their own deep clones,
    // each given the new clone as argument; a null source leaves the copy's field as
    // super.deepClone set it.
    @Override
    public ATFM deepClone() {
        ATFM result = (ATFM) super.deepClone();
        if (this.zoneProfileFtpInfo != null) {result.zoneProfileFtpInfo = (FtpInfo) this.zoneProfileFtpInfo.deepClone(result);}
        if (this.zoneInspectionFtpInfo != null) {result.zoneInspectionFtpInfo = (FtpInfo) this.zoneInspectionFtpInfo.deepClone(result);}
        if (this.options != null) {result.options = (OptionsATFM) this.options.deepClone(result);}
        return result;
    }

    // Identity is checked first, then the exact class, so an instance of a subclass never equals
    // an ATFM. Inherited fields are compared by super.deepEquals before the ones declared here.
    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null) || (this.getClass() != other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            final ATFM _other = (ATFM) other;
            // Doubles are compared with ==, so a NaN never equals itself and 0.0 equals -0.0;
            // object fields go through the two-argument deepEquals helper.
            result = (this.zoneProfileWidth == _other.zoneProfileWidth)
                && (this.zoneProfileHeight == _other.zoneProfileHeight)
                && (this.zoneProfileDepth == _other.zoneProfileDepth)
                && (this.zoneProfileXOffset == _other.zoneProfileXOffset)
                && (this.displayImageZoneProfile == _other.displayImageZoneProfile)
                && deepEquals(this.zoneProfileEnumSignalForm, _other.zoneProfileEnumSignalForm)
                && deepEquals(this.zoneProfileFtpInfo, _other.zoneProfileFtpInfo)
                && (this.zoneInspectionWidth == _other.zoneInspectionWidth)
                && (this.zoneInspectionHeight == _other.zoneInspectionHeight)
                && (this.zoneInspectionDepth == _other.zoneInspectionDepth)
                && (this.zoneInspectionXOffset == _other.zoneInspectionXOffset)
                && deepEquals(this.zoneInspectionFtpInfo, _other.zoneInspectionFtpInfo)
                && deepEquals(this.options, _other.options)
                && deepEquals(this.zoneProfileRayPaths, _other.zoneProfileRayPaths)
                && (this.gainNumZoneProfile == _other.gainNumZoneProfile)
                && (this.resolution == _other.resolution);
        }
        return result;
    }

    // Returns a fixed name, not the runtime class, so a subclass that does not override this still
    // reports ATFM.
    @Override
    protected String getClassName() {
        return "ATFM";
    }
}
