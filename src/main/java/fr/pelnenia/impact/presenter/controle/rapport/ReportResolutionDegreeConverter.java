/*
 * Prints a resolution with at most one decimal, followed by the localized points-per-degree unit
 * whatever the distance preferences.
 */
package fr.pelnenia.impact.presenter.controle.rapport;

import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.common.ui.fmt.IToStringConverter;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.text.DecimalFormat;

/**
 * Convertisseur de données d'un rapport d'acquisition la résolution en degré
 */
public class ReportResolutionDegreeConverter implements IToStringConverter {

  /**
   * With no required integer digit, 0.5 prints as ".5", while 12.34 prints as "12.3".
   */
  private final DecimalFormat unitFormatter = new DecimalFormat(".#");

  public ReportResolutionDegreeConverter() {
    super();
  }

  @Override
  public String valueToString(Object value) {

    // The value is not cast, so any Number is accepted.
    final String valueStr =
        unitFormatter.format(value) + " "
            + CVUnitStringUtilities.createLocalizedUnit(EnumUnit.POINT_PER_DEGREE).getValue();

    return valueStr;
  }

}
