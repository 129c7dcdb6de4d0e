/*
 * Message popup with a checkbox in its bottom-left band. The checkbox is created selected by
 * default. initComponents lays that band out as a left-aligned flow whose horizontal gap is twice
 * the ribbon padding, so a padding of 6 gives 12 pixels, with 24 pixels of empty space above and
 * below.
 */
package fr.pelnenia.impact.gui.tools;

import priroVio.gui.checkbox.ACVCheckBox;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.ribbons.RibbonResourceManager;

import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.border.EmptyBorder;

public class MessagePopupWithCheckbox extends CVMessagePopup
{
  private ACVCheckBox checkbox;

  public MessagePopupWithCheckbox(ILocalizedString lsTitle)
  {
    super(lsTitle, 230);
    initComponents();
  }

  private void initComponents()
  {
    // The cast requires the ribbon padding property to hold an Integer.
    int padding =
        (Integer) RibbonResourceManager.getSingleton().getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.Padding);
    getBottomLeftButtonBand().setLayout(new FlowLayout(FlowLayout.LEFT, padding * 2, 0));
    getBottomLeftButtonBand().setBorder(new EmptyBorder(new Insets(24, 0, 24, 0)));
    getBottomLeftButtonBand().add(getCheckBox());
  }

  public ACVCheckBox getCheckBox()
  {
    if (checkbox == null)
    {
      checkbox = createCheckBox(createLS(LocalizedResources.General.PopUp.Generic.LBL_CHECKBOX_SAVE_CHANGES));
      // Selected from creation, so the save-changes option is on unless the user clears it.
      checkbox.setSelected(true);
    }
    return checkbox;
  }

}
