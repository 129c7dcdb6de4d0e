package fr.pelnenia.impact.presenter.controle.rapport;

import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.common.ui.fmt.IToStringConverter;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;

import java.text.DecimalFormat;

/**
 * Convertisseur des donnees d'un rapport d'acquisition afin d'afficher les mm ou les pouces selon l'unité de distance des préférences
 */
public class ReportMmInchConverter implements IToStringConverter {

  /**
   * Uses the preference decimal format built with arguments 2 and 3; unit and format are re-read
   * on every call. Value must be a Double.
   */
  @Override
  public String valueToString(Object value) {

    final DecimalFormat distanceFormatter = GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDecimalFormatNode(2, 3).getValue();
    return distanceFormatter.format(MmInchConverter.get().convertForward((Double) value)) + " "
        + CVUnitStringUtilities.createLocalizedUnit(
            GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue()).getValue();
  }

}
