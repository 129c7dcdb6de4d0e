/*
 * Turns a creation consign into a registered capture indication. First it finds the view context
 * for the consign's salvo and gate. It then asks a factory, resolved from the global context's
 * impact node and the salvo, for an Indication. That Indication is wrapped in an ROI view context,
 * which is added as a contributor to the global graphical-object manager. Finally a capture
 * indication is built through the indication manager's factory and all its operators are launched.
 * Both entry points return null for a null consign or when no view context matches. They throw
 * UnsupportedOperationException when no factory or ROI can be produced.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.service;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.presenter.controle.relecture.ICaptureViewContextToSourceUniqueIdAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTypeUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.operators.CaptureOperatorUtil;
import fr.pelnenia.impact.presenter.controle.relecture.roi.CaptureConsignCreationROI;
import fr.pelnenia.impact.presenter.controle.relecture.roi.CaptureRoiFactory;
import fr.pelnenia.impact.presenter.controle.relecture.roi.ICaptureRoiFactory;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.privenex.impact.roi.ICaptureRoiViewContext;
import fr.privenex.impact.roi.grobj.CaptureRoiGrObjGlobalManager;

public class CaptureCursorIndicationCreation implements ICaptureIndicationCursorCreationService {

    /**
     * Public, static and mutable, so one value is shared by every instance. When true,
     * createIndication marks the new indication unselected and leaves the current selection alone.
     * When false, which is the default, it marks the indication selected and clears the others
     * first. createSpecimenIndication ignores this flag.
     */
    public static boolean MODE_FULL = false;

    /**
     * Supplies the view context accessor, the selection and the indication factory, and is also
     * handed to the ROI factory and to each factory.buildIndication call.
     */
    private final ICaptureIndicationManager indicationManager;
    private final ICaptureRoiFactory captureRoiFactory;

    public CaptureCursorIndicationCreation(ICaptureIndicationManager indicationManager) {
        this.indicationManager = indicationManager;
        captureRoiFactory = new CaptureRoiFactory(indicationManager);
    }

    /**
     * Resolved again on every creation from the global context, so a change of impact node takes
     * effect on the next call. A null result becomes UnsupportedOperationException in the callers.
     */
    private ICaptureCursorIndicationCreationFactory getFactoryFromContext(int salvoId) {
        return CaptureCursorIndicationCreationUtil.buildFactory(DefaultContext.getGlobalContext().getImpactNode(), salvoId);
    }

    @Override
    public ICaptureIndication createSpecimenIndication(final ICaptureCursorIndicationCreationFactory.SpecimenConsignCreation consignFinal) {
        // Detecter le bon factory à utiliser :
        if (consignFinal == null) {
            return null;
        }
        // The specimen path always uses the default ROI consign, since no overload accepts one.
        final CaptureConsignCreationROI consignRoi = CaptureConsignCreationROI.buildDefault();

        // Detecter le bon view context
        IIbstViewContext vcContextSource = null;

        // The variable was just set to null, so in the specimen path the search below always runs.
        // Here the consign's view only serves as a filter, never as a shortcut.
        if (vcContextSource == null) {
            // Computed once before the search from the salvo's rafale node, and read by the filter
            // for every candidate.
            final boolean isAtfm = ImpactTools.isBalayageATFM(CaptureIndicationTools.getRafaleNode(consignFinal.getSalvo()).getValue());
            // A candidate is kept only if its salvo and gate equal the consign's. A null sogo then
            // accepts it. A sogo containing "FDM" must end in the requested skew id: "ABCFDM3"
            // splits into ["ABC","3"] and matches only skewId 3. Any other sogo is rejected when a
            // skew id other than UNDEFINED is requested.
            IIbstViewContext[] vcs = indicationManager.getViewContextToSourceUniqueIdAccessor().fromSalvo(new ICaptureViewContextToSourceUniqueIdAccessor.IFilterImpactViewContext() {
                @Override
                public boolean filter(String sogo, IIbstViewContextImpact ibstViewContextImpact) {
                    if (ibstViewContextImpact.getSalvoId() != consignFinal.getSalvo()) {
                        return false;
                    }
                    if (ibstViewContextImpact.getGateId() != consignFinal.getGate()) {
                        return false;
                    }
                    if (sogo == null) {
                        return true;
                    }
                    if (sogo.contains("FDM")) {//this is a SKEW gate
                        //Check SKEW Id
                        String[] split = sogo.split("FDM");
                        // "ABCFDM" splits into one part because trailing empty strings are
                        // dropped, so it falls through to the ATFM check. A suffix that is not an
                        // integer makes parseInt throw NumberFormatException out of the filter.
                        if (split != null && split.length == 2) {
                            int val = Integer.parseInt(split[1]);
                            return val == consignFinal.getSkewId();
                        }
                    } else if (consignFinal.getSkewId() != ICaptureCursorIndicationCreationFactory.SpecimenConsignCreation.UNDEFINED) {//Looking for SKEW but not SKEW gate
                        return false;
                    }
                    // For an ATFM scan on the specimen gate, the candidate must be the very view
                    // context object of the consign's view, compared by identity. Without a view,
                    // any candidate that got this far passes.
                    if (isAtfm && consignFinal.getGate() == ModelConstants.ATFM_SPECIMEN_GATE_ID) {//Only do something when this is an ATFM read
                        //Compare view direct with view context
                        if (consignFinal.getTypeView() != null) {
                            return ibstViewContextImpact == consignFinal.getTypeView().getViewEssentials().getViewContext();
                        }
                    }
                    return true;
                }
            });
            // The first accepted context wins, so the order in which the accessor returns them
            // decides ties.
            if (vcs != null && vcs.length > 0) {
                vcContextSource = vcs[0];
            }
        }
        if (vcContextSource == null) {
            return null;
        }
        // The cast relies on the accessor returning IIbstViewContextImpact instances. Any other
        // type would raise ClassCastException.
        IIbstViewContextImpact vcImpact = (IIbstViewContextImpact) vcContextSource;
        final ICaptureCursorIndicationCreationFactory factory = getFactoryFromContext(consignFinal.getSalvo());
        if (factory == null) {//Factory unknown
            throw new UnsupportedOperationException();
        }
        //Factory Building INDICATION
        ICaptureRoiViewContext roi = captureRoiFactory.buildRoiViewContext(factory.buildIndication(consignFinal, vcImpact, indicationManager));

        if (roi == null) {
            throw new UnsupportedOperationException();
        }

        // Clears the existing selection. Unlike createIndication, the new indication's own
        // selected flag is not touched here.
        indicationManager.getIndicationSelection().selectOnlyIndication(null);
        // The ROI is registered before the capture indication is built, and operators run only
        // once that indication exists.
        CaptureRoiGrObjGlobalManager.getInstance().getContributorService().addContributor(roi);
        ICaptureIndication captureIndication = indicationManager.getIndicationFactory().buildIndication(roi, consignRoi, CaptureIndicationTypeUtil.CaptureIndicationType.None);
        CaptureOperatorUtil.launchAllOperators(captureIndication);
        return captureIndication;
    }

    @Override
    public ICaptureIndication createIndication(final ICaptureCursorIndicationCreationFactory.ConsignCreation consign) {
        // Same as the two-argument form with a default ROI consign.
        return createIndication(consign, CaptureConsignCreationROI.buildDefault());
    }

    @Override
    public ICaptureIndication createIndication(final ICaptureCursorIndicationCreationFactory.ConsignCreation consign, CaptureConsignCreationROI consignRoi) {
        // Detecter le bon factory à utiliser :
        if (consign == null) {
            return null;
        }
        // A null ROI consign is replaced by the default, so both overloads behave alike.
        if (consignRoi == null) {
            consignRoi = CaptureConsignCreationROI.buildDefault();
        }

        // Detecter le bon view context
        IIbstViewContext vcContextSource = null;
        // A consign whose view already carries a view context skips the search entirely. Each
        // level is null-checked so a partial view does not throw.
        if (consign.getTypeView() != null && consign.getTypeView().getViewEssentials() != null && consign.getTypeView().getViewEssentials().getViewContext() != null) {
            vcContextSource = (IIbstViewContext) consign.getTypeView().getViewEssentials().getViewContext();
        }

        if (vcContextSource == null) {
            // Reached when the consign has no view context of its own. For an ATFM specimen-gate
            // read whose view has essentials but a null context, the identity test below compares
            // against null and rejects every candidate, so the method returns null.
            final boolean isAtfm = ImpactTools.isBalayageATFM(CaptureIndicationTools.getRafaleNode(consign.getSalvo()).getValue());
            IIbstViewContext[] vcs = indicationManager.getViewContextToSourceUniqueIdAccessor().fromSalvo(new ICaptureViewContextToSourceUniqueIdAccessor.IFilterImpactViewContext() {
                @Override
                public boolean filter(String sogo, IIbstViewContextImpact ibstViewContextImpact) {
                    if (ibstViewContextImpact.getSalvoId() != consign.getSalvo()) {
                        return false;
                    }
                    if (ibstViewContextImpact.getGateId() != consign.getGate()) {
                        return false;
                    }
                    if (sogo == null) {
                        return true;
                    }
                    // Same skew-gate rule as in createSpecimenIndication, checked against
                    // ConsignCreation.UNDEFINED.
                    if (sogo.contains("FDM")) {//this is a SKEW gate
                        //Check SKEW Id
                        String[] split = sogo.split("FDM");
                        if (split != null && split.length == 2) {
                            int val = Integer.parseInt(split[1]);
                            return val == consign.getSkewId();
                        }
                    } else if (consign.getSkewId() != ICaptureCursorIndicationCreationFactory.ConsignCreation.UNDEFINED) {//Looking for SKEW but not SKEW gate
                        return false;
                    }
                    if (isAtfm && consign.getGate() == ModelConstants.ATFM_SPECIMEN_GATE_ID) {//Only do something when this is an ATFM read
                        //Compare view direct with view context
                        if (consign.getTypeView() != null && consign.getTypeView().getViewEssentials() != null) {
                            return ibstViewContextImpact == consign.getTypeView().getViewEssentials().getViewContext();
                        }
                    }
                    return true;
                }
            });
            if (vcs != null && vcs.length > 0) {
                vcContextSource = vcs[0];
            }
        }
        if (vcContextSource == null) {
            return null;
        }
        IIbstViewContextImpact vcImpact = (IIbstViewContextImpact) vcContextSource;
        final ICaptureCursorIndicationCreationFactory.ConsignCreation consignFinal = consign;

        final ICaptureCursorIndicationCreationFactory factory = getFactoryFromContext(consignFinal.getSalvo());

        if (factory == null) {//Factory unknown
            throw new UnsupportedOperationException();
        }

        //Factory Building INDICATION
        Indication indication = factory.buildIndication(consignFinal, vcImpact, indicationManager);

        if (MODE_FULL) {//Initialisation de la sélection de l'indication ici.
            indication.setSelected(false);
        } else {
            indication.setSelected(true);
            // Clears the selection of indications already present.
            indicationManager.getIndicationSelection().selectOnlyIndication(null);//Ensure only one indication selected
        }

        ICaptureRoiViewContext roiViewContext = captureRoiFactory.buildRoiViewContext(indication);
        if (roiViewContext == null) {
            throw new UnsupportedOperationException();
        }

        // The registration order matches the specimen path: contributor first, then the capture
        // indication, then its operators.
        CaptureRoiGrObjGlobalManager.getInstance().getContributorService().addContributor(roiViewContext);
        ICaptureIndication captureIndication = indicationManager.getIndicationFactory().buildIndication(roiViewContext, consignRoi, CaptureIndicationTypeUtil.CaptureIndicationType.None);
        CaptureOperatorUtil.launchAllOperators(captureIndication);
        return captureIndication;
    }

}
