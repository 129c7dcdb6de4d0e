/*
 * Builds the first-axis settings layout on top of the inherited number fields. It has two grid
 * panels, one for an encoded axis and one for a time axis. Each grid puts Start/End/Step labels
 * over the base class's fields and adds a unit control and a distance or duration label. Two name
 * panels each hold a bold title in the scan-axis text and color. Every component is created on its
 * first getter call and cached in its field, so later calls return the same instance and each
 * component joins its parent only once. The visibility overrides toggle a whole grid and its title
 * label rather than single fields.
 */
package fr.pelnenia.impact.gui.reglages.paramacqui;

import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.ribbons.IRibbonResourceManager;

import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;

import java.awt.Insets;

public class UiAreaFirstAxis extends UiAreaFirstAxisBase
{
	// ---------------------------------------------------------
	// AxisEncodedPanel attributes
	// ---------------------------------------------------------
	private CVMatrixPanel encodedAxisPanel;

	// ---------------------------------------------------------
	// AxisNamePanel attributes
	// ---------------------------------------------------------
	private CVMatrixPanel encodedAxisNamePanel;

	private ACVLabel encodedAxisNameLabel;
	private ACVLabel encodedStartLabel;
	private ACVLabel encodedEndLabel;
	private ACVLabel encodedStepLabel;

	// ---------------------------------------------------------
	// AxisTimePanel attributes
	// ---------------------------------------------------------
	private CVMatrixPanel timeAxisPanel;

	// ---------------------------------------------------------
	// AxisNamePanel attributes
	// ---------------------------------------------------------
	private CVMatrixPanel timeAxisNamePanel;

	private ACVLabel timeAxisNameLabel;
	private ACVLabel timeStartLabel;
	private ACVLabel timeEndLabel;
	private ACVLabel timeStepLabel;

	/**
	 * Read once when the class is initialized and shared by all instances. It sets the name
	 * panels' top spacing. The cast unboxes to int, so a missing or non-Integer property makes
	 * class initialization fail.
	 */
	private static int fontSize = (Integer) getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.CentralPanel.FontSize);

	public CVMatrixPanel getEncodedAxisPanel()
	{
		if(encodedAxisPanel == null)
		{
			// Built with 4 and 3. The first coordinate used below runs 0 to 3 and the second runs
			// 0 to 2: labels sit at second coordinate 0, the inherited fields at 1 and the
			// distance label at 2.
			encodedAxisPanel = new CVMatrixPanel(4, 3);
			encodedAxisPanel.setBackground(getCentralBackground());

			Insets inset = getCentralInsets();
			encodedAxisPanel.setBorder(null);
			// Each cell gets no top or right inset, the central left inset, and half the central
			// bottom inset by integer division; a bottom inset of 9 gives 4.
			encodedAxisPanel.setDefaultInsets(new Insets(0, inset.left, inset.bottom / 2, 0));

			encodedAxisPanel.addComponent(getEncodedStartLabel(), 0, 0);
			encodedAxisPanel.addComponent(getEncodedEndLabel(), 1, 0);
			encodedAxisPanel.addComponent(getEncodedStepLabel(), 2, 0);

			// These fields come from the base class, so they are the same instances that the base
			// visibility method toggles.
			encodedAxisPanel.addComponent(getEncodedStartField(), 0, 1);
			encodedAxisPanel.addComponent(getEncodedEndField(), 1, 1);
			encodedAxisPanel.addComponent(getEncodedStepField(), 2, 1);

			// The selector is built in the base class with only millimeters and degrees as
			// choices.
			encodedAxisPanel.addComponent(getEncodedDistanceUnitSelector(), 3, 1);
			encodedAxisPanel.addComponent(getEncodedDistanceLabel(), 1, 2, 3, 1, 10, 1);
		}

		return encodedAxisPanel;
	}

	public CVMatrixPanel getTimeAxisPanel()
	{
		if(timeAxisPanel == null)
		{
			// Same layout as the encoded grid, but with a fixed seconds unit label where the
			// selector was and the duration label where the distance label was.
			timeAxisPanel = new CVMatrixPanel(4, 3);
			timeAxisPanel.setBackground(getCentralBackground());

			Insets inset = getCentralInsets();
			timeAxisPanel.setBorder(null);
			timeAxisPanel.setDefaultInsets(new Insets(0, inset.left, inset.bottom / 2, 0));

			timeAxisPanel.addComponent(getTimeStartLabel(), 0, 0);
			timeAxisPanel.addComponent(getTimeEndLabel(), 1, 0);
			timeAxisPanel.addComponent(getTimeStepLabel(), 2, 0);

			timeAxisPanel.addComponent(getTimeStartField(), 0, 1);
			timeAxisPanel.addComponent(getTimeEndField(), 1, 1);
			timeAxisPanel.addComponent(getTimeStepField(), 2, 1);

			timeAxisPanel.addComponent(getTimeDurationUnitLabel(), 3, 1);
			timeAxisPanel.addComponent(getTimeDurationLabel(), 1, 2, 3, 1, 10, 1);
		}

		return timeAxisPanel;
	}

	// ================================================
	// Encoded axis name panel
	// ================================================
	public CVMatrixPanel getEncodedAxisNamePanel()
	{
		if(encodedAxisNamePanel == null)
		{
			encodedAxisNamePanel = new CVMatrixPanel();
			encodedAxisNamePanel.setBackground(getCentralBackground());
			encodedAxisNamePanel.setLayout(1, 1);
			// A top inset of twice the font size pushes the title down; a font size of 12 gives 24
			// pixels.
			encodedAxisNamePanel.setDefaultInsets(new Insets(fontSize * 2, 0, 0, 0));
			encodedAxisNamePanel.addComponent(getEncodedAxisNameLabel(), 0, 0);
		}

		return encodedAxisNamePanel;
	}

	private ACVLabel getEncodedAxisNameLabel()
	{
		if(encodedAxisNameLabel == null)
		{
			// Bold title with the localized scan-axis text, colored with the scan-axis color from
			// the view tools.
			encodedAxisNameLabel = createLabelParameterBold(createLS(LocalizedResources.General.Axis.Long.SCAN_AXIS));
			encodedAxisNameLabel.setTextColor(ImpactView2DTools.getScanAxisColor());
		}

		return encodedAxisNameLabel;
	}

	// ================================================
	// Time axis name panel
	// ================================================
	public CVMatrixPanel getTimeAxisNamePanel()
	{
		if(timeAxisNamePanel == null)
		{
			timeAxisNamePanel = new CVMatrixPanel();
			timeAxisNamePanel.setBackground(getCentralBackground());
			timeAxisNamePanel.setLayout(1, 1);
			timeAxisNamePanel.setDefaultInsets(new Insets(fontSize * 2, 0, 0, 0));
			timeAxisNamePanel.addComponent(getTimeAxisNameLabel(), 0, 0);
		}

		return timeAxisNamePanel;
	}

	private ACVLabel getTimeAxisNameLabel()
	{
		if(timeAxisNameLabel == null)
		{
			// The time title uses the same text and color as the encoded title.
			timeAxisNameLabel = createLabelParameterBold(createLS(LocalizedResources.General.Axis.Long.SCAN_AXIS));
			timeAxisNameLabel.setTextColor(ImpactView2DTools.getScanAxisColor());
		}

		return timeAxisNameLabel;
	}

	private ACVLabel getEncodedStartLabel()
	{
		if(encodedStartLabel == null)
		{
			// Each grid owns its own Start/End/Step label instances even though the text keys
			// match, because a Swing component can have only one parent container.
			encodedStartLabel = createLabelParameter(createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_START));
		}

		return encodedStartLabel;
	}

	private ACVLabel getEncodedEndLabel()
	{
		if(encodedEndLabel == null)
		{
			encodedEndLabel = createLabelParameter(createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_END));
		}

		return encodedEndLabel;
	}

	private ACVLabel getEncodedStepLabel()
	{
		if(encodedStepLabel == null)
		{
			encodedStepLabel = createLabelParameter(createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_STEP));
		}

		return encodedStepLabel;
	}

	private ACVLabel getTimeStartLabel()
	{
		if(timeStartLabel == null)
		{
			timeStartLabel = createLabelParameter(createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_START));
		}

		return timeStartLabel;
	}

	private ACVLabel getTimeEndLabel()
	{
		if(timeEndLabel == null)
		{
			timeEndLabel = createLabelParameter(createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_END));
		}

		return timeEndLabel;
	}

	private ACVLabel getTimeStepLabel()
	{
		if(timeStepLabel == null)
		{
			timeStepLabel = createLabelParameter(createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_STEP));
		}

		return timeStepLabel;
	}

// =============================================================================
// Public methods
// =============================================================================

	@Override
	public void setTimePanelVisible(boolean visible)
	{
		// Does not call the base version, so the fields keep their own visible flag and are shown
		// or hidden through their parent grid. Calling the getters here also builds the grid if it
		// does not exist yet.
		getTimeAxisNameLabel().setVisible(visible);
		getTimeAxisPanel().setVisible(visible);
	}

	@Override
	public void setEncodedPanelVisible(boolean visible)
	{
		// Same rule for the encoded axis: the title label and the whole grid change together, and
		// both are created on demand.
		getEncodedAxisNameLabel().setVisible(visible);
		getEncodedAxisPanel().setVisible(visible);
	}
}
