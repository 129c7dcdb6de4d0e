/*
 * Static builders that wire the node graph for WT sizing measures. The detection builder picks, by
 * view type, how a domain node and a data accessor node read the indication's source. It then
 * hands them, with the sizing node, the view type and a step increment node, to a
 * SizingWTDetectionAlgoFactory. The dimension builder needs a lazy detection measure node as
 * input, so a detection measure node must exist before it is built. The step increment is computed
 * once at build time, from the source or from a cursor step.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.sizing;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.ILazyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.measurements.indicators.ICaptureAlgoFactory;
import fr.pelnenia.impact.presenter.controle.relecture.ConvertedCursorNode;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureDomainDefNode;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureRoiDataAccessorNode;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureRoiTrueDataAccessorNode;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureSrcNode;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureTypeIteration;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.ICaptureGatePeakDetection;
import fr.pelnenia.impact.uimodel.Sizing;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.privenex.impact.roi.ICaptureRoiViewContext;
import fr.privenex.impact.roi.ICaptureRoiViewVraiContext;

public class CaptureSizingWTMeasureContextBuilder {
        /**
         * The class only offers static builders and is never instantiated.
         */
        private CaptureSizingWTMeasureContextBuilder() {}

        public static ICaptureSizingWTDetectionMeasureContext
           buildSizingWTDetectionMeasureContext(
              ICaptureIndication captureIndication,
              ICaptureRoiViewContext roiContext,
              IRONode<Boolean> forceComputeNode,
              IRONode<Sizing> sizingNode,
              IFrameImpact.IProcessingMode processingMode)
        {
           // Top views, plain or cylindrical, use the true ROI path: SIGNAL iteration, a true
           // domain definition and an accessor that also reads the ROI time interval. Every other
           // view type takes the PEAK branch below.
           if(captureIndication.getIndicationCtrlGrObj().getIbstTypeView() == EIbstTypeView.TopView || captureIndication.getIndicationCtrlGrObj().getIbstTypeView() == EIbstTypeView.TopViewCyl) {
              // The cast requires the ROI view context of a top view to implement
              // ICaptureRoiViewVraiContext; any other type throws ClassCastException here.
              ICaptureRoiViewVraiContext roiContext2 = (ICaptureRoiViewVraiContext) captureIndication.getIndicationCtrlGrObj().getRoiViewContext();

              final IRONode<ICaptureGatePeakDetection> gateModeDetectionNode = CaptureIndicationTools.buildIndicationGateNode(captureIndication);
              final CaptureSrcNode captureSrcNode = new CaptureSrcNode(captureIndication.getIbstViewContext().getSourceNode());
              // The iteration mode sits in its own external node with a constant SIGNAL value,
              // where the other branch uses PEAK.
              final IRONode<CaptureTypeIteration> captureIterationNode = NodeFactory.getInstance().createExternalNode(CaptureTypeIteration.SIGNAL, false);
              final CaptureDomainDefNode domainNode = CaptureDomainDefNode.buildDomainTrueDefNode(roiContext2, captureSrcNode);
              // Only this branch passes the ROI time interval node to the accessor, so the data
              // read here also depends on it.
              final IRONode<IIbstAccessor<DataAcquisition>> dataInstanceNode = CaptureRoiTrueDataAccessorNode.buildRoiTrueDataAccessorNode(captureSrcNode, domainNode, captureIterationNode, gateModeDetectionNode, roiContext2.getTimeIntervalNode());

              // Both branches build the same factory type and differ only in how the domain and
              // accessor nodes are made. Each call creates a fresh step increment node.
              final ICaptureAlgoFactory<ICaptureSizingWTDetectionMeasure> algoFactory = new SizingWTDetectionAlgoFactory(dataInstanceNode, domainNode, sizingNode, captureIndication.getIndicationCtrlGrObj().getIbstTypeView(), buildStepIncrementNode(captureIndication), processingMode);

              return new CaptureSizingWTDetectionMeasureContext(algoFactory, captureIndication.getIndicationStatusNode(), forceComputeNode);
           }
           else {
              // Non-top views read the indication's own ROI view context with no cast and no time
              // interval.
              final IRONode<ICaptureGatePeakDetection> gateModeDetectionNode = CaptureIndicationTools.buildIndicationGateNode(captureIndication);
              final CaptureSrcNode captureSrcNode = new CaptureSrcNode(captureIndication.getIbstViewContext().getSourceNode());
              final IRONode<CaptureTypeIteration> captureIterationNode = NodeFactory.getInstance().createExternalNode(CaptureTypeIteration.PEAK, false);
              final CaptureDomainDefNode domainNode = CaptureDomainDefNode.buildDomainDefNode(captureIndication.getIndicationCtrlGrObj().getRoiViewContext(), captureSrcNode);
              final IRONode<IIbstAccessor<DataAcquisition>> dataInstanceNode = CaptureRoiDataAccessorNode.buildRoiDataAccessorNode(captureSrcNode, domainNode, captureIterationNode, gateModeDetectionNode);

              final ICaptureAlgoFactory<ICaptureSizingWTDetectionMeasure> algoFactory = new SizingWTDetectionAlgoFactory(dataInstanceNode, domainNode, sizingNode, captureIndication.getIndicationCtrlGrObj().getIbstTypeView(), buildStepIncrementNode(captureIndication), processingMode);

              return new CaptureSizingWTDetectionMeasureContext(algoFactory, captureIndication.getIndicationStatusNode(), forceComputeNode);
           }
         }

        /**
         * No view-type branch here: the factory gets the sizing node and the detection lazy node
         * instead of data nodes.
         */
        public static ICaptureSizingWTDimensionMeasureContext buildSizingWTDimensionMeasureContext(
                ICaptureIndication captureIndication,
                IRONode<Boolean> forceComputeNode,
                IRONode<Sizing> sizingNode,
                ILazyNode<ICaptureSizingWTDetectionMeasure> lazyNode,
              IFrameImpact.IProcessingMode processingMode)
        {
            final ICaptureAlgoFactory<ICaptureSizingWTDimensionMeasure> algoFactory = new SizingWTDimensionAlgoFactory(sizingNode, lazyNode, processingMode);

            return new CaptureSizingWTDimensionMeasureContext(algoFactory, captureIndication.getIndicationStatusNode(), forceComputeNode);
        }

    /**
     * Builds a constant external node holding the step increment. The value is read once here from
     * the global impact node and the cursor manager, and this method does not recompute it.
     */
    private static IRONode<Double> buildStepIncrementNode(ICaptureIndication captureIndication) {
       // determination de l'increment
       boolean isTwoAxes = ImpactTools.isTwoAxes(DefaultContext.getGlobalContext().getImpactNode().getValue());
       // Stays at 1.0 when no step is found, for example when hasOnlyOneGroupRWTAvailable is false
       // or when neither gate has a cursor.
       double initIncrement = 1.0d;
       IIBSTSrc src;
       if(isTwoAxes) {
          // In the two-axes case the step comes straight from the indication's source via
          // getPasIncrementMecanique, with no Math.abs, unlike the cursor cases.
          src = captureIndication.getIbstViewContext().getSourceNode().getInstance();
          initIncrement = src.getPasIncrementMecanique();
       }
       else {
          // Cursor steps are used only when hasOnlyOneGroupRWTAvailable holds; buildRWTInfo then
          // supplies the salvo used in every cursor query below.
          if(CaptureSizingUtil.hasOnlyOneGroupRWTAvailable()) {
             CaptureSizingUtil.RWTInfo rwtinfo = CaptureSizingUtil.buildRWTInfo();
             // curseur 32 en priorite, sinon curseur 0
             ConvertedCursorNode<Double, Double> cursorNode = RelectureViewProvider.getSingleton().getUtilities().getCursorNodeManager().getFirstCursorNode(rwtinfo.salvo, ModelConstants.NUMERIZATION_GATE_ID, 0, EnumDimension.Shot);
             // A cursor on NUMERIZATION_GATE_ID wins, and its Shot step is made positive, so a
             // step of -0.5 gives an increment of 0.5.
             if(cursorNode != null) {
                initIncrement = Math.abs(RelectureViewProvider.getSingleton().getUtilities().getCursorNodeManager().getStepCursor(rwtinfo.salvo, ModelConstants.NUMERIZATION_GATE_ID, EnumDimension.Shot).doubleValue());
             }
             else {
                // Gate 0 is tried only when the numerization gate has no first cursor, with the
                // same sign handling; if neither exists, 1.0 is kept.
                cursorNode = RelectureViewProvider.getSingleton().getUtilities().getCursorNodeManager().getFirstCursorNode(rwtinfo.salvo, 0, 0, EnumDimension.Shot);
                if(cursorNode != null) {
                   initIncrement = Math.abs(RelectureViewProvider.getSingleton().getUtilities().getCursorNodeManager().getStepCursor(rwtinfo.salvo, 0, EnumDimension.Shot).doubleValue());
                }
             }
          }
       }
       // Each call makes a new node, so every detection context gets its own increment node.
       return NodeFactory.getInstance().createExternalNode(initIncrement);
    }
}
