/*
 * Builds the peak-measure context of a capture indication by wiring dataflow nodes together.
 * defaultBuild reads the indication's view type and, for some view types, the ROI view identifier
 * type. From these it assembles a gate node, a source node, an iteration-type node and a domain
 * node into one data accessor node over the region of interest. Both context builders pass that
 * accessor, the detection-mode node and the X and Y axis interval nodes of the ROI context to a
 * PeakAlgoFactory. They then wrap the factory, a status node, the accessor and the force-compute
 * node in a CapturePeakMeasureContext.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.peak;

import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.measurements.indicators.ICaptureAlgoFactory;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureDomainDefNode;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureRoiDataAccessorNode;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureRoiTrueDataAccessorNode;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureSrcNode;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureTypeIteration;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureTypeIterationNode;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.ICaptureGatePeakDetection;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.ICaptureInterval;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.privenex.impact.roi.ICaptureRoiIdentifiant;
import fr.privenex.impact.roi.ICaptureRoiViewContext;
import fr.privenex.impact.roi.ICaptureRoiViewSpecimenContext;
import fr.privenex.impact.roi.ICaptureRoiViewVraiContext;

/**
 * Holds only static factory methods; callers get node graphs and contexts back and never an
 * instance of this class.
 */
public class CapturePeakMeasureContextBuilder {

	/**
	 * Private so the class cannot be instantiated; every entry point is static.
	 */
	private CapturePeakMeasureContextBuilder() {
	}

	/**
	 * @return a ICapturePeakMeasureContext
	 */
	public static ICapturePeakMeasureContext buildPeakMeasureContext(ICaptureIndication captureIndication, ICaptureRoiViewContext roiContext,
			INode<NodeStatus> statusNode, INode<Boolean> forceComputeNode, IRONode<EnumModeDetection> modeDetectionNode,
			IRONode<Boolean> forceTypeIterationDataNode) {
		/* INSTANCE node */
		IRONode<IIbstAccessor<DataAcquisition>> dataInstanceNode = defaultBuild(captureIndication, forceTypeIterationDataNode);

		/* ALGO PRODUCT */
		ICaptureAlgoFactory<ICapturePeakMeasureResult> algoFactory = new PeakAlgoFactory(
				dataInstanceNode,
				modeDetectionNode,
				roiContext.getAxisOnXContext().getIntervalNode(),
				roiContext.getAxisOnYContext().getIntervalNode());

		/* PRODUCT */
		return new CapturePeakMeasureContext(
				algoFactory,
				statusNode,
				dataInstanceNode,
				forceComputeNode);
	}

	/**
	 * @return a ICapturePeakMeasureContext
	 */
	public static ICapturePeakMeasureContext buildCscanPeakMeasureContext(ICaptureIndication captureIndication, ICaptureRoiViewContext roiContext,
			INode<Boolean> forceComputeNode, IRONode<EnumModeDetection> modeDetectionNode) {
		// Unlike buildPeakMeasureContext, this path does not go through defaultBuild, so the view
		// type is never inspected and no forceTypeIterationDataNode is involved. The resulting
		// context also gets its own status node created in the Idle state, instead of one supplied
		// by the caller.
		IRONode<ICaptureGatePeakDetection> gateModeDetectionNode = CaptureIndicationTools.buildIndicationGateNode(captureIndication);

		/* INSTANCE node */
		CaptureSrcNode captureSrcNode = new CaptureSrcNode(captureIndication.getIbstViewContext().getSourceNode());
		// The iteration type is a constant PEAK node rather than SIGNAL or a computed
		// CaptureTypeIterationNode, so this accessor always iterates peak data.
		IRONode<CaptureTypeIteration> captureIterationNode = NodeFactory.getInstance().createExternalNode(CaptureTypeIteration.PEAK, false);
		// Uses the generic domain builder on the indication's ROI view context, never the Vrai or
		// Specimen variants.
		CaptureDomainDefNode domainNode = CaptureDomainDefNode.buildDomainDefNode(captureIndication.getIndicationCtrlGrObj().getRoiViewContext(), captureSrcNode);
		// The gate node built above and the source node both feed this accessor, which becomes the
		// shared data input of the algorithm factory and of the context.
		IRONode<IIbstAccessor<DataAcquisition>> dataInstanceNode = CaptureRoiDataAccessorNode.buildRoiDataAccessorNode(captureSrcNode, domainNode,
				captureIterationNode, gateModeDetectionNode);

		/* ALGO PRODUCT */
		ICaptureAlgoFactory<ICapturePeakMeasureResult> algoFactory = new PeakAlgoFactory(
				dataInstanceNode,
				modeDetectionNode,
				roiContext.getAxisOnXContext().getIntervalNode(),
				roiContext.getAxisOnYContext().getIntervalNode());

		/* PRODUCT */
		return new CapturePeakMeasureContext(
				algoFactory,
				NodeFactory.getInstance().createExternalNode(NodeStatus.Idle),
				dataInstanceNode,
				forceComputeNode);
	}

	/**
	 * Chooses the accessor wiring from the indication's view type. Scan types use either a
	 * computed or a constant SIGNAL iteration over a generic domain. The Vrai scan types use a
	 * true-domain accessor. Side and top views, and BalMecTpsScan, are resolved further by the ROI
	 * identifier type. Every combination not handled throws UnsupportedOperationException. For
	 * example, TopView with an Index identifier throws, whereas BalMecTpsScan with an Index
	 * identifier returns a generic accessor.
	 */
	public static IRONode<IIbstAccessor<DataAcquisition>> defaultBuild(ICaptureIndication captureIndication, IRONode<Boolean> forceTypeIterationDataNode) {
		EIbstTypeView typeView = captureIndication.getIndicationCtrlGrObj().getIbstTypeView();

		// Switching on an enum dereferences it, so a null view type raises NullPointerException
		// before any case is chosen.
		switch (typeView) {
		// Only this group derives its iteration type from a node, so it can change at runtime
		// instead of being fixed to SIGNAL.
		case IncMecBalMecScan:
		case IncMecBalMecScanAllF:
		case IncMecBalMecScanBalElecF:
		case IncMecBalMecScanTirF:
		case IncMecBalElecScan:
		case IncMecBalElecScanAllF:
		case IncMecTirScan:
		case IncMecTirScanAllF:
		case BalMecBalElecScanAllF:
		case BalMecBalElecScanIncMecF:
		case BalMecTirScanAllF:
		case BalElecTirScanAllF: {
			/* Gate NODE */
			IRONode<ICaptureGatePeakDetection> gateModeDetectionNode = CaptureIndicationTools.buildIndicationGateNode(captureIndication);

			/* INSTANCE node (use default) */
			CaptureSrcNode captureSrcNode = new CaptureSrcNode(captureIndication.getIbstViewContext().getSourceNode());
			// The indication's time interval is one input of the iteration node below, next to the
			// source and the caller's force flag.
			IRONode<ICaptureInterval> intervalTimeNode = CaptureIndicationTools.buildIndicationIntervalTimeNode(captureIndication);
			// forceTypeIterationDataNode reaches the graph only through this node, so for every
			// other view type that argument has no effect.
			CaptureTypeIterationNode captureIterationNode = new CaptureTypeIterationNode(intervalTimeNode, captureSrcNode, forceTypeIterationDataNode);
			// The domain is built from the generic ROI view context, as in the constant-SIGNAL
			// scan group.
			CaptureDomainDefNode domainNode = CaptureDomainDefNode.buildDomainDefNode(captureIndication.getIndicationCtrlGrObj().getRoiViewContext(), captureSrcNode);
			return CaptureRoiDataAccessorNode.buildRoiDataAccessorNode(captureSrcNode,
					domainNode,
					captureIterationNode,
					gateModeDetectionNode);
		}

		// These time-scan views share one wiring: a constant SIGNAL iteration, a generic domain
		// and the plain ROI data accessor.
		case IncMecTpsScanAllF:
		case IncMecTpsScanBalElecF:
		case IncMecTpsScan:
		case IncMecTpsScanTirF:
		case IncMecTpsScanTirFBalElecF:
		case BalMecTpsScanAllF:
		case BalElecTpsScanAllF:
		case BVoiesScan:
		case TirTpsScanAllF: {
			/* Gate node */
			IRONode<ICaptureGatePeakDetection> gateModeDetectionNode = CaptureIndicationTools.buildIndicationGateNode(captureIndication);

			/* INSTANCE node */
			CaptureSrcNode captureSrcNode = new CaptureSrcNode(captureIndication.getIbstViewContext().getSourceNode());
			// A fixed external node, so the iteration type of these accessors never changes after
			// construction.
			IRONode<CaptureTypeIteration> captureIterationNode = NodeFactory.getInstance().createExternalNode(CaptureTypeIteration.SIGNAL, false);
			CaptureDomainDefNode domainNode = CaptureDomainDefNode.buildDomainDefNode(captureIndication.getIndicationCtrlGrObj().getRoiViewContext(), captureSrcNode);
			return CaptureRoiDataAccessorNode.buildRoiDataAccessorNode(captureSrcNode,
					domainNode,
					captureIterationNode,
					gateModeDetectionNode);
		}

		// These view types are treated as Vrai without checking the identifier. The cast below
		// throws ClassCastException if the ROI context is of another kind.
		case TirTpsVraiScanAllF:
		case BalElecTpsVraiScanAllF: {
			ICaptureRoiViewVraiContext captureRoiViewVraiContext = (ICaptureRoiViewVraiContext) captureIndication.getIndicationCtrlGrObj()
					.getRoiViewContext();

			/* Gate node */
			IRONode<ICaptureGatePeakDetection> gateModeDetectionNode = CaptureIndicationTools.buildIndicationGateNode(captureIndication);

			/* INSTANCE node */
			CaptureSrcNode captureSrcNode = new CaptureSrcNode(captureIndication.getIbstViewContext().getSourceNode());
			IRONode<CaptureTypeIteration> captureIterationNode = NodeFactory.getInstance().createExternalNode(CaptureTypeIteration.SIGNAL, false);
			// The true-domain builder needs the Vrai context, which is why the cast above comes
			// first.
			CaptureDomainDefNode domainNode = CaptureDomainDefNode.buildDomainTrueDefNode(captureRoiViewVraiContext, captureSrcNode);
			// The true accessor additionally takes the ROI context's own time interval node, which
			// the plain accessor does not receive.
			return CaptureRoiTrueDataAccessorNode.buildRoiTrueDataAccessorNode(captureSrcNode,
					domainNode,
					captureIterationNode,
					gateModeDetectionNode,
					captureRoiViewVraiContext.getTimeIntervalNode());
		}

		// Side and top views decide by the ROI identifier type at call time. Only Vrai and
		// Specimen are handled, and the final else throws, so control never falls through into the
		// BalMecTpsScan case below.
		case SideView:
		case SideViewCyl:
		case TopView:
		case TopViewCyl:
			/* vue vrai ou specimen? */

			// Vues Vrai
			if (captureIndication.getIndicationCtrlGrObj().getRoiViewContext().getIdentifiantView().getType() == ICaptureRoiIdentifiant.Type.Vrai) {
				// The cast is safe only because the identifier type was just checked to be Vrai.
				ICaptureRoiViewVraiContext captureRoiViewVraiContext = (ICaptureRoiViewVraiContext) captureIndication.getIndicationCtrlGrObj().getRoiViewContext();

				/* Gate NODE */
				IRONode<ICaptureGatePeakDetection> gateModeDetectionNode = CaptureIndicationTools.buildIndicationGateNode(captureIndication);

				/* INSTANCE node */
				CaptureSrcNode captureSrcNode = new CaptureSrcNode(captureIndication.getIbstViewContext().getSourceNode());
				IRONode<CaptureTypeIteration> captureIterationNode = NodeFactory.getInstance().createExternalNode(CaptureTypeIteration.SIGNAL, false);
				CaptureDomainDefNode domainNode = CaptureDomainDefNode.buildDomainTrueDefNode(captureRoiViewVraiContext, captureSrcNode);
				return CaptureRoiTrueDataAccessorNode.buildRoiTrueDataAccessorNode(captureSrcNode,
						domainNode,
						captureIterationNode,
						gateModeDetectionNode,
						captureRoiViewVraiContext.getTimeIntervalNode());

			} // Vues Specimen
			else if (captureIndication.getIndicationCtrlGrObj().getRoiViewContext().getIdentifiantView().getType() == ICaptureRoiIdentifiant.Type.Specimen) {
				// The cast relies on the Specimen identifier check on the line above.
				ICaptureRoiViewSpecimenContext captureRoiViewSpecimenContext = (ICaptureRoiViewSpecimenContext) captureIndication.getIndicationCtrlGrObj()
						.getRoiViewContext();

				/* Gate NODE */
				IRONode<ICaptureGatePeakDetection> gateModeDetectionNode = CaptureIndicationTools.buildIndicationGateNode(captureIndication);

				/* INSTANCE node */
				CaptureSrcNode captureSrcNode = new CaptureSrcNode(captureIndication.getIbstViewContext().getSourceNode());
				IRONode<CaptureTypeIteration> captureIterationNode = NodeFactory.getInstance().createExternalNode(CaptureTypeIteration.SIGNAL, false);
				// The Specimen domain pairs with the true accessor and the Specimen context's own
				// time interval node.
				CaptureDomainDefNode domainNode = CaptureDomainDefNode.buildDomainSpecimenDefNode(captureRoiViewSpecimenContext, captureSrcNode);
				return CaptureRoiTrueDataAccessorNode.buildRoiTrueDataAccessorNode(captureSrcNode,
						domainNode,
						captureIterationNode,
						gateModeDetectionNode,
						captureRoiViewSpecimenContext.getTimeIntervalNode());
			}

			else {
				// Reached for any identifier type other than Vrai or Specimen, including Index.
				throw new UnsupportedOperationException();
			}

		// Unlike the side and top views, this scan also accepts the Index identifier, which takes
		// the same generic wiring as the constant-SIGNAL scan group.
		case BalMecTpsScan:
			/* vue index ou vrai ou specimen? */
			// Vue Index
			if (captureIndication.getIndicationCtrlGrObj().getRoiViewContext().getIdentifiantView().getType() == ICaptureRoiIdentifiant.Type.Index) {

				/* Gate node */
				IRONode<ICaptureGatePeakDetection> gateModeDetectionNode = CaptureIndicationTools.buildIndicationGateNode(captureIndication);

				/* INSTANCE node */
				CaptureSrcNode captureSrcNode = new CaptureSrcNode(captureIndication.getIbstViewContext().getSourceNode());
				// The constant SIGNAL iteration is shared by all three identifier branches of this
				// case.
				IRONode<CaptureTypeIteration> captureIterationNode = NodeFactory.getInstance().createExternalNode(CaptureTypeIteration.SIGNAL, false);
				// For Index, the domain is built from the uncast ROI view context.
				CaptureDomainDefNode domainNode = CaptureDomainDefNode.buildDomainDefNode(captureIndication.getIndicationCtrlGrObj().getRoiViewContext(), captureSrcNode);
				return CaptureRoiDataAccessorNode.buildRoiDataAccessorNode(captureSrcNode,
						domainNode,
						captureIterationNode,
						gateModeDetectionNode);
			} else if (captureIndication.getIndicationCtrlGrObj().getRoiViewContext().getIdentifiantView().getType() == ICaptureRoiIdentifiant.Type.Specimen) {
				// The Specimen branch mirrors the side and top view Specimen wiring.
				ICaptureRoiViewSpecimenContext captureRoiViewSpecimenContext = (ICaptureRoiViewSpecimenContext) captureIndication.getIndicationCtrlGrObj()
						.getRoiViewContext();

				/* Gate NODE */
				IRONode<ICaptureGatePeakDetection> gateModeDetectionNode = CaptureIndicationTools.buildIndicationGateNode(captureIndication);

				/* INSTANCE node */
				CaptureSrcNode captureSrcNode = new CaptureSrcNode(captureIndication.getIbstViewContext().getSourceNode());
				// This constant SIGNAL node plays the same role as in the other Specimen branch.
				IRONode<CaptureTypeIteration> captureIterationNode = NodeFactory.getInstance().createExternalNode(CaptureTypeIteration.SIGNAL, false);
				// This uses the Specimen domain builder; mixing it up with the Vrai one would pair
				// the wrong domain with the time interval node below.
				CaptureDomainDefNode domainNode = CaptureDomainDefNode.buildDomainSpecimenDefNode(captureRoiViewSpecimenContext, captureSrcNode);
				// It returns the true accessor, fed with the Specimen context's time interval
				// node.
				return CaptureRoiTrueDataAccessorNode.buildRoiTrueDataAccessorNode(captureSrcNode,
						domainNode,
						captureIterationNode,
						gateModeDetectionNode,
						captureRoiViewSpecimenContext.getTimeIntervalNode());
			} else if (captureIndication.getIndicationCtrlGrObj().getRoiViewContext().getIdentifiantView().getType() == ICaptureRoiIdentifiant.Type.Vrai) {
				// The cast is valid only after the Vrai identifier check on the line above.
				ICaptureRoiViewVraiContext captureRoiViewVraiContext = (ICaptureRoiViewVraiContext) captureIndication.getIndicationCtrlGrObj().getRoiViewContext();

				/* Gate NODE */
				IRONode<ICaptureGatePeakDetection> gateModeDetectionNode = CaptureIndicationTools.buildIndicationGateNode(captureIndication);

				/* INSTANCE node */
				CaptureSrcNode captureSrcNode = new CaptureSrcNode(captureIndication.getIbstViewContext().getSourceNode());
				// This constant SIGNAL node plays the same role as in the other Vrai branches.
				IRONode<CaptureTypeIteration> captureIterationNode = NodeFactory.getInstance().createExternalNode(CaptureTypeIteration.SIGNAL, false);
				// This builds the true domain from the Vrai context.
				CaptureDomainDefNode domainNode = CaptureDomainDefNode.buildDomainTrueDefNode(captureRoiViewVraiContext, captureSrcNode);
				// It returns the true accessor, fed with the Vrai context's time interval node.
				return CaptureRoiTrueDataAccessorNode.buildRoiTrueDataAccessorNode(captureSrcNode,
						domainNode,
						captureIterationNode,
						gateModeDetectionNode,
						captureRoiViewVraiContext.getTimeIntervalNode());
			}
			// Reached when the identifier is none of Index, Specimen or Vrai.
			throw new UnsupportedOperationException();

		// Any view type not listed above, including enum constants added later, ends here and
		// produces no accessor.
		default:
			throw new UnsupportedOperationException();
		}
	}

}
