/*
 * Upgrades, in place, every stored wizard and then every stored application, using an emulated
 * platform. main runs both passes on the Swing event thread through invokeAndWait, reading
 * GEK_APP_HOME/cfg/application.properties. Each pass goes through update, which builds a
 * properties manager, initializes the HAL, registers a WizAndAppApplication with GekkoUtil, runs
 * the matching loop and terminates the HAL. Inside each loop a failure is logged and that item is
 * skipped. WizAndAppApplication is a minimal IApplication that only exposes the properties, and
 * ConvertToWizard reuses it.
 */
package fr.pelnenia.impact;

import priroVio.gui.lang.ILangManager;
import priroVio.gui.lang.LocalizationResourceManager;

import fr.pelnenia.impact.app.EnumBartDisplayMode;
import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.app.IBartServer;
import fr.pelnenia.impact.app.ICommandGuiServer;
import fr.pelnenia.impact.app.IFrameReaderManager;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.IAppPropertyNodesProvider;
import fr.pelnenia.impact.application.ICaptureMonitoring;
import fr.pelnenia.impact.core.AppPropertiesManager;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.ImpactModelFacade;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.IApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IWizardImpactDataFile;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFileController;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.presenter.tools.HALHelper;
import fr.pelnenia.impact.presenter.tools.IHALHelper;
import fr.hcm.protocol.client.IProtocolClient;
import fr.m2m.capture.authentification.IAuthentificationServices;
import fr.m2m.capture.license.ILicenseManager;
import fr.m2m.capture.properties.IAutoProperty;
import fr.m2m.hal.CaptureHalApiProvider;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.m2m.wifi.IWlanManagerFacade;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.util.List;

import javax.swing.SwingUtilities;

import m2m.capture.application.IApplication;

public abstract class WizardAndApplicationUpdate {
	/**
	 * Selects which repository update walks: Wizard uses the wizard repository, Application the
	 * application repository.
	 */
	private enum EModeUpdate {
		Application,
		Wizard
	}
	
	private static void update(EModeUpdate modeUpdate, File appPropertiesFile, IHAL hal, EnumPlatform enumPlatform, IPlatformProperties.Revision platformRevision, EnumMuxUS enumMuxUS) {
		// The manager subclass pins showMemoryInfo to manual mode with the value false, as in
		// ConvertToWizard.
		IAppProperties appPropertiesManager = new AppPropertiesManager(appPropertiesFile, false, enumPlatform, platformRevision, enumMuxUS) {
			private final IAutoProperty<Boolean> autoPropertyFalse = new IAutoProperty<Boolean>() {
				
				@Override
				public boolean isAutoMode() {
					return false;
				}
				
				@Override
				public Boolean getValue() {
					return false;
				}
			};
			
			@Override
			public IAutoProperty<Boolean> showMemoryInfo() {
				return autoPropertyFalse;
			}
		};
		File halRootFile = new File(System.getenv("GEK_APP_HOME"), "HAL");
		// The caller's platform and multiplexer are applied here. Because update terminates the
		// HAL at its end, the second call from main initializes the same HAL object again.
		hal.initialize(halRootFile, halRootFile, halRootFile, enumPlatform, enumMuxUS);
		// Each pass registers its own WizAndAppApplication wrapping that pass's properties
		// manager.
		GekkoUtil.initialize(new WizAndAppApplication(appPropertiesManager));
		switch(modeUpdate) {
		case Application: updateApplications(appPropertiesManager, hal);break;
		case Wizard:updateWizards(appPropertiesManager, hal);break;
		// With only two enum constants this branch cannot be reached today. It throws if a new
		// mode is added without a case.
		default:
			throw new UnsupportedOperationException();
		}
		// terminate runs only after the selected loop returns. Per-item errors are caught inside
		// the loops, but errors from listing the repository or building the facade propagate past
		// it.
		hal.terminate();
	}
	
	public static void main(String[] args) {
		try {
			// Both passes run in one event-thread task, and main stays blocked until the
			// applications pass ends.
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					// GEK_APP_HOME must be set.
					File appPropertiesFile = new File(System.getenv("GEK_APP_HOME"), "cfg/application.properties");
					IHAL hal = CaptureHalApiProvider.getHAL();
					// Wizards are updated before applications. Both passes use SALAMANDER_EMU
					// revision D with the 64x128 multiplexer.
					update(EModeUpdate.Wizard, appPropertiesFile,hal,EnumPlatform.SALAMANDER_EMU, IPlatformProperties.Revision.D, EnumMuxUS.MUX_64x128);
					update(EModeUpdate.Application, appPropertiesFile,hal,EnumPlatform.SALAMANDER_EMU, IPlatformProperties.Revision.D, EnumMuxUS.MUX_64x128);
				}
			});
		} catch (InvocationTargetException | InterruptedException e) {
			// Anything thrown inside run arrives here as an InvocationTargetException and is only
			// printed. The exit below still happens.
			e.printStackTrace();
		}
		// The model's computing thread (ServicesCivaModel) does not end by itself: the tool ends
		// as the program does, by exiting.
		System.exit(0);
	}

	private static void updateWizards(IAppProperties appPropertiesManager, IHAL hal) {
		// The four-argument facade constructor is used here, unlike the seven-argument one with
		// stub providers in ConvertToWizard.
		ImpactModelFacade impactModelFacade = new ImpactModelFacade(appPropertiesManager,
				LocalizationResourceManager.getSingleton().getLangManager(),
				new HALHelper(hal),
				hal);		
		// The repository's internal path is scanned for wizard files, and each one found is
		// updated in place.
		List<IWizardImpactDataFile> wizards = WizardImpactDataFileController.getSingleton().getWizardImpactDataFiles(new File(appPropertiesManager.getWizardRepository().getInternalPath()));
		for (IWizardImpactDataFile wizard : wizards) {
			try {
				LogSettings.printLn("Update <"+wizard.getName()+"> wizard...");
				// The HAL is handed directly to updateWizard, since WizAndAppApplication.getHAL
				// only throws.
				impactModelFacade.updateWizard(wizard,hal);
				LogSettings.printLn("Updated !");
				// The gc, runFinalization and gc sequence asks the JVM to reclaim the previous
				// item's memory before the next one. Finalizers that run can release objects for
				// the second gc, though the JVM may ignore these requests.
				System.gc();
				System.runFinalization();
				System.gc();
			}catch(Throwable t) {
				t.printStackTrace();
				LogSettings.printLn("Update failed ! ("+t.getMessage()+")");
			}
		}
	}
	
	private static void updateApplications(IAppProperties appPropertiesManager, IHAL hal) {
		ImpactModelFacade impactModelFacade = new ImpactModelFacade(appPropertiesManager,
				LocalizationResourceManager.getSingleton().getLangManager(),
				new HALHelper(hal),
				hal);		
		// Applications are listed from the application repository's internal path and processed
		// exactly like wizards: log, update, collect and continue on failure.
		List<? extends IApplicationImpactDataFile> apps = ApplicationImpactDataFileController.getSingleton().getApplicationImpactDataFiles(new File(appPropertiesManager.getApplicationRepository().getInternalPath()));
		for (IApplicationImpactDataFile app : apps) {
				try {
					LogSettings.printLn("Update <"+app.getName()+"> application...");
					impactModelFacade.updateApplication(app,hal);
					LogSettings.printLn("Updated !");
					System.gc();
					System.runFinalization();
					System.gc();
				}catch(Throwable t) {
					t.printStackTrace();
					LogSettings.printLn("Update failed ! ("+t.getMessage()+")");
				}
		}
	}
	
	
	/**
	 * A minimal IApplication for headless tools: getAppProperties is its only working method, and
	 * every other method throws UnsupportedOperationException. Code reached through GekkoUtil that
	 * needs anything else fails the current item, either in the update loops' catch or in
	 * ConvertToWizard's catch.
	 */
	public static class WizAndAppApplication implements IApplication {

		/**
		 * Holds the manager passed to the constructor, which does no null check. It is returned
		 * unchanged by getAppProperties.
		 */
		private final IAppProperties appPropertiesManager;

		public WizAndAppApplication(IAppProperties appPropertiesManager) {
			this.appPropertiesManager = appPropertiesManager;
		}

		@Override
		public boolean acceptBartClientConnection() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void clientBartDisconnected() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void changeBartMode(EnumBartDisplayMode bartDisplayMode, IModelImpact model) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void settingsBartUpdated() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void acquisitionRecordingStopped() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void acquisitionRecordingPause() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void acquisitionRecordingResume() {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean acceptCommandGuiClientConnection() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void clientCommandGuiDisconnected() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void launchGUI() {
			throw new UnsupportedOperationException();
		}

		/**
		 * Throws even though a HAL exists. The tools instead pass the HAL directly to the facade
		 * and to the update calls.
		 */
		@Override
		public IHAL getHAL() {
			throw new UnsupportedOperationException();
		}

		@Override
		public IHALHelper getHALHelper() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void quit(EnumQuitType enumQuitType) {
			throw new UnsupportedOperationException();
		}

		@Override
		public ILicenseManager getLicenseManager() {
			throw new UnsupportedOperationException();
		}

		@Override
		public ILangManager getLangManager() {
			throw new UnsupportedOperationException();
		}

		/**
		 * The single accessor that returns a value: the manager given at construction.
		 */
		@Override
		public IAppProperties getAppProperties() {
			return appPropertiesManager;
		}

		@Override
		public IAppPropertyNodesProvider getAppPropertyNodesProvider() {
			throw new UnsupportedOperationException();
		}

		@Override
		public IAuthentificationServices getAuthentificationServices() {
			throw new UnsupportedOperationException();
		}

		@Override
		public IAcquisitionController getControleAcquisition() {
			throw new UnsupportedOperationException();
		}

		@Override
		public ICaptureMonitoring getCaptureMonitoring() {
			throw new UnsupportedOperationException();
		}

		@Override
		public IFacade getImpactModelFacade() {
			throw new UnsupportedOperationException();
		}

		@Override
		public IFrameImpact getFrame() {
			throw new UnsupportedOperationException();
		}

		@Override
		public IModelImpact getModelImpact(ModelMode mode, int numRafale) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void updateDateTime() {
			throw new UnsupportedOperationException();
		}

		@Override
		public IFrameReaderManager getFrameReaderManager() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void updateGlobalLanguage() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setViews(List<IView> views) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void removeViews() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void diffuseMessage(String message) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void saveRecoveryApplication() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void updateAcquisitionInformationWithTimerFrequency(double timeAxisStep) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void updateAcquisitionInformationWithPrf(double[] prf) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void updateAcquisitionInformation() {
			throw new UnsupportedOperationException();
		}

		@Override
		public IProtocolClient getHCMProtocolClient() {
			throw new UnsupportedOperationException();
		}

		/**
		 * The file operations from here through saveAnalysisAs all throw. The tools reach files
		 * only through ImpactModelFacade and the data-file controllers.
		 */
		@Override
		public void createApplicationFromWizard(IWizardImpactDataFile wizard, File dstFolder) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void saveApplicationAs(IApplicationImpactDataFile applicationImpactDataFile, File dstFolder) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void saveApplication(IApplicationImpactDataFile applicationImpactDataFile) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void saveInspection(IInspectionImpactDataFile inspectionImpactDataFile) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void saveAnalysis(IInspectionImpactDataFile inspectionImpactDataFile) {
			throw new UnsupportedOperationException();
		}

		@Override
		public IInspectionImpactDataFile saveAnalysisAs(IInspectionImpactDataFile inspectionImpactDataFile, Path dstFolder) {
			throw new UnsupportedOperationException();
		}

		@Override
		public IBartServer getBartServer() {
			throw new UnsupportedOperationException();
		}

		@Override
		public ICommandGuiServer getCommandGuiServer() {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean isGuiReady() {
			throw new UnsupportedOperationException();
		}

		@Override
		public IRONode<Boolean> getToggleAppEnabledNode() {
			throw new UnsupportedOperationException();
		}

		/**
		 * Both setVetoOnSettings overloads, and the vetoOnSettings query, throw like the rest, so
		 * no settings veto can be set or read.
		 */
		@Override
		public void setVetoOnSettings(boolean vetoOnSettings) {
			throw new UnsupportedOperationException();
		}
		@Override
		public void setVetoOnSettings(boolean vetoOnSettings, boolean cancelAllTasks) {
			throw new UnsupportedOperationException();
		}
		@Override
		public boolean vetoOnSettings() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void pushSettingsTask(boolean fullSettings, Runnable task) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void updateDateTime(int hrOffset, int mnOffset) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setVetoOnPartialSettings(boolean vetoOnPartialSettings) {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean vetoOnPartialSettings() {
			throw new UnsupportedOperationException();
		}

		@Override
		public IWlanManagerFacade getWlanManager() {
			throw new UnsupportedOperationException();
		}

		/**
		 * confirmStop and rejectStop also throw; no stop handshake is supported by this
		 * application.
		 */
		@Override
		public void confirmStop() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void rejectStop() {
			throw new UnsupportedOperationException();
		}

	}
}
