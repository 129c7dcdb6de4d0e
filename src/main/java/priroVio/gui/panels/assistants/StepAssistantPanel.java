package priroVio.gui.panels.assistants;

import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.panels.CVMatrixPanel;

import fr.pelnenia.impact.resources.SizeResources;

import java.awt.GridBagConstraints;

/**
 * Base for the assistant step panels: a five-row layout whose second ribbon is the shared workflow
 * ribbon of the frame, not one owned by this panel.
 */
public abstract class StepAssistantPanel extends NavigationAssistantPanel {

	public static enum EnumStep {
		/**
		 * This part correspond to the First Step of the Assistant<br>
		 * It represents the description of the equipment to inspect
		 */
		EQUIPMENT,
		/**
		 * This part correspond to the Second Step of the Assistant<br>
		 * It represents the settings detection of the probes with the associated Beam Law
		 */
		SETTINGS,
		/**
		 * This part correspond to the Third Step of the Assistant<br>
		 * It represents the configuration of the beam law given by the Settings detection
		 */
		CONFIGURATION,
		/**
		 * This part correspond to the Fourth Step of the Assistant<br>
		 * It represents the inspection of the Assistant
		 */
		INSPECTION,
		/**
		 * This part correspond to the Fifth Step of the Assistant<br>
		 * It represents the analyze of the Assistant
		 */
		ANALYSIS;
	}

	public StepAssistantPanel() {
		super(LocalizedStringEmpty.INSTANCE);
	}

	public StepAssistantPanel(ILocalizedString title) {
		super(title);
	}

	@Override
	protected void initBars() {
		int[] columns = { 0 };
		int r0 = getFirstRibbonHeight();
		int r1 = getSecondRibbonHeight2();
		int r2 = getThirdRibbonHeight();
		int r4 = getFourthRibbonHeight();
		// The central row takes what the minimum frame height leaves after the four ribbons, plus
		// 2 pixels, so the rows can together exceed the minimum height by 2.
		int r3 = SizeResources.General.Frame.GEKKO_FRAME_MIN_HEIGHT - r0 - r1 - r2 - r4 + 2;
		int[] rows = { r0, r1, r2, r3, r4 };
		double[] columnsPct = { 1 };
		// The weight of 1000 on the central row makes it absorb nearly all extra or missing height
		// when the frame is resized, and the ribbons keep their sizes.
		double[] rowsPct = { 1, 1, 1, 1000, 1 };
		setLayout(columns, rows, columnsPct, rowsPct);
		setEmptyInsets();
		// Rows 0 and 1 hold empty non-opaque placeholders, so the second ribbon returned below is
		// not added to this panel here.
		addComponent(getUiFactory().getPanelFactory().createNonOpaquePanel(), 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
		addComponent(getUiFactory().getPanelFactory().createNonOpaquePanel(), 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
		addComponent(getThirdRibbon(), 0, 2, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
		addComponent(getCentralPanel(), 0, 3, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		addComponent(getFourthRibbon(), 0, 4, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
	}

	@Override
	public CVMatrixPanel getSecondRibbon() {
		return this.getFrameImpact().getUiImpact().getWorkflowRibbon();
	}

}
