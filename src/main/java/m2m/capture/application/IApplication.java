/*
 * Declares the application-wide contract that the capture GUI and its helpers call: access to
 * hardware, licensing, language, properties, acquisition, model and data-file services, plus quit
 * handling and a settings veto. It also receives the bart-server, acquisition and command-GUI
 * server event callbacks through the interfaces it extends. Two static helpers wrap a task in the
 * full or the partial settings veto. They get the running instance from
 * GekkoUtil.getApplication(), so they work only once that instance exists.
 */
package m2m.capture.application;

import priroVio.gui.lang.ILangManager;

import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.app.IAcquisitionEvents;
import fr.pelnenia.impact.app.IBartServer;
import fr.pelnenia.impact.app.IBartServerEvents;
import fr.pelnenia.impact.app.ICommandGuiServer;
import fr.pelnenia.impact.app.ICommandGuiServerEvents;
import fr.pelnenia.impact.app.IFrameReaderManager;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.IAppPropertyNodesProvider;
import fr.pelnenia.impact.application.ICaptureMonitoring;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.io.IApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IWizardImpactDataFile;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.presenter.tools.IHALHelper;
import fr.hcm.protocol.client.IProtocolClient;
import fr.m2m.capture.authentification.IAuthentificationServices;
import fr.m2m.capture.license.ILicenseManager;
import fr.m2m.hal.IHAL;
import fr.m2m.wifi.IWlanManagerFacade;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

public interface IApplication extends IBartServerEvents, IAcquisitionEvents, ICommandGuiServerEvents {

    /**
     * Integer codes for the process exit, read through value(); for example, Reboot gives 8 and
     * Error gives -1.
     */
    enum ApplicationExitCode {
        Success(0),
        Shutdown(4),
        Reboot(8),
        Error(-1);
        private final int value;

        private ApplicationExitCode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /**
     * Each quit reason maps to exactly one exit code, and several reasons share a code. SHUTDOWN,
     * SHUTDOWN_WITH_WARNING, LOGOFF and LICENSE_SHUTDOWN all give Shutdown (4), both reboot
     * reasons give Reboot (8), and RESTART_FAILURE gives Success (0).
     */
    enum EnumQuitType {
        SHUTDOWN(
                ApplicationExitCode.Shutdown),
        SHUTDOWN_WITH_WARNING(ApplicationExitCode.Shutdown),
        REBOOT(ApplicationExitCode.Reboot),
        REBOOT_OTHER_VERSION(ApplicationExitCode.Reboot),
        LOGOFF(ApplicationExitCode.Shutdown),
        RESTART_FAILURE(ApplicationExitCode.Success),
        LICENSE_SHUTDOWN(ApplicationExitCode.Shutdown);

        private final ApplicationExitCode applicationExitCode;
        EnumQuitType(ApplicationExitCode applicationExitCode)
        {
            this.applicationExitCode = applicationExitCode;
        }

        public ApplicationExitCode getApplicationExitCode() {
            return this.applicationExitCode;
        }
    }

    void launchGUI();

    IHAL getHAL();

    IHALHelper getHALHelper();

    /**
     * The reason passed here carries its exit code through getApplicationExitCode().
     */
    void quit(EnumQuitType optionEnum);

    void confirmStop();
    void rejectStop();


    ILicenseManager getLicenseManager();

    ILangManager getLangManager();

    IAppProperties getAppProperties();

    IAppPropertyNodesProvider getAppPropertyNodesProvider();

    IAuthentificationServices getAuthentificationServices();

    IAcquisitionController getControleAcquisition();

    ICaptureMonitoring getCaptureMonitoring();

    IWlanManagerFacade getWlanManager();

    IFacade getImpactModelFacade();

    IFrameImpact getFrame();

    IModelImpact getModelImpact(ModelMode modeAperture, int pictureNumber);

    void updateDateTime();

    void updateDateTime(int month, int day);
    IFrameReaderManager getFrameReaderManager();

    void updateGlobalLanguage();

    void setViews(List<IView> listView);

    void removeViews();

    void diffuseMessage(String notificationMessage);

    void saveRecoveryApplication();

    void updateAcquisitionInformationWithTimerFrequency(double value);

    void updateAcquisitionInformationWithPrf(double[] prf);

    void updateAcquisitionInformation();

    /**
     * The two-argument form also receives whether the guarded work ended with a throwable;
     * runWithVetoOnSettings passes that flag when it lifts the veto.
     */
    void setVetoOnSettings(boolean isLocked, boolean exceptionOcured);

    void setVetoOnSettings(boolean isLocked);

    /**
     * Read by the static helpers to detect a veto that is already active, so that nested calls do
     * not lift it early.
     */
    boolean vetoOnSettings();

    void setVetoOnPartialSettings(boolean isLocked);

    boolean vetoOnPartialSettings();

    void pushSettingsTask(boolean isCritic, Runnable task);

    IProtocolClient getHCMProtocolClient();

    void createApplicationFromWizard(IWizardImpactDataFile wizardImpactDataFile, File fileApp);

    void saveApplicationAs(IApplicationImpactDataFile m_applicationDataFile, File fileCarnet);

    void saveApplication(IApplicationImpactDataFile m_applicationDataFile);

    void saveInspection(IInspectionImpactDataFile inspectionDataFile);

    void saveAnalysis(IInspectionImpactDataFile inspectionDataFile);

    IInspectionImpactDataFile saveAnalysisAs(IInspectionImpactDataFile inspectionDataFile,
                                             Path path);

    /**
     * Returns the bart server.
     * 
     * @return the bart server instance
     */
    IBartServer getBartServer();

    /**
     * Returns the command gui server.
     * 
     * @return the command gui server instance
     */
    ICommandGuiServer getCommandGuiServer();

    boolean isGuiReady();
    
    /**
     * Returns the toggle application enabled node.
     * 
     * @return the toggle application enabled node
     */
    IRONode<Boolean> getToggleAppEnabledNode();

    /**
     * Raises the settings veto only if it was not already raised, so nested calls leave lowering
     * it to the outermost call. For example, an outer call raises the veto, an inner call sees
     * alreadyVeto true and leaves it alone, and only the outer finally block lowers it. Any
     * Throwable is recorded and rethrown unchanged; Runnable.run declares no checked exceptions,
     * so the precise rethrow compiles.
     */
    static void runWithVetoOnSettings(Runnable runnable) {
        final IApplication m_application = GekkoUtil.getApplication();
        final boolean alreadyVeto = m_application.vetoOnSettings();
        boolean exceptionOcured = false;
        if(!alreadyVeto)
        {
            m_application.setVetoOnSettings(true);
        }
        try {
            runnable.run();
        } catch (final Throwable t) {
            // Handed to setVetoOnSettings(false, exceptionOcured) in the finally block, so the
            // implementation learns that the guarded run failed.
            exceptionOcured = true;
            throw t;
        } finally {
            if(!alreadyVeto)
            {
                m_application.setVetoOnSettings(false, exceptionOcured);
            }
        }
    }

    /**
     * Same nesting rule as runWithVetoOnSettings, but for the partial veto. The lowering call gets
     * no failure flag, and exceptions simply propagate after the finally block.
     */
    static void runWithVetoOnPartialSettings(Runnable runnable) {
        final IApplication m_application = GekkoUtil.getApplication();
        final boolean alreadyVeto = m_application.vetoOnPartialSettings();
        if(!alreadyVeto)
        {
            m_application.setVetoOnPartialSettings(true);
        }
        try {
            runnable.run();
        } finally {
            if(!alreadyVeto)
            {
                m_application.setVetoOnPartialSettings(false);
            }
        }
        
    }
}
