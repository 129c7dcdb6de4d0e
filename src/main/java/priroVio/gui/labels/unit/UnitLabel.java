package priroVio.gui.labels.unit;

import priroVio.gui.bases.IGui;
import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.panels.IPanelResourceManager;
import priroVio.gui.panels.PanelResourceManager;
import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Base implementation of a units label, simply a wrapper of the useful behavior present in {@link LabelMultiValue} which
 * allows to display and switch easily between a set of predefined unit strings.
 */
public class UnitLabel extends LabelMultiValue<EnumUnit> {

	// ===================================== CONSTRUCTORS
	public UnitLabel(EnumUnit... values) {
		// Defaults to left alignment.
		this(IGui.EAlignment.LEFT, values);
	}

	public UnitLabel(IGui.EAlignment alignment, EnumUnit... values) {
		super(EnumUnit.class, alignment, 0, ICVFontBundle.EnumFontStyleProperty.Regular,
				(int) PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.ParameterTextFieldProperty.UnitLabelProperty.UnitFontSize));
		// Iterating null varargs throws before the null check below is reached, so that check only
		// guards against an empty array.
		for (final EnumUnit v : values) {
			// NONE gets an empty label so it can still be selected without showing any unit text.
			if (v != EnumUnit.NONE) {
				addValue(v, CVUnitStringUtilities.createLocalizedUnit(v), ColorResourceManager.getSingleton().getColor(ColorResources.Label.Unit.DEFAULT));
			} else {
				addValue(v, new LocalizedStringConstant(""), ColorResourceManager.getSingleton().getColor(ColorResources.Label.Unit.DEFAULT));
			}
		}
		// The first given unit becomes the current value, and an empty list leaves the value
		// unset.
		if (values != null && values.length > 0) {
			setValue(values[0]);
		}
	}

}
