/*
 * Lays out the index-axis settings as two grids, one encoded and one increment. Each grid puts
 * Start/End/Step labels over the inherited fields and adds a unit selector and a distance label.
 * Each grid has a name panel holding a bold title in the index-axis text and color. Labels and
 * panels here are created lazily and cached per field, while the fields, selectors and distance
 * labels come from base-class getters. The two visibility overrides toggle each grid and its title
 * label instead of single fields.
 */
package fr.pelnenia.impact.gui.reglages.paramacqui;

import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.ribbons.IRibbonResourceManager;

import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;

import java.awt.Insets;

public class UiAreaSecondAxis extends UiAreaSecondAxisBase
{
	// ---------------------------------------------------------
	// AxisEncodedPanel attributes
	// ---------------------------------------------------------
	private CVMatrixPanel encodedAxisPanel;

	private ACVLabel encodedStartLabel;
	private ACVLabel encodedEndLabel;
	private ACVLabel encodedStepLabel;

	// ---------------------------------------------------------
	// AxisNamePanel attributes
	// ---------------------------------------------------------
	private CVMatrixPanel encodedAxisNamePanel;

	private ACVLabel encodedAxisNameLabel;

	// ---------------------------------------------------------
	// AxisIncrementPanel attributes
	// ---------------------------------------------------------
	private CVMatrixPanel incrementAxisPanel;

	// ---------------------------------------------------------
	// AxisNamePanel attributes
	// ---------------------------------------------------------
	private CVMatrixPanel incrementAxisNamePanel;

	private ACVLabel incrementStartLabel;
	private ACVLabel incrementEndLabel;
	private ACVLabel incrementStepLabel;
	private ACVLabel incrementAxisNameLabel;

	/**
	 * Read once at class initialization and shared by all instances. A missing or non-Integer
	 * property fails on unboxing. It sets the top spacing of both name panels.
	 */
	private static int fontSize = (Integer) getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.CentralPanel.FontSize);

	public CVMatrixPanel getEncodedAxisPanel()
	{
		if(encodedAxisPanel == null)
		{
			// Built with 4 and 3, matching first coordinates 0 to 3 and second coordinates 0 to 2
			// used below.
			encodedAxisPanel = new CVMatrixPanel(4, 3);
			encodedAxisPanel.setBackground(getCentralBackground());

			Insets inset = getCentralInsets();
			// Cells get no top or right inset, the central left inset, and half the central bottom
			// inset rounded down by integer division.
			encodedAxisPanel.setDefaultInsets(new Insets(0, inset.left, inset.bottom / 2, 0));

			encodedAxisPanel.addComponent(getEncodedStartLabel(), 0, 0);
			encodedAxisPanel.addComponent(getEncodedEndLabel(), 1, 0);
			encodedAxisPanel.addComponent(getEncodedStepLabel(), 2, 0);

			// The inherited fields are the same instances that the base class exposes through its
			// getters.
			encodedAxisPanel.addComponent(getEncodedStartField(), 0, 1);
			encodedAxisPanel.addComponent(getEncodedEndField(), 1, 1);
			encodedAxisPanel.addComponent(getEncodedStepField(), 2, 1);

			encodedAxisPanel.addComponent(getEncodedDistanceUnitSelector(), 3, 1);
			encodedAxisPanel.addComponent(getEncodedDistanceLabel(), 1, 2, 2, 1, 10, 1);
		}

		return encodedAxisPanel;
	}

	public CVMatrixPanel getIncrementAxisPanel()
	{
		if(incrementAxisPanel == null)
		{
			// Mirrors the encoded grid, but every field, selector and distance label comes from
			// the increment getters inherited from the base class.
			incrementAxisPanel = new CVMatrixPanel(5, 3);
			incrementAxisPanel.setBackground(getCentralBackground());

			Insets inset = getCentralInsets();
			// Same inset rule as the encoded grid, so both grids line up when stacked.
			incrementAxisPanel.setDefaultInsets(new Insets(0, inset.left, inset.bottom / 2, 0));

			incrementAxisPanel.addComponent(getIncrementStartLabel(), 0, 0);
			incrementAxisPanel.addComponent(getIncrementEndLabel(), 1, 0);
			incrementAxisPanel.addComponent(getIncrementStepLabel(), 2, 0);

			incrementAxisPanel.addComponent(getIncrementStartField(), 0, 1);
			incrementAxisPanel.addComponent(getIncrementEndField(), 1, 1);
			incrementAxisPanel.addComponent(getIncrementStepField(), 2, 1);

			incrementAxisPanel.addComponent(getIncrementDistanceUnitSelector(), 3, 1);
			incrementAxisPanel.addComponent(getIncrementDistanceLabel(), 1, 2, 2, 1, 10, 1);
		}

		return incrementAxisPanel;
	}

	private ACVLabel getEncodedStartLabel()
	{
		if(encodedStartLabel == null)
		{
			// Separate label instances per grid are required because a Swing component can have
			// only one parent, even though the text keys repeat.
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
			// A top inset of twice the font size separates the title from what sits above; a font
			// size of 12 gives 24 pixels.
			encodedAxisNamePanel.setDefaultInsets(new Insets(fontSize * 2, 0, 0, 0));
			encodedAxisNamePanel.addComponent(getEncodedAxisNameLabel(), 0, 0);
		}

		return encodedAxisNamePanel;
	}

	private ACVLabel getEncodedAxisNameLabel()
	{
		if(encodedAxisNameLabel == null)
		{
			// Bold title with the localized index-axis text, colored with the index-axis color
			// from the view tools.
			encodedAxisNameLabel = createLabelParameterBold(createLS(LocalizedResources.General.Axis.Long.INDEX_AXIS));
			encodedAxisNameLabel.setTextColor(ImpactView2DTools.getIndexAxisColor());
		}

		return encodedAxisNameLabel;
	}

	private ACVLabel getIncrementStartLabel()
	{
		if(incrementStartLabel == null)
		{
			// The increment grid has its own Start label instance for the same single-parent
			// reason as the encoded labels.
			incrementStartLabel = createLabelParameter(createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_START));
		}

		return incrementStartLabel;
	}

	private ACVLabel getIncrementEndLabel()
	{
		if(incrementEndLabel == null)
		{
			incrementEndLabel = createLabelParameter(createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_END));
		}

		return incrementEndLabel;
	}

	private ACVLabel getIncrementStepLabel()
	{
		if(incrementStepLabel == null)
		{
			incrementStepLabel = createLabelParameter(createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_STEP));
		}

		return incrementStepLabel;
	}

	// ================================================
	// Increment axis name panel
	// ================================================
	public CVMatrixPanel getIncrementAxisNamePanel()
	{
		if(incrementAxisNamePanel == null)
		{
			incrementAxisNamePanel = new CVMatrixPanel();
			incrementAxisNamePanel.setBackground(getCentralBackground());
			incrementAxisNamePanel.setLayout(1, 1);
			// Same single-cell layout and top inset as the encoded name panel.
			incrementAxisNamePanel.setDefaultInsets(new Insets(fontSize * 2, 0, 0, 0));
			incrementAxisNamePanel.addComponent(getIncrementAxisNameLabel(), 0, 0);
		}

		return incrementAxisNamePanel;
	}

	private ACVLabel getIncrementAxisNameLabel()
	{
		if(incrementAxisNameLabel == null)
		{
			// The increment title uses the same text and color as the encoded title, so both grids
			// carry the same heading.
			incrementAxisNameLabel = createLabelParameterBold(createLS(LocalizedResources.General.Axis.Long.INDEX_AXIS));
			incrementAxisNameLabel.setTextColor(ImpactView2DTools.getIndexAxisColor());
		}

		return incrementAxisNameLabel;
	}

// =============================================================================
// Public methods
// =============================================================================

	@Override
	public void setEncodedPanelVisible(boolean visible)
	{
		// Does not call the base version, so the inherited fields keep their own visible flag and
		// follow their parent grid. The getters build the grid and label if they do not exist yet.
		getEncodedAxisNameLabel().setVisible(visible);
		getEncodedAxisPanel().setVisible(visible);
	}

	@Override
	public void setIncrementPanelVisible(boolean visible)
	{
		// Same pattern for the increment grid: its title label and whole grid are shown or hidden
		// together.
		getIncrementAxisNameLabel().setVisible(visible);
		getIncrementAxisPanel().setVisible(visible);
	}
}
