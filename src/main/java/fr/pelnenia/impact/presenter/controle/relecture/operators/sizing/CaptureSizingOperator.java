/*
 * Runs an automatic sizing on one capture indication in two stages and writes each result back
 * into the indication's region of interest. A static builder works out from the view type, the
 * global impact and the salvo whether sizing is sectorial, and computes the probe period. These
 * values sit in nodes that feed a lazily built 2D measure context and a depth measure context.
 * runOperator subscribes to the 2D result and toggles a shared force-compute node. The 2D listener
 * writes a rectangle ROI, then either starts the depth stage by toggling the same node or derives
 * depth from the 2D measure. Every outcome detaches this operator and relaunches default
 * operators, leaving the indication in AutoSizing on success or Manual on failure.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.sizing;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.IndicationContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.operators.ACaptureOperator;
import fr.pelnenia.impact.presenter.controle.relecture.operators.CaptureOperatorUtil;
import fr.pelnenia.impact.presenter.controle.relecture.operators.ICaptureOperatorsContributor;
import fr.pelnenia.impact.presenter.controle.relecture.roi.CaptureConsignCreationROI;
import fr.pelnenia.impact.presenter.controle.relecture.roi.CaptureTypeViewsHelper;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Sizing;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.privenex.impact.roi.ICaptureAxisContext;
import fr.privenex.impact.roi.instance.CaptureRoiRectangleInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;
import fr.privenex.impact.roi.math.CaptureInterval1D;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

/**
 * Sizing operator, applies an automatic sizing to an indication.
 */
public final class CaptureSizingOperator extends ACaptureOperator {
	
	/**
	 * Gathers the inputs the measure contexts need so the constructor only wraps them in nodes. A
	 * true C-scan view counts only when the view type is not SideView, and a two-axis impact never
	 * gets sectorial sizing. For example, a C-scan view on a single-axis impact with a compound
	 * salvo is sized sectorially.
	 */
	public static CaptureSizingOperator buildOperator(final ICaptureIndication iCaptureIndication,
													  final Sizing sizing) {
		final boolean isCScanType = CaptureTypeViewsHelper.isCScanView(iCaptureIndication.getIndicationCtrlGrObj().getIbstTypeView());
		boolean isTrueCScanType = CaptureTypeViewsHelper.isTrueCScanView(iCaptureIndication.getIndicationCtrlGrObj().getIbstTypeView());
		isTrueCScanType = isTrueCScanType && iCaptureIndication.getIndicationCtrlGrObj().getRoiViewContext().getViewType() != ViewType.SideView;
		Impact indicationImpact = GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getImpactNode().getValue();
		boolean isTwoAxe = ImpactTools.isTwoAxes(indicationImpact);
		Rafale ibstRafale = CaptureIndicationTools.getRafaleNode(iCaptureIndication).getValue();
		boolean isBalSec = ImpactTools.isBalayageSectoriel(ibstRafale);
		boolean isBalCompound = ImpactTools.isBalayageCompound(ibstRafale);

		//sectorial sizing: C-scan or true C-scan view, not two axes, with sectorial or compound scanning
		final boolean isSectorialSizing = (isTrueCScanType || isCScanType) && !isTwoAxe && (isBalSec || isBalCompound);
		// The period is the inverse of the probe's centre frequency, so a frequency of 5 gives 0.2
		// in the reciprocal unit. A zero frequency yields infinity under floating-point division
		// rather than an exception.
		double period = 1. / ibstRafale.getTransducerEmission().getSonde().getFreqCentrale();
		return new CaptureSizingOperator(iCaptureIndication, sizing, isSectorialSizing, period);
	}
	
	/**
	 * Holds the sizing parameters; on success its value is also turned into the indication's
	 * sizing-criteria text.
	 */
	private final IRONode<Sizing> sizingNode;
	//allows force recompute if needed another input was changed
	private final INode<Boolean> forceComputeNode;

	//represent context of compute for particular indication
	private ICaptureSizingMeasureContext captureSizingMeasureContext2D;
	/**
	 * Built after the 2D context because it takes the 2D measure node as one of its inputs.
	 */
	private ICaptureSizingDepthMeasureContext captureSizingDepthMeasureContext;

	/**
	 * Fixed at construction from the flag computed in buildOperator; it chooses between the
	 * complex and the simple depth stage.
	 */
	private final IRONode<Boolean> isSectorialNode;
	private final IRONode<Double> periodNode;

	/**
	 * Private, so instances come only from buildOperator, which derives the flag and period from
	 * the indication itself.
	 */
	private CaptureSizingOperator(final ICaptureIndication iCaptureIndication,
								  final Sizing sizing, boolean isSectorialSizing, double period) {
		super(iCaptureIndication);
		//allows force recompute if needed another input was changed
		forceComputeNode = NodeFactory.getInstance().createExternalNode(false);
		sizingNode = NodeFactory.getInstance().createExternalNode(sizing, false);
		isSectorialNode = NodeFactory.getInstance().createExternalNode(isSectorialSizing);
		periodNode = NodeFactory.getInstance().createExternalNode(period);
	}
	
	/**
	 * Left empty because this operator adds no graphic ROI contributor; its results go straight
	 * into the ROI view context nodes.
	 */
	@Override
	protected void internalRemoveGraphicRoiContributor() {
	}

	@Override
	protected void internalAddGraphicRoiContributor() {

	}

	/**
	 * Built on first use and then reused. The same forceComputeNode instance is handed to both
	 * contexts, so one toggle can retrigger either computation.
	 */
	private ICaptureSizingMeasureContext getSizingMeasureContext2D() {
		if(captureSizingMeasureContext2D == null) {
			captureSizingMeasureContext2D = CaptureSizingMeasureContextBuilder.buildSizingMeasureContext2D(getCaptureIndication(), getCaptureIndication().getIndicationCtrlGrObj().getRoiViewContext(),
					forceComputeNode, sizingNode, isSectorialNode, periodNode);
		}

		return captureSizingMeasureContext2D;
	}

	/**
	 * Asks for the 2D context's measure node, so the first call also builds the 2D context if it
	 * does not exist yet.
	 */
	private ICaptureSizingDepthMeasureContext getSizingDepthMeasureContext() {
		if(captureSizingDepthMeasureContext == null) {
			captureSizingDepthMeasureContext = CaptureSizingMeasureContextBuilder.buildSizingMeasureContextDepth(getCaptureIndication(), getCaptureIndication().getIndicationCtrlGrObj().getRoiViewContext(),
					forceComputeNode, sizingNode, getSizingMeasureContext2D().getSizingMeasureSupport().getMeasureSizingNode(),
					periodNode);
		}
		return captureSizingDepthMeasureContext;
	}
	/**
	 * Removes both result listeners and then releases the contexts. The removal goes through the
	 * getters, which build any context that is still missing.
	 */
	@Override
	protected void internalReleaseOperator() {
		getSizingMeasureContext2D().getSizingMeasureSupport().getMeasureSizingNode().removePropertyChangeListener("value", listenerResult2D);
		getSizingDepthMeasureContext().getSizingMeasureSupport().getMeasureSizingNode().removePropertyChangeListener("value", listenerResultDepth);
		if (captureSizingMeasureContext2D != null) {
			captureSizingMeasureContext2D.release();
		}
		if (captureSizingDepthMeasureContext != null) {
			captureSizingDepthMeasureContext.release();
		}
	}

	/**
	 * Reacts to each change of the 2D measure node's value. A valid extension leads to a new ROI
	 * and a depth stage; anything else drops the indication back to manual sizing.
	 */
	final PropertyChangeListener listenerResult2D = new PropertyChangeListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// The 2D context is released first, and the measure is then read from its measure
			// node.
			getSizingMeasureContext2D().release();
			final ICaptureSizingMeasure measure = getSizingMeasureContext2D().getSizingMeasureSupport().getMeasureSizingNode().getValue();
			if(measure != null && measure.getExtension() != null && measure.getExtension().valid) {
				// The indication is unlocked while its ROI instance is replaced, and locked again
				// once the new instance is set.
				getCaptureIndication().setLocked(false);
				CaptureSizingUtil.SizingExtension sizingExtension = measure.getExtension();
				// The source converts the extension's sample indices into positions:
				// getBalayage(0, index) gives the X bound in each branch below.
				IIBSTSrc src = getCaptureIndication().getIbstViewContext().getSourceNode().getInstance();
				try {
					ICaptureRoiInstance captureRoiInstance;
					// When the view's Y axis code is 6, the Y bounds come from getIncrement
					// applied to the Y indices.
					if (getCaptureIndication().getIndicationCtrlGrObj().getIbstTypeView().getYAxis() == 6) {
						// Min and max order the bounds whatever order the indices come in: scan
						// positions 12 and 8 give an X range of 8 to 12.
						captureRoiInstance = CaptureRoiRectangleInstance.build(
								Math.min(src.getBalayage(0, sizingExtension.extXs), src.getBalayage(0, sizingExtension.extXe)), Math.min(src.getIncrement(sizingExtension.extYs), src.getIncrement(sizingExtension.extYe)),
								Math.max(src.getBalayage(0, sizingExtension.extXs), src.getBalayage(0, sizingExtension.extXe)), Math.max(src.getIncrement(sizingExtension.extYs), src.getIncrement(sizingExtension.extYe)));
					} else if(getCaptureIndication().getIndicationCtrlGrObj().getIbstTypeView().isSpecimen()){
						// For specimen views, the ray paths at the two Y indices are mapped
						// through the inverse of the control frame. The first coordinate of each
						// mapped point then serves as a Y bound.
						Transformation3D transform = Transformation3D.repereInv(Repere3D.fromArray(src.getRepereControle(0,0)));
						// Only the first three trajectory values are copied, so the transform
						// works on a single point per ray.
						final double[] trjs = Arrays.copyOf(src.getRayPath3D(0,0, 0, sizingExtension.extYs).trajectoires, 3);
						final double[] trje = Arrays.copyOf(src.getRayPath3D(0,0, 0, sizingExtension.extYe).trajectoires, 3);
						transform.applyOnPoints(trjs, 0,1,3);
						transform.applyOnPoints(trje, 0,1,3);
						double startDistance = trjs[0];
						double endDistance = trje[0];
						captureRoiInstance = CaptureRoiRectangleInstance.build(
								Math.min(src.getBalayage(0, sizingExtension.extXs), src.getBalayage(0, sizingExtension.extXe)), Math.min(startDistance, endDistance),
								Math.max(src.getBalayage(0, sizingExtension.extXs), src.getBalayage(0, sizingExtension.extXe)), Math.max(startDistance, endDistance));
					} else {
						// In all other views only X is converted; the Y bounds are the extension's
						// values as they stand.
						captureRoiInstance = CaptureRoiRectangleInstance.build(
								Math.min(src.getBalayage(0, sizingExtension.extXs), src.getBalayage(0, sizingExtension.extXe)), sizingExtension.extYs,
								Math.max(src.getBalayage(0, sizingExtension.extXs), src.getBalayage(0, sizingExtension.extXe)), sizingExtension.extYe);
					}
					// Setting this node replaces the indication's region of interest with the
					// sized rectangle.
					getCaptureIndication().getIndicationCtrlGrObj().getRoiViewContext().getRoiInstanceNode().setValue(captureRoiInstance);
				} catch (InterruptedException e) {
					// An interrupted read from the source escapes the listener as an unchecked
					// exception.
					throw new RuntimeException(e);
				}
				getCaptureIndication().setLocked(true);
				//If sectorial or without signals -> run simple depth computing, otherwise run complex depth computing
				if(!isSectorialNode.getValue() && src.hasSignals()) {
					// The depth listener is registered before the toggle so the first depth result
					// is not missed.
					getSizingDepthMeasureContext().getSizingMeasureSupport().getMeasureSizingNode().addPropertyChangeListener("value", listenerResultDepth);
					// Flipping the value guarantees a change event even when no other input has
					// changed, which triggers the depth computation.
					forceComputeNode.setValue(!forceComputeNode.getValue());
				} else {
					computeSimpleDepth();
				}

			} else {
				// The 2D sizing failed, so the indication leaves auto mode with an empty criteria
				// string.
				getCaptureIndication().setLocked(false);
				// force a sizing manual
				getCaptureIndication().setSizingType(CaptureIndicationTools.SizingType.Manual);
				getCaptureIndication().setSizingCriteria("");
				//reset auto mode for all windows
				getCaptureIndication().getOperatorService().detachOperator(CaptureSizingOperator.class);
				//rebuild operators
				final ICaptureOperatorsContributor operatorsContributor = getCaptureIndication().getIndicationManager().getOperatorsFactory().
						buildContributor(getCaptureIndication().getIndicationCtrlGrObj().getIbstTypeView(), CaptureConsignCreationROI.buildDefault(), getCaptureIndication().getSalvoId());
				// Contribute and then launch: the default operators for this view and salvo are
				// rebuilt and started, now that this operator is detached.
				operatorsContributor.contribute(getCaptureIndication());
				CaptureOperatorUtil.launchAllOperators(getCaptureIndication());
			}
		}
	};

	/**
	 * Applies the depth sizing result to the indication
	 **/
	final PropertyChangeListener listenerResultDepth = new PropertyChangeListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// Reacts to the depth measure. A valid depth extension sets the soundpath and depth
			// intervals; otherwise the indication falls back to manual sizing as in the 2D
			// listener.
			getSizingDepthMeasureContext().release();
			final ICaptureSizingDepthMeasure measure = getSizingDepthMeasureContext().getSizingMeasureSupport().getMeasureSizingNode().getValue();
			if(measure != null && measure.getExtension() != null && measure.getExtension().valid) {
				getCaptureIndication().setLocked(false);
				CaptureSizingUtil.SizingDepthExtension sizingExtension = measure.getExtension();
				// Views without a soundpath axis are left unchanged; when present, the axis takes
				// the extension's start and end unconverted.
				final ICaptureAxisContext iCaptureAxisTimeContext = getCaptureIndication().getIndicationCtrlGrObj().getRoiViewContext().getRoiAxisContext().
				getAxisContext(EnumDimension.Soundpath);
				if(iCaptureAxisTimeContext != null) {
					iCaptureAxisTimeContext.getIntervalNode().setValue(new CaptureInterval1D(sizingExtension.extXs, sizingExtension.extXe));
				}
				final ICaptureAxisContext iCaptureAxisDepthContext = getCaptureIndication().getIndicationCtrlGrObj().getRoiViewContext().getRoiAxisContext().
				getAxisContext(EnumDimension.Depth);
				if(iCaptureAxisDepthContext != null) {
					// The depth interval goes through the TRUEDEPTH unit node, so the same start
					// and end values are shown in the displayed depth unit.
					final IImpactUnitNode pathUnitNodeDepth = getCaptureIndication().getIndicationManager().getUnitNodeProvider().getDepthUnitNode(getCaptureIndication(), 0, EnumAscanUnit.TRUEDEPTH);
					iCaptureAxisDepthContext.getIntervalNode().setValue(new CaptureInterval1D(pathUnitNodeDepth.getValue().getDisplayed(sizingExtension.extXs),
							pathUnitNodeDepth.getValue().getDisplayed(sizingExtension.extXe) ));
				}
				//reset auto mode for all windows
				getCaptureIndication().getOperatorService().detachOperator(CaptureSizingOperator.class);
				//rebuild operators
				final ICaptureOperatorsContributor operatorsContributor = getCaptureIndication().getIndicationManager().getOperatorsFactory().
				buildContributor(getCaptureIndication().getIndicationCtrlGrObj().getIbstTypeView(), CaptureConsignCreationROI.buildDefault(), getCaptureIndication().getSalvoId());
				operatorsContributor.contribute(getCaptureIndication());
				CaptureOperatorUtil.launchAllOperators(getCaptureIndication());
				// The sizing type and criteria are set only after the operators are relaunched,
				// and only on success.
				getCaptureIndication().setSizingType(CaptureIndicationTools.SizingType.AutoSizing);
				getCaptureIndication().setSizingCriteria(IndicationContext.creatextFromModel(sizingNode.getValue()));
			} else {
				getCaptureIndication().setLocked(false);
				// force a sizing manual
				getCaptureIndication().setSizingType(CaptureIndicationTools.SizingType.Manual);
				getCaptureIndication().setSizingCriteria("");
				//reset auto mode for all windows
				getCaptureIndication().getOperatorService().detachOperator(CaptureSizingOperator.class);
				//rebuild operators
				final ICaptureOperatorsContributor operatorsContributor = getCaptureIndication().getIndicationManager().getOperatorsFactory().
				buildContributor(getCaptureIndication().getIndicationCtrlGrObj().getIbstTypeView(), CaptureConsignCreationROI.buildDefault(), getCaptureIndication().getSalvoId());
				operatorsContributor.contribute(getCaptureIndication());
				CaptureOperatorUtil.launchAllOperators(getCaptureIndication());
			}
		}
	};

	/**
	 * Simple computing depth using result2D
	 */
	private void computeSimpleDepth() {
		// Used when sizing is sectorial or the source has no signals. Depth then comes from the
		// depth extension carried by the 2D measure, with no second computation.
		getCaptureIndication().setLocked(false);
		final ICaptureSizingMeasure measure = getSizingMeasureContext2D().getSizingMeasureSupport().getMeasureSizingNode().getValue();
		// The measure's 2D sizing manager is released before its depth extension is read.
		measure.getManagerSizing2D().release();
		// Success here depends on the depth extension's own validity flag, not on the 2D
		// extension's.
		if(measure != null && measure.getExtension() != null && measure.getExtension().depthExtension.valid) {
			// Only the soundpath axis is updated on this path; the depth axis interval is not
			// touched.
			final CaptureInterval1D interval1D = new CaptureInterval1D(measure.getExtension().depthExtension.extXs, measure.getExtension().depthExtension.extXe);
			final ICaptureAxisContext iCaptureAxisTimeContext = getCaptureIndication().getIndicationCtrlGrObj().getRoiViewContext().getRoiAxisContext().getAxisContext(EnumDimension.Soundpath);
			// As in the complex path, views without a soundpath axis are skipped.
			if(iCaptureAxisTimeContext != null) {
				iCaptureAxisTimeContext.getIntervalNode().setValue(interval1D);
			}
			//reset auto mode for all windows
			getCaptureIndication().getOperatorService().detachOperator(CaptureSizingOperator.class);
			//rebuild operators
			final ICaptureOperatorsContributor operatorsContributor = getCaptureIndication().getIndicationManager().getOperatorsFactory().
			buildContributor(getCaptureIndication().getIndicationCtrlGrObj().getIbstTypeView(), CaptureConsignCreationROI.buildDefault(), getCaptureIndication().getSalvoId());
			operatorsContributor.contribute(getCaptureIndication());
			CaptureOperatorUtil.launchAllOperators(getCaptureIndication());
			// Marks the indication as automatically sized and records the criteria built from the
			// sizing parameters.
			getCaptureIndication().setSizingType(CaptureIndicationTools.SizingType.AutoSizing);
			getCaptureIndication().setSizingCriteria(IndicationContext.creatextFromModel(sizingNode.getValue()));

		} else {
			// Same manual fallback as the two listeners: empty criteria, operator detached, and
			// defaults rebuilt and relaunched.
			getCaptureIndication().setLocked(false);
			// force a sizing manual
			getCaptureIndication().setSizingType(CaptureIndicationTools.SizingType.Manual);
			getCaptureIndication().setSizingCriteria("");
			//reset auto mode for all windows
			getCaptureIndication().getOperatorService().detachOperator(CaptureSizingOperator.class);
			//rebuild operators
			final ICaptureOperatorsContributor operatorsContributor = getCaptureIndication().getIndicationManager().getOperatorsFactory().
			buildContributor(getCaptureIndication().getIndicationCtrlGrObj().getIbstTypeView(), CaptureConsignCreationROI.buildDefault(), getCaptureIndication().getSalvoId());
			operatorsContributor.contribute(getCaptureIndication());
			CaptureOperatorUtil.launchAllOperators(getCaptureIndication());
		}
	}

	/**
	 * Starts the two-stage sizing. Each result is handled asynchronously by the listeners above.
	 */
	@Override
	public void runOperator() {
		// The 2D listener is added before the toggle so that the change this call causes is
		// received.
		getSizingMeasureContext2D().getSizingMeasureSupport().getMeasureSizingNode().addPropertyChangeListener("value", listenerResult2D);
		// Toggling rather than setting true ensures each call changes the value and forces a fresh
		// 2D computation.
		forceComputeNode.setValue(!forceComputeNode.getValue());
	}

}
