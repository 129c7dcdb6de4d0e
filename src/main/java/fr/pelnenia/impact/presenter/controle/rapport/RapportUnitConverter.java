/*
 * Formats a report value as text with a unit through an IUnitFormatter. The formatter is either
 * given directly or built from an AImpactUnit wrapped in a BasicImpactUnitNode and an
 * ImpactUnitFormatter.
 */
package fr.pelnenia.impact.presenter.controle.rapport;

import fr.pelnenia.common.ui.fmt.IToStringConverter;
import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.node.BasicImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.ImpactUnitFormatter;

/**
 * Impacte lors du rapport d'inspection la bonne unité du maillage de la sonde sur l'impact actif
 */
public class RapportUnitConverter implements IToStringConverter {

  private final IUnitFormatter unitFormatter;

  public RapportUnitConverter(AImpactUnit impactUnit) {
    this(new ImpactUnitFormatter(new BasicImpactUnitNode(impactUnit)));
  }

  public RapportUnitConverter(IUnitFormatter _unitFormatter) {
    unitFormatter = _unitFormatter;
  }

  @Override
  public String valueToString(Object value) {
    // The value must be a Double; any other type fails with a ClassCastException.
    return unitFormatter.formatWithUnit((Double) value);
  }

}
