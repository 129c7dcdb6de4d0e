package fr.m2m.capture.license;

/**
 * Packages a license can hold, as listed to the user (one per licensed feature group of
 * LicensingConfigFactory.EFeature).
 */
public enum LICPackage {
    MINIMUMVALIDLICENSE,
    VIEWER,
    MANTISBASE,
    MANTISP1,
    MANTISP2,
    /**
     * The TFM and MUX packages carry the same sizes as the matching LICFeature constants.
     */
    TFM16,
    TFM32,
    TFM64,
    TFM128,
    TFM256,
    ATFM,
    MUX64X64GEK,
    MUX32X128GEK,
    MUX64X128GEK,
    PRO,
    ASSISTEDANALYSIS
}
