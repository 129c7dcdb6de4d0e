/*
 * Unit-label panel whose main component is a Double text field. The constructors chain into the
 * six-argument form: the shortest takes the field size from the panel resources and turns the
 * virtual keyboard on, while the four-argument form takes an explicit size and also turns it on.
 */
package priroVio.gui.groupComponents;

import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.panels.IPanelResourceManager;
import priroVio.gui.panels.PanelResourceManager;
import priroVio.gui.textFields.CVNumberTextField;

public class UnitDoubleFieldPanel extends UnitLabelParameterPanel<CVNumberTextField<Double>> {
  public UnitDoubleFieldPanel(ILocalizedString localizedString, boolean boldLabel) {
    // The defaults are the configured text field width and height, with the virtual keyboard
    // enabled.
    this(localizedString, true, boldLabel,
        ((Integer)PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.ParameterTextFieldProperty.TextFieldProperty.Width)).intValue(),
        ((Integer)PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.ParameterTextFieldProperty.TextFieldProperty.Height)).intValue(),
        true);
  }
  public UnitDoubleFieldPanel(ILocalizedString localizedString, boolean boldLabel, int textFieldWidth, int textFieldHeight) {
    this(localizedString, true, boldLabel, textFieldWidth, textFieldHeight, true);
  }
  public UnitDoubleFieldPanel(ILocalizedString localizedString, boolean hasUnit, boolean boldLabel, int textFieldWidth, int textFieldHeight, boolean virtualKeyboard) {
    super(localizedString, true, boldLabel, textFieldWidth ,textFieldHeight, virtualKeyboard);
  }

  @Override
  protected CVNumberTextField<Double> createMainComponent() {
    // Reads textFieldWidth, textFieldHeight and virtualKeyboard from the inherited state set by
    // the superclass constructor.
    return factory.createDoubleField(textFieldWidth, textFieldHeight, virtualKeyboard);
  }
}
