package fr.pelnenia.impact.core.swing.label;

import fr.m2m.resources.LocalizedString;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Unit label: shows the localized text of one of the given units, in the unit font and color;
 * the "value" property selects the unit. The first unit given is shown at start.
 */
public class ImpactUnitLabel extends ImpactLabelMulti<EnumUnit>
{
    public ImpactUnitLabel(final EnumUnit... units)
    {
        super(EnumUnit.class, IFontFactory.FontType.FONT_PARAMETRE_UNITE);
        setForeground(UiColorFactory.LABEL_UNITE);
        // Units are registered in the order given, each with the bundle key of that unit.
        for (final EnumUnit unit : units)
        {
            addValue(unit, new LocalizedString(LangUtils.getResourceBundle(), LangUtils.getBundleKey(unit)));
        }
        // With no unit given, setValue is never called.
        if (units.length > 0)
        {
            setValue(units[0]);
        }
    }
}
