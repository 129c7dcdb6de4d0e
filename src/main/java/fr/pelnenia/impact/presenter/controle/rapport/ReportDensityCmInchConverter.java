/*
 * Converts a density value with DensityCentimeterInchConverter and prints it with the preferred
 * decimal format, followed by the density unit derived from the preferred distance unit.
 */
package fr.pelnenia.impact.presenter.controle.rapport;

import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.common.ui.fmt.IToStringConverter;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.presenter.converter.unit.DensityCentimeterInchConverter;
import fr.pelnenia.impact.presenter.converter.unit.DensityUnitConverter;

import java.text.DecimalFormat;

/**
 * Convertisseur de données d'un rapport d'acquisition afin d'afficher la densité en cm ou en pouce
 */
public class ReportDensityCmInchConverter implements IToStringConverter {

  @Override
  public String valueToString(Object value) {

    // Format and unit are read from the preferences on each call, so a change of preferences shows
    // in the next value formatted.
    final DecimalFormat distanceFormatter = GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDecimalFormatNode().getValue();
    // The value must be a Double. The label is the distance unit mapped to its density counterpart
    // by DensityUnitConverter, then localized.
    return distanceFormatter.format(DensityCentimeterInchConverter.get().convertForward((Double) value)) + " "
        + CVUnitStringUtilities.createLocalizedUnit(
            DensityUnitConverter.get()
                .convertForward(
                    GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue())).getValue();
  }

}
