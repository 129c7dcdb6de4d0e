/*
 * Builds the node graphs behind indication sizing measures: a 2D measure context and a depth
 * measure context. Each builder chains source, domain and data-accessor nodes into an algorithm
 * factory, then wraps that factory with the indication status node and a force-compute node. The
 * view type picks the branch. Top and side views (flat or cylindrical) take their domain from the
 * indication's own "true" ROI view context. Every other view uses the ROI context passed in by the
 * caller.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.sizing;

import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.measurements.indicators.ICaptureAlgoFactory;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureDomainDefNode;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureDoubleNode;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureProcessingSignal;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureRoiDataAccessorNode;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureRoiSignalAccessorNode;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureRoiTrueDataAccessorNode;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureSignalAcquisition;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureSrcNode;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureTypeIteration;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.ICaptureGatePeakDetection;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.ICaptureProcessingSignal;
import fr.pelnenia.impact.uimodel.EnumProcessingSignalType;
import fr.pelnenia.impact.uimodel.Sizing;
import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.privenex.impact.roi.ICaptureRoiViewContext;
import fr.privenex.impact.roi.ICaptureRoiViewVraiContext;

public final class CaptureSizingMeasureContextBuilder {
    /**
     * Private constructor: the class only holds static builders and is never instantiated.
     */
    private CaptureSizingMeasureContextBuilder() {}

    /**
     * Returns a new 2D sizing context on each call. sizingNode, isSectorialNode and periodNode go
     * unchanged into the SizingAlgoFactory. roiContext is read only when the view is not a top or
     * side view, so it may be unused for those views.
     */
    public static ICaptureSizingMeasureContext buildSizingMeasureContext2D(final ICaptureIndication captureIndication, final ICaptureRoiViewContext roiContext, final IRONode<Boolean> forceComputeNode, final IRONode<Sizing> sizingNode, final IRONode<Boolean> isSectorialNode, final IRONode<Double> periodNode) {
        // The view type is read four times and compared by identity against four enum constants. A
        // TopViewCyl indication takes the first branch, while any view type outside these four
        // falls to the else branch.
        if (captureIndication.getIndicationCtrlGrObj().getIbstTypeView() ==  EIbstTypeView.TopView ||
                captureIndication.getIndicationCtrlGrObj().getIbstTypeView() ==  EIbstTypeView.TopViewCyl ||
                captureIndication.getIndicationCtrlGrObj().getIbstTypeView() ==  EIbstTypeView.SideView ||
                captureIndication.getIndicationCtrlGrObj().getIbstTypeView() ==  EIbstTypeView.SideViewCyl) {


            // The cast throws ClassCastException if the control graphic object's ROI view context
            // is not an ICaptureRoiViewVraiContext. This branch therefore relies on top and side
            // views always carrying that kind of context, and it ignores the roiContext argument.
            final ICaptureRoiViewVraiContext captureRoiViewVraiContext = (ICaptureRoiViewVraiContext) captureIndication.getIndicationCtrlGrObj().getRoiViewContext();

            // 1) Build gate node
            final IRONode<ICaptureGatePeakDetection> gateModeDetectionNode = CaptureIndicationTools.buildIndicationGateNode(captureIndication);
            // 2) CaptureSrcNode
            final CaptureSrcNode captureSrcNode = new CaptureSrcNode(captureIndication.getIbstViewContext().getSourceNode());
            // 3) Iteration node
            final IRONode<CaptureTypeIteration> captureIterationNode = NodeFactory.getInstance().createExternalNode(CaptureTypeIteration.SIGNAL, false);
            // 4) DomainDefNode
            final CaptureDomainDefNode domainNode = CaptureDomainDefNode.buildDomainTrueDefNode(captureRoiViewVraiContext, captureSrcNode);
            // 5) DataInstanceNode
            final IRONode<IIbstAccessor<DataAcquisition>> dataInstanceNode = CaptureRoiTrueDataAccessorNode.buildRoiTrueDataAccessorNode(captureSrcNode, domainNode, captureIterationNode, gateModeDetectionNode, captureRoiViewVraiContext.getTimeIntervalNode());
            // 6) Algo node
            final ICaptureAlgoFactory<ICaptureSizingMeasure> algoFactory = new SizingAlgoFactory(dataInstanceNode, domainNode, sizingNode, captureIndication.getIndicationCtrlGrObj().getIbstTypeView(), isSectorialNode, periodNode);

            // The indication status node and the caller's force-compute node go into the context
            // alongside the factory. How they drive computation is up to
            // CaptureSizingMeasureContext.
            return new CaptureSizingMeasureContext(algoFactory, captureIndication.getIndicationStatusNode(), forceComputeNode);
        }
        else {
            // 1) Build gate node
            final IRONode<ICaptureGatePeakDetection> gateModeDetectionNode = CaptureIndicationTools.buildIndicationGateNode(captureIndication);
            // 2) CaptureSrcNode
            final CaptureSrcNode captureSrcNode = new CaptureSrcNode(captureIndication.getIbstViewContext().getSourceNode());
            // 3) Iteration node
            final IRONode<CaptureTypeIteration> captureIterationNode = NodeFactory.getInstance().createExternalNode(CaptureTypeIteration.PEAK, false);
            // 4) DomainDefNode
            final CaptureDomainDefNode domainNode = CaptureDomainDefNode.buildDomainDefNode(roiContext, captureSrcNode);
            // 5) DataInstanceNode
            final IRONode<IIbstAccessor<DataAcquisition>> dataInstanceNode = CaptureRoiDataAccessorNode.buildRoiDataAccessorNode(captureSrcNode, domainNode, captureIterationNode, gateModeDetectionNode);
            // 6) Algo node
            final ICaptureAlgoFactory<ICaptureSizingMeasure> algoFactory = new SizingAlgoFactory(dataInstanceNode, domainNode, sizingNode, captureIndication.getIndicationCtrlGrObj().getIbstTypeView(), isSectorialNode, periodNode);

            // Same assembly as the top/side branch, with three differences. The iteration type is
            // PEAK instead of SIGNAL. The domain comes from the caller's roiContext. The plain ROI
            // data accessor is used and takes no time interval node.
            return new CaptureSizingMeasureContext(algoFactory, captureIndication.getIndicationStatusNode(), forceComputeNode);
        }
    }

    /**
     * Builds a depth sizing context. It reads signal acquisitions rather than the DataAcquisition
     * accessor used by the 2D builder, and it builds no gate or iteration node. sizingMeasureNode,
     * which is typically the 2D measure result, is handed to SizingDepthAlgoFactory together with
     * sizingNode and periodNode.
     */
    public static ICaptureSizingDepthMeasureContext buildSizingMeasureContextDepth(final ICaptureIndication captureIndication, final ICaptureRoiViewContext roiContext, final IRONode<Boolean> forceComputeNode, final IRONode<Sizing> sizingNode, final IRONode<ICaptureSizingMeasure> sizingMeasureNode, final IRONode<Double> periodNode) {
        // Same four-view test as the 2D builder. In this method the two branches differ only in
        // how the domain node is built: a true domain from the indication's ROI context, or a
        // plain domain from roiContext.
        if (captureIndication.getIndicationCtrlGrObj().getIbstTypeView() ==  EIbstTypeView.TopView ||
                captureIndication.getIndicationCtrlGrObj().getIbstTypeView() ==  EIbstTypeView.TopViewCyl ||
                captureIndication.getIndicationCtrlGrObj().getIbstTypeView() ==  EIbstTypeView.SideView ||
                captureIndication.getIndicationCtrlGrObj().getIbstTypeView() ==  EIbstTypeView.SideViewCyl) {


            // Same cast as in the 2D builder, with the same ClassCastException if the indication's
            // ROI view context is of another type.
            final ICaptureRoiViewVraiContext captureRoiViewVraiContext = (ICaptureRoiViewVraiContext) captureIndication.getIndicationCtrlGrObj().getRoiViewContext();

            // 1) CaptureSrcNode
            final CaptureSrcNode captureSrcNode = new CaptureSrcNode(captureIndication.getIbstViewContext().getSourceNode());
            // 2) DomainDefNode
            final CaptureDomainDefNode domainNode = CaptureDomainDefNode.buildDomainTrueDefNode(captureRoiViewVraiContext, captureSrcNode);
            // 3) Simple soft gain node
            final IRONode<Double> gainSoftNode = new CaptureDoubleNode((IROValueNode) captureIndication.getIbstViewContext().getGainNode());
            // 4) Simple processing signal node
            final IRONode<ICaptureProcessingSignal> processingSignalNode = NodeFactory.getInstance().createExternalNode(new CaptureProcessingSignal(EnumProcessingSignalType.NORMAL));
            // 5) DataInstanceNode
            final IRONode<IIbstAccessor<CaptureSignalAcquisition>> dataInstanceNode = CaptureRoiSignalAccessorNode.buildRoiSignalAccessorNode(captureSrcNode, domainNode, gainSoftNode, processingSignalNode);
            // 6) Algo node
            final ICaptureAlgoFactory<ICaptureSizingDepthMeasure> algoFactory = new SizingDepthAlgoFactory(dataInstanceNode, domainNode, sizingNode, captureIndication.getIndicationCtrlGrObj().getIbstTypeView(), sizingMeasureNode, periodNode);

            // Both branches use the same gain cast. The view's gain node must be an IROValueNode,
            // or the CaptureDoubleNode construction fails with ClassCastException. The processing
            // signal is fixed to NORMAL, so this context never applies another signal processing
            // type.
            return new CaptureSizingDepthMeasureContext(algoFactory, captureIndication.getIndicationStatusNode(), forceComputeNode);
        }
        else {
            // 1) CaptureSrcNode
            final CaptureSrcNode captureSrcNode = new CaptureSrcNode(captureIndication.getIbstViewContext().getSourceNode());
            // 2) DomainDefNode
            final CaptureDomainDefNode domainNode = CaptureDomainDefNode.buildDomainDefNode(roiContext, captureSrcNode);
            // 3) Simple soft gain node
            final IRONode<Double> gainSoftNode = new CaptureDoubleNode((IROValueNode) captureIndication.getIbstViewContext().getGainNode());
            // 4) Simple processing signal node
            final IRONode<ICaptureProcessingSignal> processingSignalNode = NodeFactory.getInstance().createExternalNode(new CaptureProcessingSignal(EnumProcessingSignalType.NORMAL));
            // 5) DataInstanceNode
            final IRONode<IIbstAccessor<CaptureSignalAcquisition>> dataInstanceNode = CaptureRoiSignalAccessorNode.buildRoiSignalAccessorNode(captureSrcNode, domainNode, gainSoftNode, processingSignalNode);
            // 6) Algo node
            final ICaptureAlgoFactory<ICaptureSizingDepthMeasure> algoFactory = new SizingDepthAlgoFactory(dataInstanceNode, domainNode, sizingNode, captureIndication.getIndicationCtrlGrObj().getIbstTypeView(), sizingMeasureNode, periodNode);

            // Mirrors the top/side branch step for step, except that the domain node is built by
            // buildDomainDefNode from the caller's roiContext.
            return new CaptureSizingDepthMeasureContext(algoFactory, captureIndication.getIndicationStatusNode(), forceComputeNode);

        }
    }
}
