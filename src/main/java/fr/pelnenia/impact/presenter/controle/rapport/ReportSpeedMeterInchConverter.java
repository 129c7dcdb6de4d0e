/*
 * Converts a speed with SpeedMeterInchConverter and prints it with the preferred decimal format.
 * The unit is the one SpeedUnitConverter derives from the preferred distance unit, and both format
 * and unit are read from the preferences on each call.
 */
package fr.pelnenia.impact.presenter.controle.rapport;

import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.common.ui.fmt.IToStringConverter;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.presenter.converter.unit.SpeedMeterInchConverter;
import fr.pelnenia.impact.presenter.converter.unit.SpeedUnitConverter;

import java.text.DecimalFormat;

/**
 * Convertisseur de données d'un rapport d'acquisition afin d'afficher la vitesse
 */
public class ReportSpeedMeterInchConverter implements IToStringConverter {

  @Override
  public String valueToString(Object value) {

    final DecimalFormat distanceFormatter = GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDecimalFormatNode().getValue();
    // The value must be a Double, otherwise a ClassCastException is thrown; the label is the
    // converted distance unit, localized.
    return distanceFormatter.format(SpeedMeterInchConverter.get().convertForward((Double) value)) + " "
        + CVUnitStringUtilities.createLocalizedUnit(
            SpeedUnitConverter.get()
                .convertForward(
                    GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue())).getValue();
  }

}
