/*
 * Keeps the acquisition hardware configured from the impact model and starts and stops acquisition
 * around that configuration, as a base presenter for scan screens. install wires several
 * invalidation triggers to node dependencies that subclasses supply. The full-settings path
 * snapshots one immutable model per salvo, builds a settings object through the data producer,
 * configures the HAL, rebuilds the frame reader's data accessors and restarts acquisition. The
 * gain, PRF, gates, sampling-delay and UT triggers instead push partial-settings tasks, and most
 * of them switch to the full path when the HAL reports it needs full settings. Partial triggers do
 * nothing while the full trigger is invalidating. Entry selects and opens the firmware and runs a
 * full reconfiguration; leave stops acquisition, closes the firmware, empties the scan panes and
 * releases views and resources.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorAmp;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorDepth;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorTof;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorTofd;
import fr.pelnenia.impact.gui.palette.base.UiPaletteSelectorBase;
import fr.pelnenia.impact.gui.tools.WarningDisplayMessagePopup;
import fr.pelnenia.impact.imagerie.ibst.IModelImpactProducer;
import fr.pelnenia.impact.imagerie.vue.common.IView;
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
import fr.pelnenia.impact.presenter.controle.acquisition.information.AcquisitionInformationNode;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.presenter.palette.UiPaletteSelectorAmpPr;
import fr.pelnenia.impact.presenter.palette.UiPaletteSelectorDepthPr;
import fr.pelnenia.impact.presenter.palette.UiPaletteSelectorTofPr;
import fr.pelnenia.impact.presenter.palette.UiPaletteSelectorTofdPr;
import fr.pelnenia.impact.presenter.palette.UiViewPaletteSelectorPr;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.scanServices.ScanService;
import fr.pelnenia.impact.scanServices.ScanServiceUtils;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane3D;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane3DWithoutToolBar;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.EnumFTPSizeMode;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.utils.ResetNode;
import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.hal.exceptions.HALException;
import fr.m2m.hal.exceptions.HALInvalidValueException;
import fr.m2m.hal.exceptions.HALTooManyData;
import fr.m2m.hal.settings.data.implementations.Gate;
import fr.m2m.hal.settings.data.implementations.partial.PartialSettingsGain;
import fr.m2m.hal.settings.data.implementations.partial.PartialSettingsGates;
import fr.m2m.hal.settings.data.implementations.partial.PartialSettingsPRF;
import fr.m2m.hal.settings.data.implementations.partial.PartialSettingsSampling;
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
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;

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

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * C is the panel this presenter drives, and SGD is the full-settings type the data producer builds
 * and the HAL is configured with. Subclasses supply the model mode, the scan panes, how scans are
 * created, the gain, and whether the configuration is usable. The protected hooks with default
 * bodies let a subclass change the order and content of a full reconfiguration without overriding
 * it.
 */
public abstract class AScanPresenter<C extends APanel, SGD extends IFullSettingsData> extends APresenter<C> implements IModelImpactProducer
{
	/**
	 * The presenter's own list of views. setViews, addView, addViews and clearViews also push the
	 * list to the application and register views with the resource manager; removeView and
	 * removeViews only change this list.
	 */
	private final List<IView> views = new ArrayList<IView>();

	/**
	 * Created lazily by getResetScansNode; resetting this node is how resetScans, the linearize
	 * trigger and the reset-scan trigger clear the scans.
	 */
	protected ResetNode resetNode;

	/**
	 * Created lazily by getResourceManager, it collects every view added here, and leaveRoutine
	 * releases them all.
	 */
	private ResourceManager resourceManager;

	/**
	 * Full reconfiguration trigger. Unlike the other triggers below, it stops acquisition,
	 * reconfigures everything and restarts; the others send one partial setting and skip their
	 * work while this one reports it is invalidating.
	 */
	private AMultiInvalidationTrigger settingsTrigger;
	private AMultiInvalidationTrigger gainSettingsTrigger;
	private AMultiInvalidationTrigger prfSettingsTrigger;
	private AMultiInvalidationTrigger gatesSettingsTrigger;
	private AMultiInvalidationTrigger samplingDelaySettingsTrigger;
	private AMultiInvalidationTrigger utSettingsTrigger;

	/**
	 * External boolean node that reports whether acquisition is running; it is created lazily,
	 * starting false, or by the first setAcquisitionRunning call.
	 */
	private INode<Boolean> acquisitionRunningNode;
	private AMultiInvalidationTrigger resetScanTrigger;

	/**
	 * Cached result of createArrayOfInternalScanLayeredPanes, filled on first use by
	 * getInternalScanLayeredPanes.
	 */
	private IScanLayeredPane[] internalScanLayeredPanes;
	/**
	 * Shared empty array used when a subclass returns null, so the pane loops run zero times
	 * instead of dereferencing null.
	 */
	private static IScanLayeredPane[] internalScanLayeredPanesEmpty = new IScanLayeredPane[] {};
	/**
	 * Static map, so it is shared by every presenter instance: one AcquisitionInformationNode per
	 * ModelMode, built on the first request for that mode.
	 */
	private static final Map<ModelMode, AcquisitionInformationNode> acquisitionInformationNodeMap = new HashMap<ModelMode, AcquisitionInformationNode>();
	private AMultiInvalidationTrigger linearizeTrigger;
	
	/**
	 * One signal-form listener per salvo node, so asking twice for the same salvo returns the same
	 * listener instance.
	 */
	private final Map<RafaleNode, PresenterPropertyChangeListener> signalFormPPCMap = new HashMap<>();
    /**
     * Lazily created by getDataProducer and set back to null on leave, so the next entry asks
     * createDataProducer again.
     */
    private ISettingsDataProducer<SGD, IImmutableModelImpact[]> settingsGeneratorDataProducer;

	/**
	 * The mode drives model lookup, firmware selection and opening, the global model-mode node and
	 * the cursor manager's mode.
	 */
	protected abstract ModelMode getCurrentMode();

	public AScanPresenter(IGlobalContext context, C component)
	{
		super(context, component);
	}
	

	/**
	 * The special listener is used only when the subclass declares scan panes; otherwise the
	 * parent's listener is kept. While the presenter is showing, each event marks every pane as
	 * loading, and an event whose new value is null also runs sequenceEntry.
	 */
	@Override
	protected PropertyChangeListener createDelayedEntryPCL()
	{
		// This calls the factory directly rather than through the cache, so the factory can run
		// here and again in getInternalScanLayeredPanes.
		IScanLayeredPane[] tmpRegisteredScanLayeredPanes = createArrayOfInternalScanLayeredPanes();
		if (tmpRegisteredScanLayeredPanes != null && tmpRegisteredScanLayeredPanes.length > 0)
		{
			return new PropertyChangeListener()
			{
				@Override
				public void propertyChange(PropertyChangeEvent evt)
				{
					if (isPresenterShowing())
					{
						initScanLayeredPaneState();
					}
					if (evt.getNewValue() == null && isPresenterShowing())
					{
						sequenceEntry();
					}
				}
			};
		}
		return super.createDelayedEntryPCL();
	}

	protected abstract IScanLayeredPane[] createArrayOfInternalScanLayeredPanes();

	/**
	 * The factory is called until it yields an array; a null result is replaced by the shared
	 * empty array, so callers always get a non-null array.
	 */
	private IScanLayeredPane[] getInternalScanLayeredPanes()
	{
		if (internalScanLayeredPanes == null)
		{
			internalScanLayeredPanes = createArrayOfInternalScanLayeredPanes();
			if (internalScanLayeredPanes == null)
			{
				internalScanLayeredPanes = internalScanLayeredPanesEmpty;
			}
		}
		return internalScanLayeredPanes;
	}

	private void initScanLayeredPaneState()
	{
		for (IScanLayeredPane scanPane : getInternalScanLayeredPanes())
		{
			scanPane.setLoading(true);
		}
	}

	/**
	 * Panes of the two 3D types keep their services; every other pane has its services removed and
	 * each one uninstalled. Every pane, 3D or not, then has its scan view cleared with three
	 * nulls.
	 */
	private void emptyScanLayeredPane()
	{
		for (IScanLayeredPane scanPane : getInternalScanLayeredPanes())
		{
			if (!ScanLayeredPane3D.class.isAssignableFrom(scanPane.getClass())
					&& !ScanLayeredPane3DWithoutToolBar.class.isAssignableFrom(scanPane.getClass()))
			{
				List<ScanService> oldservices = scanPane.removeServices();
				for (ScanService oldService : oldservices)
				{
					oldService.uninstall();
				}
			}
			scanPane.setScanView(null, null, null);
		}
	}

	/**
	 * Uses the salvo index currently selected in the context, so the result follows the user's
	 * salvo selection.
	 */
	@Override
	public final IModelImpact getModelImpact()
	{
		return getModelImpact(getContext().getCurrentRafaleIndexProperty().getValue());
	}

	/**
	 * Looks up the application's model for this presenter's current mode and the given salvo
	 * number.
	 */
	@Override
	public final IModelImpact getModelImpact(int numRafale)
	{
		return GekkoUtil.getApplication().getModelImpact(getCurrentMode(), numRafale);
	}

	protected void resetScans()
	{
		getResetScansNode().reset();
	}

	/**
	 * Lazy creation means subclasses may read resetNode directly only after this has been called
	 * once.
	 */
	public ResetNode getResetScansNode()
	{
		if (resetNode == null)
		{
			resetNode = new ResetNode();
		}
		return resetNode;
	}
	
	
	public IAcquisitionController getAppController()
	{
		return GekkoUtil.getApplication().getControleAcquisition();
	}


	public void setViews(IView... views)
	{
		setViews(Arrays.asList(views));
	}

	/**
	 * Replaces the whole list, registers every new view with the resource manager and hands the
	 * application a read-only view of the list.
	 */
	public void setViews(Collection<IView> views)
	{
		this.views.clear();
		this.views.addAll(views);
		for (IView view : views)
		{
			getResourceManager().add(view);
		}
		getApplication().setViews(getViews());
	}

	/**
	 * Appends without checking for duplicates, so the same view added twice appears twice in the
	 * list passed to the application.
	 */
	public void addView(IView view)
	{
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
	 * Only the local list changes here; the application keeps the list it was last given until
	 * another call pushes it again.
	 */
	public void removeView(IView view)
	{
		views.remove(view);
	}

	public void removeViews(List<IView> views)
	{
		this.views.removeAll(views);
	}

	public void clearViews()
	{
		views.clear();
		getApplication().setViews(getViews());
	}

	/**
	 * A read-only wrapper over the live list, so later changes made here are visible through it.
	 */
	public List<IView> getViews()
	{
		return Collections.unmodifiableList(views);
	}

    /**
     * Builds one immutable model per salvo and logs how long it took. With a count above 1, entry
     * i comes from salvo i; with a count of 1, the single entry comes from the currently selected
     * salvo, not salvo 0. For example, a count of 3 gives models for salvoes 0, 1 and 2. The count
     * must be at least 1, since the single-salvo branch writes index 0.
     */
    protected final IImmutableModelImpact[] takeImmutableModelImpactSnapshot()
    {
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
        }
        else
        {
            immutableModels[0] = getModelImpact().createImmutableModelImpact();
        }
        chrono.stop();
        LogSettings.printLn("TakeImmutable" + chrono.getDeltaMsStr(""));

        return immutableModels;
    }

    /**
     * The reverse of takeImmutableModelImpactSnapshot, with the same indexing: the array must come
     * from a snapshot taken with the same salvo count. configureSettings calls it only after the
     * HAL accepted the settings, or when the configuration check fails.
     */
    protected final void updateImmutableModels(IImmutableModelImpact[] immutableModels)
    {
        int salvoCount = getSalvoCount();
        if (salvoCount > 1)
        {
            for (int salvoIndex = 0; salvoIndex < salvoCount; salvoIndex++)
            {
                getModelImpact(salvoIndex).updateImmutableModelImpact(immutableModels[salvoIndex]);
            }
        }
        else
        {
            getModelImpact().updateImmutableModelImpact(immutableModels[0]);
        }
    }

    /**
     * A null mode skips both firmware selection and opening. When useFirmware is false the
     * firmware is still selected but not opened.
     */
    @Override
    protected void preEntryRoutine()
    {
		super.preEntryRoutine();
        if (getCurrentMode() != null)
		{
			AScanPresenterEx.selectFirmware(getContext().getImpactNode().getValue(), getCurrentMode());
			if (useFirmware())
			{
				openFirmware();
			}
		}
    }

    /**
     * The model-mode node is set before reconfiguring, so the producer and checks see this
     * presenter's mode. The reconfiguration is called directly, not through the trigger, so an
     * application veto does not defer it.
     */
    @Override
	protected void entryRoutine()
	{
		super.entryRoutine();
		getGlobalContext().getModelModeNode().setValue(getCurrentMode());
		settingsTriggerDoInvalidation();
	}

    /**
     * Acquisition is stopped before the firmware is closed, and the recording firmware is selected
     * again for whichever screen comes next. Panes are emptied and resources released before the
     * data producer and grids are dropped; the parent's leave routine runs last.
     */
    @Override
	protected void leaveRoutine()
	{
		ScanServiceUtils.stopFullScreen();

		stopAcquisition();

		AScanPresenterEx.closeFirmware();
		AScanPresenterEx.selectFirmware(getContext().getImpactNode().getValue(), ModelMode.Acquisition_Enregistrement);

		emptyScanLayeredPane();
		if (resourceManager != null)
		{
			resourceManager.releaseAll();
		}
		releaseDataProducer();
		
		getApplication().getFrameReaderManager().getDataAccessorProvider().removeAllGrids();
		
		clearViews();
		
		super.leaveRoutine();
	}

    /**
     * The default has no producer. configureSettings calls create on the result whenever
     * useFirmware and checkConfiguration() are both true, so such subclasses must override this.
     */
    protected ISettingsDataProducer<SGD, IImmutableModelImpact[]> createDataProducer() {
        return null;
    }

    /**
     * A null from createDataProducer is not remembered, so the factory is asked again on the next
     * call.
     */
    protected ISettingsDataProducer<SGD, IImmutableModelImpact[]> getDataProducer() {
        if (settingsGeneratorDataProducer == null) {
            settingsGeneratorDataProducer = createDataProducer();
        }
        return settingsGeneratorDataProducer;
    }

    private void releaseDataProducer() {
        settingsGeneratorDataProducer = null;
    }
    
    /**
     * Reads the immutable models last stored in each live model's node, with the same salvo
     * indexing as the snapshot: a count of 1 reads the currently selected salvo.
     */
    protected IImmutableModelImpact[] getCurrentImmutableImpactModels() {
        int salvoCount = getSalvoCount();
        IImmutableModelImpact[] modelImpact = new IImmutableModelImpact[salvoCount];
        if (salvoCount > 1) {
            for (int salvoNum = 0; salvoNum < salvoCount; salvoNum++) {
                modelImpact[salvoNum] = (IImmutableModelImpact) getModelImpact(salvoNum).getImmutableModelImpactNode().getValue();
            }
        } else {
            modelImpact[0] = (IImmutableModelImpact) getModelImpact().getImmutableModelImpactNode().getValue();
        }
        return modelImpact;
    }
    
    /**
     * Live, mutable models with the same indexing as the snapshot methods; the UT trigger passes
     * these to the partial UT update.
     */
    protected IModelImpact[] getImpactModels() {
        int salvoCount = getSalvoCount();
        IModelImpact[] modelImpact = new IModelImpact[salvoCount];
        if (salvoCount > 1) {
            for (int salvoNum = 0; salvoNum < salvoCount; salvoNum++) {
                modelImpact[salvoNum] = getModelImpact(salvoNum);
            }
        } else {
            modelImpact[0] = getModelImpact();
        }
        return modelImpact;
    }
    
    /**
     * When true, installSignalFormPPCL listens on every salvo up to the hardware maximum instead
     * of only the current one.
     */
    protected boolean isMultiSavlosPresenter() {
        return false;
    }

    /**
     * Drives the array sizes of snapshots and model lists, and whether partial settings target the
     * current salvo number or salvo 0.
     */
    protected int getSalvoCount() {
        return 1;
    }

    /**
     * Second check, made on the produced settings; false makes configureSettings return false
     * without calling the HAL and without storing the snapshot back.
     */
    protected boolean checkConfiguration(SGD settingsGeneratorData) {
        return true;
    }

    /**
     * The first model decides the branch: ATFM models get the ATFM accessors, and every other
     * model is cast to the generic settings type. The settings object must therefore match that
     * model kind, or the cast fails.
     */
    protected DataAccessorProvider createDataAccessorProvider(SGD fullSettingsData, IImmutableModelImpact[] models) 
    {
    	if(models[0].isATFM())
    		return createDataAccessorProvider((IFullSettingsDataATFM) fullSettingsData, models);    	
    	else
    		return createDataAccessorProvider((IFullSettingsDataGeneric) fullSettingsData, models); 	
    }
   
    
    /**
     * Builds one ATFM grid at index 0, sized from the pixel counts of the profile zone and the
     * inspection zone of the first model. For example, a profile of 100×20 pixels and an
     * inspection zone of 200×50 give ATFMData(100, 20, 200, 50). It also adds two data-statistic
     * entries on grid 0 and an encoder accessor sized to the platform's maximum coder count.
     */
    protected DataAccessorProvider createDataAccessorProvider(IFullSettingsDataATFM settingsDataATFM, IImmutableModelImpact[] models) 
    {
    	 DataAccessorProvider.Builder dataAccessorBuilder = new DataAccessorProvider.Builder();

         IImmutableModelImpact modelStatic = models[0];

         FtpInfo ftpiProfil = modelStatic.getATFM().getZoneProfileFtpInfo();
         FtpInfo ftpiInspection = modelStatic.getATFM().getZoneInspectionFtpInfo();
         
         ATFMDataAccessor atfmGridAccessor = new ATFMDataAccessor();
 		 atfmGridAccessor.addGrid(0, new ATFMData(ftpiProfil.getCountOfPixelX(), ftpiProfil.getCountOfPixelY(), ftpiInspection.getCountOfPixelX(), ftpiInspection.getCountOfPixelY()));
 		 dataAccessorBuilder.setAtfmDataAccessor(atfmGridAccessor); 	
    		
 	     StatisticDataAccessor statisticDataAccessor = new StatisticDataAccessor();
         statisticDataAccessor.addDataStatisticData(0, 29, new DataStatisticData());
         statisticDataAccessor.addDataStatisticData(0, 30, new DataStatisticData());
         dataAccessorBuilder.setStatisticDataAccessor(statisticDataAccessor);
         	
    	 int coderCount = GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfCoderMax();			
   	     dataAccessorBuilder.setEncoderAccessor(new EncodersAccessor(coderCount));
    	 DataAccessorProvider dataAccessor = dataAccessorBuilder.build();

    	 return dataAccessor;	
    }
    
    
    
    /**
     * Builds accessors salvo by salvo: timeslot salvoes get shot statistics and gate data, and TFM
     * salvoes get an FTP grid of their pixel size and a data statistic. Each accessor is created
     * at the first salvo of its kind, so the builder receives null for a kind that never occurs.
     * With a null salvo list, only the encoder accessor is set.
     */
    protected DataAccessorProvider createDataAccessorProvider(IFullSettingsDataGeneric settingsDataGeneric, IImmutableModelImpact[] models)
    {
        DataAccessorProvider.Builder dataAccessorBuilder = new DataAccessorProvider.Builder();

        if (settingsDataGeneric.getSalvoes() != null) {
            GateDataAccessor gateDataAccessor = null;
            FtpDataAccessor ftpDataAccessor = null;
            StatisticDataAccessor statisticDataAccessor = new StatisticDataAccessor();
            SaturationAccessor.Saturation[][] saturation = null;
            for (int salvoIdx = 0; salvoIdx < settingsDataGeneric.getSalvoes().size(); salvoIdx++) {

                ISalvoBase salvoBase = settingsDataGeneric.getSalvoes().get(salvoIdx);
                if (salvoBase instanceof ISalvo) {
                    ISalvo salvo = (ISalvo) salvoBase;
                    // Shot statistics are sized by the salvo's timeslot count; the salvo index is
                    // the key that the frame data later uses.
                    statisticDataAccessor.addShotStatisticData(salvoIdx, new ShotStatisticData(salvo.getTimeslotCount()));
                    if (gateDataAccessor == null) {
                        gateDataAccessor = new GateDataAccessor();
                    }
                    // The gate helper gets the reception transducer's sampling frequency, which
                    // converts gate positions into samples for this salvo.
                    double samplingFrequency = salvo.getTransducerReception().getSamplingFrequency();
                    AScanPresenterTools.updateDataAccessorProviderGates(gateDataAccessor, salvoIdx, salvo.getTimeslotCount(), salvo.getGates(), getApplication().getHAL().getPlatformTools(), samplingFrequency);
                } else if (salvoBase instanceof ISalvoTFM) {
                    ISalvoTFM salvoTFM = (ISalvoTFM) salvoBase;
                    statisticDataAccessor.addDataStatisticData(salvoIdx, 0, new DataStatisticData());
                    if (ftpDataAccessor == null) {
                        ftpDataAccessor = new FtpDataAccessor();
                    }
                    ftpDataAccessor.addData(salvoIdx, new FTPData(salvoTFM.getPixelXCount(), salvoTFM.getPixelYCount()));
                    // With the raw-data property on, a second FTP grid of the same size holds raw
                    // frames, and an extra data-statistic entry is added for that salvo.
                    if (getAppProperties().keepFwTFMRawData()) {
                        ftpDataAccessor.addDataRaw(salvoIdx, new FTPData(salvoTFM.getPixelXCount(), salvoTFM.getPixelYCount()));
                        statisticDataAccessor.addDataStatisticData(salvoIdx, 200, new DataStatisticData());
                    }
                }
            }
            // Saturation needs every salvo to be a timeslot salvo; one non-timeslot salvo throws
            // and aborts building the provider. Each timeslot gets a Saturation sized by the
            // digitised sample count for the salvo's sampling frequency and depth. For example,
            // salvoes of 4 and 8 timeslots give rows of length 4 and 8.
            boolean isSaturationEnabled = settingsDataGeneric.isSaturationDetectionEnabled();
            if (isSaturationEnabled) {
                saturation = new SaturationAccessor.Saturation[settingsDataGeneric.getSalvoes().size()][];
                for (int salvoIdx = 0; salvoIdx < settingsDataGeneric.getSalvoes().size(); salvoIdx++) {
                    ISalvoBase aSalvo = settingsDataGeneric.getSalvoes().get(salvoIdx);
                    if (!(aSalvo instanceof ISalvo)) {
                        throw new RuntimeException("To Activate saturation, all salvoes must implements ISalvoTimeslot");
                    }
                    ISalvo salvo = (ISalvo) aSalvo;
                    saturation[salvoIdx] = new SaturationAccessor.Saturation[salvo.getTimeslotCount()];
                    for (int timeslotIdx = 0; timeslotIdx < salvo.getTimeslotCount(); timeslotIdx++) {
                        // The count depends only on the salvo, so every timeslot of one salvo gets
                        // the same size.
                        int sampleCount = getApplication().getHAL().getPlatformTools().computeDigitSampleCount(salvo.getTransducerReception().getSamplingFrequency(), salvo.getSamplingDepth());
                        saturation[salvoIdx][timeslotIdx] = new SaturationAccessor.Saturation(sampleCount, 64);
                    }
                }
            }

            dataAccessorBuilder.setGateDataAccessor(gateDataAccessor);
            dataAccessorBuilder.setFtpDataAccessor(ftpDataAccessor);
            if (isSaturationEnabled) {
                dataAccessorBuilder.setSaturationAccessor(new SaturationAccessor(saturation));
            }
            dataAccessorBuilder.setStatisticDataAccessor(statisticDataAccessor);
        }
        // The encoder accessor is set whether or not salvoes exist, sized to the platform's
        // maximum coder count.
        int coderCount = GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfCoderMax();
        dataAccessorBuilder.setEncoderAccessor(new EncodersAccessor(coderCount));
        DataAccessorProvider dataAccessor = dataAccessorBuilder.build();

        return dataAccessor;
    }

    /**
     * Reads the salvo index and gate list from the partial settings and passes them on with the
     * model.
     */
    protected void updateDataAccessorProviderGates(GateDataAccessor gateDataAccessor, IPartialSettingsGates partialSettingsGates, IImmutableModelImpact model) {
        updateDataAccessorProviderGates(gateDataAccessor, partialSettingsGates.getSalvoIdx(), partialSettingsGates.getGates(), model);
    }

    /**
     * Timeslot count = shots of emission index 0 × sequence count; for example 16 shots and 4
     * sequences give 64 timeslots. The sampling frequency passed on is 1/dt of the reception
     * transducer, so a dt of 0.01 becomes 100. An interrupted read of the shot count is rethrown
     * unchecked.
     */
    protected void updateDataAccessorProviderGates(GateDataAccessor gateDataAccessor, int salvoIdx, List<IGate> gates, IImmutableModelImpact model) {
        int timeslotCount;
        try {
            int nbTirs = model.getNbTirsE(0);
            int nbSeq = model.getNbSequences();
            timeslotCount = nbTirs * nbSeq;
        }
        catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        double samplingPeriod = ImpactTools.getDt(model.getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION));
        AScanPresenterTools.updateDataAccessorProviderGates(gateDataAccessor, salvoIdx, timeslotCount, gates, getApplication().getHAL().getPlatformTools(), 1/ samplingPeriod);
    }

    /**
     * Hook that runs right after the new provider is installed on the frame reader, with the same
     * snapshot used to configure the HAL.
     */
    protected void populateDataAccessorProvider(DataAccessorProvider dataAccessorProvider, IImmutableModelImpact[] models) {
    }

    /**
     * Returns true only when the HAL accepted the settings and the data accessors were rebuilt;
     * that result decides whether scans are created full and acquisition restarted. The snapshot
     * is taken first and stored back only after the HAL call succeeds, so the stored immutable
     * models match what the hardware runs. If checkConfiguration() fails, the HAL's full settings
     * are invalidated and the snapshot is still stored.
     */
    protected final boolean configureSettings()
	{
		if (!useFirmware())
		{
			return false;
		}

        IImmutableModelImpact[] immutableModels = takeImmutableModelImpactSnapshot();
        if (checkConfiguration()) {
            // The producer turns the per-salvo snapshot into one full settings object; the same
            // snapshot later feeds the accessor builders.
            SGD settingsGeneratorData = getDataProducer().create(immutableModels);
            if (checkConfiguration(settingsGeneratorData)) {
                LogSettings.Chrono chrono = new LogSettings.Chrono();
                chrono.start();
                try {
                    getApplication().getHAL().configure(settingsGeneratorData);
                    FrameReaderManager frm = (FrameReaderManager) GekkoUtil.getApplication().getFrameReaderManager();
                    // The provider is replaced after the HAL accepted the new settings, so frames
                    // are read with accessors sized for that configuration.
                    frm.setDataAccessorProvider(createDataAccessorProvider(settingsGeneratorData, immutableModels));
                    populateDataAccessorProvider(frm.getDataAccessorProvider(), immutableModels);

                    updateImmutableModels(immutableModels);
                    // Runs after updateImmutableModels, because it reads the immutable model just
                    // stored for the current salvo.
                    configureAutoStopCondition();
                    chrono.stop();
                    LogSettings.printLn("SettingsInvalidateTrigger Full" + chrono.getDeltaMsStr(""));

                    return true;

                } catch (OutOfMemoryError e) {
                    if (getModelImpact().getMode() == ModelMode.Acquisition_Enregistrement) {
                        e.printStackTrace();

                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                EventBus.publish("Inspection_OutOfMemory", null);
                            }

                        });
                        return false;
                    }
                    else if (getApplication().getAppPropertyNodesProvider().getDevModeEnabledNode().getValue()) {
                        e.printStackTrace();
                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                getFrameImpact().putPanel(WarningDisplayMessagePopup.getSingleton());
                                WarningDisplayMessagePopup.getSingleton().setWarningDescription(new LocalizedStringConstant(e.getMessage()));
                            }

                        });
                        return false;
                    }
                    throw e;
                }
                catch (HALInvalidValueException e) {
                    if (getApplication().getAppPropertyNodesProvider().getDevModeEnabledNode().getValue()) {
                        e.printStackTrace();
                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                getFrameImpact().putPanel(WarningDisplayMessagePopup.getSingleton());
                                WarningDisplayMessagePopup.getSingleton().setWarningDescription(new LocalizedStringConstant(e.getMessage()));
                            }

                        });
                        return false;
                    }
                    throw e;
                }
                catch (HALTooManyData e) {
                    e.printStackTrace();
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            getFrameImpact().putPanel(WarningDisplayMessagePopup.getSingleton());
                            WarningDisplayMessagePopup.getSingleton().setWarningDescription(
                                    new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.Configuration.MSG_WARNING_TOO_MANY_DATA));
                        }

                    });
                    return false;
                }
            }
        }
        else {
            // When the configuration check fails, the HAL is told its full settings are stale, and
            // the method falls through to return false.
            getApplication().getHAL().invalidateFullSettings();
            updateImmutableModels(immutableModels);
        }
        return false;
    }

	private void openFirmware()
	{
		AScanPresenterEx.openFirmware(getContext().getImpactNode().getValue(), getCurrentMode());
	}    

	protected abstract void createScans();

	protected abstract void createEmptyScans();

	/**
	 * Starting scans means handing the current views to the application; stopScans withdraws them
	 * all.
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
	 * Overridable; the default starts the controller in visualisation mode.
	 */
	protected void startControlAcquisition()
	{
		getControleAcquisition().start(EAcquisitionMode.VISUALIZATION);
	}

	/**
	 * Nothing happens if the configuration check fails. Views are handed over before the
	 * controller starts, and the running flag is set last.
	 */
	protected void startAcquisition()
	{
        if (checkConfiguration()) {
            startScans();
            startControlAcquisition();

            setAcquisitionRunning(true);
        }
	}

	/**
	 * Handles the event-bus coder-reset topic only while this presenter is active; a timeout is
	 * logged and not rethrown.
	 */
	@EventTopicSubscriber(topic = "_ResetScanner")
	public void onRAZCodeur(String topic, Object data)
	{
		if (isActive())
		{
			try
			{
				resetCoders();
			}
			catch (TimeoutException e)
			{
				LogSettings.printLn(e.getMessage());
			}
		}
	}

	/**
	 * Delegates with the running-state node, controller, frame reader, full-settings trigger and
	 * the reset-position, motion and coder nodes of the impact model.
	 */
	protected void resetCoders() throws TimeoutException
	{
		AScanPresenterEx.resetCoders(getAcquisitionRunningNode(),
										getAppController(), 
										getFrameReaderManager(), 
										getSettingsTrigger(), 
										getGlobalContext().getImpactNode().getParametresHardNode().getResetPositionListNode(), 
										getGlobalContext().getImpactNode().getReglageNode().getMotionNode(),
										getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode());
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
	 * The controller is stopped only if it was started, but views are always withdrawn and the
	 * running flag is always cleared.
	 */
	protected void stopAcquisition()
	{
		if (getControleAcquisition().isStarted())
		{
			stopControlAcquisition();
		}
		stopScans();

		setAcquisitionRunning(false);
	}

	/**
	 * The cache is cleared by a graphic task queued on the controller, not on the calling thread.
	 */
	protected void clearAlgoCache()
	{
		final IAcquisitionController appController =  GekkoUtil.getApplication().getControleAcquisition();
		appController.pushTask(GraphicTaskFactory.clearAlgoCache(appController.getViewManager()));
	}

	/**
	 * Returns the DAC curves only when the salvo has TCG; otherwise an immutable empty list.
	 */
	protected final List<Curve> getDACFromModel(RafaleNode rafaleNode)
	{
		if ((Boolean) rafaleNode.getHasTCGNode().getValue())
		{
			return rafaleNode.getCalibrationAmplitudeNode().getDacNode().getCurvesNode();
		}
		else
		{
			return Collections.emptyList();
		}
	}

	protected final List<Curve> getDACFromModel()
	{
		return getDACFromModel(getContext().getCurrentRafaleNode());
	}

	/**
	 * Averaging comes from the reception transducer's hardware settings of the currently selected
	 * salvo's model.
	 */
	public EnumMoyennage getMoyennage()
	{
		return getModelImpact()
				.getTransducerNode(IImmutableModelImpact.EnumModeER.RECEPTION)
				.getReglageHardTransducerNode()
				.getMoyennageNode()
				.getValue();
	}

	public abstract Gain getGain();

	/**
	 * The default ignores the salvo number and returns the current gain; multi-salvo subclasses
	 * override it.
	 */
	public Gain getGain(int numRafale)
	{
		return getGain();
	}

	/**
	 * Same as getGain(int): the salvo number is ignored unless a subclass overrides this.
	 */
	public EnumMoyennage getMoyennage(int numRafale)
	{
		return getMoyennage();
	}
	
	/**
	 * Each init step attaches the dependencies a subclass returns to the matching trigger. The
	 * linearize trigger is registered as an activity update instead, and signal-form listeners are
	 * installed last.
	 */
	@Override
	public void install()
	{
		super.install();
		initSettingsTrigger();
		initGainSettingsTrigger();
		initPRFSettingsTrigger();
		initGatesSettingsTrigger();
		initSamplingDelaySettingsTrigger();
		initUtSettingsTrigger();
		initResetScanTrigger();
		addActivityUpdate(getLinearizeTrigger());
		installSignalFormPPCL();
	}

	/**
	 * For multi-salvo presenters, it listens on each salvo index from 0 up to the hardware salvo
	 * maximum; otherwise only on the salvo current at install time, so a later salvo change is not
	 * followed.
	 */
	protected void installSignalFormPPCL() {
	    if(isMultiSavlosPresenter()) {
            for (Integer salvoIndex : MathUtil.count(HardwarePropertiesManager.getCountOfSalvoMax())) {
                RafaleNode salvoNode = getRafaleNodeAt(salvoIndex);
                EnumSignalFormNode enumSignalFormNode = salvoNode.getEnumSignalFormNode();
                enumSignalFormNode.addPropertyChangeListener("value", getSignalFormPPCL(salvoNode));
            }
	    } else {
  		  	getCurrentRafaleNode().getEnumSignalFormNode().addPropertyChangeListener("value", getSignalFormPPCL(getCurrentRafaleNode()));
	    }
    }
    
    /**
     * Only a change to or from the envelope form acts; a change between two other forms does
     * nothing. A calibrated grid verification is cancelled first. In optimised size mode, TCG is
     * cancelled and the optimised step and FTP info are recomputed for the new form; the laws are
     * recomputed only if they were valid. Other size modes trigger a full reconfiguration.
     */
    private PresenterPropertyChangeListener getSignalFormPPCL(RafaleNode salvoNode) {
         if (signalFormPPCMap.get(salvoNode) == null) {
            signalFormPPCMap.put(salvoNode, new PresenterPropertyChangeListener(this) {
                @Override
                protected void propertyChangeRoutine(PropertyChangeEvent evt) {
                    FTPNode ftpNode = salvoNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();
                    TransducerNode transducerNode = salvoNode.getTransducerEmissionNode();
                    MateriauNode materiauNode = getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode();
                    
                    // Only switching to or from envelope mode affects focal laws and settings
                    if((EnumSignalForm) evt.getNewValue() == EnumSignalForm.ENVELOPE || (EnumSignalForm) evt.getOldValue() == EnumSignalForm.ENVELOPE){
                    	
                        if (ftpNode.getGridVerificationNode().getValue() != null && ftpNode.getGridVerificationNode().getCalibratedNode().getValue()) {
                            CancelProcedures.cancelGridVerification(ftpNode.getValue());
                        }
                        
                        if (ftpNode.getSizeModeNode().getValue() == EnumFTPSizeMode.OPTIMIZED) {
                        	
                            // Valid laws must be recomputed for the new form; invalid ones only
                            // need the new FTP info stored.
                            boolean needToRecompute = ftpNode.getLawsValidityNode().getValue();
                            if (needToRecompute) {
                                // Processing mode is entered only when laws will be recomputed;
                                // computeLaws's completion callback leaves it.
                                SwingUtilities.invokeLater(() -> getFrameImpact().enterProcessingMode());
                            }
                           
                            cancelTCGonAscanSignalFormChange(salvoNode);
                            
                            double stepOptimized = FTPTools.computeStepOptimized(ftpNode.getModeNode().getValue(), 
                                                                                 materiauNode.getValue(), 
                                                                                 transducerNode.getValue(), 
                                                                                 (EnumSignalForm) evt.getNewValue());


                            FtpInfo ftpInfo = GekkoUtil.getApplication().getHALHelper().computeFtpInfo(ftpNode.getValue(), stepOptimized);
                            if (needToRecompute) {
                                computeLaws(salvoNode, ftpNode.getValue(), ftpInfo);
                            } else {
                                ftpNode.getFtpInfoNode().setValue(ftpInfo);
                            }
                            
                        }
                        else {
                            // In the calibration-scanning presenter, processing mode is left with
                            // a key saying whether the envelope was turned on or off.
                            invalidateSettings();
                            
                            if (getPresenter() instanceof UiCalibrationBalayagePr) {
                                if ((EnumSignalForm) evt.getNewValue() == EnumSignalForm.ENVELOPE) {
                                    getFrameImpact().exitProcessingMode("Settings_FocalLaws_EnvelopeOn");
                                }
                                else {
                                    getFrameImpact().exitProcessingMode("Settings_FocalLaws_EnvelopeOff");
                                }
                            }
                        }
                    }
                }
            });
        }
        return signalFormPPCMap.get(salvoNode);
    }
    

	/**
	 * Compares the firmware category needed for the current impact and mode with what the HAL has
	 * loaded. Only on a mismatch is the firmware closed, reopened and a full reconfiguration
	 * requested. When this runs inside a full pass, the re-entry guard ignores any nested pass
	 * started by that request.
	 */
	protected void changeFw()
	{
		if (getApplication().getHALHelper().getFirmwareCategory(getContext().getImpactNode().getValue(), getCurrentMode()) != getApplication().getHAL().getFirmwareCategory())
		{
			AScanPresenterEx.closeFirmware();
			AScanPresenterEx.openFirmware(getContext().getImpactNode().getValue(), getCurrentMode());
			invalidateSettings();
		}
	}

    /**
     * TCG calibration is cancelled first, then amplitude calibration is switched off on the same
     * salvo.
     */
    protected void cancelTCGonAscanSignalFormChange(RafaleNode salvoNode) {
        CancelProcedures.cancelCalibrationAmplitudeTCG(salvoNode);
        salvoNode.getCalibrationAmplitudeNode().getOnNode().setValue(false);
    }
    
	/**
	 * Resets scans whenever the linearize flag changes; the dependency is bound once, to the salvo
	 * current when the trigger is first built.
	 */
	private AMultiInvalidationTrigger getLinearizeTrigger() {
		if (linearizeTrigger == null)
		{
			linearizeTrigger =
					new AMultiInvalidationTrigger(this)
			{
				@Override
				protected void invalidated()
				{
					getResetScansNode().reset();
				}
			};
			
			linearizeTrigger.addDependencies(
					new INodeBinding[] {
							getLinearizeNode() });
		}
		return linearizeTrigger;
	}

	/**
	 * Views are added here, and leaveRoutine releases everything through the field, so the manager
	 * is created only if a view was ever added.
	 */
	protected final ResourceManager getResourceManager() {
		if (resourceManager == null)
		{
			resourceManager = new ResourceManager();
		}
		return resourceManager;
	}

	/**
	 * When false, entry does not open the firmware and configureSettings returns false without
	 * touching the HAL.
	 */
	protected boolean useFirmware()
	{
		return true;
	}

	/**
	 * Subclass test that gates the HAL path of configureSettings, startAcquisition, and the gain
	 * and gate triggers.
	 */
	protected abstract boolean checkConfiguration();

	/**
	 * True skips the whole full pass, leaving acquisition and scans as they are.
	 */
	protected boolean onSettingsTriggerInvalidation_cancel()
	{
		return false;
	}

	/**
	 * First step of a full pass; overridable, by default stopping acquisition and withdrawing
	 * views.
	 */
	protected void onSettingsTriggerInvalidation_stopAcquisition()
	{
		stopAcquisition();
	}

	protected void onSettingsTriggerInvalidation_deleteScans()
	{
	}

	/**
	 * False keeps existing scans; when configuration succeeded they are reset and the algorithm
	 * cache cleared instead.
	 */
	protected boolean onSettingsTriggerInvalidation_mustCreateScans()
	{
		return true;
	}

	/**
	 * The flag is configureSettings' result: full scans after a successful configuration, empty
	 * scans otherwise.
	 */
	protected final void onSettingsTriggerInvalidation_createScans(boolean acquisitionMode)
	{
		if (acquisitionMode)
		{
			createScans();
		}
		else
		{
			createEmptyScans();
		}
	}

	protected void onSettingsTriggerInvalidation_startAcquisition()
	{
		startAcquisition();
	}

	/**
	 * Last hook of a full pass; it receives whether acquisition was restarted, and is also called
	 * with false after a HAL error shown in developer mode.
	 */
	protected void onSettingsTriggerInvalidation_end(boolean acquisitionMode)
	{
	}

	/**
	 * Goes through the trigger, so an application veto queues the pass as a settings task.
	 */
	protected final void invalidateSettings()
	{
		getSettingsTrigger().invalidate();
	}

	
	/**
	 * Runs the full pass at once unless the application vetoes settings, in which case the pass is
	 * queued as a settings task. While its inner method runs, isInvalidating reports true, so the
	 * partial triggers skip their work for that time.
	 */
	private AMultiInvalidationTrigger getSettingsTrigger()
	{
		if (settingsTrigger == null)
		{
			settingsTrigger =
					new AMultiInvalidationTrigger(this)
			{
				// The trigger's own flag, separate from the presenter's re-entry guard; it only
				// feeds isInvalidating.
				private final AtomicBoolean isDoingSettingsTriggerInvalidation = new AtomicBoolean();
				
				private void settingsTriggerDoInvalidation ()
				{
					try
					{
						isDoingSettingsTriggerInvalidation.set (true);
						AScanPresenter.this.settingsTriggerDoInvalidation();
					}
					finally
					{
						isDoingSettingsTriggerInvalidation.set (false);
					}
				}
				
				@Override
				protected void invalidated()
				{
					if (!getApplication().vetoOnSettings())
					{
						settingsTriggerDoInvalidation();
					}
					else
					{
						getApplication().pushSettingsTask(() -> settingsTriggerDoInvalidation());
					}
				}

				// Also reports invalidating while a full reconfiguration is running
				@Override
				public boolean isInvalidating()
				{
					return super.isInvalidating() || isDoingSettingsTriggerInvalidation.get();
				}
			};
		}
		return settingsTrigger;
	}

	/**
	 * No dependencies by default, so the full trigger fires only through invalidateSettings.
	 */
	protected Collection<IRONode<?>> getSettingsTriggerDependencies()
	{
		return Collections.emptyList();
	}
	
	private void initSettingsTrigger()
	{
		getSettingsTrigger().addDependencies(getSettingsTriggerDependencies());
	}

	
	/**
	 * Built with the no-argument constructor; it resets scans whenever one of its dependencies
	 * changes.
	 */
	private AMultiInvalidationTrigger getResetScanTrigger()
	{
		if (resetScanTrigger == null)
		{
			resetScanTrigger =
					new AMultiInvalidationTrigger()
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
	 * Skipped while a full pass is invalidating, since that pass also sends the sampling settings.
	 */
	private AMultiInvalidationTrigger getSamplingDelaySettingsTrigger()
	{
		if (samplingDelaySettingsTrigger == null)
		{
			samplingDelaySettingsTrigger =
					new AMultiInvalidationTrigger(this)
			{
				@Override
				protected void invalidated()
				{
					if (!getSettingsTrigger().isInvalidating())
					{
						samplingDelaySettingsTriggerDoInvalidation();
					}
				}
			};
		}
		return samplingDelaySettingsTrigger;
	}
	
	
	/**
	 * Requires no full pass in progress and a usable configuration. The all-salvo path runs at
	 * once; the single-salvo path is queued when the application vetoes partial settings.
	 */
	private AMultiInvalidationTrigger getGainSettingsTrigger()
	{
		if (gainSettingsTrigger == null)
		{
			gainSettingsTrigger =
					new AMultiInvalidationTrigger(this)
			{
				@Override
				protected void invalidated()
				{
					if (
							getSettingsTrigger().isInvalidating()==false&&
							checkConfiguration())
					{
						if (mustSetGainOnAllSalvoes())
						{
							gainSettingsTriggerDoInvalidationAllSalvoes();
						}
						else if (!getApplication().vetoOnPartialSettings())
						{
							gainSettingsTriggerDoInvalidation();
						}
						else
						{
							getApplication().pushSettingsTask(() -> gainSettingsTriggerDoInvalidation());
						}
					}
				}
			};
		}
		return gainSettingsTrigger;
	}

	/**
	 * Only a running full pass blocks it; no configuration or veto check is made, since the
	 * invalidation itself queues its HAL call on the controller.
	 */
	private AMultiInvalidationTrigger getPRFSettingsTrigger()
	{
		if (prfSettingsTrigger == null)
		{
			prfSettingsTrigger =
					new AMultiInvalidationTrigger(this)
			{
				@Override
				protected void invalidated()
				{
					if (getSettingsTrigger().isInvalidating()==false)
					{
						prfSettingsTriggerDoInvalidation();
					}
				}
			};
		}
		return prfSettingsTrigger;
	}
	
	/**
	 * A null array means no UT dependencies; each node is added to the trigger in its own call.
	 */
	private void initUtSettingsTrigger() 
	{
		IRONode<?>[] nodes = getUtSettingsTriggerDependencies();
		if(nodes==null)
			return;
		for(IRONode<?> node : nodes)
		{
			getUTSettingsTrigger().addDependencies(
					new INodeBinding[] {
						node
					});		
		}
	} 
	
	protected IRONode<?>[] getUtSettingsTriggerDependencies()
	{
		return null;
	}

	/**
	 * When the HAL needs full settings, the full pass runs directly, bypassing the veto. Otherwise
	 * the live models are sent as partial UT settings, queued if vetoed.
	 */
	private AMultiInvalidationTrigger getUTSettingsTrigger()
	{
		if (utSettingsTrigger == null)
		{
			utSettingsTrigger =
					new AMultiInvalidationTrigger(this)
			{
				@Override
				protected void invalidated()
				{
					if (!getSettingsTrigger().isInvalidating() && checkUTSettings())
					{
						if(GekkoUtil.getApplication().getHAL().needFullSettings() )
						{
							settingsTriggerDoInvalidation();
						}
						else if (!getApplication().vetoOnPartialSettings())
						{
			                AScanPresenterEx.utSettingsTriggerDoInvalidation(getImpactModels());
						}
						else
						{
							getApplication().pushSettingsTask(() -> AScanPresenterEx.utSettingsTriggerDoInvalidation(getImpactModels()));
						}
					}
				}
			};
		}
		return utSettingsTrigger;
	} 
	
	protected boolean checkUTSettings()
	{
		return true;
	} 
	
	protected boolean checkGateConfiguration()
	{
		return true;
	} 
	
	/**
	 * Adds a gate-specific check to the gain trigger's conditions; otherwise it routes the same
	 * way between the all-salvo, immediate and queued paths.
	 */
	private AMultiInvalidationTrigger getGatesSettingsTrigger()
	{
		if (gatesSettingsTrigger == null)
		{
			gatesSettingsTrigger =
					new AMultiInvalidationTrigger(this)
			{
				@Override
				protected void invalidated()
				{
					if (
							getSettingsTrigger().isInvalidating()==false&&
							checkConfiguration()&&
							checkGateConfiguration())
					{
						if (mustSetGatesOnAllSalvoes())
						{
							gatesSettingsTriggerDoInvalidationAllSalvoes();
						}
						else if (!getApplication().vetoOnPartialSettings())
						{
							gatesSettingsTriggerDoInvalidation();
						}
						else
						{
							getApplication().pushSettingsTask(() -> gatesSettingsTriggerDoInvalidation());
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
	 * Helper for subclasses: the gate node plus its id, synchro, detection, synchronisation,
	 * recording, soundpath and depth range ends, and threshold type and level.
	 */
	protected Collection<IRONode<?>> getDefaultGatesDependencies(PorteNode porteNode)
	{
		return Arrays.asList(
				porteNode, 
				porteNode.getIdNode(),
				porteNode.getSynchroIdNode(),
				porteNode.getDetectionNode(),
				porteNode.getSynchronizationNode(),
				porteNode.getEnregistrementNode(),
				porteNode.getRangeNode().getSoundpathRangeNode().getStartNode(),
				porteNode.getRangeNode().getSoundpathRangeNode().getEndNode(),
				porteNode.getRangeNode().getDepthRangeNode().getStartNode(),
				porteNode.getRangeNode().getDepthRangeNode().getEndNode(),
				porteNode.getThresholdNode().getTypeNode(),
				porteNode.getThresholdNode().getLevelNode());
		
	}
	
	private void initGainSettingsTrigger()
	{
		getGainSettingsTrigger().addDependencies(getGainSettingsTriggerDependencies());	
	}

	private void initPRFSettingsTrigger()
	{
		getPRFSettingsTrigger().addDependencies(getPRFSettingsTriggerDependencies());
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
	 * Lazily created with false, so listeners can attach before acquisition ever starts.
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
	 * If no node exists yet, it is created with the given value; otherwise the existing node is
	 * updated, so listeners already attached see the change.
	 */
	protected void setAcquisitionRunning(boolean isAcquisitionRunning)
	{
		if (acquisitionRunningNode == null)
		{
			acquisitionRunningNode = NodeFactory.getInstance().createExternalNode(isAcquisitionRunning);
		}
		else
		{
			acquisitionRunningNode.setValue(isAcquisitionRunning);
		}
	}

	/**
	 * A constant false node by default; recording subclasses override it.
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
	 * Falls back to a full pass when the HAL needs one, and does nothing for FTP or ATFM models.
	 * Otherwise it sends the model's time delay as a sampling offset. For multi-salvo presenters
	 * the target is the current salvo's number (count 3, current salvo 2 → 2); for a single salvo
	 * it is always 0.
	 */
	private void samplingDelaySettingsTriggerDoInvalidation()
	{
		if (GekkoUtil.getApplication().getHAL().needFullSettings())
		{
			settingsTriggerDoInvalidation();
		}
		else
		{
			if (getModelImpact().isFTP() || getModelImpact().isATFM())
			{
				return;
			}
			final PartialSettingsSampling partialSettingsSampling = new PartialSettingsSampling();
			partialSettingsSampling.salvoIdx = getSalvoCount() > 1 ? getModelImpact().getNumRafale() : 0;
			partialSettingsSampling.samplingDelayOffset  =  getModelImpact().getTimeDelay();
			// Values are read now on the calling thread and sent later, on the controller's
			// settings task queue.
			GekkoUtil.getApplication().getControleAcquisition().pushSettingsTask(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						getApplication().getHAL().configurePartial(partialSettingsSampling);
						FrameReaderManager frameReaderManager = (FrameReaderManager) GekkoUtil.getApplication().getFrameReaderManager();
					}
					catch (HALException e)
					{
						if (getApplication().getAppPropertyNodesProvider().getDevModeEnabledNode().getValue())
						{
							e.printStackTrace();
							getFrameImpact().putPanel(WarningDisplayMessagePopup.getSingleton());
							WarningDisplayMessagePopup.getSingleton().setWarningDescription(new LocalizedStringConstant(e.getMessage()));
							onSettingsTriggerInvalidation_end(false);
						}
						else
						{
							throw e;
						}
					}
				}
			});
		}
	}
		
	/**
	 * Sends the current salvo's analogue elementary gain, both numeric sum gains, beam-balancing
	 * gains and gain order as one partial setting, with the salvo index chosen as for sampling.
	 * The values are captured before queuing, so later model changes need another invalidation.
	 */
	private void gainSettingsTriggerDoInvalidation()
	{
		if (GekkoUtil.getApplication().getHAL().needFullSettings())
		{
			settingsTriggerDoInvalidation();
		}
		else
		{
			final PartialSettingsGain partialSettingsGain = new PartialSettingsGain();
			Gain gain = getModelImpact().getGain();
			partialSettingsGain.salvoIdx = getSalvoCount() > 1 ? getModelImpact().getNumRafale() : 0;
			partialSettingsGain.analogicGainOnElementaryChannel = gain.getGainAnaElementaire();
			partialSettingsGain.firstNumericGainOnSum = gain.getGainNumSomme();
			partialSettingsGain.secondNumericGainOnSum = gain.getGainNumAjustement();
			
			partialSettingsGain.beamBalancingGain = getModelImpact().getBeamBalancingGains();		
			partialSettingsGain.isAnaFirst = getModelImpact().isAnaFirst();
			GekkoUtil.getApplication().getControleAcquisition().pushSettingsTask(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						getApplication().getHAL().configurePartial(partialSettingsGain);
					}
					catch (HALException e)
					{
						if (getApplication().getAppPropertyNodesProvider().getDevModeEnabledNode().getValue())
						{
							e.printStackTrace();
							getFrameImpact().putPanel(WarningDisplayMessagePopup.getSingleton());
							WarningDisplayMessagePopup.getSingleton().setWarningDescription(new LocalizedStringConstant(e.getMessage()));
							onSettingsTriggerInvalidation_end(false);
						}
						else
						{
							throw e;
						}
					}
				}
			});
		}
	}

	/**
	 * The manual PRF is multiplied by 1e-6 before it is sent; for example 2000 becomes 0.002.
	 * Overridable, unlike the other partial senders.
	 */
	protected void prfSettingsTriggerDoInvalidation()
	{
		if (GekkoUtil.getApplication().getHAL().needFullSettings())
		{
			settingsTriggerDoInvalidation();
		}
		else
		{
			final PartialSettingsPRF partialSettingsPRF = new PartialSettingsPRF();
			partialSettingsPRF.salvoIdx = getSalvoCount() > 1 ? getModelImpact().getNumRafale() : 0;
			partialSettingsPRF.prf = (getModelImpact().getPRFManual() * 1.0e-6);
			GekkoUtil.getApplication().getControleAcquisition().pushSettingsTask(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						configurePartial(partialSettingsPRF);
					}
					catch (HALException e)
					{
						if (getApplication().getAppPropertyNodesProvider().getDevModeEnabledNode().getValue())
						{
							e.printStackTrace();
							getFrameImpact().putPanel(WarningDisplayMessagePopup.getSingleton());
							WarningDisplayMessagePopup.getSingleton().setWarningDescription(new LocalizedStringConstant(e.getMessage()));
							onSettingsTriggerInvalidation_end(false);
						}
						else
						{
							throw e;
						}
					}
				}
			});
		}
	}

	private void configurePartial(PartialSettingsPRF partialSettingsPRF)
	{
		getApplication().getHAL().configurePartial(partialSettingsPRF);
	}

	
	/**
	 * Builds one partial gain per salvo 0..count−1, each keyed by that model's salvo number, and
	 * sends them all in one HAL call. Only invalid-value and too-many-data errors are caught. Each
	 * is shown on the Swing thread in developer mode and rethrown otherwise.
	 */
	private void gainSettingsTriggerDoInvalidationAllSalvoes()
	{
		if (GekkoUtil.getApplication().getHAL().needFullSettings())
		{
			settingsTriggerDoInvalidation();
		}
		else
		{
			final List<IPartialSettingsGeneratorData> partialSettingsGainList = new ArrayList<IPartialSettingsGeneratorData>();
			for (int salvoIdx = 0; salvoIdx < getSalvoCount(); salvoIdx++)
			{
				final PartialSettingsGain partialSettingsGain = new PartialSettingsGain();
				IModelImpact model = getModelImpact(salvoIdx);
				Gain gain = model.getGain();
				partialSettingsGain.salvoIdx = model.getNumRafale();
				partialSettingsGain.analogicGainOnElementaryChannel = gain.getGainAnaElementaire();
				partialSettingsGain.firstNumericGainOnSum = gain.getGainNumSomme();
				partialSettingsGain.secondNumericGainOnSum = gain.getGainNumAjustement();
				partialSettingsGain.secondNumericGainOnSum = gain.getGainNumAjustement();
				
				partialSettingsGain.beamBalancingGain = model.getBeamBalancingGains();		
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
					}
					catch (HALInvalidValueException e)
					{
						if (getApplication().getAppPropertyNodesProvider().getDevModeEnabledNode().getValue())
						{
							e.printStackTrace();
							SwingUtilities.invokeLater(new Runnable()
							{
								@Override
								public void run()
								{
									getFrameImpact().putPanel(WarningDisplayMessagePopup.getSingleton());
									WarningDisplayMessagePopup.getSingleton().setWarningDescription(new LocalizedStringConstant(e.getMessage()));
								}
							});
						}
						else
						{
							throw e;
						}
					}
					catch (HALTooManyData e)
					{
						if (getApplication().getAppPropertyNodesProvider().getDevModeEnabledNode().getValue())
						{
							e.printStackTrace();
							SwingUtilities.invokeLater(new Runnable()
							{
								@Override
								public void run()
								{
									getFrameImpact().putPanel(WarningDisplayMessagePopup.getSingleton());
									WarningDisplayMessagePopup.getSingleton()
											.setWarningDescription(
													new LocalizedString(
															ResourceService.getDefault().getBundle(),
															LocalizedResources.General.Configuration.MSG_WARNING_TOO_MANY_DATA));
								}
							});
						}
						else
						{
							throw e;
						}
					}
				}
			});
		}
	}
	
	/**
	 * Falls back to a full pass when the HAL needs one. Otherwise it sends the current salvo's
	 * gates, skipping FTP and ATFM models. In envelope mode a gate without a positive threshold is
	 * sent as a copy with a positive threshold, and the model keeps the original. Once the HAL
	 * accepts, the gate accessor and the stored immutable model are updated.
	 */
	private void gatesSettingsTriggerDoInvalidation()
	{
		if (GekkoUtil.getApplication().getHAL().needFullSettings())
		{
			settingsTriggerDoInvalidation();
		}
		else
		{
			takeImmutableModelImpactSnapshot();
			
			// A fresh immutable model captured by the task, so the gates sent and the accessor
			// update use the same data.
			final IImmutableModelImpact immutableModel = getModelImpact().createImmutableModelImpact();
			if(immutableModel.isFTP() || immutableModel.isATFM())
				return;
			
			final PartialSettingsGates partialSettingsGates = new PartialSettingsGates();
			partialSettingsGates.salvoIdx = getSalvoCount() > 1 ? immutableModel.getNumRafale() : 0;

			for(IGate gate : immutableModel.getGates())
			{
                // Envelope signals are rectified, so gates must use a positive threshold
                if (immutableModel.isEnvelopMode() && gate.getThresholdType() != EThresholdType.POSITIVE) {
	    			Gate newGate = new Gate(gate);
	    			newGate.thresholdType = EThresholdType.POSITIVE;
	    			partialSettingsGates.gates.add(newGate);
    			}
    			else {
    				partialSettingsGates.gates.add(gate);
    			}
                // Gate ids for C-scan are collected up to the hardware maximum: with a maximum of
                // 2, peak gates with ids 1, 2 and 3 give [1, 2].
                if (gate.isPeakEnabled() && partialSettingsGates.gateIdUsedForCScan.size() < HardwarePropertiesManager.getCountOfCScanMax()) {
                    partialSettingsGates.gateIdUsedForCScan.add(gate.getId());
                }
            }
			GekkoUtil.getApplication().getControleAcquisition().pushSettingsTask(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
			            getApplication().getHAL().configurePartial(partialSettingsGates);

			            FrameReaderManager frm = (FrameReaderManager) GekkoUtil.getApplication().getFrameReaderManager();
		                updateDataAccessorProviderGates(frm.getDataAccessorProvider().getGateDataAccessor(), partialSettingsGates, immutableModel);

		                getModelImpact().updateImmutableModelImpact(immutableModel);
		                LogSettings.printLn("SettingsInvalidateTrigger Gates");
					}
					catch (HALException e)
					{
						if (getApplication().getAppPropertyNodesProvider().getDevModeEnabledNode().getValue())
						{
							e.printStackTrace();
							getFrameImpact().putPanel(WarningDisplayMessagePopup.getSingleton());
							WarningDisplayMessagePopup.getSingleton().setWarningDescription(new LocalizedStringConstant(e.getMessage()));
							onSettingsTriggerInvalidation_end(false);
						}
						else
						{
							throw e;
						}
					}
				}
			});
		}
	}
	
	/**
	 * Unlike the single-salvo path it goes straight to partial settings. It copies the current
	 * salvo's gate list to every salvo index 0..count−1, with the same envelope threshold and
	 * C-scan limit rules, and sends the whole list in one HAL call.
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
			
			for(IGate gate : immutableModel.getGates())
			{
                if (immutableModel.isEnvelopMode() && gate.getThresholdType() != EThresholdType.POSITIVE) {
	    			Gate newGate = new Gate(gate);
	    			newGate.thresholdType = EThresholdType.POSITIVE;
	    			partialSettingsGates.gates.add(newGate);
    			}
    			else {
    				partialSettingsGates.gates.add(gate);
    			}
                if (gate.isPeakEnabled() && partialSettingsGates.gateIdUsedForCScan.size() < HardwarePropertiesManager.getCountOfCScanMax()) {
                    partialSettingsGates.gateIdUsedForCScan.add(gate.getId());
                }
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
					for (IPartialSettingsGeneratorData partialSettingsGates : partialSettingsGateList) {
						// Each salvo's accessor entry is updated with the timeslot count and
						// sampling frequency of the current salvo's model.
						updateDataAccessorProviderGates(frm.getDataAccessorProvider().getGateDataAccessor(), (PartialSettingsGates) partialSettingsGates, immutableModel);
					}		
                    getModelImpact().updateImmutableModelImpact(immutableModel);
                    LogSettings.printLn("SettingsInvalidateTrigger Gates");
				}
				catch (HALException e)
				{
					if (getApplication().getAppPropertyNodesProvider().getDevModeEnabledNode().getValue())
					{
						e.printStackTrace();
						getFrameImpact().putPanel(WarningDisplayMessagePopup.getSingleton());
						WarningDisplayMessagePopup.getSingleton().setWarningDescription(new LocalizedStringConstant(e.getMessage()));
						onSettingsTriggerInvalidation_end(false);
					}
					else
					{
						throw e;
					}
				}
			}
		});
	}
	
	/**
	 * Presenter-level re-entry guard for the full pass, distinct from the flag inside the full
	 * trigger.
	 */
	private final AtomicBoolean isDoingSettingsTriggerInvalidation = new AtomicBoolean(false);
	/**
	 * Created lazily by getGateNodeManager and kept for the presenter's life.
	 */
	private GateGrObjNodeManager<Porte> gateNodeManager;
	
	// Ignores re-entrant calls while a full reconfiguration is already in progress
	private void settingsTriggerDoInvalidation()
	{
		// A caller that finds the flag already set returns at once, so that request is dropped
		// rather than deferred.
		if (isDoingSettingsTriggerInvalidation.getAndSet(true)==false)
		{
			try
			{
				settingsTriggerDoInvalidationInternal();
			}
			finally
			{
				isDoingSettingsTriggerInvalidation.set(false);
			}
		}
	}
	
	/**
	 * Order: cancel check, stop acquisition, delete-scans hook, firmware change, configuration,
	 * scan creation or reset, restart, end hook. A HAL exception in any step after deleting scans
	 * leaves acquisition stopped. It is shown with end(false) in developer mode and rethrown
	 * otherwise.
	 */
	private void settingsTriggerDoInvalidationInternal()
	{
		if (onSettingsTriggerInvalidation_cancel())
		{
			return;
		}
		onSettingsTriggerInvalidation_stopAcquisition();
		onSettingsTriggerInvalidation_deleteScans();
		try
		{
			changeFw();
			final boolean startAcq = configureSettings();
			if (onSettingsTriggerInvalidation_mustCreateScans())
			{
				onSettingsTriggerInvalidation_createScans(startAcq);
			}
			else
			{
				// Existing scans are kept and reset, and the algorithm cache cleared, only when
				// the new configuration succeeded.
				if (startAcq)
				{
					resetScans();
					clearAlgoCache();
				}
			}
			if (startAcq)
			{
				onSettingsTriggerInvalidation_startAcquisition();
			}
			onSettingsTriggerInvalidation_end(startAcq);
		}
		catch (HALException e)
		{
			if (getApplication().getAppPropertyNodesProvider().getDevModeEnabledNode().getValue())
			{
				e.printStackTrace();
				getFrameImpact().putPanel(WarningDisplayMessagePopup.getSingleton());
				WarningDisplayMessagePopup.getSingleton().setWarningDescription(new LocalizedStringConstant(e.getMessage()));
				onSettingsTriggerInvalidation_end(false);
			}
			else
			{
				throw e;
			}
		}
	}

	/**
	 * The cursor manager belongs to the main presenter and is shared, so its mode is set to this
	 * presenter's mode on each call.
	 */
	protected CursorGrObjNodeManager getCursorNodeManager()
	{
		getUiImpactPr().getCursorNodeManager().setModelMode(getCurrentMode());
		return getUiImpactPr().getCursorNodeManager();
	}

	protected final GateGrObjNodeManager<Porte> getGateNodeManager()
	{
		if (gateNodeManager == null)
		{
			gateNodeManager = new GateGrObjNodeManager<Porte>();
		}
		return gateNodeManager;
	}

	/**
	 * The main frame's presenter is cast to the main impact presenter; the cursor manager comes
	 * from it.
	 */
	protected final UiImpactPr getUiImpactPr()
	{
		return (UiImpactPr) GekkoUtil.getFrame().getUiImpact().getPresenter();
	}

	/**
	 * The info string is split on '$' and its first part is the view id, so "abc$x" targets view
	 * "abc". The toggle applies only to views in a 3D pane. Signals on turns them off and shows
	 * the rays icon. Beams on turns signals on and shows the signals icon. With neither on,
	 * nothing changes.
	 */
	@EventTopicSubscriber(topic = "_Display_Signals")
	public void onDisplaySignals(String topic, String info)
	{
		if (isPresenterShowing())
		{
			String[] s = info.split("\\$");
			IView v = getViewFromId(s[0]);
			if(v == null)
				return;
			Container scanPane = v.getPanelContainer().getParent();

			if (scanPane != null && scanPane instanceof ScanLayeredPane3D)
			{
				ScanLayeredPane3D scanLayeredPane3D = (ScanLayeredPane3D) scanPane;
				JShapedButton btnSignal = scanLayeredPane3D.getToolBar().getBtnSignal();
				
				INode<Boolean> displaySignalsNode = DefaultContext.getGlobalContext().getDisplaySignalsNode();
				INode<Boolean> displayBeamsNode   = DefaultContext.getGlobalContext().getDisplayBeamsNode();

				if (displaySignalsNode.getValue())
				{
					DefaultContext.getGlobalContext().displaySignal(false);
					btnSignal.setSelected(false);
					btnSignal.setIconNameUnselected("displayRays.png");
				}
				else if (displayBeamsNode.getValue())
				{
					DefaultContext.getGlobalContext().displaySignal(true);
					btnSignal.setSelected(false);
					btnSignal.setIconNameUnselected("displaySignals.png");
				}
			}
		}
	}
	
	 public AcquisitionInformationNode getAcquisitionInformationNode()
	 {
	    	return getAcquisitionInformationNode(getCurrentMode());
	 }   
		        
		        
	 /**
	  * Static and lazy: the first request for a mode builds the node from the platform properties,
	  * and later requests return the same node.
	  */
	 public static AcquisitionInformationNode getAcquisitionInformationNode(ModelMode mode)
	 {
		 	AcquisitionInformationNode acquisitionInformationNode = acquisitionInformationNodeMap.get(mode);
		 	if(acquisitionInformationNode==null)
		 	{
		 		acquisitionInformationNode = new AcquisitionInformationNode(getApplication().getHAL().getPlatformProperties());
		 		acquisitionInformationNodeMap.put(mode, acquisitionInformationNode);
		 	}
			return acquisitionInformationNode;
	 }
	 
	 
	 /**
	  * Binds the popup's presenter to the view, salvo and gate, then shows the popup through the
	  * frame with false as the second argument.
	  */
	 @SuppressWarnings("unchecked")
	 protected <P extends UiViewPaletteSelectorPr<Comp>, Comp extends UiPaletteSelectorBase> void setViewPalette(IView view,Comp popup,Class<P> clazz,int salvoId,int gateId) 
	 {
		 P pr = (P) getUiPresenterEx(popup, clazz);
		 pr.setCurrentView(view, salvoId, gateId);
		 getFrameImpact().putPanel(popup, false);		
	 }
	    
	 /**
	  * Palette handlers react only while this presenter is showing, taking the salvo and gate from
	  * the view that raised the event.
	  */
	 @EventTopicSubscriber(topic = "ScanService_PaletteAmplitude")
	 public void onPaletteSelectorAmpShow(String topic, IView view)
	 {
		 if (isPresenterShowing())
		 { 			 
			 int salvoId = getSalvoIdFromView(view);
			 int gateId = getGateIdFromView(view);				 
			 UiPaletteSelectorAmp paletteSelectorAmp = GekkoUtil.getFrame().getUiImpact().getPaletteSelectorAmp();			 			 
			 setViewPalette(view, paletteSelectorAmp, UiPaletteSelectorAmpPr.class,salvoId,gateId);
		 }
	 }

	 @EventTopicSubscriber(topic = "ScanService_PaletteTOF")
	 public void onPaletteSelectorTofShow(String topic, IView view)
	 {
		 if (isPresenterShowing())
		 {
			 int salvoId = getSalvoIdFromView(view);
			 int gateId = getGateIdFromView(view);					 
			 UiPaletteSelectorTof paletteSelectorTof = GekkoUtil.getFrame().getUiImpact().getPaletteSelectorTof();
			 setViewPalette(view, paletteSelectorTof, UiPaletteSelectorTofPr.class,salvoId,gateId);
		 }
	 }

	 @EventTopicSubscriber(topic = "ScanService_PaletteTOFD")
	 public void onPaletteSelectorTofdShow(String topic, IView view)
	 {
		 if (isPresenterShowing())
		 {
			 int salvoId = getSalvoIdFromView(view);
			 int gateId = getGateIdFromView(view);			 
 			 UiPaletteSelectorTofd paletteSelectorTofd = GekkoUtil.getFrame().getUiImpact().getPaletteSelectorTofd();
			 setViewPalette(view, paletteSelectorTofd, UiPaletteSelectorTofdPr.class,salvoId,gateId);			 
		 }
	 }

	 @EventTopicSubscriber(topic = "ScanService_PaletteDepth")
	 public void onPaletteSelectorDepthShow(String topic, IView view)
	 {
		 if (isPresenterShowing())
		 {
			 int salvoId = getSalvoIdFromView(view);
			 int gateId = getGateIdFromView(view);		
		     UiPaletteSelectorDepth paletteSelectorDepth = GekkoUtil.getFrame().getUiImpact().getPaletteSelectorDepth();
			 setViewPalette(view, paletteSelectorDepth, UiPaletteSelectorDepthPr.class,salvoId,gateId);			 
		 }
	 }

	/**
	 * The linearize flag of the current salvo's gates; the linearize trigger binds to it.
	 */
	public INode<Boolean> getLinearizeNode() 
	{
		return getCurrentRafaleNode().getPortesNode().getLinearizeNode();
	}
	
	/**
	 * Digit delay of the currently selected salvo's model.
	 */
	public IRONode<Double> getDigitDelayNode() 
	{
		return getModelImpact().getDigitDelayNode();
	}
	
    /**
     * Laws are marked invalid before the TFM laws and paths are computed. The completion callback
     * runs on the Swing thread and leaves processing mode only if the frame is still processing.
     */
    protected void computeLaws(RafaleNode rafaleNode, FTP ftp, FtpInfo ftpInfo) {
		rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getLawsValidityNode().setValue(false);
        getModelImpact().getServicesCiva().calculerLoisEtTrajet_TFM(ftp, ftpInfo, () -> SwingUtilities.invokeLater(() -> {
            if (GekkoUtil.getFrame().isProcessing()) {
                GekkoUtil.getFrame().exitProcessingMode(null);
            }
        }));
    }

    /**
     * Gathers the part, emission transducer, salvo, FTP and transducer positioning of the
     * currently selected salvo from the global context. The status is set to in progress before
     * the service starts, and the service receives the status node to report on.
     */
    protected void computeSEE() {
        PieceParametrique pieceParametrique = getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue();
        RafaleNode rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode()
                                                                                                                     .getNodeAt(Rafale.class, getCurrentRafaleIndexProperty().getValue());
        FTP ftp = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getValue();
        TransducerNode transducerNode = rafaleNode.getTransducerEmissionNode();
        TransducerPositionningNode transducerPositionningNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode().getElementNode(transducerNode);
        DefaultContext.getGlobalContext().getSEEComputingStatusNode().setValue(NodeStatus.ComputeInProgress);
        getModelImpact().getServicesCiva().computeSEE(pieceParametrique, 
                                                      transducerNode.getValue(), 
                                                      rafaleNode.getValue(), 
                                                      ftp, transducerPositionningNode.getValue(), 
                                                      DefaultContext.getGlobalContext().getSEEComputingStatusNode());
    }
    
    protected EnumSignalFormNode getEnumSignalFormNode() {
        return getCurrentRafaleNode().getEnumSignalFormNode();
    }
    
    /**
     * Amplitude colour map of the given salvo in the acquisition layout's palette map.
     */
    protected ColorMapNode getColorMapNode(int salvoId) {
        return getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSalvoPaletteMapNode().getElementNodeAt(salvoId).getAmpColorMapNode();
    }
    
    /**
     * Reads the immutable model last stored for the current salvo, so it must run after the
     * snapshot has been stored back.
     */
    protected void configureAutoStopCondition() {
        IImmutableModelImpact immutableModel = (IImmutableModelImpact) getModelImpact().getImmutableModelImpactNode().getValue();
        AScanPresenterEx.configureAutoStopCondition(immutableModel);
    }
}
