/*
 * Builds and runs the main application object and serves the callbacks it is registered for. The
 * constructor creates the hardware layer wrapper, license manager, properties, acquisition
 * controller, model facade, authentication, and the protocol client with its watchdog. launchGUI
 * then shows the frame on the Swing thread and runs init on a worker thread before the interface
 * is marked ready. At run time the object caches one model per mode and numRafale index, and holds
 * settings-refresh tasks behind counted veto flags. quit disposes resources, asks the protocol
 * client to shut down or reboot, writes exit codes to log files and exits the JVM, while stop
 * requests from the protocol client block until confirmStop or rejectStop is called.
 */
package fr.m2m.capture.application;

import priroVio.gui.lang.ILangManager;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LangManager;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.popups.WarningMessagePopup;
import priroVio.gui.themes.CVThemeManager;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.ACVScanPresenter;
import priroVio.presenter.popups.prf.UiPrfConfigBasePopupPr;

import com.sun.jna.Platform;
import com.sun.jna.platform.win32.Kernel32;

import fr.pelnenia.civa.prefs.CivaPreferences;
import fr.pelnenia.impact.CaptureGUIFrameworkContext;
import fr.pelnenia.impact.app.AppController;
import fr.pelnenia.impact.app.EnumBartDisplayMode;
import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.app.IBartServer;
import fr.pelnenia.impact.app.ICommandGuiServer;
import fr.pelnenia.impact.app.IFrameReaderManager;
import fr.pelnenia.impact.application.AppPropertyNodesProvider;
import fr.pelnenia.impact.application.CaptureBatteryAndTemperatureEvents;
import fr.pelnenia.impact.application.CaptureFrontPanelEvents;
import fr.pelnenia.impact.application.CaptureMonitoring;
import fr.pelnenia.impact.application.CaptureVTKJavaMemoryManager;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.HCMProtocolClientWrapper;
import fr.pelnenia.impact.application.HCMProtocolClientWrapperRetry;
import fr.pelnenia.impact.application.IAppPropertyNodesProvider;
import fr.pelnenia.impact.application.ICaptureMonitoring;
import fr.pelnenia.impact.application.WrapperHALApp;
import fr.pelnenia.impact.application.bart.BartParameterManager;
import fr.pelnenia.impact.application.bart.BartServer;
import fr.pelnenia.impact.application.commandgui.CommandGuiServer;
import fr.pelnenia.impact.context.MotionContext;
import fr.pelnenia.impact.core.AppPropertiesManager;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.core.ImpactModelFacade;
import fr.pelnenia.impact.core.KeyboardShortcuts;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.imaging.ImageProviderManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.DateTimeInfoNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.PlatformPropertyNodesProvider;
import fr.pelnenia.impact.core.node.validator.builders.ABuilder;
import fr.pelnenia.impact.core.theme.ThemeManager;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.io.IApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IWizardImpactDataFile;
import fr.pelnenia.impact.core.utils.timer.ITimerListener;
import fr.pelnenia.impact.core.utils.timer.TimerUtilities;
import fr.pelnenia.impact.gui.calibration.bartserver.UiBartServer;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessor;
import fr.pelnenia.impact.imagerie.algo.common.ImageResult;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessor;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.ModelImpact;
import fr.pelnenia.impact.moteur.scheduler.GraphicTaskFactory;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.calibration.bartserver.UiBartTestConvPr;
import fr.pelnenia.impact.presenter.calibration.bartserver.UiBartTestPAOneChannelPr;
import fr.pelnenia.impact.presenter.calibration.bartserver.UiBartTestPAPr;
import fr.pelnenia.impact.presenter.reglages.paramacqui.UiDistancePr;
import fr.pelnenia.impact.presenter.tools.HALHelper;
import fr.pelnenia.impact.presenter.tools.IHALHelper;
import fr.pelnenia.impact.swing.RequestServiceProvider;
import fr.pelnenia.impact.uimodel.DateTimeInfo;
import fr.pelnenia.impact.util.CaptureFileLockedException;
import fr.pelnenia.impact.util.FullDiskException;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.coherency.ModelCoherency_3_1_to_3_2;
import fr.privenex.impact.laws.CaptureReglagesLawBuilder;
import fr.hcm.client.services.screenManagement.IHCMScreenManagement;
import fr.hcm.client.services.usb.IHCMUSB;
import fr.hcm.protocol.client.IProtocolClient;
import fr.hcm.protocol.client.IProtocolClientEvents;
import fr.hcm.protocol.client.IProtocolWatchdog;
import fr.hcm.protocol.client.ProtocolClient;
import fr.hcm.protocol.client.ProtocolWatchdog;
import fr.m2m.capture.authentification.IAuthentificationServices;
import fr.m2m.capture.authentification.IUser;
import fr.m2m.capture.authentification.implementation.AuthentificationMgr;
import fr.m2m.capture.license.ILicenseManager;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.capture.license.LicenseManagerOnline;
import fr.m2m.capture.versions.VersionManager;
import fr.m2m.hal.CaptureHalApiProvider;
import fr.m2m.hal.IAcquisitionInformation;
import fr.m2m.hal.IFrame;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.IPerformanceMonitoring;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.pelnenia.impact.presenter.controle.acquisition.information.AcquisitionInformation;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.platform.IPlatformUiHelper;
import fr.m2m.hal.settings.data.implementations.overwritter.prf.FullSettingsDataATFMPrfOverwritter;
import fr.m2m.hal.settings.data.implementations.overwritter.prf.FullSettingsDataGenericPrfOverwritter;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataATFM;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;
import fr.m2m.wifi.IWlanManagerFacade;
import fr.m2m.wifi.WlanProvider;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.SplashScreen;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import m2m.capture.application.CaptureUncaughtExceptionHandler;
import m2m.capture.application.IApplication;

import org.bushe.swing.event.EventBus;
import org.jdesktop.observablecollections.ObservableList;
import org.jdesktop.observablecollections.ObservableListListener;

import vtk.vtkObjectBase;

/**
 * Shared by the Swing thread and worker threads. Methods that touch the frame expect the event
 * dispatch thread, and only changeBartMode moves itself onto it. The frame field stays null until
 * launchGUI has run.
 */
public class CaptureApplication implements IApplication {

    /**
     * Scheduler period passed to the acquisition controller while any of the three BART display
     * modes is shown; it equals DEFAULT_ACQUISITION_PERIOD_MS.
     */
    public static final int VITESSE_VISU_DEFAUT = 33;

    // Listener
    private ITimerListener timerListener;

    // Timer
    private final TimerUtilities timerUtilities;
    /**
     * Applies screen backlight levels on one dedicated thread, so callers only store a value and
     * signal. When several values arrive while the hardware call is running, only the latest one
     * is sent afterwards.
     */
    private static class BacklightManager {
        private final Lock lockBacklight;
        private final Condition eventBacklight;
        private final Thread thBacklight;
        /**
         * Guarded by lockBacklight. It starts at -1, the same value as the worker's local copy, so
         * the worker waits until the first setBacklightValue call.
         */
        private int backlightValue = -1;

        public BacklightManager(IHCMScreenManagement hcmScreenManagement) {
            lockBacklight = new ReentrantLock();
            eventBacklight = lockBacklight.newCondition();
            thBacklight = new Thread(new Runnable() {
                @Override
                public void run() {
                    int value = -1;

                    while (true) {
                        lockBacklight.lock();
                        try {
                            // Waits only when nothing new has arrived since the last applied
                            // value. Example: while 30 is being sent, callers set 40 and then 50,
                            // so the next pass sees 30 != 50 and sends 50 without waiting.
                            if (value == backlightValue) {
                                eventBacklight.await();
                            }
                            value = backlightValue;
                        } catch (InterruptedException e) {
                            // An interrupt ends the loop by throwing, which stops the worker
                            // thread.
                            throw new RuntimeException(e);
                        } finally {
                            lockBacklight.unlock();
                        }

                        // Called outside the lock, so setBacklightValue never blocks on the screen
                        // hardware.
                        hcmScreenManagement.setScreenBacklightLevel(value);
                    }
                }
            });
            thBacklight.setName("Backlight setter");
            thBacklight.start();
        }

        /**
         * Overwrites any pending value and wakes the worker. Setting the value that was last
         * applied still wakes a waiting worker, and after the wait the worker reads that value and
         * sends it again.
         */
        public void setBacklightValue(int value) {
            lockBacklight.lock();
            try {
                backlightValue = value;
                eventBacklight.signal();
            } finally {
                lockBacklight.unlock();
            }
        }
    }

    /**
     * Created by createHCMProtocolClient in the constructor; quit uses it for shutdown, reboot and
     * failure requests, and launchGUI uses it to report readiness.
     */
    private final IProtocolClient hcmProtocolClient;
    /**
     * Wraps the protocol client and is started right after the connection attempt in the
     * constructor.
     */
    private final IProtocolWatchdog hcmProtocolWatchdog;

    private final ThemeManager themeManager;
    private final ILicenseManager licenseManager;
    private final IAppProperties appPropertiesManager;
    private final IAppPropertyNodesProvider appPropertyNodesProvider;
    private final PlatformPropertyNodesProvider platformPropertyNodesProvider;
    /**
     * Holds the WrapperHALApp built in the constructor; the same instance is also stored in
     * ABuilder.hal.
     */
    private IHAL hal = null;
    private AcquisitionInformation acquisitionInformation;
    private final ImpactModelFacade impactModelFacade;
    private final IAcquisitionController controleAcquisition;
    private Thread.UncaughtExceptionHandler exceptionHandler;
    private final Map<Integer, IModelImpact> models;
    /**
     * Lazy cache filled by getModelImpact: one map per ModelMode, each keyed by numRafale.
     */
    private final Map<ModelMode, Map<Integer, IModelImpact>> modelImpactMap;
    private FrameImpact frame;
    private final LangManager langManager;
    private final IAuthentificationServices authentificationServices;
    /**
     * Null until the first successful changeBartMode; settingsBartUpdated does nothing while it is
     * null.
     */
    private EnumBartDisplayMode bartDisplayMode;
    private IBartServer bartServer;
    private ICommandGuiServer commandGuiServer;
    private final ICaptureMonitoring captureMonitoring;
    
    /**
     * The three flags read system properties once and compare them without regard to case: "TRUE"
     * enables a flag, and any other text such as "yes" disables it. Monitoring and auto start
     * default to off, and per-method statistics default to on.
     */
    private final boolean performanceMonitoringEnabled = "true".compareToIgnoreCase(System.getProperty("PerformanceMonitoringEnabled", "false")) == 0;
    private final boolean performanceMonitoringAutoStart = "true".compareToIgnoreCase(System.getProperty("PerformanceMonitoringAutoStart", "false")) == 0;
    private final boolean performanceMonitoringMethodStatEnabled = "true".compareToIgnoreCase(System.getProperty("PerformanceMonitoringMethodStatEnabled", "true")) == 0;

    /**
     * Set to true on the Swing thread as the last startup step of launchGUI.
     */
    private boolean guiReady;
    private IRONode<Boolean> toggleAppEnabledNode;

    /**
     * Taken from the platform in the constructor; saveLastOpenedFile does nothing on an emulated
     * platform.
     */
    private boolean isEmu = false;

    /**
     * Indicates that one or more methods want to modify all settings. Refresh
     * of modified settings task are delayed until the last call to
     * setVetoOnSettings(false).
     */
    private int vetoOnSettings = 0;

    /**
     * Indicates that one or more methods want to modify a part settings.
     * Refresh of modified settings task are delayed until the last call to
     * setVetoOnPartialSettings(false).
     */
    private int vetoOnPartialSettings = 0;

    /** Delayed task list to update modified settings */
    private final List<Runnable> settingsTask = new ArrayList<Runnable>();

    /**
     * Indicates whether the stop of the application has been confirmed
     */
    private final AtomicBoolean stopConfirmed = new AtomicBoolean();
    /**
     * Lock and condition for the stop handshake between the protocol client's onStop callback,
     * which waits, and confirmStop or rejectStop, which wake it.
     */
    private final ReentrantLock stopConfirmedLock = new ReentrantLock();
    private final Condition stopConfirmedCondition = stopConfirmedLock.newCondition();

    private final static int FAST_ACQUISITION_PERIOD_MS = 0;
    /**
     * Passed to the scheduler in the constructor; changeBartMode later sets 0 or
     * VITESSE_VISU_DEFAUT.
     */
    private final static int DEFAULT_ACQUISITION_PERIOD_MS = 33; // default value

    /**
     * Null when the platform is PC_NO_EMU (viewer mode), and ImpactModelFacade receives that null
     * value.
     */
    private final IHALHelper halHelper;

    /**
     * Created by HCMSystemInitialization during init; dispose calls it directly, so dispose must
     * not run before init.
     */
    private CaptureBatteryAndTemperatureEvents captureBatteryEvents;
    private CaptureFrontPanelEvents captureFrontPanelEvents;

    // HMI -> IBartServer
    @Override
    public boolean acceptBartClientConnection() {
        // Accepts a client only while the home screen presenter is active, and then shows the BART
        // panel; otherwise it returns false and leaves the frame unchanged.
        if (ACVPresenter.getUiPresenter(getFrame().getUiImpact().getUiAccueil(), UiAccueilPr.class).isActive()) {
            getFrame().putPanel(getFrame().getUiImpact().getUiBartServer(), false);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void clientBartDisconnected() {
        // Reopens the BART server only when the license feature is on. The feature value is cast
        // to Boolean, so a null value would fail on unboxing.
        getFrame().removePanel(getFrame().getUiImpact().getUiBartServer());
        if ((Boolean)getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_BartServer_Enabled).getValue()) {
            GekkoUtil.getBartServer().open();
        }
    }

    /**
     * Must run on the Swing thread. Each display mode selects its tab, sets the scheduler period
     * (0 for no display, VITESSE_VISU_DEFAUT otherwise) and has the matching presenter build scans
     * for the model.
     */
    private void changeBartMode_ThSwing(final EnumBartDisplayMode bartDisplayMode, final IModelImpact model) {
        switch (bartDisplayMode) {
        case NO_DISPLAY:
            getFrame().getUiImpact().getUiBartServer().setSelectedItem(UiBartServer.EnumBartMode.TEST_EMPTY);
            GekkoUtil.getApplication().getControleAcquisition().setSchedulerPeriod(0);
            break;
        case CONV_DISPLAY: {
            getFrame().getUiImpact().getUiBartServer().setSelectedItem(UiBartServer.EnumBartMode.TEST_CONV);
            GekkoUtil.getApplication().getControleAcquisition().setSchedulerPeriod(VITESSE_VISU_DEFAUT);
            UiBartTestConvPr uiBartTestConvPr = ACVPresenter.getUiPresenter(getFrame().getUiImpact().getUiBartServer().getUiBartTestConv(), UiBartTestConvPr.class);
            uiBartTestConvPr.createScans(model);
            break;
        }
        case PA_DISPLAY: {
             getFrame().getUiImpact().getUiBartServer().setSelectedItem(UiBartServer.EnumBartMode.TEST_PA);
             GekkoUtil.getApplication().getControleAcquisition().setSchedulerPeriod(VITESSE_VISU_DEFAUT);
             UiBartTestPAPr uiBartTestPAPr = ACVPresenter.getUiPresenter(getFrame().getUiImpact().getUiBartServer().getUiBartTestPA(), UiBartTestPAPr.class);
             uiBartTestPAPr.createScans(model);
             break;
        }
        case PA_1_CH_DISPLAY: {
            getFrame().getUiImpact().getUiBartServer().setSelectedItem(UiBartServer.EnumBartMode.TEST_PA1CH);
            GekkoUtil.getApplication().getControleAcquisition().setSchedulerPeriod(VITESSE_VISU_DEFAUT);
            UiBartTestPAOneChannelPr uiBartTestPAOneChannelPr = ACVPresenter.getUiPresenter(getFrame().getUiImpact().getUiBartServer().getUiBartTestPAOneChannel(), UiBartTestPAOneChannelPr.class);
            uiBartTestPAOneChannelPr.createScans(model);
            break;
        }
        default:
            // Thrown before the field is updated, so an unknown mode keeps the previous
            // bartDisplayMode.
            throw new UnsupportedOperationException();
        }
        // Recorded only after the switch succeeds; settingsBartUpdated uses it to pick the
        // presenter whose scans are reset.
        this.bartDisplayMode = bartDisplayMode;
    }

    @Override
    public void changeBartMode(final EnumBartDisplayMode bartDisplayMode, final IModelImpact model) {
        // Runs the switch directly on the Swing thread, because invokeAndWait throws an Error when
        // called from that thread. Other threads block until the panel has changed.
        if (SwingUtilities.isEventDispatchThread()) {
            changeBartMode_ThSwing(bartDisplayMode, model);
        } else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        changeBartMode_ThSwing(bartDisplayMode, model);
                    }
                });
            } catch (InvocationTargetException | InterruptedException e) {
                // Failures inside the Swing task come back wrapped as InvocationTargetException
                // and are rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void settingsBartUpdated() {
        if (this.bartDisplayMode == null) {
            return;
        }
        // NO_DISPLAY has no case here, so in that mode a settings update resets nothing.
        switch (bartDisplayMode) {
        case CONV_DISPLAY: {
            UiBartTestConvPr uiBartTestConvPr = ACVPresenter.getUiPresenter(getFrame().getUiImpact().getUiBartServer().getUiBartTestConv(), UiBartTestConvPr.class);
            uiBartTestConvPr.getResetScansNode().reset();
            break;
        }
        case PA_DISPLAY: {
            UiBartTestPAPr uiBartTestPAPr = ACVPresenter.getUiPresenter(getFrame().getUiImpact().getUiBartServer().getUiBartTestPA(), UiBartTestPAPr.class);
            uiBartTestPAPr.getResetScansNode().reset();
            break;
        }
        case PA_1_CH_DISPLAY: {
            UiBartTestPAOneChannelPr uiBartTestPAOneChannelPr = ACVPresenter.getUiPresenter(getFrame().getUiImpact().getUiBartServer().getUiBartTestPAOneChannel(), UiBartTestPAOneChannelPr.class);
            uiBartTestPAOneChannelPr.getResetScansNode().reset();
            break;
        }
        }
    }

    // HMI -> CommandGuiServer
    @Override
    public boolean acceptCommandGuiClientConnection() {
        // Command GUI clients are accepted in every state, unlike BART clients.
        return true;
    }

    @Override
    public void clientCommandGuiDisconnected() {
        // Reopens the server kept by GekkoUtil so a new client can connect; nothing happens when
        // none is registered there.
        if (GekkoUtil.getCommandGuiServer() != null) {
            GekkoUtil.getCommandGuiServer().open();
        }
    }

    @Override
    public IHAL getHAL() {
        return hal;
    }

    @Override
    public IProtocolClient getHCMProtocolClient() {
        return hcmProtocolClient;
    }

    /**
     * Sets the flag and wakes every waiting onStop call, which then returns true. quit calls this
     * in its finally block. The flag stays set, so later stop requests return true without
     * publishing Home_Quit again.
     */
    public void confirmStop() {
        stopConfirmedLock.lock();
        try {
            stopConfirmed.set(true);
            stopConfirmedCondition.signalAll();
        } finally {
            stopConfirmedLock.unlock();
        }
    }

    /**
     * Clears the flag and wakes any waiting onStop call, which then returns false to the protocol
     * client.
     */
    public void rejectStop() {
        stopConfirmedLock.lock();
        try {
            stopConfirmed.set(false);
            stopConfirmedCondition.signalAll();
        } finally {
            stopConfirmedLock.unlock();
        }
    }

    private IProtocolClient createHCMProtocolClient() {
        // The raw ProtocolClient is wrapped twice, first by HCMProtocolClientWrapper and then by
        // HCMProtocolClientWrapperRetry. Its event handler answers stop requests.
        IProtocolClient hcmProtocolClient = new HCMProtocolClientWrapperRetry(new HCMProtocolClientWrapper(new ProtocolClient(new IProtocolClientEvents() {
            @Override
            public boolean onStop() {
                // The request is logged and shown in the frame before the user is asked.
                final String requestMsg = "HCM: Shutdown requested";
                LogSettings.printLn(requestMsg);

                diffuseMessage(requestMsg);

                boolean stopConfirmed;

                stopConfirmedLock.lock();
                try {
                    // When a stop was already confirmed, for example because quit has run, the
                    // method returns true at once. Otherwise it publishes Home_Quit and waits,
                    // with the lock released, for confirmStop or rejectStop.
                    if (!CaptureApplication.this.stopConfirmed.get()) {
                        EventBus.publish("Home_Quit", null);
                        try {
                            // Wait until the application has exited or User
                            // has canceled the close action
                            stopConfirmedCondition.await();
                        } catch (InterruptedException e) {
                            // An interrupt only logs the exception; the method then returns
                            // whatever the flag holds.
                            LogSettings.printLn(e);
                        }
                    }
                } finally {
                    // Read the value before releasing the lock
                    stopConfirmed = CaptureApplication.this.stopConfirmed.get();
                    stopConfirmedLock.unlock();
                }

                String ackMsg = "HCM: Shutdown " + (stopConfirmed ? "confirmed" : "rejected");
                LogSettings.printLn(ackMsg);
                diffuseMessage(ackMsg);

                // The value read under the lock is sent back to the protocol client as its answer
                // to the stop request.
                return stopConfirmed;
            }
        })));

        // A failed connection is only logged; the same client is still returned and later used by
        // the watchdog, launchGUI and quit.
        if (!hcmProtocolClient.connect()) {
            LogSettings.printLn("HCM connection failed: No management of keyboard panel, GPIO, ...");
        }

        return hcmProtocolClient;
    }

    private static IntegerPropertyNode getBacklightLevelNode() {
        // Global-context node holding the screen backlight level; HCMSystemInitialization seeds it
        // and listens to it.
        return DefaultContext.getGlobalContext().getHardwareInfoNode().getScreenInfoNode().getBacklightLevelNode();
    }

    public void updateGlobalLanguage() {
        // Used by the resource-reload shortcut after the language manager has reloaded its
        // bundles.
        ACVPresenter.updateLocalization();
    }

    @Override
    public IAppProperties getAppProperties() {
        return appPropertiesManager;
    }

    @Override
    public ImpactModelFacade getImpactModelFacade() {
        return impactModelFacade;
    }

    @Override
    public ILangManager getLangManager() {
        return langManager;
    }

    @Override
    public IAuthentificationServices getAuthentificationServices() {
        return authentificationServices;
    }

    /**
     * Viewer mode forces the PC_NO_EMU platform; otherwise the HAL picks the platform with AUTO.
     * The CAP_SESSION_ID system property is required, and it names a per-session folder under the
     * repository tmp folder.
     */
    private static IHAL createHAL(File appPropertiesFile, boolean viewerMode) {
        IHAL hal = CaptureHalApiProvider.getHAL();
        if (hal == null) {
            // Startup stops here when the provider returns no HAL.
            throw new RuntimeException("No HAL API found !");
        }

        EnumPlatform platform;

        if (viewerMode) {
            platform = EnumPlatform.PC_NO_EMU;
        } else {
            platform = EnumPlatform.AUTO;
        }
        
        File defaultRepositoryTmpRoot = new File(AppPropertiesManager.getExternalRepositoryPath2(), "tmp");
        String sessionId = System.getProperty("CAP_SESSION_ID");
        if (sessionId == null) {
            throw new RuntimeException("CAP_SESSION_ID must be defined !");
        }
        
        File sessionTmpRoot = new File(defaultRepositoryTmpRoot, sessionId);
        sessionTmpRoot.mkdirs();
        // File.deleteOnExit removes a directory only if it is empty when the JVM exits.
        sessionTmpRoot.deleteOnExit();

        // The splash-screen helper is registered before initialize is called.
        hal.setPlatformUiHelper(buildPlatformUiHelper());
        // When GEK_APP_HOME is unset, File treats the null parent as absent and resolves "HAL"
        // against the working directory. The session folder is passed for both temporary-folder
        // parameters.
        hal.initialize(new File(System.getenv("GEK_APP_HOME"), "HAL"), sessionTmpRoot, sessionTmpRoot, platform, EnumMuxUS.MUX_AUTO);

        return hal;
    }

    public IHALHelper getHALHelper() {
        return halHelper;
    }

    private void fixPDFBoxPerformance() {
        // Selects a Java 2D colour management provider through a system property; the constructor
        // calls this first, before any other setup.
        System.setProperty("sun.java2d.cmm", "sun.java2d.cmm.kcms.KcmsServiceProvider");
    }

    @Override
    public ICaptureMonitoring getCaptureMonitoring() {
        return captureMonitoring;
    }

    @Override
    public void acquisitionRecordingStopped() {
        // The three recording callbacks only post an EventBus topic on the Swing thread with
        // invokeLater, so the caller never waits for the handlers.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                EventBus.publish("Inspection_AutoStopOnError", null);
            }
        });
    }

    @Override
    public void acquisitionRecordingPause() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                EventBus.publish("Inspection_DoPause", null);
            }
        });
    }

    @Override
    public void acquisitionRecordingResume() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                EventBus.publish("Inspection_DoResume", null);
            }
        });
    }

    @Override
    public IBartServer getBartServer() {
        // Created on first use from the platform properties and the standard firmware category,
        // with the TCP and UDP ports from the application properties. This object is passed for
        // both of the first two parameters.
        if (bartServer == null) {
            BartParameterManager bartParameterManager;
            bartParameterManager = new BartParameterManager(getHAL().getPlatformProperties(), getHAL().getFirmwareProperties(EnumFirmwareCategory.STANDARD).asFwGenericProperties());
            bartServer = new BartServer(this, this, getAppProperties().getBartServerPort(), getAppProperties().getBartUdpPort(), bartParameterManager);
        }
        return bartServer;
    }

    @Override
    public ICommandGuiServer getCommandGuiServer() {
        if (commandGuiServer == null) {
            // Created on first use. It gets a new WrapperHALApp around getHAL(), which is itself a
            // WrapperHALApp, and it listens on a port between the first and last configured ports.
            commandGuiServer = new CommandGuiServer(this, getAppProperties(), new WrapperHALApp(getHAL()), getAppProperties().getCommandGuiServerPortFirst(), getAppProperties().getCommandGuiServerPortLast());
        }
        return commandGuiServer;
    }

    private void updatePlatformPropertyNodesProvider(PlatformPropertyNodesProvider platformPropertyNodesProvider) {
        // TouchscreenEnabledNode
        try {
            platformPropertyNodesProvider.getTouchscreenEnabledNode().setValue(getHAL().getHCMSystem().isTouchScreenEnabled());
        } catch (Exception e) {
            LogSettings.printLn("Exception : IHCMScreenManagement.isTouchScreenEnabled : "+e.getMessage());
        }

        // HasTouchscreenNode
        platformPropertyNodesProvider.getHasTouchscreenNode().setValue(getHAL().getPlatformProperties().getTouchScreenProperties().hasTouchScreen());

        // CanSetScreenBritnessNode
        platformPropertyNodesProvider.getCanSetScreenBritnessNode().setValue(getHAL().getPlatformProperties().getTouchScreenProperties().hasTouchScreen());

        // hasCalibrationModeNode
        platformPropertyNodesProvider.getTouchscreenCalibrationPropertyNodesProvider().getHasCalibrationModeNode()
                                                                                      .setValue(getHAL().getPlatformProperties().getTouchScreenProperties().hasCalibrationMode());

        // hasLinearizationModeNode
        platformPropertyNodesProvider.getTouchscreenCalibrationPropertyNodesProvider().getHasLinearizationModeNode()
                                                                                      .setValue(getHAL().getPlatformProperties().getTouchScreenProperties().hasLinearizationMode());
    }

    @Override
    public void updateAcquisitionInformationWithTimerFrequency(double timeAxisStep) {
    }

    @Override
    public void updateAcquisitionInformation() {
        // Selects the firmware used for the Acquisition_Enregistrement mode so the full settings
        // and the automatic PRF information are computed against it. The information is stored in
        // the global node while that firmware is selected.
        final EnumFirmwareCategory previousFwCategory = ACVScanPresenter.selectFirmware(getImpactModelFacade().getImpactNode().getValue(), ModelMode.Acquisition_Enregistrement);
        IFullSettingsData data = UiPrfConfigBasePopupPr.createFullSettingsUsedDuringAcq();
        DefaultContext.getGlobalContext().getAcquisitionInformationNode().setValue(UiPrfConfigBasePopupPr.getAcquisitionInformationWithPRFAuto(data));
        // Unselecting and then reselecting the category returned by selectFirmware leaves the HAL
        // on the firmware it had before this call. Nothing is reselected when that category is
        // null.
        ACVScanPresenter.unselectFirmware();
        if (previousFwCategory != null) {
            getHAL().selectFirmware(previousFwCategory);
        }
    }

    @Override
    public void updateAcquisitionInformationWithPrf(double[] prf) {
        // prf en Hz
        double[] prfMHz = new double[prf.length];
        // Converts each value from Hz to MHz. Example: 5000 Hz becomes 0.005.
        for (int i = 0; i < prf.length; i++) {
            prfMHz[i] = prf[i] / 1000000;
        }

        final IFullSettingsData data = getHAL().cloneCurrentSettings();
        // When the HAL cannot clone its current settings, the global acquisition information is
        // left unchanged.
        if (data != null) {
            final IFullSettingsData overwrittedData;
            // Settings that are not generic are cast to the ATFM interface, so the clone must be
            // one of these two kinds.
            if(data instanceof IFullSettingsDataGeneric) {
                overwrittedData = new FullSettingsDataGenericPrfOverwritter((IFullSettingsDataGeneric)data, prfMHz);
            } else {
                overwrittedData = new FullSettingsDataATFMPrfOverwritter((IFullSettingsDataATFM)data, prfMHz);
            }

            // The information is computed from the copy with the given PRF values, then logged and
            // published in the global node. The HAL's current settings are not changed.
            final IAcquisitionInformation acquisitionInformation = getHAL().getAcquisitionInformation(overwrittedData);
            LogSettings.printLn(acquisitionInformation);

            DefaultContext.getGlobalContext().getAcquisitionInformationNode().setValue(acquisitionInformation);
        }
    }

    @Override
    public ILicenseManager getLicenseManager() {
        return licenseManager;
    }

    public void updateDateTime(int hrOffset, int mnOffset) {
        // Only date, hour and minute are written; seconds are dropped. The five nodes are set one
        // after another.
        Date now = Calendar.getInstance().getTime();
        DateTimeInfo currentDate = ImpactTools.convert(now, hrOffset, mnOffset);

        getDateTimeInfoNode().getDateNode().getDayNode().setValue(currentDate.getDate().getDay());
        getDateTimeInfoNode().getDateNode().getYearNode().setValue(currentDate.getDate().getYear());
        getDateTimeInfoNode().getDateNode().getMonthNode().setValue(currentDate.getDate().getMonth());
        getDateTimeInfoNode().getTimeNode().getHourNode().setValue(currentDate.getTime().getHour());
        getDateTimeInfoNode().getTimeNode().getMinuteNode().setValue(currentDate.getTime().getMinute());
    }

    public void updateDateTime() {
        Integer hrOff = getTimeHrOffsetNode().getValue();
        Integer mnOff = getTimeMnOffsetNode().getValue();
        // A missing offset counts as zero. Example: hour offset 2 with no minute offset shifts the
        // time by two hours.
        updateDateTime(hrOff == null ? 0 : hrOff, mnOff == null ? 0 : mnOff);
    }

    private IntegerPropertyNode getTimeHrOffsetNode() {
        return DefaultContext.getGlobalContext().getPreferencesNode().getTimeHrOffsetNode();
    }

    private IntegerPropertyNode getTimeMnOffsetNode() {
        return DefaultContext.getGlobalContext().getPreferencesNode().getTimeMnOffsetNode();
    }

    private DateTimeInfoNode getDateTimeInfoNode() {
        return DefaultContext.getGlobalContext().getHardwareInfoNode().getDateTimeInfoNode();
    }

    private ITimerListener getTimerListener() {
        // Built once and registered as a per-minute listener in the constructor, so the date and
        // time nodes are refreshed every minute.
        if (timerListener == null) {
            timerListener = new ITimerListener() {
                @Override
                public void update() {
                    updateDateTime();
                }
            };
        }
        return timerListener;
    };

    @Override
    public final void diffuseMessage(String string) {
        // Needs the frame created by launchGUI.
        getFrame().diffuseMessage(string);
    }

    @Override
    public void setViews(List<IView> views) {
        // Queues a task that removes all views before one add task per new view, so the view
        // manager gets the new list in place of the old one.
        removeViews();
        addViews(views);
    }

    private void addViews(List<IView> views) {
        for (IView view : views) {
            getControleAcquisition().pushTask(GraphicTaskFactory.addView(getControleAcquisition().getViewManager(), view, true));

        }
    }

    // Remove views
    public void removeViews() {
        getControleAcquisition().pushTask(GraphicTaskFactory.removeViews(getControleAcquisition().getViewManager()));
    }

    public IResourceBundle getResourceBundle() {
        return LocalizationResourceManager.getSingleton().getLangManager().getBundle();
    }

    private void saveLastApplication() {
        // Only saves when an application file is loaded in the global context.
        if (DefaultContext.getGlobalContext().getApplicationImpactDataFileNode().getValue() != null) {
            getImpactModelFacade().saveLastApplication(DefaultContext.getGlobalContext().getApplicationImpactDataFileNode().getValue());
            LogSettings.printLn("LastApplication saved");
        }
    }

    @Override
    public void createApplicationFromWizard(IWizardImpactDataFile wizard, File dstFolder) {
        getImpactModelFacade().createApplicationFromWizard(wizard, dstFolder);
    }

    @Override
    public void saveApplicationAs(IApplicationImpactDataFile applicationImpactDataFile, File dstFolder) {
        getImpactModelFacade().saveApplicationAs(applicationImpactDataFile, dstFolder);
    }

    @Override
    public void saveApplication(IApplicationImpactDataFile applicationImpactDataFile) {
        getImpactModelFacade().saveApplication(applicationImpactDataFile);
    }

    @Override
    public void saveInspection(IInspectionImpactDataFile inspectionImpactDataFile) {
        try {
            // The false flag marks a normal inspection save; saveAnalysis passes true. Errors are
            // handled here and not rethrown, so the caller cannot tell whether the save succeeded.
            getImpactModelFacade().saveInspection(inspectionImpactDataFile, false);
        } catch (IOException ex) {
            if (FullDiskException.match(ex)) {
                // A full disk shows the dedicated popup.
                getFrame().putPanel(getFrame().getUiImpact().getFullDiskWarningPopup());
            } else if (ex instanceof CaptureFileLockedException) {
                 ex.printStackTrace();
                 // A locked file shows the shared warning popup, and its text is set after the
                 // popup is put on screen.
                 getFrame().putPanel(WarningMessagePopup.getSingleton());
                 WarningMessagePopup
                 .getSingleton()
                 .setWarningDescription(
                     new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(),
                                         LocalizedResources.General.PopUp.Display.MSG_SAVE_IMPOSSIBLE_BECAUSE_OTHER_PROCESS));
            } else {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void saveAnalysis(IInspectionImpactDataFile inspectionImpactDataFile) {
        // Disk space is checked before writing. A locked file gets its own popup here, unlike in
        // saveInspection.
        if (!ACVPresenter.hasEnoughDisk(inspectionImpactDataFile.getRootFolder(), inspectionImpactDataFile)) {
            GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
        } else {
            try {
                getImpactModelFacade().saveInspection(inspectionImpactDataFile, true);
            } catch (IOException e) {
                if (FullDiskException.match(e)) {
                    getFrame().putPanel(getFrame().getUiImpact().getFullDiskWarningPopup());
                } else if (e instanceof CaptureFileLockedException) {
                    getFrame().putPanel(getFrame().getUiImpact().getFileLockedWarningPopup());
                } else {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public IInspectionImpactDataFile saveAnalysisAs(IInspectionImpactDataFile inspectionImpactDataFile, Path dstFolder) {
        // Any failure goes to the caller unchanged; nothing is caught here.
        return getImpactModelFacade().saveInspectionAs(inspectionImpactDataFile, dstFolder, true);
    }

    /**
     * Releases resources in a fixed order. Models are released first, then a running acquisition
     * is stopped and its file deleted, then the controller is disposed and the firmware closed.
     * Battery events, performance monitoring and the license manager follow, and the HAL is
     * terminated last because the earlier steps still use it. The first exception skips every
     * later step and is rethrown unchecked.
     */
    public final void dispose(boolean bSave) {
        try {
            if (bSave) {
                saveLastApplication();
            }

            // Libère les ressources nécessaires à la persistance des modèles.
            for (IModelImpact model : models.values()) {
                model.releaseResources();
            }

            // The acquisition file is deleted only when an acquisition was running at dispose
            // time.
            if (getControleAcquisition().isStarted()) {
                getControleAcquisition().stop();
                if (getControleAcquisition().acquisitionFileExists()) {
                    getControleAcquisition().deleteAcquisitionFile();
                }
            }
            getControleAcquisition().dispose();

            if (getHAL().isFirmwareOpened()) {
                getHAL().closeFirmware();
            }

            captureBatteryEvents.dispose();
            
            if (this.performanceMonitoringEnabled) {
                IPerformanceMonitoring pm = hal.getPerformanceMonitoring();
                pm.stop();
                // Statistics are printed and exported on exit only when monitoring was started
                // automatically; otherwise the export shortcut is used.
                if (this.performanceMonitoringAutoStart) {
                    pm.printStat();                    
                    pm.exportToCSV(new File(getAppProperties().getLogDirPath(),"PerformanceMonitoring.csv"));
                }            
            }
            
            licenseManager.stop();
            getHAL().terminate();
        } catch (Exception e) {
            System.err.println("Cette configuration n'a pu Ãªtre sauvegardÃ©e");
            throw new RuntimeException(e);
        }
    }

    private boolean isEmu() {
        return isEmu;
    }

    @Override
    public void quit(EnumQuitType enumQuitType) {
        // The quit type is logged by name before anything is released.
        LogSettings.printLn(enumQuitType.name());

        // If validation or dispose throws, the stack trace is printed. The finally block still
        // runs because the catch's return cannot skip it, so shutdown proceeds anyway.
        try {
            getAuthentificationServices().validateAllModifications();
            dispose(false);
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        } finally {
            // Wakes an onStop call waiting on the protocol thread so it answers true before the
            // process goes down.
            confirmStop();

            // Exit codes written to result.exec and passed to System.exit: SHUTDOWN 0,
            // SHUTDOWN_WITH_WARNING 4, both reboot types 0, RESTART_FAILURE 1, LICENSE_SHUTDOWN 2,
            // any other type 3.
            int errCode;
            switch (enumQuitType) {
            case SHUTDOWN: {
                // Only a plain shutdown stops the request service before asking the protocol
                // client to shut down.
                RequestServiceProvider.getInstance().shutdown();
                getHCMProtocolClient().shutdown();
                errCode = 0;
                saveLastOpenedFile(enumQuitType);
                break;
            }
            case SHUTDOWN_WITH_WARNING: {
                getHCMProtocolClient().shutdown();
                errCode = 4;
                saveLastOpenedFile(enumQuitType);
                break;
            }
            case REBOOT:
            case REBOOT_OTHER_VERSION: {
                // Relaunch is done only when the target is a PC and a version manager is
                // available; otherwise drivers are uninstalled (by a Windows program, so on
                // Windows only) before the reboot request.
                if (getImpactModelFacade().getGlobalContext().getPlatformPropertyNodesProvider().getIsPCTargetNode().getValue()
                    && (VersionManager.getInstance().isAvailable())) {
                    // Restart the application on the PC or when a version manager is available
                    final String exe = getAppProperties().getScriptsFolder() + "/../Capture.exe";
                    // The current process id is passed to the relaunched executable. Example: pid
                    // 4242 gives the single argument "-parentPID:4242 -- ".
                    final int pid = Kernel32.INSTANCE.GetCurrentProcessId();
                    final String arg1 = "-parentPID:" + pid + " -- ";
                    // REBOOT_OTHER_VERSION relaunches without the home folder argument, so only
                    // the parent-pid argument is given.
                    final String arg2 = enumQuitType == EnumQuitType.REBOOT_OTHER_VERSION ? ""
                        : getAppProperties().getImpactHomeDirPath();

                    ProcessBuilder builder = new ProcessBuilder();
                    if (!arg2.isEmpty()) {
                        builder.command(exe, arg1, arg2);
                    } else {
                        builder.command(exe, arg1);
                    }
                    try {
                        LogSettings.printLn("#### exe [" + exe + "] args [" + arg1 + " " + arg2 + "]");
                        // The relaunched process is started without waiting for it; a start
                        // failure is rethrown and leaves quit before the exit files are written.
                        Process process = builder.start();
                    } catch (IOException processError) {
                        throw new RuntimeException(processError);
                    }
                } else if (Platform.isWindows()) {
                    ProcessBuilder builder = new ProcessBuilder();
                    // The driver uninstall command shares this process's console and is awaited.
                    // Its exit code is only printed, and failures are only printed, so the reboot
                    // request still follows.
                    builder.command("DataProviderCLI.exe", "/verbose:info", "/target:os", "/uninstallDrivers"); //$NON-NLS-1$
                    builder.inheritIO();
                    try {
                        LogSettings.printLn("#### Cmd: DataProviderCLI.exe /target:os /uninstallDrivers");
                        Process process = builder.start();
                        int exitCode = process.waitFor();
                        System.out.println("Exit code = " + exitCode);
                    } catch (IOException | InterruptedException processError) {
                        processError.printStackTrace();
                    }
                }

                // The reboot is requested in both branches. Reboot types do not save the last
                // opened file.
                getHCMProtocolClient().reboot();
                errCode = 0;
                break;
            }
            case LOGOFF: {
                // The logoff script is run with one empty argument and awaited; a failure is
                // rethrown.
                final String exe = getAppProperties().getScriptsDirPath() + "common/logoff.bat";
                final String arg = "";
                ProcessBuilder builder = new ProcessBuilder();
                builder.command(exe, "");
                builder.inheritIO();
                try {
                    Process process = builder.start();
                    process.waitFor();
                } catch (InterruptedException | IOException processError) {
                    throw new RuntimeException(processError);
                }
                errCode = 0;
                saveLastOpenedFile(enumQuitType);
                // Returning from the finally block ends quit here, so LOGOFF writes neither exit
                // file and does not call System.exit.
                return;
            }
            case RESTART_FAILURE: {
                getHCMProtocolClient().failure();
                errCode = 1;
                saveLastOpenedFile(enumQuitType);
                break;
            }
            case LICENSE_SHUTDOWN: {
                // The recovery copy is saved before shutdown. saveRecoveryApplication swallows its
                // own errors, so shutdown always follows.
                saveRecoveryApplication();
                getHCMProtocolClient().shutdown();
                errCode = 2;
                break;
            }
            default:
                errCode = 3;
                break;
            }

            // A write failure on either exit file is printed and does not stop the exit.
            final File resultFile = new File(getAppProperties().getLogDirPath(), "result.exec");
            try (FileWriter fw = new FileWriter(resultFile)) {
                fw.write("" + errCode);
            } catch (IOException e) {
                e.printStackTrace();
            }
            final File eddyshellFile = new File(getAppProperties().getLogDirPath(), "eddyshell.exitcode");
            try (FileWriter fw = new FileWriter(eddyshellFile)) {
                // This file gets the quit type's own application exit code, which is separate from
                // errCode.
                ApplicationExitCode applicationExitCode = enumQuitType.getApplicationExitCode();
                fw.write("" + applicationExitCode.value());
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Ends the JVM with errCode.
            System.exit(errCode);
        }
    }

    /**
     * Records which file to reopen at the next start. It is skipped on an emulated platform and
     * when no file path is known.
     */
    private void saveLastOpenedFile(EnumQuitType enumQuitType) {
        if (isEmu()) {
            return;
        }

        String path = "";
        ModelMode modelMode = DefaultContext.getGlobalContext().getModelModeNode().getValue();
        // Outside relecture mode, or with no mode set, the application file is used; in relecture
        // mode the inspection file is used.
        if (modelMode == null || !modelMode.isRelecture()) {
            if (DefaultContext.getGlobalContext().getApplicationImpactDataFileNode().getValue() != null) {
                path = DefaultContext.getGlobalContext().getApplicationImpactDataFileNode().getValue().getAbsolutePath();
            }
        } else {
            if (DefaultContext.getGlobalContext().getInspectionImpactDataFileNode().getValue() != null) {
                path = DefaultContext.getGlobalContext().getInspectionImpactDataFileNode().getValue().getAbsolutePath();
            }
        }

        if (!path.isEmpty()) {
            // RESTART_FAILURE and LOGOFF always keep the path. Other quit types keep it only when
            // power-off came from the panel. Example: SHUTDOWN chosen from the menu clears the
            // last opened file.
            if (enumQuitType == EnumQuitType.RESTART_FAILURE || enumQuitType == EnumQuitType.LOGOFF) {
                DefaultContext.getGlobalContext().getPreferencesNode().getLastOpenedFileNode().setValue(path);
            } else {
                if (getFrame().getUiImpact().getUiAccueil().getUiEndPopup().isPowerOffByPanel()) {
                    DefaultContext.getGlobalContext().getPreferencesNode().getLastOpenedFileNode().setValue(path);
                } else {
                    DefaultContext.getGlobalContext().getPreferencesNode().getLastOpenedFileNode().setValue(null);
                }
            }
            // Preferences are saved only when a path was found, even when the stored value is
            // cleared to null.
            getImpactModelFacade().savePreferences(DefaultContext.getGlobalContext().getPreferencesNode().getValue());
        }
    }

    @Override
    public IAcquisitionController getControleAcquisition() {
        return controleAcquisition;
    }

    @Override
    public FrameImpact getFrame() {
        return this.frame;
    }

    @Override
    public IModelImpact getModelImpact(ModelMode mode, int numRafale) {
        // An index of -1 returns null without creating or caching a model.
        if (numRafale == -1) {
            return null;
        }

        Map<Integer, IModelImpact> map = modelImpactMap.get(mode);
        // The per-mode map is created on first request for that mode.
        if (map == null) {
            map = new HashMap<Integer, IModelImpact>();
            modelImpactMap.put(mode, map);
        }

        IModelImpact model = map.get(numRafale);

        if (model == null) {
            MotionNode motionNode;
            // The Reglage_Deplacement mode takes its motion node from the distance presenter's
            // context; every other mode uses the reglage node of the impact model.
            if (mode == ModelMode.Reglage_Deplacement) {
                motionNode = ACVPresenter.getPresenter(UiDistancePr.class).getContext().getMotionNode();
            } else {
                motionNode = getImpactModelFacade().getImpactNode().getReglageNode().getMotionNode();
            }
            IModelImpact newModel = new ModelImpact(mode, getImpactModelFacade(), motionNode, getHAL().getPlatformProperties(), getImpactModelFacade().getGlobalContext().getPlatformPropertyNodesProvider().getCurrentHALFwPropertiesNode(),
                                                    numRafale, true);
            // Cached, so later calls with the same mode and index return this same instance.
            map.put(numRafale, newModel);
            return newModel;
        } else {
            return model;
        }
    }

    /**
     * Setup order matters. The HAL must exist before the license manager, the properties need the
     * license product type node, and the controller needs the properties and the HAL. The platform
     * nodes must be filled before the application nodes read the PC-target flag, and monitoring
     * needs the controller's frame reader.
     */
    public CaptureApplication(boolean bViewerMode) {
        fixPDFBoxPerformance();
        // Installed before any thread is started here, so the backlight, watchdog and startup
        // threads fall back to this handler.
        Thread.setDefaultUncaughtExceptionHandler(getExceptionHandler());

        // The properties file is read from cfg/application.properties under the GEK_APP_HOME
        // environment folder.
        final File appPropertiesFile = new File(System.getenv("GEK_APP_HOME"), "cfg/application.properties");

        WrapperHALApp wrapperHal = new WrapperHALApp(createHAL(appPropertiesFile, bViewerMode));
        this.hal = wrapperHal;
        // The static ABuilder field receives the same wrapper that this object uses.
        ABuilder.hal = wrapperHal;

        // No helper is created on PC_NO_EMU, so getHALHelper returns null there.
        if (this.hal.getPlatform() != EnumPlatform.PC_NO_EMU) {
            halHelper = new HALHelper(this.hal);
        } else {
            halHelper = null;
        }
        
        if (this.performanceMonitoringEnabled) {
            final IPerformanceMonitoring pm = hal.getPerformanceMonitoring();
            
            // Each call names a class, a method and its parameter types (null for the no-argument
            // methods). commitAllClassDecoration is called after all of them.
            if (this.performanceMonitoringMethodStatEnabled) {
                pm.decorateClass("fr.pelnenia.impact.moteur.scheduler.SequenceAcquisition", "run", null);
                pm.decorateClass("fr.pelnenia.impact.moteur.scheduler.SequenceAcquisition", "lockVisualizationData", null);
                pm.decorateClass("fr.pelnenia.impact.moteur.scheduler.SequenceAcquisition", "readVisualizationData", new Class<?>[] {IFrame.class});
                pm.decorateClass("fr.pelnenia.impact.moteur.scheduler.SequenceAcquisition", "computeAdditionnalDisplayData", null);
                pm.decorateClass("fr.pelnenia.impact.moteur.scheduler.SequenceAcquisition", "updateBufferStreaming", new Class<?>[] {Boolean.class});            
                pm.decorateClass("fr.pelnenia.impact.moteur.scheduler.SequenceAcquisition", "buildImages", null);
                pm.decorateClass("fr.pelnenia.impact.imagerie.vue.common.AViewAlgo", "build", null);
                pm.decorateClass("fr.pelnenia.impact.imagerie.algo.progressive.ProgressiveScanAlgo", "build", new Class<?>[] {ImageResult.class, IProgressiveScanAccessor.class});
                pm.decorateClass("fr.pelnenia.impact.imagerie.algo.ascan.AlgoAScan", "build", new Class<?>[] {ImageResult.class, IAScanAccessor.class});
                
                pm.commitAllClassDecoration();
            }
            
            if (this.performanceMonitoringAutoStart) {
                pm.start();
            }
            
            // Use the pm instance in the next methods to avoid the use of singleton.

            KeyboardShortcuts.addKeyboardShorcut("Start PM", true, true, false, KeyEvent.VK_P, new Runnable() {
                @Override
                public void run() {
                    pm.start();
                }
            }, true);

            KeyboardShortcuts.addKeyboardShorcut("Stop PM", true, true, true, KeyEvent.VK_P, new Runnable() {
                @Override
                public void run() {
                    pm.stop();
                }
            }, true);

            KeyboardShortcuts.addKeyboardShorcut("Export PM statistics", true, true, true, KeyEvent.VK_I, new Runnable() {
                @Override
                public void run() {
                    pm.printStat();
                    pm.exportToCSV(new File(getAppProperties().getLogDirPath(),"PerformanceMonitoring.csv"));
                }
            }, true);
            KeyboardShortcuts.addKeyboardShorcut("Reset PM statistics", true, true, true, KeyEvent.VK_U, new Runnable() {
                @Override
                public void run() {
                    pm.reset();
                }
            }, true);
        }

        // Created before the properties manager, which takes this manager's product type node.
        this.licenseManager = new LicenseManagerOnline(wrapperHal, bViewerMode);

        final boolean onRealTarget = wrapperHal.getPlatformProperties().getOSProperties().isRealSystem();
        this.appPropertiesManager = new AppPropertiesManager(appPropertiesFile, onRealTarget, wrapperHal.getPlatform(), wrapperHal.getPlatformProperties().getRevision(), wrapperHal.getMuxUS(), wrapperHal.getHCMSystem().getSystemName(),
                                                             licenseManager.getProductTypeNode());

        // Debug application explicitly shown: enable the license dev mode
        if (!appPropertiesManager.getShowDebugApp().isAutoMode() && appPropertiesManager.getShowDebugApp().getValue()) {
            licenseManager.setDevMode(true);
        }

        // Initialize the AppController with appPropertiesManager.
        controleAcquisition = new AppController(appPropertiesManager, wrapperHal, this);
        // The scheduler starts at the default period; BART display modes change it later.
        controleAcquisition.setSchedulerPeriod(DEFAULT_ACQUISITION_PERIOD_MS);

        // The HAL wrapper and the controller hold references to each other from here on.
        wrapperHal.setAcquisitionController(controleAcquisition);

        this.platformPropertyNodesProvider = new PlatformPropertyNodesProvider(onRealTarget);
        // Filled from the HAL before AppPropertyNodesProvider is built, because that provider
        // reads the PC-target node.
        updatePlatformPropertyNodesProvider(platformPropertyNodesProvider);
        this.appPropertyNodesProvider = new AppPropertyNodesProvider(licenseManager.getLicenseFeatureNode(), licenseManager.getProductTypeNode(), appPropertiesManager, platformPropertyNodesProvider.getIsPCTargetNode());

        wrapperHal.setPlatformPropertyNodesProvider(platformPropertyNodesProvider);

        CaptureGUIFrameworkContext.initializeFramework(platformPropertyNodesProvider.getIsPCTargetNode().getValue() /* isPCTarget */);

        modelImpactMap = new HashMap<ModelMode, Map<Integer, IModelImpact>>();

        ImageProviderManager.setProperties(appPropertiesManager);

        ModelCoherency_3_1_to_3_2.setReglageBuilder(CaptureReglagesLawBuilder.R_BUIDLER);

        final File resultFile = new File(getAppProperties().getResultExecFile());
        // Removes result files left by a previous run so the files seen after this run come from
        // this run only.
        if (resultFile.exists()) {
            resultFile.delete();
        }

        final File resultErrorReportFile = new File(getAppProperties().getResultErrorReportFile());
        if (resultErrorReportFile.exists()) {
            resultErrorReportFile.delete();
        }

        isEmu = getHAL().getPlatform().isEmu();
        // init langManager
        this.langManager = (LangManager) LocalizationResourceManager.getSingleton().getLangManager();
        this.themeManager = new ThemeManager(this.appPropertiesManager);
            // The default theme file is applied first. A "Theme" system property then selects a
            // CVThemeManager theme; when the property is unset or getTheme returns null, the
            // Optional is empty and nothing changes.
            themeManager.setTheme(new File(themeManager.getDefaultThemeFullFilename()));
        Optional.ofNullable(System.getProperty("Theme"))
                .map(CVThemeManager.getSingleton()::getTheme)
                .ifPresent(CVThemeManager.getSingleton()::setCurrentTheme);
        impactModelFacade = new ImpactModelFacade(this.appPropertiesManager, this.langManager, this.halHelper, getHAL(), this.platformPropertyNodesProvider, this.appPropertyNodesProvider,
                                                  this.licenseManager.getProductTypeNode());

        this.authentificationServices = new AuthentificationMgr(this.appPropertiesManager);
        {
            // Each known user and level is logged at startup.
            for (IUser user : getAuthentificationServices().getUsers()) {
                LogSettings.printLn(user.getName() + " - " + user.getLevel());
            }

        }

        // The timed span covers creating and connecting the protocol client and building the
        // watchdog; the watchdog is started after the timing ends.
        LogSettings.chrono.start();
        hcmProtocolClient = createHCMProtocolClient();
        hcmProtocolWatchdog = new ProtocolWatchdog(hcmProtocolClient);
        LogSettings.chrono.stop();
        LogSettings.printLn(LogSettings.chrono.getDeltaMsStr("HCM protocol initialization"));

        hcmProtocolWatchdog.start();

        // Initialize timer.
        timerUtilities = new TimerUtilities();
        timerUtilities.addMinutesListener(getTimerListener());

        // Fills the date and time nodes at once instead of waiting for the first minute tick.
        updateDateTime();

        models = new HashMap<Integer, IModelImpact>();
        impactModelFacade.getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().addObservableListListener(new ObservableListListener() {
            @Override
            public void listElementsRemoved(ObservableList list, int index, List oldElements) {
                // Models tied to removed elements release their resources; a replaced element only
                // loses its entry, with no release.
                if (oldElements != null) {
                    for (Object oldElement : oldElements) {
                        IModelImpact model = models.remove(oldElement);
                        if (model != null) {
                            model.releaseResources();
                        }
                    }
                }
            }

            @Override
            public void listElementsAdded(ObservableList list, int startIndex, int length) {
            }

            @Override
            public void listElementReplaced(ObservableList list, int i, Object oldElement) {
                models.remove(oldElement);
            }

            @Override
            public void listElementPropertyChanged(ObservableList list, int i) {
            }
        });

        UIManager.put("CvView.contextMenuUnmanaged", Boolean.TRUE);

        // The listener fires only on changes, so the current value is also applied once right
        // below.
        getAppPropertyNodesProvider().getEnableKeyboardShortCutsNode().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                KeyboardShortcuts.enableShortcuts(newValue);
            }
        });
        KeyboardShortcuts.enableShortcuts(getAppPropertyNodesProvider().getEnableKeyboardShortCutsNode().getValue());

        // Reloads every resource bundle and then refreshes the localized presenters, in that
        // order.
        KeyboardShortcuts.addKeyboardShorcut("Reload all resource bundles", true, true, false, KeyEvent.VK_L, new Runnable() {
            @Override
            public void run() {
                getLangManager().reloadAll();
                updateGlobalLanguage();
            }
        }, true);

        // Built last, from the controller's display frame reader and the global acquisition
        // information node.
        captureMonitoring = CaptureMonitoring.build(controleAcquisition.getFrameReaderManager().getFrameReaderDisplay(), DefaultContext.getGlobalContext().getAcquisitionInformationNode());
    }

    /**
     * Runs on the worker thread started by launchGUI. The first block runs on the Swing thread and
     * waits: it sets imaging colours, installs the VTK memory manager and loads the VTK panel
     * classes while the splash progress moves from 0.1 to 0.34.
     */
    public void init() throws NumberFormatException, IOException {
        try {
            SwingUtilities.invokeAndWait(new Runnable() {

                @Override
                public void run() {
                    frame.setProgress(0.1f);
                    CivaPreferences.setImagingColor(CivaPreferences.EColorNodeKey.BackgroundColor, UiColorFactory.General.View.BACKGROUND);
                    CivaPreferences.setImagingScaleColor(Color.ORANGE);
                    CivaPreferences.setImagingColor(CivaPreferences.EColorNodeKey.Cursor1Color, UiColorFactory.General.View.CURSOR_1);
                    CivaPreferences.setImagingColor(CivaPreferences.EColorNodeKey.Cursor2Color, UiColorFactory.General.View.CURSOR_1);
                    frame.setProgress(0.2f);
                    try {
                        // The memory manager is set before the VTK panel classes are loaded by
                        // name.
                        vtkObjectBase.JAVA_OBJECT_MANAGER = new CaptureVTKJavaMemoryManager();
                        Class.forName("fr.pelnenia.myvtk.vtkPanelEx");
                        frame.setProgress(0.24f);
                        Class.forName("vtk.vtkCanvas");
                        frame.setProgress(0.26f);
                        CivaPreferences.setScanWithSegmentation(false);
                        frame.setProgress(0.34f);
                    } catch (ClassNotFoundException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        } catch (Throwable t) {
            // Any failure in the Swing block, including the wrapped ClassNotFoundException, stops
            // startup unchecked.
            throw new RuntimeException(t);
        }

        // Hardware event wiring runs on this worker thread, between the two Swing steps.
        HCMSystemInitialization();

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                frame.setProgress(0.7f);
                // Registers shortcuts that save and quit, save only, or raise failures on demand
                // in the Swing thread, a new thread, native code and memory.
                KeyboardShortcuts.addKeyboardShorcut("Save (lastApp) & Quit", true, true, false, KeyEvent.VK_Q, new Runnable() {
                    @Override
                    public void run() {
                        saveLastApplication();
                        quit(EnumQuitType.SHUTDOWN);
                    }
                });
                KeyboardShortcuts.addKeyboardShorcut("Save (lastApp)", true, true, false, KeyEvent.VK_S, new Runnable() {
                    @Override
                    public void run() {
                        saveLastApplication();
                    }
                });

                KeyboardShortcuts.addKeyboardShorcut("Generate exception in swing", true, false, true, KeyEvent.VK_E, new Runnable() {
                    @Override
                    public void run() {
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                throw new RuntimeException("Exception test !");
                            }
                        });
                    }
                });

                KeyboardShortcuts.addKeyboardShorcut("Generate exception in a thread", true, true, true, KeyEvent.VK_E, new Runnable() {
                    @Override
                    public void run() {
                        Thread t = new Thread() {
                            @Override
                            public void run() {
                                throw new RuntimeException("Exception test !");
                            }
                        };
                        t.start();
                    }
                });

                KeyboardShortcuts.addKeyboardShorcut("Generate native exception (no hs_err_pid)", true, true, false, KeyEvent.VK_N, new Runnable() {
                    @Override
                    public void run() {
                        getHAL().getHCMSystem().generateNativeCrash();
                    }
                });

                KeyboardShortcuts.addKeyboardShorcut("Generate native exception (JVM with hs_err_pid)", true, false, true, KeyEvent.VK_N, new Runnable() {
                    @Override
                    public void run() {
                        getHAL().getAcquisitionEngine().generateNativeCrash();
                    }
                });

                KeyboardShortcuts.addKeyboardShorcut("Generate OutOfMemory in swing", true, false, true, KeyEvent.VK_O, new Runnable() {
                    @Override
                    public void run() {
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                // Each array holds 1024 * 1024 * 5 ints, about 20 MiB, and the
                                // loop adds them until an OutOfMemoryError.
                                List<Object> list = new ArrayList<>();
                                while (true) {
                                    list.add(new int[1024 * 1024 * 5]);
                                }
                            }
                        });
                    }
                });

                KeyboardShortcuts.addKeyboardShorcut("Generate Exception with full Memory in swing", true, true, true, KeyEvent.VK_O, new Runnable() {
                    @Override
                    public void run() {
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                // After large arrays exhaust the heap, 4 KiB arrays fill what is
                                // left. The RuntimeException is then raised with the heap almost
                                // full.
                                List<Object> list = new ArrayList<>();
                                try {
                                    while (true) {
                                        list.add(new int[1024 * 1024 * 5]);
                                    }
                                } catch (OutOfMemoryError e) {
                                    try {
                                        while (true) {
                                            list.add(new int[1024]);
                                        }
                                    } catch (OutOfMemoryError e2) {
                                        throw new RuntimeException("Generate Exception with full Memory in swing");
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Forwards USB add and remove events to EventBus topics on the Swing thread and ties battery
     * and temperature events to the hardware info nodes. It also syncs the backlight node with the
     * screen.
     */
    private void HCMSystemInitialization() {
        getHAL().getHCMSystem().registerOnUSBEvent(IHCMUSB.USBDeviceAdded, new Runnable() {
            @Override
            public void run() {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.publish("USBDeviceAdded", null);
                    }
                });
            }
        });
        getHAL().getHCMSystem().registerOnUSBEvent(IHCMUSB.USBDeviceRemoved, new Runnable() {
            @Override
            public void run() {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.publish("USBDeviceRemoved", null);
                    }
                });
            }
        });

        captureBatteryEvents = new CaptureBatteryAndTemperatureEvents(getHAL().getHCMSystem(), getImpactModelFacade().getHardwareInfoNode().getBatteriesInfoNode(),
                                                                      getImpactModelFacade().getHardwareInfoNode().getTemperatureInfoNode());
        captureFrontPanelEvents = new CaptureFrontPanelEvents(getHAL().getHCMSystem());
        if (getHAL().getPlatform() != EnumPlatform.PC_NO_EMU) {
            // The node is seeded from the hardware before the listener is added, so this first
            // value is not sent back to the screen. PC_NO_EMU is skipped.
            getBacklightLevelNode().setValue(getHAL().getHCMSystem().getScreenBacklightLevel());
        }
        getBacklightLevelNode().addListener(new ChangeListener<Number>() {

            // Created when the listener is created, which starts the backlight thread here; each
            // later node change is handed to it.
            BacklightManager backlightManager = new BacklightManager(getHAL().getHCMSystem());

            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                backlightManager.setBacklightValue(newValue.intValue());
            }
        });

    }

    @Override
    public IRONode<Boolean> getToggleAppEnabledNode() {
        // Decided once: a non-empty custom toggle process name selects the external-software
        // configuration node, and otherwise the constant false node is used. Later property
        // changes do not change this choice.
        if (toggleAppEnabledNode == null) {
            final boolean toggleAppEnabled = !this.appPropertiesManager.getCustomToggleAppProcessName().isEmpty();
            if (toggleAppEnabled) {
                this.toggleAppEnabledNode = getImpactModelFacade().getImpactNode().getPrepVerifNode().getCodeurNode().getCodeurMecaNode().getConfigByExternalSwNode();
            } else {
                this.toggleAppEnabledNode = NodeFactory.getInstance().getFalseConstNode();
            }
        }
        return toggleAppEnabledNode;
    }

    /**
     * The frame is created, shown and reported ready on the Swing thread while the caller waits. A
     * worker thread then runs init, finishes the UI, stops the splash, starts monitoring and sets
     * guiReady.
     */
    public void launchGUI() {
        try {
            // The close request is queued with invokeLater before the frame task, so the Swing
            // thread runs it first.
            CaptureSplashScreenHelper.getInstance().closeSecondarySS();
            SwingUtilities.invokeAndWait(new Runnable() {

                @Override
                public void run() {
                    frame = new FrameImpact(getAppPropertyNodesProvider().getWindowDecoratedNode().getValue());
                    frame.doShow();
                    getHCMProtocolClient().ready();
                }
            });
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }

        Thread t = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    init();
                    SwingUtilities.invokeAndWait(new Runnable() {

                        @Override
                        public void run() {
                            frame.setProgress(1.0f);
                            frame.createUiContext();
                            frame.initUiDisplay();
                        }
                    });
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            frame.stopSplash();
                            // Autostart with recording takes precedence over plain autostart.
                            if (getCaptureMonitoring().isMonitoringAutostartWithRecordingEnabled()) {
                                getCaptureMonitoring().start(true);
                            } else if (getCaptureMonitoring().isMonitoringAutostartEnabled()) {
                                getCaptureMonitoring().start(false);
                            }

                            // Init toggle app data in HCMSystem
                            getHAL().getHCMSystem().initializeToggleApp(appPropertiesManager.getCustomToggleAppFullPath(), appPropertiesManager.getCustomToggleAppProcessName());

                            guiReady = true;
                        }
                    });
                } catch (Throwable t) {
                    t.printStackTrace();
                    // Startup failures are printed and rethrown, so they end the worker thread
                    // through the uncaught exception handler.
                    throw new RuntimeException(t);
                }
            }
        };
        t.start();
    }

    public Thread.UncaughtExceptionHandler getExceptionHandler() {
        // Created on first request; the constructor calls this before other fields are set.
        if (exceptionHandler == null) {
            exceptionHandler = new CaptureUncaughtExceptionHandler(this);
        }
        return exceptionHandler;
    }

    @Override
    public void saveRecoveryApplication() {
        // Every failure is caught and logged, so a LICENSE_SHUTDOWN quit goes on to shutdown
        // whatever happens here.
        try {
            final IApplicationImpactDataFile appCur = DefaultContext.getGlobalContext().getApplicationImpactDataFileNode().getValue();

            if (appCur != null) {
                getImpactModelFacade().saveRecoveryApplication(appCur);
            }
        } catch (Throwable throwable) {
            LogSettings.printLn("Fail to save recovery app");
            throwable.printStackTrace();
        }
    }

    @Override
    public IAppPropertyNodesProvider getAppPropertyNodesProvider() {
        return appPropertyNodesProvider;
    }

    @Override
    public IFrameReaderManager getFrameReaderManager() {
        return getControleAcquisition().getFrameReaderManager();
    }

    public boolean isGuiReady() {
        return guiReady;
    }

    /**
     * Indicates if all settings must be locked in user interface. If at least
     * one call to setVetoOnSettings(true) has done, then vetoOnSettings() will
     * return true. A call to setVetoOnSettings(false) will unlock settings.
     */
    public void setVetoOnSettings(boolean vetoOnSettings) {
        // Calls nest as a counter. Example: true, true, false leaves 1 and the tasks stay queued;
        // the next false makes it 0 and runs them if no partial veto is held. A true call also
        // goes through flushSettingsTask, which returns at once.
        if (vetoOnSettings) {
            this.vetoOnSettings++;
        } else {
            this.vetoOnSettings--;
            if (this.vetoOnSettings < 0) {
                throw new RuntimeException("Too many call to setVetoOnSettings(false) !");
            }
        }

        flushSettingsTask();
    }

    /**
     * Same as setVetoOnSettings(boolean vetoOnSettings) for settings locking.
     * If <code>cancelAllTasks = true</code>, all pending tasks are deleted first.
     */
    public void setVetoOnSettings(boolean vetoOnSettings, boolean cancelAllTasks) {
        if (cancelAllTasks) {
            // Pending tasks are dropped before the counter changes.
            settingsTask.clear();
        }
        setVetoOnSettings(vetoOnSettings);
    }

    @Override
    public boolean vetoOnSettings() {
        return vetoOnSettings > 0;
    }

    private void flushSettingsTask() {
        // Tasks wait while either counter is above zero.
        if (vetoOnSettings() || vetoOnPartialSettings()) {
            return;
        }

        // Tasks run in the order they were pushed and are then cleared. A task must not push new
        // tasks while running, because the list is being iterated.
        for (Runnable r : settingsTask) {
            r.run();
        }
        settingsTask.clear();
    }

    /**
     * Same as setVetoOnSettings(boolean vetoOnSettings) for partial settings
     * locking.
     * Doesn't reset existing pending tasks.
     */
    @Override
    public void setVetoOnPartialSettings(boolean vetoOnPartialSettings) {
        // Partial vetoes are counted like full vetoes and block the same queue, but they never
        // clear pending tasks.
        if (vetoOnPartialSettings) {
            this.vetoOnPartialSettings++;
        } else {
            this.vetoOnPartialSettings--;
            if (this.vetoOnPartialSettings < 0) {
                throw new RuntimeException("Too many call to setVetoOnPartialSettings(false) !");
            }
        }
        flushSettingsTask();
    }

    @Override
    public boolean vetoOnPartialSettings() {
        return this.vetoOnPartialSettings > 0;
    }

    @Override
    public void pushSettingsTask(boolean fullSetting, Runnable r) {
        // A full-settings task replaces all pending ones. No task runs here, even without a veto;
        // queued tasks wait until the next veto setter call flushes them.
        if (fullSetting) {
            settingsTask.clear();
        }
        settingsTask.add(r);
    }

    private static IPlatformUiHelper buildPlatformUiHelper() {
        // Only entryCreation for the PANTHER platform does anything: it captures the JVM splash
        // screen and shows a copy of it. leaveCreation has no effect.
        return new IPlatformUiHelper() {
            @Override
            public void leaveCreation(EnumPlatform enumPlatform) {
                if (enumPlatform == EnumPlatform.PANTHER) {
                    // Unused
                }
            }

            @Override
            public void entryCreation(EnumPlatform enumPlatform) {
                if (enumPlatform == EnumPlatform.PANTHER) {
                    CaptureSplashScreenHelper.getInstance().check();
                    CaptureSplashScreenHelper.getInstance().displaySecondarySS();
                }
            }
        };
    }

    /**
     * Lazily created singleton whose getInstance is synchronized. check records the JVM splash
     * screen, displaySecondarySS shows its image in an undecorated frame, and closeSecondarySS
     * disposes that frame.
     */
    private final static class CaptureSplashScreenHelper {
        private static CaptureSplashScreenHelper instance;

        public static synchronized CaptureSplashScreenHelper getInstance() {
            if (instance == null) {
                instance = new CaptureSplashScreenHelper();
            }
            return instance;
        }

        private class StrSplashScreen {
            /**
             * Stays false unless check found a splash screen; displaySecondarySS shows nothing
             * while it is false.
             */
            public boolean useful;

            public Rectangle bounds = null;
            public URL url = null;
            public SplashScreen splashScreen = null;
        }

        private JFrame frame = null;

        private final StrSplashScreen strSplashScreen = new StrSplashScreen();

        public void check() {
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    // Reset first, so a later check with no splash screen turns display off again.
                    strSplashScreen.useful = false;
                    SplashScreen splashScreen = SplashScreen.getSplashScreen();
                    strSplashScreen.splashScreen = splashScreen;
                    if (splashScreen != null) {
                        strSplashScreen.bounds = splashScreen.getBounds();
                        strSplashScreen.url = splashScreen.getImageURL();
                        strSplashScreen.useful = true;
                    }
                }
            };

            // The splash screen is always read on the Swing thread; other callers wait until it
            // has been read.
            if (SwingUtilities.isEventDispatchThread()) {
                runnable.run();
            } else {
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            runnable.run();
                        }
                    });
                } catch (InvocationTargetException | InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }

        public void displaySecondarySS() {
            if (strSplashScreen.useful) {
                Runnable runnableDiplay = new Runnable() {

                    @Override
                    public void run() {
                        frame = new JFrame();
                        frame.setUndecorated(true);
                        // The frame takes the splash screen's bounds. pack, called after it is
                        // shown, resizes it to the label's preferred size and keeps its location.
                        frame.setBounds(strSplashScreen.bounds);
                        frame.getContentPane().add(new JLabel(new ImageIcon(strSplashScreen.url)));
                        frame.setVisible(true);
                        frame.pack();
                    }
                };
                SwingUtilities.invokeLater(runnableDiplay);
            }
        }

        public void closeSecondarySS() {
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The frame is null when no secondary splash was displayed, so closing then
                    // does nothing.
                    if (frame != null) {
                        frame.dispose();
                    }
                }
            };

            SwingUtilities.invokeLater(runnable);
        }

    }

    @Override
    public IWlanManagerFacade getWlanManager() {
        return WlanProvider.getWlanManager();
    }

}
