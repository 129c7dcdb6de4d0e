/*
 * Unit-label panel with an Integer field; the four-argument constructor enables the virtual
 * keyboard by default.
 */
package priroVio.gui.groupComponents;

import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.textFields.CVNumberTextField;

public class UnitIntegerFieldPanel extends UnitLabelParameterPanel<CVNumberTextField<Integer>> {
  public UnitIntegerFieldPanel(ILocalizedString localizedString, boolean boldLabel, int textFildWidth, int textFieldHeight) {
    this(localizedString, boldLabel, textFildWidth, textFieldHeight, true);
  }

  public UnitIntegerFieldPanel(ILocalizedString localizedString, boolean boldLabel, int textFildWidth, int textFieldHeight, boolean virtualKeyboard) {
    super(localizedString, true, boldLabel, textFildWidth, textFieldHeight, virtualKeyboard);
  }

  @Override
  protected CVNumberTextField<Integer> createMainComponent() {
    // Size and keyboard choice come from the inherited values given at construction.
    return factory.createIntegerField(textFieldWidth, textFieldHeight, virtualKeyboard);
  }

}
