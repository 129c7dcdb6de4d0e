/*
 * Prints a resolution converted by PointPerInchConverter, followed by the localized resolution
 * unit that matches the preferred distance unit.
 */
package fr.pelnenia.impact.presenter.controle.rapport;

import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.common.ui.fmt.IToStringConverter;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.presenter.converter.unit.PointPerInchConverter;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ImpactConverterFactory;

import java.text.DecimalFormat;

/**
 * Convertisseur de données d'un rapport d'acquisition la résolution en mm ou en pouce
 */
public class ReportResolutionMmInchConverter implements IToStringConverter {

  private final DecimalFormat decimalFormat;

  public ReportResolutionMmInchConverter() {
    // The decimal format is read from the preferences once, when the converter is built, whereas
    // the distance unit is read again on each call.
    this(GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDecimalFormatNode().getValue());
  }

  public ReportResolutionMmInchConverter(DecimalFormat _format) {
    decimalFormat = _format;
  }

  @Override
  public String valueToString(Object value) {

    final EnumUnit unit = GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue();
    // The value must be a Double; the unit label comes from the resolution converter applied to
    // the preferred distance unit.
    final String valueStr =
        decimalFormat.format(PointPerInchConverter.get().convertForward((Double) value)) + " "
            + CVUnitStringUtilities.createLocalizedUnit(
                ImpactConverterFactory.get().getResolutionConverter().convertForward(unit)).getValue();

    return valueStr;
  }

}
