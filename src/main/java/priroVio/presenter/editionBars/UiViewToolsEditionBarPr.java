/*
 * Presents the view-tools edition bar, whose buttons act on the view selected in the global
 * context. Lazily built compute and switched nodes decide which buttons are enabled, visible and
 * which icon they show. They read the selected view's scan type, the model mode, the current salvo
 * and license features. install binds buttons to EventBus topics, ties nodes to button properties
 * and registers invalidation triggers that rebuild the transformation list and the multi-function
 * and signal-form buttons; entryRoutine refreshes the same pieces on each entry. Click handlers
 * publish "ScanService_Button" with "idView$type", while the nested ViewToolsCtx singleton holds
 * the A-scan signal-form nodes shared across instances.
 */
package priroVio.presenter.editionBars;

import static fr.m2m.capture.license.LICFeature.LICF_View_Service_AdvancedOptions;
import static fr.m2m.capture.license.LICFeature.LICF_View_Service_AmplitudeUnit;
import static fr.m2m.capture.license.LICFeature.LICF_View_Service_DataType;
import static fr.m2m.capture.license.LICFeature.LICF_View_Service_Palette;
import static fr.m2m.capture.license.LICFeature.LICF_View_Service_SignalForm;
import static fr.m2m.capture.license.LICFeature.LICF_View_Service_Skip;
import static fr.m2m.capture.license.LICFeature.LICF_View_Service_TimeMmTOFD;
import static fr.m2m.capture.license.LICFeature.LICF_View_Service_Transformation;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.editionBars.UiViewToolsEditionBar;
import priroVio.gui.editionBars.UiViewToolsEditionBar.EnumServiceCursorCount;
import priroVio.gui.editionBars.UiViewToolsEditionBar.EnumServiceTransformationActionMode;
import priroVio.gui.icon.IconResources;
import priroVio.gui.lang.LocalizedResources;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tools.ACVPresenter.GuiConstraintType;
import priroVio.gui.tools.ACVScanSlavePresenter;
import priroVio.presenter.panels.assistants.calibrationTofd.UiCalibrationTofdConvPr;
import priroVio.presenter.panels.assistants.gates.UiGateMonoPr;
import priroVio.presenter.panels.assistants.gates.UiGateMultiPr;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.EmptyEditionBarContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListElementNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.gui.calibration.bart.UiTestConv;
import fr.pelnenia.impact.gui.calibration.bart.UiTestExRy;
import fr.pelnenia.impact.gui.calibration.bart.UiTestPA;
import fr.pelnenia.impact.gui.calibration.bartserver.UiBartServer;
import fr.pelnenia.impact.gui.calibration.bartserver.UiBartServer.EnumBartMode;
import fr.pelnenia.impact.gui.calibration.bartserver.UiBartTestConv;
import fr.pelnenia.impact.gui.calibration.bartserver.UiBartTestPA;
import fr.pelnenia.impact.gui.calibration.bartserver.UiBartTestPAOneChannel;
import fr.pelnenia.impact.gui.calibration.calibamp.UiCalibrationAmplitude;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.view2d.CaptureZoomInService;
import fr.pelnenia.impact.imagerie.vue.view2d.CaptureZoomInServiceManager;
import fr.pelnenia.impact.presenter.calibration.bart.UiTestConvPr;
import fr.pelnenia.impact.presenter.calibration.bart.UiTestExRyPr;
import fr.pelnenia.impact.presenter.calibration.bart.UiTestPAPr;
import fr.pelnenia.impact.presenter.calibration.bartserver.UiBartServerPr;
import fr.pelnenia.impact.presenter.calibration.bartserver.UiBartTestConvPr;
import fr.pelnenia.impact.presenter.calibration.bartserver.UiBartTestPAOneChannelPr;
import fr.pelnenia.impact.presenter.calibration.bartserver.UiBartTestPAPr;
import fr.pelnenia.impact.presenter.calibration.calibamp.UiCalibrationAmplitudePr;
import fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.UiBeamBalancingPr;
import fr.pelnenia.impact.presenter.calibration.calibamp.manual.UiCalibrationAmplitudeManualPr;
import fr.pelnenia.impact.presenter.calibration.calibamp.mono.UiCalibrationAmplitudeMonoPr;
import fr.pelnenia.impact.presenter.calibration.calibbal.ftp.gridVerification.UiGridVerificationPr;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewUtilities;
import fr.pelnenia.impact.presenter.controle.relecture.UiRelecturePr;
import fr.pelnenia.impact.presenter.controle.tools.ScanEssentials;
import fr.pelnenia.impact.presenter.converter.AConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.presenter.prepverif.sabot.UiVerifAngleHeightPr;
import fr.pelnenia.impact.presenter.prepverif.sabot.UiVerifSpeedPr;
import fr.pelnenia.impact.presenter.prepverif.sabot.UiZeroCalibrationPr;
import fr.pelnenia.impact.presenter.prepverif.sonde.UiEquilibragePr;
import fr.pelnenia.impact.scanServices.AScanRotateScanService;
import fr.pelnenia.impact.scanServices.ATransformScanService;
import fr.pelnenia.impact.scanServices.AmpUnitScanService;
import fr.pelnenia.impact.scanServices.DataTypeScanService;
import fr.pelnenia.impact.scanServices.IsometryScanService;
import fr.pelnenia.impact.scanServices.PersistenceActivationScanService;
import fr.pelnenia.impact.scanServices.ReflectionDisplayScanService;
import fr.pelnenia.impact.scanServices.RotateScanService;
import fr.pelnenia.impact.scanServices.Scan2DPaletteService;
import fr.pelnenia.impact.scanServices.ScanService.EnumServiceType;
import fr.pelnenia.impact.scanServices.TimeScaleTofdScanService;
import fr.pelnenia.impact.swing.RequestServiceProvider;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumFTPSizeMode;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumTofdUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.hal.platform.EnumPlatform;

import java.beans.PropertyChangeEvent;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * All state lives in the node fields below, each created on the first call to its getter and
 * reused afterwards; createContext supplies a fresh EmptyEditionBarContext, which
 * onViewToolsEditionApply validates to leave the bar.
 */
public class UiViewToolsEditionBarPr extends ACVEditionBarPr<UiViewToolsEditionBar, EmptyEditionBarContext>
		 {
	/**
	 * Selected item of the transformation selector; starts at ROTATION and is pulled back to an
	 * item of the current list by getServiceTransformationListModelAvailable whenever that list is
	 * rebuilt.
	 */
	private INode<EnumServiceTransformationActionMode> serviceTransformationActionSelectedNode = null;
	/**
	 * True only after the user picks in the combo (reverse conversion), false after any
	 * programmatic change of the selection; the selection listener reads it so that only user
	 * picks publish the rotation topic.
	 */
	private INode<Boolean> serviceTransformationExecutableNode;
	/**
	 * Read by onServiceRotationUpArrowApply to decide whether the up-arrow click rebuilds the
	 * transformation list.
	 */
	private IRONode<Boolean> serviceRotationUpArrowButtonEnableNode;
	private PresenterPropertyChangeListener serviceRotationActionSelectedPCL = null;
	
	/**
	 * Service lookups follow the selected view: they hold null when no view, no view essentials or
	 * the 3D view is selected.
	 */
	private IRONode<IsometryScanService> isometryScanServiceNode;
	private IRONode<ATransformScanService> rotateScanServiceNode;
	private IRONode<Boolean> servicesAvailableNode;
	private IRONode<Boolean> serviceIsFullScreenNode;
	
	/**
	 * Built as compute nodes but typed INode; callers only read them.
	 */
	private INode<Boolean> isTofdNode;
	private INode<Boolean> isBartServerNode;
	/**
	 * Chained switch over the BART-server flag and the TOFD flag, bound two-way to the
	 * cursor-count button through CursorCountConverter.
	 */
	private INode<Integer> visibleCursorCountNode;
	private IRONode<Boolean> ServicePaletteEnableNode;
	private IRONode<AmpUnitScanService> ampUnitScanServiceNode;
	private IRONode<Boolean> serviceAmpUnitEnableNode;
	/**
	 * Switched between the BART server's amplitude unit and the current salvo's amplitude unit,
	 * bound two-way to the amp-unit button.
	 */
	private INode<EnumUnit> ServiceAmpUnitSelectedNode;
	private IRONode<Boolean> aScanSignlaFormEnabledNode;

	/** Constructeurs */
	public UiViewToolsEditionBarPr(UiViewToolsEditionBar component) {
		// No node is built here; every node getter builds on first call, so install and
		// entryRoutine are the first places the graph is created.
		super(component);
	}
	
	/**
	 * Décrire quand les services sont disponibles.
	 * @return Node<Boolean>
	 */
	private IRONode<Boolean> getServicesAvailableNode() {
		if (servicesAvailableNode == null) {
			// Gates most buttons through addGuiConstraints and is a dependency of the signal-form
			// enable node and the multi-function trigger.
			servicesAvailableNode = new AComputeNode<Boolean>(Boolean.class, this) {
				
				{
					addDependency(getDefaultContextSelectedViewNode());	
					addDependency(getDefaultContextIs3DAllPASelectedNode());
					// The salvo index is a dependency so the flag is recomputed on salvo change
					// even though the formula below reads only the view and the 3D-all-PA flag.
					addDependency(DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty());

					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					// Null is checked after VIEW_3_D but both only compare by reference, so the
					// order is harmless; e.g. a selected C-scan with 3D-all-PA off yields true, no
					// selected view yields false.
					return getSelectedViewScanType() != EnumScanType.VIEW_3_D
							&& getSelectedViewScanType() != null
							&& !getDefaultContextIs3DAllPASelectedNode().getValue();
				}
			};
		}
		return servicesAvailableNode;
	}
	
	private IRONode<Boolean> getServiceIsFullScreenNode()
	{
		if (serviceIsFullScreenNode == null) {
			// Recomputed on selected-view change; the frame's full-screen flag is not itself a
			// dependency, so a change of that flag alone does not refresh the button.
			serviceIsFullScreenNode = new AComputeNode<Boolean>(Boolean.class, this, getDefaultContextSelectedViewNode()) {
				{
					addActivityUpdate(this);
				}				
				@Override
				protected Boolean computePropertyValue() {
					// The value feeds a one-way synchro to the full-screen button's "selected"
					// property.
					return GekkoUtil.getFrame().isFullScreen();
				}
			};
		}
		return serviceIsFullScreenNode;
	}

	/** Gérer la sélection de l'action choisie dans le sélecteur de transformation */
	private INode<EnumServiceTransformationActionMode> getServiceTransformationActionSelectedNode() {
		if (serviceTransformationActionSelectedNode == null) {
			// External node: its value is set from outside (combo synchro, list repair, isometry
			// toggle) rather than computed.
			serviceTransformationActionSelectedNode = NodeFactory.getInstance()
					.createExternalNode(EnumServiceTransformationActionMode.ROTATION);
		}
		return serviceTransformationActionSelectedNode;

	}

	/**
	 * Gérer l'exécution de la transformation choisi lorsque l'on clique sur le
	 * bouton upArrow
	 */
	private INode<Boolean> getServiceTransformationExecutableNode() {
		if (serviceTransformationExecutableNode == null) {
			// Starts false so that nothing runs until the user picks an item in the combo.
			serviceTransformationExecutableNode = NodeFactory.getInstance().createExternalNode(Boolean.valueOf(false));
		}
		return serviceTransformationExecutableNode;
	}
	
	/**
	 * Gérer le PropertyChangeListener de la cbb gérant les transformations
	 * (rotation et isométrie) qui est déclenché lors du changement d'action
	 * sélectionné Si la valeur de executableNode est à true, le service choisi
	 * dans la cbb est exécuté
	 */
	private PresenterPropertyChangeListener getServiceTransformationActionSelectedPCL() {
		if (serviceRotationActionSelectedPCL == null) {
			// Registered in install on the selection node's "value" property, so it fires on every
			// selection change, whether user-driven or programmatic.
			serviceRotationActionSelectedPCL = new PresenterPropertyChangeListener(this) {

				
				@Override
				protected void propertyChangeRoutine(PropertyChangeEvent evt) {
					// The executable flag tells a user pick (set true by convertReverse) from a
					// list repair or isometry flip (which set it false first), so resets never run
					// a transformation.
					if (getServiceTransformationExecutableNode().getValue()) {
						// Publishes the same topic the combo is bound to, so onServiceRotation
						// runs the newly selected transformation.
						EventBus.publish("Analysis_ViewToolsEdition_Rotation", null);
					}
				}

			};
		}
		return serviceRotationActionSelectedPCL;
	}
	
	/** Décrire quand la flèche de rotation est disponible */
	private IRONode<Boolean> getServiceRotationUpArrowButtonEnableNode() {
		if (serviceRotationUpArrowButtonEnableNode == null) {
			// Only depends on the selected view; the enable state is read on demand by the
			// up-arrow handler, not bound to the button.
			serviceRotationUpArrowButtonEnableNode = new AComputeNode<Boolean>(Boolean.class, this,
					getDefaultContextSelectedViewNode()) {
								
				{
					addActivityUpdate(this);
				}
				
				@Override
				protected Boolean computePropertyValue() {
					// One-dimensional views (A-scan, FFT, the two echo profiles) disable it; no
					// selected view gives null, which passes every test and yields true.
					return getSelectedViewScanType() != EnumScanType.A_SCAN
							&& getSelectedViewScanType() != EnumScanType.FFT_SCAN
							&& getSelectedViewScanType() != EnumScanType.ECHO_H
							&& getSelectedViewScanType() != EnumScanType.ECHO_V;
				}

			};
		}
		return serviceRotationUpArrowButtonEnableNode;
	}
	
	/**
	 * Builds a fresh list on each call and may rewrite the selection node as a side effect, so
	 * callers install the returned model right after calling it.
	 */
	private CVCbbListModel<EnumServiceTransformationActionMode> getServiceTransformationListModelAvailable() {
		CVCbbListModel<EnumServiceTransformationActionMode> model = new CVCbbListModel<EnumServiceTransformationActionMode>();
		// ROTATION needs a rotate service and a view that is not S-, E-, FTP- or B-scan; e.g. an
		// A-scan with an AScanRotateScanService gets ROTATION, an S-scan never does.
		if (getRotateScanServiceNode().getValue() != null && getSelectedViewScanType() != EnumScanType.S_SCAN
				&& getSelectedViewScanType() != EnumScanType.E_SCAN
				&& getSelectedViewScanType() != EnumScanType.FTP_SCAN
				&& getSelectedViewScanType() != EnumScanType.B_SCAN) {
			model.addElement(EnumServiceTransformationActionMode.ROTATION);
		}
		// Horizontal and vertical mirrors are offered for every view except the one-dimensional
		// ones; no selected view passes this test too.
		if (getSelectedViewScanType() != EnumScanType.A_SCAN && getSelectedViewScanType() != EnumScanType.FFT_SCAN
				&& getSelectedViewScanType() != EnumScanType.ECHO_H && getSelectedViewScanType() != EnumScanType.ECHO_V) {
			model.addElement(EnumServiceTransformationActionMode.REVERSEHORIZONTAL);
			model.addElement(EnumServiceTransformationActionMode.REVERSEVERTICAL);
		}
		// Both the service and its isometry value must be non-null; the offered item is the
		// opposite of the current state, so isometry on offers NOTISO and off offers ISO.
		if (getIsometryScanServiceNode().getValue() != null && getIsometryScanServiceNode().getValue().getIsometryNode().getValue() != null) {
			if (getIsometryScanServiceNode().getValue().getIsometryNode().getValue()) {
				model.addElement(EnumServiceTransformationActionMode.NOTISO);
			} else {
				model.addElement(EnumServiceTransformationActionMode.ISO);
			}
		}
		// With an empty list the selection is left as it was, since there is no element 0 to fall
		// back to.
		if (model.getSize() == 0) {
			//cbb is empty, nothing to do just return it
		} else {
			EnumServiceTransformationActionMode selectedAction = getServiceTransformationActionSelectedNode().getValue();
			// ISO and NOTISO are one toggle slot: after a toggle the list swaps ISO for NOTISO,
			// and the selection follows; e.g. ISO selected, isometry now on, list
			// [REVERSEHORIZONTAL, REVERSEVERTICAL, NOTISO] gives NOTISO.
			if (selectedAction == EnumServiceTransformationActionMode.ISO || selectedAction == EnumServiceTransformationActionMode.NOTISO) {
				if (model.contains(EnumServiceTransformationActionMode.ISO)) {
					// The executable flag is cleared before each setValue so the selection
					// listener does not publish the rotation topic for this repair.
					getServiceTransformationExecutableNode().setValue(false);
					getServiceTransformationActionSelectedNode()
					.setValue(EnumServiceTransformationActionMode.ISO);
				} else if (model.contains(EnumServiceTransformationActionMode.NOTISO)) {
					getServiceTransformationExecutableNode().setValue(false);
					getServiceTransformationActionSelectedNode()
					.setValue(EnumServiceTransformationActionMode.NOTISO);
				} else {
					getServiceTransformationExecutableNode().setValue(false);
					getServiceTransformationActionSelectedNode()
					.setValue(model.getElementAt(0));
				}
			} else {
				// Any other selection is kept when still listed; otherwise the first item replaces
				// it, e.g. ROTATION on an S-scan becomes REVERSEHORIZONTAL.
				if (!model.contains(getServiceTransformationActionSelectedNode().getValue())) {
					getServiceTransformationExecutableNode().setValue(false);
					getServiceTransformationActionSelectedNode()
					.setValue(model.getElementAt(0));
				}
			}
		}
		return model;
	}
	
	/** Décrire quand le service isometrie est disponible */
	private IRONode<IsometryScanService> getIsometryScanServiceNode() {
		if (isometryScanServiceNode == null) {
			// Feeds both the transformation list and the rotation trigger; the cast assumes
			// findService returns an IsometryScanService for that class key.
			isometryScanServiceNode = new AComputeNode<IsometryScanService>(IsometryScanService.class, this) {
				
				{
					addDependency(getDefaultContextSelectedViewNode());							
					addActivityUpdate(this);
				}

				@Override
				protected IsometryScanService computePropertyValue() {
					// No lookup is attempted for 3D or for no selected view, which keeps
					// getScanLayeredPaneSelected from running without a view.
					if (getSelectedViewScanType() != EnumScanType.VIEW_3_D && getSelectedViewScanType() != null) {
						return (IsometryScanService) getScanLayeredPaneSelected()
								.findService(IsometryScanService.class);
					} else {
						return null;
					}
				}
			};
		}
		return isometryScanServiceNode;
	}
	
	/** Décrire quand le service rotation est disponible */
	private IRONode<ATransformScanService> getRotateScanServiceNode() {
		if (rotateScanServiceNode == null) {
			// Typed on the common ATransformScanService base because the concrete service differs
			// by view kind.
			rotateScanServiceNode = new AComputeNode<ATransformScanService>(ATransformScanService.class,
					this) {			
				{
					addDependency(getDefaultContextSelectedViewNode());
					addActivityUpdate(this);
				}

				@Override
				protected ATransformScanService computePropertyValue() {
					if (getSelectedViewScanType() != EnumScanType.VIEW_3_D && getSelectedViewScanType() != null) {
						// One-dimensional views carry an AScanRotateScanService, every other 2D
						// view a RotateScanService; the lookup key must match that split or null
						// comes back.
						if (getSelectedViewScanType() == EnumScanType.A_SCAN
								|| getSelectedViewScanType() == EnumScanType.FFT_SCAN
								|| getSelectedViewScanType() == EnumScanType.ECHO_H
								|| getSelectedViewScanType() == EnumScanType.ECHO_V) {
							return (AScanRotateScanService) getScanLayeredPaneSelected()
									.findService(AScanRotateScanService.class);
						} else {
							return (RotateScanService) getScanLayeredPaneSelected()
									.findService(RotateScanService.class);
						}
					} else {
						return null;
					}
				}

			};
		}
		return rotateScanServiceNode;
	}
	
	private INode<Boolean> getIsTofdNode()
	{
		if (isTofdNode == null) {
			// Recomputed on selected-view change only, reading the current salvo each time through
			// the TOFD-mode test.
			isTofdNode = new AComputeNode<Boolean>(Boolean.class, this) {
				{
					addDependency(getDefaultContextSelectedViewNode());
					
					addActivityUpdate(this);
				}
				
				@Override
				protected Boolean computePropertyValue() {
					return ImpactTools.isTOFDMode(getCurrentRafaleNode().getValue());
				}
			};
		}
		return isTofdNode;
	}
	
	private INode<Boolean> getIsBartServerNode()
	{
		if (isBartServerNode == null) {
			// Follows the model mode; used to disable the palette and full-screen buttons and to
			// switch the cursor-count and amp-unit sources.
			isBartServerNode = new AComputeNode<Boolean>(Boolean.class, this) {
				{
					addDependency(getModelModeNode());
					
					addActivityUpdate(this);
				}
				
				@Override
				protected Boolean computePropertyValue() {
					return getModelModeNode().getValue().isBartServer();
				}
			};
		}
		return isBartServerNode;
	}
	
	private INode<Integer> getVisibleCursorCountNode()
	{
		if (visibleCursorCountNode == null) {
			// Inner switch picks the TOFD or standard visible-cursor count of the cursor node
			// manager by the TOFD flag.
			SwitchedNode<Boolean, Integer> result = new SwitchedNode<Boolean, Integer>(Integer.class, getIsTofdNode(), this);
			result.addRefNode(true, getCursorNodeManager().getVisibleCursorCountTOFDNode());
			result.addRefNode(false, getCursorNodeManager().getVisibleCursorCountNode());
			// Outer switch takes precedence: in BART-server mode the server's cursor count wins
			// regardless of TOFD; otherwise the inner switch decides, e.g. non-BART TOFD gives the
			// TOFD count.
			SwitchedNode<Boolean, Integer> result2 = new SwitchedNode<Boolean, Integer>(Integer.class, getIsBartServerNode(), this);
			result2.addRefNode(true, getUiBartServerPr().getBartServerCursorsCountNode());
			result2.addRefNode(false, result);
			
			visibleCursorCountNode = result2;
		}
		return visibleCursorCountNode;
	}
	
	private IRONode<Boolean> getServicePaletteEnableNode()
	{
		if(ServicePaletteEnableNode == null) {
			// Bound as the palette button's enabled constraint in addGuiConstraints.
			ServicePaletteEnableNode = new AComputeNode<Boolean>(Boolean.class, this) {
				{
					addDependency(getDefaultContextSelectedViewNode());
					addDependency(getIsBartServerNode());
					addDependency(getLicenseFeatureNode(LICF_View_Service_Palette));	
					
					addActivityUpdate(this);
				}
				@Override
				protected Boolean computePropertyValue() {
					// A-scans and 3D never get a palette; for other views the license, then the
					// BART-server flag, then the presence of a Scan2DPaletteService on the pane
					// must all pass.
					if (getSelectedViewScanType() != EnumScanType.VIEW_3_D && getSelectedViewScanType() != null
							&& getSelectedViewScanType() != EnumScanType.A_SCAN) {
						// The license node value is compared to false after unboxing, so a null
						// license value would throw here.
						if ((Boolean) getLicenseFeatureNode(LICF_View_Service_Palette).getValue() == false) {
							return false;
						}
						if (getIsBartServerNode().getValue()) {
							return false;
						}
						Scan2DPaletteService service = (Scan2DPaletteService) getScanLayeredPaneSelected().findService(Scan2DPaletteService.class);
						return service != null;
					} else {
						return false;
					}
				}
			};
		}
		return ServicePaletteEnableNode;
	}
	
	private IRONode<AmpUnitScanService> getAmpUnitScanServiceNode()
	{
		if (ampUnitScanServiceNode == null) {
			// Shared by the amp-unit enable node; null for 3D or no selected view.
			ampUnitScanServiceNode = new AComputeNode<AmpUnitScanService>(AmpUnitScanService.class,
					this) {

				{
					addDependency(getDefaultContextSelectedViewNode());					
					addActivityUpdate(this);
				}
				
				@Override
				protected AmpUnitScanService computePropertyValue() {
					if (getSelectedViewScanType() != EnumScanType.VIEW_3_D && getSelectedViewScanType() != null) {
						return (AmpUnitScanService) getScanLayeredPaneSelected()
								.findService(AmpUnitScanService.class);
					} else {
						return null;
					}
				}

			};
		}
		return ampUnitScanServiceNode;
	}
	
	private IRONode<Boolean> getServiceAmpUnitEnableNode() {
		if (serviceAmpUnitEnableNode == null) {
			serviceAmpUnitEnableNode = new AComputeNode<Boolean>(Boolean.class, this) {

				{
					addDependency(getDefaultContextSelectedViewNode());
					addDependency(getAmpUnitScanServiceNode());					
					addActivityUpdate(this);
				}
				
				@Override
				protected Boolean computePropertyValue() {
					// Enabled exactly when the selected pane offers an AmpUnitScanService; the
					// license constraint on the same button is added separately.
					return getAmpUnitScanServiceNode().getValue() != null;
				}
			};
		}
		return serviceAmpUnitEnableNode;
	}
	
	private INode<EnumUnit> getServiceAmpUnitSelectedNode() {
		if (ServiceAmpUnitSelectedNode == null) {
			// True (BART server) maps to the server presenter's amplitude unit node, false to the
			// current salvo's amplitude unit node.
			SwitchedNode<Boolean, EnumUnit> result = new SwitchedNode<Boolean, EnumUnit>(EnumUnit.class,
					getIsBartServerNode(), this);
			result.addRefNode(true, getUiBartServerPr().getBartServerAmpUnitNode());
			result.addRefNode(false, DefaultContext.getGlobalContext().getCurrentRafaleAmpUnitNode());
			ServiceAmpUnitSelectedNode = result;
		}
		return ServiceAmpUnitSelectedNode;
	}

	/**
	 * Called from a trigger and from entryRoutine; it only reads the shared signal-form node, it
	 * never changes it.
	 */
	private void updateAScanSignalFormButton() {
		EnumSignalForm signalForm = ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode()
				.getValue();
		
		// A null signal form hides the button instead of clearing its icon.
		if (signalForm == null) {
			getComponent().getServiceAScanSignalFormButton().setVisible(false);
		} else {
			IResourcePropertyKey serviceSelectedIconName = null;
			switch (signalForm) {
			case WAVE:
				serviceSelectedIconName = IconResources.ViewToolsEditionBar.ServiceAScanDisplayRF;
				break;
			case RECTIFIED:
				serviceSelectedIconName = IconResources.ViewToolsEditionBar.ServiceAScanDisplayRectified;
				break;
			case ENVELOPE:
				serviceSelectedIconName = IconResources.ViewToolsEditionBar.ServiceAScanDisplayEnvelope;
				break;
			default:
				// Any signal form beyond the three handled above stops with an exception rather
				// than showing a stale icon.
				throw new UnsupportedOperationException();
			}
			// Visibility is set here while enablement comes from the signal-form enable node
			// synchro set in install.
			getComponent().getServiceAScanSignalFormButton().setVisible(true);
			getComponent().getServiceAScanSignalFormButton().setIconName(serviceSelectedIconName);
		}
	}

	private IRONode<Boolean> getAScanSignalFormEnabledNode()
	{
		
		if (aScanSignlaFormEnabledNode == null) {
			// Unlike the other compute nodes it is built without the presenter argument; its value
			// is bound to the signal-form button's "enabled" property.
			aScanSignlaFormEnabledNode = new AComputeNode<Boolean>(Boolean.class) {
				{
					addDependency(getModelModeNode());
					addDependency(getCurrentRafaleNode());
					addDependency(getServicesAvailableNode());
					addDependency(ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode());
					addDependency(getDefaultContextSelectedViewNode());
					addDependency(getDefaultContextIs3DAllPASelectedNode());
					addDependency(getLicenseFeatureNode(LICF_View_Service_SignalForm));

					addActivityUpdate(this);	
				}
				
				@Override
				protected Boolean computePropertyValue() {
					boolean flag = true;

					// Versions Tofd et PCI
					if (getCurrentRafaleNode().getIsTofdNode().getValue()) {
						return false;
					}
					if (ImpactTools.isPCI(getCurrentRafaleNode().getValue())) {
						return false;
					}
					if (getServicesAvailableNode().getValue() == false) {
						return false;
					}

					if (getLicenseFeatureNode(LICF_View_Service_SignalForm).getValue()) {
						ModelMode modelMode = getModelModeNode().getValue();
						
						// In replay an ENVELOPE display locks the button; e.g. Relecture with
						// ENVELOPE gives false even with the license.
						if (modelMode == ModelMode.Relecture
								&& ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode().getValue() == EnumSignalForm.ENVELOPE) {
							flag = false;
						} else {
							// Les versions Ftp/Modes de calibration
							if (ImpactTools.isBalayageFTP(getCurrentRafaleNode().getValue())
									&& (modelMode == ModelMode.Calibration_AmplitudeManual
									|| modelMode == ModelMode.Calibration_AmplitudeMultiTCG
									|| modelMode == ModelMode.Calibration_AmplitudeMono
									|| modelMode == ModelMode.Calibration_GridVerification)) {
								flag = false;
							}

							// Modes d'acq
							if (modelMode == ModelMode.Acquisition_Enregistrement
									&& (getRecordStartedNode().getValue() || getFrozenNode().getValue())) {
								flag = false;
							}
						}

					} else {
						// Without the signal-form license the button is always disabled.
						flag = false;
					}
					return flag;
				}

			};
		}
		return aScanSignlaFormEnabledNode;
	}
	

	
	private IRONode<Boolean> getRecordStartedNode() {
		// Both delegates read the acquisition presenter's nodes, so they exist even outside
		// acquisition mode.
		return getUiAcquisitionDepartPr().getRecordStartedNode();
	}
	
	private IRONode<Boolean> getFrozenNode() {
		return getUiAcquisitionDepartPr().getFrozenNode();
	}
	
	/**
	 * Picks the one service shown in the shared multi-function slot from the selected view's scan
	 * type, the model mode and the salvo index; null means no slot button.
	 */
	private EnumServiceType getMultiFunctionSelected() {
		EnumServiceType service = null;

		EnumScanType type = getSelectedViewScanType();
		if (type != null) {
			switch (type) {
			case A_SCAN:
				// For A-scans the choice depends on mode: verification and BART calibration modes
				// give persistence; recording gives TOFD time scale for TOFD salvos, persistence
				// otherwise; replay and single-gate calibration give TOFD time scale only for TOFD
				// salvos.
				boolean isTOFD = getCurrentRafaleNode().getIsTofdNode().getValue();
				ModelMode model = getModelModeNode().getValue();
				if (model == ModelMode.PrepVerif_VerificationCaleVitesse
						|| model == ModelMode.PrepVerif_VerificationSabotVitesse || model == ModelMode.Calibration_Bart_PA
						|| model == ModelMode.Calibration_Bart_Conv || model == ModelMode.Calibration_Bart_ExRy) {
					service = EnumServiceType.PersistenceActivation;
				} else if (model == ModelMode.Acquisition_Enregistrement) {
					service = isTOFD ? EnumServiceType.TimeScaleTOFD : EnumServiceType.PersistenceActivation;
				} else if (model == ModelMode.Relecture || model == ModelMode.Calibration_PorteMono) {
					if (isTOFD) {
						service = EnumServiceType.TimeScaleTOFD;
					}
				}

				break;
			case S_SCAN:
			case E_SCAN:
			case FTP_SCAN:
			case D_SCAN:
			case SIDE_VIEW:
				// Si la vue selectionee est une vue calculée
				if (DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue() == ModelConstants.ALL_SALVOS_ID) {
					service = EnumServiceType.MergeMode;
				} else {
					service = EnumServiceType.ReflexionDisplay;
				}
				break;
			case C_SCAN:
			case C_SCAN_TIR_FIXE:
			case C_SCAN_CUMUL:
			case C_SCAN_PROFILE:
			case TOP_VIEW:
				// Si la vue selectionee est une vue calculée
				if (DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue() == ModelConstants.ALL_SALVOS_ID) {
					service = EnumServiceType.MergeMode;
				} else {
					service = EnumServiceType.DataType;
				}
				break;
			case B_SCAN_MECA:
				// A mechanical B-scan always offers the TOFD time scale; other scan types fall to
				// the default and leave the slot empty.
				service = EnumServiceType.TimeScaleTOFD;
				break;
			default:
				break;
			}
		}
		return service;
	}

	private void updateMultiFunctionButton() {
		// Every call first hides all five slot buttons, so at most one is visible afterwards and a
		// null service type leaves none.
		EnumServiceType serviceType = getMultiFunctionSelected();
		IResourcePropertyKey serviceSelectedIconName = null;

		getComponent().getServicePersistenceActivationButton().setVisible(false);
		getComponent().getServiceReflexionDisplayButton().setVisible(false);
		getComponent().getServiceDataTypeButton().setVisible(false);
		getComponent().getServiceTimeScaleTofdButton().setVisible(false);
		getComponent().getServiceMergeModeButton().setVisible(false);

		if (serviceType != null) {
			switch (serviceType) {
			case PersistenceActivation: {
				// The button stays hidden when the pane has no persistence service.
				PersistenceActivationScanService persistenceActivationScanService = (PersistenceActivationScanService) getScanLayeredPaneSelected()
						.findService(PersistenceActivationScanService.class);

				if (persistenceActivationScanService != null) {
					// The selected state mirrors the service's activation value only when that
					// value is non-null; otherwise the previous state is kept.
					if (persistenceActivationScanService.getActivationNode().getValue() != null) {
						getComponent().getServicePersistenceActivationButton().setSelected(
								persistenceActivationScanService.getActivationNode().getValue());
					}
					getComponent().getServicePersistenceActivationButton().setVisible(true);
				}
				break;
			}
			case ReflexionDisplay: {
				ReflectionDisplayScanService reflectionDisplayScanService = (ReflectionDisplayScanService) getScanLayeredPaneSelected()
						.findService(ReflectionDisplayScanService.class);

				if (reflectionDisplayScanService != null) {
					EnumReflexionDisplay display = reflectionDisplayScanService.getReflectionDisplayNode().getValue();

					// Icons: NONE shows half-skip, RAYPATH_REFLEXION skip, SPECIMEN_MIRROR
					// skip-mirror; any other value leaves the icon null.
					switch (display) {
					case NONE:
						serviceSelectedIconName = IconResources.ViewToolsEditionBar.ServiceHalfSkip;
						break;
					case RAYPATH_REFLEXION:
						serviceSelectedIconName = IconResources.ViewToolsEditionBar.ServiceSkip;
						break;
					case SPECIMEN_MIRROR:
						serviceSelectedIconName = IconResources.ViewToolsEditionBar.ServiceSkipMirror;
						break;
					default:
						break;
					}

					// Visibility follows the skip license, so an unlicensed user sees no
					// reflection button even when the service exists.
					getComponent().getServiceReflexionDisplayButton().setVisible(
							(Boolean) getLicenseFeatureNode(LICF_View_Service_Skip).getValue());
					getComponent().getServiceReflexionDisplayButton().setIconName(serviceSelectedIconName);
				}
				break;
			}
			case DataType: {
				DataTypeScanService dataTypeScanService = (DataTypeScanService) getScanLayeredPaneSelected()
						.findService(DataTypeScanService.class);

				if (dataTypeScanService != null) {
					EnumDataType dataType = dataTypeScanService.getDataTypeNode().getValue();

					// AMPLITUDE, TIME_OF_FLIGHT and DEPTH each map to their source icon;
					// visibility follows the data-type license.
					switch (dataType) {
					case AMPLITUDE:
						serviceSelectedIconName = IconResources.ViewToolsEditionBar.ServiceSourceAMP;
						break;
					case TIME_OF_FLIGHT:
						serviceSelectedIconName = IconResources.ViewToolsEditionBar.ServiceSourceTOF;
						break;
					case DEPTH:
						serviceSelectedIconName = IconResources.ViewToolsEditionBar.ServiceSourceDEP;
						break;
					default:
						break;
					}

					getComponent().getServiceDataTypeButton()
							.setVisible((Boolean) getLicenseFeatureNode(LICF_View_Service_DataType).getValue());
					getComponent().getServiceDataTypeButton().setIconName(serviceSelectedIconName);
				}
				break;
			}
			case TimeScaleTOFD: {
				TimeScaleTofdScanService tofdScanService;
				// The TOFD service is looked up only in single-gate calibration, recording and
				// replay; other modes leave it null and the button hidden.
				switch (getModelModeNode().getValue()) {
				case Calibration_PorteMono:
				case Acquisition_Enregistrement:
				case Relecture:
					tofdScanService = (TimeScaleTofdScanService) getScanLayeredPaneSelected()
							.findService(TimeScaleTofdScanService.class);
					break;
				default:
					tofdScanService = null;
					break;
				}
				if (tofdScanService != null) {
					INode<EnumTofdUnit> tofdUnitNode = tofdScanService.getTOFDUnitNode();
					// The icon pairs the service's TOFD unit with the preferred distance unit;
					// e.g. MM with an inch preference gives the in/in icon, US with millimetres
					// the mm/µs icon. A null unit keeps the icon null.
					if (tofdUnitNode.getValue() != null) {
						EnumUnit distanceUnit = GekkoUtil.getApplication().getImpactModelFacade()
								.getPreferencesNode().getDistanceUnitNode().getValue();
						switch (tofdUnitNode.getValue()) {
						case MM:
							serviceSelectedIconName = distanceUnit == EnumUnit.MILIMETER
									? IconResources.ViewToolsEditionBar.ServiceConvTOF_DEP_mm_mm : IconResources.ViewToolsEditionBar.ServiceConvTOF_DEP_in_in;
							break;
						case US:
							serviceSelectedIconName = distanceUnit == EnumUnit.MILIMETER
									? IconResources.ViewToolsEditionBar.ServiceConvTOF_DEP_mm_us : IconResources.ViewToolsEditionBar.ServiceConvTOF_DEP_in_us;
							break;
						default:
							throw new UnsupportedOperationException();
						}
					}
					getComponent().getServiceTimeScaleTofdButton()
							.setVisible((Boolean) getLicenseFeatureNode(LICF_View_Service_TimeMmTOFD).getValue());
					getComponent().getServiceTimeScaleTofdButton().setIconName(serviceSelectedIconName);
					// Enablement comes from the service's own enable node, separate from the
					// license-driven visibility above.
					getComponent().getServiceTimeScaleTofdButton().setEnabled(tofdScanService.getEnableNode().getValue());
				}
				break;
			}
			case MergeMode:
				// Merge mode needs no pane service; the button is always shown with the
				// merged-view icon.
				getComponent().getServiceMergeModeButton().setVisible(true);
				getComponent().getServiceMergeModeButton().setIconName(IconResources.ViewToolsEditionBar.ServiceMergedView);
				break;
			default:
				// Service types with no branch here stop with an exception.
				throw new UnsupportedOperationException();
			}
		}
	}

	@EventTopicSubscriber(topic = "ScanService_Button_UserConfirmationYes")
	public void onScanService_Button_UserConfirmationYes(String topic, Object data) {
		// Acts only while this bar is showing and its confirmation popup is on screen, so a Yes
		// from another popup is ignored.
		if (isPresenterShowing() && getComponent().getSignalFormChangeYesCancelPopup().isShowing()) {
			getFrameImpact().removePanel(getComponent().getSignalFormChangeYesCancelPopup());
			// The next form is recomputed now from the current value, so it matches the one that
			// triggered the popup as long as nothing changed in between.
			ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode().setValue(getNextAction());
		}
	}

	@EventTopicSubscriber(topic = "ScanService_Button_UserConfirmationNo")
	public void onScanService_Button_UserConfirmationNo(String topic, Object data) {
		// Cancelling only closes the popup; the signal form is left unchanged.
		if (isPresenterShowing() && getComponent().getSignalFormChangeYesCancelPopup().isShowing()) {
			getFrameImpact().removePanel(getComponent().getSignalFormChangeYesCancelPopup());
		}
	}

	/** Override du installer */
	@Override
	public void install() {
		// The base install runs first so the component and context exist before constraints,
		// actions and synchros are added.
		super.install();

		// Contraintes d'activation des boutons
		addGuiConstraints();

		// Ajout des evenements
		addAction("Analysis_ViewToolsEdition_Close", getComponent().getOkButton());
		addAction("Analysis_ViewToolsEdition_FullScreen", getComponent().getServiceFullScreenButton());
		addAction("Analysis_ViewToolsEdition_Rotation", getComponent().getServiceRotationSeletor().getIconCbbSelector());
		addAction("Analysis_ViewToolsEdition_Rotation_UpArrow_Apply", getComponent().getServiceRotationUpArrowButton());
		addAction("Analysis_ViewToolsEdition_Zoom_In", getComponent().getServiceZoomInButton());
		addAction("Analysis_ViewToolsEdition_Zoom_Out", getComponent().getServiceZoomOutButton());
		addAction("Analysis_ViewToolsEdition_Palette", getComponent().getServicePaletteButton());
		addAction("Analysis_ViewToolsEdition_AScanSignalForm", getComponent().getServiceAScanSignalFormButton());
		addAction("Analysis_ViewToolsEdition_PersistenceActivation",
				getComponent().getServicePersistenceActivationButton());
		addAction("Analysis_ViewToolsEdition_ReflectionDisplay", getComponent().getServiceReflexionDisplayButton());
		addAction("Analysis_ViewToolsEdition_DataType", getComponent().getServiceDataTypeButton());
		addAction("Analysis_ViewToolsEdition_TimeScaleTofd", getComponent().getServiceTimeScaleTofdButton());
		addAction("Analysis_ViewToolsEdition_MergeMode", getComponent().getServiceMergeModeButton());
		addAction("Analysis_ViewToolsEdition_Eye", getComponent().getServiceEyeButton());
		addAction("ScanService_Button_UserConfirmationYes", getComponent().getSignalFormChangeYesCancelPopup().getBtnOk());
		addAction("ScanService_Button_UserConfirmationNo", getComponent().getSignalFormChangeYesCancelPopup().getBtnCancel());

		// Synchro des boutons entre nodes et les elements graphique de l'editionBar
		addSynchro(getServiceIsFullScreenNode().createUniSynchro(getComponent().getServiceFullScreenButton(), "selected"));		
		// Two-way synchro with a converter whose only job is to track who made the change: forward
		// (node to combo) clears the executable flag, reverse (combo to node) sets it.
		addSynchro(getServiceTransformationActionSelectedNode().createSynchro(
				getComponent().getServiceRotationSeletor().getIconCbbSelector(), "selectedItem",
				new AForwardConverter<EnumServiceTransformationActionMode, EnumServiceTransformationActionMode>() {
					@Override
					public EnumServiceTransformationActionMode convertForward(EnumServiceTransformationActionMode arg0) {
						getServiceTransformationExecutableNode().setValue(false);
						return arg0;
					}

					@Override
					public EnumServiceTransformationActionMode convertReverse(EnumServiceTransformationActionMode value) {
						getServiceTransformationExecutableNode().setValue(true);
						return value;
					}
				}));
		
		// The listener is added after the synchro so a user pick has already set the executable
		// flag when it fires.
		getServiceTransformationActionSelectedNode().addPropertyChangeListener("value",
				getServiceTransformationActionSelectedPCL());

		// Rebuilds and installs the transformation list whenever the view, the isometry or rotate
		// service, or the salvo changes.
		AMultiInvalidationTrigger serviceRotationTrigger = new AMultiInvalidationTrigger(this) {
			@Override
			protected void invalidated() {
				getComponent().getServiceRotationSeletor().setListModel(getServiceTransformationListModelAvailable());
			}
		};

		serviceRotationTrigger.addDependencies(getDefaultContextSelectedViewNode());
		serviceRotationTrigger.addDependencies(getIsometryScanServiceNode());
		serviceRotationTrigger.addDependencies(getRotateScanServiceNode());
		serviceRotationTrigger.addDependencies(getCurrentRafaleNode());

		// The zoom service is global, obtained from its manager, so its status is shared with
		// other users of the same service.
		final INode<CaptureZoomInService.ServiceStatus> zoomInServiceStatusNode = CaptureZoomInServiceManager
				.getInstance().getCaptureZoomInService().getServiceStatusNode();
		addSynchro(zoomInServiceStatusNode.createUniSynchro(getComponent().getServiceZoomInButton(), "selected",
				new AForwardConverter<CaptureZoomInService.ServiceStatus, Boolean>() {
					@Override
					public Boolean convertForward(CaptureZoomInService.ServiceStatus arg0) {
						// The button is selected exactly while the zoom service status is Start;
						// onServiceZoomIn reads this to decide start or stop.
						return zoomInServiceStatusNode.getValue() == CaptureZoomInService.ServiceStatus.Start;	
					}
				}));
		
		// Two-way: choosing a cursor count on the button writes back through convertReverse into
		// whichever count node the switch currently points to.
		addSynchro(getVisibleCursorCountNode().createSynchro(getComponent().getServiceCursorCountButton(), "selectedItem", new CursorCountConverter()));	
		
		// Two-way without converter: the button's selected item is an EnumUnit written straight
		// into the switched node's current target.
		addSynchro(getServiceAmpUnitSelectedNode().createSynchro(getComponent().getServiceAmpUnitButton(), "selectedItem"));
		

		// Refreshes the signal-form button's visibility and icon when the view, salvo or shared
		// signal form change.
		AMultiInvalidationTrigger serviceAScanSignalFormMultiTrigger = new AMultiInvalidationTrigger(this) {
			@Override
			protected void invalidated() {
				updateAScanSignalFormButton();
			}
		};

		// contraintes de mises à jour du service Ascan Signal Form
		serviceAScanSignalFormMultiTrigger.addDependencies(DefaultContext.getGlobalContext().getSelectedViewNode());
		serviceAScanSignalFormMultiTrigger.addDependencies(getCurrentRafaleNode());
		serviceAScanSignalFormMultiTrigger.addDependencies(ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode());
		
		// contraintes de mises à jour des boutons multifonctions
		AMultiInvalidationTrigger serviceMultiTrigger = new AMultiInvalidationTrigger(this) {
			@Override
			protected void invalidated() {
				updateMultiFunctionButton();
			}
		};

		serviceMultiTrigger.addDependencies(getDefaultContextSelectedViewNode());
		serviceMultiTrigger.addDependencies(
				GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode());
		serviceMultiTrigger.addDependencies(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode()
				.getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode());
		serviceMultiTrigger.addDependencies(getCurrentRafaleNode().getIsTofdNode());
		serviceMultiTrigger.addDependencies(getServicesAvailableNode());
		serviceMultiTrigger.addDependencies(getLicenseFeatureNode(LICF_View_Service_Skip));
		serviceMultiTrigger.addDependencies(getLicenseFeatureNode(LICF_View_Service_DataType));
		serviceMultiTrigger.addDependencies(getLicenseFeatureNode(LICF_View_Service_TimeMmTOFD));
		
		// Leaves the bar when the selected view is 3D or has no resolvable scan type, since none
		// of these tools apply there.
		AMultiInvalidationTrigger service3DTrigger = new AMultiInvalidationTrigger(this) {
			@Override
			protected void invalidated() {
				
				// No selected view at all does nothing; only a selected view that is 3D or untyped
				// closes the bar.
				if(getDefaultContextSelectedViewNode().getValue() != null) {
					if(getSelectedViewScanType() == EnumScanType.VIEW_3_D || getSelectedViewScanType() == null) {
						onViewToolsEditionApply(null, null);
					}
				}
			}
		};
		
		service3DTrigger.addDependencies(getDefaultContextSelectedViewNode());
	
		// Added last, after all nodes it depends on have been built by the calls above.
		addSynchro(getAScanSignalFormEnabledNode().createUniSynchro(getComponent().getServiceAScanSignalFormButton(),
				"enabled"));
	}
	
	private void addGuiConstraints()
	{
		// Palette and amp-unit enablement come from their compute nodes; full screen is computed
		// inline.
		addGuiConstraint(getComponent().getServicePaletteButton(), GuiConstraintType.Enabled.getPropertyName(), getServicePaletteEnableNode());
		addGuiConstraint(getComponent().getServiceAmpUnitButton(), GuiConstraintType.Enabled.getPropertyName(), getServiceAmpUnitEnableNode());
		// Full screen needs the services and is forbidden in BART-server mode; e.g. an available
		// C-scan in BART-server mode gives false.
		addGuiConstraint(getComponent().getServiceFullScreenButton(), GuiConstraintType.Enabled.getPropertyName(), new AComputeNode<Boolean>(Boolean.class, getServicesAvailableNode(), getIsBartServerNode()) {
			@Override
			protected Boolean computePropertyValue() {
				return getServicesAvailableNode().getValue() && ! getIsBartServerNode().getValue();
			}
		});
		
		//Synchro en fonction de la dispo
		addGuiConstraint(getComponent().getServiceRotationSeletor(), GuiConstraintType.Enabled.getPropertyName(), getServicesAvailableNode());
		// The same availability node gates six controls: selector, up arrow, zoom in and out,
		// cursor count and eye.
		addGuiConstraint(getComponent().getServiceRotationUpArrowButton(), GuiConstraintType.Enabled.getPropertyName(), getServicesAvailableNode());
		addGuiConstraint(getComponent().getServiceZoomInButton(), GuiConstraintType.Enabled.getPropertyName(), getServicesAvailableNode());
		addGuiConstraint(getComponent().getServiceZoomOutButton(), GuiConstraintType.Enabled.getPropertyName(), getServicesAvailableNode());
		addGuiConstraint(getComponent().getServiceCursorCountButton(), GuiConstraintType.Enabled.getPropertyName(), getServicesAvailableNode());
		addGuiConstraint(getComponent().getServiceEyeButton(), GuiConstraintType.Enabled.getPropertyName(), getServicesAvailableNode());

		//Synchro en fonction de la licence
		addGuiConstraint(getComponent().getServiceRotationSeletor(), GuiConstraintType.Enabled.getPropertyName(),
				getLicenseFeatureNode(LICF_View_Service_Transformation));
		addGuiConstraint(getComponent().getServiceRotationUpArrowButton(), GuiConstraintType.Enabled.getPropertyName(),
				getLicenseFeatureNode(LICF_View_Service_Transformation));
	
		// Amp unit and eye buttons get a license constraint in addition to their availability
		// constraint.
		addGuiConstraint(getComponent().getServiceAmpUnitButton(), GuiConstraintType.Enabled.getPropertyName(),
				getLicenseFeatureNode(LICF_View_Service_AmplitudeUnit));
		
		addGuiConstraint(getComponent().getServiceEyeButton(), GuiConstraintType.Enabled.getPropertyName(),
				getLicenseFeatureNode(LICF_View_Service_AdvancedOptions));
	}

	/** Override de l'entryRoutine */
	@Override
	protected void entryRoutine() {
		// Runs each time the bar is entered, after the base routine, to refresh pieces that the
		// triggers only update on change.
		super.entryRoutine();

		// Mise a jour de la liste des items du sélecteur de transformation
		getComponent().getServiceRotationSeletor().setListModel(getServiceTransformationListModelAvailable());

		// Mise a jour de la Bar d'edition
		updateMultiFunctionButton();

		// Met à jour le ScanService ASCANSignalForm
		ViewToolsCtx.getSingleton().getGlobalAScanSignalFormModeNode().invalidate();
		// Called after the invalidation so the button reads the signal form chosen by the
		// recomputed mode index.
		updateAScanSignalFormButton();
	}

	@EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_Close")
	/** Action de validation des parametres de la view et retour au menu majeur */
	public void onViewToolsEditionApply(String topic, Object data) {
		// Si la popup est ouverte
		if (getComponent().getEyeSettingPopup().isShowing()) {
			return;
		}
		// Validation du contexte
		getContext().validate();
	}

	@EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_FullScreen")
	public void onServiceFullSceen(String topic, Object data) {
		// The button's selected state is toggled locally before the command is sent, then kept in
		// step by the full-screen node synchro.
		getComponent().getServiceFullScreenButton().setSelected(!getComponent().getServiceFullScreenButton().isSelected());
		String type = EnumServiceType.FullScreen.getString();
		executeServiceCommandGUI(type);
	}

	@EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_Rotation")
	/** Action de rotation de la vue */
	public void onServiceRotation(String topic, Object data) {
		// The action comes from the selection node, set either by the user or by the selection
		// listener's publish.
		EnumServiceTransformationActionMode action = getServiceTransformationActionSelectedNode().getValue();
		String type = "";

		switch (action) {
		case ROTATION:
			type = EnumServiceType.Rotate.getString();
			break;
		case REVERSEHORIZONTAL:
			type = EnumServiceType.HorizontalMirror.getString();		
			break;
		case REVERSEVERTICAL:
			type = EnumServiceType.VerticalMirror.getString();			
			break;
		case ISO:
			type = EnumServiceType.Isometry.getString();
			
			// After the current event, the selection is flipped to NOTISO with the executable flag
			// cleared, so the combo shows the opposite toggle without running it again.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					getServiceTransformationExecutableNode().setValue(false);
					getServiceTransformationActionSelectedNode().setValue(EnumServiceTransformationActionMode.NOTISO);
				}
			});
			break;
		case NOTISO:
			type = EnumServiceType.Isometry.getString();
			
			// Mirror of the ISO case: after turning isometry off, the selection returns to ISO.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					getServiceTransformationExecutableNode().setValue(false);
					getServiceTransformationActionSelectedNode().setValue(EnumServiceTransformationActionMode.ISO);
				}
			});			
			break;
		default:
			throw new UnsupportedOperationException();
		}

		// Sent for every handled action, including the isometry toggles, whose selection flip
		// happens later.
		executeServiceCommandGUI(type);
	}
	
	@EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_Rotation_UpArrow_Apply")
	/** Mettre à jour la liste de la CbbSelctor après un clic sur le bouton upArrow */
	public void onServiceRotationUpArrowApply(String topic, Object data) {
		// For one-dimensional views the click does nothing; otherwise it only rebuilds the list,
		// it does not run a transformation.
		if (getServiceRotationUpArrowButtonEnableNode().getValue()) {
			getComponent().getServiceRotationSeletor().setListModel(getServiceTransformationListModelAvailable());
		}
	}

	@EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_Zoom_In")
	public void onServiceZoomIn(String topic, Object data) {
		CaptureZoomInService captureZoomInService = CaptureZoomInServiceManager.getInstance().getCaptureZoomInService();
		// The button's selected state follows the zoom status (Start means selected), so an
		// unselected button starts zoom and sends the command, a selected one stops it.
		if (getComponent().getServiceZoomInButton().isSelected() == false) {
			captureZoomInService.startService();
			executeServiceCommandGUI(EnumServiceType.ZoomIn.getString());
		} else {
			captureZoomInService.stopService();			
			// Stopping sends no command; the pending request is completed directly so the caller
			// is not left waiting.
			RequestServiceProvider.getInstance().complete();
		}
	}

	@EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_Zoom_Out")
	public void onServiceZoomOut(String topic, Object data) {
		executeServiceCommandGUI(EnumServiceType.ZoomOut.getString());
	}

	@EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_Palette")
	public void onServicePalette(String topic, Object data) {
		// Each service handler converts its service type to the string carried after "$" in the
		// published command.
		String type = EnumServiceType.Scan2DPalette.getString();
		executeServiceCommandGUI(type);
	}

	@EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_AScanSignalForm")
	public void onServiceAScanSignalForm(String topic, Object data) {
		// True when exactly one of current and next form is ENVELOPE; e.g. WAVE to ENVELOPE or
		// ENVELOPE to RECTIFIED gives true, WAVE to RECTIFIED gives false.
		boolean envelopeWillChange = (ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode().getValue() != EnumSignalForm.ENVELOPE
				&& getNextAction() == EnumSignalForm.ENVELOPE)
				|| (ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode().getValue() == EnumSignalForm.ENVELOPE
						&& getNextAction() != EnumSignalForm.ENVELOPE);
		boolean isFtp = ImpactTools.isBalayageFTP(getCurrentRafaleNode().getValue());
		// The FTP scan's size mode is read only when the salvo uses FTP scanning; otherwise step
		// optimisation counts as off.
		boolean isFtpStepOptimized = isFtp ? ImpactTools.getBalayageFTP(getCurrentRafaleNode().getValue()).getSizeMode() == EnumFTPSizeMode.OPTIMIZED : false;
		boolean isTcgOn = ImpactTools.isTcgOn(getCurrentRafaleNode().getValue());

		// Confirmation is never asked in the verification mode index 1 nor for changes that do not
		// cross ENVELOPE.
		boolean needUserConfirmationPrerequisites = ViewToolsCtx.getSingleton()
				.getGlobalAScanSignalFormModeNode()
				.getValue() != 1 && envelopeWillChange; // 1 = Mode PrepVerif
		
		// Asked when the FTP grid verification is calibrated; a null calibrated value counts as
		// not calibrated.
		boolean needUserConfirmationCancelGridVerif = needUserConfirmationPrerequisites 
				&& getFTPNode().getGridVerificationNode().getCalibratedNode().getValue() != null
				&& getFTPNode().getGridVerificationNode().getCalibratedNode().getValue().booleanValue();
		
		// Asked when the FTP step is optimised and TCG is on; each condition alone selects its own
		// message below.
		boolean needUserConfirmationCancelTCG = needUserConfirmationPrerequisites
				&& isFtpStepOptimized && isTcgOn;
		
		// When both the TCG and grid verification conditions hold, the popup shows the combined
		// message. In every popup branch the pending request is completed at once, and the value
		// itself is applied later by the Yes handler.
		if (needUserConfirmationCancelTCG && needUserConfirmationCancelGridVerif) {
			getComponent().getSignalFormChangeYesCancelPopup()
			.setMessage(new LocalizedString(getBundle(),
					LocalizedResources.General.PopUp.Generic.MSG_SIGNALFORM_CANCEL_GRID_VERIF_AND_TCG));
			getFrameImpact().putPanel(getComponent().getSignalFormChangeYesCancelPopup());
			RequestServiceProvider.getInstance().complete();	
		} else if (needUserConfirmationCancelTCG) {
			getComponent().getSignalFormChangeYesCancelPopup()
			.setMessage(new LocalizedString(getBundle(),
					LocalizedResources.General.PopUp.Generic.MSG_SIGNALFORM_CANCEL_TCG));
			getFrameImpact().putPanel(getComponent().getSignalFormChangeYesCancelPopup());			
			RequestServiceProvider.getInstance().complete();	
		} else if (needUserConfirmationCancelGridVerif) {
			getComponent().getSignalFormChangeYesCancelPopup()
			.setMessage(new LocalizedString(getBundle(),
					LocalizedResources.General.PopUp.Generic.MSG_SIGNALFORM_CANCEL_GRID_VERIF));
			getFrameImpact().putPanel(getComponent().getSignalFormChangeYesCancelPopup());
			RequestServiceProvider.getInstance().complete();	
		} else {
			// The thread-local flag is reset before the write; if it is still false afterwards, no
			// party marked the change handled during setValue, so the pending request is completed
			// here.
			ViewToolsCtx.getSingleton().globalAScanSignalFormHandled.set(false);				
			ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode().setValue(getNextAction());
			
			if(!ViewToolsCtx.getSingleton().globalAScanSignalFormHandled.get()) {
				RequestServiceProvider.getInstance().complete();
			}
		}
	}
	
    /**
     * Cycles to the next signal form allowed for the current mode, salvo, gate and view kind,
     * starting from the value of the shared node.
     */
    private EnumSignalForm getNextAction() {
          // Get Selected Rafale
          ModelMode model = getModelModeNode().getValue();
          Rafale rafale = getCurrentRafaleNode().getValue();
          int gateId = DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().getValue();
          boolean isEchoDyn = false;
          
          // Dereferences the selected view directly, so a view must be selected when this runs.
          IView selectedView = DefaultContext.getGlobalContext().getSelectedViewNode().getValue();
          // Echo-dynamic views count, except the echo profile, which is treated like an ordinary
          // view for the allowed list.
          isEchoDyn = ImpactTools.isEchoDyn(selectedView.getViewEssentials().getScanType()) 
                        && (selectedView.getViewEssentials().getScanType() != EnumScanType.ECHO_PROFILE);
          
          EnumSignalForm enumSignalForm = ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode().getValue();
          EnumSignalForm dataSignalForm;
          EnumPlatform plateform = getApplication().getHAL().getPlatform();
          // On each listed platform a RECTIFIED display is passed as WAVE when asking for the
          // allowed list; an unlisted platform stops with an exception.
          switch (plateform) {
          case GEKKO:
          case GEKKO_EMU:
          case MANTIS:
          case MANTIS_EMU:
          case SALAMANDER:
          case SALAMANDER_EMU:
    	  case IGUANA:
    	  case IGUANA_EMU:
                if(enumSignalForm == EnumSignalForm.RECTIFIED)
                {
                      // RECTIFIED est lu comme WAVE
                      dataSignalForm = EnumSignalForm.WAVE;
                }
                else
                {
                      dataSignalForm = enumSignalForm;
                }
                break;
          case PANTHER:
          case PANTHER_EMU:
                if(enumSignalForm == EnumSignalForm.RECTIFIED)
                {
                      // RECTIFIED est lu comme WAVE
                      dataSignalForm = EnumSignalForm.WAVE;
                }
                else
                {
                      dataSignalForm = enumSignalForm;
                }
                break;
		default:
			throw new UnsupportedOperationException();
          }
          
          // The allowed list depends on the data form, not the display form, so RECTIFIED and WAVE
          // yield the same list.
          List<EnumSignalForm> availableSignalFormList = RelectureViewUtilities.getAvailableSignalFormList(model,
                      rafale, gateId, isEchoDyn, dataSignalForm);
          
          int index = availableSignalFormList
                      .indexOf(ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode().getValue());
          // Wraps to the start; e.g. list [WAVE, RECTIFIED, ENVELOPE] with ENVELOPE current gives
          // index 2, (2+1)%3=0, so WAVE. A current form absent from the list gives index -1, hence
          // the first element.
          EnumSignalForm nextAction = availableSignalFormList.get((index + 1) % availableSignalFormList.size());
          
          return nextAction;
     }
    
    private FTPNode getFTPNode() {
    	// Walks the current salvo down to its FTP node; used to read grid-verification
    	// calibration.
    	return getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();
    }

	@EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_PersistenceActivation")
	public void onServicePersistenceActivation(String topic, Object data) {
		// The button is toggled before the command so it reflects the intended state immediately.
		getComponent().getServicePersistenceActivationButton()
				.setSelected(!getComponent().getServicePersistenceActivationButton().isSelected());
		EnumServiceType serviceType = getMultiFunctionSelected();
		if (serviceType != null) {
			executeServiceCommandGUI(serviceType.getString());
		} else {
			// With no slot service the pending request is completed under this topic so the caller
			// is released.
			RequestServiceProvider.getInstance().complete(topic);
		}
		// The slot is refreshed after the current event so its state reflects the service once the
		// command has been handled.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				updateMultiFunctionButton();
			}
		});
	}

	@EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_ReflectionDisplay")
	public void onServiceReflexionDisplay(String topic, Object data) {
		// Unlike the persistence, data-type and TOFD handlers, no later refresh is scheduled here;
		// the multi-function trigger covers the reflection display node.
		EnumServiceType serviceType = getMultiFunctionSelected();
		if (serviceType != null) {
			executeServiceCommandGUI(serviceType.getString());
		} else {
			RequestServiceProvider.getInstance().complete(topic);
		}
	}

	@EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_DataType")
	public void onServiceDataType(String topic, Object data) {
		EnumServiceType serviceType = getMultiFunctionSelected();
		if (serviceType != null) {
			executeServiceCommandGUI(serviceType.getString());
		} else {
			RequestServiceProvider.getInstance().complete(topic);
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				updateMultiFunctionButton();
			}
		});
	}		

	@EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_TimeScaleTofd")
	public void onServiceTimeScaleTofd(String topic, Object data) {
		EnumServiceType serviceType = getMultiFunctionSelected();
		if (serviceType != null) {
			executeServiceCommandGUI(serviceType.getString());
		} else {
			// This handler completes the pending request without passing the topic, unlike the
			// persistence and data-type handlers.
			RequestServiceProvider.getInstance().complete();
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				updateMultiFunctionButton();
			}
		});
	}
	

	@EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_MergeMode")
	public void onServiceMergeMode(String topic, Object data) {
		// Opens the merge settings popup; no scan-service command is published.
		getFrameImpact().putPanel(getComponent().getMergeViewSettingPopup());
	}	

	@EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_Eye")
	public void onServiceEye(String topic, Object data) {
		// While this popup is showing, onViewToolsEditionApply refuses to close the bar.
		getFrameImpact().putPanel(getComponent().getEyeSettingPopup());
	}	
	
	@Override
	public EmptyEditionBarContext createContext() {
		return new EmptyEditionBarContext();
	}
	
	/**
	 * Maps the visible-cursor count 0 to 3 to the four cursor-count items and back; a null count
	 * shows DRM_NONE and any count above 3 stops with an exception.
	 */
	private class CursorCountConverter extends AConverterWithNullSource<Integer, EnumServiceCursorCount>
	{
		@Override
		public EnumServiceCursorCount getValueIfSourceNull() {
			return EnumServiceCursorCount.DRM_NONE;
		}
		
		@Override
		public EnumServiceCursorCount convertForward(Integer value) {
			// Unboxed in the switch, which is why a null source goes through getValueIfSourceNull
			// instead; e.g. 2 gives DRM_DR.
			switch (value) {
			case 0:
				return EnumServiceCursorCount.DRM_NONE;
			case 1:
				return EnumServiceCursorCount.DRM_D;
			case 2:
				return EnumServiceCursorCount.DRM_DR;
			case 3:
				return EnumServiceCursorCount.DRM_DRM;
			default:
				throw new UnsupportedOperationException();
			}
		}
		
		@Override
		public Integer convertReverse(EnumServiceCursorCount value) {
			// Inverse of convertForward, e.g. DRM_DRM gives 3 written back into the current count
			// node.
			switch (value) {
			case DRM_NONE:
				return 0;
			case DRM_D:
				return 1;
			case DRM_DR:
				return 2;
			case DRM_DRM:
				return 3;
			default:
				throw new UnsupportedOperationException();
			}
		}
	}
	
	/**
	 * Singleton pour s'assurer que toutes les vues des bActivity fassent référence aux memes nodes
	 *
	 */
	public static final class ViewToolsCtx {
		
		/**
		 * Lazily created under the class lock in getSingleton, so all presenters of the bar read
		 * and write the same signal-form nodes.
		 */
		private static ViewToolsCtx singleton;
		/**
		 * Flag pour gérer les cancel dans les activités concernées.
		 * Null = undefined, false = not handled, true = handled
		 */
		public final ThreadLocal<Boolean> globalAScanSignalFormHandled = new ThreadLocal<Boolean>();
		
		/**
		 * Switched node whose target is chosen by the mode index node; writing to it writes to the
		 * currently selected target node.
		 */
		private INode<EnumSignalForm> globalAscanSignalFormNode;
		private INode<Integer> globalAScanSignalFormModeNode;
		private INode<EnumSignalForm> ascanSignalFormNode;
		
		/**
		 * Accès au singleton
		 */
		public static synchronized ViewToolsCtx getSingleton() {
			// Synchronized so concurrent first calls cannot create two contexts with separate node
			// sets.
			if(singleton == null) {
				singleton = new ViewToolsCtx();
			}
			return singleton;
		}
		
		/**
		 * Private so the only instance comes from getSingleton.
		 */
		private ViewToolsCtx() {
		}
		
		public IRONode<EnumSignalForm> getGlobalAScanSignalFormRONode() {
			// Same node returned under its read-only type, for callers that must only observe the
			// form.
			return getGlobalAScanSignalFormNode();
		}
		
		public INode<EnumSignalForm> getGlobalAScanSignalFormNode() {
			if (globalAscanSignalFormNode == null) {
				// Index 0 is the per-salvo layout form, 1 the verification form, 2 the salvo's own
				// form, 3 the ATFM zone-profile form and 4 to 7 the BART test presenters' forms.
				globalAscanSignalFormNode = new SwitchedNode<Integer, EnumSignalForm>(EnumSignalForm.class, getGlobalAScanSignalFormModeNode()) {
					{
						addRefNode(0, getAScanSignalFormNode());
						addRefNode(1, DefaultContext.getGlobalContext().getPrepVerifSignalFormNode());
						// Index 2 is bound to the current salvo node captured when this switch is
						// first built.
						addRefNode(2, getCurrentRafaleNode().getEnumSignalFormNode());
						addRefNode(3, getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode().getZoneProfileEnumSignalFormNode());
						addRefNode(4, getUiTestConvPr().getSalvoSelectedSignalFormNode());
						addRefNode(5, getUiBartTestConvPr().getEnumSignalFormNode());
						addRefNode(6, getUiBartTestPAPr().getEnumSignalFormNode());
						addRefNode(7, getUiBartTestPAOneChannelPr().getEnumSignalFormNode());
					}
				};
			}
			return globalAscanSignalFormNode;
		}
		
		public IRONode<Integer> getGlobalAScanSignalFormModeNode() {
			if (globalAScanSignalFormModeNode == null) {
				// Built without presenter argument, so it lives as long as the singleton.
				globalAScanSignalFormModeNode = new AComputeNode<Integer>(Integer.class) {
					{
						addDependency(getModelModeNode());
						addDependency(DefaultContext.getGlobalContext().getCurrentPorteIndexProperty());
						addDependency(getCurrentRafaleNode());
					}	
					
					@Override
					protected Integer computePropertyValue() {
						// Tests run in order, so the ATFM profile gate wins over every mode; e.g.
						// replay on an ATFM salvo with the profile gate gives 3, not 0.
						int index = 2; // Default, EnumSignalFormProperty
						ModelMode model = getModelModeNode().getValue();
						Rafale rafale = getCurrentRafaleNode().getValue();
						int gateId = DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().getValue();
						if (ImpactTools.isBalayageATFM(rafale) && gateId == ModelConstants.ATFM_PROFIL_GATE_ID) { // isZoneProfile
							index = 3;
						} else if (model == ModelMode.Acquisition_Enregistrement || model == ModelMode.Relecture) {
							index = 0;
						} else if (model == ModelMode.PrepVerif_VerificationCaleVitesse
								|| model == ModelMode.PrepVerif_Equilibrage
								|| model == ModelMode.PrepVerif_VerificationSabotVitesse
								|| model == ModelMode.PrepVerif_VerificationSabotAngleHauteur
								|| model == ModelMode.PrepVerif_ZeroCalibration) {
							index = 1;
						} else if (model == ModelMode.Calibration_Porte
								|| model == ModelMode.Calibration_AmplitudeMultiTCG
								|| model == ModelMode.Calibration_AmplitudeManual
								|| model == ModelMode.Calibration_BeamBalancing
								|| model == ModelMode.Calibration_PorteMono
								|| model == ModelMode.Calibration_AmplitudeMono) {
							// These calibration modes keep the default 2, which any unlisted mode
							// also gets.
							index = 2;
						} else if (model == ModelMode.Calibration_Bart_Conv) {
							index = 4;
						} else if (model.isBartServer()) {
							// In BART-server mode the selected card decides 5, 6 or 7; any other
							// card keeps the default 2. The card is not a dependency, so
							// entryRoutine forces a recompute.
							UiBartServer uiBartServer = GekkoUtil.getFrame().getUiImpact().getUiBartServer();
							switch (uiBartServer.getCardPanel().getSelectedItem()) {
							case TEST_CONV:
								index = 5;
								break;
							case TEST_PA:
								index = 6;
								break;
							case TEST_PA1CH:
								index = 7;
								break;
							default:
								break;
							}
						}
						return index;
					}
				};
			}
			return globalAScanSignalFormModeNode;
		}
		
		private INode<EnumSignalForm> getAScanSignalFormNode() {
			if (ascanSignalFormNode == null) {
				// Element of the layout's signal-form list at the current salvo index, so each
				// salvo keeps its own form during recording and replay.
				ascanSignalFormNode = new ListElementNode<EnumSignalForm>(EnumSignalForm.class, 
						getEnumSignalFormListNode(), DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty());
			}
			return ascanSignalFormNode;
		}
		
		private ListPropertyNode<EnumSignalForm> getEnumSignalFormListNode() {
			// Read on each call rather than cached, so it follows the current impact node tree.
			return DefaultContext.getGlobalContext().getImpactNode().getApplicationNode()
					.getFamilleAppNode().getLayoutAcquisitionNode().getEnumSignalFormListNode();
		}
		
		private RafaleNode getCurrentRafaleNode() {
			return DefaultContext.getGlobalContext().getCurrentRafaleNode();
		}
		
		private INode<ModelMode> getModelModeNode() {
			return DefaultContext.getGlobalContext().getModelModeNode();
		}
		
		private UiTestConvPr getUiTestConvPr() {
			// These presenter getters reach into the frame on every call and cast the component's
			// presenter to the expected type.
			return (UiTestConvPr) GekkoUtil.getFrame().getUiCalibration().getUiCalibrationBart().getUiTestConv().getPresenter();
		}
		
		private UiBartTestConvPr getUiBartTestConvPr() {
			return (UiBartTestConvPr) GekkoUtil.getFrame().getUiImpact().getUiBartServer().getUiBartTestConv().getPresenter();
		}
		
		private UiBartTestPAPr getUiBartTestPAPr() {
			return (UiBartTestPAPr) GekkoUtil.getFrame().getUiImpact().getUiBartServer().getUiBartTestPA().getPresenter();
		}
		
		private UiBartTestPAOneChannelPr getUiBartTestPAOneChannelPr() {
			return (UiBartTestPAOneChannelPr) GekkoUtil.getFrame().getUiImpact().getUiBartServer().getUiBartTestPAOneChannel().getPresenter();
		}
	}
	
	@Override
	protected void preInitModel() {
	}
	
	private CursorGrObjNodeManager getCursorNodeManager() {
		// The cursor node manager comes from the main presenter and supplies the standard and TOFD
		// visible cursor counts.
		return getUiImpactPr().getCursorNodeManager();
	}
	
	/**
	 * @return le presenter UiImpact
	 */
	private final UiImpactPr getUiImpactPr() {
		return (UiImpactPr) GekkoUtil.getFrame().getUiImpact().getPresenter();
	}
	/**
	 * Renvoie le panneau de la vue sélectionnée
	 * @return IScanLayeredPane
	 */
	private IScanLayeredPane getScanLayeredPaneSelected() {
		// In full screen the single layered pane of the main frame is the selected pane whatever
		// the mode; otherwise the pane is found per mode.
		if (GekkoUtil.getFrame().isFullScreen()) {
			return GekkoUtil.getFrame().getUiImpact().getLayeredPane().getScanLayeredPane();
		} else {
			IView viewSelected = getDefaultContextSelectedViewNode().getValue();
			ModelMode modelMode = getModelModeNode().getValue();
			// Scan type read from the view essentials, used to tell panes apart in modes that show
			// several views.
			EnumScanType scanType = getAssistantPrScanTypeSelected();
			switch (modelMode) {
			case Calibration_PorteMono:
				return getFrameImpact().getUiCalibration().getUiGateMono().getPanelAscan();
			case Acquisition_Enregistrement:
				UiAcquisitionDepartPr acquisitionDepartPr = (UiAcquisitionDepartPr) getFrameImpact()
						.getUiAcquisitionDepart().getPresenter();				
				// The selected view is matched by identity against the acquisition map's views and
				// its key's pane is returned; no match falls through to null.
				for(Map.Entry<ScanEssentials, IView> entry : acquisitionDepartPr.getPaneViewsMap().entrySet()) {
					if(DefaultContext.getGlobalContext().getSelectedViewNode().getValue() == entry.getValue()) {
						return entry.getKey().scanPane;
					}
				}
				break;
			case Relecture:
				UiRelecturePr relecturePr = (UiRelecturePr) getFrameImpact().getUiAnalysis().getUiRelecture().getPresenter();
				// Replay looks the selected view up in its map and dereferences the entry, so the
				// view must be registered there.
				return relecturePr.getPaneViewsMap().get(DefaultContext.getGlobalContext().getSelectedViewNode().getValue()).scanPane;
			case PrepVerif_VerificationCaleVitesse:				
				return GekkoUtil.getFrame().getUiEquipment().getUiMaterialVelocity().getAScanLayeredPane();
			case PrepVerif_Equilibrage:
				if (scanType != null) {
					if (scanType == EnumScanType.A_SCAN) {
						// Equilibrage offers three panes: A-scan, B-scan and the echo-dynamic pane
						// for ECHO_H; other types give null.
						return getApplication().getFrame().getUiEquipment().getUiEquilibrage().getAScanPane();
					} else if (scanType == EnumScanType.B_SCAN) {
						return getApplication().getFrame().getUiEquipment().getUiEquilibrage().getBScanPane();
					} else if (scanType == EnumScanType.ECHO_H) {
						return getApplication().getFrame().getUiEquipment().getUiEquilibrage().getEchodynScanPane();
					}
				}
				break;
			case PrepVerif_VerificationSabotVitesse:
				// Calibration de la vitesse
				return getApplication().getFrame().getUiEquipment().getUiVerifSpeed().getAScanLayeredPane();
			case PrepVerif_VerificationSabotAngleHauteur:
				if (scanType != null) {
					if (scanType == EnumScanType.A_SCAN) {
						return getApplication().getFrame().getUiEquipment().getUiVerifAngleHeight().getAScanPane();
					} else if (scanType == EnumScanType.B_SCAN) {
						return getApplication().getFrame().getUiEquipment().getUiVerifAngleHeight().getVScanPane();
					}
				}
				break;
			case Calibration_Porte:
				if (scanType != null) {
					if (scanType == EnumScanType.A_SCAN) {
						return getApplication().getFrame().getUiCalibration().getUiGateMulti().getPanelAscan();
					} else if (scanType == EnumScanType.S_SCAN || scanType == EnumScanType.E_SCAN
							|| scanType == EnumScanType.B_SCAN) {
						return getApplication().getFrame().getUiCalibration().getUiGateMulti().getPanelBscan();
					}
				}
				break;
			case Calibration_AmplitudeMultiTCG:
				UiCalibrationAmplitude uiCalibrationAmplitude = getFrameImpact().getUiCalibration().getUiCalibAmpHome().getUiCalibrationAmplitude();
				UiCalibrationAmplitude.EnumConfiguration configuration = uiCalibrationAmplitude.getConfiguration();
				if (scanType != null) {
					if (scanType == EnumScanType.A_SCAN || scanType == EnumScanType.ECHO_H) {
						// Echo-dynamic requests share the A-scan branch; the configuration picks
						// the one-step A-scan panel or the echo-dynamic panel.
						return configuration == UiCalibrationAmplitude.EnumConfiguration.CALIBRATION_AMPLITUDE_1STEP
								? uiCalibrationAmplitude.getUiPanelAscan1Step()
								: uiCalibrationAmplitude.getUiPanelEchoDyn();
					} else if (scanType == EnumScanType.S_SCAN 
							|| scanType == EnumScanType.FTP_SCAN 
							|| scanType == EnumScanType.E_SCAN) {
						// For S-, FTP- and E-scans the configuration chooses between the one-step
						// and two-step S-scan panels.
						return configuration == UiCalibrationAmplitude.EnumConfiguration.CALIBRATION_AMPLITUDE_1STEP
								? uiCalibrationAmplitude.getUiPanelSscan1Step()
								: uiCalibrationAmplitude.getUiPanelSscan2Step();
					} 
				}
				break;
			case Calibration_BeamBalancing:
				if (scanType != null) {
					if (scanType == EnumScanType.A_SCAN) {
						return getFrameImpact().getUiCalibration().getUiBeamBalancing().getAScanLayerPane();
					} else if (scanType == EnumScanType.S_SCAN || scanType == EnumScanType.E_SCAN) {
						return getFrameImpact().getUiCalibration().getUiBeamBalancing().getBScanLayerPane();
					}
				}
				break;
			case Calibration_AmplitudeManual:
				if (scanType != null) {
					if (scanType == EnumScanType.A_SCAN) {
						return getFrameImpact().getUiCalibration().getUiCalibAmpHome().getUiCalibrationAmplitudeManual().getAScanLayerPane();
					} else if (scanType == EnumScanType.S_SCAN || scanType == EnumScanType.FTP_SCAN
							|| scanType == EnumScanType.E_SCAN) {
						return getFrameImpact().getUiCalibration().getUiCalibAmpHome().getUiCalibrationAmplitudeManual().getBScanLayerPane();
					}
				}
				break;
			case PrepVerif_ZeroCalibration:
				return getFrameImpact().getUiEquipment().getUiZeroCalibration().getAscan();
				
			case Calibration_AmplitudeMono:
				return getFrameImpact().getUiCalibration().getUiCalibrationAmplitudeMono().getAScanLayerPane();
			case Calibration_TofdConv:
				if (scanType != null) {
					if (scanType == EnumScanType.A_SCAN) {
						return getFrameImpact().getUiCalibration().getUiCalibrationTofdConv().getPanelAscan();
					} else if (scanType == EnumScanType.B_SCAN_MECA) {
						return getFrameImpact().getUiCalibration().getUiCalibrationTofdConv().getPanelBscan();
					} else {
						// In TOFD conventional calibration, any scan type other than A-scan or
						// mechanical B-scan returns null immediately.
						return null;
					}
				}	
				break;
			case Calibration_GridVerification:		
				if (scanType != null) {
					if (scanType == EnumScanType.ECHO_V) {
						return getFrameImpact().getUiCalibration().getUiGridVerification().getEchodynLayerPane();
					} else if (scanType == EnumScanType.FTP_SCAN) {
						return getFrameImpact().getUiCalibration().getUiGridVerification().getTScanLayerPane();
					}
				}
				break;
			case Calibration_Bart_PA:
				if (viewSelected != null) {
					if (viewSelected.getViewEssentials() != null) {
						UiTestPA uiTestPA = getFrameImpact().getUiCalibration().getUiCalibrationBart().getUiTestPA();
						// BART panes are matched by identity of their scan view with the selected
						// view.
						if (viewSelected == uiTestPA.getTopRightScanPane().getScanView()) {
							return uiTestPA.getTopRightScanPane();
						} else if (viewSelected == uiTestPA.getBottomRightScanPane().getScanView()) {
							return uiTestPA.getBottomRightScanPane();
						}
					}
				}
				break;
			case Calibration_Bart_Conv:
				if (viewSelected != null) {
					if (viewSelected.getViewEssentials() != null) {
						UiTestConv uiTestConv = getFrameImpact().getUiCalibration().getUiCalibrationBart()
								.getUiTestConv();
						if (viewSelected == uiTestConv.getNorthWestScanPane().getScanView()) {
							return uiTestConv.getNorthWestScanPane();
						} else if (viewSelected == uiTestConv.getNorthEastScanPane().getScanView()) {
							return uiTestConv.getNorthEastScanPane();
						} else if (viewSelected == uiTestConv.getSouthWestScanPane().getScanView()) {
							return uiTestConv.getSouthWestScanPane();
						} else if (viewSelected == uiTestConv.getSouthEastScanPane().getScanView()) {
							return uiTestConv.getSouthEastScanPane();
						}
					}
				}
				break;
			case Calibration_Bart_ExRy:
				if (viewSelected != null) {
					if (viewSelected.getViewEssentials() != null) {
						UiTestExRy uiTestExRy = getFrameImpact().getUiCalibration().getUiCalibrationBart()
								.getUiTestExRy();
						if (viewSelected == uiTestExRy.getTopRightScanPane().getScanView()) {
							return uiTestExRy.getTopRightScanPane();
						}
					}
				}
				break;
			case BartServer:
				if (viewSelected != null) {
					if (viewSelected.getViewEssentials() != null) {
						UiBartServer uiBartServer = getFrameImpact().getUiImpact().getUiBartServer();
						// In BART-server mode the selected card limits which panes are compared;
						// an empty or unmatched card yields null.
						switch (uiBartServer.getCardPanel().getSelectedItem()) {
						case TEST_CONV:
							UiBartTestConv uiBartTestConv = uiBartServer.getUiBartTestConv();
							if (viewSelected == uiBartTestConv.getNorthWestScanPane().getScanView()) {
								return uiBartTestConv.getNorthWestScanPane();
							} else if (viewSelected == uiBartTestConv.getNorthEastScanPane().getScanView()) {
								return uiBartTestConv.getNorthEastScanPane();
							} else if (viewSelected == uiBartTestConv.getSouthWestScanPane().getScanView()) {
								return uiBartTestConv.getSouthWestScanPane();
							} else if (viewSelected == uiBartTestConv.getSouthEastScanPane().getScanView()) {
								return uiBartTestConv.getSouthEastScanPane();
							}
							break;
						case TEST_PA1CH:
							UiBartTestPAOneChannel uiBartTestPA1C = uiBartServer.getUiBartTestPAOneChannel();
							if (viewSelected == uiBartTestPA1C.getScanPane().getScanView()) {
								return uiBartTestPA1C.getScanPane();
							}
							break;
						case TEST_PA:
							UiBartTestPA uiBartTestPA = uiBartServer.getUiBartTestPA();
							if (viewSelected == uiBartTestPA.getTopRightScanPane().getScanView()) {
								return uiBartTestPA.getTopRightScanPane();
							} else if (viewSelected == uiBartTestPA.getBottomRightScanPane().getScanView()) {
								return uiBartTestPA.getBottomRightScanPane();
							}
							break;
						default:
							break;
						}
					}
				}
				break;
			default:
				// Modes not listed stop with an exception, so a new mode needs a case here before
				// the bar can be used in it.
				throw new UnsupportedOperationException();
			}
		}
		// Reached when a listed mode finds no matching pane; service lookups on the result then
		// fail.
		return null;
	}
	
	// Type de scan de la vue sélectionnée
	private EnumScanType getAssistantPrScanTypeSelected() {
		// Null when no view is selected or the view has no essentials.
		IView viewSelected = getDefaultContextSelectedViewNode().getValue();
		if (viewSelected != null) {
			if (viewSelected.getViewEssentials() != null) {
				return viewSelected.getViewEssentials().getScanType();
			}
		}
		return null;
	}
	
	private INode<IView> getDefaultContextSelectedViewNode() {
		return DefaultContext.getGlobalContext().getSelectedViewNode();
	}
	
	private INode<Boolean> getDefaultContextIs3DAllPASelectedNode() {
		return DefaultContext.getGlobalContext().get3DAllPASelectedNode();
	}
	
	private EnumScanType getSelectedViewScanType() {
		// Reads the scan type through the view type, unlike getAssistantPrScanTypeSelected which
		// reads it from the essentials directly; null when no view or no essentials.
		if (getDefaultContextSelectedViewNode().getValue() != null 
				&& getDefaultContextSelectedViewNode().getValue().getViewEssentials() != null) {
			return getDefaultContextSelectedViewNode().getValue().
					getViewEssentials().getViewType().getScanType();
		}
		return null;
	}
	
	private INode<ModelMode> getModelModeNode() {
		return DefaultContext.getGlobalContext().getModelModeNode();
	}
	
	/**
	 * Gestion de l'id de view selectionnee
	 * 
	 * @return id
	 */
	private String getIdViewSelected() {
		// Delegates to the presenter owning the selected view to turn it into the id placed before
		// "$" in commands.
		ModelMode modelMode = getModelModeNode().getValue();
		IView viewSelected = getDefaultContextSelectedViewNode().getValue();
		String idView = ""; // Pour get l'id de la view
		switch (modelMode) {
		case Calibration_PorteMono:
			UiGateMonoPr uiGateMonoPr = (UiGateMonoPr) getFrameImpact().getUiCalibration()
					.getUiGateMono().getPresenter();
			return uiGateMonoPr.getIdFromView(viewSelected);
		case Acquisition_Enregistrement:			
			UiAcquisitionDepartPr uiAcquisitionDepartPr = (UiAcquisitionDepartPr) getFrameImpact()
					.getUiAcquisitionDepart().getPresenter();
			idView = uiAcquisitionDepartPr.getIdFromView(viewSelected);		
			break;
		case Relecture:
			UiRelecturePr uiRelecturePr = (UiRelecturePr) getFrameImpact().getUiAnalysis()
					.getUiRelecture().getPresenter();
			idView = uiRelecturePr.getIdFromView(viewSelected);
			break;
		case PrepVerif_VerificationCaleVitesse:
			// Ascan			
			idView = "AScan";
			break;
		case PrepVerif_Equilibrage:
			return ((UiEquilibragePr) getApplication().getFrame()
					.getUiEquipment().getUiEquilibrage().getPresenter()).getIdFromView(viewSelected);
					
		case PrepVerif_VerificationSabotVitesse:
			return ((UiVerifSpeedPr) getApplication().getFrame()
					.getUiEquipment().getUiVerifSpeed().getPresenter()).getIdFromView(viewSelected);
					
		case PrepVerif_VerificationSabotAngleHauteur:
			return ((UiVerifAngleHeightPr) getApplication().getFrame()
					.getUiEquipment().getUiVerifAngleHeight().getPresenter()).getIdFromView(viewSelected);
			
		case Calibration_Porte:
			return ((UiGateMultiPr) getApplication().getFrame()
					.getUiCalibration().getUiGateMulti().getPresenter()).getIdFromView(viewSelected);
			
		case Calibration_AmplitudeMultiTCG:
			return ((UiCalibrationAmplitudePr) getFrameImpact().getUiCalibration().getUiCalibAmpHome().getUiCalibrationAmplitude().getPresenter()).getIdFromView(viewSelected);
		case Calibration_BeamBalancing:
			return ((UiBeamBalancingPr) getFrameImpact().getUiCalibration().getUiBeamBalancing().getPresenter()).getIdFromView(viewSelected);
			
		case Calibration_AmplitudeManual:
			return ((UiCalibrationAmplitudeManualPr) getFrameImpact().getUiCalibration().getUiCalibAmpHome().getUiCalibrationAmplitudeManual().getPresenter()).getIdFromView(viewSelected);
			
		case PrepVerif_ZeroCalibration:
			return ((UiZeroCalibrationPr) getFrameImpact().getUiEquipment().getUiZeroCalibration().getPresenter()).getIdFromView(viewSelected);
			
		case Calibration_AmplitudeMono:
			UiCalibrationAmplitudeMonoPr aMonoPr = (UiCalibrationAmplitudeMonoPr) getFrameImpact().getUiCalibration().getUiCalibrationAmplitudeMono().getPresenter();
			return aMonoPr.getIdFromView(viewSelected);
		case Calibration_TofdConv:
			UiCalibrationTofdConvPr tofdConvPr = (UiCalibrationTofdConvPr) getFrameImpact().getUiCalibration().getUiCalibrationTofdConv().getPresenter();
			return tofdConvPr.getIdFromView(viewSelected);
		case Calibration_GridVerification:
			UiGridVerificationPr gridVerificationPr = (UiGridVerificationPr) getFrameImpact().getUiCalibration().getUiGridVerification().getPresenter();
			return gridVerificationPr.getIdFromView(viewSelected);
		
		case Calibration_Bart_PA:
			UiTestPAPr uiTestPAPr =  (UiTestPAPr) getFrameImpact()
			.getUiCalibration().getUiCalibrationBart().getUiTestPA().getPresenter();
			return uiTestPAPr.getIdFromView(viewSelected);
		case Calibration_Bart_Conv:
			UiTestConvPr uiTestConvPr =  (UiTestConvPr) getFrameImpact()
			.getUiCalibration().getUiCalibrationBart().getUiTestConv().getPresenter();
			return uiTestConvPr.getIdFromView(viewSelected);
		
		case Calibration_Bart_ExRy:
			UiTestExRyPr uiTestExRyPr =  (UiTestExRyPr) getFrameImpact()
			.getUiCalibration().getUiCalibrationBart().getUiTestExRy().getPresenter();
			return uiTestExRyPr.getIdFromView(viewSelected);
		case BartServer:
			// The presenter of the selected BART card is asked for the id.
			ACVScanSlavePresenter<?> presenter = getUiBartServerScanPr();
			if (presenter != null) {
				return presenter.getIdFromView(viewSelected);
			}			
			
		default:
			// Modes without an id rule stop with an exception.
			throw new UnsupportedOperationException();
		}
		return idView;
	}
	
	private ACVScanSlavePresenter<?> getUiBartServerScanPr() {
		UiBartServer uiBartServer = getFrameImpact().getUiImpact().getUiBartServer();
		// TEST_EMPTY also has a presenter here, unlike the pane lookup; a card outside the four
		// cases gives null.
		switch (uiBartServer.getCardPanel().getSelectedItem()) {
		case TEST_CONV:
			return (ACVScanSlavePresenter<?>) uiBartServer.getUiBartTestConv().getPresenter();
		case TEST_PA1CH:
			return (ACVScanSlavePresenter<?>) uiBartServer.getUiBartTestPAOneChannel().getPresenter();
		case TEST_PA:
			return (ACVScanSlavePresenter<?>) uiBartServer.getUiBartTestPA().getPresenter();
		case TEST_EMPTY:
			return (ACVScanSlavePresenter<?>) uiBartServer.getUiBartTestEmpty().getPresenter();
		}
		return null;
	}
	
	private UiBartServerPr getUiBartServerPr() {
		// Supplies the BART-server cursor count and amplitude unit nodes used by the switched
		// nodes.
		return (UiBartServerPr) getApplication().getFrame()
				.getUiImpact().getUiBartServer().getPresenter();
	}
	
	/**
	 * Publie la demande de service pour la vue sélectionnée, sous la forme idView$type
	 */
	private void executeServiceCommandGUI(String type) {
		// Resolves the id first, so an unsupported mode throws before anything is logged or
		// published.
		String idView = getIdViewSelected();
		// Command payload is "idView$type"; e.g. in velocity verification, zoom out sends "AScan$"
		// followed by ZoomOut's string.
		String infoLog = idView + "$" + type;
		Logger.getLogger(null).info("COMMAND " + "ScanService_Button" + " "
				+ infoLog.getClass().getName() + " " + infoLog + " TIME " + System.currentTimeMillis());

		// Subscribers of "ScanService_Button" run the service; requests that do not reach here are
		// completed explicitly by the handlers above.
		EventBus.publish("ScanService_Button", infoLog);
	}
}
