/*
 * Enumerates view types, each constant carrying the ids of its two axis quantities, the ids of the
 * dimensions it holds fixed, an all-fixed flag, a "true" flag and a specimen category. Instance
 * methods turn these values into bit masks (bit 2^id per quantity or fixed dimension) and derive
 * flags from them. Other methods read facts from the constant's own name: the axis that opens it,
 * an axis found later before "Echo", and whether "Echo" occurs at all. currentValueOf resolves a
 * stored name first as a constant, then through a private table of older echo view names. View3D
 * alone carries no data, so its getters return null.
 */
package fr.pelnenia.visudck.us.ibst.ui;

import fr.pelnenia.visudck.us.ibst.session.desc.EAxe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Constants pass, in order: the two axis quantity ids, the fixed dimension ids, isAllFixed,
 * isTrue, a signal display flag and the specimen type. For example, BalElecTpsVraiScanAllF gives
 * axes {2, 10}, fixed dims {0, 1, 3}, isAllFixed true and isTrue true. Only the four constants
 * whose names end in TpsVraiScanAllF pass isTrue true, and each of them is NOT_SPECIMEN, as the
 * constructor assertion requires.
 */
public enum EIbstTypeView {
    /**
     * View Ascan
     */
    Ascan(new int[] { 10, 12 }, new int[] { 0, 1, 2, 3 }, true, false,
            false, notSpecimen()),
    /**
     * View AVoiesScan
     */
    AVoiesScan(new int[] { 10, 12 }, new int[] { 0, 1, 2, 3, 5 },
            true, false, false, notSpecimen()),

    /**
     * View BalElecTirScanAllF
     */
    BalElecTirScanAllF(new int[] { 3, 2 }, new int[] { 0, 1 },
            true, false, false, notSpecimen()),

    /**
     * View BalElecTpsScanAllF
     */
    BalElecTpsScanAllF(new int[] { 2, 10 }, new int[] { 0, 1, 3 }, true,
            false, true, notSpecimen()),
    /**
     * View BalElecTpsVraiScanAllF
     */
    BalElecTpsVraiScanAllF(new int[] { 2, 10 }, new int[] { 0, 1, 3 },
            true, true, false, notSpecimen()),
    /**
     * View BalMecBalElecScanAllF
     */
    BalMecBalElecScanAllF(new int[] { 7, 2 }, new int[] { 0, 3 }, true,
            false, false, notSpecimen()),

    /**
     * View BalMecBalElecScanIncMecF
     */
    BalMecBalElecScanIncMecF(new int[] { 7, 2 }, new int[] { 0 }, false,
            false, false, notSpecimen()),

    /**
     * View BalMecTirScanAllF
     */
    BalMecTirScanAllF(new int[] { 7, 3 }, new int[] { 0, 2 }, true, false,
            false, notSpecimen()),

    /**
     * View BalMecTpsScanAllF
     */
    BalMecTpsScanAllF(new int[] { 7, 10 }, new int[] { 0, 2, 3 }, true,
            false, true, notSpecimen()),
    /**
     * View BalMecTpsVraiScanAllF
     */
    BalMecTpsVraiScanAllF(new int[] { 7, 10 }, new int[] { 0, 2, 3 },
            true, true, false, notSpecimen()),
    /**
     * View BalMecTpsScan
     */
    BalMecTpsScan(new int[] { 7, 10 }, new int[0], false, false, false,
            notSpecimen()),
    /**
     * View BVoiesScan
     */
    BVoiesScan(new int[] { 4, 10 }, new int[] { 0, 1, 2, 3 }, true, false,
            false, notSpecimen()),
    /**
     * View Fscan
     */
    Fscan(new int[] { 11, 13 }, new int[] { 0, 1, 2, 3 }, true, false,
            false, notSpecimen()),
    /**
     * View FVoiesScan
     */
    FVoiesScan(new int[] { 11, 16 }, new int[] { 0, 1, 2, 3, 5 }, true,
            false, false, notSpecimen()),



    /**
     * View IncMecBalElecScan
     */
    IncMecBalElecScan(new int[] { 2, 6 }, new int[0], false, false, false,
            notSpecimen()),

    /**
     * IncMecBalMecScan
     */
    IncMecBalMecScan(new int[] { 7, 6 }, new int[0], false, false, false,
            notSpecimen()),
    /**
     * IncMecBalMecScanVraiAllF
     */
    IncMecBalMecScanVraiAllF(new int[] { 17, 18 }, new int[] { 2, 3 },
            true, false, false, specimen()),

    /**
     * IncMecBalMecScanVrai
     */
    IncMecBalMecScanVrai(new int[] { 17, 18 }, new int[0], false, false,
            false, specimen()),

    /**
     * IncMecBalMecScanVraiBalElecF
     */
    IncMecBalMecScanVraiBalElecF(new int[] { 17, 18 }, new int[] { 2 },
            false, false, false, specimen()),

    /**
     * IncMecBalMecScanVraiTirF
     */
    IncMecBalMecScanVraiTirF(new int[] { 17, 18 }, new int[] { 3 },
            false, false, false, specimen()),

    /**
     * IncMecBalMecScanVraiCylAllF
     */
    IncMecBalMecScanVraiCylAllF(new int[] { 18, 22 }, new int[] { 2, 3 },
            true, false, false, specimenCyl()),


    /**
     * IncMecBalMecScanVraiCyl
     */
    IncMecBalMecScanVraiCyl(new int[] { 18, 22 }, new int[0], false,
            false, false, specimenCyl()),


    /**
     * IncMecBalMecScanVraiCylBalElecF
     */
    IncMecBalMecScanVraiCylBalElecF(new int[] { 18, 22 }, new int[] { 2 },
            false, false, false, specimenCyl()),

    /**
     * IncMecBalMecScanVraiCylTirF
     */
    IncMecBalMecScanVraiCylTirF(new int[] { 18, 22 }, new int[] { 3 },
            false, false, false, specimenCyl()),

    /**
     * View TopView
     */
    TopView(new int[] { 17, 18 }, new int[0], false, false, false,
            specimen()),
    /**
     * View TopViewSection
     */
    TopViewSection(new int[] { 17, 18 }, new int[0], false, false, false,
            specimenSection()),


    /**
     * View SideView
     */
    SideView(new int[] { 17, 19 }, new int[0], false, false, false,
            specimen()),
    /**
     * View SideViewSection
     */
    SideViewSection(new int[] { 17, 19 }, new int[0], false, false, false,
            specimenSection()),

    /**
     * View FrontView
     */
    FrontView(new int[] { 18, 19 }, new int[0], false, false, false,
            specimen()),
    /**
     * View FrontViewSection
     */
    FrontViewSection(new int[] { 18, 19 }, new int[0], false, false,
            false, specimenSection()),

    /**
     * View TopViewCyl
     */
    TopViewCyl(new int[] { 18, 22 }, new int[0], false, false, false,
            specimenCyl()),
    /**
     * View TopViewSectionCyl
     */
    TopViewSectionCyl(new int[] { 18, 22 }, new int[0], false, false,
            false, specimenSectionCyl()),


    /**
     * View SideViewCyl
     */
    SideViewCyl(new int[] { 18, 20 }, new int[0], false, false, false,
            specimenCyl()),
    /**
     * View SideViewSectionCyl
     */
    SideViewSectionCyl(new int[] { 18, 20 }, new int[0], false, false,
            false, specimenSectionCyl()),

    /**
     * View FrontViewCyl
     */
    FrontViewCyl(new int[] { 17, 19 }, new int[0], false, false, false,
            specimenCyl()),
    /**
     * View FrontViewSectionCyl
     */
    FrontViewSectionCyl(new int[] { 17, 19 }, new int[0], false, false,
            false, specimenSectionCyl()),

    /**
     * View IncMecBalElecScanAllF
     */

    IncMecBalElecScanAllF(new int[] { 2, 6 }, new int[] { 1, 3 }, true,
            false, false, notSpecimen()),




    /**
     * View IncMecBalMecScanAllF
     */
    IncMecBalMecScanAllF(new int[] { 7, 6 }, new int[] { 2, 3 }, true,
            false, false, notSpecimen()),

    /**
     * IncMecBalMecScanBalElecF
     */
    IncMecBalMecScanBalElecF(new int[] { 7, 6 }, new int[] { 2 }, false,
            false, false, notSpecimen()),
    /**
     * IncMecBalMecScanTirF
     */

    IncMecBalMecScanTirF(new int[] { 7, 6 }, new int[] { 3 }, false,
            false, false, notSpecimen()),

    /**
     * View IncMecTirScan
     */
    IncMecTirScan(new int[] { 3, 6 }, new int[0], false, false, false,
            notSpecimen()),

    /**
     * View IncMecTirScanAllF
     */
    IncMecTirScanAllF(new int[] { 3, 6 }, new int[] { 1, 2 }, true, false,
            false, notSpecimen()),


    /**
     * View IncMecTpsScan
     */
    IncMecTpsScan(new int[] { 6, 10 }, new int[0], false, false, false,
            notSpecimen()),


    /**
     * View IncMecTpsVraiScanAllF
     */
    IncMecTpsVraiScanAllF(new int[] { 6, 10 }, new int[] { 1, 2, 3 },
            true, true, true, notSpecimen()),

    /**
     * View IncMecTpsScanAllF
     */
    IncMecTpsScanAllF(new int[] { 6, 10 }, new int[] { 1, 2, 3 }, true,
            false, true, notSpecimen()),


    /**
     * IncMecTpsScanTirF
     */

    IncMecTpsScanTirF(new int[] { 6, 10 }, new int[] { 3 }, false, false,
            false, notSpecimen()),


    /**
     * IncMecTpsScanBalElecF
     */
    IncMecTpsScanBalElecF(new int[] { 6, 10 }, new int[] { 2 }, false,
            false, false, notSpecimen()),
    /**
     * IncMecTpsScanTirFBalElecF
     */
    IncMecTpsScanTirFBalElecF(new int[] { 6, 10 }, new int[] { 2, 3 },
            false, false, false, notSpecimen()),




    /**
     * View TirTpsScanAllF
     */
    TirTpsScanAllF(new int[] { 3, 10 }, new int[] { 0, 1, 2 }, true,
            false, true, notSpecimen()),
    /**
     * View TirTpsVraiScanAllF
     */
    TirTpsVraiScanAllF(new int[] { 3, 10 }, new int[] { 0, 1, 2 }, true,
            true, false, notSpecimen()),

    /**
     * View IncMecEchoAllF
     */
    IncMecEchoAllF(new int[] { 6, 13 }, new int[] { 1, 2, 3 }, true,
            false, false, notSpecimen()),

    /**
     * View BalMecEchoAllF
     */
    BalMecEchoAllF(new int[] { 7, 13 }, new int[] { 0, 2, 3 }, true,
            false, false, notSpecimen()),
    /**
     * View BalElecEchoAllF
     */
    BalElecEchoAllF(new int[] { 2, 13 }, new int[] { 1, 0, 3 }, true,
            false, false, notSpecimen()),
    /**
     * View TirEchoAllF
     */
    TirEchoAllF(new int[] { 3, 13 }, new int[] { 1, 2, 0 }, true, false,
            false, notSpecimen()),
    /**
     * View VoiesEchoAllF
     */
    VoiesEchoAllF(new int[] { 4, 13 }, new int[] { 0, 1, 2, 3 }, true,
            false, false, notSpecimen()),


    /**
     * View View3D
     */
    View3D,

    /**
     * View IncMecTvAllF
     */
    IncMecTvAllF(new int[] { 6, 21 }, new int[] { 1, 2, 3 }, true, false,
            false, notSpecimen()),

    /**
     * View BalMecTvAllF
     */
    BalMecTvAllF(new int[] { 7, 21 }, new int[] { 0, 2, 3 }, true, false,
            false, notSpecimen()),
    /**
     * View BalElecTvAllF
     */
    BalElecTvAllF(new int[] { 2, 21 }, new int[] { 0, 1, 3 }, true, false,
            false, notSpecimen()),
    /**
     * View TirTvAllF
     */
    TirTvAllF(new int[] { 3, 21 }, new int[] { 0, 1, 2 }, true, false,
            false, notSpecimen()),
    /**
     * View VoieTvAllF
     */
    VoieTvAllF(new int[] { 4, 21 }, new int[] { 0, 1, 2, 3 }, true, false,
            false, notSpecimen()),

    /**
     * View BalElecBalMecEchoIncMecF
     */
    BalElecBalMecEchoIncMecF(new int[] { 2, 13 }, new int[] { 0 }, false,
            false, false, notSpecimen()),

    /**
     * View BalElecIncMecEcho
     */
    BalElecIncMecEcho(new int[] { 2, 13 }, new int[0], false, false,
            false, notSpecimen()),
    /**
     * View BalElecIncMecEchoBalMecTirF
     */
    BalElecIncMecEchoBalMecTirF(new int[] { 2, 13 }, new int[] { 1, 3 },
            false, false, false, notSpecimen()),
    /**
     * View BalElecTirEchoIncMecBalMecF
     */
    BalElecTirEchoIncMecBalMecF(new int[] { 2, 13 }, new int[] { 0, 1 },
            false, false, false, notSpecimen()),

    /**
     * View BalMecBalElecEchoIncMecF
     */
    BalMecBalElecEchoIncMecF(new int[] { 7, 13 }, new int[] { 0 }, false,
            false, false, notSpecimen()),

    /**
     * View BalMecIncMecEcho
     */
    BalMecIncMecEcho(new int[] { 7, 13 }, new int[0], false, false, false,
            notSpecimen()),
    /**
     * View BalMecIncMecEchoBalElecF
     */
    BalMecIncMecEchoBalElecF(new int[] { 7, 13 }, new int[] { 2 }, false,
            false, false, notSpecimen()),
    /**
     * View BalMecIncMecEchoBalElecTirF
     */
    BalMecIncMecEchoBalElecTirF(new int[] { 7, 13 }, new int[] { 2, 3 },
            false, false, false, notSpecimen()),
    /**
     * View BalMecIncMecEchoTirF
     */
    BalMecIncMecEchoTirF(new int[] { 7, 13 }, new int[] { 3 }, false,
            false, false, notSpecimen()),
    /**
     * View BalMecTirEchoIncMecBalElecF
     */
    BalMecTirEchoIncMecBalElecF(new int[] { 7, 13 }, new int[] { 0, 2 },
            false, false, false, notSpecimen()),
    /**
     * View BalMecTpsEcho
     */
    BalMecTpsEcho(new int[] { 7, 13 }, new int[0], false, false, false,
            notSpecimen()),

    /**
     * View IncMecBalElecEcho
     */
    IncMecBalElecEcho(new int[] { 6, 13 }, new int[0], false, false,
            false, notSpecimen()),

    /**
     * View IncMecBalElecEchoBalMecTirF
     */
    IncMecBalElecEchoBalMecTirF(new int[] { 6, 13 }, new int[] { 1, 3 },
            false, false, false, notSpecimen()),

    /**
     * View IncMecBalMecEcho
     */
    IncMecBalMecEcho(new int[] { 6, 13 }, new int[0], false, false, false,
            notSpecimen()),


    /**
     * View IncMecBalMecEchoBalElecF
     */
    IncMecBalMecEchoBalElecF(new int[] { 6, 13 }, new int[] { 2 },
            false, false, false, notSpecimen()),
    /**
     * View IncMecBalMecEchoBalElecTirF
     */
    IncMecBalMecEchoBalElecTirF(new int[] { 6, 13 }, new int[] { 2, 3 },
            false, false, false, notSpecimen()),
    /**
     * View IncMecBalMecEchoTirF
     */
    IncMecBalMecEchoTirF(new int[] { 6, 13 }, new int[] { 3 }, false,
            false, false, notSpecimen()),
    /**
     * View IncMecTirEcho
     */
    IncMecTirEcho(new int[] { 6, 13 }, new int[0], false, false, false,
            notSpecimen()),

    /**
     * View IncMecTirEchoBalMecBalElecF
     */
    IncMecTirEchoBalMecBalElecF(new int[] { 6, 13 }, new int[] { 1, 2 },
            false, false, false, notSpecimen()),
    /**
     * View IncMecTpsEcho
     */
    IncMecTpsEcho(new int[] { 6, 13 }, new int[0], false, false, false,
            notSpecimen()),

    /**
     * View IncMecTpsEchoBalElecF
     */
    IncMecTpsEchoBalElecF(new int[] { 6, 13 }, new int[] { 2 }, false,
            false, false, notSpecimen()),
    /**
     * View IncMecTpsEchoBalElecTirF
     */
    IncMecTpsEchoBalElecTirF(new int[] { 6, 13 }, new int[] { 2, 3 },
            false, false, false, notSpecimen()),
    /**
     * View IncMecTpsEchoTirF
     */
    IncMecTpsEchoTirF(new int[] { 6, 13 }, new int[] { 3 }, false, false,
            false, notSpecimen()),
    /**
     * View TirBalElecEchoIncMecBalMecF
     */
    TirBalElecEchoIncMecBalMecF(new int[] { 3, 13 }, new int[] { 0, 1 },
            false, false, false, notSpecimen()),

    /**
     * View TirBalMecEchoIncMecBalElecF
     */
    TirBalMecEchoIncMecBalElecF(new int[] { 3, 13 }, new int[] { 0, 2 },
            false, false, false, notSpecimen()),

    /**
     * View TirIncMecEcho
     */
    TirIncMecEcho(new int[] { 3, 13 }, new int[0], false, false, false,
            notSpecimen()),
    /**
     * View TirIncMecEchoBalMecBalElecF
     */
    TirIncMecEchoBalMecBalElecF(new int[] { 3, 13 }, new int[] { 1, 2 },
            false, false, false, notSpecimen()),

    /**
     * view TpsBalElecEchoIncMecBalMecTirF
     */
    TpsBalElecEchoIncMecBalMecTirF(new int[] { 10, 13 }, new int[] { 0,
            1, 3 }, false, false, false, notSpecimen()),

    /**
     * View TpsBalMecEcho
     */

    TpsBalMecEcho(new int[] { 10, 13 }, new int[0], false, false, false,
            notSpecimen()),
    /**
     * view TpsBalMecEchoIncMecBalElecTirF
     */
    TpsBalMecEchoIncMecBalElecTirF(new int[] { 10, 13 }, new int[] { 0,
            2, 3 }, false, false, false, notSpecimen()),

    /**
     * View TpsIncMecEcho
     */
    TpsIncMecEcho(new int[] { 10, 13 }, new int[0], false, false, false,
            notSpecimen()),
    /**
     * View TpsIncMecEchoBalElecF
     */
    TpsIncMecEchoBalElecF(new int[] { 10, 13 }, new int[] { 2 }, false,
            false, false, notSpecimen()),
    /**
     * View TpsIncMecEchoBalMecBalElecTirF
     */
    TpsIncMecEchoBalMecBalElecTirF(new int[] { 10, 13 }, new int[] { 1,
            2, 3 }, false, false, false, notSpecimen()),
    /**
     * View TpsIncMecEchoTirBalElecF
     */
    TpsIncMecEchoTirBalElecF(new int[] { 10, 13 }, new int[] { 2, 3 },
            false, false, false, notSpecimen()),
    /**
     * View TpsIncMecEchoTirF
     */
    TpsIncMecEchoTirF(new int[] { 10, 13 }, new int[] { 3 }, false, false,
            false, notSpecimen()),
    /**
     * View TpsTirEchoIncMecBalMecBalElecF
     */
    TpsTirEchoIncMecBalMecBalElecF(new int[] { 10, 13 }, new int[] { 0,
            1, 2 }, false, false, false, notSpecimen());

    /**
     * Ids of the two plotted axis quantities, first then second; null only for View3D. getYAxis
     * reads index 1, and IBSTTypeViewHelper classifies views by testing these ids.
     */
    private final int[] axisQtes;
    /**
     * Ids of the dimensions held fixed, possibly empty. toInfoViewDimFixed ORs them into a byte,
     * so order does not matter: BalElecEchoAllF's {1, 0, 3} gives 11, as {0, 1, 3} would.
     */
    private final int[] fixedDims;
    /**
     * Boxed so View3D can leave it null; isTrue() reads null as false, while isIndex requires a
     * non-null value.
     */
    private final Boolean isTrue;
    /**
     * Boxed and null for View3D; isAllFixed() returns it as is, so unboxing it for View3D throws
     * NullPointerException.
     */
    private final Boolean isAllFixed;
    /**
     * Category read by isSpecimen and isIndex, set from one of the private helper methods at the
     * end of the enum.
     */
    private final ESpecimenType specimenType;

    /**
     * Specimen categories; NOT_SPECIMEN is the only one of these that isSpecimen reports as false,
     * and the constructor assertion allows isTrue only with it.
     */
    public enum ESpecimenType {
        SPECIMEN, SPECIMEN_SECTION, SPECIMEN_CYL, SPECIMEN_SECTION_CYL, NOT_SPECIMEN
    }

    /**
     * Used only by View3D. Every field stays null, so getYAxis falls back to its default,
     * toInfoViewAxisQtesArray returns null, toInfoViewDimFixed returns 0, and isTrue() and
     * isIndex() give false.
     */
    private EIbstTypeView() {

        this.axisQtes = null;
        this.fixedDims = null;
        this.isTrue = null;
        this.isAllFixed = null;
        this.specimenType = null;
    }

    /**
     * Arguments are positional: the third boolean becomes isAllFixed and the fourth isTrue, the
     * reverse of the field declaration order.
     */
    private EIbstTypeView(int[] axisQtes, int[] fixedDims,
            boolean isAllFixed, boolean isTrue, boolean isSignalDisplay,
            ESpecimenType specimenType) {
        // These checks run only when assertions are enabled with -ea.
        assert (specimenType != null);

        // Reads as "isTrue implies NOT_SPECIMEN": isTrue true with SPECIMEN makes the expression
        // false and fails.
        assert (isTrue && specimenType == ESpecimenType.NOT_SPECIMEN || !isTrue);

        this.axisQtes = axisQtes;
        this.fixedDims = fixedDims;
        this.isTrue = isTrue;
        this.isAllFixed = isAllFixed;
        this.specimenType = specimenType;
    }

    /**
     * @return the axisQtes
     */
    public int[] getAxisQuantities() {
        // Returns the stored array itself, null for View3D.
        return this.axisQtes;
    }

    /**
     * @return the fixedDims
     */
    public int[] getFixedDimensions() {
        // Returns the stored array itself, empty for views with nothing fixed and null for View3D.
        return this.fixedDims;
    }

    /**
     * @return the isAllFixed
     */
    public Boolean isAllFixed() {
        return this.isAllFixed;
    }

    /**
     * Returns the first EAxe, in declaration order, whose text starts the constant's name, or null
     * when none does. Because the first match wins, an axis whose name is a prefix of another axis
     * name takes precedence if it is declared earlier.
     */
    public EAxe getXAxisFromName() {
        for (EAxe a : EAxe.values()) {
            if (toString().indexOf(a.toString()) == 0)
                return a;
        }
        return null;
    }

    /**
     * Returns the second axis quantity id. Without one (View3D, whose array is null), it returns
     * -2147483647 instead of throwing.
     */
    public int getYAxis() {
        if (axisQtes != null && axisQtes.length > 1) {
            return axisQtes[1];
        } else {
            return -2147483647;
        }
    }

    /**
     * A substring test on the constant name, so any position counts: IncMecEchoAllF and
     * TpsBalMecEcho both match, while IncMecTpsScan does not.
     */
    public Boolean isEchoDy() {
        return toString().indexOf("Echo") > -1;
    }

    /**
     * Return the type as an int array. Each value in the array is the bit
     * mask (2^id) of an axis quantity.
     *
     * @return
     */
    public int[] toInfoViewAxisQtesArray() {
        // Maps each quantity id q to 2^q, keeping order: Ascan's {10, 12} becomes {1024, 4096}.
        // View3D yields null rather than an empty array.
        int[] qte = null;
        if (axisQtes != null) {
            qte = new int[axisQtes.length];
            int index = 0;
            for (int axisQte : axisQtes) {
                // Math.pow returns an exact double for these powers of two, so the int cast loses
                // nothing for the ids used here, the largest being 22.
                qte[index++] = (int) Math.pow(2, axisQte);
            }
        }
        return qte;
    }

    /**
     * Static counterpart that ORs the same 2^q bits into one int: {10, 12} gives 1024 | 4096 =
     * 5120. A null or empty array gives 0, and a repeated id sets its bit only once.
     */
    public static int toInfoViewAxisQtes(int[] axisQtes) {
        int qte = 0;
        if (axisQtes != null) {
            for (int axisQte : axisQtes) {
                qte |= (int) Math.pow(2, axisQte);
            }
        }
        return qte;
    }

    /**
     * Return a byte which is a bit representation of fixedAxes. (nth bit
     * corresponds to dimension id n)
     *
     * @return
     */
    public byte toInfoViewDimFixed() {
        // One bit per fixed dimension id: Ascan's {0, 1, 2, 3} gives 15, and FVoiesScan's {0, 1,
        // 2, 3, 5} gives 47. Null or empty gives 0.
        byte dim = 0;
        if (fixedDims != null) {
            for (int fixedDim : fixedDims) {
                // The compound |= narrows back to byte; the ids used by the constants stay at or
                // below 5, inside the byte's low six bits.
                dim |= (byte) (int) Math.pow(2, fixedDim);
            }
        }
        return dim;
    }

    /**
     * Null for View3D.
     */
    public ESpecimenType getSpecimenType() {
        return specimenType;
    }

    /**
     * True only for a non-null false isTrue combined with NOT_SPECIMEN. BalElecTpsScanAllF
     * qualifies; BalElecTpsVraiScanAllF (isTrue true), TopView (SPECIMEN) and View3D (null) do
     * not.
     */
    public Boolean isIndex() {
        return isTrue != null && !isTrue && specimenType == ESpecimenType.NOT_SPECIMEN;
    }

    /**
     * Treats View3D's null as false, so although the return type is boxed, the value is never
     * null.
     */
    public Boolean isTrue() {
        return null != isTrue ? isTrue.booleanValue() : false;
    }

    /**
     * Compares with NOT_SPECIMEN only, so each of the other four categories counts as a specimen.
     */
    public boolean isSpecimen() {
        return specimenType != ESpecimenType.NOT_SPECIMEN;
    }

    /**
     * valueOf throws IllegalArgumentException for a name that is not a current constant and
     * NullPointerException for null. Both are caught, and the old echo name table is tried, which
     * returns null when it has no entry.
     */
    public static EIbstTypeView currentValueOf(String key) {
        try {
            return valueOf(key);
        }
        catch (Exception e) {
            // The first call through here initialises the nested class, whose static block fills
            // its table.
            return LayoutCompatibilityMapperOfEchoDy.getCurrentValue(key);
        }
    }

    /**
     * Builds a new list on each call, in constant declaration order, holding every constant that
     * isEchoDy accepts.
     */
    public static ArrayList<EIbstTypeView> getAllEchoDy() {
        ArrayList<EIbstTypeView> echos = new ArrayList<>();
        for (EIbstTypeView typeView : EIbstTypeView.values()) {
            if (typeView.isEchoDy()) {
                echos.add(typeView);
            }
        }
        return echos;
    }


    /**
     * Class which maps old echodynamic view type names to the current ones.
     */
    private static class LayoutCompatibilityMapperOfEchoDy {

        /**
         * Keys are older echo view names and values are current constants. The map is filled once
         * in the static block and afterwards only read through getCurrentValue.
         */
        private final static Map<String, EIbstTypeView> oldNewMap = new HashMap<>();

        static {
            //  -- BalElecEcho
            oldNewMap.put("BalElecEcho", BalElecIncMecEcho);
            // Current names place a second axis between the first axis and "Echo", where
            // getDrivenDim looks for it; the old keys lack it. For example, BalElecEchoBalMecTirF
            // maps to BalElecIncMecEchoBalMecTirF.
            oldNewMap.put("BalElecEchoBalMecTirF", BalElecIncMecEchoBalMecTirF);
            oldNewMap.put("BalElecEchoIncMecBalMecF", BalElecTirEchoIncMecBalMecF);
            oldNewMap.put("BalElecEchoIncMecF", BalElecBalMecEchoIncMecF);

            //  -- BalMecEcho
            oldNewMap.put("BalMecEcho", BalMecIncMecEcho);
            oldNewMap.put("BalMecEchoAllF", BalMecEchoAllF);
            oldNewMap.put("BalMecEchoBalElecF", BalMecIncMecEchoBalElecF);
            oldNewMap.put("BalMecEchoBalElecTirF", BalMecIncMecEchoBalElecTirF);
            oldNewMap.put("BalMecEchoIncMecBalElecF", BalMecTirEchoIncMecBalElecF);
            oldNewMap.put("BalMecEchoIncMecF", BalMecBalElecEchoIncMecF);
            oldNewMap.put("BalMecEchoTirF", BalMecIncMecEchoTirF);

            //  -- IncMecEcho
            oldNewMap.put("IncMecEcho", IncMecBalMecEcho);
            oldNewMap.put("IncMecEchoAllF", IncMecEchoAllF);
            oldNewMap.put("IncMecEchoBalElecF", IncMecBalMecEchoBalElecF);
            oldNewMap.put("IncMecEchoBalElecTirF", IncMecBalMecEchoBalElecTirF);
            oldNewMap.put("IncMecEchoBalMecBalElecF", IncMecTirEchoBalMecBalElecF);
            oldNewMap.put("IncMecEchoBalMecTirF", IncMecBalElecEchoBalMecTirF);
            oldNewMap.put("IncMecEchoTirF", IncMecBalMecEchoTirF);

            //  -- TirEcho
            oldNewMap.put("TirEcho", TirIncMecEcho);
            oldNewMap.put("TirEchoAllF", TirEchoAllF);
            oldNewMap.put("TirEchoBalMecBalElecF", TirIncMecEchoBalMecBalElecF);
            oldNewMap.put("TirEchoIncMecBalElecF", TirBalMecEchoIncMecBalElecF);
            oldNewMap.put("TirEchoIncMecBalMecF", TirBalElecEchoIncMecBalMecF);

            //  -- TpsEcho
            oldNewMap.put("TpsEcho", TpsIncMecEcho);
            oldNewMap.put("TpsEchoBalElecF", TpsIncMecEchoBalElecF);
            oldNewMap.put("TpsEchoBalMecBalElecTirF", TpsIncMecEchoBalMecBalElecTirF);
            oldNewMap.put("TpsEchoIncMecBalElecTirF", TpsBalMecEchoIncMecBalElecTirF);
            oldNewMap.put("TpsEchoIncMecBalMecBalElecF", TpsTirEchoIncMecBalMecBalElecF);
            oldNewMap.put("TpsEchoIncMecBalMecTirF", TpsBalElecEchoIncMecBalMecTirF);
            oldNewMap.put("TpsEchoTirBalElecF", TpsIncMecEchoTirBalElecF);
            oldNewMap.put("TpsEchoTirF", TpsIncMecEchoTirF);
        }

        /**
         * Returns null for an unknown or null label, as HashMap.get does.
         */
        public static EIbstTypeView getCurrentValue(String typeViewLabel) {
            return oldNewMap.get(typeViewLabel);
        }
    }

    /**
     * Takes the part of the name before the first "Echo" (the whole name when there is none) and
     * returns the first EAxe, in declaration order, found there after position 0, so the leading
     * axis is skipped. For TpsBalMecEcho the searched text is TpsBalMec.
     */
    public EAxe getDrivenDim() {
        String s[] = toString().split("Echo");
        for (EAxe a : EAxe.values()) {
            // indexOf reports the first occurrence, so an axis whose name opens the string is
            // rejected even if it appears again later. Null is returned when nothing matches.
            if (s[0].indexOf(a.toString()) > 0) {
                return a;
            }
        }
        return null;
    }

    /**
     * These five helpers each return one ESpecimenType constant and are called only in the
     * constant declarations above.
     */
    private static ESpecimenType specimen() {
        return ESpecimenType.SPECIMEN;
    }

    private static ESpecimenType specimenSection() {
        return ESpecimenType.SPECIMEN_SECTION;
    }

    private static ESpecimenType specimenCyl() {
        return ESpecimenType.SPECIMEN_CYL;
    }

    private static ESpecimenType specimenSectionCyl() {
        return ESpecimenType.SPECIMEN_SECTION_CYL;
    }

    private static ESpecimenType notSpecimen() {
        return ESpecimenType.NOT_SPECIMEN;
    }

}
