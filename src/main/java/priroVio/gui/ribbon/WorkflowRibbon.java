/*
 * Builds a single-row ribbon of five step-wizard buttons (equipment, settings, configuration,
 * inspection, analysis) followed by a filler panel, placed at y 40 and as wide as the application
 * frame's content pane. Each button, and the button group they share, is created on first access
 * by its getter, so layout, visibility and locking code all reach the same instances whatever the
 * call order. The constructor runs initComponents, which lays the buttons out and ends with
 * show(MAIN_STEPS). show resizes the ribbon and shows the buttons only for MAIN_STEPS, while
 * setEnabledNavigationBar locks or unlocks all five at once.
 */
package priroVio.gui.ribbon;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.inspection.CVNavigationRibbon;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.StepAssistantPanel;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.stepWizards.CVStepWizardButton;

import fr.pelnenia.impact.application.GekkoUtil;

import java.awt.Rectangle;

public class WorkflowRibbon extends CVNavigationRibbon {

	/**
	 * Only MAIN_STEPS is tested in this class: show with any other value hides all five step
	 * buttons.
	 */
	public static enum StepNavigation {
		PREF_SYSTEM,
		INFO_SYSTEM,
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
		RELECTURE,
	}
	
	/**
	 * Shared by the five step buttons and created on the first call to getWorkflowButtonGroup,
	 * which each button getter calls before creating its button.
	 */
	private ICVButtonGroup<StepAssistantPanel.EnumStep> workflowButtonGroup;
	
	private CVStepWizardButton equipmentBtn;
	
	private CVStepWizardButton settingsBtn;
	
	private CVStepWizardButton configurationBtn;
	
	private CVStepWizardButton inspectionBtn;
	
	private CVStepWizardButton analysisBtn;
	
	public WorkflowRibbon() {
		super();
 		initComponents();
 	}
	
	/**
	 * Because initComponents calls show, this already runs during construction, so the frame's
	 * content pane must be reachable by then. For example, a 1280-pixel-wide content pane and a
	 * Height2 of 60 give bounds (0, 40, 1280, 60), which also become the preferred size.
	 */
	public void updateSize() {
		final Rectangle bounds = new Rectangle(0, 40, (int)GekkoUtil.getFrame().getContentPane().getSize().getWidth(), (int)getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.SecondRibbon.Height2));
		setBounds(bounds);
		setPreferredSize(toDimension(bounds));
	}

	public ICVButtonGroup<StepAssistantPanel.EnumStep> getWorkflowButtonGroup() {
		
		if (workflowButtonGroup == null) {
			workflowButtonGroup = createStepWizardGroup();
		}
		return workflowButtonGroup;
	}
	
	public CVStepWizardButton getEquipmentBtn() {
		
		// This is the only getter that leaves its button enabled after creation. The number 1,
		// like 2 to 5 in the other getters, follows the button's column order.
		if (equipmentBtn == null) 
			
			equipmentBtn = (CVStepWizardButton)createStepWizard(getWorkflowButtonGroup(), 1, StepAssistantPanel.EnumStep.EQUIPMENT, createLS(LocalizedResources.Specific.Navigation.LBL_MATERIAL));
		
		return equipmentBtn;
	}
	
	public CVStepWizardButton getSettingsBtn() {
		
		if (settingsBtn == null) {
			
			settingsBtn = (CVStepWizardButton)createStepWizard(getWorkflowButtonGroup(), 2, StepAssistantPanel.EnumStep.SETTINGS, createLS(LocalizedResources.Specific.Navigation.LBL_SETTINGS));
			settingsBtn.setEnabled(false);
		}
		
		return settingsBtn;
	}
	
	public CVStepWizardButton getConfigurationBtn() {
		
		if (configurationBtn == null) {
			
			configurationBtn = (CVStepWizardButton)createStepWizard(getWorkflowButtonGroup(), 3, StepAssistantPanel.EnumStep.CONFIGURATION, createLS(LocalizedResources.Specific.Navigation.LBL_CONFIGURATION));
			configurationBtn.setEnabled(false);
		}
		
		return configurationBtn;
	}
	
	public CVStepWizardButton getInspectionBtn() {
		
		if (inspectionBtn == null) {
			
			inspectionBtn = (CVStepWizardButton)createStepWizard(getWorkflowButtonGroup(), 4, StepAssistantPanel.EnumStep.INSPECTION, createLS(LocalizedResources.Specific.Navigation.LBL_INSPECTION));
			inspectionBtn.setEnabled(false);
		}
		
		return inspectionBtn;
	}
	
	public CVStepWizardButton getAnalysisBtn() {
		
		if (analysisBtn == null) {
			
			analysisBtn = (CVStepWizardButton)createStepWizard(getWorkflowButtonGroup(), 5, StepAssistantPanel.EnumStep.ANALYSIS, createLS(LocalizedResources.Specific.Navigation.LBL_ANALYSIS));
			analysisBtn.setEnabled(false);
		}
		
		return analysisBtn;
	}
	
	@Override
	protected void initComponents() {
		
		int W0 = 180;
		
		IRibbonResourceManager ribbonManager = getRibbonResourceManager();
		int height = (Integer)ribbonManager.getPropertyValue(IRibbonResourceManager.RibbonProperty.SecondRibbon.Height2);
		
		// There are five fixed 180-pixel button columns plus a 500-pixel filler column. Only the
		// filler column has a nonzero weight, so it takes any change in width while the buttons
		// keep their widths.
		int[] colWidths = new int[]{W0, W0, W0, W0, W0, 500};
		int[] rowHeights = new int[]{height};
		double[] colWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		double[] rowWeights = new double[]{1.0};
		setLayout(colWidths, rowHeights, colWeights, rowWeights);
		
		setEmptyInsets();
		
		addComponent(getEquipmentBtn(), 0, 0, 1, 1, CENTER, BOTH);
		addComponent(getSettingsBtn(), 1, 0, 1, 1, CENTER, BOTH);
		addComponent(getConfigurationBtn(), 2, 0, 1, 1, CENTER, BOTH);
		addComponent(getInspectionBtn(), 3, 0, 1, 1, CENTER, BOTH);
		addComponent(getAnalysisBtn(), 4, 0, 1, 1, CENTER, BOTH);
		
		addComponent(getUiFactory().getPanelFactory().createNonOpaquePanel(), 5, 0, 1, 1, CENTER, BOTH);
		
		
		show(StepNavigation.MAIN_STEPS);
	}
	
	public void show(StepNavigation step) {
		updateSize();

		showStepsNavigationButtons(step == StepNavigation.MAIN_STEPS);
	}
	
	private void showStepsNavigationButtons(boolean value) {
		getEquipmentBtn().setVisible(value);
		getSettingsBtn().setVisible(value);
		getConfigurationBtn().setVisible(value);
		getInspectionBtn().setVisible(value);
		getAnalysisBtn().setVisible(value);
	}
	
	@Override
	public boolean hasNavigationRibbon() {
		return false;
	}
	
	public void setEnabledNavigationBar(boolean enabled) {
		// Disabling the bar sets the disable lock on every step button, and enabling it clears the
		// lock.
		boolean disableLock = (!enabled);
		getInspectionBtn().setDisableLock(disableLock);
		getAnalysisBtn().setDisableLock(disableLock);
		getConfigurationBtn().setDisableLock(disableLock);
		getSettingsBtn().setDisableLock(disableLock);
		getEquipmentBtn().setDisableLock(disableLock);
	}	
}
