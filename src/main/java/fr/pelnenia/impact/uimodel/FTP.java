/*
 * Adds the values of a focusing reconstruction to the inherited scan settings: enum modes, zone
 * sizes and offsets, three time-of-flight byte buffers, nested info, sweep, grid-check and
 * sensitivity objects, raypaths, and numeric and boolean options. Each of the 27 own fields has a
 * getter and a setter built on the same guard. doBeforeModelDataChange is asked first with the PN_
 * name, and only a true answer leads to assignment and then doAfterModelDataChange. buildState,
 * deepClone and deepEquals each begin from the inherited values or behaviour and then add the
 * fields declared here.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.uimodel.state.BeamCharacteristicsState;
import fr.pelnenia.impact.uimodel.state.FTPState;
import fr.pelnenia.impact.uimodel.state.FtpInfoState;
import fr.pelnenia.impact.uimodel.state.GridVerificationState;
import fr.pelnenia.impact.uimodel.state.PatchworkState;
import fr.pelnenia.impact.uimodel.state.SensitivityMapState;
import fr.pelnenia.impact.uimodel.state.SweepState;
import java.nio.ByteBuffer;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Total focusing (FTP) scan: reconstruction zone, times of flight and their settings.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ftp", propOrder = {
    "mode",
    "origin",
    "largeur",
    "hauteur",
    "profondeur",
    "offsetX",
    "tofERidentical",
    "tof",
    "tofE",
    "tofR",
    "ftpInfo",
    "emissionSweep",
    "skewAngle",
    "resolution",
    "aperture",
    "firstElement",
    "nominalRaypaths",
    "boostEnabled",
    "gridVerification",
    "sizeMode",
    "tofOffset",
    "amplitudeReference",
    "rangeComputed",
    "autoRange",
    "pci",
    "filterEnabled",
    "sensitivityMap"
})
public class FTP
    extends Balayage
{

    // With FIELD access JAXB fills these fields straight from XML, so loading never passes through
    // the setters or their hooks. Element order follows propOrder, which names all 27 fields.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumFTPMode mode;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumFTPOrigin origin;
    // Plain doubles with no range check in this class; for example, setLargeur(-1.0) is stored as
    // given.
    protected double largeur;
    protected double hauteur;
    protected double profondeur;
    protected double offsetX;
    // A flag kept apart from tofE and tofR; nothing in this class ties its value to whether those
    // two buffers match.
    protected boolean tofERidentical;
    // Each of the three buffers is written to and read from XML as a String element through
    // Adapter1, while the Java side keeps a ByteBuffer.
    @XmlElement(required = true, type = String.class)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected ByteBuffer tof;
    @XmlElement(required = true, type = String.class)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected ByteBuffer tofE;
    @XmlElement(required = true, type = String.class)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected ByteBuffer tofR;
    // A nested model object: buildState converts it to its own state, and deepClone copies it with
    // the FTP copy as parent, as it does for emissionSweep, gridVerification and sensitivityMap.
    @XmlElement(required = true)
    protected FtpInfo ftpInfo;
    @XmlElement(required = true)
    protected Sweep emissionSweep;
    protected double skewAngle;
    protected double resolution;
    // aperture and firstElement are independent ints; nothing in this class checks one against the
    // other.
    protected int aperture;
    protected int firstElement;
    // Serialized as a String element through Adapter3. Unlike the nested model objects, it is
    // neither converted to a state nor copied in deepClone.
    @XmlElement(required = true, type = String.class)
    @XmlJavaTypeAdapter(Adapter3 .class)
    protected RaypathContainer nominalRaypaths;
    protected boolean boostEnabled;
    @XmlElement(required = true)
    protected GridVerification gridVerification;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumFTPSizeMode sizeMode;
    protected double tofOffset;
    protected int amplitudeReference;
    protected double rangeComputed;
    protected boolean autoRange;
    protected boolean pci;
    protected boolean filterEnabled;
    @XmlElement(required = true)
    protected SensitivityMap sensitivityMap;

    // Each constant equals its field's name and is the property name given to the change hooks;
    // renaming a field without its constant would make notifications carry the old name.
    public static final String PN_MODE = "mode";
    public static final String PN_ORIGIN = "origin";
    public static final String PN_LARGEUR = "largeur";
    public static final String PN_HAUTEUR = "hauteur";
    public static final String PN_PROFONDEUR = "profondeur";
    public static final String PN_OFFSETX = "offsetX";
    public static final String PN_TOFERIDENTICAL = "tofERidentical";
    public static final String PN_TOF = "tof";
    public static final String PN_TOFE = "tofE";
    public static final String PN_TOFR = "tofR";
    public static final String PN_FTPINFO = "ftpInfo";
    public static final String PN_EMISSIONSWEEP = "emissionSweep";
    public static final String PN_SKEWANGLE = "skewAngle";
    public static final String PN_RESOLUTION = "resolution";
    public static final String PN_APERTURE = "aperture";
    public static final String PN_FIRSTELEMENT = "firstElement";
    public static final String PN_NOMINALRAYPATHS = "nominalRaypaths";
    public static final String PN_BOOSTENABLED = "boostEnabled";
    public static final String PN_GRIDVERIFICATION = "gridVerification";
    public static final String PN_SIZEMODE = "sizeMode";
    public static final String PN_TOFOFFSET = "tofOffset";
    public static final String PN_AMPLITUDEREFERENCE = "amplitudeReference";
    public static final String PN_RANGECOMPUTED = "rangeComputed";
    public static final String PN_AUTORANGE = "autoRange";
    public static final String PN_PCI = "pci";
    public static final String PN_FILTERENABLED = "filterEnabled";
    public static final String PN_SENSITIVITYMAP = "sensitivityMap";

    public EnumFTPMode getMode() {
        return mode;
    }

    // The old value is read before the guard, and the field changes only after the guard agrees.
    // The after-hook runs last, so it sees the new value already in place. If
    // doBeforeModelDataChange refuses, mode stays unchanged and no after-hook runs.
    public void setMode(EnumFTPMode value) {
        Object oldValue = this.mode;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_MODE, oldValue, newValue, null)) {
            this.mode = value;
            doAfterModelDataChange(PN_MODE, oldValue, newValue, null);
        }
    }

    public EnumFTPOrigin getOrigin() {
        return origin;
    }

    public void setOrigin(EnumFTPOrigin value) {
        Object oldValue = this.origin;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ORIGIN, oldValue, newValue, null)) {
            this.origin = value;
            doAfterModelDataChange(PN_ORIGIN, oldValue, newValue, null);
        }
    }

    public double getLargeur() {
        return largeur;
    }

    // This method makes no equality test, so setting largeur to its current value still consults
    // both hooks; for example, 12.5 replaced by 12.5 passes Double 12.5 as both old and new value.
    public void setLargeur(double value) {
        Object oldValue = this.largeur;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_LARGEUR, oldValue, newValue, null)) {
            this.largeur = value;
            doAfterModelDataChange(PN_LARGEUR, oldValue, newValue, null);
        }
    }

    public double getHauteur() {
        return hauteur;
    }

    public void setHauteur(double value) {
        Object oldValue = this.hauteur;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_HAUTEUR, oldValue, newValue, null)) {
            this.hauteur = value;
            doAfterModelDataChange(PN_HAUTEUR, oldValue, newValue, null);
        }
    }

    public double getProfondeur() {
        return profondeur;
    }

    public void setProfondeur(double value) {
        Object oldValue = this.profondeur;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PROFONDEUR, oldValue, newValue, null)) {
            this.profondeur = value;
            doAfterModelDataChange(PN_PROFONDEUR, oldValue, newValue, null);
        }
    }

    public double getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(double value) {
        Object oldValue = this.offsetX;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_OFFSETX, oldValue, newValue, null)) {
            this.offsetX = value;
            doAfterModelDataChange(PN_OFFSETX, oldValue, newValue, null);
        }
    }

    public boolean isTofERidentical() {
        return tofERidentical;
    }

    // The boolean is boxed to Boolean for the hooks, as are the other flags below.
    public void setTofERidentical(boolean value) {
        Object oldValue = this.tofERidentical;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TOFERIDENTICAL, oldValue, newValue, null)) {
            this.tofERidentical = value;
            doAfterModelDataChange(PN_TOFERIDENTICAL, oldValue, newValue, null);
        }
    }

    public ByteBuffer getTof() {
        return tof;
    }

    // Stores the caller's buffer reference without copying it. Later writes into that same buffer
    // change what this FTP holds without going through the hooks.
    public void setTof(ByteBuffer value) {
        Object oldValue = this.tof;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TOF, oldValue, newValue, null)) {
            this.tof = value;
            doAfterModelDataChange(PN_TOF, oldValue, newValue, null);
        }
    }

    public ByteBuffer getTofE() {
        return tofE;
    }

    public void setTofE(ByteBuffer value) {
        Object oldValue = this.tofE;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TOFE, oldValue, newValue, null)) {
            this.tofE = value;
            doAfterModelDataChange(PN_TOFE, oldValue, newValue, null);
        }
    }

    public ByteBuffer getTofR() {
        return tofR;
    }

    public void setTofR(ByteBuffer value) {
        Object oldValue = this.tofR;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TOFR, oldValue, newValue, null)) {
            this.tofR = value;
            doAfterModelDataChange(PN_TOFR, oldValue, newValue, null);
        }
    }

    public FtpInfo getFtpInfo() {
        return ftpInfo;
    }

    // A null value is accepted; buildState then records a null FtpInfoState, and deepClone skips
    // the field.
    public void setFtpInfo(FtpInfo value) {
        Object oldValue = this.ftpInfo;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_FTPINFO, oldValue, newValue, null)) {
            this.ftpInfo = value;
            doAfterModelDataChange(PN_FTPINFO, oldValue, newValue, null);
        }
    }

    public Sweep getEmissionSweep() {
        return emissionSweep;
    }

    public void setEmissionSweep(Sweep value) {
        Object oldValue = this.emissionSweep;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_EMISSIONSWEEP, oldValue, newValue, null)) {
            this.emissionSweep = value;
            doAfterModelDataChange(PN_EMISSIONSWEEP, oldValue, newValue, null);
        }
    }

    public double getSkewAngle() {
        return skewAngle;
    }

    public void setSkewAngle(double value) {
        Object oldValue = this.skewAngle;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SKEWANGLE, oldValue, newValue, null)) {
            this.skewAngle = value;
            doAfterModelDataChange(PN_SKEWANGLE, oldValue, newValue, null);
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

    public int getAperture() {
        return aperture;
    }

    // The int is boxed to Integer for the hooks, which receive it as Object like every other
    // value.
    public void setAperture(int value) {
        Object oldValue = this.aperture;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_APERTURE, oldValue, newValue, null)) {
            this.aperture = value;
            doAfterModelDataChange(PN_APERTURE, oldValue, newValue, null);
        }
    }

    public int getFirstElement() {
        return firstElement;
    }

    public void setFirstElement(int value) {
        Object oldValue = this.firstElement;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_FIRSTELEMENT, oldValue, newValue, null)) {
            this.firstElement = value;
            doAfterModelDataChange(PN_FIRSTELEMENT, oldValue, newValue, null);
        }
    }

    public RaypathContainer getNominalRaypaths() {
        return nominalRaypaths;
    }

    // The container reference is stored as given and later passed into FTPState unchanged, so the
    // model and its state share the same object.
    public void setNominalRaypaths(RaypathContainer value) {
        Object oldValue = this.nominalRaypaths;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_NOMINALRAYPATHS, oldValue, newValue, null)) {
            this.nominalRaypaths = value;
            doAfterModelDataChange(PN_NOMINALRAYPATHS, oldValue, newValue, null);
        }
    }

    public boolean isBoostEnabled() {
        return boostEnabled;
    }

    public void setBoostEnabled(boolean value) {
        Object oldValue = this.boostEnabled;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_BOOSTENABLED, oldValue, newValue, null)) {
            this.boostEnabled = value;
            doAfterModelDataChange(PN_BOOSTENABLED, oldValue, newValue, null);
        }
    }

    public GridVerification getGridVerification() {
        return gridVerification;
    }

    public void setGridVerification(GridVerification value) {
        Object oldValue = this.gridVerification;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_GRIDVERIFICATION, oldValue, newValue, null)) {
            this.gridVerification = value;
            doAfterModelDataChange(PN_GRIDVERIFICATION, oldValue, newValue, null);
        }
    }

    public EnumFTPSizeMode getSizeMode() {
        return sizeMode;
    }

    public void setSizeMode(EnumFTPSizeMode value) {
        Object oldValue = this.sizeMode;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SIZEMODE, oldValue, newValue, null)) {
            this.sizeMode = value;
            doAfterModelDataChange(PN_SIZEMODE, oldValue, newValue, null);
        }
    }

    public double getTofOffset() {
        return tofOffset;
    }

    public void setTofOffset(double value) {
        Object oldValue = this.tofOffset;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TOFOFFSET, oldValue, newValue, null)) {
            this.tofOffset = value;
            doAfterModelDataChange(PN_TOFOFFSET, oldValue, newValue, null);
        }
    }

    public int getAmplitudeReference() {
        return amplitudeReference;
    }

    public void setAmplitudeReference(int value) {
        Object oldValue = this.amplitudeReference;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_AMPLITUDEREFERENCE, oldValue, newValue, null)) {
            this.amplitudeReference = value;
            doAfterModelDataChange(PN_AMPLITUDEREFERENCE, oldValue, newValue, null);
        }
    }

    public double getRangeComputed() {
        return rangeComputed;
    }

    public void setRangeComputed(double value) {
        Object oldValue = this.rangeComputed;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_RANGECOMPUTED, oldValue, newValue, null)) {
            this.rangeComputed = value;
            doAfterModelDataChange(PN_RANGECOMPUTED, oldValue, newValue, null);
        }
    }

    public boolean isAutoRange() {
        return autoRange;
    }

    // Changing autoRange does not by itself update rangeComputed or any other field, because each
    // setter here writes only its own field.
    public void setAutoRange(boolean value) {
        Object oldValue = this.autoRange;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_AUTORANGE, oldValue, newValue, null)) {
            this.autoRange = value;
            doAfterModelDataChange(PN_AUTORANGE, oldValue, newValue, null);
        }
    }

    public boolean isPci() {
        return pci;
    }

    public void setPci(boolean value) {
        Object oldValue = this.pci;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PCI, oldValue, newValue, null)) {
            this.pci = value;
            doAfterModelDataChange(PN_PCI, oldValue, newValue, null);
        }
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    public void setFilterEnabled(boolean value) {
        Object oldValue = this.filterEnabled;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_FILTERENABLED, oldValue, newValue, null)) {
            this.filterEnabled = value;
            doAfterModelDataChange(PN_FILTERENABLED, oldValue, newValue, null);
        }
    }

    public SensitivityMap getSensitivityMap() {
        return sensitivityMap;
    }

    public void setSensitivityMap(SensitivityMap value) {
        Object oldValue = this.sensitivityMap;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SENSITIVITYMAP, oldValue, newValue, null)) {
            this.sensitivityMap = value;
            doAfterModelDataChange(PN_SENSITIVITYMAP, oldValue, newValue, null);
        }
    }

    // Gathers the 37 FTPState constructor arguments by position: ten inherited scan values first,
    // then the 27 declared here in propOrder order. Many neighbours share a type, such as largeur,
    // hauteur, profondeur and offsetX, so a swap would compile and silently misplace values.
    @Override
    protected FTPState buildState() {
        // Inherited values: reglages, trajets and trajetsNominal are held in Object locals and
        // passed on by reference.
        boolean lawsValidityState = this.lawsValidity;
        Object reglagesState = this.reglages;
        RaypathContainer raypathsState = this.raypaths;
        Object trajetsState = this.trajets;
        Object trajetsNominalState = this.trajetsNominal;
        int nbSkipsState = this.nbSkips;
        // Both inherited lists are reduced to lists of states through a raw ObservableListImpact
        // cast, hence the unchecked suppression.
        @SuppressWarnings("unchecked")
        List<Double> focalPointsState = ((ObservableListImpact) this.focalPoints).getState();
        EnumReflexionDisplay reflexionDisplayState = this.reflexionDisplay;
        @SuppressWarnings("unchecked")
        List<BeamCharacteristicsState> beamCharacteristicsState = ((ObservableListImpact) this.beamCharacteristics).getState();
        // A nested object becomes its state, or null when it is absent.
        PatchworkState patchworkState = (this.patchwork != null) ? this.patchwork.getState() : null;
        EnumFTPMode modeState = this.mode;
        EnumFTPOrigin originState = this.origin;
        double largeurState = this.largeur;
        double hauteurState = this.hauteur;
        double profondeurState = this.profondeur;
        double offsetXState = this.offsetX;
        boolean tofERidenticalState = this.tofERidentical;
        // The three buffers enter the state as the same references the model holds, not as
        // snapshots of their bytes.
        ByteBuffer tofState = this.tof;
        ByteBuffer tofEState = this.tofE;
        ByteBuffer tofRState = this.tofR;
        FtpInfoState ftpInfoState = (this.ftpInfo != null) ? this.ftpInfo.getState() : null;
        SweepState emissionSweepState = (this.emissionSweep != null) ? this.emissionSweep.getState() : null;
        double skewAngleState = this.skewAngle;
        double resolutionState = this.resolution;
        int apertureState = this.aperture;
        int firstElementState = this.firstElement;
        // Like the inherited raypaths, nominalRaypaths enters the state as the same container
        // object.
        RaypathContainer nominalRaypathsState = this.nominalRaypaths;
        boolean boostEnabledState = this.boostEnabled;
        GridVerificationState gridVerificationState = (this.gridVerification != null) ? this.gridVerification.getState() : null;
        EnumFTPSizeMode sizeModeState = this.sizeMode;
        double tofOffsetState = this.tofOffset;
        int amplitudeReferenceState = this.amplitudeReference;
        double rangeComputedState = this.rangeComputed;
        boolean autoRangeState = this.autoRange;
        boolean pciState = this.pci;
        boolean filterEnabledState = this.filterEnabled;
        SensitivityMapState sensitivityMapState = (this.sensitivityMap != null) ? this.sensitivityMap.getState() : null;
        return new FTPState(lawsValidityState, reglagesState, raypathsState, trajetsState, trajetsNominalState, nbSkipsState, focalPointsState, reflexionDisplayState, beamCharacteristicsState, patchworkState, modeState, originState, largeurState, hauteurState, profondeurState, offsetXState, tofERidenticalState, tofState, tofEState, tofRState, ftpInfoState, emissionSweepState, skewAngleState, resolutionState, apertureState, firstElementState, nominalRaypathsState, boostEnabledState, gridVerificationState, sizeModeState, tofOffsetState, amplitudeReferenceState, rangeComputedState, autoRangeState, pciState, filterEnabledState, sensitivityMapState);
    }

    // Only narrows the type of the inherited getState result to FTPState.
    @Override
    public FTPState getState() {
        return (FTPState) super.getState();
    }

    @Override
    public FTP deepClone() {
        // Starts from the superclass copy, then replaces the four nested model objects with copies
        // whose parent is result. Enums, numbers and flags need no extra step. The three
        // ByteBuffers and nominalRaypaths are not touched here, so they keep whatever the
        // superclass copy put there.
        FTP result = (FTP) super.deepClone();
        // A null child is skipped, so cloning an FTP with no ftpInfo leaves that field of the copy
        // as super.deepClone set it.
        if (this.ftpInfo != null) {result.ftpInfo = (FtpInfo) this.ftpInfo.deepClone(result);}
        if (this.emissionSweep != null) {result.emissionSweep = (Sweep) this.emissionSweep.deepClone(result);}
        if (this.gridVerification != null) {result.gridVerification = (GridVerification) this.gridVerification.deepClone(result);}
        if (this.sensitivityMap != null) {result.sensitivityMap = (SensitivityMap) this.sensitivityMap.deepClone(result);}
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        // Identity shortcut, then an exact class check, so an instance of a subclass of FTP is
        // never equal to an FTP.
        if (other == this) {
            return true;
        }
        if ((other == null) || (this.getClass() != other.getClass())) {
            return false;
        }
        // Inherited scan values are compared first; the 27 own fields follow in propOrder order,
        // and the && chain stops at the first mismatch.
        boolean result = super.deepEquals(other);
        if (result) {
            final FTP _other = (FTP) other;
            // Enums, buffers, raypaths and nested objects go through the inherited deepEquals
            // helper, while doubles, ints and flags use ==. For doubles this means a NaN never
            // matches and 0.0 matches -0.0.
            result = deepEquals(this.mode, _other.mode)
                && deepEquals(this.origin, _other.origin)
                && (this.largeur == _other.largeur)
                && (this.hauteur == _other.hauteur)
                && (this.profondeur == _other.profondeur)
                && (this.offsetX == _other.offsetX)
                && (this.tofERidentical == _other.tofERidentical)
                && deepEquals(this.tof, _other.tof)
                && deepEquals(this.tofE, _other.tofE)
                && deepEquals(this.tofR, _other.tofR)
                && deepEquals(this.ftpInfo, _other.ftpInfo)
                && deepEquals(this.emissionSweep, _other.emissionSweep)
                && (this.skewAngle == _other.skewAngle)
                && (this.resolution == _other.resolution)
                && (this.aperture == _other.aperture)
                && (this.firstElement == _other.firstElement)
                && deepEquals(this.nominalRaypaths, _other.nominalRaypaths)
                && (this.boostEnabled == _other.boostEnabled)
                && deepEquals(this.gridVerification, _other.gridVerification)
                && deepEquals(this.sizeMode, _other.sizeMode)
                && (this.tofOffset == _other.tofOffset)
                && (this.amplitudeReference == _other.amplitudeReference)
                && (this.rangeComputed == _other.rangeComputed)
                && (this.autoRange == _other.autoRange)
                && (this.pci == _other.pci)
                && (this.filterEnabled == _other.filterEnabled)
                && deepEquals(this.sensitivityMap, _other.sensitivityMap);
        }
        return result;
    }

    // A literal name, kept apart from the Java class name, so renaming the class leaves it
    // unchanged.
    @Override
    protected String getClassName() {
        return "FTP";
    }
}
