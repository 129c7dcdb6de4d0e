/*
 * Lists the application's working modes, grouped by name prefix into preparation/verification,
 * calibration, acquisition, adjustment, replay and server modes. The predicates below sort a
 * constant into those groups. Each predicate either lists its members explicitly or compares by
 * identity, so a new constant belongs to no group until it is added to the matching method.
 */
package fr.pelnenia.impact.core;

public enum ModelMode {

    // Prepa/Vérif
    PrepVerif_Equilibrage,
    PrepVerif_VerificationSabotAngleHauteur,
    PrepVerif_VerificationSabotVitesse,
    PrepVerif_VerificationCaleVitesse,
    PrepVerif_VerificationCodeur,
    PrepVerif_ZeroCalibration,
    PrepVerif_Piece,
    PrepVerif_Sonde,

    // Calibration
    Calibration_AmplitudeMultiTCG,
    Calibration_AmplitudeMono,
    Calibration_AmplitudeManual,

    Calibration_GridVerification,

    Calibration_BeamBalancing,
    Calibration_PosBal,
    Calibration_PosBalATFM,
    Calibration_TofdConv,
    Calibration_Bart_PA,
    Calibration_Bart_Conv,
    Calibration_Bart_ExRy,
    Calibration_Bart_IO,
    Calibration_Bart_AutoTest,
    Calibration_Porte,
    Calibration_PorteMono,

    // Test/Acquisition
    Acquisition_Enregistrement,

    // Réglage
    Reglage_Deplacement,

    // Relecture
    Relecture,

    // Serveur Bart
    BartServer;


    /**
     * Lazily filled cache behind getName; enum constants are shared instances, so one cached value
     * serves every caller of that constant.
     */
    private String name;


    /**
     * Returns toString() of the constant, computed on the first call and reused afterwards;
     * without a toString override this is the declared identifier, for example "Relecture".
     */
    public String getName() {
        if (name == null) {
            name = toString();
        }
        return name;
    }


    /**
     * Membership comes from the explicit case list, not from the Calibration_ prefix, so
     * Calibration_Bart_IO and Calibration_Bart_AutoTest return false here.
     */
    public boolean isCalibration() {
        switch (this) {
            case Calibration_AmplitudeMultiTCG:
            case Calibration_AmplitudeMono:
            case Calibration_AmplitudeManual:
            case Calibration_BeamBalancing:
            case Calibration_GridVerification:
            case Calibration_PosBal:
            case Calibration_PosBalATFM:
            case Calibration_TofdConv:
            case Calibration_Bart_PA:
            case Calibration_Bart_ExRy:
            case Calibration_Bart_Conv:
            case Calibration_Porte:
            case Calibration_PorteMono:
                return true;
        }
        return false;
    }


    /**
     * True for all eight PrepVerif_ constants and for no other constant.
     */
    public boolean isPrepVerif() {
        switch (this) {
            case PrepVerif_Equilibrage:
            case PrepVerif_VerificationSabotAngleHauteur:
            case PrepVerif_VerificationSabotVitesse:
            case PrepVerif_VerificationCaleVitesse:
            case PrepVerif_VerificationCodeur:
            case PrepVerif_ZeroCalibration:
            case PrepVerif_Piece:
            case PrepVerif_Sonde:
                return true;
        }
        return false;
    }


    public boolean isRelecture() {
        return this == Relecture;
    }


    public boolean isAcquisition() {
        return this == ModelMode.Acquisition_Enregistrement;
    }


    /**
     * Calibration_Bart_IO counts as Bart here even though isCalibration leaves it out;
     * Calibration_Bart_AutoTest and BartServer do not count.
     */
    public boolean isBart() {
        return this == ModelMode.Calibration_Bart_PA
                || this == ModelMode.Calibration_Bart_Conv
                || this == ModelMode.Calibration_Bart_ExRy
                || this == ModelMode.Calibration_Bart_IO;
    }


    public boolean isBartServer() {
        return this == ModelMode.BartServer;
    }
}
