/*
 * Holds the number fields, unit controls and distance/duration labels for an axis, leaving their
 * layout to subclasses such as UiAreaFirstAxis, which place these same instances in their own
 * grids. Each getter builds its component on first call through the inherited factory or label
 * helpers and caches it in a field. Every later call and every subclass panel therefore sees one
 * instance. The two set...Visible methods toggle the five components of one axis directly.
 */
package fr.pelnenia.impact.gui.reglages.paramacqui;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.comboBox.CVEnumComboBox;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.Color;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

public class UiAreaFirstAxisBase extends CVPanel
{
// =============================================================================
// Constants
// =============================================================================
	// TextFields
	private final static Border b1 = BorderFactory.createEmptyBorder(11, 11, 11, 11);
	/**
	 * An empty 11-pixel padding on each side is wrapped in a 1-pixel matte line in the check-combo
	 * border color, so b2 is 12 pixels thick per side.
	 */
	private final static Border b2 = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, UiColorFactory.BORDER1_CHECK_COMBO_BOX), b1);

// =============================================================================
// Attributes
// =============================================================================
	private CVNumberTextField<Double> timeStartField;
	private CVNumberTextField<Double> timeEndField;
	private ACVLabel timeDurationLabel;
	private CVNumberTextField<Double> timeStepField;
	private UnitLabel timeDurationUnitLabel;

	private CVNumberTextField<Double> encodedStartField;
	private CVNumberTextField<Double> encodedEndField;
	private ACVLabel encodedDistanceLabel;
	private CVNumberTextField<Double> encodedStepField;
	private CVEnumComboBox<EnumUnit> encodedDistanceUnitSelector;

	// -----------------------------------------------------
	// Specific methods for time axis
	// -----------------------------------------------------

	public void setTimePanelVisible(boolean visible)
	{
		// Calling the getters here creates any component not yet built, so this can run before any
		// layout exists. The array is wrapped only to iterate over it.
		Arrays.asList(new JComponent[]{getTimeStartField(),
						getTimeEndField(),
						getTimeStepField(),
						getTimeDurationUnitLabel(),
						getTimeDurationLabel()}).forEach(c -> c.setVisible(visible));
	}

	public boolean isTimePanelVisible()
	{
		throw new UnsupportedOperationException();
	}

	public CVNumberTextField<Double> getTimeStartField()
	{
		if(timeStartField == null)
		{
			// The start, end and step fields are built the same way: each holds Double values and
			// is sized with ftfW and ftfH.
			timeStartField = factory.createDoubleField(ftfW, ftfH);
		}

		return timeStartField;
	}

	public CVNumberTextField<Double> getTimeEndField()
	{
		if (timeEndField == null)
		{
			timeEndField = factory.createDoubleField(ftfW, ftfH);
		}

		return timeEndField;
	}

	public ACVLabel getTimeDurationLabel()
	{
		if (timeDurationLabel == null)
		{
			timeDurationLabel = createLabelParameter(createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_DURATION));
		}

		return timeDurationLabel;
	}

	public UnitLabel getTimeDurationUnitLabel()
	{
		if (timeDurationUnitLabel == null)
		{
			// The time unit is fixed to seconds and shown as a label, whereas the encoded axis
			// offers a selector.
			timeDurationUnitLabel = new UnitLabel(EnumUnit.SECONDS);
		}

		return timeDurationUnitLabel;
	}

	public CVNumberTextField<Double> getTimeStepField()
	{
		if(timeStepField == null)
		{
			timeStepField = factory.createDoubleField(ftfW, ftfH);
		}

		return timeStepField;
	}

	// -----------------------------------------------------
	// Specific methods for encoded axis
	// -----------------------------------------------------

	public void setEncodedPanelVisible(boolean visible)
	{
		// Same pattern as the time axis; the unit selector and distance label are toggled along
		// with the three fields.
		Arrays.asList(new JComponent[]{getEncodedStartField(),
						getEncodedEndField(),
						getEncodedStepField(),
						getEncodedDistanceUnitSelector(),
						getEncodedDistanceLabel()}).forEach(c -> c.setVisible(visible));
	}

	public boolean isEncodedPanelVisible()
	{
		throw new UnsupportedOperationException();
	}

	public CVNumberTextField<Double> getEncodedStartField()
	{
		if(encodedStartField == null)
		{
			encodedStartField = factory.createDoubleField(ftfW, ftfH);
		}

		return encodedStartField;
	}

	public CVNumberTextField<Double> getEncodedEndField()
	{
		if(encodedEndField == null)
		{
			encodedEndField = factory.createDoubleField(ftfW, ftfH);
		}

		return encodedEndField;
	}

	public ACVLabel getEncodedDistanceLabel()
	{
		if(encodedDistanceLabel == null)
		{
			encodedDistanceLabel = createLabelParameter(createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_DISTANCE));
		}

		return encodedDistanceLabel;
	}

	public CVEnumComboBox<EnumUnit> getEncodedDistanceUnitSelector()
	{
		if(encodedDistanceUnitSelector == null)
		{
			// The combo box is created for the whole EnumUnit type. Its list model is then
			// replaced so that only MILIMETER and DEGREE are offered, in that order.
			encodedDistanceUnitSelector = createEnumCombobox(EnumUnit.class, getPanelUnitSelectorWidth());
			encodedDistanceUnitSelector.setListModel(new CVCbbListModel(new EnumUnit[]
			{
				EnumUnit.MILIMETER, EnumUnit.DEGREE
			}));
		}

		return encodedDistanceUnitSelector;
	}

	public CVNumberTextField<Double> getEncodedStepField()
	{
		if(encodedStepField == null)
		{
			encodedStepField = factory.createDoubleField(ftfW, ftfH);
		}

		return encodedStepField;
	}

	public static Border createTextFieldBorder(Color c)
	{
		int width = 1;
		// Returns three nested layers: a 1-pixel line in c outside the shared static b2, giving 1
		// + 1 + 11 = 13 pixels per side. Each call builds a new outer border around the same inner
		// one.
		return BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, c), b2);
	}
}
