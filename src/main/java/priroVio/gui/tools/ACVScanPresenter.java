/*
 * Base presenter for screens that show scans and drive an acquisition. On entry it selects and
 * opens the firmware matching the current model and mode. It then runs a full settings pass: stop
 * acquisition, switch firmware if needed, snapshot the models, produce settings data, compute
 * acquisition information and PRF, install frame data accessors, configure the HAL, rebuild scans
 * and restart acquisition. Invalidation triggers watch model nodes and rerun that pass. Gain,
 * gate, sampling-delay and UT triggers push partial settings tasks instead, but only while no full
 * pass is running. Leaving stops acquisition, closes the firmware and releases views, resources
 * and data grids.
 */
package priroVio.gui.tools;

import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.lang.LocalizedResources;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.panels.assistants.NavigationAssistantPanel;
import priroVio.gui.popups.WarningMessagePopup;
import priroVio.gui.popups.WarningMessagePopupCmdOk;
import priroVio.presenter.editionBars.UiViewToolsEditionBarPr;

import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.BrasSinusNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.EnumPrfCalculationModeNode;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.MapTransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RollScanCoderNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorAmp;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorDepth;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorTof;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorTofd;
import fr.pelnenia.impact.gui.palette.base.UiPaletteSelectorBase;
import fr.pelnenia.impact.imagerie.ibst.IModelImpactProducer;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.view0d.AutoStopCondition;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.model.data.frame.data.ATFMData;
import fr.pelnenia.impact.model.data.frame.data.ATFMDataAccessor;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.data.DataStatisticData;
import fr.pelnenia.impact.model.data.frame.data.EncodersAccessor;
import fr.pelnenia.impact.model.data.frame.data.FTPData;
import fr.pelnenia.impact.model.data.frame.data.FtpDataAccessor;
import fr.pelnenia.impact.model.data.frame.data.GateDataAccessor;
import fr.pelnenia.impact.model.data.frame.data.SaturationAccessor;
import fr.pelnenia.impact.model.data.frame.data.ShotStatisticData;
import fr.pelnenia.impact.model.data.frame.data.StatisticDataAccessor;
import fr.pelnenia.impact.moteur.scheduler.GraphicTaskFactory;
import fr.pelnenia.impact.presenter.calibration.calibbal.UiCalibrationBalayagePr;
import fr.pelnenia.impact.presenter.calibration.portes.GateGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.presenter.palette.UiPaletteSelectorAmpPr;
import fr.pelnenia.impact.presenter.palette.UiPaletteSelectorDepthPr;
import fr.pelnenia.impact.presenter.palette.UiPaletteSelectorTofPr;
import fr.pelnenia.impact.presenter.palette.UiPaletteSelectorTofdPr;
import fr.pelnenia.impact.presenter.palette.UiViewPaletteSelectorPr;
import fr.pelnenia.impact.presenter.tools.AScanPresenterTools;
import fr.pelnenia.impact.presenter.tools.CancelProcedures;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.ResourceManager;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerTools;
import fr.pelnenia.impact.scanServices.ScanService;
import fr.pelnenia.impact.scanServices.ScanServiceUtils;
import fr.pelnenia.impact.swing.RequestServiceProvider;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane3D;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane3DWithoutToolBar;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.EnumFTPSizeMode;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.pelnenia.impact.uimodel.EnumPrfCalculationMode;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.utils.ResetNode;
import fr.m2m.capture.collection.list.array.IntArrayList;
import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.hal.IAcquisitionInformation;
import fr.m2m.hal.exceptions.HALException;
import fr.m2m.hal.exceptions.HALHwSecurityException;
import fr.m2m.hal.exceptions.HALInvalidPRFException;
import fr.m2m.hal.exceptions.HALInvalidValueException;
import fr.m2m.hal.exceptions.HALTooManyData;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.settings.data.implementations.Gate;
import fr.m2m.hal.settings.data.implementations.overwritter.prf.FullSettingsDataATFMPrfOverwritter;
import fr.m2m.hal.settings.data.implementations.overwritter.prf.FullSettingsDataGenericPrfOverwritter;
import fr.m2m.hal.settings.data.implementations.partial.PartialSettingsGain;
import fr.m2m.hal.settings.data.implementations.partial.PartialSettingsGates;
import fr.m2m.hal.settings.data.implementations.partial.PartialSettingsPRF;
import fr.m2m.hal.settings.data.implementations.partial.PartialSettingsSampling;
import fr.m2m.hal.settings.data.implementations.partial.PartialSettingsUT;
import fr.m2m.hal.settings.data.interfaces.ECoderInput;
import fr.m2m.hal.settings.data.interfaces.EThresholdType;
import fr.m2m.hal.settings.data.interfaces.IGate;
import fr.m2m.hal.settings.data.interfaces.ISalvo;
import fr.m2m.hal.settings.data.interfaces.ISalvoBase;
import fr.m2m.hal.settings.data.interfaces.ISalvoTFM;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataATFM;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsGates;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsGeneratorData;

import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * C is the assistant panel shown by this presenter, and SGD is the full settings type made by the
 * data producer. Subclasses supply the scan panes, scan creation, gain, checkConfiguration and the
 * dependency hooks that the triggers read during install.
 */
public abstract class ACVScanPresenter<C extends NavigationAssistantPanel, SGD extends IFullSettingsData> extends NavigationAssistantPanelPr<C> implements IModelImpactProducer
{
	///////////////////////////////////////////////////////////////////////////
	// Scans
	private final List<IView> views = new ArrayList<IView>();

	/**
	 * Read-only access to the node that settingsTriggerDoInvalidationInternal sets to the result
	 * of each full pass: true after a successful configure, false on failure or HALException.
	 */
	public IRONode<Boolean> getConfigureSettingsValidityNode()
	{
		return configureSettingsValidityNode;
	}

	/**
	 * Created lazily by getResetScansNode. Calling reset() on it is how scans are reset, whether
	 * by resetScans, the reset-scan trigger or the linearize trigger.
	 */
	protected ResetNode resetNode;
	/**
	 * Created on first use. Every view added to the presenter is registered here, and leaveRoutine
	 * releases them all.
	 */
	private ResourceManager resourceManager;
	/**
	 * Drives the full reconfiguration. The partial triggers test its isInvalidating() so they
	 * never run in the middle of a full pass.
	 */
	private AMultiInvalidationTrigger settingsTrigger;
	private ChangeListener<Boolean> settingsValidatorChangeListener;
	private AMultiInvalidationTrigger gainSettingsTrigger;
	private AMultiInvalidationTrigger gatesSettingsTrigger;
	private AMultiInvalidationTrigger samplingDelaySettingsTrigger;
	private INode<Boolean> acquisitionRunningNode;
	private AMultiInvalidationTrigger resetScanTrigger;
	/**
	 * Filled on first call to getInternalScanLayeredPanes and kept after that. It holds the shared
	 * empty array when the subclass returns null.
	 */
	private IScanLayeredPane[] internalScanLayeredPanes;
	/**
	 * Shared empty array stored in place of a null result, so the loops over panes run zero times
	 * instead of failing.
	 */
	private static IScanLayeredPane[] internalScanLayeredPanesEmpty = new IScanLayeredPane[0];
	private AMultiInvalidationTrigger linearizeTrigger;
	/**
	 * One signal-form listener per salvo node. Keeping them here means repeated installs reuse the
	 * same listener instance for a given node.
	 */
	private final Map<RafaleNode, PresenterPropertyChangeListener> signalFormPPCMap = new HashMap<RafaleNode, PresenterPropertyChangeListener>();
	/** Indicateur de gestionnaires d'entités de modèle initialisés */
	protected boolean installedManagers = false;
	/**
	 * Initially false. settingsTriggerDoInvalidationInternal writes it after each full pass.
	 */
	private final INode<Boolean> configureSettingsValidityNode = NodeFactory.getInstance().createExternalNode(false);
	private WarningMessagePopupCmdOk switchToPrfAutoPopupOk;

	/**
	 * Built lazily by getDataProducer and set back to null on leave, so each entry to the screen
	 * starts with a freshly created producer.
	 */
	private ISettingsDataProducer<SGD, IImmutableModelImpact[]> settingsGeneratorDataProducer;

	private AMultiInvalidationTrigger utSettingsTrigger;

	// -----------------------------------------------------------------------
	private WarningMessagePopupCmdOk getSwitchToPrfAutoPopupOk()
	{
		// Built on first use. The topic string given here is the same one onSwitchToPrfAutoPopupOk
		// subscribes to.
		if (switchToPrfAutoPopupOk == null)
		{
			switchToPrfAutoPopupOk = new WarningMessagePopupCmdOk("SwitchToPrfAutoPopupOk", LocalizedResources.General.PopUp.Display.LBL_WARNING);
		}
		return switchToPrfAutoPopupOk;
	}


	/**
	 * Constructeur.
	 *
	 * @param component
	 *            Panneau associé au présenteur
	 */
	public ACVScanPresenter(C component)
	{
		super(component);
	}

	/**
	 * Custom listener only when the subclass supplies at least one scan pane. The panes are marked
	 * loading while the presenter is showing, and sequenceEntry runs only for an event whose new
	 * value is null. Without panes the superclass listener is used. The pane array is created
	 * again here, separately from the cached copy.
	 */
	@Override
	protected PropertyChangeListener createDelayedEntryPCL()
	{
		IScanLayeredPane[] tmpRegisteredScanLayeredPanes = createArrayOfInternalScanLayeredPanes();
		if ((tmpRegisteredScanLayeredPanes != null) && (tmpRegisteredScanLayeredPanes.length > 0))
		{
			return new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent evt)
				{
					if (isPresenterShowing()) initScanLayeredPaneState();
					if (evt.getNewValue() == null)
					{
						if (isPresenterShowing()) sequenceEntry();
					}
				}
			};
		}
		return super.createDelayedEntryPCL();
	}

	/**
	 * Panes managed by this presenter. A null or empty result disables the pane-loading listener
	 * and makes the pane loops do nothing.
	 */
	protected abstract IScanLayeredPane[] createArrayOfInternalScanLayeredPanes();

	private IScanLayeredPane[] getInternalScanLayeredPanes()
	{
		if (internalScanLayeredPanes == null)
		{
			internalScanLayeredPanes = createArrayOfInternalScanLayeredPanes();
			if (internalScanLayeredPanes == null) internalScanLayeredPanes = internalScanLayeredPanesEmpty;
		}
		return internalScanLayeredPanes;
	}

	/**
	 * Puts every internal pane into its loading state before the delayed entry completes.
	 */
	private void initScanLayeredPaneState()
	{
		for (IScanLayeredPane scanPane : getInternalScanLayeredPanes())
		{
			scanPane.setLoading(true);
		}
	}

	/**
	 * Panes that are ScanLayeredPane3D or ScanLayeredPane3DWithoutToolBar, or subclasses of them,
	 * keep their services. All other panes have their services removed and uninstalled. Every
	 * pane, 3D included, has its scan view cleared.
	 */
	private void emptyScanLayeredPane()
	{
		for (IScanLayeredPane scanPane : getInternalScanLayeredPanes())
		{
			if (!ScanLayeredPane3D.class.isAssignableFrom(scanPane.getClass()) //
					&& !ScanLayeredPane3DWithoutToolBar.class.isAssignableFrom(scanPane.getClass()))
			{
				List<ScanService> oldservices = scanPane.removeServices();
				for (ScanService oldService : oldservices)
					oldService.uninstall();
			}
			scanPane.setScanView(null, null, null);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	final public IModelImpact getModelImpact()
	{
		// Uses the salvo index currently selected in the global context, so the result follows the
		// user's current salvo.
		return getModelImpact(getGlobalContext().getCurrentRafaleIndexProperty().getValue());
	}

	@Override
	final public IModelImpact getModelImpact(int numRafale)
	{
		// Asks the application for the model of this presenter's mode and the given salvo index.
		IModelImpact model = GekkoUtil.getApplication().getModelImpact(getCurrentMode(), numRafale);

		return model;
	}

	protected void resetScans()
	{
		getResetScansNode().reset();
	}

	public ResetNode getResetScansNode()
	{
		if (resetNode == null)
			resetNode = new ResetNode();
		return resetNode;
	}

	public IAcquisitionController getAppController()
	{
		return GekkoUtil.getApplication().getControleAcquisition();
	}

	/**
	 * Définit la liste des scans liés au présenteur.
	 *
	 * @param views
	 *            Scans
	 */
	public void setViews(IView... views)
	{
		// Wraps the array as a fixed-size list and delegates, so the same replace-and-register
		// steps apply.
		setViews(Arrays.asList(views));
	}

	/**
	 * Définit la liste des views liés au présenteur.
	 *
	 * @param views
	 *            liste des views
	 */
	public void setViews(Collection<IView> views)
	{
		// Replaces the list. Each new view is registered with the resource manager, then the
		// application gets the read-only view of the whole list.
		this.views.clear();
		this.views.addAll(views);
		for (IView view : views)
		{
			getResourceManager().add(view);
		}
		getApplication().setViews(getViews());
	}

	/**
	 * Ajoute un view lié au présenteur.
	 *
	 * @param view
	 *            view
	 */
	public void addView(IView view)
	{
		// Appends one view, registers it and pushes the updated list to the application.
		views.add(view);
		getResourceManager().add(view);
		getApplication().setViews(getViews());
	}

	public void addViews(List<IView> views)
	{
		this.views.addAll(views);
		for (IView view : views)
		{
			getResourceManager().add(view);
		}
		getApplication().setViews(getViews());
	}

	/**
	 * Removes only from the local list. The application is not sent a new list and the resource
	 * manager is not touched.
	 */
	public void removeView(IView view)
	{
		views.remove(view);
	}

	public void removeViews(List<IView> views)
	{
		this.views.removeAll(views);
	}

	/**
	 * Retire tous les scans liés au présenteur.
	 */
	public void clearViews()
	{
		// Empties the list and pushes the now-empty view list to the application.
		views.clear();
		getApplication().setViews(getViews());
	}

	/**
	 * Retourne une collection en lecture seule sur les view liés au présenteur.
	 *
	 * @return liste de views liés au présenteur
	 */
	public List<IView> getViews()
	{
		// Read-only wrapper over the live list, so later changes to the views show through it.
		return Collections.unmodifiableList(views);
	}

	/**
	 * Prend un instance des modeles
	 *
	 * @return Les modele transforme en instance immuable
	 */
	final protected IImmutableModelImpact[] takeImmutableModelImpactSnapshot()
	{
		// One immutable snapshot per salvo. With more than one salvo, index i holds salvo i. With
		// one salvo, index 0 holds the current salvo's model, which need not be salvo 0. Example:
		// salvo count 1 and current salvo 2 gives element 0 = snapshot of salvo 2. A count of zero
		// makes the write to index 0 throw.
		LogSettings.Chrono chrono = new LogSettings.Chrono();
		chrono.start();
		int salvoCount = getSalvoCount();
		IImmutableModelImpact[] immutableModels = new IImmutableModelImpact[salvoCount];
		if (salvoCount > 1)
		{
			for (int salvoIndex = 0; salvoIndex < salvoCount; salvoIndex++)
			{
				immutableModels[salvoIndex] = getModelImpact(salvoIndex).createImmutableModelImpact();
			}
		} else
			immutableModels[0] = getModelImpact().createImmutableModelImpact();

		chrono.stop();
		LogSettings.printLn("TakeImmutable" + chrono.getDeltaMsStr(""));
		return immutableModels;
	}

	/**
	 * Rafraichi les instance immuables des modeles
	 *
	 * @param immutableModels
	 */
	final protected void updateImmutableModels(IImmutableModelImpact[] immutableModels)
	{
		// Uses the same index rule as takeImmutableModelImpactSnapshot, so it must receive an
		// array produced by that method for the same salvo count. Each model then stores its
		// snapshot.
		int salvoCount = getSalvoCount();
		if (salvoCount > 1)
		{
			for (int salvoIndex = 0; salvoIndex < salvoCount; salvoIndex++)
			{
				getModelImpact(salvoIndex).updateImmutableModelImpact(immutableModels[salvoIndex]);
			}
		} else
			getModelImpact().updateImmutableModelImpact(immutableModels[0]);
	}

	/**
	 * Runs only when a mode is set. It selects the firmware category for the current impact and
	 * mode, and opens it when this presenter uses firmware.
	 */
	@Override
	protected void preEntryRoutine()
	{
		super.preEntryRoutine();
		if (getCurrentMode() != null)
		{
			selectFirmware(getGlobalContext().getImpactNode().getValue(), getCurrentMode());
			if (useFirmware())
				openFirmware();
		}
	}

	/**
	 * Publishes the mode, installs managers, then runs a full settings pass directly, without
	 * going through the trigger or its veto check.
	 */
	@Override
	protected void entryRoutine()
	{
		super.entryRoutine();
		getGlobalContext().getModelModeNode().setValue(getCurrentMode());
		installManagers();
		installedManagers = true;
		settingsTriggerDoInvalidation();
	}

	/**
	 * Installation des gestionnaires d'entités de modèle.
	 */
	protected void installManagers()
	{}

	/**
	 * Acquisition is stopped before the firmware is closed. The firmware is closed before the
	 * recording-mode category is selected, because selectFirmware throws when a different category
	 * is still open. After that, panes, resources, the producer, the data grids, the views and the
	 * managers are released, in that order.
	 */
	@Override
	protected void leaveRoutine()
	{
		ScanServiceUtils.stopFullScreen();
		stopAcquisition();
		closeFirmware();

		selectFirmware(getGlobalContext().getImpactNode().getValue(), ModelMode.Acquisition_Enregistrement);

		emptyScanLayeredPane();
		if (resourceManager != null)
		{
			resourceManager.releaseAll();
		}
		releaseDataProducer();
		getApplication().getFrameReaderManager().getDataAccessorProvider().removeAllGrids();
		clearViews();
		uninstallManagers();
		super.leaveRoutine();
	}

	/**
	 * Déinstallation des gestionnaires d'entités de modèle.
	 */
	protected void uninstallManagers()
	{}

	/**
	 * Default returns null. configureSettings calls create on the producer without a null check,
	 * so a subclass that can pass checkConfiguration() must override this.
	 */
	protected ISettingsDataProducer<SGD, IImmutableModelImpact[]> createDataProducer() {
		return null;
	}

	/**
	 * A null result is not remembered, so createDataProducer is called again on each request until
	 * it returns an object.
	 */
	protected ISettingsDataProducer<SGD, IImmutableModelImpact[]> getDataProducer() {
		if (settingsGeneratorDataProducer == null) settingsGeneratorDataProducer = createDataProducer();
		return settingsGeneratorDataProducer;
	}

	private void releaseDataProducer() {
		 settingsGeneratorDataProducer = null;
	}



	/**
	 * Reads the snapshots already stored in each model rather than taking new ones. It uses the
	 * same salvo index rule as the snapshot methods.
	 */
	protected IImmutableModelImpact[] getCurrentImmutableImpactModels() {
		int salvoCount = getSalvoCount();
		IImmutableModelImpact[] modelImpact = new IImmutableModelImpact[salvoCount];
		if (salvoCount > 1)
		{
			for (int salvoNum = 0; salvoNum < salvoCount; salvoNum++)
			{
				modelImpact[salvoNum] = getModelImpact(salvoNum).getImmutableModelImpactNode().getValue();
			}
		} else
			modelImpact[0] = getModelImpact().getImmutableModelImpactNode().getValue();
		return modelImpact;
	}

	/**
	 * Live, mutable models, indexed like the snapshot arrays: per salvo when there are several,
	 * otherwise the current salvo at index 0.
	 */
	protected IModelImpact[] getImpactModels()
	{
		int salvoCount = getSalvoCount();
		IModelImpact[] modelImpact = new IModelImpact[salvoCount];
		if (salvoCount > 1)
		{
			for (int salvoNum = 0; salvoNum < salvoCount; salvoNum++)
			{
				modelImpact[salvoNum] = getModelImpact(salvoNum);
			}
		} else
			modelImpact[0] = getModelImpact();
		return modelImpact;
	}

	/**
	 * When true, installSignalFormPPCL listens on every salvo node instead of only the current
	 * one.
	 */
	protected boolean isMultiSalvosPresenter()
	{
		return false;
	}

	/**
	 * Default of 1 makes the arrays one element long and makes the partial settings use salvo
	 * index 0.
	 */
	protected int getSalvoCount()
	{
		return 1;
	}

	/**
	 * Lets a subclass reject the settings after they are produced. A false result makes
	 * configureSettings return false without touching the HAL.
	 */
	protected boolean checkConfiguration(SGD settingsGeneratorData) {
		return true;
	}

	/**
	 * The first snapshot decides the kind. The generator is cast to the ATFM or the generic
	 * interface, so a mismatch throws ClassCastException.
	 */
	protected DataAccessorProvider createDataAccessorProvider(SGD generator,IImmutableModelImpact[] models)
	{
		if (models[0].isATFM()) return createDataAccessorProvider((IFullSettingsDataATFM)generator,models);
		else return createDataAccessorProvider((IFullSettingsDataGeneric)generator,models);
	}

	/**
	 * ATFM uses a single grid at index 0 sized from the profile and inspection zone pixel counts.
	 * It gets statistics for the specimen and profile gate ids on salvo 0, and an encoder accessor
	 * sized to the platform's maximum coder count.
	 */
	protected DataAccessorProvider createDataAccessorProvider(IFullSettingsDataATFM generator,IImmutableModelImpact[] models)
	{
		DataAccessorProvider.Builder dataAccessorBuilder = new DataAccessorProvider.Builder();

		IImmutableModelImpact modelStatic = models[0];
		FtpInfo ftpiProfil = modelStatic.getATFM().getZoneProfileFtpInfo();
		FtpInfo ftpiInspection = modelStatic.getATFM().getZoneInspectionFtpInfo();

		ATFMDataAccessor atfmGridAccessor = new ATFMDataAccessor();
		atfmGridAccessor.addGrid(0, new ATFMData(ftpiProfil.getCountOfPixelX(), ftpiProfil.getCountOfPixelY(),
				ftpiInspection.getCountOfPixelX(), ftpiInspection.getCountOfPixelY()));
		dataAccessorBuilder.setAtfmDataAccessor(atfmGridAccessor);


		StatisticDataAccessor statisticDataAccessor = new StatisticDataAccessor();

		statisticDataAccessor.addDataStatisticData(0, ModelConstants.ATFM_SPECIMEN_GATE_ID, new DataStatisticData());
		statisticDataAccessor.addDataStatisticData(0, ModelConstants.ATFM_PROFIL_GATE_ID, new DataStatisticData());

		dataAccessorBuilder.setStatisticDataAccessor(statisticDataAccessor);

		int coderCount = GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfCoderMax();
		dataAccessorBuilder.setEncoderAccessor(new EncodersAccessor(coderCount));

		return dataAccessorBuilder.build();
	}


	/**
	 * Créée un DataAccessorProvider en cas de générique
	 */
	protected DataAccessorProvider createDataAccessorProvider(IFullSettingsDataGeneric generator,IImmutableModelImpact[] models)
	{
		DataAccessorProvider.Builder dataAccessorBuilder = new DataAccessorProvider.Builder();

		if (generator.getSalvoes() != null)
		{
			SaturationAccessor.Saturation[][] saturation = null;
			GateDataAccessor gateDataAccessor = null;
			FtpDataAccessor ftpDataAccessor = null;
			StatisticDataAccessor statisticDataAccessor = new StatisticDataAccessor();
			for (int salvoIdx = 0; salvoIdx < generator.getSalvoes().size(); salvoIdx++)
			{
				ISalvoBase salvoBase = generator.getSalvoes().get(salvoIdx);
				if (salvoBase instanceof ISalvo)
				{
					ISalvo salvo = (ISalvo) salvoBase;
					statisticDataAccessor.addShotStatisticData(salvoIdx, new ShotStatisticData(salvo.getTimeslotCount()));
					if (gateDataAccessor == null)
						gateDataAccessor = new GateDataAccessor();

					double samplingFrequency = salvo.getTransducerReception().getSamplingFrequency();


					AScanPresenterTools.updateDataAccessorProviderGates(gateDataAccessor, salvoIdx, salvo.getTimeslotCount(), salvo.getGates(),
							getApplication().getHAL().getPlatformTools(), samplingFrequency,models[salvoIdx].getCompressionFactor());
				}
				else if (salvoBase instanceof ISalvoTFM)
				{
					ISalvoTFM salvoTFM = (ISalvoTFM) salvoBase;
					statisticDataAccessor.addDataStatisticData(salvoIdx, 0, new DataStatisticData());
					if (ftpDataAccessor == null) {
						ftpDataAccessor = new FtpDataAccessor();
					}
					ftpDataAccessor.addData(salvoIdx, new FTPData(salvoTFM.getPixelXCount(), salvoTFM.getPixelYCount()));
					// on ne créé pas systématiquement le fw brut. Il n'est alloué que sur demande utilisateur via une option dédiée
					if (getAppProperties().keepFwTFMRawData())
					{
						ftpDataAccessor.addDataRaw(salvoIdx, new FTPData(salvoTFM.getPixelXCount(), salvoTFM.getPixelYCount()));
						statisticDataAccessor.addDataStatisticData(salvoIdx, ModelConstants.TFM_RAW_DATA_ID, new DataStatisticData());
					}
				}
			}

			boolean isSaturationEnabled = generator.isSaturationDetectionEnabled();
			// Saturation tracking needs every salvo to be a timeslot salvo, and any other salvo
			// throws. Each timeslot gets a buffer sized from the digitised sample count for that
			// salvo's sampling frequency and depth.
			if (isSaturationEnabled)
			{
				saturation = new SaturationAccessor.Saturation[generator.getSalvoes().size()][];
				for (int salvoIdx = 0; salvoIdx < generator.getSalvoes().size(); salvoIdx++)
				{
					ISalvoBase aSalvo = generator.getSalvoes().get(salvoIdx);
					if (aSalvo instanceof ISalvo)
					{
						ISalvo salvo = (ISalvo) aSalvo;
						saturation[salvoIdx] = new SaturationAccessor.Saturation[salvo.getTimeslotCount()];
						for (int timeslotIdx = 0; timeslotIdx < salvo.getTimeslotCount(); timeslotIdx++)
						{
							int sampleCount = getApplication().getHAL().getPlatformTools().computeDigitSampleCount(salvo.getTransducerReception().getSamplingFrequency(), salvo.getSamplingDepth());
							saturation[salvoIdx][timeslotIdx]
									= new SaturationAccessor.Saturation(sampleCount, 64);
						}
					}
					else
						throw new RuntimeException("To Activate saturation, all salvoes must implements ISalvoTimeslot");
				}
			}

			// These accessors stay null when no salvo of the matching kind exists. With no salvo
			// list at all, only the encoder accessor is set.
			dataAccessorBuilder.setGateDataAccessor(gateDataAccessor);
			dataAccessorBuilder.setFtpDataAccessor(ftpDataAccessor);
			if (isSaturationEnabled) {
				dataAccessorBuilder.setSaturationAccessor(new SaturationAccessor(saturation));
			}
			dataAccessorBuilder.setStatisticDataAccessor(statisticDataAccessor);
		}

		int coderCount = GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfCoderMax();
		dataAccessorBuilder.setEncoderAccessor(new EncodersAccessor(coderCount));

		DataAccessorProvider dataAccessor = dataAccessorBuilder.build();

		return dataAccessor;
	}

	/**
	 * Takes the salvo index and gate list from the partial settings and delegates.
	 */
	protected void updateDataAccessorProviderGates(GateDataAccessor gateDataAccessor,
			IPartialSettingsGates partialSettingsGates, IImmutableModelImpact model)
	{
		updateDataAccessorProviderGates(gateDataAccessor, partialSettingsGates.getSalvoIdx(), partialSettingsGates.getGates(), model);
	}


	/**
	 * Timeslots are shots on element 0 times sequences, for example 16 shots and 4 sequences give
	 * 64. The frequency passed on is 1/dt of the reception transducer, so a dt of 0.01 gives 100.
	 * An interruption while reading the shot count is rethrown unchecked.
	 */
	protected void updateDataAccessorProviderGates(GateDataAccessor gateDataAccessor, int salvoIdx, List<IGate> gates, IImmutableModelImpact model)
	{
		int timeslotCount;
		try
		{
			int nbTirs = model.getNbTirsE(0); // le nombre de tirs en E sera le meme quelque soit la voie
			int nbSeq = model.getNbSequences();
			timeslotCount = nbTirs * nbSeq;
		} catch (InterruptedException e)
		{
			throw new RuntimeException(e);
		}
		double samplingPeriod = ImpactTools.getDt(model.getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION));

		AScanPresenterTools.updateDataAccessorProviderGates(gateDataAccessor, salvoIdx, timeslotCount, gates,
				getApplication().getHAL().getPlatformTools(), 1d/samplingPeriod , model.getCompressionFactor());
	}


	/**
	 * Populate les données qui vont dans le dataAccessorProvider
	 *
	 * @param dataAccessorProvider
	 * @param models
	 */
	protected void populateDataAccessorProvider(DataAccessorProvider dataAccessorProvider, IImmutableModelImpact[] models) {
	}

	/**
	 * Returns true only when firmware is used, both configuration checks pass and every HAL step
	 * succeeds. The snapshot is taken first so the same immutable models feed the producer, the
	 * PRF computation, the accessors and the stored state.
	 */
	protected final boolean configureSettings()
	{
		if (!useFirmware()) return false;

		IImmutableModelImpact[] immutableModels = takeImmutableModelImpactSnapshot();

		if (checkConfiguration())
		{
			ISettingsDataProducer<SGD, IImmutableModelImpact[]> dataProducer = getDataProducer();
			Object o = dataProducer.create(immutableModels);

			if (checkConfiguration((SGD) o))
			{
				LogSettings.Chrono chrono = new LogSettings.Chrono();
				LogSettings.Chrono chrono2 = new LogSettings.Chrono();
				chrono.start();

				try
				{
					chrono2.start();
					IAcquisitionInformation acquisitionInformation = getApplication().getHAL().getAcquisitionInformation((IFullSettingsData) o);

					// Each salvo's PRF is divided by 1e6. Auto salvos use computePRFAuto on the
					// hardware's maximum shot PRF, and manual salvos use their set value; for
					// example a manual 2000 becomes 0.002. Snapshots are indexed by the HAL's
					// salvo count, which must not exceed the snapshot array length.
					double[] prfAuto = new double[acquisitionInformation.getSalvoCount()];
					boolean needOverwritter = false;
					for (int salvoIdx = 0; salvoIdx < acquisitionInformation.getSalvoCount(); salvoIdx++)
					{
						IImmutableModelImpact model = immutableModels[salvoIdx];
						if (model.isPRFAuto())
						{
							prfAuto[salvoIdx] = model.computePRFAuto(acquisitionInformation.getSalvoAcquisitonInformation(salvoIdx).getPRFShotMax()) / 1e6;
							needOverwritter = true;
						}
						else
						{
							prfAuto[salvoIdx] = model.getPRFManual() / 1e6;
						}
					}

					// Any auto salvo wraps the settings in a PRF overwriter holding every salvo's
					// value. The acquisition information is then recomputed so it reflects the
					// overwritten PRFs.
					if (needOverwritter)
					{
						if (o instanceof IFullSettingsDataGeneric)
							o = new FullSettingsDataGenericPrfOverwritter((IFullSettingsDataGeneric) o, prfAuto);
						else
							o = new FullSettingsDataATFMPrfOverwritter((IFullSettingsDataATFM) o, prfAuto);

						acquisitionInformation = getApplication().getHAL().getAcquisitionInformation((IFullSettingsData) o);
					}

					chrono2.stop();

					// Acquisition information is published before the frame accessors are rebuilt
					// from the same settings.
					DefaultContext.getGlobalContext().getAcquisitionInformationNode().setValue(acquisitionInformation);
					if (LogSettings.LOG_ACQUISITION_INFO)
					{
						LogSettings.printLn(acquisitionInformation);
					}
					FrameReaderManager frm = (FrameReaderManager) GekkoUtil.getApplication().getFrameReaderManager();
					frm.setDataAccessorProvider(createDataAccessorProvider((SGD) o, immutableModels));
					populateDataAccessorProvider(frm.getDataAccessorProvider(), immutableModels);
					// Snapshots are stored before configureAutoStopCondition, which reads the
					// snapshot stored in the current model.
					updateImmutableModels(immutableModels);
					getApplication().getHAL().configure((IFullSettingsData) o);
					configureAutoStopCondition();
					chrono.stop();
					LogSettings.printLn("SettingsInvalidateTrigger Full" + chrono.getDeltaMsStr("")
							+ " include " + chrono2.getDeltaMsStr("") + " for generation acquisition information"
							);

					return true;
				} catch (Throwable t)
				{
					try
					{
						FrameReaderManager frm = (FrameReaderManager) GekkoUtil.getApplication().getFrameReaderManager();
						frm.getDataAccessorProvider().removeAllGrids();
						updateImmutableModels(immutableModels);
					} catch (Throwable t2)
					{
						LogSettings.printLn("Failed to recover initial exception");
						t2.printStackTrace();
					}
					processConfigureException(t);
				}
			}
		} else
		{
			// When the presenter's own check fails, the HAL drops its full settings and the models
			// still store the fresh snapshots.
			ACVPresenter.getApplication().getHAL().invalidateFullSettings();
			updateImmutableModels(immutableModels); // remet les vrais

		}
		return false;
	}

	/**
	 * Runs only for the active presenter. Both vetoes are raised so the trigger invalidations
	 * caused by the mode changes are queued instead of run at once. Each salvo not yet in AUTO is
	 * switched, giving a log such as "Salvo #0, Salvo #2 has been switched to PRF AUTO". The
	 * vetoes are lowered and one full pass requested only when a salvo changed.
	 */
	@EventTopicSubscriber(topic = "SwitchToPrfAutoPopupOk")
	public void onSwitchToPrfAutoPopupOk(String topic, Object data) {
		if (this.isActive())
		{
			getApplication().setVetoOnSettings(true);
			getApplication().setVetoOnPartialSettings(true);
			String message = "";
			for (int salvoIdx= 0; salvoIdx < getGlobalContext().getListRafaleNode().size(); ++salvoIdx)
			{
				RafaleNode rafaleNode = getGlobalContext().getListRafaleNode().getNodeAt(Rafale.class, salvoIdx);
				EnumPrfCalculationModeNode prfCalculationModeNode = rafaleNode.getRafaleParamAcqNode().getPrfCalculationModeNode();
				if (prfCalculationModeNode.getValue() != EnumPrfCalculationMode.AUTO)
				{
					if (!message.isEmpty())
						message += ", ";
					message += String.format("Salvo #%d", salvoIdx);
					prfCalculationModeNode.setValue(EnumPrfCalculationMode.AUTO);
				}
			}
			if (!message.isEmpty()) {
				message += " has been switched to PRF AUTO";
				LogSettings.printLn(message);
				getApplication().setVetoOnSettings(false);
				getApplication().setVetoOnPartialSettings(false);
				invalidateSettings();
			}
		}
	}

	/**
	 * Rethrowing the throwable lets the catch clauses pick the handler by type. Callers include
	 * tasks pushed through pushSettingsTask, so every popup is posted to the Swing event thread
	 * with invokeLater. Types not listed are wrapped in a RuntimeException.
	 */
	private void processConfigureException(Throwable t)
	{
		try
		{
			throw t; // force le catch specifique
		} catch (OutOfMemoryError e)
		{
			// Out of memory in recording mode only publishes the Inspection_OutOfMemory topic. In
			// other modes the error is rethrown unless developer mode is enabled, in which case
			// its message is shown.
			if (this.getModelImpact().getMode() == ModelMode.Acquisition_Enregistrement)
			{
				t.printStackTrace();
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						EventBus.publish("Inspection_OutOfMemory", null);
					}
				});
			} else
			{
				if (!getApplication().getAppPropertyNodesProvider().getDevModeEnabledNode().getValue())
				{
					throw e; // laisse le handler courrant gére
				}
				t.printStackTrace();

				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						getFrameImpact().putPanel(WarningMessagePopup.getSingleton());
						WarningMessagePopup.getSingleton().setWarningDescription(new LocalizedStringConstant(t.getMessage()));
					}
				});
			}

		} catch (HALInvalidValueException e)
		{
			if (!getApplication().getAppPropertyNodesProvider().getDevModeEnabledNode().getValue())
			{
				throw e; // laisse le handler courrant gére
			}
			t.printStackTrace();
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					getFrameImpact().putPanel(WarningMessagePopup.getSingleton());
					WarningMessagePopup.getSingleton().setWarningDescription(new LocalizedStringConstant(t.getMessage()));
				}
			});
		} catch (HALTooManyData e)
		{
			LogSettings.printLn(t.getMessage());
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					getFrameImpact().putPanel(WarningMessagePopup.getSingleton());
					WarningMessagePopup.getSingleton()
							.setWarningDescription(new LocalizedString(ACVPresenter.getBundle(), LocalizedResources.Specific.Configuration.MSG_FRAME_TOO_BIG));
				}
			});
		} catch (HALInvalidPRFException e)
		{
			LogSettings.printLn(t.getMessage());
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					WarningMessagePopupCmdOk popup = getSwitchToPrfAutoPopupOk();
					getFrameImpact().putPanel(popup);
					popup.setWarningDescription(new LocalizedString(ACVPresenter.getBundle(), LocalizedResources.Specific.Configuration.MSG_PRF_TOO_HIGH));
				}
			});
		} catch (HALHwSecurityException e)
		{
			LogSettings.printLn(t.getMessage());
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{

					getFrameImpact().putPanel(WarningMessagePopup.getSingleton());
					WarningMessagePopup.getSingleton()
							.setWarningDescription(new LocalizedString(ACVPresenter.getBundle(), LocalizedResources.Specific.Configuration.MSG_HW_PROTECTION));
				}
			});
		} catch (Throwable e)
		{
			throw new RuntimeException(e);
		}
	}

	public static void unselectFirmware()
	{
		getApplication().getHAL().unselectFirmware();
	}

	/**
	 * Returns the category selected before the call, or null if none was selected. Nothing changes
	 * when the needed category is already selected. A different category is swapped only while
	 * closed; if it is open the method throws, for example "Fw Category <A> opened; need <B>".
	 */
	public static EnumFirmwareCategory selectFirmware(Impact model,ModelMode mode)
	{
		EnumFirmwareCategory previousFwCat = null;

		// que faire si les panneaux / panneaux models changent alors qu'on a pas pu changer le fw ??
		EnumFirmwareCategory fwCat = getApplication().getHALHelper().getFirmwareCategory(model, mode);

		if (getApplication().getHAL().isFirmwareSelected())
		{
			previousFwCat = getApplication().getHAL().getFirmwareCategory();
			if (getApplication().getHAL().getFirmwareCategory() != fwCat)
			{
				if (getApplication().getHAL().isFirmwareOpened())
					throw new RuntimeException(
							"Fw Category <" + getApplication().getHAL().getFirmwareCategory() + "> opened; need <" + fwCat + ">");
				getApplication().getHAL().unselectFirmware();
				getApplication().getHAL().selectFirmware(fwCat);
			}
		} else
		{
			getApplication().getHAL().selectFirmware(fwCat);
		}

		return previousFwCat;
	}

	private void openFirmware()
	{
		openFirmware(getGlobalContext().getImpactNode().getValue(), getCurrentMode());
	}

	/**
	 * Makes sure the right category is selected, then opens it.
	 */
	public static void openFirmware(Impact model,ModelMode mode)
	{
		selectFirmware(model, mode);
		getApplication().getHAL().openFirmware();
	}

	/**
	 * Closes only when open, so it can be called when nothing is open.
	 */
	public static void closeFirmware()
	{
		if (getApplication().getHAL().isFirmwareOpened())
			getApplication().getHAL().closeFirmware();
	}


	/**
	 * Construit les views.
	 */
	abstract protected void createScans();

	abstract protected void createEmptyScans();

	/**
	 * Hands the presenter's views to the application. stopScans takes them all back.
	 */
	private void startScans()
	{
		getApplication().setViews(getViews());
	}

	private void stopScans()
	{
		getApplication().removeViews();
	}

	/**
	 * Starts the controller in visualization mode. Subclasses can choose a different start.
	 */
	protected void startControlAcquisition()
	{
		getControleAcquisition().start(EAcquisitionMode.VISUALIZATION);
	}

	/**
	 * Rechecks the configuration, then hands over the views, starts the controller and sets the
	 * running node, in that order.
	 */
	protected void startAcquisition()
	{
		if (checkConfiguration())
		{
			startScans();
			startControlAcquisition();
			setAcquisitionRunning(true);
		}
	}

	/**
	 * Only the active presenter reacts to the reset topic. A timeout while reading coder values is
	 * logged and otherwise ignored.
	 */
	@EventTopicSubscriber(topic = "_ResetScanner")
	public void onRAZCodeur(String topic, Object data)
	{
		if (isActive())
		{
			try
			{
				resetCoders();
			} catch (TimeoutException e)
			{
				LogSettings.printLn(e.getMessage());
			}
		}
	}

	/**
	 * Collects the nodes from the facade and delegates to the static version.
	 */
	protected void resetCoders() throws TimeoutException
	{
		resetCoders(getAcquisitionRunningNode(), getAppController(), getFrameReaderManager(), getSettingsTrigger(),
				getFacade().getImpactNode().getParametresHardNode().getResetPositionListNode(),
				getFacade().getImpactNode().getReglageNode().getMotionNode(),
				getFacade().getImpactNode().getPrepVerifNode().getCodeurNode());
	}


	/**
	 * Acts only while acquisition runs; otherwise it just logs. With a sine arm, the current coder
	 * counts are read through a waiting graphic task. The scan and increment positions at index 0
	 * are computed from those counts and stored as reset positions, scan first, then the settings
	 * trigger is invalidated.
	 */
	protected static void resetCoders(IRONode<Boolean> acquisitionRunningNode, IAcquisitionController appController, FrameReaderManager frameReaderManager,
			AMultiInvalidationTrigger settingsTrigger,
			ListPropertyNode<Double> resetPositionListNode, MotionNode motionNode, CodeurNode codeurNode)
					throws TimeoutException
	{
		BrasSinusNode brasSinusNode = codeurNode.getCodeurMecaNode().getBrasSinusNode();

		if (acquisitionRunningNode.getValue())
		{
			int countOfCoderMax = GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfCoderMax();
			if (brasSinusNode.getValue() != null)
			{
				int[] coders = new int[countOfCoderMax];
				appController.pushTaskAndWait(GraphicTaskFactory.getCoderSnapshot(frameReaderManager, coders));
				IPositionExtractor scanningPositionExtractor = brasSinusNode.getScanningPositionExtractorNode().getValue();
				IPositionExtractor incrementPositionExtractor = brasSinusNode.getIncrementPositionExtractorNode().getValue();
				resetPositionListNode.clear();
				resetPositionListNode.add(scanningPositionExtractor.getPosition(0, new IntArrayList(coders)));
				resetPositionListNode.add(incrementPositionExtractor.getPosition(0, new IntArrayList(coders)));
				settingsTrigger.invalidate();
			} else
			{
				// Without a sine arm the reset positions become 0 and 0. Coders are then preset
				// from the trajectory when a motion node exists, or all cleared when it does not.
				resetPositionListNode.clear();
				resetPositionListNode.add(0.0d);
				resetPositionListNode.add(0.0d);
				if (motionNode != null)
				{
					int coderValues[] = new int[countOfCoderMax];
					MotionTrajectoryNode trajectoryNode = motionNode.getTrajectoryNode();
					CodeurMeca codeurMeca = codeurNode.getCodeurMecaNode().getValue();
					TrajectoryAxisNode trajectoryFirstAxisNode = trajectoryNode.getFirstAxisNode();

					TrajectoryTimeAxis trajectoryTimeFirstAxis = trajectoryFirstAxisNode.getTimeAxisNode().getValue();
					TrajectoryEncodedAxis trajectoryEncodedFirstAxis = trajectoryFirstAxisNode.getEncodedAxisNode().getValue();
					// Time first axis: the time input starts at 0. Encoded first axis: preset
					// times resolution, for example 12.5 with resolution 20 gives 250. It needs a
					// mechanical coder, and any other axis kind throws.
					if (trajectoryTimeFirstAxis != null)
					{
						coderValues[ECoderInput.INPUT_TIME.getIdx()] = 0;
					} else if (trajectoryEncodedFirstAxis != null)
					{
						if (codeurMeca == null)
							throw new UnsupportedOperationException();

						double scanEncodedAxisPreset = trajectoryEncodedFirstAxis.getPreset();
						AxeCodeur axeCodeur = ImpactTools.findCoderAxis(codeurMeca, trajectoryEncodedFirstAxis.getInput());
						coderValues[axeCodeur.getInput()] = (int) (scanEncodedAxisPreset * axeCodeur.getResolution());

					} else
					{
						throw new UnsupportedOperationException();
					}
					TrajectoryAxisNode trajectorySecondAxisNode = trajectoryNode.getSecondAxisNode();
					TrajectoryEncodedAxis trajectoryEncodedSecondAxis = trajectorySecondAxisNode.getEncodedAxisNode().getValue();
					TrajectoryIncrementAxis trajectoryIncrementSecondAxis = trajectorySecondAxisNode.getIncrementAxisNode().getValue();
					// Encoded second axis: preset times resolution, written only when a mechanical
					// coder exists, and it throws if the axis is not found. Increment second axis:
					// preset / step with its sign flipped when inverted, for example 3 / 0.5
					// inverted gives -6. It goes on roll-scan axis 1's input if present, otherwise
					// on the trigger input. The int casts truncate toward zero.
					if (trajectoryEncodedSecondAxis != null)
					{
						double indexEncodedAxisPreset = trajectoryEncodedSecondAxis.getPreset();
						if (codeurMeca != null)
						{
							AxeCodeur axeCodeur = ImpactTools.findCoderAxis(codeurMeca, trajectoryEncodedSecondAxis.getInput());
							if (axeCodeur == null)
								throw new UnsupportedOperationException();
							coderValues[axeCodeur.getInput()] = (int) (indexEncodedAxisPreset * axeCodeur.getResolution());
						}

					} else if (trajectoryIncrementSecondAxis != null)
					{
						double indexIncrementAxisPreset = trajectoryIncrementSecondAxis.getPreset();
						double step = trajectoryIncrementSecondAxis.getStep();

						int input;
						RollScanCoderNode rollScanCoderNode = codeurNode.getCodeurMecaNode().getRollScanCoderNode();
						if (rollScanCoderNode.getValue() != null)
							input = rollScanCoderNode.getAxeNode(1).getAxeBoutonCodeurNode().getInputNode().getValue();
						else
							input = ECoderInput.INPUT_TRIGGER.getIdx();

						boolean invertedTrajectory = ImpactTools.computeInverted(trajectoryIncrementSecondAxis);

						coderValues[input] = (int) (indexIncrementAxisPreset * (invertedTrajectory ? -1 : 1) / step);

					}
					getApplication().getHAL().getAcquisitionEngine().setCoderValues(coderValues);
				} else
				{
					getApplication().getHAL().getAcquisitionEngine().resetAllCoders();
				}
			}
		} else
		{
			LogSettings.printLn("reset not allowed if acquisition is not running !");
		}


	}

	protected void stopControlAcquisition()
	{
		getControleAcquisition().stop();
	}

	protected boolean isAcquisitionStarted()
	{
		return getControleAcquisition().isStarted();
	}

	/**
	 * Stops the controller only if started, but always removes views and clears the running flag,
	 * so it can run when nothing is started.
	 */
	protected void stopAcquisition()
	{

		if (getControleAcquisition().isStarted()) stopControlAcquisition();
		stopScans();
		setAcquisitionRunning(false);
	}

	/**
	 * Queues a cache clear on the controller's view manager without waiting for it.
	 */
	protected void clearAlgoCache()
	{
		IAcquisitionController appController = GekkoUtil.getApplication().getControleAcquisition();
		appController.pushTask(GraphicTaskFactory.clearAlgoCache(appController.getViewManager()));
	}

	/**
	 * Retourne la loi AVG (non égalisée).
	 *
	 * @return loi AVG (non égalisée)
	 */
	final protected List<Curve> getDACFromModel(RafaleNode rafaleNode)
	{
		if (rafaleNode.getHasTCGNode().getValue())
		{
			return rafaleNode.getCalibrationAmplitudeNode().getDacNode().getCurvesNode();
		}

		return Collections.emptyList();
	}

	final protected List<Curve> getDACFromModel()
	{
		return getDACFromModel(getGlobalContext().getCurrentRafaleNode());
	}


	/**
	 * Averaging of the current salvo's reception transducer.
	 */
	public EnumMoyennage getMoyennage()
	{
		return getModelImpact().getTransducerNode(IImmutableModelImpact.EnumModeER.RECEPTION).getReglageHardTransducerNode().getMoyennageNode().getValue();
	}

	abstract public Gain getGain();

	/**
	 * Default ignores the salvo index and returns the current salvo's gain. getMoyennage(int) does
	 * the same for averaging.
	 */
	public Gain getGain(int numRafale)
	{
		return getGain();
	}

	public EnumMoyennage getMoyennage(int numRafale)
	{
		return getMoyennage();
	}

	/**
	 * Installation du présenteur.
	 */
	@Override
	public void install()
	{
		super.install();
		initSettingsTrigger();
		initGainSettingsTrigger();
		initGatesSettingsTrigger();
		initSamplingDelaySettingsTrigger();
		initUtSettingsTrigger();
		initResetScanTrigger();
		addActivityUpdate(getLinearizeTrigger());
		installSignalFormPPCL();
	}

	/**
	 * Multi-salvo presenters listen on every salvo index up to the application's maximum salvo
	 * count. Others listen only on the salvo that is current at install time.
	 */
	protected void installSignalFormPPCL()
	{
		if (isMultiSalvosPresenter())
		{
			for (int salvoIndex : MathUtil.count(getAppProperties().getCountOfSalvoMax()))
			{
				RafaleNode salvoNode = getRafaleNodeAt(salvoIndex);
				EnumSignalFormNode enumSignalFormNode = salvoNode.getEnumSignalFormNode();
				enumSignalFormNode.addPropertyChangeListener("value", getSignalFormPPCL(salvoNode));
			}

		} else
			getCurrentRafaleNode().getEnumSignalFormNode().addPropertyChangeListener("value", getSignalFormPPCL(getCurrentRafaleNode()));

	}

	/**
	 * Acts only when the signal form enters or leaves ENVELOPE, and otherwise just completes the
	 * pending request. A calibrated grid verification is cancelled first. OPTIMIZED FTP size mode
	 * recomputes the step and FTP info for the new form and drops TCG. Laws are recomputed under
	 * processing mode when the validity node is true; otherwise only the FTP info is stored. Other
	 * size modes request a full settings pass.
	 */
	private PresenterPropertyChangeListener getSignalFormPPCL(final RafaleNode salvoNode)
	{
		if (signalFormPPCMap.get(salvoNode) == null)
		{
			signalFormPPCMap.put(salvoNode, new PresenterPropertyChangeListener(this)
			{

				@Override
				protected void propertyChangeRoutine(PropertyChangeEvent evt)
				{

					UiViewToolsEditionBarPr.ViewToolsCtx.getSingleton().globalAScanSignalFormHandled.set(true);
					FTPNode ftpNode = salvoNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();
					TransducerNode transducerNode = salvoNode.getTransducerEmissionNode();
					MateriauNode materiauNode = ACVPresenter.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode()
							.getPieceParametriqueNode().getMateriauNode();

					if ((evt.getNewValue() == EnumSignalForm.ENVELOPE) || (evt.getOldValue() == EnumSignalForm.ENVELOPE))
					{
						if ((ftpNode.getGridVerificationNode().getValue() != null)
								&& ftpNode.getGridVerificationNode().getCalibratedNode().getValue().booleanValue())
						{
							// Annule les lois et la calibration du TCG
							CancelProcedures.cancelGridVerification(ftpNode.getValue());
						}
						if (ftpNode.getSizeModeNode().getValue() == EnumFTPSizeMode.OPTIMIZED)
						{
							boolean needToRecompute = ftpNode.getLawsValidityNode().getValue().booleanValue();
							if (needToRecompute) SwingUtilities.invokeLater(() ->
								{
									getFrameImpact().enterProcessingMode();
								});

							// ATTENTION on a besoin de recalculer les lois et le dessin de la grille
							// => on efface le TCG au chargement de la vue
							cancelTCGonAscanSignalFormChange(salvoNode);

							// verif si besoin de recalcul
							double stepOptimized = FTPTools.computeStepOptimized(ftpNode.getModeNode().getValue(), materiauNode.getValue(),
									transducerNode.getValue(), (EnumSignalForm) evt.getNewValue());
							FtpInfo ftpInfo = GekkoUtil.getApplication().getHALHelper().computeFtpInfo(ftpNode.getValue(), stepOptimized);

							// Verif si on doit afficher le traitement
							if (needToRecompute)
							{
								computeLaws(salvoNode, ftpNode.getValue(), ftpInfo);
							} else
							{
								ftpNode.getFtpInfoNode().setValue(ftpInfo);
								RequestServiceProvider.getInstance().complete();
							}

						} else
						{
							// Le signal a été modifié
							invalidateSettings();

							// Calibration-balayage screens end processing mode with a key naming
							// the new envelope state. Other screens just complete the request.
							if (getPresenter() instanceof UiCalibrationBalayagePr)
							{
								if (evt.getNewValue() == EnumSignalForm.ENVELOPE)
								{
									getFrameImpact().exitProcessingMode("Settings_FocalLaws_EnvelopeOn");
								} else
								{
									getFrameImpact().exitProcessingMode("Settings_FocalLaws_EnvelopeOff");
								}
							} else
								RequestServiceProvider.getInstance().complete();
						}

					} else
						RequestServiceProvider.getInstance().complete();

				}


			});
		}
		return signalFormPPCMap.get(salvoNode);
	}

	/**
	 * Reopens the firmware only when the category needed for the current impact and mode differs
	 * from the HAL's. When called from the full pass, the re-entry into
	 * settingsTriggerDoInvalidation that follows is dropped by its guard flag.
	 */
	protected void changeFw()
	{
		if (getApplication().getHALHelper().getFirmwareCategory(getGlobalContext().getImpactNode().getValue(), getCurrentMode()) != getApplication().getHAL().getFirmwareCategory())
		{
			closeFirmware();
			openFirmware(getGlobalContext().getImpactNode().getValue(), getCurrentMode());
			invalidateSettings();
		}
	}

	/**
	 * Cancels the amplitude TCG calibration and turns amplitude calibration off for that salvo.
	 */
	protected void cancelTCGonAscanSignalFormChange(RafaleNode salvoNode)
	{
		CancelProcedures.cancelCalibrationAmplitudeTCG(salvoNode);
		salvoNode.getCalibrationAmplitudeNode().getOnNode().setValue(false);
	}

	/**
	 * Depends on the linearize node of the salvo that is current when the trigger is first built.
	 * Each invalidation resets the scans.
	 */
	private AMultiInvalidationTrigger getLinearizeTrigger()
	{
		if (linearizeTrigger == null)
		{
			linearizeTrigger = new AMultiInvalidationTrigger(this)
			{
				@Override
				protected void invalidated()
				{
					getResetScansNode().reset();
				}
			};
			linearizeTrigger.addDependencies(getLinearizeNode());
		}
		return linearizeTrigger;
	}

	/**
	 * Gate used by the full pass, by acquisition start and by the gain and gate triggers.
	 */
	abstract protected boolean checkConfiguration();

	protected final ResourceManager getResourceManager()
	{
		if (resourceManager == null)
			resourceManager = new ResourceManager();
		return resourceManager;
	}

	/**
	 * When false, configureSettings returns false at once and entry never opens firmware.
	 */
	protected boolean useFirmware()
	{
		return true;
	}

	/**
	 * Hooks in this group run in this order inside the full pass. Returning true here skips the
	 * whole pass and leaves the validity node unchanged.
	 */
	protected boolean onSettingsTriggerInvalidation_cancel()
	{
		return false;
	}

	protected void onSettingsTriggerInvalidation_stopAcquisition()
	{
		stopAcquisition();
	}

	protected void onSettingsTriggerInvalidation_deleteScans()
	{
	}

	/**
	 * When false and the configuration succeeds, scans are reset and the algorithm cache cleared
	 * instead of rebuilding the scans.
	 */
	protected boolean onSettingsTriggerInvalidation_mustCreateScans()
	{
		return true;
	}

	/**
	 * A successful configuration builds real scans; otherwise empty scans are built.
	 */
	protected final void onSettingsTriggerInvalidation_createScans(boolean acquisitionMode)
	{
		if (acquisitionMode)
			createScans();
		else
			createEmptyScans();
	}

	protected void onSettingsTriggerInvalidation_startAcquisition()
	{
		startAcquisition();
	}

	protected void onSettingsTriggerInvalidation_end(boolean acquisitionMode)
	{}

	final protected void invalidateSettings()
	{
		getSettingsTrigger().invalidate();
	}

	/**
	 * Created once so that the same listener instance is attached to every validator node. Any
	 * change asks the settings trigger to update for this presenter.
	 */
	protected ChangeListener<Boolean> getSettingsValidatorChangeListener()
	{
		if (settingsValidatorChangeListener == null)
		{
			settingsValidatorChangeListener = new ChangeListener<Boolean>()
			{
				@Override
				public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
				{
					getSettingsTrigger().update(ACVScanPresenter.this);
				}
			};
		}
		return settingsValidatorChangeListener;
	}

	/**
	 * True drops an invalidation entirely: it is neither run nor queued.
	 */
	protected boolean discardSettingsTriggerInvalidation()
	{
		return false;
	}

	/**
	 * Runs the full pass at once unless settings are vetoed, in which case it is queued through
	 * pushSettingsTask. The inner flag keeps isInvalidating() true for the whole pass, which is
	 * what makes the partial triggers stand aside.
	 */
	protected final AMultiInvalidationTrigger getSettingsTrigger()
	{
		if (settingsTrigger == null)
		{
			settingsTrigger = new AMultiInvalidationTrigger(this)
			{
				private final AtomicBoolean isDoingSettingsTriggerInvalidation = new AtomicBoolean();

				private void settingsTriggerDoInvalidation()
				{
					try
					{
						isDoingSettingsTriggerInvalidation.set(true);
						ACVScanPresenter.this.settingsTriggerDoInvalidation();
					} finally
					{
						isDoingSettingsTriggerInvalidation.set(false);
					}
				}

				@Override
				protected void invalidated()
				{
					if (discardSettingsTriggerInvalidation())
						return;

					if (!ACVPresenter.getApplication().vetoOnSettings())
					{
						this.settingsTriggerDoInvalidation();
					} else
					{
						ACVPresenter.getApplication().pushSettingsTask(true, () -> this.settingsTriggerDoInvalidation());
					}
				}

				@Override
				public boolean isInvalidating()
				{
					return super.isInvalidating() || isDoingSettingsTriggerInvalidation.get();
				}
			};
		}
		return settingsTrigger;
	}

	protected Collection<IRONode<?>> getSettingsTriggerDependencies()
	{
		return Collections.emptyList();
	}

	protected Collection<IRONode<? extends Boolean>> getSettingsTriggerValidatorDependencies()
	{
		return Collections.emptyList();
	}

	/**
	 * Firmware selection is added as a plain dependency. Validator nodes get a change listener
	 * instead, which calls update on the trigger rather than invalidating it.
	 */
	private void initSettingsTrigger()
	{
		getSettingsTrigger().addDependencies(getSettingsTriggerDependencies());
		// presque equivalent au comportement du validator/mais corrige le decalage
		getSettingsTrigger().addDependencies(DefaultContext.getGlobalContext().getIsFirmwareSelectedNode());
		getSettingsTriggerValidatorDependencies().forEach((v) -> v.addListener(getSettingsValidatorChangeListener()));
	}

	/**
	 * Each invalidation resets the scans. Unlike the other triggers it is built without the
	 * presenter argument.
	 */
	private AMultiInvalidationTrigger getResetScanTrigger()
	{
		if (resetScanTrigger == null)
		{
			resetScanTrigger = new AMultiInvalidationTrigger()
			{
				@Override
				protected void invalidated()
				{
					resetScans();
				}
			};
		}
		return resetScanTrigger;
	}

	protected Collection<INodeBinding<?>> getResetScanTriggerDependencies()
	{
		return Collections.emptyList();
	}

	private void initResetScanTrigger()
	{
		getResetScanTrigger().addDependencies(getResetScanTriggerDependencies());
	}

	/**
	 * Skipped while a full pass runs, because that pass already applies the sampling delay.
	 */
	private AMultiInvalidationTrigger getSamplingDelaySettingsTrigger()
	{
		if (samplingDelaySettingsTrigger == null)
		{
			samplingDelaySettingsTrigger = new AMultiInvalidationTrigger(this)
			{
				@Override
				protected void invalidated()
				{
					if (!getSettingsTrigger().isInvalidating())
						samplingDelaySettingsTriggerDoInvalidation();
				}
			};
		}
		return samplingDelaySettingsTrigger;
	}

	/**
	 * Needs no full pass running, a valid configuration and a started controller. The all-salvo
	 * variant runs directly. The single-salvo one runs directly only with no partial veto and open
	 * firmware; otherwise it is queued.
	 */
	private AMultiInvalidationTrigger getGainSettingsTrigger()
	{
		if (gainSettingsTrigger == null)
		{
			gainSettingsTrigger = new AMultiInvalidationTrigger(this)
			{
				@Override
				protected void invalidated()
				{
					if (!getSettingsTrigger().isInvalidating() && checkConfiguration())
					{
						if (ACVPresenter.getControleAcquisition().isStarted())
						{
							if (mustSetGainOnAllSalvoes())
							{
								gainSettingsTriggerDoInvalidationAllSalvoes();
							} else
							{
								if (!ACVPresenter.getApplication().vetoOnPartialSettings() && ACVPresenter.getApplication().getHAL().isFirmwareOpened())
									gainSettingsTriggerDoInvalidation();
								else
									ACVPresenter.getApplication().pushSettingsTask(false, () -> gainSettingsTriggerDoInvalidation());
							}
						}
					}
				}
			};
		}
		return gainSettingsTrigger;
	}

	/**
	 * A null or empty array means the UT trigger is never created.
	 */
	private void initUtSettingsTrigger()
	{
		IRONode<?>[] nodes = getUtSettingsTriggerDependencies();
		if (nodes == null)
			return;
		for (IRONode<?> node : nodes)
		{
			getUTSettingsTrigger().addDependencies(node);
		}
	}

	/**
	 * Default null means no UT trigger at all.
	 */
	protected IRONode<?>[] getUtSettingsTriggerDependencies()
	{
		return null;
	};

	/**
	 * Needs no full pass running, valid UT settings and a started controller. Partial UT settings
	 * are used only when the HAL does not need full settings and the engine runs. Otherwise a full
	 * pass runs directly or, under a settings veto, is queued.
	 */
	private AMultiInvalidationTrigger getUTSettingsTrigger()
	{
		if (utSettingsTrigger == null)
		{
			utSettingsTrigger = new AMultiInvalidationTrigger(this)
			{
				@Override
				protected void invalidated()
				{
					if (!getSettingsTrigger().isInvalidating() && checkUTSettings())
					{
						if (ACVPresenter.getControleAcquisition().isStarted())
						{
							if (!GekkoUtil.getApplication().getHAL().needFullSettings() && ACVPresenter.getApplication().getHAL().getAcquisitionEngine().isStarted())
							{
								if (!ACVPresenter.getApplication().vetoOnPartialSettings() && ACVPresenter.getApplication().getHAL().isFirmwareOpened())
									utSettingsTriggerDoInvalidation(getImpactModels());
								else
									ACVPresenter.getApplication().pushSettingsTask(false, () -> utSettingsTriggerDoInvalidation(getImpactModels()));
							} else

							{
								if (!ACVPresenter.getApplication().vetoOnSettings())
								{
									settingsTriggerDoInvalidation();
								} else
								{
									ACVPresenter.getApplication().pushSettingsTask(true, () -> settingsTriggerDoInvalidation());
								}
							}
						}
					}

				}
			};
		}
		return utSettingsTrigger;
	}

	/**
	 * Settings are built on the caller's thread: the salvo index comes from each model when there
	 * are several models, otherwise 0. The PRF is the manual value times 1e-6, so 5000 becomes
	 * 0.005. The queued task then applies auto PRF the same way as configureSettings, recomputes
	 * the information and configures partially. Any failure stops the engine before
	 * processConfigureException.
	 */
	private void utSettingsTriggerDoInvalidation(IModelImpact[] modelsImpact)
	{
		final List<PartialSettingsUT> partialSettingsUTList = new ArrayList<>();

		for (int i = 0; i < modelsImpact.length; i++)
		{
			IModelImpact modelImpact = modelsImpact[i];
			PartialSettingsUT partialSettingsUT = new PartialSettingsUT();
			partialSettingsUT.salvoIdx = (modelsImpact.length > 1) ? modelImpact.getNumRafale() : 0;
			partialSettingsUT.prf = modelImpact.getPRFManual() * 1e-6;
			partialSettingsUT.transducerEmission = SettingsGeneratorDataProducerGeneric.createTransducerEmission(modelImpact);
			partialSettingsUT.transducerReception = SettingsGeneratorDataProducerGeneric.createTransducerReception(modelImpact);
			partialSettingsUT.fir = SettingsGeneratorDataProducerTools.createFIR(modelImpact);
			partialSettingsUTList.add(partialSettingsUT);
		}

		GekkoUtil.getApplication().getControleAcquisition().pushSettingsTask(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					LogSettings.Chrono chrono2 = new LogSettings.Chrono();
					chrono2.start();
					IAcquisitionInformation acquisitionInformation = getApplication().getHAL().getAcquisitionInformation(partialSettingsUTList);

					double[] prfAuto = new double[acquisitionInformation.getSalvoCount()];
					boolean needOverwritter = false;
					for (int salvoIdx = 0; salvoIdx < acquisitionInformation.getSalvoCount(); salvoIdx++)
					{
						IImmutableModelImpact model = modelsImpact[salvoIdx];
						if (model.isPRFAuto())
						{
							prfAuto[salvoIdx] = model.computePRFAuto(acquisitionInformation.getSalvoAcquisitonInformation(salvoIdx).getPRFShotMax()) / 1e6;
							needOverwritter = true;
							LogSettings.printLn("PRF auto: prf= " + model.getPRFManual() + "  => max=" + acquisitionInformation.getSalvoAcquisitonInformation(salvoIdx).getPRFShotMax() + "  auto=" + prfAuto[salvoIdx] * 1e6);
						}
						else
						{
							prfAuto[salvoIdx] = model.getPRFManual() / 1e6;
						}
					}

					if (needOverwritter)
					{
						for (int salvoIdx = 0; salvoIdx < partialSettingsUTList.size(); salvoIdx++)
						{
							partialSettingsUTList.get(salvoIdx).prf =  prfAuto[salvoIdx];
						}
						acquisitionInformation = getApplication().getHAL().getAcquisitionInformation(partialSettingsUTList);
					}

					chrono2.stop();
					DefaultContext.getGlobalContext().getAcquisitionInformationNode().setValue(acquisitionInformation);
					LogSettings.printLn(acquisitionInformation);
					getApplication().getHAL().configurePartial(partialSettingsUTList);

				} catch (Throwable e)
				{
					getApplication().getHAL().getAcquisitionEngine().stop();
					processConfigureException(e);
				}
			}
		});
	}


	protected boolean checkUTSettings()
	{
		return true;
	}

	/** action préliminaire */
	protected boolean checkGateConfiguration()
	{
		return true;
	}

	/**
	 * Create a trigger for gates.
	 *
	 * @return the trigger for gates
	 */
	private AMultiInvalidationTrigger getGatesSettingsTrigger()
	{
		if (gatesSettingsTrigger == null)
		{
			gatesSettingsTrigger = new AMultiInvalidationTrigger(this)
			{
				@Override
				protected void invalidated()
				{
					if (!getSettingsTrigger().isInvalidating() && checkConfiguration() && checkGateConfiguration())
					{
						if (mustSetGatesOnAllSalvoes())
						{
							gatesSettingsTriggerDoInvalidationAllSalvoes();
						} else
						{
							if (!ACVPresenter.getApplication().vetoOnPartialSettings() && ACVPresenter.getApplication().getHAL().isFirmwareOpened())
								gatesSettingsTriggerDoInvalidation();
							else
								ACVPresenter.getApplication().pushSettingsTask(false, () -> gatesSettingsTriggerDoInvalidation());
						}
					}
				}
			};
		}

		return gatesSettingsTrigger;
	}

	protected Collection<IRONode<?>> getGainSettingsTriggerDependencies()
	{
		return Collections.emptyList();
	}

	/**
	 * Overrides the superclass to supply no PRF dependencies by default.
	 */
	@Override
	protected Collection<IRONode<?>> getPRFSettingsTriggerDependencies()
	{
		return Collections.emptyList();
	}

	protected Collection<IRONode<?>> getGatesSettingsTriggerDependencies()
	{
		return Collections.emptyList();
	}

	protected Collection<IRONode<?>> getSamplingDelaySettingsTriggerDependencies()
	{
		return Collections.emptyList();
	}

	/**
	 * Twelve nodes per gate: the gate node, its ids, detection, synchronisation, recording flag,
	 * soundpath and depth bounds, and threshold type and level. The list is fixed-size.
	 */
	protected Collection<IRONode<?>> getDefaultGatesDependencies(PorteNode porteNode)
	{
		return Arrays.asList(porteNode, porteNode.getIdNode(), porteNode.getSynchroIdNode(), porteNode.getDetectionNode(), porteNode.getSynchronizationNode(),
				porteNode.getEnregistrementNode(), porteNode.getRangeNode().getSoundpathRangeNode().getStartNode(), porteNode.getRangeNode().getSoundpathRangeNode().getEndNode(),
				porteNode.getRangeNode().getDepthRangeNode().getStartNode(), porteNode.getRangeNode().getDepthRangeNode().getEndNode(), porteNode.getThresholdNode().getTypeNode(),
				porteNode.getThresholdNode().getLevelNode());
	}

	private void initGainSettingsTrigger()
	{
		getGainSettingsTrigger().addDependencies(getGainSettingsTriggerDependencies());
	}

	private void initGatesSettingsTrigger()
	{
		getGatesSettingsTrigger().addDependencies(getGatesSettingsTriggerDependencies());
	}

	private void initSamplingDelaySettingsTrigger()
	{
		getSamplingDelaySettingsTrigger().addDependencies(getSamplingDelaySettingsTriggerDependencies());
	}

	/**
	 * Returns a boolean to know if the acquisition is running.
	 *
	 * @return True is the acquisition is running, false else.
	 */
	public IRONode<Boolean> getAcquisitionRunningNode()
	{
		if (acquisitionRunningNode == null)
		{
			acquisitionRunningNode = NodeFactory.getInstance().createExternalNode(false);
		}
		return acquisitionRunningNode;
	}

	/**
	 * Creates the node with the given value if it does not exist yet, otherwise updates it.
	 */
	protected void setAcquisitionRunning(boolean isAcquisitionRunning)
	{
		if (acquisitionRunningNode == null)
		{
			acquisitionRunningNode = NodeFactory.getInstance().createExternalNode(isAcquisitionRunning);
		} else
		{
			acquisitionRunningNode.setValue(isAcquisitionRunning);
		}
	}

	/**
	 * Default record-started node is the shared constant false node.
	 */
	public IRONode<Boolean> getRecordStartedNode()
	{
		return NodeFactory.getInstance().getFalseConstNode();
	}

	protected boolean mustSetGainOnAllSalvoes()
	{
		return false;
	}

	protected boolean mustSetGatesOnAllSalvoes()
	{
		return false;
	}

	/**
	 * Falls back to a full pass when the HAL needs full settings. FTP and ATFM models get no
	 * partial sampling update. Otherwise the current model's time delay is queued as a
	 * sampling-delay offset.
	 */
	private void samplingDelaySettingsTriggerDoInvalidation()
	{
		if (GekkoUtil.getApplication().getHAL().needFullSettings())
		{
			settingsTriggerDoInvalidation();
		} else
		{
			if (getModelImpact().isFTP() || getModelImpact().isATFM()) return;
			// Modele courrant
			final PartialSettingsSampling partialSettingsSampling = new PartialSettingsSampling();
			partialSettingsSampling.salvoIdx = (getSalvoCount() > 1) ? getModelImpact().getNumRafale() : 0;
			partialSettingsSampling.samplingDelayOffset = getModelImpact().getTimeDelay();

			GekkoUtil.getApplication().getControleAcquisition().pushSettingsTask(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						getApplication().getHAL().configurePartial(partialSettingsSampling);
					} catch (Throwable t)
					{
						processConfigureException(t);
					}
				}
			});
		}
	}

	/**
	 * Falls back to a full pass when needed. The gain values are captured now, on the caller's
	 * thread, and applied later by the queued task.
	 */
	private void gainSettingsTriggerDoInvalidation()
	{
		if (GekkoUtil.getApplication().getHAL().needFullSettings())
		{
			settingsTriggerDoInvalidation();
		} else
		{
			// Modele courrant
			final PartialSettingsGain partialSettingsGain = createPartialSettingsGain(getModelImpact(), getSalvoCount());
			GekkoUtil.getApplication().getControleAcquisition().pushSettingsTask(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						getApplication().getHAL().configurePartial(partialSettingsGain);
					} catch (Throwable t)
					{
						processConfigureException(t);
					}
				}
			});
		}
	}

	/**
	 * Analog gain above the firmware maximum is moved into the first numeric gain. For example
	 * analog 50 with max 40 and numeric 10 becomes analog 40 and numeric 20. The maximum comes
	 * from the conventional or phased-array limit, depending on whether the reception transducer
	 * is mono, or from the ATFM limit when generic properties are absent.
	 */
	public static PartialSettingsGain createPartialSettingsGain(IModelImpact modelImpact, int salvoCount)
	{
		PartialSettingsGain partialSettingsGain = new PartialSettingsGain();
		Gain gain = modelImpact.getGain();
		partialSettingsGain.salvoIdx = (salvoCount > 1) ? modelImpact.getNumRafale() : 0;
		partialSettingsGain.analogicGainOnElementaryChannel = gain.getGainAnaElementaire();
		partialSettingsGain.firstNumericGainOnSum = gain.getGainNumSomme();

		double analogGainMax;
		if (getApplication().getHAL().getFirmwareProperties().asFwGenericProperties() != null)
		{
			if (ImpactTools.isMono(modelImpact.getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION)))
				analogGainMax = getApplication().getHAL().getFirmwareProperties().asFwGenericProperties().getAnalogGainConvMax();
			else
				analogGainMax = getApplication().getHAL().getFirmwareProperties().asFwGenericProperties().getAnalogGainPAMax();
		} else
			analogGainMax = getApplication().getHAL().getFirmwareProperties().asFwATFMProperties().getAnalogGainMax();

		if (partialSettingsGain.analogicGainOnElementaryChannel > analogGainMax)
		{
			partialSettingsGain.firstNumericGainOnSum += partialSettingsGain.analogicGainOnElementaryChannel - analogGainMax;
			partialSettingsGain.analogicGainOnElementaryChannel = analogGainMax;
		}

		partialSettingsGain.secondNumericGainOnSum = gain.getGainNumAjustement();
		Arrays.stream(modelImpact.getBeamBalancingGains()).boxed().forEach(partialSettingsGain.beamBalancingGain::add);
		partialSettingsGain.isAnaFirst = modelImpact.isAnaFirst();
		return partialSettingsGain;
	}

	/**
	 * Sent straight to the HAL with no settings task and no exception handling.
	 */
	protected void configurePartial(PartialSettingsPRF partialSettingsPRF)
	{
		getApplication().getHAL().configurePartial(partialSettingsPRF);
	}



	/**
	 * Builds one gain entry per salvo with salvo index set to the model's own salvo number, then
	 * applies the whole list in a single queued task.
	 */
	private void gainSettingsTriggerDoInvalidationAllSalvoes()
	{
		if (GekkoUtil.getApplication().getHAL().needFullSettings())
		{
			settingsTriggerDoInvalidation();
		} else
		{
			final List<IPartialSettingsGeneratorData> partialSettingsGainList = new ArrayList<IPartialSettingsGeneratorData>();
			for (int salvoIdx = 0; salvoIdx < getSalvoCount(); salvoIdx++)
			{
				PartialSettingsGain partialSettingsGain = new PartialSettingsGain();
				IModelImpact model = getModelImpact(salvoIdx);
				Gain gain = model.getGain();
				partialSettingsGain.salvoIdx = model.getNumRafale();
				partialSettingsGain.analogicGainOnElementaryChannel = gain.getGainAnaElementaire();
				partialSettingsGain.firstNumericGainOnSum = gain.getGainNumSomme();
				partialSettingsGain.secondNumericGainOnSum = gain.getGainNumAjustement();

				partialSettingsGain.secondNumericGainOnSum = gain.getGainNumAjustement();
				for (double balancingGain : model.getBeamBalancingGains())
					partialSettingsGain.beamBalancingGain.add(balancingGain);

				partialSettingsGain.isAnaFirst = model.isAnaFirst();
				partialSettingsGainList.add(partialSettingsGain);
			}
			GekkoUtil.getApplication().getControleAcquisition().pushSettingsTask(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						getApplication().getHAL().configurePartial(partialSettingsGainList);
					} catch (Throwable t)
					{
						processConfigureException(t);
					}
				}
			});
		}
	}

	/**
	 * Falls back to a full pass when needed. FTP and ATFM models send no gates. In envelope mode
	 * every non-positive threshold is replaced by a POSITIVE copy of the gate. Peak-enabled gate
	 * ids feed the C-scan up to the hardware maximum, in gate order; with a maximum of 2 and three
	 * peak gates, the first two ids are used.
	 */
	private void gatesSettingsTriggerDoInvalidation()
	{
		if (GekkoUtil.getApplication().getHAL().needFullSettings())
		{
			settingsTriggerDoInvalidation();
		} else
		{
			takeImmutableModelImpactSnapshot();
			final IImmutableModelImpact immutableModel = getModelImpact().createImmutableModelImpact();

			if (!immutableModel.isFTP() && !immutableModel.isATFM())
			{
				final PartialSettingsGates partialSettingsGates = new PartialSettingsGates();
				partialSettingsGates.salvoIdx = (getSalvoCount() > 1) ? immutableModel.getNumRafale() : 0;
				for (IGate gate : immutableModel.getGates())
				{
					if (immutableModel.isEnvelopMode() && gate.getThresholdType() != EThresholdType.POSITIVE)
					{
						Gate newGate = new Gate(gate);
						newGate.thresholdType = EThresholdType.POSITIVE;
						partialSettingsGates.gates.add(newGate);
					} else
					{
						partialSettingsGates.gates.add(gate);
					}
					if (gate.isPeakEnabled() && partialSettingsGates.gateIdUsedForCScan.size() < HardwarePropertiesManager.getCountOfCScanMax())
						partialSettingsGates.gateIdUsedForCScan.add(gate.getId());
				}

				GekkoUtil.getApplication().getControleAcquisition().pushSettingsTask(new Runnable()
				{
					@Override
					public void run()
					{
						// The gate accessor is rebuilt after the HAL accepts the gates, then the
						// current model stores the snapshot that the hardware was configured from.
						try
						{
							getApplication().getHAL().configurePartial(partialSettingsGates);
							FrameReaderManager frm = (FrameReaderManager) GekkoUtil.getApplication().getFrameReaderManager();
							updateDataAccessorProviderGates(frm.getDataAccessorProvider().getGateDataAccessor(), partialSettingsGates, immutableModel);

							// On enregistre le modele immutable pour avoir les mêmes timeslot que la pompe
							// Durant l'acquisition n'introdui pas un désequilibre dans les données
							getModelImpact(immutableModel.getNumRafale()).updateImmutableModelImpact(immutableModel);
							LogSettings.printLn("SettingsInvalidateTrigger Gates");
						} catch (Throwable t)
						{
							processConfigureException(t);
						}
					}
				});

			}
		}
	}

	/**
	 * The current model's gate list is copied to every salvo index from 0 to the salvo count minus
	 * 1. Only the current model stores the snapshot afterwards.
	 */
	private void gatesSettingsTriggerDoInvalidationAllSalvoes()
	{
		final List<IPartialSettingsGeneratorData> partialSettingsGateList = new ArrayList<IPartialSettingsGeneratorData>();
		takeImmutableModelImpactSnapshot();
		final IImmutableModelImpact immutableModel = getModelImpact().createImmutableModelImpact();

		for (int salvoIdx = 0; salvoIdx < getSalvoCount(); salvoIdx++)
		{
			PartialSettingsGates partialSettingsGates = new PartialSettingsGates();
			partialSettingsGates.salvoIdx = salvoIdx;
			for (IGate gate : immutableModel.getGates())
			{
				if (immutableModel.isEnvelopMode() && gate.getThresholdType() != EThresholdType.POSITIVE)
				{
					Gate newGate = new Gate(gate);
					newGate.thresholdType = EThresholdType.POSITIVE;
					partialSettingsGates.gates.add(newGate);
				} else
				{
					partialSettingsGates.gates.add(gate);
				}
				if (gate.isPeakEnabled() && partialSettingsGates.gateIdUsedForCScan.size() < HardwarePropertiesManager.getCountOfCScanMax())
					partialSettingsGates.gateIdUsedForCScan.add(gate.getId());
			}
			partialSettingsGateList.add(partialSettingsGates);
		}
		GekkoUtil.getApplication().getControleAcquisition().pushSettingsTask(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					getApplication().getHAL().configurePartial(partialSettingsGateList);
					FrameReaderManager frm = (FrameReaderManager) GekkoUtil.getApplication().getFrameReaderManager();
					for (IPartialSettingsGeneratorData partialSettingsGates : partialSettingsGateList)
					{
						updateDataAccessorProviderGates(frm.getDataAccessorProvider().getGateDataAccessor(), (PartialSettingsGates) partialSettingsGates, immutableModel);
					}
					// On enregistre le modele immutable pour avoir les mêmes timeslot que la pompe
					// Durant l'acquisition n'introdui pas un désequilibre dans les données
					getModelImpact(immutableModel.getNumRafale()).updateImmutableModelImpact(immutableModel);
					LogSettings.printLn("SettingsInvalidateTrigger Gates");
				} catch (Throwable t)
				{
					processConfigureException(t);
				}
			}
		});
	}

	/**
	 * Guard for the full pass. getAndSet lets only the first caller in, and nested or concurrent
	 * calls are dropped, not queued.
	 */
	private final AtomicBoolean isDoingSettingsTriggerInvalidation = new AtomicBoolean(false);

	private void settingsTriggerDoInvalidation()
	{
		if (!isDoingSettingsTriggerInvalidation.getAndSet(true))
		{
			try
			{
				settingsTriggerDoInvalidationInternal();
			} finally
			{
				isDoingSettingsTriggerInvalidation.set(false);
			}
		}
	}

	/**
	 * Steps run in a fixed order: stop acquisition, delete scans, check firmware, configure, then
	 * build or reset scans. Acquisition restarts only on success, then the end hook runs and the
	 * validity node is set.
	 */
	private void settingsTriggerDoInvalidationInternal()
	{

		if (onSettingsTriggerInvalidation_cancel())
			return;
		onSettingsTriggerInvalidation_stopAcquisition();
		onSettingsTriggerInvalidation_deleteScans();

		try
		{
			changeFw();
			boolean startAcq = configureSettings();
			if (onSettingsTriggerInvalidation_mustCreateScans())
				onSettingsTriggerInvalidation_createScans(startAcq);
			else if (startAcq)
			{
				resetScans();
				clearAlgoCache();
			}
			if (startAcq)
				onSettingsTriggerInvalidation_startAcquisition();
			onSettingsTriggerInvalidation_end(startAcq);
			configureSettingsValidityNode.setValue(startAcq);
		} catch (HALException e)
		{
			configureSettingsValidityNode.setValue(false);
			if (!getApplication().getAppPropertyNodesProvider().getDevModeEnabledNode().getValue())
			{
				throw e; // laisse le handler courrant gére
			}
			e.printStackTrace();

			getFrameImpact().putPanel(WarningMessagePopup.getSingleton());
			WarningMessagePopup.getSingleton().setWarningDescription(new LocalizedStringConstant(e.getMessage()));

			onSettingsTriggerInvalidation_end(false);
		}

	}

	/**
	 * Each call sets this presenter's mode on the shared manager before returning it.
	 */
	protected CursorGrObjNodeManager getCursorNodeManager()
	{
		getUiImpactPr().getCursorNodeManager().setModelMode(this.getCurrentMode());
		return getUiImpactPr().getCursorNodeManager();
	}

	private GateGrObjNodeManager<Porte> gateNodeManager;

	/**
	 * One gate manager per presenter, created on first use.
	 */
	protected final GateGrObjNodeManager<Porte> getGateNodeManager()
	{
		if (gateNodeManager == null)
		{
			gateNodeManager = new GateGrObjNodeManager<Porte>();
		}
		return gateNodeManager;
	}

	protected final UiImpactPr getUiImpactPr()
	{
		return (UiImpactPr) GekkoUtil.getFrame().getUiImpact().getPresenter();
	}

	/**
	 * Lance l'affichage des signaux
	 */
	@EventTopicSubscriber(topic = "_Display_Signals")
	public void onDisplaySignals(String topic, String info)
	{
		if (isPresenterShowing())
		{

			String s[] = info.split("\\$");
			IView v = getViewFromId(s[0]);
			if (v == null) return;
			Container scanPane = v.getPanelContainer().getParent();
			if ((scanPane != null) && (scanPane instanceof ScanLayeredPane3D))
			{
				ACVIconButton btnSignal = ((ScanLayeredPane3D) scanPane).getToolBar().getBtnSignal();
				INode<Boolean> displaySignalsNode = DefaultContext.getGlobalContext().getDisplaySignalsNode();
				INode<Boolean> displayBeamsNode = DefaultContext.getGlobalContext().getDisplayBeamsNode();

				if (displaySignalsNode.getValue())
				{
					DefaultContext.getGlobalContext().displaySignal(false);
					btnSignal.setSelected(false);
					btnSignal.setIconName(IconResources.ToolBar3D.DisplayRays);
				} else if (displayBeamsNode.getValue())
				{
					DefaultContext.getGlobalContext().displaySignal(true);
					btnSignal.setSelected(false);
					btnSignal.setIconName(IconResources.ToolBar3D.DisplaySignals);
				}
			}

		}
	}

	/**
	 * Points the palette presenter at the view, salvo and gate, then shows the popup. The
	 * transition is disabled only on the acquisition start screen.
	 */
	@Override
	protected <P extends UiViewPaletteSelectorPr<Comp>, Comp extends UiPaletteSelectorBase> void setViewPalette(IView view, Comp popup, Class<P> clazz, int salvoId,
			int gateId)
	{
		{
			P pr = ACVPresenter.getUiPresenter(popup, clazz);
			pr.setCurrentView(view, salvoId, gateId);

			if (this instanceof UiAcquisitionDepartPr)
			{
				popup.setWithoutTransition(true);
			} else
			{
				popup.setWithoutTransition(false);
			}
			getFrameImpact().putPanel(popup, true);
		}
	}

	/**
	 * Each palette handler reacts only while the presenter is showing and takes the salvo and gate
	 * from the view. They differ only in the selector shown.
	 */
	@Override
	@EventTopicSubscriber(topic = "ScanService_PaletteAmplitude")
	public void onPaletteSelectorAmpShow(String topic, IView view)
	{
		if (isPresenterShowing())
		{
			int salvoId = getSalvoIdFromView(view);
			int gateId = getGateIdFromView(view);
			UiPaletteSelectorAmp paletteSelectorAmp = GekkoUtil.getFrame().getUiImpact().getPaletteSelectorAmp();
			setViewPalette(view, paletteSelectorAmp, UiPaletteSelectorAmpPr.class, salvoId, gateId);
		}
	}

	@Override
	@EventTopicSubscriber(topic = "ScanService_PaletteTOF")
	public void onPaletteSelectorTofShow(String topic, IView view)
	{
		if (isPresenterShowing())
		{
			int salvoId = getSalvoIdFromView(view);
			int gateId = getGateIdFromView(view);
			UiPaletteSelectorTof paletteSelectorTof = GekkoUtil.getFrame().getUiImpact().getPaletteSelectorTof();
			setViewPalette(view, paletteSelectorTof, UiPaletteSelectorTofPr.class, salvoId, gateId);
		}
	}

	@Override
	@EventTopicSubscriber(topic = "ScanService_PaletteTOFD")
	public void onPaletteSelectorTofdShow(String topic, IView view)
	{
		if (isPresenterShowing())
		{
			int salvoId = getSalvoIdFromView(view);
			int gateId = getGateIdFromView(view);
			UiPaletteSelectorTofd paletteSelectorTofd = GekkoUtil.getFrame().getUiImpact().getPaletteSelectorTofd();
			setViewPalette(view, paletteSelectorTofd, UiPaletteSelectorTofdPr.class, salvoId, gateId);
		}
	}

	@Override
	@EventTopicSubscriber(topic = "ScanService_PaletteDepth")
	public void onPaletteSelectorDepthShow(String topic, IView view)
	{
		if (isPresenterShowing())
		{
			int salvoId = getSalvoIdFromView(view);
			int gateId = getGateIdFromView(view);
			UiPaletteSelectorDepth paletteSelectorDepth = GekkoUtil.getFrame().getUiImpact().getPaletteSelectorDepth();
			setViewPalette(view, paletteSelectorDepth, UiPaletteSelectorDepthPr.class, salvoId, gateId);
		}
	}

	/** linearise calibration */
	public INode<Boolean> getLinearizeNode()
	{
		return getCurrentRafaleNode().getPortesNode().getLinearizeNode();
	}

	public IRONode<Double> getDigitDelayNode()
	{
		return getModelImpact().getDigitDelayNode();
	}

	/**
	 * Laws are marked invalid before the asynchronous TFM computation. Its completion callback
	 * ends processing mode on the Swing event thread.
	 */
	protected void computeLaws(RafaleNode rafaleNode, FTP ftp, FtpInfo ftpInfo)
	{
		rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getLawsValidityNode().setValue(false);
		getModelImpact().getServicesCiva().calculerLoisEtTrajet_TFM(ftp, ftpInfo, () -> SwingUtilities.invokeLater(() -> GekkoUtil.getFrame().exitProcessingMode()));
	}

	/**
	 * The status node is set to in-progress before the call and handed to the service so it can
	 * report the result.
	 */
	protected void computeSEE()
	{
		final PieceParametrique pieceParametrique = getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue();
		RafaleNode rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode()
				.getNodeAt(Rafale.class, getCurrentRafaleIndexProperty().getValue());
		FTP ftp = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getValue();
		TransducerNode transducerNode = rafaleNode.getTransducerEmissionNode();
		TransducerPositionningNode transducerPositionningNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode()
				.getMapTransducerPositionningNode().getElementNode(transducerNode);
		DefaultContext.getGlobalContext().getSEEComputingStatusNode().setValue(NodeStatus.ComputeInProgress);

		getModelImpact().getServicesCiva().computeSEE(pieceParametrique, //
				transducerNode.getValue(), //
				rafaleNode.getValue(), //
				ftp, //
				transducerPositionningNode.getValue(), //
				DefaultContext.getGlobalContext().getSEEComputingStatusNode());
	}

	@Override
	protected EnumSignalFormNode getEnumSignalFormNode()
	{
		return getCurrentRafaleNode().getEnumSignalFormNode();
	}

	/**
	 * Amplitude color map of the given salvo in the acquisition layout's palette map.
	 */
	protected ColorMapNode getColorMapNode(int salvoId)
	{
		return getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSalvoPaletteMapNode().getElementNodeAt(salvoId)
				.getAmpColorMapNode();
	}

	/**
	 * Reads the stored snapshot, so it must follow updateImmutableModels in configureSettings.
	 */
	protected void configureAutoStopCondition()
	{
		IImmutableModelImpact immutableModel = getModelImpact().getImmutableModelImpactNode().getValue();
		configureAutoStopCondition(immutableModel);
	}

	/**
	 * Auto-stop is set only in recording mode with auto-stop enabled and no second trajectory
	 * axis. A two-axis trajectory with auto-stop clears the condition instead.
	 */
	static public void configureAutoStopCondition(IImmutableModelImpact immutableModel)
	{
		if (immutableModel.getMode() == ModelMode.Acquisition_Enregistrement && immutableModel.getMotionTrajectory().isAutoStop() && immutableModel.getMotionTrajectory().getSecondAxis() == null)
		{
			getApplication().getHAL().getAcquisitionEngine().configureAutoStopCondition(new AutoStopCondition(immutableModel));
		} else
		{
			getApplication().getHAL().getAcquisitionEngine().clearAutoStopCondition();
		}
	}

	private static MapTransducerPositionningNode getMapTransducerPositionningNode()
	{
		return DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode();
	}

	/**
	 * Positioning of the current salvo's emission transducer.
	 */
	protected TransducerPositionningNode getCurrentRafaleTransducerPositionningNode()
	{
		return getMapTransducerPositionningNode().getElementNode(getCurrentRafaleNode().getTransducerEmissionNode());
	}

	static protected TransducerNode getTransducerNode()
	{
		return getCurrentRafaleNode().getTransducerEmissionNode();
	}

	protected GroupReferenceNode getGroupReferenceNode()
	{
		return getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getReferencesNode().getGroupReferenceNode();
	}

	protected ATransducerReferenceNode<?> getCurrentRafaleTransducerReferenceNode()
	{
		return getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getReferencesNode().getMapTransducerReferenceNode().getElementNode(getTransducerNode());
	}

	/**
	 * The transducer offset is the positioning offset minus the group offset along the active
	 * axis. For example 15 - 5 gives 10. It is written only when it differs exactly, and any other
	 * orientation throws.
	 */
	protected void validIndexOffset()
	{
		double offset = getCurrentRafaleTransducerPositionningNode().getOffsetNode().getValue();
		switch (getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().getOrientationNode().getValue())
		{
		case ALONG: // inspection suivant index
			double groupOffset = getGroupReferenceNode().getIndexOffsetNode().getValue();
			double transducerOffset = offset - groupOffset;

			if (getCurrentRafaleTransducerReferenceNode().getIndexOffsetNode().getValue() != transducerOffset)
			{
				// initialisation du zero suivant axe d'index d'apres le zero suivant l'axe
				// de scan
				getCurrentRafaleTransducerReferenceNode().getIndexOffsetNode().setValue(transducerOffset);
			}
			break;
		case ACROSS:// inspection suivant scan
			groupOffset = getGroupReferenceNode().getScanOffsetNode().getValue();
			transducerOffset = offset - groupOffset;

			if (getCurrentRafaleTransducerReferenceNode().getScanOffsetNode().getValue() != transducerOffset)
			{
				// initialisation du zero suivant axe de scan d'apres le zero suivant l'axe
				// d'index
				getCurrentRafaleTransducerReferenceNode().getScanOffsetNode().setValue(transducerOffset);
			}
			break;

		default:
			throw new UnsupportedOperationException();
		}

	}
}
