/*
 * Main application panel that hosts the workflow screens in a layered pane, exposes ribbon buttons
 * and holds the popups the screens share. lazyInit creates the five workflow cards, registers them
 * with the preferences, info and home panels under navigation menu entries, and shows the home
 * panel first. The navigation methods pass straight to the layered pane, so lazyInit must run
 * before them. Each popup getter builds its popup on the first call and returns that same cached
 * instance afterwards.
 */
package fr.pelnenia.impact.gui.main;

import priroVio.gui.editionBars.CVMenuModePopup;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.panels.assistants.scanner.UiInitScannerAxisPopup;
import priroVio.gui.panels.preferences.UiPrefSystem;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.popups.WarningMessagePopupCmdOk;
import priroVio.gui.popups.prf.UiNavigationConfigPopup;
import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.gui.stepWizards.CVStepWizardButton;

import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.calibration.UiCalibration;
import fr.pelnenia.impact.gui.calibration.bartserver.UiBartServer;
import fr.pelnenia.impact.gui.controle.UiAnalysis;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorAmp;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorDepth;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorTof;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorTofd;
import fr.pelnenia.impact.gui.prepverif.UiEquipment;
import fr.pelnenia.impact.gui.reglages.UiReglage;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiAdvancedTrajectoryAcqPopup;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiAdvancedTrajectoryPopup;
import fr.pelnenia.impact.gui.tools.ImageRecorderPopup;
import fr.pelnenia.impact.gui.tools.bonds.UiBeamDisplayModePopup;
import fr.pelnenia.impact.gui.tools.bonds.UiScanPlanSettingsPopup;
import fr.pelnenia.impact.gui.tools.popup.ResumeAccueilPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.LoadFileFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.UiInfoSystem;
import fr.pelnenia.impact.swing.panel.AStateCardPanel;
import fr.pelnenia.impact.swing.panel.CVLayeredPane;

import java.awt.BorderLayout;

import javax.swing.JButton;

public class UiImpact extends CVPanel {
	/* Specific */
	private AStateCardPanel<?> currentStateCard;
	/**
	 * The five workflow cards below stay null until lazyInit runs, and their getters do not create
	 * them on demand.
	 */
	private UiAcquisitionDepart uiAcquisitionDepart;
	private UiAnalysis uiAnalysis;
	private UiCalibration uiCalibration;
	private UiEquipment uiPrepVerif;
	private UiReglage uiReglage;
	private UiAccueil uiAccueil;
	private UiPrefSystem uiPrefSystem;
	/**
	 * Created on demand by getUiInfoSystem. lazyInit calls that getter, so the registered panel
	 * and the one returned later are the same object.
	 */
	private UiInfoSystem uiInfoSystemPopup;
	/**
	 * Null until lazyInit. updateSize and updateI18n check for null, but the navigation methods do
	 * not.
	 */
	private CVLayeredPane jLayeredPane;
	private UiBartServer uiBartServer;
	private ImageRecorderPopup screenshotSaveAsPopup;
	private CVMessagePopup screenshotSaveAsOverridePopup;
	private UiPaletteSelectorAmp paletteSelectorAmp;
	private UiPaletteSelectorTof paletteSelectorTof;
	private UiPaletteSelectorDepth paletteSelectorDepth;
	private UiPaletteSelectorTofd paletteSelectorTofd;
	private UiNavigationConfigPopup uiNavigationConfigPopup;
	private UiInitScannerAxisPopup uiInitScannerAxisManager;
	private UiAdvancedTrajectoryPopup uiAdvancedTrajectoryPopup;
	private UiAdvancedTrajectoryAcqPopup uiAdvancedTrajectoryAcqPopup;
	private SaveFileFolderPopup saveFileFolderPopup;
	private LoadFileFolderPopup loadFileFolderPopup;
	private CVMenuModePopup cvMenuModePopup;
	private UiBeamDisplayModePopup uiBeamDisplayModePopup;
	private UiScanPlanSettingsPopup uiScanPlanSettingsPopup;
	private WarningMessagePopupCmdOk fullDiskWarningPopup;
	private WarningMessagePopupCmdOk fileLockedWarningPopup;
	private ResumeAccueilPopup resumeAccueilPopup;

	/* BUTTONS */

	public JButton getBtnAccueil() {
		// The button is fetched from the frame's first ribbon on every call rather than kept in a
		// field, so it always reflects the frame's current ribbon.
		return getFrameImpact().getUiFirstRibbon().getHomeButton();
	}

	/**
	 * The workflow button getters map the local names onto the ribbon steps: acquisition to
	 * inspection, calibration to settings, prep-verif to equipment and reglage to configuration.
	 */
	public CVStepWizardButton getBtnAcquisition() {
		return getWorkflowRibbon().getInspectionBtn();
	}

	public CVStepWizardButton getBtnAnalyse() {
		return getWorkflowRibbon().getAnalysisBtn();
	}

	public CVStepWizardButton getBtnCalibration() {
		return getWorkflowRibbon().getSettingsBtn();
	}

	public CVStepWizardButton getBtnPrepVerif() {
		return getWorkflowRibbon().getEquipmentBtn();
	}

	public CVStepWizardButton getBtnReglage() {
		return getWorkflowRibbon().getConfigurationBtn();
	}

	/* STATE CARDS */

	/**
	 * Gets the UiAnalysis.
	 *
	 */
	public UiAnalysis getUiAnalysis() {
		// Returns null if lazyInit has not run yet.
		return uiAnalysis;
	}

	/**
	 * Gets the UiAcquisition.
	 */
	public UiAcquisitionDepart getUiAcquisitionDepart() {
		return uiAcquisitionDepart;
	}

	/**
	 * Gets the calibration state card.
	 */
	public UiCalibration getUiCalibration() {
		return uiCalibration;
	}

	/**
	 * Gets the UiPrepVerif.
	 */
	public UiEquipment getUiPrepVerif() {
		return uiPrepVerif;
	}

	/**
	 * Gets the configuration state card.
	 */
	public UiReglage getUiReglage() {
		return uiReglage;
	}

	public UiPrefSystem getUiPrefSystem() {
		// Built on first use. Because lazyInit registers the panel through this getter, later
		// callers get the instance that is in the layered pane.
		if (uiPrefSystem == null) {
			uiPrefSystem = new UiPrefSystem();
		}
		return uiPrefSystem;
	}

	public UiInfoSystem getUiInfoSystem() {
		if (uiInfoSystemPopup == null) {
			uiInfoSystemPopup = new UiInfoSystem();
		}
		return uiInfoSystemPopup;
	}

	/**
	 * lazyInit calls this twice, once to register the panel and once to show it. The cached
	 * instance makes both calls refer to the same panel.
	 */
	public final UiAccueil getUiAccueil() {
		if (uiAccueil == null) {
			uiAccueil = new UiAccueil();
		}
		return uiAccueil;
	}

	public final WorkflowRibbon getWorkflowRibbon() {
		return getFrameImpact().getWorkflowRibbon();
	}

	@Override
	public void lazyInit() {
		// Non-opaque, so whatever lies behind this panel shows through where the layered pane does
		// not paint.
		setOpaque(false);
		this.setLayout(new BorderLayout(0, 0));
		// Instantiate state cards
		uiPrepVerif = new UiEquipment();
		uiCalibration = new UiCalibration();
		uiReglage = new UiReglage();
		uiAcquisitionDepart = new UiAcquisitionDepart();

		uiAnalysis = new UiAnalysis();
		// Add state cards to main panel
		jLayeredPane = new CVLayeredPane();
		// Placed in the BorderLayout centre, so the layered pane takes all the space this panel
		// has.
		this.add(jLayeredPane, BorderLayout.CENTER);

		// Eight panels are registered, each keyed by its navigation entry. showProcess(nav, ...)
		// later uses these keys to find the panel to display.
		jLayeredPane.addProcess(getUiPrefSystem(), EnumNavigationMenu.PREFSYSTEM);
		jLayeredPane.addProcess(getUiInfoSystem(), EnumNavigationMenu.INFOSYSTEM);
		jLayeredPane.addProcess(getUiAccueil(), EnumNavigationMenu.HOME);
		jLayeredPane.addProcess(uiPrepVerif, EnumNavigationMenu.EQUIPMENT);
		jLayeredPane.addProcess(uiCalibration, EnumNavigationMenu.SETTINGS);
		jLayeredPane.addProcess(uiReglage, EnumNavigationMenu.CONFIGURATION);
		jLayeredPane.addProcess(uiAcquisitionDepart, EnumNavigationMenu.INSPECTION);
		jLayeredPane.addProcess(uiAnalysis, EnumNavigationMenu.ANALYSIS);
		// Home is shown by passing the panel instance rather than a navigation entry. This is the
		// screen the user sees after initialisation.
		jLayeredPane.showProcess(getUiAccueil());


	}

	public void updateSize() {
		// The guard lets size updates arrive before lazyInit has created the pane.
		if(jLayeredPane != null) {
			jLayeredPane.updateSize();
		}
	}

	public void nextProcess() {
		// No null check is made here, so calling this before lazyInit throws a
		// NullPointerException.
		jLayeredPane.nextProcess();
	}

	public void showProcess(EnumNavigationMenu nav, Runnable ...runnables) {
		// Convenience form that passes a null topic. The runnables are forwarded unchanged to the
		// layered pane.
		showProcess(nav, null, runnables);
	}

	public void showProcess(EnumNavigationMenu nav, String topic, Runnable ...runnables) {
		jLayeredPane.showProcess(nav, topic, runnables);
	}


	public void initProcess(Object object) {
		// Hands the object to the layered pane, which decides how the registered processes use it.
		jLayeredPane.initProcess(object);
	}

	@Override
	public void updateI18n() {
		super.updateI18n();
		// The resume popup lives outside the layered pane, so its texts are refreshed here, and
		// only once it has been created.
		if (resumeAccueilPopup != null) {
			resumeAccueilPopup.updateI18n();
		}
		// Calls the layered pane's own updateI18n; skipped when called before lazyInit has created
		// the pane.
		if (jLayeredPane != null) {
			jLayeredPane.updateI18n();
		}
	}

	public CVLayeredPane getLayeredPane() {
		return jLayeredPane;
	}

	public ImageRecorderPopup getScreenshotSaveAsPopup() {
		if (screenshotSaveAsPopup == null) {
			screenshotSaveAsPopup = new ImageRecorderPopup();
			// The default file name is set only at creation. Later calls return the popup with
			// whatever name it currently holds.
			screenshotSaveAsPopup.setFileName(createLS(LocalizedResources.General.PopUp.ImportExport.LBL_NEW_SCREENSHOT));
		}
		return screenshotSaveAsPopup;
	}

	public CVMessagePopup getScreenshotSaveAsOverridePopup() {
		if(screenshotSaveAsOverridePopup == null) {
			// Title and message are set only once, when the popup is first requested.
			screenshotSaveAsOverridePopup = new CVMessagePopup(createLS(LocalizedResources.General.PopUp.ImportExport.LBL_SCREENSHOT),220);
			screenshotSaveAsOverridePopup.setMessage(createLS(LocalizedResources.General.PopUp.ImportExport.MSG_SCREENSHOT));
		}
		return screenshotSaveAsOverridePopup;
	}

	public UiPaletteSelectorAmp getPaletteSelectorAmp() {
		if (paletteSelectorAmp == null) {
			paletteSelectorAmp = new UiPaletteSelectorAmp();
		}
		return paletteSelectorAmp;
	}

	public UiPaletteSelectorTof getPaletteSelectorTof() {
		if (paletteSelectorTof == null) {
			paletteSelectorTof = new UiPaletteSelectorTof();
		}
		return paletteSelectorTof;
	}

	public UiPaletteSelectorTofd getPaletteSelectorTofd() {
		if (paletteSelectorTofd == null) {
			paletteSelectorTofd = new UiPaletteSelectorTofd();
		}
		return paletteSelectorTofd;
	}

	public UiPaletteSelectorDepth getPaletteSelectorDepth() {
		if (paletteSelectorDepth == null) {
			paletteSelectorDepth = new UiPaletteSelectorDepth();
		}
		return paletteSelectorDepth;
	}

	/**
	 * getSaveFileFolderPopup
	 *
	 * @return SaveFileFolderPopup object
	 */
	public SaveFileFolderPopup getSaveFileFolderPopup() {
		if(this.saveFileFolderPopup == null) {
			// The save and load popups are built from the same two localized labels but are cached
			// separately, so each holds its own state.
			saveFileFolderPopup = new SaveFileFolderPopup(createLS(LocalizedResources.General.PopUp.SaveAs.LBL_ACCUEIL),
					createLS(LocalizedResources.General.PopUp.SaveAs.LBL_FILE_NAME));
		}
		return saveFileFolderPopup;
	}

	/**
	 * getLoadFileFolderPopup
	 *
	 * @return LoadFileFolderPopup object
	 */
	public LoadFileFolderPopup getLoadFileFolderPopup() {
		if(this.loadFileFolderPopup == null) {
			loadFileFolderPopup = new LoadFileFolderPopup(createLS(LocalizedResources.General.PopUp.SaveAs.LBL_ACCUEIL),
					createLS(LocalizedResources.General.PopUp.SaveAs.LBL_FILE_NAME));
		}
		return loadFileFolderPopup;
	}

	/**
	 * getResumeAccueilPopup
	 *
	 * @return ResumeAccueilPopup object
	 */
	public ResumeAccueilPopup getResumeAccueilPopup() {
		if (resumeAccueilPopup == null) {
			resumeAccueilPopup = new ResumeAccueilPopup();
		}
		return resumeAccueilPopup;
	}

	/**
	 * getUiInitScannerAxisPopup
	 *
	 * @return UiInitScannerAxisPopup object
	 */
	public UiInitScannerAxisPopup getUiInitScannerAxisPopup() {
		if(uiInitScannerAxisManager == null) {
			// The popup title comes from the scanner position calibration resources.
			uiInitScannerAxisManager = new UiInitScannerAxisPopup(
					createLS(LocalizedResources.Specific.Equipment.Scanner.Interior.ScannerPositionCalibration.INIT_AXIS_POPUP_TITLE));
		}
		return uiInitScannerAxisManager;
	}

	public UiAdvancedTrajectoryPopup getUiAdvancedTrajectoryPopup() {
		if(uiAdvancedTrajectoryPopup == null) {
			uiAdvancedTrajectoryPopup = new UiAdvancedTrajectoryPopup();
		}
		return uiAdvancedTrajectoryPopup;
	}

	public UiAdvancedTrajectoryAcqPopup getUiAdvancedTrajectoryAcqPopup() {
		if(uiAdvancedTrajectoryAcqPopup == null) {
			uiAdvancedTrajectoryAcqPopup = new UiAdvancedTrajectoryAcqPopup();
		}
		return uiAdvancedTrajectoryAcqPopup;
	}

	public AStateCardPanel<?> getCurrentStateCard() {
		// Returns whichever card was last passed to setCurrentStateCard, or null if none was.
		return currentStateCard;
	}

	public void setCurrentStateCard(AStateCardPanel<?> currentStateCard) {
		this.currentStateCard = currentStateCard;
	}

	public UiBartServer getUiBartServer() {
		if(uiBartServer == null) {
			uiBartServer = new UiBartServer();
		}
		return uiBartServer;
	}

	public UiNavigationConfigPopup getUiNavigationConfigPopup() {
		if(uiNavigationConfigPopup == null) {
			uiNavigationConfigPopup = new UiNavigationConfigPopup();
		}
		return uiNavigationConfigPopup;
	}

	public CVMenuModePopup getCVMenuModePopup() {
		if(cvMenuModePopup == null) {
			// Twelve edition modes are passed in this order, with None last. The popup is built
			// once, so changing this list only affects new instances.
			EditionMode[] modes = {EditionMode.UTSettings, EditionMode.Specimen, EditionMode.ViewTools,
					EditionMode.Cursor, EditionMode.Gate,EditionMode.SoftGate, EditionMode.TofdTools,EditionMode.Motion,
					EditionMode.Scan, EditionMode.Indication,EditionMode.Analysis, EditionMode.None};

			// Built only on the first call. Every later call returns this same popup with its
			// fixed mode list.
			cvMenuModePopup = new CVMenuModePopup(modes);
		}
		return cvMenuModePopup;
	}

	public UiBeamDisplayModePopup getUiBeamDisplayModePopup() {
		if(uiBeamDisplayModePopup == null) {
			uiBeamDisplayModePopup = new UiBeamDisplayModePopup();
		}
		return uiBeamDisplayModePopup;
	}

	public UiScanPlanSettingsPopup getUiScanPlanSettingsPopup() {
		if(uiScanPlanSettingsPopup == null) {
			// The title is localized once, when the popup is first built.
			uiScanPlanSettingsPopup = new UiScanPlanSettingsPopup(
					createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.ScanPlanSettings.TTL_POPUP));
		}
		return uiScanPlanSettingsPopup;
	}

	public WarningMessagePopupCmdOk getFullDiskWarningPopup() {
		if (fullDiskWarningPopup == null) {
			// Resource keys are passed as they are, not wrapped with createLS as the other popups
			// do. The first argument is a string identifier for the popup's OK command.
			fullDiskWarningPopup = new WarningMessagePopupCmdOk("_FullDiskWarning_Ok", LocalizedResources.Specific.Home.LBL_DISK_FULL,
					LocalizedResources.Specific.Home.TXT_DISK_FULL);
		}
		return fullDiskWarningPopup;
	}

	public WarningMessagePopupCmdOk getFileLockedWarningPopup() {
		if (fileLockedWarningPopup == null) {
			// Built in the same way as the full-disk popup, with its own command identifier and
			// the save-impossible message.
			fileLockedWarningPopup = new WarningMessagePopupCmdOk("Home_File_Locked_Ok", LocalizedResources.Specific.Home.LBL_DISK_FULL,
					LocalizedResources.General.PopUp.Display.MSG_SAVE_IMPOSSIBLE_BECAUSE_OTHER_PROCESS);
		}
		return fileLockedWarningPopup;
	}
}
