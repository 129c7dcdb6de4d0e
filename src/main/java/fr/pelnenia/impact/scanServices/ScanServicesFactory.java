/*
 * Builds the scan-view services (toolbar-style controls such as zoom, palette, signal form,
 * persistence, transforms, DAC curve display and AVG) attached to an IScanLayeredPane. The usual
 * entry point is createServices, which picks a service set from the scan type and always appends
 * the default zoom, full-screen and cursor-count services. Most overloads fill in default nodes
 * from the NodeFactory singleton, such as constant true, AMPLITUDE or all signal forms, then
 * delegate to the fullest overload, which constructs the service. Several builders also read or
 * write global state through DefaultContext, the application presenter or the pane's view, so
 * their results depend on the current model mode and rafale.
 */
package fr.pelnenia.impact.scanServices;

import static fr.pelnenia.impact.core.node.NodeFactory.getInstance;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.IServicesCivaAVGSupport;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.NativeAvgParamsRef;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationTofdConvNode;
import fr.pelnenia.impact.core.node.model.Cao2D5Node;
import fr.pelnenia.impact.core.node.model.CylindreExterneNode;
import fr.pelnenia.impact.core.node.model.DesorientationNode;
import fr.pelnenia.impact.core.node.model.EnumDisplayDacNode;
import fr.pelnenia.impact.core.node.model.EnumReflexionDisplayNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.core.node.model.TofdToolsNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.IViewTDS;
import fr.pelnenia.impact.imagerie.vue.common.dac.DacCurveNode;
import fr.pelnenia.impact.imagerie.vue.common.dac.TcgGrObj;
import fr.pelnenia.impact.presenter.calibration.calibamp.ICalibrationAmplitudeSupport;
import fr.pelnenia.impact.presenter.calibration.calibamp.avg.AvgParametersCursorBuilder;
import fr.pelnenia.impact.presenter.calibration.calibamp.avg.IAvgParameterBuilder;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.EnumControlType;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.ScanTransform;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.utils.CurseurTimeSlotNode;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.linkedstate.AMiseEnFormeService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds only static factory methods and no state of its own, so each call builds fresh nodes and
 * services; side effects go only to the pane's view or to global nodes.
 */
public class ScanServicesFactory {


	/**
	 * Wraps ImpactTools' identity transform in a fresh node; the rotation and X-mirror variants
	 * below work the same way.
	 */
	public static ScanTransformNode createIdentityScanTransformNode() {
		return createScanTransformNode(ImpactTools.createIdentityScanTransform());
	}

	public static ScanTransformNode createRotationScanTransformNode() {
		return createScanTransformNode(ImpactTools.createRotationScanTransform());
	}

	public static ScanTransformNode createXMirrorScanTransformNode() {
		return createScanTransformNode(ImpactTools.createXMirrorScanTransform());
	}
	/**
	 * @param degree en degrés
	 */
	public static ScanTransformNode createAssistantSScanTransformNode(double degree) {
		// Angles outside the closed range 0 to 180 degrees pick the X-mirror transform, and 0 and
		// 180 themselves pick identity. For example, 200 or -10 give a mirrored node and 90 gives
		// identity.
		ScanTransformNode scanTransformNode = null;
		if (degree > 180.0 || degree < 0.0) {
			scanTransformNode = createXMirrorScanTransformNode();
		} else {
			scanTransformNode = createIdentityScanTransformNode();
		}
		return scanTransformNode;
	}

	/**
	 * The node is created with two null arguments and the transform class, then given its value at
	 * once, so callers never see it with a null value.
	 */
	public static ScanTransformNode createScanTransformNode(ScanTransform scanTransform) {
		ScanTransformNode scanTransformNode = new ScanTransformNode(null, null, ScanTransform.class);
		scanTransformNode.setValue(scanTransform);
		return scanTransformNode;
	}

	/**
	 * Shortcut that always turns persistence services on for 1D scan types.
	 */
	public static ScanService[] createServices(IScanLayeredPane scanLayeredPane, EnumScanType scanType, INode<EnumSignalForm> enumSignalFormNode) {
		return createServices(scanLayeredPane, scanType, true, enumSignalFormNode);
	}

	public static ScanService[] createServices(IScanLayeredPane scanLayeredPane, EnumScanType scanType, boolean persistenceEnabled, INode<EnumSignalForm> enumSignalFormNode) {
		// Services are returned in insertion order: type-specific services first, then the
		// defaults from createDefaultServices. Scan types not named in either branch get only the
		// defaults.
		List<ScanService> services = new ArrayList<ScanService>();
		// 1D scan types (echo, A-scan, FFT) get amplitude unit, signal form and, if asked, the two
		// persistence services.
		if (scanType == EnumScanType.ECHO_H || scanType == EnumScanType.ECHO_V || scanType == EnumScanType.A_SCAN || scanType == EnumScanType.FFT_SCAN) {
			services.addAll(Arrays.asList(create1DScanServices(scanLayeredPane, persistenceEnabled, enumSignalFormNode)));
		} else if (scanType == EnumScanType.S_SCAN || scanType == EnumScanType.E_SCAN  || scanType == EnumScanType.C_SCAN|| scanType == EnumScanType.C_SCAN_CUMUL
				|| scanType == EnumScanType.FTP_SCAN ||scanType == EnumScanType.B_SCAN) {
			// Only C-scan and cumulated C-scan get a data-type selector, and only when the view
			// offers an IDisplayedDataService component.
			if (scanType == EnumScanType.C_SCAN|| scanType == EnumScanType.C_SCAN_CUMUL) {
				IDisplayedDataService dataService = scanLayeredPane.getScanView().getServiceComponent(IDisplayedDataService.class);
				if (dataService != null) {
					services.add(createDataTypeService(scanLayeredPane));
				}
			}
			// One of the lookups in the condition can throw InterruptedException. If it does, the
			// 2D palette is left out and the default services are still added.
			try {
				// FTP scans always get a palette. Other 2D types get one only when the source's
				// model is not a TOFD model. The getInstance here is the source node's own method,
				// not the static NodeFactory import.
				if (scanType == EnumScanType.FTP_SCAN || !((IIbstViewContext)scanLayeredPane.getScanView().getViewEssentials().getViewContext()).getSourceNode().getInstance().getModel().isTOFDModel()) {
					services.add(create2DPaletteService(scanLayeredPane));
				}
			} catch (InterruptedException e) {
				// interrompu : pas de palette 2D
			}
		}
		services.addAll(Arrays.asList(createDefaultServices(scanLayeredPane)));
		return services.toArray(new ScanService[services.size()]);
	}

	public static ScanService[] createDefaultServices(IScanLayeredPane scanLayeredPane) {
		// Uses the constant-true node, so the cursor-count service is built rather than skipped.
		return createDefaultServices(scanLayeredPane, getInstance().getTrueConstNode());
	}

	public static ScanService[] createDefaultServices(IScanLayeredPane scanLayeredPane, IRONode<Boolean> visibleNode) {
		// The cursor-count entry may be absent, so the array has three or four entries, always
		// ending with zoom in, zoom out and full screen.
		List<ScanService> services = new ArrayList<ScanService>();
		ScanService cursorCountService = createCursorCountService(scanLayeredPane, visibleNode);
		if (cursorCountService != null) {
			services.add(cursorCountService);
		}
		services.add(createZoomInService(scanLayeredPane));
		services.add(createZoomOutService(scanLayeredPane));
		services.add(createFullScreenService(scanLayeredPane));
		return services.toArray(new ScanService[services.size()]);
	}

	public static ScanService[] create1DScanServices(IScanLayeredPane scanLayeredPane, boolean persistenceEnabled, INode<EnumSignalForm> enumSignalFormNode) {
		List<ScanService> services = new ArrayList<ScanService>();
		services.add(createAmpUnitService(scanLayeredPane));
		IView scanView = scanLayeredPane.getScanView();
		// Signal form is enabled when the view is a TDS view or provides an AMiseEnFormeService
		// component. The test runs once, here, and the result is passed on as a node holding that
		// value.
		boolean signalFormServiceEnabled;
		if ((scanView instanceof IViewTDS) || scanView.getServiceComponent(AMiseEnFormeService.class) != null) {
			signalFormServiceEnabled = true;
		} else {
			signalFormServiceEnabled = false;
		}
		IRONode<Boolean> signalFormServiceEnableNode = getInstance().createExternalNode(signalFormServiceEnabled);
		SignalFormScanService signalFormService = createSignalFormService(scanLayeredPane, enumSignalFormNode, signalFormServiceEnableNode);
		services.add(signalFormService);
		if (persistenceEnabled) {
			// Persistence services get a constant-true enable node, and their activation node
			// starts at false.
			services.addAll(Arrays.asList(createPersistenceServices(scanLayeredPane, getInstance().getTrueConstNode())));
		}
		return services.toArray(new ScanService[services.size()]);
	}

	public static ScanService createZoomInService(IScanLayeredPane scanLayeredPane) {
		return new ZoomInScanService(scanLayeredPane);
	}

	public static ScanService createZoomOutService(IScanLayeredPane scanLayeredPane) {
		return new ZoomOutScanService(scanLayeredPane);
	}

	public static ScanService createFullScreenService(IScanLayeredPane scanLayeredPane) {
		return new FullScreenScanService(scanLayeredPane);
	}

	public static ScanService createGraphicVisibilityService(IScanLayeredPane scanLayeredPane, INode<Boolean> visibleNode) {
		return new GraphicVisibilityService(scanLayeredPane, visibleNode);
	}

	public static ScanService createIsometryScanService(IScanLayeredPane scanLayeredPane, INode<Boolean> visibleNode, IRONode<Boolean> enableNode) {
		return new IsometryScanService(scanLayeredPane, visibleNode, enableNode);
	}

	public static ScanService createCursorCountService(IScanLayeredPane scanLayeredPane, IRONode<Boolean> visibleNode) {
		ScanService cursorCountService = null;
		// Stays false when no rafale can be consulted, so the non-TOFD cursor count node is then
		// used.
		boolean isTOFDMode = false;
		ModelMode modelMode = DefaultContext.getGlobalContext().getModelModeNode().getValue();
		// In acquisition-recording and replay modes the TOFD test uses the pane's own rafale, if
		// it has one with a value. In any other mode it uses the global current rafale.
		if(modelMode == ModelMode.Acquisition_Enregistrement || modelMode == ModelMode.Relecture){
			if(scanLayeredPane.getRafaleNode() != null && scanLayeredPane.getRafaleNode().getValue() != null){
				isTOFDMode = ImpactTools.isTOFDMode(scanLayeredPane.getRafaleNode().getValue());
			}
		}
		else{
			isTOFDMode = ImpactTools.isTOFDMode(DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue());
		}
		// Looks up the main UI presenter because it owns the cursor count nodes that serve as the
		// service's maximum.
		UiImpactPr presenter= ACVPresenter.getUiPresenter(GekkoUtil.getApplication().getFrame().getUiImpact(),UiImpactPr.class);
		// When visible, the service is bound to the TOFD or the standard visible-cursor-count
		// node, chosen by the TOFD test above.
		if (visibleNode.getValue()) {
			//TOFD
			if(isTOFDMode)
				cursorCountService = createCursorCountService(scanLayeredPane, presenter.getCursorNodeManager().getVisibleCursorCountTOFDNode());
			else
				cursorCountService = createCursorCountService(scanLayeredPane, presenter.getCursorNodeManager().getVisibleCursorCountNode());
		}else{
			// When not visible, no service is created and null is returned, which
			// createDefaultServices skips. The matching count node is instead reset to 1.
			if(isTOFDMode)
				presenter.getCursorNodeManager().getVisibleCursorCountTOFDNode().setValue(1);
			else
				presenter.getCursorNodeManager().getVisibleCursorCountNode().setValue(1);
				
		}
		return cursorCountService;
	}

	/**
	 * Overload taking the maximum count node directly. It is distinct from the Boolean overload
	 * above by its parameter type.
	 */
	public static ScanService createCursorCountService(IScanLayeredPane scanLayeredPane, INode<Integer> maxCountNode) {
		return new CursorCountService(scanLayeredPane, maxCountNode);
	}

	public static ScanService createTimeTofdService(IScanLayeredPane scanLayeredPane, RafaleNode rafaleNode, int iGate, final boolean relecture) {
		// The rafale's property index is cast to int and used as the acoustic index into the TOFD
		// tools map.
		int iAcoustic = (int) rafaleNode.getPropertyIndexNode().getValue();
		// Recomputed from the rafale node, so the time-scale service shows only while the rafale's
		// current value is in TOFD mode.
		IRONode<Boolean> scanTofdViewVisibilityNode = new AComputeNode<Boolean>(Boolean.class, rafaleNode) {
			@Override
			protected Boolean computePropertyValue() {
				return ImpactTools.isTOFDMode(rafaleNode.getValue());
			};
		};
		// In replay, the unit and unit-selector nodes come from the acquisition layout's TOFD
		// tools entry at (acoustic index, gate index). Otherwise they come from the rafale's own
		// TOFD conversion calibration, and iGate is not used.
		if (relecture) {
			TofdToolsNode tofdToolsNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getTofdToolsMapNode().getElementNodeAt(iAcoustic, iGate);
			return  new TimeScaleTofdScanService(scanLayeredPane,
					tofdToolsNode.getTofUnitNode(),
					tofdToolsNode.getCalibrationNode().getIsUnitSelectorEnabledNode(),scanTofdViewVisibilityNode);
		} else {
			// Tof unité
			CalibrationTofdConvNode tofdNode = rafaleNode.getCalibrationTirsNode().getCalibrationTofdConvNode();
			return new TimeScaleTofdScanService(scanLayeredPane,
					tofdNode.getTOFDUnitNode(),
					tofdNode.getIsUnitSelectorEnabledNode(), scanTofdViewVisibilityNode);
		}
	}

	public static ScanService createDacGrObjDisplayerScanService(IScanLayeredPane scanLayeredPane, RafaleNode rafaleNode, INode<Boolean> caloNode, ICalibrationAmplitudeSupport support, IActivity activity) {
		// Access is tied to the global analysis-management enabled node.
		IRONode<Boolean> tofdAccessNode = DefaultContext.getGlobalContext().getCaptureHomeActivationNode().getAnalysisActivationNode().getAnalysisManagementActivationNode().getEnabledNode();
		return createDacGrObjDisplayerScanService(scanLayeredPane, tofdAccessNode, rafaleNode, caloNode, support, activity);
	}

	public static ScanService createDacGrObjDisplayerScanService(IScanLayeredPane scanLayeredPane, IRONode<Boolean> accessNode, RafaleNode rafaleNode, INode<Boolean> caloNode, ICalibrationAmplitudeSupport support, IActivity activity) {
		// Takes the T0 synchro, range and synchronizing-time nodes from the calibration support
		// and passes them on as t0, portion and sync nodes.
		return createDacGrObjDisplayerScanService(scanLayeredPane, accessNode, rafaleNode, caloNode, support, support.getT0SynchroNode(), support.getRangeNode(), support.getSynchronizingTimeNode(), activity);
	}

	public static ScanService createDacGrObjDisplayerScanService(IScanLayeredPane scanLayeredPane, final IRONode<Boolean> accessNode,  final RafaleNode rafaleNode, INode<Boolean> caloNode,
			ICalibrationAmplitudeSupport support,
			IRONode<Double> t0Node, IRONode<Double> portionNode, IRONode<Double> syncNode, final IActivity activity) {
		// Shared by both computed nodes below, which is why it is final.
		final EnumDisplayDacNode displayDacNode = rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getEnumDisplayDacNode();
		// The enable node recomputes when the activity, access node, DAC curves or DAC display
		// mode change. It is true only when access is granted and the rafale's has-TCG value is
		// non-null and true; a null has-TCG counts as false.
		IRONode<Boolean> dacGrObjEnableNode = new AComputeNode<Boolean>(Boolean.class,activity, accessNode, rafaleNode.getCalibrationAmplitudeNode().getDacNode().getCurvesNode(),displayDacNode) {
			{
				// The instance initializer registers each computed node with the activity so the
				// activity can trigger its updates.
				activity.addActivityUpdate(this);	
			}
			@Override
			protected Boolean computePropertyValue() {
				return accessNode.getValue() && rafaleNode.getHasTCGNode().getValue() != null && rafaleNode.getHasTCGNode().getValue();
			}
		};
		final BooleanPropertyNode onNode = rafaleNode.getCalibrationAmplitudeNode().getOnNode();
		// Visible when amplitude calibration is switched on (a null value counts as off) and the
		// display mode is anything other than plain DAC.
		IRONode<Boolean> dacGrObjEnableVisibleNode = new AComputeNode<Boolean>(Boolean.class,activity, onNode,displayDacNode,support.getSynchroPeakValidNode()) {
			{
				activity.addActivityUpdate(this);	
			}
			@Override
			protected Boolean computePropertyValue() {
				boolean visible = onNode.getValue() != null && onNode.getValue() && displayDacNode.getValue() != EnumDisplayDac.DAC;
				return visible;
			}
		};

		// The time slot for the curve follows the view's cursor, read through the IIbstViewContext
		// view context. A view context of another type fails with ClassCastException.
		IRONode<Integer> curseurTir=new XToolsValueNode<Integer>(new CurseurTimeSlotNode(((IIbstViewContext)scanLayeredPane.getScanView().getViewEssentials().getViewContext())), Integer.class);
		// The curve node combines the rafale, cursor slot, timing nodes, calo node and the
		// visibility node above.
		TcgGrObj grObj = new TcgGrObj(new DacCurveNode(rafaleNode, curseurTir, t0Node, portionNode, syncNode, caloNode, dacGrObjEnableVisibleNode));
		grObj.setColor(UiColorFactory.General.View.Indicator.TCG);
		// The gain threshold preference is read as a percentage. For example, 80 gives a maximum
		// amplitude coefficient of 0.8. It is read once here, so later preference changes do not
		// reach this object.
		double coef = GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getSeuilGainNode().getValue().doubleValue()/100;
		grObj.setCoeffAmpMax(coef);

		// Adding the graphic object to the view is a side effect of each call, done before the
		// service is returned. Calling this twice for one pane adds two curves.
		scanLayeredPane.getScanView().addGrObj(grObj);

		// The service gets both computed nodes, keeping its enabled state and the curve's
		// visibility consistent.
		return new DacGrObjDisplayerScanService(scanLayeredPane, rafaleNode, caloNode, dacGrObjEnableNode, dacGrObjEnableVisibleNode);
	}

	public static ScanService createExportTxtService(
			IScanLayeredPane scanLayeredPane, IRONode<Boolean> enabledNode,
			ScanNode scanNode) {
		return new ExportTxtScanService(scanLayeredPane, enabledNode, scanNode);
	}

	public static ScanService create2DPaletteService(IScanLayeredPane scanLayeredPane) {
		// Default palette: amplitude data, and an enable node fixed at true by the next overload.
		INode<EnumDataType> dataTypeNode = getInstance().createExternalNode(EnumDataType.AMPLITUDE);
		return create2DPaletteService(scanLayeredPane, dataTypeNode);
	}

	public static ScanService create2DPaletteService(IScanLayeredPane scanLayeredPane, IRONode<EnumDataType> dataTypeNode) {
		IRONode<Boolean> enabledNode = getInstance().createExternalNode(true);
		return create2DPaletteService(scanLayeredPane, dataTypeNode, enabledNode);
	}

	public static ScanService create2DPaletteService(IScanLayeredPane scanLayeredPane, IRONode<EnumDataType> dataTypeNode, IRONode<Boolean> enabledNode) {
		// Stays false when the pane has no rafale node. Otherwise it reflects the rafale's current
		// value at creation time.
		boolean isTOFDMode = false;
		if(scanLayeredPane.getRafaleNode() != null){
			isTOFDMode = ImpactTools.isTOFDMode(scanLayeredPane.getRafaleNode().getValue());
		}
		return new Scan2DPaletteService(scanLayeredPane, dataTypeNode, enabledNode,isTOFDMode);
	}

	public static AmpUnitScanService createAmpUnitService(IScanLayeredPane scanLayeredPane) {
		// All amplitude-unit services built this way share the global current-rafale unit node, so
		// changing the unit in one view changes it for the others.
		INode<EnumUnit> ampUnitNode = DefaultContext.getGlobalContext().getCurrentRafaleAmpUnitNode();
		IRONode<Boolean> enableNode = getInstance().createExternalNode(true);
		return createAmpUnitService(scanLayeredPane, ampUnitNode, enableNode);
	}

	public static AmpUnitScanService createAmpUnitService(IScanLayeredPane scanLayeredPane, INode<EnumUnit> ampUnitNode, IRONode<Boolean> enableNode) {
		return new AmpUnitScanService(scanLayeredPane, ampUnitNode, enableNode);
	}

	public static SignalFormScanService createSignalFormService(IScanLayeredPane scanLayeredPane, INode<EnumSignalForm> signalFormNode) {
		// The default chain fills in constant-true enabled and visible nodes and, in the next
		// overloads, the list of all signal forms.
		return createSignalFormService(scanLayeredPane, signalFormNode, getInstance().getTrueConstNode());
	}

	public static SignalFormScanService createSignalFormService(IScanLayeredPane scanLayeredPane, INode<EnumSignalForm> signalFormNode, IRONode<Boolean> enableNode) {
		return createSignalFormService(scanLayeredPane, signalFormNode, enableNode, getInstance().getTrueConstNode());
	}

	public static SignalFormScanService createSignalFormService(IScanLayeredPane scanLayeredPane, INode<EnumSignalForm> signalFormNode, IRONode<Boolean> enableNode, IRONode<Boolean> visibleNode) {
		// Offers every EnumSignalForm value, in declaration order.
		IRONode<List<EnumSignalForm>> availableSignalFormListNode = getInstance().createExternalNode(Arrays.asList(EnumSignalForm.values()));
		return createSignalFormService(scanLayeredPane, signalFormNode, enableNode, visibleNode, availableSignalFormListNode);
	}

	public static SignalFormScanService createSignalFormService(IScanLayeredPane scanLayeredPane, INode<EnumSignalForm> signalFormNode, IRONode<Boolean> enableNode, IRONode<Boolean> visibleNode, IRONode<List<EnumSignalForm>> availableSignalFormListNode) {
		return new SignalFormScanService(scanLayeredPane, signalFormNode, enableNode, visibleNode, availableSignalFormListNode);
	}

	/**
	 * Activation always starts off; enablement is fixed at true.
	 */
	public static ScanService[] createPersistenceServices(IScanLayeredPane scanLayeredPane) {
		INode<Boolean> activationNode = getInstance().createExternalNode(false);
		IRONode<Boolean> enableNode = getInstance().createExternalNode(true);
		return createPersistenceServices(scanLayeredPane, activationNode, enableNode);
	}

	public static ScanService[] createPersistenceServices(IScanLayeredPane scanLayeredPane, IRONode<Boolean> enableNode) {
		INode<Boolean> activationNode = getInstance().createExternalNode(false);
		return createPersistenceServices(scanLayeredPane, activationNode, enableNode);
	}

	public static ScanService[] createPersistenceServices(IScanLayeredPane scanLayeredPane, INode<Boolean> activationNode, IRONode<Boolean> enableNode) {
		// Index 0 is the activation toggle and index 1 the reset. Both share the same enable node,
		// so they are enabled together.
		ScanService[] services = new ScanService[2];
		services[0] = new PersistenceActivationScanService(scanLayeredPane, activationNode, enableNode);
		services[1] = new PersistenceResetScanService(scanLayeredPane, enableNode);
		return services;
	}

	public static ReflectionDisplayScanService createReflectionDisplayService(IScanLayeredPane scanLayeredPane, BalayageNode<Balayage> balayageNode, boolean raypathReflexionEnabled) {
		// Reflection display is always enabled in this overload.
		IRONode<Boolean> enabledNode = getInstance().getTrueConstNode();
		return createReflectionDisplayService(scanLayeredPane, enabledNode, balayageNode, raypathReflexionEnabled);
	}


	public static ReflectionDisplayScanService createReflectionDisplayService(IScanLayeredPane scanLayeredPane, IRONode<Boolean> enabledNode, BalayageNode<Balayage> balayageNode, boolean raypathReflexionEnabled) {
		// The reflection display mode is a global layout node, and the piece geometry comes from
		// the global preparation node, not from the pane.
		EnumReflexionDisplayNode reflectionDisplayNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode();
		PieceParametriqueNode pieceNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
		final CylindreExterneNode cylindreNode = pieceNode.getGeometrieNode().getCylindreExterneNode();

		final NozzleNode nozzleNode = pieceNode.getGeometrieNode().getNozzleNode();
		final PieceTeeWeldNode teeWeldNode = pieceNode.getGeometrieNode().getPieceTeeWeldNode();

		final Cao2D5Node<Cao2D5> cao2D5Node = pieceNode.getGeometrieNode().getCao2D5Node();

		final DesorientationNode desorientationNode = balayageNode.getBalayageSectorielNode().getDesorientationNode();

		// Specimen mirroring is offered only for plain geometry. There must be no desorientation,
		// no cylinder or a cylinder oriented ACROSS, and no nozzle, tee weld or 2D5 CAD piece. It
		// recomputes when any of these nodes change.
		IRONode<Boolean> specimenMirrorAvailableNode = new AComputeNode<Boolean>(Boolean.class, cylindreNode, nozzleNode, teeWeldNode, cao2D5Node, cylindreNode.getOrientationNode(), desorientationNode) {
			@Override
			protected Boolean computePropertyValue() {
				return desorientationNode.getValue() == null &&
						(cylindreNode.getValue() == null || cylindreNode.getOrientationNode().getValue() == EnumOrientation.ACROSS) &&
						nozzleNode.getValue() == null && teeWeldNode.getValue() == null && cao2D5Node.getValue() == null;
			};
		};
		// Unlike the node above, this availability is computed once at creation. It requires no
		// nozzle or a nozzle controlled from the SECOND side, the caller's flag set, and neither
		// FTP nor ATFM scanning on the balayage.
		IRONode<Boolean> raypathReflectionAvailableNode = getInstance().createExternalNode((nozzleNode.getValue() == null ||nozzleNode.getControlTypeNode().getValue() == EnumControlType.SECOND)&&
				raypathReflexionEnabled &&
				balayageNode.getFTPNode().getValue() == null &&
				balayageNode.getATFMNode().getValue() == null); // TODO bouger le calcul
		// Writes NONE into the shared global node when it is unset, so the service and every other
		// reader start from a defined mode.
		if (reflectionDisplayNode.getValue() == null) {
			reflectionDisplayNode.setValue(EnumReflexionDisplay.NONE);
		}
		// The service also follows the global edition mode node.
		return createReflectionDisplayService(scanLayeredPane, enabledNode, reflectionDisplayNode, specimenMirrorAvailableNode, raypathReflectionAvailableNode, DefaultContext.getGlobalContext().getEditionModeNode());
	}

	public static ReflectionDisplayScanService createReflectionDisplayService(
			IScanLayeredPane scanLayeredPane,
			IRONode<Boolean> enabledNode,
			INode<EnumReflexionDisplay> reflectionDisplayNode,
			IRONode<Boolean> specimenMirrorAvailableNode,
			IRONode<Boolean> raypathReflectionAvailableNode,
			IRONode<EditionMode> editionModeNode) {
		return new ReflectionDisplayScanService(scanLayeredPane, enabledNode, reflectionDisplayNode, specimenMirrorAvailableNode, raypathReflectionAvailableNode, editionModeNode);
	}

	public static DataTypeScanService createDataTypeService(IScanLayeredPane scanLayeredPane) {
		// Defaults: amplitude data type and an always-enabled selector.
		INode<EnumDataType> dataTypeNode = getInstance().createExternalNode(EnumDataType.AMPLITUDE);
		IRONode<Boolean> enableNode = getInstance().createExternalNode(true);
		return createDataTypeService(scanLayeredPane, dataTypeNode, enableNode);
	}

	public static DataTypeScanService createDataTypeService(IScanLayeredPane scanLayeredPane, IRONode<Boolean> enableNode) {
		INode<EnumDataType> dataTypeNode = getInstance().createExternalNode(EnumDataType.AMPLITUDE);
		return createDataTypeService(scanLayeredPane, dataTypeNode, enableNode);
	}

	public static DataTypeScanService createDataTypeService(IScanLayeredPane scanLayeredPane, INode<EnumDataType> dataTypeNode) {
		IRONode<Boolean> enableNode = getInstance().createExternalNode(true);
		return createDataTypeService(scanLayeredPane, dataTypeNode, enableNode);
	}

	public static DataTypeScanService createDataTypeService(IScanLayeredPane scanLayeredPane, INode<EnumDataType> dataTypeNode, IRONode<Boolean> enableNode) {
		// This chain marks amplitude, time-of-flight and depth as all available.
		IRONode<Boolean> tofAvailableNode = getInstance().getTrueConstNode();
		IRONode<Boolean> depthAvailableNode = getInstance().getTrueConstNode();
		return createDataTypeService(scanLayeredPane, dataTypeNode, tofAvailableNode, depthAvailableNode, enableNode);
	}

	public static DataTypeScanService createDataTypeService(IScanLayeredPane scanLayeredPane,
			INode<EnumDataType> dataTypeNode, IRONode<Boolean> tofAvailableNode,
			IRONode<Boolean> depthAvailableNode, IRONode<Boolean> enableNode) {
		IRONode<Boolean> ampAvailableNode = getInstance().getTrueConstNode();
		return new DataTypeScanService(scanLayeredPane, dataTypeNode, ampAvailableNode, tofAvailableNode, depthAvailableNode, enableNode);
	}

	/**
	 * Only this overload lets the caller set amplitude availability and pass a visibility node;
	 * the others rely on the service constructor without one.
	 */
	public static DataTypeScanService createDataTypeService(IScanLayeredPane scanLayeredPane,
			INode<EnumDataType> dataTypeNode, IRONode<Boolean> ampAvailableNode, IRONode<Boolean> tofAvailableNode,
			IRONode<Boolean> depthAvailableNode, IRONode<Boolean> enableNode, IRONode<Boolean> visibleNode) {
		return new DataTypeScanService(scanLayeredPane, dataTypeNode, ampAvailableNode, tofAvailableNode, depthAvailableNode, enableNode, visibleNode);
	}

	public static DataLossEnableService createDataLossEnableService(IScanLayeredPane scanLayeredPane, INode<Boolean> dataLossEnableNode) {
		return new DataLossEnableService(scanLayeredPane, dataLossEnableNode);
	}

	public static ScanService[] createTransformationServices(IScanLayeredPane scanLayeredPane, ScanTransformNode scanTransformNode, IActivity activity) {
		IRONode<Boolean> enableNode = getInstance().getTrueConstNode();
		return createTransformationServices(scanLayeredPane, scanTransformNode, enableNode, activity);
	}

	public static ScanService[] createTransformationServices(IScanLayeredPane scanLayeredPane, ScanTransformNode scanTransformNode, IRONode<Boolean> enableNode, IActivity activity) {
		// The scan type is read from the pane's view rather than passed in, so the chosen services
		// match what the view displays.
		EnumScanType scanType = scanLayeredPane.getScanView().getViewEssentials().getScanType();
		// 1D scan types get a single A-scan rotation service.
		if (scanType == EnumScanType.A_SCAN || scanType == EnumScanType.ECHO_H || scanType == EnumScanType.ECHO_V || scanType == EnumScanType.FFT_SCAN) {
			ScanService[] services = new ScanService[1];
			services[0] = createAScanRotateScanService(scanLayeredPane, scanTransformNode, enableNode, activity);
			return services;
		} else {
			// 2D types get rotate, horizontal mirror and vertical mirror. All three share the same
			// transform node, enable node and activity, so each acts on one common transform.
			ScanService[] services = new ScanService[3];
			services[0] = createRotateScanService(scanLayeredPane, scanTransformNode, enableNode, activity);
			services[1] = createHorizontalMirrorScanService(scanLayeredPane, scanTransformNode, enableNode, activity);
			services[2] = createVerticalMirrorScanService(scanLayeredPane, scanTransformNode, enableNode, activity);
			return services;
		}
	}

	public static RotateScanService createRotateScanService(IScanLayeredPane scanLayeredPane, ScanTransformNode scanTransformNode, IRONode<Boolean> enableNode, IActivity activity) {
		return new RotateScanService(scanLayeredPane, scanTransformNode, enableNode, activity);
	}

	public static AScanRotateScanService createAScanRotateScanService(IScanLayeredPane scanLayeredPane, ScanTransformNode scanTransformNode, IRONode<Boolean> enableNode, IActivity activity) {
		return new AScanRotateScanService(scanLayeredPane, scanTransformNode, enableNode, activity);
	}

	/**
	 * Convenience overload with a constant-true enable node; the vertical mirror variant below
	 * does the same.
	 */
	public static HorizontalMirrorScanService createHorizontalMirrorScanService(IScanLayeredPane scanLayeredPane, ScanTransformNode scanTransformNode, IActivity activity) {
		IRONode<Boolean> enableNode = getInstance().getTrueConstNode();
		return createHorizontalMirrorScanService(scanLayeredPane, scanTransformNode, enableNode, activity);
	}

	public static HorizontalMirrorScanService createHorizontalMirrorScanService(IScanLayeredPane scanLayeredPane, ScanTransformNode scanTransformNode, IRONode<Boolean> enableNode, IActivity activity) {
		return new HorizontalMirrorScanService(scanLayeredPane, scanTransformNode, enableNode, activity);
	}

	public static VerticalMirrorScanService createVerticalMirrorScanService(IScanLayeredPane scanLayeredPane, ScanTransformNode scanTransformNode, IActivity activity) {
		IRONode<Boolean> enableNode = getInstance().getTrueConstNode();
		return createVerticalMirrorScanService(scanLayeredPane, scanTransformNode, enableNode, activity);
	}

	public static VerticalMirrorScanService createVerticalMirrorScanService(IScanLayeredPane scanLayeredPane, ScanTransformNode scanTransformNode, IRONode<Boolean> enableNode, IActivity activity) {
		return new VerticalMirrorScanService(scanLayeredPane, scanTransformNode, enableNode, activity);
	}

	public static AvgScanService createAvgScanService(IScanLayeredPane owner, 
			IServicesCivaAVGSupport iServicesCivaAVGSupport, final ModelMode mode, 
			IAvgParameterBuilder avgParameterBuilder, 
			INode<Boolean> avgIsActiveNode, IRONode<Boolean> avgEnabledNode,
			final RafaleNode rafaleNode, 
			Integer indexIBSTSrc,
			Integer idFoc) {
		// Passes the caller's parameter builder through unchanged. The cursor variants below
		// differ only in building that builder themselves.
		return new AvgScanService(owner, iServicesCivaAVGSupport, 
				mode, avgParameterBuilder, avgIsActiveNode, avgEnabledNode, 
				rafaleNode, indexIBSTSrc, idFoc);
	}

	/** Paramètres AVG construits à partir du curseur */
	public static AvgScanService createAvgCursorScanService(IScanLayeredPane owner, 
			IServicesCivaAVGSupport iServicesCivaAVGSupport, final ModelMode mode, 
			INode<Boolean> avgIsActiveNode, IRONode<Boolean> avgEnabledNode,
			final RafaleNode rafaleNode, 
			Integer indexIBSTSrc,
			Integer idFoc) {
		// Requires an IIbstViewContext view context, because the cursor-based builder reads the
		// cursor position from it.
		final IIbstViewContext viewContext = (IIbstViewContext) owner.getScanView().getViewEssentials().getViewContext();
		IAvgParameterBuilder avgParameterBuilder = new AvgParametersCursorBuilder(viewContext, rafaleNode);
		return new AvgScanService(owner, iServicesCivaAVGSupport, 
				mode, avgParameterBuilder, avgIsActiveNode, avgEnabledNode,
				rafaleNode, indexIBSTSrc, idFoc);	
	}
	/** Paramètres AVG construits à partir du curseur et des paramètres de la native */
	public static AvgScanService createAvgCursorScanService(IScanLayeredPane owner, 
			IServicesCivaAVGSupport iServicesCivaAVGSupport, final ModelMode mode, 
			INode<Boolean> avgIsActiveNode, IRONode<Boolean> avgEnabledNode,
			final RafaleNode rafaleNode, 
			Integer indexIBSTSrc,
			Integer idFoc,
			final NativeAvgParamsRef nativeAvgParamsRef) {
		final IIbstViewContext viewContext = (IIbstViewContext) owner.getScanView().getViewEssentials().getViewContext();
		// Same as the overload above, with the native AVG parameter reference also given to the
		// builder.
		IAvgParameterBuilder avgParameterBuilder = new AvgParametersCursorBuilder(viewContext, rafaleNode, nativeAvgParamsRef);
		return new AvgScanService(owner, iServicesCivaAVGSupport, 
				mode, avgParameterBuilder, avgIsActiveNode, avgEnabledNode,
				rafaleNode, indexIBSTSrc, idFoc);	
	}


}
