package fr.pelnenia.impact.swing.group;

import fr.pelnenia.impact.uimodel.EnumUnit;
import priroVio.gui.lang.localized.ILocalizedString;

/**
 * Une zone de texte avec libellé, sans unité.
 */
public class LabelTextArea extends LabelTextAreaUnit
{

  /**
   * Permet de constuire le composant avec un texte.
   */
  public LabelTextArea(ILocalizedString lst)
  {
    // No unit, so the unit label stays empty.
    super(lst, EnumUnit.NONE);
  }
}
