/*
 * Pairs the multi-value label with a Double field whose width comes from resources and whose
 * height is buttonHeight. It stays abstract because lazyInitLabelField is still unimplemented.
 */
package priroVio.gui.groupComponents;

import priroVio.gui.panels.IPanelResourceManager;
import priroVio.gui.textFields.CVNumberTextField;

public abstract class MultiValueLabelDoubleFieldPanel<E extends Enum<E>> extends AParameterLabelMultiPanel<CVNumberTextField<Double>, E> {

  public MultiValueLabelDoubleFieldPanel(Class<E> clazz, boolean boldLabel, int buttonWidth, int buttonHeight) {
    super(clazz, boldLabel, buttonWidth, buttonHeight);
  }

  @Override
  protected CVNumberTextField<Double> createMainComponent() {
    // Reached through getMainComponent during the superclass constructor.
    return factory.createDoubleField((Integer) guiResourceManager.getPropertyValue(IPanelResourceManager.ParameterTextFieldProperty.TextFieldProperty.Width), buttonHeight);
  }

}
