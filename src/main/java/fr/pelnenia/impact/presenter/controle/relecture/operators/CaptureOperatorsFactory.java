/*
 * Chooses the operator contributor for a new indication from its creation consign, the view type
 * and the salvo. The checks run in order of precedence: a segmentation consign comes first, then
 * WT detection mode, then CScan views, then true CScan views other than the side views, and any
 * other view last.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.SegmentConsignNode;
import fr.pelnenia.impact.presenter.controle.relecture.roi.CaptureConsignCreationROI;
import fr.pelnenia.impact.presenter.controle.relecture.roi.CaptureTypeViewsHelper;
import fr.pelnenia.impact.uimodel.Sizing;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;

/**
 * Handles the contributions of each operator according to a type of operational mode
 * to each new indication recently defined by the operator
 */
public class CaptureOperatorsFactory implements ICaptureOperatorsFactory {

    @Override
    public final ICaptureOperatorsContributor buildContributor(EIbstTypeView ibstTypeView, CaptureConsignCreationROI consignCreation, int salvoId) {
        //Definition of operators for segmentation
        final ICaptureOperatorsContributor res;
        // A segmentation consign wins over every view-based rule, and WT detection mode wins over
        // the view rules as well.
        if (consignCreation.getSegmentationConsign().isPresent()) {
            res = new CaptureOperatorsContributor.CaptureOperatorsContributorSegmentation(consignCreation.getSegmentationConsign().get());
        } else if (consignCreation.isModeDetectionWT()) {
            res = new CaptureOperatorsContributor.CaptureOperatorsContributorWTSizing();
        } else if (CaptureTypeViewsHelper.isCScanView(ibstTypeView)) {
            //Definition of operators for measures
            if (CaptureTypeViewsHelper.isMapXYView(ibstTypeView, salvoId, DefaultContext.getGlobalContext().getImpactNode().getValue())) {
                // A CScan view that is a map XY view for this salvo ignores any sizing consign and
                // uses the CScan contributor.
                res = buildContributorForCscanView();
            } else if (consignCreation.getConsignSizing().isPresent() && consignCreation.getConsignSizing().get().isActivated()) {
                // Sizing is used only when the consign exists and is activated; otherwise the
                // CScan contributor is used.
                res = new CaptureOperatorsContributor.CaptureOperatorsContributorSizing(consignCreation.getConsignSizing().get());
            } else {
                res = buildContributorForCscanView();
            }
        } else if (CaptureTypeViewsHelper.isTrueCScanView(ibstTypeView) && (ibstTypeView != EIbstTypeView.SideView && ibstTypeView != EIbstTypeView.SideViewCyl)) {
            //Definition of operators for measures
            if (consignCreation.getConsignSizing().isPresent() && consignCreation.getConsignSizing().get().isActivated()) {
                // True CScan views, apart from the two side views, follow the same rule: an
                // activated sizing consign, or else the true CScan contributor.
                res = new CaptureOperatorsContributor.CaptureOperatorsContributorSizing(consignCreation.getConsignSizing().get());
            } else {
                res = buildContributorForTrueCscanView();
            }
        } else {
            // Side views, and views that are neither CScan nor true CScan, fall through to here.
            res = buildContributorForOthersView();
        }

        return res;
    }

    /**
     * Each of the three protected hooks returns the default peak and average contributor, and a
     * subclass can override any of them per view family.
     */
    protected ICaptureOperatorsContributor buildContributorForCscanView() {
        return new CaptureOperatorsContributor();
    }

    protected ICaptureOperatorsContributor buildContributorForTrueCscanView() {
        return new CaptureOperatorsContributor();
    }

    protected ICaptureOperatorsContributor buildContributorForOthersView() {
        return new CaptureOperatorsContributor();
    }
}
