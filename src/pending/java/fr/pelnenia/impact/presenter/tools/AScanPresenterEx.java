/*
 * Drives the hardware side of a scan screen: it selects and opens the firmware for the current
 * model and mode, turns the salvo models into settings for the HAL, and rebuilds the frame
 * reader's data accessor grids to match. A full pass stops acquisition, may switch firmware,
 * snapshots the models, configures the HAL, rebuilds the grids, writes the snapshot back and
 * restarts acquisition if configuration succeeded. Node changes reach it through invalidation
 * triggers. Narrower gain, gates, sampling delay and UT triggers queue partial settings tasks, and
 * a shared atomic flag keeps them quiet during a full pass. Event-bus handlers reset coders,
 * toggle signal display and open palette popups.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.AImpactContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BrasSinusNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RollScanCoderNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.IActivityUpdate;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorAmp;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorDepth;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorTof;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorTofd;
import fr.pelnenia.impact.gui.palette.base.UiPaletteSelectorBase;
import fr.pelnenia.impact.gui.tools.WarningDisplayMessagePopup;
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
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.presenter.palette.UiPaletteSelectorAmpPr;
import fr.pelnenia.impact.presenter.palette.UiPaletteSelectorDepthPr;
import fr.pelnenia.impact.presenter.palette.UiPaletteSelectorTofPr;
import fr.pelnenia.impact.presenter.palette.UiPaletteSelectorTofdPr;
import fr.pelnenia.impact.presenter.palette.UiViewPaletteSelectorPr;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.scanServices.ScanServiceUtils;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane3D;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.collection.list.array.IntArrayList;
import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.hal.exceptions.HALException;
import fr.m2m.hal.exceptions.HALInvalidValueException;
import fr.m2m.hal.exceptions.HALTooManyData;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.settings.data.implementations.Gate;
import fr.m2m.hal.settings.data.implementations.partial.PartialSettingsGain;
import fr.m2m.hal.settings.data.implementations.partial.PartialSettingsGates;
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
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;

import java.awt.Container;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * C is the panel type handed to the constructor. SGD is the full settings type that the data
 * producer creates and that the HAL is configured with. The IModelImpactProducer contract is met
 * by the two final getModelImpact overloads, which read models from the application by current
 * mode and salvo number.
 */
public abstract class AScanPresenterEx<C extends APanelEx
                                                , K extends AImpactContext<? extends Pojo>
                                                , SGD extends IFullSettingsData
                                                , ID>
                                                                extends AEmptyScanPresenter<C, K>
                                                                implements IModelImpactProducer {

    /**
     * Formats with up to two decimals and no forced leading zero.
     */
    private final DecimalFormat df2 = new DecimalFormat(".##");

    /**
     * Each trigger is created lazily by its own getter, so a field stays null until that getter
     * first runs. install() adds the dependencies. The UT trigger is declared further down with
     * the other UT members.
     */
    private AMultiInvalidationTrigger settingsTrigger, gainSettingsTrigger, gatesSettingsTrigger
                                     , samplingDelaySettingsTrigger;

    /**
     * Set true by startAcquisition and false by stopAcquisition. resetCoders reads it and refuses
     * to reset while it is false.
     */
    private INode<Boolean> acquisitionRunningNode;

    /**
     * True from the end of installManagers in entryRoutine until uninstallManagers returns in
     * leaveRoutine, so it shows whether the managers are currently installed.
     */
    protected boolean installedManagers = false;

    /**
     * Null until getDataProducer first asks createDataProducer. It is cleared on leave, so each
     * entry into the screen builds a new producer.
     */
    private ISettingsDataProducer<SGD, IImmutableModelImpact[]> settingsGeneratorDataProducer;

    public AScanPresenterEx(C panel) {
        super(panel);
    }

    @Override
    public final IModelImpact getModelImpact() {
        // The current salvo index comes from this presenter's context, so the result follows
        // whichever salvo the user has selected.
        return getModelImpact(getContext().getCurrentSalvoIndex().getValue());
    }

    @Override
    public final IModelImpact getModelImpact(int numRafale) {
        // Models are looked up by mode as well as salvo number, so presenters with different modes
        // read different models for the same salvo.
        return GekkoUtil.getApplication().getModelImpact(getCurrentMode(), numRafale);
    }

    /**
     * Builds one immutable model per salvo. With a single salvo, slot 0 comes from the current
     * salvo index, not from salvo 0. For example, with one salvo and current index 2, slot 0 holds
     * getModelImpact(2).
     */
    protected final IImmutableModelImpact[] takeImmutableModelImpactSnapshot()
    {
        // Only timing is logged here. The chrono has no effect on the snapshot itself.
        LogSettings.Chrono chrono = new LogSettings.Chrono();
        chrono.start();

        int salvoCount = getSalvoCount();
        // The array length follows getSalvoCount(), which is 1 unless a subclass overrides it, so
        // the base class always builds a one-slot array.
        IImmutableModelImpact[] immutableModels = new IImmutableModelImpact[salvoCount];

        if(salvoCount>1)
        {
            for(int salvoIndex=0;salvoIndex<salvoCount;salvoIndex++)
                immutableModels[salvoIndex] = getModelImpact(salvoIndex).createImmutableModelImpact();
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
     * The array must have at least getSalvoCount() entries, laid out in the same order that
     * takeImmutableModelImpactSnapshot uses.
     */
    protected final void updateImmutableModels(IImmutableModelImpact[] immutableModels)
    {
        // Both branches call updateImmutableModelImpact on the live models, which the snapshot
        // then replaces. The salvo count must not change between the snapshot and this call, or
        // slots are lost or read past the end.
        int salvoCount = getSalvoCount();
        if(salvoCount>1)
        {
            for(int salvoIndex=0;salvoIndex<salvoCount;salvoIndex++)
                getModelImpact(salvoIndex).updateImmutableModelImpact(immutableModels[salvoIndex]);
        }
        else
        {
            getModelImpact().updateImmutableModelImpact(immutableModels[0]);
        }
    }

    @Override
    protected void preEntryRoutine()
    {
        super.preEntryRoutine();
        // With no current mode, the firmware is left as it is. Otherwise the firmware matching the
        // context's impact node and the mode is selected, and it is opened only when useFirmware()
        // allows it.
        if(getCurrentMode() != null)
        {
            selectFirmware(getContext().getImpactNode().getValue(), getCurrentMode());
            if(useFirmware())
                openFirmware();
        }

    }

    @Override
    protected void entryRoutine()
    {
        // The full pass below is called directly rather than through the settings trigger, so
        // vetoOnSettings is not consulted and the first configuration always runs now.
        super.entryRoutine();

        // Activate the current mode as the global model mode
        DefaultContext.getGlobalContext().getModelModeNode().setValue(getCurrentMode());

        // Managers are installed before the first full pass, so whatever they set up is in place
        // when configureSettings runs.
        installManagers();
        installedManagers = true;

        // Run the full settings configuration
        settingsTriggerDoInvalidation();
    }

    /**
     * Empty hook, paired with uninstallManagers in leaveRoutine. Subclasses put per-entry setup
     * here.
     */
    protected void installManagers(){}

    /**
     * Teardown order: acquisition stops and the firmware closes before the default recording
     * firmware is reselected. Grids are removed only after the widgets are released.
     */
    @Override
    protected void leaveRoutine()
    {
        // Full screen is left before acquisition stops, so the scan views are no longer in full
        // screen when they are removed by stopScans.
        ScanServiceUtils.stopFullScreen();
        stopAcquisition();
        closeFirmware();
        // The recording firmware is chosen from the global context's impact node, not from this
        // presenter's context that preEntryRoutine used.
        selectFirmware(DefaultContext.getGlobalContext().getImpactNode().getValue(), ModelMode.Acquisition_Enregistrement);
        emptyScanLayeredPane();
        // The resource manager may be absent, and it is released only when present.
        if(getResourceManager() != null) getResourceManager().releaseAll();
        // Dropping the cached producer makes the next entry call createDataProducer again instead
        // of reusing state from this session.
        releaseDataProducer();

        // Remove the grids after the widgets closing
        getApplication().getFrameReaderManager().getDataAccessorProvider().removeAllGrids();

        // Managers are removed last, after the grids, and the flag is cleared right after so it
        // matches their state.
        uninstallManagers();
        installedManagers = false;

        super.leaveRoutine();
    }

    protected void uninstallManagers(){}

    /**
     * Default returns null. A subclass whose checkConfiguration() can return true must override
     * this, because configureSettings calls create on the returned producer.
     */
    protected ISettingsDataProducer<SGD, IImmutableModelImpact[]> createDataProducer()
    {
        return null;
    }

    /**
     * Created once, then kept until leaveRoutine releases it.
     */
    private ISettingsDataProducer<SGD, IImmutableModelImpact[]> getDataProducer()
    {
        if(settingsGeneratorDataProducer == null)
            settingsGeneratorDataProducer = createDataProducer();
        return settingsGeneratorDataProducer;
    }

    private void releaseDataProducer()
    {
        // Only the reference is cleared. The next getDataProducer call rebuilds it.
        settingsGeneratorDataProducer = null;
    }

    /**
     * Uses the same single-salvo rule as the snapshot: with one salvo, index 0 holds the model of
     * the current salvo index.
     */
    protected IModelImpact[] getImpactModels() {
        int salvoCount = getSalvoCount();

        // The array length always equals getSalvoCount(), so callers can pair index i with salvo i
        // when there are several salvoes.
        IModelImpact[] modelImpact = new IModelImpact[salvoCount];
        if(salvoCount > 1) {
            for (int salvoNum = 0; salvoNum < salvoCount; salvoNum++) {
                modelImpact[salvoNum] = getModelImpact(salvoNum);
            }
        } else {
            modelImpact[0] = getModelImpact();
        }

        return modelImpact;
    }

    @Override
    protected int getSalvoCount()
    {
        // Every per-salvo loop in this class uses this count, and the value 1 switches them to the
        // current salvo index. Subclasses with several salvoes override it.
        return 1;
    }

    protected boolean checkConfiguration(SGD settingsGeneratorData)
    {
        // Second check, run on the built settings object. Returning false makes configureSettings
        // return false without calling the HAL and without writing the snapshot back to the
        // models.
        return true;
    }

    /**
     * Only the first model decides whether the settings are ATFM or generic. The settings object
     * must then implement the matching interface, or the cast throws ClassCastException.
     */
    protected DataAccessorProvider createDataAccessorProvider(SGD fullSettingsData, IImmutableModelImpact[] models)
    {
        if(models[0].isATFM())
            return createDataAccessorProvider((IFullSettingsDataATFM) fullSettingsData, models);
        else
            return createDataAccessorProvider((IFullSettingsDataGeneric) fullSettingsData, models);
    }

    protected DataAccessorProvider createDataAccessorProvider(IFullSettingsDataATFM settingsDataATFM, IImmutableModelImpact[] models)
    {
        // Only the first model is read. Further entries in the array have no effect on the ATFM
        // grids.
        DataAccessorProvider.Builder dataAccessorBuilder = new DataAccessorProvider.Builder();

        IImmutableModelImpact modelStatic = models[0];

        FtpInfo ftpiProfil = modelStatic.getATFM().getZoneProfileFtpInfo();
        FtpInfo ftpiInspection = modelStatic.getATFM().getZoneInspectionFtpInfo();

        ATFMDataAccessor atfmGridAccessor = new ATFMDataAccessor();
        // One ATFM grid is registered at index 0, sized by the profile zone's X and Y pixel counts
        // followed by the inspection zone's X and Y pixel counts.
        atfmGridAccessor.addGrid(0, new ATFMData(
                ftpiProfil.getCountOfPixelX(), ftpiProfil.getCountOfPixelY(),
                ftpiInspection.getCountOfPixelX(), ftpiInspection.getCountOfPixelY()
        ));
        dataAccessorBuilder.setAtfmDataAccessor(atfmGridAccessor);

        StatisticDataAccessor statisticDataAccessor = new StatisticDataAccessor();
        // Two statistics slots are registered for ATFM, with ids 29 and 30 under index 0.
        statisticDataAccessor.addDataStatisticData(0, 29, new DataStatisticData());
        statisticDataAccessor.addDataStatisticData(0, 30, new DataStatisticData());
        dataAccessorBuilder.setStatisticDataAccessor(statisticDataAccessor);

        // The encoder accessor is sized to the platform's maximum coder count, whatever the
        // settings hold, just as in the generic builder.
        int coderCount = GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfCoderMax();
        dataAccessorBuilder.setEncoderAccessor(new EncodersAccessor(coderCount));

        return dataAccessorBuilder.build();
    }

    protected DataAccessorProvider createDataAccessorProvider(IFullSettingsDataGeneric settingsDataGeneric, IImmutableModelImpact[] models)
    {
        // When the salvo list is null, no gate, FTP, saturation or statistics accessor is set, and
        // the provider gets only the encoder accessor.
        DataAccessorProvider.Builder dataAccessorBuilder = new DataAccessorProvider.Builder();

        // GRID RECREATION
        if(settingsDataGeneric.getSalvoes() != null)
        {
            SaturationAccessor.Saturation[][] saturation = null;
            GateDataAccessor gateDataAccessor = null;
            FtpDataAccessor ftpDataAccessor = null;

            // Statistics entries are keyed by salvo index, so each salvo adds its own entries
            // under the same index it has in the settings list.
            StatisticDataAccessor statisticDataAccessor = new StatisticDataAccessor();

            // Gate grids are built for ISalvo entries and FTP grids for ISalvoTFM entries. An
            // accessor stays null when no salvo of its kind is present, and null is what gets
            // passed to the builder.
            for(int salvoIdx=0;salvoIdx<settingsDataGeneric.getSalvoes().size();salvoIdx++)
            {
                ISalvoBase salvoBase = settingsDataGeneric.getSalvoes().get(salvoIdx);

                if(salvoBase instanceof ISalvo)
                {
                    ISalvo salvo = (ISalvo) salvoBase;

                    // Timeslot salvoes get shot statistics sized by their timeslot count. For
                    // example, a salvo with 32 timeslots gets a ShotStatisticData for 32.
                    statisticDataAccessor.addShotStatisticData(salvoIdx, new ShotStatisticData(salvo.getTimeslotCount()));

                    if(gateDataAccessor == null)
                        gateDataAccessor = new GateDataAccessor();

                    // The gate grids are placed with the reception transducer's sampling frequency
                    // of this salvo, so salvoes with different frequencies get their own grid
                    // layout.
                    double samplingFrequency = salvo.getTransducerReception().getSamplingFrequency();

                    // One gate accessor is shared by all timeslot salvoes, and each call adds the
                    // grids for one salvo index.
                    AScanPresenterTools.updateDataAccessorProviderGates(
                            gateDataAccessor,
                            salvoIdx,
                            salvo.getTimeslotCount(),
                            salvo.getGates(),
                            getApplication().getHAL().getPlatformTools(),
                            samplingFrequency);
                }
                else if(salvoBase instanceof ISalvoTFM)
                {
                    ISalvoTFM salvoTFM = (ISalvoTFM) salvoBase;
                    // TFM salvoes use data statistics slot 0 instead of shot statistics.
                    statisticDataAccessor.addDataStatisticData(salvoIdx, 0, new DataStatisticData());

                    if(ftpDataAccessor == null)
                        ftpDataAccessor = new FtpDataAccessor();
                    // One FTP grid per TFM salvo, sized pixel X count by pixel Y count, under the
                    // salvo's index.
                    ftpDataAccessor.addData(
                            salvoIdx,
                            new FTPData(salvoTFM.getPixelXCount(), salvoTFM.getPixelYCount()));

                    if(getAppProperties().keepFwTFMRawData())
                    {
                        // The raw grid has the same size as the processed one and is stored
                        // separately through addDataRaw.
                        ftpDataAccessor.addDataRaw(
                                salvoIdx,
                                new FTPData(salvoTFM.getPixelXCount(), salvoTFM.getPixelYCount()));

                        // Raw TFM data gets an extra statistics slot at id 200, next to slot 0
                        // used for the processed data.
                        statisticDataAccessor.addDataStatisticData(salvoIdx, 200, new DataStatisticData());
                    }
                }
            }



            // The flag is read once and used both for building the arrays and for deciding whether
            // a saturation accessor is set.
            boolean isSaturationEnabled = settingsDataGeneric.isSaturationDetectionEnabled();

            // Saturation detection requires every salvo to be an ISalvo. A single TFM salvo makes
            // this throw at configuration time.
            if(isSaturationEnabled) {

                // One row per salvo, in the same order as the settings list, so row i matches
                // salvo index i.
                saturation = new SaturationAccessor.Saturation[settingsDataGeneric.getSalvoes().size()][];

                for (int salvoIdx = 0; salvoIdx < settingsDataGeneric.getSalvoes().size(); salvoIdx++) {

                    ISalvoBase aSalvo = settingsDataGeneric.getSalvoes().get(salvoIdx);

                    if (!(aSalvo instanceof ISalvo)) {
                        throw new RuntimeException("To Activate saturation, all salvoes must implements ISalvoTimeslot");
                    }

                    ISalvo salvo = (ISalvo) aSalvo;

                    // Each row has one entry per timeslot of that salvo, so rows can differ in
                    // length.
                    saturation[salvoIdx] = new SaturationAccessor.Saturation[salvo.getTimeslotCount()];

                    for (int timeslotIdx = 0; timeslotIdx < salvo.getTimeslotCount(); timeslotIdx++) {

                        // The sample count depends only on the salvo, so every timeslot of that
                        // salvo gets an array of the same size.
                        int sampleCount = getApplication().getHAL().getPlatformTools().computeDigitSampleCount(
                                salvo.getTransducerReception().getSamplingFrequency(),
                                salvo.getSamplingDepth());

                        saturation[salvoIdx][timeslotIdx] = new SaturationAccessor.Saturation(sampleCount, 64);
                    }
                }
            }

            dataAccessorBuilder.setGateDataAccessor(gateDataAccessor);
            dataAccessorBuilder.setFtpDataAccessor(ftpDataAccessor);

            // Without saturation detection no saturation accessor is given to the builder at all.
            if(isSaturationEnabled) {
                dataAccessorBuilder.setSaturationAccessor(new SaturationAccessor(saturation));
            }

            dataAccessorBuilder.setStatisticDataAccessor(statisticDataAccessor);
        }

        // ENCODER ACCESSOR CREATION
        int coderCount = GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfCoderMax();
        // The encoder accessor is set in every case, including when the salvo list is null.
        dataAccessorBuilder.setEncoderAccessor(new EncodersAccessor(coderCount));


        // The provider is returned to the caller, which installs it on the frame reader manager.
        DataAccessorProvider dataAccessor = dataAccessorBuilder.build();

        return dataAccessor;
    }

    /**
     * The timeslot count is the number of shots times the number of sequences. For example, 4
     * shots and 8 sequences give 32. The sampling frequency is 1/dt, so dt = 0.01 gives 100.
     */
    protected void updateDataAccessorProviderGates(
            DataAccessorProvider dataAccessorProvider,
            IPartialSettingsGates partialSettingsGates,
            IImmutableModelImpact model) {
        // Only the salvo index and gates are taken from the partial settings. The timeslot count
        // and sampling period come from the model.
        int salvoIdx = partialSettingsGates.getSalvoIdx();
        List<IGate> gates = partialSettingsGates.getGates();
        int timeslotCount;
        try {
            // The shot count is read at index 0 only, and the product with the sequence count
            // gives the number of timeslots whose gate grids are rebuilt.
            int nbTirs = model.getNbTirsE(0);
            int nbSeq = model.getNbSequences();
            timeslotCount = nbTirs * nbSeq;
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // The sampling period of the reception transducer is inverted below to get the frequency
        // that the shared gate helper expects.
        double samplingPeriod = ImpactTools.getDt(model.getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION));

        AScanPresenterTools.updateDataAccessorProviderGates(
                dataAccessorProvider.getGateDataAccessor(),
                salvoIdx,
                timeslotCount,
                gates,
                getApplication().getHAL().getPlatformTools(),
                1.0 / samplingPeriod);
    }

    /**
     * Empty hook. configureSettings calls it with the newly installed provider and the same
     * snapshot, after the grids are built and before the snapshot is written back.
     */
    protected void populateDataAccessorProvider(DataAccessorProvider dataAccessorProvider,
            IImmutableModelImpact[] models) {
    }

    /**
     * Returns true only when the hardware accepted the full settings. That return value decides
     * whether acquisition restarts. When checkConfiguration() is false, the hardware full settings
     * are invalidated, but the snapshot is still written back so the models stay in step.
     */
    protected final boolean configureSettings()
    {
        // Without firmware, no snapshot is taken and nothing is sent, and false keeps the full
        // pass from restarting acquisition.
        if(!useFirmware())
            return false;

        // The snapshot is taken once, before the producer builds the settings. The same arrays are
        // then used for the data accessor grids and written back to the models, so all three
        // describe identical settings.
        IImmutableModelImpact[] immutableModels = takeImmutableModelImpactSnapshot();
        // This is the abstract presenter-level check. When it fails, the producer is never called.
        if(checkConfiguration())
        {
            // The producer builds the settings from the snapshot alone, so later edits to the live
            // models do not change what is sent.
            SGD settingsGeneratorData = getDataProducer().create(immutableModels);
            if(checkConfiguration(settingsGeneratorData))
            {
                LogSettings.Chrono chrono = new LogSettings.Chrono();
                chrono.start();
                try
                {
                    // If this throws, none of the following steps run: no new grids, no write-back
                    // and no auto stop change.
                    getApplication().getHAL().configure(settingsGeneratorData);
                    // The cast to the concrete manager is needed for setDataAccessorProvider.
                    FrameReaderManager frm = (FrameReaderManager) GekkoUtil.getApplication().getFrameReaderManager();
                    // The accessor grids are rebuilt only after the HAL accepts the configuration.
                    // If configure throws, the previous provider is left in place.
                    frm.setDataAccessorProvider(createDataAccessorProvider(settingsGeneratorData, immutableModels));

                    // The provider is read back from the manager, so subclasses fill the instance
                    // that was just installed.
                    populateDataAccessorProvider(frm.getDataAccessorProvider(), immutableModels);

                    // The snapshot is written back only after the HAL accepted it, so the models'
                    // immutable state describes what the hardware runs.
                    updateImmutableModels(immutableModels);

                    // Placed after the write-back. It reads the current model's immutable-model
                    // node to choose or clear the auto stop condition.
                    configureAutoStopCondition();

                    chrono.stop();
                    LogSettings.printLn("SettingsInvalidateTrigger Full" + chrono.getDeltaMsStr(""));

                    return true;
                }
                catch(HALInvalidValueException e)
                {
                    // In dev mode the error is printed and shown, and the method returns false.
                    // Otherwise it is rethrown to the full pass, which checks dev mode again and
                    // rethrows it to the caller.
                    if(getApplication().getAppPropertyNodesProvider().getDevModeEnabledNode().getValue())
                    {
                        e.printStackTrace();
                        // The popup is shown later on the Swing event thread rather than inside
                        // this call.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                getFrameImpact().putPanel(WarningDisplayMessagePopup.getSingleton());
                                WarningDisplayMessagePopup.getSingleton()
                                        .setWarningDescription(new LocalizedStringConstant(e.getMessage()));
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
                    // Too many data is reported whatever the dev mode setting. The user sees a
                    // localized warning, and false keeps acquisition stopped.
                    e.printStackTrace();
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            getFrameImpact().putPanel(WarningDisplayMessagePopup.getSingleton());
                            WarningDisplayMessagePopup.getSingleton()
                                    .setWarningDescription(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.Configuration.MSG_WARNING_TOO_MANY_DATA));
                        }
                    });
                }

                // Reached only after one of the two caught HAL errors. The snapshot is not written
                // back in that case.
                return false;
            }
        }
        else
        {

            // When the presenter check fails, the HAL's full settings are invalidated, and the
            // models still get the snapshot that was just taken.
            getApplication().getHAL().invalidateFullSettings();

            updateImmutableModels(immutableModels);
        }

        // Also reached when the built settings fail checkConfiguration(settings). Then nothing is
        // sent and nothing is written back.
        return false;
    }

    @Override
    protected void sequenceEntry()
    {
        // The firmware is only selected here, not opened, and this happens before the parent
        // class's sequence entry runs.
        selectFirmware(getContext().getImpactNode().getValue(), getCurrentMode());
        super.sequenceEntry();
    }

    public static void unselectFirmware()
    {
        // Acts on the shared application HAL, so it affects every presenter, not just this one.
        getApplication().getHAL().unselectFirmware();
    }

    /**
     * A firmware of a different category can only be swapped in while the current one is closed.
     * If it is still open, this throws. When the category already matches, nothing is done.
     */
    public static void selectFirmware(Impact model, ModelMode mode)
    {
        // The category is worked out from the model and mode by the HAL helper, and it is compared
        // with the selected one only when something is selected.
        EnumFirmwareCategory fwCat = getApplication().getHALHelper().getFirmwareCategory(model, mode);
        if(getApplication().getHAL().isFirmwareSelected())
        {
            if(getApplication().getHAL().getFirmwareCategory()
                    != fwCat)
            {

                if(getApplication().getHAL().isFirmwareOpened())
                {
                    // The exception carries no message. Callers such as changeFw close the
                    // firmware first, so this is reached only when a caller switches categories
                    // while the firmware is still open.
                    throw new RuntimeException();
                }
                else
                {
                    // Unselect comes before select, so only one firmware is selected at any time.
                    getApplication().getHAL().unselectFirmware();
                    getApplication().getHAL().selectFirmware(fwCat);
                }
            }
        }
        else
        {
            // With nothing selected, the category is selected directly and nothing is closed.
            getApplication().getHAL().selectFirmware(fwCat);
        }

    }

    private void openFirmware()
    {
        // Uses this presenter's context impact node, while leaveRoutine's selection uses the
        // global context.
        openFirmware(getContext().getImpactNode().getValue(), getCurrentMode());
    }

    /**
     * Selects first so that the open call acts on the category matching the model and mode.
     */
    public static void openFirmware(Impact model, ModelMode mode)
    {
        selectFirmware(model, mode);
        // The open call follows the select, so openFirmware after closeFirmware can swap
        // categories without hitting the exception in selectFirmware.
        getApplication().getHAL().openFirmware();
    }

    public static void closeFirmware()
    {
        // Closing only an opened firmware means that repeated calls do nothing after the first.
        if(getApplication().getHAL().isFirmwareOpened())
            getApplication().getHAL().closeFirmware();
    }

    /**
     * Called through onSettingsTriggerInvalidation_createScans during a full pass, after
     * configureSettings has run.
     */
    protected abstract void createScans();

    private void startScans()
    {
        // Registers this presenter's views with the application. stopScans removes them again.
        getApplication().setViews(getViews());
    }

    private void stopScans()
    {
        getApplication().removeViews();
    }

    protected void startAcquisition() {
        // Nothing starts when the presenter check fails. Otherwise the views are registered before
        // acquisition starts, and the running node is set last.
        if (checkConfiguration()) {
            startScans();
            getControleAcquisition().start(EAcquisitionMode.VISUALIZATION);
            setAcquisitionRunning(true);
        }
    }

    @EventTopicSubscriber(topic="_ResetScanner")
    public void onRAZCodeur(final String topic, final Object data){
        // Ignored while the presenter is inactive. A timeout from the coder snapshot is logged and
        // not passed on.
        if (isActive()){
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

    protected void resetCoders() throws TimeoutException {
        // Gathers the nodes from the facade's impact node and hands them to the static version,
        // which other code can call with its own nodes.
        resetCoders(
                getAcquisitionRunningNode(),
                getAppController(),
                getFrameReaderManager(),
                getSettingsTrigger(),
                getFacade().getImpactNode().getParametresHardNode().getResetPositionListNode(),
                getFacade().getImpactNode().getReglageNode().getMotionNode(),
                getFacade().getImpactNode().getPrepVerifNode().getCodeurNode());
    }

    /**
     * Only acts while acquisition is running; otherwise it just logs. With a sine arm, positions
     * come from a snapshot of the live coders and a full reconfiguration follows. Without one, the
     * positions are reset to 0 and the coders are preset from the trajectory.
     */
    protected static void resetCoders(
            final IRONode<Boolean> acquisitionRunningNode,
            final IAcquisitionController appController,
            final FrameReaderManager frameReaderManager,
            final AMultiInvalidationTrigger settingsTrigger,
            final ListPropertyNode<Double> resetPositionListNode,
            final MotionNode motionNode,
            final CodeurNode codeurNode) throws TimeoutException {

        // The sine arm node is read before the running check, but its value decides the branch
        // only while acquisition runs.
        BrasSinusNode brasSinusNode = codeurNode.getCodeurMecaNode().getBrasSinusNode();
        final boolean acquisitionRunning = acquisitionRunningNode.getValue();
        if (acquisitionRunning)
        {
            int countOfCoderMax = GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfCoderMax();

            if (brasSinusNode.getValue() != null) {
                // Sized to the platform's maximum coder count, so the snapshot task can fill every
                // coder input.
                int[] coders = new int[countOfCoderMax];
                // This blocks until the graphic task has filled the coders array. The snapshot
                // must be complete before the positions are extracted from it.
                appController.pushTaskAndWait(
                        GraphicTaskFactory.getCoderSnapshot(
                                frameReaderManager,
                                coders));

                // Both extractors must be set when a sine arm is present, because each one is
                // called without a null check.
                IPositionExtractor scanningPositionExtractor = brasSinusNode.getScanningPositionExtractorNode().getValue();
                IPositionExtractor incrementPositionExtractor = brasSinusNode.getIncrementPositionExtractorNode().getValue();

                resetPositionListNode.clear();
                // The list is cleared first, so it always ends with exactly two entries: the
                // scanning position and then the increment position, both computed from the same
                // coder snapshot with the value 0.0F.
                resetPositionListNode.add(scanningPositionExtractor.getPosition(
                        0.0F, new IntArrayList(coders)));
                resetPositionListNode.add(incrementPositionExtractor.getPosition(
                        0.0F, new IntArrayList(coders)));

                // The reset positions take effect through a full reconfiguration. This goes
                // through the trigger, so it may be queued when settings are vetoed.
                settingsTrigger.invalidate();
            } else {

                // Reset positions to 0 by default
                resetPositionListNode.clear();
                // Two zeros keep the same layout as the sine arm branch: scanning position first,
                // increment position second.
                resetPositionListNode.add(0d);
                resetPositionListNode.add(0d);

                if (motionNode != null) {
                    // Entries that no axis below writes stay at 0, so only the configured axis
                    // inputs get a preset.
                    int[] coderValues = new int[countOfCoderMax];

                    MotionTrajectoryNode trajectoryNode = motionNode.getTrajectoryNode();

                    CodeurMeca codeurMeca = codeurNode.getCodeurMecaNode().getValue();

                    // 1st axis
                    TrajectoryAxisNode trajectoryFirstAxisNode = trajectoryNode.getFirstAxisNode();

                    TrajectoryTimeAxis trajectoryTimeFirstAxis = trajectoryFirstAxisNode.getTimeAxisNode().getValue();
                    TrajectoryEncodedAxis trajectoryEncodedFirstAxis = trajectoryFirstAxisNode.getEncodedAxisNode().getValue();

                    // case 1: TIME
                    if(trajectoryTimeFirstAxis != null) {
                        // A time first axis puts 0 on the time input. The array already holds 0
                        // there, so the preset is explicitly zero.
                        coderValues[ECoderInput.INPUT_TIME.getIdx()] = 0;
                    }
                    // case 2: ENCODER
                    else if(trajectoryEncodedFirstAxis != null) {
                        if(codeurMeca == null) {
                            // An encoded first axis needs a CodeurMeca to find its coder axis, and
                            // without one the reset fails. A first axis that is neither time nor
                            // encoded also fails below.
                            throw new UnsupportedOperationException();
                        }

                        double scanEncodedAxisPreset = trajectoryEncodedFirstAxis.getPreset();
                        AxeCodeur axeCodeur = ImpactTools.findCoderAxis(codeurMeca, trajectoryEncodedFirstAxis.getInput());

                        // The preset is converted into coder counts and truncated toward zero. For
                        // example, a preset of 12.5 with a resolution of 40 gives 500 counts.
                        coderValues[axeCodeur.getInput()] = (int) (scanEncodedAxisPreset * axeCodeur.getResolution());
                    } else {
                        throw new UnsupportedOperationException();
                    }

                    // 2nd axis if exist
                    TrajectoryAxisNode trajectorySecondAxisNode = trajectoryNode.getSecondAxisNode();

                    // The second axis node is used without a null check, so the trajectory must
                    // always provide one even when neither axis type is set.
                    TrajectoryEncodedAxis trajectoryEncodedSecondAxis = trajectorySecondAxisNode.getEncodedAxisNode().getValue();
                    TrajectoryIncrementAxis trajectoryIncrementSecondAxis = trajectorySecondAxisNode.getIncrementAxisNode().getValue();

                    // A missing second axis, or an encoded axis with no CodeurMeca, leaves those
                    // coder values at 0.
                    if(trajectoryEncodedSecondAxis != null) {

                        double indexEncodedAxisPreset = trajectoryEncodedSecondAxis.getPreset();

                        if(codeurMeca != null) {
                            AxeCodeur axeCodeur = ImpactTools.findCoderAxis(codeurMeca, trajectoryEncodedSecondAxis.getInput());

                            if(axeCodeur == null)
                                throw new UnsupportedOperationException();

                            coderValues[axeCodeur.getInput()] = (int) (indexEncodedAxisPreset * axeCodeur.getResolution());
                        }
                    } else if(trajectoryIncrementSecondAxis != null) {
                        double indexIncrementAxisPreset = trajectoryIncrementSecondAxis.getPreset();
                        double step = trajectoryIncrementSecondAxis.getStep();

                        // The input used for the increment axis depends on whether a roll scan
                        // coder is configured.
                        RollScanCoderNode rollScanCoderNode = codeurNode.getCodeurMecaNode().getRollScanCoderNode();
                        // Case 1: 'CODEUR X/Y/Z' on TRIGGER
                        int input;
                        if(rollScanCoderNode.getValue() != null) {
                            // The input is read from axis node 1 of the roll scan coder.
                            input = rollScanCoderNode.getAxeNode(1).getAxeBoutonCodeurNode().getInputNode().getValue();
                        } else {
                        // Case 2: Not 'CODEUR X/Y/Z' on TRIGGER
                            input = ECoderInput.INPUT_TRIGGER.getIdx();
                        }

                        // computeInverted decides the sign of the preset for this increment axis.
                        boolean invertedTrajectory = ImpactTools.computeInverted(trajectoryIncrementSecondAxis);
                        // The preset is divided by the step and its sign follows the trajectory
                        // direction. For example, preset 10, step 2 and an inverted trajectory
                        // give -5, truncated toward zero.
                        coderValues[input] = (int) (indexIncrementAxisPreset * (invertedTrajectory ? -1 : 1) / step);
                    }

                    // All presets are sent in one call. Coders with no preset get 0.
                    getApplication().getHAL().getAcquisitionEngine().setCoderValues(coderValues);
                } else {
                    // No motion node: reset all coders
                    getApplication().getHAL().getAcquisitionEngine().resetAllCoders();
                }
            }

        }
        else
        {
            // Outside acquisition nothing is reset, and the only effect is this log line.
            LogSettings.printLn("reset not allowed if acquisition is not running !");
        }
    }

    protected void stopAcquisition()
    {
        // Does nothing when acquisition is not started. Otherwise it undoes startAcquisition in
        // reverse order: stop, remove views, then clear the running node.
        if(getControleAcquisition().isStarted())
        {
            getControleAcquisition().stop();
            stopScans();
            setAcquisitionRunning(false);
        }
    }

    protected void stopControlAcquisition()
    {
        // Stops the acquisition controller only. The views stay registered and the running node
        // keeps its value.
        getControleAcquisition().stop();
    }

    @Override
    protected void clearAlgoCache()
    {
        IAcquisitionController appController = GekkoUtil.getApplication().getControleAcquisition();
        // The cache clear is queued on the acquisition controller and not waited for, so it runs
        // after this method returns.
        appController.pushTask(GraphicTaskFactory.clearAlgoCache(appController.getViewManager()));
    }

    public final boolean updateGates()
    {
        // Gates are updated through a full pass run directly, not through the gates trigger, and
        // true is returned whatever the pass did.
        settingsTriggerDoInvalidation();
        return true;
    }

    public EnumMoyennage getMoyennage()
    {
        IModelImpact model = getModelImpact();
        // Read from the reception transducer of the current salvo's model.
        return model.getTransducerNode(IImmutableModelImpact.EnumModeER.RECEPTION).getReglageHardTransducerNode().getMoyennageNode().getValue();
    }

    public abstract Gain getGain();

    /**
     * Defaults ignore the salvo number and return the current-salvo value. Subclasses with several
     * salvoes override these.
     */
    public Gain getGain(int numRafale) {
        return getGain();
    }

    public EnumMoyennage getMoyennage(int numRafale) {
        return getMoyennage();
    }

    public List<Curve> getDAC(int numRafale) {
       return getDAC();
    }

    protected List<Curve> getDAC() {
        // The default is an empty list that cannot be modified.
        return Collections.emptyList();
    }

    @Override
    public void install()
    {
        super.install();

        // The settings trigger is set up first. Each partial trigger is then created only if its
        // dependency getter returns a non-null array.
        initSettingsTrigger();

        initGainSettingsTrigger();
        initGatesSettingsTrigger();
        initSamplingDelaySettingsTrigger();
        initUtSettingsTrigger();
    }

    protected final void invalidateSettings() {
        // Goes through the trigger's invalidation path, so the full pass may be queued when
        // settings are vetoed.
        getSettingsTrigger().invalidate();
    }

    protected void changeFw() {
        // The firmware is closed and reopened only when the required category differs from the one
        // the HAL has selected. The full pass calls this after acquisition has been stopped.
        if(getApplication().getHALHelper().getFirmwareCategory(getContext().getImpactNode().getValue(), getCurrentMode()) != getApplication().getHAL().getFirmwareCategory()) {
            closeFirmware();
            openFirmware(getContext().getImpactNode().getValue(), getCurrentMode());
        }
    }

    protected void cancelTCGonAscanSignalFormChange(RafaleNode salvoNode) {
        // The calibration is cancelled first, and then the salvo's calibration amplitude on node
        // is turned off.
        CancelProcedures.cancelCalibrationAmplitudeTCG(salvoNode);
        salvoNode.getCalibrationAmplitudeNode().getOnNode().setValue(false);
    }

    protected boolean useFirmware()
    {
        // Returning false skips opening the firmware on entry and makes configureSettings return
        // false, so acquisition does not restart.
        return true;
    }


    /**
     * This check guards startAcquisition, configureSettings and the gain and gates triggers.
     */
    protected abstract boolean checkConfiguration();

    protected boolean onSettingsTriggerInvalidation_cancel()
    {
        // Returning true skips the whole full pass. The reentrancy flag is still set and then
        // cleared.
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
     * Returning false makes the full pass keep the existing scans and call resetScans and
     * clearAlgoCache instead.
     */
    protected boolean onSettingsTriggerInvalidation_mustRecreateScans()
    {
        return true;
    }

    protected void onSettingsTriggerInvalidation_createScans()
    {
        createScans();
    }

    protected void onSettingsTriggerInvalidation_startAcquisition()
    {
        startAcquisition();
    }

    /**
     * Receives whether acquisition was restarted. The dev-mode error path of the all-salvoes gates
     * update also calls it with false.
     */
    protected void onSettingsTriggerInvalidation_end(boolean acquisitionMode)
    {

    }


    /**
     * When the application vetoes settings changes, the full pass is queued as a settings task
     * instead of running now.
     */
    private void settingsTriggerRequestInvalidation() {
        // vetoOnSettings is asked at request time. A queued pass runs
        // settingsTriggerDoInvalidation later, which still skips if a pass is in progress.
        if (!getApplication().vetoOnSettings())
            settingsTriggerDoInvalidation();
        else
            getApplication().pushSettingsTask(this::settingsTriggerDoInvalidation);
    }

    protected AMultiInvalidationTrigger getSettingsTrigger()
    {
        // Uses this presenter as the trigger's activity source.
        if(settingsTrigger == null)
            settingsTrigger = new AMultiInvalidationTrigger(this) {
                @Override
                protected void invalidated() {
                    settingsTriggerRequestInvalidation();
                }

                @Override
                public boolean isInvalidating()
                {
                    // The trigger also reports itself as invalidating during a direct
                    // settingsTriggerDoInvalidation call, for example from entryRoutine, which
                    // does not go through the trigger.
                    return super.isInvalidating() || isDoingSettingsTriggerInvalidation.get();
                }
            };

        return settingsTrigger;
    }

    /**
     * Add all the node that modify the fpga so, each changed the settings will be calculate and completly sent to the fpga
     * and hard device.
     */
    protected Collection<IRONode<?>> getSettingsTriggerDependencies()
    {
        // Empty by default, so with no dependencies a full pass runs only on entry, from
        // updateGates, from resetCoders, from invalidateSettings or when a partial update finds
        // that full settings are needed.
        return Collections.emptySet();
    }

    private void initSettingsTrigger()
    {
        // Added once per install. The collection is passed as a whole.
        getSettingsTrigger().addDependencies(getSettingsTriggerDependencies());
    }

    private AMultiInvalidationTrigger getSamplingDelaySettingsTrigger()
    {
        // This trigger's activity is an anonymous IActivity that forwards all four methods to the
        // presenter.
        if(samplingDelaySettingsTrigger == null)
            samplingDelaySettingsTrigger = new AMultiInvalidationTrigger(new IActivity() {
                @Override
                public boolean isActive()
                {
                    return AScanPresenterEx.this.isActive();
                }

                @Override
                public void addActivityUpdate(IActivityUpdate activityUpdate) {
                    AScanPresenterEx.this.addActivityUpdate(activityUpdate);
                }

                @Override
                public void removeActivityUpdate(IActivityUpdate activityUpdate) {
                    AScanPresenterEx.this.removeActivityUpdate(activityUpdate);
                }

                @Override
                public void removeAllActivityUpdate() {
                    AScanPresenterEx.this.removeAllActivityUpdate();
                }
            }) {
                @Override
                protected void invalidated()
                {
                    // Partial updates are skipped while a full pass is running, since that pass
                    // already sends the complete settings.
                    if(!getSettingsTrigger().isInvalidating())
                    {
                        // Unlike the gain and gates triggers, no checkConfiguration() or
                        // partial-settings veto test is made before this call.
                        samplingDelaySettingsTriggerDoInvalidation();
                    }
                }
            };

        return samplingDelaySettingsTrigger;
    }

    private AMultiInvalidationTrigger getGainSettingsTrigger()
    {
        if(gainSettingsTrigger == null)
            gainSettingsTrigger = new AMultiInvalidationTrigger(this) {
                @Override
                protected void invalidated()
                {
                    // Gain changes are sent only when the configuration check passes. If vetoed,
                    // they are queued as a settings task.
                    if(!getSettingsTrigger().isInvalidating() && checkConfiguration())
                    {
                        // The all-salvoes path runs at once and skips the partial-settings veto,
                        // which only the single-salvo path checks.
                        if(mustSetGainOnAllSalvoes())
                            gainSettingsTriggerDoInvalidationAllSalvoes();
                        else {
                            if(!getApplication().vetoOnPartialSettings())
                                gainSettingsTriggerDoInvalidation();
                            else
                                getApplication().pushSettingsTask(AScanPresenterEx.this::gainSettingsTriggerDoInvalidation);
                        }
                    }
                }
            };

        return gainSettingsTrigger;
    }

    protected boolean checkGateConfiguration()
    {
        // Extra gate-only check, tested after checkConfiguration() by the gates trigger.
        return true;
    }

    private AMultiInvalidationTrigger getGatesSettingsTrigger()
    {
        if(gatesSettingsTrigger == null)
            gatesSettingsTrigger = new AMultiInvalidationTrigger(this) {
                @Override
                protected void invalidated()
                {
                    // Gate updates need the settings trigger to be idle and both the presenter and
                    // gate checks to pass.
                    if(!getSettingsTrigger().isInvalidating() && checkConfiguration() && checkGateConfiguration())
                    {
                        if(mustSetGatesOnAllSalvoes())
                            gatesSettingsTriggerDoInvalidationAllSalvoes();
                        else {
                            if(!getApplication().vetoOnPartialSettings())
                                gatesSettingsTriggerDoInvalidation();
                            else
                                getApplication().pushSettingsTask(AScanPresenterEx.this::gatesSettingsTriggerDoInvalidation);
                        }
                    }
                }
            };

        return gatesSettingsTrigger;
    }

    protected INode<?>[] getGainSettingsTriggerDependencies()
    {
        // Null means this subclass has no gain trigger, and the same rule holds for the gates,
        // sampling delay and UT dependency getters.
        return null;
    }

    protected INode<?>[] getGatesSettingsTriggerDependencies()
    {
        return null;
    }

    protected INode<?>[] getSamplingDelaySettingsTriggerDependencies()
    {
        return null;
    }

    /**
     * These gate nodes are what the hardware gate settings depend on. A change to any one of them
     * fires the gates trigger.
     */
    protected INode<?>[] getDefaultGatesDependencies(PorteNode porteNode)
    {
        // Ten nodes: the gate itself, detection, synchronization, recording, sound-path start and
        // end, depth start and end, and threshold type and level.
        return new INode<?>[]{
                porteNode,
                porteNode.getDetectionNode(),
                porteNode.getSynchronizationNode(),
                porteNode.getEnregistrementNode(),

                porteNode.getRangeNode().getSoundpathRangeNode().getStartNode(),
                porteNode.getRangeNode().getSoundpathRangeNode().getEndNode(),

                porteNode.getRangeNode().getDepthRangeNode().getStartNode(),
                porteNode.getRangeNode().getDepthRangeNode().getEndNode(),

                porteNode.getThresholdNode().getTypeNode(),
                porteNode.getThresholdNode().getLevelNode()
        };
    }

    /**
     * A null dependency array means the subclass has no partial gain updates, so the trigger is
     * never created.
     */
    private void initGainSettingsTrigger()
    {
        INode<?>[] nodes = getGainSettingsTriggerDependencies();

        if(nodes == null)
            return;

        for(INode<?> node : nodes)
            getGainSettingsTrigger().addDependencies(node);
    }

    private void initGatesSettingsTrigger()
    {
        // Same null rule as the gain trigger. Each node is added one at a time.
        INode<?>[] nodes = getGatesSettingsTriggerDependencies();

        if(nodes == null)
            return;

        for(INode<?> node : nodes)
            getGatesSettingsTrigger().addDependencies(node);
    }

    private void initSamplingDelaySettingsTrigger()
    {
        // Same null rule. The trigger object is created only when there are dependencies.
        INode<?>[] nodes = getSamplingDelaySettingsTriggerDependencies();

        if(nodes == null)
            return;

        for(INode<?> node : nodes)
            getSamplingDelaySettingsTrigger().addDependencies(node);
    }

    /**
     * Created lazily with the value false, so callers always get a non-null node.
     */
    public IRONode<Boolean> getAcquisitionRunningNode()
    {
        if(acquisitionRunningNode == null)
            acquisitionRunningNode = NodeFactory.getInstance().createExternalNode(false);

        return acquisitionRunningNode;
    }

    private void setAcquisitionRunning(boolean isAcquisitionRunning)
    {
        // If nothing read the node yet, it is created with the new value instead of false.
        if(acquisitionRunningNode == null)
            acquisitionRunningNode = NodeFactory.getInstance().createExternalNode(isAcquisitionRunning);
        else
            acquisitionRunningNode.setValue(isAcquisitionRunning);
    }

    public IRONode<Boolean> getRecordingNode()
    {
        // In this class the recording node is the shared constant false node, so it never changes.
        return NodeFactory.getInstance().getFalseConstNode();
    }

    protected boolean mustSetGainOnAllSalvoes()
    {
        // When true, gain changes skip the partial-settings veto and are sent for every salvo.
        return false;
    }

    protected boolean mustSetGatesOnAllSalvoes()
    {
        // When true, gate changes skip the partial-settings veto and are sent for every salvo.
        return false;
    }

    /**
     * When the HAL needs full settings, a partial update would not be enough, so the full pass is
     * requested instead. FTP and ATFM models get no sampling delay update.
     */
    private void samplingDelaySettingsTriggerDoInvalidation()
    {
        if(GekkoUtil.getApplication().getHAL().needFullSettings())
        {
            settingsTriggerRequestInvalidation();
        }
        else
        {
            // FTP and ATFM are checked on the current salvo's model only.
            if(getModelImpact().isFTP() || getModelImpact().isATFM())
            {
                return;
            }

            PartialSettingsSampling partialSettingsSampling = new PartialSettingsSampling();
            // With a single salvo, the hardware index is always 0, whatever salvo number the model
            // holds.
            partialSettingsSampling.salvoIdx = getSalvoCount() > 1 ? getModelImpact().getNumRafale() : 0;
            // The delay is read now, so the queued task sends the value from when the trigger
            // fired.
            partialSettingsSampling.samplingDelayOffset = getModelImpact().getTimeDelay();

            // Applied later as a settings task of the acquisition controller, not on the calling
            // thread.
            GekkoUtil.getApplication().getControleAcquisition().pushSettingsTask(new Runnable()
            {
                @Override
                public void run()
                {
                    getApplication().getHAL().configurePartial(partialSettingsSampling);
                }
            });
        }
    }

    private void gainSettingsTriggerDoInvalidation()
    {
        if(GekkoUtil.getApplication().getHAL().needFullSettings())
        {
            settingsTriggerRequestInvalidation();
        }
        else
        {
            PartialSettingsGain partialSettingsGain = new PartialSettingsGain();

            Gain gain = getModelImpact().getGain();

            // Same single-salvo rule as the sampling delay: index 0 with one salvo, the model's
            // salvo number otherwise.
            partialSettingsGain.salvoIdx = getSalvoCount() > 1 ? getModelImpact().getNumRafale() : 0;
            partialSettingsGain.analogicGainOnElementaryChannel = gain.getGainAnaElementaire();
            partialSettingsGain.firstNumericGainOnSum = gain.getGainNumSomme();
            partialSettingsGain.secondNumericGainOnSum = gain.getGainNumAjustement();
            // Beam balancing gains and the isAnaFirst flag go with the three gain values, so one
            // message describes the full gain state of the salvo.
            partialSettingsGain.beamBalancingGain = getModelImpact().getBeamBalancingGains();

            partialSettingsGain.isAnaFirst = getModelImpact().isAnaFirst();

            GekkoUtil.getApplication().getControleAcquisition().pushSettingsTask(new Runnable()
            {
                @Override
                public void run()
                {
                    getApplication().getHAL().configurePartial(partialSettingsGain);
                }
            });
        }
    }

    private void gainSettingsTriggerDoInvalidationAllSalvoes()
    {
        if(GekkoUtil.getApplication().getHAL().needFullSettings())
        {
            settingsTriggerRequestInvalidation();
        }
        else
        {
            List<IPartialSettingsGeneratorData> partialSettingsGainList = new ArrayList<>();

            // One entry per salvo index from 0 to getSalvoCount() - 1.
            for (int salvoIdx = 0; salvoIdx < getSalvoCount(); salvoIdx++) {
                PartialSettingsGain partialSettingsGain = new PartialSettingsGain();

                IModelImpact model = getModelImpact(salvoIdx);

                Gain gain = model.getGain();

                // Unlike the single-salvo path, the model's own salvo number is used here even
                // when there is only one salvo.
                partialSettingsGain.salvoIdx = model.getNumRafale();
                partialSettingsGain.analogicGainOnElementaryChannel = gain.getGainAnaElementaire();
                partialSettingsGain.firstNumericGainOnSum = gain.getGainNumSomme();
                partialSettingsGain.secondNumericGainOnSum = gain.getGainNumAjustement();
                partialSettingsGain.beamBalancingGain = model.getBeamBalancingGains();

                partialSettingsGain.isAnaFirst = model.isAnaFirst();

                partialSettingsGainList.add(partialSettingsGain);
            }

            // The whole list is sent in one configurePartial call, so all salvoes change together.
            GekkoUtil.getApplication().getControleAcquisition().pushSettingsTask(new Runnable() {
                @Override
                public void run() {
                    getApplication().getHAL().configurePartial(partialSettingsGainList);
                }
            });
        }
    }

    private void gatesSettingsTriggerDoInvalidation()
    {
        if(GekkoUtil.getApplication().getHAL().needFullSettings())
        {
            settingsTriggerRequestInvalidation();
        }
        else
        {
            // The immutable model is captured on the calling thread. The queued task sends it,
            // updates the grids from it and then stores it back, so all three use the same state.
            IImmutableModelImpact immutableModel = getModelImpact().createImmutableModelImpact();

            PartialSettingsGates partialSettingsGates = new PartialSettingsGates();

            // The salvo index follows the same single-salvo rule, applied to the immutable model's
            // salvo number.
            partialSettingsGates.salvoIdx = getSalvoCount() > 1 ? immutableModel.getNumRafale() : 0;

            // Copy and set Threshold type (POSITIVE/NEGATIVE)
            for(IGate gate : immutableModel.getGates())
            {
                // In envelope mode every gate is sent with a positive threshold. The gate is
                // copied so the model's own gate is not changed.
                if(immutableModel.isEnvelopMode() && gate.getThresholdType() != EThresholdType.POSITIVE)
                {
                    Gate newGate = new Gate(gate);
                    newGate.thresholdType = EThresholdType.POSITIVE;
                    partialSettingsGates.gates.add(newGate);
                }
                else
                {
                    partialSettingsGates.gates.add(gate);
                }

                // Gates with peak enabled are marked for C-scan in gate order, up to the hardware
                // maximum. Any further peak gates are not used for C-scan.
                if(gate.isPeakEnabled()
                        && partialSettingsGates.gateIdUsedForCScan.size() < HardwarePropertiesManager.getCountOfCScanMax())
                {
                    // For example, with a maximum of 2 and three peak gates, only the first two
                    // gate ids are listed.
                    partialSettingsGates.gateIdUsedForCScan.add(gate.getId());
                }
            }

            GekkoUtil.getApplication().getControleAcquisition().pushSettingsTask(new Runnable()
            {
                @Override
                public void run()
                {
                    // Send first, then update the grids. If configurePartial throws, the grids and
                    // the model are left unchanged.
                    getApplication().getHAL().configurePartial(partialSettingsGates);

                    FrameReaderManager frm = (FrameReaderManager) GekkoUtil.getApplication().getFrameReaderManager();

                    // Update the grids
                    updateDataAccessorProviderGates(frm.getDataAccessorProvider(), partialSettingsGates, immutableModel);

                    // The model is looked up when the task runs, and the immutable model captured
                    // earlier is written back to it.
                    getModelImpact().updateImmutableModelImpact(immutableModel);
                }
            });
        }
    }

    private void gatesSettingsTriggerDoInvalidationAllSalvoes() {

        List<IPartialSettingsGeneratorData> partialSettingsGateList = new ArrayList<>();

        // The result of this snapshot is discarded. Every salvo entry below is built from the
        // gates of the current salvo's model only.
        takeImmutableModelImpactSnapshot();

        IImmutableModelImpact immutableModel = getModelImpact().createImmutableModelImpact();

        for(int salvoIdx=0;salvoIdx<getSalvoCount();salvoIdx++)
        {
            PartialSettingsGates partialSettingsGates = new PartialSettingsGates();

            // The entry's salvo index is the loop index, not a salvo number taken from a model.
            partialSettingsGates.salvoIdx = salvoIdx;

            // Copy and set Threshold type (POSITIVE/NEGATIVE)
            for(IGate gate : immutableModel.getGates())
            {
                // Same envelope rule as the single-salvo path: gates that are not positive are
                // copied and sent as positive.
                if(immutableModel.isEnvelopMode() && gate.getThresholdType() != EThresholdType.POSITIVE)
                {
                    Gate newGate = new Gate(gate);
                    newGate.thresholdType = EThresholdType.POSITIVE;
                    partialSettingsGates.gates.add(newGate);
                }
                else
                {
                    partialSettingsGates.gates.add(gate);
                }

                if(gate.isPeakEnabled()
                        && partialSettingsGates.gateIdUsedForCScan.size() < HardwarePropertiesManager.getCountOfCScanMax())
                {
                    partialSettingsGates.gateIdUsedForCScan.add(gate.getId());
                }
            }

            // The lists are built on the calling thread and then read only by the queued task.
            partialSettingsGateList.add(partialSettingsGates);
        }

        GekkoUtil.getApplication().getControleAcquisition().pushSettingsTask(new Runnable() {
            @Override
            public void run()
             {
                // Outside dev mode the HAL exception is rethrown inside the settings task. In dev
                // mode it is shown, and the end hook runs with false.
                try {
                    getApplication().getHAL().configurePartial(partialSettingsGateList);
                    FrameReaderManager frm = (FrameReaderManager) GekkoUtil.getApplication().getFrameReaderManager();

                    // Update the grids
                    for(IPartialSettingsGeneratorData partialSettingsGates : partialSettingsGateList) {
                        // Every entry is applied with the same immutable model, so all salvoes get
                        // grids built from that model's shot count, sequence count and sampling
                        // period.
                        updateDataAccessorProviderGates(frm.getDataAccessorProvider(), (PartialSettingsGates) partialSettingsGates, immutableModel);
                    }

                    getModelImpact().updateImmutableModelImpact(immutableModel);
                    LogSettings.printLn("SettingsInvalidateTrigger Gates");
                }
                catch(HALException e)
                {
                    if(getApplication().getAppPropertyNodesProvider().getDevModeEnabledNode().getValue())
                    {
                        e.printStackTrace();
                        getFrameImpact().putPanel(WarningDisplayMessagePopup.getSingleton());
                        WarningDisplayMessagePopup.getSingleton()
                                .setWarningDescription(new LocalizedStringConstant(e.getMessage()));
                        // Shown directly inside the task, without invokeLater, unlike the popups
                        // in configureSettings.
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

    private void initUtSettingsTrigger() {

        // Same null rule as the other partial triggers.
        INode<?>[] nodes = getUtSettingsTriggerDependencies();

        if(nodes == null)
            return;

        for(INode<?> node : nodes)
            getUTSettingsTrigger().addDependencies(node);
    }

    protected INode<?>[] getUtSettingsTriggerDependencies()
    {
        return null;
    }

    /**
     * Lazily created by getUTSettingsTrigger, and null while the subclass returns no UT
     * dependencies.
     */
    private AMultiInvalidationTrigger utSettingsTrigger;

    private AMultiInvalidationTrigger getUTSettingsTrigger() {

        if(utSettingsTrigger == null) {
            utSettingsTrigger = new AMultiInvalidationTrigger(this) {
                @Override
                protected void invalidated() {
                    // UT changes need the settings trigger idle and checkUTSettings() true. If the
                    // HAL needs full settings, a full pass is requested instead.
                    if (!getSettingsTrigger().isInvalidating() && checkUTSettings()) {
                        if (GekkoUtil.getApplication().getHAL().needFullSettings()) {
                            settingsTriggerRequestInvalidation();
                        } else {
                            if (!getApplication().vetoOnPartialSettings()) {
                                utSettingsTriggerDoInvalidation(getImpactModels());
                            } else {
                                // When vetoed, getImpactModels runs only when the queued task
                                // executes, so the models are read at that time.
                                getApplication().pushSettingsTask(() -> utSettingsTriggerDoInvalidation(getImpactModels()));
                            }
                        }
                    }
                }
            };
        }

        return utSettingsTrigger;
    }

    protected boolean checkUTSettings()
    {
        // Default accepts every UT change.
        return true;
    }


    /**
     * Static, so the trigger can hand it any array of models. Each model gives one partial UT
     * entry, in array order.
     */
    static void utSettingsTriggerDoInvalidation(IModelImpact[] modelsImpact) {

        List<IPartialSettingsGeneratorData> partialSettingsUTList = new ArrayList<>();

        for (int i = 0; i < modelsImpact.length; i++) {
            IModelImpact modelImpact = modelsImpact[i];
            PartialSettingsUT partialSettingsUT = new PartialSettingsUT();

            // With one model the salvo index is forced to 0. The PRF is multiplied by 1e-6, so
            // 2000 becomes 0.002.
            partialSettingsUT.salvoIdx = modelsImpact.length > 1 ? modelImpact.getNumRafale() : 0;
            partialSettingsUT.prf = modelImpact.getPRFManual() * 1e-6;
            // Emission, reception and FIR come from the same builders the settings producers use,
            // so partial and full settings describe the transducers the same way.
            partialSettingsUT.transducerEmission = SettingsGeneratorDataProducerGeneric.createTransducerEmission(modelImpact);
            partialSettingsUT.transducerReception = SettingsGeneratorDataProducerGeneric.createTransducerReception(modelImpact);
            partialSettingsUT.fir = SettingsGeneratorDataProducerTools.createFIR(modelImpact);

            partialSettingsUTList.add(partialSettingsUT);
        }

        // Even when this already runs inside a settings task, the HAL call is queued as a further
        // task on the acquisition controller.
        GekkoUtil.getApplication().getControleAcquisition().pushSettingsTask(new Runnable() {
            @Override
            public void run() {
                try {
                    getApplication().getHAL().configurePartial(partialSettingsUTList);
                } catch(HALException e) {
                    if(getApplication().getAppPropertyNodesProvider().getDevModeEnabledNode().getValue()) {
                        e.printStackTrace();
                        // Static context, so the frame comes from GekkoUtil rather than from the
                        // presenter.
                        GekkoUtil.getFrame().putPanel(WarningDisplayMessagePopup.getSingleton());
                        WarningDisplayMessagePopup.getSingleton()
                                .setWarningDescription(new LocalizedStringConstant(e.getMessage()));
                    } else {
                        throw e;
                    }
                }
            }
        });
    }

    /**
     * True only while settingsTriggerDoInvalidationInternal is running. It is reset in a finally
     * block, so an exception does not leave it stuck at true.
     */
    private final AtomicBoolean isDoingSettingsTriggerInvalidation = new AtomicBoolean(false);

    /**
     * The flag is set for the whole full pass, so a nested call made while it runs is dropped
     * rather than queued. The settings trigger's isInvalidating also reads this flag, which keeps
     * the gain, gates, sampling delay and UT triggers from sending partial settings in the middle
     * of a full reconfiguration.
     */
    private void settingsTriggerDoInvalidation()
    {
        // Guard against reentrant invalidation
        if(!isDoingSettingsTriggerInvalidation.getAndSet(true))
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
     * Full reconfiguration sequence. The order matters: acquisition is stopped before the firmware
     * may be switched and the hardware reconfigured, scans are deleted before new ones are
     * created, and acquisition restarts only when configureSettings reported success.
     */
    private void settingsTriggerDoInvalidationInternal()
    {
        if(onSettingsTriggerInvalidation_cancel())
            return;

        // Acquisition is always stopped before any firmware change or configuration attempt.
        onSettingsTriggerInvalidation_stopAcquisition();

        // This hook is asked again after configuration. Subclasses should return the same answer
        // both times, otherwise scans could be deleted and never recreated, or recreated without
        // having been deleted.
        if(onSettingsTriggerInvalidation_mustRecreateScans())
            onSettingsTriggerInvalidation_deleteScans();
        try {

            // A category change closes and reopens the firmware before the settings for the new
            // category are sent.
            changeFw();

            boolean startAcq = configureSettings();

            if(onSettingsTriggerInvalidation_mustRecreateScans())
                onSettingsTriggerInvalidation_createScans();
            else {
                // When scans are kept, they are reset and the algorithm cache is cleared, because
                // the new settings apply to the same views.
                resetScans();
                clearAlgoCache();
            }

            if(startAcq)
                onSettingsTriggerInvalidation_startAcquisition();

            // The end hook runs only on this success path. A caught dev-mode error skips it.
            onSettingsTriggerInvalidation_end(startAcq);
        }
        catch(HALInvalidValueException e) {
            // Only HALInvalidValueException is caught here. Other exceptions propagate, and the
            // finally in settingsTriggerDoInvalidation still clears the flag.
            if (getApplication().getAppPropertyNodesProvider().getDevModeEnabledNode().getValue()) {
                e.printStackTrace();
                getFrameImpact().putPanel(WarningDisplayMessagePopup.getSingleton());
                WarningDisplayMessagePopup.getSingleton().setWarningDescription(new LocalizedStringConstant(e.getMessage()));
            } else {
                throw e;
            }
        }
    }

    public CursorGrObjNodeManager getCursorNodeManager() {
        // The mode is set on the shared manager on every call, so it matches this presenter before
        // it is returned.
        getUiImpactPr().getCursorNodeManager().setModelMode(getCurrentMode());
        return getUiImpactPr().getCursorNodeManager();
    }

    private final UiImpactPr getUiImpactPr()
    {
        // The frame's main presenter is cast to UiImpactPr. A different presenter type would make
        // this throw ClassCastException.
        return (UiImpactPr) GekkoUtil.getFrame().getUiImpact().getPresenter();
    }

    @EventTopicSubscriber(topic = "_Display_Signals")
    public void onDisplaySignals(final String topic, String info)
    {
        if(isPresenterShowing())
        {
            // The info string is split on '$', and its first field is the view id. Nothing happens
            // if that view is unknown.
            String[] s = info.split("\\$");
            // split always returns at least one element, so s[0] exists even without a '$'. Only
            // the view id field is used.
            IView v = getViewFromId(s[0]);
            if (v == null) return;
            // The button lives on the view's enclosing layered pane, the parent of its panel
            // container.
            final Container scanPane = v.getPanelContainer().getParent();

            if (scanPane != null && scanPane instanceof ScanLayeredPane3D) {
                ScanLayeredPane3D scanLayeredPane3D = (ScanLayeredPane3D) scanPane;
                final JShapedButton btnSignal = scanLayeredPane3D.getToolBar().getBtnSignal();

                INode<Boolean> displaySignalsNode = DefaultContext.getGlobalContext().getDisplaySignalsNode();
                INode<Boolean> displayBeamsNode = DefaultContext.getGlobalContext().getDisplayBeamsNode();

                // This toggles between signals and beams. If neither display is on, nothing
                // changes.
                if(displaySignalsNode.getValue() == true)
                {
                    DefaultContext.getGlobalContext().displaySignal(false);
                    btnSignal.setSelected(false);
                    // Both branches leave the button unselected and only swap the icon shown in
                    // that state.
                    btnSignal.setIconNameUnselected("displayRays.png");
                }
                else if(displayBeamsNode.getValue() == true)
                {
                    DefaultContext.getGlobalContext().displaySignal(true);
                    btnSignal.setSelected(false);
                    btnSignal.setIconNameUnselected("displaySignals.png");
                }
            }
        }
    }

    /**
     * Shows the palette selector popup for the given view, with the salvo and gate ids
     * taken from that view.
     *
     * @param <P> the presenter type
     * @param view the selected view.
     * @param popup the ui palette, the specific UiPaletteSelectorBase to change.
     * @param clazz the presenter class to construct <code>pr</code>.
     * @param salvoId the salvo id.
     * @param gateId the gate id.
     */
    protected <P extends UiViewPaletteSelectorPr<Comp>, Comp extends UiPaletteSelectorBase> void setViewPalette(IView view, Comp popup, Class<P> clazz, int salvoId, int gateId) {
        // Unchecked cast: clazz must name the presenter type that APresenter builds for this
        // popup.
        P pr = (P) APresenter.getUiPresenterEx(popup, clazz);
        pr.setCurrentView(view, salvoId, gateId);
        // The popup is put on the frame after the presenter has been given the view, salvo and
        // gate.
        getFrameImpact().putPanel(popup, false);
    }

    @EventTopicSubscriber(topic = "ScanService_PaletteAmplitude")
    public void onPaletteSelectorAmpShow(String topic, IView view)
    {
        if(isPresenterShowing())
        {
            // The salvo and gate ids come from the view itself, so the palette applies to that
            // view's salvo and gate.
            int salvoId = getSalvoIdFromView(view);
            int gateId = getGateIdFromView(view);

            // Uses the amplitude palette selector and its presenter, and does nothing while this
            // presenter is not showing.
            UiPaletteSelectorAmp paletteSelectorAmp = GekkoUtil.getFrame().getUiImpact().getPaletteSelectorAmp();
            setViewPalette(view, paletteSelectorAmp, UiPaletteSelectorAmpPr.class, salvoId, gateId);
        }
    }

    @EventTopicSubscriber(topic = "ScanService_PaletteTOF")
    public void onPaletteSelectorTofShow(String topic, IView view)
    {
        if(isPresenterShowing())
        {
            int salvoId = getSalvoIdFromView(view);
            int gateId = getGateIdFromView(view);

            // Same flow as the amplitude handler, with the TOF selector and presenter.
            UiPaletteSelectorTof paletteSelectorTof = GekkoUtil.getFrame().getUiImpact().getPaletteSelectorTof();
            setViewPalette(view, paletteSelectorTof, UiPaletteSelectorTofPr.class, salvoId, gateId);
        }
    }

    @EventTopicSubscriber(topic = "ScanService_PaletteTOFD")
    public void onPaletteSelectorTofdShow(String topic, IView view)
    {
        if(isPresenterShowing())
        {
            int salvoId = getSalvoIdFromView(view);
            int gateId = getGateIdFromView(view);

            // Same flow, with the TOFD selector and presenter.
            UiPaletteSelectorTofd paletteSelectorTofd = GekkoUtil.getFrame().getUiImpact().getPaletteSelectorTofd();
            setViewPalette(view, paletteSelectorTofd, UiPaletteSelectorTofdPr.class, salvoId, gateId);
        }
    }

    @EventTopicSubscriber(topic = "ScanService_PaletteDepth")
    public void onPaletteSelectorDepthShow(String topic, IView view)
    {
        if(isPresenterShowing())
        {
            int salvoId = getSalvoIdFromView(view);
            int gateId = getGateIdFromView(view);

            // Same flow, with the depth selector and presenter.
            UiPaletteSelectorDepth paletteSelectorDepth = GekkoUtil.getFrame().getUiImpact().getPaletteSelectorDepth();
            setViewPalette(view, paletteSelectorDepth, UiPaletteSelectorDepthPr.class, salvoId, gateId);
        }
    }

    protected EnumSignalFormNode getEnumSignalFormNode()
    {
        // Read from the current salvo node of this presenter's context.
        return getContext().getCurrentSalvoNode().getEnumSignalFormNode();
    }

    protected ColorMapNode getColorMapNode(int salvoId)
    {
        // Taken from the global context's salvo palette map, at index salvoId, not from this
        // presenter's context.
        return DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
                .getSalvoPaletteMapNode().getElementNodeAt(salvoId).getAmpColorMapNode();
    }

    protected void configureAutoStopCondition()
    {
        // Reads the value held in the current model's immutable-model node, not a new snapshot.
        IImmutableModelImpact immutableModel = getModelImpact().getImmutableModelImpactNode().getValue();

        configureAutoStopCondition(immutableModel);
    }

    /**
     * Any other case clears the auto stop condition, so a stale one never survives a
     * reconfiguration.
     */
    public static void configureAutoStopCondition(IImmutableModelImpact immutableModel)
    {
        // Auto stop only applies to single-axis recording acquisitions
        if(immutableModel.getMode() == ModelMode.Acquisition_Enregistrement
                && immutableModel.getMotionTrajectory().isAutoStop()
                && immutableModel.getMotionTrajectory().getSecondAxis() == null)
        {
            // The condition is built from the whole immutable model, and the acquisition engine
            // holds it until it is cleared or replaced.
            getApplication().getHAL().getAcquisitionEngine().configureAutoStopCondition(new AutoStopCondition(immutableModel));
        }
        else
        {
            getApplication().getHAL().getAcquisitionEngine().clearAutoStopCondition();
        }
    }


}
