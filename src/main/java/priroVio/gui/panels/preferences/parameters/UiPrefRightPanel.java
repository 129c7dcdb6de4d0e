/*
 * Builds the repository, workflow and data-file clean-up section of the preferences screen on a
 * three-column grid. initComponents places each widget through its lazy getter, row by row. The
 * rows are: a repository caption with an equipment re-initialization button, a standard/optimized
 * workflow selector, a multi-line workflow message, a clean-up selector and a multi-line
 * explanation. Each getter creates its widget once and caches it. The public getters therefore
 * give other code the same instances that are on screen, including the button groups used to read
 * or set the chosen values. The confirmation popup is built on demand and is not placed in the
 * panel.
 */
package priroVio.gui.panels.preferences.parameters;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.LabelMultiLine;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.RatioWidthScreenPanel;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.toggleButtons.CVBoolSelector;

import fr.pelnenia.impact.uimodel.EnumCleanUpDataFile;
import fr.pelnenia.impact.uimodel.EnumWorkflow;

import java.awt.GridBagConstraints;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

public class UiPrefRightPanel extends RatioWidthScreenPanel {

	private CVMessagePopup repositoryEquipmentReinitPopup;
	private ACVLabel repositoryLabel;
	private JButton equipmentReinitButton;
	private CVBoolSelector<EnumWorkflow> workflowSelector;
	private ACVLabel setupLabel;
	private ACVLabel msgLabel;

	private CVBoolSelector<EnumCleanUpDataFile> cleanUpSelector;
	private ACVLabel cleanUpLabel;
	private ACVLabel explanationLabel;

	public UiPrefRightPanel() {
		initComponents();
	}

	// ==================== Init methods ====================//
	private void initComponents() {
		setTopView(true);

		// Only the middle column has weight, so it takes the slack between the labels and the
		// controls. Rows 2 and 4 hold the multi-line texts; they get heights of 80 and 100 and
		// share any extra vertical space.
		int[] columnWidths = { 0, 250, 0 };
		int[] rowHeights = { 0, 0, 80, 0, 100 };
		double[] columnWeights = { 0, 1.0, 0 };
		double[] rowWeights = { 0, 0, 1.0, 0, 1.0 };
        this.setBorder(new EmptyBorder(getCentralInsets()));
        setTopView(true);
        setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
        setDefaultInsets(getCentralInsets());

		// Repository
		addComponent(getRepositoryLabel(), 0, 0);
		addComponent(getEquipmentReinitButton(), 2, 0, 1, 1, GridBagConstraints.CENTER, 0);
		addComponent(getWorkflowSelector().getLbl(), 0, 1);
		addComponent(getWorkflowSelector(), 2, 1);

		// The workflow message spans all three columns so its wrapped text can use the full width
		// of the row.
		addComponent(getMsgLabel(), 0, 2, 3, 1, GridBagConstraints.WEST, 1);

		// Clean Up
		addComponent(getCleanUpLabel(), 0, 3);
		addComponent(getCleanUpSelector(), 2, 3);
		// The explanation also spans the three columns, in the last row, which has a vertical
		// weight.
		addComponent(getExplanationLabel(), 0, 4, 3, 1, GridBagConstraints.WEST, 1);

	}

	// ==================== Getters/setters ===================//

	public CVBoolSelector<EnumCleanUpDataFile> getCleanUpSelector() {
		if (cleanUpSelector == null) {
			// The clean-up label is passed to the selector as its label and is also added on its
			// own at column 0 of row 3. Both uses refer to the same component object.
			cleanUpSelector = createCentralLeftSelector(getCleanUpLabel(), EnumCleanUpDataFile.OFF,
					EnumCleanUpDataFile.ON);
		}
		return cleanUpSelector;
	}

	public ICVButtonGroup<EnumCleanUpDataFile> getCleanUpSelectorGroup() {
		return getCleanUpSelector().getGroupButtons();
	}

	public ACVLabel getCleanUpLabel() {
		if (cleanUpLabel == null) {
			cleanUpLabel = createLabelParameter(
					createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.DataFileSaving.LBL_CLEAN_UP));
		}
		return cleanUpLabel;
	}

	public ACVLabel getExplanationLabel() {
		if (explanationLabel == null) {
			explanationLabel = new LabelMultiLine(createLS(
					LocalizedResources.Specific.Home.Preferences.SystemParameters.DataFileSaving.LBL_CLEAN_UP_EXPLANATION_ON),
					IGui.EAlignment.LEFT, ICVFontBundle.EnumFontStyleProperty.Medium,
					(int) getRibbonResourceManager()
							.getPropertyValue(IRibbonResourceManager.RibbonProperty.CentralPanel.FontSize)) {

				@Override
				public void updateSize() {
					// Caps the text width at half the frame's content pane minus padding on both
					// sides. For a 1280-pixel pane and a padding of 20, that gives 640 - 40 = 600
					// pixels. The width is read on every call, so the cap follows the current
					// frame size.
					int PADDING_WIDTH = UiPrefRightPanel.getPaddingWidth();
					int width = UiPrefRightPanel.this.getFrameImpact().getContentPane().getWidth() / 2
							- 2 * PADDING_WIDTH;
					setMaxWidth(width);
				}
			};
			explanationLabel.setTextColor(ColorDictionaryManager.getSingleton()
					.getColor(IColorResourceManager.EnumGrayColor.Gray100));
		}
		return explanationLabel;
	}

	public ACVLabel getRepositoryLabel() {
		if (repositoryLabel == null) {
			repositoryLabel = createLabelParameter(createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.LBL_REPOSITORY));
		}
		return repositoryLabel;
	}

	public JButton getEquipmentReinitButton() {
		if (equipmentReinitButton == null) {
			equipmentReinitButton = createFixedButton(createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Repository.BTN_EQUIPMENT_REINIT),80, 56);
		}
		return equipmentReinitButton;
	}

	public CVMessagePopup getRepositoryEquipmentReinitPopup() {
		if (repositoryEquipmentReinitPopup == null) {
			// The popup is created on the first request with its title and message, then reused.
			// It is never added to this panel's layout.
			repositoryEquipmentReinitPopup = new CVMessagePopup(
					createLS(LocalizedResources.Specific.Home.PopUpEquipmentReinit.MSG_TITLE_EQUIMENT_REINIT),250);
			repositoryEquipmentReinitPopup.setMessage(
					createLS(LocalizedResources.Specific.Home.PopUpEquipmentReinit.MSG_EQUIMENT_REINIT));
		}
		return repositoryEquipmentReinitPopup;
	}

	public CVBoolSelector<EnumWorkflow> getWorkflowSelector() {
		if (workflowSelector == null) {
			// Unlike the clean-up selector, the workflow selector gets its own bold label.
			// initComponents places that label separately through getLbl().
			workflowSelector = createCentralLeftSelector(createLabelParameterBold(
					createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Workflow.LBL_WORKFLOW_OPTIMIZED)),
					EnumWorkflow.STANDARD, EnumWorkflow.OPTIMIZED);
		}
		return workflowSelector;
	}

	public ICVButtonGroup<EnumWorkflow> getWorkflowSelectorGroup() {
		// Returns the group of the cached selector, so it shares its selection with the buttons
		// shown in row 1.
		return getWorkflowSelector().getGroupButtons();
	}

	public ACVLabel getSetupLabel() {
		if (setupLabel == null) {
			setupLabel = createLabelParameterBold(
					createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Workflow.LBL_SETUP));
		}
		return setupLabel;
	}

	public ACVLabel getMsgLabel() {
		if (msgLabel == null) {
			msgLabel = new LabelMultiLine(createLS(
					LocalizedResources.Specific.Home.Preferences.SystemParameters.Workflow.LBL_WORKFLOW_MSG),
					IGui.EAlignment.LEFT, ICVFontBundle.EnumFontStyleProperty.Medium,
					(int) getRibbonResourceManager()
							.getPropertyValue(IRibbonResourceManager.RibbonProperty.CentralPanel.FontSize)) {

				@Override
				public void updateSize() {
					// Uses the same width rule as the explanation label: half the content pane
					// width, less twice the padding.
					int PADDING_WIDTH = UiPrefRightPanel.getPaddingWidth();
					int width = UiPrefRightPanel.this.getFrameImpact().getContentPane().getWidth() / 2
							- 2 * PADDING_WIDTH;
					setMaxWidth(width);
				}
			};
			msgLabel.setTextColor(ColorDictionaryManager.getSingleton()
					.getColor(IColorResourceManager.EnumGrayColor.Gray100));
		}
		return msgLabel;
	}

	@Override
	protected int getNbColumns() {
		return 2;
	}

}
