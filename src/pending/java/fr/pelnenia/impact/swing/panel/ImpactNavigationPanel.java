/*
 * Builds the application's top bar: a fixed 110-pixel left column holding the home battery widget,
 * and a right layered pane that shows one panel at a time, keyed by StepNavigation names. Six main
 * buttons sit in a steps bar, and a reception panel holds the icon buttons; all of these and the
 * popups are created lazily and cached in fields. initIHM fixes the call order: bounds are
 * computed and the steps bar and reception panel are sized before initComponents builds the
 * layout, registers every step panel and shows RECEPTION. Every later call to show switches both
 * the visible panel and which main buttons appear.
 */
package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.swing.button.BoutonNavigation;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import fr.pelnenia.impact.gui.licensing.UiLicenseFailurePopup;
import fr.pelnenia.impact.gui.licensing.UiLicenseTrialRequestPopup;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.gui.tools.UiNavigationBarre;
import fr.pelnenia.impact.gui.tools.navigation.homebattery.UiHomeBattery;
import fr.pelnenia.impact.gui.tools.popup.ExportErrorLogPreferencePopup;
import fr.pelnenia.impact.gui.tools.popup.ScreenshotExportOverridePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportErrorLogBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportScreenshotBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ManageScreenshotPopup;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

/**
 * <p>
 * Panel de navigation.
 * </p>
 */
public class ImpactNavigationPanel extends APanel implements I18nSupport {

	/**
	 * Each constant's name() is the key that initComponents registers with addProcess and that
	 * show passes to showProcess, so renaming a constant changes both sides together. MAIN_STEPS
	 * and INSPECTION are not registered with addProcess in this class.
	 */
	public enum StepNavigation {
		PREF_SYSTEM,
		INFO_SYSTEM,
		RECEPTION,
		INSPECTION,
		MAIN_STEPS,
		PREPVERIF_SPECIMEN_VELOCITY,
		PREPVERIF_WEDGE_ANGLE_HEIGHT,
		PREPVERIF_WEDGE_VELOCITY,
		PREPVERIF_WEDGE_ZERO_CALIB,
		PREPVERIF_PROBE_AMPLITUDE_BALANCING,
		CALIB_AMPLITUDE_HOME,
		CALIB_AMPLITUDE_MONO,
		CALIB_BALAYAGE,
		CALIB_BALAYAGE_ATFM,
		CALIB_BALAYAGE_GRID_VERIFICATION,
		CALIB_BALAYAGE_BEAM_BALANCING,
		CALIB_BART,
		CALIB_TOFD_CONV,
		CALIB_PORTES,
		CALIB_PORTES_MONO,
		ACQUISITION,
		RELECTURE 
	}
	/**
	 * Gradient for the steps bar whenever a step other than MAIN_STEPS is shown; built in
	 * initComponents.
	 */
	private Paint receptionPaint;
	/**
	 * Gradient for the steps bar while MAIN_STEPS is shown; built in initComponents.
	 */
	private Paint navigationPaint;
	
	private JComponent preferencesPanel;
	private JComponent infoSystemPanel;
	private UiNavigationBarre stepsNavigationPanel;
	private JComponent receptionPanel;
	private ImpactLayeredPane pnlRight;
	private JComponent pnlLeft;
	private BoutonNavigation btnPrepVerif;
	private BoutonNavigation btnCalibration;
	private BoutonNavigation btnReglage;
	private BoutonNavigation btnAcquisition;
	private BoutonNavigation btnAnalyse;
	private BoutonNavigation btnHome;
	private UiHomeBattery uiHomeBattery;
	private JShapedButton btnPrefSystem;
	/**
	 * Area shared by the steps bar and the reception, preference and info panels; set by
	 * updatedBounds, and read by the lazy getters when they first create those panels.
	 */
	private Rectangle bounds;
	private ExportErrorLogBrowsePopup errorLogExportBrowsePopup;
	private ExportErrorLogPreferencePopup errorLogExportPreferencePopup;
	private MessageWaitingPopup errorLogExportWaitingPopup;
	private MessageWaitingPopup errorLogExportCloudWaitingPopup;
	private JShapedButton btnUser;
	private JShapedButton btnErrLogExportPreference;
	private JShapedButton btnInfoSystem;
	private JShapedButton btnScreenshotManager;
	private ManageScreenshotPopup manageScreenshotPopup;
	private ExportScreenshotBrowsePopup screenshotExportBrowsePopup;
	private ScreenshotExportOverridePopup screenshotExportOverridePopup;
	private MessageWaitingPopup screenshotExportWaitingPopup;
	private UiLicenseFailurePopup licenseFailurePopup;
	private UiLicenseTrialRequestPopup licenseTrialRequestPopup;

	/**
	 * The 110 subtracted matches the fixed left column and the home battery's preferred width, and
	 * 63 matches its height. For example, a content pane 1280 wide gives a 1170 x 63 rectangle.
	 * Each call replaces the rectangle with a new instance, so panels sized earlier keep the old
	 * one until setBounds is called again.
	 */
	public void updatedBounds() {
		// TODO: voir comment gérer pour les écran sans palissage à 110
		bounds = new Rectangle(0, 0, (int)(GekkoUtil.getFrame().getContentPane().getSize().getWidth() - 110), 63);
	}
	
	/**
	 * Asks every step's navigation panel to resize itself. This is the same set of panels that
	 * initComponents registers, so a new step needs an entry in both places. The two acquisition
	 * panels use updatedBounds, while the others use updateBounds.
	 */
	public void updateUiNavigationSize() {
		getFrameImpact().getUiPrepVerif().getUiCalibrationTemps().getPanelNavigation().updateBounds();
		getFrameImpact().getUiPrepVerif().getUiVerifAngleHeight().getPanelNavigation().updateBounds();
		getFrameImpact().getUiPrepVerif().getUiVerifSpeed().getPanelNavigation().updateBounds();
		getFrameImpact().getUiPrepVerif().getUiZeroCalibration().getPanelNavigation().updateBounds();
		getFrameImpact().getUiPrepVerif().getUiEquilibrage().getPanelNavigation().updateBounds();

		getFrameImpact().getUiCalibration().getUiCalibAmpHome().getPanelNavigation().updateBounds();
		getFrameImpact().getUiCalibration().getUiCalibrationAmplitudeMono().getPanelNavigation().updateBounds();
		getFrameImpact().getUiCalibration().getUiCalibrationBalayage().getPanelNavigation().updateBounds();
		getFrameImpact().getUiCalibration().getUiCalibrationBalayageATFM().getPanelNavigation().updateBounds();
		getFrameImpact().getUiCalibration().getUiGridVerification().getPanelNavigation().updateBounds();
		getFrameImpact().getUiCalibration().getUiBeamBalancing().getPanelNavigation().updateBounds();
		getFrameImpact().getUiCalibration().getUiCalibrationBart().getPanelNavigation().updateBounds();
		getFrameImpact().getUiCalibration().getUiCalibrationTofdConv().getPanelNavigation().updateBounds();
		getFrameImpact().getUiCalibration().getUiPortes().getPanelNavigation().updateBounds();
		getFrameImpact().getUiCalibration().getUiPortesMono().getPanelNavigation().updateBounds();

		getFrameImpact().getUiAcquisition().getUiAcquisitionDepart().getUiNavigationAcquisition().updatedBounds();

		getFrameImpact().getUiAcquisition().getUiRelecture().getUiNavigationAcquisition().updatedBounds();
	}
	/**
	 * La taille des 5 boutons de navigation est dimensionnée automatiquement en fonction de la taille disponible.<br/>
	 * La taille est la même pour les 5 boutons, à la différence près de la taille du texte.
	 */
	public void updateBtnNavigationSize() {
		// Must run first: the getters below create the steps bar and reception panel on first use
		// and size them from bounds, so a null bounds would reach setBounds.
		updatedBounds();
		
		// Both panels are re-sized here because after their first creation nothing else updates
		// them when the frame width changes.
		getStepsNavigation().setBounds(bounds);
		getReceptionPanel().setBounds(bounds);
		
		// The sum includes the home button, but only the five step buttons share the spare width
		// below. The sum uses each button's current preferred width.
		int totalPreferredBtnSize = getBtnHome().getPreferredSize().width + getBtnPrepVerif().getPreferredSize().width +
				getBtnCalibration().getPreferredSize().width + getBtnReglage().getPreferredSize().width +
				getBtnAcquisition().getPreferredSize().width + getBtnAnalyse().getPreferredSize().width;
		// This is negative when the buttons need more than the bar's width; each step button then
		// shrinks below its real size plus 26.
		int remainingPreferredSpace = bounds.width - totalPreferredBtnSize; 
		// Integer division drops the remainder. For example, 1170 - 700 = 470 gives 94 per button,
		// and a spare width of 473 would also give 94, leaving 3 pixels unused.
		int remainingSpace = remainingPreferredSpace / 5;
		// New width = real width + share + 26. For example, a button whose real width is 120, with
		// a share of 94, becomes 240 wide; the height stays the real height.
		getBtnPrepVerif().setPreferredSize(new Dimension(getBtnPrepVerif().getRealSize().width + remainingSpace + 26, getBtnPrepVerif().getRealSize().height));
		getBtnCalibration().setPreferredSize(new Dimension(getBtnCalibration().getRealSize().width + remainingSpace + 26, getBtnCalibration().getRealSize().height));
		getBtnReglage().setPreferredSize(new Dimension(getBtnReglage().getRealSize().width + remainingSpace + 26, getBtnReglage().getRealSize().height));
		getBtnAcquisition().setPreferredSize(new Dimension(getBtnAcquisition().getRealSize().width + remainingSpace + 26, getBtnAcquisition().getRealSize().height));
		getBtnAnalyse().setPreferredSize(new Dimension(getBtnAnalyse().getRealSize().width + remainingSpace + 26, getBtnAnalyse().getRealSize().height));
		
		// Widths are set first so that updatePositions lays the buttons out with the new sizes.
		getStepsNavigation().updatePositions();
	}
		
	/**
	 * Active / Désactive les boutons de la barre de navigation.
	 */
	public void setEnabledNavigationBar(boolean b) {
		// Uses the disable lock rather than setEnabled, and applies it to the home button too. The
		// analysis button's own setEnabled(false) from creation is left unchanged.
		getBtnHome().setDisableLock(!b);
		getBtnAcquisition().setDisableLock(!b);
		getBtnAnalyse().setDisableLock(!b);
		getBtnCalibration().setDisableLock(!b);
		getBtnReglage().setDisableLock(!b);
		getBtnPrepVerif().setDisableLock(!b);
	}
	
	public BoutonNavigation getBtnAcquisition() {
		if (btnAcquisition == null) {
			// Each step button takes its localized label from the default resource bundle and
			// starts out of valid mode.
			btnAcquisition = UiButtonFactory.createMainNavigationButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Navigation.LBL_INSPECTION));
			btnAcquisition.setType(BoutonNavigation.EnumType.FLECHE_COMPLETE);
			btnAcquisition.setValidMode(false);
		}
		return btnAcquisition;
	}

	public BoutonNavigation getBtnAnalyse() {
		if (btnAnalyse == null) {
			btnAnalyse = UiButtonFactory.createMainNavigationButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Navigation.LBL_ANALYSIS));
			btnAnalyse.setType(BoutonNavigation.EnumType.UNIQUE);
			// The analysis button alone starts disabled; this is separate from the disable lock
			// set by setEnabledNavigationBar.
			btnAnalyse.setEnabled(false);
			btnAnalyse.setValidMode(false);
		}
		return btnAnalyse;
	}

	public BoutonNavigation getBtnCalibration() {
		if (btnCalibration == null) {
			btnCalibration = UiButtonFactory.createMainNavigationButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Navigation.LBL_SETTINGS));
			btnCalibration.setType(BoutonNavigation.EnumType.FLECHE_COMPLETE);
			btnCalibration.setValidMode(false);
		}
		return btnCalibration;
	}

	public BoutonNavigation getBtnHome() {
		if (btnHome == null) {
			// The home button has an icon instead of a text label. It starts selected, and its
			// margins are asymmetric, with 12 pixels on the left and 8 on the right.
			btnHome = UiButtonFactory.createMainNavigationButton();
			btnHome.setIcon(ResourceService.getDefault().getIconFor("home.png", -10, btnHome.getImageAdviserListener()));
			btnHome.setSelected(true);
			btnHome.setType(BoutonNavigation.EnumType.UNIQUE);
			btnHome.setMargin(new Insets(0, 12, 0, 8));
		}
		return btnHome;
	}

	public BoutonNavigation getBtnPrepVerif() {
		if (btnPrepVerif == null) {
			btnPrepVerif = UiButtonFactory.createMainNavigationButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Navigation.LBL_MATERIAL));
			btnPrepVerif.setType(BoutonNavigation.EnumType.FLECHE_COMPLETE);
			btnPrepVerif.setValidMode(false);
		}
		return btnPrepVerif;
	}

	public BoutonNavigation getBtnReglage() {
		if (btnReglage == null) {
			btnReglage = UiButtonFactory.createMainNavigationButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Navigation.LBL_CONFIGURATION));
			btnReglage.setType(BoutonNavigation.EnumType.FLECHE_COMPLETE);
			btnReglage.setValidMode(false);
		}
		return btnReglage;
	}

	private JComponent getPreferences() {
		if (preferencesPanel == null) {
			this.preferencesPanel = UiPanelFactoryUtils.createNonOpaquePanel();
			// Sized from bounds at creation only. bounds must already be set, which initIHM
			// ensures by calling updateBtnNavigationSize before initComponents.
			preferencesPanel.setBounds(bounds);
		}
		return preferencesPanel;
	}

	private JComponent getInfoSystemPanel() {
		if (infoSystemPanel == null) {
			this.infoSystemPanel = UiPanelFactoryUtils.createNonOpaquePanel();
			infoSystemPanel.setBounds(bounds);
		}
		return infoSystemPanel;
	}
	
	private ImpactLabel lblCaptureVersionMode;
	public ImpactLabel getLblCaptureVersionMode() {
		if (lblCaptureVersionMode == null) {
			// Starts with no text and white text colour. The 40-pixel right border keeps it apart
			// from the user button that follows it in the reception panel.
			lblCaptureVersionMode = new ImpactLabel(new LocalizedStringConstant(""), IFontFactory.FontType.FONT_PARAMETRE_BIG);
			lblCaptureVersionMode.setForeground(Color.WHITE);
			lblCaptureVersionMode.setBorder(new EmptyBorder(0, 0, 0, 40));
		}
		return lblCaptureVersionMode;
	}

	private JComponent getReceptionPanel() {
		if (receptionPanel == null) {
			this.receptionPanel = UiPanelFactoryUtils.createNonOpaquePanel();
			receptionPanel.setBounds(bounds);

			// A right-aligned FlowLayout with no vertical gap and 10 pixels between items packs
			// the icon buttons against the right edge; the border adds 8 pixels at the top and 25
			// at the right.
			FlowLayout gridBagLayout = new FlowLayout();
			gridBagLayout.setAlignment(FlowLayout.RIGHT);
			gridBagLayout.setVgap(0);
			gridBagLayout.setHgap(10);
			
			receptionPanel.setLayout(gridBagLayout);
			receptionPanel.setBorder(new EmptyBorder(8, 0, 0, 25));
			// The order of adding is the order left to right: label, user, info, error log export,
			// screenshot manager, preferences.
			receptionPanel.add(getLblCaptureVersionMode());
			receptionPanel.add(getBtnUser());
			receptionPanel.add(getBtnInfoSystem());
			receptionPanel.add(getBtnErrLogExportPreference());
			receptionPanel.add(getBtnScreenshotManager());
			receptionPanel.add(getBtnPrefSystem());
		}
		return receptionPanel;
	}
	
	public JShapedButton getBtnInfoSystem() {
		if (btnInfoSystem == null) {
			btnInfoSystem = UiButtonFactory.createImpactButtonIconOnly("infoSystem.png");
		}
		return btnInfoSystem;
	}

	public JShapedButton getBtnErrLogExportPreference() {
		if(btnErrLogExportPreference == null) {
			// Unlike the other icon buttons, this one is given a second icon file as well as the
			// main one.
			btnErrLogExportPreference = UiButtonFactory.createImpactButtonIconOnly("exportErrLog.png", "exportErrLogInvalid.png");
		}
		return btnErrLogExportPreference;
	}
	
	public JShapedButton getBtnScreenshotManager() {
		if(btnScreenshotManager == null) {
			btnScreenshotManager = UiButtonFactory.createImpactButtonIconOnly("screenshot.png");
		}
		return btnScreenshotManager;
	}

	public JShapedButton getBtnPrefSystem() {
		if (btnPrefSystem == null) {
			btnPrefSystem = UiButtonFactory.createImpactButtonIconOnly("preferencesIcon.png");
		}
		return btnPrefSystem;
	}
	
	public JShapedButton getBtnUser() {
		if(btnUser == null) {
			btnUser = UiButtonFactory.createImpactButtonIconOnly("userGroup.png");
			// TODO: Info ou par défaut selon le mode ?
		}
		return btnUser;
	}
	
	public ExportErrorLogBrowsePopup getErrorLogExportBrowsePopup() {
		if (errorLogExportBrowsePopup == null) {
			errorLogExportBrowsePopup = UiFactory.createUi(ExportErrorLogBrowsePopup.class);
		}
		return errorLogExportBrowsePopup;	
	}
		
	public ExportErrorLogPreferencePopup getErrorLogExportPreferencePopup() {
		if (errorLogExportPreferencePopup == null) {
			errorLogExportPreferencePopup = UiFactory.createUi(ExportErrorLogPreferencePopup.class);
		}
		return errorLogExportPreferencePopup;	
	}
		
	public MessageWaitingPopup getErrorLogExportWaitingPopup() {
		if (errorLogExportWaitingPopup == null) {
			// A separate instance from the cloud waiting popup, although both come from the same
			// factory method.
			errorLogExportWaitingPopup = UiFactory.createMessageWaitingPopup();
		}
		return errorLogExportWaitingPopup;
	}	
		
	public MessageWaitingPopup getErrorLogExportCloudWaitingPopup() {
		if (errorLogExportCloudWaitingPopup == null) {
			errorLogExportCloudWaitingPopup = UiFactory.createMessageWaitingPopup();
		}
		return errorLogExportCloudWaitingPopup;
	}
	
	public ManageScreenshotPopup getManageScreenshotPopup() {
		if (manageScreenshotPopup == null) {
			manageScreenshotPopup = UiFactory.createUi(ManageScreenshotPopup.class);
		}
		return manageScreenshotPopup;
	}
	
	public ExportScreenshotBrowsePopup getScreenshotExportBrowsePopup() {
		if (screenshotExportBrowsePopup == null) {
			screenshotExportBrowsePopup = UiFactory.createUi(ExportScreenshotBrowsePopup.class);
		}
		return screenshotExportBrowsePopup;	
	}
	
	public MessageWaitingPopup getScreenshotExportWaitingPopup() {
		if (screenshotExportWaitingPopup == null) {
			screenshotExportWaitingPopup = UiFactory.createMessageWaitingPopup();
		}
		return screenshotExportWaitingPopup;
	}

	public ScreenshotExportOverridePopup getScreenshotOverridePopup() {
		if (screenshotExportOverridePopup == null) {
			screenshotExportOverridePopup = UiFactory.createUi(ScreenshotExportOverridePopup.class);
		}
		return screenshotExportOverridePopup;	
	}
	
	public UiLicenseFailurePopup getLicenseFailurePopup() {
		if (licenseFailurePopup == null) {
			licenseFailurePopup = UiFactory.createUi(UiLicenseFailurePopup.class);
		}
		return licenseFailurePopup;	
	}
	
	public UiLicenseTrialRequestPopup getLicenseTrialRequestPopup() {
		if (licenseTrialRequestPopup == null) {
			licenseTrialRequestPopup = UiFactory.createUi(UiLicenseTrialRequestPopup.class);
		}
		return licenseTrialRequestPopup;	
	}

	private UiNavigationBarre getStepsNavigation() {
		if (stepsNavigationPanel == null) {
			// Creating the steps bar also creates all six main buttons, so after this call the
			// button fields are set. showStepsNavigationButtons reads those fields directly.
			stepsNavigationPanel = (UiNavigationBarre) UiFactory.createBarreNavigation();
			// Reads the shared bounds, so updatedBounds must have run before the first call.
			stepsNavigationPanel.setBounds(bounds);
			stepsNavigationPanel.add(getBtnHome());
			stepsNavigationPanel.add(getBtnPrepVerif());
			stepsNavigationPanel.add(getBtnCalibration());
			stepsNavigationPanel.add(getBtnReglage());
			stepsNavigationPanel.add(getBtnAcquisition());		
			stepsNavigationPanel.add(getBtnAnalyse());		
		}
		return stepsNavigationPanel;
	}

	private void initComponents() {
		// Both gradients run vertically from 0 to getHeight() at the moment initComponents runs;
		// they are not rebuilt when the height changes later.
		navigationPaint = new GradientPaint(0, 0, UiColorFactory.PAINT1_NAVIGATION_PANEL, 0, getHeight(), UiColorFactory.PAINT2_NAVIGATION_PANEL);
		receptionPaint = new GradientPaint(0, 0, UiColorFactory.PAINT1_NAVIGATION_PANEL_DISABLED, 0, getHeight(), UiColorFactory.PAINT2_NAVIGATION_PANEL_DISABLED);
		// The steps bar starts with the reception gradient, matching the RECEPTION step shown at
		// the end of this method.
		getStepsNavigation().setGradientColor(receptionPaint);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 0 is fixed at 110 pixels for the home battery, and column 1 takes all the extra
		// width through its weight of 1.0. The MIN_VALUE entries are the trailing weights of this
		// GridBagLayout set-up.
		gridBagLayout.columnWidths = new int[] {110, 0, 0};
		gridBagLayout.rowHeights = new int[] {0, 0};
		gridBagLayout.columnWeights = new double[] {0.0, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[] {1.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);

		pnlLeft = UiPanelFactoryUtils.createNonOpaquePanel();
		// The cast relies on the factory giving the panel a FlowLayout; zero gaps let the 110 x 63
		// battery widget fill the column exactly.
		FlowLayout flowLayout = (FlowLayout) pnlLeft.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		flowLayout.setVgap(0);
		flowLayout.setHgap(0);
		GridBagConstraints gbc_pnlLeft = new GridBagConstraints();
		gbc_pnlLeft.fill = GridBagConstraints.BOTH;
		gbc_pnlLeft.gridx = 0;
		gbc_pnlLeft.gridy = 0;
		add(pnlLeft, gbc_pnlLeft);

		// Spécifie le dimension du home bouton en dur pour l'instant
		getHomeBattery().setPreferredSize(new Dimension(110, 63));
		// The preferred size is set before adding, and it matches the 110 and 63 used in
		// updatedBounds.
		pnlLeft.add(getHomeBattery());

		GridBagConstraints gbc_pnlRight = new GridBagConstraints();
		gbc_pnlRight.fill = GridBagConstraints.BOTH;
		gbc_pnlRight.gridx = 1;
		gbc_pnlRight.gridy = 0;
		add(getPanelRight(), gbc_pnlRight);

		// Fenetres de navigation
		getPanelRight().addProcess(getPreferences(), StepNavigation.PREF_SYSTEM.name());
		// Every panel is registered under its enum name(), which is the string that show later
		// passes to showProcess.
		getPanelRight().addProcess(getReceptionPanel(), StepNavigation.RECEPTION.name());
		getPanelRight().addProcess(getInfoSystemPanel(), StepNavigation.INFO_SYSTEM.name());
		// These step panels belong to other screens of the frame and are reached through
		// getFrameImpact, so those screens must already exist when initComponents runs.
		getPanelRight().addProcess(getFrameImpact().getUiPrepVerif().getUiCalibrationTemps().getPanelNavigation(), StepNavigation.PREPVERIF_SPECIMEN_VELOCITY.name());
		getPanelRight().addProcess(getFrameImpact().getUiPrepVerif().getUiVerifAngleHeight().getPanelNavigation(), StepNavigation.PREPVERIF_WEDGE_ANGLE_HEIGHT.name());
		getPanelRight().addProcess(getFrameImpact().getUiPrepVerif().getUiVerifSpeed().getPanelNavigation(), StepNavigation.PREPVERIF_WEDGE_VELOCITY.name());
		getPanelRight().addProcess(getFrameImpact().getUiPrepVerif().getUiZeroCalibration().getPanelNavigation(), StepNavigation.PREPVERIF_WEDGE_ZERO_CALIB.name());
		getPanelRight().addProcess(getFrameImpact().getUiPrepVerif().getUiEquilibrage().getPanelNavigation(), StepNavigation.PREPVERIF_PROBE_AMPLITUDE_BALANCING.name());
		getPanelRight().addProcess(getFrameImpact().getUiCalibration().getUiCalibAmpHome().getPanelNavigation(), StepNavigation.CALIB_AMPLITUDE_HOME.name());
		getPanelRight().addProcess(getFrameImpact().getUiCalibration().getUiCalibrationAmplitudeMono().getPanelNavigation(), StepNavigation.CALIB_AMPLITUDE_MONO.name());
		getPanelRight().addProcess(getFrameImpact().getUiCalibration().getUiCalibrationBalayage().getPanelNavigation(), StepNavigation.CALIB_BALAYAGE.name());
		getPanelRight().addProcess(getFrameImpact().getUiCalibration().getUiCalibrationBalayageATFM().getPanelNavigation(), StepNavigation.CALIB_BALAYAGE_ATFM.name());
		getPanelRight().addProcess(getFrameImpact().getUiCalibration().getUiGridVerification().getPanelNavigation(), StepNavigation.CALIB_BALAYAGE_GRID_VERIFICATION.name());
		getPanelRight().addProcess(getFrameImpact().getUiCalibration().getUiBeamBalancing().getPanelNavigation(), StepNavigation.CALIB_BALAYAGE_BEAM_BALANCING.name());
		getPanelRight().addProcess(getFrameImpact().getUiCalibration().getUiCalibrationBart().getPanelNavigation(), StepNavigation.CALIB_BART.name());
		getPanelRight().addProcess(getFrameImpact().getUiCalibration().getUiCalibrationTofdConv().getPanelNavigation(), StepNavigation.CALIB_TOFD_CONV.name());
		getPanelRight().addProcess(getFrameImpact().getUiCalibration().getUiPortes().getPanelNavigation(), StepNavigation.CALIB_PORTES.name());
		getPanelRight().addProcess(getFrameImpact().getUiCalibration().getUiPortesMono().getPanelNavigation(), StepNavigation.CALIB_PORTES_MONO.name());
		getPanelRight().addProcess(getFrameImpact().getUiAcquisition().getUiAcquisitionDepart().getUiNavigationAcquisition(), StepNavigation.ACQUISITION.name());
		getPanelRight().addProcess(getFrameImpact().getUiAcquisition().getUiRelecture().getUiNavigationAcquisition(), StepNavigation.RELECTURE.name());
		
		// Also hides the five step buttons and sets the reception gradient. The paints and button
		// fields it uses are all set earlier in this method or in updateBtnNavigationSize.
		show(StepNavigation.RECEPTION);
	}

	/**
	 * Panneau affichant les panels/processus.
	 * <p>
	 * Ce panel permet de centraliser les différents panels
	 * Il a en charge l'affichage correcte des panels (un seul à la fois)
	 * </p>
	 */
	public ImpactLayeredPane getPanelRight() {
		// Passes the steps bar itself to the pane, so getStepsNavigation, and therefore bounds,
		// must be ready on first call. The false argument is the rehideOtherComponent flag.
		if(pnlRight == null) {
			pnlRight = new NavigationLayeredPane(getStepsNavigation(), false);
		}
		return pnlRight;
	}

	public UiHomeBattery getHomeBattery() {
		if (uiHomeBattery == null) {
			uiHomeBattery = UiFactory.createUiHomeBattery();
			// init() runs once, right after creation; later calls return the cached widget.
			uiHomeBattery.init();
		}

		return uiHomeBattery;
	}
	
	/**
	 * Affiche le panneau correspondant à l'étape(step).
	 * @param step
	 */
	public void show(StepNavigation step) {
		// MAIN_STEPS has no registered panel and goes through showNavigationPanel instead; every
		// other constant is looked up by its name().
		if(step == StepNavigation.MAIN_STEPS) {
			getPanelRight().showNavigationPanel();
		} else {		
			getPanelRight().showProcess(step.name());
		}
		// Step buttons are visible only for MAIN_STEPS and hidden for every other step.
		showStepsNavigationButtons(step == StepNavigation.MAIN_STEPS);
	}

	private void showStepsNavigationButtons(boolean value) {
		// The home button is not toggled, so it stays visible on every step. These fields are read
		// directly and must have been created through getStepsNavigation beforehand.
		btnPrepVerif.setVisible(value);
		btnCalibration.setVisible(value);
		btnReglage.setVisible(value);
		btnAcquisition.setVisible(value);
		btnAnalyse.setVisible(value);
		// Also reads the paint fields, which are null until initComponents has run.
		stepsNavigationPanel.setGradientColor(value ? navigationPaint : receptionPaint);		
	}

	/**
	 * The layered pane used on the right, with one change from the base class.
	 */
	private class NavigationLayeredPane extends ImpactLayeredPane {

		public NavigationLayeredPane(UiNavigationBarre stepsNavigation, boolean rehideOtherComponent) {
			super(stepsNavigation, rehideOtherComponent);
		}

		/**
		 * Returns false for every component, so whatever the base class decides from this check,
		 * it never treats a component as already shown.
		 */
		@Override
		protected boolean componentAlreadyShown(Component c) {
			return false;
		}

	}

	@Override
	public void updateI18n() {
		// invalidate marks this panel's layout as stale, and revalidate schedules the new layout,
		// so localized text of another length gets resized.
		invalidate();
		revalidate();
	}

	@Override
	public void initIHM() {
		// The order matters: updateBtnNavigationSize computes bounds and creates the steps bar,
		// reception panel and buttons, so the lazy getters and show called inside initComponents
		// find them ready.
		updateBtnNavigationSize();
		updateUiNavigationSize();
		// Runs last because it reads the sized panels, then shows RECEPTION, which needs the
		// buttons created above.
		initComponents();
	}

}
