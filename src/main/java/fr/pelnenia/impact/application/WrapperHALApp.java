package fr.pelnenia.impact.application;

import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.PlatformPropertyNodesProvider;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.fw.EnumFirmwareCategory;

/**
 * The HAL as the application uses it: keeps the current firmware properties node of the platform
 * property nodes and the global context's firmware-selected node in step with the selected
 * firmware, and stops a running acquisition before the firmware is closed.
 */
public class WrapperHALApp extends WrapperHALBase {

	/**
	 * Optional: while it is null, closeFirmware skips the stop.
	 */
	private IAcquisitionController acquisitionController;
	private PlatformPropertyNodesProvider platformPropertyNodesProvider;

	public WrapperHALApp(IHAL hal) {
		super(hal);
	}

	public void setAcquisitionController(IAcquisitionController acquisitionController) {
		this.acquisitionController = acquisitionController;
	}

	/**
	 * The node is set at once from the firmware selected now, then on each selection change.
	 */
	public void setPlatformPropertyNodesProvider(PlatformPropertyNodesProvider platformPropertyNodesProvider) {
		this.platformPropertyNodesProvider = platformPropertyNodesProvider;
		// Set at once, so the node does not wait for the next selection change.
		updateCurrentFwPropertiesNode();
	}

	@Override
	public void selectFirmware(EnumFirmwareCategory category) {
		// super comes first, so the node reads the HAL state after the change.
		super.selectFirmware(category);
		updateCurrentFwPropertiesNode();
	}

	@Override
	public void unselectFirmware() {
		super.unselectFirmware();
		updateCurrentFwPropertiesNode();
	}

	@Override
	public void closeFirmware() {
		// The stop comes before super.closeFirmware, so the acquisition ends while the firmware is
		// still open.
		if (acquisitionController != null && acquisitionController.isStarted()) {
			acquisitionController.stop();
		}
		super.closeFirmware();
	}

	/** Null while no firmware is selected. */
	private void updateCurrentFwPropertiesNode() {
		// The provider may not be set yet; setting it later brings the node up to date.
		if (platformPropertyNodesProvider != null) {
			platformPropertyNodesProvider.getCurrentHALFwPropertiesNode().setValue(hal.isFirmwareSelected() ? hal.getFirmwareProperties() : null);
		}
		// The global context exists once the home screen is built, before any screen selects a
		// firmware.
		if (DefaultContext.getGlobalContext() != null) {
			DefaultContext.getGlobalContext().getIsFirmwareSelectedNode().setValue(hal.isFirmwareSelected());
		}
	}
}
