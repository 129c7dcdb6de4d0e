/*
 * Runs the wedge angle-and-height check for the current transducer. It builds an A-scan and a
 * B-scan over a single measurement gate and collects echo peaks on the B-scan. It then fits either
 * a straight-wedge or a curved-wedge algorithm, choosing the curved one for longitudinal cylinder
 * parts, and writes the fitted angle, height, numbering inversion and radius into "internal" nodes
 * on the verification node. Validation copies those values into the wedge geometry and element-cut
 * model ("external" nodes), after a confirmation popup if the fitted flat/angular type differs
 * from the model's type; reset copies them back. Buttons bound in install publish event-bus topics
 * that the subscriber methods handle, and scans are built in createScans and torn down through
 * leaveRoutine and deleteScans.
 */
package fr.pelnenia.impact.presenter.prepverif.sabot;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.lang.localized.SPA;
import priroVio.gui.lang.localized._SPlus;
import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.ACVScanPresenter;
import priroVio.gui.tools.CVModelUtilities;
import priroVio.gui.tools.CVUnitStringUtilities;
import priroVio.presenter.panels.assistants.gates.AGatesPr;

import fr.pelnenia.impact.app.viewEssentials.common.others.EchoPeakViewEssentials;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.ConvertedDoubleNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.PropertyTypeNode;
import fr.pelnenia.impact.core.node.ScanAssistantSelectedNode;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.CylindreExterneNode;
import fr.pelnenia.impact.core.node.model.DecMultiLineaireNode;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.core.node.model.IGateNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ReglageHardTransducerNode;
import fr.pelnenia.impact.core.node.model.SabotInclineNode;
import fr.pelnenia.impact.core.node.model.SabotPlatNode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.VerificationSabotAngleHauteurNode;
import fr.pelnenia.impact.core.node.operators.MultiplicationNode;
import fr.pelnenia.impact.core.position.FixedPositionAccessor;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.prepverif.UiEquipment;
import fr.pelnenia.impact.gui.prepverif.sabot.UiVerifAngleHeight;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq.AScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.NotTruePatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.pic.EchoPeakResult;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildGainPreferences;
import fr.pelnenia.impact.imagerie.ibst.SrcNodeFactory;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view0d.IViewEchoPeakResult;
import fr.pelnenia.impact.imagerie.vue.view2d.AScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.ColorMapScaleGrObjNodeProvider;
import fr.pelnenia.impact.imagerie.vue.view2d.IColorScaleGrObjNodeProvider;
import fr.pelnenia.impact.imagerie.vue.view2d.PatchWorkScanViewEssential;
import fr.pelnenia.impact.model.data.EnumGateDefaultOneShotNoLaw;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.calibration.portes.AGateNodeContext;
import fr.pelnenia.impact.presenter.calibration.portes.GateVisibilityNode;
import fr.pelnenia.impact.presenter.calibration.portes.IGateGrObjNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.IZoomNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.infos.AInfoTool;
import fr.pelnenia.impact.presenter.prepverif.sabot.algo.AlgoAngleHeightCurvedWedge;
import fr.pelnenia.impact.presenter.prepverif.sabot.algo.AlgoAngleHeightStraightWedge;
import fr.pelnenia.impact.presenter.tools.AAlgoAngleHeightWedge;
import fr.pelnenia.impact.presenter.tools.GainUtils;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.MeasureNPoints;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.PolyLineGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanPeakGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.BScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.BScanPeakGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IAScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IBScanGateGrObjNodeProvider;
import fr.pelnenia.impact.scanServices.ScanServicesFactory;
import fr.pelnenia.impact.swing.RequestServiceProvider;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.EnumRepereConvention;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.ReglageHardTransducer;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.CVConverterFactory;
import fr.pelnenia.impact.util.ImpactConverterFactory;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.util.WedgeHeightConventionConverter;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter for the UI Reference Settings Transducer Wedge.
 */
public class UiVerifAngleHeightPr extends ACVScanPresenter<UiVerifAngleHeight, IFullSettingsData> {

	/**
	 * Groups the validators of the start, depth and gain settings of the verification node. Being
	 * static, it is built once from the verification node current at the first call and then
	 * shared by every instance of this presenter.
	 */
	private static IMultiValidatorNode localSettingsValidatorNode;
	private AInfoTool<ReglageHardTransducerNode, ReglageHardTransducer> infoTransmisson;
	private AInfoTool<TransducerNode, Transducer> infoSonde;

	/**
	 * Polyline of the curve estimated by the last successful compute, drawn on the B-scan; kept so
	 * that reset can remove it from the view.
	 */
	private PolyLineGrObj theoricCurve;

	/**
	 * B-scan view; null before createScans and after deleteScans, which is what
	 * onSettingsTriggerInvalidation_mustCreateScans tests to decide whether to rebuild the scans.
	 */
	private IView viewVscan;
	private IView viewAscan;

	/**
	 * Peak view built on the B-scan over the PIC gate; its valid peak count is what the measure
	 * button's enable node depends on while scans exist.
	 */
	private IViewEchoPeakResult viewVscanPeak;

	/**
	 * Step state. It is SelectOneOrManyEcho after reset, and MeasureDone or MeasureFailed after a
	 * compute. It drives the reset button, the message label, the measure button and the
	 * measure-mode validator.
	 */
	private INode<MeasureNPoints.EnumMeasureMode> measureModeNode;

	private IValidatorNode<MeasureNPoints.EnumMeasureMode> measureModeValidatorNode;

	/**
	 * Bounds check of the verification gate, built once and read by checkGateConfiguration.
	 */
	private IValidityNode basicGateBoundsValidator;

	/**
	 * Enable state of the measure and percent buttons, built lazily in their getters.
	 */
	private AComputeNode<Boolean> enabledBtnMeasureNode;
	private AComputeNode<Boolean> enabledBtnPercentNode;

	/** internal peak result */
	private final EchoPeakResult echoPeakResult = new EchoPeakResult();
	/** Result of the algos */
	private final ListPropertyNode<Point2d> listPoint = NodeFactory.getInstance().createListNode(new ObservableListCore(), Point2d.class);
	/** Algo Angle and Height Wedge for the curved wedges */
	private AAlgoAngleHeightWedge algoAngleHeightCurvedWedge;
	/** Algo Angle and Height Wedge for straight wedges*/
	private AAlgoAngleHeightWedge algoAngleHeightStraightWedge;
	/** bool telling if the part is a longitudinal part */
	private IRONode<Boolean> curvedNode;
	/** Boolean indicating if the X of the cross must be visible */
	private final INode<Boolean> crossVisibleNode = NodeFactory.getInstance().createExternalNode(true);

	/** bool telling if the curved wedge failed to converge */
	private IRONode<Boolean> msgConvergenceVisibleNode;

	/** Result message of the curved wedge algo */
	private final INode<AlgoAngleHeightCurvedWedge.AlgoAngleHeightResult> msgResultNode = NodeFactory.getInstance().<AlgoAngleHeightCurvedWedge.AlgoAngleHeightResult>createExternalNode(AlgoAngleHeightCurvedWedge.AlgoAngleHeightResult.SUCCESS);

	/**
	 * Wraps the cursor manager; installed in createScans and uninstalled in leaveRoutine.
	 */
	private ZoomNodeManager zoomNodeManager;

	/**
	 * Reset to null in leaveRoutine so the next createScans builds a new context.
	 */
	private IZoomNodeContext zoomNodeContext;

	/**
	 * Whether the colour palette is shown; shared with the B-scan colour scale provider and starts
	 * false.
	 */
	private INode<Boolean> paletteShowedNode;

	/**
	 * Dropped in deleteScans so that getViewContext builds a fresh context for the next set of
	 * scans.
	 */
	private IIbstViewContextImpact viewContext;

	/** placeholder gate returned for the gate and synchro gate requests */
	private final PorteNode emptyGateNode = new PorteNode(null, null, Porte.class);

	/**
	 * Fixed labels shown beside the height field for height conventions A, B and C; see the
	 * convention label synchro in install.
	 */
	private final ILocalizedString strEnumRepereConventionA = new LocalizedStringConstant("(A)");
	private final ILocalizedString strEnumRepereConventionB = new LocalizedStringConstant("(B)");
	private final ILocalizedString strEnumRepereConventionC = new LocalizedStringConstant("(C)");

	/**
	 * Gate context handed to the gate manager in createScans; exposes one salvo and one gate.
	 */
	private IGateGrObjNodeContext<Porte> gateNodeContext;

	/**
	 * Global OK-button validator. It is static like localSettingsValidatorNode, so it is built
	 * once from the verification node current at the first call.
	 */
	private static IMultiValidatorNode validatorNode;

	/**
	 * FLAT is mapped to SabotPlat and ANGULAR to SabotIncline by the external wedge type node.
	 */
	private enum WedgeType {
		FLAT,
		ANGULAR
	}

	public UiVerifAngleHeightPr(UiVerifAngleHeight component) {
		super(component);
	}

	/**
	 * Global context reached through the application facade; used for the part geometry and the
	 * preferences.
	 */
	private IGlobalContext getContext() {
		return GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext();
	}

	/** Lazily created view context, flagged as prep-verif */
	protected IIbstViewContextImpact getViewContext() {
		// Built on first use on top of a source node factory tied to this presenter's reset-scans
		// node. The child gain preferences take the zero constant node, and isPrepVerif is forced
		// to true.
		if (viewContext == null) {
			viewContext = new IbstViewContextImpactChildGainPreferences(new IbstViewContextImpact(new SrcNodeFactory(this, getResetScansNode(), true)),
					NodeFactory.getInstance().getZeroConstNode()) {
				@Override
				protected boolean isPrepVerif() {
					return true;
				}
			};
		}
		return viewContext;
	}

	public IMultiValidatorNode getValidatorNode() {
		// Combines the angle and height validators of the verification node with the local
		// settings validator and the measure-mode validator. The last of these passes only in
		// MeasureDone, so the OK button bound to this node in install also depends on a successful
		// compute since the last reset.
		if (validatorNode == null) {
			validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			validatorNode.addValidatorNode(getVerificationSabotAngleHauteurNode().getAngleNode().getValidatorNode());
			validatorNode.addValidatorNode(getVerificationSabotAngleHauteurNode().getHeightNode().getValidatorNode());
			validatorNode.addValidatorNode(getLocalSettingsValidatorNode());
			validatorNode.addValidatorNode(getMeasureModeValidatorNode());
		}
		return validatorNode;
	}

	private IMultiValidatorNode getLocalSettingsValidatorNode() {

		// Read by checkConfiguration and by both button enable nodes, so an invalid start, depth
		// or gain disables the measure and percent buttons.
		if (localSettingsValidatorNode == null) {
			localSettingsValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			localSettingsValidatorNode.addValidatorNode(getVerificationSabotAngleHauteurNode().getDepartNode().getValidatorNode());
			localSettingsValidatorNode.addValidatorNode(getVerificationSabotAngleHauteurNode().getProfondeurNode().getValidatorNode());
			localSettingsValidatorNode.addValidatorNode(getVerificationSabotAngleHauteurNode().getGainNode().getValidatorNode());
		}
		return localSettingsValidatorNode;
	}

	/** the algo is lazy initialized */
	private AAlgoAngleHeightWedge getAlgoAngleHeightCurvedWedge() {
		// Built once with the iteration count, epsilon and maximum radius taken from the
		// application properties. resetParameters runs on every call, so each compute or reset
		// starts the algorithm from fresh parameters.
		if (algoAngleHeightCurvedWedge == null) {
			algoAngleHeightCurvedWedge = new AlgoAngleHeightCurvedWedge(getFrameReaderManager(), getAppController(), getModelImpact(),
					getAppProperties().getNbIterAlgoAngleHeightWedge(), getAppProperties().getEpsilonAlgoAngleHeightWedge(),
					getAppProperties().getMaxRadiusAlgoAngleHeightWedge());
		}
		algoAngleHeightCurvedWedge.resetParameters();
		return algoAngleHeightCurvedWedge;
	}

	private AAlgoAngleHeightWedge getAlgoAngleHeightStraightWedge() {
		if (algoAngleHeightStraightWedge == null) {
			// Built once with the fixed arguments 3 and 0.01 instead of application properties;
			// like the curved algorithm, its parameters are reset on every call.
			algoAngleHeightStraightWedge = new AlgoAngleHeightStraightWedge(getFrameReaderManager(), getAppController(), getModelImpact(),
					3, 0.01);
		}
		algoAngleHeightStraightWedge.resetParameters();
		return algoAngleHeightStraightWedge;
	}

	public IRONode<Boolean> getCurvedNode() {
		// True when ImpactTools.isCylinderLongi accepts the prep-verif parametric part. The value
		// is recomputed when the outer cylinder node or its orientation changes. It selects the
		// algorithm in compute and shows the radius widgets through the visibleWedgeRadius
		// synchro.
		if (curvedNode == null) {
			curvedNode = new AComputeNode<Boolean>(Boolean.class, this) {
				{
					addDependency(getCylindreExterneNode());
					addDependency(getCylindreExterneNode().getOrientationNode());
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					return ImpactTools.isCylinderLongi(getContext().getImpactNode().getPrepVerifNode()
							.getPieceNode().getPieceParametriqueNode().getValue());
				}
			};
		}
		return curvedNode;
	}

	public IValidityNode getBasicGateBoundsValidator() {
		// Built by AGatesPr from the verification gate, which is the gate that every gate id maps
		// to here.
		if (basicGateBoundsValidator == null) {
			basicGateBoundsValidator = AGatesPr.buildBasicGateBoundsValidator(getVerificationSabotAngleHauteurNode().getPorteNode());
		}
		return basicGateBoundsValidator;
	}

	@EventTopicSubscriber(topic = "Equipment_ProbePA_ReferenceTab_AngleHeightCheck_Compute")
	public void onVerificationAHCompute(String topic, UiVerifAngleHeightPr data) {
		AAlgoAngleHeightWedge algo;
		// Longitudinal cylinder parts use the curved-wedge algorithm, which also yields a radius
		// and a result code; all other parts use the straight-wedge algorithm.
		if (getCurvedNode().getValue()) {
			algo = getAlgoAngleHeightCurvedWedge();
		} else {
			algo = getAlgoAngleHeightStraightWedge();
		}

		final double[][] echoDyn;
		try {
			// Reads the echo dynamic of salvo 0 through the PIC gate. On timeout only the message
			// is logged and the method returns, leaving every node and the measure mode as they
			// were.
			echoDyn = algo.getEchoDyn(0, EnumGateDefaultOneShotNoLaw.PIC.getIdSoft());
		} catch (TimeoutException e) {
			LogSettings.printLn(e.getMessage());
			return;
		}

		// When the fit succeeds, the angle magnitude is compared with the angle calibration
		// tolerance to choose the wedge type. For example, with a tolerance of 1 a fitted angle of
		// -0.4 gives FLAT, while 12.5 gives ANGULAR.
		if (algo.compute(0, EnumGateDefaultOneShotNoLaw.PIC.getIdSoft(), echoDyn)) {
			// set the values
			if (Math.abs(algo.getAngle()) < getAppProperties().getAngleCalibrationTolerence()) {
				getWedgeTypeInternalNode().setValue(WedgeType.FLAT);
			} else {
				getWedgeTypeInternalNode().setValue(WedgeType.ANGULAR);
			}
			// The sign of the fitted angle becomes the numbering inversion and its magnitude
			// becomes the angle. For example, -12.5 sets inversion to true and the angle to 12.5.
			getNumberingInversionInternalNode().setValue(algo.getAngle() < 0.);
			getWedgeAngleInternalNode().setValue(Math.abs(algo.getAngle()));
			// The raw fitted height goes to the verification height node. The field shown to the
			// user reads it through the convention converter of
			// getWedgeConventionedHeightInternalNode.
			getWedgeHeightInternalNode().setValue(algo.getHeight());
			// Only values accepted by both the angle and height validators mark the step
			// MeasureDone and calibrated. Otherwise the mode becomes MeasureFailed, while the
			// rejected values stay in the nodes.
			if (getWedgeAngleInternalNode().getValidatorNode().getValue() &&
			    getWedgeHeightInternalNode().getValidatorNode().getValue()) {
				getMeasureModeNode().setValue(MeasureNPoints.EnumMeasureMode.MeasureDone);
				getCalibratedNode().setValue(true);

				// show the radius if the part is a longitudinal part
				if (getCurvedNode().getValue()) {
					// The cast holds because getCurvedNode also chose the curved algorithm above.
					// Radius and result code feed the radius field and the convergence message.
					getVerificationSabotAngleHauteurNode().getRadiusNode().setValue(
								((AlgoAngleHeightCurvedWedge) algo).getRadius());
					msgResultNode.setValue(((AlgoAngleHeightCurvedWedge) algo).getResult());
				}

				// draw the curve grObj
				listPoint.clear();
				// Each row of the estimated curve is an (x, y) pair. The point list is cleared
				// just before this, so only the current run's points are in the list that the new
				// polyline is drawn from.
				final double[][] te = algo.getEstimatedCurve();
				for (int i = 0; i < te.length; i++) {
					listPoint.add(new Point2d(te[i][0], te[i][1]));
				}
				addCurveRoi(listPoint);

				// hide the cross of the echo peaks
				crossVisibleNode.setValue(false);
			} else {
				getMeasureModeNode().setValue(MeasureNPoints.EnumMeasureMode.MeasureFailed);
			}
		} else {
			// the algorithm did not converge
			if (getCurvedNode().getValue()) {
				// When the fit fails on a curved part, radius and result are still published so
				// the convergence message can show why.
				getVerificationSabotAngleHauteurNode().getRadiusNode().setValue(
							((AlgoAngleHeightCurvedWedge) algo).getRadius());
				msgResultNode.setValue(((AlgoAngleHeightCurvedWedge) algo).getResult());
			}
			// Infinite angle and height replace any earlier values, so no earlier measurement
			// stays in the fields after a failed fit.
			getWedgeAngleInternalNode().setValue(Double.POSITIVE_INFINITY);
			getWedgeHeightInternalNode().setValue(Double.POSITIVE_INFINITY);
			getMeasureModeNode().setValue(MeasureNPoints.EnumMeasureMode.MeasureFailed);
		}
	}

	@EventTopicSubscriber(topic = "Equipment_ProbePA_ReferenceTab_AngleHeightCheck_Reset")
	public void onVerificationAHReset(String topic, UiVerifAngleHeightPr data) {
		reset();
	}

	@EventTopicSubscriber(topic = "Equipment_ProbePA_ReferenceTab_AngleHeightCheck_Validate")
	public void onVerificationAHValider(String topic, UiVerifAngleHeightPr data) {
		ILocalizedString message;
		// The wedge type just fitted is compared with the model's current type. When they differ,
		// the popup offers to switch the type instead of validating at once. The message is picked
		// from the fitted angle against the tolerance, which is formatted with "0.#": 2.0 prints
		// as "2" and 0.75 as "0.8".
		if (getWedgeTypeExternalNode().getValue() != getWedgeTypeInternalNode().getValue()) {
			if (getWedgeAngleInternalNode().getValue() < getAppProperties().getAngleCalibrationTolerence()) {
				DecimalFormat format = new DecimalFormat("0.#");
				message = createLSFCA(LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.LBL_CHANGE_WEDGE_TYPE_FLAT,
						format.format(getAppProperties().getAngleCalibrationTolerence()));
			} else {
				DecimalFormat format = new DecimalFormat("0.#");
				message = createLSFCA(LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.LBL_CHANGE_WEDGE_TYPE_ANGLED,
						format.format(getAppProperties().getAngleCalibrationTolerence()));
			}
			getComponent().getMessageChangeWedgeTypePopup().setMessage(message);
			getFrameImpact().putPanel(getComponent().getMessageChangeWedgeTypePopup());
			// This branch does not validate, so the request for this topic is reported complete
			// here; the rest of the flow continues in the ChangeWedgeType handlers.
			RequestServiceProvider.getInstance().complete(topic);
		} else {
			// When the types agree, the values are copied to the model and the transducer
			// equipment process is shown again.
			this.valider();
			getFrameImpact().getUiEquipment().showProcess(UiEquipment.EquipmentWizardType.Transducer, true);
		}
	}
	@EventTopicSubscriber(topic = "Equipment_ProbePA_ReferenceTab_AngleHeightCheck_Cancel")
	public void onVerificationAHAnnuler(String topic, UiVerifAngleHeightPr data) {
		// Undoes the verification node changes, then returns to the transducer equipment process.
		this.annuler();
		getFrameImpact().getUiEquipment().showProcess(UiEquipment.EquipmentWizardType.Transducer, true);
	}

	@EventTopicSubscriber(topic = "Equipment_ProbePA_ReferenceTab_AngleHeightCheck_ChangeWedgeType_Yes")
	public void onVerificationAHChangeWedgeTypeYes(String topic, UiVerifAngleHeightPr data) {
		// The model's wedge type is switched first, so the geometry is converted before valider
		// writes to it. The angle and height external nodes are switched by this type and by the
		// inclined wedge's convention, and a FLAT type discards the angle.
		getWedgeTypeExternalNode().setValue(getWedgeTypeInternalNode().getValue());
		this.valider();
		getFrameImpact().removePanel(getComponent().getMessageChangeWedgeTypePopup());
		getFrameImpact().getUiEquipment().showProcess(UiEquipment.EquipmentWizardType.Transducer, true);
	}
	@EventTopicSubscriber(topic = "Equipment_ProbePA_ReferenceTab_AngleHeightCheck_ChangeWedgeType_No")
	public void onVerificationAHChangeWedgeTypeNo(String topic, UiVerifAngleHeightPr data) {
		// Validates without switching the model type, so the values are written into the geometry
		// of the existing type.
		this.valider();
		getFrameImpact().removePanel(getComponent().getMessageChangeWedgeTypePopup());
		getFrameImpact().getUiEquipment().showProcess(UiEquipment.EquipmentWizardType.Transducer, true);
	}

	@EventTopicSubscriber(topic = "Equipment_ProbePA_ReferenceTab_AngleHeightCheck_ChangeWedgeType_Cancel")
	public void onVerificationAHChangeWedgeTypeCancel(String topic, UiVerifAngleHeightPr data) {
		// Closes the popup only; the internal values stay as computed and nothing is written to
		// the model.
		getFrameImpact().removePanel(getComponent().getMessageChangeWedgeTypePopup());
	}

	/** Reset the local nodes according to the model (external nodes) */
	private void reset() {
		// Loads the model values into the internal nodes. The height goes through the conventioned
		// nodes on both sides, so the convention in effect is applied in both directions.
		getWedgeTypeInternalNode().setValue(getWedgeTypeExternalNode().getValue());
		getNumberingInversionInternalNode().setValue(getNumberingInversionExternalNode().getValue());
		getWedgeAngleInternalNode().setValue(getWedgeAngleExternalNode().getValue());
		getWedgeConventionedHeightInternalNode().setValue(getWedgeConventionedHeightExternalNode().getValue());

		// The part shape is checked directly here rather than through getCurvedNode. For a
		// longitudinal cylinder the radius restarts from the part's outer radius.
		final boolean isCurved = ImpactTools.isCylinderLongi(getContext().getImpactNode().getPrepVerifNode()
				.getPieceNode().getPieceParametriqueNode().getValue());
		if (isCurved) {
			getVerificationSabotAngleHauteurNode().getRadiusNode().setValue(DefaultContext.getGlobalContext().getImpactNode()
					.getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getCylindreExterneNode().getRayonExterneNode().getValue());
			getAlgoAngleHeightCurvedWedge().resetParameters();
		} else {
			getAlgoAngleHeightStraightWedge().resetParameters();
		}

		// Returns to peak selection, clears the calibrated flag, removes the fitted curve and
		// shows the peak crosses again. This re-enables the measure button once enough peaks are
		// found.
		getMeasureModeNode().setValue(MeasureNPoints.EnumMeasureMode.SelectOneOrManyEcho);
		getCalibratedNode().setValue(false);

		removeCurveGrObj();
		crossVisibleNode.setValue(true);
	}

	private void removeCurveGrObj() {
		// Both the curve and the B-scan must exist; theoricCurve keeps its reference after
		// removal.
		if ((theoricCurve != null) && (viewVscan != null)) {
			viewVscan.removeGrObj(theoricCurve);
		}
	}

	/** copy the values from the internal nodes to the model (external nodes) */
	private void valider() {
		// Inversion, angle and conventioned height are written to the model only when this
		// comparison between external and internal values holds.
		if ((getWedgeAngleExternalNode().getValue() != getWedgeAngleInternalNode().getValue()) ||
				(getWedgeConventionedHeightExternalNode().getValue() != getWedgeConventionedHeightInternalNode().getValue())) {
			getNumberingInversionExternalNode().setValue(getNumberingInversionInternalNode().getValue());
			getWedgeAngleExternalNode().setValue(getWedgeAngleInternalNode().getValue());
			getWedgeConventionedHeightExternalNode().setValue(getWedgeConventionedHeightInternalNode().getValue());
		}

		// The calibrated flag is copied to the geometry on every call, even when the values above
		// are left unchanged.
		getGeometrieSabotNode().getAngleHeightCalibratedNode().setValue(getCalibratedNode().getValue());
	}

	/** Cancel the changes made on the verification node */
	public void annuler() {
		// Listening is turned off before the undo, so the restored verification values are not
		// taken as new settings changes.
		setListening(false);
		getVerificationSabotAngleHauteurNode().undo();
	}

	@Override
	protected boolean checkConfiguration() {
		// Measurement settings are valid when the start, depth and gain validators pass.
		return getLocalSettingsValidatorNode().getValue();
	}

	@Override
	protected boolean checkGateConfiguration() {
		// Gate data is available only when the frame reader exposes a gate data accessor and the
		// verification gate lies within its basic bounds.
		return (GekkoUtil.getApplication().getFrameReaderManager().getDataAccessorProvider().getGateDataAccessor() != null)
				&& getBasicGateBoundsValidator().getValue();
	}

	@Override
	public void entryRoutine() {
		// The base entry runs first, then reset loads the current model values, so every entry
		// starts in peak selection with the model's angle and height.
		super.entryRoutine();
		getComponent().getBtnPercent().setVisible(true);

		reset();

		updateAssistantName();
	}

	private void updateAssistantName() {
		// Titles the panel with the transducer name, which CVModelUtilities derives from the
		// current transducer, the transducer list and the salvos, followed by the angle-height
		// label.
		List<Transducer> transducers = getGlobalContext().getImpactNode().getValue().getPrepVerif().getTransducers().getTransducer();
		List<Rafale> rafales = getGlobalContext().getImpactNode().getValue().getCalibration().getRafales().getRafale();

		Transducer t = getGlobalContext().getCurrentTransducerNode().getValue();
		getComponent().setPanelTitle(new _SPlus(CVModelUtilities.getTransducerName(t, transducers, rafales),
				SPA.CE, createLS(LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.LBL_ANGLE_HEIGHT)));
	}

	@Override
	protected void leaveRoutine() {
		// Scans are deleted before the managers are uninstalled, while the peak view still exists
		// for removing the button dependency. The verification node is discarded after the base
		// leave routine.
		deleteScans();

		// uninstall the cursor, gate and zoom managers
		getCursorNodeManager().uninstall();
		getGateNodeManager().uninstall();
		getZoomNodeManager().uninstall();
		if (zoomNodeContext != null) {
			zoomNodeContext = null;
		}
		super.leaveRoutine();
		this.getVerificationSabotAngleHauteurNode().discard();
	}

	@Override
	protected Collection<IRONode<?>> getGainSettingsTriggerDependencies() {
		// A change to the gain or to its analog elementary or numeric sum part triggers a gain
		// settings update.
		GainNode gainNode = getVerificationSabotAngleHauteurNode().getGainNode();
		return Arrays.asList(gainNode, gainNode.getGainAnaElementaireNode(), gainNode.getGainNumSommeNode());
	}

	@Override
	protected Collection<IRONode<?>> getGatesSettingsTriggerDependencies() {
		// Uses the PIC gate id, which getMeasureGateNode maps to the single verification gate.
		return getDefaultGatesDependencies(getMeasureGateNode(EnumGateDefaultOneShotNoLaw.PIC.getIdSoft()));
	}

	@Override
	protected Collection<IRONode<?>> getSettingsTriggerDependencies() {
		// Changes to depth, start, PRF or signal form trigger a settings update.
		return Arrays.asList(getVerificationSabotAngleHauteurNode().getProfondeurNode(), getVerificationSabotAngleHauteurNode().getDepartNode(),
				getVerificationSabotAngleHauteurNode().getPRFNode(), getEnumSignalFormNode());
	}
	
	@Override
	protected EnumSignalFormNode getEnumSignalFormNode() {
		return getGlobalContext().getPrepVerifSignalFormNode();
	}
		
	@Override
	protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
		// The A-scan pane comes before the V-scan pane in the array.
		return new IScanLayeredPane[] { getComponent().getAScanPane(), getComponent().getVScanPane() };
	}

	@Override
	protected ModelMode getCurrentMode() {
		return ModelMode.PrepVerif_VerificationSabotAngleHauteur;
	}

	@Override
	protected boolean onSettingsTriggerInvalidation_mustCreateScans() {
		// Scans are rebuilt only when all three views are null, that is before the first
		// createScans or after deleteScans.
		return viewAscan == null && viewVscan == null && viewVscanPeak == null;
	}

	@Override
	protected boolean onSettingsTriggerInvalidation_cancel() {
		// Instead of cancelling, the gate range is brought back within the new start and depth;
		// returning false lets the invalidation go on.
		updateBound();
		return false;
	}

	private void updateBound() {
		// T0 is the start and L the depth. Each gate id, here only ASCAN_GATE, has its range
		// adjusted by ForEachProcedures.updateGateRange.
		double T0 = getStartNode().getValue();
		double L = getRangeNode().getValue();

		for (int gateId : getAllGateIds()) {
			ForEachProcedures.updateGateRange(T0, L, getMeasureGateNode(gateId).getRangeNode());
		}
	}

	private int getNumPlan() {
		// Plan index used both to install the cursor manager and to find the first channel cursor.
		return 0;
	}

	@Override
	public ZoomNodeManager getZoomNodeManager() {
		// Built once around the cursor manager, which it needs at construction.
		if (zoomNodeManager == null) {
			zoomNodeManager = new ZoomNodeManager(getCursorNodeManager());
		}
		return zoomNodeManager;
	}

	private IZoomNodeContext getZoomNodeContext() {
		if (zoomNodeContext == null) {
			// Built on demand for this presenter and the global context; leaveRoutine resets it to
			// null.
			zoomNodeContext = new VerifAngleHeightZoomNodeContext(this, getContext());
		}
		return zoomNodeContext;
	}

	public INode<Boolean> getPaletteShowedNode() {
		if (paletteShowedNode == null) {
			// Created once, starting false.
			paletteShowedNode = NodeFactory.getInstance().createExternalNode(false);
		}
		return paletteShowedNode;
	}

	@Override
	protected void createScans() {
		// install the cursor, gate and zoom managers
		getCursorNodeManager().install(getViewContext(), getNumPlan());
		getGateNodeManager().install(getGateNodeContext());

		getZoomNodeManager().install(getZoomNodeContext());

		// Both views show salvo 0 through the ASCAN_DISPLAY gate.
		final int salvoId = 0;
		final int gateId = EnumGateDefaultOneShotNoLaw.ASCAN_DISPLAY.getIdSoft();

		// Colour map of salvo 0 taken from the acquisition layout's palette map.
		final ColorMapNode colorMapNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode()
				.getFamilleAppNode().getLayoutAcquisitionNode().getSalvoPaletteMapNode().getElementNodeAt(salvoId).getAmpColorMapNode();
		// Amplitude dimension, no TOFD and no isometry; the zoom-linked flag starts true and is
		// shared by both views.
		final IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
		final INode<Boolean> isTofdNode = NodeFactory.getInstance().createExternalNode(false);
		final IRONode<Boolean> isometryNode = NodeFactory.getInstance().getFalseConstNode();
		final INode<Boolean> zoomLinkedNode = NodeFactory.getInstance().createExternalNode(true);

		// BScan
		IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(colorMapNode, dimNode, getPaletteShowedNode(), isTofdNode,
				getZoomNodeManager(), salvoId, gateId, getCursorNodeManager());
		// The B-scan accessor and the colour scale provider use the same salvo, gate and colour
		// map. The view type is BScan_VoieElem_Temps.
		IPatchWorkAccessorFactory bScan2DAccessorFactory = new NotTruePatchWorkAccessorFactory(getModelImpact(), getViewContext(), getFrameReaderManager(),
				salvoId, gateId, colorMapNode);
		this.viewVscan = new PatchWorkScanViewEssential(getViewContext(), bScan2DAccessorFactory, colorScaleGrObjNodeProvider,
				null, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, isometryNode, salvoId, gateId, ViewType.BScan_VoieElem_Temps, false).createView();

		// Index of the first channel cursor on the B-scan. It selects the channel read by the
		// A-scan accessor and the shot index of both gate providers.
		IRONode<Integer> channelIndexNode = getCursorNodeManager().getFirstCursorNode(salvoId, gateId, getNumPlan(), EnumDimension.Channel)
				.getIndexNode();

		// AScan
		IAScanAccessorFactory ascanAccessorFactory = new AScanAccessorFactory(getModelImpact(), getViewContext(), getApplication().getHAL().getPlatformTools(),
				getFrameReaderManager(), channelIndexNode, getEnumSignalFormNode(), salvoId, gateId);
		this.viewAscan = new AScanViewEssential(getViewContext(), ascanAccessorFactory,
				getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, salvoId, gateId, ViewType.AScanVoie, false).createView();

		// The ids given here, "VScan" and "AScan", are the ones getIdFromView returns and
		// getViewFromId accepts.
		getComponent().getVScanPane().setScanView(viewVscan, getIdFromView(viewVscan), new ScanAssistantSelectedNode(viewVscan));
		getComponent().getAScanPane().setScanView(viewAscan, getIdFromView(viewAscan), new ScanAssistantSelectedNode(viewAscan));

		addCaptureZoomInService(viewVscan);
		addCaptureZoomInService(viewAscan);

		// création des services
		// BScan
		getComponent().getVScanPane().setServices(ScanServicesFactory.createServices(getComponent().getVScanPane(), EnumScanType.B_SCAN, false, getEnumSignalFormNode()));
		// The B-scan gets an identity transform and the A-scan a rotation transform. The same
		// transform nodes are passed to the cursor manager when the assistant cursors are set.
		final ScanTransformNode scanVscanTransformNode = ScanServicesFactory.createIdentityScanTransformNode();
		getComponent().getVScanPane().addServices(ScanServicesFactory.createTransformationServices(getComponent().getVScanPane(), scanVscanTransformNode, this));
		getComponent().getVScanPane().addServices(ScanServicesFactory.createAmpUnitService(getComponent().getVScanPane()));

		// AScan
		getComponent().getAScanPane().setServices(ScanServicesFactory.createServices(getComponent().getAScanPane(), EnumScanType.A_SCAN, false, getEnumSignalFormNode()));
		final ScanTransformNode scanAscanTransformNode = ScanServicesFactory.createRotationScanTransformNode();
		getComponent().getAScanPane().addServices(ScanServicesFactory.createTransformationServices(getComponent().getAScanPane(), scanAscanTransformNode, this));
		getComponent().getAScanPane().addServices(ScanServicesFactory.create2DPaletteService(getComponent().getAScanPane()));

		// Registering both views with the resource manager ties their lifetime to this presenter's
		// resources.
		getResourceManager().add(viewVscan);
		getResourceManager().add(viewAscan);

		// set assistant cursor
		getCursorNodeManager().setAssistantCursorGrObj(viewAscan, ViewType.AScan, scanAscanTransformNode);
		// The B-scan cursor is set up with view type BScanVrai_Tir_Temps, while the view itself
		// was created as BScan_VoieElem_Temps.
		getCursorNodeManager().setAssistantCursorGrObj(viewVscan, ViewType.BScanVrai_Tir_Temps, scanVscanTransformNode);

		// add Gate
		createAScanGateGrObj(viewAscan, EnumGateDefaultOneShotNoLaw.ASCAN_GATE.getIdSoft(), channelIndexNode, NodeFactory.getInstance().createExternalNode(0));
		// Both gate objects use the ASCAN_GATE id, which resolves to the verification gate, with a
		// constant skew index of 0.
		createBScanGateGrObj(viewVscan, EnumGateDefaultOneShotNoLaw.ASCAN_GATE.getIdSoft(), channelIndexNode, NodeFactory.getInstance().createExternalNode(0));

		// Crée un marqueur lors de la récupération des peaks
		crossVisibleNode.setValue(true);
		// Peaks found in the PIC gate are written into echoPeakResult, and crossVisibleNode shows
		// or hides their crosses. The peak view must exist before addDependencyEnabledBtnMeasure,
		// which dereferences it.
		viewVscanPeak = createBScanPeak(viewVscan, EnumGateDefaultOneShotNoLaw.PIC.getIdSoft(), echoPeakResult, crossVisibleNode);
		addDependencyEnabledBtnMeasure();

		setViews(viewVscan, viewAscan, viewVscanPeak);
		// The A-scan starts as the selected view.
		DefaultContext.getGlobalContext().getSelectedViewNode().setValue(viewAscan);
	}

	/** Create an interactive gate for the given view */
	private void createAScanGateGrObj(IView ascan, int idGate, IRONode<Integer> shotIndexNode, IRONode<Integer> skewIndexNode) {
		// The measure-gate colour is applied to the shared verification gate. The provider for
		// salvo 0 is marked selected, so the gate is interactive on the A-scan, and the gate and
		// peak objects are registered for release.
		PorteNode gateNode = getMeasureGateNode(idGate);
		gateNode.getColorNode().setValue(UiColorFactory.General.Gate.MEASURE_GATE.getRGB());
		INode<Boolean> gateVisibleNode = new GateVisibilityNode(gateNode);
		IAScanGateGrObjNodeProvider gateNodeProvider = getGateNodeManager().createGateNodeProvider(
			0, idGate, shotIndexNode, skewIndexNode, NodeFactory.getInstance().getTrueConstNode());
		gateNodeProvider.getSelectedNode().setValue(true);
		IGekkoGrObj ascanGateGrObj = new AScanGateGrObj(gateNodeProvider, getEnumSignalFormNode(), gateVisibleNode);
		IGekkoGrObj ascanPeakGrObj = new AScanPeakGrObj(gateNodeProvider, getEnumSignalFormNode(), gateVisibleNode);
		ascan.addGrObj(ascanGateGrObj);
		ascan.addGrObj(ascanPeakGrObj);

		getResourceManager().add(ascanGateGrObj);
		getResourceManager().add(ascanPeakGrObj);
		getResourceManager().add(gateNodeProvider);
	}

	/** Create an interactive gate for the given view */
	private void createBScanGateGrObj(IView bscan, int idGate, IRONode<Integer> shotIndexNode, IRONode<Integer> skewIndexNode) {
		// Same as the A-scan variant but without setting the colour or selecting the provider, so
		// the B-scan shows the same gate with the colour applied there.
		PorteNode gateNode = getMeasureGateNode(idGate);
		INode<Boolean> gateVisibleNode = new GateVisibilityNode(gateNode);
		IBScanGateGrObjNodeProvider gateNodeProvider = getGateNodeManager().createGateNodeProvider(
			0, idGate, shotIndexNode, skewIndexNode, NodeFactory.getInstance().getTrueConstNode());
		IGekkoGrObj bscanGateGrObj = new BScanGateGrObj(gateNodeProvider, gateVisibleNode);
		IGekkoGrObj bscanPeakGrObj = new BScanPeakGrObj(gateNodeProvider, gateVisibleNode);
		bscan.addGrObj(bscanGateGrObj);
		bscan.addGrObj(bscanPeakGrObj);

		getResourceManager().add(bscanGateGrObj);
		getResourceManager().add(bscanPeakGrObj);
		getResourceManager().add(gateNodeProvider);
	}

	/** Create the peak result view for the given view */
	private IViewEchoPeakResult createBScanPeak(IView viewBScan, int idGate, EchoPeakResult vscanPeakResult, INode<Boolean> visibleNode) {
		EchoPeakViewEssentials viewVScanPeakEssentials;
		// Shot index is a constant 0 and the shot count follows the probe's element count.
		viewVScanPeakEssentials = new EchoPeakViewEssentials(getViewContext(), getFrameReaderManager(), vscanPeakResult, getModelImpact(),
				NodeFactory.getInstance().createExternalNode(0),	getShotCountNode(), 0, idGate);
		IViewEchoPeakResult viewPeakResult = viewVScanPeakEssentials.createView();
		getResourceManager().add(viewPeakResult);
		return viewPeakResult;
	}

	private IGateGrObjNodeContext<Porte> getGateNodeContext() {
		if (gateNodeContext == null) {
			// Exposes the current salvo index as the only salvo and ASCAN_GATE as the only, fixed,
			// selected gate.
			final INode<Integer> selectedSalvoIdNode = this.getCurrentRafaleIndexProperty();
			final INode<Integer> selectedGateIdNode = NodeFactory.getInstance().createExternalNode(EnumGateDefaultOneShotNoLaw.ASCAN_GATE.getIdSoft());
			final IRONode<IHALFirmwareProperties> fwPropertiesNode = getFacade().getGlobalContext().getPlatformPropertyNodesProvider()
					.getCurrentHALFwPropertiesNode();
			gateNodeContext = new AGateNodeContext<Porte>() {
				private IRONode<Double> ampRefNode;
				// The salvo node is a detached placeholder and the sampling frequency is a
				// constant 100.
				private final RafaleNode rafaleNode = new RafaleNode(null, null, Rafale.class);
				private final IRONode<Double> samplingFreqencyNode = NodeFactory.getInstance().createExternalNode(100.);
				@Override
				public Set<Integer> getAllSalvoIds() {
					return Collections.singleton(selectedSalvoIdNode.getValue());
				}

				@Override
				public Set<Integer> getAllGateIds(int salvoId) {
					return Collections.singleton(EnumGateDefaultOneShotNoLaw.ASCAN_GATE.getIdSoft());
				}

				@Override
				public INode<Integer> getSelectedSalvoIdNode() {
					return selectedSalvoIdNode;
				}

				@Override
				public INode<Integer> getSelectedGateIdNode() {
					return selectedGateIdNode;
				}

				@Override
				public IRONode<Double> getAmpRefNode(int salvoId) {
					if (ampRefNode == null) {
						// The amplitude reference is recomputed when the firmware properties or
						// the current transducer change. A mono transducer uses the conventional
						// amplitude reference and any other transducer uses the phased-array sum
						// reference.
						ampRefNode = new AComputeNode<Double>(Double.class, fwPropertiesNode, getCurrentTransducerNode()) {
							@Override
							protected Double computePropertyValue() {
								final IHALFirmwareProperties fwProperties = fwPropertiesNode.getValue();
								if(ImpactTools.isMono(getCurrentTransducerNode().getValue())) {
									return fwProperties.asFwGenericProperties().getConvAmplitudeRefValue();
								}
								else {
									return fwProperties.asFwStandardProperties().getPASumAmplitudeRefValue();
								}
							}
						};
					}
					return ampRefNode;
				}

				@Override
				public PieceParametriqueNode getPieceNode() {
					return getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
				}

				@Override
				public IGateNode<Porte> getGateNode(int salvoId, int gateId) {
					// All salvo and gate ids resolve to the verification gate.
					return getMeasureGateNode(gateId);
				}

				@Override
				public IRONode<IAxisPositionAccessor> getScanPositionAccessorNode(int salvoId, int gateId) {
					// Scan position is fixed at 0; a new node is created on each call.
					return NodeFactory.getInstance().createExternalNode(new FixedPositionAccessor(0.), false);
				}

				@Override
				public IListRONode<IPeak> getPeakListNode(int salvoId, int gateId) {
					// Every gate shares the peaks of echoPeakResult.
					return UiVerifAngleHeightPr.this.getPeakListNode(gateId);
				}

				@Override
				public IUnitFormatter getAmpUnitFormatter(int salvoId, int gateId) {
					return UiVerifAngleHeightPr.this.getAmpUnitFormatter();
				}

				@Override
				public IUnitFormatter getTofUnitFormatter(int salvoId, int gateId) {
					return UiVerifAngleHeightPr.this.getDepthUnitFormatter();
				}

				@Override
				protected INavigationParameterNodes getNavigationParameterNodes(int salvoId) {
					return UiVerifAngleHeightPr.this.getNavigationParameterNodes();
				}

				@Override
				protected RafaleNode getRafaleNode(int salvoId) {
					return rafaleNode;
				}

				@Override
				public IRONode<Integer> getShotCountNode(int salvoId, int gateId) {
					return UiVerifAngleHeightPr.this.getNbElementsNode();
				}

				@Override
				public IRONode<Double> getSamplingFrequencyNode(int salvoId) {
					return samplingFreqencyNode;
				}

			};
		}
		return gateNodeContext;
	}

	private IUnitFormatter getAmpUnitFormatter() {
		// Amplitude units follow the cursor manager's amplitude unit for salvo 0 and the
		// numerization gate.
		int salvoId = 0;
		int gateId = ModelConstants.NUMERIZATION_GATE_ID;
		return UnitFormatterBuilder.build(getCursorNodeManager().getAmpUnitNode(salvoId, gateId));
	}

	private IUnitFormatter getDepthUnitFormatter() {
		// Time-of-flight values are formatted with the cursor manager's sound-path unit for salvo
		// 0 and the numerization gate.
		int salvoId = 0;
		int gateId = ModelConstants.NUMERIZATION_GATE_ID;
		return UnitFormatterBuilder.build(getCursorNodeManager().getSoundpathUnitNode(salvoId, gateId));
	}

	private void deleteScans() {
		// The peak-count dependency is removed while viewVscanPeak is still set, since the removal
		// needs it. Each view's graphic objects are cleared before its reference is dropped.
		removeDependencyEnabledBtnMeasure();
		if (viewAscan != null) {
			viewAscan.clearGrObjs();
		}
		viewAscan = null;

		if (viewVscan != null) {
			viewVscan.clearGrObjs();
		}
		viewVscan = null;

		// IScanViews viewPeak peakResult
		viewVscanPeak = null;

		// Forces a new view context for the next scans.
		viewContext = null;

		removeCurveGrObj();
	}

	private CylindreExterneNode getCylindreExterneNode() {
		return getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getCylindreExterneNode();
	}

	/** Add the estimated curve to the V-scan */
	private void addCurveRoi(ListPropertyNode<Point2d> listPointNode) {
		// White polyline drawn from the point list node, added to the B-scan and registered with
		// the resource manager. viewVscan must be non-null here.
		theoricCurve = new PolyLineGrObj(listPointNode, NodeFactory.getInstance().createExternalNode(Color.WHITE),
				NodeFactory.getInstance().createExternalNode(3), NodeFactory.getInstance().getTrueConstNode());
		viewVscan.addGrObj(theoricCurve);
		getResourceManager().add(theoricCurve);
	}

	@Override
	protected void createEmptyScans() {
	}

	@Override
	public void install() {
		// listen GUI
		super.install();

		addAction("Equipment_ProbePA_ReferenceTab_AngleHeightCheck_Reset", getComponent().getBtnReset());
		addAction("Equipment_ProbePA_ReferenceTab_AngleHeightCheck_Compute", getComponent().getBtnMeasure());
		addAction("Equipment_ProbePA_ReferenceTab_AngleHeightCheck_Cancel", getComponent().getBtnCancel());
		addAction("Equipment_ProbePA_ReferenceTab_AngleHeightCheck_Validate", getComponent().getBtnOk());
		addAction("Equipment_ProbePA_ReferenceTab_AngleHeightCheck_Instructions", getComponent().getBtnInstructions());
		addAction("Equipment_ProbePA_ReferenceTab_AngleHeightCheck_Percent", getComponent().getBtnPercent());
		addAction("_InstructionsPopUp_Validate", getComponent().getVerifAngleHeightInstructions().getBtnOk());
		addAction("Equipment_ProbePA_ReferenceTab_AngleHeightCheck_ChangeWedgeType_Yes", getComponent().getMessageChangeWedgeTypePopup().getBtnOk());
		// Constant true pushed to the component's configVisibility property.
		addSynchro(NodeFactory.getInstance().getTrueConstNode().createUniSynchro(getComponent(), "configVisibility"));
		addAction("Equipment_ProbePA_ReferenceTab_AngleHeightCheck_ChangeWedgeType_Cancel", getComponent().getMessageChangeWedgeTypePopup().getBtnCancel());
		addSynchro(getEnabledBtnPercentNode().createUniSynchro(getComponent().getBtnPercent(), "enabled"));

		// Two-way bindings of the internal inversion, angle and conventioned height to the form.
		// The height goes through the mm/inch converter and each field gets its own decimal format
		// from the preferences.
		addSynchro(getNumberingInversionInternalNode().createSynchro(getComponent().getGrpNumbering(), "selectedItem"));
		addSynchro(getWedgeAngleInternalNode().createSynchro(getComponent().getFtfAngle(), "value"));
		addSynchro(getWedgeConventionedHeightInternalNode().createSynchro(
				getComponent().getFtfHeight(), "value",	MmInchConverter.get()));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
				.createSynchro(getComponent().getFtfHeight(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2)
				.createSynchro(getComponent().getFtfAngle(), "DecimalFormat"));

		// Labels:
		addSynchro(getWedgeAngleExternalNode().createUniSynchro(getComponent().getLblDefaultAngle(), "localizedString",
				CVConverterFactory.get().getFormatUnitConverter(NodeFactory.getInstance().createExternalNode(EnumUnit.DEGREE))));
		// The model height is shown through an mm/inch convert node with precision 0.0001, in the
		// preferred distance unit, next to the fitted value.
		addSynchro(getWedgeConventionedHeightExternalNode()
				.getConvertNode(NodeFactory.getInstance().createNumberNode(0.0001), MmInchConverter.get())
				.createUniSynchro(getComponent().getLblDefaultHeight(), "localizedString",
						CVConverterFactory.get().getFormatUnitConverter(getContext().getPreferencesNode().getDistanceUnitNode())));
		// Shows whether the model's numbering is inverted or direct.
		addSynchro(getNumberingInversionExternalNode().createUniSynchro(getComponent().getLblDefaultNumering(), "localizedString",
				new AForwardConverter<Boolean, ILocalizedString>() {
					@Override
					public ILocalizedString convertForward(Boolean inverted) {
						if (inverted) {
							return createLS(LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.LBL_NUMBERING_INVERTED);
						} else {
							return createLS(LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.LBL_NUMBERING_DIRECT);
						}
	                }
                }));

		// The OK button is enabled only by the global validator.
		addSynchro(getValidatorNode().createUniSynchro(getComponent().getBtnOk(), "enabled"));

		// A null convention shows an empty label; conventions A, B and C show their fixed labels,
		// and any other value throws.
		addSynchro(getSabotInclineNode().getEnumRepereConventionNode().createUniSynchro(
				getComponent().getLblHeightConvention(), "localizedString",
				new AForwardConverterWithNullSource<EnumRepereConvention, ILocalizedString>() {
					@Override
					public ILocalizedString getValueIfSourceNull() {
						return LocalizedStringEmpty.INSTANCE;
					}

					@Override
					public ILocalizedString convertForward(EnumRepereConvention value) {
						switch (value) {
						case A:
							return strEnumRepereConventionA;
						case B:
							return strEnumRepereConventionB;
						case C:
							return strEnumRepereConventionC;
						default:
							throw new UnsupportedOperationException();
						}
					}
				}));

		// Reset availability is derived from the measure mode through the measure-mode converter.
		addSynchro(getMeasureModeNode().createUniSynchro(getComponent().getBtnReset(), "enabled",
				ImpactConverterFactory.get().getMeasureModeConverter()));

		// LblMessage
		addSynchro(getMeasureModeNode().createUniSynchro(getComponent().getLblMessage(), "visible",
				new AForwardConverterWithNullSource<MeasureNPoints.EnumMeasureMode, Boolean>() {
					@Override
					public Boolean getValueIfSourceNull() {
						return false;
					}

					@Override
					public Boolean convertForward(MeasureNPoints.EnumMeasureMode arg0) {
						// The message label is hidden only during peak selection, or when the mode
						// is null, and shows the mode after any compute.
						if (arg0 == MeasureNPoints.EnumMeasureMode.SelectOneOrManyEcho) {
							return false;
						}
						return true;
					}
				}));
		addSynchro(getMeasureModeNode().createUniSynchro(getComponent().getLblMessage(), "value"));

		// BtnMeasure
		addSynchro(getEnabledBtnMeasureNode().createSynchro(getComponent().getBtnMeasure(), "enabled"));

		// Unités des labels de l'outil
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblHeightUnit(), "value"));
		// visibilité du rayon et du diamètre si surface cylindrique
		addSynchro(
				this.getCurvedNode().createUniSynchro(getComponent(), "visibleWedgeRadius"));

		// diameter in inches, shown only when the distance unit is not the inch
		addSynchro(
			this.getCylindreExterneNode().getRayonExterneNode().createSynchro(getComponent().getLblDiameterInch(), "localizedString",
				new AForwardConverterWithNullSource<Double, ILocalizedString>() {
					@Override
					public ILocalizedString getValueIfSourceNull() {
						return LocalizedStringEmpty.INSTANCE;
					}

					@Override
					public ILocalizedString convertForward(Double radius) {
						if (GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue() == EnumUnit.INCH) {
							return LocalizedStringEmpty.INSTANCE;
						}
						// Shown only when the distance unit is not the inch; the diameter is twice
						// the radius divided by 25.4. For example, a radius of 50.8 mm gives a
						// diameter of 4 inches, followed by the inch unit in brackets.
						String value = getContext().getPreferencesNode().getDecimalFormatNode(3, 3).getValue().format(2. * radius / 25.4) + " (";
						ILocalizedString diameterInch = new LocalizedStringConstant(value);
						ILocalizedString diameterUnit = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.INCH);
						ILocalizedString end = new LocalizedStringConstant(")");
						return new LocalizedStringConcat(new ILocalizedString[] { diameterInch, diameterUnit, end });
					}
				}));

		// diameter of the part in the preferred distance unit
		addSynchro(NodeFactory.getInstance().createMmInchNode(
				new MultiplicationNode(this.getCylindreExterneNode().getRayonExterneNode(), NodeFactory.getInstance().getTwoConstNode()))
			.createUniSynchro(getComponent().getFtfDiameter(), "value"));

		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblDiameterUnit(), "value"));
	}

	@EventTopicSubscriber(topic = "Equipment_ProbePA_ReferenceTab_AngleHeightCheck_Percent")
	public final void onVerificationAHPercent(String topic, Object data) {
		// Does nothing without at least one valid peak; the percent button is disabled in that
		// case anyway.
		int validPeakCount = echoPeakResult.getValidPeakCountNode().getValue();
		if (validPeakCount < 1) {
			return;
		}

		// find the max amp
		double ampMax = 0;
		// Fixed analog and numeric gain values passed to the gain distribution below.
		final double gainAna = 40;
		final double gainNum = 80;
		// ampMax starts at 0 and takes the largest amplitude among the first validPeakCount peaks.
		for (int i = 0; i < validPeakCount; i++) {
			double peakAmp = echoPeakResult.getPeakListNode().getValueAt(i).getAmp();
			if (ampMax < peakAmp) {
				ampMax = peakAmp;
			}
		}

		// The gain is redistributed so the strongest peak reaches the gain threshold from the
		// preferences as a fraction. For example, a threshold of 80 is passed as 0.8.
		GainUtils.distributeGainForAlgoPercent(getGainNode(),
				DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue().doubleValue() / 100., ampMax, getModelImpact(), false,
				gainAna, gainNum);
	}

	public AComputeNode<Boolean> getEnabledBtnPercentNode() {
		if (enabledBtnPercentNode == null) {
			// Enabled only while the start, depth and gain settings are valid and at least one
			// valid peak exists. It is recomputed when the echo peaks or the settings validity
			// change.
			enabledBtnPercentNode = new AComputeNode<Boolean>(Boolean.class, this) {
				@Override
				protected Boolean computePropertyValue() {
					if (getLocalSettingsValidatorNode().getValue() == false) {
						return false;
					}

					int validPeakCount = echoPeakResult.getValidPeakCountNode().getValue();
					return validPeakCount >= 1;
				}
			};
			enabledBtnPercentNode.addDependency(echoPeakResult.getEchoPeakNode());
			enabledBtnPercentNode.addDependency(getLocalSettingsValidatorNode());
			addActivityUpdate(enabledBtnPercentNode);
		}
		return enabledBtnPercentNode;
	}

	@EventTopicSubscriber(topic = "Equipment_ProbePA_ReferenceTab_AngleHeightCheck_Instructions")
	public final void onVerificationAHInstructions(String topic, Object data) {
		// Opens the instructions panel; its OK button publishes _InstructionsPopUp_Validate, which
		// closes it.
		getFrameImpact().putPanel(getComponent().getVerifAngleHeightInstructions());
	}

	@EventTopicSubscriber(topic = "_InstructionsPopUp_Validate")
	public void onUiPopUpInstructionsOK(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getVerifAngleHeightInstructions());
	}

	/** The type of the wedge relatively to the UI */
	private INode<WedgeType> wedgeTypeInternalNode;
	/** The type of the wedge relatively to {@link #getGeometrieSabotNode()}*/
	private PropertyTypeNode<WedgeType, GeometrieSabot> wedgeTypeExternalNode;

	private INode<WedgeType> getWedgeTypeInternalNode() {
		if (wedgeTypeInternalNode == null) {
			wedgeTypeInternalNode = NodeFactory.getInstance().createExternalNode(WedgeType.class);
		}
		return wedgeTypeInternalNode;
	}

	private INode<WedgeType> getWedgeTypeExternalNode() {
		if (wedgeTypeExternalNode == null) {
			// Switches the wedge geometry node between SabotPlat for FLAT and SabotIncline for
			// ANGULAR. The factory converts the previous geometry when the type changes.
			wedgeTypeExternalNode = new PropertyTypeNode<WedgeType, GeometrieSabot>(WedgeType.class, getGeometrieSabotNode(),
					new PropertyTypeNode.IPropertyTypeObjectFactory<GeometrieSabot>() {
						@Override
						public <T extends GeometrieSabot> T createObject(Class<T> cl, GeometrieSabot lastValue) {
							// Flat to inclined keeps TRL, speed, its calibrated flag, length and
							// width. It sets angle 0, convention A, wave type L, Ha from the flat
							// height and A at half the length, so a length of 40 gives A = 20.
							if (cl == SabotIncline.class && lastValue instanceof SabotPlat sabotPlat) {
								SabotIncline sabotIncline = ACVPresenter.getFacade().createModel(SabotIncline.class);
								sabotIncline.setTrl(sabotPlat.getTrl());
								sabotIncline.setVitesse(sabotPlat.getVitesse());
								sabotIncline.setVitesseCalibrated(sabotPlat.isVitesseCalibrated());
								sabotIncline.setLongueur(sabotPlat.getLongueur());
								sabotIncline.setLargeur(sabotPlat.getLargeur());
								sabotIncline.setAngle(0.);
								sabotIncline.setRepereConvention(EnumRepereConvention.A);
								sabotIncline.setHa(sabotPlat.getHauteur());
								sabotIncline.setA(sabotPlat.getLongueur() / 2.);
								sabotIncline.setTypeOnde(EnumTypeOnde.ONDE_L);
								return (T) sabotIncline;
							}
							// Inclined to flat keeps the shared fields and takes its height from
							// Ha; angle, convention, A and the other heights are dropped.
							if (cl == SabotPlat.class && lastValue instanceof SabotIncline sabotIncline) {
								SabotPlat sabotPlat = ACVPresenter.getFacade().createModel(SabotPlat.class);
								sabotPlat.setTrl(sabotIncline.getTrl());
								sabotPlat.setVitesse(sabotIncline.getVitesse());
								sabotPlat.setVitesseCalibrated(sabotIncline.isVitesseCalibrated());
								sabotPlat.setLongueur(sabotIncline.getLongueur());
								sabotPlat.setLargeur(sabotIncline.getLargeur());
								sabotPlat.setHauteur(sabotIncline.getHa());
								return (T) sabotPlat;
							}
							// Any other type and previous value pair cannot be converted.
							throw new UnsupportedOperationException();
						}
					});
			wedgeTypeExternalNode.addType(WedgeType.FLAT, SabotPlat.class);
			wedgeTypeExternalNode.addType(WedgeType.ANGULAR, SabotIncline.class);
		}
		return wedgeTypeExternalNode;
	}

	private INode<Boolean> getNumberingInversionInternalNode() {
		// The internal inversion lives on the verification node; the external one is the element
		// cut's X inversion.
		return getVerificationSabotAngleHauteurNode().getInvertedNode();
	}

	private INode<Boolean> getNumberingInversionExternalNode() {
		return getDecoupageNode().getXInvertionNode();
	}

	private INode<Double> getWedgeAngleInternalNode() {
		return getVerificationSabotAngleHauteurNode().getAngleNode();
	}

	/** The wedge angle relatively to {@link #getGeometrieSabotNode()} */
	private SwitchedNode<WedgeType, Double> wedgeAngleExternalNode;

	private INode<Double> getWedgeAngleExternalNode() {
		if (wedgeAngleExternalNode == null) {
			// Follows the model's wedge type. ANGULAR reads and writes the inclined wedge angle.
			// FLAT reads a constant 0 whose setValue ignores writes, so validating a flat wedge
			// stores no angle and reset loads 0.
			wedgeAngleExternalNode = new SwitchedNode<WedgeType, Double>(Double.class, getWedgeTypeExternalNode());
			wedgeAngleExternalNode.addRefNode(WedgeType.ANGULAR, getSabotInclineNode().getAngleNode());
			wedgeAngleExternalNode.addRefNode(WedgeType.FLAT, new ANode<Double>(Double.class, 0.) {
				@Override
				public void setValue(Double value) {
				}
			});
		}
		return wedgeAngleExternalNode;
	}

	private INode<Double> getWedgeHeightInternalNode() {
		// Raw fitted height written by compute; the form shows it through the conventioned node
		// instead.
		return getVerificationSabotAngleHauteurNode().getHeightNode();
	}

	private BooleanPropertyNode getCalibratedNode() {
		// Set true by a successful compute and false by reset; valider copies it to the geometry's
		// angle-height calibrated flag.
		return getVerificationSabotAngleHauteurNode().getCalibratedNode();
	}

	/** see {@link #getWedgeConventionedHeightInternalNode()} */
	private ConvertedDoubleNode wedgeHeightConventionedInternalNode;

	private INode<Double> getWedgeConventionedHeightInternalNode() {
		if (wedgeHeightConventionedInternalNode == null) {
			// The converter is rebuilt whenever the inclined wedge's convention, its angle or the
			// element-cut width changes.
			final AComputeNode<WedgeHeightConventionConverter> wedgeHeightConverterNode = new AComputeNode<WedgeHeightConventionConverter>(
					WedgeHeightConventionConverter.class, this) {
				{
					addDependency(getSabotInclineNode().getEnumRepereConventionNode());
					addDependency(getSabotInclineNode().getAngleNode());
					addDependency(getDecoupageNode().getLargeurNode());
				}

				@Override
				protected WedgeHeightConventionConverter computePropertyValue() {
					final EnumRepereConvention convention = getSabotInclineNode().getEnumRepereConventionNode().getValue();
					final Double angle = getSabotInclineNode().getAngleNode().getValue();
					final DecMultiLineaire decoupage = getDecoupageNode().getValue();
					return new WedgeHeightConventionConverter(convention, angle, decoupage);
				}
			};
			addActivityUpdate(wedgeHeightConverterNode);
			// Wraps the raw verification height with the converter, so the form reads and writes
			// the height in the chosen convention while compute writes the raw height directly.
			wedgeHeightConventionedInternalNode = new ConvertedDoubleNode(getVerificationSabotAngleHauteurNode().getHeightNode(), wedgeHeightConverterNode,
					this);
			addActivityUpdate(wedgeHeightConventionedInternalNode);
		}
		return wedgeHeightConventionedInternalNode;
	}

	private SwitchedNumberNode<EnumRepereConvention, Double> wedgeConventionedHeightExtenalNode;

	private SwitchedNumberNode<EnumRepereConvention, Double> getWedgeConventionedHeightExternalNode() {
		if (wedgeConventionedHeightExtenalNode == null) {
			// Maps the convention to the stored height: A to Ha, B to Hb and C to Hc, while a null
			// convention selects the flat wedge height.
			wedgeConventionedHeightExtenalNode = new SwitchedNumberNode<EnumRepereConvention, Double>(Double.class,
					getSabotInclineNode().getEnumRepereConventionNode());
			wedgeConventionedHeightExtenalNode.addRefNode(EnumRepereConvention.A, getSabotInclineNode().getHaNode());
			wedgeConventionedHeightExtenalNode.addRefNode(EnumRepereConvention.B, getSabotInclineNode().getHbNode());
			wedgeConventionedHeightExtenalNode.addRefNode(EnumRepereConvention.C, getSabotInclineNode().getHcNode());
			wedgeConventionedHeightExtenalNode.addRefNode(null, getSabotPlatNode().getHauteurNode());
		}
		return wedgeConventionedHeightExtenalNode;
	}

	private VerificationSabotAngleHauteurNode getVerificationSabotAngleHauteurNode() {
		// Every model node here is reached through the current transducer, so a different
		// transducer brings different nodes.
		return getCurrentTransducerNode().getVerificationSabotAngleHauteurNode();
	}

	private GeometrieSabotNode<GeometrieSabot> getGeometrieSabotNode() {
		return getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode();
	}

	private SabotInclineNode getSabotInclineNode() {
		return getGeometrieSabotNode().getSabotInclineNode();
	}

	private SabotPlatNode getSabotPlatNode() {
		return getGeometrieSabotNode().getSabotPlatNode();
	}

	private DecMultiLineaireNode getDecoupageNode() {
		return getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode();
	}

	public TransducerNode getCurrentTransducerNode() {
		return getGlobalContext().getCurrentTransducerNode();
	}

	private INavigationParameterNodes getNavigationParameterNodes() {
		return getVerificationSabotAngleHauteurNode();
	}

	@Override
	public void updateI18n() {
		// The info tools are refreshed only when they have been set.
		super.updateI18n();
		if (infoTransmisson != null) {
			infoTransmisson.updateI18n();
		}
		if (infoSonde != null) {
			infoSonde.updateI18n();
		}
	}

	@Override
	public Gain getGain() {
		return getVerificationSabotAngleHauteurNode().getGainNode().getValue();
	}

	@Override
	protected void preInitModel() {
		// Clears the values that the wedge type node keeps per type before the model is
		// initialised again.
		if (wedgeTypeExternalNode != null) {					// delete the remodeling types
			wedgeTypeExternalNode.clearLastValues();
		}
	}

	private PorteNode getMeasureGateNode(int gateId) {
		// the same gate is used whatever the id
		return getVerificationSabotAngleHauteurNode().getPorteNode();
	}

	public INode<Integer> getNbElementsNode() {
		return getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getNbElementNode();
	}

	private INode<MeasureNPoints.EnumMeasureMode> getMeasureModeNode() {
		if (measureModeNode == null) {
			// Starts in peak selection.
			measureModeNode = NodeFactory.getInstance().<MeasureNPoints.EnumMeasureMode>createExternalNode(MeasureNPoints.EnumMeasureMode.SelectOneOrManyEcho);
		}
		return measureModeNode;
	}

	private IValidatorNode<MeasureNPoints.EnumMeasureMode> getMeasureModeValidatorNode() {
		if (measureModeValidatorNode == null) {
			// Passes only for MeasureDone, so a failed or pending measurement blocks validation.
			measureModeValidatorNode = new AValidatorNode<MeasureNPoints.EnumMeasureMode>(getMeasureModeNode()) {
				@Override
				public boolean verify(MeasureNPoints.EnumMeasureMode value) {
					return value == MeasureNPoints.EnumMeasureMode.MeasureDone;
				}
			};
		}
		return measureModeValidatorNode;
	}

	public AComputeNode<Boolean> getEnabledBtnMeasureNode() {
		if (enabledBtnMeasureNode == null) {
			// Enabled only when the settings are valid, the mode is neither MeasureDone nor
			// MeasureFailed, and the peak view reports at least two valid peaks. After a compute
			// it stays disabled until reset; with no peak view the count is 0.
			enabledBtnMeasureNode = new AComputeNode<Boolean>(Boolean.class) {
				@Override
				protected Boolean computePropertyValue() {
					boolean measure = false;
					if (getLocalSettingsValidatorNode().getValue() == false) {
						return false;
					}

					MeasureNPoints.EnumMeasureMode measureMode = getMeasureModeNode().getValue();
					measure = measureMode != null && measureMode != MeasureNPoints.EnumMeasureMode.MeasureDone && measureMode != MeasureNPoints.EnumMeasureMode.MeasureFailed;

					int peakCount = 0;
					if (viewVscanPeak != null) {
						peakCount = viewVscanPeak.getEchoPeakResult().getValidPeakCountNode().getValue();
					}
					return measure && peakCount >= 2;
				}
			};
			enabledBtnMeasureNode.addDependency(getMeasureModeNode());
			enabledBtnMeasureNode.addDependency(getLocalSettingsValidatorNode());
			addActivityUpdate(enabledBtnMeasureNode);
		}
		return enabledBtnMeasureNode;
	}

	public IRONode<Boolean> getMsgConvergenceVisibleNode() {
		if (msgConvergenceVisibleNode == null) {
			// Visible only on longitudinal cylinder parts whose curved algorithm result is not
			// SUCCESS; recomputed when the result or the part shape changes.
			msgConvergenceVisibleNode = new AComputeNode<Boolean> (Boolean.class, this, msgResultNode) {
				{
					addDependency(getCurvedNode());
				}
				@Override
				protected Boolean computePropertyValue() {
					if (getCurvedNode().getValue()) {
						if(msgResultNode.getValue() != AlgoAngleHeightCurvedWedge.AlgoAngleHeightResult.SUCCESS)
							return true;
					}
					return false;
				}
			};
		}
		return msgConvergenceVisibleNode;
	}

	private void addDependencyEnabledBtnMeasure() {
		// Requires the peak view, so it runs only after createBScanPeak in createScans.
		getEnabledBtnMeasureNode().addDependency(viewVscanPeak.getEchoPeakResult().getValidPeakCountNode());
	}

	private void removeDependencyEnabledBtnMeasure() {
		// Does nothing when no peak view exists.
		if (viewVscanPeak != null) {
			getEnabledBtnMeasureNode().removeDependencies(new INodeBinding[] { viewVscanPeak.getEchoPeakResult().getValidPeakCountNode() });
		}
	}

	@Override
	protected final ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> createDataProducer() {
		return new SettingsGeneratorDataProducerGeneric();
	}

	@Override
	protected GainNode getGainNode() {
		return getVerificationSabotAngleHauteurNode().getGainNode();
	}

	@Override
	protected INode<Double> getStartNode() {
		// The scan start is the verification node's start and the range is its depth.
		return getVerificationSabotAngleHauteurNode().getDepartNode();
	}

	@Override
	protected INode<Double> getRangeNode() {
		return getVerificationSabotAngleHauteurNode().getProfondeurNode();
	}

	public Set<Integer> getAllGateIds() {
		// Only ASCAN_GATE; updateBound iterates over this set.
		return Collections.singleton(EnumGateDefaultOneShotNoLaw.ASCAN_GATE.getIdSoft());
	}

	public IRONode<Integer> getShotCountNode() {
		return getNbElementsNode();
	}

	public IListRONode<IPeak> getPeakListNode(int gateId) {
		return echoPeakResult.getPeakListNode();
	}

	@Override
	public IView getViewFromId(String idView) {
		// Only the ids "AScan" and "VScan" are accepted; any other id throws.
		if (idView.equals("AScan")) {
			return this.viewAscan;
		}
		else if (idView.equals("VScan")) {
			return this.viewVscan;
		}
		else
			throw new UnsupportedOperationException();

	}

	@Override
	public String getIdFromView(IView view) {
		// Matching is by identity with the current views, so a view from earlier scans throws.
		if (view == viewAscan) {
			return "AScan";
		}
		else if (view == viewVscan) {
			return "VScan";
		}
		else {
			throw new UnsupportedOperationException();
		}
	}

	@Override
	protected WorkflowRibbon.StepNavigation getStepNavigation() {
		return WorkflowRibbon.StepNavigation.PREPVERIF_WEDGE_ANGLE_HEIGHT;
	}

	@Override
	public INavigationParameterNodes getNavigationParametersNode() {
		return getGlobalContext().getCurrentTransducerNode().getVerificationSabotAngleHauteurNode();
	}

	@Override
	protected IRONode<Double> buildTimeStartMinNode() {
		// Time start minimum, synchro start and synchro length are all zero constants.
		return NodeFactory.getInstance().getZeroConstNode();
	}

	@Override
	protected IRONode<Double> getSamplingFrequencyNode() {
		return getContext().getCurrentRafaleNode().getTransducerEmissionNode().getReglageHardTransducerNode().getSamplingFrequencyNode();
	}

	@Override
	protected IRONode<Boolean> getLinearizedNode() {
		return NodeFactory.getInstance().getFalseConstNode();
	}

	@Override
	protected IRONode<Double> getSynchroStartNode() {
		return NodeFactory.getInstance().getZeroConstNode();
	}

	@Override
	protected IRONode<Double> getSynchroLengthNode() {
		return NodeFactory.getInstance().getZeroConstNode();
	}

	@Override
	protected IRONode<Integer> getGateCountNode() {
		// The base class sees no gates: the count is 0 and every gate or synchro gate request
		// returns the detached placeholder gate.
		return NodeFactory.getInstance().createExternalNode(0);
	}

	@Override
	protected PorteNode getGateNode(int gateIndex) {
		return emptyGateNode;
	}

	@Override
	protected PorteNode getSynchroGateNode() {
		return emptyGateNode;
	}

	@Override
	protected IActivity getActivity() {
		return this;
	}
	
	@Override
	protected boolean isEquipment() {
		return true;
	}
	
}
