/*
 * Carries a large set of FTP settings and data on top of BalayageState. The constructor takes
 * thirty-seven arguments. The first ten are forwarded in order to BalayageState, and the other
 * twenty-seven are stored one to one in final fields, each read back by a final getter. Nothing is
 * computed, checked or copied along the way, so the object only groups values built elsewhere.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumFTPOrigin;
import fr.pelnenia.impact.uimodel.EnumFTPSizeMode;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;

import java.nio.ByteBuffer;
import java.util.List;

public class FTPState extends BalayageState {

    public final EnumFTPMode mode;

    public final EnumFTPOrigin origin;

    public final double largeur;

    public final double hauteur;

    public final double profondeur;

    public final double offsetX;

    /**
     * tofERidentical is stored beside tof, tofE and tofR, but the constructor does not compare
     * tofE with tofR or derive one buffer from another; the flag and the buffers are set
     * independently by the caller.
     */
    public final boolean tofERidentical;

    /**
     * A ByteBuffer keeps its own position and limit. The final field fixes only which buffer is
     * referenced, and getTof returns that same buffer. A reader that calls relative get or flip
     * therefore moves the position every other reader sees, while absolute get(index) or a
     * duplicate() view leaves it untouched; the same holds for tofE and tofR.
     */
    public final ByteBuffer tof;

    public final ByteBuffer tofE;

    public final ByteBuffer tofR;

    public final FtpInfoState ftpInfo;

    /**
     * emissionSweep is typed as the base SweepState, so it may hold any subtype such as
     * ElementarySweepState.
     */
    public final SweepState emissionSweep;

    public final double skewAngle;

    public final double resolution;

    /**
     * aperture and firstElement are plain ints, not range checked against each other or against
     * any element count.
     */
    public final int aperture;

    public final int firstElement;

    /**
     * nominalRaypaths is a second RaypathContainer held here, apart from the raypaths argument
     * forwarded to BalayageState. The two are separate references and may point to different
     * objects or to the same one.
     */
    public final RaypathContainer nominalRaypaths;

    public final boolean boostEnabled;

    public final GridVerificationState gridVerification;

    public final EnumFTPSizeMode sizeMode;

    /**
     * tofOffset, amplitudeReference and rangeComputed are stored as given. Nothing here applies
     * tofOffset to the buffers or derives rangeComputed from other fields, whatever autoRange
     * holds.
     */
    public final double tofOffset;

    public final int amplitudeReference;

    public final double rangeComputed;

    public final boolean autoRange;

    public final boolean pci;

    public final boolean filterEnabled;

    public final SensitivityMapState sensitivityMap;

    /**
     * reglages, trajets and trajetsNominal are typed Object, so the compiler accepts any value
     * there and readers need a cast to use them.
     */
    public FTPState( boolean lawsValidity,
                     Object reglages,
                     RaypathContainer raypaths,
                     Object trajets,
                     Object trajetsNominal,
                     int nbSkips,
                     List<Double> focalPoints,
                     EnumReflexionDisplay reflexionDisplay,
                     List<BeamCharacteristicsState> beamCharacteristics,
                     PatchworkState patchwork,
                     EnumFTPMode mode,
                     EnumFTPOrigin origin,
                     double largeur,
                     double hauteur,
                     double profondeur,
                     double offsetX,
                     boolean tofERidentical,
                     ByteBuffer tof,
                     ByteBuffer tofE,
                     ByteBuffer tofR,
                     FtpInfoState ftpInfo,
                     SweepState emissionSweep,
                     double skewAngle,
                     double resolution,
                     int aperture,
                     int firstElement,
                     RaypathContainer nominalRaypaths,
                     boolean boostEnabled,
                     GridVerificationState gridVerification,
                     EnumFTPSizeMode sizeMode,
                     double tofOffset,
                     int amplitudeReference,
                     double rangeComputed,
                     boolean autoRange,
                     boolean pci,
                     boolean filterEnabled,
                     SensitivityMapState sensitivityMap ) {

        // The superclass call must come first. Its ten arguments are passed through in the order
        // received, and because reglages, trajets and trajetsNominal are all Object, swapping two
        // of them would still compile.
        super( lawsValidity,
               reglages,
               raypaths,
               trajets,
               trajetsNominal,
               nbSkips,
               focalPoints,
               reflexionDisplay,
               beamCharacteristics,
               patchwork );

        this.mode = mode;
        this.origin = origin;
        this.largeur = largeur;
        this.hauteur = hauteur;
        this.profondeur = profondeur;
        this.offsetX = offsetX;
        this.tofERidentical = tofERidentical;
        this.tof = tof;
        this.tofE = tofE;
        this.tofR = tofR;
        this.ftpInfo = ftpInfo;
        this.emissionSweep = emissionSweep;
        this.skewAngle = skewAngle;
        this.resolution = resolution;
        this.aperture = aperture;
        this.firstElement = firstElement;
        this.nominalRaypaths = nominalRaypaths;
        this.boostEnabled = boostEnabled;
        this.gridVerification = gridVerification;
        this.sizeMode = sizeMode;
        this.tofOffset = tofOffset;
        this.amplitudeReference = amplitudeReference;
        this.rangeComputed = rangeComputed;
        this.autoRange = autoRange;
        this.pci = pci;
        this.filterEnabled = filterEnabled;
        this.sensitivityMap = sensitivityMap;

    }

    public final EnumFTPMode getMode() {
        return this.mode;
    }

    public final EnumFTPOrigin getOrigin() {
        return this.origin;
    }

    public final double getLargeur() {
        return this.largeur;
    }

    public final double getHauteur() {
        return this.hauteur;
    }

    public final double getProfondeur() {
        return this.profondeur;
    }

    public final double getOffsetX() {
        return this.offsetX;
    }

    public final boolean getTofERidentical() {
        return this.tofERidentical;
    }

    public final ByteBuffer getTof() {
        return this.tof;
    }

    public final ByteBuffer getTofE() {
        return this.tofE;
    }

    public final ByteBuffer getTofR() {
        return this.tofR;
    }

    public final FtpInfoState getFtpInfo() {
        return this.ftpInfo;
    }

    public final SweepState getEmissionSweep() {
        return this.emissionSweep;
    }

    public final double getSkewAngle() {
        return this.skewAngle;
    }

    public final double getResolution() {
        return this.resolution;
    }

    public final int getAperture() {
        return this.aperture;
    }

    public final int getFirstElement() {
        return this.firstElement;
    }

    public final RaypathContainer getNominalRaypaths() {
        return this.nominalRaypaths;
    }

    public final boolean getBoostEnabled() {
        return this.boostEnabled;
    }

    public final GridVerificationState getGridVerification() {
        return this.gridVerification;
    }

    public final EnumFTPSizeMode getSizeMode() {
        return this.sizeMode;
    }

    public final double getTofOffset() {
        return this.tofOffset;
    }

    public final int getAmplitudeReference() {
        return this.amplitudeReference;
    }

    public final double getRangeComputed() {
        return this.rangeComputed;
    }

    public final boolean getAutoRange() {
        return this.autoRange;
    }

    public final boolean getPci() {
        return this.pci;
    }

    public final boolean getFilterEnabled() {
        return this.filterEnabled;
    }

    public final SensitivityMapState getSensitivityMap() {
        return this.sensitivityMap;
    }

}
