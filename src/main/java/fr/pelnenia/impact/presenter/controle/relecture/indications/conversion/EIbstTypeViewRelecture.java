package fr.pelnenia.impact.presenter.controle.relecture.indications.conversion;

public enum EIbstTypeViewRelecture
{
    /*
     * Conventions :
     * Tout ce qui n'a pas de suffixe "Section" est dans le plan de la vue, les autres ont un plan orthogonal
     * Tout ce qui n'est pas contenant Cyl est en quadrillage rectangulaire, le reste en coordonnées cylindriques
     */

    //internal ibstEditorTypes
    Ascan, //A = Amplitude
    /**
     * The converter stores name() as the ROI view type, so renaming or removing a constant changes
     * stored values and breaks ones already stored. The F suffix seems to mark the axes held
     * fixed, read left to right after the view axes. The second group below uses the same naming
     * but lists the external types once mapped to internal ones. Each comment gives the matching
     * external code or says whether the entry is a view or a section.
     */
    AVoiesScan, //idem BTV        
    BalElecTirScanAllF, //idem IA
    BalElecTpsScanAllF, //idem IB
    BalElecTpsVraiScanAllF, //idem ITSB
    BalMecBalElecScanAllF, //idem CA
    BalMecBalElecScanIncMecF, //idem CB
    BalMecTirScanAllF, //idem CC
    BalMecTpsScanAllF,//idem C9
    BalMecTpsVraiScanAllF, //idem CV
    BalMecTpsScan, //vue
    BVoiesScan,//idem OBDS
    Fscan, //F = Fiss
    FVoiesScan, //idem BF
    IncMecBalElecScan, //vue
    IncMecBalMecScan, //vue A
    IncMecBalMecScanVraiAllF, //idem AV
    IncMecBalMecScanVrai, //vue AV
    IncMecBalMecScanVraiBalElecF, //idem DIT
    IncMecBalMecScanVraiTirF, //idem DIA
    IncMecBalMecScanVraiCylAllF, //idem $AC
    IncMecBalMecScanVraiCyl, //idem $AC vue
    IncMecBalMecScanVraiCylBalElecF, //idem ACT
    IncMecBalMecScanVraiCylTirF, //idem AC0
    TopView, // vue
    TopViewSection, //coupe
    SideView, //vue
    SideViewSection, //coupe
    FrontView, //vue
    FrontViewSection, //coupe
    TopViewCyl, // vue
    TopViewSectionCyl, //coupe
    SideViewCyl, //vue
    SideViewSectionCyl, // coupe
    FrontViewCyl, //vue
    FrontViewSectionCyl, //coupe
    IncMecBalElecScanAllF, //idem HA
    IncMecBalMecScanAllF, //idem Q
    IncMecBalMecScanBalElecF, //idem CE
    IncMecBalMecScanTirF, //idem CG
    IncMecTirScan, //vue
    IncMecTirScanAllF, //idem IC
    IncMecTpsScan, //vue
    IncMecTpsVraiScanAllF, //idem JB
    IncMecTpsScanAllF, //idem J
    IncMecTpsScanTirF, //idem JC2
    IncMecTpsScanBalElecF, //idem JC
    IncMecTpsScanTirFBalElecF, //idem JC2
    TirTpsScanAllF, //idem IJ
    TirTpsVraiScanAllF, //idem JI
    IncMecEchoAllF, //idem E
    BalMecEchoAllF, //idem HE
    BalElecEchoAllF, //idem F
    TirEchoAllF, //idem M
    VoiesEchoAllF, // vue
    View3D, // vue
    IncMecTvAllF, //idem $Y
    BalMecTvAllF, //idem Y8
    BalElecTvAllF, //idem Y6
    TirTvAllF, //idem $L
    VoieTvAllF, //idem $8

    //external ibstEditorTypes transformes en internal ibstEditorTypes
    BalElecBalMecEchoIncMecF,//idem W
    BalElecIncMecEcho, //vue
    BalElecIncMecEchoBalMecTirF,//idem WT
    BalElecTirEchoIncMecBalMecF,//idem FT
    BalMecBalElecEchoIncMecF,//idem U
    BalMecIncMecEcho, //vue
    BalMecIncMecEchoBalElecF,//idem UZ
    BalMecIncMecEchoBalElecTirF,//idem UT
    BalMecIncMecEchoTirF,//idem U0
    BalMecTirEchoIncMecBalElecF,//idem U0T
    BalMecTpsEcho, //vue
    IncMecBalElecEcho, //vue
    IncMecBalElecEchoBalMecTirF, // idem DTL
    IncMecBalMecEcho, //vue
    IncMecBalMecEchoBalElecF,//idem AD
    IncMecBalMecEchoBalElecTirF,//idem ADT
    IncMecBalMecEchoTirF,//idem AD0
    IncMecTirEcho, //vue
    IncMecTirEchoBalMecBalElecF,//idem IL
    IncMecTpsEcho, //vue
    IncMecTpsEchoBalElecF,//idem BD
    IncMecTpsEchoBalElecTirF,//idem BD0T
    IncMecTpsEchoTirF,//idem BD0
    TirBalElecEchoIncMecBalMecF,//idem TY
    TirBalMecEchoIncMecBalElecF,//idem TW
    TirIncMecEcho, //vue
    TirIncMecEchoBalMecBalElecF,//idem TZ
    TpsBalElecEchoIncMecBalMecTirF,//idem JLO
    TpsBalMecEcho, //vue
    TpsBalMecEchoIncMecBalElecTirF,//idem JUO
    TpsIncMecEcho, //vue
    TpsIncMecEchoBalElecF,//idem JD
    TpsIncMecEchoBalMecBalElecTirF,//idem JUD
    TpsIncMecEchoTirBalElecF,//idem JOD
    TpsIncMecEchoTirF,//idem UDT
    TpsTirEchoIncMecBalMecBalElecF//idem JF
}
