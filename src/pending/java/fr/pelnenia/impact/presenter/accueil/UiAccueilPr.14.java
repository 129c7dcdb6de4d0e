package fr.pelnenia.impact.presenter.accueil;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.tools.ACVPresenter;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.activation.ModuleActivationNode;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.core.utils.io.IImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactDataFileTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactSelectedItem;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.accueil.UiHome;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.privenex.capture.onedrive.CaptureOneDrive;
import fr.privenex.capture.onedrive.CaptureOneDriveUtil;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.capture.versions.VersionManager;
import fr.m2m.hal.platform.FiberConnection;
import fr.m2m.hal.platform.IDetectionDelegate;
import fr.m2m.hal.platform.IFiberConnection;
import fr.m2m.hal.platform.IFiberDetection;
import fr.m2m.hal.platform.IIPNetAddress;
import fr.m2m.hal.platform.INetwork;
import fr.m2m.hal.platform.IPlatformConnection;
import fr.m2m.hal.platform.InetAddressDecoder;
import fr.m2m.hal.platform.Panther;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javax.swing.SwingUtilities;
import m2m.capture.application.IApplication;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiAccueilPr extends ACVPresenter<UiAccueil> {

	private INode<Boolean> widgetConstraint_btnCancelUpload_enabled_node = null;

	private INode<Boolean> widgetConstraint_btnCancelUpload_visible_node = null;

	@EventTopicSubscriber(topic = "Home_PantherUsbConnection_Valid")
	public void onAccueilPantherUsbConnnectionPopupValider(String topic, Object data) {
		try {
			// 1) On déclare le Panther et on se connecte dessus
			// 2) On prévient l'utilisateur qu'il doit éteindre ou reboot le panther
			if (getApplication().getHAL().getPlatformConnection().connectUSB()) {
				// The outcome is kept in the shared "detected" field. The detection popup's OK
				// handler uses it either to reopen the connection popup or to reboot.
				detected = true;
				getComponent().getPantherUsbConnectionValidPopup().setMessage(createLS(
						LocalizedResources.Specific.Home.PopUpPantherUsbConnection.LBL_PANTHER_CONNECTION_USB_DETECT));
				getComponent().getPantherUsbConnectionValidPopup().getBtnOk()
						.setLocalizedString(createLS(LocalizedResources.Specific.Home.PopUpPantherUsbConnection.LBL_PANTHER_CONNECTION_USB_DETECT_REBOOT));
			} else {
				detected = false;
				getComponent().getPantherUsbConnectionValidPopup().setMessage(createLS(
						LocalizedResources.Specific.Home.PopUpPantherUsbConnection.LBL_PANTHER_CONNECTION_USB_NO_DETECT));
				getComponent().getPantherUsbConnectionValidPopup().getBtnOk()
						.setLocalizedString(createLS(LocalizedResources.General.PopUp.Generic.LBL_OK));
			}
		} catch (IPlatformConnection.HALPlatformConnectionException e) {
			detected = false;
			// Error code 666 selects a dedicated message, distinct from the generic USB error. Any
			// other code falls back to the generic error text.
			if(e.getErrCode() == 666) {
				getComponent().getPantherUsbConnectionValidPopup().setMessage(createLS(
						LocalizedResources.Specific.Home.PopUpPantherUsbConnection.LBL_PANTHER_CONNECTION_USB2_DETECT));
			} else {
				getComponent().getPantherUsbConnectionValidPopup().setMessage(createLS(
						LocalizedResources.Specific.Home.PopUpPantherUsbConnection.LBL_PANTHER_CONNECTION_USB_ERROR));
			}
			getComponent().getPantherUsbConnectionValidPopup().getBtnOk()
					.setLocalizedString(createLS(LocalizedResources.General.PopUp.Generic.LBL_OK));
		}

		// The result popup is shown on every path, including failures, because its OK button
		// drives the next step.
		getFrameImpact().putPanel(getComponent().getPantherUsbConnectionValidPopup());
	}

	@EventTopicSubscriber(topic = "Home_PantherUsbConnection_Cancel")
	public void onAccueilPantherUsbConnnectionPopupAnnuler(String topic, Object data) {
		// Refermer la popup
		getFrameImpact().removePanel(getComponent().getPantherUsbConnectionPopup());
		// Ouvrir la popup de connexion du Panther
		getFrameImpact().putPanel(getComponent().getPantherConnectionPopup());
	}

	@EventTopicSubscriber(topic = "Home_PantherUsbConnection_Detection_Valid")
	public void onAccueilPantherUsbConnnectionDetectionPopupValider(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getPantherUsbConnectionValidPopup());
		if (! detected) {
			getFrameImpact().putPanel(getComponent().getPantherUsbConnectionPopup());
		} else {
			// After a successful connection, the reboot happens only on a PC target with a version
			// manager available. Otherwise only a console line is printed and the popup stays
			// closed.
			boolean isPCTarget = (Boolean) GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getPlatformPropertyNodesProvider().getIsPCTargetNode().getValue();
			if (isPCTarget && VersionManager.getInstance().isAvailable()) {
				GekkoUtil.getApplication().quit(IApplication.EnumQuitType.REBOOT);
			} else {
				System.out.println("Can't reboot, no version manager");
			}
		}
	}

	@EventTopicSubscriber(topic = "Home_PantherFiberConnection_Valid")
	public void onAccueilPantherFiberConnnectionPopupValider(String topic, Object data) {
		try {

			// 1) On déclare le Panther et on se connecte dessus
			IIPNetAddress localAddress = getNetworkNode().getValue().getAddress();
			IIPNetAddress pantherAddress = InetAddressDecoder.decode(getPantherAddressNode().getValue());
			int port = getPantherPortNode().getValue();


			List<IFiberConnection> fiberConnections = new ArrayList<>();
			// When the address cannot be decoded, an empty list is passed to connectFiber. Its
			// result then decides which message is shown, rather than this method.
			if(pantherAddress != null) {
				fiberConnections.add(new FiberConnection(localAddress, pantherAddress, port));
			}

			// 2) On prévient l'utilisateur qu'il doit éteindre ou reboot le panther
			if (getApplication().getHAL().getPlatformConnection().connectFiber(fiberConnections)) {
				detected = true;

				// Et on enregistre la connexion de fibre pour le Panther utilisé
				getApplication().getHAL().getPlatformConnection().saveFiberConnection(fiberConnections);

				getComponent().getPantherFiberConnectionValidPopup().setMessage(createLS(
						LocalizedResources.Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_DETECT));
				getComponent().getPantherFiberConnectionValidPopup().getBtnOk()
						.setLocalizedString(createLS(LocalizedResources.Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_DETECT_REBOOT));
			} else {
				detected = false;
				getComponent().getPantherFiberConnectionValidPopup().setMessage(createLS(
						LocalizedResources.Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_NO_DETECT));
				getComponent().getPantherFiberConnectionValidPopup().getBtnOk()
						.setLocalizedString(createLS(LocalizedResources.General.PopUp.Generic.LBL_OK));
			}


		} catch (NumberFormatException e) {
			detected = false;
			getComponent().getPantherFiberConnectionValidPopup().setMessage(createLS(
					LocalizedResources.Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_IP_ERROR));
			getComponent().getPantherFiberConnectionValidPopup().getBtnOk()
					.setLocalizedString(createLS(LocalizedResources.General.PopUp.Generic.LBL_OK));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		getFrameImpact().putPanel(getComponent().getPantherFiberConnectionValidPopup());
	}

	@EventTopicSubscriber(topic = "Home_PantherFiberConnection_Cancel")
	public void onAccueilPantherFiberConnnectionPopupAnnuler(String topic, Object data) {
		// Refermer la popup
		getFrameImpact().removePanel(getComponent().getPantherFiberConnectionPopup());
		// Ouvrir la popup de connexion du Panther
		getFrameImpact().putPanel(getComponent().getPantherConnectionPopup());
	}

	@EventTopicSubscriber(topic = "Home_PantherFiberConnection_Scan")
	public void onAccueilPantherFiberConnnectionPopupScan(String topic, Object data) {
		scanNetwork();
	}

	private void scanNetwork() {
		try {
			List<INetwork> networkList = getApplication().getHAL().getPlatformConnection().scanNetworks();
			CVCbbListModel<INetwork> models = new CVCbbListModel<INetwork>(CollectionUtil.createArray(networkList, INetwork.class));
			getComponent().getPantherFiberConnectionPopup().getCbNetwork().setListModel(models);
			// As with Panthers, the first scanned network is chosen only when no network is
			// selected yet. An empty scan leaves the selection untouched.
			if(getNetworkNode().getValue() == null && networkList.size() > 0) getNetworkNode().setValue(networkList.get(0));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@EventTopicSubscriber(topic = "Home_PantherFiberConnection_Detect_IP")
	public void onAccueilPantherFiberConnnectionPopupDetectIP(String topic, Object data) {


		IFrameImpact.IProcessingMode processingMode = getFrameImpact().enterProcessingAdvancedMode();

		INetwork network = getNetworkNode().getValue();

		// Detection runs off the Swing thread so the processing overlay stays responsive and can
		// be cancelled. The selected network is read before the thread starts, so a later change
		// of the combo does not affect a running scan.
		Thread thread = new Thread(() -> {

			IFiberDetection fiberDetection = getApplication().getHAL().getPlatformConnection().detectFiber(network,
					new IDetectionDelegate() {
						@Override
						public void setInformations(String s) {
							processingMode.setLblProcessing(new LocalizedStringConstant(s));
						}

						@Override
						public boolean hasToCancel() {
							return processingMode.isCancel();
						}
					});

			// Results are applied back on the Swing thread. The processing mode is exited before
			// the combo is refilled, whether or not any device was found.
			SwingUtilities.invokeLater(() -> {

				getFrameImpact().exitProcessingAdvancedMode(processingMode);

				List<Panther> pantherList = new ArrayList<>();
				for (Integer serial : fiberDetection.getDeviceSN()) {
					List<IFiberConnection> connections = fiberDetection.getFiberConnections(serial);
					// Only serial numbers that answered on exactly one connection become
					// selectable Panthers. A device seen on zero or several connections is left
					// out of the list.
					if(connections.size() == 1){
						pantherList.add(new Panther(serial, connections.get(0).getModuleAddress()));
					}
				}

				CVCbbListModel<Panther> models = new CVCbbListModel<Panther>(CollectionUtil.createArray(pantherList, Panther.class));
				getComponent().getPantherFiberConnectionPopup().getCbPanther().setListModel(models);
				// An existing Panther choice is kept. The first detected one is chosen only when
				// nothing was selected yet.
				if(getPantherNode().getValue() == null && pantherList.size() > 0)
					getPantherNode().setValue(pantherList.get(0));
			});
		});

		thread.start();
	}

	@EventTopicSubscriber(topic = "Home_PantherConnection_FWError_Valid")
	public void onAccueilPantherConnnectionFWErrorPopupValider(String topic, Object data) {
		GekkoUtil.getApplication().quit(IApplication.EnumQuitType.SHUTDOWN);
	}

	@EventTopicSubscriber(topic = "Home_PantherFiberConnection_Detection_Valid")
	public void onAccueilPantherFiberConnnectionDetectionPopupValider(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getPantherFiberConnectionValidPopup());
		if (! detected) {
			getFrameImpact().putPanel(getComponent().getPantherFiberConnectionPopup());
		} else {
			boolean isPCTarget = (Boolean) GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getPlatformPropertyNodesProvider().getIsPCTargetNode().getValue();
			if (isPCTarget && VersionManager.getInstance().isAvailable()) {
				GekkoUtil.getApplication().quit(IApplication.EnumQuitType.REBOOT);
			} else {
				System.out.println("Can't reboot, no version manager");
			}
		}
	}

	/**
	 * This field starts as true and is shared by the USB and fiber flows. It is overwritten by
	 * each connection attempt before the corresponding detection popup is validated.
	 */
	private boolean detected = true;

	private INode<INetwork> networkNode;

	/**
	 * The nodes below are created lazily on first access and then reused, so listeners and the UI
	 * bind to the same instance.
	 */
	private INode<INetwork> getNetworkNode() {
		if (networkNode == null) {
			networkNode = NodeFactory.getInstance().createExternalNode(INetwork.class);
		}
		return networkNode;
	}


	private INode<String> networkAddressNode;

	private INode<String> getNetworkAddressNode() {
		if (networkAddressNode == null) {
			networkAddressNode = NodeFactory.getInstance().createExternalNode(String.class);
		}
		return networkAddressNode;
	}

	private ChangeListener<INetwork> networkListener;
	/**
	 * The listener ignores its arguments and reads the current network from the node. A cleared
	 * selection leaves the last address in place.
	 */
	private ChangeListener<INetwork> getNetworkListener() {
		if(networkListener == null) {
			networkListener = new ChangeListener<INetwork>() {
				@Override
				public void changed(ObservableValue<? extends INetwork> observableValue, INetwork oldValue, INetwork newValue) {
					INetwork network = getNetworkNode().getValue();
					if(network != null) {
						networkAddressNode.setValue(network.getAddress().getHostAddress());
					}
				}
			};
		}
		return networkListener;
	}

	private INode<Panther> pantherNode;

	private INode<Panther> getPantherNode() {
		if (pantherNode == null) {
			pantherNode = NodeFactory.getInstance().createExternalNode(Panther.class);
		}
		return pantherNode;
	}

	private INode<String> pantherAddressNode;

	private INode<String> getPantherAddressNode() {
		if (pantherAddressNode == null) {
			pantherAddressNode = NodeFactory.getInstance().createExternalNode(String.class);
		}
		return pantherAddressNode;
	}

	private INode<Integer> pantherPortNode;

	private INode<Integer> getPantherPortNode() {
		if (pantherPortNode == null) {
			// The port node is created with a null type, unlike the other external nodes. Its
			// value is unboxed to an int when connecting, so a null value fails there with a
			// NullPointerException.
			pantherPortNode = NodeFactory.getInstance().createExternalNode(null);
		}
		return pantherPortNode;
	}

	private ChangeListener<Panther> pantherListener;

	public ChangeListener<Panther> getPantherListener() {
		if(pantherListener == null) {
			pantherListener = new ChangeListener<Panther>() {
				@Override
				public void changed(ObservableValue<? extends Panther> observableValue, Panther oldValue, Panther newValue) {
					Panther panther = getPantherNode().getValue();
					if(panther != null) {
						if (panther.getIp() != null) {
							getPantherAddressNode().setValue(panther.getIp().getHostAddress());
						} else {
							getPantherAddressNode().setValue(null);
						}
					}
				}
			};
		}
		return pantherListener;
	}

	private INode<Boolean> getUpgradeFromNetworkNode() {
		return getGlobalContext().getUpgradeFromNetworkNode();
	}

	private INode<Boolean> getUpgradeFromUsbNode() {
		return getGlobalContext().getUpgradeFromUsbNode();
	}

	/**
	 * Handler du button Cancel upload
	 */
	@EventTopicSubscriber(topic = "Home_CancelUpload")
	public void onAccueilCancelUpload(String topic, UiAccueilPr data) {
		// This does nothing unless at least one tree item is selected.
		IImpactSelectedItem selectedItems = getAccueilItemsSelectedNode().getValue();
		if (selectedItems != null && selectedItems.getCountItemSelected() > 0) {

			CaptureOneDriveUtil.StopUploadDriveAction action = new CaptureOneDriveUtil.StopUploadDriveAction();
			for (AImpactTreeNode node : selectedItems.getSelectedTreeNodes()) {
				File file = node.getFile();
				// For a directory, every upload path containing the directory's absolute path is
				// stopped. This is a substring match, so sibling folders sharing that prefix also
				// match. For a plain file, only its own path is stopped.
				if (file.isDirectory()) {
					List<String> filesUploading = CaptureOneDrive.getInstance().getOneDriveFileUploadedNode().getValue();
					if (filesUploading != null && !filesUploading.isEmpty()) {

						filesUploading.forEach(s -> {
							if (s.contains(file.getAbsolutePath())) {
								action.absolutePath.add(s);
							}
						});
					}
				} else {
					action.absolutePath.add(file.getAbsolutePath());
				}
			}
			// A single action collects all paths and is handed off asynchronously, so the handler
			// returns before uploads stop.
			CaptureOneDrive.getInstance().handleAsync(action);
		}
	}

	private INode<Boolean> getWidgetConstraint_btnCancelUpload_enabled_node() {
		if (this.widgetConstraint_btnCancelUpload_enabled_node == null) {
			// The initializer registers the node for activity updates as soon as it is built. The
			// dependencies added afterwards make it recompute when the selection or the list of
			// uploading files changes.
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				{
					UiAccueilPr.this.addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					IImpactSelectedItem selectedItems = getAccueilItemsSelectedNode().getValue();
					// The button is enabled only when isActionAvailable returns false for the
					// current selection. The result is negated here before being combined with the
					// selection check.
					boolean isAvailable = !CaptureOneDriveUtil.isActionAvailable(CaptureOneDrive.getInstance().getOneDriveFileUploadedNode().getValue(), selectedItems);
					return selectedItems != null && selectedItems.getCountItemSelected() > 0 && isAvailable;
				}
			};

			result.addDependency(getAccueilItemsSelectedNode());
			result.addDependency(CaptureOneDrive.getInstance().getOneDriveFileUploadedNode());
			widgetConstraint_btnCancelUpload_enabled_node = result;
		}
		return widgetConstraint_btnCancelUpload_enabled_node;
	}

	private INode<Boolean> getWidgetConstraint_btnCancelUpload_visible_node() {
		if (this.widgetConstraint_btnCancelUpload_visible_node == null) {

			ModuleActivationNode analysisManagementActivationNode = getGlobalContext()
					.getCaptureHomeActivationNode().getAnalysisActivationNode().getAnalysisManagementActivationNode();


			// The button is visible only when all of these hold: the OneDrive license feature is
			// on, the CONTROL tab is shown, analysis management is enabled, and OneDrive is
			// connected. Each condition is a dependency, so any change recomputes the value.
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				{
					UiAccueilPr.this.addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					if (!getLicenseFeatureNode(LICFeature.LICF_OneDrive).getValue().booleanValue()) {
						return false;
					}

					if (getEnumHomeTabNode().getValue() != UiHome.EnumHomeTab.CONTROL) {
						return false;
					}

					if (getEnumHomeTabNode().getValue() == UiHome.EnumHomeTab.CONTROL) {
						// S'il n'a pas les droits pour le onglet Analyse / Gestion on affiche pas le home ecran once drive
						if(!Boolean.TRUE.equals(analysisManagementActivationNode.getEnabledNode().getValue())){
							return false;
						}
					}

					if (!CaptureOneDrive.getInstance().getOneDriveConnectedNode().getValue().booleanValue()) {
						return false;
					} else {
						return true;
					}
				}
			};
			result.addDependency(getEnumHomeTabNode());
			result.addDependency(analysisManagementActivationNode);
			result.addDependency(getLicenseFeatureNode(LICFeature.LICF_OneDrive));

			result.addDependency(CaptureOneDrive.getInstance().getOneDriveConnectedNode());
			widgetConstraint_btnCancelUpload_visible_node = result;
		}
		return widgetConstraint_btnCancelUpload_visible_node;
	}

	@EventTopicSubscriber(topic = "Home_DeleteCache_TestAuto")
	public void onAccueilDeleteCacheTestAuto(String topic, Object data) {
		// This does nothing when no file is selected or the file is not an inspection data file.
		AImpactDataFileTreeNode<?> fileNode = getAccueilFileSelectedNode().getValue();
		IImpactDataFile impactDataFile = fileNode != null ? fileNode.getImpactDataFile() : null;
		if (impactDataFile instanceof IInspectionImpactDataFile inspectionImpactDataFile) {
			inspectionImpactDataFile.deleteCacheFiles();
		}
	}


}
