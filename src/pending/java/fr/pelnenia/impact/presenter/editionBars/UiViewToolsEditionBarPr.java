/*
 * Presents the edition bar of view tools (full screen, rotation and mirroring, isometry, zoom,
 * cursor count, palette, amplitude unit, A-scan signal form, and a multi-function button) for
 * whichever scan view is selected in the global context. Lazily built nodes derive enable flags
 * and the scan services available on the selected view's layered pane. Invalidation triggers and
 * synchros created in install() push those values onto the bar's buttons. Button presses arrive as
 * EventBus topics, and most handlers turn them into one "ScanService_Button" message built from
 * the selected view's id and a service type. The nested ViewToolsCtx singleton holds the global
 * A-scan signal form node, which is shared across presenters and switched by model mode.
 */
package fr.pelnenia.impact.presenter.editionBars;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.ViewToolsContext;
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
import fr.pelnenia.impact.gui.calibration.calibamp.UiCalibrationAmplitude;
import fr.pelnenia.impact.gui.editionBars.UiViewToolsEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiViewToolsEditionBar.EnumServiceTransformationActionMode;
import fr.pelnenia.impact.gui.tools.MessagePopupYesNo;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.view2d.CaptureZoomInService;
import fr.pelnenia.impact.imagerie.vue.view2d.CaptureZoomInService.ServiceStatus;
import fr.pelnenia.impact.imagerie.vue.view2d.CaptureZoomInServiceManager;
import fr.pelnenia.impact.presenter.calibration.calibamp.UiCalibrationAmplitudePr;
import fr.pelnenia.impact.presenter.calibration.calibamp.avg.UiAvgPr;
import fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.UiBeamBalancingPr;
import fr.pelnenia.impact.presenter.calibration.calibamp.manual.UiCalibrationAmplitudeManualPr;
import fr.pelnenia.impact.presenter.calibration.calibamp.mono.UiCalibrationAmplitudeMonoPr;
import fr.pelnenia.impact.presenter.calibration.calibbal.ftp.gridVerification.UiGridVerificationPr;
import fr.pelnenia.impact.presenter.calibration.calibtofd.UiCalibrationTofdConvPr;
import fr.pelnenia.impact.presenter.calibration.portes.UiPortesMonoPr;
import fr.pelnenia.impact.presenter.calibration.portes.UiPortesPr;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewUtilities;
import fr.pelnenia.impact.presenter.controle.relecture.UiRelecturePr;
import fr.pelnenia.impact.presenter.controle.tools.ScanEssentials;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.presenter.prepverif.sabot.UiVerifAngleHeightPr;
import fr.pelnenia.impact.presenter.prepverif.sabot.UiVerifSpeedPr;
import fr.pelnenia.impact.presenter.prepverif.sabot.UiZeroCalibrationPr;
import fr.pelnenia.impact.presenter.prepverif.sonde.UiEquilibragePr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.APresenterEx.GuiConstraintType;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.scanServices.AScanRotateScanService;
import fr.pelnenia.impact.scanServices.ATransformScanService;
import fr.pelnenia.impact.scanServices.AmpUnitScanService;
import fr.pelnenia.impact.scanServices.DataTypeScanService;
import fr.pelnenia.impact.scanServices.IsometryScanService;
import fr.pelnenia.impact.scanServices.PersistenceActivationScanService;
import fr.pelnenia.impact.scanServices.ReflectionDisplayScanService;
import fr.pelnenia.impact.scanServices.RotateScanService;
import fr.pelnenia.impact.scanServices.Scan2DPaletteService;
import fr.pelnenia.impact.scanServices.ScanButtonService;
import fr.pelnenia.impact.scanServices.ScanService.EnumServiceType;
import fr.pelnenia.impact.scanServices.TimeScaleTofdScanService;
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
import fr.m2m.capture.license.LICFeature;
import fr.m2m.resources.LocalizedString;

import java.beans.PropertyChangeEvent;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter bound to UiViewToolsEditionBar with a ViewToolsContext. Every node field below is null
 * until its getter first builds it, and each getter then returns that same instance.
 */
public class UiViewToolsEditionBarPr extends
		AEditionBarPr<UiViewToolsEditionBar, ViewToolsContext> {

	/**
	 * The transformation currently chosen in the rotation selector. The other transformation
	 * entries in the selector's list model are built around this value.
	 */
	private INode<EnumServiceTransformationActionMode> serviceTransformationActionSelectedNode = null;
	/**
	 * Listener on the selection node that fires the rotation command, but only while the
	 * executable flag is set.
	 */
	private PresenterPropertyChangeListener serviceRotationActionSelectedPCL = null;
	private IRONode<Boolean> servicesAvailableNode;
	private IRONode<Boolean> serviceIsFullScreenNode;
	/**
	 * Set to true only when the user picks an entry in the selector (reverse synchro). Set back to
	 * false before every programmatic change of the selection, so those changes never publish a
	 * command.
	 */
	private INode<Boolean> serviceTransformationExecutableNode;
	private IRONode<Boolean> serviceRotationUpArrowButtonEnableNode;
	private IRONode<IsometryScanService> isometryScanServiceNode;
	private IRONode<ATransformScanService> rotateScanServiceNode;
	private INode<Boolean> isTofdNode;
	/**
	 * Visible cursor count, taken from the TOFD counter or the regular counter depending on the
	 * TOFD flag.
	 */
	private INode<Integer> visibleCursorCountNode;
	private IRONode<Boolean> ServicePaletteEnableNode;
	private IRONode<AmpUnitScanService> ampUnitScanServiceNode;
	private IRONode<Boolean> serviceAmpUnitEnableNode;
	private INode<EnumUnit> ServiceAmpUnitSelectedNode;
	/**
	 * Enable flag for the A-scan signal form button. It combines rafale kind, services
	 * availability, licence and model mode.
	 */
	private IRONode<Boolean> aScanSignlaFormEnabledNode;

	/**
	 * One yes/no popup reused for all three confirmation messages of the signal form change. Its
	 * message is overwritten before each display.
	 */
	private MessagePopupYesNo cancelGridVerifAndTCGYesNoPopup;

	public UiViewToolsEditionBarPr(UiViewToolsEditionBar view) {
		super(view);
	}

	/**
	 * True when a selected view exists, is not 3D and has a scan type, and the global "3D all PA"
	 * flag is off. It also depends on the current rafale index, so switching rafale re-evaluates
	 * it.
	 */
	private IRONode<Boolean> getServicesAvailableNode() {
		if (servicesAvailableNode == null) {
			servicesAvailableNode = new AComputeNode<Boolean>(Boolean.class,
					this) {
				{
					addDependency(getDefaultContextSelectedViewNode());
					addDependency(getDefaultContextIs3DAllPASelectedNode());
					addDependency(DefaultContext.getGlobalContext()
							.getCurrentRafaleIndexProperty());
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					// Example: selected view is a C-scan and the 3D-all-PA flag is false, so the
					// expression inside the negation is false and the result is true. If the
					// 3D-all-PA flag is true, the result is false whatever the scan type.
					return !(getSelectedViewScanType() == EnumScanType.VIEW_3_D
							|| getSelectedViewScanType() == null || getDefaultContextIs3DAllPASelectedNode()
							.getValue());
				}
			};
		}
		return servicesAvailableNode;
	}
	
	/**
	 * Reads the frame's full-screen state, but the only dependency is the selected view node.
	 * Toggling full screen without changing the selected view does not invalidate this node by
	 * itself.
	 */
	private IRONode<Boolean> getServiceIsFullScreenNode() {
		if (serviceIsFullScreenNode == null) {
			serviceIsFullScreenNode = new AComputeNode<Boolean>(Boolean.class,
					this, getDefaultContextSelectedViewNode() ) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					return GekkoUtil.getFrame().isFullScreen();
				}
			};
		}
		return serviceIsFullScreenNode;
	}

	/**
	 * Created by the node factory as an external node with ROTATION as its starting value, before
	 * any view has been inspected.
	 */
	private INode<EnumServiceTransformationActionMode> getServiceTransformationActionSelectedNode() {
		if (serviceTransformationActionSelectedNode == null)
			serviceTransformationActionSelectedNode = NodeFactory.getInstance()
					.createExternalNode(
							EnumServiceTransformationActionMode.ROTATION);

		return serviceTransformationActionSelectedNode;
	}
	
	/**
	 * Starts false, so no command fires before the user has interacted with the selector.
	 */
	private INode<Boolean> getServiceTransformationExecutableNode() {
		if (serviceTransformationExecutableNode == null) {
			serviceTransformationExecutableNode = NodeFactory.getInstance().createExternalNode(false);
		}
		return serviceTransformationExecutableNode;
	}

	private PresenterPropertyChangeListener getServiceTransformationActionSelectedPCL() {
		if (serviceRotationActionSelectedPCL == null) {
			serviceRotationActionSelectedPCL = new PresenterPropertyChangeListener(
					this) {
				@Override
				protected void propertyChangeRoutine(PropertyChangeEvent evt) {
					// Guard that tells a user selection apart from the programmatic resets done
					// elsewhere, which always clear the flag first.
					if ((Boolean) getServiceTransformationExecutableNode().getValue()){
						EventBus.publish("Analysis_ViewToolsEdition_Rotation",
								null);
						}
				}
			};
		}
		return serviceRotationActionSelectedPCL;
	}

	/**
	 * False for A-scan, FFT and both echodynamic views. The install() synchro also uses this value
	 * to choose the arrow or string icon of the button.
	 */
	private IRONode<Boolean> getServiceRotationUpArrowButtonEnableNode() {
		if (serviceRotationUpArrowButtonEnableNode == null) {
			serviceRotationUpArrowButtonEnableNode = new AComputeNode<Boolean>(
					Boolean.class, this, getDefaultContextSelectedViewNode()) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					return getSelectedViewScanType()!=EnumScanType.A_SCAN &&
							getSelectedViewScanType()!=EnumScanType.FFT_SCAN &&
							getSelectedViewScanType()!=EnumScanType.ECHO_H &&
							getSelectedViewScanType()!=EnumScanType.ECHO_V;
				}
			};
		}

		return serviceRotationUpArrowButtonEnableNode;
	}

	/**
	 * Builds a fresh list of transformations offered for the selected view and adjusts the
	 * selection node to match. Callers install the returned model on the selector each time the
	 * view, the services or the rafale change.
	 */
	private ListModel<EnumServiceTransformationActionMode> getServiceTransformationListModelAvailable() {

		DefaultListModel<EnumServiceTransformationActionMode> model = new DefaultListModel<EnumServiceTransformationActionMode>();

		// Rotation is offered only when a rotate service exists on the pane and the view is not an
		// S, E, FTP or B scan. Example: an A-scan with an A-scan rotate service gets ROTATION but
		// none of the mirrors.
		if (getRotateScanServiceNode().getValue() != null && 
			    getSelectedViewScanType()!=EnumScanType.S_SCAN && 
			    getSelectedViewScanType()!=EnumScanType.E_SCAN &&
			    getSelectedViewScanType()!=EnumScanType.FTP_SCAN &&
			    getSelectedViewScanType()!=EnumScanType.B_SCAN
			    )  
		{
			model.addElement(EnumServiceTransformationActionMode.ROTATION);
		}
		// Mirrors follow the inverse rule: every view type except A-scan, FFT and the two
		// echodynamic views gets both the horizontal and vertical mirror.
		if(getSelectedViewScanType()!=EnumScanType.A_SCAN && 
			    getSelectedViewScanType()!=EnumScanType.FFT_SCAN &&
			    getSelectedViewScanType()!=EnumScanType.ECHO_H &&
			    getSelectedViewScanType()!=EnumScanType.ECHO_V
			    )  {
				model.addElement(EnumServiceTransformationActionMode.REVERSEHORIZONTAL);
				model.addElement(EnumServiceTransformationActionMode.REVERSEVERTICAL);
			}
		// Isometry appears as a toggle: when the service reports isometry on, NOTISO is offered,
		// otherwise ISO. When either the service or its isometry value is null, neither entry is
		// added.
		if (getIsometryScanServiceNode().getValue() != null && ((IsometryScanService) getIsometryScanServiceNode().getValue()).getIsometryNode().getValue() != null) {
			if ((Boolean) ((IsometryScanService) getIsometryScanServiceNode().getValue()).getIsometryNode().getValue()) {
				model.addElement(EnumServiceTransformationActionMode.NOTISO);
			} else {
				model.addElement(EnumServiceTransformationActionMode.ISO);
			}
		}
		// rejects the initial selection if it's not among choices
		if (model.size() != 0) {
			final EnumServiceTransformationActionMode selectedAction = getServiceTransformationActionSelectedNode()
					.getValue();

			// if ISO or NOTISO
			if (selectedAction == EnumServiceTransformationActionMode.ISO
					|| selectedAction == EnumServiceTransformationActionMode.NOTISO) {
				// The ISO and NOTISO modes are interchangeable here. Whichever of the two the list
				// holds becomes the selection and is removed from the list, so the selector shows
				// the other actions as choices.
				if (model
						.contains(EnumServiceTransformationActionMode.ISO)) {
					// Clearing the flag before setting the selection keeps the listener from
					// publishing a rotation for this automatic change.
					getServiceTransformationExecutableNode().setValue(false);
					getServiceTransformationActionSelectedNode()
							.setValue(
									EnumServiceTransformationActionMode.ISO);
					model.removeElement(EnumServiceTransformationActionMode.ISO);

				}

				else if (model.contains(EnumServiceTransformationActionMode.NOTISO)) {
					getServiceTransformationExecutableNode().setValue(false);
					getServiceTransformationActionSelectedNode()
							.setValue(
									EnumServiceTransformationActionMode.NOTISO);
					model.removeElement(EnumServiceTransformationActionMode.NOTISO);

				}
				else {
					// With ISO or NOTISO selected but no isometry entry offered, the selection
					// falls back to the first entry, which stays in the list.
					getServiceTransformationExecutableNode().setValue(false);
					getServiceTransformationActionSelectedNode().setValue(model.get(0));
				}
			}
			// if Rotate, mirror, ...
			else {
			// Example: selected REVERSEVERTICAL on an A-scan whose list is [ROTATION]. The
			// selection becomes ROTATION and the list keeps it. When the selection is already in
			// the list, it is removed from it instead.
			if (!model.contains(getServiceTransformationActionSelectedNode().getValue())) {
				getServiceTransformationExecutableNode().setValue(false);
				getServiceTransformationActionSelectedNode().setValue(model.get(0));
			} 
			else{
				model.removeElement(getServiceTransformationActionSelectedNode().getValue());
			}
			}

		}

		return model;
	}

	/**
	 * Isometry service of the selected pane, or null for 3D views, views without a scan type, or
	 * panes that lack the service.
	 */
	private IRONode<IsometryScanService> getIsometryScanServiceNode() {
		if (isometryScanServiceNode == null) {
			isometryScanServiceNode = new AComputeNode<IsometryScanService>(IsometryScanService.class,
																						this) {
				{
					addDependency(getDefaultContextSelectedViewNode());
					addActivityUpdate(this);
				}

				@Override
				protected IsometryScanService computePropertyValue() {
					if (getSelectedViewScanType() == EnumScanType.VIEW_3_D
							|| getSelectedViewScanType() == null) {
						return null;
					} else {

						// The pane lookup depends on full-screen state and model mode (see
						// getScanLayeredPaneSelected), not only on the selected view.
						return (IsometryScanService) getScanLayeredPaneSelected()
								.findService(IsometryScanService.class);

					}
				}
			};
		}

		return isometryScanServiceNode;
	}

	/**
	 * Rotate service for the selected pane. The service class looked up depends on the scan type.
	 */
	private IRONode<ATransformScanService> getRotateScanServiceNode() {

		if (rotateScanServiceNode == null) {
			rotateScanServiceNode = new AComputeNode<ATransformScanService>(ATransformScanService.class,
						this) {
					{
						addDependency(getDefaultContextSelectedViewNode());
						addActivityUpdate(this);
					}
					@Override
					protected ATransformScanService computePropertyValue() {
						if (getSelectedViewScanType() == EnumScanType.VIEW_3_D
								|| getSelectedViewScanType() == null) {
							return null;
						} else {
							// A-scan, FFT and echodynamic views use the A-scan variant of the
							// rotate service, and every other 2D type uses the general one. Both
							// are returned as ATransformScanService.
							if (getSelectedViewScanType()==EnumScanType.A_SCAN || 
									getSelectedViewScanType()==EnumScanType.FFT_SCAN||
									getSelectedViewScanType()==EnumScanType.ECHO_H||
									getSelectedViewScanType()==EnumScanType.ECHO_V) 	{
								return (AScanRotateScanService) getScanLayeredPaneSelected().findService(AScanRotateScanService.class);
							}
								return (RotateScanService) getScanLayeredPaneSelected().findService(RotateScanService.class);
															
							}					
					}
				};
			}

			return rotateScanServiceNode;
		}

	/**
	 * TOFD flag of the current rafale. The only dependency registered is the selected view, so it
	 * is re-evaluated when the view changes.
	 */
	private INode<Boolean> getIsTofdNode() {
		if (isTofdNode == null) {
			isTofdNode = new AComputeNode<Boolean>(Boolean.class,
						this) {
										{
											addDependency(getDefaultContextSelectedViewNode());
											addActivityUpdate(this);
										}

										@Override
										protected Boolean computePropertyValue() {

												return ImpactTools
														.isTOFDMode(getCurrentRafaleNode().getValue());


										}
								};

					}

					return isTofdNode;
		}

	private INode<Integer> getVisibleCursorCountNode() {
		if (visibleCursorCountNode == null) {
			// Switched on the TOFD flag: true takes the cursor manager's TOFD counter and false
			// takes the regular counter.
			SwitchedNode<Boolean, Integer> result = new SwitchedNode<Boolean, Integer>(Integer.class, getIsTofdNode(), this);
			result.addRefNode(true, getCursorNodeManager().getVisibleCursorCountTOFDNode());
			result.addRefNode(false, getCursorNodeManager().getVisibleCursorCountNode());
			visibleCursorCountNode = result;
		}
		return visibleCursorCountNode;
	}
	
	/**
	 * Updates the cursor-count button icon to match the visible cursor count and leaves it
	 * unchanged while the count is null.
	 */
	private void updateServiceCursorCountButton() {
		if (getVisibleCursorCountNode().getValue() != null) {
			final int cursorCount = getVisibleCursorCountNode().getValue();
			final String serviceIconName;
			
			// Only counts 0 to 3 have icons. Any other count throws UnsupportedOperationException,
			// so a counter outside that range breaks every refresh of this button.
			switch (cursorCount) {
				case 0:
					serviceIconName = "ServiceCursorsDRM-None.png";
					break;
				
				case 1:
					serviceIconName = "ServiceCursorsDRM-D.png";
					break;
	
				case 2:
					serviceIconName = "ServiceCursorsDRM-DR.png";
					break;
	
				case 3:
					serviceIconName = "ServiceCursorsDRM-DRM.png";
					break;
				
				default:
					throw new UnsupportedOperationException();
			}
				
			// The same icon is set for the selected and unselected states, so the icon shows the
			// count and not a toggle state.
			getComponent().getServiceCursorCountButton().setIconNameSelected(serviceIconName);
			getComponent().getServiceCursorCountButton().setIconNameUnselected(serviceIconName);
		}
	}
	
	/**
	 * Enabled only when a 2D view is selected and its pane carries a palette service.
	 */
	private IRONode<Boolean> getServicePaletteEnableNode() {

		if (ServicePaletteEnableNode == null) {
			ServicePaletteEnableNode = new AComputeNode<Boolean>(Boolean.class,
					this) {
				{
					addDependency(getDefaultContextSelectedViewNode());
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					if (getSelectedViewScanType() == EnumScanType.VIEW_3_D
							|| getSelectedViewScanType() == null) {
						return false;
					} else {
						Scan2DPaletteService service = (Scan2DPaletteService) getScanLayeredPaneSelected()
								.findService(Scan2DPaletteService.class);
						return service != null;
					}
				}
			};
		}
		return ServicePaletteEnableNode;
	}

	/**
	 * Amplitude-unit service of the selected pane. It is null for 3D views, views without a type,
	 * or panes without the service.
	 */
	private IRONode<AmpUnitScanService> getAmpUnitScanServiceNode() {
		if (ampUnitScanServiceNode == null) {
			ampUnitScanServiceNode = new AComputeNode<AmpUnitScanService>(AmpUnitScanService.class,
																						this) {
				{
					addDependency(getDefaultContextSelectedViewNode());
					addActivityUpdate(this);
				}

				@Override
				protected AmpUnitScanService computePropertyValue() {
					if (getSelectedViewScanType() == EnumScanType.VIEW_3_D
							|| getSelectedViewScanType() == null) {
						return null;
					} else {

						return (AmpUnitScanService) getScanLayeredPaneSelected()
								.findService(AmpUnitScanService.class);

					}
				}
			};
		}

		return ampUnitScanServiceNode;
	}

	/**
	 * Depends on both the selected view and the service node, and is true exactly when that
	 * service exists.
	 */
	private IRONode<Boolean> getServiceAmpUnitEnableNode() {
		if (serviceAmpUnitEnableNode == null) {
			serviceAmpUnitEnableNode = new AComputeNode<Boolean>(Boolean.class,
					this) {
				{
					addDependency(getDefaultContextSelectedViewNode());
					addDependency(getAmpUnitScanServiceNode());
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					return getAmpUnitScanServiceNode().getValue() != null;
				}
			};
		}

		return serviceAmpUnitEnableNode;
	}

	/**
	 * Caches the current rafale's amplitude-unit node from the global context on first call. Later
	 * calls return that cached instance.
	 */
	private INode<EnumUnit> getServiceAmpUnitSelectedNode() {

		if (ServiceAmpUnitSelectedNode == null) {
			ServiceAmpUnitSelectedNode = DefaultContext.getGlobalContext()
					.getCurrentRafaleAmpUnitNode();
		}
		return ServiceAmpUnitSelectedNode;
	}

	/**
	 * Updates the signal form button with one icon per form (RF wave, rectified, envelope), used
	 * for both button states. An unknown form throws.
	 */
	private void updateAScanSignalFormButton() {
		final EnumSignalForm signalForm = ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode()
		.getValue();
		String serviceSelectedIconName = null;
		String serviceUnselectedIconName = null;
			
		switch (signalForm) {
			case WAVE:
				serviceSelectedIconName = "ServiceAScanDisplayRF.png";
				serviceUnselectedIconName = "ServiceAScanDisplayRF.png";
				break;
			
			case RECTIFIED:
				serviceSelectedIconName = "ServiceAScanDisplayRectified.png";
				serviceUnselectedIconName = "ServiceAScanDisplayRectified.png";
				break;
	
			case ENVELOPE:
				serviceSelectedIconName = "ServiceAScanDisplayEnveloppe.png";
				serviceUnselectedIconName = "ServiceAScanDisplayEnveloppe.png";
				break;
			
			default:
				throw new UnsupportedOperationException();
		}
			
		getComponent().getServiceAScanSignalFormButton().
		setIconNameSelected(serviceSelectedIconName);
		getComponent().getServiceAScanSignalFormButton().
		setIconNameUnselected(serviceUnselectedIconName);
			
	}
		
	private IRONode<Boolean> getAScanSignalFormEnabledNode() {
		if (aScanSignlaFormEnabledNode == null) {
			// Built without a presenter owner, unlike the other compute nodes of this presenter.
			// It registers every input read in computePropertyValue, including the licence
			// feature.
			aScanSignlaFormEnabledNode = new AComputeNode<Boolean>(
					Boolean.class) {
				{
					addDependency(getModelModeNode());
					addDependency(getCurrentRafaleNode());
					addDependency(getServicesAvailableNode()); 
					addDependency(ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode());
					addDependency(getDefaultContextSelectedViewNode());
					addDependency(getDefaultContextIs3DAllPASelectedNode());
					addDependency(getLicenseFeatureNode(LICFeature.LICF_View_Service_SignalForm));
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {

					// The early exits are checked in order: a TOFD rafale, then a PCI rafale, then
					// unavailable services, each forcing false before the licence is consulted.
					if (getCurrentRafaleNode().getIsTofdNode().getValue())
						return false;
					
					
					if (ImpactTools.isPCI(getCurrentRafaleNode().getValue()))
						return false;
					
					if (!getServicesAvailableNode().getValue())
						return false;
					
					Boolean result = true;
					// Without the signal form licence the result is false. With it, the result
					// starts true and later checks can only lower it.
					if (getLicenseFeatureNode(LICFeature.LICF_View_Service_SignalForm).getValue()) {
						final ModelMode modelMode = getModelModeNode().getValue();
						// During playback with ENVELOPE already active, the button is disabled, so
						// the envelope form cannot be left from this bar in that mode.
						if (modelMode == ModelMode.Relecture
							&&
							ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode()
							.getValue() == EnumSignalForm.ENVELOPE) {
							result = false;
						} else {
							// Example: an FTP sweep rafale in Calibration_GridVerification mode
							// yields false. The same rafale in Relecture mode with a non-envelope
							// form stays true.
							if (ImpactTools.isBalayageFTP(getCurrentRafaleNode().getValue())
								&&
								(
								modelMode == ModelMode.Calibration_AmplitudeManual ||
								modelMode == ModelMode.Calibration_AmplitudeMultiTCG ||
								modelMode == ModelMode.Calibration_AmplitudeMono ||
								modelMode == ModelMode.Calibration_AmplitudeMultiAVG ||
								modelMode == ModelMode.Calibration_GridVerification
								)) {
								result = false;
							}

							// In recording mode, the button stays enabled only before recording
							// starts and while the display is not frozen.
							if (modelMode == ModelMode.Acquisition_Enregistrement
								&&
								(
								getRecordStartedNode().getValue() ||
								getFrozenNode().getValue()
								)) {
								result = false;
							}
						}
					} else {
						result = false;
					}
					
					return result;
				}
			};
		}
		
		return aScanSignlaFormEnabledNode;
	}
	
	/**
	 * Looks up the acquisition start presenter registered for the frame's acquisition panel. Both
	 * acquisition flags below are read through it on every call.
	 */
	private UiAcquisitionDepartPr getUiAcquisitionDepartPr() {
		return ACVPresenter.getUiPresenter(getFrameImpact().getUiAcquisitionDepart(), UiAcquisitionDepartPr.class);
	}
	
	private IRONode<Boolean> getRecordStartedNode() {
		return getUiAcquisitionDepartPr().getRecordStartedNode();
	}
	
	private IRONode<Boolean> getFrozenNode() {
		return getUiAcquisitionDepartPr().getFrozenNode();
	}
	
	/**
	 * Picks which single service the multi-function button stands for, from the selected view's
	 * scan type and, for A-scans, the model mode and TOFD flag. It returns null when no view type
	 * is known or the combination has no service.
	 */
	private EnumServiceType getMultiFunctionSelected() {
		final EnumScanType type = getSelectedViewScanType();
		
		EnumServiceType service = null;
		
		if (type != null) {
			switch (type) {
				case A_SCAN:
					final boolean isTOFD =  getCurrentRafaleNode().getIsTofdNode().getValue();
					final ModelMode model = getModelModeNode().getValue();
					
					// On an A-scan, the two speed verification modes and beam balancing always get
					// persistence. Recording gets TOFD time scale for TOFD rafales and persistence
					// otherwise.
					if(model==ModelMode.PrepVerif_VerificationCaleVitesse || 
							model==ModelMode.PrepVerif_VerificationSabotVitesse ||
							model==ModelMode.Calibration_BeamBalancing){
						service = EnumServiceType.PersistenceActivation;
					} else if(model==ModelMode.Acquisition_Enregistrement) {
						service = isTOFD?EnumServiceType.TimeScaleTOFD:EnumServiceType.PersistenceActivation;
					} else if((model==ModelMode.Relecture||model==ModelMode.Calibration_PorteMono) && isTOFD) {
						service = 	EnumServiceType.TimeScaleTOFD;
					}
					break;		
					
				// Sectorial, E, FTP and D views share the reflection display service.
				case E_SCAN:
				case S_SCAN:
				case FTP_SCAN:
				case D_SCAN:
				case D_SCAN_CUMUL:
					service = EnumServiceType.ReflexionDisplay;
					break;
				
				// All C-scan variants and the top view switch data type instead.
				case C_SCAN:
				case C_SCAN_TIR_FIXE:
				case C_SCAN_CUMUL:
				case C_SCAN_PROFILE:
				case TOP_VIEW:
					service = EnumServiceType.DataType;
					break;
					
			// A mechanical B-scan always maps to the TOFD time scale, without checking the TOFD
			// flag.
			case B_SCAN_MECA:
				service = EnumServiceType.TimeScaleTOFD;
					break;
				
				default:
					//do nothing
			}
		}
		
		return service;
	}

	/**
	 * Hides the four multi-function buttons, then shows and decorates at most one of them,
	 * according to getMultiFunctionSelected. A button stays hidden when its service is absent from
	 * the pane.
	 */
	private void updateMultiFunctionButton() {
		final EnumServiceType serviceType = getMultiFunctionSelected();
		String serviceSelectedIconName = null;
		String serviceUnselectedIconName = null;
			
		// Reset all buttons
		getComponent().getServicePersistenceActivationButton().setVisible(false);
		getComponent().getServiceReflexionDisplayButton().setVisible(false);
		getComponent().getServiceDataTypeButton().setVisible(false);
		getComponent().getServiceTimeScaleTofdButton().setVisible(false);
		
		if (serviceType != null) {
			switch (serviceType) {
				case PersistenceActivation:
					final PersistenceActivationScanService persistenceActivationScanService = 
						(PersistenceActivationScanService) getScanLayeredPaneSelected()
							.findService(PersistenceActivationScanService.class);
				
					// The persistence button is made visible whenever the service exists, with no
					// licence check. Its selected state is copied only when the activation value
					// is non-null.
					if (persistenceActivationScanService != null) {
						if (
							persistenceActivationScanService.getActivationNode().getValue() != null) {
								getComponent().getServicePersistenceActivationButton().
									setSelected(persistenceActivationScanService.getActivationNode().getValue());
						}
							
						getComponent().getServicePersistenceActivationButton().setVisible(true);
					}
					break;
					
				case ReflexionDisplay:
					final ReflectionDisplayScanService reflectionDisplayScanService = 
						(ReflectionDisplayScanService) getScanLayeredPaneSelected()
							.findService(ReflectionDisplayScanService.class);
					
					if (reflectionDisplayScanService != null) {
						final EnumReflexionDisplay display = reflectionDisplayScanService.getReflectionDisplayNode().getValue();
						
						// Reflection modes map to half skip, skip and skip-mirror icons. Another
						// value leaves both icon names null.
						switch(display) {
							case NONE:
								serviceSelectedIconName = "ServiceHalfSkip.png";
								serviceUnselectedIconName = "ServiceHalfSkip.png";
								break;
							
							case RAYPATH_REFLEXION:
								serviceSelectedIconName = "ServiceSkip.png";
								serviceUnselectedIconName = "ServiceSkip.png";
								break;
							
							case SPECIMEN_MIRROR:
								serviceSelectedIconName = "ServiceSkipMirror.png";
								serviceUnselectedIconName = "ServiceSkipMirror.png";
								break;
								
							default:
								//do nothing
						}
							
						// Visibility follows the skip licence. The icons are applied even when the
						// licence hides the button.
						getComponent().getServiceReflexionDisplayButton().
							setVisible(getLicenseFeatureNode(LICFeature.LICF_View_Service_Skip).getValue());
						getComponent().getServiceReflexionDisplayButton().
							setIconNameSelected(serviceSelectedIconName);
						getComponent().getServiceReflexionDisplayButton().
							setIconNameUnselected(serviceUnselectedIconName);
					}
					break;
					
				case DataType:
					final DataTypeScanService dataTypeScanService = 
						(DataTypeScanService) getScanLayeredPaneSelected()
							.findService(DataTypeScanService.class);
					
					if (dataTypeScanService != null) {
						final EnumDataType dataType = dataTypeScanService.getDataTypeNode().getValue();
						
						// Amplitude, time of flight and depth each select a source icon. Another
						// value leaves both icon names null.
						switch(dataType) {
						
							case AMPLITUDE:
								serviceSelectedIconName = "ServiceSourceAMP.png";
								serviceUnselectedIconName = "ServiceSourceAMP.png";
								break;
							
							case TIME_OF_FLIGHT:
								serviceSelectedIconName = "ServiceSourceTOF.png";
								serviceUnselectedIconName = "ServiceSourceTOF.png";
								break;
								
							case DEPTH:
								serviceSelectedIconName = "ServiceSourceDEP.png";
								serviceUnselectedIconName = "ServiceSourceDEP.png";
								break;
							
							default:
								//do nothing
						}
						
						getComponent().getServiceDataTypeButton().
							setVisible(getLicenseFeatureNode(LICFeature.LICF_View_Service_DataType).getValue());
						getComponent().getServiceDataTypeButton().
							setIconNameSelected(serviceSelectedIconName);
						getComponent().getServiceDataTypeButton().
							setIconNameUnselected(serviceUnselectedIconName);
					}
					break;
					
				case TimeScaleTOFD:
					TimeScaleTofdScanService tofdScanService;
					
					// The TOFD time-scale service is looked up only in single-gate calibration,
					// recording and playback. In other modes the button stays hidden even though
					// the type was chosen.
					switch (getModelModeNode().getValue()) {

                    case Calibration_PorteMono:
                    case Acquisition_Enregistrement:
                    case Relecture:
                    	tofdScanService = (TimeScaleTofdScanService) getScanLayeredPaneSelected()
                                .findService(TimeScaleTofdScanService.class);
                    	break;

                    default:
                		tofdScanService = null;
                }
					
					if (tofdScanService != null) {
						final INode<EnumTofdUnit> tofdUnitNode = tofdScanService.getTOFDUnitNode();

						if (tofdUnitNode.getValue() != null) {
							
							switch (tofdUnitNode.getValue()) {
									
								// Here the two states carry different icons: for MM, selected
								// shows millimetres and unselected shows inches. US pairs each
								// distance unit with microseconds. A null unit skips both icons
								// and the selection.
								case MM:
									serviceSelectedIconName = "ServiceConvTOF-DEP-mm-mm.png";
									serviceUnselectedIconName = "ServiceConvTOF-DEP-in-in.png";
									break;
								
								case US:
									serviceSelectedIconName = "ServiceConvTOF-DEP-mm-\u00b5s.png";
									serviceUnselectedIconName = "ServiceConvTOF-DEP-in-\u00b5s.png";
									break;
		
								default:
									throw new UnsupportedOperationException();
							}
							// select the button according to the distance unit preference
							if (GekkoUtil
									.getApplication()
									.getImpactModelFacade()
									.getPreferencesNode()
									.getDistanceUnitNode().getValue() == EnumUnit.MILIMETER) {

							// set the button in mm
								getComponent()
										.getServiceTimeScaleTofdButton()
										.setSelected(true);

							} else {
								// set the button in inches
								getComponent()
										.getServiceTimeScaleTofdButton()
										.setSelected(false);
							}
							
						}
						
						// Visibility depends on the TOFD time licence, and the enabled state is
						// copied from the service's own enable node.
						getComponent().getServiceTimeScaleTofdButton().
							setVisible(getLicenseFeatureNode(LICFeature.LICF_View_Service_TimeMmTOFD).getValue());
						getComponent().getServiceTimeScaleTofdButton().
							setIconNameSelected(serviceSelectedIconName);
						getComponent().getServiceTimeScaleTofdButton().
							setIconNameUnselected(serviceUnselectedIconName);
						getComponent().getServiceTimeScaleTofdButton().
							setEnabled((Boolean) tofdScanService.getEnableNode().getValue());
					}
					break;
				
				default:
					throw new UnsupportedOperationException();
			}
		}
	}
	
	/**
	 * Registers button-to-topic actions, then synchros and invalidation triggers. The triggers
	 * only run on later changes, which is why entryRoutine refreshes the same widgets once.
	 */
	@Override
	public void install() {

		// The base install runs first, so the base class is set up before constraints and synchros
		// are attached.
		super.install();
		addGuiConstraints();

		// Each addAction pairs a topic with a button. The matching @EventTopicSubscriber handler
		// below receives the topic when the button is used.
		addAction("Analysis_ViewToolsEdition_Close", getComponent()
				.getApplyOKButton());

		// adds service full screen
		addAction("Analysis_ViewToolsEdition_FullScreen", getComponent()
				.getServiceFullScreenButton());
		
		// adds service Rotation
		addAction("Analysis_ViewToolsEdition_Rotation_UpArrow_Apply",
				getComponent().getServiceRotationUpArrowButton());
		// adds ZoomIn
		addAction("Analysis_ViewToolsEdition_Zoom_In", getComponent()
				.getServiceZoomInButton());

		// adds ZoomOut
		addAction("Analysis_ViewToolsEdition_Zoom_Out", getComponent()
				.getServiceZoomOutButton());
		
		// adds Cursor Count
		addAction("Analysis_ViewToolsEdition_CursorCount", getComponent()
				.getServiceCursorCountButton());
		
		// adds Palette
		addAction("Analysis_ViewToolsEdition_Palette",
				getComponent().getServicePaletteButton());

		// adds Amplitude Unit
		addAction("Analysis_ViewToolsEdition_AmpUnit", getComponent()
				.getServiceAmpUnitButton());

		// adds AScan Signal Form
		addAction("Analysis_ViewToolsEdition_AScanSignalForm", getComponent()
				.getServiceAScanSignalFormButton());
		
		// adds Persistence Activation
		addAction("Analysis_ViewToolsEdition_PersistenceActivation", getComponent()
				.getServicePersistenceActivationButton());
		
		//adds Reflection Display
		addAction("Analysis_ViewToolsEdition_ReflectionDisplay", getComponent()
				.getServiceReflexionDisplayButton());
		
		// adds DataType
		addAction("Analysis_ViewToolsEdition_DataType", getComponent()
				.getServiceDataTypeButton());
		
		// adds TOFD Time/Scale
		addAction("Analysis_ViewToolsEdition_TimeScaleTofd",
				getComponent().getServiceTimeScaleTofdButton());
		
		// adds Eye
		addAction("Analysis_ViewToolsEdition_Eye", getComponent()
				.getServiceEyeButton());

		// One-way: the button's selected state mirrors the frame's full-screen flag.
		addSynchro(getServiceIsFullScreenNode().createUniSynchro(getComponent().getServiceFullScreenButton(),"selected"));
		// add synchros
		addSynchro(getServiceRotationUpArrowButtonEnableNode().createUniSynchro(getComponent()
				.getServiceRotationUpArrowButton(), "selected",
				new AForwardConverter<Boolean, Boolean>() {

					@Override
					public Boolean convertForward(Boolean arg0) {
						final String iconNameSelected =  arg0 ? "ServiceArrowHalfButton.png" : "ServiceStringHalfButton.png";
						getComponent().getServiceRotationUpArrowButton().setIconNameSelected(iconNameSelected);
						getComponent().getServiceRotationUpArrowButton().setIconNameUnselected(iconNameSelected);
						return arg0;
					}

				}));
		// Two-way binding between the selection node and the selector combo box. The converters
		// are what make only user picks executable.
		addSynchro(getServiceTransformationActionSelectedNode().createSynchro(
				getComponent().getServiceRotationSeletor(), "selectedItem",
				new AForwardConverter<EnumServiceTransformationActionMode, EnumServiceTransformationActionMode>() {

					@Override
					public EnumServiceTransformationActionMode convertForward(
							EnumServiceTransformationActionMode arg0) {
						// Node-to-combo direction: a programmatic or list-rebuild change clears
						// the flag, so the listener below stays quiet.
						getServiceTransformationExecutableNode().setValue(false);
						return arg0;
					}

					@Override
					public EnumServiceTransformationActionMode convertReverse(
							EnumServiceTransformationActionMode value) {
						// Combo-to-node direction: a user pick sets the flag before the node
						// changes. The value listener then publishes the rotation topic.
						getServiceTransformationExecutableNode().setValue(true);
						return value;
					}
				}));
		// Fires on each change of the selection value and defers to the executable check.
		getServiceTransformationActionSelectedNode().addPropertyChangeListener(
				"value", getServiceTransformationActionSelectedPCL());

		// init rotation list.
		{
			// Rebuilds and reinstalls the selector list whenever the selected view, the isometry
			// or rotate service, or the current rafale changes.
			final AMultiInvalidationTrigger trigger = new AMultiInvalidationTrigger(
					this) {

				@Override
				protected void invalidated() {

					((UiViewToolsEditionBar) getComponent())
							.getServiceRotationSeletor().setListModel(
									getServiceTransformationListModelAvailable());
				}
			};

			trigger.addDependencies(getDefaultContextSelectedViewNode());
			trigger.addDependencies(getIsometryScanServiceNode());
			trigger.addDependencies(getRotateScanServiceNode());
			trigger.addDependencies(getCurrentRafaleNode());
		}

		// zoom in button
		final INode<ServiceStatus> zoomInServiceStatusNode = CaptureZoomInServiceManager
				.getInstance().getCaptureZoomInService().getServiceStatusNode();
		// The converter ignores its argument and reads the status node directly. The zoom button
		// is selected exactly while the capture zoom service status is Start.
		addSynchro(zoomInServiceStatusNode.createUniSynchro(getComponent()
				.getServiceZoomInButton(), "selected",
				new AForwardConverter<ServiceStatus, Boolean>() {

					@Override
					public Boolean convertForward(ServiceStatus arg0) {
						return zoomInServiceStatusNode.getValue() == ServiceStatus.Start;
					}
				}));

		////////////////////////////////////////////////////////////////////////
		//// Services...

		final AMultiInvalidationTrigger serviceCursorCountTrigger = new AMultiInvalidationTrigger(this) {

			@Override
			protected void invalidated() {
				updateServiceCursorCountButton();
			}
		};
		// Cursor icon refresh on view, rafale or visible count change. Together these cover a
		// switch between the TOFD and regular counters.
		serviceCursorCountTrigger.addDependencies(getDefaultContextSelectedViewNode());
		serviceCursorCountTrigger.addDependencies(getCurrentRafaleNode());
		serviceCursorCountTrigger.addDependencies(getVisibleCursorCountNode());
		
		// Service Amplitude Unit synchro
		addSynchro(getServiceAmpUnitSelectedNode().createUniSynchro(
						getComponent().getServiceAmpUnitButton(), "selected",
						new AForwardConverter<EnumUnit, Boolean>() {

							// The amplitude button reads as selected when the current rafale's
							// unit is decibel and unselected for any other unit.
							@Override
							public Boolean convertForward(EnumUnit arg0) {
								return arg0 == EnumUnit.DECIBEL;
							}

						}));

		final AMultiInvalidationTrigger serviceAScanSignalFormMultiTrigger = new AMultiInvalidationTrigger(
				this) {

			@Override
			protected void invalidated() {
				updateAScanSignalFormButton();
			}
		};
		// Uses the global selected-view node directly. It is the same node that
		// getDefaultContextSelectedViewNode returns.
		serviceAScanSignalFormMultiTrigger
				.addDependencies(DefaultContext.getGlobalContext()
						.getSelectedViewNode());
		serviceAScanSignalFormMultiTrigger
				.addDependencies(getCurrentRafaleNode());
		serviceAScanSignalFormMultiTrigger
				.addDependencies(ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode());
		
		// The multi-function button depends on view, distance-unit preference, the reflection
		// display setting, TOFD flag, services availability and three licences. A change to any of
		// them redraws it.
		final AMultiInvalidationTrigger serviceMultiTrigger = 
				new AMultiInvalidationTrigger(this) {
			
			@Override
			protected void invalidated() {
				updateMultiFunctionButton();
			}
		};
		serviceMultiTrigger.addDependencies(getDefaultContextSelectedViewNode());
		serviceMultiTrigger.addDependencies(GekkoUtil.getApplication().
				getImpactModelFacade().getPreferencesNode().getDistanceUnitNode());
		serviceMultiTrigger.addDependencies(DefaultContext.getGlobalContext().
				getImpactNode().getApplicationNode().
				getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode());
		serviceMultiTrigger.addDependencies(getCurrentRafaleNode().getIsTofdNode());
		serviceMultiTrigger.addDependencies(getServicesAvailableNode());
		
		serviceMultiTrigger.addDependencies(getLicenseFeatureNode(LICFeature.LICF_View_Service_Skip));
		serviceMultiTrigger.addDependencies(getLicenseFeatureNode(LICFeature.LICF_View_Service_DataType));
		serviceMultiTrigger.addDependencies(getLicenseFeatureNode(LICFeature.LICF_View_Service_TimeMmTOFD));
		

		// Closes the bar automatically when the selected view becomes 3D or has no scan type,
		// since the view services do not apply to it. It does nothing while no view is selected.
		final AMultiInvalidationTrigger service3DTrigger = new AMultiInvalidationTrigger(this) {

			@Override
			protected void invalidated() {

				if (getDefaultContextSelectedViewNode().getValue() != null
						&& (getSelectedViewScanType() == EnumScanType.VIEW_3_D || getSelectedViewScanType() == null)) {
					// Calls the close handler directly with null topic and data. The eye-popup
					// guard in that handler still applies.
					onViewToolsEditionApply(null, null);
				}
			}
		};
		service3DTrigger.addDependencies(getDefaultContextSelectedViewNode());

		
		// AScanSignalForm synchro
		addSynchro(getAScanSignalFormEnabledNode().createUniSynchro(
						getComponent().getServiceAScanSignalFormButton(), "enabled"));
	}


	/**
	 * Registers Enabled constraints. Several buttons get more than one: a services-available
	 * constraint and a licence constraint, and the palette and amplitude buttons also get their
	 * service-presence node.
	 */
	private void addGuiConstraints() {
		// Services
		addGuiConstraint(getComponent().getServicePaletteButton(), 
				GuiConstraintType.Enabled, 
				getServicePaletteEnableNode());
		addGuiConstraint(getComponent().getServiceAmpUnitButton(), 
				GuiConstraintType.Enabled, 
				getServiceAmpUnitEnableNode());
		addGuiConstraint(getComponent().getServiceFullScreenButton(),
				GuiConstraintType.Enabled, getServicesAvailableNode());
		addGuiConstraint(((UiViewToolsEditionBar) getComponent())
				.getServiceRotationSeletor(), GuiConstraintType.Enabled,
				getServicesAvailableNode());
		addGuiConstraint(getComponent().getServiceRotationUpArrowButton(),
				GuiConstraintType.Enabled, getServicesAvailableNode());
		addGuiConstraint(getComponent().getServiceZoomInButton(),
				GuiConstraintType.Enabled, getServicesAvailableNode());
		addGuiConstraint(getComponent().getServiceZoomOutButton(),
				GuiConstraintType.Enabled, getServicesAvailableNode());
		addGuiConstraint(getComponent().getServiceCursorCountButton(),
				GuiConstraintType.Enabled, getServicesAvailableNode());
		addGuiConstraint(getComponent().getServicePaletteButton(),
				GuiConstraintType.Enabled, getServicesAvailableNode());
		addGuiConstraint(getComponent().getServiceAmpUnitButton(),
				GuiConstraintType.Enabled, getServicesAvailableNode());
		addGuiConstraint(getComponent().getServiceEyeButton(),
				GuiConstraintType.Enabled, getServicesAvailableNode());

		// license features
		addGuiConstraint(
						((UiViewToolsEditionBar) getComponent())
								.getServiceRotationSeletor(),
						GuiConstraintType.Enabled,
						getLicenseFeatureNode(LICFeature.LICF_View_Service_Transformation));
		// Rotation selector and up-arrow button share the transformation licence.
		addGuiConstraint(
						getComponent().getServiceRotationUpArrowButton(),
						GuiConstraintType.Enabled,
						getLicenseFeatureNode(LICFeature.LICF_View_Service_Transformation));
		addGuiConstraint(
						getComponent().getServicePaletteButton(),
						GuiConstraintType.Enabled,
						getLicenseFeatureNode(LICFeature.LICF_View_Service_Palette));
		addGuiConstraint(
						getComponent().getServiceAmpUnitButton(),
						GuiConstraintType.Enabled,
						getLicenseFeatureNode(LICFeature.LICF_View_Service_AmplitudeUnit));
		addGuiConstraint(
						getComponent().getServiceEyeButton(),
						GuiConstraintType.Enabled,
						getLicenseFeatureNode(LICFeature.LICF_View_Service_AdvancedOptions));

	}

	/**
	 * Refreshes the selector list and all icon-driven buttons on each entry, because the triggers
	 * only react to changes made after they were registered.
	 */
	@Override
	protected void entryRoutine() {
		super.entryRoutine();

		((UiViewToolsEditionBar) getComponent()).getServiceRotationSeletor()
				.setListModel(getServiceTransformationListModelAvailable());
		updateServiceCursorCountButton();
		updateMultiFunctionButton();
		updateAScanSignalFormButton();
	}

	/**
	 * Closes the bar by validating its context and resetting the modification node, unless the eye
	 * settings popup is on screen.
	 */
	@EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_Close")
	public void onViewToolsEditionApply(String topic, Object data) {
		// Returning early keeps the bar open while eye settings are being edited. This also
		// applies to the automatic close from the 3D trigger.
		if (getComponent().getEyeSettingPopup().isShowing())
			return;

		getContext().validate();
		getModificationNode().init();
	}
	
	/**
	 * Flips the button locally before sending the FullScreen command. The full-screen node later
	 * drives the button from the real frame state.
	 */
	@EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_FullScreen")
	public void onServiceFullSceen(String topic, Object data) {
		getComponent().getServiceFullScreenButton().setSelected(
				!getComponent().getServiceFullScreenButton().isSelected());
		final String type = ScanButtonService.EnumServiceType.FullScreen.getString();
		executeServiceCommandGUI(type);
	}

	/**
	 * Sends the service command matching the selected transformation. Reached through the
	 * selection listener, so only after a user pick.
	 */
	@EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_Rotation")
	public void onServiceRotation(String topic, Object data) {
		final EnumServiceTransformationActionMode action = 
				getServiceTransformationActionSelectedNode().getValue();
		String type = "";
		
		switch (action) {
			case ROTATION:
				type = ScanButtonService.EnumServiceType.Rotate.getString();
				break;
			case REVERSEHORIZONTAL:
				type = ScanButtonService.EnumServiceType.HorizontalMirror.getString();
				break;
			case REVERSEVERTICAL:
				type = ScanButtonService.EnumServiceType.VerticalMirror.getString();
				break;
			case ISO:
				type = ScanButtonService.EnumServiceType.Isometry.getString();
				// Isometry is a toggle. After this command runs, the selection is flipped to the
				// opposite entry on a later Swing event with the flag cleared, so the flip sends
				// no second command.
				javax.swing.SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						getServiceTransformationExecutableNode().setValue(false);
						getServiceTransformationActionSelectedNode().setValue(
								EnumServiceTransformationActionMode.NOTISO);	
						}
						});
				break;
			case NOTISO:
				type = ScanButtonService.EnumServiceType.Isometry.getString();
				javax.swing.SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						getServiceTransformationExecutableNode().setValue(false);
						getServiceTransformationActionSelectedNode().setValue(
								EnumServiceTransformationActionMode.ISO);
					}
				});
				break;
			default:
				throw new UnsupportedOperationException();	
		}
		// Runs synchronously, before the deferred ISO/NOTISO swap takes effect.
		executeServiceCommandGUI(type);
	}

	/**
	 * Refreshes the selector's list and opens its popup, but only for view types where
	 * transformations apply. Otherwise the press does nothing.
	 */
	@EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_Rotation_UpArrow_Apply")
	public void onServiceRotationUpArrowApply(String topic, Object data) {
		
		if (((Boolean) getServiceRotationUpArrowButtonEnableNode().getValue()).booleanValue()) {

			
			((UiViewToolsEditionBar) getComponent()).getServiceRotationSeletor().setListModel(getServiceTransformationListModelAvailable());
			((UiViewToolsEditionBar) getComponent()).getServiceRotationSeletor().showPopup();
		}
	}

	/**
	 * When the button is not yet selected, starts the capture zoom and sends the ZoomIn command.
	 * Otherwise it stops the service. The button's selected state follows the status node, not
	 * this handler.
	 */
	@EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_Zoom_In")
	public void onServiceZoomIn(String topic, Object data) {
		final CaptureZoomInService captureZoomInService = CaptureZoomInServiceManager.getInstance()
				.getCaptureZoomInService();
		
		if (!getComponent().getServiceZoomInButton().isSelected()) {
			captureZoomInService.startService();
			executeServiceCommandGUI(ScanButtonService.EnumServiceType.ZoomIn.getString());																
		} else {
			captureZoomInService.stopService();
		}
	}
	
	/**
	 * Zoom out has no local state and only sends the command.
	 */
	@EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_Zoom_Out")
	public void onServiceZoomOut(String topic, Object data) {
		executeServiceCommandGUI(ScanButtonService.EnumServiceType.ZoomOut.getString());	
	}
	
	/**
	 * Sends the cursor-count command, then refreshes the icon on a later Swing event so it
	 * reflects the updated count.
	 */
	@EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_CursorCount")
	public void onServiceCursorCount(String topic, Object data) {
		final String type = ScanButtonService.EnumServiceType.CursorCount.getString();
		executeServiceCommandGUI(type);	
		
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					updateServiceCursorCountButton();
			}
		});
	}

	/**
	 * Palette and amplitude-unit presses only forward their service type. Their button state comes
	 * from the enable nodes and the amplitude synchro.
	 */
	@EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_Palette")
	public void onServicePalette(String topic, Object data) {
		final String type = ScanButtonService.EnumServiceType.Scan2DPalette.getString();
		executeServiceCommandGUI(type);
	}
	
	@EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_AmpUnit")
	public void onServiceAmpUnit(String topic, Object data) {
		final String type = ScanButtonService.EnumServiceType.AmpUnit.getString();
		executeServiceCommandGUI(type);
	}
	
	/**
	 * Moves the global signal form to the next available value. It first asks for confirmation
	 * when entering or leaving ENVELOPE would cancel grid verification and/or TCG.
	 */
	@EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_AScanSignalForm")
	public void onServiceAScanSignalForm(String topic, Object data) {
		// Because && binds tighter than ||, this is true when the form goes from non-envelope to
		// ENVELOPE or from ENVELOPE to something else. Cycling between WAVE and RECTIFIED gives
		// false.
		final boolean envelopeWillChange = 
			ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode().getValue() != EnumSignalForm.ENVELOPE &&
			getNextAction() == EnumSignalForm.ENVELOPE || 
			ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode().getValue() == EnumSignalForm.ENVELOPE &&
			getNextAction() != EnumSignalForm.ENVELOPE;
		final boolean isFtp = ImpactTools.isBalayageFTP(getCurrentRafaleNode().getValue());
		// FTP step optimisation counts only for FTP sweeps whose size mode is OPTIMIZED, and is
		// false for every other rafale.
		final boolean isFtpStepOptimized = isFtp?ImpactTools.getBalayageFTP(getCurrentRafaleNode().getValue()).getSizeMode() == EnumFTPSizeMode.OPTIMIZED:false;
		final boolean isTcgOn = ImpactTools.isTcgOn(getCurrentRafaleNode().getValue());
		
		// Confirmation never applies in mode 1, where the form comes from the prepVerif node. In
		// every other mode it needs an envelope change.
		final boolean needUserConfirmationPrerequisites = 
			ViewToolsCtx.getSingleton().getGlobalAScanSignalFormModeNode().getValue() != 1 &&
			envelopeWillChange;
		
		// Grid verification needs confirming only when its calibrated flag is non-null and true.
		final boolean needUserConfirmationCancelGridVerif = needUserConfirmationPrerequisites &&
		getFTPNode().getGridVerificationNode().getCalibratedNode().getValue() != null && getFTPNode().getGridVerificationNode().getCalibratedNode().getValue();
		final boolean needUserConfirmationCancelTCG = needUserConfirmationPrerequisites &&
			isFtpStepOptimized && isTcgOn;
			
		// When both TCG and grid verification would be cancelled, the popup shows the combined
		// message. The single-cause branches below set their own message.
		if (needUserConfirmationCancelTCG && needUserConfirmationCancelGridVerif) {
			getCancelGridVerifAndTCGYesNoPopup().setMessage(new LocalizedString(
					ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.MSG_SIGNALFORM_CANCEL_GRID_VERIF_AND_TCG));
			getFrameImpact().putPanel(getCancelGridVerifAndTCGYesNoPopup());
		}
		else if (needUserConfirmationCancelTCG) {
			getCancelGridVerifAndTCGYesNoPopup().setMessage(new LocalizedString(
					ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.MSG_SIGNALFORM_CANCEL_TCG));
			getFrameImpact().putPanel(getCancelGridVerifAndTCGYesNoPopup());
		}
		else if (needUserConfirmationCancelGridVerif) {
			getCancelGridVerifAndTCGYesNoPopup().setMessage(new LocalizedString(
					ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.MSG_SIGNALFORM_CANCEL_GRID_VERIF));
			getFrameImpact().putPanel(getCancelGridVerifAndTCGYesNoPopup());
		}
		else {
			// No confirmation needed: the next form is written straight into the global switched
			// node, which forwards it to the node chosen by the current mode.
			ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode().setValue(getNextAction());
		}
	}
	
	private RafaleNode getCurrentRafaleNode() {
		return DefaultContext.getGlobalContext().getCurrentRafaleNode();
	}
	
	/**
	 * Computes the form that follows the current one in the list of forms available for this mode,
	 * rafale, gate and view. It wraps around at the end of the list.
	 */
	private EnumSignalForm getNextAction() {			
		final ModelMode model = getModelModeNode().getValue();
		final Rafale rafale = getCurrentRafaleNode().getValue();
		final int gateId = DefaultContext.getGlobalContext()
				.getCurrentPorteIndexProperty().getValue().intValue();
		final IView selectedView = DefaultContext.getGlobalContext()
				.getSelectedViewNode().getValue();
		// Echodynamic views count as such except the echo profile view, which is treated like a
		// plain view when listing forms.
		final boolean isEchoDyn = ImpactTools.isEchoDyn(selectedView.getViewEssentials().getScanType()) && selectedView.getViewEssentials().getScanType() != EnumScanType.ECHO_PROFILE;
		final EnumSignalForm enumSignalForm =  ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode()
				.getValue();
		
		final EnumSignalForm dataSignalForm;
		
		// Every listed platform maps RECTIFIED to WAVE and keeps other forms. An unlisted platform
		// throws UnsupportedOperationException.
		switch (getApplication().getHAL().getPlatform()) {
			case GEKKO:
			case GEKKO_EMU:
			case SALAMANDER:
			case SALAMANDER_EMU:
			case MANTIS:
			case MANTIS_EMU:
			dataSignalForm = enumSignalForm == EnumSignalForm.RECTIFIED ? EnumSignalForm.WAVE : enumSignalForm;
			break;
			
			case PANTHER:
			case PANTHER_EMU:
			dataSignalForm = enumSignalForm == EnumSignalForm.RECTIFIED ? EnumSignalForm.WAVE : enumSignalForm;
			break;

			default:
				throw new UnsupportedOperationException();
		}
		
		List<EnumSignalForm> availableSignalFormList = 
			RelectureViewUtilities.getAvailableSignalFormList(
					model, rafale, gateId, isEchoDyn, dataSignalForm);
		int index = availableSignalFormList.indexOf(ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode()
		.getValue());
		// Example: list [WAVE, RECTIFIED, ENVELOPE] with current ENVELOPE gives index 2, (2+1)%3 =
		// 0, so WAVE. A current form missing from the list gives index -1 and thus the first
		// entry. An empty list makes the modulo throw ArithmeticException.
		return availableSignalFormList.get((index+1)%availableSignalFormList.size());
	}

	/**
	 * Built on first use with the generic title label, the yes/no button action names and the
	 * confirm runnable. Nothing runs on "No", so the form is left unchanged.
	 */
	private MessagePopupYesNo getCancelGridVerifAndTCGYesNoPopup() {
		if (cancelGridVerifAndTCGYesNoPopup == null) {
			cancelGridVerifAndTCGYesNoPopup = new MessagePopupYesNo(new LocalizedString(
					ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_SIGNALFORM_CANCEL_GRID_VERIF_AND_TCG),
						"ScanService_Button_UserConfirmationYes", "ScanService_Button_UserConfirmationNo",
						getCancelGridVerifAndTCGRunnable() , null);
			// Starts with the combined message. onServiceAScanSignalForm overwrites it each time
			// before the popup is shown.
			cancelGridVerifAndTCGYesNoPopup.setMessage(new LocalizedString(
					ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.MSG_SIGNALFORM_CANCEL_GRID_VERIF_AND_TCG));
			
		}
		return cancelGridVerifAndTCGYesNoPopup;
	}

	/**
	 * On confirmation, the next form is computed again at that moment. The change is skipped if
	 * the presenter is no longer showing.
	 */
	private Runnable getCancelGridVerifAndTCGRunnable() {
		return new Runnable() {

			@Override
			public void run() {
				if (isPresenterShowing()) {
					ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode().setValue(getNextAction());
				}
			}
		};
	}
	
	/**
	 * FTP node of the current rafale's calibration sweep, whose grid verification state decides
	 * one of the confirmations.
	 */
	private FTPNode getFTPNode() {
		return getCurrentRafaleNode().
			getCalibrationTirsNode().
			getCalibrationBalayageNode().getBalayageNode().getFTPNode();
	}
	
	
	/**
	 * Flips the persistence button locally, sends the service type currently chosen for the
	 * multi-function button, then redraws that button on a later Swing event.
	 */
	@EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_PersistenceActivation")
	public void onServicePersistenceActivation(String topic, Object data) {
		getComponent().getServicePersistenceActivationButton().setSelected(
				!getComponent().getServicePersistenceActivationButton().isSelected());
		final EnumServiceType serviceType = getMultiFunctionSelected();
		
		if (serviceType != null) {
			executeServiceCommandGUI(serviceType.getString());
		}
		
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				updateMultiFunctionButton();
			}
		});
	}
	
	/**
	 * Unlike its neighbours, this handler schedules no redraw. The multi trigger already depends
	 * on the reflection display setting.
	 */
	@EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_ReflectionDisplay")
	public void onServiceReflexionDisplay(String topic, Object data) {
		final EnumServiceType serviceType = getMultiFunctionSelected();
		
		if (serviceType != null) {
			executeServiceCommandGUI(serviceType.getString());
		}
	}
	
	/**
	 * Sends the current multi-function type (data type for C-scan views), then redraws once the
	 * command has been handled.
	 */
	@EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_DataType")
	public void onServiceDataType(String topic, Object data) {
		final EnumServiceType serviceType = getMultiFunctionSelected();
		
		if (serviceType != null) {
			executeServiceCommandGUI(serviceType.getString());
		}
		
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				updateMultiFunctionButton();
			}
		});
	}
	
	/**
	 * Same pattern for the TOFD time scale. The deferred redraw picks up the unit after the
	 * service toggles it.
	 */
	@EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_TimeScaleTofd")
	public void onServiceTimeScaleTofd(String topic, Object data) {
		final EnumServiceType serviceType = getMultiFunctionSelected();
		
		if (serviceType != null) {
			executeServiceCommandGUI(serviceType.getString());
		}

		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				updateMultiFunctionButton();
			}
		});
	}
	
	/**
	 * Shows the eye settings popup. While it is displayed, the close handler ignores close
	 * requests.
	 */
	@EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_Eye")
	public void onServiceEye(String topic, Object data) {
		getFrameImpact().putPanel(getComponent().getEyeSettingPopup());
	}

	/**
	 * The bar's context shares the main presenter's cursor node manager.
	 */
	@Override
	protected ViewToolsContext createContext() {
		return new ViewToolsContext(getCursorNodeManager());
	}
	
	public CursorGrObjNodeManager getCursorNodeManager() {
		return getUiImpactPr().getCursorNodeManager();
	}
	
	private final UiImpactPr getUiImpactPr() {
		return (UiImpactPr) GekkoUtil.getFrame().getUiImpact().getPresenter();
	}
	

	/**
	 * No model preparation is needed before install.
	 */
	@Override
	protected void preInitModel() {
		// nothing to do here
	}
	
	/**
	 * Finds the layered pane holding the selected view. Full screen always uses the frame's main
	 * scan pane. Otherwise the pane is chosen per model mode, mostly by the assistant scan type.
	 */
	private IScanLayeredPane getScanLayeredPaneSelected() {
		if (GekkoUtil.getFrame().isFullScreen()) {
			return GekkoUtil.getFrame().getUiImpact().getLayeredPane()
					.getScanLayeredPane();

		} else {

			final ModelMode modelMode = getModelModeNode().getValue();
			final EnumScanType scanType = getAssistantPrScanTypeSelected();

			switch (modelMode) {
			case Calibration_PorteMono:
				return getFrameImpact().getUiCalibration().getUiPortesMono().getPanelAscan();

			// Recording searches the pane-to-view map for the entry whose view is the selected
			// one, compared by identity. With no match it breaks out and returns null.
			case Acquisition_Enregistrement:
                UiAcquisitionDepartPr acquisitionDepartPr = (UiAcquisitionDepartPr) getFrameImpact().
                                                            getUiAcquisitionDepart().getPresenter();
                                                    
                for (Map.Entry<ScanEssentials, IView> entry : acquisitionDepartPr.getPaneViewsMap().entrySet()) {
                   if (getDefaultContextSelectedViewNode().getValue() == entry.getValue()) {
                      return entry.getKey().scanPane;
                   }
                }
                break;

            // Playback looks up the selected view directly in the playback presenter's map.
            case Relecture:
            	final UiRelecturePr relecturePr = (UiRelecturePr) getFrameImpact().getUiAnalysis().getUiRelecture().getPresenter();
            	
            	return relecturePr.getPaneViewsMap().get(getDefaultContextSelectedViewNode().getValue()).scanPane;

			case PrepVerif_VerificationCaleVitesse:
				return GekkoUtil.getFrame().getUiPrepVerif()
						.getUiCalibrationTemps().getAScanLayeredPane();
					


			// Modes with several panes choose by scan type. A null or unmatched type breaks out to
			// the final null.
			case PrepVerif_Equilibrage:
				if (scanType != null) {
					if (scanType == EnumScanType.A_SCAN){
						return getApplication().getFrame().getUiPrepVerif().getUiEquilibrage().getAScanPane();
					}else if(scanType == EnumScanType.B_SCAN){
						return getApplication().getFrame().getUiPrepVerif().getUiEquilibrage().getBScanPane();
					}else if(scanType == EnumScanType.ECHO_H){
						return getApplication().getFrame().getUiPrepVerif().getUiEquilibrage().getEchodynScanPane();
				}
				}
				break;

			case PrepVerif_VerificationSabotVitesse:
				return getApplication().getFrame().getUiPrepVerif().getUiVerifSpeed().getAScanLayeredPane();
				

			case PrepVerif_VerificationSabotAngleHauteur:
				if (scanType != null) {
					if (scanType == EnumScanType.A_SCAN){
						return getApplication().getFrame().getUiPrepVerif().getUiVerifAngleHeight()
									.getAscan();
					}else if(scanType == EnumScanType.B_SCAN){
						return getApplication().getFrame().getUiPrepVerif().getUiVerifAngleHeight()
									.getVscan();
				}
				}
				break;

			case Calibration_Porte:
				if (scanType != null) {
					if (scanType == EnumScanType.A_SCAN) {
						return getApplication().getFrame().getUiCalibration().getUiPortes().getPanelAscan();
					} else if(scanType == EnumScanType.S_SCAN || scanType == EnumScanType.E_SCAN || scanType == EnumScanType.B_SCAN){
						return getApplication().getFrame().getUiCalibration().getUiPortes().getPanelBscan();
				}
				}
				break;

			// Multi-TCG calibration also depends on the panel configuration. A one-step layout
			// uses the one-step panes, otherwise the echodynamic or two-step pane.
			case Calibration_AmplitudeMultiTCG:
				final UiCalibrationAmplitude uiCalibrationAmplitude =
						getFrameImpact().getUiCalibration().getUiCalibAmpHome().getUiCalibrationAmplitude();
				final UiCalibrationAmplitude.EnumConfiguration configuration =
						uiCalibrationAmplitude.getConfiguration();
				if (scanType != null) {
					if (scanType == EnumScanType.A_SCAN || scanType == EnumScanType.ECHO_H){
						return (configuration == UiCalibrationAmplitude.EnumConfiguration.CALIBRATION_AMPLITUDE_1STEP)?
								uiCalibrationAmplitude.getUiPanelAscan1Step():
									uiCalibrationAmplitude.getUiPanelEchoDyn();
					}
					else if(scanType == EnumScanType.S_SCAN || scanType == EnumScanType.FTP_SCAN || scanType == EnumScanType.E_SCAN){
						return (configuration == UiCalibrationAmplitude.EnumConfiguration.CALIBRATION_AMPLITUDE_1STEP)?
								uiCalibrationAmplitude.getUiPanelSscan1Step():
								uiCalibrationAmplitude.getUiPanelSscan2Step();
				}
				}
				break;

			case Calibration_BeamBalancing:
				if (scanType != null) {
				if(scanType == EnumScanType.A_SCAN)
					return getFrameImpact().getUiCalibration().getUiBeamBalancing().getAScanLayerPane();
				else if((scanType == EnumScanType.S_SCAN) || (scanType == EnumScanType.E_SCAN))
					return getFrameImpact().getUiCalibration().getUiBeamBalancing().getBScanLayerPane();
				}
				break;

			case Calibration_AmplitudeManual:
				if (scanType != null) {
				if(scanType == EnumScanType.A_SCAN)
					return getFrameImpact().getUiCalibration().getUiCalibAmpHome().getUiCalibrationAmplitudeManual().getAScanLayerPane();
				else if(scanType == EnumScanType.S_SCAN || scanType == EnumScanType.FTP_SCAN || scanType == EnumScanType.E_SCAN)
					return getFrameImpact().getUiCalibration().getUiCalibAmpHome().getUiCalibrationAmplitudeManual().getBScanLayerPane();
				}
				break;

			case Calibration_AmplitudeMultiAVG:
				if (scanType!= null) {
					if (scanType == EnumScanType.A_SCAN) {
						return getFrameImpact().getUiCalibration().getUiCalibAmpHome().getUiAVG().getPanelAscan();
					} else if(scanType == EnumScanType.S_SCAN || scanType == EnumScanType.E_SCAN){
						return getFrameImpact().getUiCalibration().getUiCalibAmpHome().getUiAVG().getPanelSscan();
				}
				}
				break;

			case PrepVerif_ZeroCalibration:
				return getFrameImpact().getUiPrepVerif().getUiZeroCalibration().getAscan();
				
			case Calibration_AmplitudeMono:
				return getFrameImpact().getUiCalibration().getUiCalibrationAmplitudeMono().getAScanLayerPane();

			// TOFD conversion returns null itself for any type other than A-scan or mechanical
			// B-scan, instead of breaking out.
			case Calibration_TofdConv:
				if (scanType != null) {
					if (scanType == EnumScanType.A_SCAN) {
						return getFrameImpact().getUiCalibration().getUiCalibrationTofdConv().getPanelAscan();
					} else if (scanType == EnumScanType.B_SCAN_MECA) {
						return getFrameImpact().getUiCalibration().getUiCalibrationTofdConv().getPanelBscan();
					} else {
						return null;
					}
				} else {
					return null;
				}

			case Calibration_GridVerification:
				if (scanType != null) {
					if (scanType == EnumScanType.ECHO_V) {
						return getFrameImpact().getUiCalibration().getUiGridVerification().getEchodynLayerPane();
					} else if (scanType == EnumScanType.FTP_SCAN) {
						return getFrameImpact().getUiCalibration().getUiGridVerification().getTScanLayerPane();
					}
				}
				break;
			// Full-screen aside, an unlisted model mode throws instead of returning null.
			default:
				throw new UnsupportedOperationException();
			}

		}
		return null;
	}

	/**
	 * Scan type read from the view essentials' own scan type, while getSelectedViewScanType goes
	 * through the view type. Pane choice uses this one.
	 */
	private EnumScanType getAssistantPrScanTypeSelected() {
		IView viewSelected = (IView)getDefaultContextSelectedViewNode().getValue();
		if (viewSelected != null){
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
	
	/**
	 * Null when no view is selected or it has no essentials, which the compute nodes treat like a
	 * 3D view.
	 */
	private EnumScanType getSelectedViewScanType() {
		final INode<IView> selectedViewNode = getDefaultContextSelectedViewNode();

		if (selectedViewNode.getValue() != null
				&& selectedViewNode.getValue().getViewEssentials() != null) {
			return selectedViewNode.getValue().getViewEssentials().getViewType().getScanType();
		}

		return null;
	}

	private INode<ModelMode> getModelModeNode() {
		return DefaultContext.getGlobalContext().getModelModeNode();
	}
	
	
	/**
	 * Asks the presenter owning the selected view for its id, per model mode. The cale speed
	 * verification mode uses the fixed id "AScan", and an unlisted mode throws.
	 */
	private String getIdViewSelected() {
		final ModelMode modelMode = getModelModeNode().getValue();
		final IView viewSelected = getDefaultContextSelectedViewNode().getValue();
		String idView = "";
		switch (modelMode) {
		case Calibration_PorteMono:
			return ((UiPortesMonoPr) getFrameImpact().getUiCalibration()
					.getUiPortesMono().getPresenter()).getIdFromView(viewSelected);

		case Acquisition_Enregistrement:
			idView = ((UiAcquisitionDepartPr) getFrameImpact()
					.getUiAcquisitionDepart().getPresenter())
					.getIdFromView(viewSelected);
			break;

		case Relecture:
			idView = ((UiRelecturePr) getFrameImpact().getUiAnalysis()
					.getUiRelecture().getPresenter()).getIdFromView(viewSelected);
			break;

		case PrepVerif_VerificationCaleVitesse:
			idView = "AScan";
			break;

		case PrepVerif_Equilibrage:
			return ((UiEquilibragePr) getApplication().getFrame().getUiPrepVerif()
					.getUiEquilibrage().getPresenter()).getIdFromView(viewSelected);

		case PrepVerif_VerificationSabotVitesse:
			return ((UiVerifSpeedPr) getApplication().getFrame().getUiPrepVerif()
					.getUiVerifSpeed().getPresenter()).getIdFromView(viewSelected);

		case PrepVerif_VerificationSabotAngleHauteur:
			return ((UiVerifAngleHeightPr) getApplication().getFrame().getUiPrepVerif()
					.getUiVerifAngleHeight().getPresenter()).getIdFromView(viewSelected);

		case Calibration_Porte:
			return ((UiPortesPr) getApplication().getFrame().getUiCalibration()
					.getUiPortes().getPresenter()).getIdFromView(viewSelected);

		case Calibration_AmplitudeMultiTCG:
			return ((UiCalibrationAmplitudePr) getFrameImpact().getUiCalibration()
					.getUiCalibAmpHome().getUiCalibrationAmplitude().getPresenter()).getIdFromView(viewSelected);

		case Calibration_BeamBalancing:
			return ((UiBeamBalancingPr) getFrameImpact().getUiCalibration()
					.getUiBeamBalancing().getPresenter()).getIdFromView(viewSelected);

		case Calibration_AmplitudeManual:
			return ((UiCalibrationAmplitudeManualPr) getFrameImpact().getUiCalibration()
					.getUiCalibAmpHome().getUiCalibrationAmplitudeManual().getPresenter()).getIdFromView(viewSelected);

		case Calibration_AmplitudeMultiAVG:
			return ((UiAvgPr) getFrameImpact().getUiCalibration().
					getUiCalibAmpHome().getUiAVG().getPresenter()).getIdFromView(viewSelected);

		case PrepVerif_ZeroCalibration:
			return ((UiZeroCalibrationPr) getFrameImpact().getUiPrepVerif().
					getUiZeroCalibration().getPresenter()).getIdFromView(viewSelected);
			
		case Calibration_AmplitudeMono:
			return ((UiCalibrationAmplitudeMonoPr) getFrameImpact().getUiCalibration().getUiCalibrationAmplitudeMono().getPresenter()).getIdFromView(viewSelected);
		case Calibration_TofdConv:
			return ((UiCalibrationTofdConvPr) getFrameImpact().getUiCalibration().getUiCalibrationTofdConv().getPresenter()).getIdFromView(viewSelected);
		case Calibration_GridVerification:
			return ((UiGridVerificationPr) getFrameImpact().getUiCalibration().getUiGridVerification().getPresenter()).getIdFromView(viewSelected);
		default:
			throw new UnsupportedOperationException();
		}
		return idView;
	}
	
	/**
	 * Builds "<viewId>$<type>", logs it with a millisecond timestamp, and publishes it on the
	 * ScanService_Button topic. Example: id "AScan" and the ZoomOut type string give "AScan$"
	 * followed by that string.
	 */
	private void executeServiceCommandGUI(String type) {
		final String idView = getIdViewSelected();
		final String infoLog =  idView + "$" + type;
		// The class name logged is always java.lang.String, since the message is a concatenated
		// string.
		Logger.getLogger(null).info("COMMAND ScanService_Button " + infoLog.getClass().getName() + " " + infoLog + " TIME " + System.currentTimeMillis());
		EventBus.publish("ScanService_Button", infoLog);
	}
	
	/**
	 * Process-wide holder of the A-scan signal form nodes. Presenters read and write the form
	 * through the same instance.
	 */
	public final static class ViewToolsCtx {

		private static ViewToolsCtx singleton;

		private INode<EnumSignalForm> globalAscanSignalFormNode;
		private INode<Integer> globalAScanSignalFormModeNode;
		private INode<EnumSignalForm> ascanSignalFormNode;

		/**
		 * Creation of the singleton is synchronized. Its node getters are not synchronized and
		 * build their nodes lazily on first call.
		 */
		public static synchronized ViewToolsCtx getSingleton() {
			if (singleton == null) {
				singleton = new ViewToolsCtx();
			}
			return singleton;
		}
		
		private ViewToolsCtx() {
			
		}
		
		public IRONode<EnumSignalForm> getGlobalAScanSignalFormRONode() {
			return getGlobalAScanSignalFormNode();
		}
		
		/**
		 * Switched on the mode index. Its value is read from and written to whichever source the
		 * current index selects: the layout list entry, the prepVerif form, the rafale form, or
		 * the ATFM zone profile form.
		 */
		public INode<EnumSignalForm> getGlobalAScanSignalFormNode() {
			if (globalAscanSignalFormNode == null) {
				globalAscanSignalFormNode = new SwitchedNode<Integer, EnumSignalForm>( EnumSignalForm.class, getGlobalAScanSignalFormModeNode()) {
					{
						// 0 mode default from preferences or session
						addRefNode(0, getAScanSignalFormNode());
						// 1 mode prepVerif
						addRefNode(1, DefaultContext.getGlobalContext().getPrepVerifSignalFormNode());
						// 2 mode rafale
						addRefNode(2, getCurrentRafaleNode().getEnumSignalFormNode());
						//3 ATFM mode
						addRefNode(3,
							getCurrentRafaleNode().
							getCalibrationTirsNode().
							getCalibrationBalayageNode().getBalayageNode().getATFMNode().
							getZoneProfileEnumSignalFormNode());
					}
				};
			}
			return globalAscanSignalFormNode;
		}

		public IRONode<Integer> getGlobalAScanSignalFormModeNode() {
			if (globalAScanSignalFormModeNode == null) {
				// Built without a presenter owner. It depends on model mode, gate index and
				// current rafale, which are all it reads.
				globalAScanSignalFormModeNode = new AComputeNode<Integer>(Integer.class) {
						{
						// 0 mode default from preferences or
						// session
						// 1 mode prepVerif
						// 2 mode rafale
						// 3 ATFM mode
						addDependency(getModelModeNode());
						addDependency(DefaultContext.getGlobalContext().getCurrentPorteIndexProperty());
						addDependency(getCurrentRafaleNode());
						}

						@Override
						protected Integer computePropertyValue() {
							// 2 is also the fallback for any model mode not listed below.
							int index = 2;

							final ModelMode model = getModelModeNode().getValue();
							final Rafale rafale = getCurrentRafaleNode().getValue();
							final int gateId = 
							DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().getValue().intValue();
							
							// The ATFM check runs first, so an ATFM sweep at gate index 30 uses
							// mode 3 whatever the model mode. Example: playback on such a rafale
							// gives 3, not 0.
							if (ImpactTools.isBalayageATFM(rafale)&&gateId==30) {
								index = 3;
							} else if (model == ModelMode.Acquisition_Enregistrement || model == ModelMode.Relecture) {
								index = 0;
							} else if (model == ModelMode.PrepVerif_VerificationCaleVitesse
									|| model == ModelMode.PrepVerif_Equilibrage
									|| model == ModelMode.PrepVerif_VerificationSabotVitesse
									|| model == ModelMode.PrepVerif_VerificationSabotAngleHauteur 
									|| model == ModelMode.PrepVerif_ZeroCalibration ) {
								index = 1;
							} else if (model == ModelMode.Calibration_Porte
									|| model == ModelMode.Calibration_AmplitudeMultiTCG
									|| model == ModelMode.Calibration_AmplitudeManual
									|| model == ModelMode.Calibration_BeamBalancing
									|| model == ModelMode.Calibration_AmplitudeMultiAVG
									|| model == ModelMode.Calibration_PorteMono
									|| model == ModelMode.Calibration_AmplitudeMono) {
								index = 2;

							}
							return index;
						}
					};

			}
			return globalAScanSignalFormModeNode;
		}

		/**
		 * Element of the layout's signal form list selected by the current rafale index, so each
		 * rafale keeps its own default form.
		 */
		private INode<EnumSignalForm> getAScanSignalFormNode() {
			if (ascanSignalFormNode == null) {
				ascanSignalFormNode = new ListElementNode<EnumSignalForm>(
						EnumSignalForm.class, getEnumSignalFormListNode(),
						DefaultContext.getGlobalContext()
								.getCurrentRafaleIndexProperty());
			}
			return ascanSignalFormNode;
		}

		private ListPropertyNode<EnumSignalForm> getEnumSignalFormListNode() {
			return DefaultContext.getGlobalContext().getImpactNode()
					.getApplicationNode().getFamilleAppNode()
					.getLayoutAcquisitionNode().getEnumSignalFormListNode();
		}

		private RafaleNode getCurrentRafaleNode() {
			return DefaultContext.getGlobalContext().getCurrentRafaleNode();
		}
		
		private INode<ModelMode> getModelModeNode() {
			return DefaultContext.getGlobalContext().getModelModeNode();
		}
		
	}
	
}
