/*
 * Turns a stored distance into display text in three steps. The value is passed through the given
 * converter, formatted with a decimal format chosen by unit, and then followed by the localized
 * unit label.
 */
package fr.pelnenia.impact.presenter.controle.rapport;

import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.common.ui.fmt.IToStringConverter;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ResolutionFactory;

import java.text.DecimalFormat;

import org.jdesktop.beansbinding.Converter;

public class DistanceConverter implements IToStringConverter {

    /**
     * Applied to the raw value before formatting, so the printed number is already expressed in
     * the target unit.
     */
    private final Converter<Double, Double> converter;
    private final EnumUnit unit;

    public DistanceConverter(Converter<Double, Double> converter, EnumUnit unit) {
        super();
        this.converter = converter;
        this.unit = unit;
    }

    @Override
    public String valueToString(Object value) {
        DecimalFormat distanceFormatter;
        // Millimetres and inches use the decimal format taken from the application preferences,
        // and every other unit uses the resolution factory's format.
        if (unit == EnumUnit.MILIMETER || unit == EnumUnit.INCH) {
            distanceFormatter = GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().
                    getDecimalFormatNode(2, 3).getValue();
        } else {
            distanceFormatter = ResolutionFactory.get().getDecimalFormat(1);
        }

        // The value must be a Double; any other type throws ClassCastException. The result is the
        // formatted number, a single space, then the unit label.
        return distanceFormatter.format(converter.convertForward((Double) value)) + " "
                + CVUnitStringUtilities.createLocalizedUnit(unit).getValue();
    }
}
