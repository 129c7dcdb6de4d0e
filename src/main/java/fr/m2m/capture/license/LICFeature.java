/*
 * Enumerates the features a licence can switch on, one constant each, from developer and server
 * options through capture, specimen, probe, acquisition, TFM, view and analysis features. Blank
 * lines set the constants in groups, but the enum carries no group of its own, so any grouping a
 * caller needs must come from the names. Inserting a constant shifts the ordinal of every later
 * one, which matters wherever ordinals or ordinal-based collections are kept.
 */
package fr.m2m.capture.license;

/**
 * Features of the application that a license grants. LicenseManagerOnline maps the licensed
 * packages to these features; LicenseNode tells, per feature, whether it is granted.
 */
public enum LICFeature {

    LICF_Dev,
    LICF_BartServer_Enabled,
    LICF_OneDrive,

    LICF_Capture_Base,
    LICF_Capture_Update,

    /**
     * Each area comes as a separate Visible and Usable constant, so the two can be looked up
     * apart.
     */
    LICF_Application_Visible,
    LICF_Application_Usable,
    LICF_Inspection_Visible,
    LICF_Inspection_Usable,
    LICF_Wizard_Visible,
    LICF_Wizard_Usable,

    LICF_Specimen_Plane,
    LICF_Specimen_Cylinder,
    LICF_Specimen_Nozzle,
    LICF_Specimen_TWeld,
    LICF_Specimen_Advanced,
    LICF_Import_DXF,

    LICF_Probe_PA_Dual,
    LICF_Probe_PA_Matrix,
    LICF_MultiSalvoes,
    LICF_Coder_3_Axis,
    LICF_Acquisition_HighPRF,
    LICF_Acquisition_FMC,

    LICF_TFM_16,
    LICF_TFM_32,
    LICF_TFM_64,
    LICF_TFM_128,
    LICF_TFM_256,
    LICF_TFM_FullSkip,
    LICF_ATFM,

    /**
     * These MUX constants share their names with the MUX packages of LICPackage, except
     * MUX16X64MAN; LICF_Pilotage_Panther has no package of its name either.
     */
    LICF_MUX16X64MAN,
    LICF_MUX64X64GEK,
    LICF_MUX32X128GEK,
    LICF_MUX64X128GEK,
    LICF_Pilotage_Panther,

    LICF_View_Layout_Specimen,
    LICF_View_Service_AVG,
    LICF_View_Service_TCG,
    LICF_View_Service_Skip,
    LICF_View_Service_Export,
    LICF_View_Service_Cursor,
    LICF_View_Service_Palette,
    LICF_View_Service_DataType,
    LICF_View_Service_SignalForm,
    LICF_View_Service_TimeMmTOFD,
    LICF_View_Service_AmplitudeUnit,
    LICF_View_Service_Transformation,
    LICF_View_Service_AdvancedOptions,

    LICF_Analyze_Toolbar_Gate,
    LICF_Analyze_Toolbar_TOFD,
    LICF_Analyze_Toolbar_Cursor,
    LICF_Analyze_Toolbar_Offset,
    LICF_Analyze_Toolbar_Specimen,
    LICF_Analyze_Edition_Gain,
    LICF_Analyze_Edition_Report,
    LICF_Analyze_Edition_Layout,
    LICF_Analyze_Edition_Dynamic,
    LICF_Analyze_Edition_Indicator,
    LICF_Analyze_Edition_Indication,
    LICF_Analyze_Edition_Cursors_Link,
    LICF_Analyze_ScreenShot,
    LICF_Analyze_View_3D_Usable,
    LICF_Analyze_Report_ExportSave,
    LICF_Service_Acquisition_Cleaning,

    LICF_Analyze_Stitching,
    LICF_Analyze_3D_DataProjection,
    LICF_Analyze_3D_MultiSalvoes,
    LICF_Analyze_Indication_AdvancedEdition,
    LICF_Analyze_Indication_AutoSizing,
    LICF_Analyze_Measure_Advanced,
    LICF_Analyze_TFM_Gate_2D,
    LICF_Analyze_FloatingGate,
    LICF_Analyze_Advanced
}
