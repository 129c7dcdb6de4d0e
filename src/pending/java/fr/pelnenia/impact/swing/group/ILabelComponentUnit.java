package fr.pelnenia.impact.swing.group;

import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactUnitLabel;

/**
 * Gives layouts access to the label and unit label that go with a field.
 */
public interface ILabelComponentUnit
{

  public ImpactLabel getLbl();

  public ImpactUnitLabel getLblUnit();

}
