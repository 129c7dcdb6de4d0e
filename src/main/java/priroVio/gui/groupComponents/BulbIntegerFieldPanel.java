/*
 * Bulb parameter panel with an Integer field; the field's width comes from the resource manager
 * and its height equals buttonHeight, so it lines up with the bulb button.
 */
package priroVio.gui.groupComponents;

import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.panels.IPanelResourceManager;
import priroVio.gui.textFields.CVNumberTextField;

public class BulbIntegerFieldPanel extends ABulbParameterPanel<Integer>{

  private CVNumberTextField<Integer> field;


  public BulbIntegerFieldPanel(ILocalizedString localizedString, boolean hasUnit, boolean boldLabel,
      int buttonWidth, int buttonHeight) {
    super(localizedString, hasUnit, boldLabel, buttonWidth, buttonHeight);
  }

  @Override
  public CVNumberTextField<Integer> getTextField() {
    // First called during the superclass constructor, where this lazy creation builds the field.
    if(field == null) {
      field = factory.createIntegerField((Integer) guiResourceManager.getPropertyValue(IPanelResourceManager.ParameterTextFieldProperty.TextFieldProperty.Width), buttonHeight);
    }
    return field;
  }
}
