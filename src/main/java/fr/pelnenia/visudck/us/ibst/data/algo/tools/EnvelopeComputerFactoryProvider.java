/*
 * Chooses, from a view type, the envelope-computer factory that later turns an IBST source into
 * envelopes. buildEnvelopeComputerFactory maps each geometric view, Cartesian or cylindrical, to a
 * projection plane. It picks a SpecimenEnvelopeComputerFactory when the view context reports
 * signals and a MaxEnvelopeComputerFactory otherwise. Scan views get an
 * IndexedEnvelopeComputerFactory, whose rectangles come from acquisition steps.
 * buildTransferableEnvelopeComputerFactory covers only some scan views and returns null for the
 * rest; both methods are static and keep no state.
 */
package fr.pelnenia.visudck.us.ibst.data.algo.tools;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.visudck.us.ibst.data.algo.IAlgoScan;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;

/**
 * Fournit les fabriques de calculateurs d'enveloppes selon le type de vue.
 *
 */
public final class EnvelopeComputerFactoryProvider {

    /**
     * Construit une fabrique de créateurs d'enveloppes.
     *
     * @param viewContext le contexte de la vue
     * @param typeView    le type de vue
     * @return la fabrique
     */
    public static IEnvelopeComputerFactory buildEnvelopeComputerFactory(IIbstViewContext viewContext, EIbstTypeView typeView) {
        // Only typeView is checked; without this test a null would fail in the switch with a
        // NullPointerException instead.
        if (typeView == null) {
            throw new IllegalArgumentException("typeView can't be null.");
        }

        // Each view and its section variant share one plane, and hasSignals() is asked on every
        // call. For example, TopViewSection gives a Specimen factory on XY while the context has
        // signals, and a Max factory on XY once it has none.
        switch (typeView) {
            case FrontView:
            case FrontViewSection:
                return viewContext.hasSignals() ? new SpecimenEnvelopeComputerFactory(IAlgoScan.PLANPROJ.YZ) : new MaxEnvelopeComputerFactory(IAlgoScan.PLANPROJ.YZ);
            case SideView:
            case SideViewSection:
                return viewContext.hasSignals() ? new SpecimenEnvelopeComputerFactory(IAlgoScan.PLANPROJ.XZ) : new MaxEnvelopeComputerFactory(IAlgoScan.PLANPROJ.XZ);
            case TopView:
            case TopViewSection:
                return viewContext.hasSignals() ? new SpecimenEnvelopeComputerFactory(IAlgoScan.PLANPROJ.XY) : new MaxEnvelopeComputerFactory(IAlgoScan.PLANPROJ.XY);
            case TopViewCyl:
            case TopViewSectionCyl:
                return viewContext.hasSignals() ? new SpecimenEnvelopeComputerFactory(IAlgoScan.PLANPROJ.YTheta) : new MaxEnvelopeComputerFactory(IAlgoScan.PLANPROJ.YTheta);
            case FrontViewCyl:
            case FrontViewSectionCyl:
                return viewContext.hasSignals() ? new SpecimenEnvelopeComputerFactory(IAlgoScan.PLANPROJ.RTheta) : new MaxEnvelopeComputerFactory(IAlgoScan.PLANPROJ.RTheta);
            case SideViewCyl:
            case SideViewSectionCyl:
                return viewContext.hasSignals() ? new SpecimenEnvelopeComputerFactory(IAlgoScan.PLANPROJ.YR) : new MaxEnvelopeComputerFactory(IAlgoScan.PLANPROJ.YR);
            // From here on the result no longer depends on viewContext; BVoiesScan shares the ITps
            // plane with the time scans at the end.
            case BVoiesScan:
                return new IndexedEnvelopeComputerFactory(IAlgoScan.PLANPROJ.ITps);
            case IncMecBalMecScan:
            case IncMecBalMecScanTirF:
            case IncMecBalMecScanBalElecF:
            case IncMecBalMecScanAllF:
                return new IndexedEnvelopeComputerFactory(IAlgoScan.PLANPROJ.IncMecBalMec);
            // The Vrai variants use a Max factory on a geometric plane whatever the signals: XY
            // for the plain ones, YTheta for the Cyl ones.
            case IncMecBalMecScanVrai:
                return new MaxEnvelopeComputerFactory(IAlgoScan.PLANPROJ.XY);
            case IncMecBalMecScanVraiCyl:
                return new MaxEnvelopeComputerFactory(IAlgoScan.PLANPROJ.YTheta);
            case IncMecBalMecScanVraiAllF:
            case IncMecBalMecScanVraiTirF:
            case IncMecBalMecScanVraiBalElecF:
                return new MaxEnvelopeComputerFactory(IAlgoScan.PLANPROJ.XY);
            case IncMecBalMecScanVraiCylAllF:
            case IncMecBalMecScanVraiCylTirF:
            case IncMecBalMecScanVraiCylBalElecF:
                return new MaxEnvelopeComputerFactory(IAlgoScan.PLANPROJ.YTheta);
            // Here these four scans all use IIncMec, whereas the transferable variant maps the
            // IncMecBalElec ones to PseudoPosIncMec and the IncMecTir ones to null.
            case IncMecBalElecScan:
            case IncMecBalElecScanAllF:
            case IncMecTirScan:
            case IncMecTirScanAllF:
                return new IndexedEnvelopeComputerFactory(IAlgoScan.PLANPROJ.IIncMec);
            case BalMecBalElecScanAllF:
            case BalMecBalElecScanIncMecF:
            case BalMecTirScanAllF:
                return new IndexedEnvelopeComputerFactory(IAlgoScan.PLANPROJ.BalMecJ);
            case BalElecTirScanAllF:
                return new IndexedEnvelopeComputerFactory(IAlgoScan.PLANPROJ.IJ);
            case IncMecTpsScanTirF:
            case IncMecTpsScan:
            case IncMecTpsScanTirFBalElecF:
            case IncMecTpsScanBalElecF:
            case IncMecTpsScanAllF:
                return new IndexedEnvelopeComputerFactory(IAlgoScan.PLANPROJ.IncMecTps);
            case BalMecTpsScan:
            case BalMecTpsScanAllF:
                return new IndexedEnvelopeComputerFactory(IAlgoScan.PLANPROJ.BalMecTps);
            case BalElecTpsScanAllF:
            case TirTpsScanAllF:
                return new IndexedEnvelopeComputerFactory(IAlgoScan.PLANPROJ.ITps);
        }
        // Reached for any constant not listed, so callers get null rather than an exception.
        return null;
    }

    /**
     * Construit une fabrique de créateurs d'enveloppes pertinente pour le transfert et la recopie des données calculées :
     * l'enveloppe retournée est un RectEnvelope
     *
     * @param typeView type de vue
     * @return la fabrique
     */
    public static IEnvelopeComputerFactory buildTransferableEnvelopeComputerFactory(EIbstTypeView typeView) {
        // There is no null check, so a null typeView raises NullPointerException from the switch.
        // The BalElec scans get pseudo-position planes that pair a mechanical step with an
        // electronic step.
        switch (typeView) {
            case IncMecBalMecScan:
            case IncMecBalMecScanTirF:
            case IncMecBalMecScanBalElecF:
            case IncMecBalMecScanAllF:
                return new IndexedEnvelopeComputerFactory(IAlgoScan.PLANPROJ.IncMecBalMec);
            case IncMecBalElecScan:
            case IncMecBalElecScanAllF:
                return new IndexedEnvelopeComputerFactory(IAlgoScan.PLANPROJ.PseudoPosIncMec);
            // These Tir scans have no transferable envelope, the same result as any view not
            // listed.
            case IncMecTirScan:
            case IncMecTirScanAllF:
            case BalMecTirScanAllF:
            case BalElecTirScanAllF:
                return null;
            case BalMecBalElecScanAllF:
            case BalMecBalElecScanIncMecF:
                return new IndexedEnvelopeComputerFactory(IAlgoScan.PLANPROJ.BalMecPseudoPos);
        }
        return null;
    }
}
