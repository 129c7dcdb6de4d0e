/*
 * Extends the cancel/ok popup with a show-hide checkbox, added to its content panel with the
 * BorderLayout PAGE_END constraint. initIHM runs the parent's setup first and then initComponent.
 * The checkbox is created on first use by its getter, so callers can read its state at any time.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.checkbox.ImpactCheckBox;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.resources.FontManager;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.BorderLayout;

public class ShowHideImpactPopupCancelOk extends ImpactPopupCancelValid {

  /*
   * Composants spécifiques
   */
  private ImpactCheckBox cbShowHide;

  /*
   * Constructeur
   */
  public ShowHideImpactPopupCancelOk(ILocalizedString localizedString) {
    super(localizedString);
  }

  @Override
  public void initIHM() {
    super.initIHM();
    initComponent();
  }

  protected void initComponent() {
    //Ajout de la checkbox
    getContentPanel().add(getCbShowHide(), BorderLayout.PAGE_END);
  }

  /*
   * Getters et Setters
   */
  public ImpactCheckBox getCbShowHide() {
    // Built once with the localized show-hide label, the parameter-title font and dark green text,
    // and starts selected, so the default answer is checked.
    if (cbShowHide == null) {
      cbShowHide = UiFactory.createCheckBox(
          ResourceService.getDefault().getBundle()
              .getString(
                  LocalizedResources.Specific.Home.PopUpShowHide.LBL_SHOW_HIDE));

      cbShowHide.setFont(
          FontManager.getSingleton()
              .getCurrentFontFactory()
              .getFontForType(IFontFactory.FontType.FONT_PARAMETRE_TITRE));
      cbShowHide.setForeground(UiColorFactory.COLOR_IMPACT_DARK_GREEN);
      cbShowHide.setSelected(true);
    }
    return cbShowHide;
  }

}
