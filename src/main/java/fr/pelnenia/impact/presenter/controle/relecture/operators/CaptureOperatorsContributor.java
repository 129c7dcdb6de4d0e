/*
 * Contributors that build a chosen set of operators on a new indication, one class per operating
 * mode; the factory picks which one is used.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators;

import fr.pelnenia.impact.core.node.model.SegmentConsignNode;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.operators.avg.CaptureAvgRoiOperator;
import fr.pelnenia.impact.presenter.controle.relecture.operators.peak.CapturePeakMeasureOperator;
import fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation.CaptureSegmentationOperator;
import fr.pelnenia.impact.presenter.controle.relecture.operators.sizing.CaptureSizingOperator;
import fr.pelnenia.impact.presenter.controle.relecture.operators.sizing.CaptureSizingWTOperator;
import fr.pelnenia.impact.uimodel.EnumTypeSizing;
import fr.pelnenia.impact.uimodel.Sizing;

/**
 * Class implementation for each typical operator contributor
 */
public class CaptureOperatorsContributor implements ICaptureOperatorsContributor {

    @Override
    public void contribute(final ICaptureIndication captureIndication) {
        // The default contributor adds a peak-measure operator and an average-ROI operator.
        CapturePeakMeasureOperator.build(captureIndication);
        CaptureAvgRoiOperator.build(captureIndication);
    }


    public static class CaptureOperatorsContributorSizing implements ICaptureOperatorsContributor {

        private final Sizing sizing;

        public CaptureOperatorsContributorSizing(final Sizing sizing) {
            this.sizing = sizing;
        }

        @Override
        public void contribute(final ICaptureIndication captureIndication) {

            // A DEPTH sizing uses the WT sizing operator; every other sizing type uses the plain
            // sizing operator, and either one receives the sizing consign.
            if (sizing.getTypeSizing() == EnumTypeSizing.DEPTH) {
                CaptureSizingWTOperator.buildOperator(captureIndication, sizing);
            } else {
                CaptureSizingOperator.buildOperator(captureIndication, sizing);
            }
        }
    }

    public static class CaptureOperatorsContributorWTSizing implements ICaptureOperatorsContributor {

        @Override
        public void contribute(final ICaptureIndication captureIndication) {
            // Same pair as the default contributor, except that the peak measure is built from WT
            // sizing.
            CapturePeakMeasureOperator.buildOperatorFromWTSizing(captureIndication);
            CaptureAvgRoiOperator.build(captureIndication);
        }
    }

    public static class CaptureOperatorsContributorSegmentation implements ICaptureOperatorsContributor {

        private final SegmentConsignNode consignNode;

        public CaptureOperatorsContributorSegmentation(final SegmentConsignNode consignNode) {
            this.consignNode = consignNode;
        }

        @Override
        public void contribute(final ICaptureIndication captureIndication) {
            // Segmentation adds only a segmentation operator, built from the consign node.
            CaptureSegmentationOperator.buildOperator(captureIndication, consignNode);
        }
    }

    /**
     * Attaches no operator, so launching operators on such an indication does nothing.
     */
    public static class ImpactOperatorsContributorEmpty implements ICaptureOperatorsContributor {

        @Override
        public void contribute(ICaptureIndication captureIndication) {
        }
    }

}
